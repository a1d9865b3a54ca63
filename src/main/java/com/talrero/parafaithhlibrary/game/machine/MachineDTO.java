/*
 * Carries one machine record between the app and a SOAP service through the ksoap2 KvmSerializable
 * contract, in which getPropertyCount, getProperty, setProperty and getPropertyInfo all share one
 * index order from 0 to 38. The serializer takes each index's wire name and type from
 * getPropertyInfo and its value from getProperty, while setProperty writes incoming values back by
 * the same index. The attribute list is not serialized directly: constructAttributesSoapObject
 * turns it into the SoapObject that index 38 returns, so it has to run before the record is sent.
 * The query helpers scan the same list for named attributes to derive the out-of-service,
 * reverse-display and coin-count values.
 */
package com.talrero.parafaithhlibrary.game.machine;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * The 39 indices are a contract kept by four methods, so adding or reordering a field means
 * changing all four switches and the count together, or names, values and types will no longer
 * line up.
 */
public class MachineDTO implements KvmSerializable 
{
	private int machineId; //MachineId
	private String machineName; //MachineName
	private String machineAddress; //MachineAddress
	private int gameId; //GameId
	private int masterId; //MasterId
	private String notes; //Notes
	private String lastUpdatedBy; //LastUpdatedUser
	private String lastUpdatedDate; //LastUpdatedDate
	private String ticketAllowed; //TicketAllowed
	/**
	 * isActive() treats only the exact value "Y" as active and requires this to be non-null when
	 * it is called.
	 */
	private String isActive; //IsActive = Y when active
	private String timerMachine; //TimerMachine
	private int timerInterval; //TimerInterval
	private String groupTimer; //GroupTimer
	private int numberOfCoins; //NumberOfCoins
	private String ticketMode; //TicketMode
	private int customDataSetId; //CustomDataSetId
	private int themeId; //ThemeId
	private int themeNumber;//ThemeNumber
	private String showAd; //ShowAd
	private String guid; //Guid
	private int siteId; //SiteId
	private String ipAddress; //IPAddress
	private int tcpPort; //TCPPort
	private String macAddress; //MacAddress
	private String description; //Description
	private String serialNumber; //SerialNumber
	private String softwareVersion; //SoftwareVersion
	private boolean synchStatus; //SynchStatus
	private int purchasePrice; //PurchasePrice
	private int readerType; //ReaderType
	private String payoutCost; //PayoutCost
	private int inventoryLocationId; //InventoryLocationId
	private int referenceMachineId; //ReferenceMachineId
	private String externalMachineReference; //ExternalMachineReference
	private String machineTag; //MachineTag
	private int communicationSuccessRatio; //CommunicationSuccessRatio
	/**
	 * Like communicationSuccessRatio and nextMachineId, this is set to -1 by the full constructor,
	 * is not one of its parameters, and stays 0 on a blank instance until setProperty writes it.
	 */
	private int previousMachineId; //PreviousMachineId - ID of the previous machine
	private int nextMachineId; //NextMachineId - ID of the next machine
	/**
	 * A null list means no attributes at all: containsAttributes() returns false, the scanning
	 * helpers return their defaults, and no SoapObject is built.
	 */
	private ArrayList<MachineAttributeDTO> machineAttributes;
	
	/**
	 * Set to true by the full constructor; it is not among the 39 serialized properties, so it
	 * never goes over the wire.
	 */
	private boolean isChanged; //IsChanged
	
	/**
	 * Value of property 38; it is built from machineAttributes by constructAttributesSoapObject
	 * and replaced directly by setProperty.
	 */
	private SoapObject machineAttributesObject; //machine attributes as a SOAP element
	
	//constructor for fresh blank entity request
	public MachineDTO()
	{
	}
	
	//CONSTRUCTOR FOR UPDATED ENTITY
	public MachineDTO( int machineId, String machineName, String machineAddress, int gameId, int masterId, String notes, 
						String lastUpdatedDate, String lastUpdatedUser, String ticketAllowed, String activeFlag, 
						String timerMachine, int timerInterval, String groupTimer, int numberOfCoins, String ticketMode, 
						int customDataSetId, int themeId, int themeNumber, String showAd, String guid, 
						int siteId, String ipAddress, int tcpPort, String macAddress, String description, 
						String serialNumber, String machineTag, String softwareVersion, boolean synchStatus, int purchasePrice, 
						int readerType, String payoutCost, int inventoryLocationId, int referenceMachineId, 
						String externalMachineReference,   
						ArrayList<MachineAttributeDTO> machineAttributes)
	{
		this.machineId = machineId; 
		this.machineName = machineName; 
		this.machineAddress = machineAddress; //MachineAddress
		this.gameId = gameId; 
		this.masterId = masterId;
		this.notes = notes; 
		this.lastUpdatedBy = lastUpdatedUser; 
		this.lastUpdatedDate = lastUpdatedDate;
		this.ticketAllowed = ticketAllowed;
		this.isActive = activeFlag;
		this.timerMachine = timerMachine; 
		this.timerInterval = timerInterval;
		this.groupTimer = groupTimer;
		this.numberOfCoins = numberOfCoins;
		this.ticketMode = ticketMode;
		this.customDataSetId = customDataSetId; 
		this.themeId = themeId;
		this.themeNumber = themeNumber;
		this.showAd = showAd;
		this.guid = guid;
		this.siteId = siteId;
		this.ipAddress = ipAddress;
		this.tcpPort = tcpPort;
		this.macAddress= macAddress;
		this.description = description;
		this.serialNumber = serialNumber;
		this.softwareVersion = softwareVersion;
		this.synchStatus = synchStatus;
		this.purchasePrice = purchasePrice;
		this.readerType = readerType;
		this.payoutCost = payoutCost;
		this.inventoryLocationId = inventoryLocationId;
		this.referenceMachineId = referenceMachineId;
		this.externalMachineReference = externalMachineReference;
		this.machineTag = machineTag;
		
		this.communicationSuccessRatio = -1;
		this.previousMachineId = -1; //reference to the previous machine ID
		this.nextMachineId = -1;	//reference to the next machine ID
		
		// The caller's list is kept by reference, so later changes to that list show up in the
		// helper queries.
		this.machineAttributes = machineAttributes; 
		this.isChanged = true;
	}
	
	//setup attributeValues as a SoapObject element
	public void constructAttributesSoapObject(String WSDL_TARGET_NAMESPACE, String arrayFieldName, String arrayElementName)
	{
		if(machineAttributes == null){
			machineAttributesObject = null;
		}else{
			machineAttributesObject = new SoapObject(WSDL_TARGET_NAMESPACE, arrayFieldName);
			for(int i = 0; machineAttributes != null && i < machineAttributes.size(); i++){
				machineAttributesObject.addProperty(arrayElementName, machineAttributes.get(i));
			}
		}
	}
	
	//getters
	public int getMachineId(){return machineId;}
	public String getMachineName(){return machineName;}
	public String getMachineAddress(){return machineAddress;}
	public int getGameId(){return gameId;}
	public int getMasterId(){return masterId;}
	public String getNotes(){return notes;}
	public String getLastUpdatedDate(){return lastUpdatedDate;}
	public String getLastUpdatedUser(){return lastUpdatedBy;}
	public String getTicketAllowed(){return ticketAllowed;}
	public String getActiveFlag(){return isActive;}
	public String getTimerMachine(){return timerMachine;}
	public int getTimerInterval(){return timerInterval;}
	public String getGroupTimer(){return groupTimer;}
	public int getNumberOfCoins(){return numberOfCoins;}
	public String getTicketMode(){return ticketMode;}
	public int getCustomDataSetId(){return customDataSetId;}
	public int getThemeId(){return themeId;}
	public int getThemeNumber(){return themeNumber;}
	public String getShowAd(){return showAd;}
	public String getGuid(){return guid;}
	public int getSiteId(){return siteId;}
	public String getIpAddress(){return ipAddress;}
	public int getTcpPort(){return tcpPort;}
	public String getMacAddress(){return macAddress;}
	public String getDescription(){return description;}
	public String getSerialNumber(){return serialNumber;}
	public String getMachineTag(){return machineTag;}
	public String getSoftwareVersion(){return softwareVersion;}
	public boolean isSynchStatus(){return synchStatus;}
	public int getPurchasePrice(){return purchasePrice;}
	public int getReaderType(){return readerType;}
	public String getPayoutCost(){return payoutCost;}
	public int getInventoryLocationId(){return inventoryLocationId;}
	public int getReferenceMachineId(){return referenceMachineId;}
	public String getExternalMachineReference(){return externalMachineReference;}
	
	//this method tests for the presence of the OUT_OF_SERVICE attribute and constraints it's value.
	public boolean isOutOfService()
	{
		boolean isOOS = false;
		for(int i = 0; machineAttributes != null && !isOOS && i < machineAttributes.size(); i++){
			MachineAttributeDTO attribute = machineAttributes.get(i);
			if(attribute.getAttributeName().compareTo("OUT_OF_SERVICE") == 0){
				if(attribute.getAttributeValue().compareTo("1") == 0){
					isOOS = true;
				}
			}
		}
		return isOOS;
	}
	
	//this method tests for the presence of the REVERSE_DISPLAY_DIRECTION attribute and constraints it's value.
	public boolean isReverseDisplay()
	{
		boolean isRevDisplay = false;
		for(int i = 0; machineAttributes != null && !isRevDisplay && i < machineAttributes.size(); i++){
			MachineAttributeDTO attribute = machineAttributes.get(i);
			if(attribute.getAttributeName().compareTo("REVERSE_DISPLAY_DIRECTION") == 0){
				if(attribute.getAttributeValue().compareTo("1") == 0){
					isRevDisplay = true;
				}
			}
		}
		return isRevDisplay;
	}
	
	/**
	 * The comparison is exact, so "y" or "YES" counts as inactive.
	 */
	public boolean isActive(){
		return (isActive.compareTo("Y") == 0);
	}
	
	/**
	 * Returns true for an empty list as well, since only null counts as having no attributes.
	 */
	public boolean containsAttributes(){
		return (this.machineAttributes != null);
	}
	
	/**
	 * Reads the NUMBER_OF_COINS attribute, not the numberOfCoins field at index 13. It returns -1
	 * when no such attribute exists or its value is "" or "anyType{}". The loop runs while the
	 * count is still -1, so a blank entry lets the search go on: [NUMBER_OF_COINS="",
	 * NUMBER_OF_COINS="3"] gives 3. A value that is not an integer makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getCoins(){
		int coinsCount = -1;
		for(int i = 0; machineAttributes != null && coinsCount == -1 && i < machineAttributes.size(); i++){
			MachineAttributeDTO attribute = machineAttributes.get(i);
			if(attribute.getAttributeName().compareTo("NUMBER_OF_COINS") == 0){ 
				if(attribute.getAttributeValue().compareTo("anyType{}") != 0 && attribute.getAttributeValue().compareTo("") != 0){
					coinsCount = Integer.parseInt(attribute.getAttributeValue()); 
				}else{
					coinsCount = -1;
				}
			}
		}
		return coinsCount;
	}
	
	public ArrayList<MachineAttributeDTO> getMachineAttributes(){return machineAttributes;}
	
	public int getCommunicationSuccessRatio(){return communicationSuccessRatio;}
	
	public int getPreviousMachineId(){return previousMachineId;}
	
	public int getNextMachineId(){return nextMachineId;}
	
	@Override
	public String toString(){
		return machineName;
	}

	@Override
	public Object getProperty(int index) {

		Object property;
		
		switch(index)
		{
		case 0:property=machineId;
		break;
		
		case 1:property=machineName;
		break;
		
		case 2:property=machineAddress;
		break;
		
		case 3:property=gameId;
		break;
		
		case 4:property=masterId;
		break;
		
		case 5:property=notes;
		break;
		
		// Index 6 reads the update date and index 7 reads the user who made the update.
		case 6:property=lastUpdatedDate;
		break;
		
		case 7:property=lastUpdatedBy;
		break;
		
		case 8:property=ticketAllowed;
		break;
		
		case 9:property=isActive;
		break;
		
		case 10:property=timerMachine;
		break;
		
		case 11:property=timerInterval;
		break;
		
		case 12:property=groupTimer;
		break;
		
		case 13:property=numberOfCoins;
		break;
		
		case 14:property=ticketMode;
		break;
		
		case 15:property=customDataSetId;
		break;
		
		case 16:property=themeId;
		break;
		
		case 17:property=themeNumber;
		break;
		
		case 18:property=showAd;
		break;
		
		case 19:property=guid;
		break;
		
		case 20:property=siteId;
		break;
		
		case 21:property=ipAddress;
		break;
		
		case 22:property=tcpPort;
		break;
		
		case 23:property=macAddress;
		break;
		
		case 24:property=description;
		break;
		
		case 25:property=serialNumber;
		break;
		
		case 26:property=softwareVersion;
		break;
		
		case 27:property=synchStatus;
		break;
		
		case 28:property=purchasePrice;
		break;
		
		case 29:property=readerType;
		break;
		
		case 30:property=payoutCost;
		break;
		
		case 31:property=inventoryLocationId;
		break;
		
		case 32:property=referenceMachineId;
		break;
		
		case 33:property=externalMachineReference;
		break;
		
		case 34:property=machineTag;
		break;
		
		case 35:property=communicationSuccessRatio;
		break;
		
		case 36:property=previousMachineId;
		break;
		
		case 37:property=nextMachineId;
		break;
		
		case 38:property=machineAttributesObject;
		break;
		
		default:property=null;
		}
		
		return property;
	}

	@Override
	public int getPropertyCount() {

		// Equals the number of switch cases, indices 0 through 38. The serializer asks for exactly
		// this many properties, so this value must change together with the switches.
		return 39;
	}

	@Override
	public void setProperty(int index, Object value) {

		switch(index)
		{
		case 0:this.machineId=(Integer)value;
		break;
		
		case 1:this.machineName=(String)value;
		break;
		
		case 2:this.machineAddress=(String)value;
		break;
		
		case 3:this.gameId=(Integer)value;
		break;
		
		case 4:this.masterId=(Integer)value;
		break;
		
		case 5:this.notes=(String)value;
		break;
		
		// A write to index 6 sets the update date and a write to index 7 sets the user.
		case 6:this.lastUpdatedDate=(String)value;
		break;
		
		case 7:this.lastUpdatedBy=(String)value;
		break;
		
		case 8:this.ticketAllowed=(String)value;
		break;
		
		case 9:this.isActive=(String)value;
		break;
		
		case 10:this.timerMachine=(String)value;
		break;
		
		case 11:this.timerInterval=(Integer)value;
		break;
		
		case 12:this.groupTimer=(String)value;
		break;
		
		case 13:this.numberOfCoins=(Integer)value;
		break;
		
		case 14:this.ticketMode=(String)value;
		break;
		
		case 15:this.customDataSetId=(Integer)value;
		break;
		
		case 16:this.themeId=(Integer)value;
		break;
		
		case 17:this.themeNumber=(Integer)value;
		break;
		
		case 18:this.showAd=(String)value;
		break;
		
		case 19:this.guid=(String)value;
		break;
		
		case 20:this.siteId=(Integer)value;
		break;
		
		case 21:this.ipAddress=(String)value;
		break;
		
		case 22:this.tcpPort=(Integer)value;
		break;
		
		case 23:this.macAddress=(String)value;
		break;
		
		case 24:this.description=(String)value;
		break;
		
		case 25:this.serialNumber=(String)value;
		break;
		
		case 26:this.softwareVersion=(String)value;
		break;
		
		case 27:this.synchStatus=(Boolean)value;
		break;
		
		case 28:this.purchasePrice=(Integer)value;
		break;
		
		case 29:this.readerType=(Integer)value;
		break;
		
		case 30:this.payoutCost=(String)value;
		break;
		
		case 31:this.inventoryLocationId=(Integer)value;
		break;
		
		case 32:this.referenceMachineId=(Integer)value;
		break;
		
		case 33:this.externalMachineReference=(String)value;
		break;
		
		case 34:this.machineTag=(String)value;
		break;
		
		case 35:this.communicationSuccessRatio=(Integer)value;
		break;
		
		case 36:this.previousMachineId=(Integer)value;
		break;
		
		case 37:this.nextMachineId=(Integer)value;
		break;
		
		// Only the SoapObject is replaced here. machineAttributes is left as it was, so
		// isOutOfService, isReverseDisplay and getCoins do not see attributes that arrive through
		// this index.
		case 38:this.machineAttributesObject=(SoapObject)value;
		break;
		
		default:break;
		
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {

	    switch(index)
	    {
	    case 0:info.type=PropertyInfo.INTEGER_CLASS;
        info.name="MachineId";
        break;
		
	    case 1:info.type=PropertyInfo.STRING_CLASS;
	    info.name="MachineName";
	    break;
		
	    case 2:info.type=PropertyInfo.STRING_CLASS;
	    info.name="MachineAddress";
	    break;
		
	    case 3:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="GameId";
	    break;
		
	    case 4:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="MasterId";
	    break;
		
	    case 5:info.type=PropertyInfo.STRING_CLASS;
	    info.name="Notes";
	    break;
		
	    case 6:info.type=PropertyInfo.STRING_CLASS;
	    info.name="LastUpdatedDate";
	    break;
		
	    case 7:info.type=PropertyInfo.STRING_CLASS;
	    info.name="LastUpdatedBy";
	    break;
		
	    case 8:info.type=PropertyInfo.STRING_CLASS;
	    info.name="TicketAllowed";
	    break;
		
	    case 9:info.type=PropertyInfo.STRING_CLASS;
	    info.name="IsActive";
	    break;
		
	    case 10:info.type=PropertyInfo.STRING_CLASS;
	    info.name="TimerMachine";
	    break;
		
	    case 11:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="TimerInterval";
	    break;
		
	    case 12:info.type=PropertyInfo.STRING_CLASS;
	    info.name="GroupTimer";
	    break;
		
	    case 13:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="NumberOfCoins";
	    break;
		
	    case 14:info.type=PropertyInfo.STRING_CLASS;
	    info.name="TicketMode";
	    break;
		
	    case 15:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="CustomDataSetId";
	    break;
		
	    case 16:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="ThemeId";
	    break;
		
	    case 17:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="ThemeNumber";
	    break;
		
	    case 18:info.type=PropertyInfo.STRING_CLASS;
	    info.name="ShowAd";
	    break;
		
	    case 19:info.type=PropertyInfo.STRING_CLASS;
	    info.name="Guid";
	    break;
		
	    case 20:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="SiteId";
	    break;
		
	    case 21:info.type=PropertyInfo.STRING_CLASS;
	    info.name="IPAddress";
	    break;
		
	    case 22:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="TCPPort";
	    break;
		
	    case 23:info.type=PropertyInfo.STRING_CLASS;
	    info.name="MacAddress";
	    break;
		
	    case 24:info.type=PropertyInfo.STRING_CLASS;
	    info.name="Description";
	    break;
		
	    case 25:info.type=PropertyInfo.STRING_CLASS;
	    info.name="SerialNumber";
	    break;
		
	    case 26:info.type=PropertyInfo.STRING_CLASS;
	    info.name="SoftwareVersion";
	    break;
		
	    case 27:info.type=PropertyInfo.BOOLEAN_CLASS;
	    info.name="SynchStatus";
	    break;
		
	    case 28:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="PurchasePrice";
	    break;
		
	    case 29:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="ReaderType";
	    break;
		
	    case 30:info.type=PropertyInfo.STRING_CLASS;
	    info.name="PayoutCost";
	    break;
		
	    case 31:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="InventoryLocationId";
	    break;
		
	    case 32:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="ReferenceMachineId";
	    break;
		
	    case 33:info.type=PropertyInfo.STRING_CLASS;
	    info.name="ExternalMachineReference";
	    break;
		
	    case 34:info.type=PropertyInfo.STRING_CLASS;
	    info.name="MachineTag";
	    break;
		
	    case 35:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="CommunicationSuccessRatio";
	    break;
		
	    case 36:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="PreviousMachineId";
	    break;
		
	    case 37:info.type=PropertyInfo.INTEGER_CLASS;
	    info.name="NextMachineId";
	    break;
		
	    // Typing the entry as SoapObject lets the serializer write the prebuilt nested element as
	    // it is, under the name GameMachineAttributes.
	    case 38:info.type=SoapObject.class;
	    info.name="GameMachineAttributes";
	    break;
		
	    default:break;
	    }
	}
}
