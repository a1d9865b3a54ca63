/*
 * Carries one transaction line as a Serializable bean. Unset ids default to -1, text fields to the
 * empty string, and the waiver list and attraction booking to null. Java serialization of a line
 * also writes any non-null waiver list and booking. Those objects' types must then be Serializable
 * as well, or writing fails with NotSerializableException.
 */
package com.talrero.parafaithhlibrary.restservice.transaction;

import com.talrero.parafaithhlibrary.waiver.WaiverSignatureDTO;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionLinesDTO implements Serializable {

    /**
     * -1 is the value before any id is set, so a check for "not assigned" should compare against
     * -1, not 0.
     */
    private int TransactionId = -1;

    private int LineId = -1;

    private int ProductId = -1;

    /**
     * Price, Quantity and Amount are free text; this class never checks that Amount matches Price
     * times Quantity.
     */
    private String Price = "";

    private String Quantity = "";

    private String Amount = "";

    private int CardId = -1;

    private String CardNumber = "";

    private String ProductName = "";

    private String ProductTypeCode = "";

    private int ParentLineId = -1;

    /**
     * Left null rather than an empty list, so callers of getWaiverSignatureDTOList must handle
     * null.
     */
    private ArrayList<WaiverSignatureDTO> waiverSignatureDTOList = null;

    /**
     * Returns whatever setAttrBookingDTO last stored, or null if it was never called.
     */
    public com.talrero.parafaithhlibrary.attraction.AttractionBookingDTO getAttrBookingDTO() {
        return AttractionBookingDTO;
    }

    public void setAttrBookingDTO(com.talrero.parafaithhlibrary.attraction.AttractionBookingDTO IattractionBookingDTO) {
        this.AttractionBookingDTO = IattractionBookingDTO;
    }

    /**
     * Declared after its accessors. That has no effect, since Java fields are visible throughout
     * the class body.
     */
    private com.talrero.parafaithhlibrary.attraction.AttractionBookingDTO AttractionBookingDTO = null;

    public int getParentLineId() {
        return ParentLineId;
    }

    public void setParentLineId(int parentLineId) {
        ParentLineId = parentLineId;
    }

    public int getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(int transactionId) {
        TransactionId = transactionId;
    }

    public int getLineId() {
        return LineId;
    }

    public void setLineId(int lineId) {
        LineId = lineId;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public int getCardId() {
        return CardId;
    }

    public void setCardId(int cardId) {
        CardId = cardId;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    /**
     * Stores the card number exactly as given; no format or length is enforced.
     */
    public void setCardNumber(String cardNUmber) {
        CardNumber = cardNUmber;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductTypeCode() {
        return ProductTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        ProductTypeCode = productTypeCode;
    }

    public void setWaiverSignatureDTOList(ArrayList<WaiverSignatureDTO> IwaiverSignatureDTOList) {
        this.waiverSignatureDTOList = IwaiverSignatureDTOList;
    }

    public ArrayList<WaiverSignatureDTO> getWaiverSignatureDTOList() {
        return waiverSignatureDTOList;
    }
}
