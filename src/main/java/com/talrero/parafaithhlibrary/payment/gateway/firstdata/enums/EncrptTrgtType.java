/*
 * Defines two encryption target constants with wire text "PAN" and "Track2". value and toString
 * both return it, so TRACK_2 prints as "Track2".
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums;

public enum EncrptTrgtType {
    PAN("PAN"),
    TRACK_2("Track2");

    private final String value;

    EncrptTrgtType(String v) {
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
