/*
 * Holds the isActive filter and renders it as the query string for the waiver request.
 */
package com.talrero.parafaithhlibrary.waiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class WaiverSetParams
{
    private boolean isActive;

    public static final String isActiveParamOneKey = "isActive";

    public WaiverSetParams(boolean isActive){
        this.isActive = isActive;
    }

    public String getQueryParamsForWaiverAPICall()
    {   String query;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(isActiveParamOneKey, String.valueOf(isActive)));
        // Produces "isActive=true" or "isActive=false", URL-encoded as UTF-8.
        query = URLEncodedUtils.format(params, "utf-8");
        return query;
    }


}
