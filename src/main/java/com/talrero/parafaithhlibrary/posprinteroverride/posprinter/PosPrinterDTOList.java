/*
 * Loads the POS printers for the configured machines from the server, keeps those of one printer
 * type, and offers lookups over the resulting list. The list is filled in one of two ways. The
 * three-argument constructor followed by fetchPOSPrinterDTOList issues an authenticated GET, walks
 * every machine's printer array and appends the matches. The string constructor instead restores a
 * list saved by getGsonString. The remaining methods only read the list, so they give empty or -1
 * results until one of those has run. getPosPrinterDTOList hands out the list object itself rather
 * than a copy.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.posprinter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosPrinterDTOList {

    /**
     * Ends with "?" so the encoded query from PosPrinterParams can be appended directly.
     */
    private final String posPrinterAPI = "POS/POSMachines?";
    private PosPrinterParams posPrinterParams;
    private ArrayList<PosPrinterDTO> posPrinterDTOList;
    private PreferencesHandler preferencesHandler;
    private Activity context;
    /**
     * Passed to AuthenticateUserParams.getBaseUrl when the URL is built; nothing in this class
     * changes it.
     */
    boolean isSSLCallRequired = true;

    /**
     * The other constructors chain here, so the list starts empty rather than null.
     */
    public PosPrinterDTOList() {
        posPrinterDTOList = new ArrayList<>();
    }

    /**
     * Used for fetching; the lookup methods return results only after fetchPOSPrinterDTOList has
     * filled the list.
     */
    public PosPrinterDTOList(PosPrinterParams posPrinterParams, PreferencesHandler preferencesHandler, Activity context) {
        this();
        this.posPrinterParams = posPrinterParams;
        this.preferencesHandler = preferencesHandler;
        this.context = context;
    }

    /**
     * Restores a list produced by getGsonString; null or empty input leaves the empty list from
     * this(), matching the "" that getGsonString gives for an empty list.
     */
    public PosPrinterDTOList(String posPrinterGSONString) {
        this();
        if (posPrinterGSONString != null && posPrinterGSONString.compareTo("") != 0) {
            Type type = new TypeToken<ArrayList<PosPrinterDTO>>() {
            }.getType();
            ArrayList<PosPrinterDTO> posPrinterDTOList = new Gson().fromJson(posPrinterGSONString, type);
            this.posPrinterDTOList = posPrinterDTOList;
        }
    }

    public ArrayList<PosPrinterDTO> getPosPrinterDTOList() {
        return posPrinterDTOList;
    }

    /**
     * Every failure, including the offline exception thrown inside the try, is rethrown with the
     * fetch caption prefixed, so going offline reports the caption followed by the
     * network-unavailable message. Matches are appended, so calling this twice on one instance
     * adds the same printers again.
     */
    public void fetchPOSPrinterDTOList() throws Exception {
        HttpsURLConnection urlConnection = null;
        try {
            String queryString = posPrinterParams.generateQueryStringForPOSPrinterAPICall();

            String posPrinterCompleteAPIUrl = AuthenticateUserParams.getBaseUrl(preferencesHandler, isSSLCallRequired) + posPrinterAPI + queryString;

            if (Utilities.isNetworkAvailable(context)) {

                URL uri = new URL(posPrinterCompleteAPIUrl);
                urlConnection = (HttpsURLConnection) uri.openConnection();

                String authoziationToken = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);

                // A non-200 status sends the error body to handleServerErrorResponse, and the
                // catch then prefixes its thrown "data" text with the caption.
                if (openHTTPSConnectionAndGetStatusCode(urlConnection, AuthenticateUserParams.getMethodRequestProperty, authoziationToken) == 200) {

                    String response = getResponseFromInputStream(urlConnection);
                    JSONObject posMachinesJSONObject = new JSONObject(response);

                    // A 200 reply without "data" leaves the list unchanged and raises no error.
                    if (posMachinesJSONObject.has("data")) {
                        JSONArray jsonArray = posMachinesJSONObject.getJSONArray("data");
                        if (posMachinesJSONObject.length() > 0) {
                            parsePOSMachineJSONObject(jsonArray);
                        }
                    }
                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    handleServerErrorResponse(it);
                }
            } else {
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }
        } catch (Exception e) {
            throw new Exception(context.getResources().getString(R.string.fetchPosPrinterCaption) + e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Headers and method must be set before connect(); getResponseCode then waits for the reply
     * and its value is what the caller compares with 200.
     */
    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, String requestMethod, String authorization) throws Exception {
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);
        urlConnection.setRequestMethod(requestMethod);
        urlConnection.connect();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException {
        InputStream it = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader read = new InputStreamReader(it);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while ((chunks = buff.readLine()) != null) {
            dta.append(chunks);
        }
        return dta.toString();
    }

    /**
     * Always throws: the message is the JSON "data" value, or empty when the key is missing; a
     * body that is not a JSON object fails with a JSONException instead.
     */
    private void handleServerErrorResponse(InputStream inputStream) throws Exception {
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while ((chunks = buff.readLine()) != null) {
            dta.append(chunks);
        }
        String response = dta.toString();
        JSONObject jsonObject = new JSONObject(response);
        String s = "";
        if (jsonObject.has("data")) {
            s = jsonObject.get("data").toString();
        }
        throw new Exception(s);
    }

    /**
     * Flattens the nested reply: for each machine object it reads the "PosPrinterDtoList" array
     * and builds a printer from each entry, keeping it only when PrinterTypeId equals the stored
     * LOOKUP_VALUE_ID. With lookup value 3, entries of types 3 and 5 add one printer. A missing
     * key or a non-numeric id throws and stops the loop, and printers already added stay in the
     * list.
     */
    private void parsePOSMachineJSONObject(JSONArray posMachineJSONArray) throws Exception {
        // The stored lookup value must parse as an int, or the parse fails before any printer is
        // read.
        int lookupValueId = Integer.parseInt(preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LOOKUP_VALUE_ID));
        for (int i = 0; i < posMachineJSONArray.length(); i++) {

            JSONArray posPrinterJSONArray = posMachineJSONArray.getJSONObject(i).getJSONArray("PosPrinterDtoList");
            for (int printerJSONArrayIterator = 0; printerJSONArrayIterator < posPrinterJSONArray.length(); printerJSONArrayIterator++) {

                int posPrinterId = Integer.parseInt(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("POSPrinterId"));
                int printerId = Integer.parseInt(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("PrinterId"));
                int secondaryPrinterId = Integer.parseInt(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("SecondaryPrinterId"));
                int orderTypeGroupId = Integer.parseInt(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("OrderTypeGroupId"));
                int posMachineId = Integer.parseInt(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("POSMachineId"));
                int posTypeId = Integer.parseInt(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("POSTypeId"));
                int printTemplateId = Integer.parseInt(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("PrintTemplateId"));
                String printerName = posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("PrinterName");
                String printerLocation = posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("PrinterLocation");
                // Boolean.parseBoolean gives true only for "true", ignoring case; any other text
                // becomes false rather than failing.
                boolean isActive = Boolean.parseBoolean(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("IsActive"));
                String guid = posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("GUID");
                int siteId = Integer.parseInt(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("SiteId"));
                int printerTypeId = Integer.parseInt(posPrinterJSONArray.getJSONObject(printerJSONArrayIterator).getString("PrinterTypeId"));

                if (lookupValueId == printerTypeId) {
                    PosPrinterDTO posPrinterDTO = new PosPrinterDTO(posPrinterId, printerId, secondaryPrinterId, orderTypeGroupId, posMachineId, posTypeId, printTemplateId, printerName, printerLocation, isActive, guid, siteId, printerTypeId);
                    this.posPrinterDTOList.add(posPrinterDTO);
                }
            }
        }
    }

    /**
     * Ids go through a HashSet, so duplicates appear once but the order follows the set's
     * iteration rather than the list; ids 5, 7, 5 give "5,7" or "7,5", and an empty list gives "".
     */
    public String getPOSPrinterIdInCommaSeperatedFormat() {

        String posPrinterIDParamValue = "";
        Set<Integer> posPrinterIdList = new HashSet<>();

        for (int i = 0; i < this.posPrinterDTOList.size(); i++) {
            posPrinterIdList.add(this.posPrinterDTOList.get(i).getPosPrinterId());
        }

        Iterator<Integer> iterate = posPrinterIdList.iterator();
        while (iterate.hasNext()) {
            if (posPrinterIDParamValue == "") {
                posPrinterIDParamValue = iterate.next().toString();
            } else {
                posPrinterIDParamValue += "," + iterate.next().toString();
            }
        }
        return posPrinterIDParamValue;
    }

    /**
     * Serializes the list with Gson by field name; a null or empty list gives "", which the string
     * constructor turns back into an empty list.
     */
    public String getGsonString() {
        String s = "";
        if (this.posPrinterDTOList == null || this.posPrinterDTOList.size() == 0) {
            return s;
        } else {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            s = gson.toJson(posPrinterDTOList);
        }
        return s;
    }

    /**
     * Linear search that stops at the first printer whose order type group matches and returns its
     * POS printer id; it returns -1 when nothing matches or the list is empty.
     */
    public int getPOSPrinterIdFromOrderGroupId(int trxOrderTypeGroupId) {
        int posPrinterId = -1;
        boolean posPrinterIdFound = false;
        for (int i = 0; i < this.posPrinterDTOList.size() && posPrinterIdFound == false; i++) {

            PosPrinterDTO posPrinterDTO = this.posPrinterDTOList.get(i);

            if (trxOrderTypeGroupId == posPrinterDTO.getOrderTypeGroupId()) {
                posPrinterId = posPrinterDTO.getPosPrinterId();
                posPrinterIdFound = true;
            }

        }
        return posPrinterId;
    }

    // Printer id of the first POS printer, or -1 when there is none
    public int getPrinterId() {
        int printerId = -1;
        if (this.posPrinterDTOList.size() > 0) {

            PosPrinterDTO posPrinterDTO = this.posPrinterDTOList.get(0);
            printerId = posPrinterDTO.getPrinterId();
        }
        return printerId;
    }
}
