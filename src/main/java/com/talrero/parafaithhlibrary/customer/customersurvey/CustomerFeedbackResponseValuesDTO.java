/*
 * Holds one allowed answer value for a response definition, identified by its own id and by the id
 * of the response it belongs to, along with audit, site, sync and change-flag fields. Either
 * constructor fills the fields once; getters expose them and there are no setters. The no-argument
 * constructor produces a placeholder whose ids and site are -1, whose strings are empty and whose
 * flags are false.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import java.io.Serializable;

public class CustomerFeedbackResponseValuesDTO implements Serializable{
    //region privatefields
    private int custFbResponseValueId;
    private String responseValue;
    /**
     * Links this value to a response by id only; nothing here holds the response object.
     */
    private int custFbResponseId;
    private byte[] image;
    private boolean isActive;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdatedDate;
    private int siteId;
    private String guid;
    private boolean synchStatus;
    /**
     * Set only through the constructors and read by isChanged; this class never changes it
     * afterwards.
     */
    private boolean isChanged;
    //endregion

    //region public methods
    public CustomerFeedbackResponseValuesDTO()
    {           
        // Starting from -1, empty strings and false means no getter returns null for these fields;
        // for example, getGuid gives "" and getSiteId gives -1.
        this.custFbResponseValueId = -1;
        this.responseValue = "";
        this.custFbResponseId = -1;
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
    public CustomerFeedbackResponseValuesDTO(int custFbResponseValueId, String responseValue, int custFbResponseId,boolean isActive, String createdBy, String creationDate, String lastUpdatedBy, String lastUpdatedDate, int siteId, String guid, boolean synchStatus, boolean isChanged) {
        this.custFbResponseValueId = custFbResponseValueId;
        this.responseValue = responseValue;
        this.custFbResponseId = custFbResponseId;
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

    public int getCustFbResponseValueId() {
        return custFbResponseValueId;
    }

    public String getResponseValue() {
        return responseValue;
    }

    public int getCustFbResponseId() {
        return custFbResponseId;
    }

    public byte[] getImage() {
        return image;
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
    //endregion
}
