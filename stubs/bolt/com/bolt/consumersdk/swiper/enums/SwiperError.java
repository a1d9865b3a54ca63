/*
 * Stand-in for the CardConnect Bolt consumer SDK (a card reader and its tokenizer; no registry
 * serves it). A connected reader; the run swipes or inserts a card with
 * CCSwiperController.presentCard(number, expiry, name), and the listener gets its token. Only the
 * members the library calls; written from its callers.
 */
package com.bolt.consumersdk.swiper.enums;

public enum SwiperError {
    CARD_READ_ERROR, TIMEOUT
}
