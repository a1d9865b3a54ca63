/*
 * Downloads printer lookup values over HTTPS and keeps them as LookupValueId/Description integer
 * pairs for later lookup. getPrinterLookup builds the URL from PrinterLookupParams, sends an
 * authorized GET, and flattens every LookupValuesDTOList in the response's data array into
 * printerLookupDTOList. getLookupValueId then searches that list, so it returns -1 until a fetch
 * has filled it.
 */
package com.talrero.parafaithhlibrary.printerLookups;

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

public class PrinterLookup {
    private PreferencesHandler preferencesHandler;
    private Activity context;
    private PrinterLookupParams printerLookupParams;
    private String printerLookupAPI = "Configuration/Lookups?";
    /**
     * Package-visible and shared between the parser, which appends, and getLookupValueId, which
     * reads; nothing here clears it.
     */
    ArrayList<PrinterLookupDTO> printerLookupDTOList;

    public PrinterLookup(PreferencesHandler preferencesHandler, Activity context, PrinterLookupParams printerLookupParams) {
        this.preferencesHandler = preferencesHandler;
        this.context = context;
        this.printerLookupParams = printerLookupParams;
        printerLookupDTOList = new ArrayList<>();
    }

    public void getPrinterLookup() throws Exception {
        HttpsURLConnection urlConnection = null ;
        try {
            String queryString = printerLookupParams.generateQueryStringForPrinterLookup();
            String fetchPrinterLookupCompleteUrl = AuthenticateUserParams.getBaseUrl(preferencesHandler, true) +
                    printerLookupAPI + queryString;

            URL url = new URL(fetchPrinterLookupCompleteUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            String authorizationToken = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);

            // Any status other than 200 is reported with the network-unavailable message rather
            // than the server's error text.
            if (openHTTPSConnectionAndGetStatusCode(urlConnection, authorizationToken) != 200) {
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }

            String response = getResponseFromInputStream(urlConnection);
            JSONObject printerLookup = new JSONObject(response);

            // A 200 body without a data key is reported the same way.
            if (!printerLookup.has("data")) {
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }

            JSONArray jsonArray = printerLookup.getJSONArray("data");

            // A non-empty array is parsed and the method returns; the finally block still
            // disconnects.
            if (jsonArray.length() > 0) {
                parsePrinterLookupJSONObject(jsonArray);
                return ;
            }
            else{
                InputStream bufferedStream = new BufferedInputStream(urlConnection.getErrorStream());
                handleServerErrorResponse(bufferedStream);
            }
        } catch (Exception e) {
            // All failures are rethrown with the prefix "Source TypeLook: " and the original
            // message only.
            throw new Exception("Source TypeLook: " + e.getMessage());
        }
        finally {
            if(urlConnection != null)
                urlConnection.disconnect();
        }

    }

    /**
     * Returns the Description of the first entry whose LookupValueId equals the argument, or -1 if
     * none does. With entries (3, 80) and (4, 58), an argument of 4 gives 58 and 9 gives -1.
     */
    public int getLookupValueId(int paperSizeId) throws Exception {
        int  printerPaperSizeId= -1;
        for (int i = 0; i < printerLookupDTOList.size(); i++) {
            PrinterLookupDTO printerLookupDTO= printerLookupDTOList.get(i);
            if (paperSizeId == printerLookupDTO.getLookupValueId()) {
                printerPaperSizeId = printerLookupDTO.getDescription();
                break;
            }
        }

        return printerPaperSizeId;
    }

    /**
     * Public, unlike the other helpers; sets the JSON content type, the token header and the GET
     * method from AuthenticateUserParams, then blocks on getResponseCode.
     */
    public int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, String authorization)
            throws Exception {
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);
        urlConnection.setRequestMethod(AuthenticateUserParams.getMethodRequestProperty);
        urlConnection.connect();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    /**
     * Lines are joined without separators and decoded with the platform default charset.
     */
    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException {
        InputStream bufferedStream = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader inputStreamReader = new InputStreamReader(bufferedStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder responseBuilder = new StringBuilder();

        String line;
        while ((line = bufferedReader.readLine()) != null) {
            responseBuilder.append(line);
        }
        return responseBuilder.toString();
    }

    /**
     * Throws in every case, with the data field's text or an empty message; a non-JSON body raises
     * a JSON exception instead.
     */
    private void handleServerErrorResponse(InputStream inputStream) throws Exception {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder responseBuilder = new StringBuilder();

        String line;
        while ((line = bufferedReader.readLine()) != null) {
            responseBuilder.append(line);
        }
        String response = responseBuilder.toString();
        JSONObject jsonObject = new JSONObject(response);
        String errorMessage = jsonObject.has("data") ? String.valueOf(jsonObject.get("data")) : "";
        throw new Exception(errorMessage);
    }

    /**
     * Each element of the outer array must carry a LookupValuesDTOList array; its entries are
     * appended in order, so two groups of two values add four DTOs.
     */
    private void parsePrinterLookupJSONObject(JSONArray PrinterLookupArray) throws Exception {
        for (int i = 0; i < PrinterLookupArray.length(); i++) {
            JSONArray lookupValuesDTOListJSONArray = PrinterLookupArray.getJSONObject(i).getJSONArray("LookupValuesDTOList");
            int printerJSONArrayIterator = 0;
            while (printerJSONArrayIterator < lookupValuesDTOListJSONArray.length()) {
                JSONObject jsonObject = lookupValuesDTOListJSONArray.getJSONObject(printerJSONArrayIterator);
                int lookupValueId = Integer.parseInt(jsonObject.getString("LookupValueId"));
                // Description must hold an integer, as a JSON number or numeric text; other text
                // throws NumberFormatException and stops the parse after the entries already
                // added.
                int description = Integer.parseInt(jsonObject.getString("Description"));
                PrinterLookupDTO printerLookupDTO = new PrinterLookupDTO(lookupValueId, description);
                printerLookupDTOList.add(printerLookupDTO);
                printerJSONArrayIterator++;
            }
        }

    }
}
