/*
 * Builds the URL-encoded query string that PosPrinterDTOList appends to its POS machines request.
 * The two boolean flags are always sent, while machine id, machine name and site id are sent only
 * when non-empty. All three strings must be non-null, since isEmpty is called on each.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.posprinter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class PosPrinterParams {

    private static final String posMachineIdQueryParamKey = "posMachineId";
    private static final String machineNameQueryParamKey = "machineName";
    private static final String siteIdQueryParamKey = "siteId";
    private static final String isActiveQueryParamKey = "isActive";
    private static final String buildChildRecordsQueryParamKey = "buildChildRecords";

    private String posMachineId;
    private String machineName;
    private String siteId;
    private boolean isActive;
    private boolean buildChildRecords;

    public PosPrinterParams(String posMachineId, String machineName, String siteId, boolean isActive,
                            boolean buildChildRecords) {
        this.posMachineId = posMachineId;
        this.machineName = machineName;
        this.siteId = siteId;
        this.isActive = isActive;
        this.buildChildRecords = buildChildRecords;
    }

    /**
     * Pairs are encoded as UTF-8 in insertion order and joined with "&". Flags true and false,
     * machine id "12", an empty name and site "3" give
     * isActive=true&buildChildRecords=false&posMachineId=12&siteId=3.
     */
    public String generateQueryStringForPOSPrinterAPICall() {

        String query = "";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(isActiveQueryParamKey, String.valueOf(this.isActive)));
        params.add(new BasicNameValuePair(buildChildRecordsQueryParamKey, String.valueOf(this.buildChildRecords)));

        // A value is added exactly when its length is non-zero, so whitespace such as " " is still
        // sent, encoded.
        if (!this.posMachineId.isEmpty() || !this.posMachineId.equals("")) {
            params.add(new BasicNameValuePair(posMachineIdQueryParamKey, this.posMachineId));
        }
        if (!this.machineName.isEmpty() || !this.machineName.equals("")) {
            params.add(new BasicNameValuePair(machineNameQueryParamKey, this.machineName));
        }
        if (!this.siteId.isEmpty() || !this.siteId.equals("")) {
            params.add(new BasicNameValuePair(siteIdQueryParamKey, this.siteId));
        }

        query = URLEncodedUtils.format(params, "utf-8");

        return query;
    }


}
