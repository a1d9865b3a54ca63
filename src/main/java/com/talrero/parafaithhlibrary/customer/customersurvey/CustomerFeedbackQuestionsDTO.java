/*
 * Carries one feedback question: its number and text, the id of the response definition it uses,
 * audit strings, site and sync fields, and the CustomerFeedbackResponseDTO object itself, which in
 * turn lists the answer choices. The single constructor sets every field once, and getters only
 * read them afterwards. With no setters, an instance keeps whatever it was built with. Because the
 * class is Serializable and holds a CustomerFeedbackResponseDTO, writing it with Java
 * serialization also writes that nested response and its value list.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import java.io.Serializable;

public class CustomerFeedbackQuestionsDTO implements Serializable{

    //region privatefields
    private int custFbQuestionId;
    private String questionNo;
    private String question;
    /**
     * Stored separately from questionResponse; the constructor does not compare this id with the
     * nested object's own id.
     */
    private int custFbResponseId;
    private boolean isActive;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdatedDate;
    private int siteId;
    private String guid;
    private boolean synchStatus;
    private CustomerFeedbackResponseDTO questionResponse;
    //endregion

    //region public methods

    public CustomerFeedbackQuestionsDTO(int custFbQuestionId, String questionNo, String question, int custFbResponseId, boolean isActive, String createdBy, String creationDate, String lastUpdatedBy, String lastUpdatedDate, int siteId, String guid, boolean synchStatus, CustomerFeedbackResponseDTO questionResponse) {
        // Assigns every argument as given, with no null or range checks, so a null
        // questionResponse stays null and getQuestionResponse returns null.
        this.custFbQuestionId = custFbQuestionId;
        this.questionNo = questionNo;
        this.question = question;
        this.custFbResponseId = custFbResponseId;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdatedDate = lastUpdatedDate;
        this.siteId = siteId;
        this.guid = guid;
        this.synchStatus = synchStatus;
        this.questionResponse = questionResponse;
    }

    public int getCustFbQuestionId() {
        return custFbQuestionId;
    }

    public String getQuestionNo() {
        return questionNo;
    }

    public String getQuestion() {
        return question;
    }

    public int getCustFbResponseId() {
        return custFbResponseId;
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

    public CustomerFeedbackResponseDTO getQuestionResponse() {
        return questionResponse;
    }
    //endregion
}
