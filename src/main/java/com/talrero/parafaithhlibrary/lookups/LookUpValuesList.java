/*
 * Fetches lookup values from the GetLookUps web service and keeps them in a list so a value can
 * later be found by its id. fetchLookUps checks cancellation and the network, makes the SOAP call,
 * and turns each returned element into a LookupValuesDTO appended to lookUps. It then posts the
 * list size to the progress handler and returns a status text. The list is never cleared, so
 * repeated fetches and add calls accumulate entries, and getLookUpValue searches whatever is
 * currently held.
 */
package com.talrero.parafaithhlibrary.lookups;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class LookUpValuesList {

    /**
     * Shared by fetchLookUps, both add methods and getLookUpValue; subclasses can reach it
     * directly.
     */
    protected ArrayList<LookupValuesDTO> lookUps = new ArrayList<>();

    /**
     * Fetch various lookups
     * @param asyncTaskReference - task that runs the fetch
     * @param currentActivity - current activity
     * @param progressUpdater - handler that updates progress
     * @param lastSyncTimeParam - last synchronization time (not used)
     * @param maxItemsInSingleCall - maximum number of items in a batch (not used)
     * @return status of the fetch - OK, Cancelled, Offline or an error message
     */
    public String fetchLookUps(AsyncTask asyncTaskReference, Activity currentActivity, Handler progressUpdater,
                               String lastSyncTimeParam, int maxItemsInSingleCall) {

        String status = "OK";
        boolean lookUpFetchFailure = false;

        // Every branch of the body sets lookUpFetchFailure to true, including the success path, so
        // the body runs exactly once and the flag acts as a done marker.
        while (!lookUpFetchFailure) {
            // Cancellation is checked only once, before the call, so a cancel that arrives during
            // parsing does not stop it.
            if (!asyncTaskReference.isCancelled()) {
                try {
                    if (Utilities.isNetworkAvailable(currentActivity)) {

                        // The call is made with no request parameters, so lastSyncTimeParam and
                        // maxItemsInSingleCall have no effect on the result.
                        final SoapObject responseFromWS = ServerCallHandler.performServerWSCall(new Server(
                                currentActivity), "GetLookUps", "http://semnox.com/GetLookUps", null);
                        final int numberOfProp;
                        // A null response counts as a failure and sets an error status, so the
                        // caller sees the fetch fail with no items added.
                        if (responseFromWS == null) {
                            numberOfProp = 0;
                            status = "Exception: No response from GetLookUps";
                            lookUpFetchFailure = true;
                        } else {
                            numberOfProp = responseFromWS.getPropertyCount();
                            lookUpFetchFailure = false;
                        }

                        for (int i = 0; i < numberOfProp && !lookUpFetchFailure; i++) {

                            final SoapObject responseElement = (SoapObject) responseFromWS.getProperty(i);
                            try {
                                // LookupValueId is read through getProperty(...).toString(), while
                                // the other fields use getPrimitivePropertyAsString. A non-numeric
                                // value throws, and the catch below then ends the loop.
                                final int lastLookUpValueId =
                                        Integer.parseInt(responseElement.getProperty("LookupValueId").toString());
                                // A Description of anyType{} is stored as an empty string.
                                // SynchStatus is true only for the text true in any letter case.
                                lookUps.add(new LookupValuesDTO(lastLookUpValueId,
                                        Integer.parseInt(responseElement.getPrimitivePropertyAsString("LookupId")),
                                        responseElement.getPrimitivePropertyAsString("LookupName"),
                                        responseElement.getPrimitivePropertyAsString("LookupValue"),
                                        responseElement.getPrimitivePropertyAsString("Description").compareTo("anyType{}") ==
                                                0 ? "" : responseElement.getPrimitivePropertyAsString("Description"),
                                        Boolean.parseBoolean(responseElement.getPrimitivePropertyAsString(("SynchStatus")))
                                ));
                            } catch (Exception e) {
                                // Entries added before the failing element stay in lookUps even
                                // though the status reports an error.
                                status = "Exception: " + e.getLocalizedMessage();
                                lookUpFetchFailure = true;
                            }
                        }

                        // update progress
                        if (!lookUpFetchFailure) {
                            // message.obj is the boxed total size of lookUps, which counts entries
                            // from earlier fetches and add calls as well as this response.
                            final Message message = new Message();
                            message.obj = lookUps.size();
                            progressUpdater.sendMessage(message);
                            // Ends the loop on success, leaving status as OK.
                            lookUpFetchFailure = true;
                        }

                    } else {
                        status = "Offline - No network";
                        lookUpFetchFailure = true;
                    }
                } catch (ServerCallHandler.InvalidWebServiceCallException invalidWebServiceCallException) {
                    status = "Exception: " + invalidWebServiceCallException.getLocalizedMessage();
                    lookUpFetchFailure = true;
                } catch (final Throwable outOfMemoryError) {
                    status = "OutOfMemoryError: " + outOfMemoryError.getLocalizedMessage();
                    lookUpFetchFailure = true;
                }
            } else {
                status = "Cancelled";
                lookUpFetchFailure = true;
            }

        }

        return status;
    }

    public void add(LookupValuesDTO lookupValuesDTO) {
        lookUps.add(lookupValuesDTO);
    }

    public void add(int index, LookupValuesDTO lookupValuesDTO) {
        lookUps.add(index, lookupValuesDTO);
    }

    public ArrayList<LookupValuesDTO> getList() { return lookUps; }

    /**
     * Compares the argument with each entry's lookupValueId and returns the first non-empty
     * lookupValue found. A match with an empty value lets the scan continue, and an empty string
     * is returned when nothing matches. For example, entries with ids 5 and 7 and values A and B
     * give B for 7 and an empty string for 9.
     */
    public String getLookUpValue(int lookupId) {
        String lookUpName = "";
        for (int lIterator = 0; lookUpName.compareTo("") == 0 && lIterator < lookUps.size(); lIterator++) {
            if (lookUps.get(lIterator).getLookupValueId() == lookupId)
                lookUpName = lookUps.get(lIterator).getLookupValue();
        }
        return lookUpName;
    }

    public class LookUpValuesListException extends Exception {

        private static final long serialVersionUID = 1L;

        public LookUpValuesListException() {

        }

        public LookUpValuesListException(String exception) {
            super(exception);

        }
    }

}
