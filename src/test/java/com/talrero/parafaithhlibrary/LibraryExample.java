/*
 * Runs a point-of-sale flow from start to end. It stores the server address, port and machine id
 * in the preferences, builds a Server from the activity, reads a card's customer and balances,
 * plays one game, then prints the balances again. main wraps the test in JUnitCore so the example
 * runs as a plain program while keeping the Robolectric runner, and its exit code reports the
 * outcome.
 */
package com.talrero.parafaithhlibrary;

import android.app.Activity;

import com.talrero.parafaithhlibrary.card.ReadOnlyCard;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.game.GameMachine;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An example of calling the library as a point-of-sale app does: read a card's balance, then play
 * a game on machine 11 with it, against the server replacement. Run by "./start.sh --example".
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(LibraryExample.class);
        // Only failures are printed, as full stack traces, so a passing run prints just the two
        // balance lines.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit status is 0 when every test passed and 1 otherwise, so a calling script can tell
        // the two apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void readACardAndPlayAGame() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreferencesHandler prefs = new PreferencesHandler(caller);
        prefs.saveSharedPrefProperty(PreferencesHandler.IPADDRESS, "127.0.0.1");
        // The port comes from the backend.port system property, so the JVM must be started with it
        // set.
        prefs.saveSharedPrefProperty(PreferencesHandler.PORTNUMBER, System.getProperty("backend.port"));
        // All three preferences are written before the Server and the GameMachine are built from
        // the same activity.
        prefs.saveSharedPrefProperty(PreferencesHandler.MACHINEID, "11");
        Server server = new Server(caller);

        ReadOnlyCard card = new ReadOnlyCard(server, "admin", "A1B2C3D4");
        System.out.println("Card A1B2C3D4 of " + card.getCustomerName() + ": credits " + card.getCredits()
                + ", bonus " + card.getBonus());
        // After this call the same card object's getters are read again, so the second line shows
        // the balances that playGame left on it.
        card.playGame(new GameMachine(caller), server, "admin", "example");
        System.out.println("After a game on machine 11: credits " + card.getCredits() + ", bonus " + card.getBonus());
    }
}
