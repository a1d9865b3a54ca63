/*
 * Stand-in for the vendor serial library of the PDA's LF wedge card reader (a device; not part of
 * Android). The run puts a tag on the reader with presentTag; getCommData hands its bytes over
 * once. Only the members the library calls.
 */
package android.rdm;

import java.io.File;

public class ALLAndroid {
    private static byte[] tag;

    /** A tag on the reader: the bytes the reader sends. */
    public static synchronized void presentTag(byte[] tagBytes) {
        tag = tagBytes.clone();
    }

    public ALLAndroid(File device, int baudRate) {
    }

    public int getHandle() {
        return 1;
    }

    /** 0: the reader answered; its version is written to the buffer. */
    public int getVerion(byte[] version) {
        byte[] text = "LF-WEDGE 1.0".getBytes();
        System.arraycopy(text, 0, version, 0, Math.min(text.length, version.length));
        return 0;
    }

    /** Up to length bytes of the tag into the buffer; 0 while no tag is on the reader. */
    public int getCommData(int handle, int offset, int length, byte[] buffer) {
        byte[] bytes;
        synchronized (ALLAndroid.class) {
            bytes = tag;
            tag = null;
        }
        if (bytes == null) {
            return 0;
        }
        int count = Math.min(length, bytes.length);
        System.arraycopy(bytes, 0, buffer, offset, count);
        return count;
    }

    public void close(int handle) {
    }
}
