package com.talrero.parafaithhlibrary.customer.contact;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Contact type sent over the web service; indexes 0 to 11 must stay aligned across the three
 * KvmSerializable methods.
 */
public class ContactTypeDTO implements KvmSerializable, Serializable {
    /**
     * Names of the contact types; CONTACT_TYPE_NONE matches the default name used by ContactDTO
     * and this class.
     */
    public static final String CONTACT_TYPE_EMAIL = "EMAIL";
    public static final String CONTACT_TYPE_PHONE = "PHONE";
    public static final String CONTACT_TYPE_FACEBOOK = "FACEBOOK";
    public static final String CONTACT_TYPE_WECHAT = "WECHAT";
    public static final String CONTACT_TYPE_TWITTER = "TWITTER";
    public static final String CONTACT_TYPE_NONE = "NONE";
    /**
     * The id.
     */
    private int id;
    /**
     * The master entity id.
     */
    private int masterEntityId;
    /**
     * The is active.
     */
    private boolean isActive;
    /**
     * The name.
     */
    private String name;
    /**
     * The description.
     */
    private String description;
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
     * The synch status.
     */
    private boolean synchStatus;
    /**
     * The guid.
     */
    private String guid;

    /**
     * Instantiates a new contact type dt o.
     */
    public ContactTypeDTO() {
        // Only these four fields get defaults; the string fields stay null and siteId stays 0.
        id = -1;
        masterEntityId = -1;
        isActive = true;
        name = "NONE";
    }

    /**
     * Instantiates a new contact type dt o.
     *
     * @param id             the id
     * @param name           the name
     * @param description    the description
     * @param isActive       the is active
     * @param createdBy      the created by
     * @param creationDate   the creation date
     * @param lastUpdatedBy  the last updated by
     * @param lastUpdateDate the last update date
     * @param siteId         the site id
     * @param masterEntityId the master entity id
     * @param synchStatus    the synch status
     * @param guid           the guid
     */
    public ContactTypeDTO(int id, String name,
                          String description, boolean isActive, String createdBy,
                          String creationDate, String lastUpdatedBy,
                          String lastUpdateDate, int siteId, int masterEntityId,
                          boolean synchStatus, String guid) {
        // Every default set by the no-arg constructor is replaced here.
        this();

        this.id = id;
        this.name = name;
        this.description = description;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.siteId = siteId;
        this.masterEntityId = masterEntityId;
        this.synchStatus = synchStatus;
        this.guid = guid;
    }

    /**
     * Instantiates a contact type with only its basic fields.
     *
     * @param contactTypeId the contact type id
     * @param contactType   the contact type
     * @param description   the description
     * @param isActive      the is active
     */
    public ContactTypeDTO(int contactTypeId, String contactType,
                          String description, boolean isActive) {
        // Does not call this(), so masterEntityId is left at 0 rather than -1 and the audit
        // strings remain null.
        id = contactTypeId;
        name = contactType;
        this.description = description;
        this.isActive = isActive;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Checks if is active.
     *
     * @return true, if is active
     */
    public boolean isActive() {
        return isActive;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
     */
    @Override
    public Object getProperty(int index) {
        // Index order defines the wire order; an index outside 0 to 11 returns null.
        switch (index) {
            case 0:
                return id;
            case 1:
                return name;
            case 2:
                return description;
            case 3:
                return isActive;
            case 4:
                return createdBy;
            case 5:
                return creationDate;
            case 6:
                return lastUpdatedBy;
            case 7:
                return lastUpdateDate;
            case 8:
                return siteId;
            case 9:
                return masterEntityId;
            case 10:
                return synchStatus;
            case 11:
                return guid;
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
        // Must equal the number of cases handled in getProperty, setProperty and getPropertyInfo.
        return 12;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.ksoap2.serialization.KvmSerializable#setProperty(int,
     * java.lang.Object)
     */
    @Override
    public void setProperty(int index, Object value) {
        // Values must be boxed types matching each index or the cast throws; unknown indexes are
        // ignored.
        switch (index) {
            case 0:
                id = (Integer) value;
                break;
            case 1:
                name = (String) value;
                break;
            case 2:
                description = (String) value;
                break;
            case 3:
                isActive = (Boolean) value;
                break;
            case 4:
                createdBy = (String) value;
                break;
            case 5:
                creationDate = (String) value;
                break;
            case 6:
                lastUpdatedBy = (String) value;
                break;
            case 7:
                lastUpdateDate = (String) value;
                break;
            case 8:
                siteId = (Integer) value;
                break;
            case 9:
                masterEntityId = (Integer) value;
                break;
            case 10:
                synchStatus = (Boolean) value;
                break;
            case 11:
                guid = (String) value;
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
    public void getPropertyInfo(int index, Hashtable info, PropertyInfo pInfo) {

        // Element names used on the wire; each type must match the value getProperty returns at
        // that index.
        switch (index) {
            case 0:
                pInfo.type = PropertyInfo.INTEGER_CLASS;
                pInfo.name = "Id";
                break;
            case 1:
                pInfo.type = PropertyInfo.STRING_CLASS;
                pInfo.name = "Name";
                break;
            case 2:
                pInfo.type = PropertyInfo.STRING_CLASS;
                pInfo.name = "Description";
                break;
            case 3:
                pInfo.type = PropertyInfo.BOOLEAN_CLASS;
                pInfo.name = "IsActive";
                break;
            case 4:
                pInfo.type = PropertyInfo.STRING_CLASS;
                pInfo.name = "CreatedBy";
                break;
            case 5:
                pInfo.type = PropertyInfo.STRING_CLASS;
                pInfo.name = "CreationDate";
                break;
            case 6:
                pInfo.type = PropertyInfo.STRING_CLASS;
                pInfo.name = "LastUpdatedBy";
                break;
            case 7:
                pInfo.type = PropertyInfo.STRING_CLASS;
                pInfo.name = "LastUpdateDate";
                break;
            case 8:
                pInfo.type = PropertyInfo.INTEGER_CLASS;
                pInfo.name = "SiteId";
                break;
            case 9:
                pInfo.type = PropertyInfo.INTEGER_CLASS;
                pInfo.name = "MasterEntityId";
                break;
            case 10:
                pInfo.type = PropertyInfo.BOOLEAN_CLASS;
                pInfo.name = "SynchStatus";
                break;
            case 11:
                pInfo.type = PropertyInfo.STRING_CLASS;
                pInfo.name = "Guid";
                break;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Lists display the type name, which may be null if built through a constructor that sets
        // none.
        return name;
    }

}
