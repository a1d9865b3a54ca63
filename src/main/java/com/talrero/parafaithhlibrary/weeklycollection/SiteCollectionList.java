/*
 * Builds the weekly collection report for all sites, either from a SOAP response, from a Gson
 * string, or empty. The SOAP constructor reads the fetch date and each site's row, with any nested
 * POS-machine rows. It keeps the row whose site id is TOTAL_COLLECTION_SITE_ID as the grand total
 * and puts the rest in a WeeklyCollectionDTO. All list accessors delegate to that DTO's list, so
 * add, get and getList share one list. toGson and the String constructor save and restore the
 * whole object as JSON.
 */
package com.talrero.parafaithhlibrary.weeklycollection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class SiteCollectionList
{
	/**
	 * Site id that marks the summary row; a row with this id is stored in totalCollection and
	 * never appears in the site list.
	 */
	public static final int TOTAL_COLLECTION_SITE_ID = 9999;
	private WeeklyCollectionDTO weeklyCollectionDTO;
	private WeeklyCollectionReportDTO totalCollection;
	
	/**
	 * Starts with an empty date, an empty list and no total, so add can be used straight away.
	 */
	public SiteCollectionList()
	{
		weeklyCollectionDTO = new WeeklyCollectionDTO("",new ArrayList<WeeklyCollectionReportDTO>());
		totalCollection = null;
	}

	/**
	 * Gson fills a temporary instance by reflection, and its two fields are then copied here.
	 * Input that Gson maps to null, such as an empty string, leaves collectionList null, so the
	 * copy below throws NullPointerException. Parse errors from fromJson are not caught.
	 */
	public SiteCollectionList(String gsonString)
	{
		Type PurchasedComboProductType = new TypeToken<SiteCollectionList>(){}.getType();
		GsonBuilder builder=new GsonBuilder();
		Gson gson = builder.create();
		SiteCollectionList collectionList = gson.fromJson(gsonString,PurchasedComboProductType);
		this.totalCollection = collectionList.getTotalCollection();
		this.weeklyCollectionDTO = collectionList.getWeeklyCollectionDTO();
	}
	
	public SiteCollectionList(SoapObject response) throws SiteCollectionListException
	{
		try
		{
			// Thrown inside the try so it reaches callers as SiteCollectionListException with this
			// message.
			if(response == null)
				throw new Exception("No data returned from server");
		
			String tillDate = response.getPropertyAsString("CurrentDate");
		
			SoapObject siteCollectionObject = (SoapObject)response.getProperty("SiteCollectionList");
			// Stays null when the server sends no site rows; the check after the loop turns that
			// into an error.
			ArrayList<WeeklyCollectionReportDTO> siteCList = null;
			int siteCount = siteCollectionObject.getPropertyCount();
			
			if(siteCount > 0)
			{
				siteCList = new ArrayList<WeeklyCollectionReportDTO>();
				
				for(int sCIterator = 0; sCIterator < siteCount; sCIterator++)
				{
					SoapObject element = (SoapObject)siteCollectionObject.getProperty(sCIterator);
					// Null, not an empty list, when the site has no WeeklyCollectionPOS element;
					// hasPOSCollection gives false in both cases.
					ArrayList<WeeklyCollectionPOSReportDTO> posCList = null ;
					if(element.hasProperty("WeeklyCollectionPOS"))
					{
						posCList = new ArrayList<WeeklyCollectionPOSReportDTO>();
						SoapObject posElements = (SoapObject) element.getProperty("WeeklyCollectionPOS");
						
						int posCount = posElements.getPropertyCount();
						for(int pCIterator = 0; pCIterator < posCount; pCIterator++)
						{
							SoapObject posElement = (SoapObject) posElements.getProperty(pCIterator);
							posCList.add(new WeeklyCollectionPOSReportDTO(posElement));
						}
					}
					// Every counter is parsed with Integer.parseInt, so one missing or non-numeric
					// field fails the whole response.
					WeeklyCollectionReportDTO sCollectionInfo = new WeeklyCollectionReportDTO(
														Integer.parseInt(element.getPrimitivePropertyAsString("SiteId")),
														element.getPrimitivePropertyAsString("SiteName"),
														Integer.parseInt(element.getPrimitivePropertyAsString("CollectionToday")),
														Integer.parseInt(element.getPrimitivePropertyAsString("CollectionPreviousDay")),
														Integer.parseInt(element.getPrimitivePropertyAsString("CollectionWeek")),
														Integer.parseInt(element.getPrimitivePropertyAsString("CollectionPreviousWeek")),
														Integer.parseInt(element.getPrimitivePropertyAsString("GamePlayToday")),
														Integer.parseInt(element.getPrimitivePropertyAsString("GamePlayPreviousDay")),
														Integer.parseInt(element.getPrimitivePropertyAsString("GamePlayWeek")),
														Integer.parseInt(element.getPrimitivePropertyAsString("GamePlayPreviousWeek")),posCList);
					// With rows for sites 1, 2 and 9999, sites 1 and 2 go to the list and 9999
					// becomes the total. If several rows carry 9999, the last one wins.
					if(sCollectionInfo.getSiteId() != TOTAL_COLLECTION_SITE_ID)
						siteCList.add(sCollectionInfo);
					else
						totalCollection = sCollectionInfo;
				}
			}
			
			// Triggered only when there were no rows at all; a response holding only the total row
			// passes with an empty site list.
			if(siteCList == null)
				throw new Exception("No site details returned from server");
			
			weeklyCollectionDTO = new WeeklyCollectionDTO(tillDate, siteCList);
		}
		catch(Exception e)
		{
			throw new SiteCollectionListException("" +e.getMessage() );
		}
	}
	
	public WeeklyCollectionDTO getWeeklyCollectionDTO()
	{
		return weeklyCollectionDTO;
	}
	
	public String getDataFetchedDate()
	{
		return weeklyCollectionDTO.getDataFetchedDate();
	}
	
	public ArrayList<WeeklyCollectionReportDTO> getList()
	{
		return weeklyCollectionDTO.getSiteCollectionList();
	}
	
	public int size()
	{
		return getList().size();
	}
	
	public WeeklyCollectionReportDTO get(int index)
	{
		return getList().get(index);
	}
	
	/**
	 * Linear scan that stops at the first row with a matching id. It returns null when no site
	 * matches or the list is empty. The total row is not in the list, so it cannot be found here.
	 */
	public WeeklyCollectionReportDTO getSiteInfo(int siteId)
	{
		WeeklyCollectionReportDTO siteInfo = null ;
		
		for(int sLIterator = 0; siteInfo == null && sLIterator < getList().size();sLIterator++)
		{
			WeeklyCollectionReportDTO siteElement = getList().get(sLIterator);
			if(siteElement.getSiteId() == siteId)
				siteInfo = siteElement;
		}
		return siteInfo;
	}
	
	/**
	 * Appends to the list held by the DTO, so the new site is seen by get, size and toGson.
	 */
	public void add(WeeklyCollectionReportDTO site)
	{
		getList().add(site);
	}
	
	public WeeklyCollectionReportDTO getTotalCollection()
	{
		return totalCollection;
	}

	/**
	 * Serializes this object's fields; the String constructor reads this output back.
	 */
	public String toGson()
	{
		GsonBuilder builder=new GsonBuilder();
		Gson gson = builder.create();
		String gsonString = gson.toJson(this);
		return gsonString;
	}
	
	public class SiteCollectionListException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public SiteCollectionListException(){}
		
		public SiteCollectionListException(String message)
		{
			super(message);
		}
	}
}
