/*
 * Fetches an execution context from a server over HTTPS for one site and machine, and keeps the
 * authorization token the server sends back. getExcecutionContext builds the URL from the shared
 * base URL, this class's fixed path and the query string from ExecutionContextParams. It checks
 * the network, then sends the stored token through openHTTPSConnectionAndGetStatusCode. A 200
 * reply replaces the stored token with the response's Authorization header, and the body is never
 * read on success. Any other status goes to handleServerErrorResponse, which always throws.
 */
package com.talrero.parafaithhlibrary.executioncontext;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ExecutionContext {
	
	private PreferencesHandler preferencesHandler;
	private Activity context;
	private ExecutionContextParams executionContextParams;
	/**
	 * Ends with '?' so the query string follows it directly; the base URL is joined without a
	 * separator, so any slash must come from the base.
	 */
	private String executionContextAPI = "TalreroEnvironment/ExecutionContext?";
	public ExecutionContext(PreferencesHandler preferencesHandler, Activity context,
			ExecutionContextParams executionContextParams) {
		this.preferencesHandler = preferencesHandler;
		this.context = context;
		this.executionContextParams = executionContextParams;
	}

	/**
	 * Every failure, including a non-200 reply, leaves as a plain Exception carrying only the
	 * original message, because the catch below rewraps it, so callers cannot tell failure kinds
	 * apart by type.
	 */
	public void getExcecutionContext() throws Exception {
		HttpsURLConnection urlConnection = null;
		try {
			String queryString = executionContextParams.generateQueryStringForExecutionContext();
			String fetchProductsCompleteAPIUrl = AuthenticateUserParams.getBaseUrl(preferencesHandler, true) + executionContextAPI + queryString;
			if (!Utilities.isNetworkAvailable(context)) {
				throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
			}
			URL url = new URL(fetchProductsCompleteAPIUrl);
			urlConnection = (HttpsURLConnection) url.openConnection();
			// Preference 184 holds the current authorization token
			String authoziationToken = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);
			
			int statusCode = openHTTPSConnectionAndGetStatusCode(urlConnection, authoziationToken);
			if (statusCode == HttpsURLConnection.HTTP_OK) {
				// The saved header becomes the token read at the start of the next call, so each
				// successful reply rotates the stored token.
				String jwtToken = urlConnection.getHeaderField("Authorization");
				preferencesHandler.saveSharedPrefProperty(PreferencesHandler.SECURITY_TOKEN, jwtToken);
				
			} else {
				InputStream errorStream = new BufferedInputStream(urlConnection.getErrorStream());
				handleServerErrorResponse(errorStream);
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}		
	}
	
	private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, String authorization) throws Exception {
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);
        urlConnection.setRequestMethod(AuthenticateUserParams.getMethodRequestProperty);
        urlConnection.connect();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
	}

	/**
	 * Joins all lines of the error body without separators, parses the result as JSON and throws
	 * its "data" value as the message; a body without "data" gives an empty message, and a
	 * non-JSON body throws the parser's exception instead.
	 */
	private void handleServerErrorResponse(InputStream inputStream) throws Exception {
		InputStreamReader reader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuilder responseBuilder = new StringBuilder();
		
		String line;
		while((line = bufferedReader.readLine()) != null) {
			responseBuilder.append(line);
		}
		
		String response = responseBuilder.toString();
		JSONObject jsonObject = new JSONObject(response);
		String data = (jsonObject.has("data")) ? String.valueOf(jsonObject.get("data")) : "";
		throw new Exception(data);
	}
}
