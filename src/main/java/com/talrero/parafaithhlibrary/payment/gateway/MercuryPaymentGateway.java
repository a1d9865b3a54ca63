/*
 * Sends a swiped credit sale to a SOAP payment service and reports the outcome through the base
 * class's Handler messages. doTransaction checks the invoice, amount and lane inputs, nests the
 * request fields in maps under TStream, turns them into XML through a JSONObject, and starts a
 * MercuryPaymentTask with the XML and the password. The task makes the network call in the
 * background. Back on the UI thread, it either posts its stored error alert or hands the reply
 * text to handlePaymentResponse. That method parses the RStream XML and posts either payment
 * details or a failure alert. Each call copies the card key and encrypted block into fields, and
 * an approved reply's invoice and reference numbers are kept in fields as well.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.card.CardReader;
import com.talrero.parafaithhlibrary.framework.MercuryServer;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;
import com.talrero.parafaithhlibrary.payment.PaymentDetails;
import com.talrero.parafaithhlibrary.payment.PaymentParams;
import com.talrero.parafaithhlibrary.transaction.Transaction;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.ksoap2.serialization.SoapObject;

public class MercuryPaymentGateway extends PaymentGateway {

    private Context context;
    private String merchantID = "YOUR_MERCHANT_ID";
    private String password = "YOUR_PASSWORD";
    private String encryptedKey = "";
    private String encryptedBlock = "";
    /**
     * These hold values from the last approved reply and stay empty until one arrives.
     */
    private String mInvoiceNumber = "";
    private String mRefNumber="";


    /**
     * statusUpdater is the base class's Handler. If it is null, every alert and result from this
     * gateway is dropped.
     */
    public MercuryPaymentGateway(Context context, Handler statusUpdater) {
        this.context = context;
        this.statusUpdater = statusUpdater;
    }

    /**
     * Parses the amount as a double and prints exactly two decimals with a '.' separator whatever
     * the device locale, so "12.5" gives "12.50" and "3" gives "3.00". Non-numeric text throws
     * NumberFormatException, which doTransaction catches.
     */
    public String getFormattedAmount(String total) {
        DecimalFormat formatter = new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.US));
        return formatter.format(Double.parseDouble(total));
    }

    @Override
    public void doTransaction(PaymentParams params, String typeOfAuth) {

        if (params != null) {
            String machineID = params.getMachineId();
            String invoiceNumber = params.getInvoiceNumber();
            // An empty or non-numeric amount leaves grandTotal empty so the check below skips it.
            String grandTotal;
            try {
                grandTotal = getFormattedAmount(params.getTrxAmount());
            } catch (NumberFormatException e) {
                grandTotal = "";
            }
            // These are read before the input check below, so params must carry card details even
            // for a call that the check will drop.
            encryptedKey = params.getPaymentCardDetails().getKeyID();
            encryptedBlock = params.getPaymentCardDetails().getEncryptedTrack();
            // Invoice number, formatted amount and machine ID must all be non-empty. Otherwise the
            // method returns without an alert or a network call.
            if(invoiceNumber.compareTo("") != 0 && grandTotal.compareTo("") != 0 && machineID.compareTo("") != 0) {
                // This alert is posted before the request is built, so the UI shows it even if the
                // XML conversion then fails.
                sendMessage(PaymentGateway.SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.transactionSaveCaption),context.getResources().getString(R.string.requestingGatewayMsg)));
                Map<String, Object> tStreamWrapper = new HashMap<>();
                Map<String, Object> transactionWrapper = new HashMap<>();
                Map<String, Object> transactionDetails = new HashMap<>();
                Map<String, String> accountDetails = new HashMap<>();
                Map<String, String> amountDetails = new HashMap<>();

                transactionDetails.put("MerchantID", merchantID);
                transactionDetails.put("TranType", "Credit");
                transactionDetails.put("TranCode", "Sale");
                transactionDetails.put("InvoiceNo", invoiceNumber);
                // The invoice number is sent as both InvoiceNo and RefNo.
                transactionDetails.put("RefNo", invoiceNumber);
                transactionDetails.put("Memo", "Acme");

                amountDetails.put("Purchase", grandTotal);

                // Amount and Account are wrapped as JSONObjects so that they become nested
                // elements, for example an Amount element holding a Purchase child with the
                // formatted total.
                transactionDetails.put("Amount", new JSONObject(amountDetails));
                transactionDetails.put("LaneID", machineID);
                transactionDetails.put("Frequency", "OneTime");
                transactionDetails.put("RecordNo", "RecordNumberRequested");

                accountDetails.put("EncryptedFormat", "MagneSafe");
                accountDetails.put("AccountSource", "Swiped");
                accountDetails.put("EncryptedBlock", encryptedBlock);
                accountDetails.put("EncryptedKey", encryptedKey);

                transactionDetails.put("Account", new JSONObject(accountDetails));

                // The nesting TStream, then Transaction, then its fields gives the XML root and
                // hierarchy. Because the maps are HashMaps, the order of sibling elements in the
                // output is not fixed.
                transactionWrapper.put("Transaction", transactionDetails);
                tStreamWrapper.put("TStream", transactionWrapper);

                try {
                    String xmlTransactionString = convertMapToXMLString(tStreamWrapper);
                    MercuryPaymentTask paymentsTask = new MercuryPaymentTask();
                    // The XML must be the first argument and the password the second, to match how
                    // doInBackground indexes paymentDetails.
                    paymentsTask.execute(xmlTransactionString, password);
                } catch (JSONException exception) {
                    sendMessage(PaymentGateway.SHOW_ALERT, getAlertBundle("Transaction Details Convertion", "" + exception.getMessage()));
                }
            }
        }
    }

    @Override
    public void doTransactionForGatewayEnabled(PaymentParams params,
                                               AsyncTask creditCardPaymentTask) {

    }

    @Override
    public void doTimeoutReversal(PaymentParams params) {

    }

    @Override
    public void doVoid(PaymentParams params, String typeOfAuth) {

    }

    @Override
    public LinearLayout loadPaymentForm(HashMap<String, Integer> userInterfacesId, CardReader cardReader, BarcodeReader barcodeReader, Transaction transaction) {
        return null;
    }

    @Override
    public void clearPaymentForm() {

    }

    @Override
    public PaymentCardDetails handleCreditCardRead(String cardDataString) {
        return null;
    }

    @Override
    public boolean isGatewayEnabled() {
        return false;
    }

    @Override
    public boolean isQRCodeEnabled() {
        return false;
    }

    /**
     * Runs the server call off the UI thread. doInBackground returns the reply text, or returns
     * null after leaving an alert Bundle in asyncTaskErrorDescription. onPostExecute then reads
     * that result on the UI thread. doTransaction creates a new task for each request.
     */
    private class MercuryPaymentTask extends AsyncTask<String, Integer, String> {
        Bundle asyncTaskErrorDescription = null;

        protected String doInBackground(String... paymentDetails) {
            String transactionXmlString = paymentDetails[0];
            String mercuryPassword = paymentDetails[1];
            String creditCardTransactionResultString = null;

            ArrayList<NameValuePair> creditTransactionParams = new ArrayList<>();
            creditTransactionParams.add(new BasicNameValuePair("tran", transactionXmlString));
            creditTransactionParams.add(new BasicNameValuePair("pw", mercuryPassword));
            try {
                // The context is cast to Activity for the network check. A non-Activity context
                // throws ClassCastException, which the catch below turns into an alert.
                if (Utilities.isNetworkAvailable((Activity) context)) {
                    // Create the connection instance (uses ksoap2 library)
                    SoapObject creditCardTransactionResponseObject = ServerCallHandler.performServerWSCall(new MercuryServer(context, 10000, true, 1), "CreditTransaction", "http://www.mercurypay.com/CreditTransaction", creditTransactionParams);
                    // The SOAP response object's string form is what handlePaymentResponse later
                    // parses as XML.
                    creditCardTransactionResultString = creditCardTransactionResponseObject.toString();
                } else {
                    asyncTaskErrorDescription = getAlertBundle(context.getResources().getString(R.string.networkUnavailableCaption), context.getResources().getString(R.string.networkUnavailableMsg));
                }
            } catch (Exception e) {
                // Any failure during the call becomes an alert carrying the exception message, and
                // the returned result stays null.
                asyncTaskErrorDescription = getAlertBundle(context.getResources().getString(R.string.exceptionDuringServerCall), "Exception :" + e.getMessage());
            }
            return creditCardTransactionResultString;
        }

        protected void onPostExecute(String creditCardTransactionResultString) {
            // A null result posts the stored alert if one was set, and a non-null result is passed
            // on for parsing.
            if (creditCardTransactionResultString == null) {
                if (asyncTaskErrorDescription != null) {
                    sendMessage(PaymentGateway.SHOW_ALERT, asyncTaskErrorDescription);
                }
            } else {
                handlePaymentResponse(creditCardTransactionResultString);
            }
        }
    }

    private String convertMapToXMLString(Map<String, Object> params) throws JSONException {
        // Builds the JSON directly from the map so values are kept as the strings they are.
        JSONObject json = new JSONObject(params);
        // XML.toString with no tag name writes each top-level key as an element, so the single
        // TStream key becomes the root element.
        String xml = XML.toString(json);
        return xml;
    }

    /**
     * Expects RStream holding a CmdResponse with a CmdStatus, and only the exact, case-sensitive
     * status "Approved" counts as success. On success, TranResponse's InvoiceNo and RefNo go into
     * a PaymentDetails posted as PAYMENT_TRANSACTION_SUCCESSFUL. Any other status posts a "Payment
     * Failed" alert with TextResponse. If TextResponse is missing, that getString throws, and the
     * outer catch posts the exception message instead.
     */
    private void handlePaymentResponse(String paymentResult) {
        try {
            // Opens the response from the server and extracts the relevant information.
            JSONObject RStream = XML.toJSONObject(paymentResult).getJSONObject("RStream");
            JSONObject CmdResponse = RStream.getJSONObject("CmdResponse");
            String gatewayResultStatus = CmdResponse.getString("CmdStatus");

            if (gatewayResultStatus.compareTo("Approved") == 0) {
                try {
                    // Opens the response from the server and extracts the relevant information.
                    JSONObject TranResponse = RStream.getJSONObject("TranResponse");
                    mInvoiceNumber = TranResponse.getString("InvoiceNo");
                    mRefNumber = TranResponse.getString("RefNo");
                    PaymentDetails cardPaymentDetails = new PaymentDetails(mInvoiceNumber, mRefNumber, gatewayResultStatus);
                    sendPaymentDetails(cardPaymentDetails);

                } catch (Exception exception) {
                    // A missing InvoiceNo or RefNo becomes an alert rather than a success message.
                    // mInvoiceNumber may already be updated when RefNo is the missing key.
                    sendMessage(PaymentGateway.SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.TransactionSaveFetchCaption), "" + exception.getMessage()));
                }
            } else {
                sendMessage(PaymentGateway.SHOW_ALERT, getAlertBundle("Payment Failed", "" + CmdResponse.getString("TextResponse")));
            }
        } catch (JSONException e) {
            // a malformed response is reported as a failure alert
            sendMessage(PaymentGateway.SHOW_ALERT, getAlertBundle("Payment Failed", "" + e.getMessage()));
        }
    }

    /**
     * Returns an empty JSONObject for any invoice number, without a server call.
     */
    @Override
    public JSONObject doInquire(String invoiceNo) throws Exception {
        return new JSONObject();
    }

    /**
     * Returns an empty JSONObject without reading the argument.
     */
    @Override
    public JSONObject doCapture(JSONObject paymentIDJsonObject) throws Exception {
        return new JSONObject();
    }
}
