/*
 * Holds customer search query parameter names and transaction API path pieces as constants, plus a
 * per-instance map of query parameters. Each new instance starts with the three signed-waiver
 * flags set to true, and callers add further pairs before reading the map back.
 */
package com.talrero.parafaithhlibrary.waiver;

import java.util.HashMap;
import java.util.Map;

public class CustomerSearchParams {
    public static final String fistNameQueryParam = "firstName";
    public static final String lastNameQueryParam = "lastName";
    public static final String contactNumberQueryParam = "contactNumber";
    public static final String emailIdQueryParam = "emailId";
    public static final String loadSignedWaiversQueryParam  = "loadSignedWaivers";
    public static final String loadSignedWaiverBySignedDate  = "loadSignedWaiversBySignedDate";
    public static final String buildChildRecordsQueryParam  = "buildChildRecords";
    public static final String customerIdListQueryParam  = "customerIdList";
    public static final String sourceQueryParam  = "source";
    public static final String waiverCodeQueryParam  = "waiverCode";
    /**
     * Unlike the other names, this one includes the leading question mark and the equals sign, so
     * it starts a query string by itself and takes its value right after it.
     */
    public static final String totalCountQueryParam  = "?totalcount=";

    public static String apiTransactionPath = "Transaction/";
    public static String apiCustomerMappingToTransactionPath = "/" + "MapCustomerSignedWaiverToTransaction";
    public static String latestSignedCustomers = "/" + "LatestSignedCustomers";

    private Map<String, String> queryStringMap = new HashMap<>();
    public static final int latestWaiverSignedCustomerCount =10;

    public CustomerSearchParams() {
        queryStringMap.put(CustomerSearchParams.loadSignedWaiversQueryParam, "true");
        queryStringMap.put(CustomerSearchParams.buildChildRecordsQueryParam, "true");
        queryStringMap.put(CustomerSearchParams.loadSignedWaiverBySignedDate, "true");
    }

    /**
     * Returns the live map rather than a copy, so edits made through it change this object;
     * HashMap keeps no fixed parameter order.
     */
    public Map<String, String> getQueryParams() {
        return this.queryStringMap;
    }

    /**
     * A repeated key replaces the earlier value, including the three defaults.
     */
    public void addKeyAndValueToQueryString( String key, String value ) {
        this.queryStringMap.put(key, value);
    }
}
