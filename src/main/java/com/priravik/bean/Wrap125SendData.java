/*
 * Builds one-byte commands for the 125 kHz reader, 0xAA to read a card and 0xBB to close the
 * antenna, in a new array on each call.
 */
package com.priravik.bean;

/**
 * 125Khz发送數據 
 *
 */
public class Wrap125SendData {

	private static final byte CLOSE_ANTENNA = (byte) 0XBB;

	private static final byte READ_CARD_CMD = (byte) 0XAA;

	public byte[] wrapSendReadCard() {
		byte[] b = new byte[] { (byte) READ_CARD_CMD };
		return b;
	}

	public byte[] wrapCloseAntenna() {
		byte[] b = new byte[] { (byte) CLOSE_ANTENNA };
		return b;
	}
}
