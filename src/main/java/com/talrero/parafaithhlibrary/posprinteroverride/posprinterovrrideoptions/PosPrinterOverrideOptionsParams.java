/*
 * Builds the URL-encoded query string that PosPrinterOverrideOptionsList appends to its endpoint,
 * holding the single option value given to the constructor.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.posprinterovrrideoptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class PosPrinterOverrideOptionsParams {

    private String posPrinterOverrideOption ;
    public static final String pOSPrinterOverrideOptionIdParamKey = "pOSPrinterOverrideOptionId" ;

    public PosPrinterOverrideOptionsParams(String posPrinterOverrideOption){
        this.posPrinterOverrideOption = posPrinterOverrideOption ;
    }

    public String generateQueryStringForPosPrinterOverrideOption(){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // For the value "5" the result is pOSPrinterOverrideOptionId=5; reserved characters are
        // form-encoded as UTF-8, so "A B" becomes A+B.
        params.add(new BasicNameValuePair(pOSPrinterOverrideOptionIdParamKey, posPrinterOverrideOption));
        String query = URLEncodedUtils.format(params, "UTF-8");
        return query ;
    }
}
