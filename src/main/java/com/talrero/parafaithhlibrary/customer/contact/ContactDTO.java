/*
 * Holds one customer contact (type, two attribute values, active flag and audit fields) and moves
 * it to and from SOAP. The SoapObject constructor reads a server element and leaves the record
 * marked unchanged. The other constructors and the two update methods mark it changed.
 * getProperty, setProperty and getPropertyInfo expose the same sixteen fields by index for ksoap2
 * to write out. id stays -1 until a real id is set, and isSaved reports that. getContactFieldValue
 * maps a customer-field name to one of four contact values.
 */
package com.talrero.parafaithhlibrary.customer.contact;

import com.talrero.parafaithhlibrary.customer.CustomerFieldStruct;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * The three KvmSerializable methods must use the same index order, 0 id through 15 isChanged.
 * getPropertyCount must equal the number of indices, or serialized fields would be misnamed or
 * missing.
 */
public class ContactDTO implements Serializable, KvmSerializable {
    /**
     * The id. Default -1 -> unsaved
     */
    private int id;

    /**
     * The profile id.
     */
    private int profileId;

    /**
     * The contact type id.
     */
    private int contactTypeId;

    /**
     * The contact type.
     */
    private String contactType;

    /**
     * The attribute1.
     */
    private String attribute1;

    /**
     * The attribute2.
     */
    private String attribute2;

    /**
     * The is active.
     */
    private boolean isActive;

    /**
     * The created by.
     */
    private String createdBy;

    /**
     * The creation date.
     */
    private String creationDate;

    /**
     * The last updated by.
     */
    private String lastUpdatedBy;

    /**
     * The last update date.
     */
    private String lastUpdateDate;

    /**
     * The site id.
     */
    private int siteId;

    /**
     * The master entity id.
     */
    private int masterEntityId;

    /**
     * The synch status.
     */
    private boolean synchStatus;

    /**
     * The guid.
     */
    private String guid;

    /**
     * The isChanged
     */
    private boolean isChanged;

    /**
     * Instantiates a new contact dt o.
     */
    public ContactDTO() {
        // Defaults: ids -1, contact type "NONE", empty strings, and not active, not synched, not
        // changed.
        id = -1;
        profileId = -1;
        contactTypeId = -1;
        contactType = "NONE";
        attribute1 = "";
        attribute2 = "";
        isActive = false;
        createdBy = "";
        creationDate = "";
        lastUpdatedBy = "";
        lastUpdateDate = "";
        siteId = -1;
        masterEntityId = -1;
        synchStatus = false;
        guid = "";
        isChanged = false;
    }

    /**
     * Partial Constructor
     *
     * @param profileId      the profile id
     * @param lastUpdatedBy  the user name
     * @param lastUpdateDate the date time
     */
    public ContactDTO(int profileId, String lastUpdatedBy,
                      String lastUpdateDate) {
        // Runs the default constructor first, so every field not set below keeps its default,
        // including id -1.
        this();

        this.profileId = profileId;
        // The user and time passed in fill both the creation and the last-update fields, so a new
        // record starts with matching stamps.
        this.createdBy = lastUpdatedBy;
        this.creationDate = lastUpdateDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        // Marked changed so that isChanged() reports this new record as locally modified.
        this.isChanged = true;
    }

    /**
     * Instantiates a new contact dt o.
     *
     * @param id              the id
     * @param profileId       the profile id
     * @param contactTypeId   the contact type id
     * @param contactType     the contact type
     * @param attribute1      the attribute1
     * @param attribute2      the attribute2
     * @param isActive        the is active
     * @param createdBy       the created by
     * @param creationDate    the creation date
     * @param lastUpdatedBy   the last updated by
     * @param lastUpdateDate  the last update date
     * @param siteId          the site id
     * @param masterEntityId  the master entity id
     * @param synchStatus     the synch status
     * @param guid            the guid
     */
    public ContactDTO(int id, int profileId, int contactTypeId,
                      String contactType, String attribute1, String attribute2, boolean isActive,
                      String createdBy, String creationDate, String lastUpdatedBy,
                      String lastUpdateDate, int siteId, int masterEntityId, boolean synchStatus,
                      String guid) {
        // Every field except isChanged is overwritten below; the this() call only matters for
        // isChanged, which is then set to true.
        this();

        this.id = id;
        this.profileId = profileId;
        this.contactTypeId = contactTypeId;
        this.contactType = contactType;
        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.siteId = siteId;
        this.masterEntityId = masterEntityId;
        this.synchStatus = synchStatus;
        this.guid = guid;
        // Unlike the SoapObject constructor, this one always marks the record changed, whatever
        // values were passed.
        isChanged = true;
    }

    /**
     * Instantiates a new contact dt o.
     *
     * @param contactDTOObject the contact dt o object
     */
    public ContactDTO(SoapObject contactDTOObject) {
        // Fields are read one by one; a missing or unparsable value throws out of the constructor,
        // so no partly filled object is returned.
        this();

        // Integer.parseInt throws NumberFormatException for text like "" or "7.0", so each numeric
        // element must hold a plain decimal integer.
        id = Integer.parseInt(contactDTOObject
                .getPropertyAsString("Id"));
        profileId = Integer.parseInt(contactDTOObject
                .getPropertyAsString("ProfileId"));
        contactTypeId = Integer.parseInt(contactDTOObject
                .getPrimitivePropertyAsString("ContactTypeId"));
        contactType = contactDTOObject
                .getPrimitivePropertyAsString("ContactType");
        attribute1 = contactDTOObject
                .getPrimitivePropertyAsString("Attribute1");
        attribute2 = contactDTOObject
                .getPrimitivePropertyAsString("Attribute2");
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or "yes"
        // becomes false.
        isActive = Boolean.parseBoolean(contactDTOObject
                .getPropertyAsString("IsActive"));
        createdBy = contactDTOObject
                .getPrimitivePropertyAsString("CreatedBy");
        creationDate = contactDTOObject
                .getPrimitivePropertyAsString("CreationDate");
        lastUpdatedBy = contactDTOObject
                .getPrimitivePropertyAsString("LastUpdatedBy");
        lastUpdateDate = contactDTOObject
                .getPrimitivePropertyAsString("LastUpdateDate");
        siteId = Integer.parseInt(contactDTOObject
                .getPrimitivePropertyAsString("SiteId"));
        masterEntityId = Integer.parseInt(contactDTOObject
                .getPrimitivePropertyAsString("MasterEntityId"));
        guid = contactDTOObject
                .getPrimitivePropertyAsString("Guid");
        // Same parse rule as IsActive: any text other than "true" (any case) yields false.
        synchStatus = Boolean.parseBoolean(contactDTOObject
                .getPrimitivePropertyAsString("SynchStatus"));
        // Values just read from the element count as unchanged, so isChanged() is false until an
        // update method runs.
        isChanged = false;
    }

    public int getId() {
        return id;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getContactTypeId() {
        return contactTypeId;
    }

    public String getContactType() {
        return contactType;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public boolean isActive() {
        return isActive;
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

    /*
     * (non-Javadoc)
     *
     * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
     */
    @Override
    public Object getProperty(int index) {
        // Index order must match setProperty and getPropertyInfo. Primitive fields come back boxed
        // as Integer or Boolean, and an index outside 0–15 returns null.
        switch (index) {
            case 0:
                return id;
            case 1:
                return profileId;
            case 2:
                return contactTypeId;
            case 3:
                return contactType;
            case 4:
                return attribute1;
            case 5:
                return attribute2;
            case 6:
                return isActive;
            case 7:
                return createdBy;
            case 8:
                return creationDate;
            case 9:
                return lastUpdatedBy;
            case 10:
                return lastUpdateDate;
            case 11:
                return siteId;
            case 12:
                return masterEntityId;
            case 13:
                return synchStatus;
            case 14:
                return guid;
            case 15:
                return isChanged;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
     */
    @Override
    public int getPropertyCount() {
        // Must equal the case count of all three index switches; ksoap2 asks for indices 0 up to
        // this value minus one.
        return 16;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.ksoap2.serialization.KvmSerializable#setProperty(int,
     * java.lang.Object)
     */
    @Override
    public void setProperty(int index, Object value) {
        // Each cast expects the boxed type for that slot. A String for index 0 throws
        // ClassCastException, and null for an int or boolean slot throws NullPointerException on
        // unboxing. Unknown indices are ignored. The isChanged flag changes only through index 15.
        switch (index) {
            case 0:
                id = (Integer) value;
                break;
            case 1:
                profileId = (Integer) value;
                break;
            case 2:
                contactTypeId = (Integer) value;
                break;
            case 3:
                contactType = (String) value;
                break;
            case 4:
                attribute1 = (String) value;
                break;
            case 5:
                attribute2 = (String) value;
                break;
            case 6:
                isActive = (Boolean) value;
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

    /*
     * (non-Javadoc)
     *
     * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int,
     * java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
     */
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {

        // These names match the element names the SoapObject constructor reads, except IsChanged,
        // which that constructor never reads. The Hashtable argument is not used.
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
                info.name = "ContactTypeId";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ContactType";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Attribute1";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Attribute2";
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
            case 15:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsChanged";
                break;
        }

    }

    /**
     * Unlike updateContact, this overwrites the creation stamps as well as the last-update stamps
     * with the given user and time.
     */
    public void updateValues(String contactType,
                             String attribute1, String attribute2, boolean isActive,
                             String userName,
                             String dateTime) {
        this.contactType = contactType;
        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
        this.isActive = isActive;
        this.createdBy = userName;
        this.creationDate = dateTime;
        this.lastUpdatedBy = userName;
        this.lastUpdateDate = dateTime;
        isChanged = true;
    }

    /**
     * Get a value of a contact field
     *
     * @param customerField field whose name is eg. CONTACT_TYPE
     * @return The return value can be String or Boolean
     */
    public Object getContactFieldValue(CustomerFieldStruct customerField) {
        // Starts as the empty string, so an unknown field name returns "" rather than null.
        Object retVal = "";
        // A null field name makes the String switch throw NullPointerException. Names match
        // exactly and case-sensitively, so "contact_type" falls to default.
        switch (customerField.getFieldName()) {
            case "CONTACT_TYPE":
                retVal = getContactType();
                break;

            case "ATTRIBUTE_1":
                retVal = getAttribute1();
                break;
            case "ATTRIBUTE_2":
                retVal = getAttribute2();
                break;
            // Only this case returns a Boolean; the others return String, so callers must check
            // the runtime type.
            case "ACTIVE":
                retVal = isActive();
                break;
            default:
                break;
        }
        return retVal;
    }

    /**
     * Keeps createdBy and creationDate as they were and changes only the last-update stamps.
     */
    public void updateContact(String contactType,
                              String attribute1, String attribute2, boolean isActive,
                              String userName,
                              String dateTime) {
        this.contactType = contactType;
        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
        this.isActive = isActive;
        this.lastUpdatedBy = userName;
        this.lastUpdateDate = dateTime;
        isChanged = true;
    }

    /**
     * Only the exact value -1 counts as unsaved. An id of 0 or any other value, even a negative
     * one, returns true.
     */
    public boolean isSaved() {
        if (id == -1) {
            return false;
        } else {
            return true;
        }
    }
}
