/*
 * Stand-in for the serial port library of the PDA's LF (125 kHz) card reader (a device). The run
 * puts a tag on the reader with presentTag; the reader answers a read command with the tag's
 * bytes, once. Only the members the library calls.
 */
package com.priravik.serialport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One tag, shared by all ports, goes to the first read of any port's input stream; later reads
 * give 0 until presentTag runs again, and written commands are just buffered.
 */
public class SerialPort {
    private static byte[] tag;

    /** A tag on the reader: the bytes the reader sends when asked. */
    public static synchronized void presentTag(byte[] tagBytes) {
        tag = tagBytes.clone();
    }

    private static synchronized byte[] takeTag() {
        byte[] bytes = tag;
        tag = null;
        return bytes;
    }

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    public SerialPort(File device, int baudRate, int flags) throws IOException {
        if (device == null) {
            throw new IOException("No serial device");
        }
    }

    /** Reads the tag (0 bytes while none is on the reader). */
    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() {
                byte[] one = new byte[1];
                return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                byte[] bytes = takeTag();
                if (bytes == null) {
                    return 0;
                }
                int count = Math.min(length, bytes.length);
                System.arraycopy(bytes, 0, buffer, offset, count);
                return count;
            }
        };
    }

    /** Takes the commands sent to the reader. */
    public OutputStream getOutputStream() {
        return sent;
    }

    public void close() {
    }
}
