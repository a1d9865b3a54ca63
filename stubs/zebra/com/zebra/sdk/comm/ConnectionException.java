/*
 * Stand-in for the Zebra Link-OS SDK (no registry serves it): a Zebra printer on Bluetooth.
 * Only the members the library calls; written from its callers.
 */
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
