/*
 * Integer codes shared by implementing this interface, whose fields are implicitly public static
 * final: command bytes that match the first byte of the request frames built in RFDataFrame and
 * WrapData (READ_BLOCK 0x86 opens wrapReadCard), plus message codes such as DATA_RECEIVED, which
 * ReceiveDataProcess uses as the Message.what of each parsed frame.
 */
package com.priravik;

public interface IConstant {
	/**自動回應的數據 */
	final int DATA_RECEIVED = 0x01;
	/**
	 * OPEN_CLOSE_ANTENNA, OPEN_ANTENNA and CLOSE_ANTENNA all equal 0x21, so a switch cannot give
	 * them separate cases; open and close differ only in the third frame byte (0x01 or 0x00 in
	 * wrapOpenAntenna and wrapCloseAntenna).
	 */
	final int OPEN_CLOSE_ANTENNA = 0x21;
	final int OPEN_ANTENNA = 0x21;
	final int CLOSE_ANTENNA = 0x21;
	/**獲取終端信息 */
	final int GET_INFO = 0x11;
	final int GET_INFO_CMD = 0x11;
	final int REQUEST_IDLE_OR_ALL = 0x31;

	final int ANTI_COLL_SELECT = 0x32;
	final int HALT = 0x34;
	final int AUTHER_TICATION = 0x35;
	final int READ_BLOCK_14 = 0x36;
	final int WRITE_BLOCK_14 = 0x37;
	final int INIT_VALUE = 0x38;
	final int READ_VALUE = 0x39;
	final int DECREMENT = 0x3A;
	final int INCREMENT = 0x3B;

	final int READ_BUFFER_SIZE = 0x40;

	final int REQUEST_DIR = 0X81;
	final int SINGLE_DIR = 0X82;
	final int STAY_QUIET = 0X83;
	final int SELECT = 0X84;
	final int RESET_TO_READY = 0X85;
	final int READ_BLOCK = 0X86;
	final int WRITE_BLOCK = 0X87;
	final int LOCK_BLOCK = 0X88;
	final int WRITE_AFI = 0X89;
	final int LOCK_AFI = 0X8A;
	final int WRITE_DSFID = 0X8B;
	final int LOCK_DSFID = 0X8C;
	final int GET_SYS_INFO = 0X8D;
	final int GET_MUTIL_INFO = 0X8E;

	/**socket是否聯接失敗 */
	int GET_SOCKET_FAILURE = 0x68;
	int BLUETOOTH_PAIR_SUCCESS = 0x65;
	int NO_ROOT_AUTHORITY = 0x66;
	int SUCCESS_RECEIVE_DATA = 0x67;
	int PARE_DATA = 0x69;

}
