/*
 * Stand-in for the ID TECH uniMag SDK (an audio-jack card reader; no registry serves it). Plugged
 * in when its listener registers; the run swipes a card with uniMagReader.swipe(trackData). Only the
 * members the library calls; written from its callers.
 */
package IDTech.MSR.uniMag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** The reader: callbacks reach the listener on the main thread, as the SDK delivers them. */
public class uniMagReader {
    public enum ReaderType {
        SHUTTLE, UM_OR_PRO
    }

    public static final int CMD_GET_SERIAL_NUMBER = 7;
    private static uniMagReader swiping;

    private final uniMagReaderMsg listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String xmlFile;
    private boolean listening;
    private boolean connected;

    /**
     * Context and reader type are ignored here, so no audio jack is opened, unlike the SDK, which
     * listens for a real reader.
     */
    public uniMagReader(uniMagReaderMsg listener, Context context, ReaderType readerType) {
        this.listener = listener;
    }

    /** The user swipes a card through the reader that waits for one: its track data reach the listener. */
    public static void swipe(String trackData) {
        uniMagReader reader;
        synchronized (uniMagReader.class) {
            reader = swiping;
            swiping = null;
        }
        if (reader != null) {
            reader.main.post(() -> {
                reader.listener.onReceiveMsgProcessingCardData();
                reader.listener.onReceiveMsgCardData((byte) 0, trackData.getBytes());
            });
        }
    }

    public void setSaveLogEnable(boolean enable) {
    }

    public void setVerboseLoggingEnable(boolean enable) {
    }

    public void setXMLFileNameWithPath(String path) {
        xmlFile = path;
    }

    /** Whether the configuration file is there to load. */
    public boolean loadingConfigurationXMLFile(boolean update) {
        // This only checks that the file exists, while the SDK also reads the configuration from
        // it.
        boolean loaded = xmlFile != null && new File(xmlFile).isFile();
        if (!loaded) {
            main.post(() -> listener.onReceiveMsgFailureInfo(0, "Configuration file not found"));
        }
        return loaded;
    }

    public void setConnectReaderWithCommand(boolean withCommand) {
    }

    public void setTimeoutOfSwipeCard(int seconds) {
    }

    /** The reader is plugged in: the listener hears it power up and connect. */
    public void registerListen() {
        listening = true;
        // This connects as soon as listening starts, as if a reader were plugged in, while the SDK
        // waits for one on the audio jack.
        main.post(() -> {
            if (listening) {
                listener.onReceiveMsgToConnect();
                connected = true;
                listener.onReceiveMsgConnected();
            }
        });
    }

    public void unregisterListen() {
        listening = false;
    }

    public boolean startSwipeCard() {
        if (!connected) {
            return false;
        }
        synchronized (uniMagReader.class) {
            swiping = this;
        }
        main.post(listener::onReceiveMsgToSwipeCard);
        return true;
    }

    public void stopSwipeCard() {
        synchronized (uniMagReader.class) {
            if (swiping == this) {
                swiping = null;
            }
        }
    }

    /** Asks the connected reader for its serial number; the reply frame (ACK, STX, number, ETX, check byte) reaches the listener. */
    public boolean sendCommandGetSerialNumber() {
        if (!connected) {
            return false;
        }
        // The number is fixed and the check byte stays 0, while a real reader reports its own
        // serial number.
        byte[] number = "UM000001".getBytes();
        byte[] frame = new byte[number.length + 4];
        frame[0] = 0x06;
        frame[1] = 0x02;
        System.arraycopy(number, 0, frame, 2, number.length);
        frame[frame.length - 2] = 0x03;
        main.post(() -> listener.onReceiveMsgCommandResult(CMD_GET_SERIAL_NUMBER, frame));
        return true;
    }

    public void disconnect() {
        stopSwipeCard();
        if (connected) {
            connected = false;
            main.post(listener::onReceiveMsgDisconnected);
        }
    }

    public void release() {
        unregisterListen();
        stopSwipeCard();
        connected = false;
    }
}
