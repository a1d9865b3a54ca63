/*
 * Sends card sales and voids to a CardConnect REST service over HTTPS and reports each outcome
 * back through alerts and PaymentDetails. doTransaction and doVoid post a "requesting" alert and
 * then start a fresh background task through handleRequest or handleVoidRequest. Each task PUTs
 * the JSON from prepareJson with a Basic auth header and parses an HTTP 200 reply into a
 * CardConnectPaymentResponse. onPostExecute branches on respstat: "A" builds PaymentDetails, "C"
 * shows a decline, and "B" on a sale resends the request, counted in the shared retryAttemptCount
 * field. Static helpers format and parse 14-digit timestamps and check the void time window.
 */
package com.talrero.parafaithhlibrary.payment.gateway.cardconnect;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.widget.LinearLayout;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.card.CardReader;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;
import com.talrero.parafaithhlibrary.payment.PaymentDetails;
import com.talrero.parafaithhlibrary.payment.PaymentParams;
import com.talrero.parafaithhlibrary.payment.gateway.EMVTagData;
import com.talrero.parafaithhlibrary.payment.gateway.PaymentGateway;
import com.talrero.parafaithhlibrary.transaction.Transaction;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class CardConnectPaymentGateway extends PaymentGateway {

    /**
     * Both paths are appended to mCardConnectBaseUrl with no separator, so the base URL must end
     * with a slash.
     */
    private final String mCardConnectAuthorization = "cardconnect/rest/auth";
    private final String mCardConnectVoidPayment = "cardconnect/rest/void";

    /**
     * These are set once by the constructor. The user name and password feed generateBasicAuth,
     * and the merchant id goes into every request body.
     */
    private String mCardConnectMerchantId;
    private String mCardConnectUserName;
    private String mCardConnectPassword;
    private String mCardConnectBaseUrl;

    public static final String TAG = CardConnectPaymentGateway.class.getSimpleName();

    //CardConnect Constants
    public static final int VOID_DURATION = 20;
    /**
     * The pattern is a four-digit year followed by month, day, 24-hour hour, minute and second,
     * giving 14 digits with no separators. convertToDate, getLocalDateTime and
     * getTransmissionDateTime all use it.
     */
    public static final String transactionDateFormat= "yyyyMMddHHmmss";
    private Context mContext;
    /**
     * This counter is incremented on each "B" reply to a sale and compared against 3. It is an
     * instance field, so every PerformPaymentTask started from this gateway shares it.
     */
    private int retryAttemptCount = 0;

    /**
     * The context must be an Activity, because both background tasks cast it to Activity for the
     * network check; any other Context makes that cast throw, and the failure is reported as the
     * task's error message.
     */
    public CardConnectPaymentGateway(Context context, Handler statusUpdater
            , String cardConnectMerchantId
            , String cardConnectUserName
            , String cardConnectPassword
            , String cardConnectBaseURL){


        mContext = context;
        this.statusUpdater = statusUpdater;
        mCardConnectMerchantId = cardConnectMerchantId;
        mCardConnectUserName = cardConnectUserName;
        mCardConnectPassword = cardConnectPassword;
        mCardConnectBaseUrl = cardConnectBaseURL;
    }

    @Override
    protected void doTimeoutReversal(PaymentParams cardPaymentParams) {
        //TimeoutReversal Processing will not be done as a part of CardConnect PaymentProcessing
    }

    @Override
    public LinearLayout loadPaymentForm(HashMap<String, Integer> userInterfacesId
            , CardReader cardReader, BarcodeReader barcodeReader, Transaction transaction) {
        return null;
    }

    @Override
    public void clearPaymentForm() {
        //loadPaymentForm functionality is not needed for CardConnect
    }

    @Override
    public PaymentCardDetails handleCreditCardRead(String paymentDeviceOutput) {
        return null;
    }

    /**
     * A null params object is ignored and no alert is shown. Otherwise the alert is posted first,
     * and the gateway's answer arrives later through PerformPaymentTask.onPostExecute.
     */
    @Override
    public void doTransaction(PaymentParams cardPaymentParams, String paymentMode){
            if (cardPaymentParams != null) {
                sendMessage(SHOW_ALERT, getAlertBundle(
                        mContext.getResources()
                                .getString(R.string.transactionSaveCaption)
                        , mContext.getResources()
                                .getString(R.string.requestingGatewayMsg)));
                handleRequest(cardPaymentParams);
            }
    }

    @Override
    public void doVoid(PaymentParams cardPaymentParams, String paymentMode) {

        // A missing params object is thrown here and caught below, so the caller gets a failure
        // alert instead of an exception.
        try {
            //AuthCard Params will have the original transaction details
            if(cardPaymentParams == null) {
                throw new Exception("Payment info not found.");
            }

            sendMessage(SHOW_ALERT,getAlertBundle(
                    mContext.getResources().getString(R.string.transactionVoidCaption)
                    ,mContext.getResources().getString(R.string.requestingGatewayMsg)));
            handleVoidRequest(cardPaymentParams);

        } catch (Exception e) {
            // The reference number falls back to an empty string when params are null, so building
            // this message cannot itself throw.
            sendMessage(SHOW_ALERT,
                    getAlertBundle("Void - Failed"
                            , "Unable to build transaction request. "
                            + e.getMessage() + "\nReference Number:"
                            + (cardPaymentParams != null ? cardPaymentParams.getOriginalRefNumber() : "")));
        }
    }

    @Override
    public boolean isGatewayEnabled() {
        return false;
    }

    @Override
    public boolean isQRCodeEnabled() {
        return false;
    }

    @Override
    public void doTransactionForGatewayEnabled(PaymentParams paymentParams, AsyncTask creditCardPaymentTask) throws Exception {
        // Not used for CardConnect
    }


    @Override
    public JSONObject doInquire(String captureData) throws Exception {
        return new JSONObject();
         // Not used for CardConnect
    }

    @Override
    public JSONObject doCapture(JSONObject authorisedResponse) throws Exception {
        return new JSONObject();
    // Not used for CardConnect
    }

    /**
     * A new task is created on every call, because an AsyncTask instance can execute only once;
     * the retry path in onPostExecute depends on this. From API 11 on, executeOnExecutor with
     * THREAD_POOL_EXECUTOR lets the request run in parallel instead of on the default serial
     * executor.
     */
    private void handleRequest(PaymentParams cardPaymentParams) {
        PerformPaymentTask task = new PerformPaymentTask();
        if (Build.VERSION.SDK_INT < 11) {
            task.execute(cardPaymentParams);
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardPaymentParams);
        }
    }

    private void handleVoidRequest(PaymentParams cardPaymentParams) {
        PerformVoidOperation task = new PerformVoidOperation();
        if (Build.VERSION.SDK_INT < 11) {
            task.execute(cardPaymentParams);
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardPaymentParams);
        }
    }

    /**
     * Returns true while the minute difference reported by getTimeDiffInMinutes, cast to int, is
     * below VOID_DURATION (20). A difference of 19 allows the void; a difference of 20 does not.
     */
    public static boolean canPaymentBeVoided(Date authTrxDateTime) {

        return (int) Utilities.getTimeDiffInMinutes(authTrxDateTime, new Date()) < VOID_DURATION;
    }

    /**
     * Builds the Basic header value from "user:password". For example, user "u" and password "p"
     * encode to "dTpw", giving "Basic dTpw".
     */
    private String generateBasicAuth() {
        String userPassword = this.mCardConnectUserName + ":" + this.mCardConnectPassword;
        // Base64.NO_WRAP keeps the output on one line with no trailing newline, so the
        // Authorization header value stays clean.
        String encoding = Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP);
        userPassword = "Basic " + encoding;
        return userPassword;
    }

    /**
     * doInBackground runs on a worker thread and stores the parsed reply and params in fields.
     * onPostExecute then reads those fields on the UI thread. The String passed between them is
     * "OK" on success, or otherwise the text of the error.
     */
    private class PerformPaymentTask extends AsyncTask<Object, String, String> {
        public static final String STATUS_OK = "OK";
        public static final String STATUS_TIMEOUT = "timeout";
        private CardConnectPaymentResponse cardConnectPaymentResponse;
        private PaymentParams cardPaymentParams;

        protected String doInBackground(Object... arg) {
            // "OK" is the success sentinel. Any other returned string is treated as an error
            // message in onPostExecute.
            String paymentStatusMessage = STATUS_OK;

            try {
                // The first argument must be a PaymentParams; it is kept so that onPostExecute can
                // build details or retry with the same request.
                this.cardPaymentParams = (PaymentParams) arg[0];
                URL url = new URL(mCardConnectBaseUrl + mCardConnectAuthorization);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", generateBasicAuth());
                urlConnection.setRequestMethod("PUT");
                // The request is a PUT with a JSON body; the Content-Type and Authorization
                // headers must be set before connect().
                urlConnection.connect();
                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write(prepareJson(cardPaymentParams, false).toString());
                wr.close();
                // When no network is reported, the response is never read, and the resource's text
                // becomes the status message shown in the failure alert.
                if (!Utilities.isNetworkAvailable((Activity) mContext)) {
                    throw new Exception(
                            mContext.getResources().getString(R.string.networkUnavailableMsg));
                }
                int retStatus = urlConnection.getResponseCode();
                String statusMsg = urlConnection.getResponseMessage();

                // Only HTTP 200 is parsed. Any other code leaves cardConnectPaymentResponse unset
                // and returns the reason phrase; for example, a 401 reply surfaces as
                // "Unauthorized".
                if (retStatus == HttpsURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader inputStreamReader = new InputStreamReader(in);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    StringBuilder responseStrBuilder = new StringBuilder();
                    String inputStr;
                    // Lines are joined without newlines. This is harmless for the JSON parser,
                    // which ignores whitespace between tokens.
                    while ((inputStr = bufferedReader.readLine()) != null)
                        responseStrBuilder.append(inputStr);
                    JSONObject jb = new JSONObject(responseStrBuilder.toString());
                    this.cardConnectPaymentResponse = new CardConnectPaymentResponse(jb);
                } else {
                    paymentStatusMessage = statusMsg;
                }
            } catch (Exception e) {
                // Prefixing with "" turns a null exception message into the string "null", so
                // onPostExecute's compareTo still has a non-null value to work on.
                paymentStatusMessage = "" + e.getMessage();
            }

            return paymentStatusMessage;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // Every non-"OK" result is rethrown and caught below. HTTP, network and parsing
                // failures therefore all end in the same "Payment Transaction - Failed" alert.
                if (result.compareTo(STATUS_OK) != 0) {
                    throw new Exception(result + "");
                } else {
                    // Only "C", "B" and "A" are handled. Any other respstat, including "" when the
                    // key is missing, produces no message at all.
                    if (cardConnectPaymentResponse.getRespstat().compareTo("C") == 0) {
                        String resultMessage = cardConnectPaymentResponse.getResptext();
                        sendMessage(SHOW_ALERT, getAlertBundle(
                                mContext.getResources()
                                        .getString(R.string.transactionDeclinedByGatewayCaption)
                                , resultMessage));
                    } else if (cardConnectPaymentResponse.getRespstat().compareTo("B") == 0) {
                        // The retry alert is shown for each "B" reply. With a count of 1 or 2, a
                        // new task resends the same params; on the third "B", only the
                        // retry-failed alert with the invoice number is shown.
                        retryAttemptCount += 1;
                        sendMessage(SHOW_ALERT, getAlertBundle(mContext.getResources().getString(R.string.idTechPaymentRetryMessage)
                                , cardConnectPaymentResponse.getResptext()));

                        if (retryAttemptCount < 3) {
                            handleRequest(cardPaymentParams);
                        } else if (retryAttemptCount >= 3) {
                            sendMessage(SHOW_ALERT, getAlertBundle(mContext.getResources().getString(R.string.idTechPaymentRetryFailed)
                                    , cardPaymentParams.getInvoiceNumber()));

                        }
                    } else if (cardConnectPaymentResponse.getRespstat().compareTo("A") == 0) {
                        // On approval, the reply and the original params are merged into
                        // PaymentDetails. The code sent is 6 when the params are flagged as a void
                        // and 5 otherwise.
                        String trxStatus = "Approved";
                        PaymentDetails paymentDetails = getPaymentDetails(trxStatus,cardConnectPaymentResponse, cardPaymentParams);
                        sendPaymentDetails(cardPaymentParams.isVoid() ? 6 : 5,paymentDetails);
                    }
                }
            } catch (Exception e) {
                sendMessage(SHOW_ALERT,
                        getAlertBundle("Payment Transaction - Failed", e.getMessage()));
            }
        }
    }

    /**
     * Follows the same flow as PerformPaymentTask, but posts to the void path with a void body. A
     * "B" reply does nothing here, and an "A" reply is reported only when authcode equals
     * "REVERS".
     */
    private class PerformVoidOperation extends AsyncTask<Object, String, String> {
        public static final String STATUS_OK = "OK";
        public static final String STATUS_TIMEOUT = "timeout";
        private CardConnectPaymentResponse cardConnectPaymentResponse;
        private PaymentParams cardPaymentParams;

        protected String doInBackground(Object... arg) {
            String paymentStatusMessage = STATUS_OK;
            try {
                this.cardPaymentParams = (PaymentParams) arg[0];
                URL url = new URL(mCardConnectBaseUrl + mCardConnectVoidPayment);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", generateBasicAuth());
                urlConnection.setRequestMethod("PUT");
                urlConnection.connect();
                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write(prepareJson(cardPaymentParams, true).toString());
                wr.close();
                if (!Utilities.isNetworkAvailable((Activity) mContext)) {
                    throw new Exception(
                            mContext.getResources().getString(R.string.networkUnavailableMsg));
                }
                int retStatus = urlConnection.getResponseCode();
                String statusMsg = urlConnection.getResponseMessage();
                if (retStatus == HttpsURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader inputStreamReader = new InputStreamReader(in);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    StringBuilder responseStrBuilder = new StringBuilder();

                    String inputStr;
                    while ((inputStr = bufferedReader.readLine()) != null)
                        responseStrBuilder.append(inputStr);
                    JSONObject jb = new JSONObject(responseStrBuilder.toString());
                    this.cardConnectPaymentResponse = new CardConnectPaymentResponse(jb);
                } else {
                    paymentStatusMessage = statusMsg;
                }
            } catch (Exception e) {
                paymentStatusMessage = "" + e.getMessage();
            }

            return paymentStatusMessage;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                if (result.compareTo(STATUS_OK) != 0) {
                    throw new Exception(result + "");
                } else {
                    if (cardConnectPaymentResponse.getRespstat().compareTo("C") == 0) {
                        String resultMessage = cardConnectPaymentResponse.getResptext();
                        sendMessage(SHOW_ALERT, getAlertBundle(
                                mContext.getResources()
                                        .getString(R.string.transactionDeclinedByGatewayCaption)
                                , resultMessage));
                    } else if (cardConnectPaymentResponse.getRespstat().compareTo("B") == 0) {
                        // No action for a retry response on void
                    } else if (cardConnectPaymentResponse.getRespstat().compareTo("A") == 0) {
                        // An "A" reply carrying any other authcode produces no message.
                        if (cardConnectPaymentResponse.getAuthcode().compareTo("REVERS") == 0) {
                            String trxStatus = "Approved";
                            PaymentDetails paymentDetails = getPaymentDetails(trxStatus,cardConnectPaymentResponse, cardPaymentParams);
                            sendPaymentDetails(cardPaymentParams.isVoid() ? 6 : 5,paymentDetails);
                        }
                    }
                }
            } catch (Exception e) {
                sendMessage(SHOW_ALERT,
                        getAlertBundle("Payment Transaction - Failed", e.getMessage()));
            }
        }
    }

    /**
     * Parses in the device's default time zone and throws ParseException when the text does not
     * match the pattern. A new formatter is made per call, so no SimpleDateFormat instance, which
     * is not thread-safe, is shared.
     */
    public static Date convertToDate(String localDateTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(transactionDateFormat);
        Date dt = null;
        dt = (Date) sdf.parse(localDateTime);
        return dt;
    }

    /**
     * The void body references the earlier transaction by retref and its original auth amount. The
     * sale body sends the card token as "account" plus billing fields and fixed flags. Sale params
     * must carry non-null PaymentCardDetails. In org.json, put with a null value removes the key,
     * so "track" never appears in the body.
     */
    private JSONObject prepareJson(PaymentParams cardPaymentParams, boolean isVoid) throws Exception {
        JSONObject jb = new JSONObject();
        if (isVoid) {
            jb.put("merchid", mCardConnectMerchantId);
            jb.put("retref", cardPaymentParams.getOriginalRefNumber());
            jb.put("amount", cardPaymentParams.getOriginalAuthAmount());
            jb.put("receipt", "json");
        } else {
            jb.put("merchid", mCardConnectMerchantId);
            jb.put("account", cardPaymentParams.getPaymentCardDetails().getToken());
            jb.put("expiry", cardPaymentParams.getPaymentCardDetails().getCreditCardExpDate());
            jb.put("amount", cardPaymentParams.getTrxAmount());
            jb.put("name", cardPaymentParams.getPaymentCardDetails().getCreditCardHolderName());
            jb.put("address", cardPaymentParams.getPaymentCardDetails().getAddress());
            jb.put("city", cardPaymentParams.getPaymentCardDetails().getCity());
            jb.put("region", cardPaymentParams.getPaymentCardDetails().getRegion());
            jb.put("country", cardPaymentParams.getPaymentCardDetails().getCountry());
            jb.put("postal", cardPaymentParams.getPaymentCardDetails().getPostal());
            jb.put("profile", "Y");
            jb.put("ecomind", "E");
            jb.put("receipt", "json");
            jb.put("track", null);
            jb.put("capture", "Y");
            jb.put("bin", "Y");
        }
        return jb;
    }

    /**
     * nextInt(999999999) yields 0 to 999,999,998. The result is not zero-padded, so its length
     * varies (for example 42 gives "42"), and repeats are possible.
     */
    public static String getInvoiceNumber() {
        Random random = new Random();
        int value = random.nextInt(999999999);
        return String.valueOf(value);
    }

    /**
     * Formats in the device's default time zone, producing the same 14-digit form that
     * convertToDate reads.
     */
    public static String getLocalDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(transactionDateFormat);
        String dateString = sdf.format(date);
        return dateString;
    }

    /**
     * Parses the text as local time, then switches the same formatter to UTC before formatting. In
     * a zone five hours behind UTC, a local time of 10:00:00 comes out as 15:00:00. Text that
     * fails to parse is returned unchanged.
     */
    public static String getTransmissionDateTime(String localDateTime) {
        String dt = "";
        try {
            SimpleDateFormat format1 = new SimpleDateFormat(transactionDateFormat);
            Date result = format1.parse(localDateTime);
            format1.setTimeZone(TimeZone.getTimeZone("UTC"));
            dt = format1.format(result);
        } catch (ParseException e) {
            dt = localDateTime;
        }
        return dt;
    }

    /**
     * Reference number, auth code, token and amount come from the gateway reply; invoice, amounts,
     * dates and expiry come from the request. For a void, the card type is taken from the original
     * auth params; for a sale, it is the reply's binInfo product. Entry mode is "0" for manual
     * entry and "1" otherwise. EMV data and the four trailing strings are left empty.
     */
    private PaymentDetails getPaymentDetails(String trxStatus, CardConnectPaymentResponse cardConnectPaymentResponse
            , PaymentParams cardPaymentParams){


        String referenceNumber = cardConnectPaymentResponse.getRetref();
        String invoiceNumber = cardPaymentParams.getInvoiceNumber();
        String trxAmount = cardPaymentParams.getTrxAmount();
        String paymentType = cardPaymentParams.getPaymentCardDetails().getPaymentType();
        String cardType = cardPaymentParams.isVoid() ?
                cardPaymentParams.getAuthCardType() :
                cardConnectPaymentResponse.getBinInfo().getProduct();
        String authAmount = getAuthAmount(cardConnectPaymentResponse,cardPaymentParams);
        String localDateTime = cardPaymentParams.getLocalDateTime();
        String transmissionDateTime = cardPaymentParams.getTransmissionDateTime();
        String authCode = cardConnectPaymentResponse.getAuthcode();
        String merchantToken = cardConnectPaymentResponse.getToken();
        String expDate = cardPaymentParams.getPaymentCardDetails().getCreditCardExpDate();
        String entryMode = "1";
        if (cardPaymentParams.getPaymentCardDetails().isManualEntry())
            entryMode = "0";
        EMVTagData emvTagData = new EMVTagData();
        PaymentDetails mPaymentDetails = new PaymentDetails(referenceNumber
                ,invoiceNumber
                ,paymentType
                ,cardType
                ,trxAmount
                ,localDateTime
                ,transmissionDateTime
                ,authCode
                ,merchantToken
                ,trxStatus
                ,authAmount
                ,entryMode
                ,expDate
                ,emvTagData
                ,""
                ,""
                ,""
                ,"");

        return mPaymentDetails;

    }

    /**
     * Returns the original auth amount only when the reply amount is exactly "0.00" and the params
     * are a void. For example, a void reply of "0.00" against an original "12.50" yields "12.50".
     * The check is a string comparison, so "0" or "0.0" would not match.
     */
    public String getAuthAmount(CardConnectPaymentResponse cardConnectPaymentResponse
            , PaymentParams cardPaymentParams){
        return cardConnectPaymentResponse.getAmount().compareTo("0.00") == 0 && cardPaymentParams.isVoid() ?
                cardPaymentParams.getOriginalAuthAmount() : cardConnectPaymentResponse.getAmount();
    }
}
