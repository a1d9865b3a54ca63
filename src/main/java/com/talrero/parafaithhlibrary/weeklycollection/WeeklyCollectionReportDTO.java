/*
 * Holds one site's row of the weekly collection report. It covers collection and game-play amounts
 * for today, the previous day, this week and the previous week, plus an optional list of
 * per-POS-machine rows. The figures are fixed at construction, while the POS list can be replaced
 * through setPosCollections. A site id equal to SiteCollectionList.TOTAL_COLLECTION_SITE_ID marks
 * the all-sites total row.
 */
package com.talrero.parafaithhlibrary.weeklycollection;

import java.util.ArrayList;

public class WeeklyCollectionReportDTO
{
	private int siteId;
	private String siteName;
	private int collectionToday;
	private int collectionPreviousDay;
	private int collectionWeek;
	private int collectionPreviousWeek;
	private int gamePlayToday;
	private int gamePlayPreviousDay;
	private int gamePlayWeek;
	private int gamePlayPreviousWeek;
	/**
	 * May be null when the site has no POS breakdown; check hasPOSCollection before iterating.
	 */
	private ArrayList<WeeklyCollectionPOSReportDTO> posCollections;

	/**
	 * Argument order matters because ten arguments are ints: collection figures first, then game
	 * play, each as today, previous day, week, previous week.
	 */
	public WeeklyCollectionReportDTO(int siteId, String siteName, int collectionToday, int collectionPreviousDay, int collectionWeek, int collectionPreviousWeek,
									 int gamePlayToday, int gamePlayPreviousDay, int gamePlayWeek, int gamePlayPreviousWeek, ArrayList<WeeklyCollectionPOSReportDTO> posCollections)
	{
		this.siteId = siteId;
		this.siteName = siteName;
		this.collectionToday = collectionToday;
		this.collectionPreviousDay = collectionPreviousDay;
		this.collectionWeek = collectionWeek;
		this.collectionPreviousWeek = collectionPreviousWeek;
		this.gamePlayToday = gamePlayToday;
		this.gamePlayPreviousDay = gamePlayPreviousDay;
		this.gamePlayWeek = gamePlayWeek;
		this.gamePlayPreviousWeek = gamePlayPreviousWeek;
		this.posCollections = posCollections;
	}

	public int getSiteId()
	{
		return siteId;
	}

	public String getSiteName()
	{
		return siteName;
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

	public int getGamePlayPreviousDay()
	{
		return gamePlayPreviousDay;
	}

	public int getGamePlayPreviousWeek()
	{
		return gamePlayPreviousWeek;
	}
	
	public ArrayList<WeeklyCollectionPOSReportDTO> getPosCollections()
	{
		return posCollections;
	}
	
	/**
	 * Returns true only for a non-null, non-empty list; null and an empty list both give false,
	 * and one entry gives true.
	 */
	public boolean hasPOSCollection()
	{
		return posCollections == null || posCollections.size() == 0 ? false : true;
	}
	
	/**
	 * Stores the given list by reference, null included, and hasPOSCollection then reflects it.
	 */
	public void setPosCollections(ArrayList<WeeklyCollectionPOSReportDTO> posCollections)
	{
		this.posCollections = posCollections;
	}
	
}
