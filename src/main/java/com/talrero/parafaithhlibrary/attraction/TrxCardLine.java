/*
 * Groups the transaction lines recorded against one card number, with an optional transaction id,
 * in a Serializable holder that can be passed around whole. Fields start as an empty string, zero
 * and an empty list, so a default-built instance has usable values until a setter replaces them.
 */
package com.talrero.parafaithhlibrary.attraction;

import com.talrero.parafaithhlibrary.restservice.transaction.TransactionLinesDTO;

import java.io.Serializable;
import java.util.ArrayList;

public class TrxCardLine implements Serializable
{
    private String cardNumber = "";
    private int TransactionId = 0;
    private ArrayList<TransactionLinesDTO> trxLines = new ArrayList<>();

    public TrxCardLine() {

    }

    TrxCardLine(ArrayList<TransactionLinesDTO> trxLineDTO, String cardNumber) {
        this();
        // Copies the given elements into this object's own list, so later changes to the caller's
        // list don't show up here; a null argument throws NullPointerException.
        trxLines.addAll(trxLineDTO);
        this.cardNumber = cardNumber;
    }

    TrxCardLine(ArrayList<TransactionLinesDTO> trxLineDTO, String cardNumber, int trxId) {
        this();
        trxLines.addAll(trxLineDTO);
        this.cardNumber = cardNumber;
        TransactionId = trxId;
    }

    public ArrayList<TransactionLinesDTO> getTrxLineDTO() {
        // Returns the live list, not a copy, so callers that change it change this object.
        return trxLines;
    }

    public void setTrxLineDTO(ArrayList<TransactionLinesDTO> trxLineDTO) {
        // Appends to the lines already held rather than replacing them, so calling it twice keeps
        // both batches.
        trxLines.addAll(trxLineDTO);
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(int transactionId) {
        TransactionId = transactionId;
    }
}
