/*
 * Sends text or a bitmap to a printer found by BluetoothUtil's adapter, device and socket lookups.
 * Problems are shown to the user as a Toast or an alert dialog rather than thrown, so callers see
 * a normal return whether or not anything printed. Both overloads clear the
 * ESTABLISHPRINTERCONNECTIONCOUNT preference before sending, and the text overload clears it again
 * afterward.
 */
package com.talrero.parafaithhlibrary.framework.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.SunmiPrinter.BluetoothUtil;
import com.talrero.parafaithhlibrary.framework.SunmiPrinter.ESCUtil;
import com.zebra.sdk.comm.ConnectionException;

public class SunmiPrinters extends Printer {
    private Activity context;
    private PreferencesHandler prefHandler;

    public SunmiPrinters(Activity context) {
        this.context = context;
        prefHandler = new PreferencesHandler(context);
    }

    @Override
    public void connectAndPrint(String stringToPrint) throws PreferencesHandler.SavePreferencesException, InterruptedException {
        try {
            // A failed save is ignored, so printing still goes ahead.
            prefHandler.saveSharedPrefProperty(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT, "");
        } catch (PreferencesHandler.SavePreferencesException e) {
        }
        // Without an adapter or a matching device, the method only shows a Toast and returns.
        BluetoothAdapter pairedbluetoothAdapter = BluetoothUtil.getBTAdapter();
        if (pairedbluetoothAdapter == null) {
            // Toast.makeText needs a thread with a Looper, normally the UI thread, and showing the
            // alert dialogs also has to happen on the UI thread.
            Toast.makeText(this.context, "Please Open Bluetooth!", Toast.LENGTH_LONG).show();
        } else {
            BluetoothDevice pairedBluetoothDevice = BluetoothUtil.getDevice(pairedbluetoothAdapter);
            if (pairedBluetoothDevice == null) {
                Toast.makeText(this.context, "Please Make Sure Bluetooth have InnterPrinter!", Toast.LENGTH_LONG).show();
            } else {
                // If getting the socket fails, the dialog reports it and bluetoothSocket stays
                // null but is still passed to sendData; any exception there is shown in a second
                // dialog.
                BluetoothSocket bluetoothSocket = null;
                try {
                    bluetoothSocket = BluetoothUtil.getSocket(pairedBluetoothDevice);
                } catch (Exception ex) {
                    TalreroAlertDialog talreroAlert = new TalreroAlertDialog(context, "BlueTooth Exception", "Get Socket device bluetooth exception : " + ex.getMessage());
                    talreroAlert.show();
                }
                try {
                    // getBytes uses the platform default charset, so the printer receives the
                    // string in that encoding.
                    BluetoothUtil.sendData(stringToPrint.getBytes(), bluetoothSocket);
                } catch (Exception ex) {
                    TalreroAlertDialog talreroAlert = new TalreroAlertDialog(context, "BlueTooth Exception", "Send data exception : " + ex.getMessage());
                    talreroAlert.show();
                }
                try {
                    // Cleared again after the job, so the value is empty between jobs.
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT, "");
                } catch (PreferencesHandler.SavePreferencesException e) {
                }
            }
        }
    }

    /**
     * Same flow as the text overload, except that ESCUtil.printBitmap converts the bitmap before
     * sending and the preference is cleared only before sending.
     */
    @Override
    public void connectAndPrint(Bitmap bitmapToPrint) throws ConnectionException, PreferencesHandler.SavePreferencesException, InterruptedException {
        try {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.ESTABLISHPRINTERCONNECTIONCOUNT, "");
        } catch (PreferencesHandler.SavePreferencesException e) {
        }
        BluetoothAdapter pairedbluetoothAdapter = BluetoothUtil.getBTAdapter();
        if (pairedbluetoothAdapter == null) {
            Toast.makeText(this.context, "Please Open Bluetooth!", Toast.LENGTH_LONG).show();
        } else {
            BluetoothDevice pairedBluetoothDevice = BluetoothUtil.getDevice(pairedbluetoothAdapter);
            if (pairedBluetoothDevice == null) {
                Toast.makeText(this.context, "Please Make Sure Bluetooth have InnterPrinter!", Toast.LENGTH_LONG).show();
            } else {
                BluetoothSocket bluetoothSocket = null;
                try {
                    bluetoothSocket = BluetoothUtil.getSocket(pairedBluetoothDevice);
                } catch (Exception ex) {
                    TalreroAlertDialog talreroAlert = new TalreroAlertDialog(context, "BlueTooth Exception", "Get Socket device bluetooth exception : " + ex.getMessage());
                    talreroAlert.show();
                }
                try {
                    // The conversion runs inside the send try, so a failure there is shown in the
                    // same send dialog.
                    byte[] escBmp = ESCUtil.printBitmap(bitmapToPrint);
                    BluetoothUtil.sendData(escBmp, bluetoothSocket);
                } catch (Exception ex) {
                    TalreroAlertDialog talreroAlert = new TalreroAlertDialog(context, "BlueTooth Exception", "Send data exception : " + ex.getMessage());
                    talreroAlert.show();
                }
            }
        }

    }
}
