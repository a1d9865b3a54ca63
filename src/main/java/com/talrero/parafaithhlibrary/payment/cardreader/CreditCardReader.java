/*
 * Defines the contract that every card-reader implementation fulfils, plus a shared channel for
 * reporting to the UI. Subclasses call sendMessage, getAlertBundle or sendReadCardDetails, which
 * post android.os.Message objects to the Handler stored in statusUpdater. The what field holds one
 * of the message-type constants below, and obj carries a status string, an alert Bundle or a
 * card-details Bundle.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;

/**
 * Abstract class which specifies the methods to be implemented by subclasses to support different types of
 * credit card readers.
 */

public abstract class CreditCardReader {

    public static final String INTENT_EXTRA_KEY_CREDIT_CARD_READER = "CreditCardReader";

    /**
     * Abstract methods to be implemented by subclasses
     */
    public abstract void enableSwipe();

    public abstract void disableSwipe();

    public abstract void setListeners();

    public abstract void removeListeners();

    public abstract void stopReader();

    public abstract int getReaderConnectionStatus();

    /**
     * Subclasses set this. While it is null, sendMessage drops every outgoing message without
     * error.
     */
    protected Handler statusUpdater = null;

    public static final int UPDATE_STATUS = 1;
    public static final int SHOW_ALERT = 2;
    public static final int UPDATE_CARD_DETAILS = 3;
    public static final int HIDE_CARD_DETAILS_LYT = 4;
    public static final int SHOW_PROGRESS_BAR = 7;
    public static final int HIDE_PROGRESS_BAR = 8;
    public static final int CALL_AUTH = 9;

    public static final int READER_CONNECTION_STATUS_CONNECTED = 2;
    public static final int READER_CONNECTION_STATUS_DISCONNECTED = 3;

    public static final int READER_CONNECTION_STATUS_CONNECTING = 1;
    /**
     * Static, so one value is shared by every reader instance in the process.
     */
    public static boolean tipAdded = false;
    public int readerConnectionStatus = 0;

    protected void sendMessage(int messageType, Object msgBody) {
        if (statusUpdater != null) {
            Message msg = new Message();
            msg.what = messageType;
            msg.obj = msgBody;
            statusUpdater.sendMessage(msg);
        }
    }

    /**
     * Receivers of SHOW_ALERT find this Bundle in msg.obj and read the caption and message back
     * under the keys "title" and "message".
     */
    protected Bundle getAlertBundle(String caption, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("title", caption);
        bundle.putString("message", message);
        return bundle;
    }

    /**
     * Send credit card details
     */
    protected void sendReadCardDetails(PaymentCardDetails paymentCardDetails) {
        // The details travel as a Serializable under the key "PaymentCardDetails", wrapped in a
        // Bundle and posted with UPDATE_CARD_DETAILS.
        Bundle bCardDetails = new Bundle();
        bCardDetails.putSerializable("PaymentCardDetails", paymentCardDetails);
        sendMessage(UPDATE_CARD_DETAILS, bCardDetails);
    }

}
