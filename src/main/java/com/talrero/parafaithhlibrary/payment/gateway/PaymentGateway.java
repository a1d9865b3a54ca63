/*
 * Defines the common shape of a payment gateway and the messaging it uses to report to the UI.
 * Subclasses implement form loading, card reading, transactions, voids, inquiries and captures.
 * They report progress by posting Handler messages whose what is one of the constants below.
 * Alerts go out as a Bundle with "title" and "message", and results as a Bundle holding a
 * serializable PaymentDetails. Subclasses set statusUpdater, and while it is null every message is
 * dropped.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.card.CardReader;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;
import com.talrero.parafaithhlibrary.payment.PaymentDetails;
import com.talrero.parafaithhlibrary.payment.PaymentParams;
import com.talrero.parafaithhlibrary.transaction.Transaction;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public abstract class PaymentGateway {

    /**
     * These are the what codes posted through sendMessage, so the receiving Handler must switch on
     * the same values. SHOW_ALERT messages carry the Bundle built by getAlertBundle.
     */
    public static final int UPDATE_STATUS = 1;
    public static final int SHOW_ALERT = 2;
    public static final int UPDATE_CARD_DETAILS = 3;
    public static final int HIDE_CARD_DETAILS_LYT = 4;
    public static final int PAYMENT_TRANSACTION_SUCCESSFUL = 5;
    public static final int PAYMENT_VOID_SUCCESSFUL = 6;
    public static final int INQUIRE_CAPTURE_AUTHORIZED = 10;
    protected Handler statusUpdater;
    /**
     * This is only stored and returned here. loadPaymentForm receives its Transaction as a
     * separate argument.
     */
    private Transaction transaction;

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public Transaction getTransaction() {
        return this.transaction;
    }

    public abstract LinearLayout loadPaymentForm(HashMap<String, Integer> userInterfacesId, CardReader cardReader, BarcodeReader barcodeReader, Transaction transaction);

    public abstract void clearPaymentForm();

    public abstract void doTransaction(PaymentParams params, String typeOfAuth);

    public abstract void doVoid(PaymentParams params, String typeOfAuth);

    public abstract boolean isGatewayEnabled();

    public abstract boolean isQRCodeEnabled();

    public abstract PaymentCardDetails handleCreditCardRead(String cardDataString);

    public abstract void doTransactionForGatewayEnabled(PaymentParams params, AsyncTask creditCardPaymentTask) throws Exception;

    protected abstract void doTimeoutReversal(PaymentParams paymentParams);

    public abstract JSONObject doInquire(String invoiceNo) throws Exception;

    public abstract JSONObject doCapture(JSONObject paymentResDTO) throws Exception;

    /**
     * actionId becomes the Message's what and data its obj. With no Handler set, the call does
     * nothing.
     */
    protected void sendMessage(int actionId, Object data) {
        if (statusUpdater != null) {
            Message m = new Message();
            m.what = actionId;
            m.obj = data;
            statusUpdater.sendMessage(m);
        }
    }

    /**
     * Both strings go under the fixed keys "title" and "message", so a receiver must read those
     * keys.
     */
    protected Bundle getAlertBundle(String caption, String message) {
        Bundle alertBundle = new Bundle();
        alertBundle.putString("title", caption);
        alertBundle.putString("message", message);
        return alertBundle;
    }

    /**
     * Appends an unpadded random number from 0 to 9999 to the prefix, and a null or empty prefix
     * yields just the number. For example, "POS" with a draw of 42 gives "POS42", and a draw of 7
     * gives "POS7".
     */
    public static String getInvoiceNumber(String invoiceNumberPrefix) {
        String invoiceNumber = "";
        invoiceNumber = (invoiceNumberPrefix != null && invoiceNumberPrefix.compareTo("") != 0) ? invoiceNumberPrefix : "";
        invoiceNumber += new Random().nextInt(10000);
        return invoiceNumber;
    }

    /**
     * This always reports PAYMENT_TRANSACTION_SUCCESSFUL.
     */
    protected void sendPaymentDetails(PaymentDetails cardPaymentDetails) {
        sendPaymentDetails(PaymentGateway.PAYMENT_TRANSACTION_SUCCESSFUL, cardPaymentDetails);
    }

    /**
     * The details go into a Bundle under "PaymentDetails" and status becomes the what code, so a
     * caller can report, for example, PAYMENT_VOID_SUCCESSFUL.
     */
    protected void sendPaymentDetails(int status, PaymentDetails cardPaymentDetails) {
        Bundle b = new Bundle();
        b.putSerializable("PaymentDetails", cardPaymentDetails);
        sendMessage(status, b);
    }
}
