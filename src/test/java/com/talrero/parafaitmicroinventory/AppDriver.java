/*
 * Simulates a user on the app inside Robolectric. A stack of activity controllers mirrors the back
 * stack, and its top is the screen that every lookup and action works on. Each user action goes
 * through act, which turns a runtime error into a crash handled by the app's own handler. It then
 * goes through settle, which either drains the main looper and follows started or finished
 * activities (follow), or also waits for the AsyncTask pool to go quiet (finishBackgroundWork). A
 * static block installs Android's HTTP handlers and a security manager whose exit trap sets
 * processEnded, which follow reads to tear down the stack before opening the next started screen.
 */
package com.talrero.parafaitmicroinventory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrero.parafaithhlibrary.framework.PreferencesHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the app under Robolectric as a user would: starts it from its launcher, follows the
 * activities it starts, taps, types, picks, scans, and reads the screen. Used by the tests and by
 * the start (AppShell).
 */
public class AppDriver {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built activities with the top at the head (push, peek and pop all work there); only the top
     * is resumed, and those below it are paused and stopped.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Whether each action waits for the background work it started (the start leaves that to "wait"). */
    public boolean waitForBackground = true;

    public AppDriver() {
        // The device plays the click sound of every button, and is on the store's Wi-Fi.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A connected Wi-Fi network, registered both as the Wi-Fi type's info and as the active
        // network, so either lookup finds it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // The connection info is edited through its shadow and then set back on the manager, so
        // later calls return this SSID and the loopback address.
        WifiInfo connection = app.getSystemService(WifiManager.class).getConnectionInfo();
        shadowOf(connection).setSSID("StoreWiFi");
        shadowOf(connection).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(connection);
    }

    /** Points the app at the server replacement, as a configured device holds it. */
    public AppDriver configure(String host, int port) throws Exception {
        // Written before launch so the first screen reads them; the same host goes to both address
        // keys, and every value, the port included, is stored as text.
        PreferencesHandler prefs = new PreferencesHandler(app);
        prefs.saveSharedPrefProperty(PreferencesHandler.IPADDRESS, host);
        prefs.saveSharedPrefProperty(PreferencesHandler.REST_IP_ADDRESS, host);
        prefs.saveSharedPrefProperty(PreferencesHandler.PORTNUMBER, String.valueOf(port));
        prefs.saveSharedPrefProperty(PreferencesHandler.LOGINVALIDATIONWINDOW, "600");
        prefs.saveSharedPrefProperty(PreferencesHandler.LASTSYNCTIME, "01-JAN-2000 00:00:00");
        prefs.saveSharedPrefProperty(PreferencesHandler.MAXITEMSINSINGLEWSCALL, "1000");
        return this;
    }

    /** Opens the activity that the manifest names as the launcher. */
    public AppDriver launch() throws Exception {
        // getLaunchIntentForPackage reads the manifest's launcher entry; if there is none the
        // intent is null and open fails with a NullPointerException.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle();
    }

    public Activity current() {
        // Null before launch or after a crash has emptied the stack; most reading methods use it
        // without a check.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Builds the activity named by the intent's component, so only explicit intents work; an
     * implicit intent has no component and fails here.
     */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // With CLEAR_TOP and an instance of the same class already on the stack, every activity
        // above it and the instance itself are destroyed; e.g. with A at the bottom, then B, then
        // C on top, opening B pops C, then B, leaving only A before the new B is pushed.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
            while (stack.peek().get().getClass() != type) {
                stack.pop().pause().stop().destroy();
            }
            stack.pop().pause().stop().destroy();
        }
        // The previous top is paused and stopped but kept, so follow can restart and resume it
        // when the new one finishes.
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        // setup() takes the new activity through create, start, post-create, resume and visible,
        // so it becomes the resumed top.
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    private AppDriver settle() throws Exception {
        // The shell turns waitForBackground off so commands return while network calls still run;
        // its wait command calls finishBackgroundWork.
        return waitForBackground ? finishBackgroundWork() : follow();
    }

    /**
     * Unlike Runnable, lets the action lambdas throw checked exceptions.
     */
    private interface Action {
        void run() throws Exception;
    }

    /** Does a user's action, then lets the app settle; an error the app throws on its main thread crashes it, as on a device. */
    private AppDriver act(Action action) throws Exception {
        // Only RuntimeExceptions count as app crashes; checked exceptions and Errors from the
        // action reach the caller unchanged.
        try {
            action.run();
        } catch (RuntimeException e) {
            crash(e);
        }
        // settle runs even after a crash, so a screen that the handler started is followed.
        return settle();
    }

    /**
     * Set by the exit trap in the static security manager and cleared by follow once it has torn
     * down the stack; static because the trap holds no reference to a driver.
     */
    private static volatile boolean processEnded;

    /**
     * The device's part in a crash: the app's uncaught-error handler runs, and when it ends the
     * process (System.exit) the process is restarted for the screen that the handler started.
     */
    private void crash(RuntimeException error) {
        // Without the app's handler installed (matched by class name), the error is rethrown so
        // the test sees it directly.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler == null || !handler.getClass().getName().contains("TopExceptionHandler")) {
            throw error;
        }
        // If the handler calls System.exit, the trap throws a SecurityException out of it, which
        // ends the handler call here instead of the JVM.
        try {
            handler.uncaughtException(Thread.currentThread(), error);
        } catch (SecurityException exit) {
            // processEnded is set by the exit trap.
        }
    }

    static {
        // Runs once when the class loads, before any driver exists, so connections made during the
        // first launch already use the Android stack.
        useAndroidHttp();
        // Only the app's crash handler ends the process; the device restarts it (see crash).
        System.setSecurityManager(new SecurityManager() {
            // Every permission check passes; only exits are vetoed, and only those made from
            // inside a nested class named TopExceptionHandler.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkPermission(java.security.Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Walks the stack of the thread calling exit: an exit reached through
                // $TopExceptionHandler is flagged and turned into a SecurityException, while any
                // other exit, such as AppShell's own System.exit, proceeds and ends the JVM.
                for (StackTraceElement frame : new Throwable().getStackTrace()) {
                    if (frame.getClassName().endsWith("$TopExceptionHandler")) {
                        processEnded = true;
                        throw new SecurityException("the app ended its process");
                    }
                }
            }
        });
    }

    /**
     * URL connections go through Android's own HTTP stack (in android-all), as on a device: a POST
     * may write its body after connect() without setDoOutput, which the JVM's refuses. Once a JVM.
     */
    public static void useAndroidHttp() {
        // setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a second
        // call, which is swallowed so each test class can call this.
        try {
            // Protocols other than http and https get null, which leaves the JVM's default handler
            // in place for them.
            java.net.URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new com.android.okhttp.HttpsHandler()
                    : "http".equals(protocol) ? new com.android.okhttp.HttpHandler() : null);
        } catch (Error alreadySet) {
            // An earlier test of this run set it.
        }
    }

    /** Runs what the main thread has queued and follows the activities started or finished. */
    private AppDriver follow() throws Exception {
        // Loops until a pass neither starts nor finishes an activity, since idling after one
        // change can cause another; e.g. a screen that starts the next one and finishes itself
        // needs two passes, and a third pass finds nothing and ends the loop.
        boolean changed = true;
        while (changed) {
            try {
                // Runs every queued main-thread message, including results posted back from
                // background tasks; an error from them goes through crash, like one from a user
                // action.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                crash(e);
            }
            // After the handler has ended the process, every activity is destroyed, and any intent
            // it started is then picked up below and opened on an empty stack.
            if (processEnded) {
                processEnded = false;
                while (!stack.isEmpty()) {
                    stack.pop().pause().stop().destroy();
                }
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // opened once; only one is taken per pass.
            Intent next = shadowOf(app).getNextStartedActivity();
            changed = next != null || (current() != null && current().isFinishing());
            // A started activity is handled before a finishing top in the same pass.
            if (next != null) {
                open(next);
            } else if (changed) {
                // Only the finishing top is popped; the one below is restarted and resumed, as
                // when a user returns to it.
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
        }
        return this;
    }

    /** Lets background work finish and follows the activities started or finished meanwhile. */
    public AppDriver finishBackgroundWork() throws Exception {
        // Cast so that the pool's active count and queue can be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A two-minute limit, after which the wait fails with IllegalStateException instead of
        // hanging.
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end) {
            follow();
            // Quiet means no running task, an empty queue and an idle main looper; it is checked
            // again after 20 ms because a task that has just ended may post its result in that
            // gap.
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
                if (pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                    return this;
                }
            }
            // Polls every 10 ms, running follow on each round so posted results and started
            // screens are handled while waiting.
            Thread.sleep(10);
        }
        throw new IllegalStateException("background work did not finish");
    }

    /** The view with the id, or a table's cell as ID/ROW/COLUMN (from 0). */
    public View view(String idName) {
        // "dialog" is the first EditText of the shown dialog; "ID/ROW/COLUMN" indexes a table's
        // rows and cells, e.g. "ID/2/0" is the first cell of the third row, and "dialog" as the ID
        // means the dialog's first TableLayout; anything else is a resource id on the current
        // activity.
        String[] cell = idName.split("/");
        if (cell[0].equals("dialog") && dialog() == null) {
            throw new IllegalStateException("no dialog on screen");
        }
        View view;
        if (idName.equals("dialog")) {
            view = firstField(dialog().getWindow().getDecorView());
        } else if (cell.length == 3) {
            View table = cell[0].equals("dialog") ? firstTable(dialog().getWindow().getDecorView()) : view(cell[0]);
            // Rows and cells that are out of range or not ViewGroups become null and end in the
            // "no view" error.
            View row = table instanceof ViewGroup ? ((ViewGroup) table).getChildAt(Integer.parseInt(cell[1])) : null;
            view = row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(Integer.parseInt(cell[2])) : null;
        } else {
            // getIdentifier returns 0 for an unknown name, which is treated as no view.
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            view = id == 0 ? null : current().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
        }
        return view;
    }

    public String text(String idName) {
        // Works for any TextView subclass, buttons and fields included; other views fail the cast.
        return ((TextView) view(idName)).getText().toString();
    }

    public AppDriver tap(String idName) throws Exception {
        View view = view(idName);
        // A disabled view is refused before acting, so a test cannot tap what a user could not.
        if (!view.isEnabled()) {
            throw new IllegalStateException(idName + " is disabled");
        }
        return act(() -> {
            if (view instanceof EditText) {
                // A finger on a field focuses it; the screens choose the barcode's target box on touch.
                view.requestFocus();
                // Down and up 50 ms apart at the view's corner, sent straight to the field so its
                // touch listeners fire; performClick is not called for fields.
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
            } else {
                view.performClick();
            }
        });
    }

    /** Types the text into a field; the field's key listener hears the last key. */
    public AppDriver type(String idName, String text) throws Exception {
        TextView field = (TextView) view(idName);
        return act(() -> {
            field.requestFocus();
            // setText replaces the whole content in one step; no per-character keys are sent.
            field.setText(text);
            if (!text.isEmpty()) {
                // Only the ACTION_UP events of the last character reach the field, e.g. for "AB12"
                // only the up event of the 2 key; getEvents gives null for a character the virtual
                // keymap cannot produce, and then no key is sent.
                KeyEvent[] keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)
                        .getEvents(new char[]{text.charAt(text.length() - 1)});
                for (KeyEvent key : keys == null ? new KeyEvent[0] : keys) {
                    if (key.getAction() == KeyEvent.ACTION_UP) {
                        field.dispatchKeyEvent(key);
                    }
                }
            }
        });
    }

    /** The keyboard's Done key in a field. */
    public AppDriver done(String idName) throws Exception {
        TextView field = (TextView) view(idName);
        return act(() -> {
            field.requestFocus();
            // Robolectric answers the activity's focus from its shadow, not from the window.
            shadowOf(current()).setCurrentFocus(current().getWindow().getCurrentFocus());
            // Runs the field's editor action as the Done key would, with the focus already set.
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        });
    }

    /** Picks the item of a spinner or list at a position (from 0), or the first whose text holds the words. */
    public AppDriver pick(String idName, String choice) throws Exception {
        AdapterView<?> list = (AdapterView<?>) view(idName);
        int position = -1;
        // A choice made only of digits is a position, otherwise a substring of the item's
        // toString; the loop stops at the first match.
        for (int i = 0; i < list.getCount() && position < 0; i++) {
            if (choice.matches("\\d+") ? i == Integer.parseInt(choice) : String.valueOf(list.getItemAtPosition(i)).contains(choice)) {
                position = i;
            }
        }
        if (position < 0) {
            throw new IllegalArgumentException("no item " + choice + " in " + idName);
        }
        int chosen = position;
        return act(() -> {
            if (list instanceof Spinner) {
                // A spinner gets setSelection, a list an item click, with the position found above
                // used as both the child index and the position.
                list.setSelection(chosen);
            } else {
                list.performItemClick(list.getChildAt(chosen), chosen, list.getItemIdAtPosition(chosen));
            }
        });
    }

    /**
     * Depth-first search in child order that returns the first match or null; firstField and
     * datePicker below walk the tree the same way.
     */
    private static TableLayout firstTable(View view) {
        if (view instanceof TableLayout) {
            return (TableLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TableLayout table = firstTable(((ViewGroup) view).getChildAt(i));
            if (table != null) {
                return table;
            }
        }
        return null;
    }

    /**
     * Finds the dialog field that view("dialog") and screen() use.
     */
    private static EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = firstField(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * Lets date and screen find a picker inside a dialog, whether a DatePickerDialog or another
     * dialog that holds one.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker picker = datePicker(((ViewGroup) view).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }

    /** Sets the date of the date picker on screen (month from 1); a date picker dialog's OK is pressed too. */
    public AppDriver date(int year, int month, int day) throws Exception {
        Dialog dialog = dialog();
        DatePicker picker = dialog == null ? null : datePicker(dialog.getWindow().getDecorView());
        if (picker == null) {
            throw new IllegalStateException("no date picker on screen");
        }
        return act(() -> {
            // DatePicker months count from 0, so the month given from 1 is lowered, e.g. 3 becomes
            // 2.
            picker.updateDate(year, month - 1, day);
            // Only a DatePickerDialog gets its positive button pressed; a picker in another dialog
            // keeps the date until that dialog's own buttons are pressed.
            if (dialog instanceof DatePickerDialog) {
                ((DatePickerDialog) dialog).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            }
        });
    }

    /** The dialog on screen, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, so the most recently shown dialog wins; a dialog owned by an
        // activity other than the top is skipped, while one with no owner counts on any screen.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == current())) {
                return dialog;
            }
        }
        return null;
    }

    /** Presses a button (positive, negative or neutral) of the dialog on screen. */
    public AppDriver press(String which) throws Exception {
        // Matched by prefix, so anything not starting with "neg" or "neu", a typo included, means
        // the positive button.
        int button = which.startsWith("neg") ? AlertDialog.BUTTON_NEGATIVE
                : which.startsWith("neu") ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE;
        // A dialog that is not an AlertDialog and a button the dialog lacks both end in the error
        // below.
        Button pressed = dialog() instanceof AlertDialog ? ((AlertDialog) dialog()).getButton(button) : null;
        if (pressed == null) {
            throw new IllegalStateException("no dialog with a " + which + " button on screen");
        }
        return act(pressed::performClick);
    }

    /** Picks an item of the options menu, as the screen builds it. */
    public AppDriver menu(String idName) throws Exception {
        // The menu is rebuilt on every call through the activity's own create and prepare
        // callbacks, so changes made in onPrepareOptionsMenu are seen.
        RoboMenu menu = new RoboMenu(current());
        current().onCreateOptionsMenu(menu);
        current().onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
        if (item == null) {
            throw new IllegalArgumentException("no menu item " + idName);
        }
        // Selection runs inside act, so a crash or a started screen is handled.
        return act(() -> current().onOptionsItemSelected(item));
    }

    /** What the PDA scanner broadcasts when it reads a barcode. */
    public AppDriver scan(String barcode) throws Exception {
        // Sent through the application with the barcode as the BARCODE extra, so any registered
        // receiver can take it; settle then runs what that queues.
        return act(() -> app.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", barcode)));
    }

    public AppDriver back() throws Exception {
        // Goes through onBackPressed, which by default finishes the activity; follow then pops it
        // and resumes the one below.
        return act(() -> current().onBackPressed());
    }

    /** A PNG of the screen, the whole of a scrolled screen's content. */
    public void screenshot(String file) throws Exception {
        // When the content is a ScrollView with one child, that child is drawn instead of the
        // window, so parts scrolled out of view appear too.
        View root = current().getWindow().getDecorView();
        View content = ((ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0);
        if (content instanceof ScrollView && ((ScrollView) content).getChildCount() == 1) {
            root = ((ScrollView) content).getChildAt(0);
        }
        // A view not yet laid out has size 0, so each side is at least 1 pixel, as createBitmap
        // rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so areas the views leave transparent are not saved as transparent pixels.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen as text: the activity, each visible view with an id, and any open dialog. */
    public String screen() {
        StringBuilder text = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        describe(current().findViewById(android.R.id.content), text);
        Dialog dialog = dialog();
        // Alert dialogs print their title, message and visible buttons, then either their table or
        // their first field; date picker dialogs are left to the picker line below.
        if (dialog instanceof AlertDialog && !(dialog instanceof DatePickerDialog)) {
            text.append("[dialog] ").append(shadowOf((AlertDialog) dialog).getTitle()).append(": ")
                    .append(shadowOf((AlertDialog) dialog).getMessage());
            for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button b = ((AlertDialog) dialog).getButton(button);
                if (b != null && b.getVisibility() == View.VISIBLE) {
                    text.append(" [").append(b.getText()).append(']');
                }
            }
            text.append('\n');
            TableLayout table = firstTable(dialog.getWindow().getDecorView());
            EditText field = firstField(dialog.getWindow().getDecorView());
            if (table != null) {
                describe(table, text);
            } else if (field != null) {
                text.append("[dialog field] ").append(field.getText()).append('\n');
            }
        }
        // The month is printed from 1, matching what date takes.
        DatePicker picker = dialog == null ? null : datePicker(dialog.getWindow().getDecorView());
        if (picker != null) {
            text.append("[date picker] ").append(picker.getYear()).append('-').append(picker.getMonth() + 1)
                    .append('-').append(picker.getDayOfMonth()).append('\n');
        } else if (dialog != null && !(dialog instanceof AlertDialog)) {
            // Any other dialog shows only its class name.
            text.append("[dialog] ").append(dialog.getClass().getSimpleName()).append('\n');
        }
        return text.toString();
    }

    private void describe(View view, StringBuilder text) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An unnamed table gets a marker line so the rows printed below it have a heading.
        if (view instanceof TableLayout && view.getId() == View.NO_ID) {
            text.append("(table)\n");
        }
        // Only views with an id are printed, and the content frame's own id is left out.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String name;
            // getResourceEntryName throws for ids with no resource name, such as generated ones,
            // and the number is printed instead.
            try {
                name = app.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = String.valueOf(view.getId());
            }
            text.append(name).append(" (").append(view.getClass().getSimpleName()).append(')');
            if (!view.isEnabled()) {
                text.append(" disabled");
            }
            if (view instanceof CheckBox) {
                text.append(((CheckBox) view).isChecked() ? " checked" : " unchecked");
            }
            // Buttons and checkboxes are TextViews, so they print their text too.
            if (view instanceof TextView) {
                text.append(": ").append(((TextView) view).getText());
            } else if (view instanceof Spinner) {
                Object item = ((Spinner) view).getSelectedItem();
                text.append(": ").append(item).append(" (").append(((Spinner) view).getCount()).append(" items)");
            } else if (view instanceof ListView) {
                ListView list = (ListView) view;
                for (int i = 0; i < list.getCount(); i++) {
                    text.append(i == 0 ? ": " : ", ").append(list.getItemAtPosition(i));
                }
            }
            text.append('\n');
        }
        // Each row prints as one line, with each cell as a TextView's text, a wrapper's first
        // child text, a spinner's selection, or else the view's class name.
        if (view instanceof TableLayout) {
            for (int r = 0; r < ((TableLayout) view).getChildCount(); r++) {
                View row = ((TableLayout) view).getChildAt(r);
                text.append("  |");
                if (row instanceof TableRow) {
                    for (int c = 0; c < ((TableRow) row).getChildCount(); c++) {
                        View cell = ((TableRow) row).getChildAt(c);
                        text.append(' ').append(cell instanceof TextView ? ((TextView) cell).getText()
                                : cell instanceof ViewGroup && ((ViewGroup) cell).getChildAt(0) instanceof TextView
                                ? ((TextView) ((ViewGroup) cell).getChildAt(0)).getText()
                                : cell instanceof Spinner ? String.valueOf(((Spinner) cell).getSelectedItem())
                                : cell.getClass().getSimpleName()).append(" |");
                    }
                }
                text.append('\n');
            }
        } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            // Tables and adapter views are not descended into: tables were printed row by row
            // above and adapter views are summarized by their items, so nothing inside them prints
            // twice.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
