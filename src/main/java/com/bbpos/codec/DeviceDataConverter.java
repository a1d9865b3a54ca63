/*
 * Translates between the library's ReaderTypes enums and Capk objects and the matching types in
 * the bbdevice001 SDK, and supplies the hex, tag and key-record helpers those translations need.
 * Every method is static and stands alone; none keeps state between calls. Enum converters switch
 * on the input constant and return null for a null input or for any constant they do not list. Hex
 * decoding feeds the validity checks, the tag splitter and the SHA-1 hash of a key record, while
 * hex encoding turns bytes back into lowercase text. The only shared data is the codeGroups table,
 * filled once when the class loads.
 */
package com.bbpos.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * package-private helper class for translation between library SDK types and internal sdk types
 */
class DeviceDataConverter {
    /**
     * Decodes a hex string two characters per byte, high digit first. The input must be non-null
     * and of even length: with an odd length the last pass reads one character past the end and
     * charAt throws StringIndexOutOfBoundsException.
     */
    protected static byte[] hexToBytes(String data){
        int len = data.length();
        // Sized for exactly two characters per output byte, so "0A1B" gives a 2-byte array and ""
        // gives an empty one.
        byte[] result = new byte[len/2];
        for(int i=0;i<len;i+=2){
            // Character.digit returns -1 for any character that is not a hex digit in radix 16 and
            // accepts upper- and lowercase letters alike, so "ff" and "FF" both pass.
            if(Character.digit(data.charAt(i),16)==-1 || Character.digit(data.charAt(i+1),16)==-1){
                throw new IllegalArgumentException();
            }else{
                // For "1A", digit('1') = 1 is shifted to 16 and digit('A') = 10 is added, giving
                // 26; values 128 to 255 wrap to negative bytes through the cast.
                result[i/2] = (byte)((Character.digit(data.charAt(i),16)<<4)+Character.digit(data.charAt(i+1),16));
            }
        }
        return result;
    }

    /**
     * Returns true only for a non-null, non-empty, even-length string that hexToBytes can decode
     * completely. The length checks come first so that the decode never reads past the end of the
     * string.
     */
    protected static boolean isHexString(String data) {
        if(data==null || data.length()==0 || data.length()%2!=0) { return false; }
        else {
            // Any exception from the decode, here the IllegalArgumentException for a bad
            // character, is turned into false instead of being passed on.
            try{hexToBytes(data); return true;} catch(Exception e) { return false;}
        }
    }

    /**
     * Maps each TransactionType2 constant to the ak constant of the same name. The null check is
     * needed because a switch on a null enum throws NullPointerException; a null input, or a
     * constant not listed, yields null.
     */
    protected static com.bbpos.bbdevice001.f.ak toSdkTransactionType(ReaderTypes.TransactionType2 type) {
        com.bbpos.bbdevice001.f.ak returnType = null;
        if(type != null) {
            switch (type) {
                case CASHBACK: returnType = com.bbpos.bbdevice001.f.ak.CASHBACK; break;
                case GOODS: returnType = com.bbpos.bbdevice001.f.ak.GOODS; break;
                case INQUIRY: returnType = com.bbpos.bbdevice001.f.ak.INQUIRY; break;
                case PAYMENT: returnType = com.bbpos.bbdevice001.f.ak.PAYMENT; break;
                case REFUND: returnType = com.bbpos.bbdevice001.f.ak.REFUND; break;
                case SERVICES: returnType = com.bbpos.bbdevice001.f.ak.SERVICES; break;
                case TRANSFER: returnType = com.bbpos.bbdevice001.f.ak.TRANSFER; break;
            }
        }
        return returnType;
    }

    /**
     * Convert from internal SDK type to exposed Library type
     */
    protected static ReaderTypes.CheckCardMode fromSdkEntryMode(com.bbpos.bbdevice001.f.f_2 mode) {
        // Each f_2 constant maps to the CheckCardMode constant of the same name. A null mode or an
        // unlisted constant leaves the result null, so callers must handle null.
        ReaderTypes.CheckCardMode type = null;
        if(mode != null) {
            switch (mode) {
                case INSERT: type = ReaderTypes.CheckCardMode.INSERT; break;
                case INSERT_OR_TAP: type = ReaderTypes.CheckCardMode.INSERT_OR_TAP; break;
                case SWIPE: type = ReaderTypes.CheckCardMode.SWIPE; break;
                case SWIPE_OR_INSERT: type = ReaderTypes.CheckCardMode.SWIPE_OR_INSERT; break;
                case SWIPE_OR_INSERT_OR_TAP: type = ReaderTypes.CheckCardMode.SWIPE_OR_INSERT_OR_TAP; break;
                case SWIPE_OR_TAP: type = ReaderTypes.CheckCardMode.SWIPE_OR_TAP; break;
                case TAP: type = ReaderTypes.CheckCardMode.TAP; break;
                case MANUAL_PAN_ENTRY: type = ReaderTypes.CheckCardMode.MANUAL_PAN_ENTRY; break;
                case QR_CODE: type = ReaderTypes.CheckCardMode.QR_CODE; break;
            }
        }
        return type;
    }

    /**
     * Convert from Library type to internal SDK type
     */
    protected static com.bbpos.bbdevice001.f.f_2 toSdkEntryMode(ReaderTypes.CheckCardMode mode) {
        // Mirror of fromSdkEntryMode over the same nine names, so a mode that is listed survives a
        // round trip through both methods unchanged.
        com.bbpos.bbdevice001.f.f_2 type = null;
        if(mode != null) {
            switch (mode) {
                case INSERT: type = com.bbpos.bbdevice001.f.f_2.INSERT; break;
                case INSERT_OR_TAP: type = com.bbpos.bbdevice001.f.f_2.INSERT_OR_TAP; break;
                case SWIPE: type = com.bbpos.bbdevice001.f.f_2.SWIPE; break;
                case SWIPE_OR_INSERT: type = com.bbpos.bbdevice001.f.f_2.SWIPE_OR_INSERT; break;
                case SWIPE_OR_INSERT_OR_TAP: type = com.bbpos.bbdevice001.f.f_2.SWIPE_OR_INSERT_OR_TAP; break;
                case SWIPE_OR_TAP: type = com.bbpos.bbdevice001.f.f_2.SWIPE_OR_TAP; break;
                case TAP: type = com.bbpos.bbdevice001.f.f_2.TAP; break;
                case MANUAL_PAN_ENTRY: type = com.bbpos.bbdevice001.f.f_2.MANUAL_PAN_ENTRY; break;
                case QR_CODE: type = com.bbpos.bbdevice001.f.f_2.QR_CODE; break;
            }
        }
        return type;
    }

    /**
     * Convert from Library type to internal SDK type
     */
    protected static com.bbpos.bbdevice001.f.o toSdkStartOption(ReaderTypes.EmvOption mode) {
        // Only START and START_WITH_FORCE_ONLINE are mapped; any other EmvOption constant, like a
        // null input, gives null.
        com.bbpos.bbdevice001.f.o type = null;
        if(mode != null) {
            switch (mode) {
                case START: type = com.bbpos.bbdevice001.f.o.START; break;
                case START_WITH_FORCE_ONLINE: type = com.bbpos.bbdevice001.f.o.START_WITH_FORCE_ONLINE; break;
            }
        }
        return type;
    }

    /**
     * Builds a new j and copies the seven key fields across one by one. A null Capk gives null
     * rather than an empty object, so callers can tell that no record was supplied.
     */
    protected static com.bbpos.bbdevice001.j toSdkCapk(Capk capk) {
        com.bbpos.bbdevice001.j returnData = null;
        if(capk==null) { returnData = null; }
        else {
            returnData = new com.bbpos.bbdevice001.j();
            returnData.checksum = capk.checksum;
            returnData.exponent = capk.exponent;
            returnData.index = capk.index;
            returnData.location = capk.location;
            returnData.modulus = capk.modulus;
            returnData.rid = capk.rid;
            returnData.size = capk.size;
        }
        return returnData;
    }

    /**
     * Reverse of toSdkCapk: it copies the same seven fields into a new Capk, and returns null for
     * a null input.
     */
    protected static Capk toCapk(com.bbpos.bbdevice001.j capk) {
        Capk returnData = null;
        if(capk==null) { returnData = null; }
        else {
            returnData = new Capk();
            returnData.checksum = capk.checksum;
            returnData.exponent = capk.exponent;
            returnData.index = capk.index;
            returnData.location = capk.location;
            returnData.modulus = capk.modulus;
            returnData.rid = capk.rid;
            returnData.size = capk.size;
        }
        return returnData;
    }

    /**
     * Maps each KeyDerivation constant to the p constant of the same name; null or an unlisted
     * constant gives null.
     */
    protected static com.bbpos.bbdevice001.f.p toSdkKeyDerivation(ReaderTypes.KeyDerivation keyDerivation) {
        com.bbpos.bbdevice001.f.p mode = null;
        if(keyDerivation != null) {
            switch (keyDerivation) {
                case BOTH: mode = com.bbpos.bbdevice001.f.p.BOTH; break;
                case BY_DEVICE_16_BYTES_RANDOM_NUMBER: mode = com.bbpos.bbdevice001.f.p.BY_DEVICE_16_BYTES_RANDOM_NUMBER; break;
                case BY_DEVICE_8_BYTES_RANDOM_NUMBER: mode = com.bbpos.bbdevice001.f.p.BY_DEVICE_8_BYTES_RANDOM_NUMBER; break;
                case BY_SERVER_16_BYTES_WORKING_KEY: mode = com.bbpos.bbdevice001.f.p.BY_SERVER_16_BYTES_WORKING_KEY; break;
                case BY_SERVER_8_BYTES_WORKING_KEY: mode = com.bbpos.bbdevice001.f.p.BY_SERVER_8_BYTES_WORKING_KEY; break;
                case STORED_IN_DEVICE_16_BYTES_KEY: mode = com.bbpos.bbdevice001.f.p.STORED_IN_DEVICE_16_BYTES_KEY; break;
            }
        }
        return mode;
    }

    /**
     * Maps the three KeyType constants TAK, TEK and TPK by name; anything else, including null,
     * gives null.
     */
    protected static com.bbpos.bbdevice001.f.q toSdkKeyType(ReaderTypes.KeyType keyType) {
        com.bbpos.bbdevice001.f.q type = null;
        if(keyType != null) {
            switch (keyType) {
                case TAK: type = com.bbpos.bbdevice001.f.q.TAK; break;
                case TEK: type = com.bbpos.bbdevice001.f.q.TEK; break;
                case TPK: type = com.bbpos.bbdevice001.f.q.TPK; break;
            }
        }
        return type;
    }

    /**
     * Maps each KeyAlgorithm constant to the r constant of the same name, across the AES, TDES and
     * MAC entries; null or an unlisted constant gives null.
     */
    protected static com.bbpos.bbdevice001.f.r toSdkKeyAlgorithm(ReaderTypes.KeyAlgorithm algorithm) {
        com.bbpos.bbdevice001.f.r type = null;
        if(algorithm != null) {
            switch (algorithm) {
                case AES_CBC: type = com.bbpos.bbdevice001.f.r.AES_CBC; break;
                case AES_ECB: type = com.bbpos.bbdevice001.f.r.AES_ECB; break;
                case MAC_ANSI_X9_19: type = com.bbpos.bbdevice001.f.r.MAC_ANSI_X9_19; break;
                case MAC_ANSI_X9_9: type = com.bbpos.bbdevice001.f.r.MAC_ANSI_X9_9; break;
                case MAC_METHOD_1: type = com.bbpos.bbdevice001.f.r.MAC_METHOD_1; break;
                case MAC_METHOD_2: type = com.bbpos.bbdevice001.f.r.MAC_METHOD_2; break;
                case TDES_CBC: type = com.bbpos.bbdevice001.f.r.TDES_CBC; break;
                case TDES_ECB: type = com.bbpos.bbdevice001.f.r.TDES_ECB; break;
            }
        }
        return type;
    }

    /**
     * Only PKCS7 and ZERO_PADDING are mapped; null or any other constant yields null.
     */
    protected static com.bbpos.bbdevice001.f.s toSdkPadding(ReaderTypes.Padding padding) {
        com.bbpos.bbdevice001.f.s type = null;
        if(padding != null) {
            switch (padding) {
                case PKCS7: type = com.bbpos.bbdevice001.f.s.PKCS7; break;
                case ZERO_PADDING: type = com.bbpos.bbdevice001.f.s.ZERO_PADDING; break;
            }
        }
        return type;
    }

    /**
     * Maps READ_1ST and READ_NEXT by name; null or any other constant gives null.
     */
    protected static com.bbpos.bbdevice001.f.af toSdkReadMode(ReaderTypes.ReadMode readMode) {
        com.bbpos.bbdevice001.f.af mode = null;
        if(readMode != null) {
            switch (readMode) {
                case READ_1ST: mode = com.bbpos.bbdevice001.f.af.READ_1ST; break;
                case READ_NEXT: mode = com.bbpos.bbdevice001.f.af.READ_NEXT; break;
            }
        }
        return mode;
    }

    /**
     * Convert from internal SDK types to exposed library type
     */
    protected static ReaderTypes.TerminalSettingStatus toLibraryTagStatus(com.bbpos.bbdevice001.f.ai sdkTagStatus) {
        // Most constants keep their names, but some are renamed on the way out. A null input, or
        // an ai constant with no case here, returns null.
        ReaderTypes.TerminalSettingStatus status = null;
        if(sdkTagStatus != null) {
            switch (sdkTagStatus) {
                case SUCCESS: status = ReaderTypes.TerminalSettingStatus.SUCCESS; break;
                case TAG_NOT_FOUND: status = ReaderTypes.TerminalSettingStatus.TAG_NOT_FOUND; break;
                // INVALID_LENGTH, INVALID_TLV_FORMAT and BOOTLOADER_NOT_SUPPORTED map to library
                // constants with different names, so matching by name alone would fail for these
                // three.
                case INVALID_LENGTH: status = ReaderTypes.TerminalSettingStatus.LENGTH_INCORRECT; break;
                case INVALID_TLV_FORMAT: status = ReaderTypes.TerminalSettingStatus.TLV_INCORRECT; break;
                case BOOTLOADER_NOT_SUPPORTED: status = ReaderTypes.TerminalSettingStatus.BOOTLOADER_NOT_SUPPORT; break;
                case TAG_NOT_ALLOWED_TO_ACCESS: status = ReaderTypes.TerminalSettingStatus.TAG_NOT_ALLOWED_TO_ACCESS; break;
                case USER_DEFINED_DATA_NOT_ENALBLED: status = ReaderTypes.TerminalSettingStatus.USER_DEFINED_DATA_NOT_ENALBLED; break;
                case TAG_NOT_WRITTEN_CORRECTLY: status = ReaderTypes.TerminalSettingStatus.TAG_NOT_WRITTEN_CORRECTLY; break;
                case INVALID_VALUE: status = ReaderTypes.TerminalSettingStatus.INVALID_VALUE; break;
            }
        }
        return status;
    }

    /**
     * Builds a new table with the same keys and each status converted by toLibraryTagStatus. A
     * null table throws NullPointerException when keySet is called on it.
     */
    protected static Hashtable<String, ReaderTypes.TerminalSettingStatus> toLibraryTagStatusMap(Hashtable<String, com.bbpos.bbdevice001.f.ai> data) {
        Hashtable<String, ReaderTypes.TerminalSettingStatus> newData = new Hashtable<>();
        Object[] keys = data.keySet().toArray();
        // Arrays.sort on Object[] uses natural ordering, so every key must be a String; any other
        // key type throws ClassCastException here, before the cast below.
        Arrays.sort(keys);
        for(Object key: keys) {
            // Hashtable rejects null values, so an ai constant that toLibraryTagStatus does not
            // map makes this put throw NullPointerException.
            newData.put((String)key, toLibraryTagStatus(data.get(key)));
        }
        return newData;
    }

    /**
     * Copies String values unchanged and converts ai status values to library statuses. A value of
     * any other type is left out of the result rather than copied.
     */
    protected static Hashtable<String, Object> toLibraryValueMap(Hashtable<String, Object> data) {
        Hashtable<String, Object> newData = new Hashtable<>();
        Object[] keys = data.keySet().toArray();
        Arrays.sort(keys);
        for(Object key: keys) {
            // The value is fetched again for each type test and for the put; this is consistent
            // only if the source table is not changed by another thread during the loop.
            if(data.get(key) instanceof String) {
                newData.put((String)key, (String)data.get(key));
            }
            else if(data.get(key) instanceof com.bbpos.bbdevice001.f.ai) {
                // As in toLibraryTagStatusMap, an unmapped status becomes null and the Hashtable
                // put then throws NullPointerException.
                newData.put((String)key, toLibraryTagStatus((com.bbpos.bbdevice001.f.ai)data.get(key)));
            }
        }
        return newData;
    }

    /**
     * Maps the seven y constants to NfcDetectResult constants of the same name; null or an
     * unlisted constant gives null.
     */
    protected static ReaderTypes.NfcDetectResult toLibraryCardStatus(com.bbpos.bbdevice001.f.y status) {
        ReaderTypes.NfcDetectResult cardStatus = null;
        if(status != null) {
            switch (status) {
                case WAITING_FOR_CARD: cardStatus = ReaderTypes.NfcDetectResult.WAITING_FOR_CARD; break;
                case CARD_DETECTED: cardStatus = ReaderTypes.NfcDetectResult.CARD_DETECTED; break;
                case WAITING_CARD_REMOVAL: cardStatus = ReaderTypes.NfcDetectResult.WAITING_CARD_REMOVAL; break;
                case CARD_REMOVED: cardStatus = ReaderTypes.NfcDetectResult.CARD_REMOVED; break;
                case TIMEOUT: cardStatus = ReaderTypes.NfcDetectResult.TIMEOUT; break;
                case CARD_NOT_SUPPORTED: cardStatus = ReaderTypes.NfcDetectResult.CARD_NOT_SUPPORTED; break;
                case MULTIPLE_CARD_DETECTED: cardStatus = ReaderTypes.NfcDetectResult.MULTIPLE_CARD_DETECTED; break;
            }
        }
        return cardStatus;
    }

    /**
     * SDK names carry a SessionError_ prefix in camel case and are mapped to upper-snake library
     * names, for example SessionError_InvalidSession to INVALID_SESSION. Null gives null.
     */
    protected static ReaderTypes.SessionError toLibrarySessionError(com.bbpos.bbdevice001.f.ah error) {
        ReaderTypes.SessionError cardStatus = null;
        if(error != null) {
            switch (error) {
                case SessionError_FirmwareNotSupported: cardStatus = ReaderTypes.SessionError.FIRMWARE_NOT_SUPPORTED; break;
                case SessionError_InvalidSession: cardStatus = ReaderTypes.SessionError.INVALID_SESSION; break;
                case SessionError_InvalidVendorToken: cardStatus = ReaderTypes.SessionError.INVALID_VENDOR_TOKEN; break;
                case SessionError_SessionNotInitialized: cardStatus = ReaderTypes.SessionError.SESSION_NOT_INITIALIZED; break;
            }
        }
        return cardStatus;
    }

    /**
     * Maps the four ApplicationType constants VAS, DUAL, SINGLE and PAYMENT to am constants of the
     * same name; null or an unlisted constant gives null.
     */
    protected static com.bbpos.bbdevice001.f.am toSdkCardMode(ReaderTypes.ApplicationType cardMode) {
        com.bbpos.bbdevice001.f.am type = null;
        if(cardMode != null) {
            switch (cardMode) {
                case VAS: type = com.bbpos.bbdevice001.f.am.VAS; break;
                case DUAL: type = com.bbpos.bbdevice001.f.am.DUAL; break;
                case SINGLE: type = com.bbpos.bbdevice001.f.am.SINGLE; break;
                case PAYMENT: type = com.bbpos.bbdevice001.f.am.PAYMENT; break;
            }
        }
        return type;
    }

    /**
     * Maps each al constant to the VasStatus constant of the same name; null or an unlisted
     * constant gives null.
     */
    protected static ReaderTypes.VasStatus toLibraryVasStatus(com.bbpos.bbdevice001.f.al vasStatus) {
        ReaderTypes.VasStatus status = null;
        if(vasStatus != null) {
            switch (vasStatus) {
                case SUCCESS: status = ReaderTypes.VasStatus.SUCCESS; break;
                case VAS_DATA_NOT_FOUND: status = ReaderTypes.VasStatus.VAS_DATA_NOT_FOUND; break;
                case VAS_DATA_NOT_ACTIVATED: status = ReaderTypes.VasStatus.VAS_DATA_NOT_ACTIVATED; break;
                case USER_INTERVENTION_REQUIRED: status = ReaderTypes.VasStatus.USER_INTERVENTION_REQUIRED; break;
                case INCORRECT_COMMAND_DATA: status = ReaderTypes.VasStatus.INCORRECT_COMMAND_DATA; break;
                case UNSUPPORTED_APP_VERSION: status = ReaderTypes.VasStatus.UNSUPPORTED_APP_VERSION; break;
                case NON_VAS_CARD_DETECTED: status = ReaderTypes.VasStatus.NON_VAS_CARD_DETECTED; break;
            }
        }
        return status;
    }

    /**
     * Uppercase digit characters, whereas byteToHex and bytesToHex below produce lowercase text
     * through Integer.toString.
     */
    protected final static char[] hexDigits = "0123456789ABCDEF".toCharArray();

    protected static String byteToHex(byte input) {

        // Adding 0x100 always yields three hex digits, and substring(1) drops the leading 1, which
        // zero-pads the result: byte 0x0A gives 10 + 256 = 266, "10a", then "0a"; byte -1 gives
        // 255 + 256 = 511, "1ff", then "ff".
        return Integer.toString((input & 0xff) + 0x100,16).substring(1);
    }

    /**
     * Encodes each byte as two lowercase hex digits in order, so an empty array gives "" and a
     * 20-byte digest gives 40 characters.
     */
    protected static String bytesToHex(byte[] bytes) {
        String output = "";
        for(int i=0; i<bytes.length; i++) {
            // Repeats the byteToHex arithmetic inline; each += builds a new String, so the cost
            // grows with the square of the input length.
            output += Integer.toString((bytes[i] & 0xff) + 0x100,16).substring(1);
        }
        return output;
    }

    // Splits concatenated hex tag names into single tags: a first byte with all low five bits set
    // and following bytes with the high bit set continue the current tag.
    protected static List<String> splitTlvTags(String tlvData) {
        // Tags are returned as lowercase hex because each byte goes through byteToHex, so callers
        // comparing against uppercase tag names must ignore case.
        List<String> tagList = new ArrayList<String>();
        int lengthCnt = 0;
        String tag = "";
        // Decodes the whole input first, so a non-hex character throws IllegalArgumentException,
        // and an odd length throws, before any tag is produced.
        byte[] byteTLV = hexToBytes(tlvData);

        for (int i = 0; i < byteTLV.length; i++) {
            // The current byte is always added to the tag in progress; the conditions below only
            // decide whether the tag is complete.
            tag = tag + byteToHex(byteTLV[i]);

            // lengthCnt counts bytes already in a multi-byte tag; zero means this byte starts a
            // new tag. For "9F02", 0x9F & 0x1F is 0x1F, so the tag continues, and 0x02 lacks the
            // high bit, so "9f02" is emitted.
            if (lengthCnt == 0 && (byteTLV[i] & 0x1F) == 0x1F)
                lengthCnt++;
            else if (lengthCnt > 0 && ((byte) (byteTLV[i] & 0x80)) == (byte) 0x80)
                lengthCnt++;
            else {
                // Any other byte closes the tag: "5A" alone has 0x5A & 0x1F = 0x1A and gives "5a".
                // A tag still open at the end of the input, such as a lone "9F", is never added
                // and is silently dropped.
                tagList.add(tag);
                tag = "";
                lengthCnt = 0;
            }
        }

        return tagList;
    }

    /**
     * Checks each field's length in hex characters and then that every field decodes as hex.
     * Modulus has no fixed length but must be non-empty and even. A null Capk or null field throws
     * NullPointerException, since length() is called before any null test.
     */
    protected static boolean isValidCapk(Capk capk) {
        // Expected lengths are location 2, rid 10, exponent 2 or 6, checksum 40, size 4 and index
        // 2 characters; the 40-character checksum matches the length of the SHA-1 hex string from
        // computeCapkHash.
        if (capk.location.length() != 2 || capk.rid.length() != 10 || (capk.exponent.length() != 2 && capk.exponent.length() != 6) || capk.checksum.length() != 40 || capk.size.length() != 4 || capk.index.length() != 2)
            return false;
        else if (!isHexString(capk.location) || !isHexString(capk.rid) || !isHexString(capk.exponent) || !isHexString(capk.checksum) || !isHexString(capk.size) || !isHexString(capk.index) || !isHexString(capk.modulus))
            return false;
        else
            return true;
    }

    /**
     * Applies the same limits as isValidCapk to a name-to-value table, with lengths given in bytes
     * and doubled to hex characters. Names match ignoring case, unknown names are skipped, and an
     * empty table passes.
     */
    protected static boolean isValidCapkFields(Hashtable<String, String> fields) {
        boolean result = true;
        Object[] keys = fields.keySet().toArray();
        Arrays.sort(keys);

        for(Object key: keys) {
            String value = fields.get(key);
            boolean checkValue = false;
            int expectedLength = -1;

            // Keys must be Strings; the sort above already requires this, and the casts here rely
            // on it.
            if(((String)key).equalsIgnoreCase("location")) {
                checkValue = true;
                expectedLength = 1;
            }
            else if(((String)key).equalsIgnoreCase("rid")) {
                checkValue = true;
                expectedLength = 5;
            }
            else if(((String)key).equalsIgnoreCase("exponent")) {
                checkValue = true;
                // The exponent's own length picks the rule: "010001" has 6 characters, so 3 bytes
                // are expected and it passes; "03" expects 1 byte and passes; "0100" also expects
                // 1 byte and fails, because 4 differs from 2.
                expectedLength = (value.length() == 6) ? 3 : 1;
            }
            else if(((String)key).equalsIgnoreCase("checksum")) {
                checkValue = true;
                expectedLength = 20;
            }
            else if(((String)key).equalsIgnoreCase("size")) {
                checkValue = true;
                expectedLength = 2;
            }
            else if(((String)key).equalsIgnoreCase("index")) {
                checkValue = true;
                expectedLength = 1;
            }
            else if(((String)key).equalsIgnoreCase("modulus")) {
                // Modulus has no expected length, so it is checked here only for being non-empty,
                // even-length hex and is then kept out of the length check below.
                checkValue = false;
                if(!isHexString(value)) {
                    return false;
                }
            }

            // For checked fields the value must have exactly twice the expected byte count in
            // characters and also decode as hex; the first failing field ends the loop with false.
            if(checkValue) {
                if(value.length()!=(expectedLength *2) || !isHexString(value)) {
                    return false;
                }
            }
        }

        // Still its initial true here, since every failure returns early.
        return result;
    }

    /**
     * Concatenates rid, index, modulus and exponent as hex text, decodes it to bytes and returns
     * the SHA-1 digest as 40 lowercase hex characters. A non-hex or odd-length result, including
     * the text "null" from a null field, throws IllegalArgumentException or
     * StringIndexOutOfBoundsException from hexToBytes, which is not caught here.
     */
    protected static String computeCapkHash(Capk capk) {
        String returnValue = null;
        String tag = "";
        // The order rid, index, modulus, exponent fixes the bytes being hashed; changing it
        // changes every digest.
        tag += capk.rid;
        tag += capk.index;
        tag += capk.modulus;
        tag += capk.exponent;

        try {
            // Every Java platform must provide SHA-1, so the catch below is reached only on a
            // runtime that breaks that requirement.
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] result = md.digest(hexToBytes(tag));
            returnValue = bytesToHex(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // On that path the caller receives the concatenated input text rather than a
            // 40-character digest.
            returnValue = tag;
        }

        return returnValue;
    }

    /**
     * Returns the object itself when it is a String, and null for null or any other type; nothing
     * is converted.
     */
    protected static String asString(Object object) {
        String returnValue = null;
        if(object == null) { returnValue = null; }
        else {
            try {
                returnValue = object instanceof String ? (String) object : null;
            }
            catch(Exception e) { returnValue = null; }

        }
        return returnValue;
    }

    /**
     * Accepts a String as it is, and an Integer or Long as its decimal text, so Long 42 gives
     * "42". Any other type, such as Short or Double, gives null.
     */
    protected static String toStringOrInteger(Object object) {
        String returnValue = null;
        if(object == null) { returnValue = null; }
        else {
            try {
                returnValue = object instanceof String ? (String) object : null;
                if(returnValue==null) {
                    // Tried only when the value was not a String; each later check runs only while
                    // the result is still null.
                    returnValue = object instanceof Integer ? Integer.toString(((Integer) object).intValue()) : null;
                }
                if(returnValue==null) {
                    returnValue = object instanceof Long ? Long.toString(((Long) object).longValue()) : null;
                }
            }
            catch(Exception e) { returnValue = null; }

        }
        return returnValue;
    }

    /**
     * Extends toStringOrInteger with Double and Float, using their standard toString form: Double
     * 1.5 gives "1.5", Double 100.0 gives "100.0", and Double 1.0E7 gives "1.0E7" in exponent
     * form.
     */
    protected static String toStringValue(Object object) {
        String returnValue = null;
        if(object == null) { returnValue = null; }
        else {
            try {
                returnValue = object instanceof String ? (String) object : null;
                if(returnValue==null) {
                    returnValue = object instanceof Integer ? Integer.toString(((Integer) object).intValue()) : null;
                }
                if(returnValue==null) {
                    returnValue = object instanceof Long ? Long.toString(((Long) object).longValue()) : null;
                }
                if(returnValue==null) {
                    // Reached only for objects that are neither String, Integer nor Long; any
                    // other type falls through to null.
                    returnValue = object instanceof Double ? Double.toString(((Double) object).doubleValue()) : null;
                }
                if(returnValue==null) {
                    returnValue = object instanceof Float ? Float.toString(((Float) object).floatValue()) : null;
                }
            }
            catch(Exception e) { returnValue = null; }
        }
        return returnValue;
    }

    /**
     * Returns the object when it is a TransactionType2 constant, and null for null or any other
     * type.
     */
    protected static ReaderTypes.TransactionType2 asTransactionType(Object object) {
        ReaderTypes.TransactionType2 returnValue = null;
        if(object == null) { returnValue = null; }
        else {
            try {
                returnValue = object instanceof ReaderTypes.TransactionType2 ? (ReaderTypes.TransactionType2) object : null;
            }
            catch(Exception e) { returnValue = null; }

        }
        return returnValue;
    }

    /**
     * Table from four-digit, zero-padded string keys to the group numbers 0, 2 or 3. Lookups must
     * use the same padded form, as "0840" and not "840", and a key not in the table gives null
     * from get.
     */
    protected static final Hashtable<String, Integer> codeGroups;

    static
    {
        // Built once in the static initializer when the class loads; Hashtable methods are
        // synchronized, so reads from several threads see the same filled table.
        codeGroups = new Hashtable<String, Integer>();
        // Entries mapped to group 0.
        codeGroups.put("0108",Integer.valueOf(0));
        codeGroups.put("0152",Integer.valueOf(0));
        codeGroups.put("0174",Integer.valueOf(0));
        codeGroups.put("0218",Integer.valueOf(0));
        codeGroups.put("0262",Integer.valueOf(0));
        codeGroups.put("0324",Integer.valueOf(0));
        codeGroups.put("0352",Integer.valueOf(0));
        codeGroups.put("0392",Integer.valueOf(0));
        codeGroups.put("0410",Integer.valueOf(0));
        codeGroups.put("0548",Integer.valueOf(0));
        codeGroups.put("0600",Integer.valueOf(0));
        codeGroups.put("0646",Integer.valueOf(0));
        codeGroups.put("0704",Integer.valueOf(0));
        codeGroups.put("0800",Integer.valueOf(0));
        codeGroups.put("0940",Integer.valueOf(0));
        codeGroups.put("0950",Integer.valueOf(0));
        codeGroups.put("0952",Integer.valueOf(0));
        codeGroups.put("0953",Integer.valueOf(0));
        codeGroups.put("0974",Integer.valueOf(0));
        codeGroups.put("0990",Integer.valueOf(0));
        // Entries mapped to group 2; the order of puts does not matter, since a Hashtable keeps no
        // insertion order.
        codeGroups.put("0008",Integer.valueOf(2));
        codeGroups.put("0012",Integer.valueOf(2));
        codeGroups.put("0032",Integer.valueOf(2));
        codeGroups.put("0036",Integer.valueOf(2));
        codeGroups.put("0044",Integer.valueOf(2));
        codeGroups.put("0050",Integer.valueOf(2));
        codeGroups.put("0051",Integer.valueOf(2));
        codeGroups.put("0052",Integer.valueOf(2));
        codeGroups.put("0060",Integer.valueOf(2));
        codeGroups.put("0064",Integer.valueOf(2));
        codeGroups.put("0068",Integer.valueOf(2));
        codeGroups.put("0072",Integer.valueOf(2));
        codeGroups.put("0084",Integer.valueOf(2));
        codeGroups.put("0090",Integer.valueOf(2));
        codeGroups.put("0096",Integer.valueOf(2));
        codeGroups.put("0104",Integer.valueOf(2));
        codeGroups.put("0116",Integer.valueOf(2));
        codeGroups.put("0124",Integer.valueOf(2));
        codeGroups.put("0132",Integer.valueOf(2));
        codeGroups.put("0136",Integer.valueOf(2));
        codeGroups.put("0144",Integer.valueOf(2));
        codeGroups.put("0156",Integer.valueOf(2));
        codeGroups.put("0170",Integer.valueOf(2));
        codeGroups.put("0188",Integer.valueOf(2));
        codeGroups.put("0191",Integer.valueOf(2));
        codeGroups.put("0192",Integer.valueOf(2));
        codeGroups.put("0203",Integer.valueOf(2));
        codeGroups.put("0208",Integer.valueOf(2));
        codeGroups.put("0214",Integer.valueOf(2));
        codeGroups.put("0222",Integer.valueOf(2));
        codeGroups.put("0230",Integer.valueOf(2));
        codeGroups.put("0232",Integer.valueOf(2));
        codeGroups.put("0238",Integer.valueOf(2));
        codeGroups.put("0242",Integer.valueOf(2));
        codeGroups.put("0270",Integer.valueOf(2));
        codeGroups.put("0292",Integer.valueOf(2));
        codeGroups.put("0320",Integer.valueOf(2));
        codeGroups.put("0328",Integer.valueOf(2));
        codeGroups.put("0332",Integer.valueOf(2));
        codeGroups.put("0340",Integer.valueOf(2));
        codeGroups.put("0344",Integer.valueOf(2));
        codeGroups.put("0348",Integer.valueOf(2));
        codeGroups.put("0356",Integer.valueOf(2));
        codeGroups.put("0360",Integer.valueOf(2));
        codeGroups.put("0364",Integer.valueOf(2));
        codeGroups.put("0376",Integer.valueOf(2));
        codeGroups.put("0388",Integer.valueOf(2));
        codeGroups.put("0398",Integer.valueOf(2));
        codeGroups.put("0404",Integer.valueOf(2));
        codeGroups.put("0408",Integer.valueOf(2));
        codeGroups.put("0417",Integer.valueOf(2));
        codeGroups.put("0418",Integer.valueOf(2));
        codeGroups.put("0422",Integer.valueOf(2));
        codeGroups.put("0426",Integer.valueOf(2));
        codeGroups.put("0428",Integer.valueOf(2));
        codeGroups.put("0430",Integer.valueOf(2));
        codeGroups.put("0440",Integer.valueOf(2));
        codeGroups.put("0446",Integer.valueOf(2));
        codeGroups.put("0454",Integer.valueOf(2));
        codeGroups.put("0458",Integer.valueOf(2));
        codeGroups.put("0462",Integer.valueOf(2));
        codeGroups.put("0478",Integer.valueOf(2));
        codeGroups.put("0480",Integer.valueOf(2));
        codeGroups.put("0484",Integer.valueOf(2));
        codeGroups.put("0496",Integer.valueOf(2));
        codeGroups.put("0498",Integer.valueOf(2));
        codeGroups.put("0504",Integer.valueOf(2));
        codeGroups.put("0516",Integer.valueOf(2));
        codeGroups.put("0524",Integer.valueOf(2));
        codeGroups.put("0532",Integer.valueOf(2));
        codeGroups.put("0533",Integer.valueOf(2));
        codeGroups.put("0554",Integer.valueOf(2));
        codeGroups.put("0558",Integer.valueOf(2));
        codeGroups.put("0566",Integer.valueOf(2));
        codeGroups.put("0578",Integer.valueOf(2));
        codeGroups.put("0586",Integer.valueOf(2));
        codeGroups.put("0590",Integer.valueOf(2));
        codeGroups.put("0598",Integer.valueOf(2));
        codeGroups.put("0604",Integer.valueOf(2));
        codeGroups.put("0608",Integer.valueOf(2));
        codeGroups.put("0634",Integer.valueOf(2));
        codeGroups.put("0643",Integer.valueOf(2));
        codeGroups.put("0654",Integer.valueOf(2));
        codeGroups.put("0678",Integer.valueOf(2));
        codeGroups.put("0682",Integer.valueOf(2));
        codeGroups.put("0690",Integer.valueOf(2));
        codeGroups.put("0694",Integer.valueOf(2));
        codeGroups.put("0702",Integer.valueOf(2));
        codeGroups.put("0706",Integer.valueOf(2));
        codeGroups.put("0710",Integer.valueOf(2));
        codeGroups.put("0728",Integer.valueOf(2));
        codeGroups.put("0748",Integer.valueOf(2));
        codeGroups.put("0752",Integer.valueOf(2));
        codeGroups.put("0756",Integer.valueOf(2));
        codeGroups.put("0760",Integer.valueOf(2));
        codeGroups.put("0764",Integer.valueOf(2));
        codeGroups.put("0776",Integer.valueOf(2));
        codeGroups.put("0780",Integer.valueOf(2));
        codeGroups.put("0784",Integer.valueOf(2));
        codeGroups.put("0807",Integer.valueOf(2));
        codeGroups.put("0818",Integer.valueOf(2));
        codeGroups.put("0826",Integer.valueOf(2));
        codeGroups.put("0834",Integer.valueOf(2));
        codeGroups.put("0840",Integer.valueOf(2));
        codeGroups.put("0858",Integer.valueOf(2));
        codeGroups.put("0860",Integer.valueOf(2));
        codeGroups.put("0882",Integer.valueOf(2));
        codeGroups.put("0886",Integer.valueOf(2));
        codeGroups.put("0901",Integer.valueOf(2));
        codeGroups.put("0931",Integer.valueOf(2));
        codeGroups.put("0932",Integer.valueOf(2));
        codeGroups.put("0934",Integer.valueOf(2));
        codeGroups.put("0936",Integer.valueOf(2));
        codeGroups.put("0937",Integer.valueOf(2));
        codeGroups.put("0938",Integer.valueOf(2));
        codeGroups.put("0941",Integer.valueOf(2));
        codeGroups.put("0943",Integer.valueOf(2));
        codeGroups.put("0944",Integer.valueOf(2));
        codeGroups.put("0946",Integer.valueOf(2));
        codeGroups.put("0947",Integer.valueOf(2));
        codeGroups.put("0948",Integer.valueOf(2));
        codeGroups.put("0949",Integer.valueOf(2));
        codeGroups.put("0951",Integer.valueOf(2));
        codeGroups.put("0967",Integer.valueOf(2));
        codeGroups.put("0968",Integer.valueOf(2));
        codeGroups.put("0969",Integer.valueOf(2));
        codeGroups.put("0970",Integer.valueOf(2));
        codeGroups.put("0971",Integer.valueOf(2));
        codeGroups.put("0972",Integer.valueOf(2));
        codeGroups.put("0973",Integer.valueOf(2));
        codeGroups.put("0975",Integer.valueOf(2));
        codeGroups.put("0976",Integer.valueOf(2));
        codeGroups.put("0977",Integer.valueOf(2));
        codeGroups.put("0978",Integer.valueOf(2));
        codeGroups.put("0979",Integer.valueOf(2));
        codeGroups.put("0980",Integer.valueOf(2));
        codeGroups.put("0981",Integer.valueOf(2));
        codeGroups.put("0984",Integer.valueOf(2));
        codeGroups.put("0985",Integer.valueOf(2));
        codeGroups.put("0986",Integer.valueOf(2));
        codeGroups.put("0997",Integer.valueOf(2));
        codeGroups.put("0998",Integer.valueOf(2));
        codeGroups.put("0933",Integer.valueOf(2));
        // Entries mapped to group 3.
        codeGroups.put("0048",Integer.valueOf(3));
        codeGroups.put("0368",Integer.valueOf(3));
        codeGroups.put("0400",Integer.valueOf(3));
        codeGroups.put("0414",Integer.valueOf(3));
        codeGroups.put("0434",Integer.valueOf(3));
        codeGroups.put("0512",Integer.valueOf(3));
        codeGroups.put("0788",Integer.valueOf(3));
    }

}
