package com.talrero.parafaithhlibrary.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.UUID;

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
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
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
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    /** Pixels to density-independent pixels. */
    public static int convertPixelToDp(int pixels, float density) {
        return Math.round(pixels / density);
    }

    /** A new unique id for a database row. */
    public static String getDBUUID(Context context) {
        return UUID.randomUUID().toString();
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

}
