/*
 * Lets a user log in with id and password, checks them against the server on a background task,
 * and on success records the time and opens the main inventory screen. handleLoginScreenOK reads
 * both fields and needs the deviceEnvironment built in onCreate; it starts UserValidityChecker,
 * whose background step builds a User, which performs the server check. That step returns "OK"
 * unless the network is offline or the User constructor throws, in which case it returns the
 * exception message. onPostExecute closes the progress dialog and passes the string to
 * handleLoginValidation, which either starts InventoryMainActivity or shows the string in an
 * alert.
 */
package com.talrero.parafaitmicroinventory;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.TalreroProgressDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.user.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends MicroInventoryFoundationActivity {
    /**
     * Assigned by the background task only when the User constructor returns normally.
     */
    private User loggedInUser;
    DeviceEnvironment deviceEnvironment;
    PreferencesHandler preferencesHandler;

    boolean shiftDetailsRequired;
    boolean isAdminUser = false;

    @Override
    public void onCreate(Bundle savedInstanceStae) {
        super.onCreate(savedInstanceStae);
        setContentView(R.layout.loginscreen);
        preferencesHandler = new PreferencesHandler(getApplicationContext());
        try{
            // If this throws, deviceEnvironment stays null and pressing OK shows an alert instead
            // of logging in.
            deviceEnvironment = new DeviceEnvironment(getApplicationContext());
        }catch(DeviceEnvironment.DeviceEnvironmentException e){
            TalreroAlertDialog envSetUpFailedAlertDBox = new TalreroAlertDialog(this, "Environment Setup Failed", "Failed to setup the device environment." + e.getMessage());
            envSetUpFailedAlertDBox.show();
        }
    }

    /**
     * Clears both fields and puts focus back on the login field so the user can type again right
     * away; the View parameter lets it be bound as a layout click handler.
     */
    public void handleLoginScreenClear(View currentView)
    {
        playButtonSound();
        EditText textBoxOnScreen = (EditText)findViewById(R.id.loginEntryField);
        textBoxOnScreen.setText("");
        textBoxOnScreen.requestFocus();
        textBoxOnScreen = (EditText)findViewById(R.id.passwordEntryField);
        textBoxOnScreen.setText("");
    }

    // function handles the server WS response
    private void handleLoginValidation(String resultOfServerCall)
    {
        //this is the message on failure 'resultOfServerCall' will contain details which can be used to alert the user
        getApplicationContext();
        // Only an exact "OK" counts as success; "Network Offline" or any exception message goes to
        // the alert below.
        if(resultOfServerCall.compareTo("OK")==0)
        {
                try
                {
                    Intent i = new Intent();
                    // Pattern gives day, abbreviated month name, four-digit year and 24-hour time.
                    SimpleDateFormat currentDateTime   = new SimpleDateFormat("dd/MMM/yyyy HH:mm");
                    String lastOperTime = currentDateTime.format(new Date());
                    // Saved before the next screen starts; if saving throws, startActivity is
                    // skipped and only the preference alert appears.
                    preferencesHandler.saveSharedPrefProperty(PreferencesHandler.LASTOPERATIONTIME,lastOperTime);
                    // The target is named by package and class string, so renaming
                    // InventoryMainActivity needs this string changed too.
                    i.setClassName("com.talrero.parafaitmicroinventory", "com.talrero.parafaitmicroinventory.InventoryMainActivity");
                    startActivity(i);
                }
                catch(PreferencesHandler.SavePreferencesException e)
                {
                    TalreroAlertDialog prefExceptionAlertDBox = new TalreroAlertDialog(this, "Preference Exception", ""+e.getMessage());
                    prefExceptionAlertDBox.show();
                }
        }
        else {
            TalreroAlertDialog wsResponseAlertDBox = new TalreroAlertDialog(this, "Login Server Check", resultOfServerCall);
            wsResponseAlertDBox.show();
        }
    }

    // function handles the OK button event on Login screen
    // Scenario - Employee display name and password are provided by the user
    public void handleLoginScreenOK(View currentView) {

        playButtonSound();
        String loginId = ((EditText) findViewById(R.id.loginEntryField)).getText().toString();
        String passWord = ((EditText) findViewById(R.id.passwordEntryField)).getText().toString();
        // onCreate leaves deviceEnvironment null when its setup failed, so login is refused here
        // rather than failing on getMacId.
        if (deviceEnvironment == null) {
            TalreroAlertDialog envMissingAlertDBox = new TalreroAlertDialog(this, "Environment Setup Failed", "Failed to setup the device environment.");
            envMissingAlertDBox.show();
            return;
        }
        String macAddress = deviceEnvironment.getMacId();
        UserValidityChecker loginDetailsTask = new UserValidityChecker();
        // Passed in order id, password, MAC; doInBackground reads indices 0 and 1 and asks
        // deviceEnvironment for the MAC again.
        loginDetailsTask.execute(loginId, passWord, macAddress);
    }

    // inner class used for the server call validating the login details
    private class UserValidityChecker extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and closed in onPostExecute, both on the UI thread.
         */
        TalreroProgressDialog talreroProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            talreroProgressDialog = new TalreroProgressDialog(LoginActivity.this, "Logging Into Inventory Handheld Application, Please Wait. ");
            talreroProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            String statusMessage = "OK";
            String loginId  = param[0];
            String passWord = param[1];
            // Login here is by id and password, so the card number is passed as an empty string.
            String cardNumber = "";
            try{
                if (Utilities.isNetworkAvailable(LoginActivity.this)){
                    // The outcome is carried only by whether this constructor throws; returning
                    // normally keeps "OK".
                    loggedInUser = new User(getApplicationContext(), loginId,passWord,cardNumber, new Server(LoginActivity.this), deviceEnvironment.isGameMachine(), deviceEnvironment.getMacId());
                }
                else
                    statusMessage = "Network Offline";
            }
            catch(Exception ex){
                // Fallback text when the exception has no message: getMessage() returns null,
                // calling toString on it throws a NullPointerException, which is caught and leaves
                // this value.
                statusMessage = "NullPointerException";
                try{
                    statusMessage = ex.getMessage().toString();
                }catch(NullPointerException npe){

                }
            }
            return statusMessage;
        }
        @Override
        protected void onPostExecute(String result) {
            // Checked before dismissing so an already closed dialog is not dismissed again.
            if (talreroProgressDialog.isShowing())
                talreroProgressDialog.dismiss();
            handleLoginValidation(result);
        }
    }

}
