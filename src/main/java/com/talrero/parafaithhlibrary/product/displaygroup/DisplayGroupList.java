/*
 * Holds an ordered list of display group DTOs, filled either by parsing a Gson JSON array or by
 * calling the GetConfiguredDisplayGroupList SOAP operation with a MAC address and login id.
 * getGsonString writes the same list back to JSON, so its output can be passed to the string
 * constructor to rebuild the list. The remaining methods read from or index into that one list,
 * which callers get by reference from getDisplayGroupList. Any failure during the server call is
 * wrapped in DisplayGroupListException.
 */
package com.talrero.parafaithhlibrary.product.displaygroup;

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

public class DisplayGroupList {
	/**
	 * Initialised at declaration so every constructor path, including a null or empty JSON string,
	 * leaves an empty list rather than null.
	 */
	private ArrayList<DisplayGroupDTO> displayGroupList	=	new ArrayList<DisplayGroupDTO>();
	
	public 		DisplayGroupList(){
			
	}
	
	public DisplayGroupList(String displayGroupsGsonString) {
		this();
		// Null or empty input skips parsing and keeps the list empty.
		if (displayGroupsGsonString != null && displayGroupsGsonString.compareTo("") != 0){
			// The TypeToken keeps the generic element type so Gson builds DisplayGroupDTO objects
			// for each array element.
			Type displayGroupType = 
					new TypeToken<ArrayList<DisplayGroupDTO>>(){}.getType();
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			ArrayList<DisplayGroupDTO> displayGroups = gson.fromJson(displayGroupsGsonString, displayGroupType);
			displayGroupList.addAll(displayGroups);
		}		
	}

	public DisplayGroupList(Server server, String macAddress,String loginId) throws DisplayGroupListException {
		this();
		try{
			String description = "";
			String lastUpdateDate = "";
			String lastUpdateBy = "";
			boolean syncStatus = true;
			ArrayList<NameValuePair> displayGroupFetchParams = new ArrayList<NameValuePair>();
			displayGroupFetchParams.add(new BasicNameValuePair("macAddress", macAddress));
			displayGroupFetchParams.add(new BasicNameValuePair("loginId", loginId));
			SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, "GetConfiguredDisplayGroupList", 
					"http://vendor.example/GetConfiguredDisplayGroupList", displayGroupFetchParams);
			// Each child property of the response is one display group record, read as a nested
			// SoapObject.
			int numberOfProp = responseFromWS.getPropertyCount();
			for(int i=0;i<numberOfProp;i++) {
				SoapObject element = (SoapObject)responseFromWS.getProperty(i);
				description = "";
				// Id and SiteId must be numeric text, otherwise NumberFormatException is raised
				// and rewrapped by the catch below.
				int displayGroupId = Integer.parseInt(element.getPropertyAsString("Id"));
				String displayGroup = element.getPropertyAsString("DisplayGroup");
				String sortOrder = element.getPropertyAsString("SortOrder");
				String guid = element.getPropertyAsString("Guid");
				int siteId = Integer.parseInt(element.getPropertyAsString("SiteId"));
				lastUpdateDate = "";
				lastUpdateBy = "";
				// Boolean.parseBoolean yields true only for "true" in any letter case, so any
				// other text gives false.
				syncStatus = Boolean.parseBoolean(element.getPropertyAsString("SynchStatus"));
				String buttonColor ;
				// ksoap2 renders an empty element as the text anyType{}; such values are stored as
				// empty strings, and the same check repeats for TextColor, Font and ImageFileName.
				if(element.getPropertyAsString("ButtonColor").compareTo("anyType{}") == 0)
					buttonColor = "";
				else
					buttonColor = element.getPropertyAsString("ButtonColor");
				String textColor;
				if (element.getPropertyAsString("TextColor").compareTo("anyType{}") == 0) {
					textColor = "";
				}
				else
					textColor = element.getPropertyAsString("TextColor");
				String font;
				if (element.getPropertyAsString("Font").compareTo("anyType{}") == 0) {
					font = "";
				}
				else
					font = element.getPropertyAsString("Font");
				String imageFileName;
				if (element.getPropertyAsString("ImageFileName").compareTo("anyType{}") == 0) {
					imageFileName = "";
				}
				else
					imageFileName = element.getPropertyAsString("ImageFileName");
				// Description, last update date and last update by are passed as empty strings on
				// this path; the remaining fields come from the response.
				DisplayGroupDTO productDisplayGroup = new DisplayGroupDTO(displayGroupId, displayGroup, buttonColor,
						textColor, font, sortOrder, guid, siteId, imageFileName,description, 
						lastUpdateDate, lastUpdateBy,syncStatus);
				displayGroupList.add(productDisplayGroup);
			}
		} catch(Exception ex) {
			// Only the message of the original exception is kept; the cause is not chained.
			throw new DisplayGroupListException("Exception: " + ex.getMessage());
		}
	}
	
	public int size() {
		// Returns the same count as getDisplayGroupListCount.
		return (displayGroupList == null) ? 0 : displayGroupList.size();
	}
	
	public ArrayList<DisplayGroupDTO> getDisplayGroupList() {
		return displayGroupList;
	}

	public int getDisplayGroupListCount() {
		return displayGroupList.size();
	}
	
	public String getGsonString(){
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		return gson.toJson(displayGroupList);
	}
	
	public DisplayGroupDTO get(int position){
		// Throws IndexOutOfBoundsException for positions outside 0 to size() - 1.
		return displayGroupList.get(position);
	}
	
	public int indexOf(DisplayGroupDTO selectedDisplayGroup) {
		// Relies on DisplayGroupDTO equality and returns -1 when the group is not in the list.
		return displayGroupList.indexOf(selectedDisplayGroup);
	}
	
	public class DisplayGroupListException extends Exception{
		private static final long serialVersionUID = 1L;
			
		public DisplayGroupListException(){
			
		}

		public DisplayGroupListException(String excepMessage){
			super(excepMessage);
		}
	}
	
}
