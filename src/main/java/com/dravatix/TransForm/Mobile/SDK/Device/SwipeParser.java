package com.dravatix.TransForm.Mobile.SDK.Device;

import java.util.EnumSet;

/** Class to parse swipe data. */
class SwipeParser {
	/** Swipe parser exception. */
	public static class SwipeParserException extends Exception {
		private static final long serialVersionUID = 6916147419246549099L;
		/**
		 * Create new swipe parser exception.
		 * @param message Fail message.
		 */
		SwipeParserException(String message) { super(message); }
		/**
		 * Create new swipe parser exception.
		 * @param message Fail message.
		 * @param thr Throwable.
		 */
		SwipeParserException(String message, Throwable thr) { super(message, thr); }
	}

	/** Raw swipe data. */
	String raw;
	public String getRaw() { return this.raw; }
	
	/** Uses of the swipe data. */
	EnumSet<CardData.Use> uses;
	public EnumSet<CardData.Use> getUses() { return this.uses; }
	
	/** Data read from track 1. */
	CardTrackData track1;
	public CardTrackData getTrack1() { return this.track1; }
	
	/** Data read from track 2. */
	CardTrackData track2;
	public CardTrackData getTrack2() { return this.track2; }
	
	/** Data read from track 3. */
	CardTrackData track3;
	public CardTrackData getTrack3() { return this.track3; }
	
	/**
	 * Constructs a swipe parser instance.
	 * @param raw Raw swipe data.
	 * @param uses Uses of the swipe data.
	 * @param track1 Data read from track 1.
	 * @param track2 Data read from track 2.
	 * @param track3 Data read from track 3.
	 */
	SwipeParser(String raw, EnumSet<CardData.Use> uses, CardTrackData track1, CardTrackData track2, CardTrackData track3) {
		// The constructor stores the references it is given; the getters return the same EnumSet
		// and track objects, so later changes by a caller are visible here.
		this.raw = raw;
		this.uses = uses;
		this.track1 = track1;
		this.track2 = track2;
		this.track3 = track3;
	}
}
