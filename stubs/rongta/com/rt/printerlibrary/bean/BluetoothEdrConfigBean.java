/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

/** The Bluetooth (classic) printer to connect to. */
public class BluetoothEdrConfigBean {
    public BluetoothDevice bluetoothDevice;

    public BluetoothEdrConfigBean(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }
}
