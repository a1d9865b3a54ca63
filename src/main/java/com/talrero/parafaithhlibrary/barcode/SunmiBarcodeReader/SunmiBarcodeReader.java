/*
 * Turns the scanner's broadcasts into listener calls. Starting registers a receiver for the scan
 * action on the caller activity. Each broadcast's data extra then reaches the activity as
 * onBarcodeRead, trimmed, or as onBarcodeReadFailed when the extra is missing. Stopping
 * unregisters the receiver. barcodeReadStatus guards both steps, so a repeated start or stop does
 * nothing.
 */
package com.talrero.parafaithhlibrary.barcode.SunmiBarcodeReader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talrero.parafaithhlibrary.barcode.BarcodeReader;

/**
 * The Sunmi device's built-in scanner, which broadcasts each code it reads.
 */
public class SunmiBarcodeReader extends BarcodeReader {

    private static final String BARCODE_ACTION = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";
    private static final String BARCODE_PARAM = "data";

    /**
     * Serves both as the context the receiver is registered on and as the listener that gets
     * reads. It must implement OnBarcodeReadListener, because the receiver casts it on every
     * broadcast.
     */
    private final Activity callerActivity;

    private final BroadcastReceiver barcodeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String readBarcode = intent.getStringExtra(BARCODE_PARAM);
            if (readBarcode == null) {
                ((OnBarcodeReadListener) callerActivity).onBarcodeReadFailed("No barcode data");
            } else {
                ((OnBarcodeReadListener) callerActivity).onBarcodeRead(trimLeadingAndTrailingSpacesOfScannedData(readBarcode));
            }
        }
    };

    public SunmiBarcodeReader(Activity callerActivity) {
        this.callerActivity = callerActivity;
        barcodeReadStatus = false;
    }

    @Override
    public void startBarcodeReader() throws BarcodeReaderException {
        // The flag prevents a second registration of the same receiver.
        if (!barcodeReadStatus) {
            callerActivity.registerReceiver(barcodeBroadcastReceiver, new IntentFilter(BARCODE_ACTION));
            barcodeReadStatus = true;
        }
    }

    @Override
    public void stopBarcodeReader() throws BarcodeReaderException {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so stop acts only after a start.
        if (barcodeReadStatus) {
            callerActivity.unregisterReceiver(barcodeBroadcastReceiver);
            barcodeReadStatus = false;
        }
    }

    @Override
    public void releaseBarcodeReader() throws BarcodeReaderException {
        // Release only unregisters, so the reader can be started again afterwards.
        stopBarcodeReader();
    }
}
