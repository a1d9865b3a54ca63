/*
 * Returns fixed request frames, each in a new array and in the layout RFDataFrame uses: a command
 * byte, a length byte, the body, and a final byte holding the XOR of all earlier bytes. Unlike the
 * RFDataFrame builders, these methods take no arguments. The eight fixed bytes from 0x39 through
 * 0xE0 fill the uid position, and block numbers, counts and values are constants too.
 */
package com.priravik.bean;

public class WrapData {
	/**
	 * BCC 0x11^0x03 is 0x12; this is the same frame as RFDataFrame.wrapGetCardSN.
	 */
	public byte[] wrapGetInfoCmd() {
		byte[] buffer = new byte[] { (byte) 0x11, 0x03, 0x12 };
		return buffer;
	}

	/**
	 * 關閉天線
	 */
	public byte[] wrapCloseAntenna() {
		// Byte 2 is 0x00 here and 0x01 in wrapOpenAntenna; the BCC is 0x21^0x04^0x00, which is
		// 0x25.
		byte[] mwrapData = { (byte) 0x21, 0x04, 0x00, 0x25 };
		return mwrapData;
	}

	/**
	 * 打開天線
	 */
	public byte[] wrapOpenAntenna() {
		// With byte 2 set to 0x01, the BCC becomes 0x24.
		byte[] buffer = { (byte) 0x21, 0x04, 0x01, 0x24 };
		return buffer;
	}

	/**
	 * 多個循環
	 */
	public byte[] wrapInventorys() {
		// 0x81^0x03 gives the last byte 0x82; wrapInventorySignle swaps the two values, since
		// 0x82^0x03 is 0x81.
		byte[] buffer = { (byte) 0x81, 0x03, (byte) 0x82 };
		return buffer;
	}

	/**
	 * 單個循環
	 */
	public byte[] wrapInventorySignle() {
		byte[] buffer = { (byte) 0x82, 0x03, (byte) 0x81 };
		return buffer;
	}

	public byte[] wrapStayQuiet() {
		// Eleven bytes with the uid at offsets 2 to 9, the layout of RFDataFrame.stayQuiet, and
		// the XOR of bytes 0 to 9 at index 10.
		byte[] buffer = new byte[11];
		buffer[0] = (byte) 0x83;
		buffer[1] = (byte) 17;
		buffer[2] = (byte) 0x39;
		buffer[3] = (byte) 0x01;
		buffer[4] = (byte) 0x07;
		buffer[5] = (byte) 0x17;
		buffer[6] = (byte) 0x00;
		buffer[7] = (byte) 0x01;
		buffer[8] = (byte) 0x04;
		buffer[9] = (byte) 0xE0;
		buffer[10] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8] ^ buffer[9]);
		return buffer;
	}

	/**
	 * 就緒 選擇 當個命令
	 */
	public byte[] wrapSelect() {
		// Same body as wrapStayQuiet with command 0x84, as in RFDataFrame.selectType.
		byte[] buffer = new byte[11];
		buffer[0] = (byte) 0x84;
		buffer[1] = (byte) 17;
		buffer[2] = (byte) 0x39;
		buffer[3] = (byte) 0x01;
		buffer[4] = (byte) 0x07;
		buffer[5] = (byte) 0x17;
		buffer[6] = (byte) 0x00;
		buffer[7] = (byte) 0x01;
		buffer[8] = (byte) 0x04;
		buffer[9] = (byte) 0xE0;
		buffer[10] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8] ^ buffer[9]);
		return buffer;
	}

	public byte[] wrapResetToReady() {
		// From here on, byte 2 holds 2 and the uid moves to offsets 3 to 10, so each BCC sits one
		// byte later than in the eleven-byte frames.
		byte[] buffer = new byte[12];
		buffer[0] = (byte) 0x85;
		buffer[1] = (byte) 18;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10]);
		return buffer;
	}

	public byte[] wrapReadBlock() {
		// Block 0x00 at index 11 and count 0x01 at 12 match the wrapReadCard layout; the XOR at
		// index 13 covers bytes 0 to 12.
		byte[] buffer = new byte[14];
		buffer[0] = (byte) 0x86;
		buffer[1] = (byte) 20;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) 0x00;
		buffer[12] = (byte) 0x01;
		buffer[13] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10] ^ buffer[11] ^ buffer[12]);
		return buffer;
	}

	public byte[] wrapWriteBlock() {
		// Writes block 0 with four data bytes of 0x11 at 12 to 15, in the wrapWriteCard layout,
		// with the BCC at 16.
		byte[] buffer = new byte[17];
		buffer[0] = (byte) 0x87;
		buffer[1] = (byte) 23;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) 0x00;// /塊號
		buffer[12] = (byte) 0x11;// 數據
		buffer[13] = (byte) 0x11;
		buffer[14] = (byte) 0x11;
		buffer[15] = (byte) 0x11;
		buffer[16] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10] ^ buffer[11] ^ buffer[12] ^ buffer[13]
				^ buffer[14] ^ buffer[15]);// BCC校验码
		return buffer;
	}

	/**
	 * 厭住塊
	 */
	public byte[] wrapLockBlock() {
		// One argument byte at index 11 after the uid, here block 0x0F, pushes the BCC to index
		// 12; wrapWriteAFI and wrapWriteDSFID do the same with 0xAB and 0xAA.
		byte[] buffer = new byte[13];
		buffer[0] = (byte) 0x88;
		buffer[1] = (byte) 19;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) 0x0F;
		buffer[12] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10] ^ buffer[11]);
		return buffer;
	}

	public byte[] wrapWriteAFI() {
		byte[] buffer = new byte[13];
		buffer[0] = (byte) 0x89;
		buffer[1] = (byte) 19;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) 0xAB;
		buffer[12] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10] ^ buffer[11]);
		return buffer;
	}

	public byte[] wrapLockAFI() {
		// There is no argument byte after the uid, so the BCC is at index 11, as in wrapLockDSFID
		// and wrapGetSysInfo.
		byte[] buffer = new byte[12];
		buffer[0] = (byte) 0x8A;
		buffer[1] = (byte) 18;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10]);
		return buffer;
	}

	public byte[] wrapWriteDSFID() {
		byte[] buffer = new byte[13];
		buffer[0] = (byte) 0x8B;
		buffer[1] = (byte) 19;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) 0xAA;
		buffer[12] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10] ^ buffer[11]);
		return buffer;
	}

	public byte[] wrapLockDSFID() {
		byte[] buffer = new byte[12];
		buffer[0] = (byte) 0x8C;
		buffer[1] = (byte) 18;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10]);
		return buffer;
	}

	public byte[] wrapGetSysInfo() {
		byte[] buffer = new byte[12];
		buffer[0] = (byte) 0x8D;
		buffer[1] = (byte) 18;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10]);
		return buffer;
	}

	public byte[] wrapGetMutipleBlock() {
		// Start block 0 at index 11 and a count of 28 at index 12, laid out like
		// RFDataFrame.getMutilPleBlockSecurity.
		byte[] buffer = new byte[14];
		buffer[0] = (byte) 0x8E;
		buffer[1] = (byte) 20;
		buffer[2] = (byte) 2;
		buffer[3] = (byte) 0x39;
		buffer[4] = (byte) 0x01;
		buffer[5] = (byte) 0x07;
		buffer[6] = (byte) 0x17;
		buffer[7] = (byte) 0x00;
		buffer[8] = (byte) 0x01;
		buffer[9] = (byte) 0x04;
		buffer[10] = (byte) 0xE0;
		buffer[11] = (byte) 0x00;
		buffer[12] = (byte) 28;
		buffer[13] = (byte) (buffer[0] ^ buffer[1] ^ buffer[2] ^ buffer[3]
				^ buffer[4] ^ buffer[5] ^ buffer[6] ^ buffer[7] ^ buffer[8]
				^ buffer[9] ^ buffer[10] ^ buffer[11] ^ buffer[12]);
		return buffer;
	}
}
