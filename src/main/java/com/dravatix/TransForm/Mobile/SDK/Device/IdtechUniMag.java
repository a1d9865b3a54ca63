/*
 * Drives an IDTECH audio-jack swipe reader through the uniMagReader library and turns its
 * callbacks into this SDK's device and card-reader events. connect checks permissions, releases
 * any earlier reader, builds a new one for the chosen jack type, copies the bundled XML config
 * into private storage, loads it and starts listening. When the library reports a connection, a
 * serial-number command is sent and a 3-second timer is started; the command reply or the timer,
 * whichever comes first, sets connected and notifies the device listener once. Swipes arrive in
 * onReceiveMsgCardData, are decoded by IdtechParser and forwarded to the card reader listener.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

class IdtechUniMag extends BaseDevice implements uniMagReaderMsg {
    // Constants
    private static final String xmlConfigFileName = "idt_unimagcfg_default.xml";

    // Member Variables
    private static IdtechUniMag sharedDevice = null;
    /**
     * Guards the lazy creation in getInstance so concurrent first calls build only one instance.
     */
    protected static final ReentrantLock sharedDeviceLock = new ReentrantLock();
    private uniMagReader dev = null;
    /**
     * Set at connect; it picks the reader type, the reported Device.Type and the description text.
     */
    private Device.AudioJackType audioJackType = null;
    /**
     * Non-null only while a serial-number reply is awaited; whichever of the reply or the timeout
     * clears it first reports the connection, and the other then does nothing.
     */
    private Timer serialNumberTimer = null;

    private IdtechUniMag() { }

    /**
     * Every caller gets the same object, and so shares one reader and one connection state.
     */
    static BaseDevice getInstance() {
        IdtechUniMag.sharedDeviceLock.lock();
        if (IdtechUniMag.sharedDevice == null) {
            IdtechUniMag.sharedDevice = new IdtechUniMag();
        }
        IdtechUniMag.sharedDeviceLock.unlock();
        return IdtechUniMag.sharedDevice;
    }

    private boolean validatePermissions(Context ctx) {
        boolean isValid = false;
        // A null context skips the permission checks and counts as valid; otherwise all three
        // permissions must be granted.
        if (ctx == null) {
            isValid = true;
        } else {
            isValid = ctx.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ctx.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ctx.checkCallingOrSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }

        return isValid;
    }

    // Device Implementation
    @Override
    void connect(Context applicationContext) throws Device.ConnectionException {
        // Without an explicit jack type, the Shuttle jack type is used.
        this.connect(applicationContext, Device.AudioJackType.IdtechShuttle);
    }

    void connect(Context applicationContext, Device.AudioJackType audioJackType) throws Device.ConnectionException {
        // Throws before any field is touched, so a rejected call leaves an existing reader as it
        // was.
        if (validatePermissions(applicationContext) == false) {
            throw new Device.ConnectionException("IDTECH UniMag must have RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, MODIFY_AUDIO_SETTINGS, and INTERNET permissions", null);
        }

        this.applicationContext = applicationContext;
        // Tears down any previous reader and stops swiping, so each connect that gets past the
        // permission check builds a fresh uniMagReader.
        this.disconnect();

        if (this.dev == null) {
            this.audioJackType = audioJackType;
            // Only the IdtechUniMag jack type selects UM_OR_PRO; every other value selects
            // SHUTTLE.
            this.dev = new uniMagReader(this, applicationContext, audioJackType == Device.AudioJackType.IdtechUniMag ? uniMagReader.ReaderType.UM_OR_PRO : uniMagReader.ReaderType.SHUTTLE);
            this.dev.setVerboseLoggingEnable(true);

            // Copy configuration file to private storage
            InputStream inputStream = applicationContext.getResources().openRawResource(applicationContext.getResources().getIdentifier(IdtechUniMag.xmlConfigFileName.replace(".xml", ""), "raw", applicationContext.getPackageName()));
            // The raw resource is looked up by the config file name with .xml removed; its content
            // is read into one buffer sized from available() and rewritten as a MODE_PRIVATE file
            // of the same name, replacing any earlier copy.
            try {
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();

                applicationContext.deleteFile(IdtechUniMag.xmlConfigFileName);

                FileOutputStream fileOutputStream = applicationContext.openFileOutput(IdtechUniMag.xmlConfigFileName, Context.MODE_PRIVATE);
                fileOutputStream.write(buffer);
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                throw new Device.ConnectionException("IDTECH UniMag XML config file not found.", e);
            } catch (IOException e) {
                throw new Device.ConnectionException("IDTECH UniMag XML config file error.", e);
            }

            // The copy lands in the app's files directory, so the path is built from getFilesDir
            // and checked before it is handed to the library.
            String xmlConfigFilePath = applicationContext.getFilesDir().getPath() + File.separator + IdtechUniMag.xmlConfigFileName;
            if (new File(xmlConfigFilePath).exists() == false) {
                throw new Device.ConnectionException("IDTECH UniMag XML config file does not exist.", null);
            }

            this.dev.setXMLFileNameWithPath(xmlConfigFilePath);
            // On failure the new reader stays assigned but listening never starts and connect
            // throws.
            if (this.dev.loadingConfigurationXMLFile(false) == false) {
                throw new Device.ConnectionException("IDTECH UniMag error loading XML config file.", null);
            }

            // Listening is registered last; the connection is then reported asynchronously through
            // onReceiveMsgConnected, not by this method returning.
            this.dev.registerListen();
            this.dev.setConnectReaderWithCommand(true);
        }
    }

    @Override
    void disconnect() {
        this.applicationContext = null;
        // Stops any swipe in progress while dev still exists, before the reader is unregistered,
        // disconnected and released.
        this.disableCardReader();

        if (this.dev != null) {
            this.dev.unregisterListen();
            this.dev.disconnect();
            this.dev.release();
            this.dev = null;
        }
    }

    void enableCardReader(boolean allowTrack1, boolean allowTrack2, boolean allowTrack3) throws CardReader.CardReaderEnableException {
        // Needs both a built reader and a completed connection, and connected is set only after
        // the serial-number step; the three track flags are not passed to the reader.
        if (this.dev == null) {
            throw new CardReader.CardReaderEnableException("IDTECH UniMag is not initialized.", null);
        }
        if (this.connected == false) {
            throw new CardReader.CardReaderEnableException("IDTECH UniMag is not connected.", null);
        }
        // 60 * 60 = 3600 is passed as the swipe timeout; startSwipeCard returning false is turned
        // into an exception.
        this.dev.setTimeoutOfSwipeCard(60 * 60);
        if (this.dev.startSwipeCard() == false) {
            throw new CardReader.CardReaderEnableException("Enable IDTECH UniMag failed.", null);
        }
    }

    void disableCardReader() {
        if (this.dev != null) {
            this.dev.stopSwipeCard();
        }
    }

    // uniMagReaderMsg Implementation
    @Override
    public boolean getUserGrant(int kind, String msg) {
        Log.d("IdtechUniMag", String.format("getUserGrant t=%d m=%s", kind, msg));

        // Only request kind 0 is granted; every other kind is refused.
        switch (kind) {
            case 0:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile) {
        Log.d("IdtechUniMag", "onReceiveMsgAutoConfigCompleted");
    }

    @Override
    public void onReceiveMsgAutoConfigProgress(int percent) {
        Log.d("IdtechUniMag", String.format("onReceiveMsgAutoConfigProgress p=%d", percent));
    }

    @Override
    public void onReceiveMsgAutoConfigProgress(int percent, double vol, String volRange) {
        Log.d("IdtechUniMag", String.format("onReceiveMsgAutoConfigProgress p=%d r=%f p=%s", percent, vol, volRange));
    }

    @Override
    public void onReceiveMsgCardData(byte status, byte[] buffer) {
        // Nothing is parsed when no card reader listener is set; parse failures reach the listener
        // as an error string instead of propagating.
        Log.d("IdtechUniMag", String.format("onReceiveMsgCardData f=0x%02X d=%d", status, buffer.length));

        if (this.cardReaderListener != null) {
            try {
                SwipeParser sp = IdtechParser.parse(status, buffer);
                this.cardReaderListener.onCardReaderSwipedInput(this, sp.raw, sp.uses, sp.track1, sp.track2, sp.track3);
            } catch (SwipeParser.SwipeParserException e) {
                this.cardReaderListener.onCardReaderError(this, Utils.throwableToString(e));
            }
        }
    }

    private String getDescription() {
        String ret = "IDTECH Unknown";
        // Maps the jack type chosen at connect to a display name; any other value keeps the
        // Unknown text.
        switch (this.audioJackType) {
            case IdtechUniMag:
                ret = "IDTECH UniMag/UniMag Pro";
                break;
            case IdtechShuttle:
                ret = "IDTECH Shuttle/UniMag II";
                break;
        }
        return ret;
    }

    @Override
    public void onReceiveMsgCommandResult(int commandID, byte[] buffer) {
        Log.d("IdtechUniMag", String.format("onReceiveMsgCommandResult c=%d d=%d", commandID, buffer.length));

        switch (commandID) {
            // ID 7 is handled as the serial-number reply; it acts only while the timer is pending,
            // so a reply arriving after the timeout has already reported the connection is
            // ignored.
            case 7: {
                // Cancel timer
                if (this.serialNumberTimer != null) {
                    this.serialNumberTimer.cancel();
                    this.serialNumberTimer = null;

                    // Get the serial number from the response
                    String serialNumber = null;
                    // A serial is taken only when the buffer is longer than 4 bytes and starts
                    // 0x06 0x02; two leading and two trailing bytes are dropped, so a 10-byte
                    // reply yields the default-charset text of bytes 2 to 7.
                    if (buffer.length > 4 && buffer[0] == (byte) 0x6 && buffer[1] == (byte) 0x2) {
                        serialNumber = new String(buffer, 2, buffer.length - 4);
                    }

                    // Notify listener of connection
                    this.connected = true;
                    if (this.deviceListener != null) {
                        this.deviceListener.onConnected(this, this.audioJackType == Device.AudioJackType.IdtechUniMag ? Device.Type.IdtechUniMag : Device.Type.IdtechShuttle, this.getDescription(), EnumSet.of(Device.Capability.SwipeCardReader), serialNumber);
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onReceiveMsgConnected() {
        // Cancels a timer left by an earlier connection event so only one timeout can fire.
        if (this.serialNumberTimer != null) {
            this.serialNumberTimer.cancel();
            this.serialNumberTimer = null;
        }

        this.serialNumberTimer = new Timer();
        // The timer is created before the command is sent, so a reply that arrives at once still
        // finds it non-null and is accepted.
        this.dev.sendCommandGetSerialNumber();
        this.serialNumberTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // If no reply came within 3000 ms, the connection is still reported, with a null
                // serial number.
                if (IdtechUniMag.this.serialNumberTimer != null) {
                    IdtechUniMag.this.serialNumberTimer.cancel();
                    IdtechUniMag.this.serialNumberTimer = null;

                    IdtechUniMag.this.connected = true;
                    if (IdtechUniMag.this.deviceListener != null) {
                        IdtechUniMag.this.deviceListener.onConnected(IdtechUniMag.this, IdtechUniMag.this.audioJackType == Device.AudioJackType.IdtechUniMag ? Device.Type.IdtechUniMag : Device.Type.IdtechShuttle, IdtechUniMag.this.getDescription(), EnumSet.of(Device.Capability.SwipeCardReader), null);
                    }
                }
            }
        }, 3000);  // 3 second timeout
    }

    @Override
    public void onReceiveMsgDisconnected() {
        // Dropping the pending timer keeps a late timeout from reporting a connection after the
        // disconnect.
        if (this.serialNumberTimer != null) {
            this.serialNumberTimer.cancel();
            this.serialNumberTimer = null;
        }

        this.connected = false;
        if (this.deviceListener != null) {
            this.deviceListener.onDisconnected(this);
        }
    }

    @Override
    public void onReceiveMsgFailureInfo(int cmd, String msg) {
        Log.d("IdtechUniMag", String.format("onReceiveMsgFailureInfo i=%d m=%s", cmd, msg));
    }

    @Override
    public void onReceiveMsgProcessingCardData() {
        Log.d("IdtechUniMag", "onReceiveMsgProcessingCardData");
    }

    @Override
    public void onReceiveMsgSDCardDFailed(String s) {
        Log.d("IdtechUniMag", String.format("onReceiveMsgSDCardDFailed m=%s", s));
    }

    @Override
    public void onReceiveMsgTimeout(String msg) {
        Log.d("IdtechUniMag", String.format("onReceiveMsgTimeout m=%s", msg));
    }

    @Override
    public void onReceiveMsgToConnect() {
        Log.d("IdtechUniMag", "onReceiveMsgToConnect");
    }

    @Override
    public void onReceiveMsgToSwipeCard() {
        Log.d("IdtechUniMag", "onReceiveMsgToSwipeCard");
    }

    @Override
    public void onReceiveMsgToCalibrateReader() {
        Log.d("IdtechUniMag", "onReceiveMsgToCalibrateReader");
    }
}
