/*
 * Pairs the date a weekly collection report was fetched with its list of per-site rows. The list
 * is held by reference, so changes made through getSiteCollectionList are seen by size.
 */
package com.talrero.parafaithhlibrary.weeklycollection;

import java.util.ArrayList;

public class WeeklyCollectionDTO
{
	String dataFetchedDate;
	ArrayList<WeeklyCollectionReportDTO> siteCollectionList;

	public WeeklyCollectionDTO(String asOnDate, ArrayList<WeeklyCollectionReportDTO> weeklyCollectionList)
	{
		this.dataFetchedDate = asOnDate;
		this.siteCollectionList = weeklyCollectionList;
	}

	public String getDataFetchedDate()
	{
		return dataFetchedDate;
	}

	public ArrayList<WeeklyCollectionReportDTO> getSiteCollectionList()
	{
		return siteCollectionList;
	}

	/**
	 * Throws NullPointerException when the object was built with a null list.
	 */
	public int size()
	{
		return this.siteCollectionList.size();
	}
}
