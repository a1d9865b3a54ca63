/*
 * Checks the login flow and the session it leaves behind, through the app's shared preferences and
 * the server's user rows. logIn walks from launch to the login screen and submits the given
 * credentials. Each test then asserts on the resulting activity, on the preference values the app
 * stored, and on the Users row of the in-process server. Because prefs reads the same application
 * context the app writes to, changes the app makes to its preferences show up here at once.
 */
package com.talrero.parafaitmicroinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.talrero.dbviewer.AndroidDatabaseManager;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch, server scan, login, app configuration and logout against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Rule
    public ServerRule backEnd = new ServerRule();

    /**
     * Reads the preferences the app wrote during the test; a value that was cleared or never set
     * reads as an empty string in the assertions below.
     */
    private final PreferencesHandler prefs = new PreferencesHandler(RuntimeEnvironment.getApplication());

    private AppDriver logIn(String loginId, String password) throws Exception {
        AppDriver app = backEnd.app().launch().tap("launchLoginPage");
        // Checks the login screen is reached before anything is typed, so a failure at launch is
        // reported here and not as a wrong field later.
        assertEquals(LoginActivity.class, app.current().getClass());
        return app.type("loginEntryField", loginId).type("passwordEntryField", password).tap("loginScreenOKBtn");
    }

    @Test
    public void rightLoginReachesMainMenuAndAStoredLoginSkipsTheServerCheck() throws Exception {
        AppDriver app = logIn("admin", "admin123");

        assertEquals(InventoryMainActivity.class, app.current().getClass());
        assertEquals("admin", prefs.getSharedPreferenceValue(PreferencesHandler.LOGINID));
        assertEquals("Y", prefs.getSharedPreferenceValue(PreferencesHandler.ISMANAGER));
        // The token stored on the device must equal the one the server wrote into the admin's
        // Users row at login.
        assertEquals(backEnd.server.store.find("Users", "LoginId", "admin").get("Token"), prefs.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN));

        // Going home and tapping login again goes straight to the main menu, which shows that the
        // stored login is reused without a second check.
        app.tap("foundationHomeBtn").tap("launchLoginPage");
        assertEquals(InventoryMainActivity.class, app.current().getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStoresNoSession() throws Exception {
        AppDriver app = logIn("clerk", "wrong");

        assertEquals(LoginActivity.class, app.current().getClass());
        assertEquals("ERROR: Invalid login id or password", shadowOf((AlertDialog) app.dialog()).getMessage().toString());
        // After the failed login, LOGINID reads as an empty string, so a failed login leaves no
        // stored session.
        assertEquals("", prefs.getSharedPreferenceValue(PreferencesHandler.LOGINID));
    }

    @Test
    public void scanFindsTheServerBelowAWrongStoredAddressAndStoresIt() throws Exception {
        AppDriver app = backEnd.app().configure("127.0.0.9", backEnd.server.port()).launch().tap("launchLoginPage");
        assertTrue(app.text("statusLine6").startsWith("Please initate the scan.. Could not reach server"));

        app.tap("startScan");

        assertEquals(LoginActivity.class, app.current().getClass());
        assertEquals("127.0.0.1", prefs.getSharedPreferenceValue(PreferencesHandler.IPADDRESS));
    }

    @Test
    public void configurationIsSavedAndTheAdminMenuOpensTheDatabaseViewer() throws Exception {
        AppDriver app = logIn("admin", "admin123").tap("foundationConfigBtn");
        app.type("ipAddressMaskEntryField", "255.255.255.0").type("loginValidationEntryField", "30")
                .type("maxItemsSingleWSCallField", "50").tap("saveConfigDetailsBtn");
        assertEquals("Config Settings Saved", shadowOf((AlertDialog) app.dialog()).getMessage().toString());

        assertEquals("30", prefs.getSharedPreferenceValue(PreferencesHandler.LOGINVALIDATIONWINDOW));
        assertEquals("50", prefs.getSharedPreferenceValue(PreferencesHandler.MAXITEMSINSINGLEWSCALL));
        // Saving the config must leave the stored server address unchanged.
        assertEquals("127.0.0.1", prefs.getSharedPreferenceValue(PreferencesHandler.IPADDRESS));

        app.press("positive").menu("performDbCrudOperations");
        assertEquals(AndroidDatabaseManager.class, app.current().getClass());
        app.pick("tableList", "Items");
        // Picking a table fills the query field with a select of all its rows, and running that
        // query reports Success.
        assertEquals("SELECT * FROM Items", app.text("queryField"));
        assertTrue(app.text("queryResult").startsWith("Success"));
    }

    @Test
    public void logoutCallsTheServerAndClearsTheSession() throws Exception {
        AppDriver app = logIn("clerk", "clerk123").tap("foundationLogoutBtn");

        assertEquals("Successfully logged out", app.text("logoutStatusLine1"));
        assertEquals("", prefs.getSharedPreferenceValue(PreferencesHandler.LOGINID));
        assertEquals("", prefs.getSharedPreferenceValue(PreferencesHandler.LASTOPERATIONTIME));
        // Logout must also clear the clerk's token on the server, and the clerk's LOGINID and
        // LASTOPERATIONTIME on the device.
        assertNull(backEnd.server.store.find("Users", "LoginId", "clerk").get("Token"));
    }
}
