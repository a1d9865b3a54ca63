/*
 * Represents one survey: its id and name, a from/to date pair kept as plain strings, audit, site,
 * sync and change fields, and the list of CustomerFeedbackSurveyDetailsDTO rows that tie questions
 * to the survey. It sits at the top of the chain survey, detail, question, response, response
 * value, where each level holds the next as an object or a list. The constructor sets everything
 * once and getters read it back.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import java.io.Serializable;
import java.util.List;

public class CustomerFeedbackSurveyDTO implements Serializable{
    //region privatefields
    private int custFbSurveyId;
    private String surveyName;
    /**
     * Dates stay as the strings passed in; the class neither parses them nor checks that fromDate
     * comes before toDate.
     */
    private String fromDate;
    private String toDate;
    private boolean isActive;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdatedDate;
    private int siteId;
    private String guid;
    private boolean synchStatus;
    private boolean isChanged;
    /**
     * Has no access modifier, so any class in this package can read or replace it directly,
     * outside the constructor.
     */
    List<CustomerFeedbackSurveyDetailsDTO> surveyDetails;
    //endregion

    //region public methods

    public CustomerFeedbackSurveyDTO(int custFbSurveyId, String surveyName, String fromDate, String toDate, boolean isActive, String createdBy, String creationDate, String lastUpdatedBy, String lastUpdatedDate, int siteId, String guid, boolean synchStatus, boolean isChanged, List<CustomerFeedbackSurveyDetailsDTO> surveyDetails) {
        this.custFbSurveyId = custFbSurveyId;
        this.surveyName = surveyName;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdatedDate = lastUpdatedDate;
        this.siteId = siteId;
        this.guid = guid;
        this.synchStatus = synchStatus;
        this.isChanged = isChanged;
        this.surveyDetails = surveyDetails;
    }

    public int getCustFbSurveyId() {
        return custFbSurveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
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

    /**
     * Returns the stored list reference, which is null if the constructor was given null.
     */
    public List<CustomerFeedbackSurveyDetailsDTO> getSurveyDetails() {
        return surveyDetails;
    }
    //endregion
}
