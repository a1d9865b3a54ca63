/*
 * Alipay payment gateway in which most gateway operations do nothing or return empty JSON. The
 * real work is building the payment form and handing a prepared transaction to a background task
 * supplied by the caller. loadPaymentForm creates the Alipay dialog UI and keeps it so that
 * clearPaymentForm can dismiss it later. doTransactionForGatewayEnabled records one payment on the
 * transaction and starts the task, and the two flag methods read straight from the payment mode.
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

public class AlipayPaymentGateway extends PaymentGateway {

    public Context context;
    public Activity activity;
    public int timeout;
    public static final int RESULT_CODE = 5;
    CreditCardPaymentGatewayUI creditCardPaymentGatewayUI;
    public Handler handler;
    PaymentModeDTO paymentModeDTO;
    private Transaction transaction;


    public AlipayPaymentGateway(Context context, Activity activity, PaymentModeDTO paymentModeDTO) {
        this.context = context;
        this.activity = activity;
        this.paymentModeDTO = paymentModeDTO;
    }

    /**
     * Does nothing for Alipay; starting a transaction goes through doTransactionForGatewayEnabled
     * instead.
     */
    @Override
    public void doTransaction(PaymentParams params, String typeOfAuth) {

    }

    @Override
    public JSONObject doInquire(String referenceNumber) throws Exception {
        // Always a fresh empty object; the reference number is not used.
        return new JSONObject();
    }

    @Override
    public JSONObject doCapture(JSONObject captureParams) throws Exception {
        return new JSONObject();
    }

    @Override
    public void doTransactionForGatewayEnabled(PaymentParams params, AsyncTask creditCardPaymentTask) throws Exception {

        // A null params object makes the call do nothing. Otherwise params and its card details
        // must both be non-null.
        if (params != null) {
            // The transaction obtained from the base gateway is given a one-item payment list
            // built from params.
            transaction = getTransaction();
            ArrayList<TrxPayment> trxPayment = new ArrayList<TrxPayment>();
            trxPayment.add(new TrxPayment(params.getPaymentMode(), params.getPaymentCardDetails().getCreditCardNumber(), params.getTrxAmount(), params.getTransactionid(), params.getRequestDate(), params.getMachineId()));
            transaction.setTrxPayments(trxPayment);
            // The request time is the device's current local time in yyyy-MM-dd'T'HH:mm:ss form
            // with no zone, and the card number is passed again as the last argument.
            TransactionParams transactionParams = new TransactionParams(params.getMachineId(), params.getLoginId(),
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()),
                    params.getRegisteredCustomerId(),
                    params.getPaymentCardDetails().getCreditCardNumber());
            // An AsyncTask instance can be executed only once, so each call needs a fresh task.
            creditCardPaymentTask.execute(transactionParams);
        }

    }

    @Override
    protected void doTimeoutReversal(PaymentParams params) {

    }

    @Override
    public void doVoid(PaymentParams params, String typeOfAuth) {

    }


    @Override
    public LinearLayout loadPaymentForm(HashMap<String, Integer> userInterfacesId, CardReader cardReader, BarcodeReader barcodeReader, Transaction transaction) {

        // The UI shows its dialog while the form is being built. Keeping it in this field is what
        // lets clearPaymentForm reach it, so loadPaymentForm must run first.
        creditCardPaymentGatewayUI = new AlipayPaymentUI(context, activity, userInterfacesId, this.paymentModeDTO, cardReader, barcodeReader, transaction);
        return creditCardPaymentGatewayUI.createCreditCardGatewayForm();
    }

    @Override
    public void clearPaymentForm() {
        creditCardPaymentGatewayUI.dismissDialog();
    }

    @Override
    public PaymentCardDetails handleCreditCardRead(String cardData) {
        // The raw card data goes into the first field, and the other four are empty strings.
        return new PaymentCardDetails(cardData, "", "", "", "");
    }

    @Override
    public boolean isGatewayEnabled() {
        return this.paymentModeDTO.isGatewayConfigured();
    }

    @Override
    public boolean isQRCodeEnabled() {
        return this.paymentModeDTO.isCreditCardEnabledWithQrCodeOption();
    }

}
