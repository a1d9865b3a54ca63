/*
 * Base for card input results: it holds the length limits and track sentinel characters used for
 * card data, plus the encrypted payload, key serial number, encryption format and status that
 * every result carries. The fields are package-private and have only getters, so results are
 * filled in by code in this package and read by callers.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

public abstract class CardData {

	/**
	 * Upper bounds on lengths; maxTrack equals the largest per-track limit, maxTrack3.
	 */
	public static final int maxTrack = 120;
	public static final int maxTrack1 = 79;
	public static final int maxTrack2 = 40;
	public static final int maxTrack3 = 120;

	public static final int maxAccountNumber = 19;
	public static final int maxName = 26;
	public static final int maxExpirationDate = 4;
	public static final int maxServiceCode = 3;
	public static final int maxDiscretionaryData = 21;

	public static final char track1StartSentinel = '%';
	public static final char track1EndSentinel = '?';
	public static final char track1Separator = '^';
	public static final char track2StartSentinel = ';';
	public static final char track2EndSentinel = '?';
	public static final char track2Separator = '=';
	/**
	 * Track 3 accepts either ';' or the alternate '%' as its start sentinel.
	 */
	public static final char track3StartSentinel = ';';
	public static final char track3StartSentinelAlt = '%';
	public static final char track3EndSentinel = '?';
	public static final char track3Separator = '=';

	public static enum ExpressEncryptedFormat {
		Default,
		Format1,
		Format2,
		Format3,
		Format4
	}

	public static enum Use {
		None,
		ClearParts,
		EncryptedParts,
		Raw,
		RawHostedPayments
	}

	public static enum Status {
		Success,
		SuccessNoMasked,
		SuccessNoEncrypted,
		UnknownError,
		TrackEmpty,
	};

	String encryptedData;
	String keySerialNumber;
	ExpressEncryptedFormat encryptedFormat;
	Status status;

	public Status getStatus() {
		return status;
	}

	public String getEncryptedData() {
		return encryptedData;
	}

	public String getKeySerialNumber() {
		return keySerialNumber;
	}

	public ExpressEncryptedFormat getEncryptedFormat() {
		return encryptedFormat;
	}

}
