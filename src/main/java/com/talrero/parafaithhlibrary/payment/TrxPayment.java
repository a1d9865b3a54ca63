/*
 * Holds one payment made against a transaction: the payment mode, the paid, tendered and tip
 * amounts kept as strings, and card and gateway details. The constructors fill different subsets
 * of fields, and the add*Details methods can fill the rest afterwards. getProperty, setProperty
 * and getPropertyInfo expose a fixed set of 17 indexed properties for ksoap2 SOAP serialization,
 * and the three must agree on what each index means. getCancelledTrxPayment builds a new reversing
 * payment from this one, and isPaymentSaved treats a payment id of -1 as not yet saved.
 */
package com.talrero.parafaithhlibrary.payment;

import com.talrero.parafaithhlibrary.lookups.LookupValuesDTO;
import com.talrero.parafaithhlibrary.transaction.CCTransactionsPGWDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Implements KvmSerializable so ksoap2 can read and write the object by index, from 0 up to
 * getPropertyCount() minus 1; fields with no index, such as macId or lastUpdatedUser, are not sent
 * that way.
 */
public class TrxPayment implements Serializable, KvmSerializable {
    /**
     * Pattern with a literal T between date and time and no zone or fractional seconds; nothing in
     * this class applies it, and paymentDate is stored exactly as passed in.
     */
    public static final String PAYMENT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * -1 is the "not assigned" marker for the int ids; isPaymentSaved relies on it for paymentId.
     */
    private int paymentId = -1, trxId = -1;
    private PaymentModeDTO selectedPaymentMode = null;
    /**
     * Amounts are stored as text and parsed only when read, so a value like "12.50" comes back
     * from getAmount as 12.5, while null or non-numeric text fails in Double.parseDouble at read
     * time rather than when it is set.
     */
    private String amount = "0.0";
    private String creditCardNumber = null, nameOnCreditCard = null, creditCardName = null,
            creditCardExpiry = null, creditCardAuthorization = null;
    private int cardId = -1, cardCreditPlusId = -1;
    private String cardNumber = null, cardEntitlementType = null;
    private int orderId = -1;
    private String reference = null;
    private String guid = null;
    private int synchStatus = -1;
    private int siteId = -1;
    private int cCResponseId = -1;
    private String memo = null;
    private String paymentDate = null;
    private String lastUpdatedUser = null;
    private int parentPaymentId = -1;
    /**
     * Same string-number rule as amount; getTenderedAmount parses it on each call.
     */
    private String tenderedAmount = "0.0";
    private String tipAmount = "0.0";
    private int splitId = -1;
    private String posMachine = null;
    private int masterEntityId = -1;
    private String currencyCode = null;
    /**
     * Parsed by getCurrencyRate, so it must stay numeric text.
     */
    private String currencyRate = "0.0";
    private String tentNumber = null;
    /**
     * Defaults to the text "-1" rather than null, unlike the other string fields.
     */
    private String invoiceNumber = "-1";
    private String paymentCardNumber = null;
    private String macId = null;
    private String creditCardTransactionStatus = null;
    private String approvalNumber = null;
    /**
     * May stay null for payments with no gateway record; getCancelledTrxPayment checks for this
     * before copying it.
     */
    private CCTransactionsPGWDTO ccTransactionsPGWDTO;
    /**
     * Set only by the constructor that takes a Date, which leaves the string paymentDate
     * untouched.
     */
    private Date requestDate;

    public TrxPayment() {
    }

    /**
     * Chains to the four-argument constructor and then sets the card fields: creditCardType goes
     * into creditCardName and referenceNumber into creditCardAuthorization. tenderedAmount is
     * turned into text with String.valueOf, so 25 becomes "25.0". amount is left at its "0.0"
     * default.
     */
    public TrxPayment(PaymentModeDTO selectedPaymentMode, String cardNumber, String loginId, String macAddress,
                      String creditCardHolderName, String creditCardNumber, String creditCardExpDate,
                      String creditCardType, String invoiceNumber, String referenceNumber,
                      String ccTransactionStatus, String ccApprovalNumber, String tentNumber,
                      double tenderedAmount, String paymentCardNumber, String refString) {
        this(selectedPaymentMode, cardNumber, loginId, macAddress);
        this.tentNumber = tentNumber;
        this.nameOnCreditCard = creditCardHolderName;
        this.creditCardNumber = creditCardNumber;
        this.creditCardExpiry = creditCardExpDate;
        this.creditCardName = creditCardType;
        this.invoiceNumber = invoiceNumber;
        this.creditCardAuthorization = referenceNumber;
        this.creditCardTransactionStatus = ccTransactionStatus;
        this.approvalNumber = ccApprovalNumber;
        this.tenderedAmount = String.valueOf(tenderedAmount);
        this.paymentCardNumber = paymentCardNumber;
        this.reference = refString;
    }

    /**
     * Base constructor that most others chain to. The login id becomes lastUpdatedUser and the MAC
     * address becomes macId, and every other field keeps its default.
     */
    public TrxPayment(PaymentModeDTO selectedPaymentModeDTO, String cardNumber,
                      String loginId, String macAddress) {
        this();
        this.selectedPaymentMode = selectedPaymentModeDTO;
        this.cardNumber = cardNumber;
        this.lastUpdatedUser = loginId;
        this.macId = macAddress;
    }

    /**
     * Repeats the base assignments instead of chaining to the four-argument constructor, so a
     * change there has to be copied here too; the amount is stored as given and not checked.
     */
    public TrxPayment(PaymentModeDTO selectedPaymentModeDTO, String cardNumber, String loginId, String macAddress, String paymentAmount) {
        this();
        this.selectedPaymentMode = selectedPaymentModeDTO;
        this.cardNumber = cardNumber;
        this.lastUpdatedUser = loginId;
        this.macId = macAddress;
        this.amount = paymentAmount;
    }

    /**
     * Chains to the base constructor and then stores the card details under the same field mapping
     * as the long constructor above, but leaves tenderedAmount at "0.0".
     */
    public TrxPayment(PaymentModeDTO selectedPaymentModeDTO, String cardNumber, String loginId, String macAddress, String creditCardNumber, String nameOnCreditCard, String creditCardName, String creditCardExpiry, String creditCardAuthorization, String invoiceNumber, String creditCardTransactionStatus, String approvalNumber) {
        this(selectedPaymentModeDTO, cardNumber, loginId, macAddress);
        this.creditCardNumber = creditCardNumber;
        this.nameOnCreditCard = nameOnCreditCard;
        this.creditCardExpiry = creditCardExpiry;
        this.creditCardName = creditCardName;
        this.creditCardAuthorization = creditCardAuthorization;
        this.invoiceNumber = invoiceNumber;
        this.creditCardTransactionStatus = creditCardTransactionStatus;
        this.approvalNumber = approvalNumber;
    }

    /**
     * Sets only the tendered amount; amount stays "0.0" until setAmount is called.
     */
    public TrxPayment(PaymentModeDTO selectedPaymentModeDTO, String cardNumber, String loginId, String macAddress, double tenderedAmount) {
        this(selectedPaymentModeDTO, cardNumber, loginId, macAddress);
        this.tenderedAmount = String.valueOf(tenderedAmount);
    }

    /**
     * For payments identified by a reference string and a payment card number instead of credit
     * card fields.
     */
    public TrxPayment(PaymentModeDTO selectedPaymentModeDTO, String cardNumber,
                      String loginId, String macAddress,
                      String reference, String paymentCardNumber) {
        this(selectedPaymentModeDTO, cardNumber, loginId, macAddress);
        this.reference = reference;
        this.paymentCardNumber = paymentCardNumber;
    }

    /**
     * Rebuilds a stored payment. The cardNumber argument goes into paymentCardNumber, and the
     * cardNumber field stays null. selectedPaymentMode is used before it is assigned, so passing
     * null throws a NullPointerException.
     */
    public TrxPayment(int paymentId, int trxId, String amount, String creditCardNumber, String nameOnCreditCard, String creditCardName, String creditCardExpiry, String creditCardAuthorization, int cardId, String cardNumber, String cardEntitlementType, String reference, int cCResponseId, int parentPaymentId, String posMachine, String paymentDate, PaymentModeDTO selectedPaymentMode, CCTransactionsPGWDTO ccTransactionsPGWDTO, String tipAmount) {
        this();
        this.paymentId = paymentId;
        this.trxId = trxId;
        this.amount = amount;
        this.creditCardNumber = creditCardNumber;
        this.nameOnCreditCard = nameOnCreditCard;
        this.creditCardName = creditCardName;
        this.creditCardExpiry = creditCardExpiry;
        this.creditCardAuthorization = creditCardAuthorization;
        this.cardId = cardId;
        this.paymentCardNumber = cardNumber;
        this.cardEntitlementType = cardEntitlementType;
        this.reference = reference;
        this.cCResponseId = cCResponseId;
        this.parentPaymentId = parentPaymentId;
        // For cash modes the tendered amount mirrors the paid amount, for example "40.0" and
        // "40.0"; for other modes it stays "0.0".
        if (selectedPaymentMode.isCash()) {
            this.tenderedAmount = amount;
        }
        this.posMachine = posMachine;
        this.paymentDate = paymentDate;
        this.selectedPaymentMode = selectedPaymentMode;
        this.ccTransactionsPGWDTO = ccTransactionsPGWDTO;
        this.tipAmount = tipAmount;
    }

    /**
     * Integer.parseInt throws NumberFormatException when transactionid is null or not a whole
     * number, so such input fails before the object is built.
     */
    public TrxPayment(PaymentModeDTO selectedPaymentMode, String creditCardNumber, String paymentAmount, String transactionid, Date paymentDate, String posMachine) {
        this();
        this.selectedPaymentMode = selectedPaymentMode;
        this.creditCardNumber = creditCardNumber;
        this.amount = paymentAmount;
        this.trxId = Integer.parseInt(transactionid);
        this.requestDate = paymentDate;
        this.posMachine = posMachine;
    }

    public void setTentNumber(String tentNumber) {
        this.tentNumber = tentNumber;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public int getTrxId() {
        return trxId;
    }

    public PaymentModeDTO getSelectedPaymentMode() {
        return selectedPaymentMode;
    }

    /**
     * Parses on each call, so a bad value stored through a setter or setProperty only shows up
     * here.
     */
    public double getAmount() {
        return Double.parseDouble(amount);
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public String getNameOnCreditCard() {
        return nameOnCreditCard;
    }

    public String getCreditCardName() {
        return creditCardName;
    }

    public String getCreditCardExpiry() {
        return creditCardExpiry;
    }

    public String getCreditCardAuthorization() {
        return creditCardAuthorization;
    }

    public int getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardEntitlementType() {
        return cardEntitlementType;
    }

    public int getCardCreditPlusId() {
        return cardCreditPlusId;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getReference() {
        return reference;
    }

    public String getGuid() {
        return guid;
    }

    public int getSynchStatus() {
        return synchStatus;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getcCResponseId() {
        return cCResponseId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getLastUpdatedUser() {
        return lastUpdatedUser;
    }

    public int getParentPaymentId() {
        return parentPaymentId;
    }

    /**
     * Parses the stored text in the same way as getAmount.
     */
    public double getTenderedAmount() {
        return Double.parseDouble(tenderedAmount);
    }

    /**
     * Returned as raw text; unlike the other amounts it is never parsed inside this class.
     */
    public String getTipAmount() {
        return tipAmount;
    }

    public int getSplitId() {
        return splitId;
    }

    public String getPosMachine() {
        return posMachine;
    }

    public int getMasterEntityId() {
        return masterEntityId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Always 0.0 unless the field is changed, since none of the shown constructors or setters
     * write currencyRate.
     */
    public double getCurrencyRate() {
        return Double.parseDouble(currencyRate);
    }

    public String getTentNumber() {
        return tentNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getPaymentCardNumber() {
        return paymentCardNumber;
    }

    public String getMacId() {
        return macId;
    }

    public String getCreditCardTransactionStatus() {
        return creditCardTransactionStatus;
    }

    public String getApprovalNumber() {
        return approvalNumber;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * Maps a wire index to a field. Ints are returned boxed as Integer, and any index outside 0 to
     * 16 gives null. The order must match setProperty and getPropertyInfo index for index.
     */
    @Override
    public Object getProperty(int i) {
        Object property;

        switch (i) {
            case 0:
                property = invoiceNumber;
                break;
            case 1:
                property = creditCardAuthorization;
                break;
            case 2:
                property = creditCardExpiry;
                break;
            case 3:
                property = nameOnCreditCard;
                break;
            case 4:
                property = creditCardName;
                break;
            case 5:
                property = creditCardNumber;
                break;
            case 6:
                property = selectedPaymentMode;
                break;
            case 7:
                property = paymentCardNumber;
                break;
            case 8:
                property = reference;
                break;
            case 9:
                property = tenderedAmount;
                break;
            case 10:
                property = paymentId;
                break;
            case 11:
                property = ccTransactionsPGWDTO;
                break;
            case 12:
                property = parentPaymentId;
                break;
            case 13:
                property = amount;
                break;
            case 14:
                property = cardEntitlementType;
                break;
            case 15:
                property = memo;
                break;
            case 16:
                property = tipAmount;
                break;
            default:
                property = null;
                break;
        }
        return property;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases handled in the three property methods; raising it without
        // adding cases would send unnamed null properties.
        return 17;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0: invoiceNumber = (String) value;
                break;
            case 1:
                creditCardAuthorization = (String) value;
                break;
            case 2:
                creditCardExpiry = (String) value;
                break;
            case 3:
                nameOnCreditCard = (String) value;
                break;
            case 4:
                creditCardName = (String) value;
                break;
            case 5:
                creditCardNumber = (String) value;
                break;
            case 6:
                selectedPaymentMode = (PaymentModeDTO) value;
                break;
            case 7:
                paymentCardNumber = (String) value;
                break;
            case 8:
                reference = (String) value;
                break;
            case 9:
                tenderedAmount = (String) value;
                break;
            case 10:
                paymentId = (Integer) value;
                break;
            case 11:
                ccTransactionsPGWDTO = (CCTransactionsPGWDTO) value;
                break;
            case 12:
                parentPaymentId = (Integer) value;
                break;
            case 13: amount = (String) value;
                break;
            case 14:
                cardEntitlementType = (String) value;
                break;
            case 15:
                memo = (String) value;
                break;
            case 16:
                tipAmount = (String) value;
                break;
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "InvoiceNumber";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CreditCardAuthorization";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CreditCardExpiry";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "NameOnCreditCard";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CreditCardName";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CreditCardNumber";
                break;
            case 6:
                propertyInfo.type = PaymentModeDTO.class;
                propertyInfo.name = "SelectedPaymentMode";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "PaymentCardNumber";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Reference";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TenderedAmount";
                break;
            case 10:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "PaymentId";
                break;
            case 11:
                propertyInfo.type = CCTransactionsPGWDTO.class;
                propertyInfo.name = "CCTransactionsPGWDTO";
                break;
            case 12:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "ParentPaymentId";
                break;
            case 13:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Amount";
                break;
            case 14:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CardEntitlementType";
                break;
            case 15:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Memo";
                break;
            case 16:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TipAmount";
                break;
        }
    }

    /**
     * Only replaces the tendered amount; amount is not touched.
     */
    public void addCashPaymentDetails(String tenderedAmount) {
        this.tenderedAmount = tenderedAmount;
    }

    /**
     * Overwrites all nine card and gateway fields, nulls included, so calling it with only some
     * details wipes earlier values. The mapping matches the long constructor: type into
     * creditCardName, reference into creditCardAuthorization.
     */
    public void addCreditCardPaymentDetails(String cCardNumber, String cCardHolderName, String creditCardType,
                                            String cCardExpDate, String referenceNumber, String invoiceNumber,
                                            String ccTransactionStatus, String ccApprovalNumber,
                                            CCTransactionsPGWDTO ccTransactionsPGWDTO) {
        this.nameOnCreditCard = cCardHolderName;
        this.creditCardNumber = cCardNumber;
        this.creditCardExpiry = cCardExpDate;
        this.creditCardName = creditCardType;
        this.invoiceNumber = invoiceNumber;
        this.creditCardAuthorization = referenceNumber;
        this.creditCardTransactionStatus = ccTransactionStatus;
        this.approvalNumber = ccApprovalNumber;
        this.ccTransactionsPGWDTO = ccTransactionsPGWDTO;
    }

    /**
     * Sets only paymentCardNumber and leaves cardNumber alone.
     */
    public void addDebitCardPaymentDetails(String paymentCardNumber) {
        this.paymentCardNumber = paymentCardNumber;
    }

    public void addOthersPaymentDetails(String referenceString) {
        this.reference = referenceString;
    }

    /* use to make cancelled trx Payment*/
    public TrxPayment getCancelledTrxPayment() {
        // Builds the reversing payment from fresh copies of the mode and gateway objects rather
        // than sharing this payment's instances.
        TrxPayment returnTrxPayment;
        // Dereferences selectedPaymentMode, so calling this on a payment with no mode throws a
        // NullPointerException. The gateway value is wrapped in a new LookupValuesDTO.
        PaymentModeDTO paymentModeDTO = new PaymentModeDTO(this.selectedPaymentMode.getPaymentModeId(),
                this.selectedPaymentMode.getPaymentMode(), this.selectedPaymentMode.isCash(),
                this.selectedPaymentMode.isDebitCard(), this.selectedPaymentMode.isCreditCard(),
                this.selectedPaymentMode.getGateway(), this.selectedPaymentMode.isManagerApprovalRequired(),
                new LookupValuesDTO(this.selectedPaymentMode.getPaymentGateway()));
        // Stays null when this payment has no gateway record, and the reversal then carries none
        // either.
        CCTransactionsPGWDTO updatedCcTransactionsPGWDTO = null;
        if (ccTransactionsPGWDTO != null) {
            updatedCcTransactionsPGWDTO = new CCTransactionsPGWDTO(ccTransactionsPGWDTO.getResponseID(), ccTransactionsPGWDTO.getInvoiceNo(), ccTransactionsPGWDTO.getTokenID(),
                    ccTransactionsPGWDTO.getRecordNo(), ccTransactionsPGWDTO.getdSIXReturnCode(), ccTransactionsPGWDTO.getStatusID(), ccTransactionsPGWDTO.getTextResponse(),
                    ccTransactionsPGWDTO.getAcctNo(), ccTransactionsPGWDTO.getCardType(), ccTransactionsPGWDTO.getTranCode(),
                    ccTransactionsPGWDTO.getRefNo(), ccTransactionsPGWDTO.getPurchase(), ccTransactionsPGWDTO.getAuthorize(), ccTransactionsPGWDTO.getTransactionDatetime(),
                    ccTransactionsPGWDTO.getAuthCode(), ccTransactionsPGWDTO.getProcessData(), ccTransactionsPGWDTO.getResponseOrigin(),
                    ccTransactionsPGWDTO.getUserTraceData(), ccTransactionsPGWDTO.getCaptureStatus(),
                    ccTransactionsPGWDTO.getAcqRefData(), ccTransactionsPGWDTO.getGuid(), ccTransactionsPGWDTO.isSynchStatus(),
                    ccTransactionsPGWDTO.getSiteId(), ccTransactionsPGWDTO.getTipAmount(), ccTransactionsPGWDTO.getMasterEntityId());
        }
        // The new payment gets id -1 so isPaymentSaved reports it as unsaved, a negated amount,
        // and this payment's id as its parent id. For example "150.0" becomes -150.0 and then
        // "-150.0", and "0.0" becomes "-0.0". paymentCardNumber is passed as the cardNumber
        // argument, which that constructor stores back into paymentCardNumber. For cash modes the
        // negated amount also becomes the tendered amount. tipAmount is copied without being
        // negated. Memo, invoice number, tent number, user and MAC are not carried over.
        returnTrxPayment = new TrxPayment(-1, this.getTrxId(), String.valueOf((this.getAmount() * (-1))),
                this.getCreditCardNumber(), this.getNameOnCreditCard(), this.getCreditCardName(),
                this.getCreditCardExpiry(), this.getCreditCardAuthorization(), this.getCardId(),
                this.getPaymentCardNumber(), this.getCardEntitlementType(), this.getReference(),
                this.getcCResponseId(), this.paymentId, this.getPosMachine(),
                this.getPaymentDate(), paymentModeDTO, updatedCcTransactionsPGWDTO, this.getTipAmount());
        return returnTrxPayment;
    }

    /**
     * Setting any value other than -1 makes isPaymentSaved return true, and setting -1 makes it
     * return false again.
     */
    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * No check is made; a non-numeric value fails later in getAmount.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTenderedAmount(String tenderedAmount) {
        this.tenderedAmount = tenderedAmount;
    }

    public CCTransactionsPGWDTO getCcTransactionsPGWDTO() {
        return ccTransactionsPGWDTO;
    }

    public void setCcTransactionsPGWDTO(CCTransactionsPGWDTO ccTransactionsPGWDTO) {
        this.ccTransactionsPGWDTO = ccTransactionsPGWDTO;
    }

    public void setCreditCardAuthorization(String creditCardAuthorization) {
        this.creditCardAuthorization = creditCardAuthorization;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Only -1 counts as unsaved, so 0 or any other negative id reports as saved.
     */
    public boolean isPaymentSaved() {
        if (this.paymentId != -1) {
            return true;
        } else {
            return false;
        }
    }
}
