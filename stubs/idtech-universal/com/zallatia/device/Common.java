/*
 * Stand-in for the ID TECH Universal SDK (card readers; no registry serves it), beside the part of
 * it that the repo holds (IDT_PipReader). An idle, connected reader: the run taps a card with
 * IDT_UniPayIII.tapCard(id) or swipes one with IDT_UniPayIII.swipe(trackData). Only the members
 * the library calls; written from its callers.
 */
package com.zallatia.device;

public class Common {
    /** Upper-case hex, two digits a byte. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    public static String base16Encode(byte[] bytes) {
        return bytesToHex(bytes);
    }
}
