/*
 * Fetches a named lookup from the server's Configuration/Lookups endpoint over HTTPS and keeps its
 * values so the receipt printer's id can be found. The constructor supplies preferences, an
 * Activity used for string resources, and the query parameters. getPosPrinterLookup must run
 * first, because it fills the shared list that getLookupValueId scans. A fetch builds the URL,
 * sends an authorized GET, reads the JSON body and flattens every LookupValuesDTOList entry into
 * PosPrinterLookupDTO objects. Any failure reaches the caller as a single Exception.
 */
package com.talrero.parafaithhlibrary.posPrinterLookup;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosPrinterLookup {
    /**
     * Relative path ending in '?', so the encoded query string from PosPrinterLookupParams is
     * appended directly after it.
     */
    private String posPrinterLookupAPI = "Configuration/Lookups?";
    private PreferencesHandler preferencesHandler;
    private Activity context;
    private PosPrinterLookupParams posPrinterLookupParams;
    /**
     * Filled only by parsePOsPrinterLookupJSONObject and never cleared, so a second
     * getPosPrinterLookup call appends the same values again.
     */
    ArrayList<PosPrinterLookupDTO> PosPrinterLookupDTOList;

    public PosPrinterLookup(PreferencesHandler preferencesHandler, Activity context, PosPrinterLookupParams posPrinterLookupParams) {
        this.preferencesHandler = preferencesHandler;
        this.context = context;
        this.posPrinterLookupParams = posPrinterLookupParams;
        PosPrinterLookupDTOList = new ArrayList<>();
    }

    /**
     * Throws on a non-200 status, a body without a 'data' key, an empty 'data' array or any parse
     * error; the catch below re-throws each with the 'Source TypeLook: ' prefix, and the
     * connection is disconnected in every case.
     */
    public void getPosPrinterLookup() throws Exception {
        HttpsURLConnection urlConnection = null;
        try {
            String queryString = posPrinterLookupParams.generateQueryStringForPrinterLookup();
            // For example, lookupName 'Printer Types' gives the base URL followed by
            // 'Configuration/Lookups?lookupName=Printer+Types'.
            String fetchPrinterLookupCompleteUrl = AuthenticateUserParams.getBaseUrl(preferencesHandler, true) + posPrinterLookupAPI + queryString;
            URL uri = new URL(fetchPrinterLookupCompleteUrl);
            urlConnection = (HttpsURLConnection) uri.openConnection();
            String authorizationToken = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);

            int expectedRespCode = openHTTPSConnectionAndGetStatusCode(urlConnection, authorizationToken);
            if (expectedRespCode == 200) {
                String response = getResponseFromInputStream(urlConnection);
                JSONObject printerLookup = new JSONObject(response);
                if(printerLookup.has("data")){
                    JSONArray jsonArray = printerLookup.getJSONArray("data");
                    if(jsonArray.length() > 0){
                        parsePOsPrinterLookupJSONObject(jsonArray);
                    }else{
                        // An empty array is treated as a server error: handleServerErrorResponse
                        // reads the error stream and always throws.
                        InputStream bufferedErrorStream = new BufferedInputStream(urlConnection.getErrorStream());
                        handleServerErrorResponse(bufferedErrorStream);
                    }
                }else{
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }

            }else {
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }
        } catch (Exception e) {
            throw new Exception("Source TypeLook: " + e.getMessage());
        }finally {
            if(urlConnection !=null){
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Returns the id of the first value exactly equal to 'ReceiptPrinter' (case-sensitive), or -1
     * when none matches or the list is still empty.
     */
    public int getLookupValueId() throws Exception {
        int getLookupValueId = -1;
        for (int i = 0; i < PosPrinterLookupDTOList.size(); i++) {
            PosPrinterLookupDTO printerLookupDTO = PosPrinterLookupDTOList.get(i);
            if("ReceiptPrinter".compareTo(printerLookupDTO.getLookupValue())==0){
                getLookupValueId = printerLookupDTO.getLookupValueId();
                break;
            }
        }
        return getLookupValueId;
    }

    /**
     * Headers and method are set before connect(), since HttpURLConnection rejects request changes
     * after connecting; getResponseCode then blocks until the status line arrives.
     */
    public int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, String authorization) throws Exception {
        int statusCode;
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);
        urlConnection.setRequestMethod(AuthenticateUserParams.getMethodRequestProperty);
        urlConnection.connect();
        statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException {
        InputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader reader = new InputStreamReader(bufferedInputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine strips line endings, so the lines are joined with no separator, which leaves
        // JSON parsing unaffected.
        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }
    /**
     * Never returns normally: the thrown message is the body's 'data' value converted to text, or
     * an empty string when that key is absent; a body that is not a JSON object throws a
     * JSONException instead.
     */
    private void handleServerErrorResponse(InputStream inputStream) throws Exception{
        String errorMessage;
        InputStreamReader reader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line);
        }
        String response = builder.toString();
        JSONObject jsonObject = new JSONObject(response);
        if(jsonObject.has("data")){
            errorMessage = String.valueOf(jsonObject.get("data"));
        }else{
            errorMessage = "";
        }
        throw new Exception(errorMessage);
    }

    private void parsePOsPrinterLookupJSONObject(JSONArray PrinterLookupArray) throws Exception{
        for( int i =0; i < PrinterLookupArray.length(); i++) {
            JSONObject printerLookupObject = PrinterLookupArray.getJSONObject(i);
            JSONArray lookupValuesDTOListJSONArray = printerLookupObject.getJSONArray("LookupValuesDTOList");
            for (int printerJSONArrayIterator = 0; printerJSONArrayIterator < lookupValuesDTOListJSONArray.length(); printerJSONArrayIterator++) {
                JSONObject jsonObject = lookupValuesDTOListJSONArray.getJSONObject(printerJSONArrayIterator);
                // LookupValueId is read as a string and then parsed, so a non-numeric value throws
                // NumberFormatException, which the caller wraps.
                int lookupValueId = Integer.parseInt(jsonObject.getString("LookupValueId"));
                String lookupValue = jsonObject.getString("LookupValue");
                PosPrinterLookupDTO printerLookupDTO = new PosPrinterLookupDTO(lookupValueId, lookupValue);
                PosPrinterLookupDTOList.add(printerLookupDTO);
            }
        }
    }
}
