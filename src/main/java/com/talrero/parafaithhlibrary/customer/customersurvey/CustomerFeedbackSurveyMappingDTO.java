/*
 * Holds one customer feedback survey mapping record and exposes its sixteen fields to ksoap2
 * through the KvmSerializable index protocol. getPropertyCount, getProperty, getPropertyInfo and
 * setProperty all use the same 0–15 index order. Through that order ksoap2 can read each value,
 * learn its wire name and type, and write values back by index. Dates are kept as plain strings
 * and travel under wire names ending in "String". After construction, fields change only through
 * setObjectId or setProperty.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Each instance is one row of the list that CustomerMappingList builds from the FetchSurveyMapping
 * response, and the same instance can be handed to ksoap2 for serialization.
 */
public class CustomerFeedbackSurveyMappingDTO implements Serializable, KvmSerializable
{
    public static final String  OBJECT_NAME_CUSTOMER    = "CUSTOMER";
    public static final String  OBJECT_NAME_TRX_HEADER  = "TRX_HEADER";

    public static final SimpleDateFormat mappingDBDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The fields are declared in the same order as the 0–15 property indexes used by getProperty,
     * getPropertyInfo and setProperty, from custFbSurveyMapId at 0 to isChanged at 15.
     */
    private int custFbSurveyMapId;
    private String objectName;
    private int objectId;
    private int custFbSurveyDataSetId;
    /**
     * This date is kept as text rather than a Date, and it passes through unparsed both when read
     * from the response and when serialized back out.
     */
    private String lastVisitDate;
    private int visitCount;
    private int lastCustFbSurveyDetailId;
    private boolean isActive;
    private String  createdBy;
    private String  creationDate;
    private String  lastUpdatedBy;
    private String  lastUpdatedDate;
    private int siteId;
    private String  guid;
    private boolean synchStatus;
    private boolean isChanged;

    /**
     * Fills every field with a placeholder: -1 for ids and counts, empty strings for text and
     * false for flags. As a result, no String field starts out null, and a DTO serialized without
     * further setup sends -1 ids rather than zeros.
     */
    public  CustomerFeedbackSurveyMappingDTO()
    {
        custFbSurveyMapId = -1;
        objectName = "";
        objectId = -1;
        custFbSurveyDataSetId = -1;
        lastVisitDate = "";
        visitCount = -1;
        lastCustFbSurveyDetailId = -1;
        isActive = false;
        createdBy = "";
        creationDate = "";
        lastUpdatedBy = "";
        lastUpdatedDate = "";
        siteId = -1;
        guid = "";
        synchStatus = false;
        isChanged = false;
    }
    /**
     * Stores each argument as given, with no validation. CustomerMappingList calls this with
     * values parsed from the server response, in this exact parameter order.
     */
    public CustomerFeedbackSurveyMappingDTO(int custFbSurveyMapId, String objectName, int objectId,
                                            int custFbSurveyDataSetId, String lastVisitDate, int visitCount,
                                            int lastCustFbSurveyDetailId, boolean isActive, String createdBy,
                                            String creationDate, String lastUpdatedBy, String lastUpdatedDate,
                                            int siteId, String guid, boolean synchStatus, boolean isChanged)
    {
        this.custFbSurveyMapId = custFbSurveyMapId;
        this.objectName = objectName;
        this.objectId = objectId;
        this.custFbSurveyDataSetId = custFbSurveyDataSetId;
        this.lastVisitDate = lastVisitDate;
        this.visitCount = visitCount;
        this.lastCustFbSurveyDetailId = lastCustFbSurveyDetailId;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdatedDate = lastUpdatedDate;
        this.siteId = siteId;
        this.guid = guid;
        this.synchStatus = synchStatus;
        this.isChanged = isChanged;
    }
    /**
     * Apart from setProperty, this is the only way to change a field after construction.
     */
    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getCustFbSurveyMapId() {
        return custFbSurveyMapId;
    }

    public String getObjectName() {
        return objectName;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getCustFbSurveyDataSetId() {
        return custFbSurveyDataSetId;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getLastCustFbSurveyDetailId() {
        return lastCustFbSurveyDetailId;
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

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getGuid() {
        return guid;
    }

    public boolean getSynchStatus() {
        return synchStatus;
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * This count must match the sixteen cases handled by getProperty, getPropertyInfo and
     * setProperty, because ksoap2 walks indexes from zero up to this count minus one.
     */
    @Override
    public int getPropertyCount() {
        return 16;
    }

    @Override
    public Object getProperty(int i) {

        // Int and boolean fields are autoboxed to Integer and Boolean here, and an index outside
        // 0–15 yields null.
        switch (i)
        {
            case 0:
                return  this.custFbSurveyMapId;
            case 1:
                return  this.objectName;
            case 2:
                return  this.objectId;
            case 3:
                return  this.custFbSurveyDataSetId;
            case 4:
                return  this.lastVisitDate;
            case 5:
                return  this.visitCount;
            case 6:
                return  this.lastCustFbSurveyDetailId;
            case 7:
                return this.isActive ;
            case 8:
                return  this.createdBy;
            case  9:
                return  this.creationDate;
            case 10:
                return  this.lastUpdatedBy;
            case 11:
                return  this.lastUpdatedDate;
            case 12:
                return  this.siteId;
            case 13:
                return  this.guid;
            case 14:
                return  this.synchStatus;
            case 15:
                return  this.isChanged;

            default:
                return null;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

        // Each case sets the wire name and ksoap2 type for the same index that getProperty uses.
        // For example, index 4 returns lastVisitDate, which is declared as STRING_CLASS named
        // LastVisitDateString. An index outside 0–15 leaves propertyInfo unchanged, and the
        // hashtable argument is never read.
        switch (i)
        {
            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "CustFbSurveyMapId";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ObjectName";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "ObjectId";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "CustFbSurveyDataSetId";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                // The three date fields carry a String suffix on the wire, and CustomerMappingList
                // reads them back under these same names.
                propertyInfo.name = "LastVisitDateString";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "VisitCount";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "LastCustFbSurveyDetailId";
                break;
            case 7:
                // Index 7 and indexes 14 and 15 are the only booleans; the other non-string
                // indexes are integers.
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "IsActive";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CreatedBy";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CreationDateString";
                break;
            case 10:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "LastUpdatedBy";
                break;
            case 11:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "LastUpdatedDateString";
                break;
            case 12:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "SiteId";
                break;
            case 13:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Guid";
                break;
            case 14:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "SynchStatus";
                break;
            case 15:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "IsChanged";
                break;


        }
    }

    @Override
    public void setProperty(int i, Object o) {

        // Each value is cast to the type that getPropertyInfo declares for its index. A value of
        // another type throws ClassCastException. A null for an int or boolean index throws
        // NullPointerException when unboxed. An unknown index is silently ignored.
        switch(i)
        {
            case 0:
                this.custFbSurveyMapId = ((Integer) o).intValue();
                break;
            case 1:
                this.objectName = (String) o;
                break;
            case 2:
                this.objectId = ((Integer) o).intValue();
                break;
            case 3:
                this.custFbSurveyDataSetId = ((Integer) o).intValue();
                break;
            case 4:
                this.lastVisitDate = (String) o;
                break;
            case 5:
                this.visitCount = ((Integer) o).intValue();
                break;
            case 6:
                this.lastCustFbSurveyDetailId = ((Integer) o).intValue();
                break;
            case 7:
                this.isActive = ((Boolean) o).booleanValue();
                break;
            case 8:
                this.createdBy = (String) o;
                break;
            case  9:
                this.creationDate = (String)o;
                break;

            case 10:
                this.lastUpdatedBy = (String)o ;
                break;

            case 11:
                this.lastUpdatedDate = (String)o;
                break;
            case 12:
                this.siteId = ((Integer) o).intValue();
                break;
            case 13:
                this.guid = (String) o;
                break;
            case 14:
                this.synchStatus = ((Boolean) o).booleanValue();
                break;
            case 15:
                this.isChanged = ((Boolean) o).booleanValue();
                break;

        }
    }
}
