/*
 * Loads the printer override rules for one printer from the server, saves them as a Gson string
 * and answers lookups over the loaded list. The three-argument constructor stores the activity,
 * preferences and query params that fetchPosPrinterOverrideRuleList needs. That method builds the
 * URL, sends an authorized GET and turns the reply's "data" array into DTOs appended to the shared
 * list. The string constructor instead restores a list written earlier by getGsonString. Both
 * paths fill the same list, which the option-id join and the receipt rule lookup read.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.posprinteroverriderules;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.posprinteroverride.posprinterovrrideoptions.PosPrinterOverrideOptionDTO;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosPrintOverrideRulesList
{
    Activity context;
    PreferencesHandler preferencesHandler;
    private PosPrinterOverrideRuleParams posPrinterOverrideRuleParams;
    /**
     * Relative path that ends in "?", so the encoded query from PosPrinterOverrideRuleParams can
     * be appended to it directly.
     */
    private final String posPrinterOverrideRulesAPI = "POS/POSPrinterOverrideRules?";
    /**
     * Passed to getBaseUrl; the connection is later cast to HttpsURLConnection, so the URL built
     * from that base must use https.
     */
    private boolean isSSLCallRequired = true;
    /**
     * Shared result list: fetch appends to it, the Gson constructor replaces it, and every query
     * method reads it.
     */
    ArrayList<PosPrintOverrideRuleDTO> posPrintOverrideRuleDTOList;


    public PosPrintOverrideRulesList()
    {
        posPrintOverrideRuleDTOList = new ArrayList<>();
    }


    public PosPrintOverrideRulesList(Activity context, PreferencesHandler preferencesHandler,
                              PosPrinterOverrideRuleParams posPrinterOverrideRuleParams)
    {
        this();
        this.context = context;
        this.preferencesHandler = preferencesHandler;
        this.posPrinterOverrideRuleParams = posPrinterOverrideRuleParams;
    }


    /**
     * A null or empty string leaves the empty list made by this(), which matches getGsonString
     * writing "" for an empty list.
     */
    public PosPrintOverrideRulesList(String posPrinterOverrideRulesGsonString)
    {
        this();
        if(posPrinterOverrideRulesGsonString != null &&
                posPrinterOverrideRulesGsonString.compareTo("") != 0)
        {
            Type type = new TypeToken<ArrayList<PosPrintOverrideRuleDTO>>(){}.getType();
            posPrintOverrideRuleDTOList = new Gson().fromJson(posPrinterOverrideRulesGsonString, type);
        }
    }

    public ArrayList<PosPrintOverrideRuleDTO> getPosPrintOverrideRuleDTOList()
    {
        return posPrintOverrideRuleDTOList;
    }

    /**
     * Needs the three-argument constructor, since it uses the params, preferences and context.
     * Rows are appended to the current list, so calling it twice on one object holds each rule
     * twice; the method returns that same list.
     */
    public ArrayList<PosPrintOverrideRuleDTO> fetchPosPrinterOverrideRuleList() throws Exception
    {
        HttpsURLConnection urlConnection = null;
        try
        {
            String queryString = posPrinterOverrideRuleParams.generateQueryStringForPosPrinterRule();
            String posPrinterOverrideRulesCompleteAPI = AuthenticateUserParams.
                                                    getBaseUrl(preferencesHandler, isSSLCallRequired) +
                                                    posPrinterOverrideRulesAPI + queryString;
            // Checked before any connection is opened; like every failure in this block, its
            // message reaches the caller with the fetch caption prefixed by the catch below.
            if (!Utilities.isNetworkAvailable(context))
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));

            URL uri = new URL(posPrinterOverrideRulesCompleteAPI);
            urlConnection = (HttpsURLConnection) uri.openConnection();
            String authoziationToken = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);

            int fetchTouchScreenTypesResponse = openHTTPSConnectionAndGetStatusCode(urlConnection,
                                                AuthenticateUserParams.getMethodRequestProperty,
                                                authoziationToken);

            if (fetchTouchScreenTypesResponse == HttpURLConnection.HTTP_OK)
            {
                String response = getResponseFromInputStream(urlConnection);
                JSONObject posPrinterOverrideRulesJSONObject = new JSONObject(response);

                // A reply with no "data" key or with an empty array still counts as success and
                // leaves the list unchanged.
                if (posPrinterOverrideRulesJSONObject.has("data")) {
                    JSONArray jsonArray =
                            posPrinterOverrideRulesJSONObject.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        parsePOSMachineJSONObject(jsonArray);
                    }
                }
            }
            else
            {
                // For any status other than 200 the body is read from the error stream, and
                // handleServerErrorResponse always throws, using the server's "data" text as the
                // exception message.
                InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                handleServerErrorResponse(it);
            }
        }
        catch (Exception e)
        {
            // Wraps every exception in one whose message has the fetch caption prefixed; rows
            // parsed before the failure stay in the list.
            throw new Exception(context.getResources().
                    getString(R.string.fetchPosPrintersOverrideRulesCaption) + e.getMessage());
        }
        finally
        {
            if(urlConnection != null)
                urlConnection.disconnect();
        }
        return posPrintOverrideRuleDTOList;
    }

    /**
     * Sets the JSON content type and authorization header before connect, because request
     * properties can no longer be changed once connected; getResponseCode then waits for the
     * status line.
     */
    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection,
                                                    String requestMethod,
                                                    String authorization) throws Exception
    {
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType,
                AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);
        urlConnection.setRequestMethod(requestMethod);
        urlConnection.connect();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException
    {
        InputStream it = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader read = new InputStreamReader(it);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while ((chunks = buff.readLine()) != null)
            dta.append(chunks);
        return dta.toString();
    }

    /**
     * Expects a JSON object body. If it has no "data" key the thrown message is empty, and a body
     * that isn't JSON makes the JSONObject constructor throw instead.
     */
    private void handleServerErrorResponse(InputStream inputStream) throws Exception
    {
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks ;
        while ((chunks = buff.readLine()) != null)
        {
            dta.append(chunks);
        }
        String response = dta.toString();
        JSONObject jsonObject = new JSONObject(response);
        String s =  (jsonObject.has("data")) ? jsonObject.get("data").toString() : "";
        throw new Exception(s);
    }

    /**
     * Every field is read with getString, which org.json also returns for numbers and booleans,
     * and the text is then parsed. Boolean.parseBoolean gives true only for "true" in any letter
     * case, so any other text becomes false. A missing key or a non-integer such as "1.5" throws
     * and stops the loop.
     */
    private void parsePOSMachineJSONObject(JSONArray posPrinterOverrideRulesArray) throws Exception
    {
        for(int i = 0; i < posPrinterOverrideRulesArray.length(); i++)
        {
            int posPrinterOverrideRuleId = Integer.parseInt(posPrinterOverrideRulesArray.getJSONObject(i).getString("POSPrinterOverrideRuleId"));
            int posPrinterId = Integer.parseInt(posPrinterOverrideRulesArray.getJSONObject(i).getString("POSPrinterId"));
            int posPrinterOverrideOptionId = Integer.parseInt(posPrinterOverrideRulesArray.getJSONObject(i).getString("POSPrinterOverrideOptionId"));
            String optionItemCode = posPrinterOverrideRulesArray.getJSONObject(i).getString("OptionItemCode");
            String itemSourceColumnGuid = posPrinterOverrideRulesArray.getJSONObject(i).getString("ItemSourceColumnGuid");
            boolean defaultOption = Boolean.parseBoolean(posPrinterOverrideRulesArray.getJSONObject(i).getString("DefaultOption"));
            boolean isActive = Boolean.parseBoolean(posPrinterOverrideRulesArray.getJSONObject(i).getString("IsActive"));
            int siteId = Integer.parseInt(posPrinterOverrideRulesArray.getJSONObject(i).getString("SiteId"));
            int masterEntityId = Integer.parseInt(posPrinterOverrideRulesArray.getJSONObject(i).getString("MasterEntityId"));
            String guid = posPrinterOverrideRulesArray.getJSONObject(i).getString("Guid");

            PosPrintOverrideRuleDTO posPrintOverrideRuleDTO =
                    new PosPrintOverrideRuleDTO(posPrinterOverrideRuleId, posPrinterId,
                            posPrinterOverrideOptionId, optionItemCode, itemSourceColumnGuid,
                            defaultOption, isActive, siteId, masterEntityId, guid);
            posPrintOverrideRuleDTOList.add(posPrintOverrideRuleDTO);
        }
    }


    /**
     * Collects the distinct option ids in a HashSet, so rules with ids 3, 5 and 3 give "3,5" or
     * "5,3", since the set has no fixed order; an empty list gives "".
     */
    public String getPOSPrinterOverrideOptionIdInCommaSeperatedFormat()
    {
        String pOSPrinterOverrideOptionId = "";
        Set<Integer> posPrinterOverrideOptionId = new HashSet<>();
        for(int i=0;i<posPrintOverrideRuleDTOList.size();i++){
            PosPrintOverrideRuleDTO rule= posPrintOverrideRuleDTOList.get(i);
            posPrinterOverrideOptionId.add(rule.getPosPrinterOverrideOptionId());
        }
        // The first id is written on its own and each later one is prefixed with a comma.
        Iterator<Integer> iterate = posPrinterOverrideOptionId.iterator();
        while (iterate.hasNext()){
            if(pOSPrinterOverrideOptionId == "") {
                pOSPrinterOverrideOptionId = iterate.next().toString();
            }else{
                pOSPrinterOverrideOptionId = pOSPrinterOverrideOptionId +","+iterate.next().toString();
            }
        }
        return pOSPrinterOverrideOptionId;
    }



    /**
     * An empty or null list gives "" rather than "[]", and the string constructor reads that back
     * as an empty list.
     */
    public String getGsonString()
    {
        String s;
        if(posPrintOverrideRuleDTOList != null && posPrintOverrideRuleDTOList.size() != 0)
        {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            s = gson.toJson(posPrintOverrideRuleDTOList);
        }
        else
        {
            s = "";
        }
        return s;
    }

    /**
     * Returns the first rule that matches both the given printer and option and whose option item
     * code is "RECEIPT" in any letter case, or null when no rule matches.
     */
    public PosPrintOverrideRuleDTO getTrxPosPrinterOverrideRules(int posPrinterId, PosPrinterOverrideOptionDTO posPrinterOverrideOptionDTO) {
        PosPrintOverrideRuleDTO overrideRuleDTO = null;
        boolean ruleIdFound = false;
        // The !ruleIdFound test ends the loop right after a match, so overrideRuleDTO still holds
        // that rule. Without the flag check at the return, a miss would return the last rule
        // scanned.
        for (int ruleIterator = 0; ruleIterator < posPrintOverrideRuleDTOList.size() && !ruleIdFound; ruleIterator++) {
            overrideRuleDTO = posPrintOverrideRuleDTOList.get(ruleIterator);
            if (overrideRuleDTO.getPosPrinterId() == posPrinterId && overrideRuleDTO.getPosPrinterOverrideOptionId() == posPrinterOverrideOptionDTO.getPosPrinterOverrideOptionId()
                && overrideRuleDTO.getOptionItemCode().equalsIgnoreCase("RECEIPT")) {
                ruleIdFound = true;
            }
        }


        return ruleIdFound ? overrideRuleDTO : null;
    }


}
