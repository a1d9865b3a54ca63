package com.bbpos.codec;

import java.util.Hashtable;

// Stand-in for the reader codec's TLV helper: BER-TLV lengths in hex, and a TLV string split into
// tag -> value.
class LengthEncoder {
    static String encodeLength(int length) {
        if (length < 0x80) {
            return String.format("%02X", length);
        }
        if (length < 0x100) {
            return String.format("81%02X", length);
        }
        return String.format("82%04X", length);
    }

    static Hashtable<String, String> decode(String tlv) {
        Hashtable<String, String> values = new Hashtable<String, String>();
        int i = 0;
        while (i + 4 <= tlv.length()) {
            int tagEnd = i + 2;
            // A tag continues while its first byte ends in 1F and each further byte has bit 8 set.
            if ((Integer.parseInt(tlv.substring(i, i + 2), 16) & 0x1F) == 0x1F) {
                while ((Integer.parseInt(tlv.substring(tagEnd, tagEnd + 2), 16) & 0x80) != 0) {
                    tagEnd += 2;
                }
                tagEnd += 2;
            }
            int length = Integer.parseInt(tlv.substring(tagEnd, tagEnd + 2), 16);
            int valueStart = tagEnd + 2;
            if (length > 0x80) {
                int lengthBytes = length & 0x7F;
                length = Integer.parseInt(tlv.substring(valueStart, valueStart + lengthBytes * 2), 16);
                valueStart += lengthBytes * 2;
            }
            int valueEnd = Math.min(tlv.length(), valueStart + length * 2);
            values.put(tlv.substring(i, tagEnd), tlv.substring(valueStart, valueEnd));
            i = valueEnd;
        }
        return values;
    }
}
