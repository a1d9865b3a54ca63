/*
 * Holds the lookup name and turns it into the form-encoded query string for the lookup request.
 */
package com.talrero.parafaithhlibrary.posPrinterLookup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class PosPrinterLookupParams {

    private static final String lookupNameQueryParamKey ="lookupName";
    private String lookupName;

    public PosPrinterLookupParams(String lookupName) {
        this.lookupName = lookupName;
    }

    /**
     * Produces 'lookupName=' plus the UTF-8, form-encoded name; for example, 'Receipt Printers'
     * becomes 'lookupName=Receipt+Printers'. The caller supplies the '?'.
     */
    public String generateQueryStringForPrinterLookup() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(lookupNameQueryParamKey, lookupName));
        return URLEncodedUtils.format(params, "UTF-8");
    }
}
