package com.bbpos.codec;

// Stand-in for the reader codec's byte helper: hex text to bytes, and the controller in use.
class ByteUtil {
    static AudioSessionController controller;

    static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
