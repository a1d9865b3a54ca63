/*
 * Calls the FetchNextSurveyQuestion SOAP operation and turns the returned tree into survey DTOs,
 * which are kept in order in an internal list. fetchNextSurveyQuestion sends the request and loops
 * over the top-level survey elements. Each element passes down a chain of private parsers: survey,
 * then detail, then question, then response, then response value. Each parser reads named
 * properties and calls the next one for its nested children. Any parse or call failure is rethrown
 * as CustomerSurveyException. Callers such as SurveyHandler then read surveys by position through
 * size, get and hasIndexValue.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class CustomerSurveyList implements Serializable {

    /**
     * Accumulates surveys across calls, in response order. fetchNextSurveyQuestion appends and
     * never clears, so calling it twice on one instance stacks both result sets.
     */
    private ArrayList<CustomerFeedbackSurveyDTO> surveyList;

    public CustomerSurveyList(){
        surveyList = new ArrayList<CustomerFeedbackSurveyDTO>();
    }

    /**
     * Sends the mapping DTO and identifying values as the web method's parameters, then appends
     * one CustomerFeedbackSurveyDTO per child of the response. A null response or one with zero
     * properties leaves the list unchanged and throws nothing. Surveys parsed before a failing
     * element stay in the list when the exception is thrown.
     */
    public void fetchNextSurveyQuestion(
            Server server,
            CustomerFeedbackSurveyMappingDTO surveyMappingDTO,
            int objectId,
            String objectName,
            String macAddress,
            String criteria
    ) throws CustomerSurveyException {

        try {
            String webMethodName = "FetchNextSurveyQuestion";

            /**
             * Complex param name with its DTO type
             */
            LinkedHashMap<String, Object> mapping = new LinkedHashMap<String, Object>();
            // Tells the call handler which parameter is a complex type by giving it a blank
            // instance of that type under the type name. The parameter values themselves go in the
            // second map.
            mapping.put("CustomerFeedbackSurveyMappingDTO", new CustomerFeedbackSurveyMappingDTO());

            /**
             * Param name with values
             */
            LinkedHashMap<String, Object> fetchNextSurveyParams = new LinkedHashMap<>();

            // LinkedHashMap keeps insertion order, so parameters are passed in exactly this order.
            // objectId is sent as its decimal string, for example 42 becomes "42".
            fetchNextSurveyParams.put("customerFeedbackSurveyMappingDTO", surveyMappingDTO);
            fetchNextSurveyParams.put("objectId", String.valueOf(objectId));
            fetchNextSurveyParams.put("objectName", objectName);
            fetchNextSurveyParams.put("macAddress", macAddress);
            fetchNextSurveyParams.put("criteria", criteria);

            // The SOAP action is the fixed namespace prefix joined with the method name, so the
            // two must change together. The cast assumes the handler returns a SoapObject, and a
            // ClassCastException here is caught below like any other failure.
            SoapObject responseFromWS =
                    (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(
                            server,
                            webMethodName,
                            "http://vendor.example/" + webMethodName,
                            fetchNextSurveyParams,
                            mapping
                    );

            if(responseFromWS != null && responseFromWS.getPropertyCount() != 0){// If at least one survey is available
                int surveyCount = responseFromWS.getPropertyCount();

                for (int sIterator=0; sIterator<surveyCount; sIterator++) {
                    // Each top-level property is expected to be a complex survey element. A
                    // primitive child would fail this cast and abort the whole fetch.
                    SoapObject surveyElement = (SoapObject) responseFromWS.getProperty(sIterator);

                    CustomerFeedbackSurveyDTO survey = parseSurveyToDTO(surveyElement);

                    surveyList.add(survey);
                }
            }
        }
        catch (Exception e)
        {
            // Wraps every exception type, including NumberFormatException from the parsers, into
            // one checked exception. Only the original message is kept, after a fixed prefix.
            throw new CustomerSurveyException("Parse survey failed. " + e.getMessage());
        }
    }

    /**
     * Reads the survey's flat fields and then parses each child of SurveyDetails in order.
     * Integer.parseInt throws on a missing or non-numeric value, for example "" or "abc", and the
     * error surfaces through fetchNextSurveyQuestion. Boolean.parseBoolean never throws: anything
     * other than a case-insensitive "true" becomes false.
     */
    private CustomerFeedbackSurveyDTO parseSurveyToDTO(SoapObject surveyElement){
        int custFbSurveyId = Integer.parseInt(surveyElement.getPropertyAsString("CustFbSurveyId"));
        String surveyName = surveyElement.getPropertyAsString("SurveyName");
        String fromDate = surveyElement.getPropertyAsString("FromDate");
        String toDate = surveyElement.getPropertyAsString("ToDate");
        boolean isActive = Boolean.parseBoolean(surveyElement.getPropertyAsString("IsActive"));
        String createdBy = surveyElement.getPropertyAsString("CreatedBy");
        String creationDate = surveyElement.getPropertyAsString("CreationDate");
        String lastUpdatedBy = surveyElement.getPropertyAsString("LastUpdatedBy");
        String lastUpdatedDate = surveyElement.getPropertyAsString("LastUpdatedDate");
        int siteId = Integer.parseInt(surveyElement.getPropertyAsString("SiteId"));
        String guid = surveyElement.getPropertyAsString("Guid");
        boolean synchStatus = Boolean.parseBoolean(surveyElement
                .getPropertyAsString("SynchStatus"));
        boolean isChanged = Boolean.parseBoolean(surveyElement
                .getPropertyAsString("IsChanged"));

        //SurveyDetails
        SoapObject surveyDetailsElement =
                (SoapObject) surveyElement.getProperty("SurveyDetails");

        // Stays null when SurveyDetails has zero children, so the DTO gets a null list rather than
        // an empty one. Readers such as SurveyHandler.hasNextSurveyDetail call size() on that list
        // directly.
        ArrayList<CustomerFeedbackSurveyDetailsDTO> surveyDetails = null;
        int surveyDetailCount =
                surveyDetailsElement.getPropertyCount();

        if(surveyDetailCount > 0){
            surveyDetails = new ArrayList<CustomerFeedbackSurveyDetailsDTO>();
        }

        for(int sDIterator=0; sDIterator < surveyDetailCount; sDIterator++){
            SoapObject surveyDetailElement =
                    (SoapObject) surveyDetailsElement.getProperty(sDIterator);

            CustomerFeedbackSurveyDetailsDTO surveyDetailsDTO =
                    parseSurveyDetailsToDTO(surveyDetailElement);

            surveyDetails.add(surveyDetailsDTO);
        }

        CustomerFeedbackSurveyDTO surveyDTO =
                new CustomerFeedbackSurveyDTO(
                        custFbSurveyId, surveyName, fromDate, toDate, isActive,
                        createdBy, creationDate, lastUpdatedBy, lastUpdatedDate,
                        siteId, guid, synchStatus, isChanged, surveyDetails
                );

        return surveyDTO;
    }

    /**
     * The nested SurveyQuestion is parsed first, so a failure in the question aborts the detail
     * before any of its own fields are read. The detail's fields are then read one by one and
     * passed positionally to the DTO constructor. The constructor order must match
     * CustomerFeedbackSurveyDetailsDTO exactly.
     */
    private CustomerFeedbackSurveyDetailsDTO parseSurveyDetailsToDTO(
            SoapObject surveyDetailElement)
    {
        SoapObject surveyQuestionsElement =
                (SoapObject) surveyDetailElement.getProperty("SurveyQuestion");
        CustomerFeedbackQuestionsDTO surveyQuestion =
                parseQuestionDetailsDTO(surveyQuestionsElement);

        int custFbSurveyDetailId = Integer.parseInt(surveyDetailElement
                .getPropertyAsString("CustFbSurveyDetailId"));
        int customerFbSurveyId = Integer.parseInt(surveyDetailElement
                .getPropertyAsString("CustFbSurveyId"));
        int custFbQuestionId = Integer.parseInt(surveyDetailElement
                .getPropertyAsString("CustFbQuestionId"));
        int nextQuestionId = Integer.parseInt(surveyDetailElement
                .getPropertyAsString("NextQuestionId"));
        int criteriaId = Integer.parseInt(surveyDetailElement
                .getPropertyAsString("CriteriaId"));
        String criteriaValue =
                surveyDetailElement.getPropertyAsString("CriteriaValue");
        int expectedCustFbResponseValueId =
                Integer.parseInt(surveyDetailElement
                        .getPropertyAsString("ExpectedCustFbResponseValueId"));
        // Not read from the element. Every parsed detail carries an empty string here, while only
        // the value's id is taken from the response.
        String expectedCustFbResponseValue = "";
        int custFbResponseId =
                Integer.parseInt(surveyDetailElement
                        .getPropertyAsString("CustFbResponseId"));
        boolean isResponseMandatory =
                Boolean.parseBoolean(surveyDetailElement
                        .getPropertyAsString("IsResponseMandatory"));
        boolean isRecur =
                Boolean.parseBoolean(surveyDetailElement
                        .getPropertyAsString("IsRecur"));
        boolean isActive =
                Boolean.parseBoolean(surveyDetailElement
                        .getPropertyAsString("IsActive"));
        String createdBy =
                surveyDetailElement.getPropertyAsString("CreatedBy");
        String creationDate =
                surveyDetailElement.getPropertyAsString("CreationDate");
        String lastUpdatedBy =
                surveyDetailElement.getPropertyAsString("LastUpdatedBy");
        String lastUpdatedDate =
                surveyDetailElement.getPropertyAsString("LastUpdatedDate");
        int siteId =
                Integer.parseInt(surveyDetailElement
                        .getPropertyAsString("SiteId"));
        String guid =
                surveyDetailElement.getPropertyAsString("Guid");
        boolean synchStatus =
                Boolean.parseBoolean(surveyDetailElement
                        .getPropertyAsString("SynchStatus"));
        boolean isChanged =
                Boolean.parseBoolean(surveyDetailElement
                        .getPropertyAsString("IsChanged"));

        CustomerFeedbackSurveyDetailsDTO surveyDetailsDTO =
                new CustomerFeedbackSurveyDetailsDTO(
                        custFbSurveyDetailId, customerFbSurveyId, custFbQuestionId, nextQuestionId,
                        criteriaId, criteriaValue, expectedCustFbResponseValueId,
                        expectedCustFbResponseValue, custFbResponseId,
                        isResponseMandatory, isRecur, isActive, createdBy, creationDate,
                        lastUpdatedBy, lastUpdatedDate, siteId, guid, synchStatus,
                        isChanged, surveyQuestion
                );

        return surveyDetailsDTO;
    }

    /**
     * CustFbResponseId acts as the switch for the nested response. For example, "-1" leaves
     * questionResponse null and QuestionResponse is not read at all. "7" instead reads and parses
     * that child. Any other id therefore requires a QuestionResponse element to be present.
     */
    private CustomerFeedbackQuestionsDTO parseQuestionDetailsDTO(
            SoapObject questionElement)
    {
        CustomerFeedbackResponseDTO questionResponse = null;
        int custFbResponseId =
                Integer.parseInt(questionElement
                        .getPropertyAsString("CustFbResponseId"));
        if(custFbResponseId != -1){
            SoapObject responseElement =
                    (SoapObject) questionElement.getProperty("QuestionResponse");

            questionResponse = parseResponseToDTO(responseElement);
        }

        int custFbQuestionId = Integer.parseInt(questionElement
                .getPropertyAsString("CustFbQuestionId"));
        String questionNo = questionElement
                .getPropertyAsString("QuestionNo");
        String question = questionElement
                .getPropertyAsString("Question");
        boolean isActive =
                Boolean.parseBoolean(
                        questionElement.getPropertyAsString("IsActive")
                );
        String createdBy =
                questionElement.getPropertyAsString("CreatedBy");
        String creationDate =
                questionElement.getPropertyAsString("CreationDate");
        String lastUpdatedBy =
                questionElement.getPropertyAsString("LastUpdatedBy");
        String lastUpdatedDate =
                questionElement.getPropertyAsString("LastUpdatedDate");
        int siteId =
                Integer.parseInt(questionElement
                        .getPropertyAsString("SiteId"));
        String guid =
                questionElement.getPropertyAsString("Guid");
        boolean synchStatus =
                Boolean.parseBoolean(questionElement
                        .getPropertyAsString("SynchStatus"));

        CustomerFeedbackQuestionsDTO surveyQuestionsDTO =
                new CustomerFeedbackQuestionsDTO(
                        custFbQuestionId, questionNo, question, custFbResponseId, isActive,
                        createdBy, creationDate, lastUpdatedBy, lastUpdatedDate, siteId,
                        guid, synchStatus, questionResponse
                );

        return surveyQuestionsDTO;
    }

    /**
     * Response values are read only when ResponseType is exactly "MultiChoice". compareTo is
     * case-sensitive, so "multichoice" does not match. For any other type, and for MultiChoice
     * with zero values, the DTO's value list is null.
     */
    private CustomerFeedbackResponseDTO parseResponseToDTO(SoapObject responseElement) {
        List<CustomerFeedbackResponseValuesDTO> responseValues = null;
        String responseType = responseElement.getPropertyAsString("ResponseType");

        if(responseType.compareTo("MultiChoice") == 0){
            SoapObject responseValuesElements = (SoapObject) responseElement.getProperty("ResponseValues");
            int responseValuesCount = responseValuesElements.getPropertyCount();

            if(responseValuesCount > 0){
                responseValues = new ArrayList<CustomerFeedbackResponseValuesDTO>();
            }

            for(int rVIterator=0; rVIterator<responseValuesCount; rVIterator++){
                SoapObject responseValueElement =
                        (SoapObject) responseValuesElements.getProperty(rVIterator);
                CustomerFeedbackResponseValuesDTO responseValue =
                        parseResponseValueToDTO(responseValueElement);

                responseValues.add(responseValue);
            }
        }
        int custFbResponseId = Integer.parseInt(responseElement.getPropertyAsString("CustFbResponseId"));
        String responseName = responseElement.getPropertyAsString("ResponseName");
        int responseTypeId = Integer.parseInt(responseElement.getPropertyAsString("ResponseTypeId"));
        boolean isActive = Boolean.parseBoolean(responseElement.getPropertyAsString("IsActive"));
        String createdBy = responseElement.getPropertyAsString("CreatedBy");
        String creationDate = responseElement.getPropertyAsString("CreationDate");
        String lastUpdatedBy = responseElement.getPropertyAsString("LastUpdatedBy");
        String lastUpdatedDate = responseElement.getPropertyAsString("LastUpdatedDate");
        int siteId = Integer.parseInt(responseElement.getPropertyAsString("SiteId"));
        String guid = responseElement.getPropertyAsString("Guid");
        boolean synchStatus = Boolean.parseBoolean(responseElement.getPropertyAsString("SynchStatus"));

        CustomerFeedbackResponseDTO feedbackResponseDTO =
                new CustomerFeedbackResponseDTO(
                        custFbResponseId, responseName, responseTypeId, responseType,
                        isActive, createdBy, creationDate, lastUpdatedBy, lastUpdatedDate,
                        siteId, guid, synchStatus, responseValues
                );

        return feedbackResponseDTO;
    }

    /**
     * Leaf of the parse chain: it reads a single selectable answer value with flat fields and no
     * nested elements.
     */
    private CustomerFeedbackResponseValuesDTO parseResponseValueToDTO(
            SoapObject responseValueElement)
    {
        int custFbResponseValueId =
                Integer.parseInt(responseValueElement
                        .getPropertyAsString("CustFbResponseValueId"));
        String responseValue =
                responseValueElement
                        .getPropertyAsString("ResponseValue");
        int custFbResponseId =
                Integer.parseInt(responseValueElement
                        .getPropertyAsString("CustFbResponseId"));
        boolean isActive =
                Boolean.parseBoolean(responseValueElement
                        .getPropertyAsString("IsActive"));
        String createdBy =
                responseValueElement
                        .getPropertyAsString("CreatedBy");
        String creationDate =
                responseValueElement
                        .getPropertyAsString("CreationDate");
        String lastUpdatedBy =
                responseValueElement
                        .getPropertyAsString("LastUpdatedBy");
        String lastUpdatedDate =
                responseValueElement
                        .getPropertyAsString("LastUpdatedDate");
        int siteId =
                Integer.parseInt(responseValueElement
                        .getPropertyAsString("SiteId"));
        String guid =
                responseValueElement
                        .getPropertyAsString("Guid");
        boolean synchStatus =
                Boolean.parseBoolean(responseValueElement
                        .getPropertyAsString("SynchStatus"));
        boolean isChanged =
                Boolean.parseBoolean(responseValueElement
                        .getPropertyAsString("IsChanged"));

        CustomerFeedbackResponseValuesDTO responseValuesDTO =
                new CustomerFeedbackResponseValuesDTO(
                        custFbResponseValueId, responseValue, custFbResponseId,
                        isActive, createdBy, creationDate, lastUpdatedBy, lastUpdatedDate,
                        siteId, guid, synchStatus, isChanged
                );

        return responseValuesDTO;
    }

    public int size(){
        return surveyList.size();
    }

    /**
     * Returns null instead of throwing when index is at or past the end. A negative index still
     * reaches ArrayList.get, which throws IndexOutOfBoundsException.
     */
    public CustomerFeedbackSurveyDTO get(int index){
        return (index < size()) ? surveyList.get(index) : null;
    }

    /**
     * Checks if the given index can be accessed.
     */
    public boolean hasIndexValue(int index){
        boolean hasIndex = false;
        if(index < size()){
            hasIndex = true;
        }
        return hasIndex;
    }

    /**
     * Declared as an inner (non-static) class, so it can only be constructed with an enclosing
     * CustomerSurveyList instance. The throws inside this class's instance methods provide that
     * instance.
     */
    class CustomerSurveyException extends Exception{
        static final long serialVersionUID = 1L;

        public CustomerSurveyException() {
            super();
        }

        public CustomerSurveyException(String detailMessage) {
            super(detailMessage);
        }
    }
}
