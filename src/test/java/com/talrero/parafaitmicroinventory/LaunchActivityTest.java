/*
 * Finds the app's launcher activity through the package manager, starts it with the launcher
 * intent, and checks its first screen. This test uses no server rule and no driver, so the screen
 * is checked as it comes up with nothing configured: network and IP lines present, no server
 * address, and the login button disabled.
 */
package com.talrero.parafaitmicroinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherOpensLaunchScreenWithNetworkAndServerStatus() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Takes the class named by the launcher intent, not LaunchActivity directly, so the test
        // fails if the manifest's launcher points elsewhere.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);

        Activity launch = Robolectric.buildActivity(start, launcher).setup().get();

        assertEquals(LaunchActivity.class, launch.getClass());
        assertTrue(text(launch, R.id.statusLine2).startsWith("Network: "));
        assertTrue(text(launch, R.id.statusLine3).startsWith("IP Addr: "));
        assertEquals("Server IP: Not available", text(launch, R.id.statusLine5));
        assertFalse(launch.findViewById(R.id.launchLoginPage).isEnabled());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
