/*
 * Holds one customer verification record and lets ksoap2 read and write it through 15 indexed
 * properties. Java serialization is supported as well. The property methods map indices 0..14 to
 * id, customer id, profile id, source, code, expiry date, active flag, the audit fields, site id,
 * master entity id, sync flag and guid. All dates are carried as plain strings. profileDTO has no
 * index, so the ksoap2 property methods neither send nor fill it.
 */
package com.talrero.parafaithhlibrary.customer;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerVerificationDTO implements KvmSerializable, Serializable{

	/**
	 * -1 and "" are the defaults for numbers and strings left unset by the no-arg constructor.
	 */
	private int id = -1;
	private int customerId = -1;
	private int profileId = -1;
	private String source = "";
	private String verificationCode = "";
	private String expiryDate = "";
	private boolean isActive = false;
	private String createdBy = "";
	private String creationDate = "";
	private String lastUpdatedBy = "";
	private String lastUpdateDate = "";
	private int siteId = -1;
	private int masterEntityId = -1;
	private boolean synchStatus = false;
	private String guid = "";
	/**
	 * Starts as an empty ProfileDTO; the full constructor replaces it with whatever is passed,
	 * including null.
	 */
	private ProfileDTO profileDTO = new ProfileDTO();
	
	public CustomerVerificationDTO() {
	}	
	
	public CustomerVerificationDTO(int id, int customerId, int profileId, 
			String source, String verificationCode, String expiryDate, boolean isActive, String createdBy,
			String creationDate, String lastUpdatedBy,String lastUpdateDate,int siteId,int masterEntityId, 
			boolean synchStatus, String guid, ProfileDTO profileDTO) {
		// Calls the no-arg constructor, which adds nothing beyond the field initializers; every
		// field is then overwritten by the arguments.
		this();
		this.id = id;
		this.customerId = customerId;
		this.profileId = profileId;
		this.source = source;
		this.verificationCode = verificationCode;
		this.expiryDate = expiryDate;
		this.isActive = isActive;
		this.createdBy = createdBy;
		this.creationDate = creationDate;
		this.lastUpdatedBy = lastUpdatedBy;
		this.lastUpdateDate = lastUpdateDate;
		this.siteId = siteId;
		this.masterEntityId = masterEntityId;
		this.synchStatus = synchStatus;		
		this.guid = guid;
		this.profileDTO = profileDTO;
	}
	

	public Object getProperty(int index) {
		// Primitive fields are autoboxed into Integer or Boolean, and an index outside 0..14
		// returns null.
		Object value = null;
		switch (index) {
		case 0:
			value = id;
			break;
		case 1:
			value = customerId;
			break;
		case 2:
			value = profileId;
			break;
		case 3:
			value = source;
			break;
		case 4:
			value = verificationCode;
			break;
		case 5:
			value = expiryDate;
			break;
		case 6:
			value = isActive;
			break;
		case 7:
			value = createdBy;
			break;
		case 8:
			value = creationDate;
			break;
		case 9:
			value = lastUpdatedBy;
			break;
		case 10:
			value = lastUpdateDate;
			break;		
		case 11:
			value = siteId;
			break;
		case 12:
			value = masterEntityId;
			break;
		case 13:
			value = synchStatus;
			break;
		case 14:
			value = guid;
			break;
		default:
			break;
		}
		return value;
	}

	public int getPropertyCount() {
		// Counts indices 0..14; profileDTO is deliberately not one of them.
		return 15;
	}

	/**
	 * Each case casts to the type getPropertyInfo declares for that index; a mismatched type
	 * throws ClassCastException, and null for an int or boolean field throws NullPointerException
	 * on unboxing.
	 */
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			id = (Integer)value;
			break;
		case 1:
			customerId = (Integer)value;
			break;
		case 2:
			profileId = (Integer)value;
			break;
		case 3:
			source = (String)value;
			break;
		case 4:
			verificationCode = (String)value;
			break;
		case 5:
			expiryDate = (String)value;
			break;
		case 6:
			isActive = (Boolean)value;
			break;
		case 7:
			createdBy = (String)value;
			break;
		case 8:
			creationDate = (String)value;
			break;
		case 9:
			lastUpdatedBy = (String)value;
			break;
		case 10:
			lastUpdateDate = (String)value;
			break;
		case 11:
			siteId = (Integer)value;
			break;
		case 12:
			masterEntityId = (Integer)value;
			break;
		case 13:
			synchStatus = (Boolean) value;
			break;
		case 14:
			guid = (String)value;
			break;		
		default:
			break;
		}
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable hashtable,
			PropertyInfo info) {
		// Declares the wire name and type for each index; the types must agree with the casts in
		// setProperty, e.g. index 6 is Boolean "IsActive".
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Id";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CustomerId";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ProfileId";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Source";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "VerificationCode";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ExpiryDate";
			break;
		case 6:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsActive";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CreatedBy";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CreationDate";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastUpdatedBy";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastUpdateDate";
			break;		
		case 11:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "SiteId";
			break;
		case 12:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "MasterEntityId";
			break;
		case 13:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "SynchStatus";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Guid";
			break;		
		default:
			break;
		}
	}
	
}
