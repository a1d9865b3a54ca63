/*
 * Builds the URL query string that selects the override rules for one printer, holding the printer
 * id as text.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.posprinteroverriderules;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class PosPrinterOverrideRuleParams
{

    private static final String posPrintOverrideRuleIdParamKey = "pOSPrinterOverrideRuleId";
    private static final String posPrinterIdParamKey = "pOSPrinterId";
    private String posPrinterId;

    public PosPrinterOverrideRuleParams(String posPrinterId)
    {
        this.posPrinterId = posPrinterId;
    }

    /**
     * Encodes the single printer-id pair as UTF-8 form data, so an id of "12" gives
     * "pOSPrinterId=12". There is no leading "?" because the caller's API path already ends with
     * one.
     */
    public String generateQueryStringForPosPrinterRule()
    {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(posPrinterIdParamKey, posPrinterId));
        String query = URLEncodedUtils.format(params, "utf-8");
        return query;

    }
}
