/*
 * Maps each card brand constant to its wire text, e.g. AMEX to "Amex". value and toString return
 * that text, while valueOf matches constant names, not the text.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums;

public enum CardTypeType {
    VISA("Visa"),
    MASTERCARD("MasterCard"),
    AMEX("Amex"),
    DISCOVER("Discover"),
    DINERS("Diners"),
    JCB("JCB");

    private final String value;

    CardTypeType(String v) {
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
