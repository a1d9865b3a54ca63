/*
 * Stand-in for the CardConnect Bolt consumer SDK (a card reader and its tokenizer; no registry
 * serves it). A connected reader; the run swipes or inserts a card with
 * CCSwiperController.presentCard(number, expiry, name), and the listener gets its token. Only the
 * members the library calls; written from its callers.
 */
package com.bolt.consumersdk.domain;

/** A tokenized card: the token and what may be shown of the card. */
public class CCConsumerAccount {
    private final String token;
    private final String last4;
    private final String expirationDate;
    private final String name;

    public CCConsumerAccount(String token, String last4, String expirationDate, String name) {
        this.token = token;
        this.last4 = last4;
        this.expirationDate = expirationDate;
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public String getLast4() {
        return last4;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getPostalCode() {
        return "";
    }

    public String getRegion() {
        return "";
    }

    @Override
    public String toString() {
        return "CCConsumerAccount{token=" + token + ", last4=" + last4 + "}";
    }
}
