/*
 * Carries the login credentials and the request constants shared by the waiver REST calls.
 * prepareJSONObject turns the login id and password into the POST body, and
 * getAuthenticateUsersAPI gives the path appended to the base URL. The static getBaseUrl builds
 * that base URL from the server address and port stored in preferences.
 */
package com.talrero.parafaithhlibrary.waiver;

import com.talrero.parafaithhlibrary.framework.PreferencesHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateUserParams {
    /**
     * Header names, content type and HTTP verbs that both AuthenticateUser and SourceTypeLookUp
     * use when setting up their connections.
     */
    public static String contentType = "Content-Type";
    public static String applicationJSON = "application/json";
    public static String postMethodRequestProperty = "POST";
    public static String getMethodRequestProperty = "GET";
    public static String authorizationKey ="Authorization";

    private String authentciateUserBodyParamOneKey = "LoginId";
    private String authentciateUserBodyParamTwoKey = "Password";
    private String authenticateUsersAPI= "Login" + "/" + "AuthenticateUsers";
    private String loginId;
    private String password;
    private String siteId;
    private String posName;

    public AuthenticateUserParams(String loginId, String password, String siteId, String posName) {
        this.loginId = loginId;
        this.password = password;
        this.siteId =siteId;
        this.posName = posName;
    }

    public String getAuthentciateUserBodyParamOneKey() {
        return authentciateUserBodyParamOneKey;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getAuthentciateUserBodyParamTwoKey() {
        return authentciateUserBodyParamTwoKey;
    }

    public String getPassword() {
        return password;
    }

    public String getAuthenticateUsersAPI() {
        return authenticateUsersAPI;
    }

    /**
     * Produces a two-key object, LoginId and Password, holding the values given at construction.
     */
    public JSONObject prepareJSONObject() throws JSONException {
        JSONObject body = new JSONObject();
        body.put(this.getAuthentciateUserBodyParamOneKey(), this.getLoginId());
        body.put(this.getAuthentciateUserBodyParamTwoKey(), this.getPassword());
        return body;
    }

    public static String getBaseUrl(PreferencesHandler preferencesHandler, boolean isSSLCallRequired) throws Exception {
        String ipAddress = null;
        try {
            // 191: server address, 33: server port
            ipAddress = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.REST_IP_ADDRESS);
            String portNumber = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.PORTNUMBER);
            // The port is appended only when it is non-null and non-empty; otherwise the address
            // is used alone.
            if (portNumber != null && portNumber.compareTo("") != 0) {
                ipAddress += ":" + portNumber;
            }
        } catch (Exception e) {
            throw e;
        }
        return isSSLCallRequired ? "https://" + ipAddress + "/api/" : "http://" + ipAddress+ "/api/";
    }
}
