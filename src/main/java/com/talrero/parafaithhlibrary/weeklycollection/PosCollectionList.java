/*
 * Turns a SOAP response holding one child per POS machine into a list of POS report objects, then
 * gives size, index and whole-list access to it. Any failure while reading or parsing a child is
 * rethrown as PosCollectionListException with the original message, so callers handle one checked
 * type.
 */
package com.talrero.parafaithhlibrary.weeklycollection;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class PosCollectionList
{
	private ArrayList<WeeklyCollectionPOSReportDTO> posCList;
	
	public PosCollectionList(SoapObject serverResponse) throws PosCollectionListException
	{
		try
		{
			posCList = new ArrayList<WeeklyCollectionPOSReportDTO>();
			
			// Each property of the response is treated as one machine's record; a response with no
			// properties gives an empty list rather than an error.
			int count = serverResponse.getPropertyCount();
			
			for(int pCIterator = 0; pCIterator < count; pCIterator++)
			{
				// The cast expects every child to be a SoapObject; a primitive child raises
				// ClassCastException, which the catch below wraps.
				SoapObject element = (SoapObject) serverResponse.getProperty(pCIterator);
				
				// Reads the numeric fields by name and parses them as int, so one missing field or
				// non-numeric text aborts the whole list.
				posCList.add(new WeeklyCollectionPOSReportDTO(element.getPrimitivePropertyAsString("PosMachine"),
															  Integer.parseInt(element.getPrimitivePropertyAsString("CollectionToday")),
															  Integer.parseInt(element.getPrimitivePropertyAsString("CollectionWeek")),
															  Integer.parseInt(element.getPrimitivePropertyAsString("GamePlayToday")),
															  Integer.parseInt(element.getPrimitivePropertyAsString("GamePlayWeek"))));
				
			}
		}
		catch(Exception e)
		{
			// Prefixing "" turns a null message into the text "null" instead of passing null on.
			throw new PosCollectionListException("" +e.getMessage());
		}
	}
	
	public int size()
	{
		return posCList.size();
	}
	
	public WeeklyCollectionPOSReportDTO get(int index)
	{
		return posCList.get(index);
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller show up through size and
	 * get.
	 */
	public ArrayList<WeeklyCollectionPOSReportDTO> getList()
	{
		return posCList;
	}
	
	/**
	 * Declared as an inner, non-static class, so creating one needs an enclosing PosCollectionList
	 * instance.
	 */
	public class PosCollectionListException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public PosCollectionListException(){}
		
		public PosCollectionListException(String message)
		{
			super(message);
		}
	}
}
