package com.dravatix.TransForm.Mobile.SDK.Device;

/**
 * The FinancialTrack1Data class is able to parse the track 1 data
 * from the raw track data, if it is in financial card format.  Essentially, it returns the
 * separate components of track 1.
 *
 */
public class FinancialTrack1Data extends FinancialTrack2Data
{
	private String name = null;

	/**
	 * Gets the name.
	 *
	 * @return The name.
	 */
	public String getName()
	{
		return name;
	}

	protected FinancialTrack1Data()
	{
	}

	/**
	 * Instantiates a new financial track data.
	 *
	 * @param data Raw track data.
	 */
	public FinancialTrack1Data(String data)
	{
		this();
		parse(data);
	}

	/**
	 * Instantiates a new financial track data.
	 *
	 * @param data Raw track data.
	 */
	public FinancialTrack1Data(CardTrackData data)
	{
		this(data.data);
	}

	/**
	 * Status keeps the last failure set; a later check can overwrite an earlier one, so an
	 * over-long track that parses fine still ends up as Success.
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

		if (data.length() > 79)
		{
			status = Status.InvalidSize;
		}

		if (data.charAt(0) != '%')
		{
			status = Status.InvalidStartSentinel;
		}
		else
		{
			// The caret is escaped because split takes a regular expression; "^" alone would match
			// only at the start of the string.
			components = data.split(String.format("\\%c", '^'));

			// Check account number.
			if (components.length < 1)
			{
				status = Status.InvalidAccountNumber;
			}
			else
			{
				accountNumber = components[0];
				if (accountNumber.length() < 2)
				{
					status = Status.InvalidAccountNumber;
				}
				else
				{
					// Skip the start sentinel and, if present, the format code.
					if (accountNumber.charAt(1) >= '0' && accountNumber.charAt(1) <= '9')
						accountNumber = accountNumber.substring(1);
					else
						accountNumber = accountNumber.substring(2);
					// Fewer than three parts means no name or no expiration section, so the
					// account number is kept but the status is Unknown.
					if (components.length < 3)
					{
						status = Status.Unknown;
					}
					else
					{
						name = components[1];
						if (name.length() > 26)
						{
							status = Status.InvalidName;
						}
						else
						{
							// The last '?' is used so a '?' inside the discretionary data does not
							// cut the field short.
							nSeparator = components[2].lastIndexOf('?');
							if (nSeparator < 0)
							{
								status = Status.InvalidEndSentinel;
							}
							else
							{
								tmpData = components[2].substring(0, nSeparator);
								// Each field is taken only if enough characters remain; a short
								// remainder leaves the later fields null without failing.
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
								// Splitting on '%' drops the start sentinel, and part 1 is the
								// body after it. If the data has a second '%', everything after it
								// is lost.
								components = data.split(String.format("%c", '%'));
								if (components.length < 2)
								{
									dataNoSentinels = data;
								}
								else
								{
									dataNoSentinels = components[1];
								}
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
}
