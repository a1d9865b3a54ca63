/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.ESCBarcodeFontTypeEnum;

public class BarcodeSetting {
    private BarcodeStringPosition barcodeStringPosition = BarcodeStringPosition.BELOW_BARCODE;
    private ESCBarcodeFontTypeEnum escBarcodFont = ESCBarcodeFontTypeEnum.BARFONT_A_12x24;
    private int barcodeWidth = 2;
    private int heightInDot = 72;
    private int qrcodeDotSize = 5;

    public BarcodeStringPosition getBarcodeStringPosition() {
        return barcodeStringPosition;
    }

    public ESCBarcodeFontTypeEnum getEscBarcodFont() {
        return escBarcodFont;
    }

    public int getBarcodeWidth() {
        return barcodeWidth;
    }

    public int getHeightInDot() {
        return heightInDot;
    }

    public int getQrcodeDotSize() {
        return qrcodeDotSize;
    }

    public void setQrcodeDotSize(int qrcodeDotSize) {
        this.qrcodeDotSize = qrcodeDotSize;
    }
}
