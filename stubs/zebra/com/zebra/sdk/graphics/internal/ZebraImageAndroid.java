/*
 * Stand-in for the Zebra Link-OS SDK (no registry serves it): a Zebra printer on Bluetooth.
 * Only the members the library calls; written from its callers.
 */
package com.zebra.sdk.graphics.internal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ZebraImageAndroid {
    private final Bitmap bitmap;

    public ZebraImageAndroid(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** One bit a pixel, set where it is dark, eight pixels a byte, row by row. */
    public byte[] monochrome(int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        int bytesPerRow = (width + 7) / 8;
        byte[] rows = new byte[bytesPerRow * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = scaled.getPixel(x, y);
                if ((Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3 < 128) {
                    rows[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return rows;
    }
}
