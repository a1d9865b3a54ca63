package com.alnolix.rba_sdk;

/**
 * The declaration order must match the integer codes in fromInteger and toInteger (0 through 16);
 * reordering or inserting constants requires updating both switches.
 */
public enum ATTRIBUTE_ID {

	SSL_ROOT_CERTIFICATE_FILE,						//!< \brief The path of Root certificate
	SSL_CERTIFICATE_FILE_1, 						//!< \brief Certificate. The path of Intermediate certificates
	SSL_CERTIFICATE_FILE_2, 						//!< \brief Certificate. The path of Intermediate certificates
	SSL_CERTIFICATE_FILE_3, 						//!< \brief Certificate. The path of Intermediate certificates
	SSL_CERTIFICATE_FILE_4, 						//!< \brief Certificate. The path of Intermediate certificates 
	SSL_LOCAL_CERTIFICATE_FILE, 					//!< \brief Client SSL certificate File. 
													//		!(Required if Two way handshake between SDK and HOST) 
	SSL_LOCAL_CERTIFICATE_PASSPHRASE, 				//!< \brief Required (if Two way handshake between SDK and HOST) 
	SSL_PRIVATE_KEY_FILE, 							//!< \brief Client SSL private key, (Required if Two way handshake between SDK and HOST)
	SSL_SECURE_PROTOCOL, 							//!< \brief SSL Security Protocol
	SSL_SERVER_HANDSHAKE, 							//!< \brief SSL Server Hand-Shaking. Allowed values:\n One way (a)\n Two way (b)
	BATTERY_TIMER_INTERVAL_MINUTES, 				//!< \brief Battery status request cycle time in minutes
	PROCESS_MESSAGE_TIMEOUT_SEC, 					//!< \brief Timeout in seconds for processing a message
	DISCOVER_SERVICE_UDP_PORT, 						//!< \brief Discover service UDP listen port
	MAX_NUMBER_OF_PINGING_DURING_CONNECT, 			//!< \brief Maximum number of pings sent while connecting
	TCP_HOST_NAME, 									//!< \brief TCP host name(optional).\n\ Using this property you can connect to the APK using its host-name instead of its IP address
	VALIDATE_MULTI_INSTANCE_CONNECTION, 

	ATTRIBUTE_LAST;

	/**
	 * Maps an integer code to its attribute; any value outside 0..16 returns null.
	 */
	static ATTRIBUTE_ID fromInteger(int x) {

		ATTRIBUTE_ID id = null;

		switch (x) {
		case 0:
			// 0 maps to the first constant; each following case adds 1, matching the order of the
			// constants.
			id = SSL_ROOT_CERTIFICATE_FILE;	//!< \brief The path of Root certificate
			break;
		case 1:
			id = SSL_CERTIFICATE_FILE_1;	//!< \brief Certificate. The path of Intermediate certificates
			break;
		case 2:
			id = SSL_CERTIFICATE_FILE_2;	//!< \brief Certificate. The path of Intermediate certificates
			break;
		case 3:
			id = SSL_CERTIFICATE_FILE_3;	//!< \brief Certificate. The path of Intermediate certificates
			break;
		case 4:
			id = SSL_CERTIFICATE_FILE_4;	//!< \brief Certificate. The path of Intermediate certificates 
			break;
		case 5:
			id = SSL_LOCAL_CERTIFICATE_FILE;	//!< \brief Client SSL certificate File. 
									//		!(Required if Two way handshake between SDK and HOST) 
			break;
		case 6:
			id = SSL_LOCAL_CERTIFICATE_PASSPHRASE;	//!< \brief Required (if Two way handshake between SDK and HOST) 
			break;
		case 7:
			id = SSL_PRIVATE_KEY_FILE;		//!< \brief Client SSL private key, (Required if Two way handshake between SDK and HOST)
			break;
		case 8:
			id = SSL_SECURE_PROTOCOL;		//!< \brief SSL Security Protocol
			break;
		case 9:
			id = SSL_SERVER_HANDSHAKE;		//!< \brief SSL Server Hand-Shaking. Allowed values:\n One way (a)\n Two way (b)
			break;
		case 10:
			id = BATTERY_TIMER_INTERVAL_MINUTES;	//!< \brief Battery status request cycle time in minutes
			break;
		case 11:
			id = PROCESS_MESSAGE_TIMEOUT_SEC;		//!< \brief Timeout in seconds for processing a message
			break;
		case 12:
			id = DISCOVER_SERVICE_UDP_PORT;	//!< \brief Discover service UDP listen port
			break;
		case 13:
			id = MAX_NUMBER_OF_PINGING_DURING_CONNECT;		//!< \brief Maximum number of pings sent while connecting
			break;
		case 14:
			id = TCP_HOST_NAME;				//!< \brief TCP host name(optional).\n\ Using this property you can connect to the APK using its host-name instead of its IP address
			break;
		case 15:
			id = VALIDATE_MULTI_INSTANCE_CONNECTION;

			break;

		// ATTRIBUTE_LAST is a sentinel at 16, equal to the number of real attributes before it.
		case 16:
			id = ATTRIBUTE_LAST;

			break;
		}
		return id;

	}

	/**
	 * Inverse of fromInteger; toInteger(fromInteger(n)) == n for n in 0..16. A null argument
	 * throws NullPointerException when the switch runs.
	 */
	static int toInteger(ATTRIBUTE_ID x) {

		// Stays -1 only for a constant that has no case here.
		int id = (int) -1;

		switch (x) {
		case SSL_ROOT_CERTIFICATE_FILE:
			id = 0;
			break;
		case SSL_CERTIFICATE_FILE_1:
			id = 1;
			break;
		case SSL_CERTIFICATE_FILE_2:
			id = 2;
			break;
		case SSL_CERTIFICATE_FILE_3:
			id = 3;
			break;
		case SSL_CERTIFICATE_FILE_4:
			id = 4;
			break;
		case SSL_LOCAL_CERTIFICATE_FILE:
			id = 5;
			break;
		case SSL_LOCAL_CERTIFICATE_PASSPHRASE:
			id = 6;
			break;
		case SSL_PRIVATE_KEY_FILE:
			id = 7;
			break;
		case SSL_SECURE_PROTOCOL:
			id = 8;
			break;
		case SSL_SERVER_HANDSHAKE:
			id = 9;
			break;
		case BATTERY_TIMER_INTERVAL_MINUTES:
			id = 10;
			break;
		case PROCESS_MESSAGE_TIMEOUT_SEC:
			id = 11;
			break;
		case DISCOVER_SERVICE_UDP_PORT:
			id = 12;
			break;
		case MAX_NUMBER_OF_PINGING_DURING_CONNECT:
			id = 13;
			break;
		case TCP_HOST_NAME:
			id = 14;
			break;
		case VALIDATE_MULTI_INSTANCE_CONNECTION:
			id = 15;
			break;
		case ATTRIBUTE_LAST:
			id = 16;
			break;
		}
		return id;
	}
}
