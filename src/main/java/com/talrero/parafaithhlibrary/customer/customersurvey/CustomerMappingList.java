/*
 * Fetches customer feedback survey mappings from a server through a SOAP call and keeps them as an
 * in-memory list of CustomerFeedbackSurveyMappingDTO objects. fetchSurveyMapping sends the object
 * id, object name, MAC address and criteria as request parameters. It then turns each child
 * element of the response into a DTO, reading the same property names the DTO declares for ksoap2.
 * size, get and hasIndexValue give index-based access to the collected entries, so they return
 * entries only after a fetch has run.
 */
package com.talrero.parafaithhlibrary.customer.customersurvey;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class CustomerMappingList implements Serializable{

    /**
     * Only fetchSurveyMapping fills this list and it is never cleared, so repeated fetches append
     * to earlier results.
     */
    private ArrayList<CustomerFeedbackSurveyMappingDTO> surveyMapping;

    public CustomerMappingList()
    {
        this.surveyMapping = new ArrayList<CustomerFeedbackSurveyMappingDTO>();
    }
    /**
     * Any failure is rethrown as CustomerMappingException carrying the original message, whether
     * it comes from the server call, a cast or number parsing. Elements added before the failure
     * stay in the list.
     */
    public void fetchSurveyMapping(Server server, int objectId, String objectName, String macAddress,
                                   String criteria) throws CustomerMappingException {

        try {
            ArrayList<NameValuePair> fetchNextSurveyMappingParams = new ArrayList<NameValuePair>();
            fetchNextSurveyMappingParams.add(new BasicNameValuePair("objectId", String.valueOf(objectId)));
            fetchNextSurveyMappingParams.add(new BasicNameValuePair("objectName", objectName));
            fetchNextSurveyMappingParams.add(new BasicNameValuePair("macAddress", macAddress));
            fetchNextSurveyMappingParams.add(new BasicNameValuePair("criteria", criteria));
            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, "FetchSurveyMapping",
                    "http://survey-vendor.example/FetchSurveyMapping",
                    fetchNextSurveyMappingParams);
            // A null response, or one with no children, adds nothing and is not treated as an
            // error.
            if((responseFromWS != null) && (responseFromWS.getPropertyCount() != 0)) {
                int mappingCount = responseFromWS.getPropertyCount();

                for(int rIterator = 0; rIterator < mappingCount; rIterator++)
                {
                    // Each child must itself be a SoapObject; otherwise the cast throws and the
                    // catch below reports it.
                    SoapObject mappingElement = (SoapObject) responseFromWS.getProperty(rIterator);
                    // Integer.parseInt rejects empty or non-numeric text with
                    // NumberFormatException, which stops the loop at this element.
                    int custFbSurveyMapId = Integer.parseInt(mappingElement.getPropertyAsString("CustFbSurveyMapId"));
                    String parsedObjectName = mappingElement.getPropertyAsString("ObjectName");
                    int parsedObjectId = Integer.parseInt(mappingElement.getPropertyAsString("ObjectId"));
                    int custFbSurveyDataSetId = Integer.parseInt(mappingElement.getPropertyAsString("CustFbSurveyDataSetId"));
                    String lastVisitDate = mappingElement.getPropertyAsString("LastVisitDateString");
                    int visitCount = Integer.parseInt(mappingElement.getPropertyAsString("VisitCount"));
                    int lastCustFbSurveyDetailId = Integer.parseInt(mappingElement.getPropertyAsString("LastCustFbSurveyDetailId"));
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text, including null, becomes false rather than an error.
                    boolean isActive = Boolean.parseBoolean(mappingElement.getPropertyAsString("IsActive"));
                    String createdBy = mappingElement.getPropertyAsString("CreatedBy");
                    String creationDate = mappingElement.getPropertyAsString("CreationDateString");
                    String lastUpdatedBy = mappingElement.getPropertyAsString("LastUpdatedBy");
                    String lastUpdatedDate = mappingElement.getPropertyAsString("LastUpdatedDateString");
                    int siteId = Integer.parseInt(mappingElement.getPropertyAsString("SiteId"));
                    String guid = mappingElement.getPropertyAsString("Guid");
                    boolean synchStatus = Boolean.parseBoolean(mappingElement.getPropertyAsString("SynchStatus"));
                    boolean isChanged = Boolean.parseBoolean(mappingElement.getPropertyAsString("IsChanged"));
                    // The arguments follow the constructor's parameter order, which is also the
                    // DTO's property index order.
                    CustomerFeedbackSurveyMappingDTO customerFeedbackSurveyMappingDTO = new CustomerFeedbackSurveyMappingDTO(custFbSurveyMapId,
                            parsedObjectName, parsedObjectId,custFbSurveyDataSetId,lastVisitDate,visitCount,
                            lastCustFbSurveyDetailId,isActive,createdBy,creationDate,lastUpdatedBy,lastUpdatedDate,
                            siteId,guid,synchStatus,isChanged );
                    surveyMapping.add(customerFeedbackSurveyMappingDTO);

                }
            }
        }
        catch(Exception e)
        {
            throw  new CustomerMappingException("Parsing customer survey mapping details failed. "
                    + e.getMessage());
        }
    }
    public int size()
    {
        return surveyMapping.size();
    }
    public  CustomerFeedbackSurveyMappingDTO get(int index)
    {
        // An index at or past the end returns null instead of throwing; for example, get(3) on a
        // two-entry list gives null.
        return (index < size()) ? surveyMapping.get(index) : null;
    }
    /**
     * Applies the same upper bound as get, so a caller can test an index before fetching it.
     */
    public boolean hasIndexValue(int index)
    {
        boolean hasIndex = false;

        if (index < size())
        {
            hasIndex = true;
        }
        return hasIndex;
    }
    /**
     * Because this is a non-static inner class, each instance belongs to an enclosing
     * CustomerMappingList. fetchSurveyMapping creates it with a message prefixed to the cause's
     * message.
     */
    class CustomerMappingException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public CustomerMappingException()
        {
            super();
        }

        public CustomerMappingException(String message)
        {
            super(message);
        }
    }
}
