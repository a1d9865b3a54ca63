/*
 * Stand-in for the CardConnect Bolt consumer SDK (a card reader and its tokenizer; no registry
 * serves it). A connected reader; the run swipes or inserts a card with
 * CCSwiperController.presentCard(number, expiry, name), and the listener gets its token. Only the
 * members the library calls; written from its callers.
 */
package com.bolt.consumersdk.swiper;

import android.os.Handler;
import android.os.Looper;

import com.bolt.consumersdk.domain.CCConsumerAccount;
import com.bolt.consumersdk.swiper.enums.SwiperCaptureMode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The reader: connects when made, reads a card once started, and has the card tokenized. */
public class CCSwiperController extends SwiperController {
    private static CCSwiperController reading;
    private final SwiperControllerListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    CCSwiperController(SwiperControllerListener listener) {
        this.listener = listener;
        // Connection is reported at once here, with no reader reached; the real controller first
        // connects to the reader.
        main.post(listener::onSwiperConnected);
    }

    /** The user swipes or inserts a card in the reader that waits for one. */
    public static void presentCard(String cardNumber, String expirationDate, String name) {
        CCSwiperController controller;
        synchronized (CCSwiperController.class) {
            controller = reading;
            reading = null;
        }
        if (controller != null) {
            controller.main.post(() -> {
                controller.listener.onStartTokenGeneration();
                // The token is made locally, with no call to the CCConsumer end point through
                // which the real SDK tokenizes.
                controller.listener.onTokenGenerated(new CCConsumerAccount(token(cardNumber),
                        cardNumber.substring(cardNumber.length() - 4), expirationDate, name), null);
            });
        }
    }

    /** A token for the card number: 9, then digits derived from the number, then its last four. */
    static String token(String cardNumber) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(cardNumber.getBytes(StandardCharsets.US_ASCII));
            StringBuilder token = new StringBuilder("9");
            for (int i = 0; token.length() < cardNumber.length() - 4; i++) {
                token.append((hash[i] & 0xFF) % 10);
            }
            return token + cardNumber.substring(cardNumber.length() - 4);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void startReaders(SwiperCaptureMode captureMode) {
        synchronized (CCSwiperController.class) {
            reading = this;
        }
        main.post(listener::onSwiperReadyForCard);
    }

    @Override
    public void release() {
        synchronized (CCSwiperController.class) {
            if (reading == this) {
                reading = null;
            }
        }
        main.post(listener::onSwiperDisconnected);
    }
}
