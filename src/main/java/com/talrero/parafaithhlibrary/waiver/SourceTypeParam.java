/*
 * Builds the form-encoded query string for the lookup request from an isActive value and a lookup
 * name, in that order.
 */
package com.talrero.parafaithhlibrary.waiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SourceTypeParam {
    private String isActive;
    /**
     * These are values a caller can pass to the constructor; with them the query becomes
     * isActive=1&lookupName=WAIVER_SOURCE.
     */
    public static final  String isActiveParamValue = "1";
    private static final String isActiveParamKey = "isActive";
    private String lookUpName;
    public static final  String lookUpNameParamValue = "WAIVER_SOURCE";
    private static final String lookUpNameParamKey = "lookupName";

    public SourceTypeParam(String isActive, String lookUpName) {
        this.isActive = isActive;
        this.lookUpName = lookUpName;
    }

    public String getQueryParamsForSourceType() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair(isActiveParamKey, this.isActive));
        params.add(new BasicNameValuePair(lookUpNameParamKey, this.lookUpName));
        // Pairs keep the order they were added in, are percent-encoded as UTF-8 and are joined
        // with an ampersand.
        String query = URLEncodedUtils.format(params, "utf-8");
        return query;
    }
}
