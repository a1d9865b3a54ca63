/*
 * Holds one lookup value record and exposes it to ksoap2 through KvmSerializable, so it can be
 * read from and written to SOAP messages. Each index from 0 to 7 stands for the same field in
 * getProperty, getPropertyInfo and setProperty, and getPropertyCount reports 8, so these four
 * methods must change together. The constructors fill different subsets of the fields, and only
 * some fields have getters.
 */
package com.talrero.parafaithhlibrary.lookups;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class LookupValuesDTO implements Serializable, KvmSerializable {
	private int lookupValueId;
	private int lookupId;
	private String lookupName;
	private String lookupValue;
	private String description;
	private boolean synchStatus;
	private String guid;
	private int siteId;

	/**
	 * Defaults are -1 for the ids and site id and empty strings for the text fields.
	 */
	public LookupValuesDTO(){
		lookupValueId = -1;
		lookupId = -1;
		lookupName = "";
		lookupValue = "";
		description = "";
		synchStatus = false;
		guid = "";
		siteId = -1;
	}

	/**
	 * Calls this() first so the defaults are set, then overwrites every field from the SOAP
	 * properties. A missing property or a non-numeric id or site id throws. SynchStatus becomes
	 * true only for the text true in any letter case.
	 */
	public LookupValuesDTO(SoapObject paymentGatewayObject){
		this();
		lookupValueId = Integer.parseInt(paymentGatewayObject.getPropertyAsString("LookupValueId"));
		lookupId = Integer.parseInt(paymentGatewayObject.getPropertyAsString("LookupId"));
		lookupName = paymentGatewayObject.getPropertyAsString("LookupName");
		lookupValue = paymentGatewayObject.getPropertyAsString("LookupValue");
		description = paymentGatewayObject.getPropertyAsString("Description");
		synchStatus = Boolean.valueOf(paymentGatewayObject.getPropertyAsString("SynchStatus"));
		guid = paymentGatewayObject.getPropertyAsString("Guid");
		siteId = Integer.parseInt(paymentGatewayObject.getPropertyAsString("SiteId"));
	}

	/**
	 * Only lookupValue is set. The other fields keep the Java defaults of 0, null and false, not
	 * the -1 and empty strings of the no-argument constructor.
	 */
	public LookupValuesDTO(String lookupValue){
		this.lookupValue = lookupValue;
	}

	/**
	 * guid and siteId are left as null and 0.
	 */
	public LookupValuesDTO(int lookupValueId, int lookupId, String lookupName, String lookupValue, String description, boolean synchStatus){
		this.lookupValueId = lookupValueId;
		this.lookupId = lookupId;
		this.lookupName = lookupName;
		this.lookupValue = lookupValue;
		this.description = description;
		this.synchStatus = synchStatus;
	}

	public LookupValuesDTO(int lookupValueId, int lookupId, String lookupName, String lookupValue, String description,
                           boolean synchStatus, String guid, int siteId){
		this.lookupValueId = lookupValueId;
		this.lookupId = lookupId;
		this.lookupName = lookupName;
		this.lookupValue = lookupValue;
		this.description = description;
		this.synchStatus = synchStatus;
		this.guid = guid;
		this.siteId = siteId;
	}

	public int getLookupValueId()
	{
		return lookupValueId;
	}

	public int getLookupId()
	{
		return lookupId;
	}

	public String getLookupName()
	{
		return lookupName;
	}

	public String getLookupValue()
	{
		return lookupValue;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean getSynchStatus()
	{
		return synchStatus;
	}

	@Override
	public String toString()
	{
		return lookupValue;
	}

	@Override
	public Object getProperty(int propertyId) {
		Object returnProperty = null;

		switch (propertyId) {
			case 0:
				returnProperty = lookupValueId;
				break;
			case 1:
				returnProperty = lookupId;
				break;
			case 2:
				returnProperty = lookupName;
				break;
			case 3:
				returnProperty = lookupValue;
				break;
			case 4:
				returnProperty = description;
				break;
			case 5:
				returnProperty = synchStatus;
				break;
			case 6:
				returnProperty = guid;
				break;
			case 7:
				returnProperty = siteId;
				break;
		}
		return returnProperty;
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void getPropertyInfo(int propertyId, Hashtable arg1,
			PropertyInfo propInfo) {
		switch (propertyId) {
			case 0:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "LookupValueId";
				break;
			case 1:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "LookupId";
				break;
			case 2:
				propInfo.type = PropertyInfo.STRING_CLASS;
				propInfo.name = "LookupName";
				break;
			case 3:
				propInfo.type = PropertyInfo.STRING_CLASS;
				propInfo.name = "LookupValue";
				break;
			case 4:
				propInfo.type = PropertyInfo.STRING_CLASS;
				propInfo.name = "Description";
				break;
			case 5:
				propInfo.type = PropertyInfo.BOOLEAN_CLASS;
				propInfo.name = "SynchStatus";
				break;
			case 6:
				propInfo.type = PropertyInfo.STRING_CLASS;
				propInfo.name = "Guid";
				break;
			case 7:
				propInfo.type = PropertyInfo.INTEGER_CLASS;
				propInfo.name = "SiteId";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
			case 0:
				lookupValueId = (Integer) value;
				break;
			case 1:
				lookupId = (Integer) value;
				break;
			case 2:
				lookupName =  (String) value;
				break;
			case 3:
				lookupValue =  (String) value;
				break;
			case 4:
				description =  (String) value;
				break;
			case 5:
				synchStatus = (Boolean) value;
				break;
			case 6:
				guid =  (String) value;
				break;
			case 7:
				siteId =  (Integer) value;
				break;
		}
	}
}
