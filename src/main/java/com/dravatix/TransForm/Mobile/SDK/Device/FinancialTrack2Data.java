package com.dravatix.TransForm.Mobile.SDK.Device;

/**
 * The FinancialTrack2Data class is able to parse the track 2 data
 * from the raw track data, if it is in financial card format.  Essentially, it returns the
 * separate components of track 2.
 *
 * @hide
 */
public class FinancialTrack2Data
{
	/**
	 * The Enum TrackStatus.  Indicates what kind of data was returned.
	 */
	public enum Status
	{
		/** Success. */
		Success,

		/** Unknown. */
		Unknown,

		/** The Track is empty. */
		TrackEmpty,

		/** The track size is invalid. */
		InvalidSize,

		/** The track start sentinel is invalid. */
		InvalidStartSentinel,

		/** The track end sentinel is invalid. */
		InvalidEndSentinel,

		/** The track checksum is invalid. */
		ChecksumError,

		/** The account number is invalid */
		InvalidAccountNumber,

		/** The name is invalid */
		InvalidName,

		/** The separator is invalid. */
		SeparatorError
	};

	Status status;
	String dataNoSentinels = null;

	String accountNumber = null;
	String expirationDate = null;
	String serviceCode = null;
	String discretionaryData = null;

	/**
	 * Gets the status.  Indicates what kind of data was returned.
	 *
	 * @return The status.
	 */
	public Status getStatus()
	{
		return status;
	}

	/**
	 * Gets the data without sentinels.  Data returned from track, excluding first and last characters of track.
	 *
	 * @return The data without sentinels.
	 */
	public String getDataNoSentinels()
	{
		return dataNoSentinels;
	}

	/**
	 * Gets the account number.
	 *
	 * @return The account number.
	 */
	public String getAccountNumber()
	{
		return accountNumber;
	}

	/**
	 * Gets the expiration date.
	 *
	 * @return The expiration date.
	 */
	public String getExpirationDate()
	{
		return expirationDate;
	}

	/**
	 * Gets the service code.
	 *
	 * @return The service code.
	 */
	public String getServiceCode()
	{
		return serviceCode;
	}

	/**
	 * Gets the discretionary data.
	 *
	 * @return The discretionary data.
	 */
	public String getDiscretionaryData()
	{
		return discretionaryData;
	}

	protected FinancialTrack2Data()
	{
	}

	/**
	 * Instantiates a new financial track 2 data.
	 *
	 * @param data Raw track data.
	 */
	public FinancialTrack2Data(String data)
	{
		this();
		parse(data);
	}

	/**
	 * Instantiates a new financial track 2 data.
	 *
	 * @param data Raw track data.
	 */
	public FinancialTrack2Data(CardTrackData data)
	{
		this(data.data);
	}

	/**
	 * Fields are filled in as far as parsing gets, so partial results remain readable even when
	 * the status is an error.
	 */
	private void parse(String data)
	{
		String[] components;
		int nSeparator;
		String tmpData;

		if ((data == null) || (data.length() == 0))
		{
			status = Status.TrackEmpty;
			return;
		}

		// An over-long track is flagged but parsing still goes on, so a later Success replaces
		// InvalidSize.
		if (data.length() > 40)
		{
			status = Status.InvalidSize;
		}

		if (data.charAt(0) != ';')
		{
			status = Status.InvalidStartSentinel;
		}
		else
		{
			// No escaping is needed here because '=' has no special meaning in a regular
			// expression.
			components = data.split(String.format("%c", '='));

			// Check account number.
			if (components.length < 1)
			{
				status = Status.InvalidAccountNumber;
			}
			else
			{
				accountNumber = components[0];
				if (accountNumber.length() < 1)
				{
					status = Status.InvalidAccountNumber;
				}
				else
				{
					// Dropping the first character removes the ';' start sentinel, which has
					// already been checked.
					accountNumber = accountNumber.substring(1);
					// More than 19 characters after the sentinel is rejected; no name field is
					// parsed for track 2.
					if (accountNumber.length() > 19)
					{
						status = Status.InvalidAccountNumber;
					}
					else if (components.length < 2)
					{
						status = Status.Unknown;
					}
					else
					{
						// The last '?' is used so that any '?' earlier in the field does not end
						// it too soon.
						nSeparator = components[1].lastIndexOf('?');
						if (nSeparator < 0)
						{
							status = Status.InvalidEndSentinel;
						}
						else
						{
							tmpData = components[1].substring(0, nSeparator);
							// For example "2512101123?" gives expiration "2512", service code
							// "101" and discretionary data "123". Shorter remainders leave later
							// fields null.
							if (tmpData.length() >= 4)
							{
								expirationDate = tmpData.substring(0,4);
								tmpData = tmpData.substring(4);
								if (tmpData.length() >= 3)
								{
									serviceCode = tmpData.substring(0,3);
									tmpData = tmpData.substring(3);
									if (tmpData.length() > 0)
									{
										discretionaryData = tmpData;
									}
								}
							}
							// Part 1 after splitting on ';' is the body after the start sentinel.
							// If there is no such part, the whole string is kept, sentinel
							// included.
							components = data.split(String.format("%c", ';'));
							if (components.length < 2)
							{
								dataNoSentinels = data;
							}
							else
							{
								dataNoSentinels = components[1];
							}
							// An end sentinel was found earlier, so this search succeeds unless
							// the body was cut short at a second ';'.
							nSeparator = dataNoSentinels.lastIndexOf('?');
							if (nSeparator < 0)
							{
								status = Status.InvalidEndSentinel;
							}
							else
							{
								dataNoSentinels = dataNoSentinels.substring(0, nSeparator);
								status = Status.Success;
							}
						}
					}
				}
			}
		}
	}
}
