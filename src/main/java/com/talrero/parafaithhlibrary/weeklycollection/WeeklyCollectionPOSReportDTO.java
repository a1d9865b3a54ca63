/*
 * Holds one POS machine's collection figures for today, the previous day, this week and the
 * previous week. It is built either from plain values or by reading those fields by name from a
 * SOAP element. The fields have no setters, so values stay as set at construction.
 */
package com.talrero.parafaithhlibrary.weeklycollection;

import org.ksoap2.serialization.SoapObject;

public class WeeklyCollectionPOSReportDTO
{
	private String posMachine;
	private int collectionToday;
	private int collectionPreviousDay;
	private int collectionWeek;
	private int collectionPreviousWeek;
	private int gamePlayToday;
	private int gamePlayWeek;
	
	/**
	 * Stores the four amounts in the order given, so callers must pass them as today, previous
	 * day, week, previous week.
	 */
	public WeeklyCollectionPOSReportDTO(String posMachine, int collectionToday, int collectionPreviousDay, int collectionWeek, int collectionPreviousWeek)
	{
		this.posMachine = posMachine;
		this.collectionToday = collectionToday;
		this.collectionPreviousDay = collectionPreviousDay;
		this.collectionWeek = collectionWeek;
		this.collectionPreviousWeek = collectionPreviousWeek;
	}
	
	/**
	 * Delegates to the value constructor. A missing property or non-integer text throws from
	 * parseInt, and callers such as SiteCollectionList wrap that in their own exception.
	 */
	public WeeklyCollectionPOSReportDTO(SoapObject soapObject)
	{
		this(soapObject.getPrimitivePropertyAsString("PosMachine"),
			 Integer.parseInt(soapObject.getPrimitivePropertyAsString("CollectionToday")),
			 Integer.parseInt(soapObject.getPrimitivePropertyAsString("CollectionPreviousDay")),
			 Integer.parseInt(soapObject.getPrimitivePropertyAsString("CollectionWeek")),
			 Integer.parseInt(soapObject.getPrimitivePropertyAsString("CollectionPreviousWeek")));
	}
	
	public String getPosMachine()
	{
		return posMachine;
	}

	public int getCollectionToday()
	{
		return collectionToday;
	}

	public int getCollectionWeek()
	{
		return collectionWeek;
	}
	
	public int getGamePlayToday()
	{
		return gamePlayToday;
	}
	
	public int getGamePlayWeek()
	{
		return gamePlayWeek;
	}

	public int getCollectionPreviousDay()
	{
		return collectionPreviousDay;
	}

	public int getCollectionPreviousWeek()
	{
		return collectionPreviousWeek;
	}
	
}
