/*
 * Holds one line of a survey, tying a survey id to a question id and carrying the rules around
 * that question. These are the next question id, a criteria id and value, an expected response
 * value given both as an id and as text, whether a response is mandatory, and a recur flag, plus
 * audit, site, sync and change fields. It also embeds the full CustomerFeedbackQuestionsDTO, which
 * in turn carries the response definition and its values. The constructor sets all fields once,
 * and getters read them.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import java.io.Serializable;

public class CustomerFeedbackSurveyDetailsDTO implements Serializable{
    //region public constants
    public static final String CRITERIA_TRANSACTION = "Transaction";
    /**
     * Published criteria labels that nothing in this class compares against. The second one
     * contains a space, so a string comparison against it has to include that space.
     */
    public static final String CRITERIA_VISIT_COUNT = "Visit Count";
    //endregion
    //region privatefields
    private int custFbSurveyDetailId;
    private int custFbSurveyId;
    /**
     * Kept alongside surveyQuestion; the constructor stores both without checking that this id
     * equals surveyQuestion's own id.
     */
    private int custFbQuestionId;
    /**
     * Stored as given; no code here resolves it to a question or checks that such a question
     * exists.
     */
    private int nextQuestionId;
    private int criteriaId;
    private String criteriaValue;
    private int expectedCustFbResponseValueId;
    private String expectedCustFbResponseValue;
    /**
     * Another copy of a response id, stored independently of the one inside surveyQuestion.
     */
    private int custFbResponseId;
    private boolean isResponseMandatory;
    private boolean isRecur;
    private boolean isActive;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdatedDate;
    private int siteId;
    private String guid;
    private boolean synchStatus;
    private boolean isChanged;
    private CustomerFeedbackQuestionsDTO surveyQuestion;
    //endregion
    //region public methods
    public CustomerFeedbackSurveyDetailsDTO(int custFbSurveyDetailId, int custFbSurveyId, int custFbQuestionId, int nextQuestionId, int criteriaId, String criteriaValue, int expectedCustFbResponseValueId, String expectedCustFbResponseValue, int custFbResponseId, boolean isResponseMandatory, boolean isRecur, boolean isActive, String createdBy, String creationDate, String lastUpdatedBy, String lastUpdatedDate, int siteId, String guid, boolean synchStatus, boolean isChanged, CustomerFeedbackQuestionsDTO surveyQuestions) {
        this.custFbSurveyDetailId = custFbSurveyDetailId;
        this.custFbSurveyId = custFbSurveyId;
        this.custFbQuestionId = custFbQuestionId;
        this.nextQuestionId = nextQuestionId;
        this.criteriaId = criteriaId;
        this.criteriaValue = criteriaValue;
        this.expectedCustFbResponseValueId = expectedCustFbResponseValueId;
        this.expectedCustFbResponseValue = expectedCustFbResponseValue;
        this.custFbResponseId = custFbResponseId;
        this.isResponseMandatory = isResponseMandatory;
        this.isRecur = isRecur;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdatedDate = lastUpdatedDate;
        this.siteId = siteId;
        this.guid = guid;
        this.synchStatus = synchStatus;
        this.isChanged = isChanged;
        // The parameter is named surveyQuestions but holds a single question object, which may be
        // null; getSurveyQuestion returns exactly this reference.
        this.surveyQuestion = surveyQuestions;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public int getCustFbSurveyDetailId() {
        return custFbSurveyDetailId;
    }

    public int getCustFbSurveyId() {
        return custFbSurveyId;
    }

    public int getCustFbQuestionId() {
        return custFbQuestionId;
    }

    public int getNextQuestionId() {
        return nextQuestionId;
    }

    public int getCriteriaId() {
        return criteriaId;
    }

    public String getCriteriaValue() {
        return criteriaValue;
    }

    public int getExpectedCustFbResponseValueId() {
        return expectedCustFbResponseValueId;
    }

    public String getExpectedCustFbResponseValue() {
        return expectedCustFbResponseValue;
    }

    public int getCustFbResponseId() {
        return custFbResponseId;
    }

    public boolean isResponseMandatory() {
        return isResponseMandatory;
    }

    public boolean isRecur() {
        return isRecur;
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

    public CustomerFeedbackQuestionsDTO getSurveyQuestion() {
        return surveyQuestion;
    }
    //endregion
}
