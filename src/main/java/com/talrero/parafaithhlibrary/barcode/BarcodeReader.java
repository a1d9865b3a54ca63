/*
 * Defines the life cycle every barcode reader implements: start, stop and release, each able to
 * throw BarcodeReaderException, with barcodeReadStatus tracking whether the reader is running.
 * Subclasses pass reads to the listener interface and can use the shared trim helper on raw scan
 * data.
 */
package com.talrero.parafaithhlibrary.barcode;

/**
 * Base of the barcode readers: start, stop and release the reader; a read reaches the calling
 * activity through OnBarcodeReadListener.
 */
public abstract class BarcodeReader {

    /**
     * Set by subclasses when they start or stop. getBarcodeReaderStatus only reports it.
     */
    protected boolean barcodeReadStatus;

    /** Whether the reader is started. */
    public boolean getBarcodeReaderStatus() {
        return barcodeReadStatus;
    }

    public abstract void startBarcodeReader() throws BarcodeReaderException;

    public abstract void stopBarcodeReader() throws BarcodeReaderException;

    public abstract void releaseBarcodeReader() throws BarcodeReaderException;

    /**
     * trim strips spaces and control characters at both ends, and null passes through as null.
     */
    protected String trimLeadingAndTrailingSpacesOfScannedData(String scannedData) {
        return scannedData == null ? null : scannedData.trim();
    }

    public interface OnBarcodeReadListener {

        void onBarcodeRead(String readBarcode);

        void onBarcodeReadFailed(String failureMessage);

    }

    public static class BarcodeReaderException extends Exception {

        private static final long serialVersionUID = 1L;

        public BarcodeReaderException() {
        }

        public BarcodeReaderException(String excepMessage) {
            super(excepMessage);
        }

    }

}
