/*
 * Holds the outcome of one card transaction: identifiers, status, amounts, timestamps and card
 * data, all kept as strings with no parsing. The common fields start as "", except captureStatus,
 * which starts as "-1". Each constructor fills a different subset and leaves the rest at those
 * defaults. transactionType, the network-specific fields and emvTagData stay null until a
 * constructor or a set…CardInfo method assigns them, and the getters only return what was stored.
 */
package com.talrero.parafaithhlibrary.payment;

import com.talrero.parafaithhlibrary.payment.gateway.EMVTagData;

import java.io.Serializable;

public class PaymentDetails implements Serializable {
	public static final String AUTH_STATUS_APPROVED = "Approved";
	/**
	 * captureStatus is held as a String, so comparing it with these int constants needs a
	 * conversion; its default "-1" matches neither.
	 */
	public static final int CAPTURE_STATUS_KEYED = 0;
	public static final int CAPTURE_STATUS_SWIPED = 1;
	public static final String AUTH_STATUS_PARTIALLY_APPROVED = "Partially Approved";

	/**
	 * Package-private like most fields here, so code in this package can change it without a
	 * setter; apart from that, only the constructor that takes isSecurityUpdateRequired sets it.
	 */
	boolean isSecurityKeyUpdateRequired = false;

	// common for all networks
	String invoiceNumber = "", referenceNumber = "", transactionStatus = "", approvalNumber = "", cardType = "",
			paymentType = "", trxAmount = "", trxCurrencyCode = "", authAmount = "",
			responseCode = "";

	/**
	 * Has no initialiser, so it stays null unless one of the two eighteen-argument constructors
	 * sets it.
	 */
	String transactionType;

	String trxLocalDateTime = "", trxTransmissionDateTime = "", STAN = "", authID = "", authNetworkID = "", token = "",
			captureStatus = "-1", cardExpDate = "";

	String entryMode = "";

	private String cardHolderName = "";
	private String tipAmount = "";

	// for Visa Network only
	String aci, cardLevelResult, transID;

	// MasterCard only
	String banknetData;

	// Amex
	String amExPOSData, amExTranID;

	// Discover
	String discProcCode, discPOSEntry, discRespCode, discPOSData, discTransQualifier, discNRID;

	/**
	 * Public and mutable; only the constructor that takes emvTagData assigns it, so otherwise it
	 * is null.
	 */
	public EMVTagData emvTagData;

	public PaymentDetails() {

	}

	public PaymentDetails(String invoiceNumber, String referenceNumber, String transactionStatus) {
		this();
		this.invoiceNumber = invoiceNumber;
		this.referenceNumber = referenceNumber;
		this.transactionStatus = transactionStatus;
	}

	/**
	 * Chains to the three-argument constructor, then sets the listed fields; trxLocalDateTime
	 * comes from trasTime, and fields not listed here, such as responseCode and STAN, stay "".
	 */
	public PaymentDetails(String invoiceNo, String refNo, String transStatus, String approvalCode, String cardType,
			String trasType, String paymentType, String capStatus, String trasAmount, String authAmount,
			String trasTime) {
		this(invoiceNo, refNo, transStatus);
		this.approvalNumber = approvalCode;
		this.cardType = cardType;
		this.transactionStatus = transStatus;
		this.paymentType = paymentType;
		this.captureStatus = capStatus;
		this.trxAmount = trasAmount;
		this.authAmount = authAmount;
		this.trxLocalDateTime = trasTime;
	}

	/**
	 * Leaves approvalNumber, entryMode, cardHolderName and tipAmount at "" and emvTagData null.
	 */
	public PaymentDetails(String transactionType, String paymentType, String trxAmount, String trxCurrencyCode,
			String authAmount, String refNo, String transactionStatus, String responseCode, String trxLocalDateTime,
			String trxTransmissionDateTime, String STAN, String authID, String authNetworkID, String cardType,
			String token, String captureStatus, String cardExpDate, boolean isSecurityUpdateRequired) {

		this(refNo, refNo, transactionStatus);

		this.transactionType = transactionType;
		this.paymentType = paymentType;
		this.trxAmount = trxAmount;
		this.trxCurrencyCode = trxCurrencyCode;
		this.authAmount = authAmount;
		this.responseCode = responseCode;
		this.trxLocalDateTime = trxLocalDateTime;
		this.trxTransmissionDateTime = trxTransmissionDateTime;
		this.STAN = STAN;
		this.authID = authID;
		this.authNetworkID = authNetworkID;
		this.cardType = cardType;
		this.token = token;
		this.captureStatus = captureStatus;
		this.cardExpDate = cardExpDate;
		this.isSecurityKeyUpdateRequired = isSecurityUpdateRequired;
	}

	/**
	 * Calls this() rather than the three-argument constructor and sets every listed field itself;
	 * approvalNumber, trxCurrencyCode, responseCode, STAN and authNetworkID stay "", and
	 * isSecurityKeyUpdateRequired stays false.
	 */
	public PaymentDetails(String referenceNumber, String invoiceNumber, String paymentType, String cardType,
			String trxAmount, String trxLocalDateTime, String trxTransmissionDateTime, String authID, String token,
			String transactionStatus, String authAmount, String captureStatus, String cardExpDate, EMVTagData emvTagData,
			String transactionType, String entryMode, String cardHolderName, String tipAmount) {
		this();
		this.referenceNumber = referenceNumber;
		this.invoiceNumber = invoiceNumber;
		this.paymentType = paymentType;
		this.cardType = cardType;
		this.trxAmount = trxAmount;
		this.trxLocalDateTime = trxLocalDateTime;
		this.trxTransmissionDateTime = trxTransmissionDateTime;
		this.authID = authID;
		this.token = token;
		this.transactionStatus = transactionStatus;
		this.authAmount = authAmount;
		this.captureStatus = captureStatus;
		this.cardExpDate = cardExpDate;
		this.emvTagData = emvTagData;
		this.transactionType = transactionType;
		this.entryMode = entryMode;
		this.cardHolderName = cardHolderName;
		this.tipAmount = tipAmount;
	}

	public String getTransactionStatus() {
		return this.transactionStatus;
	}

	/**
	 * Stores the Visa values. Like the other network setters it does not check cardType, so
	 * calling several of them on one object keeps all their values.
	 */
	public void setVisaCardInfo(String ACI, String cardLevelResult, String transID) {
		this.aci = ACI;
		this.cardLevelResult = cardLevelResult;
		this.transID = transID;
	}

	public void setMCCardInfo(String banknetData) {
		this.banknetData = banknetData;
	}

	public void setAmexCardInfo(String amExPOSData, String amExTranID) {
		this.amExPOSData = amExPOSData;
		this.amExTranID = amExTranID;
	}

	public void setDiscoverCardInfo(String discProcCode, String discPOSEntry, String discRespCode, String discPOSData,
			String discTransQualifier, String discNRID) {
		this.discProcCode = discProcCode;
		this.discPOSEntry = discPOSEntry;
		this.discRespCode = discRespCode;
		this.discPOSData = discPOSData;
		this.discTransQualifier = discTransQualifier;
		this.discNRID = discNRID;
	}

	public String getBanknetData() {
		return banknetData;
	}

	public String getInvoiceNumber() {
		return this.invoiceNumber;
	}

	public String getReferenceNumber() {
		return this.referenceNumber;
	}

	public String getApprovalNumber() {
		return this.approvalNumber;
	}

	public String getCardType() {
		return this.cardType;
	}

	public String getTransactionType() {
		return this.transactionType;
	}

	public String getPaymentType() {
		return this.paymentType;
	}

	public String getTrxAmount() {
		return this.trxAmount;
	}

	public String getTrxCurrencyCode() {
		return this.trxCurrencyCode;
	}

	public String getAuthAmount() {
		return this.authAmount;
	}

	public String getResponseCode() {
		return this.responseCode;
	}

	public String getTrxLocalDateTime() {
		return this.trxLocalDateTime;
	}

	public String getTrxTransmissionDateTime() {
		return this.trxTransmissionDateTime;
	}

	public String getSTAN() {
		return this.STAN;
	}

	public String getAuthID() {
		return this.authID;
	}

	public String getAuthNetworkID() {
		return this.authNetworkID;
	}

	public String getToken() {
		return this.token;
	}

	public boolean isSecurityKeyUpdateRequired() {
		return this.isSecurityKeyUpdateRequired;
	}

	public String getAci() {
		return this.aci;
	}

	public String getCardLevelResult() {
		return this.cardLevelResult;
	}

	public String getTransID() {
		return this.transID;
	}

	public String getAmExPOSData() {
		return this.amExPOSData;
	}

	/**
	 * Writes the same field as setAmexCardInfo, so whichever call runs last wins; setAmExTranID
	 * overlaps with it in the same way.
	 */
	public void setAmExPOSData(String posData) {
		this.amExPOSData = posData;
	}

	public String getAmExTranID() {
		return this.amExTranID;
	}

	public void setAmExTranID(String transID) {
		this.amExTranID = transID;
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

	public String getCaptureStatus() {
		return this.captureStatus;
	}

	public String getCardExpDate() {
		return this.cardExpDate;
	}

	public EMVTagData getEmvTagData() {
		return this.emvTagData;
	}

	public String getEntryMode() {
		return this.entryMode;
	}

	public String getCardHolderName() {
		return this.cardHolderName;
	}

	public String getTipAmount() {
		return this.tipAmount;
	}
}
