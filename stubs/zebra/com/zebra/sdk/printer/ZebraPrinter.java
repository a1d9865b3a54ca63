/*
 * Stand-in for the Zebra Link-OS SDK (no registry serves it): a Zebra printer on Bluetooth.
 * Only the members the library calls; written from its callers.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

public interface ZebraPrinter {
    PrinterStatus getCurrentStatus() throws ConnectionException;

    void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException;
}
