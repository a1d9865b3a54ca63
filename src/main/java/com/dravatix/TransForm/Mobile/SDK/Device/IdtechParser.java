package com.dravatix.TransForm.Mobile.SDK.Device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.util.EnumSet;

/**
 * The IdtechParser class converts a byte array of swipe data
 * to a SwipeParser instance, if it is in IDTech format.
 *
 */
class IdtechParser
{
	/**
	 * The Class IDTECHFLAGDEF.  The first byte data which represents the flags.
	 */
	static class IDTECHFLAGDEF
	{
		/**
		 * The Enum EncryptionType.
		 */
		enum EncryptionType
		{
			/** Specifies the encryption type is unknown. */
			Unknown(-1),

			/** Specifies that the encryption type is TDES. */
			TripleDES(0),

			/** Specifies that the encryption type is AES. */
			AES(1);

			/**
			 * Gets the value of the enumeration.
			 *
			 * @return The encryption type mask value.
			 */
			public int getValue()
			{
				return value;
			}

			private int value;

			private EncryptionType(int value)
			{
				this.value = value;
			}

			/**
			 * Matches on the stored value, not the enum ordinal. Values with no matching constant
			 * map to Unknown.
			 */
			static EncryptionType fromOrdinal(int value)
			{
				for (EncryptionType candidate: EncryptionType.values())
				{
					if (candidate.value == value)
						return candidate;
				}

				return EncryptionType.Unknown;
			}
		}

		/** Flag to denote raw data. */
		final static int rawData = (1 << 0);
		/** Mask for encryption type flags. */
		final static int encryptionType = (1 << 1);
		/** Number of bits to shift for encryption type flags. */
		final static int encryptionTypeShift = 1;
		/** Flag to denote data is encrypted. */
		final static int encrypted = (1 << 2);

		int flag;

		/**
		 * Instantiates a new IDTECHFLAGDEF.
		 *
		 * @param value The byte that contains flag data.
		 */
		IDTECHFLAGDEF(byte value)
		{
			// Converted to unsigned first so bit tests on a negative byte behave as expected.
			this.flag = Utils.unsigned(value);
		}

		boolean isRawData()
		{
			return ((flag & IDTECHFLAGDEF.rawData) != 0);
		}

		EncryptionType getEncryptionType()
		{
			return EncryptionType.fromOrdinal((flag & IDTECHFLAGDEF.encryptionType) >> IDTECHFLAGDEF.encryptionTypeShift);
		}

		boolean isEncrypted()
		{
			return ((flag & IDTECHFLAGDEF.encrypted) != 0);
		}
	}

	/**
	 * The Class IDTECHHEADERDEF.  Contains structured information representing the header of IDTech data.
	 */
	static class IDTECHHEADERDEF
	{
		/**
		 * The Enum EncryptionType.
		 */
		enum EncryptionType
		{
			/** Specifies the encryption type is unknown. */
			Unknown(-1),

			/** Specifies that the encryption type is TDES. */
			TripleDES(0),

			/** Specifies that the encryption type is AES. */
			AES(1);

			/**
			 * Gets the value of the enumeration.
			 *
			 * @return the value
			 */
			public int getValue()
			{
				return value;
			}

			private int value;

			private EncryptionType(int value)
			{
				this.value = value;
			}

			static EncryptionType fromValue(int value)
			{
				for (EncryptionType candidate: EncryptionType.values())
				{
					if (candidate.value == value)
						return candidate;
				}

				return EncryptionType.Unknown;
			}
		}

		// Mask flags.
		/** Specifies if track 1 cleartext data is present. */
		final static int track1ClearMaskPresent = 1 << 0;
		/** Specifies if track 2 cleartext data is present. */
		final static int track2ClearMaskPresent = 1 << 1;
		/** Specifies if track 3 cleartext data is present. */
		final static int track3ClearMaskPresent = 1 << 2;
		/** Reserved. */
		final static int field8Reserved1 = (1 << 3);
		/** Mask for the encryption algorithm. */
		final static int encryptionType = (3 << 4);
		/** Number of bits to right shift the encryption type when extracted from the clear mask flags. */
		final static int encryptionTypeShift = 4;
		/** Reserved. */
		final static int field8Reserved2 = (1 << 6);
		/** Specifies if serial number information is present. */
		final static int serialNumberPresent = (1 << 7);

		// Decoded and Sampling Flags.
		/** Specifies track 1 processed data is present. */
		final static int track1DecodedPresent = 1 << 0;
		/** Specifies track 2 processed data is present. */
		final static int track2DecodedPresent = 1 << 1;
		/** Specifies track 3 processed data is present. */
		final static int track3DecodedPresent = 1 << 2;
		/** Specifies track 1 sampling is present. */
		final static int track1SamplingPresent = 1 << 3;
		/** Specifies track 2 sampling is present. */
		final static int track2SamplingPresent = 1 << 4;
		/** Specifies track 3 sampling is present. */
		final static int track3SamplingPresent = 1 << 5;
		/** Reserved. */
		final static int field4Reserved = (3 << 6);

		// Encryted Flags.
		/** Specifies track 1 encrypted data is present. */
		final static int track1EncryptedPresent = 1 << 0;
		/** Specifies track 2 encrypted data is present. */
		final static int track2EncryptedPresent = 1 << 1;
		/** Specifies track 3 encrypted data is present. */
		final static int track3EncryptedPresent = 1 << 2;
		/** Specifies track 1 hash is present. */
		final static int track1HashPresent = 1 << 3;
		/** Specifies track 2 hash is present. */
		final static int track2HashPresent = 1 << 4;
		/** Specifies track 3 hash is present. */
		final static int track3HashPresent = 1 << 5;
		/** Specifies session ID is present. */
		final static int sessionIdPresent = 1 << 6;
		/** Specifies KSN present. */
		final static int ksnPresent = 1 << 7;

		/**
		 * Field order follows the index values, and must match the byte layout of the header that
		 * follows the flag byte.
		 */
		@Utils.FieldInfo(index=0)
		short length;
		@Utils.FieldInfo(index=1)
		byte cardEncodeType;
		@Utils.FieldInfo(index=2)
		byte field4;
		@Utils.FieldInfo(index=3)
		byte track1Length;
		@Utils.FieldInfo(index=4)
		byte track2Length;
		@Utils.FieldInfo(index=5)
		byte track3Length;
		@Utils.FieldInfo(index=6)
		byte field8;
		@Utils.FieldInfo(index=7)
		byte field9;

		/**
		 * Checks if is track 1 decoded data present.
		 *
		 * @return true, if is track 1 decoded data is present.
		 */
		boolean isTrack1DecodedPresent()
		{
			return ((Utils.unsigned(field4) & track1DecodedPresent) != 0);
		}

		/**
		 * Checks if is track 2 decoded data present.
		 *
		 * @return true, if is track 2 decoded data is present.
		 */
		boolean isTrack2DecodedPresent()
		{
			return ((Utils.unsigned(field4) & track2DecodedPresent) != 0);
		}

		/**
		 * Checks if is track 3 decoded data present.
		 *
		 * @return true, if is track 3 decoded data is present.
		 */
		boolean isTrack3DecodedPresent()
		{
			return ((Utils.unsigned(field4) & track3DecodedPresent) != 0);
		}

		/**
		 * Checks if is track 1 sampling data present.
		 *
		 * @return true, if is track 1 sampling data is present.
		 */
		boolean isTrack1SamplingPresent()
		{
			return ((Utils.unsigned(field4) & track1SamplingPresent) != 0);
		}

		/**
		 * Checks if is track 2 sampling data present.
		 *
		 * @return true, if is track 2 sampling data is present.
		 */
		boolean isTrack2SamplingPresent()
		{
			return ((Utils.unsigned(field4) & track2SamplingPresent) != 0);
		}

		/**
		 * Checks if is track 3 sampling data present.
		 *
		 * @return true, if is track 3 sampling data is present.
		 */
		boolean isTrack3SamplingPresent()
		{
			return ((Utils.unsigned(field4) & track3SamplingPresent) != 0);
		}

		/**
		 * Checks if is track 1 clear mask present.
		 *
		 * @return true, if is track 1 clear mask present.
		 */
		boolean isTrack1ClearMaskPresent()
		{
			return ((Utils.unsigned(field8) & track1ClearMaskPresent) != 0);
		}

		/**
		 * Checks if is track 2 clear mask present.
		 *
		 * @return true, if is track 2 clear mask present.
		 */
		boolean isTrack2ClearMaskPresent()
		{
			return ((Utils.unsigned(field8) & track2ClearMaskPresent) != 0);
		}

		/**
		 * Checks if is track 3 clear mask present.
		 *
		 * @return true, if is track 3 clear mask present.
		 */
		boolean isTrack3ClearMaskPresent()
		{
			return ((Utils.unsigned(field8) & track3ClearMaskPresent) != 0);
		}

		/**
		 * Gets the encryption type.
		 *
		 * @return the encryption type.
		 */
		EncryptionType getEncryptionType()
		{
			// Two bits of field8 give values 0 to 3; 2 and 3 have no constant and come back as
			// Unknown.
			return EncryptionType.fromValue((Utils.unsigned(field8) & encryptionType) >> encryptionTypeShift);
		}

		/**
		 * Checks if serial number is present.
		 *
		 * @return true, if is serial number present.
		 */
		boolean isSerialNumberPresent()
		{
			return ((Utils.unsigned(field8) & serialNumberPresent) != 0);
		}

		/**
		 * Checks if track 1 encrypted data is present.
		 *
		 * @return true, if is track 1 encrypted data is present.
		 */
		boolean isTrack1EncryptedPresent()
		{
			return ((Utils.unsigned(field9) & track1EncryptedPresent) != 0);
		}

		/**
		 * Checks if track 2 encrypted data is present.
		 *
		 * @return true, if is track 2 encrypted data is present.
		 */
		boolean isTrack2EncryptedPresent()
		{
			return ((Utils.unsigned(field9) & track2EncryptedPresent) != 0);
		}

		/**
		 * Checks if track 3 encrypted data is present.
		 *
		 * @return true, if is track 3 encrypted data is present.
		 */
		boolean isTrack3EncryptedPresent()
		{
			return ((Utils.unsigned(field9) & track3EncryptedPresent) != 0);
		}

		/**
		 * Checks if is track 1 hash present.
		 *
		 * @return true, if is track 1 hash present.
		 */
		boolean isTrack1HashPresent()
		{
			return ((Utils.unsigned(field9) & track1HashPresent) != 0);
		}

		/**
		 * Checks if is track 2 hash present.
		 *
		 * @return true, if is track 2 hash present.
		 */
		boolean isTrack2HashPresent()
		{
			return ((Utils.unsigned(field9) & track2HashPresent) != 0);
		}

		/**
		 * Checks if is track 3 hash present.
		 *
		 * @return true, if is track 3 hash present.
		 */
		boolean isTrack3HashPresent()
		{
			return ((Utils.unsigned(field9) & track3HashPresent) != 0);
		}

		/**
		 * Checks if is session id present.
		 *
		 * @return true, if is session id present.
		 */
		boolean isSessionIdPresent()
		{
			return ((Utils.unsigned(field9) & sessionIdPresent) != 0);
		}

		/**
		 * Checks if is ksn present.
		 *
		 * @return true, if is ksn present.
		 */
		boolean isKsnPresent()
		{
			return ((Utils.unsigned(field9) & ksnPresent) != 0);
		}
	}

	/**
	 * Parses the swipe data from a byte array and outputs the parsed data via the SwipeParser object.
	 *
	 * @param flag The first byte returned by the IDTech reader to denote data flags.
	 * @param data Raw swipe data in a byte array.
	 * @return A SwipeParser instance with the parsed data.
	 * @throws SwipeParser.SwipeParserException Thrown if data format cannot be parsed by this class.
	 */
	public static SwipeParser parse(byte flag, byte[] data) throws SwipeParser.SwipeParserException
	{
		SwipeParser swipeParser = null;

		CardTrackData track1 = new CardTrackData();
		track1.status = CardData.Status.TrackEmpty;
		CardTrackData track2 = new CardTrackData();
		track2.status = CardData.Status.TrackEmpty;
		CardTrackData track3 = new CardTrackData();
		track3.status = CardData.Status.TrackEmpty;

		IDTECHFLAGDEF flagDef = new IDTECHFLAGDEF(flag);

		if (flagDef.isRawData())
		{
			throw new SwipeParser.SwipeParserException("IDTECH data is raw.");
		}

		if (!flagDef.isEncrypted())
		{
			// Uses the platform default charset. An empty array throws on charAt(0).
			String strData = new String(data);
			int nIdx;

			// Track 1 is read only if the data starts with '%'. It runs up to and including the
			// first '?'.
			if (strData.charAt(0) == '%')
			{
				nIdx = strData.indexOf('?');
				if (nIdx >= 0)
				{
					track1.status = CardData.Status.SuccessNoEncrypted;
					track1.data = strData.substring(0, nIdx + 1);
					strData = strData.substring(nIdx + 1);
				}
			}
			// Track 2 is the next ';'-to-'?' span, with anything before the ';' skipped.
			nIdx = strData.indexOf(';');
			if (nIdx >= 0)
			{
				strData = strData.substring(nIdx);
				nIdx = strData.indexOf('?');
				if (nIdx >= 0)
				{
					track2.status = CardData.Status.SuccessNoEncrypted;
					track2.data = strData.substring(0, nIdx + 1);
					strData = strData.substring(nIdx + 1);
				}
			}
			nIdx = strData.indexOf(';');
			// For track 3, a later ';' is searched first, then a '%' at any position past the
			// first.
			if (nIdx >= 0 || (nIdx = strData.indexOf('%')) > 0)
			{
				strData = strData.substring(nIdx);
				nIdx = strData.indexOf('?');
				if (nIdx >= 0)
				{
					track3.status = CardData.Status.SuccessNoEncrypted;
					track3.data = strData.substring(0, nIdx + 1);
					strData.substring(nIdx + 1);
				}
			}

			// The full clear string is passed unchanged, together with the three split tracks.
			swipeParser = new SwipeParser(new String(data), EnumSet.of(CardData.Use.ClearParts), track1, track2, track3);
		}
		else
		{
			if (flagDef.getEncryptionType() != IDTECHFLAGDEF.EncryptionType.TripleDES)
			{
				throw new SwipeParser.SwipeParserException("IDTECH encryption is not TDES.");
			}
			EnumSet<CardData.Use> dataUse = EnumSet.of(CardData.Use.None);

			// The buffer starts after the first byte, so the header is read from offset 1.
			ByteBuffer dataBuffer = ByteBuffer.wrap(data, 1, data.length - 1);
			IDTECHHEADERDEF headerDef = null;

			try
			{
				byte[] headerBytes = new byte[Utils.sizeOfObject(IDTECHHEADERDEF.class)];
				dataBuffer.get(headerBytes);

				// Header fields are little-endian.
				headerDef = (IDTECHHEADERDEF) Utils.byteArrayToObject(IDTECHHEADERDEF.class, headerBytes, ByteOrder.LITTLE_ENDIAN);
			}
			catch (ParseException parseException)
			{
				throw (new SwipeParser.SwipeParserException("Error converting IDTECH data.", parseException));
			}
			catch (InstantiationException instantiationException)
			{
				throw (new SwipeParser.SwipeParserException("Error converting IDTECH data.", instantiationException));
			}
			catch (IllegalAccessException illegalAccessException)
			{
				throw (new SwipeParser.SwipeParserException("Error converting IDTECH data.", illegalAccessException));
			}

			// The low nibble of cardEncodeType must be 0 to 3; values 4 and up are rejected. A
			// value of 0 marks the data for raw use.
			if ((Utils.unsigned(headerDef.cardEncodeType) & 0x0F) >= 4)
			{
				throw new SwipeParser.SwipeParserException("IDTECH card encode type is raw/undecoded.");
			}

			if ((Utils.unsigned(headerDef.cardEncodeType) & 0x0F) == 0)
			{
				dataUse = EnumSet.of(CardData.Use.Raw, CardData.Use.RawHostedPayments);
			}

			byte[] byteArray;

			// Clear (masked) tracks come first in the buffer, in track order 1, 2, 3, each exactly
			// its header length long.
			if ((headerDef.isTrack1ClearMaskPresent()) && (headerDef.track1Length != 0))
			{
				track1.status = CardData.Status.SuccessNoEncrypted;
				byteArray = new byte[Utils.unsigned(headerDef.track1Length)];
				dataBuffer.get(byteArray);
				track1.data = new String(byteArray);

				// ClearParts is added only when a track has clear data and no encrypted copy.
				if (!headerDef.isTrack1EncryptedPresent())
				{
					dataUse.add(CardData.Use.ClearParts);
				}
			}
			else
			{
				track1.status = CardData.Status.TrackEmpty;
			}

			if ((headerDef.isTrack2ClearMaskPresent()) && (headerDef.track2Length != 0))
			{
				track2.status = CardData.Status.SuccessNoEncrypted;
				byteArray = new byte[Utils.unsigned(headerDef.track2Length)];
				dataBuffer.get(byteArray);
				track2.data = new String(byteArray);

				if (!headerDef.isTrack2EncryptedPresent())
				{
					dataUse.add(CardData.Use.ClearParts);
				}
			}
			else
			{
				track2.status = CardData.Status.TrackEmpty;
			}

			if ((headerDef.isTrack3ClearMaskPresent()) && (headerDef.track3Length != 0))
			{
				track3.status = CardData.Status.SuccessNoEncrypted;
				byteArray = new byte[Utils.unsigned(headerDef.track3Length)];
				dataBuffer.get(byteArray);
				track3.data = new String(byteArray);

				if (!headerDef.isTrack3EncryptedPresent())
				{
					dataUse.add(CardData.Use.ClearParts);
				}
			}
			else
			{
				track3.status = CardData.Status.TrackEmpty;
			}

			if ((headerDef.isTrack1EncryptedPresent()) && (headerDef.track1Length != 0))
			{
				track1.status = headerDef.isTrack1ClearMaskPresent() ? CardData.Status.Success : CardData.Status.SuccessNoMasked;

				// Encrypted blocks are padded up to a multiple of 8 bytes for TDES. For example, a
				// length of 37 reads 40 bytes. The signed byte length is used here, unlike the
				// unsigned length used for clear data.
				int nBlockLength = headerDef.track1Length;
				if ((nBlockLength % 8) != 0)
				{
					nBlockLength += (8 - (nBlockLength % 8));
				}
				byteArray = new byte[nBlockLength];
				dataBuffer.get(byteArray);
				track1.encryptedData = Utils.byteArrayToHexString(byteArray);
			}
			else if (!headerDef.isTrack1ClearMaskPresent())
			{
				track1.status = CardData.Status.TrackEmpty;
			}

			if ((headerDef.isTrack2EncryptedPresent()) && (headerDef.track2Length != 0))
			{
				track2.status = headerDef.isTrack2ClearMaskPresent() ? CardData.Status.Success : CardData.Status.SuccessNoMasked;

				int nBlockLength = headerDef.track2Length;
				if ((nBlockLength % 8) != 0)
				{
					nBlockLength += (8 - (nBlockLength % 8));
				}
				byteArray = new byte[nBlockLength];
				dataBuffer.get(byteArray);
				track2.encryptedData = Utils.byteArrayToHexString(byteArray);
			}
			else if (!headerDef.isTrack2ClearMaskPresent())
			{
				track2.status = CardData.Status.TrackEmpty;
			}

			if ((headerDef.isTrack3EncryptedPresent()) && (headerDef.track3Length != 0))
			{
				track3.status = headerDef.isTrack3ClearMaskPresent() ? CardData.Status.Success : CardData.Status.SuccessNoMasked;

				int nBlockLength = headerDef.track3Length;
				if ((nBlockLength % 8) != 0)
				{
					nBlockLength += (8 - (nBlockLength % 8));
				}
				byteArray = new byte[nBlockLength];
				dataBuffer.get(byteArray);
				track3.encryptedData = Utils.byteArrayToHexString(byteArray);
			}
			else if (!headerDef.isTrack3ClearMaskPresent())
			{
				track3.status = CardData.Status.TrackEmpty;
			}

			// Session ID (8), hashes (20 each) and serial number (10) are skipped in this order so
			// the buffer lands on the 10-byte KSN.
			if (headerDef.isSessionIdPresent())
			{
				((Buffer) dataBuffer).position(dataBuffer.position() + 8);
			}
			if (headerDef.isTrack1HashPresent())
			{
				((Buffer) dataBuffer).position(dataBuffer.position() + 20);
			}
			if (headerDef.isTrack2HashPresent())
			{
				((Buffer) dataBuffer).position(dataBuffer.position() + 20);
			}
			if (headerDef.isTrack3HashPresent())
			{
				((Buffer) dataBuffer).position(dataBuffer.position() + 20);
			}
			if (headerDef.isSerialNumberPresent())
			{
				((Buffer) dataBuffer).position(dataBuffer.position() + 10);
			}
			// Encrypted data without a KSN is unusable, so those tracks are marked UnknownError.
			if (!headerDef.isKsnPresent())
			{
				if (headerDef.isTrack1EncryptedPresent())
				{
					track1.status = CardData.Status.UnknownError;
				}
				if (headerDef.isTrack2EncryptedPresent())
				{
					track2.status = CardData.Status.UnknownError;
				}
				if (headerDef.isTrack3EncryptedPresent())
				{
					track3.status = CardData.Status.UnknownError;
				}
			}
			else if (headerDef.isTrack1EncryptedPresent() || headerDef.isTrack2EncryptedPresent() || headerDef.isTrack3EncryptedPresent())
			{
				// One KSN is shared by every encrypted track. Track 3 does not add EncryptedParts.
				byte[] ksnBytes = new byte[10];
				dataBuffer.get(ksnBytes);
				String keySerialNumber = Utils.byteArrayToHexString(ksnBytes);

				if (headerDef.isTrack1EncryptedPresent())
				{
					track1.keySerialNumber = keySerialNumber;
					track1.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;

					dataUse.add(CardData.Use.EncryptedParts);
				}
				if (headerDef.isTrack2EncryptedPresent())
				{
					track2.keySerialNumber = keySerialNumber;
					track2.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;

					dataUse.add(CardData.Use.EncryptedParts);
				}
				if (headerDef.isTrack3EncryptedPresent())
				{
					track3.keySerialNumber = keySerialNumber;
					track3.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;
				}
			}

			boolean withSerialNumber = false;
			if (headerDef.isSerialNumberPresent())
			{
				withSerialNumber = true;
				// The rebuilt message drops the serial number and the header flag that announces
				// it, so the length is reduced by 10 to match.
				headerDef.length -= 10;
			}

			// Clear the encryption type and serial number flags.
			headerDef.field8 &= ~IDTECHHEADERDEF.encryptionType;
			headerDef.field8 &= ~IDTECHHEADERDEF.serialNumberPresent;

			// The output is STX, the re-serialized header, the payload without its trailing bytes,
			// two check bytes, then ETX.
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(headerDef.length + 1);
			byteArrayOutputStream.write(2); // STX

			try
			{
				byteArrayOutputStream.write(Utils.objectToByteArray(headerDef, ByteOrder.LITTLE_ENDIAN));
				int headerLen = Utils.sizeOfObject(headerDef);

				if (!withSerialNumber)
				{
					// Omit the trailing three bytes.
					byteArrayOutputStream.write(data, headerLen + 1, data.length - (headerLen + 1 + 3));
				}
				else
				{
					// Omit the trailing 23 bytes.
					byteArrayOutputStream.write(data, headerLen + 1, (data.length - (headerLen + 1 + 10 + 10 + 3)));
					// Append the serial number.
					byteArrayOutputStream.write(data, data.length - 13, 10);
				}

				// Sum and XOR checks over the data after the first three bytes.
				byte lrc = 0;
				byte lrc2 = 0;
				byte[] sendBytes = byteArrayOutputStream.toByteArray();
				// The checks skip STX and the two-byte length, starting at index 3. Both checks
				// wrap as bytes.
				for (int i = 3; i < sendBytes.length; i++)
				{
					lrc += sendBytes[i];
					lrc2 ^= sendBytes[i];
				}
				byteArrayOutputStream.write(lrc);
				byteArrayOutputStream.write(lrc2);
				byteArrayOutputStream.write((byte) 3); // ETX

				// For encrypted input, the parser receives the rebuilt message as hex rather than
				// the original bytes.
				swipeParser = new SwipeParser(Utils.byteArrayToHexString(byteArrayOutputStream.toByteArray()), dataUse, track1, track2, track3);
			}
			catch (ParseException parseException)
			{
				throw (new SwipeParser.SwipeParserException("Error setting IDTECH header.", parseException));
			}
			catch (IOException ioException)
			{
				throw (new SwipeParser.SwipeParserException("Error setting IDTECH header.", ioException));
			}
		}

		return swipeParser;
	}
}
