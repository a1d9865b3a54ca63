/*
 * Holds a login id and password and turns them into the JSON request body for the system-user
 * login call.
 */
package com.talrero.parafaithhlibrary.authenticatesystemuser;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateSystemUserParams {
    private String username;
    private String password;

    private String loginIdParamKey = "LoginId";
    private String passwordParamKey = "Password";

    public AuthenticateSystemUserParams(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Builds a new object on each call; org.json's put with a null value removes the key, so a
     * null username or password leaves that key out of the body.
     */
    public JSONObject prepareJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(loginIdParamKey, username);
        jsonObject.put(passwordParamKey, password);
        return jsonObject;
    }

}
