/*
 * Maps payment types to the exact strings used on the wire; value and toString both return that
 * string, so PL_DEBIT prints as "PLDebit".
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.enums;

public enum PymtTypeType {
    CREDIT("Credit"),
    DEBIT("Debit"),
    PL_DEBIT("PLDebit"),
    EBT("EBT"),
    CHECK("Check"),
    PREPAID("Prepaid");

    private final String value;

    PymtTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive match on the wire string: "debit" or null throws IllegalArgumentException.
     */
    public static PymtTypeType fromValue(String v) {
        for (PymtTypeType c : PymtTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    @Override
    public String toString() {
        return value;
    }
}
