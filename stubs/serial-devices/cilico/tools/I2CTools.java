/*
 * Stand-in for the PDA's I2C HF (MIFARE) card reader library (a device; no registry serves it).
 * The run puts a card on the reader with presentCard; the reader reads its id and its blocks,
 * with the sector key, and writes blocks back. Only the members the library calls.
 */
package cilico.tools;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One card lives in static state; removeCard clears only the id, so block reads and writes give -1
 * until presentCard replaces id, key and blocks.
 */
public class I2CTools {
    private static String cardUid;
    private static byte[] cardKey;
    private static final Map<Byte, byte[]> BLOCKS = new HashMap<>();

    /** A card on the reader: its id (hex), its key and its blocks (16 bytes each). */
    public static synchronized void presentCard(String uid, byte[] key, Map<Byte, byte[]> blocks) {
        cardUid = uid;
        cardKey = key.clone();
        BLOCKS.clear();
        BLOCKS.putAll(blocks);
    }

    public static synchronized void removeCard() {
        cardUid = null;
    }

    /** The block as the card holds it now. */
    public static synchronized byte[] block(byte blockNumber) {
        return BLOCKS.getOrDefault(blockNumber, new byte[16]).clone();
    }

    /** The id of the card on the reader, or "" when there is none. */
    public static synchronized String ReadUID() {
        return cardUid == null ? "" : cardUid;
    }

    /** 0 when the block was read with the right key, else -1. */
    public static synchronized int ReadBlock(byte[] buffer, byte[] key, byte keyType, byte block) {
        if (cardUid == null || !Arrays.equals(cardKey, key)) {
            return -1;
        }
        System.arraycopy(block(block), 0, buffer, 0, 16);
        return 0;
    }

    /** 0 when the block was written with the right key, else -1. */
    public static synchronized int WriteBlock(byte[] data, byte[] key, byte keyType, byte block) {
        if (cardUid == null || !Arrays.equals(cardKey, key) || data.length != 16) {
            return -1;
        }
        BLOCKS.put(block, data.clone());
        return 0;
    }
}
