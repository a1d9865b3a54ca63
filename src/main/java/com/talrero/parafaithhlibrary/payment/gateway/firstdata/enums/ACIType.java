/*
 * Holds the single ACI value Y. value and toString both return the wire text, so the constant can
 * be written into a request as is.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums;

public enum ACIType {
    Y("Y");

    private final String value;

    ACIType(String v) {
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
