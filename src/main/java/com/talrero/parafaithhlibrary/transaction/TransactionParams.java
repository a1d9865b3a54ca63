/*
 * Carries the settings of one transaction to a SOAP web service through the ksoap2 KvmSerializable
 * contract, in which each field has a fixed slot index from 0 to 16. The serializer asks
 * getPropertyCount for the number of slots. It then calls getPropertyInfo for each slot's wire
 * name and type, and getProperty for its value; setProperty writes a slot back by the same index.
 * Callers fill the fields through a constructor or the setters before handing the object over. The
 * three switch-based methods and the count must be changed together, or a slot is dropped or
 * misnamed.
 */
package com.talrero.parafaithhlibrary.transaction;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/*
 * Transaction parameters sent to the server as a serializable object, mapped by property name.
 */

public class TransactionParams implements KvmSerializable {

    /**
     * Date-time pattern with a literal T between the date and the time; the class never applies
     * it, and visitDate holds whatever string the caller passes.
     */
    public static final String VISIT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Unset strings default to the empty string and unset ints to -1, so a field that no
     * constructor or setter touched is still sent with a value rather than as null.
     */
    private String posIdentifier = "";
    private String loginId = "";
    private boolean shouldCommit = false;
    private String creditCardName = "";
    private String creditCardNumber = "";
    private String creditCardType = "";
    private String creditCardExpDate = "";
    private int creditCardInvoiceNumber = -1;
    private String creditCardPaymentReference = "";
    private String paymentReference = "";
    private String orderRemarks = "";
    private String paymentCardNumber = "";
    private int paymentModeId = -1;
    private String trxPaymentReference = "";
    private String visitDate = "";
    /**
     * Package-private, unlike the other fields, and set by no constructor: it stays true unless
     * setApplySystemVisitDate or setProperty index 15 changes it.
     */
    boolean applySystemVisitDate = true;
    private int customerId = -1;

    //Default Constructor.
    public TransactionParams() {
    }

    /**
     * Minimal form: the card and payment fields keep their empty or -1 defaults, and customerId
     * stays -1.
     */
    public TransactionParams(String posIdentifier, String loginId, String visitDate) {
        this();
        this.posIdentifier = posIdentifier;
        this.loginId = loginId;
        this.visitDate = visitDate;
    }

    /**
     * Same as the three-argument form but also sets customerId.
     */
    public TransactionParams(String posIdentifier, String loginId, String visitDate, int customerId) {
        this();
        this.posIdentifier = posIdentifier;
        this.loginId = loginId;
        this.visitDate = visitDate;
        this.customerId = customerId;
    }

    /**
     * Sets every field except customerId and applySystemVisitDate, which keep -1 and true.
     */
    public TransactionParams(String posIdentifier
    , String loginId
    , boolean shouldCommit
    , String creditCardName
    , String creditCardNumber
    , String creditCardType
    , String creditCardExpDate
    , int creditCardInvoiceNumber
    , String creditCardPaymentReference
    , String paymentReference
    , String orderRemarks
    , String paymentCardNumber
    , int paymentModeId
    , String trxPaymentReference
    , String visitDate) {
        this();
        this.posIdentifier = posIdentifier;
        this.loginId = loginId;
        this.shouldCommit = shouldCommit;
        this.creditCardName = creditCardName;
        this.creditCardNumber = creditCardNumber;
        this.creditCardType = creditCardType;
        this.creditCardExpDate = creditCardExpDate;
        this.creditCardInvoiceNumber = creditCardInvoiceNumber;
        this.creditCardPaymentReference = creditCardPaymentReference;
        this.paymentReference = paymentReference;
        this.orderRemarks = orderRemarks;
        this.paymentCardNumber = paymentCardNumber;
        this.paymentModeId = paymentModeId;
        this.trxPaymentReference = trxPaymentReference;
        this.visitDate = visitDate;
    }

    /**
     * Takes loginId before posIdentifier, the reverse of the other constructors, so callers must
     * mind the order. It leaves creditCardType, paymentReference, orderRemarks, paymentCardNumber,
     * paymentModeId, trxPaymentReference and customerId at their defaults.
     */
    public TransactionParams(String loginId
            , String posIdentifier
            , boolean shouldCommit
            , String creditCardName
            , String creditCardNumber
            , int creditCardInvoiceNumber
            , String creditCardExpiryDate
            , String creditCardPaymentReference
            , String visitDate) {
        this();
        this.loginId = loginId;
        this.posIdentifier = posIdentifier;
        this.creditCardName = creditCardName;
        this.creditCardNumber = creditCardNumber;
        this.shouldCommit = shouldCommit;
        this.creditCardInvoiceNumber = creditCardInvoiceNumber;
        this.creditCardExpDate = creditCardExpiryDate;
        this.creditCardPaymentReference = creditCardPaymentReference;
        this.visitDate = visitDate;
    }


    /**
     * Builds on the nine-argument constructor and then fills the remaining payment fields;
     * paymentReference and customerId keep their defaults.
     */
    public TransactionParams(String macAddress
            , String loginId
            , boolean shouldCommit
            , String creditCardName
            , String creditCardNumber
            , String creditCardType
            , String creditCardExpiryDate
            , int creditCardInvoiceNumber
            , String creditCardPaymentReference
            , int paymentModeId
            , String tentNumber
            , String paymentCardNumber
            , String refString
            , String visitDate) {
        // Arguments go in as (loginId, macAddress) to match that constructor's reversed order, so
        // macAddress ends up in posIdentifier. For example, passing "AA" first and "u1" second
        // gives posIdentifier "AA" and loginId "u1".
        this(loginId, macAddress, shouldCommit, creditCardName, creditCardNumber, creditCardInvoiceNumber, creditCardExpiryDate, creditCardPaymentReference, visitDate);
        this.creditCardType = creditCardType;
        this.paymentModeId = paymentModeId;
        // tentNumber is stored in orderRemarks and refString in trxPaymentReference; there are no
        // separate fields for them.
        this.orderRemarks = tentNumber;
        this.paymentCardNumber = paymentCardNumber;
        this.trxPaymentReference = refString;
    }



    /**
     * Adds creditCardNumber to the four-argument form; the other card fields stay empty.
     */
    public TransactionParams(String posIdentifier, String loginId, String visitDate, int customerId, String creditCardNumber) {
        this();
        this.posIdentifier = posIdentifier;
        this.loginId = loginId;
        this.visitDate = visitDate;
        this.customerId = customerId;
        this.creditCardNumber = creditCardNumber;
    }

    //Getters
    public String getPosIdentifier() {
        return posIdentifier;
    }

    public String getLoginId() {
        return loginId;
    }

    public boolean isShouldCommit() {
        return shouldCommit;
    }

    public String getCreditCardName() {
        return creditCardName;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public String getCreditCardExpDate() {
        return creditCardExpDate;
    }

    public int getCreditCardInvoiceNumber() {
        return creditCardInvoiceNumber;
    }

    public String getCreditCardPaymentReference() {
        return creditCardPaymentReference;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public String getOrderRemarks() {
        return orderRemarks;
    }

    public String getPaymentCardNumber() {
        return paymentCardNumber;
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }

    public String getTrxPaymentReference() {
        return trxPaymentReference;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public boolean isApplySystemVisitDate() {
        return applySystemVisitDate;
    }

    public int getCustomerId() {
        return customerId;
    }

    //Setter Methods
    public void setPosIdentifier(String posIdentifier) {
        this.posIdentifier = posIdentifier;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setShouldCommit(boolean shouldCommit) {
        this.shouldCommit = shouldCommit;
    }

    public void setCreditCardName(String creditCardName) {
        this.creditCardName = creditCardName;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    public void setCreditCardExpDate(String creditCardExpDate) {
        this.creditCardExpDate = creditCardExpDate;
    }

    public void setCreditCardInvoiceNumber(int creditCardInvoiceNumber) {
        this.creditCardInvoiceNumber = creditCardInvoiceNumber;
    }

    public void setCreditCardPaymentReference(String creditCardPaymentReference) {
        this.creditCardPaymentReference = creditCardPaymentReference;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public void setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
    }

    public void setPaymentCardNumber(String paymentCardNumber) {
        this.paymentCardNumber = paymentCardNumber;
    }

    public void setPaymentModeId(int paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public void setTrxPaymentReference(String trxPaymentReference) {
        this.trxPaymentReference = trxPaymentReference;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setApplySystemVisitDate(boolean applySystemVisitDate) {
        this.applySystemVisitDate = applySystemVisitDate;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Returns the value for a slot. Booleans and ints come back autoboxed as Boolean and Integer,
     * and an index outside 0 to 16 yields null.
     */
    @Override
    public Object getProperty(int i) {

        switch(i){
            case 0:
                return posIdentifier;
            case 1:
                return loginId;
            case 2:
                return shouldCommit;
            case 3:
                return creditCardName;
            case 4:
                return creditCardNumber;
            case 5:
                return creditCardType;
            case 6:
                return creditCardExpDate;
            case 7:
                return creditCardInvoiceNumber;
            case 8:
                return creditCardPaymentReference;
            case 9:
                return paymentReference;
            case 10:
                return orderRemarks;
            case 11:
                return paymentCardNumber;
            case 12:
                return paymentModeId;
            case 13:
                return trxPaymentReference;
            case 14:
                return visitDate;
            case 15:
                return applySystemVisitDate;
            case 16:
                return customerId;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of slots handled in getProperty, setProperty and getPropertyInfo,
        // since the serializer walks indices 0 up to this count minus one.
        return 17;
    }

    /**
     * Casts the incoming object to the field's type. A value of the wrong type throws
     * ClassCastException, and null for a boolean or int slot (2, 7, 12, 15, 16) throws
     * NullPointerException on unboxing. Indices outside 0 to 16 are ignored.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i){
            case 0:
                posIdentifier = (String) o;
                break;
            case 1:
                loginId = (String) o;
                break;
            case 2:
                shouldCommit = (Boolean) o;
                break;
            case 3:
                creditCardName = (String) o;
                break;
            case 4:
                creditCardNumber = (String) o;
                break;
            case 5:
                creditCardType = (String) o;
                break;
            case 6:
                creditCardExpDate = (String) o;
                break;
            case 7:
                creditCardInvoiceNumber = (Integer) o;
                break;
            case 8:
                creditCardPaymentReference = (String) o;
                break;
            case 9:
                paymentReference = (String) o;
                break;
            case 10:
                orderRemarks = (String) o;
                break;
            case 11:
                paymentCardNumber = (String) o;
                break;
            case 12:
                paymentModeId = (Integer) o;
                break;
            case 13:
                trxPaymentReference = (String) o;
                break;
            case 14:
                visitDate = (String) o;
                break;
            case 15:
                applySystemVisitDate = (Boolean) o;
                break;
            case 16:
                customerId = (Integer) o;
                break;
        }
    }

    /**
     * Fills in the wire name and type for a slot; the names are the field names with a capital
     * first letter, and they are what the server sees. The hashtable argument is not read, and an
     * index outside 0 to 16 leaves propertyInfo unchanged.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i){
            case 0:
                // STRING_CLASS, BOOLEAN_CLASS and INTEGER_CLASS tell the serializer how to encode
                // each value, so for each index they must match the Java type that getProperty
                // returns.
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="PosIdentifier";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="LoginId";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name ="ShouldCommit";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="CreditCardName";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="CreditCardNumber";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="CreditCardType";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="CreditCardExpDate";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name ="CreditCardInvoiceNumber";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="CreditCardPaymentReference";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="PaymentReference";
                break;
            case 10:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="OrderRemarks";
                break;
            case 11:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="PaymentCardNumber";
                break;
            case 12:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name ="PaymentModeId";
                break;
            case 13:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="TrxPaymentReference";
                break;
            case 14:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name ="VisitDate";
                break;
            case 15:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name ="ApplySystemVisitDate";
                break;
            case 16:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name ="CustomerId";
                break;

        }
    }
}
