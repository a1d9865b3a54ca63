/*
 * Presents a payment form and hands a gateway-enabled card payment to a caller-supplied AsyncTask
 * rather than sending anything itself. loadPaymentForm creates a WeChatPaymentUI from the stored
 * context, activity and PaymentModeDTO and keeps it, so that clearPaymentForm can later dismiss
 * its dialog. doTransactionForGatewayEnabled wraps the payment into a TrxPayment on the
 * transaction from getTransaction and passes a TransactionParams to the task. Gateway and QR
 * availability are read from the PaymentModeDTO. The direct transaction, reversal and void methods
 * do nothing, and inquiry and capture return empty JSON.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.card.CardReader;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;
import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;
import com.talrero.parafaithhlibrary.payment.PaymentParams;
import com.talrero.parafaithhlibrary.payment.TrxPayment;
import com.talrero.parafaithhlibrary.transaction.Transaction;
import com.talrero.parafaithhlibrary.transaction.TransactionParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Handler;

import org.json.JSONObject;

public class WeChatPaymentGateway extends PaymentGateway{
    public Context context;
    public Activity activity;
    PaymentModeDTO paymentModeDTO;
    public int timeout;
    /**
     * Typed as the java.util.logging.Handler from the imports, not the Android handler; nothing in
     * this class assigns it.
     */
    public Handler handler;
    public static final int RESULT_CODE = 5;
    CreditCardPaymentGatewayUI creditCardPaymentGatewayUI;
    private Transaction transaction;

    public WeChatPaymentGateway(Context context, Activity activity, PaymentModeDTO paymentModeDTO) {
        this.context = context;
        this.activity = activity;
        this.paymentModeDTO = paymentModeDTO;

    }

    @Override
    public void doTransaction(PaymentParams cardPaymentParams, String invoiceNumber) {

    }

    @Override
    public JSONObject doInquire(String invoiceNumber) throws Exception {
        return new JSONObject();
    }

    @Override
    public JSONObject doCapture(JSONObject inquiryResultObject) throws Exception {
        return new JSONObject();
    }

    @Override
    protected void doTimeoutReversal(PaymentParams cardPaymentParams) {

    }

    @Override
    public void doVoid(PaymentParams cardPaymentParams, String invoiceNumber) {

    }

    @Override
    public LinearLayout loadPaymentForm(HashMap<String, Integer> userInterfacesId, CardReader cardReader, BarcodeReader barcodeReader, Transaction transaction) {
        // Must run before clearPaymentForm, which dereferences this field.
        creditCardPaymentGatewayUI = new WeChatPaymentUI(context, activity, userInterfacesId,
                paymentModeDTO, cardReader, barcodeReader, transaction);
        return creditCardPaymentGatewayUI.createCreditCardGatewayForm();
    }

    @Override
    public boolean isGatewayEnabled() {
        return paymentModeDTO.isGatewayConfigured();
    }

    @Override
    public boolean isQRCodeEnabled() {
        return paymentModeDTO.isCreditCardEnabledWithQrCodeOption();
    }

    @Override
    public void doTransactionForGatewayEnabled(PaymentParams paymentParams, AsyncTask creditCardPaymentTask) {
        // Null params do nothing. The card details must be non-null, because both the payment and
        // the params read the card number from them.
        if(paymentParams != null) {
            // The returned transaction's payment list is replaced by a new one-element list, not
            // appended to.
            transaction = getTransaction();
            ArrayList<TrxPayment> trxPayments= new ArrayList<>();
            trxPayments.add(new TrxPayment(paymentParams.getPaymentMode(), paymentParams.getPaymentCardDetails().getCreditCardNumber(),paymentParams.getTrxAmount(), paymentParams.getTransactionid(), paymentParams.getRequestDate(), paymentParams.getMachineId()));
            transaction.setTrxPayments(trxPayments);

            // The request time is formatted as yyyy-MM-dd'T'HH:mm:ss in the device's default time
            // zone, with no offset.
            TransactionParams transactionParams = new TransactionParams(paymentParams.getMachineId(), paymentParams.getLoginId(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()) , paymentParams.getRegisteredCustomerId(), paymentParams.getPaymentCardDetails().getCreditCardNumber());
            // An AsyncTask can be executed only once, so each call needs a fresh task.
            creditCardPaymentTask.execute(transactionParams);
        }
    }

    @Override
    public void clearPaymentForm() {
        creditCardPaymentGatewayUI.dismissDialog();
    }

    @Override
    public PaymentCardDetails handleCreditCardRead(String deviceOutput) {
        // The raw device output becomes the first field, and the other four are empty strings.
        return new PaymentCardDetails(deviceOutput, "", "", "", "");
    }
}
