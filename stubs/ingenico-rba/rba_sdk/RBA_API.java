/*
 * Stand-in for the older, integer-keyed Ingenico RBA SDK (package rba_sdk) that the repo's
 * IngenicoRba is written for: one idle terminal that keeps the parameters set on it and answers
 * each message as accepted. Only the members the code calls.
 */
package rba_sdk;

import java.util.HashMap;
import java.util.Map;

public class RBA_API {
    public enum LOG_LEVEL {
        LTL_NONE, LTL_ERROR, LTL_WARNING, LTL_INFO, LTL_TRACE
    }

    public enum connection_status {
        CONNECTED, DISCONNECTED
    }

    private static final Map<Integer, String> PARAMS = new HashMap<>();
    private static boolean connected;

    public static int RBA_SDK_Initialize(boolean debug) {
        return 0;
    }

    public static String GetVersion() {
        return "RBA stand-in 1.0";
    }

    public static void SetMessageCallBack(EventHandlerInterface handler) {
    }

    public static void SetDefaultLogLevel(LOG_LEVEL level) {
    }

    public static void SetLogCallBack(LogTraceInterface handler) {
    }

    public static void SetCommTimeouts(Comm_Timeout timeouts) {
    }

    public static int Connect(Comm_Settings settings) {
        connected = true;
        return 0;
    }

    public static void Disconnect() {
        connected = false;
    }

    public static connection_status GetConnectionStatus() {
        return connected ? connection_status.CONNECTED : connection_status.DISCONNECTED;
    }

    /** 0: the terminal accepted the message. */
    public static int ProcessMessage(int messageId) {
        return connected ? 0 : -1;
    }

    public static synchronized void SetParam(int parameter, String value) {
        PARAMS.put(parameter, value);
    }

    /** The parameter, or "" when the terminal has not set it. */
    public static synchronized String GetParam(int parameter) {
        return PARAMS.getOrDefault(parameter, "");
    }
}
