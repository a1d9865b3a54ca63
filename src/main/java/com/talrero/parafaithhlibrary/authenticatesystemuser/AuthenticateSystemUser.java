/*
 * Logs a system user in against a web API and stores the returned token in shared preferences.
 * authenticateSystemUser builds the URL from the stored base address plus a fixed path, checks the
 * network, and POSTs the JSON from AuthenticateSystemUserParams. It then either reads the success
 * body and extracts data.WebApiToken, or reads the error stream and throws with the server's data
 * message. Every failure reaches the caller as a plain Exception carrying only the message, and
 * the connection is always disconnected.
 */
package com.talrero.parafaithhlibrary.authenticatesystemuser;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AuthenticateSystemUser {
    private Activity context;
    private AuthenticateSystemUserParams authenticateSystemUserParams;
    private PreferencesHandler preferencesHandler;

    /**
     * Passed to getBaseUrl; because the connection is cast to HttpsURLConnection, that cast only
     * succeeds when the built URL uses https.
     */
    private boolean isSSLCallRequired = true;
    private String authenticateSystemUserAPI = "Login/AuthenticateSystemUsers";

    public AuthenticateSystemUser(Activity context, AuthenticateSystemUserParams authenticateSystemUserParams, PreferencesHandler preferencesHandler) {
        this.context = context;
        this.authenticateSystemUserParams = authenticateSystemUserParams;
        this.preferencesHandler = preferencesHandler;
    }

    public void authenticateSystemUser() throws Exception {
        HttpsURLConnection urlConnection = null;
        try {
            String authenticateUserCompleteUrl = AuthenticateUserParams.getBaseUrl(preferencesHandler, isSSLCallRequired) + authenticateSystemUserAPI;
            // Checked after building the URL but before opening any connection, so an offline call
            // fails at once with a localized message.
            if (!Utilities.isNetworkAvailable(context)) {
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }
            URL url;
            url = new URL(authenticateUserCompleteUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            // Any status other than 200, including other 2xx codes, takes the error branch.
            if (openHTTPSConnectionAndGetStatusCode(urlConnection, authenticateSystemUserParams.prepareJSONObject()) == HttpURLConnection.HTTP_OK) {
                String response = getResponseFromInputStream(urlConnection);
                // Expects a body shaped like {"data": {"WebApiToken": ...}}; a missing key throws
                // JSONException, which the catch below rewraps.
                String webAPIToken = parseJSONObjectToGetWebToken(new JSONObject(response).getJSONObject("data"));
                // 184 is the shared preference slot for the web API token
                preferencesHandler.saveSharedPrefProperty(PreferencesHandler.SECURITY_TOKEN, webAPIToken);
            }else {
                InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                handleServerErrorResponse(it);
            }

        } catch (Exception e) {
            // Rewraps every failure, including the exceptions thrown above, as a plain Exception
            // with only the message, so the original type and stack trace are lost.
            throw new Exception(e.getMessage());
        } finally {
            // Runs on success and failure alike, so the connection is released even when the error
            // branch throws.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Header and method are set before connect(), since they can't be changed once the request is
     * sent. Closing the writer flushes the body before getResponseCode waits for the reply.
     */
    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, JSONObject jsonObject) throws Exception {
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestMethod(AuthenticateUserParams.postMethodRequestProperty);
        urlConnection.connect();
        OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
        out.write(String.valueOf(jsonObject));
        out.close();

        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    /**
     * Reads the whole error body, joining lines without separators, and always throws. The message
     * is the value of data when present, otherwise empty. A body that isn't JSON throws
     * JSONException instead.
     */
    private void handleServerErrorResponse(InputStream inputStream) throws Exception {
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while ((chunks = buff.readLine()) != null) {
            dta.append(chunks);
        }
        String response = dta.toString();
        JSONObject jsonObject = new JSONObject(response);
        String message = "";
        if (jsonObject.has("data")) {
            message = String.valueOf(jsonObject.get("data"));
        }
        throw new Exception(message);
    }

    /**
     * Line breaks are dropped when the lines are joined, which leaves JSON content unchanged in
     * meaning.
     */
    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException {
        InputStream it = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader read = new InputStreamReader(it);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while ((chunks = buff.readLine()) != null) {
            dta.append(chunks);
        }
        return dta.toString();
    }

    /**
     * getString throws if WebApiToken is absent; a non-string value is returned as its text.
     */
    private String parseJSONObjectToGetWebToken(JSONObject authenticateUserResponse) throws Exception {
        return authenticateUserResponse.getString("WebApiToken");
    }
}
