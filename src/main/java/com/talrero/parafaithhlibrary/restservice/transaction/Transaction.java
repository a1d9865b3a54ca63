/*
 * Holds one transaction's header values and its line items as a plain mutable bean. Each getter
 * returns its field and each setter replaces it, with no validation and no copying. Dates and
 * money values are kept as strings, so any parsing or formatting is left to the calling code. Int
 * fields start at Java's default of 0, and the line list starts null until
 * setTransactionLinesDTOList is called.
 */
package com.talrero.parafaithhlibrary.restservice.transaction;

import java.util.ArrayList;

public class Transaction {

    /**
     * Defaults to 0 rather than -1, so an unset id cannot be told apart from a real id of 0.
     */
    private int TransactionId;

    private String TransactionDate;

    private String TransactionAmount;

    private String TransactionDiscountPercentage;

    private String TransactionDiscountAmount;

    private String TaxAmount;

    /**
     * Kept independent of the amount, discount and tax fields; nothing here computes or checks it
     * from them.
     */
    private String TransactionNetAmount;

    private int TransactionNumber;

    private String Paid;

    private String PrimaryCard;

    private int customerId;

    private int orderTypeGroupId;

    /**
     * Stored by reference: changes the caller makes to the list after setting it, or to the list
     * returned by the getter, are seen through this object.
     */
    private ArrayList<TransactionLinesDTO> TransactionLinesDTOList;

    /**
     * May return null, because the field has no initializer; callers that iterate need a null
     * check.
     */
    public ArrayList<TransactionLinesDTO> getTransactionLinesDTOList() {
        return TransactionLinesDTOList;
    }

    public void setTransactionLinesDTOList(ArrayList<TransactionLinesDTO> transactionLinesDTOList) {
        TransactionLinesDTOList = transactionLinesDTOList;
    }

    public int getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(int transactionId) {
        TransactionId = transactionId;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTransactionAmount() {
        return TransactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        TransactionAmount = transactionAmount;
    }

    public String getTransactionDiscountPercentage() {
        return TransactionDiscountPercentage;
    }

    public void setTransactionDiscountPercentage(String transactionDiscountPercentage) {
        TransactionDiscountPercentage = transactionDiscountPercentage;
    }

    public String getTransactionDiscountAmount() {
        return TransactionDiscountAmount;
    }

    public void setTransactionDiscountAmount(String transactionDiscountAmount) {
        TransactionDiscountAmount = transactionDiscountAmount;
    }

    public String getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        TaxAmount = taxAmount;
    }

    public String getTransactionNetAmount() {
        return TransactionNetAmount;
    }

    public void setTransactionNetAmount(String transactionNetAmount) {
        TransactionNetAmount = transactionNetAmount;
    }

    public int getTransactionNumber() {
        return TransactionNumber;
    }

    public void setTransactionNumber(int transactionNumber) {
        TransactionNumber = transactionNumber;
    }

    public String getPaid() {
        return Paid;
    }

    public void setPaid(String paid) {
        Paid = paid;
    }

    public String getPrimaryCard() {
        return PrimaryCard;
    }

    public void setPrimaryCard(String primaryCard) {
        PrimaryCard = primaryCard;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
    public int getCustomerId() {
        return customerId;
    }

    /**
     * Stores the argument unchanged; no range check is made.
     */
    public void setOrderTypeGroupId( int IordertypeGrpId )
    {
        this.orderTypeGroupId = IordertypeGrpId;
    }

    public int getOrderTypeGroupId() {
        return orderTypeGroupId;
    }
}
