package com.bbpos.codec;

import android.util.Log;

// Stand-in for the reader codec's logger: writes to Android's log while debugging is on.
class DeviceLogger {
    private static final String TAG = "BBPOS";
    private static boolean debugEnabled = false;

    static void init() {
        debugEnabled = false;
    }

    static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    static void log(String message) {
        if (debugEnabled) {
            Log.i(TAG, message);
        }
    }

    static void debug(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    static void trace(String message) {
        if (debugEnabled) {
            Log.v(TAG, message);
        }
    }
}
