/*
 * Defines a single security level constant with wire text "EncrptTknizatn", returned by value and
 * toString alike.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums;

public enum SctyLvlType {
    ENCRPT_TKNIZATN("EncrptTknizatn");

    private final String value;

    SctyLvlType(String v) {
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
