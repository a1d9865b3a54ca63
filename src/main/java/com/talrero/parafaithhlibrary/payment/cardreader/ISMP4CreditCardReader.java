/*
 * Drives a card terminal through the static RBA SDK, from connecting to reading a card and
 * collecting a PIN. The constructor initialises the SDK, registers this object for log, message,
 * connect and disconnect callbacks, and then connects on a background thread. Once connected, a
 * configuration write (60) is sent; if the terminal reports status 2, a card read request (23)
 * follows. Responses arrive asynchronously in PinPadMessageCallBack. A good swipe builds
 * paymentCardDetails, fetches an account number with a get-variable request (29) and asks for a
 * PIN (31); the PIN response completes the details and hands them to sendReadCardDetails. Every
 * SDK request stages its values with SetParam and then calls ProcessMessage, and progress and
 * errors are reported through sendMessage as UPDATE_STATUS or SHOW_ALERT.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alnolix.rba_sdk.ATTRIBUTE_ID;
import com.alnolix.rba_sdk.Comm_Settings;
import com.alnolix.rba_sdk.Comm_Timeout;
import com.alnolix.rba_sdk.ConnectedHandlerInterface;
import com.alnolix.rba_sdk.DisconnectedHandlerInterface;
import com.alnolix.rba_sdk.ERROR_ID;
import com.alnolix.rba_sdk.EventHandlerInterface;
import com.alnolix.rba_sdk.LogTraceInterface;
import com.alnolix.rba_sdk.MESSAGE_ID;
import com.alnolix.rba_sdk.PARAMETER_ID;
import com.alnolix.rba_sdk.RBA_API;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;

/**
 * One instance implements all four SDK callback interfaces, so the SDK's connect, disconnect,
 * message and trace events all return to this object.
 */
public class ISMP4CreditCardReader extends CreditCardReader implements ConnectedHandlerInterface,
        DisconnectedHandlerInterface, EventHandlerInterface, LogTraceInterface {

    /**
     * Single-letter codes. Of these, only H is used: it is compared with the P23 card source to
     * label an entry as manual.
     */
    public final static String E = "E";
    public final static String C = "C";
    public final static String H = "H";
    public final static String M = "M";

    /**
     * Built in the successful card-read branch of PinPadMessageCallBack and completed in the
     * PIN-entry branch. A PIN response therefore relies on an earlier successful read that set
     * this field.
     */
    private PaymentCardDetails paymentCardDetails;
    private Context context;
    /**
     * Sent as BT_Name in the comm settings when connecting.
     */
    private String bluetoothDeviceName;

    /**
     * Any failure, including a non-success result from Initialize, is rethrown as an
     * ISMP4CreditCardReaderException with no message. Connecting continues on another thread, so a
     * normal return does not mean the reader is connected; ConnectedCallBack reports that.
     */
    public ISMP4CreditCardReader(Context context, Handler statusUpdater,
                                 String _bluetoothDeviceName) throws ISMP4CreditCardReaderException {
        this.context = context;
        this.statusUpdater = statusUpdater;
        this.bluetoothDeviceName = _bluetoothDeviceName;
        try {
            ERROR_ID result = RBA_API.Initialize();
            if (result != ERROR_ID.RESULT_SUCCESS) {
                throw new Exception("Failed to initialize RBA SDK. "+ result);
            }
            // Listeners are registered before initialiseConnection starts its thread, so the
            // connect notification already has a target when Connect runs.
            setListeners();
            initialiseConnection();
        } catch (Exception ex) {
            throw new ISMP4CreditCardReaderException();
        }
    }

    /**
     * Sets trace logging to the most detailed level and strips the date, instance id, module name
     * and severity from each trace line. Trace lines go to Log below; message, connect and
     * disconnect events go to this object's callback methods.
     */
    @Override
    public void setListeners() {
        RBA_API.SetDefaultLogLevel(RBA_API.LOG_LEVEL.LTL_TRACE);
        RBA_API.SetTraceOutputFormatOption(RBA_API.LOG_OUTPUT_FORMAT_OPTIONS.LOFO_NO_DATE);
        RBA_API.SetTraceOutputFormatOption(RBA_API.LOG_OUTPUT_FORMAT_OPTIONS.LOFO_NO_INSTANCE_ID);
        RBA_API.SetTraceOutputFormatOption(RBA_API.LOG_OUTPUT_FORMAT_OPTIONS.LOFO_NO_MODULE_NAME);
        RBA_API.SetTraceOutputFormatOption(RBA_API.LOG_OUTPUT_FORMAT_OPTIONS.LOFO_NO_SEVERITY);
        RBA_API.SetLogCallBack(this);
        RBA_API.SetMessageCallBack(this);
        RBA_API.SetNotifyRbaConnected(this);
        RBA_API.SetNotifyRbaDisconnected(this);
    }

    /**
     * Connect runs on a new thread, so this method returns at once, and results appear only
     * through sendMessage and the callbacks.
     */
    public void initialiseConnection() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Comm_Settings commSettings = new Comm_Settings();
                // The ping limit and the comm timeouts are set before Connect, because the SDK
                // uses them while it opens the link.
                RBA_API.SetAttribute(ATTRIBUTE_ID.MAX_NUMBER_OF_PINGING_DURING_CONNECT, "20");
                commSettings.Interface_id = 3;
                commSettings.BT_Name = bluetoothDeviceName;
                // The connect, receive and send timeouts are all 3500. If setting them fails, only
                // an alert is shown and Connect is still attempted.
                MSGXX_SetCommTimeouts(3500, 3500, 3500);
                ERROR_ID connectionRequest = RBA_API.Connect(commSettings);
                // On RESULT_SUCCESS nothing is done here; the connected notification registered in
                // setListeners carries the flow on. An already-connected reader calls
                // ConnectedCallBack directly so the swipe flow still starts.
                switch (connectionRequest) {
                    case RESULT_SUCCESS: {
                        break;
                    }
                    case RESULT_ERROR_ALREADY_CONNECTED: {
                        ConnectedCallBack();
                        break;
                    }
                    default: {
                        sendMessage(SHOW_ALERT, getAlertBundle("Connection - Failed", "Failed to Connect. " + connectionRequest));
                        break;
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * This is where the read flow begins: it reports the connection and then starts reader
     * activation and the card read.
     */
    @Override
    public void ConnectedCallBack() {
        sendMessage(UPDATE_STATUS, "Connected Successfully");
        enableSwipe();
    }

    /**
     * Only reports the status. Nothing here reconnects or clears paymentCardDetails.
     */
    @Override
    public void DisconnectedCallBack() {
        sendMessage(UPDATE_STATUS, "Device Disconnected");
    }

    @Override
    public void removeListeners() {

    }

    /**
     * Starts a thread whose only job is activateReaderAndEnableSwipe, which starts a second
     * thread. The caller returns at once and the SDK calls run two threads away from it.
     */
    @Override
    public void enableSwipe() {
        Thread mExecuteMessage = new Thread(new Runnable() {
            public void run() {
                activateReaderAndEnableSwipe();
            }
        });
        mExecuteMessage.start();
    }

    /**
     * Writes configuration group 8, index 1, data 1 (message 60), then branches on the terminal's
     * P60 response status. Only status 2 goes on to the card read request. Any other status, or a
     * failed send, shows an "Activate Reader - Failed" alert and ends the flow.
     */
    private void activateReaderAndEnableSwipe() {
        Thread mExecuteMessage = new Thread(new Runnable() {
            public void run() {
                ERROR_ID result = MSG60_ConfigWrite("8", "1",
                        "1");
                if (result == ERROR_ID.RESULT_SUCCESS) {
                    String status = RBA_API
                            .GetParam(PARAMETER_ID.P60_RES_STATUS);
                    // Integer.parseInt throws NumberFormatException on a null or non-numeric
                    // status. Nothing here catches it, so the thread ends without an alert.
                    switch (Integer.parseInt(status)) {
                        case 1: {
                            sendMessage(SHOW_ALERT, getAlertBundle("Activate Reader - Failed", "Fail, Unknown Error"));
                            break;
                        }
                        case 2: {
                            displaySwipeCardForm();
                            break;
                        }
                        case 3: {
                            sendMessage(SHOW_ALERT, getAlertBundle("Activate Reader - Failed", "Error, One or More Parameters Have an Invalid ID"));
                            break;
                        }
                        case 4: {
                            sendMessage(SHOW_ALERT, getAlertBundle("Activate Reader - Failed", "Error, One or More Parameters Was Not Updated"));
                            break;
                        }
                        case 5: {
                            sendMessage(SHOW_ALERT, getAlertBundle("Activate Reader - Failed", "Message Rejected, Wrong Message Format"));
                            break;
                        }
                        case 9: {
                            sendMessage(SHOW_ALERT, getAlertBundle("Activate Reader - Failed", "Message Rejected, Cannot be Executed"));
                            break;
                        }
                        default: {
                            sendMessage(SHOW_ALERT, getAlertBundle("Activate Reader - Failed", "Error, GetParam Status: " + status));
                            break;
                        }
                    }
                } else {
                    sendMessage(SHOW_ALERT, getAlertBundle("Activate Reader - Failed", "ERROR_ID: " + result));
                }
            }
        });
        mExecuteMessage.start();
    }

    /**
     * Also called after a failed read (exit type 1), so the customer is prompted to swipe again.
     */
    private void displaySwipeCardForm() {
        MSG23_CardReadRequest("CCOD.K3Z", "Please Swipe the card", "1", "MCS");
    }

    private String parse_M61_CONFIGURATION_READ() {
        String status = RBA_API
                .GetParam(PARAMETER_ID.P61_RES_STATUS);
        String retData = RBA_API
                .GetParam(PARAMETER_ID.P61_RES_DATA_CONFIG_PARAMETER);
        Log.i("",
                "parse_M61_CONFIGURATION_READ: status: " + status + " res: "
                        + retData);
        return null;
    }

    /**
     * Stages the form, prompt, options and enabled-reader parameters, then sends message 23.
     * Success means only that the request was sent; the swipe outcome arrives later in
     * PinPadMessageCallBack as M23_CARD_READ. promptText is passed unchanged as the prompt index
     * parameter and is also shown as the status text.
     */
    private void MSG23_CardReadRequest(String formName, String promptText, String options, String readers) {
        sendMessage(UPDATE_STATUS, "Activating MSR. Please wait..");
        RBA_API.SetParam(PARAMETER_ID.P23_REQ_FORM_NAME, formName);
        RBA_API.SetParam(PARAMETER_ID.P23_REQ_PROMPT_INDEX, promptText);
        RBA_API.SetParam(PARAMETER_ID.P23_REQ_OPTIONS, options);
        RBA_API.SetParam(PARAMETER_ID.P23_REQ_ENABLE_DEVICES, readers);
        ERROR_ID result = RBA_API.ProcessMessage(MESSAGE_ID.M23_CARD_READ);// Processing 23.
        if (result == ERROR_ID.RESULT_SUCCESS) {
            sendMessage(UPDATE_STATUS, promptText);
        } else {
            sendMessage(SHOW_ALERT, getAlertBundle("Enable Swipe - Failed", "Failed to Send Card Read Request (23) Message with Error = " + result));
        }
    }

    private void MS31_PINEntryRequest() {
        sendMessage(UPDATE_STATUS, "Requesting PIN entry. Please wait.." );
        RBA_API.SetParam(PARAMETER_ID.P31_REQ_SET_KEY_TYPE, "D");
        RBA_API.SetParam(PARAMETER_ID.P31_REQ_SET_ENCRYPTION_CONFIGURATION, "*");
        RBA_API.SetParam(PARAMETER_ID.P31_REQ_PROMPT_INDEX_NUMBER, "17");
        RBA_API.SetParam(PARAMETER_ID.P31_REQ_FORM_NAME, "PIN%c.K3Z");
    }

    /**
     * Delegates to disableSwipe, which sends the offline message from a background thread.
     */
    @Override
    public void stopReader() {
        disableSwipe();
    }

    @Override
    public int getReaderConnectionStatus() {
        return 0;
    }

    /**
     * Returns only the send result. The terminal's own outcome must be read afterwards from
     * P60_RES_STATUS, as activateReaderAndEnableSwipe does.
     */
    private ERROR_ID MSG60_ConfigWrite(String group, String index,
                                       String data) {
        RBA_API.SetParam(PARAMETER_ID.P60_REQ_GROUP_NUM, group);
        RBA_API.SetParam(PARAMETER_ID.P60_REQ_INDEX_NUM, index);
        RBA_API.SetParam(PARAMETER_ID.P60_REQ_DATA_CONFIG_PARAM, data);
        ERROR_ID result = RBA_API.ProcessMessage(MESSAGE_ID.M60_CONFIGURATION_WRITE);
        return result;
    }

    private ERROR_ID MSG61_ConfigRead(String group, String index) {
        RBA_API.SetParam(PARAMETER_ID.P61_REQ_GROUP_NUM, group);
        RBA_API.SetParam(PARAMETER_ID.P61_REQ_INDEX_NUM, index);
        ERROR_ID result = RBA_API.ProcessMessage(MESSAGE_ID.M61_CONFIGURATION_READ);
        if (result == ERROR_ID.RESULT_SUCCESS) {
            String status = RBA_API.GetParam(PARAMETER_ID.P61_RES_STATUS);
            String retData = RBA_API.GetParam(PARAMETER_ID.P61_RES_DATA_CONFIG_PARAMETER);
            Log.i("", "parse_M61_CONFIGURATION_READ: status: " + status + " res: " + retData);
        } else {
            Log.i("", "parse_M61_CONFIGURATION_READ read failed");
        }
        return result;
    }

    /**
     * The ProcessMessage result is not examined. The M00_OFFLINE acknowledgement, if the SDK sends
     * one, is skipped in PinPadMessageCallBack.
     */
    @Override
    public void disableSwipe() {
        Thread mExecuteMessage = new Thread(new Runnable() {
            public void run() {
                // Put the terminal offline with reason code 0000
                RBA_API.SetParam(PARAMETER_ID.P00_REQ_REASON_CODE, "0000");
                RBA_API.ProcessMessage(MESSAGE_ID.M00_OFFLINE);
            }
        });
        mExecuteMessage.start();
    }

    /**
     * A failure only raises an alert and returns, so the caller carries on.
     */
    private void MSGXX_SetCommTimeouts(Integer connect, Integer receive,
                                       Integer send) {
        Comm_Timeout comm_time_outs = new com.alnolix.rba_sdk.Comm_Timeout();
        comm_time_outs.connectTimeOut = connect;
        comm_time_outs.receiveTimeOut = receive;
        comm_time_outs.sendTimeOut = send;
        // COM timeout settings, for any transport type should be set before
        // opening connection.
        ERROR_ID result = RBA_API.SetCommTimeouts(comm_time_outs);
        if (result != ERROR_ID.RESULT_SUCCESS) {
            sendMessage(SHOW_ALERT, getAlertBundle("Set COM Timeout - Failed", "Failed to Set COM Timeouts with Error = " + result));
        }
    }

    /**
     * Sends the request and then parses the response. A send failure throws with the SDK error;
     * otherwise parse_M29_GET_VARIABLE checks the terminal status and returns the variable data or
     * throws. Two status updates are posted along the way.
     */
    String MSG29_GetVariable(String variableID) throws ISMP4CreditCardReaderException {
        sendMessage(UPDATE_STATUS, "Sending Get Variable (29) Message...");
        RBA_API.SetParam(PARAMETER_ID.P29_REQ_VARIABLE_ID, variableID);
        ERROR_ID result = RBA_API.ProcessMessage(MESSAGE_ID.M29_GET_VARIABLE);
        if (result != ERROR_ID.RESULT_SUCCESS) {
            throw new ISMP4CreditCardReaderException("Failed to Send Get Variable (29) Message with Error = " + result);
        } else {
            sendMessage(UPDATE_STATUS, "Successfully Sent Get Variable (29) Message");
        }
        String retData = parse_M29_GET_VARIABLE();
        return retData;
    }

    /**
     * Only status "2" returns data. "3" and any unlisted status throw the same "Parse account
     * number failed" message, and a null status makes the string switch throw
     * NullPointerException.
     */
    String parse_M29_GET_VARIABLE() throws ISMP4CreditCardReaderException {
        RBA_API.GetParam(PARAMETER_ID.P29_RES_VARIABLE_ID);
        String status = RBA_API.GetParam(PARAMETER_ID.P29_RES_STATUS);
        String varData;
        switch (status) {
            case "2": {
                varData = RBA_API
                        .GetParam(PARAMETER_ID.P29_RES_VARIABLE_DATA);
                break;
            }
            case "3": {
                throw new ISMP4CreditCardReaderException("Parse account number failed");
            }
            case "4": {
                throw new ISMP4CreditCardReaderException("Insufficient Memory");
            }
            case "5": {
                throw new ISMP4CreditCardReaderException("Invalid ID");
            }
            case "6": {
                throw new ISMP4CreditCardReaderException("No Data");
            }
            default: {
                throw new ISMP4CreditCardReaderException("Parse account number failed");
            }
        }
        return varData;
    }

    /**
     * Returns whether the request was sent, not whether a PIN was entered; the entry result comes
     * back in PinPadMessageCallBack as M31_PIN_ENTRY. A send failure is reported as a status
     * update, not an alert.
     */
    Boolean MSG31_PinEntry(String keyType, String encConfig, String promptIndex, String accountNumber, String formName) {
        Boolean isSent = false;
        RBA_API.SetParam(PARAMETER_ID.P31_REQ_SET_KEY_TYPE, keyType);
        RBA_API.SetParam(PARAMETER_ID.P31_REQ_SET_ENCRYPTION_CONFIGURATION, encConfig);
        RBA_API.SetParam(PARAMETER_ID.P31_REQ_PROMPT_INDEX_NUMBER, promptIndex);
        RBA_API.SetParam(PARAMETER_ID.P31_REQ_CUSTOMER_ACC_NUM, accountNumber);
        RBA_API.SetParam(PARAMETER_ID.P31_REQ_FORM_NAME, formName);
        ERROR_ID result = RBA_API.ProcessMessage(MESSAGE_ID.M31_PIN_ENTRY);
        if (result == ERROR_ID.RESULT_SUCCESS ) {
            sendMessage(UPDATE_STATUS, "Enter PIN or press red button for credit card");
            isSent = true;
        } else {
            sendMessage(UPDATE_STATUS, "Failed to Send PIN Entry (31) Message with Error = " + result);
            isSent = false;
        }
        return isSent;
    }

    /**
     * The single dispatcher for all SDK responses. Acknowledgements for messages 60 and 00 are
     * ignored, messages 23 and 31 drive the read and PIN steps, and any other message id raises an
     * "Invalid callback" alert.
     */
    @Override
    public void PinPadMessageCallBack(MESSAGE_ID message_id) {
        if (message_id == MESSAGE_ID.M60_CONFIGURATION_WRITE || message_id == MESSAGE_ID.M00_OFFLINE) {
            // Skip this messages
        } else if (message_id == MESSAGE_ID.M23_CARD_READ) {// 23
            // The exit type selects the branch. Only "0" goes on toward PIN entry; "1" re-prompts
            // for a swipe, and every other value ends the flow with a status or an alert.
            String exitType = RBA_API.GetParam(PARAMETER_ID.P23_RES_EXIT_TYPE);
            String cardSource;
            String expDate;
            String cardNumber = "", cardName = "", track1 = "", track2 = "";
            switch (exitType) {
                case "0":
                    try {
                        // Card Success:
                        cardSource = RBA_API.GetParam(PARAMETER_ID.P23_RES_CARD_SOURCE);
                        track1 = RBA_API.GetParam(PARAMETER_ID.P23_RES_TRACK1);
                        track2 = RBA_API.GetParam(PARAMETER_ID.P23_RES_TRACK2);
                        String deviceTrack3 = RBA_API
                                .GetParam(PARAMETER_ID.P23_RES_TRACK3);
                        // Track 3 is expected as three colon-separated fields: data, a numeric
                        // index and a key id. For example, "abc:5:K1" gives track3 "abc",
                        // trackIndex 5 and keyID "K1". Fewer fields or a non-numeric index throw,
                        // the outer catch turns that into a "Card Read - Failed" alert, and no PIN
                        // is requested.
                        String[] track3Info = deviceTrack3.split(":");
                        String track3 = track3Info[0];
                        int trackIndex = Integer.parseInt(track3Info[1]);
                        String keyID = track3Info[2];

                        // When track 1 is non-empty, the number, name and expiry come from
                        // Utilities.getCreditCardDetails at indices 0, 1 and 2. Otherwise they are
                        // cut from track 2 and the name is fixed.
                        if (track1.compareTo("") != 0) {
                            String[] creditCardDetails = Utilities.getCreditCardDetails(track1);
                            cardNumber = creditCardDetails[0];
                            cardName = creditCardDetails[1];
                            expDate = creditCardDetails[2];
                        } else {

                            // The number lies between ';' and '=', and the expiry is the four
                            // characters after '='. For example, ";1234567890=2512..." gives
                            // number 1234567890 and expDate 2512. With no ';', indexOf returns -1,
                            // so the number starts at index 0. With no '=', equalIndex is 0,
                            // substring throws, and the outer catch shows the alert.
                            int semicolonIndex = track2.indexOf(";") + 1;// Index after ';'
                            int equalIndex = track2.indexOf("=") + 1;// Index after '='
                            cardName = "DEBIT CARD";
                            cardNumber = track2.substring(semicolonIndex, equalIndex - 1);
                            expDate = track2.substring(equalIndex, equalIndex + 4);
                        }
                        String cardEntryType = "Magnetic Stripe Reader";
                        // A compareTo result of 0 means equal strings. Any other source is
                        // labelled "Magnetic Stripe Reader".
                        if (cardSource.compareTo(H) == 0) {
                            cardEntryType = "Manual Entry";
                        }
                        // The payment type starts as "Credit" and becomes "Debit" only when the
                        // PIN response status is "0".
                        paymentCardDetails = new PaymentCardDetails(cardNumber, expDate, cardName,
                                track2, cardEntryType, "Credit", track3, trackIndex, keyID);
                        String accountNumber;
                        try {
                            // Variable 00398 is read from the terminal as the account number. A 29
                            // failure or an empty value is rethrown as a plain Exception, so the
                            // outer catch shows a "Card Read - Failed" alert and the PIN step
                            // never runs.
                            accountNumber = MSG29_GetVariable("00398");
                            if (accountNumber.compareTo("") == 0) {
                                throw new ISMP4CreditCardReaderException("Fetched account number is empty.");
                            }
                        } catch(ISMP4CreditCardReaderException ex) {
                            throw new Exception("Get Account number failed. " + ex.getMessage());
                        }
                        try {
                            // Any exception from setCardType is rethrown to the outer catch, which
                            // also skips the PIN request.
                            paymentCardDetails.setCardType(accountNumber);
                        } catch(Exception ex) {
                            throw ex;
                        }
                        try {
                            // MSG31_PinEntry reports a send failure itself as a status update.
                            // This catch handles only thrown exceptions and shows a PIN-form alert
                            // instead of the outer card-read alert.
                            MSG31_PinEntry("D", "*", "27", accountNumber, "PIN.K3Z");
                        } catch(Exception ex) {
                            sendMessage(SHOW_ALERT, getAlertBundle("Display PIN Entry Form", "Display form failed. " + ex.getMessage()));
                        }
                    } catch(Exception ex) {
                        sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed",""+ ex.getMessage()));
                    }
                    break;
                // After the alert, the swipe form is shown again so the customer can retry without
                // reconnecting.
                case "1":// Card Failure
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", context.getResources().getString(R.string.creditCardReadErrorMsg)));
                    displaySwipeCardForm();
                    break;
                case "2":// Card Cancelled
                    sendMessage(UPDATE_STATUS, "Swipe cancelled");
                    break;
                case "3":// Button Pressed
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "Button Pressed"));
                    break;

                case "6":// Invalid Prompt
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "Invalid Prompt"));
                    break;
                case "7":// Encryption Failed
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "Encryption Failed"));
                    break;
                case "8":// Contactless Key Failure
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "Contactless Key Failure"));
                    break;
                case "9":// Declined
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "Declined"));
                    break;
                case "R":// Readers Not Activated
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "Reader(s) Not Activated"));
                    break;
                default:
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "Exit Type  = " + exitType));
                    break;
            }
        } else if (message_id == MESSAGE_ID.M31_PIN_ENTRY) {// 31
            // A PIN response status of "0" or "1" forwards the card details; every other status
            // only shows an alert, and nothing is forwarded.
            String status = RBA_API.GetParam(PARAMETER_ID.P31_RES_STATUS);
            String pinData;
            String encPINBlock;
            String keySerialNum;
            switch (status) {
                case "0":
                    pinData = RBA_API.GetParam(PARAMETER_ID.P31_RES_PIN_DATA);
                    // The PIN data is split at 16 characters: the first 16 are the encrypted PIN
                    // block and the rest is the key serial number. Data shorter than 16 characters
                    // makes substring throw, and nothing in this method catches it.
                    encPINBlock = pinData.substring(0, 16);
                    keySerialNum = pinData.substring(16);
                    paymentCardDetails.setPaymentType("Debit");
                    paymentCardDetails.setEncryptedPin(encPINBlock);
                    paymentCardDetails.setPinKSN(keySerialNum);
                    sendReadCardDetails(paymentCardDetails);
                    break;
                // Forwards the details unchanged, so the payment type stays "Credit" and no PIN
                // fields are set.
                case "1":
                    sendReadCardDetails(paymentCardDetails);
                    break;
                case "2":
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "PIN: Invalid Length"));
                    break;
                case "3":
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "PIN: Invalid Index"));
                    break;
                case "4":
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "PIN: PIN Key Pressed"));
                    break;
                case "6":
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "PIN: Invalid Prompt"));
                    break;
                case "7":
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "Account number in the 31.x PIN Entry message does not match the account number returned from the card swipe via the 23.x Card Read Request message. "));
                    break;
                case "9":
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "PIN: Request Declined"));
                    break;
                default:
                    sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "PIN: ERROR"));
                    break;
            }
        } else {
            sendMessage(SHOW_ALERT, getAlertBundle("Card Read - Failed", "Invalid callback. Message Id: "+ message_id));
        }
    }

    /**
     * Receives the SDK trace lines registered in setListeners. Newlines are removed so each trace
     * fits on one log line.
     */
    @Override
    public void Log(String s) {
        Log.i("Ingenico_LogHandler: ", ""+ s.replace("\n",""));
    }

    /**
     * This is an inner (non-static) class, so every instance needs an enclosing reader. All
     * constructions in this class happen inside its own instance methods and constructor.
     */
    public class ISMP4CreditCardReaderException extends Exception {
        private static final long serialVersionUID = 1L;

        public ISMP4CreditCardReaderException() {
            super();
        }

        public ISMP4CreditCardReaderException(String exceptionMessage) {
            super(exceptionMessage);
        }
    }
}
