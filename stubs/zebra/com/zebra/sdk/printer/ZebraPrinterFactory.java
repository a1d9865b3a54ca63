/*
 * Stand-in for the Zebra Link-OS SDK (no registry serves it): a Zebra printer on Bluetooth.
 * Only the members the library calls; written from its callers.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.internal.ZebraPrinterCpcl;

public class ZebraPrinterFactory {
    public static ZebraPrinter getInstance(PrinterLanguage language, Connection connection) throws ConnectionException {
        return new ZebraPrinterCpcl(connection, language);
    }
}
