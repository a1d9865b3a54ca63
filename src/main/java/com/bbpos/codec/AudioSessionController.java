package com.bbpos.codec;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.bbpos.device.DeviceController;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * Drives one audio-jack reader session and can hand it off to a DeviceController. All session
 * state is static and shared across instances. The newest constructed instance registers itself
 * with ConnectionMonitor and ByteUtil.
 */
class AudioSessionController {
    private static final String CLASS_NAME = AudioSessionController.class.getName();
    protected static final byte[] statusBytes = {-30, -104, -30, 49};
    private static boolean headsetAttached = false;
    private static AudioPlayer audioPlayer;
    private static AudioRecorder audioRecorder;
    private static int[] aidKeys;
    private static int aidIndex;
    private static String[] aidList;
    private static boolean commandAllowed;
    private static ConnectionReceiver connection;
    private static byte[] capkData;
    private static int blockIndex = 0;
    private static String amountValue = "0";
    private static String cashbackValue = "0";
    private static String currencyCode = "";
    private static ReaderTypes.TransactionType2 transactionType = null;
    private static byte[] pendingOnlineData = null;
    private static byte[] firmwareData;
    private static Context appContext;
    protected static List<byte[]> commandBuffers;
    private static AudioBufferController audioBufferController;
    private static int aidOffset;
    private static Hashtable<Integer, String> aidResults;
    protected static Hashtable<Integer, String[]> aidTable;
    protected static String[] aidExtraData;
    private static Handler handler;
    protected static final Object lock = new Object();
    protected static byte[] tagBytes = {67, 66, 47, 78, 111, 80, 97};
    protected static byte[] deviceResponse = null;
    protected static boolean delegateToDevice = false;
    protected static boolean audioStarted = false;
    protected static boolean isAudioInProgress = false;
    private static int appCount = 0;
    protected static boolean apduUnlengthed = false;
    protected static DeviceController device;
    protected static ReaderTypes.ReaderListener deviceListener;
    protected static double amount = 0.0;
    private ReaderTypes.ConnectionState connectionState = ReaderTypes.ConnectionState.NONE;
    private static boolean audioStopRequested = false;
    protected static boolean isCardPresent = false;
    private static int appListSize = -1;
    private static boolean amountPending = false;

    /**
     * Compares byte by byte as unsigned values, so 0x80 ranks above 0x7F. A null first array ranks
     * below everything. Only bArr's length is walked, so bArr2 must be at least that long.
     */
    private static int compareBytes(byte[] bArr, byte[] bArr2) {
        if (bArr == null) {
            return -1;
        }
        for (int i = 0; i < bArr.length; i++) {
            if ((bArr[i] & 0xff) > (bArr2[i] & 0xff)) {
                return 1;
            }
            if ((bArr[i] & 0xff) < (bArr2[i] & 0xff)) {
                return -1;
            }
        }
        return 0;
    }

    private void log(String str) {
    }

    /**
     * Reads the old mode and mic flag before setMode, so the player and recorder are rebuilt only
     * when their own setting actually changed.
     */
    private void refreshSettings(boolean z) {
        int i = ConnectionMonitor.audioMode;
        boolean z2 = ConnectionMonitor.micEnabled;
        ConnectionMonitor.setMode(z);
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
     * Every field this constructor touches is static, so a new instance resets the shared state
     * that any earlier instance left behind.
     */
    protected AudioSessionController(Context context, ReaderTypes.ReaderListener readerListener) {
        appContext = context.getApplicationContext();
        deviceListener = readerListener;
        // Settings are applied before the player and recorder exist, so the null checks in
        // refreshSettings skip the reset here.
        refreshSettings(false);
        DeviceLogger.init();
        ByteUtil.controller = this;
        // The Handler binds to the looper of the constructing thread. Work posted to it by the
        // methods below runs on that thread.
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
        commandAllowed = false;
        ConnectionMonitor.sessionController = this;
        ConnectionMonitor.recorder = audioRecorder;
        ConnectionMonitor.player = audioPlayer;
        ConnectionMonitor.appContext = context;
        // Registration comes last, so the receiver never sees a half-initialised controller.
        registerHeadsetReceiver();
    }

    /**
     * Any receiver left by an earlier instance is removed first, so only one headset listener
     * stays registered. Failures to unregister are ignored.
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
        // Saves the current music-stream volume so unregisterHeadsetReceiver can restore it.
        appCount = audioManager.getStreamVolume(3);
        StringBuilder sb = new StringBuilder();
        sb.append("[BBDeviceController] [Audio] ");
        sb.append("originalVolume : " + appCount);
        DeviceLogger.debug(sb.toString());
        IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        connection = new ConnectionReceiver(this);
        appContext.registerReceiver(connection, intentFilter);
    }

    /**
     * Puts the music volume back to the value saved at registration. Clearing connection makes
     * later checkHeadsetReceiver calls throw.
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
     * Acts as the "controller released" guard. Once the receiver is gone, the mode is reset and
     * callers get IllegalStateException.
     */
    private void checkHeadsetReceiver() {
        if (connection == null) {
            resetMode();
            throw new IllegalStateException("EmvSwipeController has been deleted already");
        }
    }

    /**
     * Sets the music-stream volume for the current device and settings. With volume adjustment on,
     * the target is the maximum minus volumeReduction (for example 15 - 2 = 13), applied 300 ms
     * later.
     */
    private void adjustVolume() {
        final AudioManager audioManager = (AudioManager) appContext.getSystemService("audio");
        if (Build.MODEL.equalsIgnoreCase("MI 1SC")) {
            audioManager.setStreamVolume(3, 0, 0);
            log("[adjustVolume] setStreamVolume : 0 (1)");
        }
        if (ConnectionMonitor.volumeAdjustEnabled) {
            // The 300 ms delay lets the first change on these models settle before the target
            // volume is set.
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
                        // The retry loop runs on the handler thread and sleeps 1 s between tries.
                        // It gives up after 10 attempts and blocks that thread for up to about 9
                        // s.
                        AudioSessionController.handler.post(new Runnable() {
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
                                        continue;
                                    } catch (Exception unused) {
                                        continue;
                                    }
                                } while (audioManager.getStreamVolume(3) != streamMaxVolume);
                            }
                        });
                    }
                }
            }, 300);
        } else if (Build.MODEL.equalsIgnoreCase("vivo S11t")) {
            audioManager.setStreamVolume(3, 0, 0);
            log("[adjustVolume] setStreamVolume : 0 (4)");
            // When the first write does not take effect, it is repeated once on the handler thread
            // with flag 1.
            if (audioManager.getStreamVolume(3) != 0) {
                handler.post(new Runnable() {
                    public void run() {
                        audioManager.setStreamVolume(3, 0, 1);
                        AudioSessionController.this.log("[adjustVolume] setStreamVolume : 0 (5)");
                    }
                });
            }
        } else {
            // Without volume adjustment, the target is still the maximum minus volumeReduction,
            // but it is set right away. The same 10-try retry follows.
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
     * Swaps the audio path for a DeviceController. The setup runs on the handler thread while this
     * call blocks, polling every 10 ms. It must not be called on the handler's own thread, because
     * the posted work would then never run and the wait would never end.
     */
    protected void connectDevice(final Hashtable<String, String> hashtable) {
        device = null;
        final ForwardingDeviceListener r1 = new ForwardingDeviceListener(this);
        handler.post(new Runnable() {
            public void run() {
                if (ConnectionMonitor.directMode) {
                    AudioSessionController.audioStarted = true;
                }
                // isAudioInProgress is raised only for the stopAudio call, so that code can tell
                // this stop comes from the hand-off.
                AudioSessionController.isAudioInProgress = true;
                AudioSessionController.this.stopAudio();
                AudioSessionController.isAudioInProgress = false;
                // From here on, the send paths route through device instead of the audio recorder.
                AudioSessionController.delegateToDevice = true;
                AudioSessionController.device = new DeviceController(AudioSessionController.appContext, r1);
                AudioSessionController.device.setEnabled(true);
                AudioSessionController.device.startConnection(hashtable);
                // An empty deviceAddress means none was configured, and the address call is
                // skipped.
                if (!ConnectionMonitor.deviceAddress.equals("")) {
                    AudioSessionController.device.setDeviceAddress(ConnectionMonitor.deviceAddress);
                }
            }
        });
        // Wait until the device is created and has reported its connection
        while (device == null || !r1.connectionChanged) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            // Extra settle time after the connection report, before callers issue commands.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each new command starts with a fresh retry count and clears the card-present and
     * stop-requested flags. It returns false when the recorder will not accept it.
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
     * Dispatches on the status byte of a reply. Nothing is done once a stop has been requested. In
     * direct mode only -12 is handled. -16 marks a card present, -14 drops pending work, and -13
     * reports a timeout. -11 and -10 report battery levels; -11 and all other non -12 statuses
     * also continue the flow of command 122, 126 or 104.
     */
    protected void notifyStartEmvResult(DeviceResponse deviceResponse2) {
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
                // The first -15 reply stores a placeholder response and wakes any thread waiting
                // on lock. Later -15 replies are reported as errors only when they answer the last
                // command sent.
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
                    if (deviceResponse2.getCommand() == 122) {
                        notifyCheckCardMode(ReaderTypes.CheckCardMode.SWIPE_OR_INSERT);
                    } else if (deviceResponse2.getCommand() == 126) {
                        onReturnCancelCheckCardResult(true);
                    } else if (deviceResponse2.getCommand() == 104) {
                        // Command 104 is acknowledged, so the next block goes out. Blocks are sent
                        // one per reply.
                        sendFirmwareBlock();
                    }
                } else if (deviceResponse2.getStatus() == -10) {
                    onBatteryLow(ReaderTypes.BatteryLevel.CRITICALLY_LOW);
                    audioRecorder.queueResponse(deviceResponse2);
                } else {
                    audioRecorder.queueResponse(deviceResponse2);
                    if (deviceResponse2.getCommand() == 122) {
                        notifyCheckCardMode(ReaderTypes.CheckCardMode.SWIPE_OR_INSERT);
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
     * Checks run in this order: no device detected, then busy in direct mode. Otherwise the
     * command runs on a new thread once awaitKsn succeeds.
     */
    protected void startTransaction() {
        if (!connection.isConnected()) {
            onNoDeviceDetected();
        } else if (ConnectionMonitor.directMode) {
            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
        } else {
            new Thread(new Runnable() {
                public void run() {
                    if (AudioSessionController.this.awaitKsn()) {
                        AudioSessionController.this.sendCommand(new DeviceCommand((byte) 4, AudioSessionController.this.buildTransactionData()));
                        // The staged amount, cashback, type and currency are cleared only after a
                        // send attempt. They are not cleared when awaitKsn fails.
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
     * Packs the staged transaction as amount, cashback, currency and one type byte. Amounts are
     * written as 12 decimal digits read as hex, giving 6 BCD bytes. For example, "12.5" with 2
     * decimals becomes "000000001250", which is bytes 00 00 00 00 12 50.
     */
    protected byte[] buildTransactionData() {
        String str = amountValue;
        String str2 = cashbackValue;
        String str3 = currencyCode;
        ReaderTypes.TransactionType2 transactionType2 = transactionType;
        // Number of decimal digits for the currency, 2 when unknown
        int amountDecimalDigits;
        if (DeviceDataConverter.currencyDecimalDigits.containsKey(str3)) {
            amountDecimalDigits = DeviceDataConverter.currencyDecimalDigits.get(str3).intValue();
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
        // Only padding happens here. An integer part longer than 12 - decimals, or a fraction
        // longer than the decimal count, gives more than 12 digits and more than 6 bytes.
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
        // Currency is passed through as a hex string. An empty currency code adds no bytes, given
        // that hexToBytes returns an empty array for it.
        byte[] hexToBytes3 = ByteUtil.hexToBytes(str3);
        // A null or unlisted transaction type writes nothing, and the result is an empty array.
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
            // Inquiry ignores the staged amounts and sends zeros for both fields.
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
     * Sends the next 240-byte slice of firmwareData. For example, 500 bytes go as 240, 240 and 20
     * in three calls, each announcing a total of ceil(500/240) = 3. Once every slice is sent, i is
     * 0 or negative and nothing happens. firmwareData must be non-null before the call.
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
                            if (hashtable != null) {
                                try {
                                    // The caller's table is changed in place: these enum values
                                    // are replaced with their SDK equivalents before the hand-off.
                                    if (hashtable.containsKey("encryptionMethod")) {
                                        hashtable.put("encryptionMethod", DeviceDataConverter.toSdkKeyAlgorithm((ReaderTypes.KeyAlgorithm) hashtable.get("encryptionMethod")));
                                    }
                                    if (hashtable.containsKey("encryptionKeySource")) {
                                        hashtable.put("encryptionKeySource", DeviceDataConverter.toSdkKeyDerivation((ReaderTypes.KeyDerivation) hashtable.get("encryptionKeySource")));
                                    }
                                    if (hashtable.containsKey("encryptionPaddingMethod")) {
                                        hashtable.put("encryptionPaddingMethod", DeviceDataConverter.toSdkPadding((ReaderTypes.PaddingMethod) hashtable.get("encryptionPaddingMethod")));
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
                                // With no settings table, the whole firmwareData goes to the
                                // device in one call, not block by block.
                                Hashtable hashtable = new Hashtable();
                                hashtable.put("data", AudioSessionController.firmwareData);
                                AudioSessionController.device.encryptDataWithSettings(hashtable);
                            }
                        } else {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byteArrayOutputStream.write(ConnectionMonitor.commandPrefix);
                            byteArrayOutputStream.write((int) Math.ceil(((double) AudioSessionController.firmwareData.length) / 240.0d));
                            // blockIndex is incremented before it is written, so block numbers on
                            // the wire start at 1. It is written as a single byte, so only the low
                            // 8 bits go out.
                            AudioSessionController.blockIndex = AudioSessionController.blockIndex + 1;
                            byteArrayOutputStream.write(AudioSessionController.blockIndex);
                            byteArrayOutputStream.write(bArr, 0, i2);
                            // Stale audio input is dropped so the reply to this block is not mixed
                            // with older data.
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
     * Sends the next 240-byte slice of capkData as command 104, using the same block numbering as
     * sendEncryptedData. The next slice is triggered by the reply in notifyStartEmvResult.
     * capkData must be non-null.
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
                        // This transfer is available only over audio. After a device hand-off it
                        // reports an error.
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
     * The headset and busy checks apply only on the audio path. A delegated device is sent the
     * whole aidTable instead of one entry.
     */
    protected void sendHexData() {
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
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
                    // Only the entry at aidIndex is sent per call. A non-hex entry is rejected
                    // before anything is written.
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
}
