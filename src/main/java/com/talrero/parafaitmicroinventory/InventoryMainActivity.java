/*
 * Main menu after login: each button handler starts one feature screen by explicit class name in
 * this package, and onCreate calls checkIsAdmin to decide whether the settings icon is shown. A
 * failed preference read hides the icon and is reported in an alert rather than stopping the
 * screen.
 */
package com.talrero.parafaitmicroinventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;

public class InventoryMainActivity extends MicroInventoryFoundationActivity {
  /**
   * Created in onCreate before checkIsAdmin reads it.
   */
  PreferencesHandler preferencesHandler;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.inventorymain);
    preferencesHandler = new PreferencesHandler(getApplicationContext());
    try {
      checkIsAdmin();
    } catch (PreferencesHandler.SavePreferencesException e) {
      TalreroAlertDialog prefExceptionAlertDBox =
              new TalreroAlertDialog(this,
                      "Preference Exception", "" + e.getMessage());
      prefExceptionAlertDBox.show();
    }

  }

  /**
   * Shows the icon when the manager preference contains "Y" anywhere, so both "Y" and "YES"
   * qualify, unlike the exact match on the configuration screen; on a read failure the icon is
   * hidden before the exception is rethrown to onCreate.
   */
  public void checkIsAdmin() throws PreferencesHandler.SavePreferencesException {
    ImageView settingsBtn =
            (ImageView)findViewById(R.id.iconFoundationPurge);
    try {
      if (preferencesHandler.getSharedPreferenceValue(PreferencesHandler.ISMANAGER).contains("Y"))
        settingsBtn.setVisibility(View.VISIBLE);
      else
        settingsBtn.setVisibility(View.GONE);
    }catch (PreferencesHandler.SavePreferencesException e) {
      settingsBtn.setVisibility(View.GONE);
      throw e;
    }
  }

  /**
   * Each handler ignores the clicked View and only starts its screen; none calls finish.
   */
  public void handleServerSyncBtnClick(View currentView) {
    Intent i = new Intent();
    i.setClassName("com.talrero.parafaitmicroinventory","com.talrero.parafaitmicroinventory.SyncHandler");
    startActivity(i);
  }

  public void handleReceiveGoodsBtnClick(View currentView) {
    Intent i = new Intent();
    i.setClassName("com.talrero.parafaitmicroinventory","com.talrero.parafaitmicroinventory.ReceiveActivity");
    startActivity(i);
  }

  public void handleMoveStockBtnClick(View currentView) {
    Intent i = new Intent();
    i.setClassName("com.talrero.parafaitmicroinventory","com.talrero.parafaitmicroinventory.MoveOrderActivity");
    startActivity(i);
  }

  public void handleStockCountBtnClick(View currentView) {
    Intent i = new Intent();
    i.setClassName("com.talrero.parafaitmicroinventory","com.talrero.parafaitmicroinventory.PerformStockCountActivity");
    startActivity(i);
  }

  public void handleFetchReceivedGoodsReceiptBtnClick(View currentView) {
    Intent i = new Intent();
    i.setClassName("com.talrero.parafaitmicroinventory","com.talrero.parafaitmicroinventory.ReceivedGoodsReportActivity");
    startActivity(i);
  }
  public void handleFetchLoadedMachinesReceiptBtnClick(View currentView) {
    Intent i = new Intent();
    i.setClassName("com.talrero.parafaitmicroinventory","com.talrero.parafaitmicroinventory.MovedStockReportActivity");
    startActivity(i);
  }
}
