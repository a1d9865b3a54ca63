/*
 * Runs card sales and automatic reversals against a payment gateway through the Express SDK
 * classes, and reports progress and results through the inherited sendMessage and
 * sendPaymentDetails calls. doTransaction checks the payment parameters, stores the sale fields on
 * the instance, sends a sale request with this object as listener and starts a one-shot timer.
 * onCompleted and onError stop that timer and then either report the outcome or call
 * reverseTransaction, which is also what the timer runs if no reply arrives. doTimeoutReversal
 * rebuilds a request from the stored fields of the last sale, so it depends on a prior
 * doTransaction, and each call raises the attempt count that reverseTransaction caps at three.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.LinearLayout;

import com.dravatix.TransForm.Mobile.SDK.Express.Application;
import com.dravatix.TransForm.Mobile.SDK.Express.Card;
import com.dravatix.TransForm.Mobile.SDK.Express.Credentials;
import com.dravatix.TransForm.Mobile.SDK.Express.CreditCardReversalMessage;
import com.dravatix.TransForm.Mobile.SDK.Express.CreditCardSaleMessage;
import com.dravatix.TransForm.Mobile.SDK.Express.CreditCardSaleResponseMessage;
import com.dravatix.TransForm.Mobile.SDK.Express.Express;
import com.dravatix.TransForm.Mobile.SDK.Express.Response;
import com.dravatix.TransForm.Mobile.SDK.Express.Terminal;
import com.dravatix.TransForm.Mobile.SDK.Express.Transaction;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.card.CardReader;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;
import com.talrero.parafaithhlibrary.payment.PaymentDetails;
import com.talrero.parafaithhlibrary.payment.PaymentParams;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements Express.Listener so that the replies to both sale and reversal requests return to
 * this instance, in onCompleted or onError.
 */
public class ElementPaymentGateway extends PaymentGateway implements Express.Listener {
    private Context context;
    /**
     * Credential and application values are fixed at construction and reused for both sale and
     * reversal messages.
     */
    private String credentialsAccountId;
    private String credentialsAccountToken;
    private String credentialsAcceptorId;
    private String applicationId;
    /**
     * This counter is reset when a new sale request is sent. Once three reversals have been sent
     * for that sale, later timeouts only report failure.
     */
    private int reversalAttemptCount = 0;
    /**
     * Sent as the terminal serial number in both sale and reversal requests.
     */
    private String deviceSerialNumber = null;
    private String applicationName = "Talrero Tablet";
    private String applicationVersion;
    /**
     * The sale state below is written by doTransaction and read back by doTimeoutReversal and the
     * reply handlers, so each new sale overwrites what a later reversal will describe.
     */
    private String invoiceNumber;
    private String terminalId;
    private BigDecimal grandTotal = null;
    /**
     * Holds the Handler of the pending auto-reversal between startReversalTimer and
     * stopReversalTimer; null means no timer is armed.
     */
    private Handler autoReversalTimer = null;
    private String elementExpressURL;
    private String rawCardData;
    private String loginID;
    /**
     * Set to the current sale's invoice number, used as both reference and ticket number in sale
     * and reversal, and shown in the reversal-failed alert.
     */
    private String referenceNumber;
    /**
     * Same pattern that convertToDate uses: a 14-digit timestamp from year down to seconds, with
     * no separators.
     */
    public static final String transactionDateFormat = "yyyyMMddHHmmss";


    /**
     * postLiveUrl is stored only so that requests can check whether it contains 'certtransaction'
     * and switch to test certification.
     */
    public ElementPaymentGateway(Context context, Handler statusUpdater, String credentialsAccountId, String credentialsAccountToken, String credentialsAcceptorId, String applicationId, String terminalId , String postLiveUrl) {
        this.context = context;
        this.statusUpdater = statusUpdater;
        this.credentialsAccountId = credentialsAccountId;
        this.credentialsAccountToken = credentialsAccountToken;
        this.credentialsAcceptorId = credentialsAcceptorId;
        this.applicationId = applicationId;
        this.terminalId = terminalId;
        this.elementExpressURL = postLiveUrl;
    }

    /**
     * Does nothing for null parameters; otherwise it sends a sale only if invoice number, login
     * ID, application version and encrypted track are all non-empty after reading.
     */
    @Override
    public void doTransaction(PaymentParams cardPaymentDetails, String accessType) {
         if (cardPaymentDetails != null) {
            // The fields are reset and then filled from the parameters, and they keep the new
            // values even when the check below rejects the request, so a later reversal would use
            // them.
            invoiceNumber = "";
            grandTotal = null;
            loginID = "";
            applicationVersion = "";
            rawCardData = "";
            invoiceNumber = cardPaymentDetails.getInvoiceNumber();
            // The amount becomes a two-decimal BigDecimal, for example "12.5" becomes 12.50; a
            // non-numeric amount throws here, before any alert or request.
            grandTotal = getFormattedAmount(cardPaymentDetails.getTrxAmount());
            loginID = cardPaymentDetails.getLoginId();
            applicationVersion = cardPaymentDetails.getApplicationVersion();
            rawCardData = cardPaymentDetails.getPaymentCardDetails().getEncryptedTrack();

            if (invoiceNumber.compareTo("") != 0 && grandTotal != null && loginID.compareTo("") != 0 && applicationVersion.compareTo("") != 0 && rawCardData.compareTo("") != 0) {
                // Each accepted sale gets a fresh budget of three reversals.
                reversalAttemptCount = 0;
                sendMessage(SHOW_ALERT,
                        getAlertBundle(context.getResources().getString(R.string.transactionSaveCaption), context.getResources().getString(R.string.requestingGatewayMsg)));
                Credentials cred = new Credentials(credentialsAccountId, credentialsAccountToken, credentialsAcceptorId, null);
                Application app = new Application(applicationId, applicationName, applicationVersion);
                CreditCardSaleMessage msg = new CreditCardSaleMessage(cred, app);
                Transaction trx = new Transaction();
                trx.setTransactionAmount(grandTotal);
                trx.setMarketCode(Transaction.MarketCode.Retail);
                trx.setClerkNumber(loginID);
                // doTimeoutReversal sends this same value as its reference and ticket number,
                // which ties a reversal to this sale.
                referenceNumber = invoiceNumber;
                trx.setReferenceNumber(referenceNumber);
                trx.setTicketNumber(referenceNumber);
                trx.setPartialApprovedFlag(Express.BooleanType.True);
                trx.setDuplicateCheckDisableFlag(Express.BooleanType.True);
                trx.setDuplicateOverrideFlag(Express.BooleanType.False);
                msg.setTransaction(trx);
                // The terminal and card fields describe an attended, card-present magstripe read;
                // doTimeoutReversal sets identical values.
                Terminal term = new Terminal();
                term.setTerminalID(terminalId);
                term.setCardPresentCode(Terminal.CardPresentCode.Present);
                term.setCardholderPresentCode(Terminal.CardHolderPresentCode.Present);
                term.setCVVPresenceCode(Terminal.CVVPresenceCode.Default);
                term.setTerminalCapabilityCode(Terminal.CapabilityCode.MagstripeReader);
                term.setTerminalEnvironmentCode(Terminal.EnvironmentCode.LocalAttended);
                term.setTerminalType(Terminal.Type.PointOfSale);
                term.setMotoECICode(Terminal.MotoECICode.NotUsed);
                term.setTerminalSerialNumber(deviceSerialNumber);
                Card card = new Card();
                term.setCardInputCode(Terminal.CardInputCode.MagstripeRead);
                card.setMagneprintData(rawCardData);
                card.setEncryptedFormat(null);
                msg.setTerminal(term);
                msg.setCard(card);
                Express exp = new Express();
                exp.setRequestMessage(msg);
                if(elementExpressURL.contains("certtransaction"))
                    exp.setTestCertification(true);
                else
                    exp.setTestCertification(false);

                // Passing this as the listener routes the reply to onCompleted or onError, either
                // of which stops the timer armed next.
                exp.sendRequest(10000, true, this);
                // If no reply reaches onCompleted or onError within 65 seconds, the timer calls
                // reverseTransaction.
                startReversalTimer();
            }
        }
    }

    @Override
    public JSONObject doInquire(String orderID) throws Exception {
        return new JSONObject();
    }

    @Override
    public JSONObject doCapture(JSONObject authResponse) throws Exception {
        return  new JSONObject();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, and the reversal Runnable later runs on that same thread.
     */
    private void startReversalTimer() {
        autoReversalTimer = new Handler();
        Runnable autoReversalRunnable = new Runnable() {
            @Override
            public void run() {
                reverseTransaction();
            }
        };
        // 90000 - 25000 = 65000 ms, that is 65 seconds after the sale is sent.
        autoReversalTimer.postDelayed(autoReversalRunnable, 90000 - 25000);
    }

    /**
     * Does nothing when no timer is armed; otherwise it drops the pending reversal Runnable and
     * nulls the field, so repeated calls are harmless.
     */
    private void stopReversalTimer() {
        if (autoReversalTimer != null) {
            autoReversalTimer.removeCallbacksAndMessages(null);
            autoReversalTimer = null;
        }
    }

    /**
     * Builds a system reversal from the fields stored by the last doTransaction, with the same
     * amount, clerk, reference, ticket, terminal and card data as that sale, then sends it with
     * this as listener.
     */
    @Override
    public void doTimeoutReversal(PaymentParams cardPaymentDetails) {
        Credentials cred = new Credentials(credentialsAccountId, credentialsAccountToken, credentialsAcceptorId, null);
        Application app = new Application(applicationId, applicationName, applicationVersion);
        CreditCardReversalMessage msg = new CreditCardReversalMessage(cred, app);
        Transaction trx = new Transaction();
        trx.setReversalType(Transaction.ReversalType.System);
        trx.setClerkNumber(loginID);
        trx.setTransactionAmount(grandTotal);
        trx.setMarketCode(Transaction.MarketCode.Retail);
        trx.setReferenceNumber(referenceNumber);
        trx.setTicketNumber(referenceNumber);
        msg.setTransaction(trx);
        Terminal term = new Terminal();
        term.setTerminalID(terminalId);
        term.setCardPresentCode(Terminal.CardPresentCode.Present);
        term.setCardholderPresentCode(Terminal.CardHolderPresentCode.Present);
        term.setCVVPresenceCode(Terminal.CVVPresenceCode.Default);
        term.setTerminalCapabilityCode(Terminal.CapabilityCode.MagstripeReader);
        term.setTerminalEnvironmentCode(Terminal.EnvironmentCode.LocalAttended);
        term.setTerminalType(Terminal.Type.PointOfSale);
        term.setMotoECICode(Terminal.MotoECICode.NotUsed);
        term.setTerminalSerialNumber(deviceSerialNumber);
        Card card = new Card();
        term.setCardInputCode(Terminal.CardInputCode.MagstripeRead);
        card.setMagneprintData(rawCardData);
        card.setEncryptedFormat(null);
        msg.setTerminal(term);
        msg.setCard(card);
        Express exp = new Express();
        exp.setRequestMessage(msg);
        if(elementExpressURL.contains("certtransaction"))
            exp.setTestCertification(true);
        else
            exp.setTestCertification(false);

        // Unlike the sale, no timer is armed here; within this class, another attempt comes only
        // from onCompleted or onError calling reverseTransaction again.
        exp.sendRequest(10000, true, this);
        // The count rises after sending: from 0 the attempts leave it at 1, 2 and then 3, so the
        // fourth call to reverseTransaction only shows the failure alert.
        reversalAttemptCount++;
    }

    @Override
    public void doVoid(PaymentParams voidRequestObject, String accessType) {
    }

    @Override
    public LinearLayout loadPaymentForm(HashMap<String, Integer> additionalData, CardReader cardReader, BarcodeReader barcodeReader, com.talrero.parafaithhlibrary.transaction.Transaction masterTransaction) {
        return null;
    }

    @Override
    public void clearPaymentForm() {

    }

    @Override
    public PaymentCardDetails handleCreditCardRead(String cardNumber) {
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
    public void doTransactionForGatewayEnabled(PaymentParams authParams, AsyncTask voidVoidAsyncTask) {

    }


    /**
     * Shared entry for the reversal triggers: the 65-second timer, a sale reply with a
     * communication, host or 1009 code, and an onError NeedsReversal. Below three attempts it
     * shows an in-progress alert and sends a reversal; at three it only shows the failure alert
     * naming the reference number.
     */
    private void reverseTransaction() {
        if (reversalAttemptCount < 3) {
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.paymentGatewayCommErrorCaption), context.getResources().getString(R.string.reversalInProgressMsg)));
            doTimeoutReversal(null);
        } else {
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.paymentGatewayReversalFailedCaption), String.format(context.getResources().getString(R.string.paymentGatewayReversalFailedMessage), referenceNumber)));
        }
    }

    @Override
    public void onCompleted(Express.ExpressCompletedEvent e) {
        // Stop reversal timer since response was received from gateway
        stopReversalTimer();

        Response response = e.getResponse();
        // A reply with no transaction or no transaction ID, whether from a sale or a reversal,
        // falls through to the generic error alert at the end, which shows the response message
        // and code.
        if(response.getTransaction() != null && response.getTransaction().getTransactionID() != null) {
            // Sale responses are handled first. Other response types with a transaction ID are
            // reversal responses and are reported as a reversal outcome.
            if (e.getType() == CreditCardSaleResponseMessage.class) {
                // Handle a Sale Response
                Response.Code responseCode = response.getExpressResponseCode();
                // These codes trigger a reversal instead of a decline or error alert; code 1009 is
                // compared by its raw value.
                if ((responseCode == Response.Code.CommunicationError) || (responseCode == Response.Code.HostError) || (responseCode.getValue() == 1009)) {
                    reverseTransaction();
                } else if(responseCode == Response.Code.Decline) {
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.transactionDeclinedByGatewayCaption), "" + response.getExpressResponseMessage()));
                } else if (responseCode == Response.Code.Approved) {
                    // Approved sales are turned into PaymentDetails: transaction ID, reference
                    // number, approval number and card logo come from the reply, and the type is
                    // fixed as a credit sale with status "1".
                    String parentTrxId =  response.getTransaction().getTransactionID();
                    String orderId =  response.getTransaction().getReferenceNumber();
                    String resAuthCode = response.getTransaction().getApprovalNumber();
                    String cardInvoiceNumber = response.getCard().getCardLogo();
                    String trxtype = "Sale";
                    String paymentType = "Credit";
                    String trxStatus = "1";
                    // The requested total is kept as text, for example "12.50"; the approved
                    // amount comes from the reply and is stored apart from it, since the sale
                    // request allows partial approval.
                    String trxAmount = String.valueOf(grandTotal);
                    String trxAuthAmount = String.valueOf(response.getTransaction().getApprovedAmount());
                    // Date and time text are joined with no separator; if they are 8 and 6 digits,
                    // the result fits the pattern that convertToDate parses.
                    String trxTime = response.getExpressTransactionDate() + response.getExpressTransactionTime();
                    PaymentDetails cardPaymentDetails = new PaymentDetails(parentTrxId, orderId, responseCode.toString(), resAuthCode,
                            cardInvoiceNumber, trxtype, paymentType, trxStatus, trxAmount, trxAuthAmount, trxTime);
                    // Only approved sales reach sendPaymentDetails; every other outcome ends in an
                    // alert or a reversal.
                    sendPaymentDetails(cardPaymentDetails);
                } else {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.transactionErrorFromGatewayCaption),
                            "Response Message : " + response.getExpressResponseMessage() + "\nResponse Code : "+response.getExpressResponseCode()));
                }
            } else if (response.getExpressResponseCode() == Response.Code.Approved) {
                // A non-sale reply with a transaction ID is treated as a reversal reply: Approved
                // shows reversal success, and any other code shows the reversal-failed alert with
                // the reference number.
                sendMessage(SHOW_ALERT,
                        getAlertBundle(context.getResources().getString(R.string.reversalSuccessCaption), context.getResources().getString(R.string.reversalSuccessMsg)));
            } else {
                sendMessage(SHOW_ALERT,
                        getAlertBundle(context.getResources().getString(R.string.paymentGatewayReversalFailedCaption), String.format(context.getResources().getString(R.string.paymentGatewayReversalFailedMessage), referenceNumber)));
            }
        } else {
            sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.transactionErrorFromGatewayCaption),
                    "Response Message : " + response.getExpressResponseMessage() + "\nResponse Code : "+response.getExpressResponseCode()));
        }
    }

    @Override
    public void onError(Express.ExpressErrorEvent e) {
        // Stop reversal timer since response was received from gateway
        stopReversalTimer();

        // NeedsReversal starts a reversal directly through reverseTransaction, still subject to
        // the three-attempt cap.
        if (e.getError() == Express.ErrorCode.NeedsReversal) {
            reverseTransaction();
        } else if (e.getError() == Express.ErrorCode.Reversed) {
            // Reversed only reports success; no request is sent.
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.reversalSuccessCaption), context.getResources().getString(R.string.reversalSuccessMsg)));
        } else {
            // Any other error code shows its description and starts no reversal.
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.pGatewayTransactionError), "ExpressErrorEvent : " + e.getDescription()));
        }
    }

    /**
     * Parses the given text with the pattern yyyyMMddHHmmss in the default time zone; text whose
     * start does not match throws ParseException.
     */
    public static Date convertToDate(String transactionDateFormat) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat.parse(transactionDateFormat);
    }

    /**
     * Parses the text as a double, formats it to exactly two decimals and wraps the result in a
     * BigDecimal, so "3" gives 3.00; extra decimals are rounded by DecimalFormat's default
     * half-even mode, and null or non-numeric input throws from Double.parseDouble.
     */
    public BigDecimal getFormattedAmount(String amount) {
        // US symbols force a dot as decimal separator; with a comma-based locale the formatted
        // text, such as "12,50", would make the BigDecimal constructor throw.
        DecimalFormat formatter = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        BigDecimal fmtamt = new BigDecimal(formatter.format(Double.parseDouble(amount)));
        return fmtamt;
    }

}
