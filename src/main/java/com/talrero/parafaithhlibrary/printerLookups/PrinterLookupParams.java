/*
 * Builds the URL-encoded query string holding the single lookupName value that PrinterLookup
 * appends to its endpoint.
 */
package com.talrero.parafaithhlibrary.printerLookups;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class PrinterLookupParams {
    private String lookupName;
    private static final String lookupNameQueryParamKey  = "lookupName";

    public PrinterLookupParams(String lookupName) {
        this.lookupName = lookupName;
    }

    public String generateQueryStringForPrinterLookup() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // For "Paper Size" this gives lookupName=Paper+Size; other reserved characters are UTF-8
        // percent-encoded.
        params.add(new BasicNameValuePair(lookupNameQueryParamKey, lookupName));
        String queryString = URLEncodedUtils.format(params, "UTF-8");
        return queryString;
    }
}
