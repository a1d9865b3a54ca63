/*
 * Only shared static fields; the session and task calls just set or clear busy or record the last
 * message, with no reader behind them.
 */
package com.bbpos.codec;

import android.content.Context;

// Stand-in for the reader codec's link monitor (no reader is attached here): the shared link
// settings and busy state that AudioSessionController reads and sets.
class ConnectionMonitor {
    static Context appContext;
    static AudioSessionController sessionController;
    static AudioPlayer player;
    static AudioRecorder recorder;
    static int audioMode = 0;
    static boolean micEnabled = true;
    static boolean busy = false;
    static boolean directMode = false;
    static boolean internalCommandRunning = false;
    static boolean muteOnConnect = false;
    static boolean volumeAdjustEnabled = false;
    static int volumeReduction = 0;
    static byte commandHeader = 0;
    static byte commandPrefix = 0;
    static byte emvCommandPrefix = 0;
    static byte iccSlot = 0;
    static String deviceAddress = "";
    static String lastMessage = "";

    static void setMode(boolean mode) {
        audioMode = mode ? 1 : 0;
    }

    static void setInternalCommandRunning(boolean running) {
        internalCommandRunning = running;
    }

    static void startSession() {
        busy = true;
    }

    static void stopMonitoring() {
        busy = false;
    }

    static void runCommand(String command) {
        lastMessage = command;
    }

    static void cancelPendingTask() {
        busy = false;
    }

    static void completePendingTask(boolean success) {
        busy = false;
    }

    static void onAutoConfigFailed(String message) {
        lastMessage = message;
    }
}
