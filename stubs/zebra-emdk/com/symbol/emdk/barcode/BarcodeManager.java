/*
 * Stand-in for the Zebra EMDK (a device SDK no registry serves): the TC70's built-in scanner.
 * The run pulls the trigger with Scanner.pullTrigger(barcode); a reading scanner hands the barcode
 * to its data listener. Only the members the library calls; written from its callers.
 */
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public class BarcodeManager {
    public enum DeviceIdentifier {
        INTERNAL_IMAGER1
    }

    public enum ConnectionState {
        CONNECTED, DISCONNECTED
    }

    public interface ScannerConnectionListener {
        void onConnectionChange(ScannerInfo scannerInfo, ConnectionState connectionState);
    }

    private final List<ScannerConnectionListener> listeners = new ArrayList<>();

    public Scanner getDevice(DeviceIdentifier deviceIdentifier) {
        // Ignores the identifier and makes a new Scanner on each call, unlike EMDK, which returns
        // the named device.
        return new Scanner();
    }

    public void addConnectionListener(ScannerConnectionListener listener) {
        // Stored but never called here; the real manager reports scanners connecting and
        // disconnecting.
        listeners.add(listener);
    }

    public void removeConnectionListener(ScannerConnectionListener listener) {
        listeners.remove(listener);
    }
}
