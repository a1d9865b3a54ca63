/*
 * Holds one recorded survey answer and exposes it to the ksoap2 SOAP library through
 * KvmSerializable, so it can be sent as a structured object in a web service call. The four
 * KvmSerializable methods work by position: getPropertyCount gives 15, and for each index from 0
 * to 14, getProperty, setProperty and getPropertyInfo must address the same field. getPropertyInfo
 * supplies the element name and type written on the wire. The record refers to a survey detail and
 * a response value by id, plus a response text and a date string. It also implements Serializable
 * for plain Java serialization.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerFeedbackSurveyDataDTO implements KvmSerializable, Serializable
{
    //region public fields
    public static final SimpleDateFormat surveyDataDBDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //endregion

    //region privateFiels
    private int custFbSurveyDataId;
    private int custFbSurveyDataSetId;
    private int custFbSurveyDetailId;
    private int custFbResponseValueId;
    private String custFbResponseText;
    private String custFbResponseDate;
    private boolean isActive;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdatedDate;
    private int siteId;
    private String guid;
    private boolean synchStatus;
    private boolean isChanged;

    //endregion

    public CustomerFeedbackSurveyDataDTO()
    {
        // A no-argument constructor lets a caller create an empty instance and then fill it one
        // property at a time through setProperty. Ids and siteId start at -1, strings at "" and
        // flags at false. As a result, getProperty returns no null for indices 0 to 14 on a
        // freshly built object.
        this.custFbSurveyDataId =-1;
        this.custFbSurveyDataSetId = -1;
        this.custFbSurveyDetailId = -1;
        this.custFbResponseValueId = -1;
        this.custFbResponseText = "";
        this.custFbResponseDate = "";
        this.isActive = false;
        this.createdBy = "";
        this.creationDate = "";
        this.lastUpdatedBy = "";
        this.lastUpdatedDate = "";
        this.siteId = -1;
        this.guid = "";
        this.synchStatus = false;
        this.isChanged = false;
    }
    //region public methods

    public CustomerFeedbackSurveyDataDTO(int custFbSurveyDataId, int custFbSurveyDataSetId, int custFbSurveyDetailId, int custFbResponseValueId, String custFbResponseText, String custFbResponseDate, boolean isActive, String createdBy, String creationDate, String lastUpdatedBy, String lastUpdatedDate, int siteId, String guid, boolean synchStatus, boolean isChanged) {
        // Assigns every argument unchecked; null strings are kept and would then be returned by
        // getProperty.
        this.custFbSurveyDataId = custFbSurveyDataId;
        this.custFbSurveyDataSetId = custFbSurveyDataSetId;
        this.custFbSurveyDetailId = custFbSurveyDetailId;
        this.custFbResponseValueId = custFbResponseValueId;
        this.custFbResponseText = custFbResponseText;
        this.custFbResponseDate = custFbResponseDate;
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

    public int getCustFbSurveyDataId() {
        return custFbSurveyDataId;
    }

    public int getCustFbSurveyDataSetId() {
        return custFbSurveyDataSetId;
    }

    public int getCustFbSurveyDetailId() {
        return custFbSurveyDetailId;
    }

    public int getCustFbResponseValueId() {
        return custFbResponseValueId;
    }

    public String getCustFbResponseText() {
        return custFbResponseText;
    }

    public String getCustFbResponseDate() {
        return custFbResponseDate;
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

    public boolean isSynchStatus() {
        return synchStatus;
    }

    public boolean isChanged() {
        return isChanged;
    }

    @Override
    public Object getProperty(int index) {
        // Stays null when index is outside 0 to 14, so an out-of-range call yields null instead of
        // throwing.
        Object value = null;
        switch (index){
            case 0:
                // int and boolean fields are autoboxed to Integer and Boolean here; after the
                // default constructor, index 0 gives Integer -1 and index 6 gives Boolean false.
                value = custFbSurveyDataId;
                break;
            case 1:
                value = custFbSurveyDataSetId;
                break;
            case 2:
                value = custFbSurveyDetailId;
                break;
            case 3:
                value = custFbResponseValueId;
                break;
            case 4:
                value = custFbResponseText;
                break;
            case 5:
                value = custFbResponseDate;
                break;
            case 6:
                value = isActive;
                break;
            case 7:
                value = createdBy;
                break;
            case 8:
                value = creationDate;
                break;
            case 9:
                value = lastUpdatedBy;
                break;
            case 10:
                value = lastUpdatedDate;
                break;
            case 11:
                value = siteId;
                break;
            case 12:
                value = guid;
                break;
            case 13:
                value = synchStatus;
                break;
            case 14:
                value = isChanged;
                break;
        }
        return value;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of indices handled by the three switch statements. Adding a field
        // means raising this to 16 and giving the new field index 15 in getProperty, setProperty
        // and getPropertyInfo alike. Otherwise the field will not be visited or described
        // consistently.
        return 15;
    }

    @Override
    public void setProperty(int index, Object value) {

        // An index outside 0 to 14 falls through every case and changes nothing.
        switch (index){
            case 0:
                // The cast to int unboxes an Integer: a null value throws NullPointerException,
                // and a value of any other class, such as a String holding digits, throws
                // ClassCastException. The boolean cases behave the same way with Boolean. The
                // String cases accept null but throw ClassCastException for a non-String.
                custFbSurveyDataId = (int)value;
                break;
            case 1:
                custFbSurveyDataSetId = (int)value;
                break;
            case 2:
                custFbSurveyDetailId = (int)value;
                break;
            case 3:
                custFbResponseValueId = (int)value;
                break;
            case 4:
                custFbResponseText = (String)value;
                break;
            case 5:
                custFbResponseDate = (String) value;
                break;
            case 6:
                isActive = (boolean) value;
                break;
            case 7:
                createdBy = (String)value;
                break;
            case 8:
                creationDate = (String) value;
                break;
            case 9:
                lastUpdatedBy = (String)value;
                break;
            case 10:
                lastUpdatedDate = (String)value;
                break;
            case 11:
                siteId = (int)value;
                break;
            case 12:
                guid = (String)value;
                break;
            case 13:
                synchStatus = (boolean)value;
                break;
            case 14:
                isChanged = (boolean)value;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

        // Fills the caller's PropertyInfo with the element name and type for one index; the
        // properties table is not read. An index outside 0 to 14 leaves info as it was. Names here
        // are the wire names and differ from the Java field names in capitalisation. For the three
        // date fields they also carry a String suffix.
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CustFbSurveyDataId";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CustFbSurveyDataSetId";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CustFbSurveyDetailId";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CustFbResponseValueId";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CustFbResponseText";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                // Index 5 holds custFbResponseDate but is sent under this name, so renaming it
                // changes what the service receives.
                info.name = "CustFbResponseDateString";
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
                info.name = "CreationDateString";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdatedBy";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdatedDateString";
                break;
            case 11:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SiteId";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Guid";
                break;
            case 13:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "SynchStatus";
                break;
            case 14:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsChanged";
                break;
        }
    }

    //endregion
}
