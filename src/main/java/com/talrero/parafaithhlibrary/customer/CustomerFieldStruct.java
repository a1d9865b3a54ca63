/*
 * Describes one customer form field: its name, any preset values, type, validation code, length
 * and an optional custom-attribute definition that holds the allowed values. Validation checks
 * compare the stored code against the M/O/N constants. The custom-attribute lookups search the
 * attribute's value list by text, by value id or by default flag. getListSelectionType derives a
 * display type from that same list's size and contents. Every custom-attribute helper reads the
 * one customAttributesDTO reference handed to the constructor.
 */
package com.talrero.parafaithhlibrary.customer;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerFieldStruct implements Serializable{
	
	/**
	 * Length constant offered to callers building a field; the constructor stores whatever length
	 * it is given and does not fall back to this value.
	 */
	public static final int DEFAULT_FIELD_LENGTH = 999;
	
	//Field Validation types
	public static final String FIELD_VALIDATION_MANDATORY = "M";
	public static final String FIELD_VALIDATION_OPTIONAL = "O";
	public static final String FIELD_VALIDATION_NOT_REQUIRED = "N";
	
	/**
	 * getListSelectionType only ever returns LIST, RADIO_BTN_GROUP or FLAG from this set.
	 */
	public static final String FIELD_TYPE_TEXT = "TEXT";
	public static final String FIELD_TYPE_NUMBER = "NUMBER";
	public static final String FIELD_TYPE_DATE = "DATE";
	public static final String FIELD_TYPE_LIST = "LIST";
	public static final String FIELD_TYPE_RADIO_BTN_GROUP = "RADIO_BTN_GROUP";
	public static final String FIELD_TYPE_FLAG = "FLAG";
	
	/**
	 * Field-name keys a caller can compare against getFieldName(); the comparison is on the string
	 * values, not on the constant names.
	 */
	public static final String TITLE = "TITLE";
	public static final String FIRST_NAME = "FIRST_NAME";
	public static final String MIDDLE_NAME = "MIDDLE_NAME";
	public static final String LAST_NAME = "LAST_NAME";
	public static final String COMPANY = "COMPANY";
    public static final String DESIGNATION = "DESIGNATION";
    public static final String VERIFIED = "VERIFIED";
	public static final String BIRTH_DATE = "BIRTH_DATE";
	public static final String ANNIVERSARY = "ANNIVERSARY";
	public static final String GENDER = "GENDER";
	public static final String CONTACT_PHONE = "CONTACT_PHONE";
	public static final String EMAIL = "EMAIL";
	public static final String ADDRESS1 = "ADDRESS1";
	public static final String ADDRESS2 = "ADDRESS2";
	public static final String ADDRESS3 = "ADDRESS3";
	public static final String CITY = "CITY";
	public static final String STATE = "STATE";
	public static final String COUNTRY = "COUNTRY";
	public static final String PIN = "PIN";	
	public static final String ADDRESS_TYPE = "ADDRESS_TYPE";
	public static final String CONTACT_TYPE = "CONTACT_TYPE";
	public static final String USERNAME = "USERNAME";
    public static final String IDPROOFFILENAME="IDPROOFFILENAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String UNIQUE_ID = "UNIQUE_ID";
	public static final String NOTES = "NOTES";
	public static final String RIGHTHANDED = "RIGHTHANDED";
	public static final String TAXCODE = "TAXCODE";
    public static final String CHANNEL = "CHANNEL";
	public static final String TEAMUSER = "TEAMUSER";
	public static final String FBUSERID = "FBUSERID";
	public static final String FBACCESSTOKEN = "FBACCESSTOKEN";
	public static final String TWACCESSTOKEN = "TWACCESSTOKEN";
	public static final String TWACCESSSECRET = "TWACCESSSECRET";
	public static final String WECHAT_ACCESS_TOKEN = "WECHAT_ACCESS_TOKEN";
	public static final String DOWNLOADBATCHID = "DOWNLOADBATCHID";
	public static final String EXTERNALSYSTEMREF = "EXTERNALSYSTEMREF";
	public static final String LASTLOGINTIME = "LASTLOGINTIME";
	
	public static final String CUSTOMER_PHOTO = "CUSTOMER_PHOTO";
	
	public static final String OPT_IN_PROMOTIONS = "OPT_IN_PROMOTIONS";	
	public static final String OPT_IN_PROMOTIONS_MODE = "OPT_IN_PROMOTIONS_MODE";	
	public static final String TERMS_AND_CONDITIONS = "TERMS_AND_CONDITIONS";
	public static final String CUSTOMER_LAST_UPDATED_BY = "CUSTOMER_LAST_UPDATED_BY";
	public static final String CUSTOMER_LAST_UPDATED_DATE = "CUSTOMER_LAST_UPDATED_DATE";
	public static final String CUSTOMER_NAME = "CUSTOMER_NAME";

	/**
	 * The string has no underscore ("CUSTOMERTYPE") although the constant name does, so a field
	 * named "CUSTOMER_TYPE" will not equal it.
	 */
	public static final String CUSTOMER_TYPE = "CUSTOMERTYPE";
	public static final String ACTIVE = "ACTIVE";
	public static final String CUSTOMER_ID = "CUSTOMER_ID";
	public static final String ATTRIBUTE_1 = "ATTRIBUTE_1";
	public static final String ATTRIBUTE_2 = "ATTRIBUTE_2";
	public static final String CARD_NUMBER = "CARD_NUMBER";
	public static final String MEMBERSHIP = "MEMBERSHIP";
	
	private String fieldName;
	/**
	 * May be null; getFieldValues hides that from callers.
	 */
	private ArrayList<String> fieldValues;
	private String fieldType;
	/**
	 * May be null; a present DTO whose id is -1 is also treated as "no custom attribute" by
	 * isCustomAttribute.
	 */
	private CustomAttributesDTO customAttributesDTO;
	private String fieldValidationType;
	private int fieldLength;
	
	/**
	 * Stores the given references directly, so later edits to the caller's list or DTO show
	 * through this struct.
	 */
	public CustomerFieldStruct(String fieldName, ArrayList<String> fieldValues, String fieldType, CustomAttributesDTO customAttributesDTO,String fieldValidationType, int fieldLength){
		this.fieldName = fieldName;
		this.fieldValues = fieldValues;
		this.fieldType = fieldType;
		this.fieldValidationType = fieldValidationType;
		this.fieldLength = fieldLength;
		this.customAttributesDTO = customAttributesDTO;
	}
	
	public String getFieldName(){
		return this.fieldName;
	}
	
	public ArrayList<String> getFieldValues(){
		// On null a new empty list is returned on each call, so adding to it leaves the struct
		// unchanged; a non-null list is the stored one and edits to it do stick.
		return (this.fieldValues == null) ? new ArrayList<String>() : this.fieldValues;
	}
	
	public String getFieldType(){
		return this.fieldType;
	}
	
	public boolean isCustomAttribute(){
		boolean isTrue = false;
		// Both conditions are required: the null check comes first so the id is only read from an
		// existing DTO, and -1 marks a DTO that is not a real custom attribute.
		if ((customAttributesDTO != null) && (customAttributesDTO.getCustomAttributeId() != -1))
			isTrue = true;
			
		return isTrue;
	}
	
	public String getFieldValidationType(){
		return this.fieldValidationType;
	}
	
	public boolean isMandatoryField(){
		// Exact, case-sensitive match on "M"; expects a non-null validation type.
		return (getFieldValidationType().compareTo(FIELD_VALIDATION_MANDATORY) == 0) ? true: false;
	}
	
	public boolean isValidField(){
		String vType = getFieldValidationType();
		// Any code other than "M" or "O", including "N" or lowercase "m", yields false.
		return (vType.compareTo(FIELD_VALIDATION_MANDATORY) == 0 || vType.compareTo(FIELD_VALIDATION_OPTIONAL) == 0) ? true: false;
	}
	
	public int getFieldLength(){
		return this.fieldLength;
	}
	
	public ArrayList<CustomAttributeValueListDTO> getCustomAttributes(){
		// Reads the DTO without a null check, so it is meant for fields where isCustomAttribute()
		// or getCustomAttributeSize() > 0 holds.
		return customAttributesDTO.getValuesList();
	}
	
	public int getCustomAttributeSize(){
		int size = 0;
		// A field with no DTO reports size 0.
		if (customAttributesDTO != null)
			size = customAttributesDTO.getValuesList().size();
		return size;
	}
	
	public CustomAttributeValueListDTO getCustomAttrByValue(String value){
		CustomAttributeValueListDTO matchingValue = null;
		CustomAttributeValueListDTO customAttributeValue;
		
		// The loop condition stops at the first match, so with duplicate values the earliest entry
		// wins; null is returned when nothing matches, and the comparison is case-sensitive.
		for (int cAIterator = 0; matchingValue == null && cAIterator < customAttributesDTO.getValuesList().size(); cAIterator++){
			customAttributeValue = customAttributesDTO.getValuesList().get(cAIterator);
			if (customAttributeValue.getValue().compareTo(value) == 0){
				matchingValue = customAttributeValue;
			}
		}
		
		return matchingValue;
	}
	
	public CustomAttributeValueListDTO getCustomAttrFieldValue(int index){
		// Positional lookup in the value list; an index outside 0..size-1 throws
		// IndexOutOfBoundsException.
		return customAttributesDTO.getValuesList().get(index);
	}
	
	/**
	 * Returns FLAG field type, if it has 2 values 0 & 1
	 * if not, check for 3 or fewer field values. if so, return RADIO_BTN type. If not, return by default LIST type
	 */
	public String getListSelectionType(){
		// Starts as LIST, which is also the result for every field that is not a custom attribute.
		String selectionType = CustomerFieldStruct.FIELD_TYPE_LIST;
		
		if (isCustomAttribute()){
			// Each of the two values is tested on its own, so "1","0" and "0","0" both give FLAG,
			// whereas "Y","N" fails the test and falls to RADIO_BTN_GROUP.
			if (getCustomAttributeSize() == 2 &&
						((customAttributesDTO.getValuesList().get(0).getValue().compareTo("0") == 0) ||
						(customAttributesDTO.getValuesList().get(0).getValue().compareTo("1") == 0)) &&
						((customAttributesDTO.getValuesList().get(1).getValue().compareTo("0") == 0) ||
						(customAttributesDTO.getValuesList().get(1).getValue().compareTo("1") == 0))){
				selectionType = CustomerFieldStruct.FIELD_TYPE_FLAG;
			}
			else if (getCustomAttributeSize() <= 3){
				selectionType = CustomerFieldStruct.FIELD_TYPE_RADIO_BTN_GROUP;
			}
		}
		
		return selectionType;
	}
	
	public CustomAttributesDTO getCustomAttributesDTO(){
		return customAttributesDTO;
	}
	
	/**
	 * Linear search by value id rather than by text; it returns the first element with that id, or
	 * null if none has it.
	 */
	public CustomAttributeValueListDTO getCustomAttributeValue(int cAttrFieldId){
		ArrayList<CustomAttributeValueListDTO> values = getCustomAttributes();
		CustomAttributeValueListDTO value = null;
		CustomAttributeValueListDTO element;
		for (int vIterator = 0; value == null && vIterator < values.size(); vIterator++){
			element = (CustomAttributeValueListDTO) values.get(vIterator);
			if (element.getValueId() == cAttrFieldId){
				value = element;
			}
		}
		return value;
	}
	
	public int getCAIndex(int cAttrFieldId){
		int valueIndex = -1;
		
		// Two steps: find the element by id, then ask the list for its position; -1 is returned
		// when no element has that id.
		CustomAttributeValueListDTO value = getCustomAttributeValue(cAttrFieldId);
		if (value != null)
			valueIndex = getCustomAttributes().indexOf(value);

		return valueIndex;
	}
	
	public int getCustomAttributeId(){
		// -1 without a DTO, the same sentinel isCustomAttribute treats as "not a custom
		// attribute".
		int customAttributeId = -1;
		if (customAttributesDTO != null){
			customAttributeId = customAttributesDTO.getCustomAttributeId();
		}
		return customAttributeId;
	}
	
	public int getDefaultCustomAttributeIndex(){
		int defaultIndex = -1;
		
		CustomAttributeValueListDTO element;
		// A missing DTO or a null value list both yield -1 instead of failing.
		if (customAttributesDTO != null && customAttributesDTO.getValuesList() != null){
			// Stops at the first flagged entry; e.g. defaults at positions 1 and 3 give 1, and no
			// flagged entry gives -1.
			for (int vIterator = 0; defaultIndex == -1 && vIterator < customAttributesDTO.getValuesList().size(); vIterator++){
				element = (CustomAttributeValueListDTO) customAttributesDTO.getValuesList().get(vIterator);
				if (element.isDefault()){
					defaultIndex = vIterator;
				}
			}
		}
		return defaultIndex;
	}
}
