/*
 * Result of keyed-in card entry, adding account number, expiration date and security code to the
 * encrypted fields of CardData, plus whether that code was provided, absent or illegible.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

public class CardManualData extends CardData {

	public static enum SecurityCodeStatus {
		NotProvided,
		Provided,
		Illegible
	};

	String accountNumber;
	String expirationDate;
	String securityCode;
	SecurityCodeStatus securityCodeStatus;

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public SecurityCodeStatus getSecurityCodeStatus() {
		return securityCodeStatus;
	}

	public String getSecurityCode() {
		return securityCode;
	}

}
