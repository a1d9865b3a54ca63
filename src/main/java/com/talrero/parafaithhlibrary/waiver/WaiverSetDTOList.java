/*
 * Fetches waiver sets from a server endpoint over HTTPS and turns the JSON reply into WaiverSetDTO
 * objects, each with nested detail and signing-option lists. fetchWaiverSetDetails builds the URL
 * from the stored base URL, the fixed endpoint path and the query string from WaiverSetParams,
 * checks connectivity, and sends a GET with the stored token. On status 200 it hands the reply's
 * "data" array to the parsers, which append to the list returned by getWaiverSetDTOList; any other
 * status turns the error body's "data" value into an exception. Every failure reaches the caller
 * as an Exception whose message starts with "Fetch Waivers: ".
 * validateEffectiveDateOfWaiverSetDetails is independent of the fetch and compares a date string
 * with today's date.
 */
package com.talrero.parafaithhlibrary.waiver;

import android.app.Activity;
import android.content.Context;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The result list is created once in the constructor and is never cleared, so calling
 * fetchWaiverSetDetails twice on one instance appends the same sets a second time.
 */
public class WaiverSetDTOList
{
    /**
     * Used for the connectivity check and to load the localized network-unavailable message.
     */
    private Activity context;
    /**
     * Supplies the base URL setting and the security token sent as the authorization header.
     */
    private PreferencesHandler preferencesHandler;
    private ArrayList<WaiverSetDTO> waiverSetDTOList;
    private WaiverSetParams waiverSetParams;
    /**
     * Passed to AuthenticateUserParams.getBaseUrl when the request URL is built, and never changed
     * after construction.
     */
    private boolean isSSLCallRequired = true;
    /**
     * Appended to the base URL with no separator added, then followed by "?" and the query string,
     * giving base + "Product/Waivers?isActive=true" for an active-only request.
     */
    private String waiverDetailsAPI = "Product/Waivers";

    public WaiverSetDTOList(Context context, WaiverSetParams waiverSetParams)
    {
        // Callers must pass an Activity; any other Context makes this cast throw
        // ClassCastException. PreferencesHandler still receives the Context as given.
        this.context = (Activity) context;
        this.waiverSetParams = waiverSetParams;
        this.preferencesHandler = new PreferencesHandler(context);
        waiverSetDTOList = new ArrayList<WaiverSetDTO>();
    }

    /**
     * Returns the live internal list, not a copy, so it stays empty until a successful fetch and
     * also shows what later fetches on this instance add.
     */
    public ArrayList<WaiverSetDTO> getWaiverSetDTOList()
    {
        return this.waiverSetDTOList;
    }

    /**
     * Performs blocking network I/O, so on Android it must run off the main thread, or connecting
     * raises NetworkOnMainThreadException, which is wrapped like any other failure. A 200 reply
     * without a "data" key ends normally and adds nothing.
     */
    public void fetchWaiverSetDetails() throws Exception
    {
        HttpsURLConnection urlConnection = null;
        try {
                // Yields a string such as "isActive=true" from the flag held in WaiverSetParams.
                String queryParams = waiverSetParams.getQueryParamsForWaiverAPICall();
                String getWaiverDetailsCompleteUrl = AuthenticateUserParams.getBaseUrl(preferencesHandler, isSSLCallRequired) + waiverDetailsAPI + "?" + queryParams;
                // Connectivity is checked before any connection is opened, so an offline device
                // fails fast with the localized message, which the catch below prefixes with
                // "Fetch Waivers: ".
                if (!Utilities.isNetworkAvailable(context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }
                URL uri = new URL(getWaiverDetailsCompleteUrl);
                // openConnection returns an HttpsURLConnection only for an https URL; an http base
                // URL makes this cast throw, which surfaces as a "Fetch Waivers: " failure.
                urlConnection = (HttpsURLConnection) uri.openConnection();
                // Read from shared preferences; the helper sends it as the authorization header
                // only when it is not empty.
                String authoziationToken = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);

                // A GET with a null body, so the body-writing branch inside the helper is skipped.
                int ristStatusCode = openHTTPSConnectionAndGetStatusCode(urlConnection, null, AuthenticateUserParams.getMethodRequestProperty, authoziationToken);
                if (ristStatusCode == HttpURLConnection.HTTP_OK) {
                    // The JSONObject constructor throws JSONException on text that is not a JSON
                    // object, and that failure is wrapped by the catch below.
                    String response = getResponseFromInputStream(urlConnection);
                    JSONObject waiverSetJSONObject = new JSONObject(response);
                    if (waiverSetJSONObject.has("data")) {
                        // getJSONArray throws if "data" is present but is not an array.
                        JSONArray jsonArray = waiverSetJSONObject.getJSONArray("data");
                        if (waiverSetJSONObject.length() > 0) {
                            pasrseWaiverSetJSONObject(jsonArray);
                        }
                    }
                } else {
                    InputStream errorStream;
                    // Non-200 replies are read from the error stream, because getInputStream
                    // throws an IOException for error statuses.
                    errorStream = new BufferedInputStream(urlConnection.getErrorStream());
                    // This call always throws, so control never continues past it.
                    handleServerErrorResponse(errorStream);
                }
        } catch (Exception e) {
            // Every exception, the server's message and the network-unavailable message included,
            // is rethrown as a plain Exception with this prefix; the original exception is not
            // kept as the cause. A server reply whose "data" is "Invalid token" reaches the caller
            // as "Fetch Waivers: Invalid token".
            throw new Exception("Fetch Waivers: " + e.getMessage());
        }
        finally
        {
            // Runs on both success and failure; the null check covers failures that happen before
            // openConnection, such as the network check.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Request properties and the method are set before connect() because HttpURLConnection rejects
     * them with IllegalStateException once connected. For a POST the body is written and the
     * writer closed before getResponseCode, so the request is complete when the reply is read.
     * Returns the HTTP status code as reported by getResponseCode.
     */
    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, JSONObject jsonObject, String requestMethod, String authoziationToken) throws Exception {
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        // An empty token means no authorization header is sent, rather than an empty one.
        if(!authoziationToken.isEmpty()) {
            urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authoziationToken);
        }
        urlConnection.setRequestMethod(requestMethod);
        urlConnection.connect();
        // Only a POST writes a body; the stream is opened and closed even when jsonObject is null,
        // which sends an empty body.
        if (requestMethod.equals(AuthenticateUserParams.postMethodRequestProperty)) {
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            if(jsonObject != null){
                out.write(String.valueOf(jsonObject));
            }
            out.close();
        }
        // Blocks until the status line arrives, and throws IOException if the server cannot be
        // reached.
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    /**
     * readLine drops line terminators, so a multi-line body is joined without newlines; this does
     * not affect JSON, where whitespace between tokens carries no meaning. Bytes are decoded with
     * the platform default charset.
     */
    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException {
        //convert the input stream to string buffer
        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads the error body the same way and then always throws: the message is the string form of
     * the "data" value, or empty when "data" is absent, so {"data":"X"} gives "X". A body that is
     * not JSON makes the JSONObject constructor throw JSONException instead.
     */
    private void handleServerErrorResponse(InputStream errorStream) throws Exception {
        InputStreamReader inputStreamReader = new InputStreamReader(errorStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder stringBuilder = new StringBuilder();
        String line;

        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line);
        }
        String response = stringBuilder.toString();
        JSONObject jsonObject = new JSONObject(response);
        String message = "";
        if(jsonObject.has("data")){
            message = String.valueOf(jsonObject.get("data"));
        }
        throw new Exception(message);
    }

    /**
     * Turns each element of the "data" array into a WaiverSetDTO and appends it to
     * waiverSetDTOList in array order. A missing key falls back to -1 for ids, "" for strings and
     * false for flags. Values are read with getString and then converted, so numbers given as JSON
     * literals or as strings parse alike. A value that cannot be parsed, such as a JSON null in an
     * integer field (getString returns "null"), makes Integer.parseInt throw and aborts the fetch,
     * and sets parsed before it stay in the list.
     */
    private void pasrseWaiverSetJSONObject(JSONArray jsonArray) throws Exception
    {   int waiverSetId;
        int siteId;
        int masterEntityId;
        ArrayList<WaiverSetDetailsDTO> waiverSetDetailsDTOList;
        ArrayList<WaiverSetSigningOptionDTO> waiverSetSigningOptionDTOList;
        String name;
        boolean isActive;
        String creationDate, createdBy, lastUpdateDate, lastUpdateBy, guid, description;
        boolean syncStatus, isChanged, isChangedRecursive;

        for(int i= 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectWaiverSetDetailsDTO = jsonArray.getJSONObject(i);
            if(jsonArray.getJSONObject(i).has("WaiverSetId")){
                waiverSetId = Integer.parseInt(jsonArray.getJSONObject(i).getString("WaiverSetId"));
            }else{
                waiverSetId = -1;
            }

            if(jsonArray.getJSONObject(i).has("Name")){
                name = jsonArray.getJSONObject(i).getString("Name");
            }else{
                name = "";
            }

            if(jsonArray.getJSONObject(i).has("IsActive")){
                // Boolean.parseBoolean is true only for "true" in any letter case, so "1" or "yes"
                // yield false.
                isActive = Boolean.parseBoolean(jsonArray.getJSONObject(i).getString("IsActive"));
            }else{
                isActive = false;
            }

            if(jsonArray.getJSONObject(i).has("CreationDate")){
                creationDate = jsonArray.getJSONObject(i).getString("CreationDate");
            }else{
                creationDate = "";
            }

            if(jsonArray.getJSONObject(i).has("CreatedBy")){
                createdBy = jsonArray.getJSONObject(i).getString("CreatedBy");
            }else{
                createdBy = "";
            }

            if(jsonArray.getJSONObject(i).has("LastUpdatedDate")){
                lastUpdateDate = jsonArray.getJSONObject(i).getString("LastUpdatedDate");
            }else{
                lastUpdateDate = "";
            }

            if(jsonArray.getJSONObject(i).has("LastUpdatedBy")){
                lastUpdateBy = jsonArray.getJSONObject(i).getString("LastUpdatedBy");
            }else{
                lastUpdateBy = "";
            }

            if(jsonArray.getJSONObject(i).has("Guid")){
                guid = jsonArray.getJSONObject(i).getString("Guid");
            }else{
                guid = "";
            }

            if(jsonArray.getJSONObject(i).has("Site_id")){
                siteId = Integer.parseInt(jsonArray.getJSONObject(i).getString("Site_id"));
            }else{
                siteId = -1;
            }

            if(jsonArray.getJSONObject(i).has("SynchStatus")){
                syncStatus = Boolean.parseBoolean(jsonArray.getJSONObject(i).getString("SynchStatus"));
            }else{
                syncStatus = false;
            }

            if(jsonArray.getJSONObject(i).has("MasterEntityId")){
                masterEntityId = Integer.parseInt(jsonArray.getJSONObject(i).getString("MasterEntityId"));
            }else{
                masterEntityId = -1;
            }

            if(jsonArray.getJSONObject(i).has("Description")){
                description = jsonArray.getJSONObject(i).getString("Description");
            }else{
                description = "";
            }

            // A missing key yields null, while a present but empty array yields an empty list, so
            // consumers of WaiverSetDTO must handle both.
            if(jsonArray.getJSONObject(i).has("WaiverSetDetailDTOList")){
                JSONArray jsonArrayWaiverSetDetailsDTO = jsonArray.getJSONObject(i).getJSONArray("WaiverSetDetailDTOList");
                waiverSetDetailsDTOList = parseWaiverSetDetailsDTOList(jsonArrayWaiverSetDetailsDTO);
            }else{
                waiverSetDetailsDTOList = null;
            }

            if(jsonArray.getJSONObject(i).has("WaiverSetSigningOptionDTOList")){
                JSONArray jsonObjectWaiverSetSigningOptionDTO = jsonArray.getJSONObject(i).getJSONArray("WaiverSetSigningOptionDTOList");
                waiverSetSigningOptionDTOList = parseWaiverSetSigningOption(jsonObjectWaiverSetSigningOptionDTO);
            }else{
                waiverSetSigningOptionDTOList = null;
            }

            if(jsonArray.getJSONObject(i).has("IsChanged")){
                isChanged = Boolean.parseBoolean(jsonArray.getJSONObject(i).getString("IsChanged"));
            }else{
                isChanged = false;
            }

            if(jsonArray.getJSONObject(i).has("IsChangedRecursive")){
                isChangedRecursive = Boolean.parseBoolean(jsonArray.getJSONObject(i).getString("IsChangedRecursive"));
            }else{
                isChangedRecursive = false;
            }
            // Arguments are positional and several share a type, so swapping two String or int
            // values compiles without error; the order must match WaiverSetDTO's constructor.
            WaiverSetDTO  waiverSetDTO = new WaiverSetDTO( waiverSetId, name, isActive, creationDate, createdBy,
                    lastUpdateDate, lastUpdateBy, guid, siteId, syncStatus, masterEntityId, description,
                    waiverSetDetailsDTOList, waiverSetSigningOptionDTOList, isChanged, isChangedRecursive);

            this.waiverSetDTOList.add(waiverSetDTO);
        }
    }

    /**
     * Builds one WaiverSetDetailsDTO per element with the same fallbacks (-1, "", false) as the
     * set parser; ValidForDays and EffectiveDate also treat a JSON null as absent.
     */
    private ArrayList<WaiverSetDetailsDTO> parseWaiverSetDetailsDTOList(JSONArray jsonArrayWaiverSetDetailsDTO) throws Exception
    {
        ArrayList<WaiverSetDetailsDTO> waiverSetDetailsDTOList = new ArrayList<WaiverSetDetailsDTO>();
        for (int i = 0; i < jsonArrayWaiverSetDetailsDTO.length(); i++) {
            int waiverSetDetailId, waiverSetId, validForDays, siteId, masterEntityId;
            String name;
            String waiverFileName;
            String effectiveDate, creationDate, createdBy, lastUpdateDate, lastUpdateBy, guid;
            boolean isActive, syncStatus, isChanged;

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("WaiverSetDetailId")){
                waiverSetDetailId = Integer.parseInt(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("WaiverSetDetailId"));
            }else{
                waiverSetDetailId = -1;
            }
            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("WaiverSetId")){
                waiverSetId = Integer.parseInt(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("WaiverSetId"));
            }else{
                waiverSetId = -1;
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("Name")){
                name = jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("Name");
            }else{
                name = "";
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("WaiverFileName")){
                waiverFileName = jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("WaiverFileName");
            }else{
                waiverFileName = "";
            }

            // getString renders a JSON null as the text "null", so that text is checked before
            // parsing; null or missing gives 0 days.
            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("ValidForDays") && !jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("ValidForDays").equals("null")){
                validForDays = Integer.parseInt(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("ValidForDays"));
            }else{
                validForDays = 0;
            }

            // Only the part before the first "T" is kept, so "yyyy-MM-ddTHH:mm:ss" becomes
            // "yyyy-MM-dd", the form validateEffectiveDateOfWaiverSetDetails parses; a value
            // without "T" is kept whole, and missing or null gives "".
            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("EffectiveDate") && !jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("EffectiveDate").equals("null")) {
                effectiveDate = jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("EffectiveDate");
                String effectiveDates[] = effectiveDate.split("T");
                effectiveDate = effectiveDates[0];
            }else{
                effectiveDate = "";
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("IsActive")){
                isActive = Boolean.parseBoolean(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("IsActive"));
            }else{
                isActive = false;
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("CreationDate")){
                creationDate = jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("CreationDate");
            }else{
                creationDate = "";
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("CreatedBy")){
                createdBy = jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("CreatedBy");
            }else{
                createdBy = "";
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("LastUpdatedDate")){
                lastUpdateDate = jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("LastUpdatedDate");
            }else{
                lastUpdateDate = "";
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("LastUpdatedBy")){
                lastUpdateBy = jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("LastUpdatedBy");
            }else{
                lastUpdateBy = "";
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("Guid")){
                guid = jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("Guid");
            }else{
                guid = "";
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("Site_id")){
                siteId = Integer.parseInt(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("Site_id"));
            }else{
                siteId = -1;
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("SynchStatus")){
                syncStatus = Boolean.parseBoolean(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("SynchStatus"));
            }else{
                syncStatus = false;
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("MasterEntityId")){
                masterEntityId = Integer.parseInt(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("MasterEntityId"));
            }else{
                masterEntityId = -1;
            }

            if(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).has("IsChanged")){
                isChanged = Boolean.parseBoolean(jsonArrayWaiverSetDetailsDTO.getJSONObject(i).getString("IsChanged"));
            }else{
                isChanged = false;
            }

            WaiverSetDetailsDTO waiverSetDetailsDTO = new WaiverSetDetailsDTO(waiverSetDetailId, waiverSetId, name, waiverFileName,
                                                            validForDays, effectiveDate, isActive, creationDate, createdBy, lastUpdateDate, lastUpdateBy, guid, siteId,
                                                            syncStatus, masterEntityId, isChanged);
            waiverSetDetailsDTOList.add(waiverSetDetailsDTO);
        }
        return waiverSetDetailsDTOList;
    }

    /**
     * Builds one WaiverSetSigningOptionDTO per element with the same fallbacks of -1, "" and
     * false; unlike the detail parser, it has no special handling for JSON null values.
     */
    private ArrayList<WaiverSetSigningOptionDTO> parseWaiverSetSigningOption(JSONArray jsonObjectWaiverSetSigningOptionDTO)throws Exception
    {
        ArrayList<WaiverSetSigningOptionDTO> waiverSetSigningOptionDTOList = new ArrayList<WaiverSetSigningOptionDTO>();
        for (int i = 0; i < jsonObjectWaiverSetSigningOptionDTO.length(); i++) {
            int id, waiverSetId, lookUpValueId, siteId, masterEntityId;
            String optionName, optionDescription , createdBy, creationDate, lastUpdateDate, lastUpdateBy, guid;
            boolean syncStatus, isChanged;

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("Id")){
                id = Integer.parseInt(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("Id"));
            }else{
                id = -1;
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("WaiverSetId")){
                waiverSetId = Integer.parseInt(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("WaiverSetId"));
            }else{
                waiverSetId = -1;
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("LookupValueId")){
                lookUpValueId = Integer.parseInt(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("LookupValueId"));
            }else{
                lookUpValueId = -1;
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("OptionName")){
                optionName = jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("OptionName");
            }else{
                optionName = "";
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("OptionDescription")){
                optionDescription = jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("OptionDescription");
            }else{
                optionDescription = "";
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("CreatedBy")){
                createdBy = jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("CreatedBy");
            }else{
                createdBy = "";
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("CreationDate")){
                creationDate = jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("CreationDate");
            }else{
                creationDate = "";
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("LastUpdatedDate")){
                lastUpdateDate = jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("LastUpdatedDate");
            }else{
                lastUpdateDate = "";
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("LastUpdatedBy")){
                lastUpdateBy = jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("LastUpdatedBy");
            }else{
                lastUpdateBy = "";
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("Site_id")){
                siteId = Integer.parseInt(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("Site_id"));
            }else{
               siteId = -1;
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("Guid")){
                guid = jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("Guid");
            }else{
                guid = "";
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("SynchStatus")){
                syncStatus = Boolean.parseBoolean(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("SynchStatus"));
            }else{
                syncStatus = false;
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("MasterEntityId")){
                masterEntityId = Integer.parseInt(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("MasterEntityId"));
            }else{
                masterEntityId = -1;
            }

            if(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).has("IsChanged")){
                isChanged = Boolean.parseBoolean(jsonObjectWaiverSetSigningOptionDTO.getJSONObject(i).getString("IsChanged"));
            }else{
                isChanged = false;
            }

            // In this constructor siteId comes before guid, the reverse of the order WaiverSetDTO
            // takes them in, so keep the positions in step with WaiverSetSigningOptionDTO.
            WaiverSetSigningOptionDTO waiverSetSigningOptionDTO = new WaiverSetSigningOptionDTO(id, waiverSetId, lookUpValueId, optionName,  optionDescription ,
                                                                                createdBy,  creationDate,  lastUpdateDate, lastUpdateBy,  siteId,
                                                                                guid, syncStatus, masterEntityId,  isChanged );
            waiverSetSigningOptionDTOList.add(waiverSetSigningOptionDTO);
        }

        return waiverSetSigningOptionDTOList;
    }

    /**
     * Returns true when the string is empty or names a day on or before the device's current date,
     * and false when it is later. Today is formatted with yyyy-MM-dd and parsed back, which drops
     * the time of day, so both sides are midnight and a same-day date compares equal: today gives
     * compareTo 0 and true, tomorrow gives false. A string not matching the pattern throws
     * ParseException to the caller; parse reads only a leading date, so trailing text after it is
     * ignored.
     */
    public boolean validateEffectiveDateOfWaiverSetDetails(String waiverSetDetailEffectiveDate) throws ParseException {
        boolean isValid = true;
        if(!waiverSetDetailEffectiveDate.equals("")){
            try {
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                String currentDate = new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
                Date currentDateOfPhone = simpleDateFormat.parse(currentDate);

                Date waiverSetDetailEffectiveDateObj = simpleDateFormat.parse(waiverSetDetailEffectiveDate);
                // The equality case depends on both dates being parsed by the same formatter in
                // the default time zone, so both land on the same midnight.
                if(waiverSetDetailEffectiveDateObj.before(currentDateOfPhone) || waiverSetDetailEffectiveDateObj.compareTo(currentDateOfPhone) == 0 ){
                    isValid = true;
                }else{
                    isValid = false;
                }
            } catch (ParseException e) {
                throw e;
            }
        }
        return isValid;
    }
}
