/*
 * Stand-in for the Zebra Link-OS SDK (no registry serves it): a Zebra printer on Bluetooth.
 * Only the members the library calls; written from its callers.
 */
package com.zebra.sdk.comm;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A connection to the printer with the MAC address. The stand-in keeps what each printer was sent,
 * for a run to read back with {@link #received(String)}.
 */
public class BluetoothConnectionInsecure implements Connection {
    private static final Map<String, ByteArrayOutputStream> RECEIVED = new HashMap<>();
    private final String macAddress;
    private boolean open;

    public BluetoothConnectionInsecure(String macAddress) {
        this.macAddress = macAddress;
    }

    /** What the printer with the MAC address has been sent so far. */
    public static synchronized byte[] received(String macAddress) {
        ByteArrayOutputStream bytes = RECEIVED.get(macAddress);
        return bytes == null ? new byte[0] : bytes.toByteArray();
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        // Unlike the SDK, open only checks that an address was given and links to no device, and
        // write then appends to a static buffer for each address instead of sending.
        if (macAddress == null || macAddress.isEmpty()) {
            throw new ConnectionException("No printer address");
        }
        open = true;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (!open) {
            throw new ConnectionException("Connection is not open");
        }
        synchronized (BluetoothConnectionInsecure.class) {
            RECEIVED.computeIfAbsent(macAddress, mac -> new ByteArrayOutputStream()).write(data, 0, data.length);
        }
    }

    @Override
    public void close() {
        open = false;
    }
}
