/*
 * Stand-in for the Zebra Link-OS SDK (no registry serves it): a Zebra printer on Bluetooth.
 * Only the members the library calls; written from its callers.
 */
package com.zebra.sdk.printer;

/** The printer's state; a run sets the stand-in's with {@link com.zebra.sdk.printer.internal.ZebraPrinterCpcl#status}. */
public class PrinterStatus {
    /**
     * Here isReadyToPrint starts true and no printer is queried.
     */
    public boolean isReadyToPrint = true;
    public boolean isPaused;
    public boolean isHeadOpen;
    public boolean isPaperOut;
    public int numberOfFormatsInReceiveBuffer;
}
