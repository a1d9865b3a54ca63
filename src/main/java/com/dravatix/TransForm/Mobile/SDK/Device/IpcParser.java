/*
 * Converts an IPC-format swipe buffer into a SwipeParser. It rejects any encryption type other
 * than 0x03, wraps the bytes in an IDT-style frame for the raw hex output, and reads the three
 * track lengths from the IPC header to slice clear track text from the same buffer. The nested
 * definition classes describe byte layouts that Utils serializes and parses by FieldInfo index.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.util.EnumSet;

class IpcParser {
    static class IDTTRAILERDEF {
        @Utils.FieldInfo(index = 0)
        byte lrc;           // XOR of the body bytes
        @Utils.FieldInfo(index = 1)
        byte sum;           // Arithmetic sum of the body
        @Utils.FieldInfo(index = 2)
        byte etx;               // ETX, finishes the transmit sequence
    }

    static class IDTHEADERDEF {
        @Utils.FieldInfo(index = 0)
        byte stx;           // Initiates sequence of data
        @Utils.FieldInfo(index = 1)
        short length;           // Number of body bytes, excluding STX
    }

    /**
     * Read from the start of bin, so unknown1 is bin[0], the byte the IDT wrapper skips as STX;
     * the three lengths give how many track bytes follow the header.
     */
    static class IPCHEADERDEF {
        @Utils.FieldInfo(index = 0)
        byte unknown1;
        @Utils.FieldInfo(index = 1)
        byte cardEncodeType;
        @Utils.FieldInfo(index = 2)
        byte trackFlags;
        @Utils.FieldInfo(index = 3)
        byte track1Length;
        @Utils.FieldInfo(index = 4)
        byte track2Length;
        @Utils.FieldInfo(index = 5)
        byte track3Length;
    }

    static class IPCTRAILERDEF {
        @Utils.FieldInfo(index = 0, size = 20)
        byte[] track1Sha1;
        @Utils.FieldInfo(index = 1, size = 20)
        byte[] track2Sha1;
        @Utils.FieldInfo(index = 2, size = 10)
        byte[] ksn;
    }

    public static SwipeParser parse(int encryption, byte[] bin) throws SwipeParser.SwipeParserException {
        if (encryption != 0x03) {
            throw new SwipeParser.SwipeParserException("IPC encryption type is not IDTECH.");
        }

        try {
            // CREATE IDT wrapper around IPC
            IDTHEADERDEF idtHeader = new IDTHEADERDEF();
            idtHeader.stx = 0x02;
            // The frame replaces bin[0] with its own STX, so length counts the remaining bytes; a
            // 40-byte bin gives length 39.
            idtHeader.length = (short) (bin.length - 1);  // Skip STX
            IDTTRAILERDEF idtTrailer = new IDTTRAILERDEF();
            idtTrailer.lrc = 0;
            idtTrailer.sum = 0;
            // lrc is the XOR and sum the byte-wrapping total of bin[1] onward; for bin {0x02,
            // 0x01, 0x03}, lrc = 0x01 ^ 0x03 = 0x02 and sum = 0x04.
            for (int i = 1; i < bin.length; i++) {  // Skip STX
                idtTrailer.lrc ^= bin[i];
                idtTrailer.sum += bin[i];
            }
            idtTrailer.etx = 0x03;

            // JOIN the wrapper to the main binary data
            ByteArrayOutputStream pu = new ByteArrayOutputStream(bin.length);
            // Header, body without its first byte, then trailer are written in that order,
            // serialized little-endian so the length's low byte comes first.
            byte[] buffer = Utils.objectToByteArray(idtHeader, ByteOrder.LITTLE_ENDIAN);
            pu.write(buffer, 0, buffer.length);

            pu.write(bin, 1, bin.length - 1);  // Skip STX and copy rest of bin

            buffer = Utils.objectToByteArray(idtTrailer, ByteOrder.LITTLE_ENDIAN);
            pu.write(buffer, 0, buffer.length);

            // PARSE the header
            IPCHEADERDEF ipcHeader = (IPCHEADERDEF) Utils.byteArrayToObject(IPCHEADERDEF.class, bin, ByteOrder.LITTLE_ENDIAN);

            // PARSE the track data
            ByteBuffer byteBuffer = ByteBuffer.wrap(bin);
            ((Buffer) byteBuffer).position(Utils.sizeOfObject(ipcHeader));  // Skip header

            // TRACK 1
            CardTrackData track1 = new CardTrackData();
            track1.status = CardData.Status.TrackEmpty;
            // Lengths are unsigned, so 0x80 through 0xFF mean 128 to 255; a length larger than the
            // bytes left makes get() throw a BufferUnderflowException, reported below as a parser error.
            if (Utils.unsigned(ipcHeader.track1Length) > 0) {
                buffer = new byte[Utils.unsigned(ipcHeader.track1Length)];
                byteBuffer.get(buffer);
                track1.data = new String(buffer);
                track1.status = CardData.Status.SuccessNoEncrypted;
            }

            // TRACK 2
            CardTrackData track2 = new CardTrackData();
            track2.status = CardData.Status.TrackEmpty;
            // As with track 1, a zero length leaves TrackEmpty and reads nothing, so the following
            // track is not shifted.
            if (Utils.unsigned(ipcHeader.track2Length) > 0) {
                buffer = new byte[Utils.unsigned(ipcHeader.track2Length)];
                byteBuffer.get(buffer);
                track2.data = new String(buffer);
                track2.status = CardData.Status.SuccessNoEncrypted;
            }

            // TRACK 3
            CardTrackData track3 = new CardTrackData();
            track3.status = CardData.Status.TrackEmpty;
            if (Utils.unsigned(ipcHeader.track3Length) > 0) {
                buffer = new byte[Utils.unsigned(ipcHeader.track3Length)];
                byteBuffer.get(buffer);
                track3.data = new String(buffer);
                track3.status = CardData.Status.SuccessNoEncrypted;
            }

            // Track text is decoded with the platform default charset; every result is tagged Raw
            // and RawHostedPayments, and its raw field holds the hex of the framed bytes, not of
            // bin itself.
            EnumSet<CardData.Use> swipeUse = EnumSet.of(CardData.Use.Raw, CardData.Use.RawHostedPayments);

            return new SwipeParser(Utils.byteArrayToHexString(pu.toByteArray()), swipeUse, track1, track2, track3);
        } catch (ParseException e) {
            // Failures from the Utils conversion calls and short buffers all surface as the same
            // SwipeParserException, with the cause kept.
            throw new SwipeParser.SwipeParserException("IPC parser error", e);
        } catch (InstantiationException e) {
            throw new SwipeParser.SwipeParserException("IPC parser error", e);
        } catch (IllegalAccessException e) {
            throw new SwipeParser.SwipeParserException("IPC parser error", e);
        } catch (BufferUnderflowException e) {
            throw new SwipeParser.SwipeParserException("IPC parser error", e);
        }
    }
}
