/*
 * Holds one profile type record, with a name, description, audit fields and sync metadata, and
 * exposes its twelve fields to the ksoap2 SOAP serializer by index. getProperty, setProperty and
 * getPropertyInfo share the index order 0 to 11, which getPropertyCount bounds, and the serializer
 * pairs each value with the name and type reported for the same index. The class also defines
 * three name constants, and a default-built object starts with the NONE name.
 */
package com.talrero.parafaithhlibrary.customer;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ProfileTypeDTO implements KvmSerializable ,Serializable {
    /**
     * These are the three name values the class defines. Nothing here restricts name to them,
     * since both the constructor and setProperty(1) accept any string.
     */
    public static final String PROFILE_TYPE_NONE = "NONE";
    public static final String PROFILE_TYPE_PERSON = "PERSON";
    public static final String PROFILE_TYPE_ORGANIZATION = "ORGANIZATION";

    /**
     * The initializers give an empty object id and masterEntityId of -1, isActive true and name
     * "NONE". siteId falls to 0, synchStatus to false and the other strings to null.
     */
    private int id = -1;
    private int masterEntityId = -1;
    private boolean isActive = true;
    private String name = PROFILE_TYPE_NONE;
    private String description;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdateDate;
    private int siteId;
    private boolean synchStatus;
    private String guid;

    public ProfileTypeDTO() {

    }

    /**
     * The argument order matches property indexes 0 to 11, with siteId at 8 and masterEntityId at
     * 9. this() adds nothing beyond the field initializers, because every field is then assigned.
     */
    public ProfileTypeDTO(int id, String name, String description, boolean isActive,
                          String createdBy, String creationDate, String lastUpdatedBy,
                          String lastUpdateDate, int siteId, int masterEntityId,
                          boolean synchStatus, String guid) {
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
     * Returns boxed Integer and Boolean values for the primitive fields, in the order
     * getPropertyInfo names them. Any index outside 0 to 11 returns null.
     */
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.id;
            case 1:
                return this.name;
            case 2:
                return this.description;
            case 3:
                return this.isActive;
            case 4:
                return this.createdBy;
            case 5:
                return this.creationDate;
            case 6:
                return this.lastUpdatedBy;
            case 7:
                return this.lastUpdateDate;
            case 8:
                return this.siteId;
            case 9:
                return this.masterEntityId;
            case 10:
                return this.synchStatus;
            case 11:
                return this.guid;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must stay equal to the number of indexes handled in each switch, because the serializer
        // reads properties 0 through count minus one.
        return 12;
    }

    /**
     * Casts each value to the field's boxed type. A wrong class raises ClassCastException, a null
     * for id, isActive, siteId, masterEntityId or synchStatus raises NullPointerException on
     * unboxing, and unknown indexes are ignored.
     */
    public void setProperty(int index, Object value) {

        switch (index) {
            case 0:
                this.id = (Integer) value;
                break;
            case 1:
                this.name = (String) value;
                break;
            case 2:
                this.description = (String) value;
                break;
            case 3:
                this.isActive = (Boolean) value;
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
                this.siteId = (Integer) value;
                break;
            case 9:
                this.masterEntityId = (Integer) value;
                break;
            case 10:
                this.synchStatus = (Boolean) value;
                break;
            case 11:
                this.guid = (String) value;
                break;
        }
    }

    /**
     * Fills the element name and type for each index and ignores the hashtable. For example, index
     * 1 yields STRING_CLASS named "Name", carrying the value that getProperty(1) returns. An index
     * outside 0 to 11 leaves info unchanged.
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
        }
    }
}
