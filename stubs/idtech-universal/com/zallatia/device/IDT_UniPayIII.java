/*
 * Stand-in for the ID TECH Universal SDK (card readers; no registry serves it), beside the part of
 * it that the repo holds (IDT_PipReader). An idle, connected reader: the run taps a card with
 * IDT_UniPayIII.tapCard(id) or swipes one with IDT_UniPayIII.swipe(trackData). Only the members
 * the library calls; written from its callers.
 */
package com.zallatia.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * The UniPay III reader. Commands: 2C01 starts pass-through mode, 2C02 polls for a tapped card
 * (its id, or 0x0003 time out, or 0xEE0C before pass-through mode), 1801 pings.
 */
public class IDT_UniPayIII {
    private static byte[] tappedCard;
    private static IDT_UniPayIII swiping;

    private final OnReceiverListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String xmlFile;
    private boolean passThrough;
    private boolean listening;

    public IDT_UniPayIII(OnReceiverListener listener, Context context) {
        this.listener = listener;
    }

    /** The user taps a card on the reader: the next poll returns its id. */
    public static synchronized void tapCard(byte[] cardId) {
        tappedCard = cardId.clone();
    }

    /** The user swipes a card through a reader waiting for one: its track data reach the listener. */
    public static void swipe(String trackData) {
        IDT_UniPayIII reader;
        synchronized (IDT_UniPayIII.class) {
            reader = swiping;
            swiping = null;
        }
        if (reader != null) {
            IDTMSRData card = new IDTMSRData();
            card.rawTrackData = trackData.getBytes();
            int separator = trackData.indexOf(";");
            card.track1Length = separator < 0 ? trackData.length() : separator;
            card.track2Length = separator < 0 ? 0 : trackData.length() - separator;
            // The serial number is fixed, while a real reader sends its own.
            card.serialNumber = "UP3000001".getBytes();
            reader.main.post(() -> reader.listener.swipeMSRData(card));
        }
    }

    public void device_ConnectWithoutValidation(boolean withoutValidation) {
    }

    public void config_setXMLFileNameWithPath(String path) {
        xmlFile = path;
    }

    public boolean config_loadingConfigurationXMLFile(boolean isLocal) {
        // This only checks that the file exists, without reading it as the SDK does.
        return xmlFile != null && new File(xmlFile).isFile();
    }

    public void log_setVerboseLoggingEnable(boolean enable) {
    }

    public boolean device_setDeviceType(ReaderInfo.DEVICE_TYPE deviceType) {
        return deviceType == ReaderInfo.DEVICE_TYPE.DEVICE_UNIPAY_III;
    }

    public void registerListen() {
        listening = true;
        // This reports a connection as soon as listening starts, while the SDK waits for a reader
        // to be attached.
        main.post(() -> {
            if (listening) {
                listener.deviceConnected();
            }
        });
    }

    public void unregisterListen() {
        listening = false;
    }

    public void release() {
        unregisterListen();
        msr_cancelMSRSwipe();
    }

    public int device_sendDataCommand(String command, boolean ack, String data, ResDataStruct response) {
        return device_sendDataCommand(command, ack, data, response, 1);
    }

    public int device_sendDataCommand(String command, boolean ack, String data, ResDataStruct response, int timeout) {
        switch (command) {
            case "2C01":
                passThrough = true;
                return 0;
            case "1801":
                return 0;
            case "2C02":
                if (!passThrough) {
                    return 0xEE0C;
                }
                byte[] card;
                synchronized (IDT_UniPayIII.class) {
                    card = tappedCard;
                    tappedCard = null;
                }
                if (card == null) {
                    try {
                        Thread.sleep(Math.min(timeout, 1) * 100L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 3;
                }
                response.resData = card;
                return 0;
            default:
                // Any command other than 2C01, 1801 and 2C02 fails with 0xFFFF here, while the SDK
                // sends it to the reader.
                return 0xFFFF;
        }
    }

    public String device_getResponseCodeString(int code) {
        return ErrorCodeInfo.getErrorCodeDescription(code);
    }

    public int msr_startMSRSwipe() {
        synchronized (IDT_UniPayIII.class) {
            swiping = this;
        }
        return 0;
    }

    public int msr_cancelMSRSwipe() {
        synchronized (IDT_UniPayIII.class) {
            if (swiping == this) {
                swiping = null;
            }
        }
        return 0;
    }
}
