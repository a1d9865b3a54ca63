/*
 * Chooses which BarcodeReader implementation to create for the current device, based on settings
 * read through DeviceEnvironment. The constructor reads the environment once. getReaderInstance
 * then tests the reader types in a fixed order and wraps every failure in
 * BarcodeReaderFactoryException, including exceptions thrown by the reader constructors
 * themselves.
 */
package com.talrero.parafaithhlibrary.barcode;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.barcode.SunmiBarcodeReader.SunmiBarcodeReader;
import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;

public class BarcodeReaderFactory {
    private Activity activity;
    private DeviceEnvironment devEnv;

    public BarcodeReaderFactory(Activity activity) throws BarcodeReaderFactoryException {

        try {
            this.activity = activity;
            devEnv = new DeviceEnvironment(activity);
        } catch (DeviceEnvironment.DeviceEnvironmentException e) {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of passing null on.
            throw new BarcodeReaderFactoryException("" + e.getMessage());
        }

    }

    public BarcodeReader getReaderInstance() throws BarcodeReaderFactoryException {
        BarcodeReader barcodeReader = null;
        try {
            // When the configured type isn't valid, no reader is made and null is returned without
            // an exception, so callers must check for null.
            if (devEnv.isBarcodeReaderTypeValid()) {
                // If several checks are true, the first wins: PDA broadcast, then TC70, then
                // Sunmi.
                if (devEnv.isBarcodeReaderPDABroadcast()) {
                    barcodeReader = new PDABarcodeReader(activity);
                } else if (devEnv.isBarcodeReaderTC70X()) {
                    barcodeReader = new ZebraTC70BarcodeReader(activity);
                } else if (devEnv.isSunmiBarcodeReader()) {
                    barcodeReader =new SunmiBarcodeReader(activity);
                }
                else
                {
                    // A valid type that matches none of the three branches is an error; the catch
                    // below rewraps this exception with the same message.
                    throw new BarcodeReaderFactoryException(activity.getResources().getString(R.string.BarcodeReaderInstantiateMsg));
                }
            }
        } catch (Exception e) {
            throw new BarcodeReaderFactoryException("" + e.getMessage());
        }
        return barcodeReader;
    }

    public static class BarcodeReaderFactoryException extends Exception{

        private static final long serialVersionUID = 1L;

        public BarcodeReaderFactoryException() {
        }

        public BarcodeReaderFactoryException(String excepMessage) {
            super(excepMessage);
        }

    }

}
