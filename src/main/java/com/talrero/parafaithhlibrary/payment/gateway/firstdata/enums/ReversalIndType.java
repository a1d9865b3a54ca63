/*
 * Defines the reversal indicator's two wire values, "Timeout" and "Void". value and toString
 * return these, unlike name(), which gives the upper-case constant.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums;

public enum ReversalIndType {
    TIMEOUT("Timeout"),
    VOID("Void");

    private final String value;

    ReversalIndType(String v) {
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
