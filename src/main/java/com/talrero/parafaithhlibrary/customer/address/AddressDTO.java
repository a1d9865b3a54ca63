/*
 * Holds one customer address and moves it between the app and a SOAP web service through ksoap2. A
 * record is built from a service response by the SoapObject constructor, or locally through the
 * other constructors and setters. Going out, ksoap2 reads it through getPropertyCount, getProperty
 * and getPropertyInfo, which must keep the same index order as setProperty. A second path, keyed
 * by a CustomerFieldStruct's field name, reads and writes a subset of fields and stamps the
 * last-update audit pair. The isChanged flag is shared by these paths, while isUpdated and isSaved
 * report whether anything was entered and whether the record has a server id.
 */
package com.talrero.parafaithhlibrary.customer.address;

import com.talrero.parafaithhlibrary.customer.CustomerFieldStruct;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Implements KvmSerializable so ksoap2 can marshal it by index. It also implements Serializable,
 * and every field is a primitive or a String.
 */
public class AddressDTO implements KvmSerializable, Serializable {
    /**
     * A value of -1 here and in the other id fields means no value is set. isSaved tests id
     * against -1, and isUpdated tests stateId and countryId against it.
     */
    private int id;
    private int profileId;
    private int addressTypeId;
    /**
     * Holds the type's name, not its id. The default "NONE" equals
     * AddressTypeDTO.ADDRESS_TYPE_NONE, and isUpdated treats both "NONE" and "" as no type chosen.
     */
    private String addressType;
    private String line1;
    private String line2;
    private String line3;
    private String city;
    private int stateId;
    private String postalCode;
    private int countryId;
    private boolean isActive;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdateDate;
    private int siteId;
    private int masterEntityId;
    private boolean synchStatus;
    private String guid;

    /**
     * Not filled from a service response, but sent out as the "IsChanged" property at index 20. It
     * becomes true through the creating constructors, setUpdateDetails and setAddressField.
     */
    private boolean isChanged;

    /**
     * Sets every field to its "empty" value: -1 for ids, "" for text, false for flags. isUpdated
     * and isSaved compare against exactly these defaults, so changing one here changes what they
     * report.
     */
    public AddressDTO() {
        this.id = -1;
        this.profileId = -1;
        this.addressTypeId = -1;
        this.addressType = "NONE";
        this.line1 = "";
        this.line2 = "";
        this.line3 = "";
        this.city = "";
        this.stateId = -1;
        this.postalCode = "";
        this.countryId = -1;
        this.isActive = false;
        this.createdBy = "";
        this.creationDate = "";
        this.lastUpdatedBy = "";
        this.lastUpdateDate = "";
        this.siteId = -1;
        this.masterEntityId = -1;
        this.synchStatus = false;
        this.guid = "";

        this.isChanged = false;
    }

    /**
     * Starts a record for a user. Both audit pairs get the same user and date, and isChanged is
     * true, so the record is marked changed even though no address field is set yet.
     */
    public AddressDTO(String createdBy, String creationDate) {
        this();
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = createdBy;
        this.lastUpdateDate = creationDate;
        this.isChanged = true;
    }

    /**
     * this() only supplies defaults that are all overwritten from the arguments. isChanged is then
     * set to true.
     */
    public AddressDTO(int id, int profileId, int addressTypeId, String addressType, String line1, String line2, String line3, String city, int stateId, String postalCode, int countryId, boolean isActive, String createdBy, String creationDate, String lastUpdatedBy, String lastUpdateDate, int siteId, int masterEntityId, boolean synchStatus, String guid) {
        this();
        this.id = id;
        this.profileId = profileId;
        this.addressTypeId = addressTypeId;
        this.addressType = addressType;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.city = city;
        this.stateId = stateId;
        this.postalCode = postalCode;
        this.countryId = countryId;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.siteId = siteId;
        this.masterEntityId = masterEntityId;
        this.synchStatus = synchStatus;
        this.guid = guid;

        this.isChanged = true;
    }

    /**
     * Parses numeric and boolean fields from their text form. A non-numeric Id, ProfileId,
     * StateId, CountryId, SiteId or MasterEntityId makes Integer.parseInt throw
     * NumberFormatException, and the object is not built.
     */
    public AddressDTO(SoapObject addressDTOObject) {
        this();
        this.id = Integer.parseInt(addressDTOObject.getPropertyAsString("Id"));
        this.profileId = Integer.parseInt(addressDTOObject.getPropertyAsString("ProfileId"));
        this.addressType = addressDTOObject.getPropertyAsString("AddressType");
        this.line1 = addressDTOObject.getPrimitivePropertyAsString("Line1");
        this.line2 = addressDTOObject.getPrimitivePropertyAsString("Line2");
        this.line3 = addressDTOObject.getPrimitivePropertyAsString("Line3");
        this.city = addressDTOObject.getPrimitivePropertyAsString("City");
        this.stateId = Integer.parseInt(addressDTOObject.getPropertyAsString("StateId"));
        this.postalCode = addressDTOObject.getPrimitivePropertyAsString("PostalCode");
        this.countryId = Integer.parseInt(addressDTOObject.getPropertyAsString("CountryId"));
        // Boolean.parseBoolean yields true only for "true" in any letter case. Any other text
        // gives false instead of throwing.
        this.isActive = Boolean.parseBoolean(addressDTOObject.getPropertyAsString("IsActive"));
        this.createdBy = addressDTOObject.getPrimitivePropertyAsString("CreatedBy");
        this.creationDate = addressDTOObject.getPrimitivePropertyAsString("CreationDate");
        this.lastUpdatedBy = addressDTOObject.getPrimitivePropertyAsString("LastUpdatedBy");
        this.lastUpdateDate = addressDTOObject.getPrimitivePropertyAsString("LastUpdateDate");
        this.siteId = Integer.parseInt(addressDTOObject.getPrimitivePropertyAsString("SiteId"));
        this.masterEntityId = Integer.parseInt(addressDTOObject.getPrimitivePropertyAsString("MasterEntityId"));
        this.guid = addressDTOObject.getPrimitivePropertyAsString("Guid");
        this.synchStatus = Boolean.parseBoolean(addressDTOObject.getPrimitivePropertyAsString("SynchStatus"));

        // Cleared because the object now mirrors what the service returned. The next
        // setAddressField or setUpdateDetails call sets it again.
        this.isChanged = false;
    }

    public int getId() {
        return id;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getAddressTypeId() { return addressTypeId; }

    public String getAddressType() {
        return addressType;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }

    public String getCity() {
        return city;
    }

    public int getStateId() {
        return stateId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationDate() { return creationDate; }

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

    public boolean isSynchStatus() { return synchStatus; }

    public String getGuid() { return guid; }

    public boolean isChanged() { return isChanged; }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfileId(int profileId) { this.profileId = profileId; }

    public void setAddressTypeId(int addressTypeId) { this.addressTypeId = addressTypeId; }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setLine1(String line1) { this.line1 = line1; }

    public void setLine2(String line2) { this.line2 = line2; }

    public void setLine3(String line3) { this.line3 = line3; }

    public void setCity(String city) { this.city = city; }

    public void setStateId(int stateId) { this.stateId = stateId; }

    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

    public void setCountryId(int countryId) { this.countryId = countryId; }

    public void setActive(boolean active) { isActive = active; }

    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }

    public void setCreationDate(String creationDate) { this.creationDate = creationDate; }

    public void setLastUpdatedBy(String lastUpdatedBy) { this.lastUpdatedBy = lastUpdatedBy; }

    public void setLastUpdateDate(String lastUpdateDate) { this.lastUpdateDate = lastUpdateDate; }

    public void setSiteId(int siteId) { this.siteId = siteId; }

    public void setMasterEntityId(int masterEntityId) { this.masterEntityId = masterEntityId; }

    public void setSynchStatus(boolean synchStatus) { this.synchStatus = synchStatus; }

    public void setGuid(String guid) { this.guid = guid; }

    public void setChanged(boolean changed) { isChanged = changed; }

    /**
     * Overwrites only the last-update pair; createdBy and creationDate stay as they are. For
     * example, setUpdateDetails("u2", "d2") on a record created by "u1" on "d1" leaves "u1"/"d1"
     * and sets "u2"/"d2". It also marks the record changed, and setAddressField calls it after
     * every known field write.
     */
    public void setUpdateDetails(String lastUpdateBy, String lastUpdatedDate) {
        this.lastUpdatedBy = lastUpdateBy;
        this.lastUpdateDate = lastUpdatedDate;
        this.isChanged = true;
    }

    /**
     * Index i maps to the same field as case i in setProperty and getPropertyInfo. int and boolean
     * fields are autoboxed to Integer and Boolean, and an index outside 0..20 returns null.
     */
    @Override
    public Object getProperty(int index) {
        Object returnVal = null;
        switch (index) {
            case 0:
                returnVal = this.id;
                break;
            case 1:
                returnVal = this.profileId;
                break;
            case 2:
                returnVal = this.addressTypeId;
                break;
            case 3:
                returnVal = this.addressType;
                break;
            case 4:
                returnVal = this.line1;
                break;
            case 5:
                returnVal = this.line2;
                break;
            case 6:
                returnVal = this.line3;
                break;
            case 7:
                returnVal = this.city;
                break;
            case 8:
                returnVal = this.stateId;
                break;
            case 9:
                returnVal = this.postalCode;
                break;
            case 10:
                returnVal = this.countryId;
                break;
            case 11:
                returnVal = this.isActive;
                break;
            case 12:
                returnVal = this.createdBy;
                break;
            case 13:
                returnVal = this.creationDate;
                break;
            case 14:
                returnVal = this.lastUpdatedBy;
                break;
            case 15:
                returnVal = this.lastUpdateDate;
                break;
            case 16:
                returnVal = this.siteId;
                break;
            case 17:
                returnVal = this.masterEntityId;
                break;
            case 18:
                returnVal = this.synchStatus;
                break;
            case 19:
                returnVal = this.guid;
                break;
            case 20:
                returnVal = this.isChanged;
                break;
            default:
                break;
        }

        return returnVal;
    }

    /**
     * 21 covers indices 0 through 20. Adding a field means raising this count and adding a
     * matching case to getProperty, setProperty and getPropertyInfo.
     */
    @Override
    public int getPropertyCount() {
        return 21;
    }

    /**
     * The (int) and (boolean) casts unbox, so those indices need an Integer or Boolean. A String
     * there throws ClassCastException, and null throws NullPointerException. Indices outside 0..20
     * are ignored.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.id = (int) value;
                break;
            case 1:
                this.profileId = (int) value;
                break;
            case 2:
                this.addressTypeId = (int) value;
                break;
            case 3:
                this.addressType = (String) value;
                break;
            case 4:
                this.line1 = (String) value;
                break;
            case 5:
                this.line2 = (String) value;
                break;
            case 6:
                this.line3 = (String) value;
                break;
            case 7:
                this.city = (String) value;
                break;
            case 8:
                this.stateId = (int) value;
                break;
            case 9:
                this.postalCode = (String) value;
                break;
            case 10:
                this.countryId = (int) value;
                break;
            case 11:
                this.isActive = (boolean) value;
                break;
            case 12:
                this.createdBy = (String) value;
                break;
            case 13:
                this.creationDate = (String) value;
                break;
            case 14:
                this.lastUpdatedBy = (String) value;
                break;
            case 15:
                this.lastUpdateDate = (String) value;
                break;
            case 16:
                this.siteId = (int) value;
                break;
            case 17:
                this.masterEntityId = (int) value;
                break;
            case 18:
                this.synchStatus = (boolean) value;
                break;
            case 19:
                this.guid = (String) value;
                break;
            case 20:
                this.isChanged = (boolean) value;
                break;
            default:
                break;
        }
    }

    /**
     * Gives ksoap2 the element name and type for each index. The names match the ones the
     * SoapObject constructor reads, plus "AddressTypeId" and "IsChanged". The hashtable argument
     * is unused, and an unknown index leaves info untouched.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Id";
                break;

            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ProfileId";
                break;

            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "AddressTypeId";
                break;

            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AddressType";
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Line1";
                break;

            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Line2";
                break;

            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Line3";
                break;

            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "City";
                break;

            case 8:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "StateId";
                break;

            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PostalCode";
                break;

            case 10:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CountryId";
                break;

            case 11:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsActive";
                break;

            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreatedBy";
                break;

            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreationDate";
                break;

            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdatedBy";
                break;

            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdateDate";
                break;

            case 16:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SiteId";
                break;

            case 17:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MasterEntityId";
                break;

            case 18:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "SynchStatus";
                break;

            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Guid";
                break;

            case 20:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsChanged";
                break;

            default:
                break;
        }
    }

    /**
     * Result types differ by field: String for text fields, a boxed Integer id for STATE and
     * COUNTRY, and a Boolean for ACTIVE. An unrecognised field name returns "", and a null field
     * name makes the String switch throw NullPointerException.
     */
    public Object getAddressFieldValue(CustomerFieldStruct customerField) {
        String fieldName = customerField.getFieldName();

        Object returnVal = "";

        switch (fieldName) {
            case "CITY":
                returnVal = this.getCity();
                break;
            case "STATE":
                returnVal = this.getStateId();
                break;
            case "COUNTRY":
                returnVal = this.getCountryId();
                break;
            case "PIN":
                returnVal = this.getPostalCode();
                break;
            case "ADDRESS1":
                returnVal = this.getLine1();
                break;
            case "ADDRESS2":
                returnVal = this.getLine2();
                break;
            case "ADDRESS3":
                returnVal = this.getLine3();
                break;
            case "ADDRESS_TYPE":
                returnVal = this.getAddressType();
                break;
            case "ACTIVE":
                returnVal = this.isActive();
                break;
            default:
                break;
        }

        return returnVal;
    }

    /**
     * Writes the field named by customerField, converted from text, then stamps
     * lastUpdatedBy/lastUpdateDate and marks the record changed. For example, ("STATE", "12", "u",
     * "d") sets stateId to 12, the update pair to "u"/"d", and isChanged to true. An unknown field
     * name changes nothing, not even the update details.
     */
    public void setAddressField(CustomerFieldStruct customerField, String fieldValue, String lastUpdatedBy, String lastUpdatedDate) {
        String fieldName = customerField.getFieldName();
        switch (fieldName) {
            case "CITY":
                this.setCity(fieldValue);
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                this.isChanged = true;
                break;
            case "STATE":
                // parseInt runs before any setter. Input such as "abc" therefore throws
                // NumberFormatException and leaves the record, including its update details, as it
                // was.
                this.setStateId(Integer.parseInt(fieldValue));
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                this.isChanged = true;
                break;
            case "COUNTRY":
                this.setCountryId(Integer.parseInt(fieldValue));
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                this.isChanged = true;
                break;
            case "PIN":
                this.setPostalCode(fieldValue);
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                this.isChanged = true;
                break;
            case "ADDRESS1":
                this.setLine1(fieldValue);
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                this.isChanged = true;
                break;
            case "ADDRESS2":
                this.setLine2(fieldValue);
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                this.isChanged = true;
                break;
            case "ADDRESS3":
                this.setLine3(fieldValue);
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                this.isChanged = true;
                break;
            case "ADDRESS_TYPE":
                this.setAddressType(fieldValue);
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                this.isChanged = true;
                break;
            case "ACTIVE":
                // Only "true" in any letter case activates. Text such as "yes" or "1" sets the
                // address inactive.
                this.setActive(Boolean.parseBoolean(fieldValue));
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                this.isChanged = true;
                break;
            // Unknown names fall through without touching isChanged.
            default:
                break;
        }
    }

    /**
     * True when any user-editable address field differs from its constructor default; isActive,
     * ids other than state and country, and audit fields are ignored. A fresh AddressDTO() gives
     * false, and after setCity("X") it gives true. setAddressType("") alone still gives false. A
     * null in a compared String field throws NullPointerException if evaluation reaches it.
     */
    public boolean isUpdated() {
        return (this.addressType.compareTo("") != 0 && this.addressType.compareTo("NONE") != 0) ||
                this.line1.compareTo("") != 0 ||
                this.line2.compareTo("") != 0 ||
                this.line3.compareTo("") != 0 ||
                this.city.compareTo("") != 0 ||
                this.stateId != -1 ||
                this.postalCode.compareTo("") != 0 ||
                this.countryId != -1;
    }

    /**
     * Any id other than -1 counts as saved, including 0 and other negative values.
     */
    public boolean isSaved() {
        return (this.id != -1);
    }
}
