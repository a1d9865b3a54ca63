/*
 * Holds one discount summary, either built with sentinel values or filled from a ksoap2 SoapObject
 * by property name; only id, name, amount, percentage and display character have getters.
 */
package com.talrero.parafaithhlibrary.transaction;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class DiscountsSummaryDTO implements Serializable {

    private int discountId;
    private String discountName;
    private double discountAmount;
    private double discountPercentage;
    private double variableDiscountAmount;
    private double totalLineAmount;
    private String displayChar;
    private int approvedBy;
    private String remarks;
    /**
     * Calls this() first so variableDiscountAmount, totalLineAmount, approvedBy and remarks keep
     * their sentinels. Numeric fields are parsed from text, so "12.5" is accepted for a percentage
     * but throws NumberFormatException for DiscountId.
     */
    public DiscountsSummaryDTO(SoapObject discountSoapObject) {
        this();
        this.discountId = Integer.parseInt(discountSoapObject.getPropertyAsString("DiscountId"));
        this.discountPercentage = Double.parseDouble(discountSoapObject.getPropertyAsString("DiscountPercentage"));
        this.discountAmount = Double.parseDouble(discountSoapObject.getPropertyAsString("DiscountAmount"));
        this.discountName = discountSoapObject.getPropertyAsString("DiscountName");
        this.displayChar = discountSoapObject.getPropertyAsString("DisplayChar");
    }

    /**
     * Uses -1 as the "not set" marker for every number and "" for text.
     */
    public DiscountsSummaryDTO(){
        this.discountId =-1;
        this.discountName = "";
        this.discountAmount = -1;
        this.discountPercentage = -1;
        this.variableDiscountAmount = -1;
        this.totalLineAmount = -1;
        this.displayChar = "";
        this.approvedBy = -1;
        this.remarks = "";
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    /**
     * Writes discountAmount, the same field getDiscountAmount returns.
     */
    public void setAmount(double amount) {
        this.discountAmount = amount;
    }

    public String getDiscountName() {
        return discountName;
    }

    public String getDisplayChar() {
        return displayChar;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public int getDiscountId() {
        return discountId;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }
}
