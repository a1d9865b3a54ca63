/*
 * Builds printer command bytes from an Android Bitmap. Its one method reads every pixel and packs
 * the dark ones into a raster command that the caller sends to the printer.
 */
package com.talrero.parafaithhlibrary.framework.SunmiPrinter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * ESC/POS commands for the Sunmi printer.
 */
public class ESCUtil {

    /**
     * A bitmap as an ESC/POS raster image (GS v 0): one bit a pixel, eight pixels a byte, set where
     * the pixel is dark, then a line feed.
     */
    public static byte[] printBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds up so a partial last byte still fits. E.g. a width of 10 gives 2 bytes per row,
        // with the last six bits left clear.
        int bytesPerRow = (width + 7) / 8;
        // Holds eight header bytes, the packed rows and one closing byte. The row bytes start at
        // zero, so only dark pixels need setting.
        byte[] command = new byte[8 + bytesPerRow * height + 1];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        // Width in bytes and height in dots are each written as two bytes, low byte first. Values
        // above 65535 lose their high bits.
        command[4] = (byte) (bytesPerRow & 0xFF);
        command[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        command[6] = (byte) (height & 0xFF);
        command[7] = (byte) ((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // An integer weighted sum of red, green and blue divided by 1000. E.g. pure red
                // (255,0,0) gives 76, so it prints dark.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // A pixel at most half opaque counts as white whatever its colour.
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    // Bit 7 of each byte is the leftmost pixel. E.g. x = 9 sets 0x40 in the row's
                    // second byte.
                    command[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        command[command.length - 1] = 0x0A;
        return command;
    }
}
