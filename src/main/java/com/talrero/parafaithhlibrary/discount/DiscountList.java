/*
 * Fetches transaction-type discounts from the server and filters them for display. The Server
 * constructor calls the GetDiscounts web method with discountType set to
 * DiscountsDTO.DISCOUNT_TYPE_TRX. It turns each child of the response into a DiscountsDTO, and
 * wraps any failure in DiscountListException carrying the original message. get, size and
 * getDiscountsToDisplay then read the stored list.
 */
package com.talrero.parafaithhlibrary.discount;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class DiscountList 
{
	private ArrayList<DiscountsDTO> discounts;
	
	public DiscountList() 
	{
		discounts =  new ArrayList<DiscountsDTO>();
	}
	
	public DiscountList(Server server) throws DiscountListException
	{
		this();
		try 
		{
			String WEB_METHOD = "GetDiscounts";
			String SOAP_ACTION = "http://semnox.com/GetDiscounts"; 
									
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("discountType", DiscountsDTO.DISCOUNT_TYPE_TRX));
			
			// Every child of the response is cast to SoapObject and parsed. If any child fails,
			// the exception escapes to the catch below, so a partly filled list is never handed to
			// a caller.
			SoapObject serverResponse = ServerCallHandler.performServerWSCall(server, WEB_METHOD, SOAP_ACTION, params);
			
			int discountsCount = serverResponse.getPropertyCount();
			for (int rIterator = 0; rIterator < discountsCount; rIterator++) 
			{
				SoapObject soapElement = (SoapObject) serverResponse.getProperty(rIterator);
				discounts.add(new DiscountsDTO(soapElement));
			}
		} 
		catch (Exception e) 
		{
			throw new DiscountListException("Fetch discount failed, Exception: " + e.getMessage());
		}
	}
	
	/**
	 * Builds a new list in the original order, keeping only entries whose canDisplayInPOS returns
	 * true; the stored list is not changed.
	 */
	public ArrayList<DiscountsDTO> getDiscountsToDisplay()
	{
		ArrayList<DiscountsDTO> discountsToDisplay = new ArrayList<DiscountsDTO>();
		for (DiscountsDTO discountDTO : discounts) 
		{
			if(discountDTO.canDisplayInPOS())
				discountsToDisplay.add(discountDTO);
		}
		return discountsToDisplay;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
	 */
	public DiscountsDTO get(int index)
	{
		return discounts.get(index);
	}
	
	public int size()
	{
		return discounts.size();
	}
	
	private class DiscountListException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public DiscountListException() 
		{
			super();
		}
		
		public DiscountListException(String excepMessage)
		{
			super(excepMessage);
		}
	}
}
