/*
 * Sends sales, authorizations, voids, refunds, inquiries and captures to a card gateway's REST API
 * over HTTPS, posting outcomes through the inherited sendMessage and sendPaymentDetails.
 * doTransaction stores the auth type in typeOfAuth and starts PerformPaymentTask, which PUTs a
 * body from prepareJSON and, on the main thread, turns the response status into an alert, a retry
 * or a PaymentDetails object. doVoid starts PerformInquireTask, which reads the original
 * transaction's state and then launches PerformRefundOperation or PerformVoidOperation. typeOfAuth
 * and retryAttemptCount are instance state shared by these tasks, so typeOfAuth has to be set by
 * doTransaction or doVoid before prepareJSON or getPaymentDetails run. doInquire and doCapture
 * block the calling thread and return the parsed JSON response.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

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
import com.talrero.parafaithhlibrary.transaction.Transaction;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner tasks are non-static, so they read this gateway's credentials, base URL, typeOfAuth
 * and retryAttemptCount directly, and every task created by one gateway shares those values.
 */
public class IngenicoISMP4PaymentGateway extends PaymentGateway {

    /**
     * Each endpoint path is appended to cardConnectBaseURL by plain string concatenation, so the
     * base URL must end with a slash for the joined URL to be well formed.
     */
    private final String mCardConnectAuthorization = "cardconnect/rest/auth";
    private final String ISMP4VoidEndPoint = "cardconnect/rest/void";
    private final String ISMP4RefundEndPoint = "cardconnect/rest/refund";
    /**
     * Ends with a slash because the reference number, a slash and the merchant id are appended
     * after it when the inquire URL is built.
     */
    private final String inquireEndPoint = "cardconnect/rest/inquire/";
    private final String captureEndPoint = "cardconnect/rest/capture";
    /**
     * Fourteen digits with no separators, year through second on a 24-hour clock;
     * getLocalDateTime, getTransmissionDateTime and convertToDate all rely on this one pattern.
     */
    public static final String transactionDateFormat = "yyyyMMddHHmmss";
    Context context;
    String ingenicoISMP4MerchantId;
    String ingenicoISMP4Username;
    String ingenicoISMP4Password;
    String cardConnectBaseURL;
    String currencyCode;
    /**
     * Measured in minutes; canPaymentBeVoided compares the elapsed time since the transaction
     * against it.
     */
    public static final int VOID_DURATION = 20;
    /**
     * Incremented by every task when the gateway answers with respstat "B", and reset to zero only
     * in doVoid; doTransaction leaves it as it is, so the count carries over between sales sent
     * through the same gateway instance.
     */
    protected int retryAttemptCount = 0;
    private String typeOfAuth;

    /**
     * Only stores its arguments; the context is later cast to Activity for the network check, so
     * passing any other kind of Context makes each request fail with a ClassCastException message.
     */
    public IngenicoISMP4PaymentGateway(Context context, Handler statusUpdater, String ingenicoISMP4MerchantId, String ingenicoISMP4Username, String ingenicoISMP4Password,String cardConnectBaseURL,String currecncyCode) {
        this.context = context;
        this.statusUpdater = statusUpdater;
        this.ingenicoISMP4MerchantId = ingenicoISMP4MerchantId;
        this.ingenicoISMP4Username = ingenicoISMP4Username;
        this.ingenicoISMP4Password = ingenicoISMP4Password;
        this.cardConnectBaseURL = cardConnectBaseURL;
        this.currencyCode = currecncyCode;
    }

    /**
     * nextInt's bound is exclusive, so the value runs from 0 to 999999998 and is printed without
     * leading zeros, for example "4821" or "999999998"; nothing here prevents two calls from
     * returning the same number.
     */
    public static String getInvoiceNumber() {
        String invoiceNumber = String.valueOf(new Random().nextInt(999999999));
        return invoiceNumber;
    }

    /**
     * Builds the HTTP Basic header from "username:password". For example, user "u" and password
     * "p" encode "u:p". Base64.NO_WRAP keeps the encoded text on one line with no trailing
     * newline, so the header value holds no line breaks.
     */
    private String generateBasicAuth() {

        final String NAME = ":";
        String apiKey = Base64.encodeToString((ingenicoISMP4Username + NAME + ingenicoISMP4Password).getBytes(), Base64.NO_WRAP);
        final String BASIC = "Basic ";
        apiKey = BASIC + apiKey;
        return apiKey;
    }

    /**
     * Formats in the device's default time zone; a new SimpleDateFormat is built on each call, so
     * no instance of that non-thread-safe class is shared between threads.
     */
    public static String getLocalDateTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(transactionDateFormat);
        String localDate = "";

        localDate = dateFormat.format(date);

        return localDate;
    }

    /**
     * The elapsed minutes are cast to int before the comparison, so an elapsed value of 19 allows
     * a void and 20 does not.
     */
    public static boolean canPaymentBeVoided(Date transactionDate) {

        return (int) Utilities.getTimeDiffInMinutes(transactionDate, new Date()) < VOID_DURATION;

    }

    /**
     * Merges the gateway response with the request parameters into a PaymentDetails object. For
     * void parameters the transaction type is forced to "VOID", the card type comes from the
     * parameters and the EMV data is left empty; otherwise they come from typeOfAuth and the
     * response. A non-void call with a null typeOfAuth throws NullPointerException from the string
     * switch, and an unmatched value leaves the transaction type as "".
     */
    private PaymentDetails getPaymentDetails(String transactionStatus, IngenicoISMP4ResponseDTO ingenicoISMP4ResponseDTO, PaymentParams cardPaymentParams) {

        String referenceNumber = ingenicoISMP4ResponseDTO.getRetref();
        String invoiceNumber = cardPaymentParams.getInvoiceNumber();
        String paymentType = cardPaymentParams.getPaymentCardDetails().getPaymentType();
        String transactionType = "";
        // The void check runs before the switch, so a void never reads typeOfAuth and whatever
        // typeOfAuth holds does not matter for it.
        if (cardPaymentParams.isVoid())
            transactionType = "VOID";
        else
            switch (typeOfAuth) {
                case "PerformSale":
                    transactionType = "SALE";
                    break;
                case "PreAuthorization":
                    transactionType = "TATokenRequest";
                    break;
                case "Authorization":
                    transactionType = "Authorization";
                    break;
            }

        String cardType = "";
        // prepareJSON asks for BIN data ("bin":"Y") only on non-void requests, so on a void the
        // card type is taken from the stored authorization instead of from the response's BIN
        // info.
        if (cardPaymentParams.isVoid()) {
            cardType = cardPaymentParams.getAuthCardType();
        } else {
            cardType = ingenicoISMP4ResponseDTO.getBinInfo().getProduct();
        }
        String trxAmount = String.valueOf(cardPaymentParams.getPaymentCardDetails().getAmount());
        // Both request shapes in prepareJSON send "receipt":"Y", which is what lets the receipt
        // date and time be read here for sales and voids alike.
        String localDateTime = ingenicoISMP4ResponseDTO.getReceiptInfo().getDateTime();
        String transmissionDateTime = cardPaymentParams.getTransmissionDateTime();
        String authAmount = getAuthAmount(ingenicoISMP4ResponseDTO, cardPaymentParams);
        String authID = ingenicoISMP4ResponseDTO.getAuthCode();
        String token = ingenicoISMP4ResponseDTO.getToken();
        String expDate = cardPaymentParams.getPaymentCardDetails().getCreditCardExpDate();
        // "1" = card read by device, "0" = manual key entry
        String cardSource = "1";
        if (cardPaymentParams.getPaymentCardDetails().isManualEntry()) {
            cardSource = "0";
        }
        EMVTagData data = cardPaymentParams.isVoid() ? new EMVTagData() : ingenicoISMP4ResponseDTO.getEmvTagData();
        String tipAmount  = String.valueOf(cardPaymentParams.getPaymentCardDetails().getTip());
        PaymentDetails paymentDetails = new PaymentDetails(referenceNumber, invoiceNumber, paymentType, cardType, trxAmount
                , localDateTime, transmissionDateTime, authID, token, transactionStatus, authAmount, cardSource, expDate, data
                , transactionType, ingenicoISMP4ResponseDTO.getEntrymode(), cardPaymentParams.getPaymentCardDetails().getCreditCardHolderName(), tipAmount);

        return paymentDetails;
    }

    /**
     * The comparison is on text, so only an amount written exactly as "0.00" matches; "0" or "0.0"
     * does not. For example, a void whose response amount is "0.00" with an original auth amount
     * of "25.00" reports "25.00", while a sale answered with "0.00" keeps "0.00". A null response
     * amount throws NullPointerException.
     */
    public String getAuthAmount(IngenicoISMP4ResponseDTO ingenicoISMP4ResponseDTO, PaymentParams cardPaymentParams) {
        return ingenicoISMP4ResponseDTO.getAmount().compareTo("0.00") == 0 && cardPaymentParams.isVoid() ? cardPaymentParams.getOriginalAuthAmount() : ingenicoISMP4ResponseDTO.getAmount();
    }

    /**
     * Parses the text as local time, then switches the same formatter to UTC before formatting, so
     * the wall-clock value is converted. For example, 14:00:00 local at UTC+02:00 becomes
     * 12:00:00, and the date part rolls back when the shift crosses midnight. Text that does not
     * match the pattern is returned unchanged.
     */
    public static String getTransmissionDateTime(String localDateTime) {
        String transmissionDateTime = localDateTime;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(transactionDateFormat);
            Date localeDate = dateFormat.parse(localDateTime);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            transmissionDateTime = dateFormat.format(localeDate);
        } catch (ParseException po) {
        }
        return transmissionDateTime;
    }

    /**
     * Builds the request body. The void shape points at the original transaction by retref with
     * the original auth amount; the other shape sends the card token as the account, the invoice
     * number as orderid, the expiry, the holder name and the current amount. The same void shape
     * is also used for refunds and captures by the tasks below.
     */
    private JSONObject prepareJSON(PaymentParams paymentParams, boolean isVoid) throws Exception {
        JSONObject jsonObject = new JSONObject();
        if (isVoid) {
            jsonObject.put("merchid", ingenicoISMP4MerchantId);
            jsonObject.put("retref", paymentParams.getOriginalRefNumber());
            jsonObject.put("currency", currencyCode);
            jsonObject.put("amount", paymentParams.getOriginalAuthAmount());
            jsonObject.put("receipt", "Y");
        } else {
            jsonObject.put("merchid", ingenicoISMP4MerchantId);
            jsonObject.put("account", paymentParams.getPaymentCardDetails().getToken());
            jsonObject.put("orderid", paymentParams.getInvoiceNumber());
            jsonObject.put("expiry", paymentParams.getPaymentCardDetails().getCreditCardExpDate());
            jsonObject.put("currency", currencyCode);
            jsonObject.put("amount", paymentParams.getTrxAmount());
            jsonObject.put("name", paymentParams.getPaymentCardDetails().getCreditCardHolderName());
            jsonObject.put("receipt", "Y");
            jsonObject.put("bin", "Y");
            // Only "PerformSale", compared without case, asks for capture in the same call;
            // "PreAuthorization" and "Authorization" leave the funds for a separate capture
            // request such as the one doCapture sends. A null typeOfAuth throws
            // NullPointerException here.
            if (typeOfAuth.equalsIgnoreCase("PerformSale"))
                jsonObject.put("capture", "Y");
        }
        return jsonObject;
    }

    /**
     * The capture amount is the inquired amount plus the tip. For example, "10.00" plus "2.50" is
     * sent as "12.50", because the decimal sum keeps the scale of its inputs. The tip is also sent on its
     * own as tip_adjust. A missing key or non-numeric text throws before any request is built.
     */
    private JSONObject prepareJSONForCapture(JSONObject inqureJsonResponse) throws Exception {


        BigDecimal amount = new BigDecimal(inqureJsonResponse.getString("amount").trim());
        BigDecimal totalAmount = amount.add(new BigDecimal(inqureJsonResponse.getString("tipAmount").trim()));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchid", ingenicoISMP4MerchantId);
        jsonObject.put("retref", inqureJsonResponse.getString("retref"));
        // The inquire response's orderId, which prepareJSON filled from the invoice number, is
        // sent back as invoiceid.
        jsonObject.put("invoiceid", inqureJsonResponse.getString("orderId"));
        jsonObject.put("authcode", inqureJsonResponse.getString("authcode"));
        jsonObject.put("currency", currencyCode);
        jsonObject.put("amount",totalAmount.toPlainString());
        jsonObject.put("capture", "Y");
        // Unlike the summed amount, the tip text is sent exactly as received, without trimming.
        jsonObject.put("tip_adjust", inqureJsonResponse.getString("tipAmount"));

        return jsonObject;
    }

    /**
     * Reads the whole error body, joining lines with no separator, and returns its errorMessage
     * field, or "" when that field is absent. An IOException or malformed JSON returns that
     * exception's message instead. The task callers store the result as their status, and since
     * anything other than "OK" counts as failure, even "" ends up as a failure alert with empty
     * text.
     */
    private String handleServerErrorResponse(InputStream inputStream) {
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String errorMessage;
        String chunks;
        try {
            while ((chunks = buff.readLine()) != null) {
                dta.append(chunks);
            }
            String response = dta.toString();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("errorMessage")) {
                errorMessage = String.valueOf(jsonObject.get("errorMessage"));
            } else {
                errorMessage = "";
            }
        } catch (IOException e) {
            errorMessage = e.getMessage();
        } catch (JSONException s) {
            errorMessage = s.getMessage();
        }
        return errorMessage;
    }

    /**
     * Parses text in the fourteen-digit pattern as local time and throws ParseException when the
     * start of the text does not fit; SimpleDateFormat is lenient by default, so out-of-range
     * fields such as minute 75 roll over into the next unit rather than failing.
     */
    public static Date convertToDate(String transactionDateTime) throws ParseException {
        Date result;
        SimpleDateFormat dateFormat = null;
        dateFormat = new SimpleDateFormat(transactionDateFormat);
        result = dateFormat.parse(transactionDateTime);
        return result;
    }

    /**
     * Plain execute() runs PerformPaymentTask on AsyncTask's serial executor on Honeycomb and
     * later, one task at a time, unlike the inquire paths, which use the thread pool.
     */
    private void handleRequest(PaymentParams cardPaymentParams) {

        PerformPaymentTask performPaymentTask = new PerformPaymentTask();
        performPaymentTask.execute(cardPaymentParams);
    }

    /**
     * Before Honeycomb, execute() already runs tasks in parallel; from Honeycomb on,
     * executeOnExecutor with THREAD_POOL_EXECUTOR keeps this inquiry from waiting behind tasks
     * queued on the serial executor.
     */
    private void handleInquireRequest(PaymentParams cardPaymentParams) {
        PerformInquireTask performInquireTask = new PerformInquireTask();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            performInquireTask.execute(cardPaymentParams);
        } else {
            performInquireTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardPaymentParams);
        }
    }

    /**
     * A null parameter object returns with no alert. typeOfAuth is stored before the task starts
     * because prepareJSON reads it on the background thread and getPaymentDetails reads it on the
     * main thread afterwards.
     */
    @Override
    public void doTransaction(PaymentParams cardPaymentParams, String typOfAuth) {
        if (cardPaymentParams != null) {
            typeOfAuth = typOfAuth;
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.transactionSaveCaption),
                            context.getResources().getString(R.string.requestingGatewayMsg)));
            handleRequest(cardPaymentParams);
        }
    }

    /**
     * Blocks while it performs the GET, so it cannot run on Android's main thread. On a non-200
     * status the error body is read but its message is not returned, so the caller gets an empty
     * JSONObject. Any failure is rethrown as a plain Exception that carries only the message,
     * without the original type or cause.
     */
    @Override
    public JSONObject doInquire(String refNumber) throws Exception {

        JSONObject inqurireResonse = new JSONObject();

        try {

            URL url = new URL(cardConnectBaseURL + inquireEndPoint + refNumber + "/" + ingenicoISMP4MerchantId);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Authorization", generateBasicAuth());
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            // The network check comes after connect(), so when connect() itself throws, that
            // exception's message is what reaches the caller and this check never runs.
            if (!Utilities.isNetworkAvailable((Activity) context)) {
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }
            // getResponseCode completes the request and reads the status line; only a 200 status
            // is parsed as the inquiry result.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                }
                String response = dta.toString();
                inqurireResonse = new JSONObject(response);
            } else {
                InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                handleServerErrorResponse(it);
            }


        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

        return inqurireResonse;
    }

    /**
     * Builds its body with prepareJSONForCapture, so the argument must carry amount, tipAmount,
     * retref, orderId and authcode, the fields an inquire response such as doInquire's is read
     * for. Like doInquire, it blocks, returns an empty JSONObject on a non-200 status and rethrows
     * failures with only their message.
     */
    @Override
    public JSONObject doCapture(JSONObject inqureJsonResponse) throws Exception {


        JSONObject captureResponse = new JSONObject();

        try {

            URL url = new URL(cardConnectBaseURL + captureEndPoint);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Authorization", generateBasicAuth());
            urlConnection.setRequestMethod("PUT");
            urlConnection.connect();
            // The body is written and the writer closed before getResponseCode, because reading
            // the response finishes the request and no more body can be sent after that point.
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            out.write(prepareJSONForCapture(inqureJsonResponse).toString());
            out.close();

            if (!Utilities.isNetworkAvailable((Activity) context)) {
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }

            int statusCode = urlConnection.getResponseCode();
            urlConnection.getResponseMessage();
            // A status of 200 is the same value as HTTP_OK, which the other requests compare
            // against.
            if (statusCode == 200) {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                }
                String response = dta.toString();
                captureResponse = new JSONObject(response);

            } else {
                InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                handleServerErrorResponse(it);
            }

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

        return captureResponse;
    }

    @Override
    protected void doTimeoutReversal(PaymentParams cardPaymentParams) {

    }

    /**
     * Resets the retry counter so each void starts with the full set of retries, and stores the
     * auth type for the tasks that follow. A null parameter object is reported as a void-failed
     * alert with an empty reference number, and no request is sent.
     */
    @Override
    public void doVoid(PaymentParams cardPaymentParams, String typeOfAuth) {

        retryAttemptCount = 0;
        this.typeOfAuth = typeOfAuth;
        try {
            if (cardPaymentParams == null) {
                throw new Exception("Payment info not found.");
            }

            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.transactionVoidCaption),
                            context.getResources().getString(R.string.requestingGatewayMsg)));

            // Starts with an inquiry, not a void; PerformInquireTask then decides between refund
            // and void from the transaction's current state.
            handleVoidRequest(cardPaymentParams);

        } catch (Exception ex) {
            sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.voidFailedTitle),
                    context.getResources().getString(R.string.voidFailedMessage) + ex.getMessage() + "\nReference Number:"
                            + (cardPaymentParams != null ? cardPaymentParams.getOriginalRefNumber() : "")));
        }
    }

    /**
     * Runs an inquiry on the thread pool from Honeycomb on. The void, refund and capture tasks
     * also retry through here, so each retry queries the transaction again and may choose a
     * different operation than the previous attempt did.
     */
    private void handleVoidRequest(PaymentParams cardPaymentParams) {
        PerformInquireTask performInquireTask = new PerformInquireTask();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            performInquireTask.execute(cardPaymentParams);
        } else {
            performInquireTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardPaymentParams);
        }
    }

    @Override
    public LinearLayout loadPaymentForm(HashMap<String, Integer> userInterfacesId, CardReader cardReader, BarcodeReader barcodeReader, Transaction transaction) {
        return null;
    }

    @Override
    public void clearPaymentForm() {

    }

    @Override
    public PaymentCardDetails handleCreditCardRead(String deviceOutput) {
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

    @Override
    public void doTransactionForGatewayEnabled(PaymentParams params, AsyncTask creditCardPaymentTask) throws Exception {

    }


    /**
     * Sends one authorization or sale. doInBackground returns "OK" only when a 200 response has
     * been parsed into the response object, and any other text is an error message; onPostExecute
     * runs on the main thread and acts on the response status. An AsyncTask instance can execute
     * only once, which is why each retry goes through handleRequest and gets a new instance.
     */
    private class PerformPaymentTask extends AsyncTask<Object, String, String> {

        String STATUS_OK = "OK";
        /**
         * Stays "OK" unless the error branch or the catch overwrites it, so "OK" is also the
         * signal that ingenicoISMP4ResponseDTO was set.
         */
        String serverResponse = STATUS_OK;
        private IngenicoISMP4ResponseDTO ingenicoISMP4ResponseDTO;
        private PaymentParams cardPaymentParams;

        @Override
        protected String doInBackground(Object... params) {

            try {
                // A first argument that is not PaymentParams throws ClassCastException, which the
                // catch below turns into the failure text.
                cardPaymentParams = (PaymentParams) params[0];
                URL url = new URL(cardConnectBaseURL + mCardConnectAuthorization);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", generateBasicAuth());
                urlConnection.setRequestMethod("PUT");
                urlConnection.connect();
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(prepareJSON(cardPaymentParams, false).toString());
                out.close();

                // Checked after the request body has been written, so the request may already have
                // gone out when this reports the network as unavailable.
                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader read = new InputStreamReader(it);
                    BufferedReader buff = new BufferedReader(read);
                    StringBuilder dta = new StringBuilder();
                    String chunks;
                    while ((chunks = buff.readLine()) != null) {
                        dta.append(chunks);
                    }
                    String response = dta.toString();
                    JSONObject jsonObject = new JSONObject(response);
                    ingenicoISMP4ResponseDTO = new IngenicoISMP4ResponseDTO(jsonObject, false, "auth");
                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }
            } catch (Exception ex) {
                // Concatenating with "" turns a null exception message into the text "null", so
                // the main thread always receives a non-null string that differs from "OK".
                serverResponse = "" + ex.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Any result other than "OK" is rethrown so that the shared catch shows it in the
                // failure alert.
                if (result.compareTo(STATUS_OK) != 0) {
                    throw new Exception("" + result);
                }

                // Status "C" shows the gateway's response text under the declined caption, "B"
                // retries and "A" reports approval; any other status posts nothing at all.
                if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("C") == 0) {
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.transactionDeclinedByGatewayCaption),
                                    ingenicoISMP4ResponseDTO.getResptext()));
                } else if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("B") == 0) {
                    // With the counter starting at 0, the first and second "B" answers retry and
                    // the third shows the retry-failed alert with the invoice number, for three
                    // attempts in all.
                    retryAttemptCount++;
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.idTechPaymentRetryMessage),
                                    ingenicoISMP4ResponseDTO.getResptext()));
                    if (retryAttemptCount < 3) {
                        // The retry reuses the same parameters, so it carries the same orderid and
                        // amount as the attempt that came before it.
                        handleRequest(cardPaymentParams);
                    } else if (retryAttemptCount >= 3) {
                        sendMessage(SHOW_ALERT,
                                getAlertBundle(context.getResources().getString(R.string.idTechPaymentRetryFailed), cardPaymentParams.getInvoiceNumber()));

                    }
                } else if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("A") == 0) {
                    String transactionStatus = "Approved";
                    PaymentDetails cardPaymentDetails = getPaymentDetails(transactionStatus, ingenicoISMP4ResponseDTO, cardPaymentParams);
                    // The code passed to sendPaymentDetails depends on whether the parameters are
                    // marked as a void.
                    sendPaymentDetails(cardPaymentParams.isVoid() ? 6 : 5, cardPaymentDetails);
                }
            } catch (Exception ex) {
                sendMessage(SHOW_ALERT,
                        getAlertBundle("Payment Transaction - Failed",
                                ex.getMessage()));
            }

        }
    }

    /**
     * Started by PerformInquireTask when the transaction is voidable but not refundable. It PUTs
     * the void-shaped body, with the original retref and auth amount, to the void endpoint and
     * handles the response statuses the same way as PerformPaymentTask.
     */
    private class PerformVoidOperation extends AsyncTask<Object, String, String> {
        /**
         * A static field is allowed in this inner class only because it is a compile-time
         * constant.
         */
        public static final String STATUS_OK = "OK";
        public String serverResponse = STATUS_OK;
        private IngenicoISMP4ResponseDTO ingenicoISMP4ResponseDTO;
        private PaymentParams cardPaymentParams;

        @Override
        protected String doInBackground(Object... params) {

            try {
                cardPaymentParams = (PaymentParams) params[0];

                URL url = new URL(cardConnectBaseURL + ISMP4VoidEndPoint);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", generateBasicAuth());
                urlConnection.setRequestMethod("PUT");
                urlConnection.connect();
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(prepareJSON(cardPaymentParams, true).toString());
                out.close();

                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }

                int statusCode = urlConnection.getResponseCode();
                urlConnection.getResponseMessage();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader read = new InputStreamReader(it);
                    BufferedReader buff = new BufferedReader(read);
                    StringBuilder dta = new StringBuilder();
                    String chunks;
                    while ((chunks = buff.readLine()) != null) {
                        dta.append(chunks);
                    }
                    String response = dta.toString();
                    JSONObject jsonObject = new JSONObject(response);
                    ingenicoISMP4ResponseDTO = new IngenicoISMP4ResponseDTO(jsonObject, true, "void");
                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }
            } catch (Exception ex) {
                serverResponse = "" + ex.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.compareTo(STATUS_OK) != 0) {
                    throw new Exception("" + result);
                }

                if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("C") == 0) {
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.transactionDeclinedByGatewayCaption),
                                    ingenicoISMP4ResponseDTO.getResptext()));
                } else if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("B") == 0) {
                    retryAttemptCount++;
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.idTechPaymentRetryMessage),
                                    ingenicoISMP4ResponseDTO.getResptext()));
                    if (retryAttemptCount < 3) {
                        // A retry goes back through the inquiry, not straight to another void
                        // request.
                        handleVoidRequest(cardPaymentParams);
                    } else if (retryAttemptCount >= 3) {
                        sendMessage(SHOW_ALERT,
                                getAlertBundle(context.getResources().getString(R.string.idTechPaymentRetryFailed), cardPaymentParams.getInvoiceNumber()));

                    }
                } else if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("A") == 0) {
                    String transactionStatus = "Approved";
                    PaymentDetails cardPaymentDetails = getPaymentDetails(transactionStatus, ingenicoISMP4ResponseDTO, cardPaymentParams);
                    // This task is only started for void parameters, so isVoid() is true here and
                    // getPaymentDetails takes its void branches: type "VOID", the stored card type
                    // and empty EMV data.
                    sendPaymentDetails(cardPaymentParams.isVoid() ? 6 : 5, cardPaymentDetails);
                }
            } catch (Exception ex) {
                sendMessage(SHOW_ALERT,
                        getAlertBundle("Payment Transaction - Failed",
                                ex.getMessage()));
            }

        }
    }

    /**
     * Started by PerformInquireTask whenever the transaction is refundable, a check made before
     * voidability. It sends the same void-shaped body, the original retref and auth amount, to the
     * refund endpoint.
     */
    private class PerformRefundOperation extends AsyncTask<Object, String, String> {
        public static final String STATUS_OK = "OK";
        public String serverResponse = STATUS_OK;
        private IngenicoISMP4ResponseDTO ingenicoISMP4ResponseDTO;
        private PaymentParams cardPaymentParams;

        @Override
        protected String doInBackground(Object... params) {

            try {
                cardPaymentParams = (PaymentParams) params[0];

                URL url = new URL(cardConnectBaseURL + ISMP4RefundEndPoint);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", generateBasicAuth());
                urlConnection.setRequestMethod("PUT");
                urlConnection.connect();
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(prepareJSON(cardPaymentParams, true).toString());
                out.close();

                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }

                int statusCode = urlConnection.getResponseCode();
                urlConnection.getResponseMessage();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader read = new InputStreamReader(it);
                    BufferedReader buff = new BufferedReader(read);
                    StringBuilder dta = new StringBuilder();
                    String chunks;
                    while ((chunks = buff.readLine()) != null) {
                        dta.append(chunks);
                    }
                    String response = dta.toString();
                    JSONObject jsonObject = new JSONObject(response);
                    ingenicoISMP4ResponseDTO = new IngenicoISMP4ResponseDTO(jsonObject, true, "refund");
                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }
            } catch (Exception ex) {
                serverResponse = "" + ex.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.compareTo(STATUS_OK) != 0) {
                    throw new Exception("" + result);
                }

                if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("C") == 0) {
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.transactionDeclinedByGatewayCaption),
                                    ingenicoISMP4ResponseDTO.getResptext()));
                } else if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("B") == 0) {
                    retryAttemptCount++;
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.idTechPaymentRetryMessage),
                                    ingenicoISMP4ResponseDTO.getResptext()));
                    if (retryAttemptCount < 3) {
                        // A retry goes back through the inquiry, which checks refundability again
                        // before anything else is sent.
                        handleVoidRequest(cardPaymentParams);
                    } else if (retryAttemptCount >= 3) {
                        sendMessage(SHOW_ALERT,
                                getAlertBundle(context.getResources().getString(R.string.idTechPaymentRetryFailed), cardPaymentParams.getInvoiceNumber()));

                    }
                } else if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("A") == 0) {
                    String transactionStatus = "Approved";
                    PaymentDetails cardPaymentDetails = getPaymentDetails(transactionStatus, ingenicoISMP4ResponseDTO, cardPaymentParams);
                    sendPaymentDetails(cardPaymentParams.isVoid() ? 6 : 5, cardPaymentDetails);
                }
            } catch (Exception ex) {
                sendMessage(SHOW_ALERT,
                        getAlertBundle("Payment Transaction - Failed",
                                ex.getMessage()));
            }

        }
    }

    /**
     * Sends the void-shaped body from prepareJSON, with merchant id, original retref, currency,
     * original auth amount and a receipt request, to the capture endpoint, and handles the reply
     * like the other tasks.
     */
    private class PerformCaptureOperation extends AsyncTask<Object, String, String> {
        public static final String STATUS_OK = "OK";
        public String serverResponse = STATUS_OK;
        private IngenicoISMP4ResponseDTO ingenicoISMP4ResponseDTO;
        private PaymentParams cardPaymentParams;

        @Override
        protected String doInBackground(Object... params) {

            try {
                cardPaymentParams = (PaymentParams) params[0];

                URL url = new URL(cardConnectBaseURL + captureEndPoint);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", generateBasicAuth());
                urlConnection.setRequestMethod("PUT");
                urlConnection.connect();
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(prepareJSON(cardPaymentParams, true).toString());
                out.close();

                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }

                int statusCode = urlConnection.getResponseCode();
                urlConnection.getResponseMessage();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader read = new InputStreamReader(it);
                    BufferedReader buff = new BufferedReader(read);
                    StringBuilder dta = new StringBuilder();
                    String chunks;
                    while ((chunks = buff.readLine()) != null) {
                        dta.append(chunks);
                    }
                    String response = dta.toString();
                    JSONObject jsonObject = new JSONObject(response);
                    ingenicoISMP4ResponseDTO = new IngenicoISMP4ResponseDTO(jsonObject, true, "refund");
                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }
            } catch (Exception ex) {
                serverResponse = "" + ex.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.compareTo(STATUS_OK) != 0) {
                    throw new Exception("" + result);
                }

                if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("C") == 0) {
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.transactionDeclinedByGatewayCaption),
                                    ingenicoISMP4ResponseDTO.getResptext()));
                } else if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("B") == 0) {
                    retryAttemptCount++;
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.idTechPaymentRetryMessage),
                                    ingenicoISMP4ResponseDTO.getResptext()));
                    if (retryAttemptCount < 3) {
                        // A retry runs the inquiry path, which chooses between refund and void for
                        // void parameters, not another capture.
                        handleVoidRequest(cardPaymentParams);
                    } else if (retryAttemptCount >= 3) {
                        sendMessage(SHOW_ALERT,
                                getAlertBundle(context.getResources().getString(R.string.idTechPaymentRetryFailed), cardPaymentParams.getInvoiceNumber()));

                    }
                } else if (ingenicoISMP4ResponseDTO.getRespstat().compareTo("A") == 0) {
                    String transactionStatus = "Approved";
                    PaymentDetails cardPaymentDetails = getPaymentDetails(transactionStatus, ingenicoISMP4ResponseDTO, cardPaymentParams);
                    sendPaymentDetails(cardPaymentParams.isVoid() ? 6 : 5, cardPaymentDetails);
                }
            } catch (Exception ex) {
                sendMessage(SHOW_ALERT,
                        getAlertBundle("Payment Transaction - Failed",
                                ex.getMessage()));
            }

        }
    }

    /**
     * Looks up the original transaction by its reference number. For void parameters it chooses,
     * in order, a refund, a void, a direct approval when the amount is zero, or a failure alert;
     * for other parameters it checks the settlement status.
     */
    private class PerformInquireTask extends AsyncTask<Object, String, String> {

        String STATUS_OK = "OK";
        String serverResponse = STATUS_OK;
        private IngenicoISMP4ResponseDTO ingenicoISMP4ResponseDTO;
        private PaymentParams cardPaymentParams;

        @Override
        protected String doInBackground(Object... params) {

            try {
                cardPaymentParams = (PaymentParams) params[0];
                // The URL is built from the original reference number, so the parameters must
                // already carry the retref of the transaction being reversed.
                URL url = new URL(cardConnectBaseURL + inquireEndPoint + cardPaymentParams.getOriginalRefNumber() + "/" + ingenicoISMP4MerchantId);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", generateBasicAuth());
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader read = new InputStreamReader(it);
                    BufferedReader buff = new BufferedReader(read);
                    StringBuilder dta = new StringBuilder();
                    String chunks;
                    while ((chunks = buff.readLine()) != null) {
                        dta.append(chunks);
                    }
                    String response = dta.toString();
                    JSONObject jsonObject = new JSONObject(response);
                    ingenicoISMP4ResponseDTO = new IngenicoISMP4ResponseDTO(jsonObject, false, "inquire");
                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }
            } catch (Exception ex) {
                serverResponse = "" + ex.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.compareTo(STATUS_OK) != 0) {
                    throw new Exception("" + result);
                }
                if (cardPaymentParams.isVoid()) {


                    // Refundability is tested first, so a transaction reported as both refundable
                    // and voidable is refunded. The comparison is exact and case-sensitive, and a
                    // null value throws, which ends in the failure alert.
                    if (ingenicoISMP4ResponseDTO.getRefundable().equals("Y")) {
                        PerformRefundOperation performRefund = new PerformRefundOperation();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            performRefund.execute(cardPaymentParams);
                        } else {
                            performRefund.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardPaymentParams);
                        }
                    } else if (ingenicoISMP4ResponseDTO.getVoidable().equals("Y")) {

                        PerformVoidOperation peformVoid = new PerformVoidOperation();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            peformVoid.execute(cardPaymentParams);
                        } else {
                            peformVoid.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardPaymentParams);
                        }
                    } else if (Double.parseDouble(cardPaymentParams.getTrxAmount()) == 0) {
                        String transactionStatus = "Approved";
                        PaymentDetails cardPaymentDetails = getPaymentDetails(transactionStatus, ingenicoISMP4ResponseDTO, cardPaymentParams);
                        sendPaymentDetails(cardPaymentParams.isVoid() ? 6 : 5, cardPaymentDetails);
                    } else {
                        sendMessage(SHOW_ALERT,
                                getAlertBundle("Payment Transaction - Failed",
                                        "Refund of this transaction is not possible.Please contact gateway provider for more information"));
                    }

                } else if (ingenicoISMP4ResponseDTO.getSetlstat().equalsIgnoreCase("Authorized") || ingenicoISMP4ResponseDTO.getSetlstat().equalsIgnoreCase("Queued for Capture")) {
                    getPaymentDetails("Approved", ingenicoISMP4ResponseDTO, cardPaymentParams);


                } else {
                    sendMessage(SHOW_ALERT,
                            getAlertBundle("Payment Transaction - Failed",
                                    "No further adjustment is possible on this transaction."));
                }

            } catch (Exception ex) {
                // Every exception in the branches above, from a non-OK result to a null field in
                // the response, ends up here as one generic failure alert showing the exception's
                // message.
                sendMessage(SHOW_ALERT,
                        getAlertBundle("Payment Transaction - Failed",
                                ex.getMessage()));
            }

        }
    }
}
