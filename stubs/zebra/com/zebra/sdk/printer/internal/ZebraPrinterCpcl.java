/*
 * Stand-in for the Zebra Link-OS SDK (no registry serves it): a Zebra printer on Bluetooth.
 * Only the members the library calls; written from its callers.
 */
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.ZebraPrinter;

/** A CPCL printer on the connection: an image is sent as a CPCL EG (expanded graphics) label. */
public class ZebraPrinterCpcl implements ZebraPrinter {
    /** The state every stand-in printer reports; a run may change it. */
    public static PrinterStatus status = new PrinterStatus();
    private final Connection connection;

    public ZebraPrinterCpcl(Connection connection, PrinterLanguage language) {
        // The language argument is ignored in this stub.
        this.connection = connection;
    }

    @Override
    public PrinterStatus getCurrentStatus() {
        // Every stub printer shares this one static status, which a run sets, whereas the SDK's
        // call asks the printer over the connection.
        return status;
    }

    @Override
    public void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException {
        byte[] rows = image.monochrome(width, height);
        int bytesPerRow = (width + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (byte b : rows) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        String label = (insideFormat ? "" : "! 0 200 200 " + height + " 1\r\n")
                + "EG " + bytesPerRow + " " + height + " " + x + " " + y + " " + hex + "\r\n"
                + (insideFormat ? "" : "PRINT\r\n");
        connection.write(label.getBytes());
    }
}
