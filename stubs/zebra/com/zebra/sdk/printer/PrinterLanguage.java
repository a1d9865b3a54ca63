/*
 * Stand-in for the Zebra Link-OS SDK (no registry serves it): a Zebra printer on Bluetooth.
 * Only the members the library calls; written from its callers.
 */
package com.zebra.sdk.printer;

public enum PrinterLanguage {
    /**
     * The SDK's enum also has ZPL.
     */
    CPCL
}
