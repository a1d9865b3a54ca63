/*
 * Carries one custom data entry of a customer and converts it to and from ksoap2 SOAP form. The
 * value sits in one of four slots: list value id, text, number or date. setCustomDataValue picks
 * the slot from the field type, stamps who changed it and when, and raises isChanged. One
 * constructor reads every field from a SoapObject. getProperty, setProperty and getPropertyInfo
 * expose the same sixteen fields by index 0 to 15 for sending, so those three switches and
 * getPropertyCount must stay in step.
 */
package com.talrero.parafaithhlibrary.customer;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Data::CustomDataDTO
 *  to store customer custom data value
 */
public class CustomDataDTO implements KvmSerializable, Serializable {

    // Attributes of CustomDataDTO object
    private int customDataId = -1;        // int
    private int customDataSetId = -1;        // int
    private int customAttributeId = -1;        // int
    private int valueId = -1;            // int
    private String customDataText = "";            // String
    /**
     * Number and date start as null while text starts as "", and setCustomDataValue keeps that
     * convention by turning empty number or date input into null.
     */
    private String customDataNumber = null;         // String
    private String customDataDate = null;           // String
    private String createdBy;          // String
    private String creationDate;       // String
    private String lastUpdatedBy;      // String
    private String lastUpdateDate;     // String
    private int siteId;                // int
    private int masterEntityId;        // int
    private boolean synchStatus;       // boolean
    private String guid;               // String
    /**
     * Marks an entry edited since it was built or loaded: setCustomDataValue sets it, the full
     * constructor takes it as given, and the other constructors start it false.
     */
    private boolean isChanged;         // boolean

    /**
     * Constructor
     */
    public CustomDataDTO() {
        // Delegates with empty audit strings, so a default object has createdBy, creationDate and
        // both last-update fields set to "" and every id and siteId at -1.
        this("", "");
    }

    public CustomDataDTO(String createdBy, String creationDate) {
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        // A new entry starts with its last-update pair equal to its creation pair.
        this.lastUpdatedBy = createdBy;
        this.lastUpdateDate = creationDate;
        this.siteId = -1;
        this.masterEntityId = -1;
        this.synchStatus = false;
        this.guid = "";
        this.isChanged = false;
    }

    /**
     * Constructor
     * @param customDataId - int
     * @param customDataSetId - int
     * @param customAttributeId - int
     * @param valueId - int
     * @param customDataText - String
     * @param customDataNumber - String
     * @param customDataDate - String
     * @param createdBy - String
     * @param creationDate - String
     * @param lastUpdatedBy - String
     * @param lastUpdateDate - String
     * @param siteId - int
     * @param masterEntityId - int
     * @param synchStatus - boolean
     * @param guid - String
     * @param isChanged - boolean
     */
    public CustomDataDTO(int customDataId, int customDataSetId, int customAttributeId, int valueId,
                         String customDataText, String customDataNumber, String customDataDate, String createdBy,
                         String creationDate, String lastUpdatedBy, String lastUpdateDate, int siteId,
                         int masterEntityId, boolean synchStatus, String guid, boolean isChanged) {
        // The delegation only sets defaults; every field it touched is then overwritten from the
        // arguments.
        this(createdBy, creationDate);
        this.customDataId = customDataId;
        this.customDataSetId = customDataSetId;
        this.customAttributeId = customAttributeId;
        this.valueId = valueId;
        this.customDataText = customDataText;
        this.customDataNumber = customDataNumber;
        this.customDataDate = customDataDate;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.siteId = siteId;
        this.masterEntityId = masterEntityId;
        this.synchStatus = synchStatus;
        this.guid = guid;
        this.isChanged = isChanged;
    }

    /**
     * CustomDataDTO(value pair) object from SoapObject
     * @param customDataDTOObject
     */
    public CustomDataDTO(SoapObject customDataDTOObject) {
        // The two-argument constructor receives CreatedBy and LastUpdateDate here, but all four
        // audit fields are assigned again below from their own properties, so only those later
        // values remain.
        this(customDataDTOObject.getPrimitivePropertyAsString("CreatedBy"),
                customDataDTOObject.getPrimitivePropertyAsString("LastUpdateDate"));
        // Ids, SiteId and MasterEntityId go through Integer.parseInt, so "12" becomes 12 while a
        // non-numeric value throws NumberFormatException out of the constructor and no object is
        // built.
        this.customDataId = Integer.parseInt(customDataDTOObject.getPropertyAsString("CustomDataId"));
        this.customDataSetId = Integer.parseInt(customDataDTOObject.getPropertyAsString("CustomDataSetId"));
        this.customAttributeId = Integer.parseInt(customDataDTOObject.getPropertyAsString("CustomAttributeId"));
        this.valueId = Integer.parseInt(customDataDTOObject.getPropertyAsString("ValueId"));
        this.customDataText = customDataDTOObject.getPrimitivePropertyAsString("CustomDataText");
        // Number and date stay null when the property value is null, matching their null defaults,
        // instead of taking a string form of it.
        this.customDataNumber = (customDataDTOObject.getProperty("CustomDataNumber") == null) ? null : customDataDTOObject.getPropertyAsString("CustomDataNumber");
        this.customDataDate = (customDataDTOObject.getProperty("CustomDataDate") != null) ? customDataDTOObject.getPropertyAsString("CustomDataDate") : null;
        this.createdBy = customDataDTOObject.getPrimitivePropertyAsString("CreatedBy");
        this.creationDate = customDataDTOObject.getPrimitivePropertyAsString("CreationDate");
        this.lastUpdatedBy = customDataDTOObject.getPrimitivePropertyAsString("LastUpdatedBy");
        this.lastUpdateDate = customDataDTOObject.getPrimitivePropertyAsString("LastUpdateDate");
        this.siteId = Integer.parseInt(customDataDTOObject.getPrimitivePropertyAsString("SiteId"));
        this.masterEntityId = Integer.parseInt(customDataDTOObject.getPrimitivePropertyAsString("MasterEntityId"));
        this.guid = customDataDTOObject.getPrimitivePropertyAsString("Guid");
        // Boolean.parseBoolean gives true only for "true" in any letter case; "1", "yes" or "" all
        // give false.
        this.synchStatus = Boolean.parseBoolean(customDataDTOObject.getPrimitivePropertyAsString("SynchStatus"));
        // A freshly loaded entry counts as unchanged until setCustomDataValue is called.
        this.isChanged = false;
    }

    // Accessors
    public int getCustomDataId() {
        return customDataId;
    }

    public int getCustomDataSetId() {
        return customDataSetId;
    }

    public int getCustomAttributeId() {
        return customAttributeId;
    }

    public int getValueId() {
        return valueId;
    }

    public String getCustomDataText() {
        return customDataText;
    }

    public String getCustomDataNumber() {
        return customDataNumber;
    }

    public String getCustomDataDate() {
        return customDataDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getMasterEntityId() {
        return masterEntityId;
    }

    public boolean isSynchStatus() {
        return synchStatus;
    }

    public String getGuid() {
        return guid;
    }

    public boolean isChanged() {
        return isChanged;
    }

    // Setters
    public void setCustomDataId(int customDataId) {
        // These setters change only their own field; unlike setCustomDataValue they leave
        // isChanged and the last-update fields untouched.
        this.customDataId = customDataId;
    }

    public void setCustomDataSetId(int customDataSetId) {
        this.customDataSetId = customDataSetId;
    }

    public void setCustomAttributeId(int customAttributeId) {
        this.customAttributeId = customAttributeId;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }

    public void setCustomDataText(String customDataText) {
        this.customDataText = customDataText;
    }

    public void setCustomDataNumber(String customDataNumber) {
        this.customDataNumber = customDataNumber;
    }

    public void setCustomDataDate(String customDataDate) {
        this.customDataDate = customDataDate;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setMasterEntityId(int masterEntityId) {
        this.masterEntityId = masterEntityId;
    }

    public void setSynchStatus(boolean synchStatus) {
        this.synchStatus = synchStatus;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    /**
     * sets one of the values to this object
     * @param customerField                   // tell me the object we are trying to store value for
     * @param selectedValue                  // tell me the selected value to store
     * @param lastUpdatedBy                  // tell me who is updating this entry
     * @param lastUpdateDate                 // tell me date at which this store is occuring
     */
    public void setCustomDataValue(CustomerFieldStruct customerField, String selectedValue, String lastUpdatedBy, String lastUpdateDate) {

        // Field types are matched exactly and case-sensitively; a type other than LIST, TEXT, DATE
        // or NUMBER stores no value but still updates the audit fields and sets isChanged below.
        if(customerField.getFieldType().compareTo("LIST") == 0){
            // this store will work for valueid
            this.setValueId(Integer.parseInt(selectedValue));
        }else if(customerField.getFieldType().compareTo("TEXT") == 0){
            // this store will work for text field
            this.setCustomDataText(selectedValue);
        }else if(customerField.getFieldType().compareTo("DATE") == 0){
            // this store used for date store
            this.setCustomDataDate((selectedValue == null) ? null : (selectedValue.compareTo("") == 0) ? null : selectedValue);
        }else if(customerField.getFieldType().compareTo("NUMBER") == 0){
            // this store used for numeric store
            this.setCustomDataNumber((selectedValue == null) ? null : (selectedValue.compareTo("") == 0) ? null : selectedValue);
        }

        // say we changed
        this.lastUpdatedBy = lastUpdatedBy;
        // The audit pair and the flag are overwritten even when the stored value equals the old
        // one.
        this.lastUpdateDate = lastUpdateDate;
        this.isChanged = true;
    }

    /**************** serialization related for customerDTO to server communication *******************/
    @Override
    public Object getProperty(int paramIndex) {
        // Returns fields in the index order shared with setProperty and getPropertyInfo; ints and
        // booleans come back boxed, and an index outside 0 to 15 returns null.
        Object ret = null;
        switch (paramIndex) {
            case 0:
                ret = customDataId;
                break;
            case 1:
                ret = customDataSetId;
                break;
            case 2:
                ret = customAttributeId;
                break;
            case 3:
                ret = valueId;
                break;
            case 4:
                ret = customDataText;
                break;
            case 5:
                ret = customDataNumber;
                break;
            case 6:
                ret = customDataDate;
                break;
            case 7:
                ret = createdBy;
                break;
            case 8:
                ret = creationDate;
                break;
            case 9:
                ret = lastUpdatedBy;
                break;
            case 10:
                ret = lastUpdateDate;
                break;
            case 11:
                ret = siteId;
                break;
            case 12:
                ret = masterEntityId;
                break;
            case 13:
                ret = synchStatus;
                break;
            case 14:
                ret = guid;
                break;
            case 15:
                ret = isChanged;
                break;
        }
        return ret;
    }


    @Override
    public int getPropertyCount() {
        // Must equal the sixteen indices, 0 to 15, handled by each of the three switches.
        return 16;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Values are cast to the field's type, so an Integer for a String slot throws
        // ClassCastException, and a null for an int or boolean slot throws NullPointerException on
        // unboxing; an index outside 0 to 15 is ignored.
        switch (index) {
            case 0:
                customDataId = (Integer) value;
                break;
            case 1:
                customDataSetId = (Integer) value;
                break;
            case 2:
                customAttributeId = (Integer) value;
                break;
            case 3:
                valueId = (Integer) value;
                break;
            case 4:
                customDataText = (String) value;
                break;
            case 5:
                customDataNumber = (String) value;
                break;
            case 6:
                customDataDate = (String) value;
                break;
            case 7:
                createdBy = (String) value;
                break;
            case 8:
                creationDate = (String) value;
                break;
            case 9:
                lastUpdatedBy = (String) value;
                break;
            case 10:
                lastUpdateDate = (String) value;
                break;
            case 11:
                siteId = (Integer) value;
                break;
            case 12:
                masterEntityId = (Integer) value;
                break;
            case 13:
                synchStatus = (Boolean) value;
                break;
            case 14:
                guid = (String) value;
                break;
            case 15:
                isChanged = (Boolean) value;
                break;
        }
    }



    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        // Supplies the SOAP element name and type for each index, using the names the SoapObject
        // constructor reads plus IsChanged. Index 3, for example, is ValueId, an integer, matching
        // getProperty(3) returning valueId. An index outside 0 to 15 leaves info unchanged.
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CustomDataId";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CustomDataSetId";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CustomAttributeId";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ValueId";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CustomDataText";
                break;
            // Number and date are declared as strings, as they are held, so their text goes out
            // unchanged.
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CustomDataNumber";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CustomDataDate";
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
            case 15:
                // Index 15 sends the local change flag under the name IsChanged, which the
                // SoapObject constructor does not read back.
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsChanged";
                break;
        }
    }
}
