/*
 * Lists attribute identifiers and converts them to and from integer codes. The codes 0 to 16
 * follow the declaration order, so each code equals the constant's ordinal. Both converters are
 * package-private static methods with explicit switches. A new constant needs a matching case in
 * each switch.
 */
package com.alnolix.rbasdk_android_adapter;

public enum ATTRIBUTE_ID_AD 
{
    SSL_ROOT_CERTIFICATE_FILE,
    SSL_CERTIFICATE_FILE_1,
    SSL_CERTIFICATE_FILE_2,
    SSL_CERTIFICATE_FILE_3,
    SSL_CERTIFICATE_FILE_4,
    SSL_LOCAL_CERTIFICATE_FILE,
    SSL_LOCAL_CERTIFICATE_PASSPHRASE,
	SSL_PRIVATE_KEY_FILE,
    SSL_SECURE_PROTOCOL,
    SSL_SERVER_HANDSHAKE,
    BATTERY_TIMER_INTERVAL_MINUTES,
    PROCESS_MESSAGE_TIMEOUT_SEC,
    DISCOVER_SERVICE_UDP_PORT,
    MAX_NUMBER_OF_PINGING_DURING_CONNECT,
    TCP_HOST_NAME,
    VALIDATE_MULTI_INSTANCE_CONNECTION,
    ATTRIBUTE_LAST;

    /**
     * Worked example: fromInteger(7) returns SSL_PRIVATE_KEY_FILE, and fromInteger(16) returns
     * ATTRIBUTE_LAST.
     */
    static ATTRIBUTE_ID_AD fromInteger(int nCode)
    {
        ATTRIBUTE_ID_AD eRter;
        switch (nCode) {
            case 0:
                eRter = SSL_ROOT_CERTIFICATE_FILE;
                break;

            case 1:
                eRter = SSL_CERTIFICATE_FILE_1;
                break;

            case 2:
                eRter = SSL_CERTIFICATE_FILE_2;
                break;

            case 3:
                eRter = SSL_CERTIFICATE_FILE_3;
                break;

            case 4:
                eRter = SSL_CERTIFICATE_FILE_4;
                break;

            case 5:
                eRter = SSL_LOCAL_CERTIFICATE_FILE;
                break;

            case 6:
                eRter = SSL_LOCAL_CERTIFICATE_PASSPHRASE;
                break;

			case 7:
				eRter = SSL_PRIVATE_KEY_FILE;
				break;

            case 8:
                eRter = SSL_SECURE_PROTOCOL;
                break;

            case 9:
                eRter = SSL_SERVER_HANDSHAKE;
                break;

            case 10:
                eRter = BATTERY_TIMER_INTERVAL_MINUTES;
                break;

            case 11:
                eRter = PROCESS_MESSAGE_TIMEOUT_SEC;
                break;

            case 12:
            	eRter = DISCOVER_SERVICE_UDP_PORT;
            	break;

            case 13:
                eRter = MAX_NUMBER_OF_PINGING_DURING_CONNECT;
                break;

			case 14:
				eRter = TCP_HOST_NAME;
				break;


			case 15:
				eRter = VALIDATE_MULTI_INSTANCE_CONNECTION;
				break;

			case 16:
				// ATTRIBUTE_LAST has code 16, the same as the number of constants declared before
				// it, and it converts like any other value.
				eRter = ATTRIBUTE_LAST;
				break;

            // Any code outside 0 to 16, such as -1 or 17, yields null, so callers must check for
            // null before using the result.
            default:
                eRter = null;
        }
        return eRter;
    }

    /**
     * Worked example: toInteger(TCP_HOST_NAME) returns 14. A null argument throws
     * NullPointerException, because Java throws it when a switch is made on a null enum.
     */
    static int toInteger(ATTRIBUTE_ID_AD eRet)
    {
        // Preset to -1 so that a case without an assignment still leaves a defined value.
        int code = -1;
        switch (eRet) {
            case SSL_ROOT_CERTIFICATE_FILE:
                code = 0;
                break;

            case SSL_CERTIFICATE_FILE_1:
                code = 1;
                break;

            case SSL_CERTIFICATE_FILE_2:
                code = 2;
                break;

            case SSL_CERTIFICATE_FILE_3:
                code = 3;
                break;

            case SSL_CERTIFICATE_FILE_4:
            	code = 4;
            	break;

            case SSL_LOCAL_CERTIFICATE_FILE:
                code = 5;
                break;

            case SSL_LOCAL_CERTIFICATE_PASSPHRASE:
                code = 6;
                break;

			case SSL_PRIVATE_KEY_FILE:
				code = 7;
				break;


            case SSL_SECURE_PROTOCOL:
                code = 8;
                break;

            case SSL_SERVER_HANDSHAKE:
                code = 9;
                break;

            case BATTERY_TIMER_INTERVAL_MINUTES:
                code = 10;
                break;

            case PROCESS_MESSAGE_TIMEOUT_SEC:
            	code = 11;
                break;

            case DISCOVER_SERVICE_UDP_PORT:
                code = 12;
                break;

            case MAX_NUMBER_OF_PINGING_DURING_CONNECT:
                code = 13;
                break;

			case  TCP_HOST_NAME:
				code = 14;
				break;

			case VALIDATE_MULTI_INSTANCE_CONNECTION:
				code = 15;
				break;

			case ATTRIBUTE_LAST:
				code = 16;
				break;

            // All 17 declared constants have their own case, so no non-null argument reaches this
            // default.
            default:
                code = -1;
        }
        return code;
    }
}
