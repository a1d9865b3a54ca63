/*
 * Fetches transaction profiles from the server and keeps them in a list in memory.
 * fetchTransactionProfileList sends the requested ids as one named parameter through
 * ServerCallHandler. It turns each child of the SOAP response into a TransactionProfileDTO via
 * convertToDTO, then appends a "None" entry, and the lookup methods read that list afterward. The
 * list is never cleared, so each further fetch appends to what earlier fetches stored.
 */
package com.talrero.parafaithhlibrary.transaction;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class TransactionProfileList {

    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * TransactionProfileList.
     */
    public class TransactionListException extends Exception {
        private static final long serialVersionUID = 1L;

        public TransactionListException() {
            super();
        }

        public TransactionListException(String exceptionMessage) {
            super(exceptionMessage);
        }
    }

    private List<TransactionProfileDTO> transactionProfileDTOList = new ArrayList<>();

    public void fetchTransactionProfileList(Server server, String ids) throws TransactionListException {
        try {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("transactionProfileIds", ids));
            SoapObject responseFromWS = ServerCallHandler.performGenericWSCall(server,
                  "GetTransactionProfile",
                  "http://pos-vendor.example/GetTransactionProfile",
                  params);
            // A null response is thrown here and caught below, so the caller sees it as a
            // TransactionListException.
            if (responseFromWS == null) {
                throw new Exception("Tax rules not found");
            }
            int numberOfProp = responseFromWS.getPropertyCount();

            for (int i = 0; i < numberOfProp; i++) {
                // Each child must be a SoapObject; any other type throws ClassCastException. That
                // ends the loop and is rethrown as TransactionListException, and profiles already
                // added stay in the list.
                SoapObject element = (SoapObject) responseFromWS.getProperty(i);
                TransactionProfileDTO profile = convertToDTO(element);
                if (profile != null) {
                    transactionProfileDTOList.add(profile);
                }
            }

            //Append a "None" profile option when profiles were found.

            if(numberOfProp > 0) {
                // Added only when the response had at least one child. Its id of -1 lets
                // getTransactionProfileDTO(-1) find it, and an empty response leaves the list
                // without it.
                transactionProfileDTOList.add(new TransactionProfileDTO(-1, "None", false, -1, true));
            }
        } catch (Exception e) {
            // Every failure, including parse errors from convertToDTO, is reported with only the
            // original message, not the original exception.
            throw new TransactionListException("Fetch Transaction Profile Exception : " + e.getMessage());
        }
    }

    private TransactionProfileDTO convertToDTO(SoapObject element) throws Exception{
        // A non-numeric profile id or master entity id throws NumberFormatException.
        // Boolean.valueOf yields true only for "true" in any letter case, so any other text, such
        // as "1", reads as false.
        int transactionDTOId = Integer.parseInt(element.getPrimitivePropertyAsString("TransactionProfileId"));
        String profileName = element.getPropertyAsString("ProfileName");
        boolean verificationRequired = Boolean.valueOf(element.getPrimitivePropertyAsString("VerificationRequired"));
        boolean isActive = Boolean.valueOf(element.getPrimitivePropertyAsString("IsActive"));
        int masterEntryId = Integer.valueOf(element.getPrimitivePropertyAsString("MasterEntityId"));

        return new TransactionProfileDTO(transactionDTOId, profileName, verificationRequired, masterEntryId, isActive);
    }

    /*
        Returns the first transaction profile in the list.
     */
    public TransactionProfileDTO getTransactionProfileDTO() {
        // Throws IndexOutOfBoundsException when nothing was fetched.
        return this.transactionProfileDTOList.get(0);
    }

    /**
     * Linear scan that returns the first match, or null when no profile has that id.
     */
    public TransactionProfileDTO getTransactionProfileDTO(int profileId) {
        for (TransactionProfileDTO dto : transactionProfileDTOList) {
            if (dto.getTransactionProfileID() == profileId) {
                return dto;
            }
        }
        return null;
    }

    public ArrayList<TransactionProfileDTO> getTransactionsProfiles() {
        // Returns the held list itself, so changes made by the caller alter this object's list;
        // the cast holds because the field is created as an ArrayList.
        return (ArrayList<TransactionProfileDTO>) this.transactionProfileDTOList;
    }


    public TransactionProfileDTO get(int index) {
        return this.transactionProfileDTOList.get(index);
    }

    public int size() {
        return this.transactionProfileDTOList.size();
    }
}
