/*
 * Stand-in for the Ingenico RBA SDK (a payment terminal on Bluetooth; no registry serves it),
 * beside the part of it that the repo holds. One idle terminal: messages set its parameters as the
 * terminal answers them; the run swipes a card with RBA_API.presentCard(track1, track2, track3) and
 * types a PIN with RBA_API.enterPin(pinData). Only the members the library calls.
 */
package com.alnolix.rba_sdk;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Imitates one payment terminal held in static state that every instance id shares: ProcessMessage
 * answers a card read (23) or PIN entry (31) only once presentCard or enterPin supplies the data,
 * answers variable (29) and configuration (60, 61) messages from in-memory maps, and each callback
 * runs on a new thread.
 */
public class RBA_API {
    public enum LOG_LEVEL {
        LTL_NONE, LTL_ERROR, LTL_WARNING, LTL_INFO, LTL_TRACE
    }

    public enum LOG_OUTPUT_FORMAT_OPTIONS {
        LOFO_NO_DATE, LOFO_NO_INSTANCE_ID, LOFO_NO_MODULE_NAME, LOFO_NO_SEVERITY
    }

    public enum ConnectionStatus {
        CONNECTED, DISCONNECTED
    }

    private static final Map<PARAMETER_ID, String> PARAMS = new EnumMap<>(PARAMETER_ID.class);
    private static final Map<String, String> CONFIGURATION = new HashMap<>();
    private static final Map<String, String> VARIABLES = new HashMap<>();
    private static EventHandlerInterface messageHandler;
    private static ConnectedHandlerInterface connectedHandler;
    private static DisconnectedHandlerInterface disconnectedHandler;
    private static boolean connected;
    private static boolean waitingForCard;
    private static boolean waitingForPin;
    private static String[] presentedCard;
    private static Comm_Timeout timeouts = new Comm_Timeout();


    /** The customer swipes a card: a pending card read (23) completes with it. */
    public static void presentCard(String track1, String track2, String track3) {
        synchronized (RBA_API.class) {
            presentedCard = new String[]{track1, track2, track3};
            if (!waitingForCard) {
                return;
            }
        }
        deliverCard();
    }

    private static void deliverCard() {
        synchronized (RBA_API.class) {
            waitingForCard = false;
            PARAMS.put(PARAMETER_ID.P23_RES_EXIT_TYPE, "0");
            PARAMS.put(PARAMETER_ID.P23_RES_CARD_SOURCE, "M");
            PARAMS.put(PARAMETER_ID.P23_RES_TRACK1, presentedCard[0]);
            PARAMS.put(PARAMETER_ID.P23_RES_TRACK2, presentedCard[1]);
            PARAMS.put(PARAMETER_ID.P23_RES_TRACK3, presentedCard[2]);
            // Variable 00398: the account number of the card read last.
            String tracks = presentedCard[0] + presentedCard[1];
            java.util.regex.Matcher account = java.util.regex.Pattern.compile("(?:%B|;)(\\d+)[\\^=]").matcher(tracks);
            VARIABLES.put("00398", account.find() ? account.group(1) : "");
            presentedCard = null;
        }
        notifyMessage(MESSAGE_ID.M23_CARD_READ);
    }

    /** The customer enters the PIN: a pending PIN entry (31) completes with its block and key serial. */
    public static void enterPin(String pinData) {
        synchronized (RBA_API.class) {
            if (!waitingForPin) {
                return;
            }
            waitingForPin = false;
            PARAMS.put(PARAMETER_ID.P31_RES_STATUS, "0");
            PARAMS.put(PARAMETER_ID.P31_RES_PIN_DATA, pinData);
        }
        notifyMessage(MESSAGE_ID.M31_PIN_ENTRY);
    }

    private static void notifyMessage(MESSAGE_ID messageId) {
        EventHandlerInterface handler = messageHandler;
        if (handler != null) {
            new Thread(() -> handler.PinPadMessageCallBack(messageId)).start();
        }
    }

    public static ERROR_ID Initialize() {
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static int Initialize(String instanceName) {
        return 1;
    }

    public static void Shutdown(int instanceId) {
    }

    public static void SetInstanceName(int instanceId, String name) {
    }

    public static void SetDefaultLogLevel(LOG_LEVEL level) {
    }

    public static void SetTraceOutputFormatOption(LOG_OUTPUT_FORMAT_OPTIONS option) {
    }

    /**
     * The handler is dropped, so no log lines ever reach it, whereas the SDK sends its trace
     * output to the registered callback.
     */
    public static void SetLogCallBack(LogTraceInterface handler) {
    }

    public static void SetMessageCallBack(EventHandlerInterface handler) {
        messageHandler = handler;
    }

    public static void SetMessageCallBack(int instanceId, EventHandlerInterface handler) {
        SetMessageCallBack(handler);
    }

    public static void SetNotifyRbaConnected(ConnectedHandlerInterface handler) {
        connectedHandler = handler;
    }

    public static void SetNotifyRbaConnected(int instanceId, ConnectedHandlerInterface handler) {
        SetNotifyRbaConnected(handler);
    }

    public static void SetNotifyRbaDisconnected(DisconnectedHandlerInterface handler) {
        disconnectedHandler = handler;
    }

    public static void SetNotifyRbaDisconnected(int instanceId, DisconnectedHandlerInterface handler) {
        SetNotifyRbaDisconnected(handler);
    }

    public static ERROR_ID SetAttribute(ATTRIBUTE_ID attribute, String value) {
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetAttribute(int instanceId, ATTRIBUTE_ID attribute, String value) {
        return SetAttribute(attribute, value);
    }

    public static ERROR_ID SetCommTimeouts(Comm_Timeout commTimeout) {
        timeouts = commTimeout;
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetCommTimeouts(int instanceId, Comm_Timeout commTimeout) {
        return SetCommTimeouts(commTimeout);
    }

    public static Comm_Timeout GetCommTimeouts(int instanceId) {
        return timeouts;
    }

    /** Connects to the paired terminal; the connected handler hears it on another thread. */
    public static ERROR_ID Connect(Comm_Settings settings) {
        // The settings are ignored and no link is opened; only a flag is set, whereas the SDK
        // connects to the terminal they describe.
        synchronized (RBA_API.class) {
            if (connected) {
                return ERROR_ID.RESULT_ERROR_ALREADY_CONNECTED;
            }
            connected = true;
        }
        ConnectedHandlerInterface handler = connectedHandler;
        if (handler != null) {
            new Thread(handler::ConnectedCallBack).start();
        }
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID Connect(int instanceId, Comm_Settings settings) {
        return Connect(settings);
    }

    public static ERROR_ID Reconnect(int instanceId) {
        return Connect(null);
    }

    public static ERROR_ID Disconnect(int instanceId) {
        synchronized (RBA_API.class) {
            if (!connected) {
                return ERROR_ID.RESULT_ERROR_NOT_CONNECTED;
            }
            connected = false;
        }
        DisconnectedHandlerInterface handler = disconnectedHandler;
        if (handler != null) {
            new Thread(handler::DisconnectedCallBack).start();
        }
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ConnectionStatus GetConnectionStatus(int instanceId) {
        return connected ? ConnectionStatus.CONNECTED : ConnectionStatus.DISCONNECTED;
    }

    public static synchronized ERROR_ID SetParam(PARAMETER_ID parameter, String value) {
        PARAMS.put(parameter, value);
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetParam(int instanceId, PARAMETER_ID parameter, String value) {
        return SetParam(parameter, value);
    }

    public static synchronized ERROR_ID AddParam(int instanceId, PARAMETER_ID parameter, String value) {
        PARAMS.merge(parameter, value, String::concat);
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static synchronized String GetParam(PARAMETER_ID parameter) {
        return PARAMS.get(parameter);
    }

    public static String GetParam(int instanceId, PARAMETER_ID parameter) {
        return GetParam(parameter);
    }

    public static StringBuilder GetMutableParam(int instanceId, PARAMETER_ID parameter) {
        String value = GetParam(parameter);
        return value == null ? null : new StringBuilder(value);
    }

    public static synchronized ERROR_ID ResetParam(int instanceId, PARAMETER_ID parameter) {
        PARAMS.remove(parameter);
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID LockParam(int instanceId) {
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID UnlockParam(int instanceId) {
        return ERROR_ID.RESULT_SUCCESS;
    }

    /**
     * Always reports unsupported and stores nothing, whereas the SDK adds the tag data to the
     * message.
     */
    public static ERROR_ID AddTagParam(int instanceId, MESSAGE_ID messageId, int tag, byte[] data) {
        return ERROR_ID.RESULT_ERROR_UNSUPPORTED;
    }

    public static int GetTagParam(int instanceId, MESSAGE_ID messageId, ByteArrayOutputStream data) {
        return -1;
    }

    public static ERROR_ID ResetTagParam(int instanceId, MESSAGE_ID messageId, int tag) {
        return ERROR_ID.RESULT_SUCCESS;
    }

    /**
     * Always reports unsupported and sends nothing, whereas the SDK sends the command to the
     * terminal.
     */
    public static ERROR_ID SendCustomMessage(int instanceId, String command, boolean processCompletion) {
        return ERROR_ID.RESULT_ERROR_UNSUPPORTED;
    }

    public static ERROR_ID SetProcessMessageSyncMode(int instanceId) {
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetProcessMessageAsyncMode(int instanceId) {
        return ERROR_ID.RESULT_SUCCESS;
    }

    /** Sends a message to the terminal, which answers in the response parameters. */
    public static ERROR_ID ProcessMessage(MESSAGE_ID messageId) {
        boolean cardReady = false;
        synchronized (RBA_API.class) {
            if (!connected) {
                return ERROR_ID.RESULT_ERROR_NOT_CONNECTED;
            }
            switch (messageId) {
                case M23_CARD_READ:
                    waitingForCard = true;
                    cardReady = presentedCard != null;
                    break;
                case M31_PIN_ENTRY:
                    waitingForPin = true;
                    break;
                case M29_GET_VARIABLE:
                    String id = PARAMS.get(PARAMETER_ID.P29_REQ_VARIABLE_ID);
                    PARAMS.put(PARAMETER_ID.P29_RES_VARIABLE_ID, id);
                    PARAMS.put(PARAMETER_ID.P29_RES_STATUS, VARIABLES.containsKey(id) ? "2" : "5");
                    PARAMS.put(PARAMETER_ID.P29_RES_VARIABLE_DATA, VARIABLES.getOrDefault(id, ""));
                    break;
                case M60_CONFIGURATION_WRITE:
                    CONFIGURATION.put(PARAMS.get(PARAMETER_ID.P60_REQ_GROUP_NUM) + "_" + PARAMS.get(PARAMETER_ID.P60_REQ_INDEX_NUM),
                            PARAMS.get(PARAMETER_ID.P60_REQ_DATA_CONFIG_PARAM));
                    PARAMS.put(PARAMETER_ID.P60_RES_STATUS, "2");
                    break;
                case M61_CONFIGURATION_READ:
                    String key = PARAMS.get(PARAMETER_ID.P61_REQ_GROUP_NUM) + "_" + PARAMS.get(PARAMETER_ID.P61_REQ_INDEX_NUM);
                    PARAMS.put(PARAMETER_ID.P61_RES_STATUS, CONFIGURATION.containsKey(key) ? "2" : "3");
                    PARAMS.put(PARAMETER_ID.P61_RES_DATA_CONFIG_PARAMETER, CONFIGURATION.getOrDefault(key, ""));
                    break;
                default:
                    waitingForCard = false;
                    waitingForPin = false;
                    break;
            }
        }
        if (cardReady) {
            deliverCard();
        }
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID ProcessMessage(int instanceId, MESSAGE_ID messageId) {
        return ProcessMessage(messageId);
    }
}
