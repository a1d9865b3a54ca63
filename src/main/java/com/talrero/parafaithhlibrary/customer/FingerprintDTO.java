/*
 * Holds one fingerprint record as a flat set of thirteen fields and exposes them to the ksoap2
 * SOAP serializer through index-based access. getProperty, setProperty and getPropertyInfo all
 * share one index order, 0 to 12, and getPropertyCount bounds that range. The serializer pairs
 * each index's value with the element name and type that getPropertyInfo reports, so the three
 * switches must stay aligned. Implementing Serializable as well lets the same object be passed
 * through standard Java serialization.
 */
package com.talrero.parafaithhlibrary.customer;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class FingerprintDTO implements KvmSerializable, Serializable {
    /**
     * These initializers run for every constructor, so a default-built object has id, profileId
     * and masterEntityId at -1 and isActive true, while siteId is 0, synchStatus false and every
     * string null.
     */
    private int			id							= -1;
    private int			profileId					= -1;
    private int			masterEntityId				= -1;
    private String		template;
    private String		source;
    private boolean 	isActive					= true;
    private String		createdBy;
    private String		creationDate;
    private String		lastUpdatedBy;
    private String		lastUpdateDate;
    private int			siteId;
    private boolean 	synchStatus;
    private String		guid;

    public FingerprintDTO() {
    }

    /**
     * The parameters come in the same order as property indexes 0 to 12, so argument n lands in
     * the field that getProperty(n) returns. For example, siteId is argument 10 and property 9,
     * and masterEntityId is argument 11 and property 10.
     */
    public FingerprintDTO(int id, int profileId, String template, String source, boolean isActive,
               String createdBy, String creationDate, String lastUpdatedBy,
               String lastUpdateDate, int siteId, int masterEntityId, boolean synchStatus,
               String guid) {
        // The no-argument constructor has an empty body, so this call adds nothing beyond the
        // field initializers, and every field is overwritten right after.
        this();
        this.id = id;
        this.profileId = profileId;
        this.template = template;
        this.source = source;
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
     * Returns int and boolean fields boxed as Integer and Boolean, matching the types
     * getPropertyInfo declares for the same index. Any index outside 0 to 12 falls through the
     * switch and yields null.
     */
    public Object getProperty(int index) {
        switch (index) {

            case 0:
                return this.id;
            case 1:
                return this.profileId;
            case 2:
                return this.template;
            case 3:
                return this.source;
            case 4:
                return this.isActive;
            case 5:
                return this.createdBy;
            case 6:
                return this.creationDate;
            case 7:
                return this.lastUpdatedBy;
            case 8:
                return this.lastUpdateDate;
            case 9:
                return this.siteId;
            case 10:
                return this.masterEntityId;
            case 11:
                return this.synchStatus;
            case 12:
                return this.guid;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases handled by the three switches, because the serializer
        // walks indexes 0 to count minus one. Adding a field means raising this to 14 and adding
        // case 13 everywhere.
        return 13;
    }

    /**
     * Each value is cast to the field's boxed type, so a value of the wrong class throws
     * ClassCastException. A null passed for an int or boolean field throws NullPointerException
     * when it is unboxed. An unknown index is silently ignored.
     */
    public void setProperty(int index, Object value) {
        switch(index){
            case 0:
                this.id = (Integer) value;
                break;
            case 1:
                this.profileId = (Integer) value;
                break;
            case 2:
                this.template = (String) value;
                break;
            case 3:
                this.source = (String) value;
                break;
            case 4:
                this.isActive = (Boolean) value;
                break;
            case 5:
                this.createdBy = (String) value;
                break;
            case 6:
                this.creationDate = (String) value;
                break;
            case 7:
                this.lastUpdatedBy = (String) value;
                break;
            case 8:
                this.lastUpdateDate = (String) value;
                break;
            case 9:
                this.siteId = (Integer) value;
                break;
            case 10:
                this.masterEntityId = (Integer) value;
                break;
            case 11:
                this.synchStatus = (Boolean) value;
                break;
            case 12:
                this.guid = (String) value;
                break;
        }
    }

    /**
     * Sets only the element name and type for the given index and leaves the hashtable argument
     * unused. For index 9, info becomes INTEGER_CLASS named "SiteId", which pairs with the Integer
     * that getProperty(9) returns. An index outside 0 to 12 leaves info as the caller passed it.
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
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Template";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Source";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsActive";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreatedBy";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreationDate";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdatedBy";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdateDate";
                break;
            case 9:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SiteId";
                break;
            case 10:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MasterEntityId";
                break;
            case 11:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "SynchStatus";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Guid";
                break;

        }
    }
}
