package com.talrero.parafaithhlibrary.framework;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 125 kHz card reader on the audio jack (a device), as Robolectric's audio
 * shadows reach it: it decodes the command the phone plays (FSK, a 21-frame period for a 1 and a
 * 30-frame one for a 0, least significant bit first, after the 0x3F marker) and, while a card is
 * on it, answers on the microphone: short cycles, then 0x3C and the 16-byte frame (the card id,
 * version and battery masked with the command's bytes, the status, a CRC-8 and 0x03), a 16-sample
 * cycle for a 1 and a 40-sample one for a 0. A test that uses it runs with the PlayedAudioTrack
 * shadow, which hands it the 16-bit samples the phone writes (Robolectric's own shadow passes on
 * byte writes only).
 */
class AudioJackCardReader {
    private static final int AMPLITUDE = 12000;
    /**
     * Set by the constructor. While it is null, PlayedAudioTrack still reports writes as done but
     * nothing hears them.
     */
    private static AudioJackCardReader plugged;
    /**
     * Volatile so that a card presented by the test is seen by heard, which copies it once into a
     * local before use.
     */
    private volatile byte[] card;
    private final List<Short> answer = new ArrayList<>();

    /** AudioTrack's 16-bit writes reach the reader on the jack. */
    @Implements(AudioTrack.class)
    public static class PlayedAudioTrack extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
            if (plugged != null) {
                // Only the written slice is passed on, as a copy, so later reuse of the phone's
                // buffer cannot change what was heard.
                plugged.heard(java.util.Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts));
            }
            return sizeInShorts;
        }
    }

    AudioJackCardReader() {
        plugged = this;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                synchronized (answer) {
                    for (int i = 0; i < sizeInShorts; i++) {
                        // Reads drain answer from the front. Once it is empty, zeros fill the
                        // rest, so every read returns the full size asked for.
                        audioData[offsetInShorts + i] = answer.isEmpty() ? 0 : answer.remove(0);
                    }
                }
                return sizeInShorts;
            }
        });
    }

    /** A card with this 5-byte id is put on the reader. */
    void presentCard(byte[] id) {
        card = id.clone();
    }

    private void heard(short[] wave) {
        byte[] command = command(wave);
        byte[] id = card;
        // Nothing is answered for sound with no command, for a command whose byte 14 is not 10, or
        // when no card is present; answer is left as it was.
        if (command == null || command[14] != 10 || id == null) {
            return;
        }
        byte[] frame = new byte[16];
        // The id must have at least 5 bytes. Bytes 5 to 10 stay zero before masking, so they carry
        // the command's bytes unchanged.
        System.arraycopy(id, 0, frame, 0, 5);
        frame[11] = 1; // version
        frame[12] = 90; // battery
        // Masking covers bytes 0 to 12, the id, version and battery; the status, CRC and end byte
        // are set after it.
        for (int i = 0; i < 13; i++) {
            frame[i] ^= command[i];
        }
        frame[13] = 0; // read
        // The CRC covers bytes 0 to 13, taken after masking and after the status is set, so it
        // matches exactly what is sent.
        frame[14] = crc8(frame, 14);
        frame[15] = 0x03;
        synchronized (answer) {
            // Clearing drops any unread reply, so a new command's answer is never appended to an
            // old one.
            answer.clear();
            // The reply opens with one negative-first short cycle and twelve positive-first ones,
            // 13 × 16 = 208 samples, before the 0x3C marker.
            cycle(8, false);
            for (int i = 0; i < 12; i++) {
                cycle(8, true);
            }
            send((byte) 0x3C);
            for (byte b : frame) {
                send(b);
            }
            cycle(8, true);
        }
    }

    /** The 16 bytes after the marker in what the phone played, or null. */
    private static byte[] command(short[] wave) {
        int i = 0;
        // Leading silence is skipped, but a zero is kept when the sample two ahead is non-zero. A
        // bit block starts at sin(0), which is zero, so without this check the start of the first
        // bit would be eaten.
        while (i < wave.length && wave[i] == 0 && (i + 2 >= wave.length || wave[i + 2] == 0)) {
            i++;
        }
        List<Integer> bits = new ArrayList<>();
        // A bit's block starts at sin(0); its third sample tells the two periods apart.
        short one = (short) (Math.sin(0.2991993003418851) * 0x7FFF);
        // A 1 spans 42 shorts and a 0 spans 60, so after sampling one block the decoder jumps to
        // the next. A tail shorter than 42 shorts is dropped.
        while (i + 42 <= wave.length) {
            boolean isOne = wave[i + 2] == one;
            bits.add(isOne ? 1 : 0);
            i += isOne ? 42 : 60;
        }
        // The marker is searched in byte steps from the first decoded bit and needs 17 bytes, the
        // marker plus 16, from that point on; a marker off that byte grid is not found.
        for (int start = 0; start + 8 * 17 <= bits.size(); start += 8) {
            if (toByte(bits, start) == 0x3F) {
                byte[] command = new byte[16];
                for (int k = 0; k < 16; k++) {
                    command[k] = toByte(bits, start + 8 * (k + 1));
                }
                return command;
            }
        }
        return null;
    }

    private static byte toByte(List<Integer> bits, int start) {
        int value = 0;
        for (int k = 0; k < 8; k++) {
            // Least significant bit first: bits 1,1,1,1,1,1,0,0 give 0x3F.
            value |= bits.get(start + k) << k;
        }
        return (byte) value;
    }

    private void send(byte b) {
        for (int k = 0; k < 8; k++) {
            // Bits go out least significant first, matching toByte. So 0x3C sends 0,0,1,1,1,1,0,0:
            // two 40-sample cycles, four 16-sample ones, then two 40-sample ones.
            cycle(((b >> k) & 1) == 1 ? 8 : 20, true);
        }
    }

    /** One cycle of the given half period; a leading negative half where the wave starts low. */
    private void cycle(int half, boolean positiveFirst) {
        for (int part = 0; part < 2; part++) {
            // With positiveFirst true the first half is +AMPLITUDE and the second -AMPLITUDE;
            // false swaps them.
            short level = (short) ((part == 0) == positiveFirst ? AMPLITUDE : -AMPLITUDE);
            for (int s = 0; s < half; s++) {
                answer.add(level);
            }
        }
    }

    private static byte crc8(byte[] buffer, int length) {
        // Starts at 0xFF and, for each bit, shifts left and XORs in 0x1D whenever the top bit was
        // set before the shift.
        byte crc = (byte) 0xFF;
        for (int i = 0; i < length; i++) {
            crc ^= buffer[i];
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x80) != 0 ? (byte) ((crc << 1) ^ 0x1D) : (byte) (crc << 1);
            }
        }
        return crc;
    }
}
