/*
 * Holds one inventory location as fields that are set only in a constructor and read through
 * getters. The no-argument constructor fills the id fields with -1 and every text field with an
 * empty string. The full constructor copies its arguments but turns the literal "anyType{}" in the
 * barcode and external reference into an empty string. toString returns only the name, so lists of
 * these objects show location names.
 */
package com.talrero.location.data;

public class InventoryLocation {
	private long id;
	private long locId;
	private String locName;
	private long locationTypeId;
	private String locationType;
	private String barCode;
	private String isActive;
	private String massUpdateAllowed;
	private String remarksMandatory;
	private String externalSystemReference;
	private String lastUpdated;
	private String lastUpdatedBy;

	public InventoryLocation() {
		id = -1;
		locId = -1;
		locName = "";
		locationTypeId = -1;
		locationType = "";
		barCode = "";
		isActive = "";
		massUpdateAllowed = "";
		remarksMandatory = "";
		externalSystemReference = "";
		lastUpdated = "";
		lastUpdatedBy = "";
}
	

	public InventoryLocation(long id,long locId, String locName, long locationTypeId
							,String locationType, String barCode, String isActive
							,String massUpdateAllowed, String remarksMandatory
							,String externalSystemReference, String lastUpdated
							,String lastUpdatedBy) {
		this.id 			= id;
		this.locId 			= locId;
		this.locName 		= locName;
		this.locationTypeId = locationTypeId;
		this.locationType = locationType;
		// barCode must not be null, since compareTo is called on it; only an exact match of
		// "anyType{}" is blanked, so "A1" stays "A1".
		if (barCode.compareTo("anyType{}") == 0){
			this.barCode = "";
		}else{
			this.barCode = barCode;
		}
		this.isActive = isActive;
		this.massUpdateAllowed = massUpdateAllowed;
		this.remarksMandatory = remarksMandatory;
		// Same rule as the barcode: the argument must be non-null, and only the exact "anyType{}"
		// text becomes empty.
		if (externalSystemReference.compareTo("anyType{}") == 0){
			this.externalSystemReference = "";
		}else{
			this.externalSystemReference = externalSystemReference;
		}
		this.lastUpdated = lastUpdated;
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public long getId() {
		return id;
	}

	public long getLocId() {
		return locId;
	}

	public String getLocName() {
		return locName;
	}

	public long getLocationTypeId() {
		return locationTypeId;
	}

	public String getLocationType() {
		return locationType;
	}

	public String getBarCode() {
		return barCode;
	}

	public String getIsActive() {
		return isActive;
	}

	public String getMassUpdateAllowed() {
		return massUpdateAllowed;
	}

	public String getRemarksMandatory() {
		return remarksMandatory;
	}

	public String getExternalSystemReference() {
		return externalSystemReference;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * Returning the name lets a list of locations be displayed directly by name.
	 */
	@Override
	public String toString(){
		return locName;
	}
}
