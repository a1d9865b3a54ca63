package com.alnolix.rba_sdk;

/**
 * Codes are sparse negative numbers, not ordinals; always convert with fromInteger/toInteger and
 * never with ordinal().
 */
public enum ERROR_ID {
	
	//! \brief No error, command executed successfully 
	RESULT_SUCCESS,//                            	(0) 
	//! \brief Unknown error  
	RESULT_ERROR,//                                (-1)  
	//! \brief Error: Response not available  
	RESULT_ERROR_NOT_AVAILABLE,//    			(-2)  
	//! \brief Feature is not supported, command is not supported
	RESULT_ERROR_UNSUPPORTED,//                    (-3)  
	//! \brief Function called before object/element initialization 
	RESULT_ERROR_NOT_INITIALIZED,//                (-50) 
	//! \brief From I/O component, error in communication 
	RESULT_ERROR_IO_COMMUNICATION,//                (-100)
	//! \brief Timeout occurred
	RESULT_ERROR_TIMEOUT,//                        (-101)
	//! \brief Bluetooth device is not paired
	RESULT_ERROR_NOT_PAIRED,//                   	(-102) 
	//! \brief Bluetooth device is not connected 
	RESULT_ERROR_NOT_CONNECTED,//                  (-103) 
	//! \brief Bluetooth device is already connected 
	RESULT_ERROR_ALREADY_CONNECTED,//            	(-104) 
	//! \brief Response from the device is invalid 
	RESULT_ERROR_INVALID_RESPONSE,//                (-150)
	//! \brief I/O buffer is not large enough 
	RESULT_ERROR_BUFFER_SIZE,//                    (-151)
	//! \brief Call with invalid parameter 
	RESULT_ERROR_PARAMETER,//                    	(-152) 
	//! \brief Cannot perform operation on terminal, since it is locked 
	RESULT_ERROR_TERMINAL_LOCKED,//                (-153) 
	//! \brief Parameter length is invalid 
	RESULT_ERROR_PARAMETER_LEN,//                (-154) 
	//! \brief Error: Not enough memory or resources to continue process 
	RESULT_ERROR_MEMORY,//		                 	(-200) 
	//! \brief Cannot access file 
	RESULT_ERROR_FILE_OPERATION,//               	(-201) 
	//! \brief Error: Java Virtual Machine error
	RESULT_ERROR_JVM,//    			    			(-250)
	//! \brief Unsolicited message will not be forwarded to the controller application
	RESULT_FORCE_UNSOLICITED_MSG;//				(-1000) 
	
	/**
	 * Unknown codes map to RESULT_ERROR_UNSUPPORTED rather than null, so an unmapped value such as
	 * -4 reads as an unsupported feature.
	 */
	static ERROR_ID fromInteger(int x) {
	    
		ERROR_ID error = null;
		
		switch (x) {
		  
		case 0:
			error = RESULT_SUCCESS;
			break;
		// The parentheses make no difference; this is the same as case -1.
		case (-1):
			error = RESULT_ERROR;
			break;
		case -2:
			error = RESULT_ERROR_NOT_AVAILABLE;
			break;
		case -3:
			error = RESULT_ERROR_UNSUPPORTED;
			break;
		case -50:
			error = RESULT_ERROR_NOT_INITIALIZED;
			break;
		case -100:
			error = RESULT_ERROR_IO_COMMUNICATION;
			break;
		case -101:
			error = RESULT_ERROR_TIMEOUT;
			break;
		case -102:
			error = RESULT_ERROR_NOT_PAIRED;
			break;
		case -103:
			error = RESULT_ERROR_NOT_CONNECTED;
			break;
		case -104:
			error = RESULT_ERROR_ALREADY_CONNECTED;
			break;
		case -150:
			error = RESULT_ERROR_INVALID_RESPONSE;
			break;
		case -151:
			error = RESULT_ERROR_BUFFER_SIZE;
			break;
		case -152:
			error = RESULT_ERROR_PARAMETER;
			break;
		case -153:
			error = RESULT_ERROR_TERMINAL_LOCKED;
			break;
		case -154:
			error = RESULT_ERROR_PARAMETER_LEN;
			break;
		case -200:
			error = RESULT_ERROR_MEMORY;
			break;
		case -201:
			error = RESULT_ERROR_FILE_OPERATION;
			break;
		case -250:
			error = RESULT_ERROR_JVM;
			break;
		case -1000:
			error = RESULT_FORCE_UNSOLICITED_MSG;
			break;
		default:
			error = RESULT_ERROR_UNSUPPORTED;
			break;
		}

		return error;
	}
	
	/**
	 * Inverse of fromInteger for every constant, e.g. RESULT_ERROR_TIMEOUT gives -101 and back. A
	 * null argument throws NullPointerException.
	 */
	static int toInteger(ERROR_ID erroID) {
	    
		// Kept only if a constant has no case below; that value is also RESULT_ERROR's own code.
		int error = -1;
		
		switch (erroID) {
		  
		case RESULT_SUCCESS:
			error = 0;
			break;
		case RESULT_ERROR:
			error = -1;
			break;
		case RESULT_ERROR_NOT_AVAILABLE:
			error = -2;
			break;
		case RESULT_ERROR_UNSUPPORTED:
			error = -3;
			break;
		case RESULT_ERROR_NOT_INITIALIZED:
			error = -50;
			break;
		case RESULT_ERROR_IO_COMMUNICATION:
			error = -100;
			break;
		case RESULT_ERROR_TIMEOUT:
			error = -101;
			break;
		case RESULT_ERROR_NOT_PAIRED:
			error = -102;
			break;
		case RESULT_ERROR_NOT_CONNECTED:
			error = -103;
			break;
		case RESULT_ERROR_ALREADY_CONNECTED:
			error = -104;
			break;
		case RESULT_ERROR_INVALID_RESPONSE:
			error = -150;
			break;
		case RESULT_ERROR_BUFFER_SIZE:
			error = -151;
			break;
		case RESULT_ERROR_PARAMETER:
			error = -152;
			break;
		case RESULT_ERROR_TERMINAL_LOCKED:
			error = -153;
			break;
		case RESULT_ERROR_PARAMETER_LEN:
			error = -154;
			break;
		case RESULT_ERROR_MEMORY:
			error = -200;
			break;
		case RESULT_ERROR_FILE_OPERATION:
			error = -201;
			break;
		case RESULT_ERROR_JVM:
			error = -250;
			break;
		case RESULT_FORCE_UNSOLICITED_MSG:
			error = -1000;
			break;
		}

		return error;
	}

}
