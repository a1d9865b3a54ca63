package com.alnolix.rbasdk_android_adapter;

/**
 * Result codes shared with the native layer; the enum order differs from the numeric codes.
 */
public enum ERROR_ID_AD
{
	RESULT_SUCCESS,                       /*      The API call has succeeded                                                           */
	RESULT_ERROR,                         /*      Internal error occurs                                                                */
	RESULT_ERROR_NOT_AVAILABLE,           /*      Resource is not available                                                            */
	RESULT_ERROR_UNSUPPORTED,			  /*      Error on calling the command                                                         */
	RESULT_ERROR_NOT_INITIALIZED,		  /*      Caller instance has not been initialized                                             */
	RESULT_ERROR_IO_COMMUNICATION,        /*      I/O error occurs on RBASDK communications                                            */
	RESULT_ERROR_TIMEOUT,                 /*      Timeout has occurred                                                                 */
	RESULT_ERROR_NOT_PAIRED,              /*      The RBA is not pairing with the device                                               */
	RESULT_ERROR_NOT_CONNECTED,           /*      Caller instance is not connected                                                     */
	RESULT_ERROR_ALREADY_CONNECTED,       /*      Caller instance has already connected                                                */
	RESULT_ERROR_INVALID_RESPONSE,        /*      Invalid response received                                                            */
	RESULT_ERROR_BUFFER_SIZE,             /*      Message size buffer is too small                                                     */
	RESULT_ERROR_PARAMETER,               /*      Invalid parameter                                                                    */
	RESULT_ERROR_TERMINAL_LOCKED,         /*      Terminal is locked                                                                   */
	RESULT_ERROR_PARAMETER_LEN,           /*      The parameter has reached its maximum capacity                                       */
	RESULT_ERROR_MEMORY,			      /*      Memory allocation can't be done						                              	*/
	RESULT_ERROR_FILE_OPERATION,		  /*      Error in file operation (open,read,write,etc). 				                       	*/
	/**
	 * Reported when native code hits a Java exception.
	 */
	RESULT_ERROR_JVM,					  /*      Exception in native code. It is internal error.									   	*/
	/**
	 * Used only by ProcessMessage, to return early to the main loop.
	 */
	RESULT_FORCE_UNSOLICITED_MSG;		  /*      ProcessMessage only. Force returning to main loop									   	*/
	
	/*
	 * fromInteger - converting integer into 'ERROR_ID_AD'
	 * @param nCode - integer with error code
	 * @return - returning type 'ERROR_ID_AD' with converted error
	 */
	static ERROR_ID_AD fromInteger(int nCode)
	{
		ERROR_ID_AD eRter;
		switch(nCode)
		{
			case	0: eRter = RESULT_SUCCESS;	break;
			// Codes are negative and grouped by range: -1 to -3 general, -50 initialization, -100s
			// transport, -150s message and parameter, -200s resources, -250 JVM.
			case -1: eRter = RESULT_ERROR;				break;
			case -2: eRter = RESULT_ERROR_NOT_AVAILABLE;	break;
			case -3: eRter = RESULT_ERROR_UNSUPPORTED;		break;
			case -50: eRter = RESULT_ERROR_NOT_INITIALIZED;		break;
			case -100: eRter = RESULT_ERROR_IO_COMMUNICATION;	break;
			case -101: eRter = RESULT_ERROR_TIMEOUT;			break;
			case -102: eRter = RESULT_ERROR_NOT_PAIRED;			break;
			case -103: eRter = RESULT_ERROR_NOT_CONNECTED;		break;
			case -104: eRter = RESULT_ERROR_ALREADY_CONNECTED;			break;
			case -150: eRter = RESULT_ERROR_INVALID_RESPONSE;			break;
			case -151: eRter = RESULT_ERROR_BUFFER_SIZE;			break;
			case -152: eRter = RESULT_ERROR_PARAMETER;			break;
			case -153: eRter = RESULT_ERROR_TERMINAL_LOCKED;		break;
			case -154: eRter = RESULT_ERROR_PARAMETER_LEN;		break;
			case -200: eRter = RESULT_ERROR_MEMORY;		break;
			case -201: eRter = RESULT_ERROR_FILE_OPERATION;		break;
			case -250: eRter = RESULT_ERROR_JVM;		break;
			case -1000: eRter = RESULT_FORCE_UNSOLICITED_MSG;		break;
			// Unknown codes become RESULT_ERROR_UNSUPPORTED rather than null, so callers always
			// get an enum value; the original code is lost.
			default:
				eRter = RESULT_ERROR_UNSUPPORTED;
		}
		return eRter;
	}

	/*
	 * toInteger - converting 'ERROR_ID_AD' into its integer representation
	 * @param eRet - ERROR_ID_AD type with error
	 * @return - int type with converted error type
	 */

	static int toInteger(ERROR_ID_AD eRet)
	{
		int code = -1;

		// Null input throws NullPointerException; the initial -1 is returned only for a constant
		// without a case.
		switch(eRet)
		{
			case	RESULT_SUCCESS: 			code = 0;		break;
			case 	RESULT_ERROR:  				code = -1;	break;
			case 	RESULT_ERROR_NOT_AVAILABLE:   		code = -2;	break;
			case 	RESULT_ERROR_UNSUPPORTED:   			code = -3;	break;
			case 	RESULT_ERROR_NOT_INITIALIZED: 		code = -50;	break;
			case 	RESULT_ERROR_IO_COMMUNICATION:  		code = -100;	break;
			case 	RESULT_ERROR_TIMEOUT:       			code = -101;	break;
			case 	RESULT_ERROR_NOT_PAIRED:       		code = -102;	break;
			case 	RESULT_ERROR_NOT_CONNECTED:     		code = -103;	break;
			case 	RESULT_ERROR_ALREADY_CONNECTED:						code = -104;	break;
			case RESULT_ERROR_INVALID_RESPONSE:						code = -150;	break;
			case RESULT_ERROR_BUFFER_SIZE:						code = -151;	break;
			case RESULT_ERROR_PARAMETER:					code = -152;	break;
			case RESULT_ERROR_TERMINAL_LOCKED:						code = -153;	break;
			case RESULT_ERROR_PARAMETER_LEN:						code = -154;	break;
			case RESULT_ERROR_MEMORY:				code = -200;	break;
			case RESULT_ERROR_FILE_OPERATION:						      code = -201;	break;
			case RESULT_ERROR_JVM:						      code = -250;	break;
			// -1000 lies outside the error ranges so it is never read as an ordinary failure.
			case RESULT_FORCE_UNSOLICITED_MSG:						      code = -1000;	break;
		}
		return code;
	}
}
