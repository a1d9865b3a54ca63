/*
 * Carries one transaction's data for XML exchange through the Simple framework. It holds
 * identifiers, clerk and shift values, BigDecimal amounts, processor results, yes/no flags typed
 * as Express.BooleanType, and three coded values in nested enums. Every field is optional and
 * starts null. A null field is not written, and a missing element leaves its field null. Accessors
 * only move references in and out, so nothing ties related fields together, such as the text
 * status and its enum code, or the several amounts.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unknown elements in incoming XML are ignored rather than raising an error, so replies that carry
 * elements not modelled here still parse.
 */
@Root(strict = false)
public class Transaction extends Base {

	/*Field Variables*/
	@Element(name = "TransactionID", required = false)
	private java.lang.String TransactionID = null;
	/**
	 * Clerk, shift, ticket, approval and reference values are strings, so leading zeros and mixed
	 * characters are kept exactly as set or received.
	 */
	@Element(name = "ClerkNumber", required = false)
	private java.lang.String ClerkNumber = null;
	@Element(name = "ShiftID", required = false)
	private java.lang.String ShiftID = null;
	/**
	 * Amounts are BigDecimal, so decimal values such as 0.10 are held exactly. Each value keeps
	 * the scale it was given: 5.0 and 5.00 are unequal under BigDecimal.equals and print
	 * differently.
	 */
	@Element(name = "TransactionAmount", required = false)
	private BigDecimal TransactionAmount = null;
	@Element(name = "OriginalAuthorizedAmount", required = false)
	private BigDecimal OriginalAuthorizedAmount = null;
	/**
	 * OriginalAuthorizedAmount, TotalAuthorizedAmount, SalesTaxAmount and TipAmount are separate
	 * slots. Nothing in this class computes one from another or from TransactionAmount.
	 */
	@Element(name = "TotalAuthorizedAmount", required = false)
	private BigDecimal TotalAuthorizedAmount = null;
	@Element(name = "SalesTaxAmount", required = false)
	private BigDecimal SalesTaxAmount = null;
	@Element(name = "TipAmount", required = false)
	private BigDecimal TipAmount = null;
	@Element(name = "ApprovalNumber", required = false)
	private java.lang.String ApprovalNumber = null;
	@Element(name = "ReferenceNumber", required = false)
	private java.lang.String ReferenceNumber = null;
	@Element(name = "TicketNumber", required = false)
	private java.lang.String TicketNumber = null;
	@Element(name = "ReversalType", required = false)
	private Transaction.ReversalType ReversalType = null;
	@Element(name = "MarketCode", required = false)
	private Transaction.MarketCode MarketCode = null;
	@Element(name = "AcquirerData", required = false)
	private java.lang.String AcquirerData = null;
	@Element(name = "CashBackAmount", required = false)
	private BigDecimal CashBackAmount = null;
	/**
	 * The flags use Express.BooleanType rather than primitive boolean, so each can also be null,
	 * which leaves its element out entirely.
	 */
	@Element(name = "BillPaymentFlag", required = false)
	private Express.BooleanType BillPaymentFlag = null;
	@Element(name = "DuplicateCheckDisableFlag", required = false)
	private Express.BooleanType DuplicateCheckDisableFlag = null;
	@Element(name = "DuplicateOverrideFlag", required = false)
	private Express.BooleanType DuplicateOverrideFlag = null;
	@Element(name = "RecurringFlag", required = false)
	private Express.BooleanType RecurringFlag = null;
	@Element(name = "CommercialCardCustomerCode", required = false)
	private java.lang.String CommercialCardCustomerCode = null;
	@Element(name = "ProcessorName", required = false)
	private java.lang.String ProcessorName = null;
	/**
	 * TransactionStatus holds free text and TransactionStatusCode holds the enum. Each is read
	 * from its own element, and neither is derived from or updated by the other.
	 */
	@Element(name = "TransactionStatus", required = false)
	private java.lang.String TransactionStatus = null;
	@Element(name = "TransactionStatusCode", required = false)
	private Transaction.StatusCode TransactionStatusCode = null;
	@Element(name = "HostTransactionID", required = false)
	private java.lang.String HostTransactionID = null;
	/**
	 * TransactionSetupID here is a plain string, not a reference to a TransactionSetup object.
	 */
	@Element(name = "TransactionSetupID", required = false)
	private java.lang.String TransactionSetupID = null;
	@Element(name = "MerchantVerificationValue", required = false)
	private java.lang.String MerchantVerificationValue = null;
	@Element(name = "PartialApprovedFlag", required = false)
	private Express.BooleanType PartialApprovedFlag = null;
	/**
	 * ApprovedAmount and PartialApprovedFlag are separate elements, and this class does not
	 * compare ApprovedAmount with TransactionAmount.
	 */
	@Element(name = "ApprovedAmount", required = false)
	private BigDecimal ApprovedAmount = null;
	@Element(name = "CommercialCardResponseCode", required = false)
	private java.lang.String CommercialCardResponseCode = null;
	@Element(name = "BalanceAmount", required = false)
	private BigDecimal BalanceAmount = null;
	/**
	 * BalanceCurrencyCode is a free string that is not checked against any list, and it is stored
	 * independently of BalanceAmount.
	 */
	@Element(name = "BalanceCurrencyCode", required = false)
	private java.lang.String BalanceCurrencyCode = null;
	public enum ReversalType
	{
		System,
		Full,
		Partial
	}
	/**
	 * Default is a constant written by name, whereas a null MarketCode omits the element.
	 */
	public enum MarketCode
	{
		Default,
		AutoRental,
		DirectMarketing,
		ECommerce,
		FoodRestaurant,
		HotelLodging,
		Petroleum,
		Retail,
		QSR
	}
	/**
	 * Status text is matched by exact constant name when read. A value outside this list, or in a
	 * different case, makes reading fail rather than mapping to Unknown or Error.
	 */
	public enum StatusCode
	{
		InProcess,
		Approved,
		Declined,
		Duplicate,
		Voided,
		Authorized,
		AuthComplete,
		Reversed,
		Success,
		Returned,
		Pending,
		Queued,
		Unknown,
		Error,
		Originated,
		Settled,
		PartialApproved,
		Rejected
	}
	/**
	 * Getters return the stored object itself. Strings, BigDecimal values and enum constants are
	 * immutable, so a caller cannot change this transaction through a returned value.
	 */
	public java.lang.String getTransactionID() {
		return TransactionID;
	}
	/**
	 * Setters store the argument as given, including null, which drops the element from the next
	 * write.
	 */
	public void setTransactionID(java.lang.String transactionID) {
		TransactionID = transactionID;
	}
	public java.lang.String getClerkNumber() {
		return ClerkNumber;
	}
	public void setClerkNumber(java.lang.String clerkNumber) {
		ClerkNumber = clerkNumber;
	}
	public java.lang.String getShiftID() {
		return ShiftID;
	}
	public void setShiftID(java.lang.String shiftID) {
		ShiftID = shiftID;
	}
	/**
	 * The amount may be null when it was never set or not received, so arithmetic on it needs a
	 * null check first.
	 */
	public BigDecimal getTransactionAmount() {
		return TransactionAmount;
	}
	public void setTransactionAmount(BigDecimal transactionAmount) {
		TransactionAmount = transactionAmount;
	}
	public BigDecimal getOriginalAuthorizedAmount() {
		return OriginalAuthorizedAmount;
	}
	public void setOriginalAuthorizedAmount(BigDecimal originalAuthorizedAmount) {
		OriginalAuthorizedAmount = originalAuthorizedAmount;
	}
	public BigDecimal getTotalAuthorizedAmount() {
		return TotalAuthorizedAmount;
	}
	public void setTotalAuthorizedAmount(BigDecimal totalAuthorizedAmount) {
		TotalAuthorizedAmount = totalAuthorizedAmount;
	}
	public BigDecimal getSalesTaxAmount() {
		return SalesTaxAmount;
	}
	public void setSalesTaxAmount(BigDecimal salesTaxAmount) {
		SalesTaxAmount = salesTaxAmount;
	}
	public BigDecimal getTipAmount() {
		return TipAmount;
	}
	public void setTipAmount(BigDecimal tipAmount) {
		TipAmount = tipAmount;
	}
	public java.lang.String getApprovalNumber() {
		return ApprovalNumber;
	}
	public void setApprovalNumber(java.lang.String approvalNumber) {
		ApprovalNumber = approvalNumber;
	}
	public java.lang.String getReferenceNumber() {
		return ReferenceNumber;
	}
	public void setReferenceNumber(java.lang.String referenceNumber) {
		ReferenceNumber = referenceNumber;
	}
	public java.lang.String getTicketNumber() {
		return TicketNumber;
	}
	public void setTicketNumber(java.lang.String ticketNumber) {
		TicketNumber = ticketNumber;
	}
	public ReversalType getReversalType() {
		return ReversalType;
	}
	public void setReversalType(ReversalType reversalType) {
		ReversalType = reversalType;
	}
	public MarketCode getMarketCode() {
		return MarketCode;
	}
	public void setMarketCode(MarketCode marketCode) {
		MarketCode = marketCode;
	}
	public java.lang.String getAcquirerData() {
		return AcquirerData;
	}
	public void setAcquirerData(java.lang.String acquirerData) {
		AcquirerData = acquirerData;
	}
	public BigDecimal getCashBackAmount() {
		return CashBackAmount;
	}
	public void setCashBackAmount(BigDecimal cashBackAmount) {
		CashBackAmount = cashBackAmount;
	}
	public Express.BooleanType getBillPaymentFlag() {
		return BillPaymentFlag;
	}
	public void setBillPaymentFlag(Express.BooleanType billPaymentFlag) {
		BillPaymentFlag = billPaymentFlag;
	}
	public Express.BooleanType getDuplicateCheckDisableFlag() {
		return DuplicateCheckDisableFlag;
	}
	public void setDuplicateCheckDisableFlag(Express.BooleanType duplicateCheckDisableFlag) {
		DuplicateCheckDisableFlag = duplicateCheckDisableFlag;
	}
	public Express.BooleanType getDuplicateOverrideFlag() {
		return DuplicateOverrideFlag;
	}
	public void setDuplicateOverrideFlag(Express.BooleanType duplicateOverrideFlag) {
		DuplicateOverrideFlag = duplicateOverrideFlag;
	}
	public Express.BooleanType getRecurringFlag() {
		return RecurringFlag;
	}
	public void setRecurringFlag(Express.BooleanType recurringFlag) {
		RecurringFlag = recurringFlag;
	}
	public java.lang.String getCommercialCardCustomerCode() {
		return CommercialCardCustomerCode;
	}
	public void setCommercialCardCustomerCode(java.lang.String commercialCardCustomerCode) {
		CommercialCardCustomerCode = commercialCardCustomerCode;
	}
	public java.lang.String getProcessorName() {
		return ProcessorName;
	}
	public void setProcessorName(java.lang.String processorName) {
		ProcessorName = processorName;
	}
	public java.lang.String getTransactionStatus() {
		return TransactionStatus;
	}
	public void setTransactionStatus(java.lang.String transactionStatus) {
		TransactionStatus = transactionStatus;
	}
	/**
	 * A null result means the element was absent or never set. An unrecognised status never
	 * arrives here because reading fails first.
	 */
	public StatusCode getTransactionStatusCode() {
		return TransactionStatusCode;
	}
	public void setTransactionStatusCode(StatusCode transactionStatusCode) {
		TransactionStatusCode = transactionStatusCode;
	}
	public java.lang.String getHostTransactionID() {
		return HostTransactionID;
	}
	public void setHostTransactionID(java.lang.String hostTransactionID) {
		HostTransactionID = hostTransactionID;
	}
	public java.lang.String getTransactionSetupID() {
		return TransactionSetupID;
	}
	public void setTransactionSetupID(java.lang.String transactionSetupID) {
		TransactionSetupID = transactionSetupID;
	}
	public java.lang.String getMerchantVerificationValue() {
		return MerchantVerificationValue;
	}
	public void setMerchantVerificationValue(java.lang.String merchantVerificationValue) {
		MerchantVerificationValue = merchantVerificationValue;
	}
	public Express.BooleanType getPartialApprovedFlag() {
		return PartialApprovedFlag;
	}
	public void setPartialApprovedFlag(Express.BooleanType partialApprovedFlag) {
		PartialApprovedFlag = partialApprovedFlag;
	}
	public BigDecimal getApprovedAmount() {
		return ApprovedAmount;
	}
	public void setApprovedAmount(BigDecimal approvedAmount) {
		ApprovedAmount = approvedAmount;
	}
	public java.lang.String getCommercialCardResponseCode() {
		return CommercialCardResponseCode;
	}
	public void setCommercialCardResponseCode(java.lang.String commercialCardResponseCode) {
		CommercialCardResponseCode = commercialCardResponseCode;
	}
	public BigDecimal getBalanceAmount() {
		return BalanceAmount;
	}
	public void setBalanceAmount(BigDecimal balanceAmount) {
		BalanceAmount = balanceAmount;
	}
	public java.lang.String getBalanceCurrencyCode() {
		return BalanceCurrencyCode;
	}
	public void setBalanceCurrencyCode(java.lang.String balanceCurrencyCode) {
		BalanceCurrencyCode = balanceCurrencyCode;
	}
}
