/*
 * Holds one card payment request: card number, expiry, holder name and entry source, plus optional
 * encrypted track, PIN data, amounts, billing address and token. Every constructor chains down to
 * the no-argument one, so the strings it initialises start as "" rather than null, and the larger
 * constructors overwrite only what they are given. The predicate methods compare those strings
 * with the class constants through compareTo, so their answers depend on which constructor or
 * setter filled the field. setCardType derives the brand from a card number, and
 * PaymentCardDetailsException reports a number that fits no brand pattern.
 */
package com.talrero.parafaithhlibrary.payment;

import java.io.Serializable;
import java.util.regex.Pattern;

public class PaymentCardDetails implements Serializable {
    /**
     * setCardType compares the stored holder name with this value to decide whether to skip brand
     * matching.
     */
    public static final String DEBIT_CARD_NAME = "DEBIT CARD";
    public static final String CARD_SOURCE_MSR = "Magnetic Stripe Reader";
    public static final String CARD_SOURCE_MANUAL_ENTRY = "Manual Entry";
    public static final String PAYMENT_TYPE_CREDIT = "Credit";
    public static final String PAYMENT_TYPE_DEBIT = "Debit";
    public static final String VISA = "Visa";
    public static final String MASTERCARD = "MasterCard";
    public static final String AMEX = "Amex";
    public static final String DINERS = "Diners";
    public static final String DISCOVER = "Discover";
    public static final String JCB = "JCB";
    /**
     * Each of these starts as "" through the no-argument constructor; a constructor that takes one
     * of them stores the given value as is, null included.
     */
    private String creditCardNumber, creditCardExpDate, creditCardHolderName, creditCardDetailsString, cardSource,
            paymentType, cardType;
    private String encryptedTrack;
    /**
     * Stays -1 unless a constructor that takes encryptedTrackIndex sets it; nothing in this class
     * checks it against TRACK_1 or TRACK_2.
     */
    private int encryptedTrackIndex;
    public static final int TRACK_1 = 1;
    public static final int TRACK_2 = 2;
    private String keyID;
    private String encryptedPin, pinKSN;
    private String creditCardAuth;
    /**
     * Nothing in this class derives totalAmount from amount and tip; each is set on its own and
     * all start at 0.
     */
    private double amount, tip,totalAmount;
    /**
     * The no-argument constructor does not set these, so they and token stay null unless the
     * thirteen-argument constructor or a setter fills them.
     */
    private String address, city, country, postal, region;
    private String token;
    private PaymentModeDTO paymentModeDTO;
    private String creditCardDetails;

    public static final String NCBDEBITCARD = "Non-co-branded debit card";

    /**
     * Gives every string that the predicates read a non-null "", so isManualEntry,
     * isCreditCardPayment and the isValid checks can call compareTo on a fresh object; the track
     * index starts at -1 and the amounts at 0.
     */
    public PaymentCardDetails() {
        this.creditCardNumber = "";
        this.creditCardExpDate = "";
        this.creditCardHolderName = "";
        this.creditCardDetailsString = "";
        this.cardSource = "";
        this.paymentType = "";
        this.cardType = "";
        this.encryptedTrack = "";
        this.encryptedTrackIndex = -1;
        this.keyID = "";
        this.encryptedPin = "";
        this.pinKSN = "";
        this.amount = 0;
        this.tip = 0;
        this.totalAmount = 0;
    }
    /**
     * Chains to this(), so every other string the no-argument constructor lists starts as "".
     */
    public PaymentCardDetails(String cardSource,String creditCardExpDate)
    {
        this();
        this.cardSource = cardSource;
        this.creditCardExpDate = creditCardExpDate;
    }

    public PaymentCardDetails(String creditCardNumber, String creditCardExpDate, String creditCardHolderName,
                              String creditCardDetailsString, String cardSource) {
        this();
        this.creditCardNumber = creditCardNumber;
        this.creditCardExpDate = creditCardExpDate;
        this.creditCardHolderName = creditCardHolderName;
        this.creditCardDetailsString = creditCardDetailsString;
        this.cardSource = cardSource;
    }

    public PaymentCardDetails(String creditCardNumber, String creditCardExpDate, String creditCardHolderName,
                              String cardType) {
        // The details string and card source are passed as "", so isManualEntry and isMSR return
        // false for objects built here; paymentType also stays "".
        this(creditCardNumber, creditCardExpDate, creditCardHolderName, "", "");
        this.cardType = cardType;
    }

    public PaymentCardDetails(String creditCardNumber, String creditCardExpDate, String creditCardHolderName,
                              String creditCardDetailsString, String cardSource, String paymentType) {
        this(creditCardNumber, creditCardExpDate, creditCardHolderName, creditCardDetailsString, cardSource);
        this.paymentType = paymentType;
    }

    /**
     * mToken is stored as token; only amount is set, so tip and totalAmount stay 0.
     */
    public PaymentCardDetails(String creditCardNumber, String creditCardExpDate, String creditCardHolderName,
                              String mToken, String address, String city, String country, String postal, String region,
                              String creditCardDetailsString, String cardSource, String paymentType, double amount) {
        this(creditCardNumber, creditCardExpDate, creditCardHolderName, creditCardDetailsString, cardSource);
        this.paymentType = paymentType;
        this.address = address;
        this.city = city;
        this.country = country;
        this.postal = postal;
        this.region = region;
        this.token = mToken;
        this.amount = amount;

    }

    /**
     * Same as the constructor that also takes keyID, except keyID stays "", so
     * isValidElementPayment can be true while isValidMercuryPayment stays false.
     */
    public PaymentCardDetails(String creditCardNumber, String creditCardExpDate, String creditCardHolderName,
                              String creditCardDetailsString, String cardSource, String paymentType,
                              String encryptedTrack, int encryptedTrackIndex) {
        this(creditCardNumber, creditCardExpDate, creditCardHolderName, creditCardDetailsString, cardSource,
                paymentType);
        this.encryptedTrack = encryptedTrack;
        this.encryptedTrackIndex = encryptedTrackIndex;
    }

    /**
     * True once encryptedTrack is non-empty; only the two track constructors put a value there, so
     * objects from the other constructors return false.
     */
    public boolean isValidElementPayment() {
        if (this.encryptedTrack.compareTo("") != 0) {
            return true;
        }
        return false;
    }

    public PaymentCardDetails(String creditCardNumber, String creditCardExpDate, String creditCardHolderName,
                              String creditCardDetailsString, String cardSource, String paymentType,
                              String encryptedTrack, int encryptedTrackIndex, String keyID) {
        this(creditCardNumber, creditCardExpDate, creditCardHolderName, creditCardDetailsString, cardSource,
                paymentType);
        this.encryptedTrackIndex = encryptedTrackIndex;
        this.encryptedTrack = encryptedTrack;
        this.keyID = keyID;
    }

    /**
     * Needs both encryptedTrack and keyID to be non-empty; a set track with keyID still "" gives
     * false.
     */
    public boolean isValidMercuryPayment() {
        if (this.encryptedTrack.compareTo("") != 0 && this.keyID.compareTo("") != 0)
            return true;
        return false;
    }

    /**
     * Also overwrites paymentType, so from then on isCreditCardPayment and isDebitCardPayment
     * reflect the value passed here.
     */
    public void setFirstDataParams(String paymentType, String encryptedPin, String pinKSN) {
        this.paymentType = paymentType;
        this.encryptedPin = encryptedPin;
        this.pinKSN = pinKSN;
    }

    /**
     * Exact, case-sensitive match on "Credit"; the default "" makes both this and
     * isDebitCardPayment return false.
     */
    public boolean isCreditCardPayment() {
        return (this.paymentType.compareTo(PAYMENT_TYPE_CREDIT) == 0);
    }

    public boolean isDebitCardPayment() {
        return (this.paymentType.compareTo(PAYMENT_TYPE_DEBIT) == 0);
    }

    /*
     * Sets the card brand from the prefix and length of the card number.
     * Debit cards get an empty card type.
     */
    public void setCardType(String creditCardNumber) throws PaymentCardDetailsException {

        // Reads the holder name stored on this object, not the argument, and skips brand matching
        // when it equals DEBIT_CARD_NAME.
        if (this.creditCardHolderName.compareTo(DEBIT_CARD_NAME) == 0) {
            this.cardType = "";
        } else {
            // Each pattern is anchored, so the number must be digits only, with no spaces or
            // dashes. Visa: 13 or 16 digits starting with 4. MasterCard: 16 digits, a 5 then 0 to
            // 5. Amex: 15 digits starting with 34 or 37. Diners: 14 digits starting with 300 to
            // 305, 36 or 38. Discover: 16 digits starting with 6. JCB: 15 digits starting with
            // 2131 or 1800, or 16 digits starting with 35.
            String patterVisa = "^4[0-9]{12}(?:[0-9]{3})?$";
            String patterMasterCard = "^5[0-5][0-9]{14}$";
            String patterAmex = "^3[47][0-9]{13}$";
            String patterDCI = "^3(?:0[0-5]|[68][0-9])[0-9]{11}$";
            String patterDiscover = "^6(?:(0|2)(1|2|4|8)(0|1|2)|5[0-9]{2})[0-9]{12}$";
            String patterJCB = "^(?:2131|1800|35\\d{3})\\d{11}$";

            // The first match wins: a 15-digit number starting with 37 fails Visa and MasterCard
            // and then matches Amex. A number that matches none leaves cardType unchanged and
            // throws the checked exception.
            if (Pattern.matches(patterVisa, creditCardNumber))
                this.cardType = VISA;
            else if (Pattern.matches(patterMasterCard, creditCardNumber))
                this.cardType = MASTERCARD;
            else if (Pattern.matches(patterAmex, creditCardNumber))
                this.cardType = AMEX;
            else if (Pattern.matches(patterDCI, creditCardNumber))
                this.cardType = DINERS;
            else if (Pattern.matches(patterDiscover, creditCardNumber))
                this.cardType = DISCOVER;

            else if (Pattern.matches(patterJCB, creditCardNumber))
                this.cardType = JCB;
            else
                throw new PaymentCardDetailsException("Failed to identify card type");
        }
    }

    /**
     * Exact, case-sensitive match on CARD_SOURCE_MANUAL_ENTRY; isMSR works the same way against
     * CARD_SOURCE_MSR, and both are false for the default "".
     */
    public boolean isManualEntry() {
        return (this.cardSource.compareTo(CARD_SOURCE_MANUAL_ENTRY) == 0);
    }

    public boolean isMSR() {
        return (this.cardSource.compareTo(CARD_SOURCE_MSR) == 0);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getPaymentType() {
        return this.paymentType;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getEncryptedTrack() {
        return this.encryptedTrack;
    }

    public int getEncryptedTrackIndex() {
        return this.encryptedTrackIndex;
    }

    public String getKeyID() {
        return this.keyID;
    }

    public String getEncryptedPin() {
        return this.encryptedPin;
    }

    public String getPinKSN() {
        return this.pinKSN;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setEncryptedPin(String pin) {
        this.encryptedPin = pin;
    }

    public void setPinKSN(String ksn) {
        this.pinKSN = ksn;
    }

    public String getCreditCardNumber() {
        return this.creditCardNumber;
    }

    public String getCreditCardExpDate() {
        return this.creditCardExpDate;
    }

    public String getCreditCardHolderName() {
        return this.creditCardHolderName;
    }

    public String getCreditCardDetailsString() {
        return this.creditCardDetailsString;
    }

    public String getCardSource() {
        return this.cardSource;
    }

    public String getCreditCardAuth() {
        return this.creditCardAuth;
    }

    public void setAmount(double amt) {
        this.amount = amt;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public void setTotalAmount(double totamount) {
        this.totalAmount = totamount;
    }

    public void setPaymentModeDTO(PaymentModeDTO paymentModeDTO) {
        this.paymentModeDTO = paymentModeDTO;
    }

    public PaymentModeDTO getPaymentModeDTO() {
        return this.paymentModeDTO;
    }

    public double getAmount() {
        return this.amount;
    }

    public double getTip() {
        return this.tip;
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    /**
     * Thrown when the card type cannot be identified from the card number.
     */
    public static class PaymentCardDetailsException extends Exception {
        private static final long serialVersionUID = 1L;

        public PaymentCardDetailsException() {
        }

        public PaymentCardDetailsException(String excepMessage) {
            super(excepMessage);
        }
    }
}
