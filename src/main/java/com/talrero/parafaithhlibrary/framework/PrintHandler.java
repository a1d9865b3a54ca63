/*
 * Picks and creates the printer driver that DeviceEnvironment reports as configured for this
 * device. The Bluetooth printer MAC address goes to the Zebra and Rugtek drivers. The constructor
 * only stores its inputs and builds DeviceEnvironment. getReaderInstance does the selection and
 * reports any failure as a PrinterHandlerException.
 */
package com.talrero.parafaithhlibrary.framework;

import android.app.Activity;
import android.content.Context;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.printer.Printer;
import com.talrero.parafaithhlibrary.framework.printer.RugtekPrinters;
import com.talrero.parafaithhlibrary.framework.printer.SunmiPrinters;
import com.talrero.parafaithhlibrary.framework.printer.ZebraPrinters;

public class PrintHandler {
    public static final String PRINT_STATUS_AUTO_PRINT = "Y";
    public static final String PRINT_STATUS_ASK = "A";
    public static final String PRINT_STATUS_DISABLED = "N";
    public static final String ASK_FOR_REPRINT = "ASK_FOR_REPRINT";
    public static final String No_Reprint = "No_Reprint";

    Printer printer = null;
    private Activity context;
    String bluetoothPrinterMacAddress;
    private DeviceEnvironment devEnv;

    public PrintHandler(Context context, String bluetoothPrinterMacAddress) throws PrinterHandlerException {
        try {
            // The context must be an Activity. Otherwise this cast throws ClassCastException,
            // which the catch below does not turn into PrinterHandlerException.
            this.context = (Activity) context;
            this.bluetoothPrinterMacAddress = bluetoothPrinterMacAddress;
            devEnv = new DeviceEnvironment(context);
        } catch (DeviceEnvironment.DeviceEnvironmentException e) {
            throw new PrinterHandlerException("" + e.getMessage());
        }
    }

    /**
     * @desc Method is used to return the instance of Printer class type based
     * on the configured printer type (Zebra / Sunmi / Rugtek)
     * @returns Instance of a Printer class
     * @throws PrinterHandlerException
     */
    public Printer getReaderInstance() throws PrinterHandlerException {
        try {
            if (!devEnv.isPrinterTypeVaild()) {
                throw new PrinterHandlerException(context.getResources().getString(R.string.PrinterNotSetAppConfigMsg));
            }

            // The checks run in the order Zebra, Sunmi, Rugtek, and the first valid type wins. The
            // Sunmi driver is built without the MAC address.
            if (devEnv.isPrinterZebraVaild()) {
                // Each call builds a new driver and replaces the one held in printer.
                printer = new ZebraPrinters(context, bluetoothPrinterMacAddress);
            } else if (devEnv.isPrinterSunmiValid()) {
                printer = new SunmiPrinters(context);
            } else if (devEnv.isPrinterRugtekValid()) {
                printer = new RugtekPrinters(context, bluetoothPrinterMacAddress);
            } else {
                throw new PrinterHandlerException(context.getResources().getString(R.string.PrinterInstantiateMsg));
            }

            return printer;
        } catch (Exception e) {
            // Every exception, including the PrinterHandlerException thrown above, is rewrapped
            // with only its message. A null message becomes the text "null".
            throw new PrinterHandlerException("" + e.getMessage());
        }
    }

    public static class PrinterHandlerException extends Exception {
        private static final long serialVersionUID = 1L;

        public PrinterHandlerException() {
        }

        public PrinterHandlerException(String excepMessage) {
            super(excepMessage);
        }
    }
}
