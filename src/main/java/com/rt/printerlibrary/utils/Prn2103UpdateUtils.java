/*
 * Builds the byte frames for a firmware update: a frame labelled boot entry, the firmware image
 * split into fixed-size write packets, and a frame labelled finish, each returned as a byte array
 * for a caller to send. Each frame starts with 0x03, 0xFF and a command byte, and carries the XOR
 * of its first ten bytes at index 10. appUpdate reads the whole file, then assembles each packet
 * in a growing ArrayList<Byte>, using the checksum helpers before copying it into a byte array.
 * Only packetSize is instance state, read by appUpdate and the data checksum.
 */
package com.rt.printerlibrary.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 读取固件烧录的工具
 *
 */
public class Prn2103UpdateUtils {
    /**
     * Data bytes carried by each write packet; with the 12 header bytes a packet is 256 + 12 = 268
     * bytes, and computeDataChecksum reads exactly this many bytes starting at index 12.
     */
    private int packetSize = 256;

    private static final Prn2103UpdateUtils instance = new Prn2103UpdateUtils();

    private Prn2103UpdateUtils() {
    }

    //int->小端 byte[]
    private byte[] intToLittleEndianBytes(int value) {
        // Least significant byte first; for example, offset 512 (0x200) becomes 00 02 00 00.
        return new byte[]{
                (byte) (value & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >>> 24) & 0xFF)
        };
    }

    // 读取流返回字节数组（替代 inputStream.readAllBytes()）
    private byte[] readStreamFully(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        int bytesRead;
        // Loops until read returns -1, so the whole stream is consumed; each chunk copies only
        // bytesRead bytes because a read may fill the buffer only partly.
        while ((bytesRead = stream.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        return output.toByteArray();
    }

    // 读取文件返回字节数组
    private byte[] readFileBytes(String filePath) throws IOException {
        InputStream inputStream = new FileInputStream(filePath);
        byte[] data = readStreamFully(inputStream);
        inputStream.close();
        return data;
    }

    //list集合转byte
    private byte[] bytesFromList(ArrayList<Byte> bytes) {
        byte[] bytes1 = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            // Unboxes each Byte, so the list must hold no null entries.
            bytes1[i] = bytes.get(i);
        }
        return bytes1;
    }

    //字节头校验位
    private byte computeHeaderChecksum(ArrayList<Byte> bytes) {
        byte result = 0x00;
        int byteStartPos = 0;
        // Covers indices 0 to 9, the start byte through the count byte, and the result is stored
        // at index 10 right after them; the list must already hold at least ten bytes.
        int byteEndPos = 10;
        for (int i = byteStartPos; i < byteEndPos; i++) {
            result ^= bytes.get(i);
        }
        result = (byte) (result & 0xFF);
        return result;
    }

    //字节数据校验位
    private byte computeDataChecksum(ArrayList<Byte> bytes) {
        byte result = 0x00;
        // Data begins at index 12, after the header checksum at 10 and the reserved byte at 11;
        // all packetSize data bytes must already be present, or get throws.
        int byteStartPos = 12;
        int byteEndPos = byteStartPos + packetSize;
        for (int i = byteStartPos; i < byteEndPos; i++) {
            result ^= bytes.get(i);
        }
        result = (byte) (result & 0xFF);
        return result;
    }


    public static Prn2103UpdateUtils getInstance() {
        return instance;
    }


    /**
     * 按文件路径读取fw文件并分包
     *
     * @param updateFilePath fw文件路径
     * @return 分包数据，路径为空时返回null
     */
    public ArrayList<byte[]> appUpdate(String updateFilePath) {
        ArrayList<byte[]> bytesList = null;

        // A null or empty path skips all work and returns null rather than an empty list.
        if (!TextUtils.isEmpty(updateFilePath)) {
            // Created before the try, so a read failure yields an empty non-null list, and an
            // interrupt returns the packets built so far.
            bytesList = new ArrayList<>();
            try {
                ArrayList<Byte> bytes;
                /**
                 * 1.使用流读取byte[],
                 */
                byte[] byteArray = readFileBytes(updateFilePath);
                //长度
                int fileLength = byteArray.length;
                //总包数量
                int packetCount = fileLength / packetSize + 1;
                // packetCount is fileLength / packetSize + 1: a 600-byte file gives 3 packets at
                // offsets 0, 256 and 512, the last holding 88 file bytes and 168 bytes of 0xFF; a
                // 512-byte file also gives 3, the third being all padding.
                for (int packetIndex = 0; packetIndex < packetCount; packetIndex++) {
                    int byteOffset = packetIndex * packetSize;
                    bytes = new ArrayList<>();
                    //开始字节0x03
                    bytes.add((byte) 0x03);
                    //2.写 Flash Control Byte 0xFF
                    bytes.add((byte) 0xFF);
                    //3.Command Byte 0x2E
                    bytes.add((byte) 0x2E);
                    //4. Address Length 1byte 0x00
                    bytes.add((byte) 0x00);
                    //5. 起始地址4字节
                    byte[] addressBytes;
                    // The start address is this slice's byte offset in the file, so each packet's
                    // address is packetSize higher than the one before.
                    addressBytes = intToLittleEndianBytes(byteOffset);
                    bytes.add(addressBytes[0]);
                    bytes.add(addressBytes[1]);
                    bytes.add(addressBytes[2]);
                    bytes.add(addressBytes[3]);
                    //6.0字节依旧为0x00
                    bytes.add((byte) 0x00);
                    //7.长度count 1
                    bytes.add((byte) 0x01);
                    //8.header checksum,校验头信息的字节
                    bytes.add(computeHeaderChecksum(bytes));
                    //9.保留字节 0x00
                    bytes.add((byte) 0x00);
                    //10.data byte,循环数据的组装
                    for (int i = 0; i < packetSize; i++) {
                        // Bytes past the end of the file become 0xFF, so every packet holds
                        // exactly packetSize data bytes.
                        if ((byteOffset + i) < fileLength) {
                            bytes.add(byteArray[byteOffset + i]);
                        } else {
                            bytes.add((byte) 0xFF);//不满一包以0xff填充
                        }
                    }
                    // 11.Data checksum
                    bytes.set(11, computeDataChecksum(bytes));
                    // Index 11, first added as a reserved 0x00, now holds the XOR of the data
                    // bytes; it lies outside the header checksum range, which stops at index 9.
                    bytesList.add(bytesFromList(bytes));
                    // Pauses 20 ms per packet, so building the frames for a 600-byte file takes
                    // about 60 ms.
                    Thread.sleep(20);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return bytesList;
    }

    /**
     * 完成固件更新
     */
    public byte[] endUpdate() {
        // Builds a fixed 12-byte frame with command 0x2F and parameter 0xFFFFFFFF; it differs from
        // intoTheBoot only in those four parameter bytes.
        byte[] countData;
        //byte数组的组装
        ArrayList<Byte> bytes;
        bytes = new ArrayList<>();
        //开始字节0x03
        bytes.add((byte) 0x03);
        //2.写 Flash Control Byte 0xFF
        bytes.add((byte) 0xFF);
        //3.Command Byte 2F
        bytes.add((byte) 0x2F);
        //4.0字节 0x00
        bytes.add((byte) 0x00);
        //5.Parameter 4字节，0xFFFFFFFF
        bytes.add((byte) 0xFF);
        bytes.add((byte) 0xFF);
        bytes.add((byte) 0xFF);
        bytes.add((byte) 0xFF);
        //6. Parameter bytes 2，0x0000
        bytes.add((byte) 0x00);
        // The constant 0xD3 that follows equals the XOR of the ten bytes above: 0x03 ^ 0xFF ^ 0x2F
        // is 0xD3, the four 0xFF bytes cancel in pairs and the zeros add nothing.
        bytes.add((byte) 0x00);
        //校验和
        bytes.add((byte) 0xD3);
        //保留字节 0x00
        bytes.add((byte) 0x00);
        //list集合转byte
        countData = bytesFromList(bytes);

        return countData;
    }

    /**
     * 进入boot
     */
    public byte[] intoTheBoot() {
        // Builds the same 0x2F frame as endUpdate but with an all-zero parameter; its first ten
        // bytes also XOR to 0x03 ^ 0xFF ^ 0x2F = 0xD3, so the same constant checksum fits both
        // frames.
        byte[] countData;
        //byte数组的组装
        ArrayList<Byte> bytes;
        bytes = new ArrayList<>();
        //开始字节0x03
        bytes.add((byte) 0x03);
        //2.写 Flash Control Byte 0xFF
        bytes.add((byte) 0xFF);
        //3.Command Byte 2F
        bytes.add((byte) 0x2F);
        //4.0字节 0x00
        bytes.add((byte) 0x00);
        //5.Parameter 4字节，0x00000000
        bytes.add((byte) 0x00);
        bytes.add((byte) 0x00);
        bytes.add((byte) 0x00);
        bytes.add((byte) 0x00);
        //6. Parameter bytes 2，0x0000
        bytes.add((byte) 0x00);
        bytes.add((byte) 0x00);
        //校验和
        bytes.add((byte) 0xD3);
        //保留字节 0x00
        bytes.add((byte) 0x00);
        //list集合转byte
        countData = bytesFromList(bytes);
        return countData;
    }

    /**
     * 进度监听回调
     */
    public interface OnUpdateListener {
        /**
         * Callback for progress, given as current out of total, with separate error and finish
         * signals.
         */
        void onUpdate(int current, int total);

        void onError();

        void onFinish();
    }

}
