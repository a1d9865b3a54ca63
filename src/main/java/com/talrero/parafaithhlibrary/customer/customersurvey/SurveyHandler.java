/*
 * Walks a customer through surveys and their questions, one step at a time. It uses two parallel
 * lists, mappings and surveys, that are read with one shared surveyIndex. populateNextSurvey must
 * be called first to move that index from -1 to 0 and load the pair at it. After that,
 * hasNextSurveyDetail and getNextSurveyQuestion step through the current survey's details.
 * getSurveyMappingDTO and getSurveyDataDTO build records for whichever detail was loaded last.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import java.util.Date;
import java.util.List;

public class SurveyHandler {

    private CustomerFeedbackSurveyDTO surveyDTO;
    private CustomerFeedbackSurveyMappingDTO mappingDTO;
    private CustomerFeedbackSurveyDetailsDTO currentSurveyDetail;
    private int surveyIndex = -1;
    private int surveyDetailIndex = -1;
    private CustomerMappingList mappingList;
    private CustomerSurveyList surveyList;

    /**
     * Leaves both lists null, so populateNextSurvey loads nothing and hasSurvey stays false.
     */
    public SurveyHandler(){
        resetValues();
    }

    public SurveyHandler(
            CustomerMappingList mappingList, CustomerSurveyList surveyList){
        this.mappingList = mappingList;
        this.surveyList = surveyList;
        surveyIndex = -1;
        surveyDetailIndex = -1;
    }

    /**
     * True when either list had an entry at the current index. A mapping alone, with no survey,
     * still counts.
     */
    public boolean hasSurvey(){
        boolean isPresent = false;
        if(mappingDTO != null || surveyDTO != null){
            isPresent = true;
        }
        return isPresent;
    }

    public void incrementSurveyIndex(){surveyIndex++;}

    private void resetValues(){
        mappingDTO = null;
        surveyDTO = null;
    }

    /**
     * Clears both DTOs before loading so an index past the end of one list doesn't keep the
     * previous survey's entry. The detail index goes back to -1, so the first detail read is index
     * 0. currentSurveyDetail is not cleared and still points at the previous survey's detail until
     * populateNextSurveyDetail runs.
     */
    public void populateNextSurvey() {
        incrementSurveyIndex();
        resetValues();
        surveyDetailIndex = -1;
        if(mappingList != null && mappingList.hasIndexValue(surveyIndex)){// If new Mapping is present for next index
            mappingDTO = mappingList.get(surveyIndex);
        }
        if(surveyList != null && surveyList.hasIndexValue(surveyIndex)){// If new Survey is present for next index
            surveyDTO = surveyList.get(surveyIndex);
        }
    }

    public CustomerFeedbackSurveyDetailsDTO getCurrentSurveyDetail(){
        return currentSurveyDetail;
    }

    /**
     * Requires a loaded survey with a non-null detail list. With 3 details and detailIndex -1,
     * nextIndex is 0 and the result is true. At detailIndex 2, nextIndex is 3 and the result is
     * false.
     */
    public boolean hasNextSurveyDetail(){
        int nextIndex = surveyDetailIndex + 1;
        List<CustomerFeedbackSurveyDetailsDTO> details = surveyDTO.getSurveyDetails();
        return (details.size() > nextIndex);
    }

    public void incrementSurveyDetailIndex(){
        surveyDetailIndex++;
    }

    /**
     * The detail index is reset by populateNextSurvey, so each survey's details are walked from
     * the start.
     */
    public void populateNextSurveyDetail(){
        incrementSurveyDetailIndex();
        currentSurveyDetail = getSurveyDetail(surveyDetailIndex);
    }

    public CustomerFeedbackQuestionsDTO getNextSurveyQuestion(){
        populateNextSurveyDetail();
        return getCurrentQuestion();
    }

    public CustomerFeedbackQuestionsDTO getCurrentQuestion(){
        return currentSurveyDetail.getSurveyQuestion();
    }

    public CustomerFeedbackResponseDTO getCurrentQuestionResponse(){
        return getCurrentQuestion().getQuestionResponse();
    }

    /**
     * List.get throws IndexOutOfBoundsException for an index outside the list, so callers should
     * check hasNextSurveyDetail first.
     */
    public CustomerFeedbackSurveyDetailsDTO getSurveyDetail(int index) {
        List<CustomerFeedbackSurveyDetailsDTO> details = surveyDTO.getSurveyDetails();
        return details.get(index);
    }

    public String getResponseType(){
        return getCurrentQuestionResponse().getResponseType();
    }

    public boolean isResponseMandatory(){
        return currentSurveyDetail.isResponseMandatory();
    }

    /**
     * Requires currentSurveyDetail to be set, because its id is recorded as the detail the visit
     * reached. With no existing mapping, it builds a new record with -1 ids, an empty Guid and
     * visit count 1. Otherwise it keeps the mapping's ids, site, Guid and sync status and adds one
     * visit, so a count of 4 becomes 5. All three timestamps are the same formatted currentDate.
     */
    public CustomerFeedbackSurveyMappingDTO getSurveyMappingDTO(
            String objectName, int objectId, Date currentDate, String loginId
    ) {
        CustomerFeedbackSurveyMappingDTO updatedMappingDTO;
        if(mappingDTO == null){
            updatedMappingDTO =
                    new CustomerFeedbackSurveyMappingDTO(
                            -1,
                            objectName,
                            objectId,
                            -1,
                            CustomerFeedbackSurveyMappingDTO.mappingDBDateFormat.format(currentDate),
                            1,
                            currentSurveyDetail.getCustFbSurveyDetailId(),
                            true,
                            loginId,
                            CustomerFeedbackSurveyMappingDTO.mappingDBDateFormat.format(currentDate),
                            loginId,
                            CustomerFeedbackSurveyMappingDTO.mappingDBDateFormat.format(currentDate),
                            -1,
                            "",
                            true,
                            true
                    );
        }
        else{
            updatedMappingDTO =
                    new CustomerFeedbackSurveyMappingDTO(
                            mappingDTO.getCustFbSurveyMapId(),
                            mappingDTO.getObjectName(),
                            mappingDTO.getObjectId(),
                            mappingDTO.getCustFbSurveyDataSetId(),
                            CustomerFeedbackSurveyMappingDTO.mappingDBDateFormat.format(currentDate),
                            mappingDTO.getVisitCount() + 1,
                            currentSurveyDetail.getCustFbSurveyDetailId(),
                            true,
                            loginId,
                            CustomerFeedbackSurveyMappingDTO.mappingDBDateFormat.format(currentDate),
                            loginId,
                            CustomerFeedbackSurveyMappingDTO.mappingDBDateFormat.format(currentDate),
                            mappingDTO.getSiteId(),
                            mappingDTO.getGuid(),
                            mappingDTO.getSynchStatus(),
                            true
                    );
        }
        return updatedMappingDTO;
    }

    /**
     * Builds a new answer row with id -1 for the current detail under the given dataSetId. The
     * caller supplies both the chosen value's id and its text. It uses the same currentDate for
     * every timestamp.
     */
    public CustomerFeedbackSurveyDataDTO getSurveyDataDTO(
            int dataSetId,
            int responseValueId,
            String responseValueString,
            Date currentDate,
            String loginId
    ) {
        CustomerFeedbackSurveyDataDTO surveyDataDTO =
                new CustomerFeedbackSurveyDataDTO(
                        -1,
                        dataSetId,
                        currentSurveyDetail.getCustFbSurveyDetailId(),
                        responseValueId,
                        responseValueString,
                        CustomerFeedbackSurveyDataDTO.surveyDataDBDateFormat.format(currentDate),
                        true,
                        loginId,
                        CustomerFeedbackSurveyDataDTO.surveyDataDBDateFormat.format(currentDate),
                        loginId,
                        CustomerFeedbackSurveyDataDTO.surveyDataDBDateFormat.format(currentDate),
                        -1,
                        "",
                        true,
                        true
                );

        return surveyDataDTO;
    }
}
