/*
 * Holds the site id and machine name for an execution-context request and turns them into its URL
 * query string.
 */
package com.talrero.parafaithhlibrary.executioncontext;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ExecutionContextParams {
	
	private String siteId;
	private String posMachineName;
	private String siteIdQueryParamKey = "siteId";
	private String posMachineQueryParamKey = "posMachineName";	
	public ExecutionContextParams(String siteId, String posMachineName) {
		this.siteId = siteId;
		this.posMachineName = posMachineName;
	}
	
	/**
	 * Form-encodes both pairs as UTF-8 in this fixed order; siteId "12" and posMachineName "POS 1"
	 * give "siteId=12&posMachineName=POS+1".
	 */
	public String generateQueryStringForExecutionContext() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(siteIdQueryParamKey, siteId));
		params.add(new BasicNameValuePair(posMachineQueryParamKey, posMachineName));
	    String queryString = URLEncodedUtils.format(params, "UTF-8");
	    return queryString;
	}

}
