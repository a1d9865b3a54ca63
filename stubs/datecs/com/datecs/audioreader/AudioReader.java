/*
 * Stand-in for the Datecs audio-jack card reader SDK (a device; no registry serves it). An idle,
 * powered reader; the run swipes a card with AudioReader.swipe(cardData). waitForCard answers
 * status 7 (time out) while no card is swiped. Only the members the library calls.
 */
package com.datecs.audioreader;

import android.content.Context;

import java.io.IOException;

public class AudioReader {
    public static class Identification {
        public String name = "IPC Prima";
    }

    public static class Battery {
        public int status;
        public int level = 100;
        public int voltage = 4100;
    }

    public static class EMSRKeyInformation {
        public boolean tampered;
    }

    public static class CardInfo {
        public int cardType;
        public boolean track1Read;
        public boolean track2Read;
    }

    private static byte[] swipedCard;
    private boolean powered;
    private byte[] cardData;

    public AudioReader(Context context) {
    }

    /** The user swipes a card (its encrypted track data) through the reader. */
    public static synchronized void swipe(byte[] data) {
        swipedCard = data.clone();
    }

    public void powerOn() throws IOException {
        powered = true;
    }

    public void powerOff() throws IOException {
        powered = false;
    }

    public void close() {
        powered = false;
    }

    private void checkPowered() throws AudioReaderException {
        if (!powered) {
            throw new AudioReaderException(1, "Reader is powered off");
        }
    }

    /**
     * Identity, serial, battery and key state are fixed values in this stub; the real reader
     * reports its own.
     */
    public Identification getIdent() throws IOException {
        checkPowered();
        return new Identification();
    }

    public String getSerialNumber() throws IOException {
        checkPowered();
        return "DP000001";
    }

    public Battery getBattery() throws IOException {
        checkPowered();
        return new Battery();
    }

    public EMSRKeyInformation emsrGetKeyInformation(int keyId) throws IOException {
        checkPowered();
        return new EMSRKeyInformation();
    }

    /**
     * Mask and track settings are ignored here, so getCardData gives the swiped bytes unchanged.
     */
    public void setMagneticCardMaskMode(boolean mask, int first, int last) throws IOException {
        checkPowered();
    }

    public void setMagneticCardMode(int mode, int track1, int track2, int track3) throws IOException {
        checkPowered();
    }

    /** The swiped card (type 0, both tracks read), or status 7 after the time out. */
    public CardInfo waitForCard(int timeoutMillis) throws IOException {
        checkPowered();
        // The wait is capped at 200 ms here; the real reader waits the whole timeoutMillis.
        long end = System.currentTimeMillis() + Math.min(timeoutMillis, 200);
        while (System.currentTimeMillis() < end) {
            synchronized (AudioReader.class) {
                if (swipedCard != null) {
                    cardData = swipedCard;
                    swipedCard = null;
                    CardInfo card = new CardInfo();
                    card.track1Read = true;
                    card.track2Read = true;
                    return card;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        throw new AudioReaderException(7, "No card");
    }

    public byte[] getCardData() throws IOException {
        return cardData;
    }
}
