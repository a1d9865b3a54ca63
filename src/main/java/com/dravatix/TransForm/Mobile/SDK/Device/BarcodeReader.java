package com.dravatix.TransForm.Mobile.SDK.Device;

/**
 * Barcode reader component of a mobile device
 */
public class BarcodeReader extends BaseComponent {

    /**
     * Barcode button types
     */
    public enum ButtonType {
        None,
        LeftButton,
        RightButton
    }

    /**
     * Barcode types
     */
    public enum BarcodeType {
        None,
        Unknown,
        UpcA,
        UpcA_2,
        UpcA_5,
        UpcE,
        UpcE_2,
        UpcE_5,
        Codabar,
        Codabar_Abc,
        Codabar_Cx,
        Code25Interleaved2Of5,
        Code25NonInterleaved2Of5,
        Code39,
        Code39_ItalianCpi,
        Code39_Full,
        Code93,
        Code128,
        Code128_A,
        Code128_B,
        Code128_C,
        Code11,
        CpcBinary,
        Dun14,
        Ean2,
        Ean5,
        Ean8,
        Ean8_2,
        Ean8_5,
        Ean13,
        Ean13_2,
        Ean13_5,
        Ean128,
        Gs1_128,
        Gs1_DataBar,
        Gs1_DataBarOmni,
        Gs1_DataBarLimited,
        Gs1_DataBarExpanded,
        Itf14,
        LatentImage,
        PharmaCode,
        PharmaCode_Ita,
        Plessy,
        Plessy_Uk,
        Planet,
        PostNet,
        IntelligentMail,
        Msi,
        PostBar,
        Rm4scc,
        Jan,
        Telepen,
        Interleaved2Of5,
        Standard2Of5,
        Matrix2Of5,
        AmesCode,
        Code16K,
        Code49,
        CodaBlockA,
        CodaBlockF,
        CodaBlock256,
        Pdf417,
        Isbt128,
        MicroPdf,
        DataMatrix,
        QrCode,
        Maxicode,
        Aztec,
        Scode,
        Iata,
        KoreanPostal,
        CcA,
        CcB,
        CcC,
        UpcE_1,
        EanIssn,
        Code39_Trioptic,
        Code32,
        Discrete2Of5,
        Chinese2Of5,
        Korean3Of5,
        Inverse1D,
        CcAB,
        Tlc39,
        MatrixInverse,
        MicroQrCode,
        QrInverse,
        AztecInverse,
        UkPostal,
        JapanPostal,
        AustralianPostal,
        NetherlandsKixCode,
        UpuFicsPostal,
        BritishPostal,
        CanadaPostal,
        DutchPostal,
        ChinaPostal,
        SwedenPostal,
        InfoMail,
        Gs1_DataBarOmniCompositeCcA,
        Gs1_DataBarLimitedCompositeCcA,
        Gs1_DataBarExpandedCompositeCcA,
        Gs1_128_CompositeCcA,
        Ean13_CompositeCcA,
        Ean8_CompositeCcA,
        UpcA_CompositeCcA,
        UpcE_CompositeCcA,
        Gs1_DataBarOmniCompositeCcB,
        Gs1_DataBarLimitedCompositeCcB,
        Gs1_DataBarExpandedCompositeCcB,
        Gs1_128_CompositeCcB,
        Ean13_CompositeCcB,
        Ean8_CompositeCcB,
        UpcA_CompositeCcB,
        UpcE_CompositeCcB,
        Gs1_128_CompositeCcC,
        Isbn,
        TriOptic,
        Ismn,
        Issn,
        Multicode,
        IncompleteMulticode,
    }

    /**
     * Listener for a barcode reader component
     */
    public interface Listener extends BaseComponent.Listener {
        /**
         * Called when a barcode is successfully read
         * @param barcodeReader The barcode reader component that trigered the event
         * @param type The barcode type
         * @param data The barcode data
         * @param nativeBarcodeType The native barcode type
         */
        void onData(BarcodeReader barcodeReader, BarcodeType type, String data, String nativeBarcodeType);

        /**
         * Called when a barcode button is pressed
         * @param barcodeReader The barcode reader component that trigered the event
         * @param button The barcode button
         */
        void onButtonPress(BarcodeReader barcodeReader, ButtonType button);

        /**
         * called when a barcode button is released
         * @param barcodeReader The barcode reader component that trigered the event
         * @param button The barcode button
         */
        void onButtonRelease(BarcodeReader barcodeReader, ButtonType button);

        /**
         * Called when the barcode reader component raises an error
         * @param barcodeReader The barcode reader component that trigered the event
         * @param message Error message
         */
        void onError(BarcodeReader barcodeReader, String message);
    }

    /**
     * Exception thrown when the barcode reader component fails enabling
     */
    public static class BarcodeReaderEnableException extends Exception {
        /**
         * Kept fixed so serialized instances stay compatible; changing it breaks deserialization
         * of previously serialized exceptions.
         */
        private static final long serialVersionUID = 1382053690793919188L;

        BarcodeReaderEnableException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Exception thrown when the barcode reader component fails disabling
     */
    public static class BarcodeReaderDisableException extends Exception {
        private static final long serialVersionUID = 2987930662119232664L;

        BarcodeReaderDisableException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Only the IPC Prima models and the Ingenico iSMPC get a device here. Any other type leaves
     * device null, so enable and disable then throw.
     */
    BarcodeReader(Device.Type type) {
        super(type);
        switch (type) {
            case IpcPrimaM:
            case IpcPrimaC:
            case IpcPrimaPro:
                this.device = com.dravatix.TransForm.Mobile.SDK.Device.IpcPrima.getInstance();
                break;
            case IngenicoiSmpc:
                this.device = com.dravatix.TransForm.Mobile.SDK.Device.IngenicoRba.getInstance();
                break;
        }

        // This replaces whatever barcode listener the shared device instance held before, because
        // BaseDevice keeps a single barcode listener slot.
        if (this.device != null) {
            this.device.setBarcodeReaderListener(new DeviceListenerHandler());
        }
    }

    /**
     * Forwards barcode events from the device to every registered BarcodeReader.Listener. The base
     * handler runs first, before any listener is notified.
     */
    class DeviceListenerHandler extends BaseComponent.DeviceListenerHandler {
        @Override
        public void onBarcodeReaderData(BaseDevice device, BarcodeType type, String data, String nativeBarcodeType) {
            super.onBarcodeReaderData(device, type, data, nativeBarcodeType);

            // getListeners returns a new list, so a listener that adds or removes listeners during
            // the callback does not disturb this loop.
            for (BaseComponent.Listener l : BarcodeReader.this.getListeners(Listener.class)) {
                ((Listener) l).onData(BarcodeReader.this, type, data, nativeBarcodeType);
            }
        }

        @Override
        public void onBarcodeReaderButtonPress(BaseDevice device, ButtonType button) {
            super.onBarcodeReaderButtonPress(device, button);

            for (BaseComponent.Listener l : BarcodeReader.this.getListeners(Listener.class)) {
                ((Listener) l).onButtonPress(BarcodeReader.this, button);
            }
        }

        @Override
        public void onBarcodeReaderButtonRelease(BaseDevice device, ButtonType button) {
            super.onBarcodeReaderButtonRelease(device, button);

            for (BaseComponent.Listener l : BarcodeReader.this.getListeners(Listener.class)) {
                ((Listener) l).onButtonRelease(BarcodeReader.this, button);
            }
        }

        @Override
        public void onBarcodeReaderError(BaseDevice device, String message) {
            super.onBarcodeReaderError(device, message);

            for (BaseComponent.Listener l : BarcodeReader.this.getListeners(Listener.class)) {
                ((Listener) l).onError(BarcodeReader.this, message);
            }
        }
    }

    /**
     * Enables the barcode reader
     * @throws BarcodeReaderEnableException the barcode reader component fails enabling
     */
    public void enable() throws BarcodeReaderEnableException {
        enable(null);
    }

    /**
     * Enables the barcode reader
     * @param options (optional) options array
     * @throws BarcodeReaderEnableException the barcode reader component fails enabling
     */
    public void enable(Object[] options) throws BarcodeReaderEnableException {
        // For the Ingenico iSMPC the options must really be an IngenicoRbaBarcodeOption[] or null;
        // an array of any other runtime type fails the cast with ClassCastException.
        if (this.device == null) {
            throw new BarcodeReaderEnableException("Barcode reader is not initialized.", null);
        }

        // Only the Ingenico iSMPC has an enable step. IPC Prima types pass through with no device
        // call, and the enabled flag is not changed here.
        switch (this.type) {
            case IngenicoiSmpc:
                ((IngenicoRba) this.device).enableBarcodeReader((IngenicoRbaBarcodeOption[]) options);

        }
    }

    /**
     * Disables the barcode reader
     * @throws BarcodeReaderDisableException the barcode reader component fails disabling
     */
    public void disable() throws BarcodeReaderDisableException {
        if (this.device == null) {
            throw new BarcodeReaderDisableException("Barcode reader is not initialized.", null);
        }

        // As in enable, only the Ingenico iSMPC has a device call. Other types return without
        // doing anything.
        switch (this.type) {
            case IngenicoiSmpc:
                ((IngenicoRba) this.device).disableBarcodeReader();

        }
    }

    /**
     * The switch has no cases, so startScan and stopScan currently do nothing for any device type.
     */
    public void startScan() {
        switch (this.type) {

        }
    }

    public void stopScan() {
        switch (this.type) {

        }
    }

    /**
     * Barcode reader option class for Ingenico RBA devices
     */
    public static class IngenicoRbaBarcodeOption {
        /**
         * These fields are package-visible so the device code can read them. The setters keep
         * typeCode and actionCode non-empty and data non-null.
         */
        String typeCode;
        String actionCode;
        String data;

        private IngenicoRbaBarcodeOption() {
        }

        /**
         * Default constructor
         * @param typeCode barcode type code
         * @param actionCode barcode action code
         * @param data barcode data
         */
        public IngenicoRbaBarcodeOption(String typeCode, String actionCode, String data) {
            // Construction goes through the setters, so the same null and empty checks apply to
            // new options.
            this();

            this.setTypeCode(typeCode);
            this.setActionCode(actionCode);
            this.setData(data);
        }

        /**
         * Changes typeCode property
         * @param typeCode barcode type code
         */
        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;

            // Null and empty strings are rejected with IllegalArgumentException. Whitespace such
            // as " " is still accepted.
            if (typeCode == null) {
                throw new IllegalArgumentException("Type code cannot be null.");
            } else if (this.typeCode.length() == 0) {
                throw new IllegalArgumentException("Type code cannot be empty.");
            }
        }

        /**
         * Changes actionCode property
         * @param actionCode barcode action code
         */
        public void setActionCode(String actionCode) {
            this.actionCode = actionCode;

            // Same rule as the type code: null and empty are rejected, whitespace passes.
            if (actionCode == null) {
                throw new IllegalArgumentException("Action code cannot be null.");
            } else if (this.actionCode.length() == 0) {
                throw new IllegalArgumentException("Action code cannot be empty.");
            }
        }

        /**
         * Changes data property
         * @param data barcode data
         */
        public void setData(String data) {
            this.data = data;

            // Null becomes the empty string, so data is never null after this. Unlike the two
            // codes, empty data is allowed.
            if (data == null) {
                this.data = "";
            }
        }
    }
}
