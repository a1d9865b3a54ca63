/*
 * Builds a list of HubDTO objects from a SOAP response and offers lookups over it. The constructor
 * walks each child of the given SoapObject and reads its named properties as text. Where a value
 * equals the placeholder "anyType{}", it keeps an empty string or zero instead, then appends one
 * HubDTO per child in response order. Any parse failure aborts the whole build with a
 * HubListException. Display names are built on the first getHubNames call and cached.
 */
package com.talrero.parafaithhlibrary.accesspoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

public class HubList {
	/**
	 * Filled in the constructor and afterwards changed only through add; not null once
	 * construction succeeds.
	 */
	ArrayList<HubDTO> hubs;
	/**
	 * Cache that stays null until getHubNames is first called.
	 */
	ArrayList<String> hubNames;
	
	@SuppressWarnings("serial")
	class HubListException extends Exception{
		public HubListException(){
			
		}
		public HubListException(String msg){
			super(msg);
		}
	}

	/**
	 * A null argument gives an empty list. Each child must itself be a SoapObject, otherwise the
	 * cast fails and is reported as a HubListException.
	 */
	public HubList(SoapObject hubListObject) throws HubListException {
		
		try{
		hubs = new ArrayList<HubDTO>();
		if(hubListObject != null){
			int count = hubListObject.getPropertyCount();
			SoapObject hubObject;
			for(int hlIterator =0;hlIterator < count;hlIterator ++){
				// Defaults kept when the response holds "anyType{}" for an optional value: empty
				// strings, zero numbers and false flags.
				int masterId = 0;
	            String  masterName= "";
	            int portNumber = 0;
	            int baudRate = 0;
	            String notes = "";
	            String activeFlag = "";

	            String  address = "";
	            String  frequency = "";
	            String  serverMachine = "";
	            String  directMode = "";
	            int     siteId =0;
	            String  ipAddress = "";
	            int     tcpPort = 0;
	            String  macAddress = "";
	            boolean synchStatus = false;
				boolean restartAP = false;
				hubObject = (SoapObject) hubListObject.getProperty(hlIterator);

				// MasterId, SiteId and TCPPort are parsed without the placeholder check. An empty
				// or non-numeric value throws NumberFormatException, which the catch below turns
				// into a HubListException, and no list is built.
				masterId = Integer.parseInt(hubObject.getPropertyAsString("MasterId"));
				if(hubObject.getPropertyAsString("MasterName").compareTo("anyType{}")!= 0)
					masterName = hubObject.getPropertyAsString("MasterName");
				// PortNumber is the only property also checked for absence before its text is
				// read.
				if(hubObject.getProperty("PortNumber") != null && hubObject.getPropertyAsString("PortNumber").compareTo("anyType{}")!= 0)
					portNumber = Integer.parseInt(hubObject.getPropertyAsString("PortNumber"));
				
				if(hubObject.getPropertyAsString("BaudRate").compareTo("anyType{}")!= 0)
				baudRate = Integer.parseInt(hubObject.getPropertyAsString("BaudRate"));

				if(hubObject.getPropertyAsString("Notes").compareTo("anyType{}")!= 0)
					notes= hubObject.getPropertyAsString("Notes");

				// The value sent as "IsActive" becomes the hub's activeFlag.
				if(hubObject.getPropertyAsString("IsActive").compareTo("anyType{}")!= 0)
					activeFlag = hubObject.getPropertyAsString("IsActive");

				if(hubObject.getPropertyAsString("Address").compareTo("anyType{}")!= 0)
				    address = hubObject.getPropertyAsString("Address");

				if(hubObject.getPropertyAsString("Frequency").compareTo("anyType{}")!= 0)
				    frequency = hubObject.getPropertyAsString("Frequency");

				if(hubObject.getPropertyAsString("ServerMachine").compareTo("anyType{}")!= 0)
				    serverMachine = hubObject.getPropertyAsString("ServerMachine");

				if(hubObject.getPropertyAsString("DirectMode").compareTo("anyType{}")!= 0)
				    directMode = hubObject.getPropertyAsString("DirectMode");

				siteId = Integer.parseInt(hubObject.getPropertyAsString("SiteId"));

				if(hubObject.getPropertyAsString("IPAddress").compareTo("anyType{}")!= 0)
			       ipAddress = hubObject.getPropertyAsString("IPAddress");

			   tcpPort = Integer.parseInt(hubObject.getPropertyAsString("TCPPort"));

				if(hubObject.getPropertyAsString("MACAddress").compareTo("anyType{}")!= 0)
				    macAddress = hubObject.getPropertyAsString("MACAddress");

				// Boolean.parseBoolean yields true only for "true" in any letter case; anything
				// else, including "anyType{}", gives false.
				synchStatus = Boolean.parseBoolean(hubObject.getPropertyAsString("SynchStatus"));
				restartAP = Boolean.parseBoolean(hubObject.getPropertyAsString("RestartAP"));
				hubs.add(new HubDTO(masterId, masterName, portNumber, baudRate, notes, activeFlag,address,frequency,
						serverMachine,directMode,siteId,ipAddress,tcpPort,macAddress,synchStatus,restartAP));
				}
			}
	   }
		catch(Exception ex)
		{
			// Only the message of the original exception is carried over, not its type or stack
			// trace.
			throw new HubListException(ex.getMessage());
		}
	}
	
	public ArrayList<HubDTO> getHubs() {
		return hubs;
	}
	
	/**
	 * Linear search for the first hub whose masterId equals hubId, or -1 when none matches or hubs
	 * is null. The loop condition stops once index is set, so with ids [5, 7, 7] a search for 7
	 * returns 1.
	 */
	public int getIndexOf(int hubId){
		int index = -1;
		for(int i=0;(hubs != null && index == -1) && i<hubs.size(); i++){
			if(hubs.get(i).getMasterId()== hubId){
				index = i;
			}
		}
		return index;
	}
	
	public int size() {
		return hubs.size();
	}
	
	public HubDTO get(int i) {
		return hubs.get(i);
	}
	
	/**
	 * On the first call, adds one entry per hub, such as "Main [Machine Count:4]" for hub "Main"
	 * whose id maps to 4; a hub missing from the map shows "null" as its count. Later calls return
	 * the same list and ignore the map passed in, so hubs added afterwards and new counts do not
	 * appear.
	 */
	public ArrayList<String> getHubNames(LinkedHashMap<Integer, Integer> hubMachinesCount) {
		if(hubNames==null){
			hubNames = new ArrayList<String>();
			for(int hlIterator =0;hlIterator < hubs.size();hlIterator ++){
				HubDTO hub = hubs.get(hlIterator);
				hubNames.add(hub.getMasterName() + " [Machine Count:"+String.valueOf(hubMachinesCount.get(hub.getMasterId()))+"]");
			}
		}
		return hubNames;
	}
	
	/**
	 * Inserts at position i and shifts later hubs right; i must lie between 0 and size(),
	 * otherwise ArrayList throws IndexOutOfBoundsException.
	 */
	public void add(int i, HubDTO hub) {
		hubs.add(i, hub);
		
	}

}
