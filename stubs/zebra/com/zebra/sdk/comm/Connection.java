/*
 * Stand-in for the Zebra Link-OS SDK (no registry serves it): a Zebra printer on Bluetooth.
 * Only the members the library calls; written from its callers.
 */
package com.zebra.sdk.comm;

/**
 * This interface has far fewer members than the SDK's Connection, such as read.
 */
public interface Connection {
    void open() throws ConnectionException;

    void write(byte[] data) throws ConnectionException;

    void close() throws ConnectionException;
}
