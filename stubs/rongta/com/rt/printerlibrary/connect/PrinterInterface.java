/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.connect;

/** The link to a printer; the stand-in keeps what each printer was sent, for a run to read back. */
public class PrinterInterface {
    private static final java.util.Map<String, java.io.ByteArrayOutputStream> RECEIVED = new java.util.HashMap<>();
    private Object configObject;

    public void setConfigObject(Object configObject) {
        this.configObject = configObject;
    }

    public Object getConfigObject() {
        return configObject;
    }

    /** What the printer with the Bluetooth address has been sent so far. */
    public static synchronized byte[] received(String address) {
        java.io.ByteArrayOutputStream bytes = RECEIVED.get(address);
        return bytes == null ? new byte[0] : bytes.toByteArray();
    }

    static synchronized void write(String address, byte[] bytes) {
        RECEIVED.computeIfAbsent(address, a -> new java.io.ByteArrayOutputStream()).write(bytes, 0, bytes.length);
    }

    /** Sends the bytes to the printer. */
    public void writeMsg(byte[] bytes) {
        write(((com.rt.printerlibrary.bean.BluetoothEdrConfigBean) configObject).bluetoothDevice.getAddress(), bytes);
    }
}
