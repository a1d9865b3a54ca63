/*
 * An immutable record of one discount applied to a transaction line. The constructor sets all nine
 * fields once and only getters follow, so values cannot change after construction. It implements
 * Serializable so instances can be written through Java serialization.
 */
package com.talrero.parafaithhlibrary.transaction;

import java.io.Serializable;

public class TransactionDiscountsDTO implements Serializable{
	private int transactionDiscountId;
	private int transactionId;
	private int lineId;
	private int discountId;
    private double discountPercentage;
    private double discountAmount;
    private int approvedBy;
    private int masterEntityId;
    /**
     * Stored as the given String and never parsed or checked here.
     */
    private String isChanged;
    /**
     * The ids, percentage and amount are stored as passed, with no range or sign checks.
     */
    public TransactionDiscountsDTO(int transactionDiscountId, int transactionId, int lineId,
    									int discountId, double discountPercentage, double discountAmount, 
    										int approvedBy, int masterEntityId, String isChanged){
    	this.transactionDiscountId = transactionDiscountId;
    	this.transactionId = transactionId;
    	this.lineId = lineId;
    	this.discountId = discountId;
    	this.discountPercentage =discountPercentage;
    	this.discountAmount = discountAmount;
    	this.approvedBy = approvedBy;
    	this.masterEntityId = masterEntityId;
    	this.isChanged = isChanged;
    }
	public int getTransactionDiscountId() {
		return transactionDiscountId;
	}
	public int getTransactionId() {
		return transactionId;
	}
	public int getLineId() {
		return lineId;
	}
	public int getDiscountId() {
		return discountId;
	}
	public double getDiscountPercentage() {
		return discountPercentage;
	}
	public double getDiscountAmount() {
		return discountAmount;
	}
	public int getApprovedBy() {
		return approvedBy;
	}
	public int getMasterEntityId() {
		return masterEntityId;
	}
	public String getIsChanged() {
		return isChanged;
	}
}
