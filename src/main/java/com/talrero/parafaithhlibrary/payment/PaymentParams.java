/*
 * Holds the inputs of one card payment request: invoice number, amount as text and card details,
 * plus optional groups of fields for different processors, per-network card response data and
 * details of an original authorization used when voiding. Several constructors fill different
 * subsets; most chain to the three-argument base, and fields nobody sets stay null, 0 or false.
 * The set...Params methods let a caller fill one processor's group after construction instead of
 * through a wider constructor. The class only stores and returns values; it does not validate or
 * combine them.
 */
package com.talrero.parafaithhlibrary.payment;

import java.util.Date;

public class PaymentParams {
    private String invoiceNumber;
    private String trxAmount;
    private Date requestDate;
    /**
     * Package-private and set only by the nine-argument constructor; it reads as 0 otherwise,
     * through getRegisteredCustomerId.
     */
    int customerId;


    private PaymentCardDetails paymentCardDetails;
    private String machineId;

    private String loginId;
    private String applicationVersion;

    /*First Data card params start*/
    private int STAN;
    /**
     * These two timestamps and STAN are set by the seven-argument constructor or its matching
     * setter; the ten-argument constructor sets only the two timestamps.
     */
    private String localDateTime;
    private String transmissionDateTime;
    /*First Data card params end*/

    PaymentModeDTO selectedPaymentMode;
    /**
     * Distinct from the transID field below: constructors write here, read by getTransactionid,
     * while transID is only set together with ace and cardLevelResult and read by getTransID.
     */
    String transactionid;

    /**
     * Per-network card response fields; each is filled only by its own setter and stays null if
     * that setter is never called.
     */
    private String ace;
    private String cardLevelResult;
    private String transID;
    private String banknetData;
    private String amExPOSData;
    private String amExTranID;
    private String discProcCode;
    private String discPOSEntry;
    private String discRespCode;
    private String discPOSData;
    private String discTransQualifier;
    private String discNRID;

    /*Void authorization params start*/
    private boolean isVoid;
    /**
     * No constructor sets the void-authorization fields; each has its own setter. originalSTAN is
     * text while STAN is an int.
     */
    private String originalRefNumber;
    private String originalTrxAmount;
    private String originalAuthAmount;
    private String authPaymentType;
    private String authToken;
    private String authCardType;
    private String originalResponseCode;
    private String originalLocalDateTime;
    private String originalTransmissionDateTime;
    private String originalSTAN;
    private String originalAuthId;
    private String originalAuthNetworkID;
    /*Void authorization params end*/

    String guid;
    String reference;
    int masterEntityId;
    int siteId;

    /**
     * Base constructor; most others chain here so card details, invoice and amount are always
     * assigned the same way.
     */
    public PaymentParams(PaymentCardDetails paymentCardDetails, String invoiceNumber, String trxAmount){
        this.paymentCardDetails = paymentCardDetails;
        this.invoiceNumber = invoiceNumber;
        this.trxAmount = trxAmount;
    }

    /**
     * Assigns everything directly without chaining, and is the only constructor besides the
     * nine-argument one that sets machineId.
     */
    public PaymentParams(PaymentCardDetails paymentCardDetails, String invoiceNumber, String trxAmount, String machineId, Date trxDate) {
        this.paymentCardDetails = paymentCardDetails;
        this.invoiceNumber = invoiceNumber;
        this.trxAmount = trxAmount;
        this.machineId = machineId;
        this.requestDate = trxDate;
    }

    /**
     * Sets only machineId, the same field the five-argument constructor fills, for objects built
     * without it.
     */
    public void setMercuryParams(String machineId){
        this.machineId = machineId;
    }

    /**
     * Adds login and application version on top of the base and also records the date, which
     * setElementParams below does not.
     */
    public PaymentParams(PaymentCardDetails paymentCardDetails, String invoiceNumber, String trxAmount, String loginId,
                         String applicationVersion, Date trxDate){
        this(paymentCardDetails, invoiceNumber, trxAmount);
        this.loginId = loginId;
        this.applicationVersion = applicationVersion;
        this.requestDate = trxDate;
    }

    public void setElementParams(String loginId, String applicationVersion){
        this.loginId = loginId;
        this.applicationVersion = applicationVersion;
    }

    /*First Data params start*/
    public PaymentParams(PaymentCardDetails paymentCardDetails, String invoiceNumber, String trxAmount, int STAN,
                         Date trxDate, String localDateTime, String transmissionDateTime) {
        // Unlike setFirstDataParams, this path also records requestDate.
        this(paymentCardDetails, invoiceNumber, trxAmount);
        this.STAN = STAN;
        this.requestDate = trxDate;
        this.localDateTime = localDateTime;
        this.transmissionDateTime = transmissionDateTime;
    }

    public void setFirstDataParams(int STAN, String localDateTime, String transmissionDateTime){
        this.STAN = STAN;
        this.localDateTime = localDateTime;
        this.transmissionDateTime = transmissionDateTime;
    }
    /*First Data params end*/

    public PaymentParams(PaymentModeDTO selectedPaymentMode, String invoiceNumber, PaymentCardDetails paymentCardDetails, String paymentAmount, String transactionid, Date paymentDate, String macId, String loginId, int customerId) {
        // Parameter order differs from the base: mode, invoice, card details, amount;
        // paymentAmount becomes trxAmount and macId becomes machineId.
        this(paymentCardDetails, invoiceNumber, paymentAmount);
        this.selectedPaymentMode = selectedPaymentMode;
        this.transactionid = transactionid;
        this.requestDate = paymentDate;
        this.machineId = macId;
        this.loginId = loginId;
        this.customerId = customerId;
    }

    public PaymentParams(PaymentModeDTO selectedPaymentMode, String invoiceNumber, PaymentCardDetails paymentCardDetails,
                         String paymentAmount, String transID, Date trxDate, String localDateTime, String transmissionDateTime, String machineId, String loginId) {
        // Chains to the five-argument constructor, so machineId and requestDate are set there; the
        // transID argument goes into transactionid, not the transID field, e.g. passing "T1" makes
        // getTransactionid return "T1" and getTransID return null.
        this(paymentCardDetails, invoiceNumber, paymentAmount, machineId, trxDate);
        this.selectedPaymentMode = selectedPaymentMode;
        this.transactionid = transID;
        this.loginId = loginId;
        this.localDateTime = localDateTime;
        this.transmissionDateTime = transmissionDateTime;
    }

    /**
     * Arguments come as ace, transID, cardLevelResult, which differs from the field order, so
     * callers must pass them in this order.
     */
    public void setVisaCardInfo(String ace, String transID, String cardLevelResult){
        this.ace = ace;
        this.cardLevelResult = cardLevelResult;
        this.transID = transID;
    }

    public void setMCCardInfo(String banknetData){
        this.banknetData = banknetData;
    }

    public void setAmexCardInfo(String amExPOSData, String amExTranID){
        this.amExPOSData = amExPOSData;
        this.amExTranID = amExTranID;
    }

    /**
     * Stores the six values as given, with no checks.
     */
    public void setDiscoverCardInfo(String discProcCode, String discPOSEntry, String discRespCode,
                                    String discPOSData, String discTransQualifier, String discNRID) {
        this.discProcCode = discProcCode;
        this.discPOSEntry = discPOSEntry;
        this.discRespCode = discRespCode;
        this.discPOSData = discPOSData;
        this.discTransQualifier = discTransQualifier;
        this.discNRID = discNRID;
    }

    public String getDiscProcCode() {
        return discProcCode;
    }

    public String getDiscPOSEntry() {
        return discPOSEntry;
    }

    public String getDiscRespCode() {
        return discRespCode;
    }

    public String getDiscPOSData() {
        return discPOSData;
    }

    public String getDiscTransQualifier() {
        return discTransQualifier;
    }

    public String getDiscNRID() {
        return discNRID;
    }

    public String getAce() {
        return ace;
    }

    public String getCardLevelResult() {
        return cardLevelResult;
    }

    public String getTransID() {
        return transID;
    }

    public String getBanknetData() {
        return banknetData;
    }

    public String getAmExPOSData() {
        return amExPOSData;
    }

    /**
     * Unlike the other network fields, the two AmEx values also have individual setters, so they
     * can be replaced one at a time.
     */
    public void setAmExPOSData(String amExPOSData) {
        this.amExPOSData = amExPOSData;
    }

    public String getAmExTranID() {
        return amExTranID;
    }

    public void setAmExTranID(String amExTranID) {
        this.amExTranID = amExTranID;
    }

    /******************************Getters & Setters*************************************/
    public PaymentCardDetails getPaymentCardDetails() {
        return paymentCardDetails;
    }

    public String getMachineId(){
        return machineId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getTrxAmount() {
        return trxAmount;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * Returns 0 when no STAN-setting constructor or setter was used.
     */
    public int getSTAN() {
        return STAN;
    }

    public String getLocalDateTime() {
        return localDateTime;
    }

    public String getTransmissionDateTime() {
        return transmissionDateTime;
    }

    public void setAuthPaymentType(String authPaymentType){
        this.authPaymentType = authPaymentType;
    }

    public void setOriginalRefNumber(String originalRefNumber){
        this. originalRefNumber = originalRefNumber;
    }

    public void setOriginalTrxAmount(String originalTrxAmount){
        this.originalTrxAmount = originalTrxAmount;
    }

    public void setOriginalAuthAmount(String originalAuthAmount){
        this.originalAuthAmount = originalAuthAmount;
    }

    public void setAuthToken(String authToken){
        this.authToken = authToken;
    }

    public void setAuthCardType(String authCardType){
        this.authCardType = authCardType;
    }

    public void setOriginalResponseCode(String originalResponseCode){
        this.originalResponseCode = originalResponseCode;
    }

    public void setOriginalLocalDateTime(String originalLocalDateTime){
        this.originalLocalDateTime = originalLocalDateTime;
    }

    public void setOriginalTransmissionDateTime(String originalTransmissionDateTime){
        this.originalTransmissionDateTime = originalTransmissionDateTime;
    }

    public void setOriginalSTAN(String originalSTAN){
        this.originalSTAN = originalSTAN;
    }

    public void setOriginalAuthId(String originalAuthId){
        this.originalAuthId = originalAuthId;
    }

    public void setOriginalAuthNetworkID(String originalAuthNetworkID){
        this.originalAuthNetworkID = originalAuthNetworkID;
    }

    public String getOriginalRefNumber(){
        return originalRefNumber;
    }

    public String getOriginalTrxAmount(){
        return originalTrxAmount;
    }

    public String getOriginalAuthAmount(){
        return originalAuthAmount;
    }

    public String getAuthPaymentType(){
        return authPaymentType;
    }

    public String getAuthToken(){
        return authToken;
    }

    public String getAuthCardType(){
        return authCardType;
    }

    public String getOriginalResponseCode(){
        return originalResponseCode;
    }

    public String getOriginalLocalDateTime(){
        return originalLocalDateTime;
    }

    public String getOriginalTransmissionDateTime(){
        return originalTransmissionDateTime;
    }

    public String getOriginalSTAN(){
        return originalSTAN;
    }

    public String getOriginalAuthId(){
        return originalAuthId;
    }

    public String getOriginalAuthNetworkID(){
        return originalAuthNetworkID;
    }

    /**
     * Defaults to false; only this setter changes it.
     */
    public void setVoid(boolean aVoid) {
        isVoid = aVoid;
    }

    public boolean isVoid() {
        return isVoid;
    }

    /**
     * Null if the object came from the three-argument constructor, the only one without a date
     * parameter.
     */
    public Date getRequestDate() {
        return requestDate;
    }

    public String getTransactionid() {
        return transactionid;
    }

    /**
     * Returns selectedPaymentMode, which only the nine- and ten-argument constructors set.
     */
    public PaymentModeDTO getPaymentMode() {
        return selectedPaymentMode;
    }

    public int getRegisteredCustomerId() {
        return customerId;
    }


    /**
     * The only setter for the invoice number, letting it be replaced after construction.
     */
    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }
}
