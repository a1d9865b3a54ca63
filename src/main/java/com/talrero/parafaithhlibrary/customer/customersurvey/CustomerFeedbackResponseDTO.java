/*
 * Describes how a question can be answered: a named response with a type, audit and sync fields,
 * and a list of CustomerFeedbackResponseValuesDTO entries holding the allowed values. The
 * constructor sets every field and getters read them back. Two helpers work over the list: a count
 * that tolerates null and an indexed lookup. Reading the count before fetching by index keeps the
 * lookup within bounds, since the lookup itself checks nothing.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import java.io.Serializable;
import java.util.List;

public class CustomerFeedbackResponseDTO implements Serializable{
    //region public constants
    public static final String RESPONSE_TYPE_TEXT = "Text";
    /**
     * Published response-type labels; no code in this class compares responseType or
     * responseTypeId with them.
     */
    public static final String RESPONSE_TYPE_MULTI_CHOICE = "MultiChoice";
    //endregion
    //region privatefields
    private int custFbResponseId;
    private String responseName;
    private int responseTypeId;
    private String responseType;
    private boolean isActive;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdatedDate;
    private int siteId;
    private String guid;
    private boolean synchStatus;
    private List<CustomerFeedbackResponseValuesDTO> responseValues;
    //endregion

    //region public methods

    public CustomerFeedbackResponseDTO(int custFbResponseId, String responseName, int responseTypeId,String responseType, boolean isActive, String createdBy, String creationDate, String lastUpdatedBy, String lastUpdatedDate, int siteId, String guid, boolean synchStatus, List<CustomerFeedbackResponseValuesDTO> responseValues) {
        this.custFbResponseId = custFbResponseId;
        this.responseName = responseName;
        this.responseTypeId = responseTypeId;
        this.responseType = responseType;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdatedDate = lastUpdatedDate;
        this.siteId = siteId;
        this.guid = guid;
        this.synchStatus = synchStatus;
        this.responseValues = responseValues;
    }

    /**
     * Returns the stored list reference, so changes made through it are seen by this object and by
     * every later call to getResponseValue.
     */
    public List<CustomerFeedbackResponseValuesDTO> getResponseValues() {
        return responseValues;
    }

    public int getResponseValuesCount()
    {
        // A null list counts as 0 rather than failing, so a response built without values reports
        // zero; a list of 3 values returns 3.
        return responseValues == null ? 0 : responseValues.size();
    }

    public CustomerFeedbackResponseValuesDTO getResponseValue(int responseValueIndex) {
        // Uses List.get directly. A null list throws NullPointerException even though the count
        // reports 0, and an index outside 0 to count minus 1 throws IndexOutOfBoundsException.
        return responseValues.get(responseValueIndex);
    }

    public int getCustFbResponseId() {
        return custFbResponseId;
    }

    public String getResponseName() {
        return responseName;
    }

    public String getResponseType() {
        return responseType;
    }

    public int getResponseTypeId() {
        return responseTypeId;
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
    //endregion
}
