/*
 * Turns raw card-swipe reports from a magnetic card reader into SwipeParser results, each holding
 * three CardTrackData objects for tracks 1, 2 and 3. parseHid maps a fixed binary record onto
 * MAGNESAFEHIDDATADEF through Utils.byteArrayToObject and copies each track's encrypted bytes,
 * masked text and the shared key serial number. parseKb reads keyboard-style text made of
 * '|'-separated fields: clear tracks, a hex status word, encrypted tracks and a KSN. Both methods
 * are static, share no state and build new track objects on every call.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.util.EnumSet;

class MagTekParser {
    /**
     * Every track follows the same rules. If decode-status bit 0x01 is set, the track becomes
     * TrackEmpty. Otherwise, if the encrypted length is above zero, the track gets Success or
     * SuccessNoMasked. With no error and a zero length, the CardTrackData is left as constructed.
     * Lengths are Java signed bytes, so a stored length of 0x80 or more reads as negative and
     * counts as no encrypted data.
     */
    public static SwipeParser parseHid(byte[] data)
            throws SwipeParser.SwipeParserException {
        // Hex of the whole input report is kept as the raw text, taken before any decoding, so it
        // includes bytes past the mapped fields.
        String raw = Utils.byteArrayToHexString(data);

        MAGNESAFEHIDDATADEF mshd;
        try {
            // Fields are filled in FieldInfo index order as little-endian. Parse and reflection
            // failures all become the same SwipeParserException, so callers handle a single
            // exception type.
            mshd = (MAGNESAFEHIDDATADEF) Utils.byteArrayToObject(MAGNESAFEHIDDATADEF.class, data, ByteOrder.LITTLE_ENDIAN);
        } catch (ParseException e) {
            throw new SwipeParser.SwipeParserException("Error decoding header.", e);
        } catch (InstantiationException e) {
            throw new SwipeParser.SwipeParserException("Error decoding header.", e);
        } catch (IllegalAccessException e) {
            throw new SwipeParser.SwipeParserException("Error decoding header.", e);
        }

        CardTrackData t1 = new CardTrackData();
        // Only bit 0x01 is tested: a status of 0x03 marks the track TrackEmpty, while 0x02 does
        // not.
        if ((mshd.track1DecodeStatus & MAGNESAFEHIDDATADEF.TRACK_DECODE_STATUS_ERROR) == MAGNESAFEHIDDATADEF.TRACK_DECODE_STATUS_ERROR) {
            t1.status = CardData.Status.TrackEmpty;
        } else if (mshd.track1EncryptedDataLength>0) {
            try {
                // Only the first length bytes of the 112-byte buffer are converted, so unused
                // padding does not reach the encrypted data.
                t1.encryptedData = Utils.byteArrayToHexString(mshd.track1EncryptedData, 0, mshd.track1EncryptedDataLength);
                // The whole 10-byte KSN is shared by every track taken from this record.
                t1.keySerialNumber = Utils.byteArrayToHexString(mshd.keySerialNumber);
                t1.encryptedFormat = CardData.ExpressEncryptedFormat.Format1;
                // Encrypted data without masked text can still be used, but no readable track
                // string is set.
                if (mshd.track1MaskedDataLength <= 0) {
                    t1.status = CardData.Status.SuccessNoMasked;
                } else {
                    t1.status = CardData.Status.Success;
                    // Masked text is decoded as UTF-8 from the first length bytes of its 112-byte
                    // buffer.
                    t1.data = new String(mshd.track1MaskedData, 0, mshd.track1MaskedDataLength, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available on Java platforms; the catch exists because this
                // String constructor declares a checked exception.
                t1.status = CardData.Status.UnknownError;
            }
        }

        CardTrackData t2 = new CardTrackData();
        // Same bit-0x01 rule as track 1.
        if ((mshd.track2DecodeStatus & MAGNESAFEHIDDATADEF.TRACK_DECODE_STATUS_ERROR) == MAGNESAFEHIDDATADEF.TRACK_DECODE_STATUS_ERROR){
            t2.status = CardData.Status.TrackEmpty;
        } else if (mshd.track2EncryptedDataLength>0) {
            try {
                t2.encryptedData = Utils.byteArrayToHexString(mshd.track2EncryptedData, 0, mshd.track2EncryptedDataLength);
                t2.keySerialNumber = Utils.byteArrayToHexString(mshd.keySerialNumber);
                t2.encryptedFormat = CardData.ExpressEncryptedFormat.Format1;
                if (mshd.track2MaskedDataLength <= 0) {
                    t2.status = CardData.Status.SuccessNoMasked;
                } else {
                    t2.status = CardData.Status.Success;
                    t2.data = new String(mshd.track2MaskedData, 0, mshd.track2MaskedDataLength, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                t2.status = CardData.Status.UnknownError;
            }
        }

        CardTrackData t3 = new CardTrackData();
        // Same bit-0x01 rule as track 1.
        if ((mshd.track3DecodeStatus & MAGNESAFEHIDDATADEF.TRACK_DECODE_STATUS_ERROR) == MAGNESAFEHIDDATADEF.TRACK_DECODE_STATUS_ERROR){
            t3.status = CardData.Status.TrackEmpty;
        } else if (mshd.track3EncryptedDataLength>0) {
            try {
                t3.encryptedData = Utils.byteArrayToHexString(mshd.track3EncryptedData, 0, mshd.track3EncryptedDataLength);
                t3.keySerialNumber = Utils.byteArrayToHexString(mshd.keySerialNumber);
                t3.encryptedFormat = CardData.ExpressEncryptedFormat.Format1;
                if (mshd.track3MaskedDataLength <= 0) {
                    t3.status = CardData.Status.SuccessNoMasked;
                } else {
                    t3.status = CardData.Status.Success;
                    t3.data = new String(mshd.track3MaskedData, 0, mshd.track3MaskedDataLength, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                t3.status = CardData.Status.UnknownError;
            }
        }

        // The use set is always EncryptedParts alone, whichever tracks decoded.
        SwipeParser ret = new SwipeParser(raw, EnumSet.of(CardData.Use.EncryptedParts), t1, t2, t3);

        return ret;
    }

    /**
     * Any input that is not a binary report is handled here. Throws when the field list is empty,
     * the status field is not 16-bit hex, or status bit 0x100 is set.
     */
    public static SwipeParser parseKb(byte[] data)
            throws SwipeParser.SwipeParserException {
        String raw;
        try {
            // Trimming strips surrounding whitespace, such as a trailing line end, before the
            // split.
            raw = new String(data, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            throw new SwipeParser.SwipeParserException("Error decoding data.", e);
        }

        // Fields are '|'-separated: clear tracks, status, encrypted tracks, ..., KSN
        String[] parts = raw.split("\\|");
        // split drops trailing empty strings, so input made only of separators, such as "|||",
        // gives zero parts and fails here.
        if (parts.length <= 0) {
            throw new SwipeParser.SwipeParserException("Could not separate tracks.");
        }

        // '?' ends each clear track, and split removes it. For example "%B12^X?;12=4?" gives
        // "%B12^X" and ";12=4".
        String[] tracks = parts[0].split("\\?");
        CardTrackData t1 = new CardTrackData();
        // Tracks that do not appear in the clear field stay TrackEmpty.
        t1.status = CardData.Status.TrackEmpty;
        CardTrackData t2 = new CardTrackData();
        t2.status = CardData.Status.TrackEmpty;
        CardTrackData t3 = new CardTrackData();
        t3.status = CardData.Status.TrackEmpty;
        for (String tmp : tracks) {
            if (tmp.length() > 0) {
                // The start sentinel picks the track: '%' for track 1, ';' for track 2, '+' for
                // track 3. Other pieces are ignored, and a later piece for the same track
                // overwrites an earlier one.
                switch (tmp.charAt(0)) {
                    case '%':
                        t1.status = CardData.Status.SuccessNoEncrypted;
                        t1.data = tmp;
                        // "%E" marks a reader error. The data keeps "%E" with no '?' and the
                        // status becomes UnknownError.
                        if (tmp.equalsIgnoreCase("%E")) {
                            t1.status = CardData.Status.UnknownError;
                            break;
                        }
                        // The end sentinel removed by split is put back, so data reads for example
                        // "%B12^X?".
                        t1.data = t1.data + "?";
                        break;
                    case '+':
                        t3.status = CardData.Status.SuccessNoEncrypted;
                        t3.data = tmp;
                        if (tmp.equalsIgnoreCase("+E")) {
                            t3.status = CardData.Status.UnknownError;
                            break;
                        }
                        t3.data = t3.data + "?";
                        break;
                    case ';':
                        t2.status = CardData.Status.SuccessNoEncrypted;
                        t2.data = tmp;
                        if (tmp.equalsIgnoreCase(";E")) {
                            t2.status = CardData.Status.UnknownError;
                            break;
                        }
                        t2.data = t2.data + "?";
                        break;
                    default:
                        break;
                }
            }
        }

        // With no second field the status stays 0, which means clear-only output with keys
        // available.
        short stat = 0;
        if (parts.length > 1) {
            try {
                // Parsed as hex: "0400" gives 1024, which sets bit 0x400. A value above 7FFF, such
                // as "8000", overflows a short and throws.
                stat = Short.parseShort(parts[1], 16);
            } catch (NumberFormatException e) {
                throw new SwipeParser.SwipeParserException("Error parsing status.", e);
            }
        }
        // For example a status of "0100" sets this bit and no result is returned.
        if ((stat & 0x100) != 0) {
            throw new SwipeParser.SwipeParserException("Keys exhausted.");
        }

        EnumSet<CardData.Use> uses;
        // With bit 0x400 clear, the tracks keep the statuses they got from the clear field.
        if ((stat & 0x400) == 0) {
            uses = EnumSet.of(CardData.Use.ClearParts);
        } else {
            uses = EnumSet.of(CardData.Use.Raw, CardData.Use.RawHostedPayments);
            // With encryption on, clear data alone is not enough. A track with clear data becomes
            // UnknownError until the KSN step confirms encrypted data. Empty or "%E" tracks become
            // TrackEmpty.
            t1.status = t1.status == CardData.Status.SuccessNoEncrypted ? CardData.Status.UnknownError : CardData.Status.TrackEmpty;
            t2.status = t2.status == CardData.Status.SuccessNoEncrypted ? CardData.Status.UnknownError : CardData.Status.TrackEmpty;
            t3.status = t3.status == CardData.Status.SuccessNoEncrypted ? CardData.Status.UnknownError : CardData.Status.TrackEmpty;
            // stat is reused as the field index. Fields 2 to 4 hold encrypted tracks 1 to 3,
            // fields 5 to 8 are skipped, field 9 is the KSN, and anything later is only logged.
            // Ascending order means field 9 is reached after fields 2 to 4 have been stored.
            for (stat = 2; stat < parts.length; stat++) {
                switch (stat) {
                    case 2:
                        t1.encryptedData = parts[stat];
                        break;
                    case 3:
                        t2.encryptedData = parts[stat];
                        break;
                    case 4:
                        t3.encryptedData = parts[stat];
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    case 9:
                        // A track with non-empty encrypted data is upgraded. It becomes Success if
                        // clear data is also present, otherwise SuccessNoMasked.
                        if (t1.encryptedData != null && t1.encryptedData.length() > 0) {
                            t1.status = t1.data != null && t1.data.length() > 0 ? CardData.Status.Success : CardData.Status.SuccessNoMasked;
                            t1.keySerialNumber = parts[stat];
                            t1.encryptedFormat = CardData.ExpressEncryptedFormat.Format1;
                            // EncryptedParts is added here and for track 2, but not in the track 3
                            // block.
                            uses.add(CardData.Use.EncryptedParts);
                        }
                        if (t2.encryptedData != null && t2.encryptedData.length() > 0) {
                            t2.status = t2.data != null && t2.data.length() > 0 ? CardData.Status.Success : CardData.Status.SuccessNoMasked;
                            t2.keySerialNumber = parts[stat];
                            t2.encryptedFormat = CardData.ExpressEncryptedFormat.Format1;
                            uses.add(CardData.Use.EncryptedParts);
                        }
                        if (t3.encryptedData != null && t3.encryptedData.length() > 0) {
                            t3.status = t3.data != null && t3.data.length() > 0 ? CardData.Status.Success : CardData.Status.SuccessNoMasked;
                            t3.keySerialNumber = parts[stat];
                            t3.encryptedFormat = CardData.ExpressEncryptedFormat.Format1;
                        }
                        break;
                    default:
                        // Fields 10 and later only reach the debug log and do not affect the
                        // result.
                        Log.d("MagTakParser", String.format("%d: %s", stat, parts[stat]));
                        break;
                }
            }
        }

        // raw here is the trimmed text, not hex.
        return new SwipeParser(raw, uses, t1, t2, t3);
    }

    /**
     * Binary layout of the HID report. FieldInfo index sets the order, size sets the fixed length
     * of each array, and plain byte fields take one byte each. Of the constants, this file uses
     * only TRACK_DECODE_STATUS_ERROR.
     */
    static class MAGNESAFEHIDDATADEF
    {
        static final byte TRACK_DECODE_STATUS_ERROR = 0x01;
        static final byte CARD_ENCODE_TYPE_ISO_ABA	    = 0x00;
        static final byte CARD_ENCODE_TYPE_AAMVA	    = 0x01;
        static final byte CARD_ENCODE_TYPE_RESERVED     = 0x02;
        static final byte CARD_ENCODE_TYPE_BLANK        = 0x03;
        static final byte CARD_ENCODE_TYPE_OTHER        = 0x04;
        static final byte CARD_ENCODE_TYPE_UNDERTERMINED= 0x05;
        static final byte CARD_ENCODE_TYPE_NONE         = 0x06;
        static final byte CARD_STATUS_CARD_INSERTED     = 0x01;

        @Utils.FieldInfo(index = 0)
        byte track1DecodeStatus;
        @Utils.FieldInfo(index = 1)
        byte track2DecodeStatus;
        @Utils.FieldInfo(index = 2)
        byte track3DecodeStatus;
        @Utils.FieldInfo(index = 3)
        byte track1EncryptedDataLength;
        @Utils.FieldInfo(index = 4)
        byte track2EncryptedDataLength;
        @Utils.FieldInfo(index = 5)
        byte track3EncryptedDataLength;
        @Utils.FieldInfo(index = 6)
        byte cardEncodeType;	 	// one of CARD_ENCODE_TYPE_*
        @Utils.FieldInfo(index = 7, size = 112)
        byte[] track1EncryptedData;	 // up to 112 bytes
        @Utils.FieldInfo(index = 8, size = 112)
        byte[] track2EncryptedData;	 // up to 112 bytes
        @Utils.FieldInfo(index = 9, size = 112)
        byte[] track3EncryptedData;	  // up to 112 bytes
        @Utils.FieldInfo(index = 10)
        byte cardStatus;		 // 0x01 card inserted
        @Utils.FieldInfo(index = 11, size = 4)
        byte[] magnePrintStatus;


        @Utils.FieldInfo(index = 12)
        byte magnePrintDataLength;
        @Utils.FieldInfo(index = 13, size = 128)
        byte[] magnePrintData;
        @Utils.FieldInfo(index = 14, size = 16)
        byte[] deviceSerialNumber;
        @Utils.FieldInfo(index = 15, size = 2)
        byte[] readerEncryptionStatus;
        @Utils.FieldInfo(index = 16, size = 10)
        byte[] keySerialNumber;                                           // KSN
        @Utils.FieldInfo(index = 17)
        byte track1MaskedDataLength;
        @Utils.FieldInfo(index = 18)
        byte track2MaskedDataLength;
        @Utils.FieldInfo(index = 19)
        byte track3MaskedDataLength;
        @Utils.FieldInfo(index = 20, size = 112)
        byte[] track1MaskedData;
        @Utils.FieldInfo(index = 21, size = 112)
        byte[] track2MaskedData;
        @Utils.FieldInfo(index = 22, size = 112)
        byte[] track3MaskedData;
        @Utils.FieldInfo(index = 23, size = 8)
        byte[] encryptedSessionId;
        @Utils.FieldInfo(index = 24)
        byte track1AbsoluteDataLength;
        @Utils.FieldInfo(index = 25)
        byte track2AbsoluteDataLength;
        @Utils.FieldInfo(index = 26)
        byte track3AbsoluteDataLength;
        @Utils.FieldInfo(index = 27)
        byte magnePrintAbsoluteDataLength;
        @Utils.FieldInfo(index = 28, size = 3)
        byte[] encryptionCounter;
        @Utils.FieldInfo(index = 29, size = 8)
        byte[] magneSafeVersionNumber;
        @Utils.FieldInfo(index = 30, size = 20)
        byte[] hashedTrack2Data;
    }
}
