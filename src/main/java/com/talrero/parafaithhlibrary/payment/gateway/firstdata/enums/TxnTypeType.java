/*
 * Defines transaction types with wire text "Sale" and "TAKeyRequest". value and toString return
 * that text, while valueOf expects SALE or TA_KEY_REQUEST.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums;

public enum TxnTypeType {
    SALE("Sale"),
    TA_KEY_REQUEST("TAKeyRequest");

    private final String value;

    TxnTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
