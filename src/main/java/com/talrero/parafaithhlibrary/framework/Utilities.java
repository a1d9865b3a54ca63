/*
 * Collects stateless helpers used across the library: network checks through ConnectivityManager,
 * a pixel-to-dp conversion, random row ids, string and e-mail checks, date and number formatting,
 * hex strings, parsing of magnetic card tracks, and Triple DES on card data blocks. The methods
 * share nothing except the two compiled track patterns and the private network and cipher helpers.
 */
package com.talrero.parafaithhlibrary.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers shared by the apps: network state, sizes, ids and strings.
 */
public class Utilities {

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /** True when the connected network is Wi-Fi, Ethernet or a mobile network faster than 2G. */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        // Any non-mobile type passes without a speed check.
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Only the five listed radio types fail. Any other subtype, including an unknown one,
        // counts as fast.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null from either step is what both public checks treat as offline.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    /** Pixels to density-independent pixels. */
    public static int convertPixelToDp(int pixels, float density) {
        // E.g. 300 pixels at density 2.0 give 150, and a fraction rounds to the nearest whole dp.
        return Math.round(pixels / density);
    }

    /** A new unique id for a database row. */
    public static String getDBUUID(Context context) {
        // The context is not used. Each call returns a new random version-4 UUID string of 36
        // characters.
        return UUID.randomUUID().toString();
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean checkEmail(String email) {
        return email != null && Pattern.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+", email);
    }

    /** A game or profile id as the byte that the card and the game machine hold. */
    public static byte ConvertToByte(String number) {
        // Values above 127 wrap, e.g. "200" gives -56. Non-numeric text throws
        // NumberFormatException.
        return (byte) Integer.parseInt(number.trim());
    }

    public static long getTimeDiffInMinutes(Date from, Date to) {
        return TalreroFormatter.getTimeDiffInMinutes(from, to);
    }

    public static String convertToDBDateFormat(Date date) {
        // A new formatter is created on each call, so no SimpleDateFormat is shared between
        // threads.
        return new SimpleDateFormat(TalreroFormatter.DB_DATE_FORMAT).format(date);
    }

    public static Date convertFromDBDateFormat(String dbDate) throws ParseException {
        // Throws ParseException when the start of the text does not fit the DB_DATE_FORMAT
        // pattern.
        return new SimpleDateFormat(TalreroFormatter.DB_DATE_FORMAT).parse(dbDate);
    }

    /** A number as the device's locale writes it, without grouping, e.g. "1234.5" or "1234,5". */
    public static String convertDoubleToLocalNumberFormat(double number) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(false);
        // Keeps at most four decimals, rounded half-even, e.g. 2.123456 gives 2.1235.
        format.setMaximumFractionDigits(4);
        return format.format(number);
    }

    public static String byte2HexString(byte[] bytes) {
        return byte2HexStringLength(bytes, bytes.length);
    }

    /** The first length bytes as upper-case hex, two digits a byte. */
    public static String byte2HexStringLength(byte[] bytes, int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF keeps a negative byte as two digits, e.g. -1 gives FF.
            hex.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return hex.toString();
    }

    /**
     * An optional % comes first, then B, 12 to 19 digits, the name up to the next caret, and four
     * expiry digits.
     */
    private static final Pattern TRACK_1 = Pattern.compile("%?B(\\d{12,19})\\^([^^]*)\\^(\\d{4})");
    /**
     * An optional ; comes first, then 12 to 19 digits, =, and four expiry digits.
     */
    private static final Pattern TRACK_2 = Pattern.compile(";?(\\d{12,19})=(\\d{4})");

    /**
     * The card number, the holder's name and the expiry date (YYMM) of a card's magnetic track
     * data: track 1 ("%B4111...^DOE/JOHN^2512...") or, without it, track 2 (";4111...=2512..."),
     * which has no name. Null when neither track is in the data.
     */
    public static String[] getCreditCardDetails(String trackData) {
        if (trackData == null) {
            return null;
        }
        Matcher track1 = TRACK_1.matcher(trackData);
        // find searches anywhere in the text, so anything before the track is skipped, and track 1
        // wins when both tracks are present.
        if (track1.find()) {
            return new String[]{track1.group(1), track1.group(2).trim(), track1.group(3)};
        }
        Matcher track2 = TRACK_2.matcher(trackData);
        if (track2.find()) {
            // With no name field on track 2, the middle slot holds an empty string, so the array
            // always has three entries.
            return new String[]{track2.group(1), "", track2.group(2)};
        }
        return null;
    }

    /** Encrypts a card's data block with the card's key (Triple DES, ECB, the first 24 key bytes). */
    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        return cardCipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        return cardCipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    /**
     * Arrays.copyOf cuts a longer key to 24 bytes and zero-fills a shorter one up to 24.
     */
    private static Cipher cardCipher(int mode, byte[] key) throws Exception {
        // NoPadding means data must be a multiple of 8 bytes, or doFinal throws
        // IllegalBlockSizeException. ECB transforms each 8-byte block on its own.
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 24), "DESede"));
        return cipher;
    }

}
