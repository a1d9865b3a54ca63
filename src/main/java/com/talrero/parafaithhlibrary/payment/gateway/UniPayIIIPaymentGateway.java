/*
 * Runs a card-present magstripe credit sale through the Express SDK and recovers from lost or
 * failed replies with system reversals. doTransaction stores the sale's invoice, amount, clerk,
 * version and encrypted track in fields. It then sends the sale with this object as listener and
 * arms a 65-second timer. onCompleted and onError stop that timer and then either report the
 * outcome through sendMessage or call reverseTransaction. reverseTransaction keeps sending
 * doTimeoutReversal, built from the same stored fields, until three reversals have been sent.
 * Because these fields are shared, a new doTransaction overwrites the state that any later
 * reversal of the previous sale would read.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.talrero.parafaithhlibrary.payment.PaymentParams;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * UniPayIII - Payment Gateway
 * Uses the Element Express SDK for performing transactions.
 */

public class UniPayIIIPaymentGateway extends PaymentGateway implements Express.Listener {

    // Credentials
    private String credentialsAccountId;
    private String credentialsAccountToken;
    private String credentialsAcceptorId;

    // Application
    private String applicationId;
    /**
     * Fixed name sent in every Application header, together with applicationId and the
     * applicationVersion taken from each sale.
     */
    private String applicationName = "Talrero Tablet";
    private String applicationVersion;

    // Terminal
    private String terminalId;
    private String deviceSerialNumber;

    // Element Express
    private String elementExpressURL;

    /**
     * Per-sale state: doTransaction fills these fields, and doTimeoutReversal and the failure
     * alerts read them back, so they always describe the most recent sale.
     */
    private String invoiceNumber;
    private String referenceNumber;
    /**
     * Amount with two decimal places from getFormattedAmount; it is reset to null at the start of
     * each sale.
     */
    private BigDecimal grandTotal = null;
    private String loginID;
    /**
     * Used only to read alert captions and messages from resources.
     */
    private Context context;

    /**
     * Encrypted track from the card details, sent as magneprint data in both the sale and its
     * reversals.
     */
    private String rawCardData;
    private int timeOutCount;

    /**
     * Number of reversals already sent for the current sale; reverseTransaction stops sending once
     * this reaches 3.
     */
    private int reversalAttemptCount = 0;
    /**
     * Non-null only between startReversalTimer and the next stopReversalTimer.
     */
    private Handler autoReversalTimer = null;

    /**
     * Only stores settings; nothing contacts the gateway until doTransaction, and the per-sale
     * fields stay unset until then.
     */
    public UniPayIIIPaymentGateway(Context context, Handler statusUpdater, String accountID, String accountToken, String acceptorID, String applicationId, String terminalId, String elementExpressURL) {
        this.context = context;
        this.statusUpdater = statusUpdater;

        this.credentialsAccountId = accountID;
        this.credentialsAccountToken = accountToken;
        this.credentialsAcceptorId = acceptorID;

        this.applicationId = applicationId;

        this.terminalId = terminalId;

        this.elementExpressURL = elementExpressURL;
    }

    /**
     * Rounds to two decimals through a double and a "0.00" pattern, e.g. "12.5" gives 12.50 and
     * "7" gives 7.00. Locale.US keeps the separator a dot so the BigDecimal constructor can parse
     * the text. A non-numeric string throws NumberFormatException from parseDouble.
     */
    public BigDecimal getFormattedAmount(String amount) {
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        BigDecimal temp = new BigDecimal(df.format(Double.parseDouble(amount)));
        return temp;
    }

    /**
     * Prepare and send a transaction request to the payment gateway
     *
     * @param cardPaymentDetails Card payment details
     */

    @Override
    public void doTransaction(PaymentParams cardPaymentDetails, String transactionType) {
        // A null argument sends nothing and shows no alert.
        if (cardPaymentDetails != null) {
            invoiceNumber = "";
            grandTotal = null;
            loginID = "";
            applicationVersion = "";
            reversalAttemptCount = 0;
            invoiceNumber = cardPaymentDetails.getInvoiceNumber();
            // The amount text must parse as a number, or getFormattedAmount throws before any
            // alert or request.
            grandTotal = getFormattedAmount(cardPaymentDetails.getTrxAmount());
            loginID = cardPaymentDetails.getLoginId();
            applicationVersion = cardPaymentDetails.getApplicationVersion();
            rawCardData = (cardPaymentDetails.getPaymentCardDetails().getEncryptedTrack());
            // If any of these values is empty the method returns silently, with no alert and no
            // request. grandTotal is never null at this point, because getFormattedAmount either
            // returns a value or throws.
            if (invoiceNumber.compareTo("") != 0 &&
                    grandTotal != null &&
                    loginID.compareTo("") != 0 &&
                    applicationVersion.compareTo("") != 0) {
                // The alert goes out before the request, so the user sees progress while the SDK
                // waits for a reply.
                sendMessage(SHOW_ALERT,
                        getAlertBundle(context.getResources().getString(R.string.transactionSaveCaption),
                                context.getResources().getString(R.string.requestingGatewayMsg)));
                // doTimeoutReversal rebuilds the same credentials and application, so a reversal
                // carries the same account and application data as the sale.
                Credentials credentials = new Credentials(credentialsAccountId, credentialsAccountToken, credentialsAcceptorId, null);
                Application application = new Application(applicationId, applicationName, applicationVersion);
                CreditCardSaleMessage creditCardSaleMessage = new CreditCardSaleMessage(credentials, application);
                //Create a new transaction
                Transaction transaction = new Transaction();
                transaction.setTransactionAmount(grandTotal);
                transaction.setMarketCode(Transaction.MarketCode.Retail);
                transaction.setClerkNumber(loginID);
                // The invoice number doubles as reference and ticket number; reversals and the
                // reversal-failure alert reuse referenceNumber to identify this sale.
                referenceNumber = invoiceNumber;
                transaction.setReferenceNumber(referenceNumber);
                transaction.setTicketNumber(referenceNumber);
                // Partial approval is allowed, and the gateway's duplicate check is disabled for
                // this sale.
                transaction.setPartialApprovedFlag(Express.BooleanType.True);
                transaction.setDuplicateCheckDisableFlag(Express.BooleanType.True);
                transaction.setDuplicateOverrideFlag(Express.BooleanType.False);
                creditCardSaleMessage.setTransaction(transaction);
                //Create a new terminal
                Terminal terminal = new Terminal();
                terminal.setTerminalID(terminalId);
                terminal.setCardPresentCode(Terminal.CardPresentCode.Present);
                terminal.setCardholderPresentCode(Terminal.CardHolderPresentCode.Present);
                terminal.setCVVPresenceCode(Terminal.CVVPresenceCode.Default);
                terminal.setTerminalCapabilityCode(Terminal.CapabilityCode.MagstripeReader);
                terminal.setTerminalEnvironmentCode(Terminal.EnvironmentCode.LocalAttended);
                terminal.setTerminalType(Terminal.Type.PointOfSale);
                terminal.setMotoECICode(Terminal.MotoECICode.NotUsed);
                terminal.setTerminalSerialNumber(deviceSerialNumber);
                //Create a new card
                Card card = new Card();
                //Mag-stripe read flow.
                terminal.setCardInputCode(Terminal.CardInputCode.MagstripeRead);
                // The track goes as magneprint data with no encrypted-format value;
                // doTimeoutReversal sends the same card block.
                card.setMagneprintData(rawCardData);
                card.setEncryptedFormat(null);
                creditCardSaleMessage.setTerminal(terminal);
                creditCardSaleMessage.setCard(card);
                // Create a new element express object in order to be able to send an request.
                Express express = new Express();
                // Each request gets its own Express instance; reversals create a separate one.
                express.setRequestMessage(creditCardSaleMessage);
                // This determines which api to send the request to. true:certification, false:production
                if (elementExpressURL.contains("certtransaction")) {
                    express.setTestCertification(true);
                } else {
                    express.setTestCertification(false);
                }
                //Now send the request with a timeout of 10000. Once results are determined 'onCompleted' is called
                express.sendRequest(10000, true, this);
                // Reverse automatically if no response arrives in time
                startReversalTimer();
            }
        }
    }

    /**
     * Not used by this gateway: returns an empty JSONObject and never throws, as does doCapture
     * below.
     */
    @Override
    public JSONObject doInquire(String invoiceNumber) throws Exception {
        return new JSONObject();
    }

    @Override
    public JSONObject doCapture(JSONObject inquiryResultObject) throws Exception {
        return new JSONObject();
    }

    // Starting the reversal timer
    private void startReversalTimer() {

        // Create a timer task
        // in case there is no response from the server, the task will be
        // scheduled after 1 minute 5 seconds
        autoReversalTimer = new Handler();
        // The handler created above binds to the Looper of the thread that called
        // startReversalTimer, so the task runs on that thread, which must have a Looper.
        Runnable timerTask = new Runnable() {
            @Override
            public void run() {
                // Fires only if neither onCompleted nor onError stopped the timer within 65 * 1000
                // = 65000 ms.
                reverseTransaction();
            }
        };

        // Schedule the task to run after delay
        autoReversalTimer.postDelayed(timerTask, 65 * 1000);
    }

    // Stop the reversal timer when a response is received
    private void stopReversalTimer() {
        if (autoReversalTimer != null) {
            // A null token removes every pending callback and message on this handler, which
            // cancels the scheduled reversal.
            autoReversalTimer.removeCallbacksAndMessages(null);
            autoReversalTimer = null;
        }
    }

    /**
     * If payment gateway responded with errors and the error is in nature
     * such that UniPayIII did not connect with payment gateway successfully
     */

    @Override
    public void doTimeoutReversal(PaymentParams cardPaymentDetails) {
        // The argument is ignored; every value comes from the fields the last doTransaction
        // stored, so this must follow a doTransaction.
        Credentials credentials = new Credentials(credentialsAccountId, credentialsAccountToken, credentialsAcceptorId, null);
        Application application = new Application(applicationId, applicationName, applicationVersion);
        CreditCardReversalMessage creditCardReversalRequest = new CreditCardReversalMessage(credentials, application);
        Transaction transaction = new Transaction();
        // The reversal carries the same amount, clerk and reference number as the sale it targets.
        transaction.setReversalType(Transaction.ReversalType.System);
        transaction.setClerkNumber(loginID);
        transaction.setTransactionAmount(grandTotal);
        transaction.setMarketCode(Transaction.MarketCode.Retail);
        transaction.setReferenceNumber(referenceNumber);
        transaction.setTicketNumber(referenceNumber);
        creditCardReversalRequest.setTransaction(transaction);
        Terminal terminal = new Terminal();
        terminal.setTerminalID(terminalId);
        terminal.setCardPresentCode(Terminal.CardPresentCode.Present);
        terminal.setCardholderPresentCode(Terminal.CardHolderPresentCode.Present);
        terminal.setCVVPresenceCode(Terminal.CVVPresenceCode.Default);
        terminal.setTerminalCapabilityCode(Terminal.CapabilityCode.MagstripeReader);
        terminal.setTerminalEnvironmentCode(Terminal.EnvironmentCode.LocalAttended);
        terminal.setTerminalType(Terminal.Type.PointOfSale);
        terminal.setMotoECICode(Terminal.MotoECICode.NotUsed);
        terminal.setTerminalSerialNumber(deviceSerialNumber);
        Card card = new Card();
        terminal.setCardInputCode(Terminal.CardInputCode.MagstripeRead);
        card.setMagneprintData(rawCardData);
        card.setEncryptedFormat(null);
        creditCardReversalRequest.setTerminal(terminal);
        creditCardReversalRequest.setCard(card);
        Express expressReverse = new Express();
        expressReverse.setRequestMessage(creditCardReversalRequest);
        if (elementExpressURL.contains("certtransaction")) {
            expressReverse.setTestCertification(true);
        } else {
            expressReverse.setTestCertification(false);
        }
        // Replies come back through the same onCompleted and onError listener as the sale. No
        // timer is started here, so a reversal that never gets a callback is not retried.
        expressReverse.sendRequest(10000, true, this);
        // The counter grows on every attempt and is reset by doTransaction, so the three-attempt
        // limit applies to each sale separately.
        reversalAttemptCount = reversalAttemptCount + 1;
    }

    @Override
    public void doVoid(PaymentParams cardPaymentDetails, String invoiceNumber) {
        // Voids are not supported here; the call returns at once.
        return;
    }

    /**
     * This gateway builds no payment form: the form, card-read and gateway-flag methods below
     * return null or false, or do nothing.
     */
    @Override
    public LinearLayout loadPaymentForm(HashMap<String, Integer> posUserInterfacesIds, CardReader cardReader, BarcodeReader activityBarcodeReader, com.talrero.parafaithhlibrary.transaction.Transaction pTransaction) {
        return null;
    }
    @Override
    public void clearPaymentForm() {
        return;
    }
    @Override
    public PaymentCardDetails handleCreditCardRead(String cardData) {
        return null;
    }
    @Override
    public boolean isGatewayEnabled() {return false;    }
    @Override
    public boolean isQRCodeEnabled() {return false;    }

    /**
     * Left empty; sales for this gateway go through doTransaction instead.
     */
    @Override
    public void doTransactionForGatewayEnabled(PaymentParams paymentParams, AsyncTask creditCardPaymentTask) {

    }

    private void reverseTransaction() {
        // With the counter at 0, 1 and 2 a reversal is sent, so at most three go out per sale; a
        // fourth call only shows the failure alert.
        if (reversalAttemptCount < 3)
        {
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.paymentGatewayCommErrorCaption),
                            context.getResources().getString(R.string.reversalInProgressMsg)));
            doTimeoutReversal(null);
        }
        else {
            // The failure alert puts referenceNumber into the message text, naming the sale that
            // could not be reversed.
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.paymentGatewayReversalFailedCaption),
                            String.format(context.getResources().getString(R.string.paymentGatewayReversalFailedMessage), referenceNumber)));
        }

    }

    /**
     * The timer is stopped first, so a late-arriving reply is not followed by a second,
     * timer-driven reversal. Any event whose type is not CreditCardSaleResponseMessage is handled
     * as a reversal reply.
     */
    @Override
    public void onCompleted(Express.ExpressCompletedEvent expressCompletedEvent) {
        // Response received. Stop reversal timer
        stopReversalTimer();
        // A response without a transaction or transaction ID goes straight to the generic error
        // alert, whatever its response code, and no reversal is sent.
        if(expressCompletedEvent.getResponse().getTransaction() != null && expressCompletedEvent.getResponse().getTransaction().getTransactionID() != null) {
            // Sale response received
            if (expressCompletedEvent.getType() == CreditCardSaleResponseMessage.class) {
                Response.Code creditCardSaleResultCode = expressCompletedEvent.getResponse().getExpressResponseCode();
                // Communication and host errors, and the code whose value is 1009, trigger a
                // reversal instead of an alert.
                if(creditCardSaleResultCode == Response.Code.CommunicationError || creditCardSaleResultCode == Response.Code.HostError || creditCardSaleResultCode.getValue() == 1009) {
                    // perform the reversal
                    reverseTransaction();
                }
                else if(creditCardSaleResultCode == Response.Code.Decline) {
                    // Transaction is declined
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().
                                            getString(R.string.transactionDeclinedByGatewayCaption),
                                    "" + expressCompletedEvent.getResponse().getExpressResponseMessage()));
                }
                else if(creditCardSaleResultCode == Response.Code.Approved) {
                    // Transaction is approved
                    String rawInvoiceNumber = expressCompletedEvent.getResponse().getTransaction().getTransactionID();
                    String gatewayRefNumber = expressCompletedEvent.getResponse().getTransaction().getReferenceNumber();
                    String approvalNumber = expressCompletedEvent.getResponse().getTransaction().getApprovalNumber();
                    // The card logo from the response is reported as the credit card type.
                    String creditCardType = expressCompletedEvent.getResponse().getCard().getCardLogo();
                    Bundle resultBundle = new Bundle();
                    // The "invoiceNumber" key carries the gateway's transaction ID, not this
                    // sale's invoice number; the gateway's reference number goes under
                    // "refNumber".
                    resultBundle.putString("invoiceNumber", rawInvoiceNumber);
                    resultBundle.putString("refNumber", gatewayRefNumber);
                    resultBundle.putString("transactionStatus", creditCardSaleResultCode.toString());
                    resultBundle.putString("approvalNumber", approvalNumber);
                    resultBundle.putString("creditCardType", creditCardType);
                    sendMessage(PAYMENT_TRANSACTION_SUCCESSFUL, resultBundle);
                }
                else {
                    // Any other code is shown with its message and code and is not reversed.
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().
                                            getString(R.string.transactionErrorFromGatewayCaption),
                                    "Response Message : "
                                            + expressCompletedEvent.getResponse().getExpressResponseMessage()
                                            + "\nResponse Code : "
                                            + expressCompletedEvent.getResponse().getExpressResponseCode()));

                }
            } else {
                // Reversal response received
                if (expressCompletedEvent.getResponse().getExpressResponseCode() == Response.Code.Approved) {
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().
                                    getString(R.string.reversalSuccessCaption),
                                    context.getResources().getString(R.string.reversalSuccessMsg)));
                } else {
                    // A reversal reply that is not approved shows the failure alert without
                    // another attempt, because this branch never calls reverseTransaction.
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(context.getResources().getString(R.string.paymentGatewayReversalFailedCaption),
                                    String.format(context.getResources().getString(R.string.paymentGatewayReversalFailedMessage), referenceNumber)));
                }
            }
        } else {
            // No transaction ID in the gateway response
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().
                                    getString(R.string.transactionErrorFromGatewayCaption),
                            "Response Message : "
                                    + expressCompletedEvent.getResponse().getExpressResponseMessage()
                                    + "\nResponse Code : "
                                    + expressCompletedEvent.getResponse().getExpressResponseCode()));

        }
    }

    /**
     * Also stops the timer first. NeedsReversal goes through reverseTransaction and so counts
     * toward the three-attempt limit; Reversed shows the reversal-success alert; any other error
     * is shown with its description.
     */
    @Override
    public void onError(Express.ExpressErrorEvent expressErrorEvent) {
        // Response received. Stop reversal timer
        stopReversalTimer();
        if(expressErrorEvent.getError() == Express.ErrorCode.NeedsReversal) {
            // Reverse the transaction
            reverseTransaction();
        } else if(expressErrorEvent.getError() == Express.ErrorCode.Reversed) {
            // Reversal is successful
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().
                            getString(R.string.reversalSuccessCaption),
                            context.getResources().getString(R.string.reversalSuccessMsg)));

        } else {
            // Other communication errors
            sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.pGatewayTransactionError), "ExpressErrorEvent : " + expressErrorEvent.getDescription()));
        }
    }
}
