/*
 * Startup screen that shows device network details, then finds and checks the server before moving
 * to login. A stored server address enables Login; handleLogin goes straight to the main menu for
 * a still-valid session, otherwise runs ServerValidityChecker off the UI thread, whose result
 * string returns to handleServerValidation. That method saves a confirmed address and opens login,
 * or, while a scan is on, calls searchNextIP, which probes the same subnet one last byte at a
 * time, counting down, until a server answers OK or the counter hits zero.
 */
package com.talrero.parafaitmicroinventory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.user.User;

import org.ksoap2.serialization.SoapObject;

public class LaunchActivity extends MicroInventoryFoundationActivity {

  public static int IS_VALID = 1;
  PreferencesHandler prefHandler;
  /**
   * Loaded from preferences in onCreate, used as the subnet prefix while scanning, replaced by the
   * background task when a server answers OK, and saved in that case.
   */
  private String ipAddressOfServer;
  TextView statusTextField;
  /**
   * True between Start Scan and Stop; while false, a failed check ends the chain instead of
   * probing the next address.
   */
  private boolean wideOpenSearch = false;
  /**
   * Last byte of the next address to probe, counting down from 255; it is never reset, so stopping
   * and restarting a scan resumes where it left off.
   */
  private int currentIPAddrLastByte = 255;
  DeviceEnvironment devEnvironment;
  private String portNumber;
  private User loggedInUser;
  boolean serverSearchThreadLaunch;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    /*
    Disable the TCP connection pool.
     */
    System.setProperty("http.keepAlive", "false");

    // The property set above is JVM-wide, so it applies to every later HTTP connection in the
    // process, not only this screen.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.launchscreen);

    /*
    Initialize the pref handlers
     */
    prefHandler = new PreferencesHandler(getApplicationContext());
    Context context = getApplicationContext();

    TextView textFieldsOnScreen =
            (TextView) findViewById(R.id.statusLine2);
    try {

      devEnvironment = new DeviceEnvironment(context);
      textFieldsOnScreen.setText("Network: " + devEnvironment.getSSID() +
              " Status: " + devEnvironment.networkUserReadableStatus());

      textFieldsOnScreen =
              (TextView) findViewById(R.id.statusLine3);
      textFieldsOnScreen.setText("IP Addr: " + devEnvironment.getIpAddress());

      textFieldsOnScreen =
              (TextView) findViewById(R.id.statusLine4);
      textFieldsOnScreen.setText("Mac Id: " + devEnvironment.getMacId());

      textFieldsOnScreen =
              (TextView) findViewById(R.id.statusLine5);

      // All three buttons start disabled; only a stored address enables Login.
      setButtonStatus(false, false, false);

      ipAddressOfServer = prefHandler.getSharedPreferenceValue(PreferencesHandler.IPADDRESS);
      if (ipAddressOfServer.compareTo("") == 0) {
        textFieldsOnScreen.setText("Server IP: Not available");

      } else {
        textFieldsOnScreen.setText("Server IP: " + ipAddressOfServer);
        // The status field is assigned only in this branch, which is also the only place onCreate
        // enables Login; the handlers that write to it are reached through that button.
        statusTextField =
                (TextView) findViewById(R.id.statusLine6);
        statusTextField.setText("Initiate server check..");

        setButtonStatus(true, false, false);
      }

    } catch (Exception ex) {
      // The message replaces whichever status line the variable referred to when the failure
      // happened.
      textFieldsOnScreen.setText(ex.getMessage());
    }

  }

  /*
  Enable/disable the enabled buttons on the screen
   */
  private void setButtonStatus(boolean loginButton, boolean startScanButton, boolean stopScanButton) {
    Button loginBtn =
            (Button) findViewById(R.id.launchLoginPage);
    loginBtn.setEnabled(loginButton);

    Button startScanBtn =
            (Button) findViewById(R.id.startScan);
    startScanBtn.setEnabled(startScanButton);

    Button stopBtn =
            (Button) findViewById(R.id.stop);
    stopBtn.setEnabled(stopScanButton);

  }

  @SuppressLint("NewApi")
  public void handleLogin(View currentView) {
    playButtonSound();
    loggedInUser = new User(getApplicationContext());
    // A still-valid login skips the server check entirely.
    if (loggedInUser.isLoginValid()) {
      Intent i = new Intent();
      i.setClassName("com.talrero.parafaitmicroinventory","com.talrero.parafaitmicroinventory.InventoryMainActivity");
      startActivity(i);
    } else {
      /*
      Check with the server if the IP address is OK for the current app.
       */

      statusTextField.setText("Server check initiated..");
      ServerValidityChecker serverCheck = new ServerValidityChecker();
      // Below API 11 plain execute is used; from 11 on, executeOnExecutor with the thread pool
      // runs tasks in parallel instead of the default serial queue.
      if (Build.VERSION.SDK_INT < 11)
        serverCheck.execute(new String[]{});
      else
        serverCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});

    }
  }

  public void handleStartScan(View currentView) {
    /*
    Start the scan method.
     */
    playButtonSound();
    // Setting the flag before the first probe makes every failed result call searchNextIP again,
    // so this one call starts the whole chain.
    wideOpenSearch = true;
    setButtonStatus(false, false, true);
    searchNextIP();
    TalreroAlertDialog ipCheckDBox =
            new TalreroAlertDialog(this,
                    getResources().getString(R.string.ServerScanCaption),
                    getResources().getString(R.string.ServerScanStartMsg));
    ipCheckDBox.show();
  }

  public void handleLaunchScreenStop(View currentView) {
    playButtonSound();
    // A check already running still reports back; with the flag cleared its failure ends the
    // chain, though an OK result still saves and proceeds.
    wideOpenSearch = false;
    setButtonStatus(false, true, false);
    TalreroAlertDialog ipCheckDBox =
            new TalreroAlertDialog(this,
                    getResources().getString(R.string.ServerScanCaption),
                    getResources().getString(R.string.ServerScanStopMsg));
    ipCheckDBox.show();

  }

  @SuppressLint("NewApi")
  private void handleServerValidation(String resultOfServerValidation) {
    statusTextField.setText("Server validation complete.." + resultOfServerValidation);
    // Branch order matters: OK and offline proceed whatever the scan state, and only after them
    // are the scan flag and counter consulted.
    if (resultOfServerValidation.compareTo("OK") == 0) {

      try {
        /*
        set the ipAddr inside the shared pref.
         */

        prefHandler.saveSharedPrefProperty(PreferencesHandler.IPADDRESS, ipAddressOfServer);

        statusTextField.setText("Server found");
        // Saved before navigating, so the next onCreate shows this address and enables Login.
        handleLoginValidation("VALID");
      } catch (Exception Ex) {
        statusTextField.setText("Server error " + Ex.getMessage());
      }

    } else if (resultOfServerValidation.compareTo("Network Offline") == 0) {
      statusTextField.setText("Network is offline, proceeding to login screen");
      // Offline proceeds to login without saving or changing the stored address.
      handleLoginValidation("VALID");
    } else if (wideOpenSearch == false) {
      setButtonStatus(false, true, false);
      statusTextField.setText("Please initate the scan.. " + resultOfServerValidation);
    } else if (currentIPAddrLastByte != 0) {
      searchNextIP();
    } else {
      statusTextField.setText("Scan has failed, please check server ip");
      setButtonStatus(false, false, false);
    }
  }

  @SuppressLint("NewApi")
  private void handleLoginValidation(String resultOfDevValidation) {
    if (resultOfDevValidation.compareTo("VALID") == 0) {
      statusTextField.setText("Proceed to login..");
      Intent i = new Intent();
      i.setClassName("com.talrero.parafaitmicroinventory","com.talrero.parafaitmicroinventory.LoginActivity");
      startActivity(i);
    }
  }

  @SuppressLint("NewApi")
  private void searchNextIP() {
    String nextIPAddress;
    /*
    TODO: This is not the best way to get the last byte of the ipaddress
     */
    nextIPAddress =
            ipAddressOfServer.substring(0, ipAddressOfServer.lastIndexOf(".") + 1) +
                    String.valueOf(currentIPAddrLastByte);

    // Decremented before the check runs, so handleServerValidation already sees the next value
    // when deciding whether to continue.
    currentIPAddrLastByte--;

    statusTextField.setText("Checking ip " + nextIPAddress);
    ServerValidityChecker serverCheck = new ServerValidityChecker();
    if (Build.VERSION.SDK_INT < 11)
      serverCheck.execute(new String[]{nextIPAddress});
    else
      serverCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{nextIPAddress});

  }

  private class ServerValidityChecker extends AsyncTask<String, String, String> {
    /*
    Checks the server by calling its validation web service. Uses the stored server
    when no address is given, otherwise the given address.
     */

    @Override
    protected String doInBackground(String... param) {

      String serverVersion = "";
      try {
        if (Utilities.isNetworkAvailable(LaunchActivity.this)) {
          boolean valid;
          if ("sdk".equals(Build.PRODUCT))
            valid = true;
          else {
            valid = true;
          }

          Server server;
          // No argument is the login path; a scan always passes exactly one address.
          if (param.length == 0) {
            server = new Server(LaunchActivity.this);
          } else {
            server = new Server(LaunchActivity.this, param[0]);
          }
          if (valid) {
          /*
          Call 1: Validate the web service.
          */

            SoapObject wsCall_1Result = ServerCallHandler.performServerWSCall(server,
                    "ValidateWebService",
                    "http://semnox.com/ValidateWebService",
                    null);
                    // The status is the first property of the first property in the SOAP response;
                    // a response of another shape throws and is reported as unreachable.
                    SoapObject userDetails = (SoapObject) wsCall_1Result.getProperty(0);

                    serverVersion = userDetails.getProperty(0).toString();
            /*
            Set the IP Address if the version check is all ok.
             */
            if (serverVersion.compareTo("OK") == 0) {
              // Only an OK answer replaces the address, so failed probes leave the scan prefix
              // unchanged.
              ipAddressOfServer = server.getIpAddress();
            }
          }
          else {
            serverVersion = "Ping failure";
          }
        } else {
          serverVersion = "Network Offline";
        }
      } catch (Exception ex) {
        // Every failure becomes a status string instead of an exception, since
        // handleServerValidation only compares strings and treats anything but OK or the offline
        // text as a failed probe.
        if (ex.getMessage() == null)
          serverVersion = "Could not reach server, please check the network/server ip address";
        else
          serverVersion = "Could not reach server, please check the network/server ip address. " + ex.getMessage().toString();
      }
      return serverVersion;
    }

    @Override
    protected void onPostExecute(String result) {
      // Runs on the UI thread, so handleServerValidation may update views and start activities.
      handleServerValidation(result);
    }
  }

}
