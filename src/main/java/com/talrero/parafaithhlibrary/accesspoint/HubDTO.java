/*
 * Holds one hub's settings and exposes them to ksoap2 as sixteen indexed properties, so the object
 * can be written into or read from a SOAP message. getProperty, setProperty and getPropertyInfo
 * must use the same index for the same field. getPropertyCount must equal the number of indices,
 * because ksoap2 walks from 0 to count minus one and pairs each value with the name and type given
 * for that index. Adding a field therefore means a new case in all three switches and a larger
 * count.
 */
package com.talrero.parafaithhlibrary.accesspoint;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class HubDTO implements KvmSerializable  {

	    /**
	     * Property 1, sent as "MasterName"; it is also the only text toString returns.
	     */
	    private String masterName;
        private int portNumber;
	    private int baudRate;
	    private String notes;
	    private String activeFlag;

	    private String address;
	    private String frequency;
	    private String serverMachine;
	    private String directMode;
	    private int siteId;
	    private String ipAddress;
	    private int tcpPort;
	    private String macAddress;
	    /**
	     * These two flags are the only boolean properties (indices 14 and 15) and are declared
	     * with BOOLEAN_CLASS.
	     */
	    private boolean synchStatus;
	    private boolean restartAP;
	    
	    /**
	     * Property 0, sent as "MasterId"; unlike the other fields it has no private modifier, so
	     * code in the same package can read and write it directly.
	     */
	    int masterId;

	    /**
	     * Leaves every field at its Java default (null strings, zero numbers, false flags), so
	     * values can be filled in afterwards through setProperty.
	     */
	    public HubDTO(){

	    }

	    /**
	     * Copies each argument into its field without checks; the parameter order matches property
	     * indices 0 to 15, and HubList passes its parsed values in this order.
	     */
	    public HubDTO(int masterId, String masterName, int portNumber, int baudRate, String notes, String activeFlag,
				String address,String frequency,String serverMachine,String directMode,int siteId,String ipAddress,
				int tcpPort,String macAddress,boolean synchStatus,boolean restartAP) {
	    	
	        this.masterId = masterId;
	    	this.masterName = masterName;
	        this.portNumber = portNumber;
	        this.baudRate = baudRate;
	        this.notes = notes;
	        this.activeFlag = activeFlag;
	        this.address = address;
	        this.frequency = frequency;
	        this.serverMachine = serverMachine;
	        this.directMode = directMode;
	        this.siteId = siteId;
	        this.ipAddress = ipAddress;
	        this.tcpPort = tcpPort;
	        this.macAddress = macAddress;
	        this.synchStatus = synchStatus;
	        this.restartAP = restartAP;
	    }
	    
	    @Override
		public String toString(){
			return masterName;
		}
	    
	    public String getMasterName() {
			return masterName;
		}
	    
	    public int getMasterId() {
			return masterId;
		}
       	@Override
		public Object getProperty(int index) {
			    switch(index){
				    case 0: return masterId;
		                case 1:return masterName;
		                case 2:return portNumber;
		                case 3:return baudRate;
		                case 4:return notes;
		                case 5:return activeFlag;
		                case 6:return address;
		                case 7:return frequency;
		                case 8:return serverMachine;
	                        case 9:return directMode;
	                        case 10:return siteId;
	                        case 11:return ipAddress;
	                        case 12:return tcpPort;
	                        case 13:return macAddress;
	                        case 14:return synchStatus;
	                        case 15:return restartAP;
	                }
	            return null;
		}
		@Override
		public int getPropertyCount() {
			return 16;
		}
		@Override
		public void setProperty(int index, Object value) {
			    switch(index){
				    case 0: masterId= (int)value; break;
		                case 1:masterName=(String)value; break;
		                case 2:portNumber=(int)value; break;
		                case 3:baudRate=(int)value; break;
		                case 4:notes=(String)value; break;
		                case 5:activeFlag=(String)value; break;
		                case 6:address=(String)value; break;
		                case 7:frequency=(String)value; break;
		                case 8:serverMachine=(String)value; break;
	                        case 9:directMode=(String)value; break;
	                        case 10:siteId=(int)value; break;
	                        case 11:ipAddress=(String)value; break;
	                        case 12:tcpPort=(int)value; break;
	                        case 13:macAddress=(String)value; break;
	                        case 14:synchStatus=(boolean)value; break;
	                        case 15:restartAP=(boolean)value; break;
	                }
			
		}
		@Override
		@SuppressWarnings("rawtypes")
		public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
		    switch(index){
	            case 0:
	                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
	                propertyInfo.name = "MasterId";
	                break;
	            case 1:
	                propertyInfo.type = PropertyInfo.STRING_CLASS;
	                propertyInfo.name = "MasterName";
	                break;
	            case 2:
	                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
	                propertyInfo.name = "PortNumber";
	                break;
	            case 3:
	                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
	                propertyInfo.name = "BaudRate";
	                break;
	            case 4:
	                propertyInfo.type = PropertyInfo.STRING_CLASS;
	                propertyInfo.name = "Notes";
	                break;
	            case 5:
	                propertyInfo.type = PropertyInfo.STRING_CLASS;
	                propertyInfo.name = "ActiveFlag";
	                break;
			    case 6:
	                propertyInfo.type = PropertyInfo.STRING_CLASS;
	                propertyInfo.name = "Address";
	                break;
		    case 7:
	                propertyInfo.type = PropertyInfo.STRING_CLASS;
	                propertyInfo.name = "Frequency";
	                break;
		    case 8:
	                propertyInfo.type = PropertyInfo.STRING_CLASS;
	                propertyInfo.name = "ServerMachine";
	                break;
	                case 9:
	                propertyInfo.type = PropertyInfo.STRING_CLASS;
	                propertyInfo.name = "DirectMode";
	                break;
			    case 10:
	                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
	                propertyInfo.name = "SiteId";
	                break;
		    case 11:
	                propertyInfo.type = PropertyInfo.STRING_CLASS;
	                propertyInfo.name = "IPAddress";
	                break;
		    case 12:
	                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
	                propertyInfo.name = "TCPPort";
	                break;
			    case 13:
	                propertyInfo.type = PropertyInfo.STRING_CLASS;
	                propertyInfo.name = "MACAddress";
	                break;
	            case 14:
	                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
	                propertyInfo.name = "SynchStatus";
	                break;
			    case 15:
	                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
	                propertyInfo.name = "RestartAP";
	                break;
	       }
	    
	}
}
