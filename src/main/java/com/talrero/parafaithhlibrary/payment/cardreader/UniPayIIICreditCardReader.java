/*
 * Drives an IDT UniPay III magnetic-stripe reader through its OnReceiverListener callbacks and
 * passes progress to a Handler through the inherited sendMessage helpers. The constructor copies a
 * bundled XML configuration to private storage and passes its path, or null when the copy is
 * missing, to the device. It then sets the device type and registers the listener. Connection
 * callbacks move readerConnectionStatus through 1, 2 and 3, and reaching 2 starts the swipe.
 * swipeMSRData turns a swipe into a PaymentCardDetails that carries the raw track data in hex, and
 * each failure restarts the swipe.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import android.content.Context;
import android.os.Handler;

import com.zallatia.device.Common;
import com.zallatia.device.IDTEMVData;
import com.zallatia.device.IDTMSRData;
import com.zallatia.device.IDT_UniPayIII;
import com.zallatia.device.OnReceiverListener;
import com.zallatia.device.ReaderInfo;
import com.zallatia.device.StructConfigParameters;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UniPayIIICreditCardReader extends CreditCardReader implements OnReceiverListener {

    private final IDT_UniPayIII creditCardDevice;

    private String rawCardData;
    private String deviceSerialNumber;
    /**
     * Counts timeouts while the reader is connected; nothing in this class resets it.
     */
    private int timeOutCount;
    private Context context;

    public UniPayIIICreditCardReader(Context context, Handler statusUpdater) throws
            UniPayIIICreditCardReaderException {
        this.context = context;
        this.statusUpdater = statusUpdater;

        creditCardDevice = new IDT_UniPayIII(this, context);

        String filePath = getXMLFileFromRaw();
        // The device receives a null path both when the copy threw and when the copied file cannot
        // be found.
        if (!isFileExist(filePath)) {
            filePath = null;
        }

        creditCardDevice.config_setXMLFileNameWithPath(filePath);
        creditCardDevice.config_loadingConfigurationXMLFile(false);

        creditCardDevice.log_setVerboseLoggingEnable(true);
        // A failure here ends construction before the listeners are registered.
        if (!creditCardDevice.device_setDeviceType(ReaderInfo.DEVICE_TYPE.DEVICE_UNIPAY_III)) {
            throw new UniPayIIICreditCardReaderException("Setting device type failed.");
        }

        setListeners();
    }

    @Override
    public void setListeners() {
        creditCardDevice.registerListen();
    }

    @Override
    public void removeListeners() {
        creditCardDevice.unregisterListen();
    }

    @Override
    public void enableSwipe() {
        // A return of 0 is treated as success. Any other code is turned into text by
        // device_getResponseCodeString and shown in an alert.
        int startSwipeResponse = creditCardDevice.msr_startMSRSwipe();
        if (startSwipeResponse == 0) {
            sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.swipeCreditCardMessage));
        } else {
            sendMessage(SHOW_ALERT, getAlertBundle("Enabled Swipe - Failed", creditCardDevice.device_getResponseCodeString(startSwipeResponse) + ""));
        }
    }

    @Override
    public void disableSwipe() {
        creditCardDevice.msr_cancelMSRSwipe();
    }

    @Override
    public int getReaderConnectionStatus() {
        return readerConnectionStatus;
    }

    @Override
    public void msgToConnectDevice() {
        // readerConnectionStatus is inherited. It becomes 1 while connecting, 2 when connected and
        // 3 when disconnected, and getReaderConnectionStatus reports it.
        readerConnectionStatus = 1;
        sendMessage(UPDATE_STATUS, "Connecting credit card reader");
    }

    @Override
    public void deviceConnected() {
        readerConnectionStatus = 2;
        sendMessage(UPDATE_STATUS, "Credit card reader connected");
        // The swipe starts as soon as the device connects, with no delay.
        enableSwipe();
    }

    @Override
    public void deviceDisconnected() {
        readerConnectionStatus = 3;
        sendMessage(UPDATE_STATUS, "Credit card reader disconnected");
    }

    @Override
    public void timeout(int errorCode) {
        // Timeouts are ignored unless the status is 2 (connected). The first three restart the
        // swipe with alerts, and from the fourth on the card details layout is hidden.
        if (getReaderConnectionStatus() == 2) {
            timeOutCount++;
            if (timeOutCount <= 3) {
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.readerTimeoutCaption), context.getResources().getString(R.string.waitForReaderToBeReadyMsg)));
                if (creditCardDevice.msr_startMSRSwipe() == 0) {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.timeoutResolvedCaption), context.getResources().getString(R.string.swipeCreditCardMsg)));
                } else {
                    sendMessage(SHOW_ALERT, getAlertBundle("Timeout Resolve - Failed", "Unable to start card swipe. Please check the reader"));
                }
            } else {
                sendMessage(HIDE_CARD_DETAILS_LYT, null);
            }
        }
    }

    private boolean isFileExist(String filePath) {
        boolean isFileExist = false;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                isFileExist = true;
            }
        }
        return isFileExist;
    }

    /**
     * Copies the bundled raw XML to a private file, deleting any earlier copy, and returns the
     * files-directory path plus the name. Any exception yields null, which the constructor also
     * catches through isFileExist.
     */
    private String getXMLFileFromRaw() {
        String fileNameWithPath = "idt_unimagcfg_default_unipay3.xml";
        try {
            InputStream in = context.getResources().openRawResource(R.raw.idt_unimagcfg_default_unipay3);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            context.deleteFile(fileNameWithPath);
            FileOutputStream fout = context.openFileOutput(fileNameWithPath, context.MODE_PRIVATE);
            fout.write(buffer);
            fout.close();

            File fileDir = context.getFilesDir();
            fileNameWithPath = fileDir.getParent() + File.separator + fileDir.getName();
            fileNameWithPath = fileNameWithPath + File.separator + "idt_unimagcfg_default_unipay3.xml";
        } catch (Exception e) {
            fileNameWithPath = null;
        }
        return fileNameWithPath;
    }

    /**
     * Nothing here guards against repeated calls, so each call repeats all three steps.
     */
    @Override
    public void stopReader() {
        creditCardDevice.msr_cancelMSRSwipe();
        creditCardDevice.unregisterListen();
        creditCardDevice.release();
    }

    @Override
    public void autoConfigCompleted(StructConfigParameters configParameters) {

    }

    @Override
    public void autoConfigProgress(int progress) {

    }

    @Override
    public void msgRKICompleted(String message) {

    }

    @Override
    public void ICCNotifyInfo(byte[] data, String message) {

    }

    @Override
    public void msgBatteryLow() {

    }

    @Override
    public void lcdDisplay(int i, String[] strings, int i1) {

    }

    @Override
    public void LoadXMLConfigFailureInfo(int index, String message) {

    }

    @Override
    public void msgAudioVolumeAjustFailed() {

    }


    @Override
    public void swipeMSRData(IDTMSRData cardData) {
        sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.cardReadProcessingDataMsg));
        try {
            // Accepts the swipe if bit 0 of the first cardData byte is set or if any track length
            // is non-zero. For example, a first byte of 0x03 passes because 3 & 1 is 1.
            if (((cardData.cardData[0] & 1) == 1) || cardData.track1Length != 0 || cardData.track2Length != 0 || cardData.track3Length != 0) {
                String creditCardDetailsString = new String(cardData.rawTrackData);
                String[] creditCardDetails = Utilities.getCreditCardDetails(creditCardDetailsString);
                if (creditCardDetails != null) {
                    if (creditCardDetails.length > 0) {
                        // The raw track bytes and serial number are hex-encoded. Only rawCardData
                        // goes into PaymentCardDetails, with track index 2, and the serial number
                        // is kept in a field.
                        rawCardData = Common.bytesToHex(cardData.rawTrackData);
                        deviceSerialNumber = Common.bytesToHex(cardData.serialNumber);

                        PaymentCardDetails paymentCardDetails = new PaymentCardDetails(creditCardDetails[0], creditCardDetails[2], creditCardDetails[1], creditCardDetailsString, "Magnetic Stripe Reader", "Credit", rawCardData, 2);
                        sendReadCardDetails(paymentCardDetails);
                    } else {
                        throw new Exception(context.getResources().getString(R.string.creditCardReadErrorMsg));

                    }
                } else {
                    throw new Exception(context.getResources().getString(R.string.creditCardReadErrorMsg));
                }
            } else {
                throw new Exception(context.getResources().getString(R.string.creditCardReadErrorMsg));
            }
        } catch (Exception e) {
            // Each rejection above throws with the read-error text. This path restarts the swipe,
            // whose own status or alert is sent first, and then shows the exception message. An
            // empty cardData array also ends up here, with its own message.
            enableSwipe();
            sendMessage(UPDATE_STATUS, "" + e.getMessage());
        }
    }

    @Override
    public void emvTransactionData(IDTEMVData emvTransactionData) {

    }

    @Override
    public void dataInOutMonitor(byte[] data, boolean isIncoming) {

    }

    /**
     * A non-static inner class, so each instance is tied to a reader instance. The constructor
     * throws it when the device type cannot be set.
     */
    public class UniPayIIICreditCardReaderException extends Exception {

        private static final long serialVersionUID = 1L;

        public UniPayIIICreditCardReaderException(String exceptionMessage) {
            super(exceptionMessage);
        }

        public UniPayIIICreditCardReaderException() {
            super();
        }
    }
}
