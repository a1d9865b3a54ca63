/*
 * Builds the query string for the printer list request from a single isActive value. The value is
 * passed through as given.
 */
package com.talrero.parafaithhlibrary.printerSetup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class PrinterSetupParams {

    private String isActive;
    private static final String isActiveQueryParamKey = "isActive";


    public PrinterSetupParams(String isActive) {
        this.isActive = isActive;
    }

    public String generateQueryStringForPrinterSetup() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(isActiveQueryParamKey, isActive));
        // Form-encodes the pair as UTF-8, so isActive "true" gives isActive=true and a space in
        // the value becomes '+'.
        String queryString = URLEncodedUtils.format(params, "UTF-8");
        return  queryString;
    }
}
