/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.utils;

import android.graphics.Bitmap;

public class BitmapUtil {
    /** A bitmap scaled to the width as one ESC/POS raster image (GS v 0). */
    public byte[] escBitmapPrint(Bitmap bitmap, int width, int mode) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width,
                Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth())), false);
        byte[] data = BitmapConvertUtil.convert(scaled);
        int bytesPerRow = (width + 7) / 8;
        byte[] command = new byte[8 + data.length];
        command[0] = 29;
        command[1] = 118;
        command[2] = 48;
        command[3] = (byte) mode;
        command[4] = (byte) (bytesPerRow % 256);
        command[5] = (byte) (bytesPerRow / 256);
        command[6] = (byte) (scaled.getHeight() % 256);
        command[7] = (byte) (scaled.getHeight() / 256);
        System.arraycopy(data, 0, command, 8, data.length);
        return command;
    }
}
