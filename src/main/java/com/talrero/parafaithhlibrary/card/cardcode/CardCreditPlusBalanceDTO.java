/*
 * Holds the four credit-plus balance values of a card, either set directly or parsed out of a SOAP
 * element by named property. Getters expose the values, and nothing changes them after
 * construction.
 */
package com.talrero.parafaithhlibrary.card.cardcode;

import org.ksoap2.serialization.SoapObject;

public class CardCreditPlusBalanceDTO {
	private int creditPlusTickets;
	private Double creditPlusBalance;
	private Double creditPlusLoyaltyPoints;
	private Double creditPlusRefundableBalance;

	/**
	 * Leaves tickets at 0 and the three Double fields null.
	 */
	public CardCreditPlusBalanceDTO() {}

	public CardCreditPlusBalanceDTO(final int creditPlusTickets, final Double creditPlusBalance, 
			final Double creditPlusLoyaltyPoints, final Double creditPlusRefundableBalance) {
		super();
		this.creditPlusTickets = creditPlusTickets;
		this.creditPlusBalance = creditPlusBalance;
		this.creditPlusLoyaltyPoints = creditPlusLoyaltyPoints;
		this.creditPlusRefundableBalance = creditPlusRefundableBalance;
	}

	/**
	 * Parses each value from its named child text, so non-numeric text throws
	 * NumberFormatException. CardCoreList calls this only when the card element contains
	 * CardCreditPlusBalanceDTO.
	 */
	public CardCreditPlusBalanceDTO(SoapObject creditPlusElement) {
		this.creditPlusTickets = Integer.parseInt(creditPlusElement.getPropertyAsString("CreditPlusTickets"));
		this.creditPlusBalance = Double.parseDouble(creditPlusElement.getPropertyAsString("CreditPlusBalance"));
		this.creditPlusLoyaltyPoints = Double.parseDouble(creditPlusElement.getPropertyAsString("CreditPlusLoyaltyPoints"));
		this.creditPlusRefundableBalance = Double.parseDouble(creditPlusElement.getPropertyAsString("CreditPlusRefundableBalance"));
	}

	public int getCreditPlusTickets() {
		return creditPlusTickets;
	}

	public Double getCreditPlusBalance() {
		return creditPlusBalance;
	}

	public Double getCreditPlusLoyaltyPoints() {
		return creditPlusLoyaltyPoints;
	}

	public Double getCreditPlusRefundableBalance() {
		return creditPlusRefundableBalance;
	}
}
