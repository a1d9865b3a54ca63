/*
 * Prints text or a bitmap on a Zebra printer over an insecure Bluetooth connection to the stored
 * address, after checking the printer's status. isPrinterReady opens the connection and leaves it
 * open when it returns true; the job then writes its data, waits one second and closes it. The
 * ESTABLISHPRINTERCONNECTIONCOUNT preference counts connection attempts: each job clears it before
 * and after, isPrinterReady sets it to 1 and raises it after each failed connection, and the check
 * gives up at 4.
 */
package com.talrero.parafaithhlibrary.framework.printer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.zebra.sdk.comm.BluetoothConnectionInsecure;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.internal.ZebraPrinterCpcl;

public class ZebraPrinters extends Printer{
    private Activity context;
    private PreferencesHandler prefHandler;
    private String bluetoothPrinterMacAddress;

    public ZebraPrinters(Activity context, String bluetoothPrinterMacAddress) {
        this.context = context;
        this.bluetoothPrinterMacAddress = bluetoothPrinterMacAddress;
        prefHandler = new PreferencesHandler(context);
    }

    @Override
    public void connectAndPrint(String stringToPrint) throws PrintException, ConnectionException, PreferencesHandler.SavePreferencesException, InterruptedException {
        try {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT, "");
        } catch (PreferencesHandler.SavePreferencesException e) {
        }

        Connection printerConnection = new BluetoothConnectionInsecure(bluetoothPrinterMacAddress);
        if (isPrinterReady(printerConnection)) {
            printerConnection.open();
            // Text goes out as raw bytes in the platform default charset, so it must already be in
            // a language the printer accepts.
            printerConnection.write(stringToPrint.getBytes());
            // The one-second pause comes before close, giving the printer time to take the data.
            Thread.sleep(1000);
            printerConnection.close();
        }
        try {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT, "");
        } catch (PreferencesHandler.SavePreferencesException e) {
        }
    }

    @Override
    public void connectAndPrint(Bitmap bitmapToPrint) throws ConnectionException, PreferencesHandler.SavePreferencesException, InterruptedException, PrintException {
        try {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT, "");
        } catch (PreferencesHandler.SavePreferencesException e) {
        }

        Connection printerConnection = new BluetoothConnectionInsecure(bluetoothPrinterMacAddress);
        if (isPrinterReady(printerConnection)) {
            // A CPCL utilities block that switches units to millimetres, sets form-feed values and
            // prints, sent before the image.
            printerConnection.write("! UTILITIES\r\nIN-MILLIMETERS\r\nSETFF 10 2\r\nPRINT\r\n".getBytes());
            // Wraps the already open connection as a CPCL printer and prints the bitmap by itself
            // at the origin, at its full width and height.
            ZebraPrinter zp = new ZebraPrinterCpcl(printerConnection, PrinterLanguage.CPCL);
            zp.printImage(new ZebraImageAndroid(bitmapToPrint), 0, 0, bitmapToPrint.getWidth(), bitmapToPrint.getHeight(), false);
            Thread.sleep(1000);
            printerConnection.close();
        }

        try {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT, "");
        } catch (PreferencesHandler.SavePreferencesException e) {
        }
    }

    /**
     * Returns true with the connection open when the printer can print. It throws PrintException
     * when the status says it can't, and retries on ConnectionException until the counter reaches
     * 4.
     */
    private Boolean isPrinterReady(Connection connection) throws Resources.NotFoundException, PrintException, ConnectionException, PreferencesHandler.SavePreferencesException {
        Boolean isOK = false;

        try {
            try {
                // Only a blank counter is set to 1, so recursive retries keep the count they have
                // reached.
                if (prefHandler.getSharedPreferenceValue(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT).toString().equals(""))
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT, String.valueOf(1));
            } catch (PreferencesHandler.SavePreferencesException e) {

            }
            connection.open();

            // Creates a CPCL ZebraPrinter on the open connection.
            ZebraPrinter printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, connection);

            PrinterStatus printerStatus = printer.getCurrentStatus();
            // While the printer stays ready, the status is read again until no formats remain in
            // its receive buffer; if it stops being ready, the loop ends and the checks below
            // reject it.
            if (printerStatus.isReadyToPrint) {
                while (printerStatus.numberOfFormatsInReceiveBuffer > 0) {
                    if (printerStatus.isReadyToPrint)
                        printerStatus = printer.getCurrentStatus();
                    else
                        break;
                }
            }

            // The connection is closed before throwing. The message follows the first matching
            // cause in the order paused, head open, paper out, then a generic restart message.
            if (!printerStatus.isReadyToPrint) {
                try {
                    connection.close();
                } catch (ConnectionException ce) {
                }
                if (printerStatus.isPaused) {
                    throw new PrintException(context.getResources().getString(R.string.printerIsPausedMsg));
                } else if (printerStatus.isHeadOpen) {
                    throw new PrintException(context.getResources().getString(R.string.printerMediaDoorOpenMsg));
                } else if (printerStatus.isPaperOut) {
                    throw new PrintException(context.getResources().getString(R.string.printerIsOutOfPaperMsg));
                } else {
                    throw new PrintException(context.getResources().getString(R.string.cannotPrintTryRestartingMsg));
                }
            } else
                isOK = true;
        } catch (ConnectionException e1) {
            // Starting from a cleared counter, a first failure raises it to 2 and retries by
            // recursion, and a second failure raises it to 3 and retries. A third failure brings
            // it to 4, which rethrows, so at most three attempts are made. A counter that isn't a
            // whole number fails with NumberFormatException.
            try {
                prefHandler.saveSharedPrefProperty(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT, String.valueOf(Integer.parseInt(prefHandler.getSharedPreferenceValue(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT)) + 1));
                if (Integer.parseInt(prefHandler.getSharedPreferenceValue(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT)) == 4)
                    throw e1;
                if (isPrinterReady(connection))
                    isOK = true;
                else
                    isOK = false;
            } catch (NumberFormatException nfe) {
                throw nfe;
            } catch (PreferencesHandler.SavePreferencesException spe) {
                throw spe;
            }
        }
        return isOK;
    }
}
