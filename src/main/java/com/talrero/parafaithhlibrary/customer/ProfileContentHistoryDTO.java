/*
 * Holds one record linking a profile to a rich content item, with its signed date, and makes it
 * travel over SOAP through ksoap2's indexed KvmSerializable contract. It can be built empty with
 * sentinel defaults, from all thirteen fields, from six key fields layered on those defaults, or
 * by parsing a SoapObject received from a service. Only nine of the thirteen fields are exposed
 * through getProperty, setProperty and getPropertyInfo, which share the index order 0 to 8. The
 * creation and update audit fields are filled only by the constructors, and among the accessors
 * only getRichContentId returns a value.
 */
package com.talrero.parafaithhlibrary.customer;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ProfileContentHistoryDTO implements KvmSerializable, Serializable {
    private int id;
    private int profileId;
    private int richContentId;
    private String contentSignedDate;
    private boolean isActive;
    private String creationDate;
    private String createdBy;
    private String lastUpdatedBy;
    private String lastUpdateDate;
    private int site_id;
    private boolean synchStatus;
    private String guid;
    private int masterEntityId;

    /**
     * Sets the baseline the six-argument constructor relies on. Numeric ids become -1, booleans
     * false, dates null, and createdBy, lastUpdatedBy and guid become empty strings.
     */
    public ProfileContentHistoryDTO() {
        this.id = -1;
        this.profileId = -1;
        this.richContentId = -1;
        this.contentSignedDate = null;
        this.isActive = false;
        this.creationDate = null;
        this.createdBy = "";
        this.lastUpdatedBy = "";
        this.lastUpdateDate = null;
        this.site_id = -1;
        this.synchStatus = false;
        this.guid = "";
        this.masterEntityId = -1;
    }

    /**
     * The createdById argument is stored in createdBy. The constructor sets every field directly
     * and does not chain to the default constructor.
     */
    public ProfileContentHistoryDTO(int id, int profileId,
                                    int richContentId, String contentSignedDate,
                                    boolean isActive, String creationDate,
                                    String createdById, String lastUpdatedBy,
                                    String lastUpdateDate, int site_id,
                                    boolean synchStatus, String guid,
                                    int masterEntityId) {
        this.id = id;
        this.profileId = profileId;
        this.richContentId = richContentId;
        this.contentSignedDate = contentSignedDate;
        this.isActive = isActive;
        this.creationDate = creationDate;
        this.createdBy = createdById;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.site_id = site_id;
        this.synchStatus = synchStatus;
        this.guid = guid;
        this.masterEntityId = masterEntityId;
    }

    /**
     * Calling this() first supplies defaults for the seven fields not passed in. For example,
     * site_id and masterEntityId stay -1, createdBy stays "", and creationDate stays null.
     */
    public ProfileContentHistoryDTO(int id, int profileId, int richContentId,
                                    String contentSignedDate, boolean isActive, String guid) {
        this();
        this.id = id;
        this.profileId = profileId;
        this.richContentId = richContentId;
        this.contentSignedDate = contentSignedDate;
        this.isActive = isActive;
        this.guid = guid;
    }

    /**
     * Reads each field from the SOAP response by element name. Integer.parseInt throws
     * NumberFormatException if an id text is null or not numeric, so an incomplete response aborts
     * construction. Boolean.parseBoolean yields true only for "true" in any letter case; "1", null
     * or any other text gives false. Id, ProfileId and RichContentId are read with
     * getPropertyAsString, and the rest with getPrimitivePropertyAsString.
     */
    public ProfileContentHistoryDTO(SoapObject profileContentHistoryDTOObject) {
        this.id = Integer.parseInt(profileContentHistoryDTOObject.getPropertyAsString("Id"));
        this.profileId = Integer.parseInt(profileContentHistoryDTOObject.getPropertyAsString("ProfileId"));
        this.richContentId = Integer.parseInt(profileContentHistoryDTOObject.getPropertyAsString("RichContentId"));
        this.contentSignedDate = profileContentHistoryDTOObject.getPrimitivePropertyAsString("ContentSignedDate");
        this.isActive = Boolean.parseBoolean(profileContentHistoryDTOObject.getPrimitivePropertyAsString("IsActive"));
        this.createdBy = profileContentHistoryDTOObject.getPrimitivePropertyAsString("CreatedBy");
        this.creationDate = profileContentHistoryDTOObject.getPrimitivePropertyAsString("CreationDate");
        this.lastUpdatedBy = profileContentHistoryDTOObject.getPrimitivePropertyAsString("LastUpdatedBy");
        this.lastUpdateDate = profileContentHistoryDTOObject.getPrimitivePropertyAsString("LastUpdatedDate");
        this.site_id = Integer.parseInt(profileContentHistoryDTOObject.getPrimitivePropertyAsString("SiteId"));
        this.masterEntityId = Integer.parseInt(profileContentHistoryDTOObject.getPrimitivePropertyAsString("MasterEntityId"));
        this.guid = profileContentHistoryDTOObject.getPrimitivePropertyAsString("Guid");
        this.synchStatus = Boolean.parseBoolean(profileContentHistoryDTOObject.getPrimitivePropertyAsString("SynchStatus"));
    }

    public int getRichContentId() {
        return this.richContentId;
    }

    /**
     * The index order differs from the field declaration order. Index 5 is site_id, followed by
     * synchStatus, guid and masterEntityId. creationDate, createdBy, lastUpdatedBy and
     * lastUpdateDate have no index, so they are never emitted by the serializer. Indexes outside 0
     * to 8 return null.
     */
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.id;
            case 1:
                return this.profileId;
            case 2:
                return this.richContentId;
            case 3:
                return this.contentSignedDate;
            case 4:
                return this.isActive;
            case 5:
                return this.site_id;
            case 6:
                return this.synchStatus;
            case 7:
                return this.guid;
            case 8:
                return this.masterEntityId;
        }
        return null;
    }

    /**
     * Matches the nine cases in each switch. Exposing an audit field would mean raising this count
     * and adding the same index to all three switches.
     */
    public int getPropertyCount() {
        return 9;
    }

    /**
     * Values are cast to the field's boxed type, so a wrong class throws ClassCastException and a
     * null for an int or boolean field throws NullPointerException on unboxing. Indexes outside 0
     * to 8 change nothing.
     */
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.id = (Integer) value;
                break;
            case 1:
                this.profileId = (Integer) value;
                break;
            case 2:
                this.richContentId = (Integer) value;
                break;
            case 3:
                this.contentSignedDate = (String) value;
                break;
            case 4:
                this.isActive = (Boolean) value;
                break;
            case 5:
                this.site_id = (Integer) value;
                break;
            case 6:
                this.synchStatus = (Boolean) value;
                break;
            case 7:
                this.guid = (String) value;
                break;
            case 8:
                this.masterEntityId = (Integer) value;
                break;
        }
    }

    /**
     * The names set here are the element names the serializer writes for each index. They must
     * align with getProperty, so index 2 is both richContentId and "RichContentId". The hashtable
     * is not used, and an unknown index leaves info untouched.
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
                info.name = "RichContentId";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ContentSignedDate";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsActive";
                break;
            case 5:
                // site_id is an int, declared as INTEGER_CLASS under the name "SiteId",
                // matching the Integer that getProperty returns for it.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SiteId";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "SynchStatus";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Guid";
                break;
            case 8:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MasterEntityId";
                break;
        }
    }
}
