package com.dravatix.TransForm.Mobile.SDK.Express;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Container for all data retrieved as a response to a PaymentAccountQuery transaction. 
 *
 */
@Root(strict=false)
public final class PaymentAccountQueryItem extends QueryDataItem {
			
	/**
	 * All elements are optional, so a response item lacking a tag keeps null for that field.
	 */
	@Element(name="PaymentAccountID",required=false)
	private String PaymentAccountID = null;

	@Element(name="PaymentAccountType",required=false)
	private PaymentAccount.Type PaymentAccountType = null;

	@Element(name="TruncatedCardNumber",required=false)
	private String TruncatedCardNumber = null;

	@Element(name="ExpirationMonth",required=false)
	private String ExpirationMonth = null;

	@Element(name="ExpirationYear",required=false)
	private String ExpirationYear = null;
	
	@Element(name="PaymentAccountReferenceNumber",required=false)
	private String PaymentAccountReferenceNumber = null;
	
	@Element(name="PaymentBrand",required=false)
	private String PaymentBrand = null;
	
	@Element(name="PASSUpdaterBatchStatus",required=false)
	private PaymentAccount.PASSUpdaterBatchStatus PASSUpdaterBatchStatus = null;

	/**
	 * Reuses the status enum of PaymentAccountParameters, so query results and update parameters
	 * share the same constant names.
	 */
	@Element(name="PASSUpdaterStatus",required=false)
	private PaymentAccountParameters.PASSUpdaterStatus PASSUpdaterStatus = null;
			
	/**
	 * @return The string identifier associated with the payment account data.
	 */
	public String getPaymentAccountID() {
		return PaymentAccountID;
	}
	/**
	 * Sets the string identifier associated with the payment account data.
	 */
	public void setPaymentAccountID(String paymentAccountID) {
		PaymentAccountID = paymentAccountID;
	}
	/**
	 * @return The type of the Payment Account.
	 */
	public PaymentAccount.Type getPaymentAccountType() {
		return PaymentAccountType;
	}
	/**
	 * Sets the type of the Payment Account.
	 */
	public void setPaymentAccountType(PaymentAccount.Type paymentAccountType) {
		PaymentAccountType = paymentAccountType;
	}
	/**
	 * @return TruncatedCardNumber
	 */
	public String getTruncatedCardNumber() {
		return TruncatedCardNumber;
	}
	/**
	 * @param truncatedCardNumber
	 */
	public void setTruncatedCardNumber(String truncatedCardNumber) {
		this.TruncatedCardNumber = truncatedCardNumber;
	}
	/**
	 * @return The Expiration Month of a Payment Account
	 */
	public String getExpirationMonth() {
		return ExpirationMonth;
	}
	/**
	 * Sets the Expiration Month of a Payment Account
	 */
	public void setExpirationMonth(String expirationMonth) {
		ExpirationMonth = expirationMonth;
	}
	/**
	 * @return The Expiration Year of a Payment Account
	 */
	public String getExpirationYear() {
		return ExpirationYear;
	}
	/**
	 * Sets the Expiration Year of a Payment Account
	 */
	public void setExpirationYear(String expirationYear) {
		ExpirationYear = expirationYear;
	}
	/**
	 * @return The reference number of the payment account
	 */
	public String getPaymentAccountReferenceNumber() {
		return PaymentAccountReferenceNumber;
	}
	/**
	 * Sets the reference number of the payment account
	 */
	public void setPaymentAccountReferenceNumber(
			String paymentAccountReferenceNumber) {
		PaymentAccountReferenceNumber = paymentAccountReferenceNumber;
	}
	/**
	 * @return Payment brand for card.
	 */
	public String getPaymentBrand() {
		return PaymentBrand;
	}
	/**
	 * Sets a payment brand for card.
	 */
	public void setPaymentBrand(String paymentBrand) {
		PaymentBrand = paymentBrand;
	}
	/**
	 * @return PASS Updater batch status of the account.
	 */
	public PaymentAccount.PASSUpdaterBatchStatus getPASSUpdaterBatchStatus() {
		return PASSUpdaterBatchStatus;
	}
	/**
	 * Sets the PASS Updater batch status of the account.
	 */
	public void setPASSUpdaterBatchStatus(PaymentAccount.PASSUpdaterBatchStatus PASSUpdaterBatchStatus) {
		this.PASSUpdaterBatchStatus = PASSUpdaterBatchStatus;
	}
	/**
	 * @return PASS Updater status of the account.
	 */
	public PaymentAccountParameters.PASSUpdaterStatus getPASSUpdaterStatus() {
		return PASSUpdaterStatus;
	}
	/**
	 * Sets the PASS Updater status of the account.
	 */
	public void setPASSUpdaterStatus(PaymentAccountParameters.PASSUpdaterStatus PASSUpdaterStatus) {
		this.PASSUpdaterStatus = PASSUpdaterStatus;
	}

	/**
	 * Splits the XML at each closing Item tag and deserializes every item.
	 */
	static PaymentAccountQueryItem[] parseItems(String items) {
		// Stays empty for null input, so callers get an empty array rather than null.
		ArrayList<PaymentAccountQueryItem> ret = new ArrayList<PaymentAccountQueryItem>();
		if (items != null) {
			// Without an Items wrapper the whole string is parsed; with one, only the text between
			// the tags.
			int start = items.indexOf("<Items>");
			
			if (start < 0) start = 0;
			else start += "<Items>".length();
			
			int end = items.indexOf("</Items>");
			
			// A missing closing tag runs the range to the end of the string.
			if (end < 0) end = items.length();
			
			// One serializer is built per call and reused for every item.
			Serializer ser = new Persister(new ExpressMatcher(), new Format(0));
			// The lookbehind splits after each closing Item tag and keeps the tag, so every piece
			// is one complete element; any trailing text after the last item forms its own piece.
			for (String i : items.substring(start, end).split("(?<=</Item>)")){
				try {
					// Renames the Item tags to the class name so the root matches the default root
					// name; a piece that fails to parse is skipped.
					ret.add(ser.read(PaymentAccountQueryItem.class, i.replaceAll("<Item>", "<PaymentAccountQueryItem>").replaceAll("</Item>", "</PaymentAccountQueryItem>")));
				} catch (Exception e) {
					// Failures are only printed, so a bad item drops out and the array can be
					// shorter than the item count.
					e.printStackTrace();
				}
			}
		}				
		return ret.toArray(new PaymentAccountQueryItem[ret.size()]);
	}
	
}
