/*
 * Builds ESC/POS byte commands for text, barcodes, QR codes, raster bitmaps, page-mode areas, cuts
 * and status queries, and returns each one as a byte array for the caller to send. Each public
 * builder clears one of four instance-level byte lists, fills it through private helpers, and
 * converts it with listToArray. Calls that overlap on one instance would write into the same list.
 * Some builders also write normalized values back into the setting objects passed in, such as the
 * alignment and the QR dot size. Fixed commands are returned as shared static arrays rather than
 * fresh copies.
 */
package com.rt.printerlibrary.cmd;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.enumerate.BmpPrintMode;
import com.rt.printerlibrary.enumerate.ESCBarcodeFontTypeEnum;
import com.rt.printerlibrary.enumerate.PrinterAskStatusEnum;
import com.rt.printerlibrary.enumerate.SettingEnum;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.BitmapSetting;
import com.rt.printerlibrary.setting.CommonSetting;
import com.rt.printerlibrary.setting.TextSetting;
import com.rt.printerlibrary.utils.BitmapConvertUtil;
import com.rt.printerlibrary.utils.BitmapUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Esc指令
 */
public class EscCmd extends Cmd {
    private static final String TAG = EscCmd.class.getSimpleName();

    // 自检信息
    private static final byte[] selfTestCmd = new byte[]{0x12, 0x54};
    /**
     * ESC @ byte pair, handed out by getHeaderCmd.
     */
    private static final byte[] headerCmd = new byte[]{0x1B, 0x40};
    // 换行
    private static final byte[] lfCmd = new byte[]{0x0A};
    // 回车
    private static final byte[] crCmd = new byte[]{0x0D};
    // 换行回车
    private static final byte[] lfcrCmd = new byte[]{0x0A, 0x0D};

    /**
     * FontType commands for FONT_A_12x24, FONT_B_9x24, FONT_C_9x17 and FONT_D_8x16
     */
    private static final byte[] fontACmd = new byte[]{};
    private static final byte[] fontBCmd = new byte[]{};
    private static final byte[] fontCCmd = new byte[]{};
    private static final byte[] fontDCmd = new byte[]{};

    /**
     * Scratch lists, one per command family. Each public getter clears its list before use, so a
     * result never carries bytes from an earlier call.
     */
    private ArrayList<Byte> textBuffer = new ArrayList<>();
    private ArrayList<Byte> commonBuffer = new ArrayList<>();
    private ArrayList<Byte> bitmapBuffer = new ArrayList<>();
    private ArrayList<Byte> barcodeBuffer = new ArrayList<>();

    /**
     * build text setting commands
     *
     * @param textSetting
     * @return
     */
    private ArrayList textSettingCmd(TextSetting textSetting) {
        textBuffer.clear();

        addTextSettings(textSetting);

        return textBuffer;
    }


    /**
     * Appends ESC 9 n with the given value, chosen from the current charset.
     *
     * @param isBlack
     */
    private void setAntiWhiteMode(int isBlack) {
        int length = 3;
        int count = 0;
        byte[] cmd = new byte[length];
        cmd[count++] = 27;
        cmd[count++] = 57;
        cmd[count++] = (byte) isBlack;
        arrayAddToList(cmd, textBuffer);
    }


    /**
     * Sends the whole image as one raster block. It suits images whose height fits the two-byte
     * row count, up to 65535 rows.
     */
    private void addSingleFastBitmap(Bitmap bitmap, int bitmapLimitWidth) {

        Bitmap nBitmap;
        // Downscales proportionally only when the image is wider than the limit. For example,
        // 1000x500 with a limit of 576 gives a height of (576/1000)*500 = 288.
        if (bitmap.getWidth() > bitmapLimitWidth) {
            int toHeight = (int)((float) bitmapLimitWidth / (float) bitmap.getWidth() * (float) bitmap.getHeight());
            nBitmap = Bitmap.createScaledBitmap(bitmap, bitmapLimitWidth, toHeight, false);
        } else {
            nBitmap = bitmap;
        }

        byte[] escCmd;
        // Bytes per raster row, rounded up to a whole byte and split into low and high bytes. A
        // width of 385 gives (385+7)/8 = 49, so nL=49 and nH=0.
        int nL = (nBitmap.getWidth() + 7) / 8 % 256;
        int nH = (nBitmap.getWidth() + 7) / 8 / 256;
        int m = 48;
        byte bControl = 0;

        // GS v 0 header: the m byte 48, the control byte, then bytes-per-row and the row count,
        // each low byte first. A height of 300 gives 44 and 1.
        escCmd = new byte[]{(byte) 29, (byte) 118, (byte) m,
                bControl, (byte) nL, (byte) nH, (byte) (nBitmap.getHeight() % 256), (byte) (nBitmap.getHeight() / 256)};
        // The packed pixel data must follow the header directly, with exactly nL+256*nH bytes per
        // row for the printer to read it correctly.
        byte[] escCmd2 = BitmapConvertUtil.convert(nBitmap);
        arrayAddToList(escCmd, bitmapBuffer);
        arrayAddToList(escCmd2, bitmapBuffer);

        // The trailing LF CR moves the paper past the image before whatever is printed next.
        arrayAddToList(getLFCRCmd(), bitmapBuffer);
    }


    // 在条码上方或下方打印可读数字
    private void addBarcodeStringPosition(BarcodeStringPosition barcodeStringPosition) {
        if (barcodeStringPosition == null) {
            return;
        }
        // Appends GS H n, where n is 0 (none), 1 (above), 2 (below) or 3 (both).
        Byte b = 0;
        switch (barcodeStringPosition) {
            case NONE:
                b = 0x00;
                break;
            case ABOVE_BARCODE:
                b = 0x01;
                break;
            case BELOW_BARCODE:
                b = 0x02;
                break;
            case ABOVE_BELOW_BARCODE:
                b = 0x03;
                break;
            default:
                break;
        }

        barcodeBuffer.add((byte) 29);
        barcodeBuffer.add((byte) 72);
        barcodeBuffer.add(b);
    }

    // 设置条码可读字符的字体，条码可读字符的字体和通用参数无关
    private void addBarcodeFont(ESCBarcodeFontTypeEnum font) {
        Byte m = 0;
        switch (font) {
            case BARFONT_A_12x24:
                m = 0x00;
                break;
            case BARFONT_B_9x17:
                m = 0x01;
                break;
            default:
                break;
        }

        barcodeBuffer.add((byte) 29);
        barcodeBuffer.add((byte) 102);
        barcodeBuffer.add(m);
    }

    /**
     * Appends GS w (module width) and GS h (bar height in dots). Out-of-range values fall back to
     * 3 and 72 instead of being rejected, so a width of 8 becomes 3 and a height of 0 becomes 72.
     */
    private void addBarcodeSize(BarcodeSetting barcodeSetting) {
        int barWidth = barcodeSetting.getBarcodeWidth();
        int barHeight = barcodeSetting.getHeightInDot();
        int tempFactor = 3;
        if (barWidth < 2 || barWidth > 6) {
            barWidth = tempFactor;
        }
        // 设置条码宽度,单位为点, 默认条码the narrowest element bar的宽度为3
        barcodeBuffer.add((byte) 29);
        barcodeBuffer.add((byte) 119);
        barcodeBuffer.add((byte) barWidth);
        if (barHeight < 1 || barHeight > 255) {
            barHeight = 72;
        }
        barcodeBuffer.add((byte) 29);
        barcodeBuffer.add((byte) 104);
        barcodeBuffer.add((byte) barHeight);

    }

    /**
     * Appends GS W with the width clamped to at most 636 and a negative width replaced by 10. A
     * width of 576 is sent as nL=64 and nH=2, since 576 = 2*256 + 64.
     */
    private void addPageWidth(CommonSetting commonSetting) {
        int pageWidth = commonSetting.getPageWidth();
        if (pageWidth > 636) {
            pageWidth = 636;
        }

        if (pageWidth < 0) {
            pageWidth = 10;
        }

        int nL = pageWidth % 256;
        int nH = pageWidth / 256;

        commonBuffer.add((byte) 29);
        commonBuffer.add((byte) 87);
        commonBuffer.add((byte) nL);
        commonBuffer.add((byte) nH);
    }


    /**
     * The array holds three header bytes, one byte per char and a terminating NUL. Each char is
     * cast straight to a byte, so chars above 255 keep only their low byte.
     */
    private void addCode128(String text) {
        byte[] codecmd = new byte[text.length() + 4];
        int codeLeng = 3;
        codecmd[0] = 0x1D;
        codecmd[1] = 0x6b;
        codecmd[2] = 0x08;
        for (int index = 0; index < text.length(); index++) {
            codecmd[codeLeng] = (byte) text.charAt(index);
            ++codeLeng;
        }

        codecmd[codeLeng++] = 0;
        arrayAddToList(codecmd, barcodeBuffer);

    }

    private void addQrCode(String qrcodeStr, int moduleSize) {

        arrayAddToList(new byte[]{}, barcodeBuffer);

        arrayAddToList(new byte[]{}, barcodeBuffer);

        // 对二维码本身进行设置
        byte[] qrCodeBytes = qrcodeStr.getBytes();
        // The length counted by pL/pH covers the three bytes after pH (0x31 0x50 0x30) plus the
        // data. A 20-byte string gives pL=23 and pH=0.
        int pL = (qrCodeBytes.length + 3) % 256;
        int pH = (qrCodeBytes.length + 3) / 256;

        byte[] qrCodeDataHeaderCmd = new byte[]{0x1D, 0x28, 0x6B, (byte) pL, (byte) pH, 0x31, 0x50, 0x30};

        ByteBuffer bb = ByteBuffer.allocateDirect(qrCodeDataHeaderCmd.length + qrCodeBytes.length);
        bb.put(qrCodeDataHeaderCmd, 0, qrCodeDataHeaderCmd.length);
        bb.put(qrCodeBytes, 0, qrCodeBytes.length);
        byte[] qrCodeDataCmd = bb.array();

        arrayAddToList(qrCodeDataCmd, barcodeBuffer);

        arrayAddToList(new byte[]{}, barcodeBuffer);

    }


    private byte[] buildBeepCmd(byte n, byte m) {
        return new byte[]{};
    }

    /**
     * Splits the raster image into horizontal bands, each sent with its own GS v 0 header, so that
     * no single block has to hold the whole image.
     */
    private void addMultiLineBitmap(Bitmap bitmap, int bitmapLimitWidth) {
        Bitmap nBitmap;
        if (bitmap.getWidth() > bitmapLimitWidth) {
            int toHeight = (int)((float) bitmapLimitWidth / (float) bitmap.getWidth() * (float) bitmap.getHeight());
            nBitmap = Bitmap.createScaledBitmap(bitmap, bitmapLimitWidth, toHeight, false);
        } else {
            nBitmap = bitmap;
        }
        byte[] escCmd;
        int nL = (nBitmap.getWidth() + 7) / 8 % 256;
        int nH = (nBitmap.getWidth() + 7) / 8 / 256;
        int m = 48;
        byte bControl = 0;

        int offsetHeight = 1;
        // Bands are 30 rows, except that heights divisible by 30 use 31 so the last band keeps a
        // nonzero height. Height 90 gives bands of 31, 31 and 90%31 = 28. Height 100 gives 30, 30,
        // 30 and 10.
        int nPerLineHeight = nBitmap.getHeight() % 30 == 0 ? 31 : 30;
        // Ceiling division by the band height. For 100 rows it is (100+30-1)/30 = 4; for 90 rows
        // with 31-row bands it is (90+30)/31 = 3.
        int lineCount = (nBitmap.getHeight() + nPerLineHeight - offsetHeight) / nPerLineHeight;

        // 每行像素字节数
        int pixBytesPerLine = (nBitmap.getWidth() + 7) / 8;

        byte[] orignCmd = BitmapConvertUtil.convert(nBitmap);
        for (int i = 0; i < lineCount; i++) {
            // Every band but the last carries the full band height in its single yL byte. The high
            // byte is 0 because a band never exceeds 31 rows.
            if (i != lineCount - 1) {
                // 非最后一行
                escCmd = new byte[]{(byte) 29, (byte) 118, (byte) m,
                        bControl, (byte) nL, (byte) nH, (byte) nPerLineHeight, 0};
                arrayAddToList(escCmd, bitmapBuffer);
                // Slice for band i: rows i*nPerLineHeight up to (i+1)*nPerLineHeight, scaled by
                // the row byte count. At 49 bytes per row and 30-row bands, band 1 covers bytes
                // 1470 to 2939.
                int fromIndex = pixBytesPerLine * i * nPerLineHeight;
                int toIndex = pixBytesPerLine * nPerLineHeight * (i + 1);
                arrayAddToList(Arrays.copyOfRange(orignCmd, fromIndex, toIndex), bitmapBuffer);
                arrayAddToList(new byte[]{}, bitmapBuffer);
            } else {
                // 最后一行
                escCmd = new byte[]{(byte) 29, (byte) 118, (byte) m,
                        bControl, (byte) nL, (byte) nH, (byte) (nBitmap.getHeight() % nPerLineHeight), 0};
                arrayAddToList(escCmd, bitmapBuffer);

                int fromIndex = pixBytesPerLine * i * nPerLineHeight;
                int toIndex = orignCmd.length;
                arrayAddToList(Arrays.copyOfRange(orignCmd, fromIndex, toIndex), bitmapBuffer);
                arrayAddToList(new byte[]{}, bitmapBuffer);
            }
        }
        // One LF CR after all bands, not one per band, so the bands print back to back.
        arrayAddToList(getLFCRCmd(), bitmapBuffer);
    }


    @SuppressLint("WrongConstant")
    private void addTextSettings(TextSetting textSetting) {
        // A horizontal start position is sent through ESC $ only when x is positive; 0 or a
        // negative x leaves the print position alone.
        if (textSetting.getTxtPrintPosition() != null) {
            int x = textSetting.getTxtPrintPosition().x;
            if (x > 0) {
                byte[] positionCmd = getSetXPosition(x);
                arrayAddToList(positionCmd, textBuffer);
            }
        }

        // cmd collects the ESC ! mode bits: 0x01 small font, 0x02 reverse, 0x08 bold, 0x10 double
        // height, 0x20 double width. Because it starts at 0, a setting that is neither Enable nor
        // Disable leaves its bit clear. Bold plus double height gives 0x18.
        byte cmd = 0;
        if (textSetting.getIsEscSmallCharactor() == SettingEnum.Enable) {
            cmd |= 0x01;
        } else if (textSetting.getIsEscSmallCharactor() == SettingEnum.Disable) {
            cmd &= ~0x01;
        }

        if (textSetting.getIsAntiWhite() == SettingEnum.Enable) {
            cmd |= 0x02;
        } else if (textSetting.getIsAntiWhite() == SettingEnum.Disable) {
            cmd &= ~0x02;
        }

        int isBlackF = 0;
        if (textSetting.getIsAntiWhite() == SettingEnum.Enable) {
            cmd |= 0x02;
            isBlackF = 1;
        } else if (textSetting.getIsAntiWhite() == SettingEnum.Disable) {
            cmd &= ~0x02;
            isBlackF = 0;
        }

        if (textSetting.getBold() == SettingEnum.Enable) {
            cmd |= 0x08;
        } else if (textSetting.getBold() == SettingEnum.Disable) {
            cmd &= ~0x08;
        }


        // cmd2 collects the FS ! bits: 0x08 double height, 0x04 double width and 0x80 underline.
        // The double size settings are written to both bytes, so they apply under either command.
        byte cmd2 = 0;
        if (textSetting.getDoubleHeight() == SettingEnum.Enable) {
            cmd |= 0x10;
            cmd2 |= 0x08;
        } else if (textSetting.getDoubleHeight() == SettingEnum.Disable) {
            cmd &= ~0x10;
            cmd2 &= ~0x08;
        }

        if (textSetting.getDoubleWidth() == SettingEnum.Enable) {
            cmd |= 0x20;
            cmd2 |= 0x04;
        } else if (textSetting.getDoubleWidth() == SettingEnum.Disable) {
            cmd &= ~0x20;
            cmd2 &= ~0x04;
        }

        int undelineF = 0;
        if (textSetting.getUnderline() == SettingEnum.Enable) {
            cmd2 |= 0x80;
            undelineF = 1;
        } else if (textSetting.getUnderline() == SettingEnum.Disable) {
            cmd2 &= ~0x80;
            undelineF = 0;
        }

        // An alignment of -1 means no ESC a command. Values outside 0..2 are sent as 0 and also
        // stored back into the TextSetting, changing the caller's object.
        if (textSetting.getAlign() != -1) {
            textBuffer.add((byte) 27);
            textBuffer.add((byte) 97);

            if (textSetting.getAlign() > 2 || textSetting.getAlign() < 0) {
                textSetting.setAlign(0);
            }
            textBuffer.add((byte) textSetting.getAlign());
        }

        // ESC !, ESC - and GS B are always sent, even when every flag is 0, so each text call
        // resets the style left by the one before.
        textBuffer.add((byte) 27);
        textBuffer.add((byte) 33);
        textBuffer.add(cmd);

        textBuffer.add((byte) 27);
        textBuffer.add((byte) 45);
        textBuffer.add((byte) undelineF);

        textBuffer.add((byte) 29);
        textBuffer.add((byte) 66);
        textBuffer.add((byte) isBlackF);

        textBuffer.add((byte) 28);
        textBuffer.add((byte) 33);
        textBuffer.add(cmd2);

        // A null font type adds nothing; a known type appends its own font command bytes.
        if (textSetting.getEscFontType() != null) {
            switch (textSetting.getEscFontType()) {
                case FONT_A_12x24:
                    arrayAddToList(fontACmd, textBuffer);
                    break;
                case FONT_B_9x24:
                    arrayAddToList(fontBCmd, textBuffer);
                    break;
                case FONT_C_9x17:
                    arrayAddToList(fontCCmd, textBuffer);
                    break;
                case FONT_D_8x16:
                    arrayAddToList(fontDCmd, textBuffer);
                    break;
                default:
            }
        }

        // 设置文字编码后需要响应的操作
        String chartsetName = getChartsetName();
        // UTF-16 and Unicode charsets get no extra command. Every other charset ends the text
        // setup with an ESC 9 command from setAntiWhiteMode.
        String tempCharset = chartsetName.toUpperCase();
        if ((tempCharset.indexOf("UTF-16") >= 0) ||
                (tempCharset.indexOf("UTF-16") >= 0) ||
                (tempCharset.indexOf("UNICODE") >= 0)) {

        } else {
            if (getChartsetName().equals("")) {
                setAntiWhiteMode(0);
            } else if (getChartsetName().equals("")) {
                setAntiWhiteMode(3);
            } else {
                setAntiWhiteMode(1);
            }
        }
    }

    /**
     * Builds GS k with type byte 4, the data and a NUL terminator. It appends nothing at all if
     * any char lies outside 32..127 or the code is longer than 30 chars. An empty code yields only
     * the header and the NUL.
     */
    public void CODE39(String code) {// CODE39
        int codeLength = code.length();
        byte[] barcode = new byte[codeLength + 4];
        int barLength = 3;
        barcode[0] = 0x1D;
        barcode[1] = 0x6b;
        barcode[2] = 0x04;
        // 所有字符必须在 ASCII 值 32 到 127的范围
        for (int i = 0; i < codeLength; i++) {
            // Every char is checked before any byte is written, so a single bad char in the middle
            // drops the whole barcode.
            if (code.charAt(i) > 127 || code.charAt(i) < 32) {
                return;
            }
        }
        if (codeLength > 30) {
            return;
        } else {
            for (int i = 0; i < codeLength; i++) {
                barcode[barLength] = (byte) code.charAt(i);
                barLength++;
            }
            barcode[barLength++] = 0;
            arrayAddToList(barcode, barcodeBuffer);
        }
    }

    /**
     * Same layout and checks as CODE39 (chars 32..127, at most 30), with type byte 7.
     */
    public void CODE93(String code) {// CODE93
        int codeLength = code.length();
        byte[] barcode = new byte[codeLength + 4];
        int barLength = 3;
        barcode[0] = 0x1D;
        barcode[1] = 0x6b;
        barcode[2] = 0x07;
        for (int i = 0; i < codeLength; i++) {
            if (code.charAt(i) > 127 || code.charAt(i) < 32) {
                return;
            }
        }
        if (codeLength > 30) {
            return;
        } else {
            for (int i = 0; i < codeLength; i++) {
                barcode[barLength] = (byte) code.charAt(i);
                barLength++;
            }
            barcode[barLength++] = 0;
            arrayAddToList(barcode, barcodeBuffer);
        }
    }

    /**
     * Same layout and checks as CODE39, with type byte 6.
     */
    public void CODEBAR(String code) {// CODEBAR
        int codeLength = code.length();
        byte[] barcode = new byte[codeLength + 4];
        int barLength = 3;
        barcode[0] = 0x1D;
        barcode[1] = 0x6b;
        barcode[2] = 0x06;
        // 所有字符必须在 ASCII 值 32 到 127的范围
        for (int i = 0; i < codeLength; i++) {
            if (code.charAt(i) > 127 || code.charAt(i) < 32) {
                return;
            }
        }
        if (codeLength > 30) {
            return;
        } else {
            for (int i = 0; i < codeLength; i++) {
                barcode[barLength] = (byte) code.charAt(i);
                barLength++;
            }
            barcode[barLength++] = 0;
            arrayAddToList(barcode, barcodeBuffer);
        }
    }

    /**
     * Builds a GS k 73 command with an explicit length byte: the {B prefix selects code set B, a
     * literal '{' is sent twice, and a check character is computed and appended. Codes longer than
     * 42 chars or containing chars outside 32..127 are ignored.
     */
    public void Code128_B(String code) {// Code128_B
        int codeLength = code.length();
        byte[] barcode = new byte[1024];
        int barLength = 6;
        int checksum = 0;
        int nouse = 0;
        barcode[2] = 0x49; // 73
        if (codeLength > 42) {
            return;
        } else {
            barcode[0] = 0x1D;
            barcode[1] = 0x6b;
            barcode[4] = 0x7b;
            barcode[5] = 0x42;// 字符集B
            for (int i = 0; i < codeLength; i++) {
                if (code.charAt(i) > 127 || code.charAt(i) < 32) {
                    return;
                }
            }
            for (int i = 0; i < codeLength; i++) {
                barcode[barLength++] = (byte) code.charAt(i);
                if (code.charAt(i) == 123) {
                    barcode[barLength++] = (byte) code.charAt(i);
                    nouse++;
                }
            }
            // 计算校验位
            checksum = 104;
            // Check value: start 104 plus the sum of position times (char - 32). For "A" it is 104
            // + 33 = 137, and 137 % 103 = 34, which is sent as char 66 ('B').
            for (int i = 0, j = 1; i < codeLength; i++, j++) {
                checksum += j * (code.charAt(i) - 32);
            }
            int checkint = checksum % 103;

            // Check values 0..95 map to a single printable char (value + 32). Values 96..102
            // cannot be sent that way, so each is sent as a two-byte '{' escape, which adds 1 to
            // the length byte. For "AB", 104 + 33 + 68 = 205, and 205 % 103 = 102 is sent as "{1".
            if (checkint >= 0 && checkint <= 95) {
                barcode[barLength++] = (byte) (checkint + 32);
                // Length byte: 2 for the {B prefix, plus the data chars, plus the doubled '{'
                // count, plus 1 or 2 for the check character.
                barcode[3] = (byte) (codeLength + 3 + nouse);
            } else if (checkint == 96) {
                barcode[barLength++] = 0x7b;
                barcode[barLength++] = 0x33;
                barcode[3] = (byte) (codeLength + 4 + nouse);
            } else if (checkint == 97) {
                barcode[barLength++] = 0x7b;
                barcode[barLength++] = 0x32;
                barcode[3] = (byte) (codeLength + 4 + nouse);
            } else if (checkint == 98) {
                barcode[barLength++] = 0x7b;
                barcode[barLength++] = 0x53;
                barcode[3] = (byte) (codeLength + 4 + nouse);
            } else if (checkint == 99) {
                barcode[barLength++] = 0x7b;
                barcode[barLength++] = 0x43;
                barcode[3] = (byte) (codeLength + 4 + nouse);
            } else if (checkint == 100) {
                barcode[barLength++] = 0x7b;
                barcode[barLength++] = 0x34;
                barcode[3] = (byte) (codeLength + 4 + nouse);
            } else if (checkint == 101) {
                barcode[barLength++] = 0x7b;
                barcode[barLength++] = 0x41;
                barcode[3] = (byte) (codeLength + 4 + nouse);
            } else if (checkint == 102) {
                barcode[barLength++] = 0x7b;
                barcode[barLength++] = 0x31;
                barcode[3] = (byte) (codeLength + 4 + nouse);
            }
            arrayAddToList(barcode, barcodeBuffer);
        }
    }

    /**
     * GS k type 2, accepting only '0'..'9' and at most 30 digits. The digit count is not checked
     * against the symbology, so any count passes to the printer.
     */
    public void EAN13(String code) {// EAN13
        int codeLength = code.length();
        byte[] barcode = new byte[codeLength + 4];
        int barLength = 3;
        barcode[0] = 0x1D;
        barcode[1] = 0x6b;
        barcode[2] = 0x02;
        for (int i = 0; i < codeLength; i++) {
            if (code.charAt(i) > '9' || code.charAt(i) < '0') {
                return;
            }
        }
        if (codeLength > 30) {
            return;
        } else {
            for (int i = 0; i < codeLength; i++) {
                barcode[barLength] = (byte) code.charAt(i);
                barLength++;
            }
            barcode[barLength++] = 0;
            arrayAddToList(barcode, barcodeBuffer);
        }
    }

    /**
     * GS k type 3 with the same digit-only and at-most-30 checks as EAN13.
     */
    public void EAN8(String code) {// EAN8
        int codeLength = code.length();
        byte[] barcode = new byte[codeLength + 4];
        int barLength = 3;
        barcode[0] = 0x1D;
        barcode[1] = 0x6b;
        barcode[2] = 0x03;
        for (int i = 0; i < codeLength; i++) {
            if (code.charAt(i) > '9' || code.charAt(i) < '0') {
                return;
            }
        }
        if (codeLength > 30) {
            return;
        } else {
            for (int i = 0; i < codeLength; i++) {
                barcode[barLength] = (byte) code.charAt(i);
                barLength++;
            }
            barcode[barLength++] = 0;
            arrayAddToList(barcode, barcodeBuffer);
        }
    }

    /**
     * GS k type 5 with the same digit-only and at-most-30 checks.
     */
    public void ITF(String code) {// ITF
        int codeLength = code.length();
        byte[] barcode = new byte[codeLength + 4];
        int barLength = 3;
        barcode[0] = 0x1D;
        barcode[1] = 0x6b;
        barcode[2] = 0x05;
        for (int i = 0; i < codeLength; i++) {
            if (code.charAt(i) > '9' || code.charAt(i) < '0') {
                return;
            }
        }
        if (codeLength > 30) {
            return;
        } else {
            for (int i = 0; i < codeLength; i++) {
                barcode[barLength] = (byte) code.charAt(i);
                barLength++;
            }
            barcode[barLength++] = 0;
            arrayAddToList(barcode, barcodeBuffer);
        }
    }

    /**
     * GS k type 0 with the same digit-only and at-most-30 checks.
     */
    public void UPCA(String code) {// UPCA
        int codeLength = code.length();
        byte[] barcode = new byte[codeLength + 4];
        int barLength = 3;
        barcode[0] = 0x1D;
        barcode[1] = 0x6b;
        barcode[2] = 0x00;
        for (int i = 0; i < codeLength; i++) {
            if (code.charAt(i) > '9' || code.charAt(i) < '0') {
                return;
            }
        }
        if (codeLength > 30) {
            return;
        } else {
            for (int i = 0; i < codeLength; i++) {
                barcode[barLength] = (byte) code.charAt(i);
                barLength++;
            }
            barcode[barLength++] = 0;
            arrayAddToList(barcode, barcodeBuffer);
        }
    }

    /**
     * GS k type 1 with the same digit-only and at-most-30 checks.
     */
    public void UPCE(String code) {// UPCE
        int codeLength = code.length();
        byte[] barcode = new byte[codeLength + 4];
        int barLength = 3;
        barcode[0] = 0x1D;
        barcode[1] = 0x6b;
        barcode[2] = 0x01;
        for (int i = 0; i < codeLength; i++) {
            if (code.charAt(i) > '9' || code.charAt(i) < '0') {
                return;
            }
        }
        if (codeLength > 30) {
            return;
        } else {
            for (int i = 0; i < codeLength; i++) {
                barcode[barLength] = (byte) code.charAt(i);
                barLength++;
            }
            barcode[barLength++] = 0;
            arrayAddToList(barcode, barcodeBuffer);
        }
    }


    /**
     * =========================================================
     * Override methods
     */

    @Override
    public byte[] getAllCutCmd() {
        // ESC i, returned as a new array on each call.
        return new byte[]{0x1B, 0x69};
    }

    @Override
    public byte[] getBarcodeCmd(BarcodeType type, BarcodeSetting barcodeSetting, String code) throws SdkException {

        barcodeBuffer.clear();
        // For QR codes a dot size above 15 is replaced by 12 and one below 0 by 3. Both
        // corrections are written into the BarcodeSetting, which is where addQrCode's caller reads
        // the size from.
        if (type.equals(BarcodeType.QR_CODE)) {
            int moduleSize = barcodeSetting.getQrcodeDotSize();
            if (moduleSize > 15) {
                moduleSize = 12;
                barcodeSetting.setQrcodeDotSize(moduleSize);
            }
            if (moduleSize < 0) {
                barcodeSetting.setQrcodeDotSize(3);
            }
        } else {
            // Linear barcodes get HRI position, module size and HRI font commands ahead of the
            // data, in that order.
            addBarcodeStringPosition(barcodeSetting.getBarcodeStringPosition());
            addBarcodeSize(barcodeSetting);
            addBarcodeFont(barcodeSetting.getEscBarcodFont());
        }

        // The code is first passed through getVerifiedStr for the given type. If the per-type
        // builder still rejects it, the result holds only the setup commands. For example, EAN13
        // with "12A" returns just the GS H, GS w, GS h and GS f bytes.
        code = getVerifiedStr(code, type);

        switch (type) {
            case UPC_A:
                UPCA(code);
                break;
            case UPC_E:
                UPCE(code);
                break;
            case EAN13:
                EAN13(code);
                break;
            case EAN8:
                EAN8(code);
                break;
            case CODE39:
                CODE39(code);
                break;
            case ITF:
                ITF(code);
                break;
            case CODABAR:
                CODEBAR(code);
                break;
            case CODE93:
                CODE93(code);
                break;
            case CODE128:
                addCode128(code);
                break;
            case QR_CODE:
                addQrCode(code, barcodeSetting.getQrcodeDotSize());
                break;
            default:
                break;
        }
        return listToArray(barcodeBuffer);
    }

    @Override
    public byte[] getBeepCmd() {
        return buildBeepCmd((byte) 1, (byte) 3);
    }

    @Override
    public byte[] getBitmapCmd(BitmapSetting bitmapSetting, Bitmap bitmap) {
        bitmapBuffer.clear();
        BitmapUtil bu = new BitmapUtil();

        // A limit of 0 means the image's own width. Any limit is then capped at 880 dots before
        // scaling.
        int bitmapLimitWidth = bitmapSetting.getBimtapLimitWidth();
        if (bitmapLimitWidth == 0) {
            bitmapLimitWidth = bitmap.getWidth();
        }
        if (bitmapLimitWidth > 880) {
            bitmapLimitWidth = 880;
        }

        // MODE_MULTI_COLOR is handed to BitmapUtil.escBitmapPrint, MODE_SINGLE_FAST sends one
        // raster block, and any other mode, null included, uses the banded path.
        if (bitmapSetting.getBmpPrintMode() == BmpPrintMode.MODE_MULTI_COLOR) {
            byte[] multiColorData = bu.escBitmapPrint(bitmap, bitmapLimitWidth, 0);
            arrayAddToList(multiColorData, bitmapBuffer);
        } else if (bitmapSetting.getBmpPrintMode() == BmpPrintMode.MODE_SINGLE_FAST) {
            addSingleFastBitmap(bitmap, bitmapLimitWidth);
        } else {
            addMultiLineBitmap(bitmap, bitmapLimitWidth);
        }
        return listToArray(bitmapBuffer);
    }

    @Override
    public byte[] getCRCmd() {
        // Returns the shared static array, so a caller that changes it changes every later result.
        return crCmd;
    }

    @SuppressLint("WrongConstant")
    @Override
    public byte[] getCommonSettingCmd(CommonSetting commonSetting) {
        commonBuffer.clear();

        // An alignment of -1 skips ESC a. Out-of-range values are sent as 0 and stored back into
        // the CommonSetting.
        if (commonSetting.getAlign() != -1) {
            commonBuffer.add((byte) 27);
            commonBuffer.add((byte) 97);

            if (commonSetting.getAlign() > 2 || commonSetting.getAlign() < 0) {
                commonSetting.setAlign(0);
            }
            commonBuffer.add((byte) commonSetting.getAlign());
        }

        // GS W is sent only for a nonzero page width; addPageWidth then clamps it.
        if (commonSetting.getPageWidth() != 0) {
            addPageWidth(commonSetting);
        }

        // ESC 3 and ESC SP are always sent. Each value is cast to one byte, so 300 is sent as 44.
        int lineSpacing = commonSetting.getEscLineSpacing();
        commonBuffer.add((byte) 27);
        commonBuffer.add((byte) 51);
        commonBuffer.add((byte) lineSpacing);

        int charSpacing = commonSetting.getEscCharSpacing();
        commonBuffer.add((byte) 27);
        commonBuffer.add((byte) 32);
        commonBuffer.add((byte) charSpacing);

        return listToArray(commonBuffer);
    }

    @Override
    public byte[] getCpclHeaderCmd(int horizontal, int vertical, int dpi, int qty) {
        return new byte[0];
    }

    @Override
    public byte[] getDrawBox(int x0, int y0, int x1, int y1, int thickness) {
        return new byte[0];
    }

    @Override
    public byte[] getDrawLine(int x0, int y0, int x1, int y1, int thickness) {
        return new byte[0];
    }

    @Override
    public byte[] getEndCmd() {
        // Not supported for ESC: the exception is thrown only to print its stack trace, and the
        // caller gets an empty array instead of an exception.
        try {
            throw new SdkException("Esc doesn't support the method getEndCmd()");
        } catch (SdkException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    @Override
    public byte[] getHalfCutCmd() {
        // ESC m, returned as a new array on each call.
        return new byte[]{0x1B, 0x6D};
    }

    @Override
    public byte[] getHeaderCmd() {
        System.out.println("com.rt.printerlibrary.cmd.EscCmd.getHeaderCmd");
        // Returns the shared static ESC @ array itself, not a copy.
        return headerCmd;
    }

    @Override
    public byte[] getLFCRCmd() {
        return lfcrCmd;
    }

    @Override
    public byte[] getLFCmd() {
        return lfCmd;
    }


    /**
     * ESC W page-mode print area: x, y, width and height, each as a low byte then a high byte. A
     * width of 576 becomes 64, 2.
     */
    public byte[] getPageArea(int x, int y, int w, int h) {
        byte[] xCmd = new byte[]{0x1B, 0x57, (byte) (x % 256), (byte) (x / 256),
                (byte) (y % 256), (byte) (y / 256), (byte) (w % 256), (byte) (w / 256),
                (byte) (h % 256), (byte) (h / 256)};
        return xCmd;
    }

    /**
     * true gives FF alone; false gives ESC FF. Both are returned as fresh arrays.
     */
    public byte[] getPageEnd(boolean exit) {
        if (exit) {
            return new byte[]{0x0C};
        } else {
            return new byte[]{0x1B, 0x0C};
        }
    }

    /**
     * true gives ESC L (page mode); false gives ESC S (standard mode).
     */
    public byte[] getPageMode(boolean enable) {
        if (enable) {
            return new byte[]{0x1B, 0x4C};
        } else {
            return new byte[]{0x1B, 0x53};
        }
    }

    /**
     * Set the print count.
     *
     * @param qty print count
     * @return
     */
    @Override
    public byte[] getPrintCopies(int qty) {
        return new byte[0];
    }

    /**
     * Ask printer hwstate
     *
     * @param enumStatus
     */
    public byte[] getPrinterStatus(PrinterAskStatusEnum enumStatus) {
        // DLE EOT followed by the enum's value byte, asking the printer for the status class that
        // value selects.
        return new byte[]{16, 4, (byte) enumStatus.value()};
    }

    @Override
    public byte[] getReverse(int x, int y, int width, int height) {
        return new byte[0];
    }

    @Override
    public byte[] getSelfTestCmd() {
        return selfTestCmd;
    }

    /**
     * Set width;
     *
     * @param width
     */
    public byte[] getSetAreaWidth(Integer width) {
        // GS W with the width split into low and high bytes. A null width throws on unboxing.
        byte[] wCmd = new byte[]{0x1D, 0x57, (byte) (width % 256), (byte) (width / 256)};
        return wCmd;
    }

    /**
     * Set left spacing;
     *
     * @param spacing
     */
    public byte[] getSetLeftStartSpacing(Integer spacing) {
        // GS L left margin, low byte first. 300 is sent as 44, 1.
        byte[] lCmd = new byte[]{0x1D, 0x4C, (byte) (spacing % 256), (byte) (spacing / 256)};
        return lCmd;
    }

    /**
     * Set the current x coordinate;
     *
     * @param x
     */
    public byte[] getSetXPosition(Integer x) {
        // ESC $ absolute position, low byte first. addTextSettings uses it for positive x values.
        byte[] xCmd = new byte[]{0x1B, 0x24, (byte) (x % 256), (byte) (x / 256)};
        return xCmd;
    }

    @Override
    public byte[] getTextCmd(TextSetting textSetting, String text) throws UnsupportedEncodingException {
        // Encodes the text with the charset returned by getChartsetName().
        return getTextCmd(textSetting, text, getChartsetName());
    }

    @Override
    public byte[] getTextCmd(TextSetting textSetting, String text, String charset) throws UnsupportedEncodingException {
        // The setting commands go first so that they take effect before the encoded text. No line
        // feed is appended, so the caller must add getLFCmd or getLFCRCmd to print the line.
        textBuffer.clear();
        textSettingCmd(textSetting);

        // An unknown charset name throws UnsupportedEncodingException before any bytes are
        // returned.
        byte[] content = text.getBytes(charset);
        for (int i = 0; i < content.length; i++) {
            textBuffer.add(content[i]);
        }
        return listToArray(textBuffer);
    }
}
