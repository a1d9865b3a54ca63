/*
 * Fetches pending transactions from a REST endpoint as a JSONArray. fetchPendingOrders builds the
 * URL from getBaseUrl, the fixed path and the query from FetchPendingOrdersParams, then checks the
 * network. It sends a GET with a JSON content type and the stored security token, and returns the
 * "data" array on HTTP 200. A non-200 body becomes an exception in handleServerErrorResponse.
 * Every failure is rethrown as a plain Exception carrying only its message, and the connection is
 * disconnected on every path.
 */
package com.talrero.parafaithhlibrary.transaction.pendingOrder;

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
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchPendingOrders {

    /**
     * Appended after "/api/"; the trailing "?" lets the query follow directly, so an empty query
     * leaves the URL ending in "?".
     */
    private final String fetchPendingOrdersAPI = "Transaction/Transactions?";
    /**
     * Always true here, so getBaseUrl yields an https URL; the HttpsURLConnection cast below
     * depends on that, because an http URL opens a connection of another type and the cast would
     * fail.
     */
    private boolean isSSLCallRequired = true;
    private FetchPendingOrdersParams fetchPendingOrdersParams;
    private PreferencesHandler preferencesHandler ;
    private Activity  context;

    public FetchPendingOrders(FetchPendingOrdersParams fetchPendingOrdersParams,PreferencesHandler  preferencesHandler,Activity context)
    {
        this.fetchPendingOrdersParams = fetchPendingOrdersParams;
        this.preferencesHandler       = preferencesHandler;
        this.context                  = context;

    }

    public JSONArray fetchPendingOrders() throws Exception {
        HttpsURLConnection urlConnection = null;
        JSONArray pendingOrdersArray = new JSONArray();

        try {
            String queryString = fetchPendingOrdersParams.generateQueryStringForFetchPendingOrders();
            // Built before the network check, so a missing IP address setting is reported ahead of
            // a network problem.
            String fetchPendingOrdersAPIUrl = getBaseUrl(preferencesHandler,isSSLCallRequired)+fetchPendingOrdersAPI+queryString;

            if(!Utilities.isNetworkAvailable(context)){
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }

            URL uri = new URL(fetchPendingOrdersAPIUrl);

            urlConnection = (HttpsURLConnection) uri.openConnection();

            // 184: preference key of the authorization token
            String authoziationToken = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);

            int statusCode = openHTTPSConnectionAndGetStatusCode(urlConnection,authoziationToken);

            // Only 200 counts as success; other codes, including other 2xx codes such as 201, take
            // the error path.
            if(statusCode==HttpURLConnection.HTTP_OK) {

                String response = getResponseFromInputStream(urlConnection);

                JSONObject publicKeyJSONObject = new JSONObject(response);

                // A missing or JSON-null "data" leaves the empty array, so the caller cannot tell
                // this apart from no pending orders.
                if(publicKeyJSONObject.has("data") && !publicKeyJSONObject.isNull("data")) {
                    pendingOrdersArray = publicKeyJSONObject.getJSONArray("data");
                }
            }
            else {
                // handleServerErrorResponse always throws, so the return below is reached only on
                // success.
                InputStream inputStream = new BufferedInputStream(urlConnection.getErrorStream());
                handleServerErrorResponse(inputStream);
            }
        }catch (Exception e) {
            // Only the message survives; the original type and cause are dropped.
            throw  new Exception(e.getMessage());
        }
        finally {
            if(urlConnection!=null)
                urlConnection.disconnect();
        }
        return pendingOrdersArray;
    }

    /**
     * Headers and method must be set before connect(), because HttpURLConnection rejects them once
     * connected; getResponseCode then waits for the reply.
     */
    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection,String authorization) throws Exception  {

        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);

        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);

        urlConnection.setRequestMethod(AuthenticateUserParams.getMethodRequestProperty);

        urlConnection.connect();

        int statusCode = urlConnection.getResponseCode();

        return statusCode;
    }

    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException
    {

        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader reader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder builder = new StringBuilder();

        String chunks ;

        // readLine drops line terminators, so a multi-line body is joined without newlines; JSON
        // parsing is unaffected.
        while((chunks = bufferedReader.readLine())!=null)
        {
            builder.append(chunks);

        }
        return  builder.toString();
    }

    /**
     * Always throws. The message is the "data" value as text, or "" when the key is absent. A body
     * that is not JSON throws JSONException instead.
     */
    private void handleServerErrorResponse(InputStream inputStream) throws Exception {
        InputStreamReader reader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder builder = new StringBuilder();

        String chunks ;

        while((chunks = bufferedReader.readLine())!=null)
        {
            builder.append(chunks);


        }

        String response =  builder.toString();
        JSONObject jsonObject = new JSONObject(response);

        String errorMessage = "";


        if(jsonObject.has("data"))
        {
            errorMessage = jsonObject.get("data").toString();
        }
        throw new Exception(errorMessage);

    }


    public static  String getBaseUrl(PreferencesHandler preferencesHandler,boolean isSSLCallRequired) throws Exception
    {

        String ipAddress ;

        try
        {

            // 191: API IP address, 33: port number
            ipAddress  =  preferencesHandler.getSharedPreferenceValue(PreferencesHandler.REST_IP_ADDRESS);
            String portNumber = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.PORTNUMBER);


            if (ipAddress == null || ipAddress.isEmpty())
            {
                throw new  Exception("Please enter Talrero API IP Address in App Config screen");
            }

            if (portNumber != null && portNumber.compareTo("") != 0)
                ipAddress += ":" + portNumber;


        }
        catch(Exception e)
        {
            // Rethrown unchanged, so callers see the same exception that the preferences lookup or
            // the empty-host check produced.
            throw e;
        }

        return isSSLCallRequired ? "https://" + ipAddress + "/api/" : "http://" + ipAddress + "/api/";
    }
}
