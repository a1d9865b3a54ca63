/*
 * Runs the app as an interactive session inside a single JUnit test, so Robolectric's runner sets
 * up the Android environment; main starts that test through JUnitCore and exits with 0 or 1
 * depending on the result. The test configures the driver for a local server whose port comes from
 * the backend.port property, launches the app, and reads one command per line, printing the screen
 * after each. Background waiting is left to the wait command.
 */
package com.talrero.parafaitmicroinventory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start: runs the app under Robolectric from its launcher and reads typed commands from
 * standard input, or from the file named by -Dshell.script. Run by start.sh, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AppShell {
    private static final String HELP = "commands: show | tap ID | type ID TEXT | done ID | pick ID POSITION|TEXT | press positive|negative|neutral"
            + " | date YYYY-MM-DD | menu ID | scan BARCODE | back | wait | screenshot FILE.png | help | quit";

    public static void main(String[] args) {
        // Running the class through JUnitCore makes the Robolectric runner and the class's
        // annotations apply, which a plain main would not.
        Result result = new JUnitCore().run(AppShell.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // This exit is not made from the app's crash handler, so the driver's exit trap lets it
        // end the JVM.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Integer.getInteger returns null when backend.port is unset, and unboxing that into
        // configure's int fails with a NullPointerException.
        AppDriver app = new AppDriver().configure("127.0.0.1", Integer.getInteger("backend.port"));
        app.waitForBackground = false;
        String script = System.getProperty("shell.script");
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script));
        System.out.println(HELP);
        System.out.print(app.launch().screen());
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so scripts can hold notes.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Split into at most three words, so the text for type and pick keeps its inner
            // spaces, e.g. "type note two words" gives argument "note" and text "two words".
            String[] words = line.split("\\s+", 3);
            String argument = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "show": break;
                    case "tap": app.tap(argument); break;
                    case "type": app.type(argument, words.length > 2 ? words[2] : ""); break;
                    case "done": app.done(argument); break;
                    case "pick": app.pick(argument, words.length > 2 ? words[2] : ""); break;
                    case "press": app.press(argument); break;
                    case "menu": app.menu(argument); break;
                    // Expects YYYY-MM-DD; a malformed value throws and is reported like any other
                    // failure.
                    case "date": String[] ymd = argument.split("-");
                        app.date(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])); break;
                    case "scan": app.scan(argument); break;
                    case "back": app.back(); break;
                    case "wait": app.finishBackgroundWork(); break;
                    case "screenshot": app.screenshot(argument); System.out.println("saved " + argument); break;
                    // Ending the test here lets main report success.
                    case "quit": return;
                    default: System.out.println(HELP);
                }
            } catch (Exception e) {
                // A failed command is printed with "!" and the session goes on; the screen is
                // still printed after it.
                System.out.println("! " + e);
            }
            System.out.print(app.screen());
        }
    }
}
