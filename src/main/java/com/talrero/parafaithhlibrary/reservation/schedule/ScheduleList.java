/*
 * Fetches the current schedule details from a SOAP web service and keeps them as
 * ScheduleDetailsDTO entries in response order. fetchScheduleList sends the caller's request to
 * the GetCurrentScheduleDetails operation through ServerCallHandler. parseScheduleListResponse
 * then walks each child SoapObject, and parseScheduleObject turns each one into a DTO appended to
 * the list. Callers read the results with getLineCount and getSchedule. Every failure during the
 * fetch, including parse errors, reaches the caller as a ScheduleListException.
 */
package com.talrero.parafaithhlibrary.reservation.schedule;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

public class ScheduleList {

	/**
	 * Shared by all fetches and never cleared here, so a second fetchScheduleList appends its
	 * entries after those of the first.
	 */
	ArrayList<ScheduleDetailsDTO> scheduleDetailsDTOList;
	
	public ScheduleList(){
		
		scheduleDetailsDTOList = new ArrayList<ScheduleDetailsDTO>();
	}
	
	public int getLineCount(){
		return scheduleDetailsDTOList.size();
	}
	
	/**
	 * Valid indexes run from 0 to getLineCount() - 1; any other index throws
	 * IndexOutOfBoundsException from the list.
	 */
	public ScheduleDetailsDTO getSchedule(int index){
		return scheduleDetailsDTOList.get(index);
	}
	
	/**
	 * request is passed to the web service call unchanged. Any exception raised inside is caught
	 * and rethrown as a new ScheduleListException that carries only the message, so the original
	 * type and stack trace are lost. This includes the null-response check below and number or
	 * cast errors during parsing.
	 */
	public void fetchScheduleList(Server server,
							   LinkedHashMap<String, Object> request)
			throws ScheduleListException{
		
		try
		{
			LinkedHashMap<String, Object> inputParam = new LinkedHashMap<String, Object>();		
			inputParam.put("GetCurrentScheduleDetails", request);
			
			if (Utilities.isNetworkAvailable((Activity) server.getContext())) {
				server.getContext().getResources().getString(R.string.networkUnavailableMsg);
			}	
			
			// The result is cast to SoapObject. Any other response type throws ClassCastException,
			// which the catch below converts.
			SoapObject scheduleListSoapObject = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(server,
					"GetCurrentScheduleDetails", "http://vendor.example/GetCurrentScheduleDetails", request, null);
			
			if (scheduleListSoapObject == null) {
				throw new ScheduleListException(
						"Schedule details are empty, please check..");
			}

			
			parseScheduleListResponse(scheduleListSoapObject);

		} catch (Exception ex) {
			// When the caught exception has no message, the string concatenation yields the text
			// "null" as the new message.
			throw new ScheduleListException("" + ex.getMessage());
		}
	}
	
	/**
	 * A response with zero child properties is rejected. Children are cast to SoapObject and
	 * parsed in order; if one fails, the DTOs already added for earlier children stay in the list.
	 */
	private void parseScheduleListResponse(SoapObject scheduleListSoapObject) throws ScheduleListException {

		int numberOfProp = scheduleListSoapObject.getPropertyCount();

		if (numberOfProp <= 0) {
			throw new ScheduleListException("No transaction found");
		}

		for (int i = 0; i < numberOfProp; i++) {
			
			SoapObject element = (SoapObject) scheduleListSoapObject.getProperty(i);
			parseScheduleObject(element);
		}

	}

	/**
	 * Starts from a default DTO, so the fields not read here keep the no-argument constructor's
	 * values; these include productName, price, ruleUnits, desiredUnits, expiryDate and seats.
	 * Integer fields go through Integer.valueOf, so non-numeric text such as "abc" throws
	 * NumberFormatException.
	 */
	private void parseScheduleObject(SoapObject scheduleSoapObject) throws ScheduleListException {
		ScheduleDetailsDTO scheduleDetailsDTO = new ScheduleDetailsDTO();

		scheduleDetailsDTO.setFacilityMapId(Integer.valueOf(scheduleSoapObject.getPropertyAsString("FacilityMapId")));
		scheduleDetailsDTO.setFacilityMapName(scheduleSoapObject.getPropertyAsString("FacilityMapName"));
		scheduleDetailsDTO.setMasterScheduleId(Integer.valueOf(scheduleSoapObject.getPropertyAsString("MasterScheduleId")));
		scheduleDetailsDTO.setMasterScheduleName(scheduleSoapObject.getPropertyAsString("MasterScheduleName"));
		scheduleDetailsDTO.setScheduleId(Integer.valueOf(scheduleSoapObject.getPropertyAsString("ScheduleId")));
		scheduleDetailsDTO.setScheduleName(scheduleSoapObject.getPropertyAsString("ScheduleName"));
		scheduleDetailsDTO.setScheduleFromDate(scheduleSoapObject.getPropertyAsString("ScheduleFromDate"));
		scheduleDetailsDTO.setScheduleToDate(scheduleSoapObject.getPropertyAsString("ScheduleToDate"));
		scheduleDetailsDTO.setScheduleFromTime(scheduleSoapObject.getPropertyAsString("ScheduleFromTime"));
		scheduleDetailsDTO.setScheduleToTime(scheduleSoapObject.getPropertyAsString("ScheduleToTime"));
		scheduleDetailsDTO.setFixedSchedule(Boolean.valueOf(scheduleSoapObject.getPropertyAsString("FixedSchedule")));
		scheduleDetailsDTO.setAttractionPlayId(Integer.valueOf(scheduleSoapObject.getPropertyAsString("AttractionPlayId")));
		scheduleDetailsDTO.setAttractionPlayName(scheduleSoapObject.getPropertyAsString("AttractionPlayName"));
		// Optional field: if the property is missing or null the price becomes 0, replacing the
		// DTO default of -1. A value like "12.5" becomes 12.5.
		if(scheduleSoapObject.hasProperty("AttractionPlayPrice") && scheduleSoapObject.getProperty("AttractionPlayPrice") != null)
			scheduleDetailsDTO.setAttractionPlayPrice(Double.valueOf(scheduleSoapObject.getPropertyAsString("AttractionPlayPrice")));		
		else 
			scheduleDetailsDTO.setAttractionPlayPrice(0);  
		
		scheduleDetailsDTO.setProductId(Integer.valueOf(scheduleSoapObject.getPropertyAsString("ProductId")));
		scheduleDetailsDTO.setFacilityCapacity(Integer.valueOf(scheduleSoapObject.getPropertyAsString("FacilityCapacity")));
		scheduleDetailsDTO.setTotalUnits(Integer.valueOf(scheduleSoapObject.getPropertyAsString("TotalUnits")));
		// BookedUnits is read only when present, and an empty string gives 0. When the property is
		// absent, the field keeps its default of 0.
		if(scheduleSoapObject.hasProperty("BookedUnits")){
			scheduleDetailsDTO.setBookedUnits(scheduleSoapObject.getPropertySafelyAsString("BookedUnits").equals("") ? 0: Integer.valueOf(scheduleSoapObject.getPropertySafelyAsString("BookedUnits")));
		}
		// A missing or null AvailableUnits is stored as 0.
		if(scheduleSoapObject.hasProperty("AvailableUnits") && scheduleSoapObject.getProperty("AvailableUnits")!=null)
			scheduleDetailsDTO.setAvailableUnits(Integer.valueOf(scheduleSoapObject.getPropertyAsString("AvailableUnits")));
		else 
			scheduleDetailsDTO.setAvailableUnits(0);
		scheduleDetailsDTO.setCategoryId(Integer.valueOf(scheduleSoapObject.getPropertyAsString("CategoryId")));
		scheduleDetailsDTO.setPromotionId(Integer.valueOf(scheduleSoapObject.getPropertyAsString("PromotionId")));
		scheduleDetailsDTO.setSiteId(Integer.valueOf(scheduleSoapObject.getPropertyAsString("SiteId")));
		
		// The DTO is added only after every field has parsed, so a failing element adds nothing to
		// the list.
		scheduleDetailsDTOList.add(scheduleDetailsDTO);
		

	}

	
	/**
	 * Declared as an inner class, so each instance needs an enclosing ScheduleList; the instance
	 * methods here supply it implicitly through this.
	 */
	public class ScheduleListException extends Exception {

		private static final long serialVersionUID = 1L;

		/**
		 * Private, so only code inside ScheduleList can create an exception without a message.
		 */
		private ScheduleListException() {
		}

		public ScheduleListException(String ExceptionMessage) {
			super(ExceptionMessage);
		}
	}
}
