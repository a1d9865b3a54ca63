/*
 * Drives a card reader over the phone's audio jack and, after connectDevice, passes the same calls
 * to a DeviceController instead. Of this class's fields only connectionState is per instance; all
 * the rest is static, so every instance shares one link, one stored handshake reply and one
 * pending amount. Each command checks mode, headset and busy flags on the caller's thread. A new
 * thread then calls awaitKsn, which sends a 0x50 handshake once and blocks on lock until
 * setKsnAndNotify, a -15 status or a COMM_ERROR wakes it, and then either frames a DeviceCommand
 * for sendCommand or calls the device. Replies come back through the notify and onReturn methods,
 * which post listener callbacks to the Handler made in the constructor; some replies start the
 * next step, such as the next 240-byte block or the next AID entry. A headset-plug receiver tracks
 * whether the reader is plugged in, sets the music volume, and on unplug removes a delegated
 * device and clears the stored handshake.
 */
package com.bbpos.codec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.bbpos.codec.ReaderTypes.CheckCardMode;
import com.bbpos.codec.ReaderTypes.ConnectionState;
import com.bbpos.codec.ReaderTypes.EmvOption;
import com.bbpos.codec.ReaderTypes.ErrorCode;
import com.bbpos.codec.ReaderTypes.ReadMode;
import com.bbpos.codec.ReaderTypes.ReaderListener;
import com.bbpos.codec.ReaderTypes.TerminalSettingStatus;
import com.bbpos.codec.ReaderTypes.TransactionType2;
import com.bbpos.device.DeviceController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Drives one audio-jack reader session and can hand it off to a DeviceController. All session
 * state is static and shared across instances. The newest constructed instance registers itself
 * with ConnectionMonitor and ByteUtil.
 *
 * Shared static state links the send threads, which block in awaitKsn, to the reply path, which
 * calls setKsnAndNotify. The AID tables and their offset and index fields track progress through a
 * batch APDU exchange.
 *
 * Sends card reader commands either over the audio link or, when delegating, through the device controller.
 *
 * Holds the session state in static fields, so every instance shares one connection, one device
 * and one pending response. Each command first checks, on the caller's thread, for an initialised
 * link, a connected device and an idle engine. The work then runs on a new thread after awaitKsn()
 * succeeds. When delegateToDevice is true, the headset and busy checks are skipped and the call is
 * passed to the device.
 */
class AudioSessionController {
    private static final String CLASS_NAME = AudioSessionController.class.getName();
    protected static final byte[] statusBytes = {-30, -104, -30, 49};
    /**
     * Set through setHeadsetAttached. The plug receiver only reports onDevicePlugged or
     * onDeviceUnplugged to the listener while it is true, and a false-to-true change may call
     * adjustVolume.
     */
    private static boolean headsetAttached = false;
    /**
     * Static, so each new instance replaces the player and recorder of the one before; the
     * constructor also gives these same objects to ConnectionMonitor.
     */
    private static AudioPlayer audioPlayer;
    private static AudioRecorder audioRecorder;
    /**
     * Table keys, sorted ascending by loadAidConfig and kept parallel to aidList, so aidKeys[i] is
     * the key under which the reply to aidList[i] is stored.
     */
    private static int[] aidKeys;
    /**
     * Position of the next aidList entry to send. handleApduResponse advances it after each reply,
     * and sendHexData always sends aidList[aidIndex].
     */
    private static int aidIndex;
    /**
     * One string per table entry, built as values[0] + values[1] + values[2]; these are the hex
     * payloads of the first phase of the batch exchange.
     */
    private static String[] aidList;
    /**
     * Chooses how onReturnEmvCardDataResult reports. It is true after getEmvCardNumber, which
     * reduces the reply to a masked card number, and false after getEmvCardData, which passes the
     * raw TLV on.
     */
    private static boolean commandAllowed;
    /**
     * The headset-plug receiver. unregisterHeadsetReceiver sets it to null, and from then on
     * checkHeadsetReceiver throws on any call that runs it.
     */
    private static ConnectionReceiver connection;
    /**
     * TLV bytes built by sendCapk and uploaded 240 bytes at a time by sendFirmwareBlock.
     */
    private static byte[] capkData;
    /**
     * Count of blocks already sent, shared by the CAPK upload and the encryption upload. Each
     * upload sets it to 0 before its first block, and the send thread increments it before writing
     * the block number, so the device sees block numbers that start at 1.
     */
    private static int blockIndex = 0;
    /**
     * Pending amount as a string, stored by applyAmount or startEmv and read by
     * buildTransactionData. "0" and "" both mean no amount; a non-null transactionType is what
     * marks an amount as ready.
     */
    private static String amountValue = "0";
    private static String cashbackValue = "0";
    private static String currencyCode = "";
    /**
     * Non-null means an amount is ready. onRequestSetAmount then calls startTransaction at once
     * instead of asking the listener.
     */
    private static ReaderTypes.TransactionType2 transactionType = null;
    private static byte[] pendingOnlineData = null;
    /**
     * Holds the decoded input of setEncryptionData or encryptDataWithSettings; sendEncryptedData
     * slices it into 240-byte blocks.
     */
    private static byte[] firmwareData;
    private static Context appContext;
    protected static List<byte[]> commandBuffers;
    private static AudioBufferController audioBufferController;
    /**
     * Next index into aidExtraData; sendNextHexCommand reads this entry and then increments the
     * index.
     */
    private static int aidOffset;
    /**
     * Replies collected during a batch exchange, keyed by the caller's table keys and passed whole
     * to notifyViposBatchExchangeApduResult.
     */
    private static Hashtable<Integer, String> aidResults;
    /**
     * The caller's table as passed to loadAidConfig. The delegated path gives it unchanged to
     * device.updateAidTable. It is stored before validation, so it is set even when validation
     * then fails.
     */
    protected static Hashtable<Integer, String[]> aidTable;
    /**
     * Hex commands taken from fields 3 onward of a type "15" entry. sendNextHexCommand sends them
     * one by one, but only after the reply to the last aidList entry ends in "9000".
     */
    protected static String[] aidExtraData;
    /**
     * Created on the constructing thread, so every listener callback posted through it runs on
     * that thread's looper; connectDevice also builds the device here.
     */
    private static Handler handler;
    /**
     * Monitor for the handshake wait. awaitKsn and isDeviceHere wait on it; setKsnAndNotify,
     * notifyStartEmvResult on status -15 and onError on COMM_ERROR notify it. notify wakes only
     * one waiting thread.
     */
    protected static final Object lock = new Object();
    protected static byte[] tagBytes = {67, 66, 47, 78, 111, 80, 97};
    /**
     * Handshake reply. While it is null, awaitKsn sends the 0x50 handshake and waits; once it is
     * set, every awaitKsn returns true at once with no traffic. startEmv compares it with fixed
     * byte thresholds to choose its frame layout. The constructor, isDeviceHere and a headset
     * unplug clear it.
     */
    protected static byte[] deviceResponse = null;
    /**
     * True once connectDevice has handed over. Most commands then skip the headset and busy checks
     * and call device instead of framing audio packets. shutdown and a headset unplug clear it.
     */
    protected static boolean delegateToDevice = false;
    /**
     * Set by connectDevice when ConnectionMonitor.directMode is true. While it is set, the cancel
     * and raw-command sends stop the recorder instead of sending, stopAudio and shutdown leave
     * monitoring running, and the next auto-config error restarts the device's audio instead of
     * reaching the listener.
     */
    protected static boolean audioStarted = false;
    /**
     * True only while connectDevice's own stopAudio call runs. stopAudio then skips the OTA signal
     * and keeps the mode at AUDIO.
     */
    protected static boolean isAudioInProgress = false;
    /**
     * Music stream volume read when the receiver was registered; unregisterHeadsetReceiver puts it
     * back.
     */
    private static int appCount = 0;
    /**
     * Records whether the last APDU went out through sendApduNoLength (true) or sendApdu (false).
     */
    protected static boolean apduUnlengthed = false;
    /**
     * Created by connectDevice. It is null before that, and again after shutdown,
     * deleteBBDeviceController or an unplug while delegating.
     */
    protected static DeviceController device;
    /**
     * The {@code ReaderTypes.ReaderListener} instance to handle the procces of transaction
     */
    protected static ReaderTypes.ReaderListener deviceListener;
    /**
     * In audio mode, holds the last auto-configuration percentage; resetAudioSession sets it back
     * to 0.
     */
    protected static double amount = 0.0;
    /**
     * The only per-instance field. A new instance always starts at NONE, which most commands
     * reject with COMM_LINK_UNINITIALIZED until startAudio, playAudioData or setMode changes it.
     */
    private ReaderTypes.ConnectionState connectionState = ReaderTypes.ConnectionState.NONE;
    /**
     * Set by markAudioStopped. While it is true, notifyStartEmvResult and sendPacket drop
     * everything; the next sendCommand clears it.
     */
    private static boolean audioStopRequested = false;
    /**
     * Set when a reply carries status -16. Every sendCommand and every reply handled by
     * notifyStartEmvResult clears it.
     */
    protected static boolean isCardPresent = false;
    /**
     * Size of the last application list the device sent. It is -1 until a list arrives, so
     * selectApplication rejects every index before then.
     */
    private static int appListSize = -1;
    /**
     * Set when the device asks for an amount in audio mode before one is stored; applyAmount then
     * starts the transaction as soon as a valid amount arrives. cancelSetAmount, startTransaction
     * and the embedding of the amount in a start command clear it.
     */
    private static boolean amountPending = false;

    /**
     * Compares two byte arrays as unsigned values, first byte most significant, over the first
     * array's length only; a null first array counts as smaller. Example: {07, 0A, 00} against 07
     * 09 63 gives 1 at the second byte, because 0x0A is greater than 0x09, and against 07 0B 61
     * gives -1.
     */
    private static int compareBytes(byte[] bArr, byte[] bArr2) {
        if (bArr == null) {
            return -1;
        }
        for (int i = 0; i < bArr.length; i++) {
            // & 0xff turns each signed byte into 0 to 255, so bytes of 0x80 and above count as
            // large rather than negative; (byte) 0x90 is -112 signed but 144 here.
            if ((bArr[i] & 0xff) > (bArr2[i] & 0xff)) {
                return 1;
            }
            if ((bArr[i] & 0xff) < (bArr2[i] & 0xff)) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * The body is empty, so every log call in this class does nothing; DeviceLogger carries the
     * real output.
     */
    private void log(String str) {
    }

    /**
     * Calls ConnectionMonitor.setMode with the flag and then brings the audio objects in line with
     * what changed: the player is reset only when audioMode changed, and the recorder is
     * reconfigured only when micEnabled changed. Every caller passes false except
     * resetTransactionData, which passes true.
     */
    private void refreshSettings(boolean z) {
        // Read before setMode so the comparisons below see what the call changed.
        int i = ConnectionMonitor.audioMode;
        boolean z2 = ConnectionMonitor.micEnabled;
        ConnectionMonitor.setMode(z);
        // Local copies let the null checks cover the first construction, when the static player
        // and recorder do not exist yet.
        AudioPlayer audioPlayer2 = audioPlayer;
        if (audioPlayer2 != null && i != ConnectionMonitor.audioMode) {
            audioPlayer2.reset();
        }
        AudioRecorder audioRecorder2 = audioRecorder;
        if (audioRecorder2 != null && z2 != ConnectionMonitor.micEnabled) {
            audioRecorder2.reconfigure();
        }
    }

    /**
     * Every construction resets all shared static state, so a second instance discards whatever
     * session state the first one held. The Handler, recorder, player and buffer controller are
     * built before ConnectionMonitor gets its references and before the receiver is registered,
     * because onReceive uses audioPlayer and the shared flags.
     */
    protected AudioSessionController(Context context, ReaderTypes.ReaderListener readerListener) {
        appContext = context.getApplicationContext();
        deviceListener = readerListener;
        // Runs before the new player and recorder are built, so any reset or reconfigure it
        // triggers acts on the previous instance's objects, or on none the first time.
        refreshSettings(false);
        DeviceLogger.init();
        // ByteUtil and ConnectionMonitor point at the newest instance; an older instance stops
        // receiving through them.
        ByteUtil.controller = this;
        handler = new Handler();
        audioRecorder = new AudioRecorder(this, context);
        audioPlayer = new AudioPlayer(this);
        audioBufferController = new AudioBufferController(this);
        deviceResponse = null;
        delegateToDevice = false;
        audioStarted = false;
        amount = 0.0;
        audioStopRequested = false;
        headsetAttached = false;
        appListSize = -1;
        amountPending = false;
        // Sets the amount strings to "", while startTransaction and cancelSetAmount use "0"; both
        // count as no amount because transactionType is null.
        amountValue = "";
        cashbackValue = "";
        currencyCode = "";
        transactionType = null;
        pendingOnlineData = null;
        firmwareData = null;
        blockIndex = 0;
        commandBuffers = null;
        apduUnlengthed = false;
        isCardPresent = false;
        aidTable = null;
        aidExtraData = null;
        aidKeys = null;
        aidList = null;
        aidIndex = 0;
        aidOffset = 0;
        aidResults = null;
        // By default a card-data reply reaches the listener as raw TLV until getEmvCardNumber sets
        // this flag.
        commandAllowed = false;
        ConnectionMonitor.sessionController = this;
        ConnectionMonitor.recorder = audioRecorder;
        ConnectionMonitor.player = audioPlayer;
        ConnectionMonitor.appContext = context;
        // Registered last, after ConnectionMonitor holds this instance and its recorder and
        // player.
        registerHeadsetReceiver();
    }

    /**
     * Drops any earlier receiver first; an exception from unregistering one that is no longer
     * registered is ignored. Stream 3 is AudioManager.STREAM_MUSIC. Its volume is saved in
     * appCount before the reader changes it, so unregisterHeadsetReceiver can put it back.
     */
    private void registerHeadsetReceiver() {
        ConnectionReceiver connectionReceiver = connection;
        if (connectionReceiver != null) {
            try {
                appContext.unregisterReceiver(connectionReceiver);
            } catch (Exception unused) {
            }
        }
        AudioManager audioManager = (AudioManager) appContext.getSystemService("audio");
        appCount = audioManager.getStreamVolume(3);
        StringBuilder sb = new StringBuilder();
        sb.append("[BBDeviceController] [Audio] ");
        sb.append("originalVolume : " + appCount);
        DeviceLogger.debug(sb.toString());
        // HEADSET_PLUG broadcasts reach ConnectionReceiver.onReceive, which sets the plugged flag
        // that the receiver's isConnected returns and that every audio command checks.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        connection = new ConnectionReceiver(this);
        appContext.registerReceiver(connection, intentFilter);
    }

    /**
     * Undoes registerHeadsetReceiver: it unregisters, restores the saved music volume and sets
     * connection to null, after which checkHeadsetReceiver throws. A second unregister is absorbed
     * by the catch.
     */
    private void unregisterHeadsetReceiver() {
        try {
            appContext.unregisterReceiver(connection);
        } catch (Exception unused) {
        }
        ((AudioManager) appContext.getSystemService("audio")).setStreamVolume(3, appCount, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("setStreamVolume originalVolume : ");
        sb.append(appCount);
        log("[unregisterHeadsetPlugReceiver] " + sb.toString());
        DeviceLogger.debug("[BBDeviceController] [Audio] " + sb.toString());
        connection = null;
    }

    /**
     * Guard run before most audio-path work. Once shutdown has set the receiver to null, it sets
     * the mode back to NONE and throws IllegalStateException, so the caller gets an exception
     * rather than a listener error.
     */
    private void checkHeadsetReceiver() {
        if (connection == null) {
            resetMode();
            throw new IllegalStateException("EmvSwipeController has been deleted already");
        }
    }

    /**
     * Sets the music stream to its maximum minus ConnectionMonitor.volumeReduction, the level the
     * audio link is driven at; a maximum of 15 and a reduction of 2 gives 13. One listed phone
     * model is first forced to 0. With volumeAdjustEnabled the set waits 300 ms on the handler;
     * another listed model is held at 0 instead. When the stream then reports a different level,
     * the set is retried with flag 1, AudioManager.FLAG_SHOW_UI.
     */
    private void adjustVolume() {
        final AudioManager audioManager = (AudioManager) appContext.getSystemService("audio");
        if (Build.MODEL.equalsIgnoreCase("MI 1SC")) {
            audioManager.setStreamVolume(3, 0, 0);
            log("[adjustVolume] setStreamVolume : 0 (1)");
        }
        // With volumeAdjustEnabled the first set waits 300 ms on the handler, and any retries run
        // on a separate thread.
        if (ConnectionMonitor.volumeAdjustEnabled) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    final int streamMaxVolume = audioManager.getStreamMaxVolume(3) - ConnectionMonitor.volumeReduction;
                    audioManager.setStreamVolume(3, streamMaxVolume, 0);
                    StringBuilder sb = new StringBuilder();
                    sb.append("setStreamVolume : ");
                    sb.append(streamMaxVolume);
                    sb.append(" (2)");
                    AudioSessionController.this.log("[adjustVolume] " + sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("setStreamVolume: ");
                    sb2.append(streamMaxVolume);
                    sb2.append(" (2)");
                    DeviceLogger.debug("[BBDeviceController] [Audio] " + sb2.toString());
                    if (audioManager.getStreamVolume(3) != streamMaxVolume) {
                        // The retry loop runs on its own thread and sleeps 1 s between tries.
                        // It gives up after 10 attempts.
                        new Thread(new Runnable() {
                            public void run() {
                                int i = 0;
                                // Retry up to 10 times until the volume sticks
                                do {
                                    audioManager.setStreamVolume(3, streamMaxVolume, 1);
                                    AudioSessionController audioSessionController = AudioSessionController.this;
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("setStreamVolume : ");
                                    sb.append(streamMaxVolume);
                                    sb.append(" (3)");
                                    audioSessionController.log("[adjustVolume] " + sb.toString());
                                    StringBuilder sb2 = new StringBuilder();
                                    sb2.append("setStreamVolume: ");
                                    sb2.append(streamMaxVolume);
                                    sb2.append(" (3)");
                                    DeviceLogger.debug("[BBDeviceController] [Audio] " + sb2.toString());
                                    i++;
                                    if (i >= 10) {
                                        return;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                        // continue jumps to the while test, so after each sleep
                                        // the loop ends as soon as the stream reports the target
                                        // level; at most 10 sets and 9 one-second sleeps happen.
                                        continue;
                                    } catch (Exception unused) {
                                        continue;
                                    }
                                } while (audioManager.getStreamVolume(3) != streamMaxVolume);
                            }
                        }).start();
                    }
                }
            }, 300);
        } else if (Build.MODEL.equalsIgnoreCase("vivo S11t")) {
            // This model is held at zero volume. If the first set does not take, one more set with
            // the UI flag is posted to the handler.
            audioManager.setStreamVolume(3, 0, 0);
            log("[adjustVolume] setStreamVolume : 0 (4)");
            if (audioManager.getStreamVolume(3) != 0) {
                handler.post(new Runnable() {
                    public void run() {
                        audioManager.setStreamVolume(3, 0, 1);
                        AudioSessionController.this.log("[adjustVolume] setStreamVolume : 0 (5)");
                    }
                });
            }
        } else {
            // Default path: the level is set at once on the calling thread, with no delay.
            final int streamMaxVolume = audioManager.getStreamMaxVolume(3) - ConnectionMonitor.volumeReduction;
            audioManager.setStreamVolume(3, streamMaxVolume, 0);
            StringBuilder sb = new StringBuilder();
            sb.append("setStreamVolume : ");
            sb.append(streamMaxVolume);
            sb.append(" (6)");
            log("[adjustVolume] " + sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append("setStreamVolume: ");
            sb2.append(streamMaxVolume);
            sb2.append(" (6)");
            DeviceLogger.debug("[BBDeviceController] [Audio] " + sb2.toString());
            if (audioManager.getStreamVolume(3) != streamMaxVolume) {
                handler.post(new Runnable() {
                    public void run() {
                        int i = 0;
                        do {
                            audioManager.setStreamVolume(3, streamMaxVolume, 1);
                            AudioSessionController audioSessionController = AudioSessionController.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append("setStreamVolume : ");
                            sb.append(streamMaxVolume);
                            sb.append(" (7)");
                            audioSessionController.log("[adjustVolume] " + sb.toString());
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("setStreamVolume: ");
                            sb2.append(streamMaxVolume);
                            sb2.append(" (7)");
                            DeviceLogger.debug("[BBDeviceController] [Audio] " + sb2.toString());
                            i++;
                            if (i >= 10) {
                                return;
                            }
                            try {
                                Thread.sleep(1000);
                                continue;
                            } catch (Exception unused) {
                                continue;
                            }
                        } while (audioManager.getStreamVolume(3) != streamMaxVolume);
                    }
                });
            }
        }
    }

    /**
     * Hands the session over to a DeviceController and blocks the calling thread until the device
     * exists and r1 reports a connection change, then 500 ms more. The device is built on the
     * handler's thread, so a call made on that same thread would spin forever because the posted
     * runnable could never run. The audio link is stopped first with isAudioInProgress set, which
     * keeps the mode at AUDIO and skips the OTA signal in stopAudio.
     */
    protected void connectDevice(final Hashtable<String, String> hashtable) {
        // Cleared first so the wait loop below cannot end on a device left over from an earlier
        // handover.
        device = null;
        final ForwardingDeviceListener r1 = new ForwardingDeviceListener(this);
        handler.post(new Runnable() {
            public void run() {
                if (ConnectionMonitor.directMode) {
                    AudioSessionController.audioStarted = true;
                }
                AudioSessionController.isAudioInProgress = true;
                AudioSessionController.this.stopAudio();
                AudioSessionController.isAudioInProgress = false;
                // Set before the device is created, so commands issued while it connects already
                // take the delegated path.
                AudioSessionController.delegateToDevice = true;
                AudioSessionController.device = new DeviceController(AudioSessionController.appContext, r1);
                AudioSessionController.device.setEnabled(true);
                AudioSessionController.device.startConnection(hashtable);
                // The stored address is passed on only when ConnectionMonitor.deviceAddress is
                // non-empty, and only after startConnection has been called.
                if (!ConnectionMonitor.deviceAddress.equals("")) {
                    AudioSessionController.device.setDeviceAddress(ConnectionMonitor.deviceAddress);
                }
            }
        });
        // Wait until the device is created and has reported its connection
        while (device == null || !r1.connectionChanged) {
            try {
                // Polls every 10 ms. An interrupt only prints a trace, and the loop keeps waiting.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every framed command goes through here. Clearing audioStopRequested turns reply handling and
     * packet sending back on after markAudioStopped, and clearing isCardPresent makes a
     * card-present status count only for the command now sent. It returns false when the recorder
     * refuses the command, and callers then report DEVICE_BUSY.
     */
    protected boolean sendCommand(DeviceCommand deviceCommand) {
        audioPlayer.retryCount = 0;
        isCardPresent = false;
        audioStopRequested = false;
        return audioRecorder.queueCommand(deviceCommand);
    }

    protected void sendCommandByte(byte b) {
        audioRecorder.queueMessage((DeviceMessage) new DeviceResponse(b, (byte) 0));
    }

    protected void sendStatusByte(byte b) {
        audioRecorder.queueMessage((DeviceMessage) new DeviceResponse(b, (byte) -14));
    }

    /**
     * Handles a status reply from the audio link by its status byte. Nothing happens while
     * audioStopRequested is set, and in directMode only -12 matters. Otherwise -16 marks a card
     * present, -14 clears the recorder's pending state, -15 completes a missing handshake or
     * reports CMD_NOT_AVAILABLE, -13 reports TIMEOUT and -12 is ignored. -11 and -10 report
     * battery levels. -11 and every other status are queued and may start a follow-up by command
     * code.
     */
    protected void notifyStartEmvResult(DeviceResponse deviceResponse2) {
        // Cleared first, so only a -16 in this very reply leaves a card marked present.
        isCardPresent = false;
        if (!audioStopRequested) {
            if (ConnectionMonitor.directMode) {
                if (deviceResponse2.getStatus() == -12) {
                    audioRecorder.clearPending();
                }
            } else if (deviceResponse2.getStatus() == -16) {
                isCardPresent = true;
            } else if (deviceResponse2.getStatus() == -14) {
                audioRecorder.clearPending();
            } else if (deviceResponse2.getStatus() == -15) {
                // With no handshake reply stored yet, a -15 completes the handshake:
                // deviceResponse becomes three zero bytes and the thread waiting in awaitKsn is
                // woken, so it returns true. Those bytes compare below 07 09 63, so startEmv then
                // uses its first and shortest layout.
                if (deviceResponse == null) {
                    audioRecorder.queueResponse(deviceResponse2);
                    deviceResponse = ByteUtil.hexToBytes("000000");
                    synchronized (lock) {
                        lock.notify();
                    }
                } else if (audioRecorder.getLastCommand() == deviceResponse2.getCommand()) {
                    onError(ReaderTypes.ErrorCode.CMD_NOT_AVAILABLE, "");
                    audioRecorder.queueResponse(deviceResponse2);
                }
            } else if (deviceResponse2.getStatus() == -13) {
                onError(ReaderTypes.ErrorCode.TIMEOUT, "");
                audioRecorder.queueResponse(deviceResponse2);
            } else if (deviceResponse2.getStatus() != -12) {
                if (deviceResponse2.getStatus() == -11) {
                    onBatteryLow(ReaderTypes.BatteryLevel.LOW);
                    audioRecorder.queueResponse(deviceResponse2);
                    // Follow-ups depend on the command answered: 122 (0x7A, checkCard) tells the
                    // listener the reader waits for a swipe or insert, 126 (0x7E, cancelCheckCard)
                    // reports a successful cancel, and 104 sends the next CAPK block. This is how
                    // sendFirmwareBlock steps through capkData.
                    if (deviceResponse2.getCommand() == 122) {
                        onWaitingForCard(ReaderTypes.CheckCardMode.SWIPE_OR_INSERT);
                    } else if (deviceResponse2.getCommand() == 126) {
                        onReturnCancelCheckCardResult(true);
                    } else if (deviceResponse2.getCommand() == 104) {
                        sendFirmwareBlock();
                    }
                } else if (deviceResponse2.getStatus() == -10) {
                    // A critically low battery reply is queued but starts none of the follow-ups
                    // that -11 and the other statuses get.
                    onBatteryLow(ReaderTypes.BatteryLevel.CRITICALLY_LOW);
                    audioRecorder.queueResponse(deviceResponse2);
                } else {
                    audioRecorder.queueResponse(deviceResponse2);
                    if (deviceResponse2.getCommand() == 122) {
                        onWaitingForCard(ReaderTypes.CheckCardMode.SWIPE_OR_INSERT);
                    } else if (deviceResponse2.getCommand() == 126) {
                        onReturnCancelCheckCardResult(true);
                    } else if (deviceResponse2.getCommand() == 104) {
                        sendFirmwareBlock();
                    }
                }
            }
        }
    }

    /**
     * Sends the stored amount as command 4 once the handshake is done, then clears the amount
     * state so it goes out only once. onRequestSetAmount calls it when an amount is already
     * stored, and applyAmount calls it when the device asked first.
     */
    protected void startTransaction() {
        // Both checks run on the calling thread; only the handshake wait and the send happen on
        // the new thread.
        if (!connection.isConnected()) {
            onNoDeviceDetected();
        } else if (ConnectionMonitor.directMode) {
            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
        } else {
            new Thread(new Runnable() {
                public void run() {
                    if (AudioSessionController.this.awaitKsn()) {
                        AudioSessionController.this.sendCommand(new DeviceCommand((byte) 4, AudioSessionController.this.buildTransactionData()));
                        // Cleared right after the send attempt, whether or not the recorder
                        // accepted the command.
                        AudioSessionController.amountValue = "0";
                        AudioSessionController.cashbackValue = "0";
                        AudioSessionController.transactionType = null;
                        AudioSessionController.currencyCode = "";
                        AudioSessionController.amountPending = false;
                    }
                }
            }).start();
        }
    }

    /**
     * Packs the stored amount into a transaction block: amount and cashback as 6 bytes each, the
     * currency code bytes, then one type byte. Each amount is split at the dot, the integer part
     * left-padded with zeros to 12 minus d digits and the fraction right-padded to d, where d is
     * the currency's decimal count. The 12 digits are read as hex, two decimal digits per byte.
     * Example with d = 2: "12.5" gives "0000000012" and "50", so the bytes are 00 00 00 00 12 50.
     */
    protected byte[] buildTransactionData() {
        String str = amountValue;
        String str2 = cashbackValue;
        String str3 = currencyCode;
        ReaderTypes.TransactionType2 transactionType2 = transactionType;
        // Number of decimal digits for the currency, 2 when unknown
        int amountDecimalDigits;
        if (DeviceDataConverter.codeGroups.containsKey(str3)) {
            amountDecimalDigits = DeviceDataConverter.codeGroups.get(str3).intValue();
        } else {
            amountDecimalDigits = 2;
        }
        int indexOf = str.indexOf(".");
        String str4 = "";
        if (indexOf != -1) {
            String substring = str.substring(0, indexOf);
            str4 = str.substring(indexOf + 1);
            str = substring;
        }
        // Padding never shortens, so each amount is exactly 6 bytes only when it fits the regex
        // that applyAmount and startEmv apply: at most 12 minus d integer digits and at most d
        // fraction digits.
        while (str.length() < 12 - amountDecimalDigits) {
            str = "0" + str;
        }
        while (str4.length() < amountDecimalDigits) {
            str4 = str4 + "0";
        }
        byte[] hexToBytes = ByteUtil.hexToBytes(str + str4);
        int indexOf2 = str2.indexOf(".");
        String str5 = "";
        if (indexOf2 != -1) {
            String substring2 = str2.substring(0, indexOf2);
            str5 = str2.substring(indexOf2 + 1);
            str2 = substring2;
        }
        while (str2.length() < 12 - amountDecimalDigits) {
            str2 = "0" + str2;
        }
        while (str5.length() < amountDecimalDigits) {
            str5 = str5 + "0";
        }
        byte[] hexToBytes2 = ByteUtil.hexToBytes(str2 + str5);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The callers padded the currency code to four hex digits and checked that it converts to
        // two bytes, so this adds two bytes.
        byte[] hexToBytes3 = ByteUtil.hexToBytes(str3);
        // Type bytes: GOODS 4, SERVICES 8, CASHBACK 2, INQUIRY 6, TRANSFER 16, PAYMENT 18, REFUND
        // 20. With a two-byte currency the block is 15 bytes; a null or unlisted type writes
        // nothing, and the result is empty.
        if (transactionType2 == ReaderTypes.TransactionType2.GOODS) {
            byteArrayOutputStream.write(hexToBytes, 0, hexToBytes.length);
            byteArrayOutputStream.write(hexToBytes2, 0, hexToBytes2.length);
            byteArrayOutputStream.write(hexToBytes3, 0, hexToBytes3.length);
            byteArrayOutputStream.write(4);
        } else if (transactionType2 == ReaderTypes.TransactionType2.SERVICES) {
            byteArrayOutputStream.write(hexToBytes, 0, hexToBytes.length);
            byteArrayOutputStream.write(hexToBytes2, 0, hexToBytes2.length);
            byteArrayOutputStream.write(hexToBytes3, 0, hexToBytes3.length);
            byteArrayOutputStream.write(8);
        } else if (transactionType2 == ReaderTypes.TransactionType2.CASHBACK) {
            byteArrayOutputStream.write(hexToBytes, 0, hexToBytes.length);
            byteArrayOutputStream.write(hexToBytes2, 0, hexToBytes2.length);
            byteArrayOutputStream.write(hexToBytes3, 0, hexToBytes3.length);
            byteArrayOutputStream.write(2);
        } else if (transactionType2 == ReaderTypes.TransactionType2.INQUIRY) {
            // INQUIRY sends six zero bytes for each amount whatever was stored; the
            // positive-amount checks in applyAmount and startEmv do not cover this type.
            byte[] bArr = {0, 0, 0, 0, 0, 0};
            byteArrayOutputStream.write(bArr, 0, bArr.length);
            byte[] bArr2 = {0, 0, 0, 0, 0, 0};
            byteArrayOutputStream.write(bArr2, 0, bArr2.length);
            byteArrayOutputStream.write(hexToBytes3, 0, hexToBytes3.length);
            byteArrayOutputStream.write(6);
        } else if (transactionType2 == ReaderTypes.TransactionType2.TRANSFER) {
            byteArrayOutputStream.write(hexToBytes, 0, hexToBytes.length);
            byteArrayOutputStream.write(hexToBytes2, 0, hexToBytes2.length);
            byteArrayOutputStream.write(hexToBytes3, 0, hexToBytes3.length);
            byteArrayOutputStream.write(16);
        } else if (transactionType2 == ReaderTypes.TransactionType2.PAYMENT) {
            byteArrayOutputStream.write(hexToBytes, 0, hexToBytes.length);
            byteArrayOutputStream.write(hexToBytes2, 0, hexToBytes2.length);
            byteArrayOutputStream.write(hexToBytes3, 0, hexToBytes3.length);
            byteArrayOutputStream.write(18);
        } else if (transactionType2 == ReaderTypes.TransactionType2.REFUND) {
            byteArrayOutputStream.write(hexToBytes, 0, hexToBytes.length);
            byteArrayOutputStream.write(hexToBytes2, 0, hexToBytes2.length);
            byteArrayOutputStream.write(hexToBytes3, 0, hexToBytes3.length);
            byteArrayOutputStream.write(20);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Sends one 240-byte block of firmwareData per call, starting at blockIndex times 240; once
     * that reaches the length, nothing is sent. Example with 500 bytes: three calls send 240, 240
     * and 20 bytes as blocks 1, 2 and 3 of 3, and a fourth call sends nothing. Empty data
     * therefore sends and reports nothing. In delegated mode the whole job goes to
     * device.encryptDataWithSettings instead.
     */
    protected void sendEncryptedData(final Hashtable<String, Object> hashtable) {
        int i;
        // Data is sent in blocks of 240 bytes
        if ((blockIndex * 240) + 240 > firmwareData.length) {
            i = firmwareData.length - (blockIndex * 240);
        } else {
            i = 240;
        }
        if (i > 0) {
            final byte[] bArr = new byte[i];
            System.arraycopy(firmwareData, blockIndex * 240, bArr, 0, i);
            final int i2 = i;
            new Thread(new Runnable() {
                public void run() {
                    if (AudioSessionController.this.awaitKsn()) {
                        if (AudioSessionController.delegateToDevice) {
                            // With a settings table, the enum values under these four keys are
                            // replaced in place by their SDK forms, so the caller's own table is
                            // changed; a value of the wrong type ends in INPUT_INVALID. The table
                            // still holds the original hex string under "data".
                            if (hashtable != null) {
                                try {
                                    if (hashtable.containsKey("encryptionMethod")) {
                                        hashtable.put("encryptionMethod", DeviceDataConverter.toSdkKeyAlgorithm((ReaderTypes.KeyAlgorithm) hashtable.get("encryptionMethod")));
                                    }
                                    if (hashtable.containsKey("encryptionKeySource")) {
                                        hashtable.put("encryptionKeySource", DeviceDataConverter.toSdkKeyDerivation((ReaderTypes.KeyDerivation) hashtable.get("encryptionKeySource")));
                                    }
                                    if (hashtable.containsKey("encryptionPaddingMethod")) {
                                        hashtable.put("encryptionPaddingMethod", DeviceDataConverter.toSdkPadding((ReaderTypes.Padding) hashtable.get("encryptionPaddingMethod")));
                                    }
                                    if (hashtable.containsKey("keyUsage")) {
                                        hashtable.put("keyUsage", DeviceDataConverter.toSdkKeyType((ReaderTypes.KeyType) hashtable.get("keyUsage")));
                                    }
                                    AudioSessionController.device.encryptDataWithSettings(hashtable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AudioSessionController.this.onError(ReaderTypes.ErrorCode.INPUT_INVALID, "");
                                }
                            } else {
                                // With no settings table, as from setEncryptionData, a new table
                                // carries the decoded bytes rather than a hex string.
                                Hashtable hashtable = new Hashtable();
                                hashtable.put("data", AudioSessionController.firmwareData);
                                AudioSessionController.device.encryptDataWithSettings(hashtable);
                            }
                        } else {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byteArrayOutputStream.write(ConnectionMonitor.commandPrefix);
                            // Frame: prefix byte, total block count, this block's 1-based number,
                            // then the data. The count is ceil(length / 240), for example 3 for
                            // 500 bytes, and write keeps only its low 8 bits.
                            byteArrayOutputStream.write((int) Math.ceil(((double) AudioSessionController.firmwareData.length) / 240.0d));
                            AudioSessionController.blockIndex = AudioSessionController.blockIndex + 1;
                            byteArrayOutputStream.write(AudioSessionController.blockIndex);
                            byteArrayOutputStream.write(bArr, 0, i2);
                            AudioSessionController.audioBufferController.clearBuffer();
                            if (!AudioSessionController.this.sendCommand(new DeviceCommand((byte) 66, byteArrayOutputStream.toByteArray()))) {
                                AudioSessionController.this.onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Slices capkData the same way sendEncryptedData slices its data, with command 104. sendCapk
     * sends the first block. Each later block goes out when notifyStartEmvResult sees a reply to
     * command 104 with status -11 or another status not handled earlier, so the upload advances
     * one reply at a time and stops when no bytes remain. Delegated mode has no block upload and
     * reports CMD_NOT_AVAILABLE.
     */
    protected void sendFirmwareBlock() {
        int i;
        if ((blockIndex * 240) + 240 > capkData.length) {
            i = capkData.length - (blockIndex * 240);
        } else {
            i = 240;
        }
        if (i > 0) {
            final byte[] bArr = new byte[i];
            System.arraycopy(capkData, blockIndex * 240, bArr, 0, i);
            final int i2 = i;
            new Thread(new Runnable() {
                public void run() {
                    if (AudioSessionController.this.awaitKsn()) {
                        if (AudioSessionController.delegateToDevice) {
                            onError(ReaderTypes.ErrorCode.CMD_NOT_AVAILABLE, "");
                        } else {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byteArrayOutputStream.write(ConnectionMonitor.commandPrefix);
                            byteArrayOutputStream.write((int) Math.ceil(((double) AudioSessionController.capkData.length) / 240.0d));
                            AudioSessionController.blockIndex = AudioSessionController.blockIndex + 1;
                            byteArrayOutputStream.write(AudioSessionController.blockIndex);
                            byteArrayOutputStream.write(bArr, 0, i2);
                            AudioSessionController.audioBufferController.clearBuffer();
                            if (!AudioSessionController.this.sendCommand(new DeviceCommand((byte) 104, byteArrayOutputStream.toByteArray()))) {
                                AudioSessionController.this.onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Sends aidList[aidIndex] as command 118 (0x76); in delegated mode it instead gives the whole
     * aidTable to device.updateAidTable in one call. The payload is the prefix, 0x21, 0xFF, 0x00,
     * 0x00, a two-byte length and the entry's bytes, so a 10-byte entry gets length bytes 00 0A.
     * handleApduResponse calls it again for each following entry.
     */
    protected void sendHexData() {
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            // This audio path checks ConnectionMonitor.directMode, where most commands check
            // ConnectionMonitor.busy.
            if (ConnectionMonitor.directMode) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (AudioSessionController.this.awaitKsn()) {
                    if (AudioSessionController.delegateToDevice) {
                        AudioSessionController.device.updateAidTable(AudioSessionController.aidTable);
                        return;
                    }
                    AudioSessionController.audioBufferController.clearBuffer();
                    // The hex check happens only now, on the worker thread, so a bad entry ends
                    // the batch with INPUT_INVALID after earlier entries have already been sent.
                    if (!DeviceDataConverter.isHexString(AudioSessionController.aidList[AudioSessionController.aidIndex])) {
                        AudioSessionController.this.onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid HEX string");
                        return;
                    }
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] hexToBytes = ByteUtil.hexToBytes(AudioSessionController.aidList[AudioSessionController.aidIndex]);
                    byteArrayOutputStream.write(ConnectionMonitor.commandPrefix);
                    byteArrayOutputStream.write(33);
                    byteArrayOutputStream.write(255);
                    byteArrayOutputStream.write(0);
                    byteArrayOutputStream.write(0);
                    // Two-byte big-endian length followed by the data
                    byteArrayOutputStream.write((hexToBytes.length >> 8) & 0xff);
                    byteArrayOutputStream.write(hexToBytes.length & 0xff);
                    byteArrayOutputStream.write(hexToBytes, 0, hexToBytes.length);
                    if (!AudioSessionController.this.sendCommand(new DeviceCommand((byte) 118, byteArrayOutputStream.toByteArray()))) {
                        AudioSessionController.this.onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the next queued hex command to the device, or reports the collected
     * responses once every command has been sent
     */
    protected void sendNextHexCommand() {

        // The frame matches sendHexData's except for ConnectionMonitor.commandHeader as the first
        // byte and 0x1B in place of 0x21. The batch results are reported here when aidOffset has
        // passed the end, and also when no type "15" entry was loaded, because aidExtraData is
        // then null.
        if (aidTable != null && aidExtraData != null && aidOffset < aidExtraData.length) {
            if (!delegateToDevice) {
                checkHeadsetReceiver();
                boolean connected = connection.isConnected();
                if (!connected) {
                    onNoDeviceDetected();
                    return;
                } else if (ConnectionMonitor.busy) {
                    onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (awaitKsn()) {

                        audioBufferController.reset();

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        if (!DeviceDataConverter.isHexString(aidExtraData[aidOffset])) {
                            onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid HEX string");
                            return;
                        }
                        byte[] data = ByteUtil.hexToBytes(aidExtraData[aidOffset]);
                        // Advanced before the send, so the reply that handleSingleResponse
                        // receives leads on to the following entry.
                        aidOffset++;

                        bos.write(ConnectionMonitor.commandHeader);
                        bos.write(0x1B);
                        bos.write(0xFF);
                        bos.write(0x00);
                        bos.write(0x00);
                        bos.write((data.length >> 8) & 0xFF);
                        bos.write(data.length & 0xFF);
                        bos.write(data, 0, data.length);

                        DeviceCommand dc = new DeviceCommand((byte) 0x76, bos.toByteArray());

                        boolean commandSentResult = sendCommand(dc);

                        if (!commandSentResult) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }).start();

        } else {
            notifyViposBatchExchangeApduResult(aidResults);
        }
    }

    /**
     * Stores an APDU response and continues the batch exchange
     *
     * @param cardResponse The response from the card
     */
    protected void handleApduResponse(String cardResponse) {
        // Stores the reply under the key of the entry just answered and moves on to the next.
        // After the last entry, the same reply is stored again under the same key, and its status
        // decides: ending in "9000" continues with aidExtraData through sendNextHexCommand, and
        // anything else reports the results at once. Example with keys 1 and 2: the first reply is
        // stored under 1 and entry 2 is sent; the second is stored under 2 and then checked.
        aidResults.put(aidKeys[aidIndex], cardResponse);
        aidIndex++;

        // Only the last entry's reply status is checked; earlier replies are stored whatever they
        // end with.
        if (aidIndex < aidList.length) {
            sendHexData();
        }

        if (aidIndex >= aidList.length) {
            aidResults.put(aidKeys[aidIndex - 1], cardResponse);
            if (!cardResponse.endsWith("9000")) {
                notifyViposBatchExchangeApduResult(aidResults);
            } else {
                sendNextHexCommand();
            }
        }
    }

    /**
     * Handles a single APDU response, either as part of a batch exchange or on its own
     *
     * @param cardResponse The response from the card
     */
    protected void handleSingleResponse(String cardResponse) {
        // With extra data loaded, every reply is stored under the last aidList key,
        // aidKeys[aidIndex - 1], so each extra reply replaces the one before and only the latest
        // stays in aidResults. A reply not ending in "9000" ends the batch early. Without extra
        // data, the reply goes to the single-exchange callback instead.
        if (aidExtraData != null) {
            aidResults.put(aidKeys[aidIndex - 1], cardResponse);
            if (!cardResponse.endsWith("9000")) {
                notifyViposBatchExchangeApduResult(aidResults);
            } else {
                sendNextHexCommand();
            }
        } else {
            notifyViposExchangeApduResult(cardResponse);
        }
    }

    /**
     * Blocks the current thread until it gets a response from the device
     *
     * @return Whether or not the device responded
     */
    protected boolean awaitKsn() {
        boolean commandSentResult = false;

        // The handshake goes out only while no reply is stored; once deviceResponse is set, this
        // method returns true at once with no traffic. The frame is command 0x50 with the header
        // byte, 0x00 and 0xFA (250), the same one isDeviceHere sends. A refused send reports
        // DEVICE_BUSY and returns false.
        if (deviceResponse == null) {
            DeviceCommand dc = new DeviceCommand((byte) 0x50, new byte[]{
                    ConnectionMonitor.commandHeader, 0x00, (byte) 0xFA
            });

            commandSentResult = sendCommand(dc);

            if (!commandSentResult) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return false;
            }

            synchronized (lock) {
                try {
                    // Waits until setKsnAndNotify stores deviceResponse and calls notify. An interrupt
                    // ends the wait early and is ignored, so the return value below is the only
                    // sign of whether a reply came.
                    if (deviceResponse == null) lock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }
        // When onError(COMM_ERROR) wakes the wait instead of a reply, deviceResponse is still null
        // and the caller's command is skipped.
        return deviceResponse != null;
    }

    /**
     * Returns true once the worker has started, not when the cancel takes effect; only an
     * unplugged headset returns false. After the handshake, an audioStarted session stops the
     * recorder and cancels ConnectionMonitor's pending task instead of sending. Otherwise command
     * 0x08 goes out with just the header byte; getDeviceInfo uses the same code with the prefix
     * byte.
     */
    protected boolean sendCancelCommand() {

        final boolean connected = connection.isConnected();

        if (!connected) {
            onNoDeviceDetected();
            return false;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (awaitKsn()) {
                    if (audioStarted) {
                        if (ConnectionMonitor.busy) {
                            audioRecorder.stop();
                            ConnectionMonitor.cancelPendingTask();
                        }
                    } else {
                        audioBufferController.reset();

                        boolean commandSentResult = sendCommand(new DeviceCommand((byte) 0x08, new byte[]{ConnectionMonitor.commandHeader}));
                        if (!commandSentResult) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();

        return true;
    }

    /**
     * Same flow and return value as sendCancelCommand, but the frame is command 0x4A: the header
     * byte followed by the caller's bytes unchanged, so {0x01, 0x02} goes out as header, 01, 02.
     */
    protected boolean sendCommandBytes(final byte[] data) {

        final boolean connected = connection.isConnected();
        if (!connected) {
            onNoDeviceDetected();
            return false;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (awaitKsn()) {
                    if (audioStarted) {
                        if (ConnectionMonitor.busy) {
                            audioRecorder.stop();
                            ConnectionMonitor.cancelPendingTask();
                        }
                    } else {
                        audioBufferController.reset();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        baos.write(ConnectionMonitor.commandHeader);
                        baos.write(data, 0, data.length);
                        byte[] sentData = baos.toByteArray();

                        boolean commandSentResult = sendCommand(new DeviceCommand((byte) 0x4A, sentData));
                        if (!commandSentResult) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();
        return true;
    }

    /**
     * deviceResponse is assigned before notify so that the thread woken in awaitKsn sees the new value
     * and its check of deviceResponse returns true.
     */
    protected void setKsnAndNotify(byte[] data) {
        deviceResponse = data;
        // refreshSettings(false) runs between storing the reply and the notify, so the woken
        // thread finds ConnectionMonitor already updated. playAudioData also passes its bytes
        // here, which makes them the stored handshake reply.
        refreshSettings(false);

        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Queues one packet of a command on the buffer controller. The recorder is stopped first when
     * the packet starts a new command, that is, when its command differs from the one in progress
     * or its packet index is 0; later packets of the same command are queued without a stop.
     * Everything is dropped while markAudioStopped's flag is set.
     */
    protected void sendPacket(DeviceCommand deviceCommand) {

        if (audioStopRequested) {
            return;
        }
        // Command 0x4E is only queued while the recorder reports state -1
        if (
                (deviceCommand.getCommand() != 0x4E)
                        ||
                        (audioRecorder.getState() == -1)) {

            if (audioBufferController.getCurrentCommand() != deviceCommand.getCommand()
                    || deviceCommand.getPacketIndex() == 0) {
                audioRecorder.stop();
            }

            audioBufferController.queueCommand(deviceCommand);
        }

    }

    /**
     * Send an event to the listener when the device is waiting for card swipe
     *
     * @param checkCardMode The {@code ReaderTypes.CheckCardMode} enum
     */
    protected void onWaitingForCard(final ReaderTypes.CheckCardMode checkCardMode) {
        // The callbacks from here on log the event and post to the handler, so the listener runs
        // on the handler's thread and not on the worker or audio thread that produced the event.
        DeviceLogger.debug("[EmvSwipe] [onWaitingForCard] checkCardMode : " + checkCardMode);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCheckCardMode(checkCardMode);
            }
        });
    }

    /**
     * Send an event to the listener when online process data is ready to be retrieved
     */
    protected void notifyOnlineProcessData() {
        DeviceLogger.debug("[EmvSwipe] [onOnlineProcessDataDetected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onOnlineProcessDataDetected();
            }
        });
    }

    /**
     * Send an event to the listener when batch data is ready to be retrieved
     */
    protected void notifyBatchData() {
        DeviceLogger.debug("[EmvSwipe] [onBatchDataDetected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onBatchDataDetected();
            }
        });
    }

    protected void notifyReversalData() {
        DeviceLogger.debug("[EmvSwipe] [onReversalDataDetected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReversalDataDetected();
            }
        });
    }

    /**
     * Reports the result of checkCard without decoded data
     *
     * @param cardStatus The {@code ReaderTypes.CardStatus} instance
     */
    protected void notifyCheckCardStatus(ReaderTypes.CardStatus cardStatus) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCheckCardResult] cardStatus : " + cardStatus);
        // Reports through the same listener callback as notifyCheckCardResult, with null data.
        notifyCheckCardResult(cardStatus, null);
    }

    protected void onReturnEncryptPinResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEncryptPinResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEncryptPinResult(isSuccess, data);
            }
        });
    }

    protected void onReturnEncryptDataResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEncryptDataResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEncryptDataResult(isSuccess, data);
            }
        });
    }

    /**
     * Reports the result of checkCard to the listener
     *
     * @param cardStatus The {@code ReaderTypes.CardStatus} instance
     * @param data       A Hashtable containing payment information.
     */
    protected void notifyCheckCardResult(final ReaderTypes.CardStatus cardStatus, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCheckCardResult] cardStatus : " + cardStatus + ", decodeData : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCardDetectionResult(cardStatus, data);
            }
        });
    }

    /**
     * Called when canceling checkCard finishes
     *
     * @param isSuccess Whether or not canceling checkCard is successful
     */
    protected void onReturnCancelCheckCardResult(final boolean isSuccess) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCancelCheckCardResult] isSuccess : " + isSuccess);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCancelCheckCardResult(isSuccess);
            }
        });
    }

    /**
     * Reports the result of startEmv with an empty KSN
     *
     * @param result The result of startEmv
     */
    protected void notifyStartEmvResult(final ReaderTypes.EmvData result) {
        DeviceLogger.debug("[EmvSwipe] [onReturnStartEmvResult] result : " + result);
        // An empty KSN is passed, so both variants end in onReturnResultStatus.
        notifyStartEmvResultWithKsn(result, "");
    }

    /**
     * Reports the result of startEmv with the KSN
     *
     * @param result The result of startEmv in the {@code ReaderTypes.EmvData} enum
     * @param ksn    The session's KSN
     */
    protected void notifyStartEmvResultWithKsn(final ReaderTypes.EmvData result, final String ksn) {
        DeviceLogger.debug("[EmvSwipe] [onReturnStartEmvResult] result : " + result + ", ksn : " + ksn);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnResultStatus(result, ksn);
            }
        });
    }

    /**
     * Called when getting device info finishes
     *
     * @param deviceInfoTable A Hashtable containing the device info
     */
    protected void onReturnDeviceInfo(final Hashtable<String, String> deviceInfoTable) {
        DeviceLogger.debug("[EmvSwipe] [onReturnDeviceInfo] deviceInfoTable : " + deviceInfoTable);
        // While ConnectionMonitor is busy, the info completes its pending task with true instead
        // of reaching the listener, and the recorder is stopped first.
        if (ConnectionMonitor.busy) {
            audioRecorder.stop();
            ConnectionMonitor.completePendingTask(true);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onReturnDeviceInfo(deviceInfoTable);
                }
            });
        }
    }

    /**
     * Reports the CAPK list read from the card reader
     *
     * @param capkList The list of CAPKs received from the card reader
     */
    protected void onReturnCAPKList(final List<Capk> capkList) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCAPKList] capkList : " + capkList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCAPKList(capkList);
            }
        });
    }

    protected void notifyCapkDetail(final Capk capk) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCAPKDetail] capk : " + capk);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCapk(capk);
            }
        });
    }

    protected void onReturnCAPKLocation(final String result) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCAPKLocation] location : " + result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCAPKLocation(result);
            }
        });
    }

    protected void onReturnUpdateCAPKResult(final boolean result) {
        DeviceLogger.debug("[EmvSwipe] [onReturnUpdateCAPKResult] isSuccess : " + result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnUpdateCAPKResult(result);
            }
        });
    }

    protected void onReturnEmvReportList(final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvReportList] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvReportList(data);
            }
        });
    }

    protected void onReturnEmvReport(final String data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvReport] tlv : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvReport(data);
            }
        });
    }

    /**
     * Reports the result of doTransaction
     *
     * @param transactionResult The result of doTransaction
     * @param data              A Hashtable containing the information returned from the card reader
     */
    protected void notifyTransactionResult(final ReaderTypes.CardInfo transactionResult, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnTransactionResult] transResult : " + transactionResult + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnTransactionResult(transactionResult, data);
            }
        });
    }

    /**
     * Reports the batch data
     *
     * @param tlv The TLV-encoded batch data
     */
    protected void onReturnBatchData(final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnBatchData] tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnBatchData(tlv);
            }
        });
    }

    /**
     * Reports the transaction log
     *
     * @param tlv The TLV-encoded transaction log
     */
    protected void notifyTransactionLog(final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnTransactionLog] + tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnTransactionLog(tlv);
            }
        });
    }

    protected void onReturnReversalData(final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnReversalData] tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnReversalData(tlv);
            }
        });
    }

    protected void onReturnPowerOnIccResult(final boolean isSuccess, final String ksn, final String atr, final int atrLength) {
        DeviceLogger.debug("[EmvSwipe] [onReturnPowerOnIccResult] isSuccess : " + isSuccess + ", ksn : " + ksn + ", atr : " + atr + ", atrLength : " + atrLength);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnPowerOnIccResult(isSuccess, ksn, atr, atrLength);
            }
        });
    }

    protected void onReturnPowerOffIccResult(final boolean isSuccess) {
        DeviceLogger.debug("[EmvSwipe] [onReturnPowerOffIccResult] isSuccess : " + isSuccess);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnPowerOffIccResult(isSuccess);
            }
        });
    }

    /**
     * Notifies the listener that APDU exchange has completed.
     *
     * @param isSuccess    Whether or not the exchange was successful
     * @param apduResponse The APDU response from the card
     * @param apduLength   The APDU response's length
     */
    protected void notifyApduResult(final boolean isSuccess, final String apduResponse, final int apduLength) {
        DeviceLogger.debug("[EmvSwipe] [onReturnApduResult] isSuccess : " + isSuccess + ", apdu : " + apduResponse + ", apduLength : " + apduLength);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCommandResultWithCode(isSuccess, apduResponse, apduLength);
            }
        });
    }

    /**
     * Notifies the listener that APDU exchange (with PKCS7 Padding scheme) has completed.
     *
     * @param isSuccess    Whether or not the exchange was successful
     * @param apduResponse The APDU response with PKCS7 Padding scheme from the card
     */
    protected void notifyApduResultWithPkcs7Padding(final boolean isSuccess, final String apduResponse) {
        DeviceLogger.debug("[EmvSwipe] [onReturnApduResultWithPkcs7Padding] isSuccess : " + isSuccess + ", apdu : " + apduResponse);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnApduResultWithPkcs7Padding(isSuccess, apduResponse);
            }
        });
    }

    /**
     * Notifies the listener that VIPOS APDU exchange has completed.
     *
     * @param apduResponse The APDU response from the card
     */
    protected void notifyViposExchangeApduResult(final String apduResponse) {
        DeviceLogger.debug("[EmvSwipe] [onReturnViposExchangeApduResult] apdu : " + apduResponse);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnViposExchangeApduResult(apduResponse);
            }
        });
    }

    /**
     * Notifies the listener that VIPOS batch APDU exchange has completed.
     *
     * @param data The collected APDU responses
     */
    protected void notifyViposBatchExchangeApduResult(final Hashtable<Integer, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnViposBatchExchangeApduResult] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnViposBatchExchangeApduResult(data);
            }
        });
    }

    protected void notifyEmvCardBalance(final boolean isSuccess, final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvCardBalance] isSuccess : " + isSuccess + ", tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvCardBalance(isSuccess, tlv);
            }
        });
    }

    protected void onReturnEmvCardDataResult(final boolean isSuccess, final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvCardDataResult] isSuccess : " + isSuccess + ", tlv : " + tlv);
        // When getEmvCardNumber set commandAllowed, the TLV is reduced to a masked number for
        // onReturnEmvCardNumber; after getEmvCardData the raw TLV goes to
        // onReturnEmvCardDataResult.
        if (commandAllowed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isSuccess) {
                        deviceListener.onReturnEmvCardNumber(false, "");
                    } else {
                        // decodeTlv runs on the handler's thread. A missing maskedPAN entry is
                        // reported as a failure with an empty number.
                        String maskedPan = decodeTlv(tlv).get("maskedPAN");
                        if (maskedPan == null) {
                            deviceListener.onReturnEmvCardNumber(false, "");
                        } else {
                            // Both cases of f become X and trailing X are cut off:
                            // "123456FFFFFF1234F" becomes "123456XXXXXX1234X" and then
                            // "123456XXXXXX1234".
                            String extractedPAN = maskedPan.replaceAll("f", "X").replaceAll("F", "X");
                            while (extractedPAN.endsWith("X")) {
                                extractedPAN = extractedPAN.substring(0, extractedPAN.length() - 1);
                            }
                            deviceListener.onReturnEmvCardNumber(true, extractedPAN);
                        }
                    }
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onReturnEmvCardDataResult(isSuccess, tlv);
                }
            });
        }
    }

    protected void onReturnEmvCardNumber(final boolean isSuccess, final String cardNumber) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvCardNumber] cardNumber : " + cardNumber);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvCardNumber(isSuccess, cardNumber);
            }
        });
    }

    protected void notifyEmvLoadLog(final String[] validLoadLogs) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvLoadLog] loadLogs : " + validLoadLogs);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvLoadLog(validLoadLogs);
            }
        });
    }

    protected void notifyEmvTransactionLog(final String[] log) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvTransactionLog] transactionLogs : " + log);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvTransactionLog(log);
            }
        });
    }

    protected void notifyPowerOnNfcResult(final boolean isSuccess, final String atr, final int atrLength) {
        DeviceLogger.debug("[EmvSwipe] [onReturnPowerOnNfcResult] isSuccess : " + isSuccess + ", response : " + atr + ", responseLength : " + atrLength);
    }

    protected void notifyPowerOffNfcResult(final boolean isSuccess) {
        DeviceLogger.debug("[EmvSwipe] [onReturnPowerOffNfcResult] isSuccess : " + isSuccess);
    }

    void notifyNfcDataResult(final ReaderTypes.NfcExchangeStatus status, final String apdu, final int length) {
        DeviceLogger.debug("[EmvSwipe] [onReturnNfcDataResult] nfcDataExchangeStatus : " + status + ", data : " + apdu + ", dataLength : " + length);
    }

    protected void onReturnNfcDataExchangeResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnNfcDataExchangeResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnNfcDataExchangeResult(isSuccess, data);
            }
        });
    }

    protected void notifyNfcDetectCardResult(final ReaderTypes.NfcDetectResult nfcDetectCardResult, final Hashtable<String, Object> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnNfcDetectCardResult] nfcDetectCardResult : " + nfcDetectCardResult + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCardState(nfcDetectCardResult, data);
            }
        });
    }

    void notifyFelicaCardDataResult(final ReaderTypes.NfcExchangeStatus nfcDataExchangeStatus, final String result) {
        DeviceLogger.debug("[EmvSwipe] [onReturnFelicaCardDataResult] nfcDataExchangeStatus : " + nfcDataExchangeStatus + ", result : " + result);
    }

    protected void notifyKsn(final Hashtable<String, String> ksnTable) {
        DeviceLogger.debug("[EmvSwipe] [onReturnKsn] ksnTable : " + ksnTable);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnKsn(ksnTable);
            }
        });

    }

    protected void notifyUpdateTerminalSettingResult(final ReaderTypes.TerminalSettingStatus terminalSettingStatus) {
        DeviceLogger.debug("[EmvSwipe] [onReturnUpdateTerminalSettingResult] terminalSettingStatus : " + terminalSettingStatus);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnTlvStatus(terminalSettingStatus);
            }
        });
    }

    protected void notifyReadTerminalSettingResult(final ReaderTypes.TerminalSettingStatus terminalSettingStatus, final String terminalConfiguration) {
        DeviceLogger.debug("[EmvSwipe] [onReturnReadTerminalSettingResult] terminalSettingStatus : " + terminalSettingStatus + ", value : " + terminalConfiguration);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnTlvResult(terminalSettingStatus, terminalConfiguration);
            }
        });
    }

    protected void onReturnReadTerminalSettingResult(final Hashtable<String, Object> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnReadTerminalSettingResult] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnReadTerminalSettingData(data);
            }
        });

    }

    protected void onReturnUpdateAIDResult(final Hashtable<String, ReaderTypes.TerminalSettingStatus> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnUpdateAIDResult] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnUpdateAIDResult(data);
            }
        });
    }

    protected void onReturnReadAIDResult(final Hashtable<String, Object> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnReadAIDResult] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {

                deviceListener.onReturnReadAIDResult(data);
            }
        });
    }

    protected void notifyInjectMasterKeyResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnInjectMasterKeyResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a listener that also implements ReaderListeners.KeyListener receives this
                // result; any other listener never sees it.
                if (deviceListener instanceof ReaderListeners.KeyListener) {
                    ((ReaderListeners.KeyListener) deviceListener).onReturnInjectMasterKeyResult(isSuccess, data);
                }
            }
        });

    }

    protected void notifyKeyExchangeResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnKeyExchangeResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (deviceListener instanceof ReaderListeners.KeyListener) {
                    ((ReaderListeners.KeyListener) deviceListener).onReturnKeyExchangeResult(isSuccess, data);
                }
            }
        });

    }

    protected void onReturnIntegrityCheckResult(final boolean isSuccess) {
        DeviceLogger.trace("[EmvSwipe] [onReturnIntegrityCheckResult] isSuccess : " + isSuccess);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (deviceListener instanceof ReaderListeners.KeyListener) {
                    ((ReaderListeners.KeyListener) deviceListener).onReturnIntegrityCheckResult(isSuccess);
                }
            }
        });
    }

    protected void onRequestSelectApplication(final ArrayList<String> appList) {
        DeviceLogger.trace("[EmvSwipe] [onRequestSelectApplication] appList : " + appList);
        // Stored before the post, so selectApplication can check an index range while the listener
        // is still choosing.
        appListSize = appList.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestSelectApplication(appList);
            }
        });
    }

    protected void onRequestSetAmount() {
        DeviceLogger.trace("[EmvSwipe] [onRequestSetAmount]");
        // An amount already stored by applyAmount or startEmv is sent straight away through
        // startTransaction, and the listener is not asked.
        if (transactionType != null) {
            startTransaction();
        } else {
            // Only audio mode needs amountPending, because there applyAmount starts the
            // transaction itself once the amount arrives.
            if (!delegateToDevice)
                amountPending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onRequestSetAmount();
                }
            });
        }
    }

    protected void onRequestPinEntry() {
        DeviceLogger.trace("[EmvSwipe] [onRequestPinEntry]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestPinEntry();
            }
        });
    }

    protected void onRequestVerifyId(final String tlv) {
        DeviceLogger.trace("[EmvSwipe] [onRequestVerifyID] tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestVerifyId(tlv);
            }
        });
    }

    protected void onRequestCheckServerConnectivity() {
        DeviceLogger.trace("[EmvSwipe] [onRequestCheckServerConnectivity]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestCheckServerConnectivity();
            }
        });
    }

    protected void onRequestOnlineProcess(final String tlv) {
        DeviceLogger.trace("[EmvSwipe] [onRequestOnlineProcess] tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceLogger.debug("onRequestOnlineProcess: " + tlv);
                deviceListener.onRequestOnlineProcess(tlv);
            }
        });
    }

    protected void onRequestTerminalTime() {
        DeviceLogger.trace("[EmvSwipe] [onRequestTerminalTime]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestTerminalTime();
            }
        });
    }

    protected void onRequestDisplayText(final ReaderTypes.DisplayText displayText) {
        DeviceLogger.trace("[EmvSwipe] [onRequestDisplayText] displayText : " + displayText);
        // ENTER_AMOUNT and ENTER_PIN prompts are dropped here; every other display text is posted
        // to the listener.
        if (displayText != ReaderTypes.DisplayText.ENTER_AMOUNT && displayText != ReaderTypes.DisplayText.ENTER_PIN) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onDisplayMessage(displayText);
                }
            });
        }
    }

    protected void onRequestClearDisplay() {
        DeviceLogger.trace("[EmvSwipe] [onRequestClearDisplay]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestClearDisplay();
            }
        });
    }

    protected void onRequestReferProcess(final String pan) {
        DeviceLogger.trace("[EmvSwipe] [onRequestReferProcess] pan : " + pan);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestReferProcess(pan);
            }
        });
    }

    protected void onRequestAdviceProcess(final String resultTable) {
        DeviceLogger.trace("[EmvSwipe] [onRequestAdviceProcess] resultTable : " + resultTable);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestAdviceProcess(resultTable);
            }
        });
    }

    protected void onRequestFinalConfirm() {
        DeviceLogger.trace("[EmvSwipe] [onRequestFinalConfirm]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestFinalConfirm();
            }
        });
    }

    protected void onAutoConfigProgressUpdate(final double percentage) {
        DeviceLogger.trace("[EmvSwipe] [onAutoConfigProgressUpdate] percentage : " + percentage);
        // In audio mode the percentage is kept in the shared amount field, which resetAudioSession
        // sets back to 0.
        if (!delegateToDevice)
            amount = percentage;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onAutoConfigProgressUpdate(percentage);
            }
        });
    }

    protected void onAutoConfigCompleted(final boolean isDefaultSettings, final String autoConfigSettings) {
        DeviceLogger.trace("[EmvSwipe] [onAutoConfigCompleted] isDefaultSettings : " + isDefaultSettings + ", autoConfigSettings : " + autoConfigSettings);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onAutoConfigCompleted(isDefaultSettings, autoConfigSettings);
            }
        });
    }

    protected void onAutoConfigError(final ReaderTypes.AutoConfigError autoConfigError) {
        DeviceLogger.trace("[EmvSwipe] [onAutoConfigError] autoConfigError : " + autoConfigError);
        // For a session that connectDevice started in directMode, the first auto-config error
        // restarts the device's audio instead of reaching the listener; the flag is cleared, so a
        // second error is reported.
        if (audioStarted) {
            audioStarted = false;
            device.startAudio();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onReturnAutoConfigError(autoConfigError);
                }
            });
        }
    }

    protected void onBatteryLow(final ReaderTypes.BatteryLevel batteryStatus) {
        DeviceLogger.trace("[EmvSwipe] [onBatteryLow] batteryStatus : " + batteryStatus);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnBatteryLow(batteryStatus);
            }
        });
    }

    protected void onNoDeviceDetected() {
        DeviceLogger.trace("[EmvSwipe] [onNoDeviceDetected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onNoDeviceDetected();
            }
        });
    }

    protected void onDevicePlugged() {
        DeviceLogger.trace("[EmvSwipe] [onDevicePlugged]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onDevicePlugged();
            }
        });
    }

    protected void onDeviceUnplugged() {
        DeviceLogger.trace("[EmvSwipe] [onDeviceUnplugged]");
        // During an OTA update, an unplug ends it through internalFunction1, and any throwable
        // from that call is swallowed.
        if (ReaderTypes.otaInProgress) {
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
            } catch (Throwable t) {
            }
        }
        // Recording stops at once, before the listener hears of the unplug.
        audioRecorder.stopRecording();
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onDeviceUnplugged();
            }
        });
    }

    protected void onDeviceHere(final boolean isHere) {
        DeviceLogger.trace("[EmvSwipe] [onDeviceHere] isHere : " + isHere);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onDeviceHere(isHere);
            }
        });
    }

    protected void onDataReceived(String data) {}

    protected void onError(final ReaderTypes.ErrorCode errorState, final String errorMessage) {
        DeviceLogger.trace("[EmvSwipe] [onError] errorState : " + errorState + ", errorMessage : " + errorMessage);
        // A COMM_ERROR wakes a thread waiting in awaitKsn or isDeviceHere. deviceResponse is still
        // null then, so awaitKsn returns false and isDeviceHere reports the device absent.
        if (errorState == ReaderTypes.ErrorCode.COMM_ERROR) {
            audioRecorder.stopRecording();
            synchronized (lock) {
                lock.notify();
            }
        }
        if (ReaderTypes.otaInProgress) {
            // During an OTA update these five codes end it with an empty message.
            // CMD_NOT_AVAILABLE and TIMEOUT end it below with their own messages. The listener is
            // told of every error either way.
            if (errorState == ReaderTypes.ErrorCode.COMM_ERROR || errorState == ReaderTypes.ErrorCode.CRC_ERROR || errorState == ReaderTypes.ErrorCode.DEVICE_BUSY || errorState == ReaderTypes.ErrorCode.INPUT_INVALID || errorState == ReaderTypes.ErrorCode.UNKNOWN) {
                try {
                    BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
                } catch (Throwable t) {
                }
            }
        }
        if (errorState == ReaderTypes.ErrorCode.CMD_NOT_AVAILABLE) {
            if (ReaderTypes.otaInProgress) {
                try {
                    BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "Device cannot support OTA");
                } catch (Throwable t) {
                }
            }
        }
        if (errorState == ReaderTypes.ErrorCode.TIMEOUT) {
            if (ReaderTypes.otaInProgress) {
                try {
                    BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "Device timeout");
                } catch (Throwable t) {
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnErrorCode(errorState, errorMessage);
            }
        });
    }

    protected void onPowerDown() {
        DeviceLogger.trace("[EmvSwipe] [onPowerDown]");
        // While an internal command runs, the event only clears that state
        if (ConnectionMonitor.internalCommandRunning) {
            ConnectionMonitor.setInternalCommandRunning(false);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onPowerDown();
                }
            });
        }
    }

    protected void onPowerButtonPressed() {
        DeviceLogger.trace("[EmvSwipe] [onPowerButtonPressed]");
        // As with onPowerDown, the event only clears a running internal command and the listener
        // is not told.
        if (ConnectionMonitor.internalCommandRunning) {
            ConnectionMonitor.setInternalCommandRunning(false);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onPowerButtonPressed();
                }
            });
        }
    }

    protected void onDeviceReset() {
        DeviceLogger.trace("[EmvSwipe] [onDeviceReset]");
        // As with onPowerDown, the event only clears a running internal command and the listener
        // is not told.
        if (ConnectionMonitor.internalCommandRunning) {
            ConnectionMonitor.setInternalCommandRunning(false);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onDeviceReset();
                }
            });
        }
    }

    protected void onEnterStandbyMode() {
        DeviceLogger.trace("[EmvSwipe] [onEnterStandbyMode]");
        // As with onPowerDown, the event only clears a running internal command and the listener
        // is not told.
        if (ConnectionMonitor.internalCommandRunning) {
            ConnectionMonitor.setInternalCommandRunning(false);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onEnterStandbyMode();
                }
            });
        }
    }

    protected void onUsbConnected() {
        DeviceLogger.trace("[EmvSwipe] [onUsbConnected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onUsbConnected();
            }
        });
    }

    protected void onUsbDisconnected() {
        DeviceLogger.trace("[EmvSwipe] [onUsbDisconnected]");
        // During an OTA update, a USB disconnect ends the update with a message before the
        // listener is told.
        if (ReaderTypes.otaInProgress) {
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "USB disconnected");
            } catch (Throwable t) {
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onUsbDisconnected();
            }
        });
    }

    protected void onSessionInitialized() {
        DeviceLogger.trace("[EmvSwipe] [onSessionInitialized]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onSessionInitialized();
            }
        });
    }

    protected void onSessionError(final ReaderTypes.SessionError sessionError, final String errorMessage) {
        DeviceLogger.trace("[EmvSwipe] [onSessionError] sessionError : " + sessionError + ", errorMessage : " + errorMessage);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onSessionError(sessionError, errorMessage);
            }
        });
    }

    protected void onReturnVasResult(final ReaderTypes.VasStatus result, final Hashtable<String, Object> data) {
        DeviceLogger.trace("[EmvSwipe] [onReturnVasResult] result : " + result + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnVasResult(result, data);
            }
        });
    }

    protected void onRequestStartEmv() {
        DeviceLogger.trace("[EmvSwipe] [onRequestStartEmv]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestStartEmv();
            }
        });
    }

    /**
     * Shows the shape that most commands below share. NONE mode is rejected with
     * COMM_LINK_UNINITIALIZED. Audio mode needs a live receiver, a plugged headset and an idle
     * monitor. Then a new thread waits for the handshake and either calls the device or frames a
     * command. Failures report through the listener, so the caller gets no return value. Here the
     * idle test is internalCommandRunning, and the frame is command 0x08 with only the prefix
     * byte.
     */
    protected void getDeviceInfo() {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.getDeviceInfo();
                    } else {
                        audioBufferController.clear();
                        if (!sendCommand(new DeviceCommand((byte) 0x08, new byte[]{ConnectionMonitor.commandPrefix}))) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Same shape as getDeviceInfo; the audio frame is command 0x60 with only the prefix byte.
     */
    protected void getCAPKList() {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.getCAPKList();
                    } else {
                        audioBufferController.clear();
                        if (!sendCommand(new DeviceCommand((byte) 0x60, new byte[]{ConnectionMonitor.commandPrefix}))) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Same shape as getDeviceInfo. The audio path sends command 0x64 whose payload is the prefix
     * byte and one TLV with tag DF824A carrying the location.
     */
    protected void getCAPKDetail(final String location) {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.getCAPKDetail(location);
                    } else {
                        if (!DeviceDataConverter.isHexString(location)) {
                            // Called on the listener directly, from the worker thread, instead of
                            // through onError, so this failure skips the handler post and the OTA
                            // handling.
                            deviceListener.onReturnErrorCode(ReaderTypes.ErrorCode.INPUT_INVALID, "");
                        } else {
                            Hashtable<String, String> capkFields = new Hashtable<>();
                            capkFields.put("location", location);
                            if (!DeviceDataConverter.isValidCapkFields(capkFields)) {
                                onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid CAPK location");
                            } else {
                                String actualLocation = location;
                                // Odd-length hex gets a leading zero so it converts to whole
                                // bytes: "3" becomes "03", giving DF824A, the length from
                                // LengthEncoder.encodeLength(1), then 03.
                                if (actualLocation.length() % 2 != 0) {
                                    actualLocation = "0" + actualLocation;
                                }
                                String tlv = "DF824A" + LengthEncoder.encodeLength(actualLocation.length() / 2) + actualLocation;
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                baos.write(ConnectionMonitor.commandPrefix);
                                baos.write(ByteUtil.hexToBytes(tlv), 0, tlv.length() / 2);
                                audioBufferController.clear();
                                if (!sendCommand(new DeviceCommand((byte) 0x64, baos.toByteArray()))) {
                                    onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Requires both "rid" and "index" in the table; the audio frame is command 0x66 with the
     * prefix byte, a 9F22 TLV for the index and then a DF824B TLV for the rid, each padded to
     * whole bytes like the location in getCAPKDetail.
     */
    protected void findCAPKLocation(final Hashtable<String, String> capkFields) {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.findCAPKLocation(capkFields);
                    } else {
                        String rid = capkFields.get("rid");
                        String index = capkFields.get("index");
                        if (rid != null && index != null) {
                            if (!DeviceDataConverter.isValidCapkFields(capkFields)) {
                                onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid input");
                            } else {
                                String actualIndex = index;
                                if (actualIndex.length() % 2 != 0) {
                                    actualIndex = "0" + actualIndex;
                                }
                                String tlv = "9F22" + LengthEncoder.encodeLength(actualIndex.length() / 2) + actualIndex;
                                String actualRID = rid;
                                if (actualRID.length() % 2 != 0) {
                                    actualRID = "0" + actualRID;
                                }
                                tlv = tlv + "DF824B" + LengthEncoder.encodeLength(actualRID.length() / 2) + actualRID;
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                baos.write(ConnectionMonitor.commandPrefix);
                                baos.write(ByteUtil.hexToBytes(tlv), 0, tlv.length() / 2);
                                audioBufferController.clear();
                                if (!sendCommand(new DeviceCommand((byte) 0x66, baos.toByteArray()))) {
                                    onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                                }
                            }
                        } else {
                            onError(ReaderTypes.ErrorCode.INPUT_INVALID, "");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Checks the CAPK's format and then that computeCapkHash matches capk.checksum, ignoring case.
     * It then builds one TLV string from seven fields in this order: location, rid, index,
     * exponent, size, modulus, checksum. The result goes to capkData, blockIndex is set to 0 and
     * the upload starts with sendFirmwareBlock; the device's replies bring the remaining blocks.
     */
    protected void sendCapk(final Capk capk) {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.sendCapk(DeviceDataConverter.toSdkCapk(capk));
                    } else {
                        if (!DeviceDataConverter.isValidCapk(capk)) {
                            onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid input. CAPK format error");
                        } else {
                            if (!DeviceDataConverter.computeCapkHash(capk).equalsIgnoreCase(capk.checksum)) {
                                onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid input. CAPK checksum error");
                            } else {
                                // Each field is padded to whole bytes and appended as a TLV entry
                                String tlv = "";

                                String location = capk.location;
                                if (location.length() % 2 != 0) {
                                    location = "0" + location;
                                }
                                tlv = tlv + "DF824A" + LengthEncoder.encodeLength(location.length() / 2) + location;

                                String rid = capk.rid;
                                if (rid.length() % 2 != 0) {
                                    rid = "0" + rid;
                                }
                                tlv = tlv + "DF824B" + LengthEncoder.encodeLength(rid.length() / 2) + rid;

                                String index = capk.index;
                                if (index.length() % 2 != 0) {
                                    index = "0" + index;
                                }
                                tlv = tlv + "9F22" + LengthEncoder.encodeLength(index.length() / 2) + index;

                                String exponent = capk.exponent;
                                if (exponent.length() % 2 != 0) {
                                    exponent = "0" + exponent;
                                }
                                tlv = tlv + "DF824D" + LengthEncoder.encodeLength(exponent.length() / 2) + exponent;

                                String size = capk.size;
                                if (size.length() % 2 != 0) {
                                    size = "0" + size;
                                }
                                tlv = tlv + "DF8250" + LengthEncoder.encodeLength(size.length() / 2) + size;

                                String modulus = capk.modulus;
                                if (modulus.length() % 2 != 0) {
                                    modulus = "0" + modulus;
                                }
                                tlv = tlv + "DF824E" + LengthEncoder.encodeLength(modulus.length() / 2) + modulus;

                                String checksum = capk.checksum;
                                if (checksum.length() % 2 != 0) {
                                    checksum = "0" + checksum;
                                }
                                tlv = tlv + "DF824F" + LengthEncoder.encodeLength(checksum.length() / 2) + checksum;

                                if (DeviceDataConverter.isHexString(tlv)) {
                                    capkData = ByteUtil.hexToBytes(tlv);

                                    blockIndex = 0;
                                    // sendFirmwareBlock waits for the handshake again, which
                                    // returns at once because this thread's wait just stored a
                                    // reply.
                                    sendFirmwareBlock();
                                } else {
                                    onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid HEX string");
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Same shape as getDeviceInfo; the audio frame is command 0x6A with only the prefix byte.
     */
    protected void getEmvReportList() {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.getEmvReportList();
                    } else {
                        audioBufferController.clear();
                        if (!sendCommand(new DeviceCommand((byte) 0x6A, new byte[]{ConnectionMonitor.commandPrefix}))) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * From here on the idle test is ConnectionMonitor.busy rather than internalCommandRunning. The
     * audio frame is command 0x6C with the header byte and a DF24 TLV carrying the application
     * index.
     */
    protected void getEmvReport(final String applicationIndex) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (! delegateToDevice) {
            checkHeadsetReceiver();
            if (! connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (ConnectionMonitor.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run () {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.getEmvReport(applicationIndex);
                    return;

                } else if (! DeviceDataConverter.isHexString(applicationIndex)) {
                    // Like getCAPKDetail, this reports to the listener directly from the worker
                    // thread.
                    deviceListener.onReturnErrorCode(ErrorCode.INPUT_INVALID, "");
                    return;
                }

                String applicationIndexNew = applicationIndex;
                if (applicationIndexNew.length()%2 != 0) {
                    applicationIndexNew = "0" + applicationIndexNew;
                }
                // Example: index "5" is padded to "05", giving DF24, the length from
                // LengthEncoder.encodeLength(1), then 05.
                String tlv = "DF24" + LengthEncoder.encodeLength(applicationIndexNew.length()/2) + applicationIndexNew;

                ByteArrayOutputStream param = new ByteArrayOutputStream();
                param.write(ConnectionMonitor.commandHeader);
                param.write(ByteUtil.hexToBytes(tlv), 0, tlv.length()/2);

                audioBufferController.reset();
                if (!sendCommand(new DeviceCommand((byte) 0x6C, param.toByteArray()))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    /**
     * Accepts the amount as a Hashtable. Absent or wrongly typed entries become null here. A
     * missing transactionType or currencyCode is then rejected, in applyAmount.
     */
    protected boolean setAmount(Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return false;

        } else if (delegateToDevice) {
            // In delegated mode only transactionType is converted, in place in the caller's table;
            // without that key the table goes to the device unchanged. A value that is not a
            // TransactionType2, or one the converter maps to null, is rejected with INPUT_INVALID.
            if (data.containsKey("transactionType")) {
                TransactionType2 transactionType = null;
                try {
                    transactionType = (TransactionType2) data.get("transactionType");
                } catch (Exception e) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid transactionType");
                    return false;
                }
                com.bbpos.bbdevice001.f.ak transactionTypeNew = DeviceDataConverter.toSdkTransactionType(transactionType);
                if (transactionTypeNew == null) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid transactionType");
                    return false;
                } else {
                    data.put("transactionType", transactionTypeNew);
                }
            }
            return device.setAmount(data);

        } else {
            checkHeadsetReceiver();

            String amount = "";
            try {
                // A value of the wrong type leaves the "" default, because the failed cast never
                // assigns; an absent key gives null. For the two amounts applyAmount treats both
                // as "0".
                amount = (String) data.get("amount");
            } catch (Exception e) {}

            String cashbackAmount = "";
            try {
                cashbackAmount = (String) data.get("cashbackAmount");
            } catch (Exception e) {}

            String currencyCode = "";
            try {
                currencyCode = (String) data.get("currencyCode");
            } catch (Exception e) {}

            TransactionType2 transactionType = null;
            try {
                // A null or wrongly typed transactionType reaches applyAmount as null and is
                // rejected there with INPUT_INVALID.
                transactionType = (TransactionType2) data.get("transactionType");
            } catch (Exception e) {}

            return applyAmount(amount, cashbackAmount, currencyCode, transactionType);
        }
    }

    /**
     * Validates and stores an amount for the next transaction. The delegated path builds a table
     * and passes it to device.setAmount. The audio path checks and normalises each value, stores
     * them in the shared fields and, when the device has already asked for an amount, starts the
     * transaction at once. It returns true only when the values were accepted or the device
     * accepted them.
     */
    protected boolean applyAmount(String amount, String cashbackAmount, String currencyCode, TransactionType2 transactionType) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED,"");
            return false;

        } else if (delegateToDevice) {
            Hashtable<String, Object> data = new Hashtable<String, Object>();
            data.put("amount", amount);
            data.put("cashbackAmount", cashbackAmount);
            data.put("currencyCode", currencyCode);
            com.bbpos.bbdevice001.f.ak transactionTypeNew = DeviceDataConverter.toSdkTransactionType(transactionType);
            if (transactionTypeNew == null) {
                onError(ErrorCode.INPUT_INVALID,"");
                return false;
            } else {
                data.put("transactionType", transactionTypeNew);
            }
            return device.setAmount(data);

        } else {
            checkHeadsetReceiver();

            // An empty or missing amount counts as "0", which is then rejected below for every
            // type except INQUIRY and unlisted types.
            if (amount == null || amount.equals("")) {
                amount = "0";
            }
            if (cashbackAmount == null || cashbackAmount.equals("")) {
                cashbackAmount = "0";
            }

            // A comma decimal separator is accepted: "1,5" becomes "1.5".
            amount = amount.replaceAll(",", ".");
            cashbackAmount = cashbackAmount.replaceAll(",", ".");

            if (currencyCode == null) {
                onError(ErrorCode.INPUT_INVALID, "");
                return false;
            }

            // Short codes are left-padded to four hex digits, so "12" becomes "0012"; longer codes
            // are not padded and pass only if they convert to exactly two bytes.
            while (currencyCode.length() < 4) {
                currencyCode = "0" + currencyCode;
            }

            try {
                if (ByteUtil.hexToBytes(currencyCode).length != 2) {
                    onError(ErrorCode.INPUT_INVALID, "");
                    return false;
                }
            } catch (Exception e) {
                onError(ErrorCode.INPUT_INVALID, "");
                return false;
            }

            if (transactionType == null) {
                onError(ErrorCode.INPUT_INVALID, "");
                return false;
            }

            // The currency must be listed in codeGroups, which gives its decimal count d for the
            // regex below and later for buildTransactionData.
            if (DeviceDataConverter.codeGroups.containsKey(currencyCode)) { // valid currency code
                String amountRegex;
                int currencyDecimalPlaces = DeviceDataConverter.codeGroups.get(currencyCode);
                if (currencyDecimalPlaces > 0) {
                    // With d = 2 the pattern is \d{1,10}(\.\d{1,2})?, so "1234.5" passes and
                    // "1.234" or "12345678901" fail; with d = 0 it allows up to 12 digits and no
                    // dot.
                    amountRegex = "\\d{1," + (12-currencyDecimalPlaces) + "}" + "(\\.\\d{1," + currencyDecimalPlaces + "})?";
                } else {
                    amountRegex = "\\d{1,12}";
                }

                if (Pattern.matches(amountRegex, amount)) { // valid amount
                    double amountFloat = Double.parseDouble(amount);
                    if (Pattern.matches(amountRegex, cashbackAmount)) { // valid cashback amount
                        double cashbackAmountFloat = Double.parseDouble(cashbackAmount);

                        // GOODS, SERVICES, TRANSFER, PAYMENT and REFUND need a positive amount and
                        // no cashback; CASHBACK needs both positive. INQUIRY passes with any
                        // values that fit the pattern.
                        if (transactionType == TransactionType2.GOODS
                                || transactionType == TransactionType2.SERVICES
                                || transactionType == TransactionType2.TRANSFER
                                || transactionType == TransactionType2.PAYMENT
                                || transactionType == TransactionType2.REFUND) {

                            if (amountFloat <= 0) {
                                onError(ErrorCode.INPUT_INVALID, "");
                                return false;
                            }
                            if (cashbackAmountFloat > 0) {
                                onError(ErrorCode.CASHBACK_NOT_SUPPORTED,"");
                                return false;
                            }
                        } else if (transactionType == TransactionType2.CASHBACK) {
                            if (amountFloat <= 0 || cashbackAmountFloat <= 0) {
                                onError(ErrorCode.INPUT_INVALID, "");
                                return false;
                            }
                        }

                        // A zero value is stored as "0", so "0.00" and "0" are treated the same.
                        amountValue = amountFloat == 0 ? "0" : amount;
                        cashbackValue = cashbackAmountFloat == 0 ? "0" : cashbackAmount;
                        AudioSessionController.currencyCode = currencyCode;
                        AudioSessionController.transactionType = transactionType;

                        // The device asked for the amount first (onRequestSetAmount set
                        // amountPending), so the transaction starts as soon as a valid amount
                        // exists.
                        if (amountPending) {
                            startTransaction();
                        }

                        return true;
                    } else { // invalid cashback amount
                        onError(ErrorCode.INPUT_INVALID_FORMAT,"");
                        return false;
                    }

                } else { // invalid amount
                    onError(ErrorCode.INPUT_INVALID_FORMAT,"");
                    return false;
                }

            } else { // invalid currency code
                onError(ErrorCode.INPUT_INVALID,"");
                return false;
            }
        }
    }

    /**
     * Unlike most commands this one sends on the calling thread, without waiting for the
     * handshake. It clears the stored amount and amountPending and sends command 0x04 with the
     * single byte 0xF4, the same command code startTransaction uses for the amount itself.
     */
    protected void cancelSetAmount() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;

        } else if (delegateToDevice) {
            device.cancelSetAmount();
            return;

        } else {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (ConnectionMonitor.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }

            amountPending = false;
            amountValue = "0";
            cashbackValue = "0";
            currencyCode = "";
            transactionType = null;

            byte[] param = new byte[1];
            param[0] = (byte) 0xF4;
            if (!sendCommand(new DeviceCommand((byte) 0x04, param))) {
                onError(ErrorCode.DEVICE_BUSY, "");
            }
        }
    }

    /**
     * Starts card detection with default settings. Delegated mode asks the device for
     * SWIPE_OR_INSERT; the audio frame is command 0x7A with only the header byte, and a reply to
     * 0x7A makes notifyStartEmvResult post onWaitingForCard.
     */
    protected void checkCardDefault() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (ConnectionMonitor.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
                public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    Hashtable<String, Object> data = new Hashtable<String, Object>();
                    data.put("checkCardMode", com.bbpos.bbdevice001.f.f_2.SWIPE_OR_INSERT);
                    device.checkCard(data);
                    return;
                }

                audioBufferController.reset();
                if (!sendCommand(new DeviceCommand((byte) 0x7A, new byte[] {ConnectionMonitor.commandHeader}))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    /**
     * Starts card detection with the caller's settings. The mode may be a CheckCardMode, a fixed
     * string or absent, which means SWIPE_OR_INSERT. It only reaches the delegated device; the
     * audio frame carries no mode. checkCardTimeout is required in both modes, must be 0 to 65535,
     * and is sent as two bytes in the audio frame.
     */
    protected void checkCard(Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        com.bbpos.bbdevice001.f.f_2 checkCardMode;
        if ((data.containsKey("checkCardMode"))) {
            Object object = data.get("checkCardMode");

            if (object instanceof CheckCardMode) {
                CheckCardMode checkCardModeRaw = (CheckCardMode) object;
                checkCardMode = DeviceDataConverter.toSdkEntryMode(checkCardModeRaw);
                if (checkCardMode == null) {
                    onError(ErrorCode.INPUT_INVALID, "");
                    return;
                }
            } else if (object instanceof String) {
                String checkCardModeRaw = (String) object;
                if (checkCardModeRaw.equals("SWIPE")) {
                    checkCardMode = com.bbpos.bbdevice001.f.f_2.SWIPE;
                } else if (checkCardModeRaw.equals("INSERT")) {
                    checkCardMode = com.bbpos.bbdevice001.f.f_2.INSERT;
                } else if (checkCardModeRaw.equals("TAP")) {
                    checkCardMode = com.bbpos.bbdevice001.f.f_2.TAP;
                } else if (checkCardModeRaw.equals("SWIPE_INSERT")) {
                    checkCardMode = com.bbpos.bbdevice001.f.f_2.SWIPE_OR_INSERT;
                } else if (checkCardModeRaw.equals("SWIPE_TAP")) {
                    checkCardMode = com.bbpos.bbdevice001.f.f_2.SWIPE_OR_TAP;
                } else if (checkCardModeRaw.equals("INSERT_TAP")) {
                    checkCardMode = com.bbpos.bbdevice001.f.f_2.INSERT_OR_TAP;
                } else if (checkCardModeRaw.equals("SWIPE_INSERT_TAP")) {
                    checkCardMode = com.bbpos.bbdevice001.f.f_2.SWIPE_OR_INSERT_OR_TAP;
                } else if (checkCardModeRaw.equals("MANUAL_PAN_ENTRY")) {
                    checkCardMode = com.bbpos.bbdevice001.f.f_2.MANUAL_PAN_ENTRY;
                } else if (checkCardModeRaw.equals("QR_CODE")) {
                    checkCardMode = com.bbpos.bbdevice001.f.f_2.QR_CODE;
                } else {
                    onError(ErrorCode.INPUT_INVALID, "");
                    return;
                }
            } else {
                onError(ErrorCode.INPUT_INVALID, "");
                return;
            }
        } else {
            checkCardMode = com.bbpos.bbdevice001.f.f_2.SWIPE_OR_INSERT;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (ConnectionMonitor.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        String checkCardTimeout;
        String orderID;
        String randomNumber;
        String encPinKey;
        String encDataKey;
        String encMacKey;
        String amount;
        try {
            checkCardTimeout = DeviceDataConverter.toStringValue(data.get("checkCardTimeout"));
            orderID = DeviceDataConverter.toStringValue(data.get("orderID"));
            randomNumber = DeviceDataConverter.toStringValue(data.get("randomNumber"));
            encPinKey = (String) data.get("encPinKey");
            encDataKey = (String) data.get("encDataKey");
            encMacKey = (String) data.get("encMacKey");
            amount = DeviceDataConverter.toStringValue(data.get("amount"));
        } catch (Exception e) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        // A random number needs a timeout. A missing timeout is also rejected just below, since
        // Integer.parseInt(null) throws.
        if (randomNumber != null && checkCardTimeout == null) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        int checkCardTimeoutInt;
        try {
            checkCardTimeoutInt = Integer.parseInt(checkCardTimeout);
        } catch (Exception e) {
            onError(ErrorCode.INPUT_INVALID,"\"checkCardTimeout\" invalid");
            return;
        }

        // The timeout has to fit the two bytes of the audio frame; 30 is written as 00 1E.
        if (checkCardTimeoutInt < 0 || checkCardTimeoutInt > 0xFFFF) {
            onError(ErrorCode.INPUT_OUT_OF_RANGE,"\"checkCardTimeout\" out of range");
            return;
        }

        final int checkCardTimeoutInt2 = checkCardTimeoutInt;
        final com.bbpos.bbdevice001.f.f_2 checkCardMode2 = checkCardMode;
        final String encPinKey2 = encPinKey, encDataKey2 = encDataKey, encMacKey2 = encMacKey,
                amount2 = amount;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    Hashtable<String, Object> dataToServer = new Hashtable<String, Object>();

                    // The delegated table gets the timeout as the original string and the SDK form
                    // of the mode; "qrCodeData" is copied only when the key is present.
                    if (checkCardMode2 != null) {
                        dataToServer.put("checkCardMode", checkCardMode2);
                    }
                    if (checkCardTimeout != null) {
                        dataToServer.put("checkCardTimeout", checkCardTimeout);
                    }
                    if (orderID != null) {
                        dataToServer.put("orderID", orderID);
                    }
                    if (randomNumber != null) {
                        dataToServer.put("randomNumber", randomNumber);
                    }
                    if (encPinKey2 != null) {
                        dataToServer.put("encPinKey", encPinKey2);
                    }
                    if (encDataKey2 != null) {
                        dataToServer.put("encDataKey", encDataKey2);
                    }
                    if (encMacKey2 != null) {
                        dataToServer.put("encMacKey", encMacKey2);
                    }
                    if (amount2 != null) {
                        dataToServer.put("amount", amount2);
                    }
                    if (data.containsKey("qrCodeData")) {
                        dataToServer.put("qrCodeData", data.get("qrCodeData"));
                    }

                    device.checkCard(dataToServer);
                    return;
                }

                audioBufferController.reset();
                // Audio frame: header byte, two-byte timeout, then orderID and randomNumber each
                // as a length byte followed by their bytes, or a single 0 when absent.
                ByteArrayOutputStream param = new ByteArrayOutputStream();
                param.write(ConnectionMonitor.commandHeader);
                param.write((byte) (checkCardTimeoutInt2 >> 8));
                param.write((byte) checkCardTimeoutInt2);
                if (orderID != null) {
                    if (! DeviceDataConverter.isHexString(orderID)) {
                        onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                        return;
                    }
                    byte[] orderIDBytes = ByteUtil.hexToBytes(orderID);
                    param.write(orderIDBytes.length);
                    param.write(orderIDBytes, 0, orderIDBytes.length);
                } else {
                    param.write(0);
                }
                if (randomNumber != null) {
                    byte[] randomNumberBytes = ByteUtil.hexToBytes(randomNumber);
                    param.write(randomNumberBytes.length);
                    param.write(randomNumberBytes, 0, randomNumberBytes.length);
                } else {
                    param.write(0);
                }

                if (!sendCommand(new DeviceCommand((byte) 0x7A, param.toByteArray()))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    /**
     * Same shape as getEmvReport; the audio frame is command 0x7E with only the header byte, and
     * its reply makes notifyStartEmvResult report a successful cancel.
     */
    protected void cancelCheckCard() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (ConnectionMonitor.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.cancelCheckCard();
                    return;
                }

                audioBufferController.reset();
                if (!sendCommand(new DeviceCommand((byte) 0x7E, new byte[] {ConnectionMonitor.commandHeader}))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    /**
     * PIN is required and the PAN ("pan") is optional. A given PAN must be 13 to 19 characters and
     * the PIN 4 to 12, both as hex digits. Delegated mode forwards the caller's table unchanged.
     * The audio frame is command 0x40: header, PAN length, the PAN right-padded with zeros to 20
     * digits (10 bytes), PIN length, and the PIN right-padded to 12 digits (6 bytes).
     */
    protected void encryptPin(final Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        String pin = (String) data.get("pin");
        String accountNumber = (String) data.get("pan");

        boolean hasPIN = pin != null;
        boolean hasAccountNumber = accountNumber != null;
        if (!hasPIN) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        if (accountNumber == null) {
            // With no PAN the length byte is 0 and twenty zero digits are sent; an explicit empty
            // PAN is rejected by the length check below.
            accountNumber = "";
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (ConnectionMonitor.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        int accountNumberLength = accountNumber.length();
        int pinLength = pin.length();

        if (hasAccountNumber && (accountNumberLength < 13 || accountNumberLength > 19)) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        } else if (hasPIN && (pinLength < 4 || pinLength > 12)) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        while (accountNumber.length() < 20) {
            accountNumber += "0";
        }

        // Example: PIN "1234" becomes "123400000000", sent as 12 34 00 00 00 00 after the length
        // byte 04.
        while (pin.length() < 12) {
            pin += "0";
        }

        final String accountNumber2 = accountNumber, pin2 = pin;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.encryptPin(data);
                    return;

                } else if (!DeviceDataConverter.isHexString(accountNumber2)) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                    return;
                } else if (!DeviceDataConverter.isHexString(pin2)) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                byte[] accountNumberBytes = ByteUtil.hexToBytes(accountNumber2);
                byte[] pinBytes = ByteUtil.hexToBytes(pin2);

                audioBufferController.reset();
                ByteArrayOutputStream param = new ByteArrayOutputStream();
                param.write(ConnectionMonitor.commandHeader);
                // The original lengths, taken before padding, are sent, so the device can tell the
                // real digits from the padding.
                param.write(accountNumberLength);
                param.write(accountNumberBytes, 0, accountNumberBytes.length);
                param.write(pinLength);
                param.write(pinBytes, 0, pinBytes.length);

                if (!sendCommand(new DeviceCommand((byte) 0x40, param.toByteArray()))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    /**
     * Takes data to encrypt as a hex string whose length is a multiple of 16 characters, that is
     * whole 8-byte groups; 32 characters give 16 bytes, one block. The upload then starts at block
     * 0 through sendEncryptedData with no settings table.
     */
    protected void setEncryptionData(String data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (ConnectionMonitor.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        if (data.length()%16 != 0) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        } else if (!DeviceDataConverter.isHexString(data)) {
            onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
            return;
        }

        firmwareData = ByteUtil.hexToBytes(data);
        blockIndex = 0;
        sendEncryptedData(null);
    }

    /**
     * Like setEncryptionData but with a settings table, which sendEncryptedData converts for the
     * delegated device. The data has no length-multiple rule here, only the hex check.
     */
    protected void encryptDataWithSettings(Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (ConnectionMonitor.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        if (!data.containsKey("data")) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        String dataString;
        try {
            dataString = (String) data.get("data");
        } catch (Exception e) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        if (! DeviceDataConverter.isHexString(dataString)) {
            onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
            return;
        }

        firmwareData = ByteUtil.hexToBytes(dataString);
        blockIndex = 0;
        sendEncryptedData(data);
    }


	/**
	 * Performs the operations needed for a transaction.
	 *
	 * @param	data		the transaction data.
	 */
	protected void startEmv(Hashtable<String, Object> data) {
		// Validates everything on the calling thread, then on a worker thread either forwards a
		// table to the device or frames a start command whose layout depends on the stored
		// handshake reply. Checks run in this order: amount block, emvOption, checkCardMode,
		// headset and busy, terminal time, timeouts; the first failure reports one error and
		// returns. Amount values, when given, go straight into the shared amount fields, so they
		// also feed a later onRequestSetAmount.
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		// Read as strings here; the delegated path forwards them as given, while the audio path
		// parses the times and timeouts below.
		String terminalTime = DeviceDataConverter.asString(data.get("terminalTime"));
		String checkCardTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("checkCardTimeout"));
		String setAmountTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("setAmountTimeout"));
		String selectApplicationTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("selectApplicationTimeout"));
		String finalConfirmTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("finalConfirmTimeout"));
		String onlineProcessTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("onlineProcessTimeout"));
		String pinEntryTimeout = DeviceDataConverter.toStringOrInteger(data.get("pinEntryTimeout"));
		String orderID = DeviceDataConverter.toStringOrInteger(data.get("orderID"));
		String randomNumber = DeviceDataConverter.toStringOrInteger(data.get("randomNumber"));

		boolean amountAccepted = false;
		try {
			// The amount is taken only when all four keys are present. With any key missing,
			// nothing is checked and the shared amount fields keep what applyAmount stored
			// earlier, because amountAccepted still ends up true.
			if (data.containsKey("amount") && data.containsKey("cashbackAmount") && data.containsKey("currencyCode") && data.containsKey("transactionType")) {
				amountValue = DeviceDataConverter.toStringValue(data.get("amount"));
				cashbackValue = DeviceDataConverter.toStringValue(data.get("cashbackAmount"));
				currencyCode = DeviceDataConverter.toStringOrInteger(data.get("currencyCode"));
				transactionType = DeviceDataConverter.asTransactionType(data.get("transactionType"));
				Object currencyExponentObject = data.get("currencyExponent");
				
				if (amountValue == null || amountValue.equals(""))
					amountValue = "0";
				if (cashbackValue == null || cashbackValue.equals(""))
					cashbackValue = "0";

				amountValue = amountValue.replaceAll(",", ".");
				cashbackValue = cashbackValue.replaceAll(",", ".");

				// Short codes are padded to four digits ("12" becomes "0012"); a code that does
				// not convert to exactly two bytes is rejected.
				while (currencyCode.length() < 4) {
					currencyCode = "0" + currencyCode;
				}

				try {
					if (ByteUtil.hexToBytes(currencyCode).length != 2) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					}
				} catch (Exception e) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}

				if (transactionType == null) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}
				
				String regex = "";
				int currencyExponent;
				// Only the delegated path accepts an explicit currencyExponent, 0 to 3, given as
				// String or Integer. The audio path always takes the exponent from codeGroups, so
				// its currency must be listed there.
				if (delegateToDevice) {
					if (currencyExponentObject == null) {
						if (!DeviceDataConverter.codeGroups.containsKey(currencyCode)) {
							onError(ErrorCode.INPUT_INVALID, "Invalid currencyCode");
							return;
						}
						currencyExponent = DeviceDataConverter.codeGroups.get(currencyCode);
					} else {
						try {
							if (currencyExponentObject instanceof String)
								currencyExponent = Integer.parseInt((String)currencyExponentObject);
							else if (currencyExponentObject instanceof Integer)
								currencyExponent = (Integer)currencyExponentObject;
							else {
								onError(ErrorCode.INPUT_INVALID, "Invalid currencyExponent");
								return;
							}
							if (currencyExponent < 0 || currencyExponent > 3) {
								onError(ErrorCode.INPUT_INVALID, "currencyExponent is out of range");
								return;
							}
						} catch (Exception e) {
							onError(ErrorCode.INPUT_INVALID, "Invalid currencyExponent");
							return;
						}
					}
				} else {
					if (!DeviceDataConverter.codeGroups.containsKey(currencyCode)) {
						onError(ErrorCode.INPUT_INVALID, "Invalid currencyCode");
						return;
					}
					currencyExponent = DeviceDataConverter.codeGroups.get(currencyCode);
				}

				// Same pattern as applyAmount: exponent 2 gives \d{1,10}(\.\d{1,2})?, and exponent
				// 0 allows up to 12 digits with no dot.
				if (currencyExponent > 0)
					regex = "\\d{1," + (12-currencyExponent) + "}(\\.\\d{1," + currencyExponent + "})?";
				else
					regex = "\\d{1,12}";
				
				if (!Pattern.matches(regex, amountValue)) {
					onError(ErrorCode.INPUT_INVALID_FORMAT, "");
					return;
				}

				if (!Pattern.matches(regex, cashbackValue)) {
					onError(ErrorCode.INPUT_INVALID_FORMAT, "");
					return;
				}
				
				// Same type rules as applyAmount, but zero amounts keep their text here instead of
				// being stored as "0".
				if (transactionType == TransactionType2.GOODS || transactionType == TransactionType2.SERVICES || transactionType == TransactionType2.TRANSFER || 
						transactionType == TransactionType2.PAYMENT || transactionType == TransactionType2.REFUND) {
					if (Double.parseDouble(amountValue) <= 0) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					} else if (Double.parseDouble(cashbackValue) > 0) {
						onError(ErrorCode.CASHBACK_NOT_SUPPORTED, "");
						return;
					}
				} else if (transactionType == TransactionType2.CASHBACK) {
					if (Double.parseDouble(amountValue) <= 0 || Double.parseDouble(cashbackValue) <= 0) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					}
				}
			}
			amountAccepted = true;
		} catch (Exception e) {
			onError(ErrorCode.INPUT_INVALID, "");
			return;
		} finally {
			// A parse failure or a rejected value clears the shared amount state, so
			// half-validated values never reach the device command.
			if (!amountAccepted) {
				amountValue = "";
				cashbackValue = "";
				currencyCode = "";
				transactionType = null;
			}
		}

		final EmvOption preferredEMVOption;
		// Absent means START; an unknown string or any other type fails. In the audio frame START
		// gives option byte 0 and START_WITH_FORCE_ONLINE gives 1.
		if (data.get("emvOption") == null) {
			preferredEMVOption = EmvOption.START;
		} else if (data.get("emvOption") instanceof EmvOption) {
			preferredEMVOption = (EmvOption) data.get("emvOption");
		} else if (data.get("emvOption") instanceof String) {
			if (data.get("emvOption").equals("") || data.get("emvOption").equals("START"))
				preferredEMVOption = EmvOption.START;
			else if (data.get("emvOption").equals("START_WITH_FORCE_ONLINE"))
				preferredEMVOption = EmvOption.START_WITH_FORCE_ONLINE;
			else {
				onError(ErrorCode.INPUT_INVALID, "");
				return;
			}
		} else {
			onError(ErrorCode.INPUT_INVALID, "");
			return;
		}
		
		final CheckCardMode checkCardMode;
		// Absent means INSERT here, where checkCard's default is SWIPE_OR_INSERT; an empty string
		// gives null. Only the delegated device receives the mode.
		if (data.get("checkCardMode") == null) {
			checkCardMode = CheckCardMode.INSERT;
		} else if (data.get("checkCardMode") instanceof CheckCardMode) {
			checkCardMode = (CheckCardMode) data.get("checkCardMode");
		} else if (data.get("checkCardMode") instanceof String) {
			if (data.get("checkCardMode").equals("SWIPE"))
				checkCardMode = CheckCardMode.SWIPE;
			else if (data.get("checkCardMode").equals("INSERT"))
				checkCardMode = CheckCardMode.INSERT;
			else if (data.get("checkCardMode").equals("TAP"))
				checkCardMode = CheckCardMode.TAP;
			else if (data.get("checkCardMode").equals("SWIPE_OR_INSERT"))
				checkCardMode = CheckCardMode.SWIPE_OR_INSERT;
			else if (data.get("checkCardMode").equals("SWIPE_OR_TAP"))
				checkCardMode = CheckCardMode.SWIPE_OR_TAP;
			else if (data.get("checkCardMode").equals("INSERT_OR_TAP"))
				checkCardMode = CheckCardMode.INSERT_OR_TAP;
			else if (data.get("checkCardMode").equals("SWIPE_OR_INSERT_OR_TAP"))
				checkCardMode = CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
			else if (data.get("checkCardMode").equals("MANUAL_PAN_ENTRY"))
				checkCardMode = CheckCardMode.MANUAL_PAN_ENTRY;
			else if (data.get("checkCardMode").equals("QR_CODE"))
				checkCardMode = CheckCardMode.QR_CODE;
			else if (data.get("checkCardMode").equals(""))
				checkCardMode = null;
			else {
				onError(ErrorCode.INPUT_INVALID, "");
				return;
			}
		} else {
			onError(ErrorCode.INPUT_INVALID, "");
			return;
		}
		
		final Object enableDisplayText = data.get("enableDisplayText");

		if (!delegateToDevice) {
			checkHeadsetReceiver();
			if (!connection.isConnected()) {
				onNoDeviceDetected();
				return;
			}
			
			if (ConnectionMonitor.busy) {
				onError(ErrorCode.DEVICE_BUSY, "");
				return;
			}
		}

		// Only the length is checked here; the digit parse below catches anything that is not a
		// number.
		if (terminalTime != null && terminalTime.length() != 12) {
			onError(ErrorCode.INPUT_INVALID_FORMAT, "");
			return;
		}
		
		int checkTimeout = -1;
		int setAmountTimeout1 = -1;
		int selectApplicationTimeout1 = -1;
		int finalConfirmTimeout1 = -1;
		int onlineProcessTimeout1 = -1;
		int pinEntryTimeout1 = -1;
		
		// Timeouts are worked out only when at least one is given; the missing ones then default
		// to 60, 30, 10, 10, 15 and 60 in the order below. With none given all stay -1, and the
		// audio frames leave out the whole timeout group.
		if (checkCardTimeout != null || setAmountTimeout != null || selectApplicationTimeout != null || onlineProcessTimeout != null || finalConfirmTimeout != null || pinEntryTimeout != null) {
			try {
				if (checkCardTimeout == null || checkCardTimeout.equalsIgnoreCase(""))
					checkTimeout = 60;
				else {
					checkTimeout = Integer.parseInt(checkCardTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (setAmountTimeout == null || setAmountTimeout.equalsIgnoreCase(""))
					setAmountTimeout1 = 30;
				else {
					setAmountTimeout1 = Integer.parseInt(setAmountTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (selectApplicationTimeout == null || selectApplicationTimeout.equalsIgnoreCase(""))
					selectApplicationTimeout1 = 10;
				else {
					selectApplicationTimeout1 = Integer.parseInt(selectApplicationTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (finalConfirmTimeout == null || finalConfirmTimeout.equalsIgnoreCase(""))
					finalConfirmTimeout1 = 10;
				else {
					finalConfirmTimeout1 = Integer.parseInt(finalConfirmTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (onlineProcessTimeout == null || onlineProcessTimeout.equalsIgnoreCase(""))
					onlineProcessTimeout1 = 15;
				else {
					onlineProcessTimeout1 = Integer.parseInt(onlineProcessTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (pinEntryTimeout == null || pinEntryTimeout.equalsIgnoreCase(""))
					pinEntryTimeout1 = 60;
				else {
					pinEntryTimeout1 = Integer.parseInt(pinEntryTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			
			// Each timeout has to fit two bytes, since the audio frame writes each one as a
			// big-endian pair.
			if (checkTimeout < 0 || checkTimeout > 65535 || 
					setAmountTimeout1 < 0 || setAmountTimeout1 > 65535 || 
					selectApplicationTimeout1 < 0 || selectApplicationTimeout1 > 65535 || 
					finalConfirmTimeout1 < 0 || finalConfirmTimeout1 > 65535 || 
					onlineProcessTimeout1 < 0 || onlineProcessTimeout1 > 65535 || 
					pinEntryTimeout1 < 0 || pinEntryTimeout1 > 65535) {
				onError(ErrorCode.INPUT_OUT_OF_RANGE, "");
				return;
			}
		}

		byte[] tempTime = null;
		if (terminalTime != null) {
			try {
				// Each pair of characters is parsed as a decimal number, not as hex:
				// "112233445566" becomes the bytes 11, 22, 33, 44, 55, 66, that is 0x0B, 0x16,
				// 0x21, 0x2C, 0x37, 0x42.
				tempTime = new byte[terminalTime.length() / 2];
				for (int i = 0; i < terminalTime.length() - 1; i += 2) {
					tempTime[i / 2] = (byte) (Integer
							.parseInt(terminalTime.substring(i, i + 2)) & 0xff);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
		}

		// Copied into final locals for the worker thread; pinEntryTimeout reaches the device only
		// through the delegated table.
		final byte[] terminalTime1 = tempTime;
		final int setAmountTimeout2 = setAmountTimeout1;
		final int checkCardTimeout2 = checkTimeout;
		final int selectApplicationTimeout2 = selectApplicationTimeout1;
		final int finalConfirmTimeout2 = finalConfirmTimeout1;
		final int onlineProcessTimeout2 = onlineProcessTimeout1;

		new Thread(new Runnable() {
			public void run() {
				if (awaitKsn()) {
					// Delegated mode builds a table for device.startEmv. Enum values are converted
					// to their SDK forms; strings and the caller's extra keys are copied as given.
					if (delegateToDevice) {
						Hashtable<String, Object> emv = new Hashtable<String, Object>();

						com.bbpos.bbdevice001.f.o startOption = DeviceDataConverter.toSdkStartOption(preferredEMVOption);
						if (startOption != null)
							emv.put("emvOption", startOption);

						com.bbpos.bbdevice001.f.f_2 checkCardMode2 = DeviceDataConverter.toSdkEntryMode(checkCardMode);
						if (checkCardMode2 != null) {
							emv.put("checkCardMode", checkCardMode2);
						}

						if (terminalTime != null) {
							emv.put("terminalTime", terminalTime);
						}

						if (checkCardTimeout != null) {
							emv.put("checkCardTimeout", checkCardTimeout);
						}

						if (setAmountTimeout != null) {
							emv.put("setAmountTimeout", setAmountTimeout);
						}

						if (selectApplicationTimeout != null) {
							emv.put("selectApplicationTimeout", selectApplicationTimeout);
						}

						if (finalConfirmTimeout != null) {
							emv.put("finalConfirmTimeout", finalConfirmTimeout);
						}

						if (onlineProcessTimeout != null) {
							emv.put("onlineProcessTimeout", onlineProcessTimeout);
						}

						if (pinEntryTimeout != null) {
							emv.put("pinEntryTimeout", pinEntryTimeout);
						}
						
						if (orderID != null) {
							emv.put("orderID", orderID);
						}
						
						if (randomNumber != null) {
							emv.put("randomNumber", randomNumber);
						}

						if (enableDisplayText != null) {
							emv.put("enableDisplayText", enableDisplayText);
						}
						
						// The stored amount is copied only when a transaction type is set, so an
						// amount from an earlier applyAmount also rides along when this call gave
						// none.
						if (transactionType != null) {
							com.bbpos.bbdevice001.f.ak e_transactionType = DeviceDataConverter.toSdkTransactionType(transactionType);
							if (e_transactionType == null) {
								onError(ErrorCode.INPUT_INVALID, "");
								return;
							}
							
							emv.put("transactionType", e_transactionType);
							emv.put("currencyCode", currencyCode);
							emv.put("amount", amountValue);
							emv.put("cashbackAmount", cashbackValue);
							// Cleared once copied into the table, so a later onRequestSetAmount
							// asks the listener again.
							amountValue = "0";
							cashbackValue = "0";
							transactionType = null;
							currencyCode = "";
						}
						
						if (data.containsKey("encOnlineMessageTags")) {
							emv.put("encOnlineMessageTags", data.get("encOnlineMessageTags"));
						}
						if (data.containsKey("encBatchDataTags")) {
							emv.put("encBatchDataTags", data.get("encBatchDataTags"));
						}
						if (data.containsKey("encReversalDataTags")) {
							emv.put("encReversalDataTags", data.get("encReversalDataTags"));
						}
						if (data.containsKey("encPinKey")) {
							emv.put("encPinKey", data.get("encPinKey"));
						}
						if (data.containsKey("encDataKey")) {
							emv.put("encDataKey", data.get("encDataKey"));
						}
						if (data.containsKey("encMacKey")) {
							emv.put("encMacKey", data.get("encMacKey"));
						}
						if (data.containsKey("data")) {
							emv.put("data", data.get("data"));
						}
						if (data.containsKey("agnosInitTransactionParameter")) {
							emv.put("agnosInitTransactionParameter", data.get("agnosInitTransactionParameter"));
						}
						if (data.containsKey("disableQuickChip")) {
							emv.put("disableQuickChip", data.get("disableQuickChip"));
						}
						if (data.containsKey("currencyExponent")) {
							emv.put("currencyExponent", data.get("currencyExponent"));
						}
						if (data.containsKey("qrCodeData")) {
							emv.put("qrCodeData", data.get("qrCodeData"));
						}

						device.startEmv(emv);
					} else {
						// Audio path: prefix byte, option byte, then a layout chosen by comparing
						// the stored handshake reply with three thresholds, 07 09 63, 07 0B 61 and
						// 07 0B 63.
						audioBufferController.prepare();

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						baos.write(ConnectionMonitor.emvCommandPrefix);
						if (preferredEMVOption == EmvOption.START) {
							baos.write(0x00);
						} else if (preferredEMVOption == EmvOption.START_WITH_FORCE_ONLINE) {
							baos.write(0x01);
						} else {
							baos.write(0x01);
						}
						byte[] tempData;

						// The command layout depends on where deviceResponse falls among these thresholds;
						// command -121 carries the terminal time, command -122 does not.
						DeviceCommand command;
						// Below the first threshold the frame is only prefix and option byte, and
						// the stored amount stays in place; when the device later asks for an
						// amount, onRequestSetAmount finds transactionType set and sends it
						// through startTransaction.
						if (compareBytes(deviceResponse, ByteUtil.hexToBytes("070963")) < 0) {
							pendingOnlineData = terminalTime1;
							command = new DeviceCommand((byte) -122, baos.toByteArray());
						} else if (compareBytes(deviceResponse, ByteUtil.hexToBytes("070963")) >= 0 && compareBytes(deviceResponse, ByteUtil.hexToBytes("070B61")) < 0) {
							if (terminalTime1 == null) {
								command = new DeviceCommand((byte) -122, baos.toByteArray());
							} else {
								baos.write(terminalTime1, 0, terminalTime1.length);
								if (transactionType != null) {
									baos.write(1);
									byte[] transactionData = buildTransactionData();
									baos.write(transactionData, 0, transactionData.length);
									
									amountValue = "0";
									cashbackValue = "0";
									transactionType = null;
									currencyCode = "";
									amountPending = false;
								} else {
									baos.write(0);
								}
								command = new DeviceCommand((byte) -121, baos.toByteArray());
							}
						} else if (compareBytes(deviceResponse, ByteUtil.hexToBytes("070B61")) >= 0 && compareBytes(deviceResponse, ByteUtil.hexToBytes("070B63")) < 0) {
							if (terminalTime1 == null) {
								pendingOnlineData = terminalTime1;
								command = new DeviceCommand((byte) -122, baos.toByteArray());
							} else {
								baos.write(terminalTime1, 0, terminalTime1.length);
								if (transactionType != null) {
									baos.write(1);
									byte[] transactionData = buildTransactionData();
									baos.write(transactionData, 0, transactionData.length);
									
									amountValue = "0";
									cashbackValue = "0";
									transactionType = null;
									currencyCode = "";
									amountPending = false;
								} else {
									baos.write(0);
								}
								// Timeout group, two bytes each in this order: set amount, check
								// card, select application, final confirm, online process. With
								// the defaults it reads 00 1E 00 3C 00 0A 00 0A 00 0F.
								if (setAmountTimeout2 >= 0) {
									baos.write((setAmountTimeout2 >> 8) & 0xFF);
									baos.write(setAmountTimeout2 & 0xFF);
									baos.write((checkCardTimeout2 >> 8) & 0xFF);
									baos.write(checkCardTimeout2 & 0xFF);
									baos.write((selectApplicationTimeout2 >> 8) & 0xFF);
									baos.write(selectApplicationTimeout2 & 0xFF);
									baos.write((finalConfirmTimeout2 >> 8) & 0xFF);
									baos.write(finalConfirmTimeout2 & 0xFF);
									baos.write((onlineProcessTimeout2 >> 8) & 0xFF);
									baos.write(onlineProcessTimeout2 & 0xFF);
								}
								command = new DeviceCommand((byte) -121, baos.toByteArray());
							}
						} else if (compareBytes(deviceResponse, ByteUtil.hexToBytes("070B63")) >= 0) {
							if (terminalTime1 == null) {
								pendingOnlineData = terminalTime1;
								
								if (setAmountTimeout2 >= 0) {
									baos.write((setAmountTimeout2 >> 8) & 0xFF);
									baos.write(setAmountTimeout2 & 0xFF);
									baos.write((checkCardTimeout2 >> 8) & 0xFF);
									baos.write(checkCardTimeout2 & 0xFF);
									baos.write((selectApplicationTimeout2 >> 8) & 0xFF);
									baos.write(selectApplicationTimeout2 & 0xFF);
									baos.write((finalConfirmTimeout2 >> 8) & 0xFF);
									baos.write(finalConfirmTimeout2 & 0xFF);
									baos.write((onlineProcessTimeout2 >> 8) & 0xFF);
									baos.write(onlineProcessTimeout2 & 0xFF);
								}

								if (orderID != null) {
									if (!DeviceDataConverter.isHexString(orderID)) {
										onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
										return;
									}
									tempData = ByteUtil.hexToBytes(orderID);
									baos.write(tempData.length);
									baos.write(tempData, 0, tempData.length);
								} else {
									baos.write(0);
								}

								if (randomNumber != null) {
									if (!DeviceDataConverter.isHexString(randomNumber)) {
										onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
										return;
									}
									tempData = ByteUtil.hexToBytes(randomNumber);
									baos.write(tempData.length);
									baos.write(tempData, 0, tempData.length);
								} else {
									baos.write(0);
								}
								
								command = new DeviceCommand((byte) -122, baos.toByteArray());
							} else {
								baos.write(terminalTime1, 0, terminalTime1.length);
								if (transactionType != null) {
									baos.write(1);
									byte[] transactionData = buildTransactionData();
									baos.write(transactionData, 0, transactionData.length);
									
									amountValue = "0";
									cashbackValue = "0";
									transactionType = null;
									currencyCode = "";
									amountPending = false;
								} else {
									baos.write(0);
								}
								// In this layout a 0x00 byte follows the amount part and comes
								// before the timeout group.
								baos.write(0x00);
								
								if (setAmountTimeout2 >= 0) {
									baos.write((setAmountTimeout2 >> 8) & 0xFF);
									baos.write(setAmountTimeout2 & 0xFF);
									baos.write((checkCardTimeout2 >> 8) & 0xFF);
									baos.write(checkCardTimeout2 & 0xFF);
									baos.write((selectApplicationTimeout2 >> 8) & 0xFF);
									baos.write(selectApplicationTimeout2 & 0xFF);
									baos.write((finalConfirmTimeout2 >> 8) & 0xFF);
									baos.write(finalConfirmTimeout2 & 0xFF);
									baos.write((onlineProcessTimeout2 >> 8) & 0xFF);
									baos.write(onlineProcessTimeout2 & 0xFF);
								}

								if (orderID != null) {
									if (!DeviceDataConverter.isHexString(orderID)) {
										onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
										return;
									}
									tempData = ByteUtil.hexToBytes(orderID);
									baos.write(tempData.length);
									baos.write(tempData, 0, tempData.length);
								} else {
									baos.write(0);
								}

								if (randomNumber != null) {
									if (!DeviceDataConverter.isHexString(randomNumber)) {
										onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
										return;
									}
									tempData = ByteUtil.hexToBytes(randomNumber);
									baos.write(tempData.length);
									baos.write(tempData, 0, tempData.length);
								} else {
									baos.write(0);
								}
								
								command = new DeviceCommand((byte) -121, baos.toByteArray());
							}
						} else {
							onError(ErrorCode.UNKNOWN, "");
							return;
						}
						
						// A refused send reports DEVICE_BUSY; an amount embedded above has already
						// been cleared from the shared state by then.
						boolean isSent = sendCommand(command);

						if (!isSent) {
							onError(ErrorCode.DEVICE_BUSY, "");
						}
					}
				}
			}
		}).start();
	}


	/**
	 * The index is checked against the size of the last application list the device sent, which is
	 * -1 before any list arrives. An out-of-range index reports INPUT_OUT_OF_RANGE and also
	 * cancels the selection. The audio frame is command 0x06 with index + 1, so with three
	 * applications indices 0 to 2 go out as 1 to 3.
	 */
	protected void selectApplication(final int index) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}
			if (index < 0 || index >= appListSize) {
				onError(ErrorCode.INPUT_OUT_OF_RANGE, "");
				cancelSelectApplication();
			} else {
				(new Thread(new Runnable() {
					public void run() {
						if (awaitKsn()) {
							if (delegateToDevice) {
								device.selectApplication(index);
							} else {
								byte[] indexData = { (byte) (index + 1) };
								if (sendCommand(new DeviceCommand((byte) 0x06, indexData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				})).start();
			}
		}
	}

	/**
	 * Same command as selectApplication, 0x06, with the byte 0x00, which the 1-based selection
	 * numbers never use.
	 */
	protected void cancelSelectApplication() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.cancelSelectApplication();
						} else {
							byte[] cancelData = { (byte) 0x00 };
							if (sendCommand(new DeviceCommand((byte) 0x06, cancelData)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * The PIN must be 4 to 12 decimal digits; a bad PIN reports INPUT_INVALID_FORMAT and cancels
	 * PIN entry on the device. The audio frame is command 0x0A with one byte per digit, so "1234"
	 * goes out as 01 02 03 04.
	 */
	protected void sendPinEntryResult(final String pin) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}
			if (Pattern.matches("\\d{4,12}", pin) == false) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				cancelPinEntry();
				return;
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendPinEntryResult(pin);
						} else {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							for (int i = 0; i < pin.length(); i++) {
								baos.write(Integer.parseInt(pin.substring(i, i + 1)));
							}
							if (sendCommand(new DeviceCommand((byte) 0x0a, baos.toByteArray())) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Same command as sendPinEntryResult, 0x0A, with the single byte 0xFF.
	 */
	protected void bypassPinEntry() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.bypassPinEntry();
						} else {
							byte[] bypassData = { (byte) 0xff };
							if (sendCommand(new DeviceCommand((byte) 0x0a, bypassData)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Same command as sendPinEntryResult, 0x0A, with the single byte 0xFE.
	 */
	protected void cancelPinEntry() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.cancelPinEntry();
						} else {
							byte[] cancelData = { (byte) 0xfe };
							if (sendCommand(new DeviceCommand((byte) 0x0a, cancelData)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * The flag is inverted into the frame: true sends 0 and false sends 1, as command 0x0C.
	 * Delegated mode has no equivalent and reports CMD_NOT_AVAILABLE.
	 */
	protected void setEntryFlag(final boolean flag) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							onError(ErrorCode.CMD_NOT_AVAILABLE, "");
						} else {
							int intFlag = (flag ? 0 : 1);
							byte[] flagData = { (byte) intFlag };
							if (sendCommand(new DeviceCommand((byte) 0x0c, flagData)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * The audio frame is command 0x12 carrying the TLV bytes, or no data at all when tlv is null;
	 * the hex check happens on the worker thread after the handshake.
	 */
	protected void sendOnlineProcessResult(final String tlv) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}
			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendOnlineProcessResult(tlv);
						} else {
							boolean bSuccess;
							if (tlv != null) {
								if (DeviceDataConverter.isHexString(tlv) == false) {
									onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
									return;
								}
								byte[] tlvData = ByteUtil.hexToBytes(tlv);
								bSuccess = sendCommand(new DeviceCommand((byte) 0x12, tlvData));
							} else {
								bSuccess = sendCommand(new DeviceCommand((byte) 0x12, null));
							}

							if (bSuccess == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Command 0x1C with 0 for APPROVED and 1 for DECLINED; any other value also sends 0. Delegated
	 * mode reports CMD_NOT_AVAILABLE.
	 */
	@Deprecated
	protected void sendTransactionResult(final ReaderTypes.ReferralResult result) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							onError(ErrorCode.CMD_NOT_AVAILABLE, "");
						} else {
							byte cmdByte = (byte) 0x00;
							if (result == ReaderTypes.ReferralResult.APPROVED) {
								cmdByte = (byte) 0x00;
							} else if (result == ReaderTypes.ReferralResult.DECLINED) {
								cmdByte = (byte) 0x01;
							}
							byte[] data = { cmdByte };
							if (sendCommand(new DeviceCommand((byte) 0x1c, data)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Parses the 12-character time as six decimal pairs, like startEmv, and sends the six bytes as
	 * command 0x80; the delegated device gets the original string.
	 */
	protected void sendTerminalTime(final String terminalTime) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			if (terminalTime.length() != 12) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}

			final byte[] bytes;
			try {
				bytes = new byte[terminalTime.length() / 2];
				for (int i = 0; i < terminalTime.length() - 1; i += 2) {
					bytes[i / 2] = (byte) (Integer.parseInt(terminalTime.substring(i, i + 2)) & 0xff);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendTerminalTime(terminalTime);
						} else {
							if (sendCommand(new DeviceCommand((byte) 0x80, bytes)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Command 0x24 with 0 when confirmed and 1 when not.
	 */
	protected void sendFinalConfirmResult(final boolean isConfirmed) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendFinalConfirmResult(isConfirmed);
						} else {
							if (isConfirmed) {
								byte[] confirmedData = { (byte) 0x00 };
								if (sendCommand(new DeviceCommand((byte) 0x24, confirmedData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							} else {
								byte[] cancelData = { (byte) 0x01 };
								if (sendCommand(new DeviceCommand((byte) 0x24, cancelData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Same frame as the one-argument form; only the delegated device receives the TLV.
	 */
	protected void sendFinalConfirmResult(final boolean isConfirmed, final String tlv) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendFinalConfirmResult(isConfirmed, tlv);
						} else {
							if (isConfirmed) {
								byte[] confirmedData = { (byte) 0x00 };
								if (sendCommand(new DeviceCommand((byte) 0x24, confirmedData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							} else {
								byte[] cancelData = { (byte) 0x01 };
								if (sendCommand(new DeviceCommand((byte) 0x24, cancelData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Command 0x26 with ConnectionMonitor.iccSlot as its single byte.
	 */
	protected void powerOnIcc() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.powerOnIcc();
						} else {
							audioBufferController.resetBuffer();
							if (sendCommand(new DeviceCommand((byte) 0x26, new byte[] { ConnectionMonitor.iccSlot })) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Command 0x28 with ConnectionMonitor.iccSlot as its single byte.
	 */
	protected void powerOffIcc() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.powerOffIcc();
						} else {
							audioBufferController.resetBuffer();
							if (sendCommand(new DeviceCommand((byte) 0x28, new byte[] { ConnectionMonitor.iccSlot })) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * apduLength must be 1 to 65535 and is sent as a big-endian pair before the APDU bytes, as
	 * command 0x78; a length of 5 gives 00 05. The hex check happens on the worker thread, after
	 * the handshake.
	 */
	protected void sendApdu(final String apdu, final int apduLength) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}
			if (apduLength <= 0 || apduLength >= 0x10000) {
				onError(ErrorCode.INPUT_OUT_OF_RANGE, "");
				return;
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							Hashtable<String, Object> data = new Hashtable<String, Object>();
							data.put("apdu", apdu);
							data.put("apduLength", apduLength);
							device.sendApdu(data);
						} else {
							apduUnlengthed = false;
							audioBufferController.resetBuffer();
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							baos.write((byte) ((apduLength >> 8) & 0xff));
							baos.write((byte) (apduLength & 0xff));
							if (DeviceDataConverter.isHexString(apdu) == false) {
								onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
							} else {
								byte[] apduData = ByteUtil.hexToBytes(apdu);
								baos.write(apduData, 0, apduData.length);
								if (sendCommand(new DeviceCommand((byte) 0x78, baos.toByteArray())) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Same command 0x78, but with the length pair fixed at 00 00 and apduUnlengthed set to true;
	 * delegated mode has no equivalent and reports CMD_NOT_AVAILABLE.
	 */
	protected void sendApduNoLength(final String apdu) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							onError(ErrorCode.CMD_NOT_AVAILABLE, "");
						} else {
							apduUnlengthed = true;
							audioBufferController.resetBuffer();
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							baos.write((byte) 0x00);
							baos.write((byte) 0x00);
							if (DeviceDataConverter.isHexString(apdu) == false) {
								onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
							} else {
								byte[] apduData = ByteUtil.hexToBytes(apdu);
								baos.write(apduData, 0, apduData.length);
								if (sendCommand(new DeviceCommand((byte) 0x78, baos.toByteArray())) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * Validates the whole table before anything is sent, then starts the batch with sendHexData.
	 * Each entry needs at least three non-empty fields: a 2-character type, a 14-character second
	 * field and an even-length third field. Only type "15" entries may carry more, and those must
	 * have even length too. Example: {1: ["01", "00112233445566", "AB"]} gives aidList
	 * ["0100112233445566AB"].
	 */
	protected void loadAidConfig(Hashtable<Integer, String[]> aidConfig) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			aidTable = aidConfig;
			if (aidConfig == null || aidConfig.size() == 0) {
				onError(ErrorCode.INPUT_INVALID, "");
				return;
			}

			ArrayList<String> aidTmp = new ArrayList<String>();
			Object[] keys = aidConfig.keySet().toArray();
			// Sorting the keys fixes the send order and keeps aidKeys parallel to aidList.
			Arrays.sort(keys);
			for (int i = 0; i < keys.length; i++) {
				int key = (Integer) keys[i];
				String[] values = aidConfig.get(key);
				if (values == null || values.length < 3) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}

				if (values[0].equalsIgnoreCase("15") == false) {
					// only entries of type 15 may carry more than three fields
					if (values.length != 3) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					}
				}
				for (int j = 0; j < values.length; j++) {
					if (values[j] == null || values[j].length() == 0) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					}
				}
				if (values[0].length() != 2) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}
				if (values[1].length() != 14) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}
				if (values[2].length() % 2 != 0) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}
				if (values[0].equalsIgnoreCase("15")) {
					// aidExtraData is replaced only when a type "15" entry is present; with
					// several such entries the last in key order wins.
					aidExtraData = new String[values.length - 3];
					for (int j = 0; j < aidExtraData.length; j++) {
						if (values[j + 3].length() % 2 != 0) {
							onError(ErrorCode.INPUT_INVALID, "");
							return;
						}
						aidExtraData[j] = values[j + 3];
					}
				}
				aidTmp.add(values[0] + values[1] + values[2]);
			}

			// The batch position and results are reset only after every entry has passed the
			// checks.
			aidIndex = 0;
			aidOffset = 0;
			aidKeys = new int[aidTmp.size()];
			for (int i = 0; i < keys.length; i++) {
				aidKeys[i] = (Integer)keys[i];
			}
			aidList = new String[aidTmp.size()];
			for (int i = 0; i < aidTmp.size(); i++) {
				aidList[i] = aidTmp.get(i);
			}
			aidResults = new Hashtable<Integer, String>();
			sendHexData();
		}
	}

	/**
	 * Clears commandAllowed so the reply is reported as raw TLV; the audio frame is command 0x2C
	 * with ConnectionMonitor.iccSlot.
	 */
	protected void getEmvCardData() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						commandAllowed = false;
						if (delegateToDevice) {
							device.getEmvCardData();
						} else {
							audioBufferController.resetBuffer();
							if (sendCommand(new DeviceCommand((byte) 0x2c, new byte[] { ConnectionMonitor.iccSlot })) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}


    /**
     * Sets commandAllowed so the reply is reduced to a masked card number; the audio frame is the
     * same command 0x2C, here with the header byte.
     */
    protected void getEmvCardNumber() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        } 
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                commandAllowed = true;
                if (delegateToDevice) {
                    device.getEmvCardNumber();
                }
                else {
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x2c, new byte[]{ConnectionMonitor.commandHeader}))) {
                        onError(ErrorCode.DEVICE_BUSY, "");
                    }
                }

            }
        }).start();
    }

    /**
     * Exists only in delegated mode; the audio path answers CMD_NOT_AVAILABLE after the handshake.
     */
    protected void startNfcDetection(final Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    // When present, the SDK ReaderTypes.ApplicationType is swapped in place for the device's
                    // VasMode. This changes the caller's own table. A value of the wrong type, or
                    // one the converter maps to null, ends the call with INPUT_INVALID before
                    // anything is sent.
                    if (data.containsKey("vasTerminalMode")) {
                        ReaderTypes.ApplicationType sdkMode;
                        try {
                            sdkMode = ((ReaderTypes.ApplicationType) data.get("vasTerminalMode"));
                        } catch (Exception e) {
                            onError(ErrorCode.INPUT_INVALID, "");
                            return;
                        }

                        com.bbpos.bbdevice001.f.am terminalMode =
                                DeviceDataConverter.toSdkCardMode(sdkMode);
                        if (terminalMode == null) {
                            onError(ErrorCode.INPUT_INVALID, "");
                            return;
                        }

                        data.put("vasTerminalMode", terminalMode);
                    }
                    device.startNfcDetection(data);
                } else {
                    onError(ErrorCode.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * Exists only in delegated mode; the table is passed on unchanged.
     */
    protected void stopNfcDetection(final Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.stopNfcDetection(data);
                } else {
                    onError(ErrorCode.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * Exists only in delegated mode. It works on a shallow copy of the table, so, unlike
     * startNfcDetection, the caller's table keeps its ReadMode value.
     */
    protected void nfcDataExchange(final Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    Hashtable<String, Object> dataWithSdkReadMode =
                            (Hashtable<String, Object>) data.clone();
                    if (data.containsKey("readNdefRecord")) {
                        dataWithSdkReadMode.put("readNdefRecord", DeviceDataConverter.toSdkReadMode(
                                (ReadMode) data.get("readNdefRecord")));
                    }
                    device.nfcDataExchange(dataWithSdkReadMode);
                } else {
                    onError(ErrorCode.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * Command 0x2A with only the header byte.
     */
    protected void resetDevice() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.resetDevice();
                } else {
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x2a,
                            new byte[]{ConnectionMonitor.commandHeader}))) {
                        onError(ErrorCode.DEVICE_BUSY, "");
                    }
                }
            }
        }).start();
    }

    /**
     * Accepts exactly one TLV of at most 480 hex characters (240 bytes) whose tag is in the
     * allowed set. Value lengths are checked in hex characters, two per byte, so 9F16 needs 30
     * characters for 15 bytes. Every check runs on the calling thread. The audio frame is command
     * 0x46 with the header byte and the TLV bytes.
     */
    protected void updateTerminalSetting(String tlv) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        if (tlv.length() > 480) {
            onError(ErrorCode.INPUT_OUT_OF_RANGE, "");
            return;
        }

        if (tlv.length() % 2 != 0) {
            onError(ErrorCode.INPUT_INVALID_FORMAT, "");
            return;
        }

        if (!DeviceDataConverter.isHexString(tlv)) {
            onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
            return;
        }

        // A string that decodes to no TLV is reported as TLV_INCORRECT through the result
        // callback, not as an error.
        Hashtable<String, String> list  = LengthEncoder.decode(tlv);
        if (list.size() > 1) {
            onError(ErrorCode.INPUT_INVALID, "Multiple TLV");
            return;
        } else if (list.size() == 0) {
            notifyUpdateTerminalSettingResult(TerminalSettingStatus.TLV_INCORRECT);
            return;
        }

        Object[] tagList = list.keySet().toArray();
        Arrays.sort(tagList);
        for (Object tagObj : tagList) {
            String tag = (String) tagObj;
            int tagInt = 0;
            try {
                tagInt = Integer.parseInt(tag, 16);
            } catch (Exception e) {
                onError(ErrorCode.INPUT_INVALID, "");
            }
            if (tag.equalsIgnoreCase("9F01") || tag.equalsIgnoreCase("9F1A")
                    || tag.equalsIgnoreCase("5F2A") || tag.equalsIgnoreCase("5F36")
                    || tag.equalsIgnoreCase("9F4E") || tag.equalsIgnoreCase("9F16")
                    || tag.equalsIgnoreCase("9F1C") || tag.equalsIgnoreCase("DF8238")
                    || tag.equalsIgnoreCase("DF8272") || tag.equalsIgnoreCase("DF8273")
                    || tag.equalsIgnoreCase("DF8274") || tag.equalsIgnoreCase("DF8275")
                    || tag.equalsIgnoreCase("DF8276") || tag.equalsIgnoreCase("DF8277")
                    || tag.equalsIgnoreCase("DF8367") || tag.equalsIgnoreCase("DF8370")
                    || tag.equalsIgnoreCase("DF837B") || tag.equalsIgnoreCase("DFDF02")
                    || tag.equalsIgnoreCase("DFDF05") || tag.equalsIgnoreCase("DFDF45")
                    || tag.equalsIgnoreCase("DFDF46")) {
                String value = list.get(tag);
                if (tag.equalsIgnoreCase("9F01")) {
                    if (value.length() != 12) {
                        onError(ErrorCode.INPUT_INVALID, "The length of 9F01 is not equal to 6");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("9F1A")) {
                    if (value.length() != 4) {
                        onError(ErrorCode.INPUT_INVALID, "The length of 9F1A is not equal to 2");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("5F2A")) {
                    if (value.length() != 4) {
                        onError(ErrorCode.INPUT_INVALID, "The length of 5F2A is not equal to 2");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("5F36")) {
                    if (value.length() != 2) {
                        onError(ErrorCode.INPUT_INVALID, "The length of 5F36 is not equal to 1");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("9F4E")) {
                    // any length is accepted
                } else if (tag.equalsIgnoreCase("9F16")) {
                    if (value.length() != 30) {
                        onError(ErrorCode.INPUT_INVALID, "The length of 9F16 is not equal to 15");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("9F1C")) {
                    if (value.length() != 16) {
                        onError(ErrorCode.INPUT_INVALID, "The length of 9F1C is not equal to 8");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("DF8367")) {
                    if (value.length() != 2) {
                        onError(ErrorCode.INPUT_INVALID, "The length of DF8367 is not equal to 1");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("DF8370")) {
                    if (value.length() != 2 && value.length() != 8) {
                        onError(ErrorCode.INPUT_INVALID, "The length of DF8370 is not equal to 1 or 4");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("DF837B")) {
                    if (value.length() != 2) {
                        onError(ErrorCode.INPUT_INVALID, "The length of DF837B is not equal to 1");
                        return;
                    }
                }
            } else {
                // tags DF8400 to DF847F are also allowed
                if (tagInt >= 14648320 && tagInt <= 14648447) {
                }
                else {
                    // A tag outside both allowed sets is reported as a setting status, not an
                    // error, and nothing is sent.
                    notifyUpdateTerminalSettingResult(TerminalSettingStatus.TAG_NOT_ALLOWED_TO_ACCESS);
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.updateTerminalSetting(tlv);
                } else {
                    if (!DeviceDataConverter.isHexString(tlv)) {
                        onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                        return;
                    }
                    byte[] array = ByteUtil.hexToBytes(tlv);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    baos.write(ConnectionMonitor.commandHeader);
                    baos.write(array, 0, array.length);
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x46, baos.toByteArray()))) {
                        onError(ErrorCode.DEVICE_BUSY, "");
                    }
                }
            }
        }).start();
    }

    /**
     * Reads one terminal setting. Unlike updateTerminalSetting, the checks run on the worker
     * thread after the handshake. The allowed set also includes 9F33 and 9F35, which cannot be
     * written. The audio frame is command 0x48 with the header byte and the tag bytes.
     */
    protected void readTerminalSetting(String tag) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.readTerminalSetting(tag);
                } else {
                if (!DeviceDataConverter.isHexString(tag)) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                if (tag.length() == 0 || tag.length() % 2 != 0) {
                    onError(ErrorCode.INPUT_INVALID_FORMAT, "");
                    return;
                }

                if (!DeviceDataConverter.isHexString(tag)) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                // An input that yields no tag is reported as TLV_INCORRECT with an empty value;
                // more than one tag is an error.
                List<String> tagList = DeviceDataConverter.splitTlvTags(tag);
                if (tagList.size() > 1) {
                    onError(ErrorCode.INPUT_INVALID, "Read multiple tags not supported.");
                    return;
                } else if (tagList.size() == 0) {
                    notifyReadTerminalSettingResult(TerminalSettingStatus.TLV_INCORRECT, "");
                    return;
                }

                int tagInt = 0;
                try {
                    tagInt = Integer.parseInt(tag, 16);
                } catch (Exception e) {
                    onError(ErrorCode.INPUT_INVALID, "");
                }
                    if (!tag.equalsIgnoreCase("9F01") && !tag.equalsIgnoreCase("9F1A")
                            && !tag.equalsIgnoreCase("5F2A") && !tag.equalsIgnoreCase("5F36")
                            && !tag.equalsIgnoreCase("9F4E") && !tag.equalsIgnoreCase("9F16")
                            && !tag.equalsIgnoreCase("9F1C") && !tag.equalsIgnoreCase("DF8238")
                            && !tag.equalsIgnoreCase("DF8272") && !tag.equalsIgnoreCase("DF8273")
                            && !tag.equalsIgnoreCase("DF8274") && !tag.equalsIgnoreCase("DF8275")
                            && !tag.equalsIgnoreCase("DF8276") && !tag.equalsIgnoreCase("DF8277")
                            && !tag.equalsIgnoreCase("9F33") && !tag.equalsIgnoreCase("9F35")
                            && !tag.equalsIgnoreCase("DF8367") && !tag.equalsIgnoreCase("DF8370")
                            && !tag.equalsIgnoreCase("DF837B") && !tag.equalsIgnoreCase("DFDF02")
                            && !tag.equalsIgnoreCase("DFDF05") && !tag.equalsIgnoreCase("DFDF45")
                            && !tag.equalsIgnoreCase("DFDF46")) {
                        // tags DF8400 to DF847F are also allowed
                        if (tagInt >= 14648320 && tagInt <= 14648447) {
                        }
                        else {
                            onError(ErrorCode.INPUT_INVALID, "Tag " + tag + " not allowed to read");
                            return;
                        }
                    }

                    byte[] array = ByteUtil.hexToBytes(tag);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    baos.write(ConnectionMonitor.commandHeader);
                    baos.write(array, 0, array.length);
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x48, baos.toByteArray()))) {
                        onError(ErrorCode.DEVICE_BUSY, "");
                    }
                }
            }
        }).start();
    }

    /**
     * Exists only in delegated mode; the audio path answers CMD_NOT_AVAILABLE after the handshake.
     */
    protected void readAID(final String pageNumber) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.readAID(pageNumber);

                } else {
                    onError(ErrorCode.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * Exists only in delegated mode; the table is passed on unchanged.
     */
    protected void updateAID(final Hashtable<String, String> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.updateAID(data);

                } else {
                    onError(ErrorCode.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * This method and cancelOperation skip the NONE-mode check that the other commands make; in
     * audio mode both end in CMD_NOT_AVAILABLE after the handshake.
     */
    protected void selectAidByName(final String aidName) {
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.selectAidByName(aidName);

                } else {
                    onError(ErrorCode.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    protected void cancelOperation() {
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.cancelOperation();

                } else {
                    onError(ErrorCode.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * In delegated mode the device answers; otherwise the headset flag from the last plug
     * broadcast is the answer, and after shutdown this throws.
     */
    protected boolean isConnected() {
        boolean deviceConnected;
        if (delegateToDevice) {
            deviceConnected = device.isConnected();
        } else {
            checkHeadsetReceiver();
            deviceConnected = connection.isConnected();
        }
        return deviceConnected;
    }

    /**
     * Checks presence with its own handshake instead of awaitKsn. It clears the stored reply,
     * sends the 0x50 frame, starts listening and waits; a reply stored by setKsnAndNotify means
     * present. A COMM_ERROR wake leaves the reply null, which is reported as absent. The next
     * command then uses the new reply, or sends a fresh handshake when none arrived.
     */
    protected void isDeviceHere() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (delegateToDevice) {
            device.isDeviceHere();
        } else {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Cleared so only a reply to this probe counts, not one stored by an earlier
                    // command.
                    deviceResponse = null;
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x50, new byte[]{ConnectionMonitor.commandHeader, 0, (byte) 250}))) {
                        onError(ErrorCode.DEVICE_BUSY, "");
                    } else {
                        audioRecorder.startListening();
                        synchronized (lock) {
                            try {
                                // Unless a reply has already arrived, the thread blocks until
                                // lock is notified. An interrupt is
                                // ignored and the thread goes on to read deviceResponse.
                                if (deviceResponse == null) lock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                        
                        if (deviceResponse == null) onDeviceHere(false);
                        else onDeviceHere(true);
                        
                    }
                }
            }).start();
        }
    }

    /**
     * Only valid in AUDIO mode. It zeroes the auto-config percentage and, when idle in audio mode,
     * resets the buffer, stops and resumes the recorder and then runs
     * ConnectionMonitor.startSession on a separate thread.
     */
    protected void resetAudioSession() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (getMode() != ConnectionState.AUDIO) {
            onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
            return;
        }

        amount = 0.00;
        if (delegateToDevice) {
            device.resetAudioSession();
        } else {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
            } else {
                if (ConnectionMonitor.busy) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                } else {
                    audioBufferController.resetBuffer();
                    audioRecorder.stop();
                    audioRecorder.resume();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ConnectionMonitor.startSession();
                        }
                    }).start();
                }
            }
        }
    }

	/**
	 * Exists only in delegated mode; the audio path answers CMD_NOT_AVAILABLE after the handshake.
	 */
	public void initSession(final String vendorToken) {
		if (!delegateToDevice) {
			checkHeadsetReceiver();
			if (!connection.isConnected()) {
				onNoDeviceDetected();
				return;
			} else if (ConnectionMonitor.busy) {
				onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
				return;
			}
		}
		new Thread(new Runnable() {
			public void run() {
				if (awaitKsn()) {
					if (delegateToDevice) {
						device.initSession(vendorToken);
					} else {
						onError(ReaderTypes.ErrorCode.CMD_NOT_AVAILABLE, "");
					}
				}
			}
		}).start();
	}

	public boolean isSessionInitialized() {
		if (delegateToDevice) {
			return device.isSessionInitialized();
		} else {
			// The audio link has no session, so this is always false outside delegated mode.
			return false;
		}
	}

	public void resetSession() {
		if (delegateToDevice) {
			device.resetSession();
		}
	}

	/**
	 * Whenever ConnectionMonitor is not busy, runCommand gets the string on a new thread, in
	 * delegated mode as well; when it is busy, DEVICE_BUSY is reported.
	 */
	protected void sendCommand(final String command) {
		if (delegateToDevice) {
			device.sendCommand(command);
		} else {
			checkHeadsetReceiver();
		}
		if (!ConnectionMonitor.busy) {
			new Thread(new Runnable() {
				public void run() {
					ConnectionMonitor.runCommand(command);
				}
			}).start();
		} else {
			onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
		}
	}

	/**
	 * Clears ConnectionMonitor.lastMessage and re-applies the audio settings with the true flag,
	 * the only refreshSettings call that passes true.
	 */
	protected void resetTransactionData() {
		if (getMode() == ConnectionState.NONE) {
			onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice) {
				device.resetTransactionData();
			} else {
				checkHeadsetReceiver();
			}
			ConnectionMonitor.lastMessage = "";
			refreshSettings(true);
		}
	}

	/**
	 * Only valid in AUDIO mode. When the monitor is busy, the recorder is paused and monitoring
	 * stops; when it is idle, nothing happens in audio mode.
	 */
	protected void prepareAudio() {
		if (getMode() == ReaderTypes.ConnectionState.NONE) {
			onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else if (getMode() != ReaderTypes.ConnectionState.AUDIO) {
			onError(ReaderTypes.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
		} else {
			if (delegateToDevice) {
				device.prepareAudio();
			} else {
				checkHeadsetReceiver();
				if (ConnectionMonitor.busy) {
					audioRecorder.pause();
					ConnectionMonitor.stopMonitoring();
				}
			}
		}
	}

	protected static String getApiVersion() {
		return "2.13.1-beta3 Build : 1140 (BBDevice " + com.bbpos.bbdevice001.BBDeviceCore.getApiVersion() + ")";
	}

	/**
	 * Per instance, unlike the rest of the state: a new instance reads NONE even while another one
	 * is running audio.
	 */
	protected ConnectionState getMode() {
		return connectionState;
	}

	protected void setMode(ConnectionState connectionState) {
		this.connectionState = connectionState;
	}

	protected void resetMode() {
		connectionState = ConnectionState.NONE;
	}

	/**
	 * Only valid in AUDIO mode. During an OTA update, and outside connectDevice's handover, the
	 * update is ended first. Delegated mode stops the device's audio and goes back to NONE. Audio
	 * mode stops recorder and player, stops monitoring unless audioStarted, and stays in AUDIO
	 * during the handover so the new device starts from that mode.
	 */
	protected void stopAudio() {
		if (getMode() == ConnectionState.AUDIO) {
			if (!isAudioInProgress && ReaderTypes.otaSupported) {
				try {
					BBDeviceOTAController deviceOTAController = BBDeviceOTAController.getInstance(null, null);
					deviceOTAController.internalFunction1(true, "");
				} catch (Throwable e) {

				}
			}
			if (delegateToDevice) {
				device.stopAudio();
				resetMode();
			} else {
				checkHeadsetReceiver();
				audioRecorder.stop();
				audioPlayer.stop();
				if (ConnectionMonitor.busy && !audioStarted) {
					ConnectionMonitor.stopMonitoring();
				}
				if (!isAudioInProgress) {
					resetMode();
				}
			}
		} else {
			onError(ReaderTypes.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
		}
	}

	/**
	 * Only valid from NONE. The mode is set to AUDIO before starting, so a start failure has to
	 * put it back to NONE and report FAIL_TO_START_AUDIO.
	 */
	protected void startAudio() {
		if (getMode() == ReaderTypes.ConnectionState.NONE) {
			setMode(ConnectionState.AUDIO);
			if (delegateToDevice) {
				device.startAudio();
			} else {
				checkHeadsetReceiver();
				audioRecorder.resume();
				try {
					audioPlayer.start();
				} catch (Exception e) {
					audioRecorder.stop();
					resetMode();
					onError(ReaderTypes.ErrorCode.FAIL_TO_START_AUDIO, "");
				}
			}
		} else {
			onError(ReaderTypes.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
		}
	}

	/**
	 * Starts the audio link like startAudio, always on the headset path, and then stores the given
	 * bytes as the handshake reply and wakes any waiter. awaitKsn then returns true without a
	 * handshake, and startEmv compares these bytes with its thresholds. The bytes are stored even
	 * when the start failed.
	 */
	protected void playAudioData(byte[] audioStream) {
		if (getMode() == ReaderTypes.ConnectionState.NONE) {
			setMode(ConnectionState.AUDIO);
			checkHeadsetReceiver();
			audioRecorder.resume();
			try {
				audioPlayer.start();
			} catch (Exception e) {
				audioRecorder.stop();
				resetMode();
				onError(ReaderTypes.ErrorCode.FAIL_TO_START_AUDIO, "");
			}
			setKsnAndNotify(audioStream);
		} else {
			onError(ReaderTypes.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
		}
	}

	/**
	 * Stops the device according to its communication mode (audio or USB), deletes it and sets
	 * device to null; delegateToDevice is left as it is.
	 */
	protected void deleteBBDeviceController() {
		log("[deleteBBDeviceController]");
		if (device != null) {
			log("[deleteBBDeviceController] Checkpoint 1");
			if (device.getCommunicationMode() == com.bbpos.bbdevice001.BBDeviceCore.CommunicationMode.AUDIO) {
				log("[deleteBBDeviceController] Checkpoint 2");
				device.stopAudio();
				log("[deleteBBDeviceController] Checkpoint 3");
			} else if (device.getCommunicationMode() == com.bbpos.bbdevice001.BBDeviceCore.CommunicationMode.USB) {
				log("[deleteBBDeviceController] Checkpoint 4");
				device.stopUsb();
				log("[deleteBBDeviceController] Checkpoint 5");
			}

			log("[deleteBBDeviceController] deleteBBDeviceController");
			device.deleteBBDeviceController();
			device = null;
		}
		log("[deleteBBDeviceController] End");
	}

	/**
	 * Sets the flag that makes notifyStartEmvResult and sendPacket drop everything until the next
	 * sendCommand, and pauses the recorder.
	 */
	protected void markAudioStopped() {
		if (!delegateToDevice) {
			checkHeadsetReceiver();
		}
		audioStopRequested = true;
		audioRecorder.pause();
	}

	/**
	 * Volume is adjusted only on a change from detached to attached, and only when a plug
	 * broadcast has been seen and reported the headset plugged in.
	 */
	protected void setHeadsetAttached(boolean attached) {
		checkHeadsetReceiver();
		if (headsetAttached != attached && attached) {
			if (connection.headsetEventSeen && connection.headsetPluggedIn) {
				adjustVolume();
			}
		}
		headsetAttached = attached;
	}

	protected boolean isHeadsetAttached() {
		checkHeadsetReceiver();
		return headsetAttached;
	}

	/**
	 * Ends the session for good. A delegated device is deleted first, and a failure there becomes
	 * IllegalStateException. Recorder and player stop, the receiver is unregistered with the saved
	 * volume restored, and monitoring stops unless audioStarted. After this, checkHeadsetReceiver
	 * throws on almost every call.
	 */
	protected void shutdown() {
		if (delegateToDevice) {
			try {
				device.deleteBBDeviceController();
				device = null;
			} catch (Exception e) {
				throw new IllegalStateException("EmvSwipeController has been deleted already");
			}
			delegateToDevice = false;
		} else {
			checkHeadsetReceiver();
		}
		audioRecorder.stop();
		audioPlayer.stop();
		unregisterHeadsetReceiver();
		if (ConnectionMonitor.busy && !audioStarted) {
			ConnectionMonitor.stopMonitoring();
		}
	}

	protected static Hashtable<String, String> decodeTlv(String tlv) {
		return LengthEncoder.decode(tlv);
	}

	/**
	 * Tracks the headset jack from HEADSET_PLUG broadcasts. It holds the controller that
	 * registered it, and its isConnected result is the "device connected" test used by the audio
	 * path.
	 */
	private class ConnectionReceiver extends BroadcastReceiver {
		private boolean headsetPluggedIn = false;
		private boolean headsetEventSeen = false;
		private AudioSessionController controller;

		private ConnectionReceiver(AudioSessionController controller) {
			this.controller = controller;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored unless the mode is AUDIO or NONE.
			if ((controller.getMode() == ConnectionState.AUDIO || controller.getMode() == ConnectionState.NONE) && intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
				headsetEventSeen = true;
				int state = intent.getExtras().getInt("state");
				int microphone = intent.getExtras().getInt("microphone");

				// The reader counts as plugged in only when the plug has a microphone; a plug
				// without one is handled as an unplug.
				if (state == 0 || microphone == 0) {
					headsetPluggedIn = false;
				} else {
					headsetPluggedIn = true;
				}

				final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// On plug-in, settings are re-applied, the listener is told only if the headset
				// was marked attached, and the volume is set for the link.
				if (headsetPluggedIn) {
					refreshSettings(false);
					if (headsetAttached) {
						controller.onDevicePlugged();
					}
					// Restart the audio output on these models after the headset is plugged in
					if ((android.os.Build.MODEL.equalsIgnoreCase("DROID Pro") || android.os.Build.MODEL.equalsIgnoreCase("DROID2") || android.os.Build.MODEL.equalsIgnoreCase("DROIDX")
					        || android.os.Build.MODEL.equalsIgnoreCase("MB612") || android.os.Build.MODEL.equalsIgnoreCase("ME525+")) && audioPlayer.isRunning()) {
						// On the listed phone models a running player is stopped and restarted
						// after 200 ms; a failure to restart is swallowed.
						audioPlayer.stop();
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {
							audioPlayer.start();
						} catch (Exception e) {
						} // Mask errors
					}
					adjustVolume();
				} else {
					if (headsetAttached) {
						controller.onDeviceUnplugged();
					}
					// On unplug a delegated device is removed. When it was in audio mode, the mode
					// is reset and startAudio restarts the controller's own audio link, so the
					// session falls back to the headset path.
					if (delegateToDevice) {
						com.bbpos.bbdevice001.BBDeviceCore.CommunicationMode deviceMode = device.getCommunicationMode();
						delegateToDevice = false;
						device.stopAudio();
						device.deleteBBDeviceController();
						device = null;
						if (deviceMode == com.bbpos.bbdevice001.BBDeviceCore.CommunicationMode.AUDIO) {
							resetMode();
							startAudio();
						}
					}
					// Clearing the stored reply forces a fresh handshake on the next command, and
					// markAudioStopped makes late replies from the old link be ignored.
					deviceResponse = null;
					markAudioStopped();
					// The volume is then lowered for the unplugged jack: with muteOnConnect it
					// drops to 0 after 300 ms on a separate thread, one listed model is set to
					// maximum instead, and every other model drops to 0 at once.
					if (ConnectionMonitor.muteOnConnect) {
						Thread thread = new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
								log("[onReceive] setStreamVolume : 0 (1)");
								DeviceLogger.debug("[BBDeviceController] [Audio] setStreamVolume: 0 (1)");
							}
						});
						thread.start();
					} else if (android.os.Build.MODEL.equalsIgnoreCase("vivo S11t")) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
						log("[onReceive] setStreamVolume (Max vol) : " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + " (2)");
					} else {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
						log("[onReceive] setStreamVolume : 0 (3)");
						DeviceLogger.debug("[BBDeviceController] [Audio] setStreamVolume: 0 (3)");
					}
					// A busy monitor is stopped so no pending task waits on a reader that is gone.
					if (ConnectionMonitor.busy) {
						ConnectionMonitor.stopMonitoring();
					}
				}
			}
		}

		/**
		 * False until a plug broadcast reports a headset with a microphone, so every audio command
		 * reports no device until then.
		 */
		private boolean isConnected() {
			return headsetPluggedIn;
		}
	}
}
