/*
 * Shows and edits the app's stored settings: onCreate copies each preference value into its field,
 * then locks some fields depending on who is logged in, and handleSaveConfigDetails writes the
 * edited text back. Two flags set in onCreate, one from comparing the stored login id and one from
 * the manager preference, decide which fields stay editable and, through onPrepareOptionsMenu,
 * whether the menu offers the database viewer. Exit opens the launch screen without finishing this
 * activity.
 */
package com.talrero.parafaitmicroinventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talrero.dbviewer.AndroidDatabaseManager;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;

public class AppConfigurationActivity extends MicroInventoryFoundationActivity {
  /**
   * Created in onCreate, so the save handler depends on onCreate having run first.
   */
  PreferencesHandler preferencesHandler;
  /**
   * Starts true in onCreate and is cleared once the stored login id is read and differs, ignoring
   * case, from the privileged id; onPrepareOptionsMenu reads it again later.
   */
  boolean isSemnoxUser;
  /**
   * True only when the manager preference is exactly "Y"; it also unlocks the last-sync field and
   * the options menu.
   */
  boolean isAdminUser;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.configscreen);
    preferencesHandler = new PreferencesHandler(getApplicationContext());

    isSemnoxUser = true;
    isAdminUser = false;

    // An exception while reading any preference or the package info leaves every later field
    // unfilled, and the catch shows a single alert with the message.
    try {
      if (preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LOGINID).compareToIgnoreCase("SEMNOX") != 0)
        isSemnoxUser = false;

      // TODO: Copy the values into memory and not fetch for each field

      EditText ipAddressField =
              (EditText) findViewById(R.id.ipAddressEntryField);
      ipAddressField.setText(preferencesHandler.getSharedPreferenceValue(PreferencesHandler.IPADDRESS));

      EditText ipAddressMaskField =
              (EditText) findViewById(R.id.ipAddressMaskEntryField);
      ipAddressMaskField.setText(preferencesHandler.getSharedPreferenceValue(PreferencesHandler.IPADDRESSMASK));

      EditText loginIdField =
              (EditText) findViewById(R.id.loginIdEntryField);
      loginIdField.setText(preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LOGINID));
      // Disabling, unclicking and unfocusing together keep the field from taking input for any
      // user other than the privileged login.
      if (!isSemnoxUser) {
        loginIdField.setEnabled(false);
        loginIdField.setClickable(false);
        loginIdField.setFocusable(false);
      }

      EditText lastOperationTimeField =
              (EditText) findViewById(R.id.lastCardOpTimeAuditEntryField);
      lastOperationTimeField.setText(preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LASTOPERATIONTIME));
      if (!isSemnoxUser) {
        lastOperationTimeField.setEnabled(false);
        lastOperationTimeField.setClickable(false);
        lastOperationTimeField.setFocusable(false);
      }

      EditText loginValidationField =
              (EditText) findViewById(R.id.loginValidationEntryField);
      loginValidationField.setText(preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LOGINVALIDATIONWINDOW));

      EditText versionDetailsField =
              (EditText) findViewById(R.id.versionDetailsEntryField);
      // Version name and code come from the installed package info and are display-only; save does
      // not read them.
      versionDetailsField.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
      versionDetailsField.setEnabled(false);

      EditText versionCodeField =
              (EditText) findViewById(R.id.versionCodeEntryField);
      versionCodeField.setText(String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
      versionCodeField.setEnabled(false);

      CheckBox isAdminChkBox =
              (CheckBox) findViewById(R.id.isAdminCheckbox);
      // Exact, case-sensitive match: "Y" counts as admin, while "y" or "YES" do not. The checkbox
      // is only ever ticked here and is never saved.
      isAdminUser = (preferencesHandler.getSharedPreferenceValue(PreferencesHandler.ISMANAGER).toString().compareTo("Y") == 0) ? true : false;
      if (isAdminUser)
        isAdminChkBox.setChecked(true);

      EditText lastSyncTimeField =
              (EditText) findViewById(R.id.lastSyncTimeEntryField);
      // Empty or the literal "1000" displays the fixed date 01-JAN-2000 00:00:00; anything else is
      // shown unchanged. Example: stored "" shows that date, and saving without editing then
      // stores it.
      lastSyncTimeField.setText((preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LASTSYNCTIME).compareTo("") != 0 &&
              preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LASTSYNCTIME).compareTo("1000") != 0) ?
              preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LASTSYNCTIME) : "01-JAN-2000 00:00:00");
      // Last sync time is the one locked field an admin may still edit.
      if (!isSemnoxUser && !isAdminUser) {
        lastSyncTimeField.setEnabled(false);
        lastSyncTimeField.setClickable(false);
        lastSyncTimeField.setFocusable(false);
      }

      EditText maxItemsField =
              (EditText) findViewById(R.id.maxItemsSingleWSCallField);
      // An empty stored value shows 1000; because save writes the field text, the first save then
      // persists 1000.
      maxItemsField.setText((preferencesHandler.getSharedPreferenceValue(PreferencesHandler.MAXITEMSINSINGLEWSCALL).compareTo("") == 0) ?
              "1000" : preferencesHandler.getSharedPreferenceValue(PreferencesHandler.MAXITEMSINSINGLEWSCALL));
      if (!isSemnoxUser) {
        maxItemsField.setEnabled(false);
        maxItemsField.setClickable(false);
        maxItemsField.setFocusable(false);
      }
    } catch (Exception e) {
      TalreroAlertDialog prefExceptionAlertDBox =
              new TalreroAlertDialog(this,
                      "Screen Setup Failed", "" + e.getMessage());
      prefExceptionAlertDBox.show();
    }
  }

  public void handleSaveConfigDetails(View currentView) {
    getApplicationContext();
    try {

      EditText ipAddressField =
              (EditText) findViewById(R.id.ipAddressEntryField);
      String ipAddress = ipAddressField.getText().toString();
      // An empty address shows an alert and returns before any write, so a failed check leaves all
      // stored values unchanged.
      if (ipAddress.compareTo("") == 0) {
        TalreroAlertDialog configSaveStatusAlertBox =
                new TalreroAlertDialog(this,
                        "IP Address Error", "IP Address cannot be null");
        configSaveStatusAlertBox.show();
        return;
      }

      EditText ipAddressMaskField =
              (EditText) findViewById(R.id.ipAddressMaskEntryField);
      String ipAddressMask = ipAddressMaskField.getText().toString();
      if (ipAddressMask.compareTo("") == 0) {
        TalreroAlertDialog configSaveStatusAlertBox =
                new TalreroAlertDialog(this,
                        "IP Address Mask Error", "IP Address mask cannot be null");
        configSaveStatusAlertBox.show();
        return;
      }

      // The remaining fields are saved exactly as typed, so an empty entry is stored as empty; on
      // the next onCreate an empty max-items value shows as 1000 again.
      EditText loginIdField =
              (EditText) findViewById(R.id.loginIdEntryField);
      String loginId = loginIdField.getText().toString();

      EditText lastOperationTimeField =
              (EditText) findViewById(R.id.lastCardOpTimeAuditEntryField);
      String lastOperationTime = lastOperationTimeField.getText().toString();

      EditText loginValidationField =
              (EditText) findViewById(R.id.loginValidationEntryField);
      String loginValidationWindow = loginValidationField.getText().toString();

      EditText lastSyncTimeField =
              (EditText) findViewById(R.id.lastSyncTimeEntryField);
      String lastSyncTimeField2 = lastSyncTimeField.getText().toString();

      EditText maxItemsField =
              (EditText) findViewById(R.id.maxItemsSingleWSCallField);
      String maxItemsInSingleWSCall = maxItemsField.getText().toString();

      // Each save is separate: if one throws, values written before it stay persisted and those
      // after it are skipped.
      preferencesHandler.saveSharedPrefProperty(PreferencesHandler.IPADDRESS, ipAddress);
      preferencesHandler.saveSharedPrefProperty(PreferencesHandler.IPADDRESSMASK, ipAddressMask);
      preferencesHandler.saveSharedPrefProperty(PreferencesHandler.LOGINVALIDATIONWINDOW, loginValidationWindow);
      preferencesHandler.saveSharedPrefProperty(PreferencesHandler.LOGINID, loginId);
      preferencesHandler.saveSharedPrefProperty(PreferencesHandler.LASTOPERATIONTIME, lastOperationTime);
      preferencesHandler.saveSharedPrefProperty(PreferencesHandler.LASTSYNCTIME, lastSyncTimeField2);
      preferencesHandler.saveSharedPrefProperty(PreferencesHandler.MAXITEMSINSINGLEWSCALL, maxItemsInSingleWSCall);
      TalreroAlertDialog configSaveStatusAlertBox =
              new TalreroAlertDialog(this,
                      "Settings", "Config Settings Saved");
      configSaveStatusAlertBox.show();
    } catch (PreferencesHandler.SavePreferencesException e) {
      TalreroAlertDialog excBox = new TalreroAlertDialog(this, "Preferences Exception", e.getMessage());
      excBox.show();
    }
  }

  public void handleExitConfigDetails(View currentView) {
    playButtonSound();
    Intent i = new Intent();
    i.setClassName("com.talrero.parafaitmicroinventory","com.talrero.parafaitmicroinventory.LaunchActivity");
    startActivity(i);
  }

  // This is called the first time you tap the menu button
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Clearing first lets the menu be rebuilt on every showing, so items appear only while either
    // flag is set and never pile up on repeated opens.
    menu.clear();
    if (isSemnoxUser || isAdminUser)
      getMenuInflater().inflate(R.menu.menu, menu);
    return true;
  }

  // This is called each time a menu item is tapped
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    switch (item.getItemId()) {
      // The database viewer opens as its own activity; other items fall through to the base class.
      case R.id.performDbCrudOperations:
        Intent dbManager = new Intent(this,
                AndroidDatabaseManager.class);
        startActivity(dbManager);
        handled = true;
        break;

      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }

}
