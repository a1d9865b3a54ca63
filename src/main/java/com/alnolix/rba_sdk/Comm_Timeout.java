/*
 * Mutable holder of connect, send and receive timeout values.
 */
package com.alnolix.rba_sdk;

/**
 * Connection timeout configuration
 */
public class Comm_Timeout {
	
	public int connectTimeOut;
	public int sendTimeOut;
	public int receiveTimeOut;
	
}
