/*
 * Pairs a booked product with the card number it goes on, both fixed at construction. Because the
 * class is Serializable, Product must be Serializable too for the pair to be written.
 */
package com.talrero.parafaithhlibrary.attraction;

import java.io.Serializable;

/**
 * A product of an attraction booking and the card it is to be loaded on ("" until one is assigned).
 */
public class CardAssignProduct implements Serializable {
    private final Product product;
    private final String cardNumber;

    public CardAssignProduct(Product product, String cardNumber) {
        this.product = product;
        this.cardNumber = cardNumber;
    }
}
