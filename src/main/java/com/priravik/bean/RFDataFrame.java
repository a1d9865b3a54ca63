/*
 * Builds request frames for the card reader and parses its replies. Every frame has one layout: a
 * command byte, a length byte equal to the whole frame's byte count, the body, and a last BCC byte
 * that is the XOR of every byte before it. A reply is first accepted by checkOutData and then
 * split by createDataFrame into cmd, length, status and data. The static wrap and command methods
 * each return a new array with the checksum already filled in.
 */
package com.priravik.bean;

import android.util.Log;

import java.util.Arrays;

/**
 * 返回的數據幀或者章Bean
 */

public class RFDataFrame {
	/**
	 * Reply header and trailer bytes as received; data holds the body between status and BCC and
	 * stays null when the frame has no body.
	 */
	private byte cmd;
	private byte length;
	private byte status;
	private byte[] data;
	private byte bcc;
	private byte[] uid;

	private RFDataFrame() {
	}

	/**
	 * Expects a frame that checkOutData has accepted and reads it without further checks: byte 0
	 * is cmd, 1 is length, 2 is status, and bytes 3 to getLineCount-2 become data, a new array of
	 * getLineCount-4 bytes. With getLineCount 4, data stays null. The bcc field is recomputed by
	 * getBcc, which equals the last byte of an accepted frame.
	 */
	public static RFDataFrame createDataFrame(byte[] receiverBuffer,
			int getLineCount) {
		RFDataFrame rfDataFrame = new RFDataFrame();
		rfDataFrame.cmd = receiverBuffer[0];
		rfDataFrame.length = receiverBuffer[1];
		rfDataFrame.status = receiverBuffer[2];
		if (getLineCount > 4) {
			rfDataFrame.data = new byte[getLineCount - 4];
			System.arraycopy(receiverBuffer, 3, rfDataFrame.data, 0,
					getLineCount - 4);
		}
		rfDataFrame.bcc = getBcc(receiverBuffer, getLineCount);
		Log.d("", "RFDataFrame=" + rfDataFrame + "");
		return rfDataFrame;
	}

	/**
	 * Widens the signed byte to 0..255 so it compares with the IConstant codes; 0x86 is stored as
	 * -122 and returned as 134.
	 */
	public int getCmd() {
		int mCmd = cmd;
		if (mCmd < 0) {
			mCmd += 256;
		}
		return mCmd;
	}

	/**
	 * Copies eight bytes starting at data[1], so data must hold at least nine bytes; each call
	 * replaces the uid field.
	 */
	public byte[] getUid() {
		return getUid(data);
	}

	private byte[] getUid(byte[] receiverBuffer) {
		uid = new byte[8];
		System.arraycopy(receiverBuffer, 1, uid, 0, 8);
		return uid;
	}

	public byte getLength() {
		return length;
	}

	public byte getStatus() {
		return status;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Accepts a reply only when it has at least four bytes, its length byte equals getLineCount
	 * and its last byte equals the XOR of the bytes before it. For {0x21, 0x04, 0x00, 0x25},
	 * 0x21^0x04^0x00 is 0x25, so it passes. A length byte above 0x7F reads as negative and never
	 * matches.
	 */
	public static boolean checkOutData(byte[] resultData, int getLineCount) {
		boolean isCheckOut = false;
		if (getLineCount >= 4) {
			int length = resultData[1];
			if (length == getLineCount) {
				byte bcc = getBcc(resultData, getLineCount);
				byte tempBcc = resultData[getLineCount - 1];
				Log.d("", "bcc=" + bcc + "|tempBcc=" + tempBcc);
				if (bcc == tempBcc) {
					isCheckOut = true;
				}
			}
		}
		return isCheckOut;
	}

	/**
	 * XORs bytes 0 to getLineCount-2, leaving out the trailing BCC slot itself.
	 */
	private static byte getBcc(byte[] receiverBuffer, int getLineCount) {
		byte bcc = receiverBuffer[0];
		for (int i = 1; i < getLineCount - 1; i++) {
			bcc = (byte) (receiverBuffer[i] ^ bcc);
		}
		Log.i("", "getBcc " + bcc);
		return bcc;
	}

	/**
	 * Instance variant that fills this object's fields while checking; the checksum here covers
	 * cmd, length, status and data.
	 */
	public boolean checkOut(byte[] receiverBuffer, int getLineCount) {
		// Uses the same acceptance rule as checkOutData, since cmd^length^data^status covers every
		// byte but the last, but it stores the parts into this object's fields. length, and data
		// when length exceeds 4, are overwritten even when the frame is then rejected.
		boolean isCheckOut = false;
		if (getLineCount >= 4) {
			length = receiverBuffer[1];
			byte mycmd = receiverBuffer[0];
			System.out.println("myCmd " + mycmd);
			if (mycmd < 0) {
				mycmd += 256;
			}
			if (mycmd == (byte) 0x8e) {
				System.out.println("length " + length + " getLineCount "
						+ getLineCount);
			}

			if (length > 4) {
				data = new byte[length - 4];
			}
			if (length == getLineCount) {
				cmd = receiverBuffer[0];
				status = receiverBuffer[2];
				if (data != null) {
					System.arraycopy(receiverBuffer, 3, data, 0, length - 4);
				}
				bcc = receiverBuffer[getLineCount - 1];
				byte tempBcc = (byte) (getBcc(cmd, length, data) ^ status);
				if (tempBcc == bcc) {
					isCheckOut = true;
				}
			}
		}
		return isCheckOut;
	}

	@Override
	public String toString() {
		return "{cmd=" + getCmd() + ",length=" + length + ",status=" + status
				+ ",data=" + Arrays.toString(data) + ",bcc=" + bcc + "}";
	}

	/**
	 * XOR of cmd, length and the data bytes; checkOut folds status in afterwards.
	 */
	private byte getBcc(byte cmd, byte length, byte[] data) {
		byte bcc = cmd;
		bcc ^= length;
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				bcc = (byte) (data[i] ^ bcc);
			}
		}
		return bcc;
	}

	/**
	 * These fixed frames already carry their BCC, for example 0x11^0x03 is 0x12.
	 */
	public static byte[] wrapGetCardSN() {
		byte[] buffer = new byte[] { 0x11, 0x03, 0x12 };
		return buffer;
	}

	public static byte[] wrapOpenAntenna() {
		byte[] buffer = { 0x21, 0x04, 0x01, 0x24 };
		return buffer;
	}

	public static byte[] wrapCloseAntenna() {
		byte[] buffer = { 0x21, 0x04, 0x00, 0x25 };
		return buffer;
	}

	/**
	 * 17-byte write frame: 0x87, length 0x11 (17), TYPE, uid at 3 to 10, block at 11, the first
	 * four bytes of buffer at 12 to 15, and at 16 the XOR of bytes 0 to 15, accumulated into a
	 * slot that starts at zero. uid must be at most eight bytes and buffer at least four.
	 */
	public static byte[] wrapWriteCard(byte TYPE, byte[] uid, byte block,
			byte[] buffer) {
		byte[] writerCard = new byte[17];
		writerCard[0] = (byte) 0x87;
		writerCard[1] = 0x11;
		writerCard[2] = TYPE;
		System.arraycopy(uid, 0, writerCard, 3, uid.length);
		writerCard[11] = block;
		writerCard[12] = buffer[0];
		writerCard[13] = buffer[1];
		writerCard[14] = buffer[2];
		writerCard[15] = buffer[3];
		for (int i = 0; i < writerCard.length - 1; i++) {
			writerCard[16] ^= writerCard[i];
		}
		return writerCard;
	}

	/**
	 * 14-byte read frame with block and count after the eight uid bytes; uid needs at least eight
	 * bytes, and setSendBcc writes the checksum into the last slot.
	 */
	public static byte[] wrapReadCard(byte TYPE, byte[] uid, byte block, byte count) {
		byte[] readData = new byte[14];
		readData[0] = (byte) 0x86;
		readData[1] = 14;
		readData[2] = TYPE;
		System.arraycopy(uid, 0, readData, 3, 8);
		readData[11] = block;
		readData[12] = count;
		setSendBcc(readData);
		return readData;

	}

	/**
	 * Generic 14-byte frame for any CMD in the read-frame layout. A null uid leaves bytes 3 to 10
	 * as zero, which does not change an XOR, so getBccOne still yields the XOR of every byte
	 * before the last.
	 */
	public static byte[] wrapDataOne(byte CMD, byte[] uid, byte TYPE, byte block,
			byte count) {
		int length = 14;
		byte[] buff = new byte[length];
		buff[0] = CMD;
		buff[1] = (byte) length;
		buff[2] = TYPE;
		if (uid != null) {
			System.arraycopy(uid, 0, buff, 3, uid.length);

		}
		buff[11] = block;
		buff[12] = count;

		buff[13] = getBccOne(CMD, (byte) length, uid, TYPE, block, count);
		return buff;
	}

	private static byte getBccOne(byte cmd, byte length, byte[] data,
			byte type, byte block, byte count) {
		byte bcc = (byte) (cmd ^ length ^ type ^ block ^ count);
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				bcc = (byte) (data[i] ^ bcc);
			}
		}
		return bcc;
	}

	/**
	 * Three-byte frame whose BCC is 0x81^0x03, giving 0x82.
	 */
	public static byte[] requestMutilDir() {
		byte[] readData = new byte[3];
		readData[0] = (byte) 0x81;
		readData[1] = 3;
		readData[2] = (byte) (readData[0] ^ readData[1]);
		return readData;
	}

	public static byte[] requestSingleDir() {
		byte[] readData = new byte[3];
		readData[0] = (byte) 0x82;
		readData[1] = 3;
		readData[2] = (byte) (readData[0] ^ readData[1]);
		return readData;
	}

	/**
	 * No type byte here: uid goes at offset 2 and the BCC at index 10 covers bytes 0 to 9.
	 */
	public static byte[] stayQuiet(byte[] uid) {
		byte[] buffer = new byte[11];
		buffer[0] = (byte) 0x83;
		buffer[1] = 11;
		System.arraycopy(uid, 0, buffer, 2, uid.length);
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[10] ^= buffer[i];
		}
		return buffer;
	}

	public static byte[] selectType(byte[] uid) {
		byte[] buffer = new byte[11];
		buffer[0] = (byte) 0x84;
		buffer[1] = 11;
		System.arraycopy(uid, 0, buffer, 2, uid.length);
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[10] ^= buffer[i];
		}
		return buffer;
	}

	public static byte[] resetToReady(byte TYPE, byte[] uid) {
		byte[] buffer = new byte[12];
		buffer[0] = (byte) 0x85;
		buffer[1] = 12;
		buffer[2] = 2;
		System.arraycopy(uid, 0, buffer, 3, uid.length);
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[11] ^= buffer[i];
		}
		return buffer;
	}

	public static byte[] LockBlock(byte TYPE, byte[] uid, byte block) {
		byte[] buffer = new byte[13];
		buffer[0] = (byte) 0x88;
		buffer[1] = 13;
		buffer[2] = 2;
		System.arraycopy(uid, 0, buffer, 3, uid.length);
		buffer[11] = block;
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[12] ^= buffer[i];
		}
		return buffer;
	}

	public static byte[] writeAfi(byte TYPE, byte[] uid, byte afi) {
		byte[] buffer = new byte[13];
		buffer[0] = (byte) 0x89;
		buffer[1] = 13;
		buffer[2] = 2;
		System.arraycopy(uid, 0, buffer, 3, uid.length);
		buffer[11] = afi;
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[12] ^= buffer[i];
		}
		return buffer;
	}

	public static byte[] LockAfi(byte TYPE, byte[] uid) {
		byte[] buffer = new byte[12];
		buffer[0] = (byte) 0x8A;
		buffer[1] = 12;
		buffer[2] = (byte) TYPE;
		System.arraycopy(uid, 0, buffer, 3, uid.length);
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[11] ^= buffer[i];
		}
		return buffer;
	}

	public static byte[] writeDSFID(byte TYPE, byte[] uid, byte dsfid) {
		byte[] buffer = new byte[13];
		buffer[0] = (byte) 0x8B;
		buffer[1] = 13;
		buffer[2] = 2;
		System.arraycopy(uid, 0, buffer, 3, uid.length);
		buffer[11] = dsfid;
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[12] ^= buffer[i];
		}
		return buffer;
	}

	public static byte[] LockDsfid(byte TYPE, byte[] uid) {
		byte[] buffer = new byte[12];
		buffer[0] = (byte) 0x8c;
		buffer[1] = 12;
		buffer[2] = (byte) TYPE;
		System.arraycopy(uid, 0, buffer, 3, uid.length);
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[11] ^= buffer[i];
		}
		return buffer;
	}

	public static byte[] getSystemInfo(byte TYPE, byte[] uid) {
		byte[] buffer = new byte[12];
		buffer[0] = (byte) 0x8d;
		buffer[1] = 12;
		buffer[2] = (byte) TYPE;
		System.arraycopy(uid, 0, buffer, 3, uid.length);
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[11] ^= buffer[i];
		}
		return buffer;
	}

	/**
	 * Adds block and count after the uid, making 14 bytes like wrapReadCard, with the BCC at index
	 * 13.
	 */
	public static byte[] getMutilPleBlockSecurity(byte TYPE, byte[] uid,
			byte block, byte count) {
		byte[] buffer = new byte[14];
		buffer[0] = (byte) 0x8e;
		buffer[1] = 14;
		buffer[2] = (byte) TYPE;
		System.arraycopy(uid, 0, buffer, 3, uid.length);
		buffer[11] = block;
		buffer[12] = count;
		for (int i = 0; i < buffer.length - 1; i++) {
			buffer[13] ^= buffer[i];
		}
		Log.d("", "wrap[13] " + buffer[13]);
		return buffer;
	}

	/**
	 * Overwrites the last byte of buff with the XOR of all earlier bytes, so buff needs at least
	 * one byte; with exactly one byte, buff[0] is left unchanged.
	 */
	public static void setSendBcc(byte[] buff) {
		byte bcc = buff[0];
		for (int i = 1; i < buff.length - 1; i++) {
			bcc = (byte) (buff[i] ^ bcc);
		}
		buff[buff.length - 1] = bcc;
	}
}
