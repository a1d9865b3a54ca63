/*
 * Reads barcodes on devices whose scanner sends each result as a system broadcast.
 * startBarcodeReader registers a receiver for that action on the calling activity, and
 * stopBarcodeReader unregisters it. barcodeReadStatus tracks whether the receiver is registered,
 * so repeated start or stop calls don't register it twice or remove one that isn't there. Scanned
 * text is trimmed and passed to the activity, which must implement OnBarcodeReadListener.
 */
package com.talrero.parafaithhlibrary.barcode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.List;

public class PDABarcodeReader extends BarcodeReader {

    private Activity callerActivity;

    private static final String BARCODE_ACTION = "com.barcode.sendBroadcast";
    private static final String BARCODE_PARAM = "BARCODE";

    /**
     * Key codes that isValidScannerKey accepts as scanner keys; Arrays.asList gives a fixed-size
     * list.
     */
    public static final List<Integer> barcodeScannerKeyCodes = Arrays.asList(211, 212, 220, 221);

    public PDABarcodeReader(Activity callerActivity) {

        this.callerActivity = callerActivity;
        barcodeReadStatus = false;

    }

    /**
     * Registered without a handler, so Android calls onReceive on the main thread and the listener
     * runs on the UI thread.
     */
    private BroadcastReceiver barcodeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BARCODE_ACTION.equals(action)) {

                String readBarcode = intent.getStringExtra(BARCODE_PARAM);
                // The cast on the next line throws ClassCastException if the activity doesn't
                // implement OnBarcodeReadListener.
                String trimmedBarcodeNumber = trimLeadingAndTrailingSpacesOfScannedData(readBarcode);
                ((OnBarcodeReadListener) callerActivity).onBarcodeRead(trimmedBarcodeNumber);

            }

        }
    };

    @Override
    public void startBarcodeReader() throws BarcodeReaderException {

        // A second start without a stop does nothing, so the receiver is never registered twice.
        if (!barcodeReadStatus) {

            registerBarcodeReceiver();
            barcodeReadStatus = true;

        }

    }

    @Override
    public void stopBarcodeReader() throws BarcodeReaderException {

        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // so the flag check lets stop be called more than once.
        if (barcodeReadStatus) {

            unRegisterBarcodeReceiver();
            barcodeReadStatus = false;

        }

    }

    /**
     * Nothing to free here; stopBarcodeReader alone removes the receiver.
     */
    @Override
    public void releaseBarcodeReader() throws BarcodeReaderException {
    }

    /**
     * Doesn't update barcodeReadStatus; startBarcodeReader and stopBarcodeReader keep the flag in
     * step with registration.
     */
    public void registerBarcodeReceiver() {

        IntentFilter intentFilter = new IntentFilter(BARCODE_ACTION);
        callerActivity.registerReceiver(barcodeBroadcastReceiver, intentFilter);

    }

    public void unRegisterBarcodeReceiver() {

        callerActivity.unregisterReceiver(barcodeBroadcastReceiver);

    }

    public static boolean isValidScannerKey(int keyCode) {

        return barcodeScannerKeyCodes.contains(keyCode);

    }

}
