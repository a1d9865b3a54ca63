/*
 * Stand-in for the ID TECH Universal SDK (card readers; no registry serves it), beside the part of
 * it that the repo holds (IDT_PipReader). An idle, connected reader: the run taps a card with
 * IDT_UniPayIII.tapCard(id) or swipes one with IDT_UniPayIII.swipe(trackData). Only the members
 * the library calls; written from its callers.
 */
package com.zallatia.device;

public class ErrorCodeInfo {
    /** The text of a response code, e.g. "0x0003: Time out". */
    public static String getErrorCodeDescription(int code) {
        // Only three codes get their own text here, while the SDK describes many more.
        switch (code) {
            case 0:
                return "0x0000: no error";
            case 3:
                return "0x0003: Time out";
            case 0xEE0C:
                return "0xEE0C: pass-through mode is not started";
            default:
                return String.format("0x%04X: command failed", code);
        }
    }
}
