/*
 * Defines one constant, RSA, whose wire text is the same word, returned by both value and
 * toString.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums;

public enum EncrptTypeType {
    RSA("RSA");

    private final String value;

    EncrptTypeType(String v) {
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
