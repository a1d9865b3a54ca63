/*
 * Logs in against the REST server by posting the login id and password from an
 * AuthenticateUserParams as JSON. On HTTP 200 it stores the first Authorization response header in
 * preferences as the security token that SourceTypeLookUp later sends. Any other status has its
 * error body parsed for a data field, and that becomes the exception message. Any Exception,
 * including an offline device, leaves authenticateUser prefixed with Message:, and the connection
 * is disconnected in every case.
 */
package com.talrero.parafaithhlibrary.waiver;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AuthenticateUser {
    private AuthenticateUserParams authenticateUserParams;
    /**
     * Never reassigned in this class, so getBaseUrl always builds an https URL, which the cast to
     * HttpsURLConnection below depends on.
     */
    private boolean isSSLCallRequired = true;
    Activity activity;
    PreferencesHandler preferencesHandler;

    public AuthenticateUser(Activity activity, PreferencesHandler preferencesHandler, AuthenticateUserParams authenticateUserParams) {
        this.activity = activity;
        this.preferencesHandler = preferencesHandler;
        this.authenticateUserParams = authenticateUserParams;
    }

    public void authenticateUser() throws Exception {
        HttpsURLConnection urlConnection = null;
        try {
            String authenticateUserCompleteUrl = AuthenticateUserParams.getBaseUrl(preferencesHandler, isSSLCallRequired) + authenticateUserParams.getAuthenticateUsersAPI();
            // Checked before any connection is opened, so an offline device fails with the
            // localized network message.
            if (!Utilities.isNetworkAvailable(activity)) {
                throw (new Exception(activity.getResources().getString( R.string.networkUnavailableMsg)));
            }
            URL url = new URL(authenticateUserCompleteUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            int statusCode = openHTTPSConnectionAndGetStatusCode(urlConnection, authenticateUserParams.prepareJSONObject());
            // Only exactly 200 counts as success; any other status, including other 2xx codes, is
            // read from the error stream.
            if (statusCode == 200) {
                // Takes the first value of the Authorization header; an empty value is treated as
                // an expired session and is not stored.
                String jwtToken = ((List<String>) urlConnection.getHeaderFields().get("Authorization")).get(0);
                if (jwtToken.isEmpty()) {
                    throw (new Exception("Session Time Out.."));
                }
                // 184: preference slot holding the bearer token
                preferencesHandler.saveSharedPrefProperty(PreferencesHandler.SECURITY_TOKEN, jwtToken);
            } else {
                InputStream errorInputStream = new BufferedInputStream(urlConnection.getErrorStream());
                // This call always throws, so control goes to the catch below, which prefixes the
                // server's message.
                handleServerErrorResponse(errorInputStream);
            }
        } catch (Exception e) {
            throw new Exception("Message: " + e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Headers and method are set before connect() because a URLConnection rejects request
     * properties once it is connected. The writer is closed before the status is read so that the
     * whole body is sent first.
     */
    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, JSONObject body) throws Exception {
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestMethod(AuthenticateUserParams.postMethodRequestProperty);
        urlConnection.connect();
        OutputStreamWriter outputStream = new OutputStreamWriter(urlConnection.getOutputStream());
        outputStream.write(String.valueOf(body));
        outputStream.close();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    /**
     * Joins the error body line by line with the line breaks dropped, parses it as a JSON object
     * and throws with its data field as text, or with an empty message when data is absent.
     */
    private void handleServerErrorResponse(InputStream errorInputStream) throws Exception {
        InputStreamReader isr = new InputStreamReader(errorInputStream);
        BufferedReader bufferedReader = new BufferedReader(isr);
        StringBuilder response = new StringBuilder();
        String chunks;
        while ((chunks = bufferedReader.readLine()) != null) {
            response.append(chunks);
        }
        String result = response.toString();
        JSONObject jsonObject = new JSONObject(result);
        String errorMessage = "";
        if (jsonObject.has("data")) {
            errorMessage += jsonObject.get("data").toString();
        }
        throw new Exception(errorMessage);
    }
}
