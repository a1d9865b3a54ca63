/*
 * Describes one address type (name, description and active flag, plus audit fields) and lets
 * ksoap2 marshal it by index, like AddressDTO. The class has no field setters, so after
 * construction only setProperty changes its state. AddressTypeList builds instances from the
 * service response with the four-argument constructor. toString returns the name, so string
 * conversion shows the type's name.
 */
package com.talrero.parafaithhlibrary.customer.address;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AddressTypeDTO implements KvmSerializable, Serializable {
    /**
     * Names compared against AddressTypeDTO.getName and AddressDTO.addressType. "NONE" is also the
     * default name here and the default addressType in AddressDTO.
     */
    public static final String ADDRESS_TYPE_NONE = "NONE";
    public static final String ADDRESS_TYPE_HOME = "HOME";
    public static final String ADDRESS_TYPE_WORK = "WORK";

    private int id;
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
     * AddressTypeList.getAddressTypeByName matches on this field with an exact, case-sensitive
     * comparison.
     */
    private String name;
    private String description;

    /**
     * An id of -1 and the name "NONE" describe a type that has no server record.
     */
    public AddressTypeDTO() {
        this.id = -1;
        this.isActive = false;
        this.name = "NONE";
        this.description = "";
        this.isActive = false;
        this.createdBy = "";
        this.creationDate = "";
        this.lastUpdatedBy = "";
        this.lastUpdateDate = "";
        this.siteId = -1;
        this.masterEntityId = -1;
        this.synchStatus = false;
        this.guid = "";
    }

    /**
     * Fills every field from the arguments. this() only provides defaults that are all
     * overwritten.
     */
    public AddressTypeDTO(int id, String name, String description, boolean isActive, String createdBy, String creationDate, String lastUpdatedBy, String lastUpdateDate, int siteId, int masterEntityId, boolean synchStatus, String guid) {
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
     * Leaves the audit fields at their defaults ("" and -1) and synchStatus false. AddressTypeList
     * uses this form, so fetched types carry no audit data.
     */
    public AddressTypeDTO(int id, String name, String description, boolean isActive) {
        this();
        this.id = id;
        this.name = name;
        this.description = description;
        this.isActive = isActive;
    }

    public int getId() { return id; }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Index i maps to the same field in setProperty and getPropertyInfo. Primitives are autoboxed,
     * and an index outside 0..11 returns null.
     */
    @Override
    public Object getProperty(int index) {
        Object returnVal = null;
        switch (index) {
            case 0:
                returnVal = this.id;
                break;
            case 1:
                returnVal = this.name;
                break;
            case 2:
                returnVal = this.description;
                break;
            case 3:
                returnVal = this.isActive;
                break;
            case 4:
                returnVal = this.createdBy;
                break;
            case 5:
                returnVal = this.creationDate;
                break;
            case 6:
                returnVal = this.lastUpdatedBy;
                break;
            case 7:
                returnVal = this.lastUpdateDate;
                break;
            case 8:
                returnVal = this.siteId;
                break;
            case 9:
                returnVal = this.masterEntityId;
                break;
            case 10:
                returnVal = this.synchStatus;
                break;
            case 11:
                returnVal = this.guid;
                break;
            default:
                break;
        }

        return returnVal;
    }

    /**
     * 12 covers indices 0 through 11. It must grow together with the three index switches.
     */
    @Override
    public int getPropertyCount() {
        return 12;
    }

    /**
     * The (int) and (boolean) casts need an Integer or Boolean; otherwise they throw
     * ClassCastException, or NullPointerException on null. Unknown indices are ignored.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.id = (int) value;
                break;
            case 1:
                this.name = (String) value;
                break;
            case 2:
                this.description = (String) value;
                break;
            case 3:
                this.isActive = (boolean) value;
                break;
            case 4:
                this.createdBy = (String) value;
                break;
            case 5:
                this.creationDate = (String) value;
                break;
            case 6:
                this.lastUpdatedBy = (String) value;
                break;
            case 7:
                this.lastUpdateDate = (String) value;
                break;
            case 8:
                this.siteId = (int) value;
                break;
            case 9:
                this.masterEntityId = (int) value;
                break;
            case 10:
                this.synchStatus = (boolean) value;
                break;
            case 11:
                this.guid = (String) value;
                break;
            default:
                break;
        }
    }

    /**
     * Supplies the element name and type ksoap2 uses for each index. The hashtable argument is
     * unused.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Id";
                break;

            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;

            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Description";
                break;

            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsActive";
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreatedBy";
                break;

            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreationDate";
                break;

            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdatedBy";
                break;

            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdateDate";
                break;

            case 8:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SiteId";
                break;

            case 9:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MasterEntityId";
                break;

            case 10:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "SynchStatus";
                break;

            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Guid";
                break;

            default:
                break;
        }
    }

    /**
     * Returns the name unchanged, which is null if the type was constructed with a null name.
     */
    @Override
    public String toString() {
        return name;
    }
}
