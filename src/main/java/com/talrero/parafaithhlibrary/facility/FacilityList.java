/*
 * Holds the list of configured facilities, filled either from the GetConfiguredFacility SOAP call
 * for a MAC address or from a JSON string. JSON written by getGsonString can be passed back to the
 * string constructor, so the list can be stored as text and rebuilt. Any failure in either
 * constructor surfaces as FacilityException, an inner class whose instances belong to a
 * FacilityList. size and hasFacilities treat a null list as empty.
 */
package com.talrero.parafaithhlibrary.facility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class FacilityList {
    private ArrayList<Facility> facilityList = new ArrayList<>();

    public class FacilityException extends Exception
    { 
        private static final long serialVersionUID = 1L;

        public FacilityException() { super(); }

        public FacilityException(String excepMessage) 
        {
            super(excepMessage);
        }
    }

    public FacilityList() {}
    
    public FacilityList(Server server, String macAddress) throws FacilityException { 
    	this();
    	try {
    	    ArrayList<NameValuePair> getFacilitiesParams = new ArrayList<>();
    	    getFacilitiesParams.add(new BasicNameValuePair("macAddress", macAddress));
    	    SoapObject getFacilitiesResponse = ServerCallHandler.performServerWSCall(server,"GetConfiguredFacility",
    	    												 "http://webservice.example/GetConfiguredFacility",getFacilitiesParams);
    	    int noOfProperties = getFacilitiesResponse.getPropertyCount();
    	    // Each top-level property of the reply is one facility record; a non-SoapObject
    	    // element or a non-numeric id or index fails the whole fetch.
    	    for (int i = 0; i < noOfProperties; i++) {
    	
    	        SoapObject responseElement = (SoapObject) getFacilitiesResponse.getProperty(i);
    	        facilityList.add(new Facility(Integer.parseInt(responseElement.getPropertyAsString("FacilityId")),
    	                                      responseElement.getPropertyAsString("FacilityName"),
    	                                      Integer.parseInt(responseElement.getPropertyAsString("MaxRowIndex")),
    	                                      Integer.parseInt(responseElement.getPropertyAsString("MaxColIndex"))));
    	    }
    	} catch(Exception ex) {
    	    // The cause's message is appended after "Facility fetch failed. ", but the cause
    	    // itself is not attached.
    	    throw new FacilityException("Facility fetch failed. " + ex.getMessage());
    	}
    }

	public FacilityList(String facilitiesGsonString) throws FacilityException { 
    	this();
    	// Only null and the exact empty string are rejected here; a whitespace-only string reaches
    	// Gson.
    	if (facilitiesGsonString == null || facilitiesGsonString.compareTo("") == 0)
    	    throw new FacilityException("No facilities configured. Please check");
    	// The anonymous TypeToken subclass keeps the element type, so Gson builds Facility objects
    	// rather than generic maps.
    	Type facilityType = new TypeToken<ArrayList<Facility>>() {}.getType();
    	GsonBuilder gsonBuilder = new GsonBuilder();
    	Gson gson = gsonBuilder.create();
    	// Gson returns null for blank input, leaving facilityList null; size() and
    	// hasFacilities() handle that, but get() does not.
    	facilityList = gson.fromJson(facilitiesGsonString, facilityType);
    }
    
    public ArrayList<Facility> getFacilityList() {
    	return facilityList;
    }
    
    /**
     * Returns an empty string for a null or empty list, which the string constructor rejects, so
     * an empty list does not survive a round trip.
     */
    public String getGsonString() {
    	String gsonString = "";
    	if (facilityList != null && facilityList.size() != 0) {
    		GsonBuilder gsonBuilder = new GsonBuilder();
    		Gson gson = gsonBuilder.create();
    		gsonString = gson.toJson(facilityList);
    	}
    	return gsonString;
    }
    
    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setFacilityList(ArrayList<Facility> facilityList) {
		this.facilityList = facilityList;
	}
    
    public boolean hasFacilities() {
    	return (this.size() != 0);
    }
    
    public int size() {
    	return (facilityList == null ? 0 : facilityList.size());
    }
    
    public Facility get(int position) {
    	return facilityList.get(position);
    }
}
