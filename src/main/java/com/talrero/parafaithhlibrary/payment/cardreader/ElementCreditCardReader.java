/*
 * Drives a magnetic-stripe reader through the uniMagReader callback interface and reports progress
 * to the UI through the base class's message Handler. The constructor copies the bundled XML
 * configuration into app storage, loads it and registers for reader events. The expected sequence
 * is: onReceiveMsgToConnect, then onReceiveMsgConnected, which requests the serial number.
 * onReceiveMsgCommandResult retries that request and, once a serial number is known, starts
 * swiping after a delay. onReceiveMsgCardData parses each swipe into PaymentCardDetails. Integer
 * flags carry power, connection, card-read and termination state between callbacks, and stopReader
 * tears the reader down at most once.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

import android.content.Context;
import android.os.Handler;

import com.dravatix.TransForm.Mobile.SDK.Device.Device;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.EnumSet;

/**
 * Element credit card reader implementation
 */
public class ElementCreditCardReader extends CreditCardReader
        implements uniMagReaderMsg, Device.Listener {

    /**
     * The single reader object every method acts on. removeListeners releases it.
     */
    private uniMagReader myUniMagReader = null;
    /**
     * Together with creditcardReaderTerminatedFlag, this lets stopReader run its teardown only
     * after construction has finished, and only once.
     */
    private int creditcardReaderInitialisedFlag = -1;
    private int creditcardReaderTerminatedFlag = -1;

    /**
     * Set to 1 after a successful parse, which makes onReceiveMsgTimeout ignore later timeouts.
     * Reset to 0 by a new connection and to -1 by a parse failure.
     */
    private int cardReadFlag = -1;
    private String rawCardData;
    private int timeOutCount = 0;

    private int devicePowerdUpFlag = -1;
    private int deviceConnectedFlag = -1;
    private String deviceSerialNumber = null;


    private byte[] msrData = null;
    private Context context;

    public ElementCreditCardReader(Context context, Handler statusUpdater) {

        this.context = context;
        this.statusUpdater = statusUpdater;
        // Registers this object as the target of every reader callback.
        myUniMagReader = new uniMagReader((uniMagReaderMsg) this, context, uniMagReader.ReaderType.SHUTTLE);
        myUniMagReader.setSaveLogEnable(false);

        // The path is null if copying the raw resource failed, and it is passed on to the reader
        // as is.
        String tmp = getConfigurationFileFromRaw();
        myUniMagReader.setXMLFileNameWithPath(tmp);
        myUniMagReader.loadingConfigurationXMLFile(true);
        myUniMagReader.setVerboseLoggingEnable(true);

        setListeners();
        // The flags are set last, after listeners are registered, so stopReader only acts on a
        // fully constructed reader.
        creditcardReaderInitialisedFlag = 1;
        creditcardReaderTerminatedFlag = 0;
    }

    public void enableSwipe() {
        myUniMagReader.startSwipeCard();
    }

    public void disableSwipe() {
        myUniMagReader.stopSwipeCard();
    }

    private String getConfigurationFileFromRaw() {
        String ret = "";
        ret = this.getIdtXmlFileFromRaw("idt_unimagcfg_default.xml");
        return ret;
    }

    /**
     * Always reads the raw resource idt_unimagcfg_default; the argument only names the private
     * output file. Returns a path made of the files directory and the fixed file name, or null if
     * any step throws.
     */
    private String getIdtXmlFileFromRaw(String inputDefaultFileName) {

        String strFile = inputDefaultFileName;
        try {
            InputStream inputStream = this.context.getResources().openRawResource(R.raw.idt_unimagcfg_default);
            int size = inputStream.available();
            byte[] buffer = new byte[size];

            inputStream.read(buffer);
            inputStream.close();

            // Removes any earlier copy before the fresh one is written.
            this.context.deleteFile(strFile);
            FileOutputStream fos = this.context.openFileOutput(strFile,
                    this.context.MODE_PRIVATE);
            fos.write(buffer);
            fos.close();

            File dir = this.context.getFilesDir();
            // Rebuilds the files directory from its parent and its own name, which gives the same
            // directory that getFilesDir returned, then appends the file name.
            strFile = dir.getParent() + File.separator + dir.getName();
            strFile += File.separator + "idt_unimagcfg_default.xml";

        } catch (Exception e) {
            strFile = null;
        }
        return strFile;
    }

    public void setListeners() {
        myUniMagReader.registerListen();
    }

    /**
     * release() follows unregistering, so the reader object is not used again after this.
     * stopReader calls it only after disableSwipe.
     */
    public void removeListeners() {
        myUniMagReader.unregisterListen();
        myUniMagReader.release();
    }

    public void stopReader() {
        // Teardown runs only for a constructed reader that has not already been stopped, so
        // repeated calls do nothing.
        if (creditcardReaderInitialisedFlag == 1 && creditcardReaderTerminatedFlag != 1) {
            disableSwipe();
            removeListeners();
            creditcardReaderTerminatedFlag = 1;
        }
    }


    @Override
    public int getReaderConnectionStatus() {
        // Always 0, which matches none of the READER_CONNECTION_STATUS constants.
        return 0;
    }


    @Override
    public boolean getUserGrant(int arg0, String arg1) {
        // Grants every permission request the reader library makes.
        return true;
    }


    public void onReceiveMsgToConnect() {
        // Marks the device as powered up but not yet connected. onReceiveMsgTimeout uses exactly
        // this pair (powered 1, connected 0) to decide whether to show the connection or volume
        // alert.
        cardReadFlag = 0;
        deviceConnectedFlag = 0;
        devicePowerdUpFlag = 1;
        sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.poweringCardReaderMsg));
    }

    public void onReceiveMsgConnected() {
        deviceConnectedFlag = 1;
        // Zeroing the retry counter gives each new connection its own set of serial-number retries
        // in onReceiveMsgCommandResult.
        fetchSerialNumberCount = 0;
        if (myUniMagReader.sendCommandGetSerialNumber()) {
            sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.gettingReaderSerialNumberMsg));
        } else {
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.fetchCCardReaderSerialNoFailedCaption),
                            context.getResources().getString(R.string.fetchCCardReaderCmdFailedMsg)));
        }
    }

    public void onReceiveMsgDisconnected() {
        // With the serial number cleared, swiping restarts only after a later command result
        // supplies a new one.
        deviceSerialNumber = null;
        sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.creditCardReaderDisconnected));
    }

    public void onReceiveMsgToSwipeCard() {
        sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.swipeCreditCardMessage));
    }

    private int fetchSerialNumberCount;

    public void onReceiveMsgCardData(byte flagOfCardData, byte[] cardData) {
        try {
            // The bytes are decoded with the platform default charset and parsed by
            // Utilities.getCreditCardDetails.
            String dataStr = new String(cardData);
            String tmpDecStr = dataStr;
            String cardDetails[];
            cardDetails = Utilities.getCreditCardDetails(tmpDecStr);
            if (cardDetails == null) {
                // Card read error. Re read the card again.
                myUniMagReader.startSwipeCard();
                sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.creditCardReadErrorMsg));
            } else {
                // Indices 0, 1 and 2 are read below. An array with one or two entries throws into
                // the catch block, which resets state, restarts swiping and shows an alert. An
                // empty array is silently ignored.
                if (cardDetails.length > 0) {
                    String resultStr = "";
                    // rawCardData becomes uppercase hex with two digits per byte. For example, the
                    // bytes {0x0A, 0xFF} give "0AFF".
                    StringBuffer hexStr = getMSRData(cardData);
                    String tmp = hexStr.toString();
                    resultStr += tmp;
                    rawCardData = resultStr;
                    rawCardData = rawCardData.toUpperCase();
                    cardReadFlag = 1;
                    // Entries are passed in the order 0, 2, 1, followed by the decoded text and
                    // the hex form.
                    PaymentCardDetails paymentCardDetails = new PaymentCardDetails(cardDetails[0], cardDetails[2], cardDetails[1],
                            dataStr, "Magnetic Stripe Reader", "Credit", rawCardData, 2);
                    sendReadCardDetails(paymentCardDetails);
                }
            }
        } catch (Exception excp) {
            cardReadFlag = -1;
            rawCardData = "";
            myUniMagReader.startSwipeCard();
            sendMessage(SHOW_ALERT,
                    getAlertBundle(context.getResources().getString(R.string.creditCardReadErrorCaption),
                            context.getResources().getString(R.string.creditCardReadErrorMsg)));
        }
    }

    public void onReceiveMsgTimeout(String timeoutMessage) {
        if (cardReadFlag != 1) {
            // This class only ever increments timeOutCount. The first three timeouts without a
            // card each show a waiting alert and retry the swipe; from the fourth timeout on, the
            // card-details layout is hidden instead.
            timeOutCount++;
            if (timeOutCount <= 3) {
                sendMessage(SHOW_ALERT,
                        getAlertBundle(context.getResources().getString(R.string.readerTimeoutCaption),
                                context.getResources().getString(R.string.waitForReaderToBeReadyMsg)));
                // When swiping restarts, a second alert follows. When it does not, the connection
                // hint appears only if the device powered up but never reported being connected.
                if (myUniMagReader.startSwipeCard()) {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.timeoutResolvedCaption),
                            context.getResources().getString(R.string.swipeCreditCardMsg)));
                } else {
                    if (devicePowerdUpFlag == 1 && deviceConnectedFlag == 0) {
                        sendMessage(SHOW_ALERT,
                                getAlertBundle(context.getResources().getString(R.string.cardReaderTimeOutErrorCaption),
                                        context.getResources().getString(R.string.checkReaderConnectionOrVolume)));
                    }
                }
            } else {
                sendMessage(HIDE_CARD_DETAILS_LYT, "");
            }
        }
    }

    public void onReceiveMsgToCalibrateReader() {
    }

    public void onReceiveMsgCommandResult(int commandID, byte[] cmdReturn) {
        // 7 is the get-serial-number command
        if (commandID == 7) {
            // A zero first byte counts as failure. Because onReceiveMsgConnected zeroes the
            // counter, the request is resent three times and the alert appears on the fourth
            // failed reply.
            if (cmdReturn[0] == 0) {
                if (fetchSerialNumberCount < 3) {
                    fetchSerialNumberCount++;
                    myUniMagReader.sendCommandGetSerialNumber();
                } else {
                    //Failed to communicate with card reader
                    sendMessage(SHOW_ALERT,
                            getAlertBundle(
                                    context.getResources().getString(R.string.fetchCCardReaderSerialNoFailedCaption),
                                    context.getResources().getString(R.string.reConnectCCardReaderMsg)));
                }
            } else {
                // Replies of up to three bytes are taken whole as the serial number.
                if (cmdReturn.length <= 3) {
                    deviceSerialNumber = new String(cmdReturn);
                } else {
                    // Longer replies must start with 0x06 then 0x02 and have 0x03 second from the
                    // end. The serial number is then the bytes between the first two and the last
                    // two; for example, a 10-byte reply gives bytes 2 through 7. Any other shape
                    // leaves deviceSerialNumber unchanged and shows the reply as hex.
                    if (0x06 == cmdReturn[0]) {
                        if (0x02 == cmdReturn[1]) {
                            if (0x03 == cmdReturn[cmdReturn.length - 2]) {
                                deviceSerialNumber = null;
                                byte[] cmdDataX = new byte[cmdReturn.length - 4];
                                System.arraycopy(cmdReturn, 2, cmdDataX, 0, cmdReturn.length - 4);
                                deviceSerialNumber = new String(cmdDataX);
                            } else {
                                //Failed to communicate with card reader
                                sendMessage(SHOW_ALERT, getAlertBundle(
                                        context.getResources().getString(R.string.fetchCCardReaderSerialNoFailedCaption),
                                        "" + getHexStringFromBytes(cmdReturn)));
                            }
                        } else {
                            //Failed to communicate with card reader
                            sendMessage(SHOW_ALERT,
                                    getAlertBundle(
                                            context.getResources().getString(R.string.fetchCCardReaderSerialNoFailedCaption),
                                            "" + getHexStringFromBytes(cmdReturn)));
                        }
                    } else {
                        //Failed to communicate with card reader
                        sendMessage(SHOW_ALERT, getAlertBundle(
                                context.getResources().getString(R.string.fetchCCardReaderSerialNoFailedCaption),
                                "" + getHexStringFromBytes(cmdReturn)));
                    }
                }
            }

            if (deviceSerialNumber != null) {
                //Start reading cards
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        myUniMagReader.startSwipeCard();
                    }
                };
                // Delay before starting the swipe
                long UPDATE_INTERVAL = 2 * 1000;  // 2 seconds
                handler.postDelayed(runnable, UPDATE_INTERVAL);

            }
        }
    }

    public void onReceiveMsgFailureInfo(int bytesTransfered, String Reason) {
        // Intentionally blank
    }

    public void onReceiveMsgAutoConfigProgress(int percent) {
        // Intentionally blank
    }

    public void onReceiveMsgAutoConfigProgress(int arg0, double arg1, String Message) {

    }

    /**
     * Returns lowercase hex, zero-padded to two digits per byte; for example, {0x06, 0x1F} becomes
     * "061f". An empty array returns null, which the callers' "" prefix turns into "null".
     */
    private String getHexStringFromBytes(byte[] bytes) {
        String hexString = null;
        if (bytes.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (int index = 0; index < bytes.length; index++) {
                int bt = bytes[index] & 0xff;
                String hex = Integer.toHexString(bt);
                if (hex.length() == 1) {
                    sb.append("0").append(hex);
                } else {
                    sb.append(hex);
                }
            }
            hexString = sb.toString();
        }
        return hexString;
    }

    /**
     * Keeps a copy of the bytes in msrData, then hex-encodes that copy the same way as
     * getHexStringFromBytes. Unlike that method, it returns a StringBuffer, and an empty input
     * gives an empty buffer rather than null.
     */
    StringBuffer getMSRData(byte[] data) {
        msrData = new byte[data.length];
        System.arraycopy(data, 0, msrData, 0, data.length);

        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < msrData.length; index++) {
            int bt = msrData[index] & 0xff;
            String hex = Integer.toHexString(bt);
            if (hex.length() == 1) {
                sb.append("0").append(hex);
            } else {
                sb.append(hex);
            }
        }
        return sb;
    }

    public void onReceiveMsgProcessingCardData() {
        sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.cardReadProcessingDataMsg));
    }

    public void onReceiveMsgSDCardDFailed(String Message) {
        // Intentionally blank
    }

    /**
     * The Device.Listener callbacks have empty bodies, so events from that interface change no
     * state here.
     */
    public void onConnected(Device arg0, Device.Type arg1, String arg2, EnumSet<Device.Capability> arg3, String arg4) {

    }

    public void onDisconnected(Device arg0) {

    }

    public void onError(Device arg0, String arg1) {

    }

    @Override
    public void onReceiveMsgAutoConfigCompleted(StructConfigParameters arg0) {

    }
}
