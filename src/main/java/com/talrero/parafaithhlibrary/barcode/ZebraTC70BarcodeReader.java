/*
 * Drives the built-in imager of Zebra devices through the EMDK library. The constructor only
 * requests the EMDK manager. Setup happens later in onOpened, which gets the barcode manager,
 * enables and configures the internal scanner and starts the first read. When a read ends the
 * scanner reports IDLE, and onStatus re-arms it while barcodeReadStatus is true; this keeps
 * scanning continuous until stopBarcodeReader clears the flag. Results and failures go to the
 * caller activity, which must implement OnBarcodeReadListener, and releaseBarcodeReader tears
 * everything down.
 */
package com.talrero.parafaithhlibrary.barcode;

import android.app.Activity;

import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.EMDKResults;
import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerConfig;
import com.symbol.emdk.barcode.ScannerException;
import com.symbol.emdk.barcode.ScannerInfo;
import com.symbol.emdk.barcode.ScannerResults;
import com.symbol.emdk.barcode.StatusData;

//For Zebra TC70 Android Handheld devices

public class ZebraTC70BarcodeReader extends BarcodeReader implements EMDKManager.EMDKListener, Scanner.StatusListener, BarcodeManager.ScannerConnectionListener, Scanner.DataListener {

    /**
     * emdkManager and barcodeManager stay null until onOpened succeeds and are cleared again by
     * onClosed; scanner is set only by initialiseScanner.
     */
    private EMDKManager emdkManager;
    private BarcodeManager barcodeManager;
    private Scanner scanner;
    /**
     * Result of the manager request, checked here in the constructor and again in onOpened.
     */
    private final EMDKResults results;
    private Activity callerActivity;

    public ZebraTC70BarcodeReader(Activity callerActivity) throws ZebraTC70BarcodeException {

        this.callerActivity = callerActivity;
        barcodeReadStatus = false;

        // The request completes asynchronously: success here only means it was accepted, and
        // onOpened is called later with the manager.
        results = EMDKManager.getEMDKManager(callerActivity, this);

        if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
            throw new ZebraTC70BarcodeException("EMDKManager object request failed. Status Code: " + results.statusCode + " Description: " + results.getExtendedStatusMessage());
        }

    }

    @Override
    public void startBarcodeReader() throws BarcodeReaderException {

        try {

            // Until onOpened has finished, scanner is null and starting fails with this message.
            if (scanner == null) {

                throw new Exception("Initialise scanner");

            }

            // Setting the flag tells onStatus to keep re-arming the scanner each time it goes
            // idle.
            barcodeReadStatus = true;
            scanner.read();

        } catch (Exception e) {
            throw new ZebraTC70BarcodeException("Start reader failed. " + e.getMessage());
        }

    }

    @Override
    public void stopBarcodeReader() throws BarcodeReaderException {

        try {

            // Cleared first, so the IDLE status after cancelRead doesn't start another read; it is
            // cleared even when scanner is null.
            barcodeReadStatus = false;
            if (scanner == null) {
                // This isn't a ScannerException, so it passes through the catch below unchanged.
                throw new ZebraTC70BarcodeException("Stop reader failed. Initialise scanner");
            }
            scanner.cancelRead();

        } catch (ScannerException e) {
            throw new ZebraTC70BarcodeException("Stop reader failed. " + e.getMessage());
        }

    }

    @Override
    public void releaseBarcodeReader() throws BarcodeReaderException {

        try {

            // Stops reading, disables, detaches listeners and releases the scanner before
            // releasing the managers; each null check lets release run even if onOpened never
            // completed.
            if (scanner != null) {
                scanner.cancelRead();
                scanner.disable();
                scanner.removeDataListener(this);
                scanner.removeStatusListener(this);
                scanner.release();
            }
            if (barcodeManager != null) {
                barcodeManager.removeConnectionListener(this);
            }
            if (emdkManager != null) {
                emdkManager.release();
            }

        } catch (ScannerException e) {
            throw new ZebraTC70BarcodeException("Release reader failed. " + e.getMessage());
        }

    }

    private void initialiseScanner() throws ZebraTC70BarcodeException {

        try {

            // Always asks for INTERNAL_IMAGER1; any other scanner on the device is not used.
            scanner = barcodeManager.getDevice(BarcodeManager.DeviceIdentifier.INTERNAL_IMAGER1);
            if (scanner == null) {
                throw new Exception("Unable to get the specified scanner device.");
            }

            scanner.addDataListener(this);
            scanner.addStatusListener(this);
            enableScanner();
            setDecoders();
            setTrigger();

        } catch (Exception e) {
            throw new ZebraTC70BarcodeException("Failed to initialise scanner. " + e.getMessage());
        }

    }

    private void enableScanner() throws ScannerException {

        scanner.enable();

    }

    /**
     * Turns on EAN-8, EAN-13, Code 39 and Code 128 in the scanner's current config and writes it
     * back; other symbologies keep their existing settings.
     */
    private void setDecoders() throws ZebraTC70BarcodeException {

        try {

            ScannerConfig scannerConfig = scanner.getConfig();
            scannerConfig.decoderParams.ean8.enabled = true;
            scannerConfig.decoderParams.ean13.enabled = true;
            scannerConfig.decoderParams.code39.enabled = true;
            scannerConfig.decoderParams.code128.enabled = true;
            scanner.setConfig(scannerConfig);

        } catch (ScannerException e) {
            throw new ZebraTC70BarcodeException("Set decoders failed. " + e.getMessage());
        }

    }

    private void setTrigger() {

        // With a hard trigger, read() only arms the scanner; scanning itself starts when the
        // device's physical trigger is pressed.
        scanner.triggerType = Scanner.TriggerType.HARD;

    }

    @Override
    public void onOpened(EMDKManager emdkManager) {

        try {

            // Checks the constructor's result again; if it wasn't a success, this callback does
            // nothing.
            if (results.statusCode == EMDKResults.STATUS_CODE.SUCCESS) {

                this.emdkManager = emdkManager;

                barcodeManager = (BarcodeManager) emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
                if (barcodeManager == null) {
                    throw new Exception("Unable to fetch BarcodeManager instance");
                }

                barcodeManager.addConnectionListener(this);
                initialiseScanner();
                // Starts the first read at once, so scanning is live as soon as the manager opens.
                startBarcodeReader();

            }

        } catch (Exception e) {
            // Failures are sent to the activity through onBarcodeReadFailed, because this callback
            // can't throw to the constructor's caller.
            respondWithFailure("Fetch EMDKManager instance failed. " + e.getMessage());
        }

    }

    @Override
    public void onClosed() {

        // Drops the connection listener and releases the manager if present; failure is reported
        // to the activity in either case.
        if (emdkManager != null) {

            if (barcodeManager != null) {
                barcodeManager.removeConnectionListener(this);
                barcodeManager = null;
            }

            emdkManager.release();
            emdkManager = null;

        }

        respondWithFailure("EMDK closed unexpectedly!");

    }

    @Override
    public void onConnectionChange(ScannerInfo scannerInfo, BarcodeManager.ConnectionState connectionState) {
    }

    @Override
    public void onData(ScanDataCollection scanDataCollection) {

        // Only the first item of a successful collection is used; any other items in it are
        // ignored.
        if ((scanDataCollection != null) && (scanDataCollection.getResult() == ScannerResults.SUCCESS)) {

            ScanDataCollection.ScanData data = scanDataCollection.getScanData().get(0);
            final String dataString = data.getData();

            // Delivery is posted to the activity's UI thread, so the listener always runs there
            // whatever thread onData arrived on.
            ZebraTC70BarcodeReader.this.callerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String trimmedBarcodeNumber = trimLeadingAndTrailingSpacesOfScannedData(dataString);
                    ((OnBarcodeReadListener) callerActivity).onBarcodeRead(trimmedBarcodeNumber);

                }
            });

        }

    }

    @Override
    public void onStatus(StatusData statusData) {

        StatusData.ScannerStates state = statusData.getState();

        switch (state) {

            case IDLE:
                // Re-arm the scanner while reading is active
                if (barcodeReadStatus) {
                    try {
                        // A short pause before re-arming; if the thread is interrupted, the wait
                        // is simply cut short.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    try {
                        // Re-arms the read; a failure is reported to the activity rather than
                        // thrown, since this is a callback.
                        startBarcodeReader();
                    } catch (BarcodeReaderException e) {
                        respondWithFailure("Re-Start reader failed");
                    }
                }
                break;

            // These known states need no action; only states outside this list reach default and
            // are reported as failures.
            case WAITING:
                break;

            case SCANNING:
                break;

            case DISABLED:
                break;

            case ERROR:
                break;

            default:
                respondWithFailure("Unhandled state: " + state);
                break;

        }

    }

    /**
     * Casts the activity on every call and throws ClassCastException if it doesn't implement
     * OnBarcodeReadListener.
     */
    private void respondWithFailure(String failureMessage) {
        ((OnBarcodeReadListener) callerActivity).onBarcodeReadFailed(failureMessage);
    }


    /**
     * Extends BarcodeReaderException, so it fits the throws clauses of the overridden reader
     * methods.
     */
    public static class ZebraTC70BarcodeException extends BarcodeReaderException {

        private static final long serialVersionUID = 1L;

        public ZebraTC70BarcodeException() {
        }

        public ZebraTC70BarcodeException(String excepMessage) {
            super(excepMessage);
        }

    }

}
