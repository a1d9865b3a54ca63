/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.cmd;

import android.graphics.Bitmap;

import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.BitmapSetting;
import com.rt.printerlibrary.setting.CommonSetting;
import com.rt.printerlibrary.setting.TextSetting;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/** The commands of a printer language, and the job that appended commands build up. */
public abstract class Cmd {
    private String chartsetName = "UTF-8";
    private final ByteArrayOutputStream appended = new ByteArrayOutputStream();

    public abstract byte[] getAllCutCmd();

    public abstract byte[] getBarcodeCmd(BarcodeType type, BarcodeSetting barcodeSetting, String code) throws SdkException;

    public abstract byte[] getBeepCmd();

    public abstract byte[] getBitmapCmd(BitmapSetting bitmapSetting, Bitmap bitmap) throws SdkException;

    public abstract byte[] getCRCmd();

    public abstract byte[] getCommonSettingCmd(CommonSetting commonSetting);

    public abstract byte[] getCpclHeaderCmd(int horizontal, int vertical, int dpi, int qty);

    public abstract byte[] getDrawBox(int x0, int y0, int x1, int y1, int thickness);

    public abstract byte[] getDrawLine(int x0, int y0, int x1, int y1, int thickness);

    public abstract byte[] getEndCmd();

    public abstract byte[] getHalfCutCmd();

    public abstract byte[] getHeaderCmd();

    public abstract byte[] getLFCRCmd();

    public abstract byte[] getLFCmd();

    public abstract byte[] getPrintCopies(int qty);

    public abstract byte[] getReverse(int x, int y, int width, int height);

    public abstract byte[] getSelfTestCmd();

    public abstract byte[] getTextCmd(TextSetting textSetting, String text) throws UnsupportedEncodingException;

    public abstract byte[] getTextCmd(TextSetting textSetting, String text, String charset) throws UnsupportedEncodingException;

    public String getChartsetName() {
        return chartsetName;
    }

    public void setChartsetName(String chartsetName) {
        this.chartsetName = chartsetName;
    }

    protected void arrayAddToList(byte[] bytes, ArrayList<Byte> list) {
        for (byte b : bytes) {
            list.add(b);
        }
    }

    protected byte[] listToArray(ArrayList<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    /** The barcode's content when it suits the type: the numeric types take digits of their lengths. */
    protected String getVerifiedStr(String code, BarcodeType type) throws SdkException {
        if (code == null || code.isEmpty()) {
            throw new SdkException("Barcode content is empty");
        }
        boolean digits = code.matches("\\d+");
        int length = code.length();
        boolean valid;
        switch (type) {
            case UPC_A:
                valid = digits && (length == 11 || length == 12);
                break;
            case UPC_E:
                valid = digits && length >= 6 && length <= 8;
                break;
            case EAN13:
                valid = digits && (length == 12 || length == 13);
                break;
            case EAN8:
                valid = digits && (length == 7 || length == 8);
                break;
            case ITF:
                valid = digits && length % 2 == 0;
                break;
            default:
                valid = true;
                break;
        }
        if (!valid) {
            throw new SdkException("Invalid " + type + " content: " + code);
        }
        return code;
    }

    /** Adds commands to the job. */
    public void append(byte[] command) {
        appended.write(command, 0, command.length);
    }

    /** The job: every command appended so far. */
    public byte[] getAppendCmds() {
        return appended.toByteArray();
    }

    /** Feeds the paper and makes a full cut (ESC d 4, GS V 1). */
    public byte[] getCmdCutNew() {
        return new byte[]{27, 100, 4, 29, 86, 1};
    }
}
