/*
 * Finds the printer and opens a byte channel to it. getBTAdapter gives the adapter, getDevice
 * picks the paired device named InnerPrinter, getSocket opens and connects an RFCOMM socket to it,
 * and sendData writes a command array to that socket. The calls go in that order, each taking the
 * previous result. The socket stays open for the caller to reuse and close.
 */
package com.talrero.parafaithhlibrary.framework.SunmiPrinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Sunmi device's built-in printer, reached as the paired Bluetooth device "InnerPrinter" over
 * the serial port profile (SPP).
 */
public class BluetoothUtil {
    private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String INNER_PRINTER = "InnerPrinter";

    /** The device's Bluetooth adapter, or null when it has none. */
    public static BluetoothAdapter getBTAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** The paired inner printer, or null when it is not paired. */
    public static BluetoothDevice getDevice(BluetoothAdapter bluetoothAdapter) {
        // Only bonded devices are searched, so the printer must already be paired, and the adapter
        // passed in must be non-null.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            // Calling equals on the constant means a device with a null name is simply skipped.
            if (INNER_PRINTER.equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    /** A connected serial socket to the printer. */
    public static BluetoothSocket getSocket(BluetoothDevice device) throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
        // connect blocks until the link is up and throws IOException when it cannot connect.
        socket.connect();
        return socket;
    }

    /** Sends the bytes to the printer. */
    public static void sendData(byte[] bytes, BluetoothSocket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(bytes, 0, bytes.length);
        // flush pushes the bytes out before returning, so commands reach the printer in the order
        // they are sent.
        out.flush();
    }
}
