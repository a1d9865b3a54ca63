/*
 * Stand-in for the ID TECH Universal SDK (card readers; no registry serves it), beside the part of
 * it that the repo holds (IDT_PipReader). An idle, connected reader: the run taps a card with
 * IDT_UniPayIII.tapCard(id) or swipes one with IDT_UniPayIII.swipe(trackData). Only the members
 * the library calls; written from its callers.
 */
package com.zallatia.device;

/** A swiped card: its track data and the reader's serial number. */
public class IDTMSRData {
    public byte[] cardData = new byte[1];
    public int track1Length;
    public int track2Length;
    public int track3Length;
    public byte[] rawTrackData = new byte[0];
    public byte[] serialNumber = new byte[0];
}
