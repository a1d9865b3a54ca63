/*
 * Stand-in for the Ingenico RBA SDK (a payment terminal on Bluetooth; no registry serves it),
 * beside the part of it that the repo holds. One idle terminal: messages set its parameters as the
 * terminal answers them; the run swipes a card with RBA_API.presentCard(track1, track2, track3) and
 * types a PIN with RBA_API.enterPin(pinData). Only the members the library calls.
 */
package com.alnolix.rba_sdk;

public enum MESSAGE_ID {
    M00_OFFLINE, M23_CARD_READ, M29_GET_VARIABLE, M31_PIN_ENTRY, M60_CONFIGURATION_WRITE, M61_CONFIGURATION_READ
}
