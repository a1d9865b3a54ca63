/*
 * Fetches the waiver source lookup values from the REST server and saves them in preferences as
 * one comma-separated string. fetchSourceTypeLookUpValues sends an authorized GET built from the
 * base URL, the lookup path and SourceTypeParam's query. It then flattens every LookupValue under
 * the data array, swaps KIOSK and NONE into each other's places and stores the joined result. The
 * Authorization header carries the token saved by AuthenticateUser, and failures surface as
 * exceptions prefixed with Source TypeLook:.
 */
package com.talrero.parafaithhlibrary.waiver;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceTypeLookUp {
    /**
     * Ends with a question mark so the encoded query can be appended directly; getBaseUrl returns
     * a value ending in /api/, which fits in front of this path.
     */
    private String lookUpUrlPath = "Configuration" + "/" + "Lookups" + "?";
    private Activity context;
    private SourceTypeParam sourceTypeParam;
    private PreferencesHandler preferencesHandler;

    public SourceTypeLookUp(Activity context, SourceTypeParam sourceTypeParam) {
        this.context = context;
        this.sourceTypeParam = sourceTypeParam;
        this.preferencesHandler = new PreferencesHandler(context);
    }

    public void fetchSourceTypeLookUpValues(String baseUrl) throws Exception {
        HttpsURLConnection urlConnection = null;
        try {
            String completeUrlString = baseUrl + this.lookUpUrlPath + this.sourceTypeParam.getQueryParamsForSourceType();
            if (!Utilities.isNetworkAvailable(this.context)) {
                throw (new Exception(this.context.getResources().getString(R.string.networkUnavailableMsg)));
            }
            URL url = new URL(completeUrlString);
            urlConnection = (HttpsURLConnection) url.openConnection();
            // 184: preference slot holding the bearer token
            String authoziationToken = this.preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);
            int statusCode = openHTTPSConnectionAndGetStatusCode(urlConnection, authoziationToken);
            // Only exactly 200 is parsed as data; every other status goes to the error-stream
            // path.
            if (statusCode == 200) {
                String response = getResponseFromInputStream(urlConnection);
                JSONObject lookUpJSONObject = new JSONObject(response);
                if (lookUpJSONObject.has("data")) {
                    JSONArray jsonArrayLookUpSourceType = lookUpJSONObject.getJSONArray("data");
                    // A response without data, or with an empty data array, writes nothing, so any
                    // previously saved lookup string stays as it was.
                    if (jsonArrayLookUpSourceType.length() > 0) {
                        String sourceTypeLookUpValue = parseSourceTypeLookUpValueArray(jsonArrayLookUpSourceType);
                        // 213: preference slot holding the comma-separated source types
                        this.preferencesHandler.saveSharedPrefProperty(PreferencesHandler.SOURCE_TYPE_LOOKUPS, sourceTypeLookUpValue.toString());
                    }
                }
            } else {
                InputStream errorInputStream = new BufferedInputStream(urlConnection.getErrorStream());
                handleServerErrorResponse(errorInputStream);
            }
        } catch (Exception e) {
            // Wraps any Exception, including the one handleServerErrorResponse always throws, so
            // callers see only the message text with this prefix.
            throw new Exception("Source TypeLook: " + e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * This is a GET with no body, so only the headers and method are set before connect(), and
     * then the status code is read.
     */
    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, String authorization) throws Exception {
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);
        urlConnection.setRequestMethod(AuthenticateUserParams.getMethodRequestProperty);
        urlConnection.connect();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    /**
     * Parses the error body the same way as the login error path, except that data is converted
     * with String.valueOf; the method always throws, with an empty message when data is missing.
     */
    private void handleServerErrorResponse(InputStream errorInputStream) throws Exception {
        InputStreamReader isr = new InputStreamReader(errorInputStream);
        BufferedReader bufferedReader = new BufferedReader(isr);
        StringBuilder response = new StringBuilder();
        String chunks;
        while ((chunks = bufferedReader.readLine()) != null) {
            response.append(chunks);
        }
        String result = response.toString();
        JSONObject jsonObject = new JSONObject(result);
        String errorMessage = "";
        if (jsonObject.has("data")) {
            errorMessage = String.valueOf(jsonObject.get("data"));
        }
        throw new Exception(errorMessage);
    }

    /**
     * readLine drops line breaks, so a multi-line body comes back joined on one line, which the
     * JSON parser accepts.
     */
    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException {
        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(isr);
        StringBuilder response = new StringBuilder();
        String chunks;
        while ((chunks = bufferedReader.readLine()) != null) {
            response.append(chunks);
        }
        return response.toString();
    }

    /**
     * Walks each data element's LookupValuesDTOList in order and collects its LookupValue strings.
     * An element missing that list or value makes get or getString throw, which fails the whole
     * fetch.
     */
    private String parseSourceTypeLookUpValueArray(JSONArray jsonArrayLookUpSourceType) throws Exception {
        List<String> sourceTypeArray = new LinkedList<>();
        for (int i = 0; i < jsonArrayLookUpSourceType.length(); i++) {
            JSONObject jsonObject = jsonArrayLookUpSourceType.getJSONObject(i);
            JSONArray lookUpValuesList = (JSONArray) jsonObject.get("LookupValuesDTOList");
            for (int j = 0; j < lookUpValuesList.length(); j++) {
                JSONObject lookUpJSONObject = lookUpValuesList.getJSONObject(j);
                String lookUpValue = lookUpJSONObject.getString("LookupValue");
                sourceTypeArray.add(lookUpValue);
            }
        }
        String swappedLookupString = swapKioskAndNoneLookUpValues(sourceTypeArray);
        return swappedLookupString;
    }

    /**
     * Records the last index of NONE and of KIOSK, ignoring case, and swaps them only when both
     * occur. For example, NONE, WEB, KIOSK becomes KIOSK,WEB,NONE, and the list passed in is
     * reordered in place.
     */
    public String swapKioskAndNoneLookUpValues(List<String> sourceTypeList) {
        int kioskOptionSwappingIndex = -1, noneOptionSwappingIndex = -1;
        for ( int i = 0; i < sourceTypeList.size(); i++ ) {
            if( sourceTypeList.get(i).equalsIgnoreCase("NONE")) {
                noneOptionSwappingIndex = i;
            }
            if( sourceTypeList.get(i).equalsIgnoreCase("KIOSK")) {
                kioskOptionSwappingIndex = i;
            }
        }
        if( kioskOptionSwappingIndex >= 0 && noneOptionSwappingIndex >= 0 ) {
            Collections.swap(sourceTypeList, kioskOptionSwappingIndex, noneOptionSwappingIndex);
        }
        String swappedLookUp = "";

        // The empty-string check decides where the first comma goes: an empty list yields an empty
        // string, one item yields no comma, and an empty value at the front gets no comma after
        // it.
        for ( int k = 0; k< sourceTypeList.size(); k++ ) {
            if( swappedLookUp.equals( "")) {
                swappedLookUp = sourceTypeList.get(k);
            } else {
                swappedLookUp += "," + sourceTypeList.get(k);
            }
        }
        return swappedLookUp;
    }
}
