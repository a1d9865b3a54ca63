/*
 * Builds card sale, void, timeout-reversal and key-request payloads, sends them to the payment
 * server on background tasks, and turns each reply into a PaymentDetails record or an alert.
 * doTransaction and doVoid pick a request builder, wrap the result in FirstDataPayloadWrapper and
 * pass it to PerformPaymentTask. doTimeoutReversal does the same with getTimeoutRequest or
 * getVoidTimeoutRequest and PerformReversalTask. Each task starts a 40-second main-looper timer
 * before its network call; if the timer fires, the current task is cancelled and
 * performTimeoutReversal sends a reversal. The fields currentAsyncTask, autoReversalTimer and
 * reversalAttemptCount are shared by every call, and each new request overwrites the task and
 * timer held from the previous one.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.card.CardReader;
import com.talrero.parafaithhlibrary.framework.FirstDataServer;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;
import com.talrero.parafaithhlibrary.payment.PaymentDetails;
import com.talrero.parafaithhlibrary.payment.PaymentParams;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums.ACIType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums.CardTypeType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums.EncrptTrgtType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums.EncrptTypeType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums.PymtTypeType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums.ReversalIndType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums.SctyLvlType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums.TxnTypeType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.AddtlAmtGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.AmexGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.CardGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.CommonGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.CreditRequestDetails;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.DSGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.DebitRequestDetails;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.FirstDataPayloadWrapper;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.MCGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.OrigAuthGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.PINGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.ReqClientIDType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.TAGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.TARequestDetails;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.TransactionType;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.VisaGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.VoidTOReversalRequestDetails;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.response.FirstDataResponse;
import com.talrero.parafaithhlibrary.transaction.Transaction;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Only the sale, void, timeout-reversal and key-fetch paths reach the server; the form, card-read,
 * enable-check, inquire and capture overrides return null, false, an empty JSONObject or nothing.
 */
public class FirstDataPaymentGateway extends PaymentGateway {
    public static final String FD_APP = "RAPIDCONNECTSRS";
    public static final String FD_TPPID = "RSE019";
    public static final String POS_ENTRY_MODE_MSR = "90";
    public static final String POS_ENTRY_MODE_MANUAL = "01";
    /**
     * POS_CONDITION_CODE, TERMINAL_CAT_CODE, TERMINAL_ENTRY_TYPE, TERMINAL_LOCATION_IDENTIFIER and
     * CARD_CAPTURE_CAPABILITY are copied into the CommonGrp of every sale, void and timeout
     * request below, so changing one changes all of them; the key request in getTAKeyRequest does
     * not set them.
     */
    public static final String POS_CONDITION_CODE = "00";
    public static final String TERMINAL_CAT_CODE = "01";
    public static final String TERMINAL_ENTRY_TYPE = "03";
    public static final String POS_ENTRY_MODE_UNSPECIFIED = "00";
    public static final String CARD_CAPTURE_CAPABILITY = "1";
    public static final String PIN_ENTRY_CAPABLE = "1";
    public static final String TERMINAL_LOCATION_IDENTIFIER = "0";
    /**
     * Minutes after a transaction during which canPaymentBeVoided still returns true.
     */
    public static final int VOID_DURATION = 20;

    /**
     * Pattern for the 14-digit local and transmission timestamps, running from the four-digit year
     * down to seconds; convertToDate, getLocalDateTime, getTransmissionDateTime and the request
     * builders all share it.
     */
    public static final String transactionDateFormat = "yyyyMMddHHmmss";
    public static final String FD_SECURITY_KEY_FETCHED = "F";
    public static final String FD_SECURITY_KEY_UPDATED = "Y";
    public static final String FD_SECURITY_KEY_UPDATE_REQUIRED = "U";

    /**
     * Sent as the service id string in the TransactionType of every server call, both in fetchKey
     * and in the two tasks.
     */
    private int serviceID;
    private int timeout;
    private String app;
    private String tppid;
    /**
     * tid, merchantId and groupId are joined as groupId + merchantId + "|" + tid for
     * ReqClientIDType; for example group "G1", merchant "M2" and tid "T3" give "G1M2|T3". tid,
     * merchantId and groupId are also set on each CommonGrp.
     */
    private String tid;
    private String did;
    private String merchantId;
    private String groupId;
    private String currencyCode;
    private String mcc;
    private String tokenType;
    private String transactionURL;
    /**
     * Supplies string resources for alerts and is passed to FirstDataServer; both tasks cast it to
     * Activity for the network check, so a non-Activity context makes the tasks fail with a
     * ClassCastException that is reported through the alert path.
     */
    private final Context context;

    /**
     * The task most recently started by handleRequest or handleTimeoutRequest; the timeout
     * runnable cancels whichever task is current when it fires, not necessarily the one that
     * started the timer.
     */
    AsyncTask currentAsyncTask;
    /**
     * Counts reversals sent in the current chain. doTransaction and doVoid reset it to 0,
     * performTimeoutReversal increments it, and reversals are sent only while it is below 3.
     * isResponseValid sets it to 2 on return code 204 so that exactly one more reversal can be
     * sent.
     */
    protected int reversalAttemptCount = 0;
    /**
     * Handler of the most recently started reversal timer. Each task copies it right after
     * startReversalTimer so that it can stop its own timer later, even if a newer request has
     * replaced this field by then.
     */
    private Handler autoReversalTimer;

    /**
     * Stores the configuration unchanged, with no checks; statusUpdater goes into the inherited
     * field used for alert and result messages.
     */
    public FirstDataPaymentGateway(Context context, Handler statusUpdater, String app, String tppid, String tid, String merchantId
            , String groupId, String did, int timeout, int serviceID, String currencyCode, String tokenType, String mcc, String transactionURL) {
        this.timeout = timeout;
        this.serviceID = serviceID;
        this.did = did;
        this.app = app;
        this.tppid = tppid;
        this.tid = tid;
        this.merchantId = merchantId;
        this.groupId = groupId;
        this.currencyCode = currencyCode;
        this.mcc = mcc;
        this.tokenType = tokenType;
        this.statusUpdater = statusUpdater;
        this.context = context;
        this.transactionURL = transactionURL;
    }

    /**
     * The elapsed minutes from Utilities.getTimeDiffInMinutes are cast to int and compared with
     * VOID_DURATION. A result of 19 allows a void; 20 or more does not.
     */
    public static boolean canPaymentBeVoided(Date transactionDate) {
        int timeSpan = (int) Utilities.getTimeDiffInMinutes(transactionDate, new Date());
        return !(timeSpan >= VOID_DURATION);
    }

    /**
     * reversalAttemptCount is reset first, so every new sale starts with a full set of reversal
     * attempts. Params without card details produce a key request instead of a sale. If card
     * details exist but neither the credit nor the debit flag is set, the wrapper stays null; the
     * task then fails while reading it, and that failure is reported as an alert.
     */
    @Override
    public void doTransaction(PaymentParams cardPaymentParams, String typeOfAuth) {
        try {
            reversalAttemptCount = 0;
            FirstDataPayloadWrapper firstDataPayloadWrapper = null;
            if (cardPaymentParams.getPaymentCardDetails() != null) {
                if (cardPaymentParams.getPaymentCardDetails().isCreditCardPayment()) {
                    firstDataPayloadWrapper = new FirstDataPayloadWrapper(getCreditRequest(cardPaymentParams));
                } else if (cardPaymentParams.getPaymentCardDetails().isDebitCardPayment()) {
                    firstDataPayloadWrapper = new FirstDataPayloadWrapper(getDebitRequest(cardPaymentParams));
                }
            } else {
                firstDataPayloadWrapper = new FirstDataPayloadWrapper(getTAKeyRequest());
            }
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.transactionSaveCaption),
                            context.getResources().getString(R.string.requestingGatewayMsg)));
            handleRequest(firstDataPayloadWrapper, cardPaymentParams);

        } catch (Exception fe) {
            sendMessage(SHOW_ALERT,
                    getAlertBundle("Payment Transaction - Failed", "Unable to build transaction request. " +
                            fe.getMessage()));
        }
    }

    /**
     * Returns an empty object without contacting the server.
     */
    @Override
    public JSONObject doInquire(String refNumber) throws Exception {
        return new JSONObject();
    }

    /**
     * Returns an empty object without contacting the server.
     */
    @Override
    public JSONObject doCapture(JSONObject paymentParameters) throws Exception {
        return new JSONObject();
    }

    /**
     * Unlike doTransaction, the progress alert is shown before the request is built, so a build
     * failure replaces it with the failure alert, which includes the original reference number.
     */
    @Override
    public void doVoid(PaymentParams cardPaymentParams, String typeOfAuth) {
        try {
            reversalAttemptCount = 0;
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.transactionVoidCaption),
                            context.getResources().getString(R.string.requestingGatewayMsg)));
            FirstDataPayloadWrapper firstDataPayloadWrapper = new FirstDataPayloadWrapper(getVoidRequest(cardPaymentParams));
            handleRequest(firstDataPayloadWrapper, cardPaymentParams);
        } catch (Exception fe) {
            sendMessage(SHOW_ALERT,
                    getAlertBundle("Void - Failed", "Unable to build transaction request. " +
                            fe.getMessage() + "\nReference Number:" + cardPaymentParams.getOriginalRefNumber()));
        }
    }

    @Override
    public LinearLayout loadPaymentForm(HashMap<String, Integer> manualEntryUIElementsIds, CardReader cardReader, BarcodeReader qrCodeReader, Transaction payTransaction) {
        return null;
    }

    @Override
    public void clearPaymentForm() {

    }

    @Override
    public PaymentCardDetails handleCreditCardRead(String cardData) {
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
    public void doTransactionForGatewayEnabled(PaymentParams paymentParams, AsyncTask creditCardPaymentTask) {

    }

    /**
     * A void that timed out is reversed with getVoidTimeoutRequest, which is built from the stored
     * original-authorization values; a sale that timed out is reversed with getTimeoutRequest,
     * which is built from the live card data. reversalAttemptCount is not reset here;
     * performTimeoutReversal counts attempts before calling this method.
     */
    @Override
    public void doTimeoutReversal(PaymentParams cardPaymentDetails) {
        try {
            FirstDataPayloadWrapper firstDataPayloadWrapper = null;
            firstDataPayloadWrapper = cardPaymentDetails.isVoid() ? new FirstDataPayloadWrapper(getVoidTimeoutRequest(cardPaymentDetails))
                    : new FirstDataPayloadWrapper(getTimeoutRequest(cardPaymentDetails));
            handleTimeoutRequest(firstDataPayloadWrapper, cardPaymentDetails);
        } catch (Exception fe) {
            sendMessage(SHOW_ALERT,
                    getAlertBundle("Timeout Reversal - Failed", "Unable to build transaction request. " +
                            fe.getMessage() + "\nReference Number:" + cardPaymentDetails.getInvoiceNumber()));
        }
    }


    /**
     * The thread-pool executor lets this task run alongside a reversal task. The three arguments
     * must stay in the order wrapper, params, URL, because doInBackground casts them by position.
     */
    private void handleRequest(FirstDataPayloadWrapper firstDataPayloadWrapper, PaymentParams cardPaymentParams) {
        PerformPaymentTask asncTask = new PerformPaymentTask();
        currentAsyncTask = asncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, firstDataPayloadWrapper, cardPaymentParams, transactionURL);
    }

    /**
     * Same argument order as handleRequest, but the reply is handled as a reversal result rather
     * than a payment result.
     */
    private void handleTimeoutRequest(FirstDataPayloadWrapper firstDataPayloadWrapper, PaymentParams cardPaymentParams) {
        PerformReversalTask performReversalTask = new PerformReversalTask();
        currentAsyncTask = performReversalTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, firstDataPayloadWrapper, cardPaymentParams, transactionURL);
    }


    /**
     * Posted on the main looper by startReversalTimer. cancel(true) interrupts the running call,
     * and AsyncTask then calls onCancelled instead of onPostExecute, so the task's own result
     * handling is skipped and the reversal started here takes over.
     */
    private Runnable getTimeoutRunnable(final PaymentParams cardPaymentParams) {
        return new Runnable() {
            public void run() {
                if (!currentAsyncTask.isCancelled())
                    currentAsyncTask.cancel(true);

                performTimeoutReversal(cardPaymentParams);
            }
        };
    }

    /**
     * nextInt(999998) + 1 yields 1 to 999998. The loop keeps drawing until the decimal form has
     * six digits, so the result lies between 100000 and 999998; for example, a draw of 4242 is
     * rejected and a draw of 523817 is returned. The STAN is random, not a counter, so repeats are
     * possible.
     */
    public static int getSTAN() {
        String stanString = "";
        while (stanString.length() != 6) {
            int stan = 1;
            Random rn = new Random();
            stan = rn.nextInt(999999 - 1) + 1;
            stanString = "" + stan;
        }
        return Integer.parseInt(stanString);
    }

    /**
     * Manual entry takes precedence over the MSR flag, and a card that is neither gets "001". The
     * method reads getPaymentCardDetails without a null check, so void and reversal params must
     * still carry card details.
     */
    private String getPOSEntryMode(PaymentParams cardPaymentParams) {
        return (cardPaymentParams.getPaymentCardDetails().isManualEntry()) ? "011" :
                cardPaymentParams.getPaymentCardDetails().isMSR() ? "901" : "001";
    }

    /**
     * Returns 0 to 999999998 with no zero padding, so the length varies; a draw of 5071 gives
     * "5071". The value is random and not checked for uniqueness.
     */
    public static String getInvoiceNumber() {
        Random rng = new Random();
        return String.valueOf(rng.nextInt(999999999));
    }

    /**
     * Formats the current time in the device's default time zone.
     */
    public static String getLocalDateTime() {
        Date currentDate = new Date();
        return getLocalDateTime(currentDate);
    }

    /**
     * Parses in the default time zone and throws ParseException when the text does not start with
     * the 14-digit pattern.
     */
    public static Date convertToDate(String fdFormattedDate) throws ParseException {
        final SimpleDateFormat fDDateFormat = new SimpleDateFormat(transactionDateFormat);
        return fDDateFormat.parse(fdFormattedDate);
    }

    public static String getLocalDateTime(Date currentDate) {
        SimpleDateFormat fDDateFormat = new SimpleDateFormat(transactionDateFormat);
        String fdFormattedDate = fDDateFormat.format(currentDate);
        return fdFormattedDate;
    }

    /**
     * Formats the date as local time, then reuses the string overload to shift it to UTC.
     */
    public static String getTransmissionDateTime(Date localDateTime) {
        SimpleDateFormat fDDateFormat = new SimpleDateFormat(transactionDateFormat);
        String fdFormattedDate = fDDateFormat.format(localDateTime);
        return getTransmissionDateTime(fdFormattedDate);
    }

    /**
     * The string is parsed as local time and then formatted again with UTC set. On a device at
     * UTC+2, a time part of 143000 becomes 123000, and the date digits change when the shift
     * crosses midnight. If parsing fails, the input is returned unchanged instead of throwing.
     */
    public static String getTransmissionDateTime(String localDateTime) {
        String transmissionDate = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(transactionDateFormat);
            Date localeDate = dateFormat.parse(localDateTime);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            transmissionDate = dateFormat.format(localeDate);
            return transmissionDate;

        } catch (ParseException ex) {
            transmissionDate = localDateTime;
            return transmissionDate;
        }
    }

    /**
     * Widens a yyMM expiry to yyyyMM. SimpleDateFormat places the two-digit year in its usual
     * century window, and because parsing is lenient by default, a month outside 01 to 12 rolls
     * over into another year instead of failing. Text it cannot parse throws ParseException, which
     * the builders pass on to their callers.
     */
    private String getFDFormattedDate(String originalFormatDate) throws ParseException {
        SimpleDateFormat fromFormat = new SimpleDateFormat("yyMM");
        SimpleDateFormat toFormat = new SimpleDateFormat("yyyyMM");
        Date parsedDate = fromFormat.parse(originalFormatDate);
        String fdFormattedDate = toFormat.format(parsedDate);
        return fdFormattedDate;
    }

    /**
     * Converts a decimal amount to a 12-character minor-unit string. "12.5" is formatted as
     * "12.50" with US symbols, the dot is removed to give "1250", "%12s" pads it to eight spaces
     * plus "1250", and the spaces become zeros, giving "000000001250". Amounts that need more than
     * 12 characters come back longer, because nothing truncates them. Text that Double cannot
     * parse throws NumberFormatException.
     */
    public String convertToFDAmountFormat(String amount) {
        DecimalFormat formatter = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String totalAmount = formatter.format(Double.parseDouble(amount)).replace(".", "");
        String totalPayment = String.format("%12s", totalAmount).replace(" ", "0");
        return totalPayment;
    }

    /**
     * Reverses convertToFDAmountFormat. "000000001250" parses to 1250, and scaling by ten to the
     * minus two gives "12.50"; zero gives "0.00". Values above Integer.MAX_VALUE, or any non-digit
     * text, throw NumberFormatException.
     */
    public String convertFromFDAmountFormat(String amount) {
        Integer integerAmount = Integer.parseInt(amount);
        BigDecimal pointValueBigDecimal = new BigDecimal(integerAmount.intValue());
        int power = 2;
        pointValueBigDecimal = pointValueBigDecimal.scaleByPowerOfTen(-power);
        amount = new String(pointValueBigDecimal.toString());
        return amount;
    }

    /**
     * Creates a new Handler on every call and overwrites autoReversalTimer without stopping the
     * previous one. An earlier handler therefore keeps its pending runnable until the task that
     * owns it calls stopReversalTimer with that handler.
     */
    public void startReversalTimer(Runnable runnable, long delayMs) {
        autoReversalTimer = new Handler(Looper.getMainLooper());
        autoReversalTimer.postDelayed(runnable, delayMs);
    }

    /**
     * Removes only the callbacks of the given handler. The shared field is cleared only if it
     * still points to that handler, so a timer started later by another request stays tracked.
     */
    private void stopReversalTimer(Handler timer) {
        if (timer != null) {
            timer.removeCallbacksAndMessages(null);
            if (autoReversalTimer == timer) {
                autoReversalTimer = null;
            }
        }
    }

    /**
     * Stops whichever timer the shared field currently holds, which may belong to a different task
     * than the caller's.
     */
    public void stopReversalTimer() {
        if (autoReversalTimer != null) {
            autoReversalTimer.removeCallbacksAndMessages(null);
            autoReversalTimer = null;
        }
    }

    /**
     * Sends a key request synchronously on the calling thread. Unlike the tasks, it runs no
     * network check, starts no reversal timer and raises no alerts; any failure, including payload
     * generation, propagates to the caller. The returned FirstDataResponse is not checked with
     * isResponseValid.
     */
    public FirstDataResponse fetchKey() throws Exception {
        try {
            FirstDataServer fdServer = new FirstDataServer(context, 2, true, transactionURL);
            FirstDataPayloadWrapper firstDataPayloadWrapper = new FirstDataPayloadWrapper(getTAKeyRequest());
            String clientRef = firstDataPayloadWrapper.getClientRef();
            String payloadXML;
            try {
                payloadXML = firstDataPayloadWrapper.getXML();
            } catch (FirstDataPayloadWrapper.FirstDataPayloadException e) {
                throw new Exception("First data payload generation failed. " + e.getMessage());
            }

            // LinkedHashMap keeps insertion order, so ReqClientID is passed before Transaction.
            // The mapping map uses the same keys to tell ServerCallHandler which class each
            // parameter serializes as.
            LinkedHashMap<String, Object> paymentParams = new LinkedHashMap<String, Object>();
            paymentParams.put("ReqClientID", new ReqClientIDType(did, app, groupId + merchantId + "|" + tid, clientRef));
            paymentParams.put("Transaction", new TransactionType("" + serviceID, payloadXML));

            LinkedHashMap<String, Object> mapping = new LinkedHashMap<String, Object>();
            mapping.put("ReqClientID", ReqClientIDType.class);
            mapping.put("Transaction", TransactionType.class);

            String firstDataWSResponse = (String) ServerCallHandler.performGenericComplexParamsWSCall(fdServer,
                    "Request", "http://securetransport.dw/rcservice", paymentParams, mapping);

            FirstDataResponse firstDataResponse = new FirstDataResponse(firstDataWSResponse);
            return firstDataResponse;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Merges reply fields with request fields into PaymentDetails. For a void, the transaction
     * type comes from the reversal indicator and the card type from the stored authorization; for
     * a sale, both come from the reply and the live card. authAmount is the server's approved
     * amount converted back with convertFromFDAmountFormat, while trxAmount is the amount
     * requested, so the two differ on a partial approval. Card source and expiry are read from
     * getPaymentCardDetails even for a void, so void params need card details.
     */
    private PaymentDetails getPaymentDetails(String transactionStatus, String responseCode, FirstDataResponse firstDataResponse,
                                             PaymentParams cardPaymentParams) {
        String transactionType;
        if (cardPaymentParams.isVoid()) {
            transactionType = firstDataResponse.getResponseDetails().getCommonGrp().getReversalInd();
        } else {
            transactionType = firstDataResponse.getResponseDetails().getCommonGrp().getTxnType();
        }
        String paymentType = firstDataResponse.getResponseDetails().getCommonGrp().getPymtType();
        String cardType;
        if (cardPaymentParams.isVoid()) {
            cardType = cardPaymentParams.getAuthCardType();
        } else {
            cardType = cardPaymentParams.getPaymentCardDetails().getCardType();
        }

        String trxAmount = cardPaymentParams.getTrxAmount();
        String trxCurrencyCode = firstDataResponse.getResponseDetails().getCommonGrp().getTxnCrncy();
        String authAmount = convertFromFDAmountFormat(firstDataResponse.getResponseDetails().getCommonGrp().getTxnAmt());
        String refNumber = firstDataResponse.getResponseDetails().getCommonGrp().getRefNum();
        String localDateTime = cardPaymentParams.getLocalDateTime();
        String trnmsnDateTime = cardPaymentParams.getTransmissionDateTime();
        String stan = firstDataResponse.getResponseDetails().getCommonGrp().getStan();
        String authID = firstDataResponse.getResponseDetails().getRespGrp().getAuthID();
        String authNtwkID = firstDataResponse.getResponseDetails().getRespGrp().getAthNtwkID();
        String token = firstDataResponse.getResponseDetails().getTaGrp().getTkn();
        // "1" marks a non-manual card source and "0" marks manual entry, matching the
        // isManualEntry check below.
        String cardSource = "1";
        if (cardPaymentParams.getPaymentCardDetails().isManualEntry())
            cardSource = "0";
        String expDate = cardPaymentParams.getPaymentCardDetails().getCreditCardExpDate();
        boolean isSecurityKeyRequired = firstDataResponse.getResponseDetails().getTaGrp().isSecurityKeyUpdateRequired();
        PaymentDetails cardPaymentDetails = new PaymentDetails(transactionType, paymentType,
                trxAmount, trxCurrencyCode, authAmount, refNumber, transactionStatus, responseCode,
                localDateTime, trnmsnDateTime, stan, authID, authNtwkID, cardType,
                token, cardSource, expDate, isSecurityKeyRequired);

        // Brand groups are copied only for sales. Card types are compared exactly and
        // case-sensitively; any name not listed gets no brand data. These stored values are what
        // getVoidRequest later sends back through the getters on PaymentParams.
        if (!cardPaymentParams.isVoid()) {
            if (cardType.compareTo("Visa") == 0) {
                VisaGrp visaGrp = firstDataResponse.getResponseDetails().getVisaGrp();
                cardPaymentDetails.setVisaCardInfo(visaGrp.getAci(), visaGrp.getCardLevelResult(), visaGrp.getTransID());
            } else if (cardType.compareTo("MasterCard") == 0) {
                MCGrp mcGrp = firstDataResponse.getResponseDetails().getMcGrp();
                cardPaymentDetails.setMCCardInfo(mcGrp.getBanknetData());
            } else if (cardType.compareTo("Amex") == 0) {
                AmexGrp amexGrp = firstDataResponse.getResponseDetails().getAmexGrp();
                cardPaymentDetails.setAmexCardInfo(amexGrp.getAmExPOSData(), amexGrp.getAmExTranID());
            } else if (cardType.compareTo("JCB") == 0 || cardType.compareTo("Diners") == 0
                    || cardType.compareTo("Discover") == 0) {
                DSGrp dsGrp = firstDataResponse.getResponseDetails().getDsGrp();
                cardPaymentDetails.setDiscoverCardInfo(dsGrp.getDiscProcCode(), dsGrp.getDiscPOSEntry(), dsGrp.getDiscRespCode(),
                        dsGrp.getDiscPOSData(), dsGrp.getDiscTransQualifier(), dsGrp.getDiscNRID());
            }
        }
        return cardPaymentDetails;
    }

    /**
     * A null response returns true, leaving the decision to the caller's status check; this
     * happens when doInBackground failed before a response was built. Status codes "OK" and
     * "Timeout" must match exactly. A reply that requires a timeout reversal starts one and
     * returns false, so the caller skips result handling. A reply with an invalid response code
     * throws with that code and the error description. Any other status throws with the status
     * text.
     */
    private boolean isResponseValid(FirstDataResponse firstDataResponse, PaymentParams cardPaymentParams) throws Exception {
        boolean valid = true;
        if (firstDataResponse != null) {
            if (firstDataResponse.getStatusCode().compareTo("OK") == 0 || firstDataResponse.getStatusCode().compareTo("Timeout") == 0) {
                if (firstDataResponse.isTimeoutRequired()) {
                    // With return code 204, the count jumps to 2, so the increment in
                    // performTimeoutReversal takes it to 3 and any further timeout ends in the
                    // final failure alert instead of another reversal.
                    if (firstDataResponse.getReturnCode().compareTo("204") == 0) {
                        reversalAttemptCount = 2;
                    }
                    performTimeoutReversal(cardPaymentParams);
                    valid = false;
                } else if (!firstDataResponse.getResponseDetails().getRespGrp().isValidResponseCode()) {
                    String addtlRespData = firstDataResponse.getResponseDetails().getRespGrp().getErrorDesc();
                    throw new Exception("Response Code: " + firstDataResponse.getResponseDetails().getRespGrp().getRespCode() +
                            "\n" + addtlRespData);
                }
            } else {
                throw new Exception("Status Code: " + firstDataResponse.getStatusCode());
            }
        }
        return valid;
    }

    /**
     * Starting from 0, calls made at counts 0, 1 and 2 each send a reversal, and the fourth call
     * only shows the final alert with the invoice number. The count is shared across the chain and
     * is reset only by doTransaction and doVoid.
     */
    private void performTimeoutReversal(PaymentParams cardPaymentDetails) {
        if (reversalAttemptCount < 3) {
            sendMessage(SHOW_ALERT,
                    getAlertBundle("Payment Transaction - Failed", "Transaction resulted in timeout, Performing timeout reversal. Please wait.."));
            reversalAttemptCount++;
            doTimeoutReversal(cardPaymentDetails);

        } else {
            sendMessage(SHOW_ALERT,
                    getAlertBundle("Timeout Reversal - Failed", "Successive efforts to perform reversal failed. " +
                            "Transaction Reference Number: " + cardPaymentDetails.getInvoiceNumber()));
        }
    }

    /**
     * Builds a timeout reversal for a void from the stored original-authorization values. On a
     * partial approval, where the original auth amount is lower than the original transaction
     * amount, TxnAmt becomes the auth amount and the additional total comes from the current
     * trxAmount; otherwise both values are the originals. For example, an original amount of 50.00
     * with an auth of 30.00 sends TxnAmt 000000003000. The amounts pass through float and
     * String.valueOf before convertToFDAmountFormat.
     */
    private VoidTOReversalRequestDetails getVoidTimeoutRequest(PaymentParams cardPaymentParams) {

        float trxAmount = Float.parseFloat(cardPaymentParams.getOriginalTrxAmount());
        float addAmount = Float.parseFloat(cardPaymentParams.getOriginalAuthAmount());
        if (addAmount < trxAmount) {
            trxAmount = Float.parseFloat(cardPaymentParams.getOriginalAuthAmount());
            addAmount = Float.parseFloat(cardPaymentParams.getTrxAmount());
        }

        CommonGrp commonGrp = new CommonGrp();
        commonGrp.setPymtType(cardPaymentParams.getAuthPaymentType());
        commonGrp.setTxnType(TxnTypeType.SALE.toString());
        commonGrp.setReversalInd(ReversalIndType.TIMEOUT.toString());
        // The same formatter first produces local time, then switches to UTC for the transmission
        // time; each format call takes a new Date.
        SimpleDateFormat dateFormat = new SimpleDateFormat(transactionDateFormat);
        String localDateTime = dateFormat.format(new Date()); // Local Date/Time
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String trnmsnDateTime = dateFormat.format(new Date()); // UTC Date/Time

        commonGrp.setLocalDateTime(localDateTime);
        commonGrp.setTrnmsnDateTime(trnmsnDateTime);
        // The reversal message gets its own fresh STAN; the original STAN goes in OrigAuthGrp so
        // the server can match the earlier message.
        commonGrp.setStan("" + getSTAN());
        commonGrp.setRefNum("" + cardPaymentParams.getOriginalRefNumber());
        commonGrp.setOrderNum("" + cardPaymentParams.getOriginalRefNumber());
        commonGrp.setTppid(tppid);
        commonGrp.setTermID(tid);
        commonGrp.setMerchID(merchantId);
        commonGrp.setPosEntryMode(getPOSEntryMode(cardPaymentParams));
        commonGrp.setPosCondCode(POS_CONDITION_CODE);
        commonGrp.setTermCatCode(TERMINAL_CAT_CODE);
        commonGrp.setTermEntryCapablt(TERMINAL_ENTRY_TYPE);
        commonGrp.setTxnAmt(convertToFDAmountFormat(String.valueOf(trxAmount)));
        commonGrp.setTxnCrncy(currencyCode);
        commonGrp.setTermLocInd(TERMINAL_LOCATION_IDENTIFIER);
        commonGrp.setCardCaptCap(CARD_CAPTURE_CAPABILITY);
        commonGrp.setGroupID(groupId);

        TAGrp taGrp = new TAGrp();
        taGrp.setSctyLvl(SctyLvlType.ENCRPT_TKNIZATN.toString());
        taGrp.setTknType(tokenType);
        // The token from the original authorization identifies the card, so this request carries
        // no encrypted block or key ID.
        taGrp.setTkn(cardPaymentParams.getAuthToken());

        AddtlAmtGrp addtlAmtGrp = new AddtlAmtGrp();
        addtlAmtGrp.setAddAmt(convertToFDAmountFormat(String.valueOf(addAmount)));
        addtlAmtGrp.setAddAmtCrncy(currencyCode);
        addtlAmtGrp.setAddAmtType("TotalAuthAmt");

        OrigAuthGrp origAuthGrp = new OrigAuthGrp();
        origAuthGrp.setOrigRespCode(cardPaymentParams.getOriginalResponseCode());
        origAuthGrp.setOrigLocalDateTime(cardPaymentParams.getOriginalLocalDateTime());
        origAuthGrp.setOrigTranDateTime(cardPaymentParams.getOriginalTransmissionDateTime());
        origAuthGrp.setOrigSTAN(cardPaymentParams.getOriginalSTAN());
        origAuthGrp.setOrigAuthID(cardPaymentParams.getOriginalAuthId());

        // The original network ID is added only when the stored payment type is CREDIT; debit
        // reversals omit it.
        if (cardPaymentParams.getAuthPaymentType().compareTo(PymtTypeType.CREDIT.toString()) == 0) {
            origAuthGrp.setOrigAuthNtwkID(cardPaymentParams.getOriginalAuthNetworkID());
        }

        VoidTOReversalRequestDetails voidRequest = new VoidTOReversalRequestDetails(commonGrp, addtlAmtGrp, taGrp, origAuthGrp);

        // Credit requests get a card group with the stored card type plus a minimal brand group
        // for two of the card types. Debit requests get no card group at all.
        if (cardPaymentParams.getAuthPaymentType().compareTo(PymtTypeType.CREDIT.toString()) == 0) {
            CardGrp cardGrp = new CardGrp();
            cardGrp.setCardType(cardPaymentParams.getAuthCardType());
            voidRequest.setCardGrp(cardGrp);

            if (cardPaymentParams.getAuthCardType().compareTo("Visa") == 0) {
                VisaGrp visaGrp = new VisaGrp(ACIType.Y.toString());
                voidRequest.setVisaGrp(visaGrp);
            } else if (cardPaymentParams.getAuthCardType().compareTo("MasterCard") == 0) {
                MCGrp mcGrp = new MCGrp("1");
                voidRequest.setMcGrp(mcGrp);
            }
        }
        return voidRequest;
    }

    /**
     * Same amount rule and header as getVoidRequest's timeout counterpart, but with reversal
     * indicator VOID, an expiry date for manually entered credit cards, and brand groups filled
     * from the values saved from the original reply. A bad expiry string throws ParseException,
     * which doVoid turns into an alert.
     */
    private VoidTOReversalRequestDetails getVoidRequest(PaymentParams cardPaymentParams) throws ParseException {

        float trxAmount = Float.parseFloat(cardPaymentParams.getOriginalTrxAmount());
        float addAmount = Float.parseFloat(cardPaymentParams.getOriginalAuthAmount());
        if (addAmount < trxAmount) {
            trxAmount = Float.parseFloat(cardPaymentParams.getOriginalAuthAmount());
            addAmount = Float.parseFloat(cardPaymentParams.getTrxAmount());
        }

        CommonGrp commonGrp = new CommonGrp();
        commonGrp.setPymtType(cardPaymentParams.getAuthPaymentType());
        commonGrp.setTxnType(TxnTypeType.SALE.toString());
        commonGrp.setReversalInd(ReversalIndType.VOID.toString());
        SimpleDateFormat dateFormat = new SimpleDateFormat(transactionDateFormat);
        String localDateTime = dateFormat.format(new Date()); // Local Date/Time
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String trnmsnDateTime = dateFormat.format(new Date()); // UTC Date/Time

        commonGrp.setLocalDateTime(localDateTime);
        commonGrp.setTrnmsnDateTime(trnmsnDateTime);
        commonGrp.setStan("" + getSTAN());
        commonGrp.setRefNum("" + cardPaymentParams.getOriginalRefNumber());
        commonGrp.setOrderNum("" + cardPaymentParams.getOriginalRefNumber());
        commonGrp.setTppid(tppid);
        commonGrp.setTermID(tid);
        commonGrp.setMerchID(merchantId);
        commonGrp.setPosEntryMode(getPOSEntryMode(cardPaymentParams));
        commonGrp.setPosCondCode(POS_CONDITION_CODE);
        commonGrp.setTermCatCode(TERMINAL_CAT_CODE);
        commonGrp.setTermEntryCapablt(TERMINAL_ENTRY_TYPE);
        commonGrp.setTxnAmt(convertToFDAmountFormat(String.valueOf(trxAmount)));
        commonGrp.setTxnCrncy(currencyCode);
        commonGrp.setTermLocInd(TERMINAL_LOCATION_IDENTIFIER);
        commonGrp.setCardCaptCap(CARD_CAPTURE_CAPABILITY);
        commonGrp.setGroupID(groupId);

        TAGrp taGrp = new TAGrp();
        taGrp.setSctyLvl(SctyLvlType.ENCRPT_TKNIZATN.toString());
        taGrp.setTknType(tokenType);
        taGrp.setTkn(cardPaymentParams.getAuthToken());

        AddtlAmtGrp addtlAmtGrp = new AddtlAmtGrp();
        addtlAmtGrp.setAddAmt(convertToFDAmountFormat(String.valueOf(addAmount)));
        addtlAmtGrp.setAddAmtCrncy(currencyCode);
        addtlAmtGrp.setAddAmtType("TotalAuthAmt");

        OrigAuthGrp origAuthGrp = new OrigAuthGrp();
        origAuthGrp.setOrigRespCode(cardPaymentParams.getOriginalResponseCode());
        origAuthGrp.setOrigLocalDateTime(cardPaymentParams.getOriginalLocalDateTime());
        origAuthGrp.setOrigTranDateTime(cardPaymentParams.getOriginalTransmissionDateTime());
        origAuthGrp.setOrigSTAN(cardPaymentParams.getOriginalSTAN());
        origAuthGrp.setOrigAuthID(cardPaymentParams.getOriginalAuthId());

        if (cardPaymentParams.getAuthPaymentType().compareTo(PymtTypeType.CREDIT.toString()) == 0) {
            origAuthGrp.setOrigAuthNtwkID(cardPaymentParams.getOriginalAuthNetworkID());
        }

        VoidTOReversalRequestDetails voidRequest = new VoidTOReversalRequestDetails(commonGrp, addtlAmtGrp, taGrp, origAuthGrp);

        if (cardPaymentParams.getAuthPaymentType().compareTo(PymtTypeType.CREDIT.toString()) == 0) {
            CardGrp cardGrp = new CardGrp();
            cardGrp.setCardType(cardPaymentParams.getAuthCardType());


            // The card source must equal "Manual Entry" exactly for the expiry to be added; any
            // other source sends the card group without an expiry.
            if (cardPaymentParams.getPaymentCardDetails().getCardSource().compareTo("Manual Entry") == 0) {
                String cardExpiryDate = getFDFormattedDate(cardPaymentParams.getPaymentCardDetails().getCreditCardExpDate());
                cardGrp.setCardExpiryDate(cardExpiryDate);

            }
            voidRequest.setCardGrp(cardGrp);

            // Each branch rebuilds the brand group from the getters on PaymentParams that mirror
            // what getPaymentDetails stored from the sale reply; card types not listed get only
            // the card group.
            if (cardPaymentParams.getAuthCardType().compareTo("Visa") == 0) {
                VisaGrp visaGrp = new VisaGrp(cardPaymentParams.getAce(), cardPaymentParams.getTransID());
                voidRequest.setVisaGrp(visaGrp);
            } else if (cardPaymentParams.getAuthCardType().compareTo("MasterCard") == 0) {
                MCGrp mcGrp = new MCGrp("1", cardPaymentParams.getBanknetData());
                voidRequest.setMcGrp(mcGrp);
            } else if (cardPaymentParams.getAuthCardType().compareTo("Amex") == 0) {
                AmexGrp amexGrp = new AmexGrp(cardPaymentParams.getAmExPOSData(), cardPaymentParams.getAmExTranID());
                voidRequest.setAmexGrp(amexGrp);
            } else if (cardPaymentParams.getAuthCardType().compareTo("JCB") == 0 || cardPaymentParams.getAuthCardType().compareTo("Diners") == 0
                    || cardPaymentParams.getAuthCardType().compareTo("Discover") == 0) {
                DSGrp dsGrp = new DSGrp(cardPaymentParams.getDiscProcCode(), cardPaymentParams.getDiscPOSEntry(), cardPaymentParams.getDiscRespCode(),
                        cardPaymentParams.getDiscPOSData(), cardPaymentParams.getDiscTransQualifier(), cardPaymentParams.getDiscNRID());
                voidRequest.setDsGrp(dsGrp);
            }
        }
        return voidRequest;
    }

    /**
     * Reverses a sale whose reply never arrived, so it reuses the live card data: the same
     * encrypted block, key ID and encryption target as the sale, with the invoice number as
     * reference and order number. OrigAuthGrp takes the local time, transmission time and STAN
     * from the params, so these must still hold the values getCreditRequest or getDebitRequest
     * sent. There is no original response code or auth ID to include.
     */
    private VoidTOReversalRequestDetails getTimeoutRequest(PaymentParams cardPaymentParams) throws ParseException {

        CommonGrp commonGrp = new CommonGrp();
        if (cardPaymentParams.getPaymentCardDetails().isCreditCardPayment())
            commonGrp.setPymtType(PymtTypeType.CREDIT.toString());
        else
            commonGrp.setPymtType(PymtTypeType.DEBIT.toString());

        commonGrp.setTxnType(TxnTypeType.SALE.toString());
        commonGrp.setReversalInd(ReversalIndType.TIMEOUT.toString());
        SimpleDateFormat dateFormat = new SimpleDateFormat(transactionDateFormat);
        String localDateTime = dateFormat.format(new Date()); // Local Date/Time
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String trnmsnDateTime = dateFormat.format(new Date()); // UTC Date/Time

        commonGrp.setLocalDateTime(localDateTime);
        commonGrp.setTrnmsnDateTime(trnmsnDateTime);
        commonGrp.setStan("" + getSTAN());
        commonGrp.setRefNum(cardPaymentParams.getInvoiceNumber());
        commonGrp.setOrderNum(cardPaymentParams.getInvoiceNumber());
        commonGrp.setTppid(tppid);
        commonGrp.setTermID(tid);
        commonGrp.setMerchID(merchantId);
        commonGrp.setPosEntryMode(getPOSEntryMode(cardPaymentParams));
        commonGrp.setPosCondCode(POS_CONDITION_CODE);
        commonGrp.setTermCatCode(TERMINAL_CAT_CODE);
        commonGrp.setTermEntryCapablt(TERMINAL_ENTRY_TYPE);
        commonGrp.setTxnAmt(convertToFDAmountFormat(cardPaymentParams.getTrxAmount()));
        commonGrp.setTxnCrncy(currencyCode);
        commonGrp.setTermLocInd(TERMINAL_LOCATION_IDENTIFIER);
        commonGrp.setCardCaptCap(CARD_CAPTURE_CAPABILITY);
        commonGrp.setGroupID(groupId);

        TAGrp taGrp = new TAGrp();
        taGrp.setSctyLvl(SctyLvlType.ENCRPT_TKNIZATN.toString());
        taGrp.setTknType(tokenType);
        taGrp.setEncrptType(EncrptTypeType.RSA.toString());
        taGrp.setKeyID(cardPaymentParams.getPaymentCardDetails().getKeyID());
        taGrp.setEncrptBlock(cardPaymentParams.getPaymentCardDetails().getEncryptedTrack());
        // PAN is the target for manual entry and TRACK_2 for other sources, matching the sale
        // builders so that the block is described the same way in both messages.
        String cardSource = (cardPaymentParams.getPaymentCardDetails().getCardSource().compareTo("Manual Entry") == 0) ? EncrptTrgtType.PAN.toString() : EncrptTrgtType.TRACK_2.toString();
        taGrp.setEncrptTrgt(cardSource);
        VoidTOReversalRequestDetails timeoutReversalRequest = new VoidTOReversalRequestDetails(commonGrp, taGrp);
        if (cardPaymentParams.getPaymentCardDetails().isCreditCardPayment()) {
            CardGrp cardGrp = new CardGrp();
            cardGrp.setCardType(cardPaymentParams.getPaymentCardDetails().getCardType());
            if (cardPaymentParams.getPaymentCardDetails().getCardSource().compareTo("Manual Entry") == 0) {
                String cardExpiryDate = getFDFormattedDate(cardPaymentParams.getPaymentCardDetails().getCreditCardExpDate());
                cardGrp.setCardExpiryDate(cardExpiryDate);
            }
            timeoutReversalRequest.setCardGrp(cardGrp);
            PaymentCardDetails paymentCardDetails = cardPaymentParams.getPaymentCardDetails();
            if (paymentCardDetails.getCardType().compareTo("Visa") == 0) {
                VisaGrp visaGrp = new VisaGrp(ACIType.Y.toString());
                timeoutReversalRequest.setVisaGrp(visaGrp);
            } else if (paymentCardDetails.getCardType().compareTo("MasterCard") == 0) {
                MCGrp mcGrp = new MCGrp("1");
                timeoutReversalRequest.setMcGrp(mcGrp);
            }
        }
        OrigAuthGrp origAuthGrp = new OrigAuthGrp();
        origAuthGrp.setOrigLocalDateTime(cardPaymentParams.getLocalDateTime());
        origAuthGrp.setOrigTranDateTime(cardPaymentParams.getTransmissionDateTime());
        origAuthGrp.setOrigSTAN(""+cardPaymentParams.getSTAN());
        timeoutReversalRequest.setOrigAuthGrp(origAuthGrp);
       
        return timeoutReversalRequest;
    }

    /**
     * A key request carries no payment type, amount or card data. Its STAN and reference number
     * are generated here, and its transmission time is derived from the local time string, so both
     * timestamps describe the same moment.
     */
    private TARequestDetails getTAKeyRequest() {
        CommonGrp commonGrp = new CommonGrp();
        commonGrp.setTxnType(TxnTypeType.TA_KEY_REQUEST.toString());

        String fdRequestDate = getLocalDateTime();
        commonGrp.setLocalDateTime(fdRequestDate);
        commonGrp.setTrnmsnDateTime(getTransmissionDateTime(fdRequestDate));
        commonGrp.setStan("" + getSTAN());
        String referenceNo = getInvoiceNumber();
        commonGrp.setRefNum("" + referenceNo);
        commonGrp.setTppid(tppid);
        commonGrp.setTermID(tid);
        commonGrp.setMerchID(merchantId);
        commonGrp.setGroupID(groupId);

        TAGrp taGrp = new TAGrp();
        taGrp.setSctyLvl(SctyLvlType.ENCRPT_TKNIZATN.toString());
        taGrp.setEncrptType(EncrptTypeType.RSA.toString());

        TARequestDetails taRequestDetails = new TARequestDetails(commonGrp, taGrp);
        return taRequestDetails;
    }

    /**
     * STAN, timestamps and invoice number come from the params rather than being generated here,
     * because getTimeoutRequest must later send the same values in OrigAuthGrp.
     */
    private CreditRequestDetails getCreditRequest(PaymentParams cardPaymentParams) throws ParseException {

        CommonGrp commonGrp = new CommonGrp();
        commonGrp.setPymtType(PymtTypeType.CREDIT.toString());
        commonGrp.setTxnType(TxnTypeType.SALE.toString());
        commonGrp.setLocalDateTime(cardPaymentParams.getLocalDateTime());
        commonGrp.setTrnmsnDateTime(cardPaymentParams.getTransmissionDateTime());
        commonGrp.setStan("" + cardPaymentParams.getSTAN());
        commonGrp.setRefNum("" + cardPaymentParams.getInvoiceNumber());
        commonGrp.setOrderNum("" + cardPaymentParams.getInvoiceNumber());
        commonGrp.setTppid(tppid);
        commonGrp.setTermID(tid);
        commonGrp.setMerchID(merchantId);
        commonGrp.setPosEntryMode(getPOSEntryMode(cardPaymentParams));
        commonGrp.setPosCondCode(POS_CONDITION_CODE);
        commonGrp.setTermCatCode(TERMINAL_CAT_CODE);
        commonGrp.setTermEntryCapablt(TERMINAL_ENTRY_TYPE);
        commonGrp.setTxnAmt(convertToFDAmountFormat(cardPaymentParams.getTrxAmount()));
        commonGrp.setTxnCrncy(currencyCode);
        commonGrp.setTermLocInd(TERMINAL_LOCATION_IDENTIFIER);
        commonGrp.setCardCaptCap(CARD_CAPTURE_CAPABILITY);
        commonGrp.setGroupID(groupId);

        TAGrp taGrp = new TAGrp();
        taGrp.setSctyLvl(SctyLvlType.ENCRPT_TKNIZATN.toString());
        taGrp.setTknType(tokenType);
        taGrp.setEncrptType(EncrptTypeType.RSA.toString());
        taGrp.setKeyID(cardPaymentParams.getPaymentCardDetails().getKeyID());
        taGrp.setEncrptBlock(cardPaymentParams.getPaymentCardDetails().getEncryptedTrack());
        String cardSource = (cardPaymentParams.getPaymentCardDetails().getCardSource().compareTo("Manual Entry") == 0) ? EncrptTrgtType.PAN.toString() : EncrptTrgtType.TRACK_2.toString();
        taGrp.setEncrptTrgt(cardSource);
        CardGrp cardGrp = new CardGrp();
        if (cardPaymentParams.getPaymentCardDetails().getCardSource().compareTo("Manual Entry") == 0) {
            String cardExpiryDate = getFDFormattedDate(cardPaymentParams.getPaymentCardDetails().getCreditCardExpDate());
            cardGrp.setCardExpiryDate(cardExpiryDate);
        }

        // Maps the display card type to its CardTypeType value; a name not listed leaves the card
        // type unset but still sends the group.
        if (cardPaymentParams.getPaymentCardDetails().getCardType().compareTo("Visa") == 0) {
            cardGrp.setCardType(CardTypeType.VISA.toString());
        } else if (cardPaymentParams.getPaymentCardDetails().getCardType().compareTo("MasterCard") == 0) {
            cardGrp.setCardType(CardTypeType.MASTERCARD.toString());
        } else if (cardPaymentParams.getPaymentCardDetails().getCardType().compareTo("Amex") == 0) {
            cardGrp.setCardType(CardTypeType.AMEX.toString());
        } else if (cardPaymentParams.getPaymentCardDetails().getCardType().compareTo("Diners") == 0) {
            cardGrp.setCardType(CardTypeType.DINERS.toString());
        } else if (cardPaymentParams.getPaymentCardDetails().getCardType().compareTo("Discover") == 0) {
            cardGrp.setCardType(CardTypeType.DISCOVER.toString());
        } else if (cardPaymentParams.getPaymentCardDetails().getCardType().compareTo("JCB") == 0) {
            cardGrp.setCardType(CardTypeType.JCB.toString());
        }

        // The additional-amount flag is set to "1"; PerformPaymentTask reports replies with
        // response code 002 as Partially Approved.
        AddtlAmtGrp addtlAmtGrp = new AddtlAmtGrp();
        addtlAmtGrp.setPartAuthrztnApprvlCapablt("1");

        // Create request details object
        CreditRequestDetails creditRequestDetails = new CreditRequestDetails(commonGrp, cardGrp, addtlAmtGrp, taGrp);
        PaymentCardDetails paymentCardDetails = cardPaymentParams.getPaymentCardDetails();
        if (paymentCardDetails.getCardType().compareTo("Visa") == 0) {
            VisaGrp visaGrp = new VisaGrp(ACIType.Y.toString());
            creditRequestDetails.setVisaGrp(visaGrp);
        } else if (paymentCardDetails.getCardType().compareTo("MasterCard") == 0) {
            MCGrp mcGrp = new MCGrp("1");
            creditRequestDetails.setMcGrp(mcGrp);
        }
        return creditRequestDetails;
    }

    /**
     * Debit sales add a PINGrp holding the encrypted PIN and its key serial number. A card group
     * is attached only for manual entry, and then it carries just the expiry: no card type and no
     * brand groups.
     */
    public DebitRequestDetails getDebitRequest(PaymentParams cardPaymentParams) throws ParseException {
        // Prepare payload for processing
        CommonGrp commonGrp = new CommonGrp();
        commonGrp.setPymtType(PymtTypeType.DEBIT.toString());
        commonGrp.setTxnType(TxnTypeType.SALE.toString());
        commonGrp.setLocalDateTime(cardPaymentParams.getLocalDateTime());
        commonGrp.setTrnmsnDateTime(cardPaymentParams.getTransmissionDateTime());
        commonGrp.setStan("" + cardPaymentParams.getSTAN());
        commonGrp.setRefNum("" + cardPaymentParams.getInvoiceNumber());
        commonGrp.setOrderNum("" + cardPaymentParams.getInvoiceNumber());
        commonGrp.setTppid(tppid);
        commonGrp.setTermID(tid);
        commonGrp.setMerchID(merchantId);
        commonGrp.setPosEntryMode(getPOSEntryMode(cardPaymentParams));
        commonGrp.setPosCondCode(POS_CONDITION_CODE);
        commonGrp.setTermCatCode(TERMINAL_CAT_CODE);
        commonGrp.setTermEntryCapablt(TERMINAL_ENTRY_TYPE);
        commonGrp.setTxnAmt(convertToFDAmountFormat(cardPaymentParams.getTrxAmount()));
        commonGrp.setTxnCrncy(currencyCode);
        commonGrp.setTermLocInd(TERMINAL_LOCATION_IDENTIFIER);
        commonGrp.setCardCaptCap(CARD_CAPTURE_CAPABILITY);
        commonGrp.setGroupID(groupId);

        TAGrp taGrp = new TAGrp();
        taGrp.setSctyLvl(SctyLvlType.ENCRPT_TKNIZATN.toString());
        taGrp.setTknType(tokenType);
        taGrp.setEncrptType(EncrptTypeType.RSA.toString());
        taGrp.setKeyID(cardPaymentParams.getPaymentCardDetails().getKeyID());
        taGrp.setEncrptBlock(cardPaymentParams.getPaymentCardDetails().getEncryptedTrack());
        String cardSource = (cardPaymentParams.getPaymentCardDetails().getCardSource().compareTo("Manual Entry") == 0) ? EncrptTrgtType.PAN.toString() : EncrptTrgtType.TRACK_2.toString();
        taGrp.setEncrptTrgt(cardSource);
        PINGrp pinGrp = new PINGrp();
        pinGrp.setPinData(cardPaymentParams.getPaymentCardDetails().getEncryptedPin());
        pinGrp.setKeySerialNumData(cardPaymentParams.getPaymentCardDetails().getPinKSN());
        AddtlAmtGrp addtlAmtGrp = new AddtlAmtGrp();
        addtlAmtGrp.setPartAuthrztnApprvlCapablt("1");
        DebitRequestDetails debitRequestDetails = new DebitRequestDetails(commonGrp, pinGrp, addtlAmtGrp, taGrp);
        if (cardPaymentParams.getPaymentCardDetails().getCardSource().compareTo("Manual Entry") == 0) {
            CardGrp cardGrp = new CardGrp();
            String cardExpiryDate = getFDFormattedDate(cardPaymentParams.getPaymentCardDetails().getCreditCardExpDate());
            cardGrp.setCardExpiryDate(cardExpiryDate);
            debitRequestDetails.setCardGrp(cardGrp);
        }
        return debitRequestDetails;
    }

    /**
     * Sends a reversal and reports only success or failure; unlike PerformPaymentTask, it never
     * produces PaymentDetails.
     */
    private class PerformReversalTask extends AsyncTask<Object, String, String> {
        private Handler reversalTimer;
        private PaymentParams cardPaymentParams;
        private FirstDataResponse firstDataResponse;
        private FirstDataPayloadWrapper firstDataPayloadWrapper;
        public static final String STATUS_OK = "OK";
        public static final String STATUS_TIMEOUT = "timeout";

        /**
         * Arguments arrive as wrapper, params, URL. The network check runs before the timer
         * starts, so an offline device gets an alert and no reversal. The 40000 ms timer is copied
         * into reversalTimer and stopped as soon as the call returns. An exception's message
         * becomes the status; when that message is exactly "timeout", the timer is left running so
         * that its runnable sends the next reversal.
         */
        protected String doInBackground(Object... objects) {
            String status = STATUS_OK;
            try {
                firstDataPayloadWrapper = (FirstDataPayloadWrapper) objects[0];
                cardPaymentParams = (PaymentParams) objects[1];
                String transactionSEUrl = (String) objects[2];
                String clientRef = firstDataPayloadWrapper.getClientRef();
                String payloadXML;
                try {
                    payloadXML = firstDataPayloadWrapper.getXML();
                } catch (FirstDataPayloadWrapper.FirstDataPayloadException e) {
                    throw new Exception("Payload generation failed. " + e.getMessage());
                }
                LinkedHashMap<String, Object> paymentParams = new LinkedHashMap<String, Object>();
                paymentParams.put("ReqClientID",
                        new ReqClientIDType(did, app, groupId + merchantId + "|" + tid, clientRef));
                paymentParams.put("Transaction", new TransactionType("" + serviceID, payloadXML));

                LinkedHashMap<String, Object> mapping = new LinkedHashMap<String, Object>();
                mapping.put("ReqClientID", ReqClientIDType.class);
                mapping.put("Transaction", TransactionType.class);

                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }
                startReversalTimer(getTimeoutRunnable(cardPaymentParams), 40000);
                reversalTimer = autoReversalTimer;
                FirstDataServer fdServer = new FirstDataServer(context, 2, true, transactionSEUrl);
                String firstDataWSResponse = (String) ServerCallHandler.performGenericComplexParamsWSCall(fdServer,
                        "Request", "http://securetransport.dw/rcservice", paymentParams, mapping);
                stopReversalTimer(reversalTimer);
                firstDataResponse = new FirstDataResponse(firstDataWSResponse);
            } catch (Exception exception) {
                status = "" + exception.getMessage();
                if (status.compareTo(STATUS_TIMEOUT) != 0) {
                    stopReversalTimer(reversalTimer);
                }
            }
            return status;
        }

        /**
         * A "timeout" status, in any case, is ignored here because the timer handles it. A false
         * result from isResponseValid means another reversal has already started. For OK replies,
         * additional data equal to "APPROVAL" or containing "DECLINED" counts as a completed
         * reversal; anything else is shown as an error with the response code and description.
         */
        protected void onPostExecute(String status) {
            try {
                if (status.compareToIgnoreCase(STATUS_TIMEOUT) != 0) {
                    if (isResponseValid(firstDataResponse, cardPaymentParams)) {
                        if (status.compareTo(STATUS_OK) == 0) {
                            String addtnlRespData = firstDataResponse.getResponseDetails().getRespGrp().getAddtlRespData();
                            if (addtnlRespData.compareTo("APPROVAL") == 0 || addtnlRespData.contains("DECLINED")) {
                                sendMessage(SHOW_ALERT,
                                        getAlertBundle(context.getResources().getString(R.string.reversalSuccessCaption),
                                                context.getResources().getString(R.string.reversalSuccessMsg)));
                            } else {
                                String respCode = firstDataResponse.getResponseDetails().getRespGrp().getRespCode();
                                String errorDesc = firstDataResponse.getResponseDetails().getRespGrp().getErrorDesc();
                                throw new Exception("Invalid response for reversal. Response Code: " + respCode +
                                        ", Response Desc: " + errorDesc);
                            }
                        } else {
                            throw new Exception("" + status);
                        }
                    }
                }
            } catch (Exception exception) {
                sendMessage(SHOW_ALERT,
                        getAlertBundle("Timeout Transaction - Failed", exception.getMessage()));
            }
        }
    }

    /**
     * Sends a sale, void or key request and, on success, passes a PaymentDetails record on through
     * sendPaymentDetails.
     */
    private class PerformPaymentTask extends AsyncTask<Object, String, String> {
        private Handler reversalTimer;
        private PaymentParams cardPaymentParams;
        private FirstDataResponse firstDataResponse;
        private FirstDataPayloadWrapper firstDataPayloadWrapper;
        public static final String STATUS_OK = "OK";
        public static final String STATUS_TIMEOUT = "timeout";

        /**
         * Same sequence as PerformReversalTask: parse the arguments, build the payload, check the
         * network, start and copy the 40-second timer, call the server, and stop that timer. A
         * "timeout" exception message leaves the timer running so that it triggers the reversal.
         */
        protected String doInBackground(Object... objects) {
            String status = STATUS_OK;
            try {
                firstDataPayloadWrapper = (FirstDataPayloadWrapper) objects[0];
                cardPaymentParams = (PaymentParams) objects[1];
                String transactionSEUrl = (String) objects[2];
                String clientRef = firstDataPayloadWrapper.getClientRef();
                String payloadXML;
                try {
                    payloadXML = firstDataPayloadWrapper.getXML();
                } catch (FirstDataPayloadWrapper.FirstDataPayloadException e) {
                    throw new Exception("First data payload generation failed. " + e.getMessage());
                }
                LinkedHashMap<String, Object> paymentParams = new LinkedHashMap<String, Object>();
                paymentParams.put("ReqClientID",
                        new ReqClientIDType(did, app, groupId + merchantId + "|" + tid, clientRef));
                paymentParams.put("Transaction", new TransactionType("" + serviceID, payloadXML));

                LinkedHashMap<String, Object> mapping = new LinkedHashMap<String, Object>();
                mapping.put("ReqClientID", ReqClientIDType.class);
                mapping.put("Transaction", TransactionType.class);

                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }
                startReversalTimer(getTimeoutRunnable(cardPaymentParams), 40000);
                reversalTimer = autoReversalTimer;
                FirstDataServer fdServer = new FirstDataServer(context, 2, true, transactionSEUrl);
                String firstDataWSResponse = (String) ServerCallHandler.performGenericComplexParamsWSCall(fdServer,
                        "Request", "http://securetransport.dw/rcservice", paymentParams, mapping);
                stopReversalTimer(reversalTimer);
                firstDataResponse = new FirstDataResponse(firstDataWSResponse);
            } catch (Exception exception) {
                status = "" + exception.getMessage();
                if (status.compareTo(STATUS_TIMEOUT) != 0) {
                    stopReversalTimer(reversalTimer);
                }
            }
            return status;
        }

        /**
         * Runs on the main thread. A "timeout" status is skipped because the timer drives the
         * reversal, and a false result from isResponseValid means a reversal is already under way.
         * Any other non-OK status is rethrown as its text and shown in the failure alert.
         */
        protected void onPostExecute(String status) {
            try {
                if (status.compareToIgnoreCase(STATUS_TIMEOUT) != 0) {
                    if (isResponseValid(firstDataResponse, cardPaymentParams)) {
                        if (status.compareTo(STATUS_OK) == 0) {
                            String respCode = firstDataResponse.getResponseDetails().getRespGrp().getRespCode();
                            String transactionStatus;
                            // Only "000" (Approved) and "002" (Partially Approved) produce a
                            // result. Every other code throws with the code and the additional
                            // response data, prefixed with a void-failure note when the params are
                            // a void.
                            if (respCode.compareTo("000") == 0) {
                                transactionStatus = "Approved";
                            } else if (respCode.compareTo("002") == 0) {
                                transactionStatus = "Partially Approved";
                            } else {
                                String addtnlRespData = firstDataResponse.getResponseDetails().getRespGrp().getAddtlRespData();
                                String responseDesc = "Response Code: " + respCode + ", Response Info: " + addtnlRespData;
                                if (cardPaymentParams.isVoid()) {
                                    responseDesc = "Voiding transaction failed. " + responseDesc;
                                }
                                throw new Exception(responseDesc);
                            }

                            PaymentDetails cardPaymentDetails = getPaymentDetails(transactionStatus, respCode,
                                    firstDataResponse, cardPaymentParams);

                            // Result messages use code 6 for a void and 5 for a sale.
                            sendPaymentDetails(cardPaymentParams.isVoid() ? 6 : 5, cardPaymentDetails);
                        } else {
                            throw new Exception("" + status);
                        }
                    }
                }
            } catch (Exception exception) {
                sendMessage(SHOW_ALERT,
                        getAlertBundle("Payment Transaction - Failed", exception.getMessage()));
            }
        }
    }
}
