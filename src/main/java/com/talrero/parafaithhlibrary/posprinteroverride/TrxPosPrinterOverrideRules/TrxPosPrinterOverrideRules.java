/*
 * Sends the transaction's POS printer override rules to the server in one POST and reports the
 * outcome as a status string rather than as an exception. The caller builds the instance with the
 * JSON array body, an Activity for the network check and string resources, and the preferences
 * that supply the base URL and token. updatePrinterOverrideRules opens the connection and has
 * openHTTPSConnectionAndGetStatusCode write the body. It then reads either the success stream or
 * the error stream. Failures from the request, from parsing and from server errors raised by
 * handleServerErrorResponse all land in one catch and come back as text.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.TrxPosPrinterOverrideRules;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrxPosPrinterOverrideRules {

    /**
     * Appended directly to the base URL with no separator, so the base URL has to supply its own
     * trailing path separator.
     */
    private static final String apiCall = "Transaction/TrxPOSPrinterOverrideRules";

    JSONArray jsonArray;
    Activity activity;
    PreferencesHandler prefHandler;

    public TrxPosPrinterOverrideRules(JSONArray jsonArray, Activity activity, PreferencesHandler prefHandler) {
        this.jsonArray = jsonArray;
        this.activity = activity;
        this.prefHandler = prefHandler;
    }

    /**
     * Returns "OK" on success and "Error" when a 200 reply has a non-empty or missing "data"
     * field. When offline it returns the network-unavailable message, and for anything thrown in
     * the try it returns the override caption followed by the exception message.
     */
    public String updatePrinterOverrideRules() throws Exception {

        String overrideRuleResponse = "OK";
        HttpsURLConnection urlConnection = null;

        try {

            String trxPosPrintOverrideRulesCompleteUrl = AuthenticateUserParams.getBaseUrl(prefHandler, true) + apiCall;

            if (Utilities.isNetworkAvailable(activity)) {

                URL url = new URL(trxPosPrintOverrideRulesCompleteUrl);
                urlConnection = (HttpsURLConnection) url.openConnection();

                if (openHTTPSConnectionAndGetStatusCode(urlConnection, jsonArray) == 200) {
                    String responseFromServer = getResponseFromInputStream(urlConnection);
                    JSONObject overrideRuleJsonObject = null;
                    overrideRuleJsonObject = new JSONObject(responseFromServer);
                    if (overrideRuleJsonObject.has("data")) {
                        // A 200 reply counts as success only when "data" is present and empty;
                        // {"data":""} keeps "OK" while {"data":"rule exists"} yields "Error".
                        if (!overrideRuleJsonObject.getString("data").equals("")) {
                            overrideRuleResponse = "Error";
                        }
                    } else {
                        overrideRuleResponse = "Error";
                    }

                } else {
                    // Non-200 replies are read from the error stream; handleServerErrorResponse
                    // always throws, so control jumps to the catch and the server's "data" text
                    // ends up after the caption in the returned string.
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    handleServerErrorResponse(it);
                }
            } else {
                overrideRuleResponse = activity.getResources().getString(R.string.networkUnavailableMsg);
            }
        } catch (Exception e) {
            overrideRuleResponse = activity.getResources().getString(R.string.trxPosPrintOverrideRuleCaption) + e.getMessage();
        } finally {
            // Runs on success, error and offline paths alike, so a connection that was opened is
            // released whether or not a response was read.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return overrideRuleResponse;
    }

    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, JSONArray jsonArray) throws Exception {

        // Headers and method have to be set before connect(); the body is written and its stream
        // closed before getResponseCode, which sends the request and waits for the status.
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, prefHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN));
        urlConnection.setRequestMethod(AuthenticateUserParams.postMethodRequestProperty);
        urlConnection.connect();
        //add request body
        OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
        // String.valueOf renders the array through its toString as compact JSON; a null array
        // would send the text "null".
        out.write(String.valueOf(jsonArray));
        out.close();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    /**
     * Joins the error body, parses it as a JSON object and throws its "data" value as the message,
     * or an empty message when the key is absent; a body that is not a JSON object fails with a
     * JSONException instead.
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
     * Lines are joined without their separators, which leaves JSON parseable but drops any
     * newlines inside the body.
     */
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

}
