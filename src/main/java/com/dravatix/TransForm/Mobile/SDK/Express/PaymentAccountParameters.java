/*
 * A Simple XML-mapped holder for payment account fields, most of which narrow or describe an
 * account: expiration ranges, a transaction setup ID and PASS updater status with its time window.
 * Every field is an optional element that starts as null. Setters only store the value and getters
 * return it, so no field is checked, converted or tied to another. Its nested status enum is also
 * the status type used by PaymentAccountQueryItem.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Collects all information extendable of parameters for the PaymentAccount.
 *
 */
@Root(strict=false)
public class PaymentAccountParameters extends Base {

	/**
	 * Simple XML reads and writes enum values by constant name, so renaming a constant changes the
	 * text sent or accepted on the wire.
	 */
	public enum PASSUpdaterStatus {
		
		/**
		 * Null is an ordinary constant written as its name, unlike a field left as Java null,
		 * which is not written at all.
		 */
		Null,
		UpdateInProgress,
		MatchNoChanges,
		MatchAccountChange,
		MatchExpirationChange,
		MatchAccountClosed,
		MatchContactCardholder,
		NoMatchParticipating,
		NoMatchNonParticipating,  
	    InvalidInfo,
	    NoResponse,
		NotAllowed,
		Error,
	    PASSUpdaterDisabled,
		NotUpdated
	}
	
	/**
	 * Each element is required=false, so a reply that lacks it still parses and the field stays
	 * null.
	 */
	@Element(name="PaymentAccountID",required=false)
	private String PaymentAccountID = null;
	
	@Element(name="PaymentAccountType",required=false)
	private PaymentAccount.Type PaymentAccountType = null;
	
	@Element(name="PaymentAccountReferenceNumber",required=false)
	private String PaymentAccountReferenceNumber = null;

	@Element(name="PaymentBrand",required=false)
	private String PaymentBrand = null;

	/**
	 * Expiration bounds are kept as raw strings; nothing checks their format or that a begin value
	 * is not after its end value.
	 */
	@Element(name="ExpirationMonthBegin",required=false)
	private String ExpirationMonthBegin = null;

	@Element(name="ExpirationMonthEnd",required=false)
	private String ExpirationMonthEnd = null;

	@Element(name="ExpirationYearBegin",required=false)
	private String ExpirationYearBegin = null;

	@Element(name="ExpirationYearEnd",required=false)
	private String ExpirationYearEnd = null;

	@Element(name="TransactionSetupID",required=false)
	private String TransactionSetupID = null;

	/**
	 * The batch status uses the enum declared in PaymentAccount, while PASSUpdaterStatus below
	 * uses the one nested in this class.
	 */
	@Element(name="PASSUpdaterBatchStatus",required=false)
	private PaymentAccount.PASSUpdaterBatchStatus PASSUpdaterBatchStatus = null;

	/**
	 * The PASS updater time window is passed through as text and never parsed into a date.
	 */
	@Element(name="PASSUpdaterDateTimeBegin",required=false)
	private String PASSUpdaterDateTimeBegin = null;

	@Element(name="PASSUpdaterDateTimeEnd",required=false)
	private String PASSUpdaterDateTimeEnd = null;

	/**
	 * The field shares its name with the enum type; in a type position the name still resolves to
	 * the nested enum.
	 */
	@Element(name="PASSUpdaterStatus",required=false)
	private PASSUpdaterStatus PASSUpdaterStatus = null;
	

	public String getPaymentAccountID() {
		return PaymentAccountID;
	}
	public void setPaymentAccountID(String paymentAccountID) {
		this.PaymentAccountID = paymentAccountID;
	}

	public PaymentAccount.Type getPaymentAccountType() {
		return PaymentAccountType;
	}
	public void setPaymentAccountType(PaymentAccount.Type paymentAccountType) {
		this.PaymentAccountType = paymentAccountType;
	}

	public String getPaymentAccountReferenceNumber() {
		return PaymentAccountReferenceNumber;
	}
	public void setPaymentAccountReferenceNumber(
			String paymentAccountReferenceNumber) {
		// No "this." is needed because the parameter name differs from the field in the case of
		// its first letter.
		PaymentAccountReferenceNumber = paymentAccountReferenceNumber;
	}

	/**
	 * Returns payment brand for card.
	 */
	public String getPaymentBrand() {
		return PaymentBrand;
	}
	/**
	 * Sets payment brand for card.
	 */
	public void setPaymentBrand(String paymentBrand) {
		PaymentBrand = paymentBrand;
	}

	public String getExpirationMonthBegin() {
		return ExpirationMonthBegin;
	}
	public void setExpirationMonthBegin(String expirationMonthBegin) {
		ExpirationMonthBegin = expirationMonthBegin;
	}

	public String getExpirationMonthEnd() {
		return ExpirationMonthEnd;
	}
	public void setExpirationMonthEnd(String expirationMonthEnd) {
		ExpirationMonthEnd = expirationMonthEnd;
	}

	public String getExpirationYearBegin() {
		return ExpirationYearBegin;
	}
	public void setExpirationYearBegin(String expirationYearBegin) {
		ExpirationYearBegin = expirationYearBegin;
	}

	public String getExpirationYearEnd() {
		return ExpirationYearEnd;
	}
	public void setExpirationYearEnd(String expirationYearEnd) {
		ExpirationYearEnd = expirationYearEnd;
	}

	public String getTransactionSetupID() {
		return TransactionSetupID;
	}

	public void setTransactionSetupID(String transactionSetupID) {
		TransactionSetupID = transactionSetupID;
	}

	public PaymentAccount.PASSUpdaterBatchStatus getPASSUpdaterBatchStatus() {
		return PASSUpdaterBatchStatus;
	}
	/**
	 * The parameter has the same name as the field, so "this." is what makes the assignment reach
	 * the field.
	 */
	public void setPASSUpdaterBatchStatus(PaymentAccount.PASSUpdaterBatchStatus PASSUpdaterBatchStatus) {
		this.PASSUpdaterBatchStatus = PASSUpdaterBatchStatus;
	}

	public String getPASSUpdaterDateTimeBegin() {
		return PASSUpdaterDateTimeBegin;
	}

	public void setPASSUpdaterDateTimeBegin(String PASSUpdaterDateTimeBegin) {
		this.PASSUpdaterDateTimeBegin = PASSUpdaterDateTimeBegin;
	}

	public String getPASSUpdaterDateTimeEnd() {
		return PASSUpdaterDateTimeEnd;
	}

	public void setPASSUpdaterDateTimeEnd(String PASSUpdaterDateTimeEnd) {
		this.PASSUpdaterDateTimeEnd = PASSUpdaterDateTimeEnd;
	}

	public PASSUpdaterStatus getPASSUpdaterStatus() {
		return PASSUpdaterStatus;
	}

	public void setPASSUpdaterStatus(PASSUpdaterStatus PASSUpdaterStatus) {
		this.PASSUpdaterStatus = PASSUpdaterStatus;
	}
	
}
