/*
 * Logs the current user out by sending the stored login id and the device MAC to a server logout
 * call on a background task, then shows the outcome on the screen's status line. The task returns
 * the string "Valid" unless the network is unavailable or an exception is thrown, in which case it
 * returns a message instead. handleLogoutResponse clears the saved login id, manager flag and
 * last-operation time only on "Valid", and shows any other string unchanged. prefHandler must be
 * set in onCreate before the task finishes, because the response handler writes through it.
 */
package com.talrero.parafaitmicroinventory;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.user.User;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogOutActivity  extends MicroInventoryFoundationActivity{

    /**
     * Set in onCreate and used again in handleLogoutResponse when the stored session values are
     * cleared.
     */
    PreferencesHandler prefHandler;
    DeviceEnvironment deviceEnvironment;
    User loggedInUser;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        setContentView(R.layout.logoutscreen);
        // If any constructor or the preference read throws, no logout task is started, so only the
        // alert appears and the status line keeps its layout text.
        try
        {
            prefHandler  = new PreferencesHandler(context);
            loggedInUser = new User(context);
            deviceEnvironment = new DeviceEnvironment(this);
            String loginId = prefHandler.getSharedPreferenceValue(PreferencesHandler.LOGINID);
            String tabletMac = deviceEnvironment.getMacId();
            LogoutAsynkTask logoutAsynkTask = new LogoutAsynkTask();
            // Arguments are read by position in doInBackground: login id at index 0, MAC at index
            // 1.
            logoutAsynkTask.execute(loginId, tabletMac);
        }
        catch(Exception e)
        {
            TalreroAlertDialog logoutFailedAlertDBox = new TalreroAlertDialog(this, getResources().getString(R.string.LogoutProcessCaption), "Exception : "+ e.getMessage());
            logoutFailedAlertDBox.show();
        }
    }

    /**
     * Runs the server call off the UI thread; its returned string is the only thing passed on to
     * handleLogoutResponse.
     */
    class LogoutAsynkTask extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            // "Valid" is the success marker compared in handleLogoutResponse; it is replaced only
            // when the network check fails or an exception is caught.
            String serverResponse = "Valid";
            String loginId = params[0];
            String tabletMac = params[1];
            try
            {
                boolean isNetworkAvailable = Utilities.isNetworkAvailable(LogOutActivity.this);
                if(isNetworkAvailable)
                {
                    ArrayList<NameValuePair> performLogoutParams = new ArrayList<NameValuePair>();
                    performLogoutParams.add(new BasicNameValuePair("loginId",loginId));
                    performLogoutParams.add(new BasicNameValuePair("macAddress",tabletMac));
                    // The outcome stays "Valid" as long as this call returns without throwing.
                    ServerCallHandler.performServerWSCall(new Server(LogOutActivity.this), "PerformLogout", "http://vendor.example/PerformLogout", performLogoutParams);

                }
                else
                    serverResponse = getResources().getString(R.string.networkUnavailableMsg);
            }
            catch(Exception e)
            {
                // For example, an exception with message "timeout" yields "Exception :timeout",
                // which is shown verbatim on the status line and leaves the preferences untouched.
                serverResponse = "Exception :" + e.getMessage();
            }
            return serverResponse;
        }

        @Override
        public void onPostExecute(String response)
        {
            // Runs on the UI thread, which is what allows the TextView to be updated.
            handleLogoutResponse(response);
        }
    }

    public void handleLogoutResponse(String response)
    {
        TextView statusText = (TextView)findViewById(R.id.logoutStatusLine1);
        // Exact, case-sensitive match; any other response, such as the network-unavailable
        // message, is shown as-is and the session is kept.
        if(response.compareTo("Valid")==0)
        {
            try
            {
                // Empty strings overwrite the session values so later checks see no logged-in
                // user.
                prefHandler.saveSharedPrefProperty(PreferencesHandler.LOGINID, "");
                prefHandler.saveSharedPrefProperty(PreferencesHandler.ISMANAGER, "");
                prefHandler.saveSharedPrefProperty(PreferencesHandler.LASTOPERATIONTIME, "");
            }
            catch(Exception ex)
            {
                TalreroAlertDialog logoutScreenDBox = new TalreroAlertDialog(this, getResources().getString(R.string.LogoutProcessCaption), getResources().getString(R.string.LogoutProcessMsg) + ex.getMessage());
                logoutScreenDBox.show();
            }
            // The success text is set even when saving the preferences threw, so the alert and
            // this line can appear together.
            statusText.setText("Successfully logged out");
        }
        else
            statusText.setText(response);
    }



}
