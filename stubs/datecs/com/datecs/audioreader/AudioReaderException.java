/*
 * Stand-in for the Datecs audio-jack card reader SDK (a device; no registry serves it). An idle,
 * powered reader; the run swipes a card with AudioReader.swipe(cardData). waitForCard answers
 * status 7 (time out) while no card is swiped. Only the members the library calls.
 */
package com.datecs.audioreader;

import java.io.IOException;

/** A reader error with its status code (7: no card before the time out). */
public class AudioReaderException extends IOException {
    private final int statusCode;

    public AudioReaderException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
