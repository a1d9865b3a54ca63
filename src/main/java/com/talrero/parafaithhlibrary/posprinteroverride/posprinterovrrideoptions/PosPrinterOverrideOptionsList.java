/*
 * Fetches POS printer override options over HTTPS into a list of PosPrinterOverrideOptionDTO, or
 * rebuilds that list from a Gson string. fetchPrinterOverrideOptionsList builds the URL from
 * PosPrinterOverrideOptionsParams and sends an authorized GET. On status 200 it hands the data
 * array to the parser, which appends accepted records to the shared list; other statuses become an
 * exception carrying the server's message. getGsonString and the String constructor form a cache
 * round trip. Fetching needs the three-argument constructor, since it reads that handler, activity
 * and params.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.posprinterovrrideoptions;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.isActive.IsActive;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosPrinterOverrideOptionsList {

    private PreferencesHandler prefHandler ;
    private Activity context ;
    private PosPrinterOverrideOptionsParams posPrinterOverrideOptionsParams ;
    private final String posPrinterOverrideOptionsAPI = "/POS/POSPrinterOverrideOptions?" ;
    /**
     * Always true here, so getBaseUrl is asked for the SSL base URL, which the HttpsURLConnection
     * cast below relies on.
     */
    private boolean isSSLCallRequired = true ;
    /**
     * Filled by the parser or the Gson constructor; it stays null only when the Gson constructor
     * gets a null or empty string.
     */
    private ArrayList<PosPrinterOverrideOptionDTO> posPrinterOverrideOptionDTOList ;

    public PosPrinterOverrideOptionsList()
    {
        posPrinterOverrideOptionDTOList = new ArrayList<>() ;
    }
    
    /**
     * Rebuilds the list from a string made by getGsonString; the TypeToken keeps the element type
     * so Gson yields PosPrinterOverrideOptionDTO objects rather than maps. A null or empty string
     * leaves the list null, and getGsonString then gives back an empty string.
     */
    public PosPrinterOverrideOptionsList(String posPrinterOverrideOptionsGSONString)
    {
        if(posPrinterOverrideOptionsGSONString != null && posPrinterOverrideOptionsGSONString.compareTo("") != 0) {
            Type posPrinterOverrideOptionDTOListType = new TypeToken<ArrayList<PosPrinterOverrideOptionDTO>>() {
            }.getType();
            posPrinterOverrideOptionDTOList = new Gson().fromJson(posPrinterOverrideOptionsGSONString, posPrinterOverrideOptionDTOListType);
        }
    }
    public PosPrinterOverrideOptionsList(PreferencesHandler prefHandler, Activity context, PosPrinterOverrideOptionsParams
                                            posPrinterOverrideOptionsParams) {
        this();
        this.prefHandler = prefHandler ;
        this.context = context ;
        this.posPrinterOverrideOptionsParams = posPrinterOverrideOptionsParams ;

    }

    public ArrayList<PosPrinterOverrideOptionDTO> getPosPrinterOverrideOptionDTOList() {
        return posPrinterOverrideOptionDTOList;
    }

    /**
     * Entries are appended without clearing the list, so calling this twice adds the same records
     * again.
     */
    public void fetchPrinterOverrideOptionsList() throws Exception {
        HttpsURLConnection urlConnection = null ;
        try {
            String queryString = posPrinterOverrideOptionsParams.generateQueryStringForPosPrinterOverrideOption() ;
            String posPrinterOverrideOptionsCompleteAPI = AuthenticateUserParams.getBaseUrl(prefHandler, isSSLCallRequired)+
                    posPrinterOverrideOptionsAPI+queryString ;
            // Checked before any connection opens; its exception is caught below and still gets
            // the caption prefix.
            if(!Utilities.isNetworkAvailable(context)){
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }
            URL url = new URL(posPrinterOverrideOptionsCompleteAPI) ;
            urlConnection = (HttpsURLConnection)url.openConnection();
            String authoziationToken = prefHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN) ;
            if(openHTTPSConnectionAndGetStatusCode(urlConnection, AuthenticateUserParams.getMethodRequestProperty, authoziationToken)
                    == 200) {
                String response = getResponseFromInputStream(urlConnection) ;
                JSONObject posPrinterOverrideOptionsJSONObject = new JSONObject(response) ;
                if(posPrinterOverrideOptionsJSONObject.has("data")){
                    JSONArray jsonArray = posPrinterOverrideOptionsJSONObject.getJSONArray("data") ;
                    if(jsonArray.length() > 0){
                        parsePOSPrinetrOverrideOptionsJSONObject(jsonArray);
                    }
                }
            }
            else {
                // For a non-200 status the body is read from the error stream, not the input
                // stream.
                InputStream bufferedStream = new BufferedInputStream(urlConnection.getErrorStream());
                handleServerErrorResponse(bufferedStream);
            }
        } catch (Exception e) {
            // Every failure, including parse and number errors, is rethrown as a plain Exception
            // whose message is the fetch caption followed by the original message; the original is
            // not attached as cause.
            throw new Exception(context.getResources().getString(R.string.fetchPosPrintersOverrideOptionCaption) +
                    e.getMessage()) ;
        }
        finally {
            if(urlConnection != null)
                urlConnection.disconnect();
        }
    }

    /**
     * Sets the JSON content type and the security token header; connect and getResponseCode then
     * send the request and block until the status arrives.
     */
    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, String requestMethod, String
            authorization) throws Exception {
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);
        urlConnection.setRequestMethod(requestMethod);
        urlConnection.connect();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    /**
     * readLine drops line breaks and lines are joined with nothing between them, which keeps a
     * JSON body intact; decoding uses the platform default charset.
     */
    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException{
        InputStream bufferedStream = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader inputStreamReader = new InputStreamReader(bufferedStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder responseBuilder = new StringBuilder();

        String line;
        while ((line = bufferedReader.readLine()) != null) {
            responseBuilder.append(line);
        }
        return  responseBuilder.toString();
    }

    /**
     * Always throws: the message is the text of the body's data field, or an empty string when
     * that field is absent; a body that is not JSON raises a JSON exception instead.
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
        JSONObject jsonObject = new JSONObject(response) ;
        String errorMessage = jsonObject.has("data") ? jsonObject.get("data").toString() : "" ;
        throw new Exception(errorMessage);
    }

    private void parsePOSPrinetrOverrideOptionsJSONObject(JSONArray posPrinterOverrideRulesArray) throws Exception {
        for(int i=0;i<posPrinterOverrideRulesArray.length();i++){
            // IsActive is read as text and Boolean.parseBoolean yields true only for "true" in any
            // case, so "1" or "yes" count as false; IsActive.checkItemIsActiveOrInactive then
            // decides whether the record is kept.
            boolean isActive = Boolean.parseBoolean(posPrinterOverrideRulesArray.getJSONObject(i).getString("IsActive"));
            if(IsActive.checkItemIsActiveOrInactive(isActive)) {
                // getString returns a JSON number as its text, so 12 becomes "12" and parses;
                // "12.5" throws NumberFormatException, ending the parse with earlier records
                // already in the list.
                int posPrinterOverrideOptionId = Integer.parseInt(posPrinterOverrideRulesArray.getJSONObject(i)
                        .getString("POSPrinterOverrideOptionId"));
                String optionName = posPrinterOverrideRulesArray.getJSONObject(i).getString("OptionName");
                String optionDescription = posPrinterOverrideRulesArray.getJSONObject(i).getString("OptionDescription");
                int siteId = Integer.parseInt(posPrinterOverrideRulesArray.getJSONObject(i).getString("SiteId"));
                int masterEntityId = Integer.parseInt(posPrinterOverrideRulesArray.getJSONObject(i).getString("MasterEntityId"));
                String guid = posPrinterOverrideRulesArray.getJSONObject(i).getString("Guid");
                PosPrinterOverrideOptionDTO posPrinterOverrideOptionDTO = new PosPrinterOverrideOptionDTO(posPrinterOverrideOptionId,
                        optionName, optionDescription, isActive, siteId, masterEntityId, guid);
                posPrinterOverrideOptionDTOList.add(posPrinterOverrideOptionDTO);
            }
        }
    }

    /**
     * A null list and an empty list both give an empty string, which the String constructor treats
     * as no data.
     */
    public String getGsonString() {
        String gsonString;
        if(posPrinterOverrideOptionDTOList == null || posPrinterOverrideOptionDTOList.size() == 0){
            gsonString = "";
        }
        else {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            gsonString = gson.toJson(posPrinterOverrideOptionDTOList);
        }
        return gsonString;
    }
}
