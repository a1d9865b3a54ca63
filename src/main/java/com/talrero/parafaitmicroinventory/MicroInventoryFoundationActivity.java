/*
 * Base activity shared by the app's screens: it makes the window full-screen, installs a
 * process-wide uncaught exception handler that builds a stack-trace report and opens ErrorHandler,
 * and supplies click handlers for the shared home, configuration, purge and logout buttons with a
 * click sound. Subclasses must call super.onCreate so the preference handler is set and the
 * exception handler is installed. The back button is replaced by an alert, so moving between
 * screens goes through these handlers. Purge is allowed only when the stored login is valid and
 * the saved manager flag contains "Y".
 */
package com.talrero.parafaitmicroinventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.user.User;

public class MicroInventoryFoundationActivity extends Activity  {
    /**
     * Used only by handleFoundationPurge to read the manager flag.
     */
    private PreferencesHandler preferencesHandler;

    @Override
    public void onCreate(Bundle savedInstanceStae)
    {
        super.onCreate(savedInstanceStae);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sets the default handler for all threads; each subclass onCreate replaces it with one
        // tied to the newest activity.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        preferencesHandler = new PreferencesHandler(getApplicationContext());
    }

    /**
     * The second argument is passed straight to Toast as its display length.
     */
    public void showToast(Context contextOfApp, int duration, String message){
        int context = duration;
        CharSequence text = message;
        Toast toast = Toast.makeText(contextOfApp, text, context);
        toast.show();
    }

    public void handleFoundationHome(View currentView) {
        playButtonSound();
        Intent i = new Intent();
        // CLEAR_TOP finishes the activities above LaunchActivity when it is already in the back
        // stack instead of stacking a second copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClassName("com.talrero.parafaitmicroinventory", "com.talrero.parafaitmicroinventory.LaunchActivity");
        startActivity(i);
    }

    public void handleFoundationConfig(View currentView) {
        playButtonSound();
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClassName("com.talrero.parafaitmicroinventory", "com.talrero.parafaitmicroinventory.AppConfigurationActivity");
        startActivity(i);
    }

    public void handleFoundationPurge(View currentView) {
        Context context = getApplicationContext();
        playButtonSound();
        Intent i = new Intent();
        User _user = new User(context);
        // With no valid login, the user is sent to the login screen and purge is not opened.
        boolean loginValid = _user.isLoginValid();
        if(!loginValid) {
            i.setClassName("com.talrero.parafaitmicroinventory", "com.talrero.parafaitmicroinventory.LoginActivity");
            startActivity(i);
        }
        else {
            try{
                // Any value containing "Y" passes, e.g. "Y" or "YES"; the empty string written at
                // logout fails and shows the admin-only alert.
                if(preferencesHandler.getSharedPreferenceValue(PreferencesHandler.ISMANAGER).contains("Y")) {
                    i.setClassName("com.talrero.parafaitmicroinventory", "com.talrero.parafaitmicroinventory.PurgeHandler");
                    startActivity(i);
                }
                else{
                    TalreroAlertDialog adminAccessOnlyAlertDBox = new TalreroAlertDialog(this, "Sorry", "This Functionality is only for Admin Users");
                    adminAccessOnlyAlertDBox.show();
                }
            }
            catch (PreferencesHandler.SavePreferencesException p){
                TalreroAlertDialog adminPrefErrorAlertDBox = new TalreroAlertDialog(this, "Preference Exception", "Unable to fetch admin information."+p.getMessage());
                adminPrefErrorAlertDBox.show();
            }

        }
    }

    public void handleFoundationLogout(View currentView)
    {
        playButtonSound();
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClassName("com.talrero.parafaitmicroinventory", "com.talrero.parafaitmicroinventory.LogOutActivity");
        // Tags the logout intent with the name of its launcher.
        i.putExtra("caller", "FoundationActivity");
        startActivity(i);
    }

    /**
     * Each click starts a thread that creates a fresh MediaPlayer; releasing it in the completion
     * listener frees the player once the sound ends, so repeated clicks do not keep players alive.
     */
    void playButtonSound() {
        new Thread() {
            public void run() {
                final MediaPlayer mediaButtonClick = MediaPlayer.create(MicroInventoryFoundationActivity.this, R.raw.button_click);
                mediaButtonClick.setVolume(1, 1);
                mediaButtonClick.start();
                mediaButtonClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mpalmost)
                    {
                        mpalmost.release();
                    }
                });
            }
        }.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty.
        return true;
    }

    /**
     * Back is blocked on every screen that extends this class; users move through the on-screen
     * buttons instead.
     */
    @Override
    public void onBackPressed()
    {
            // displays alert that "back" click will not perform any action
            TalreroAlertDialog backButtonDBox = new TalreroAlertDialog(this, getResources().getString(R.string.BackButtonCaption), getResources().getString(R.string.BackButtonMessage));
            backButtonDBox.show();
    }

    public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {
        public TopExceptionHandler(Activity app) {
            Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
            //this is how you get the default handler
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {

            // The report holds the exception text and one indented line per stack frame, followed
            // by the cause section below.
            StackTraceElement[] arr = e.getStackTrace();
            String report = e.toString() + "\n\n";
            report += "--------- Stack trace ---------\n\n";
            for (int i = 0; i < arr.length; i++) {
                report += "    " + arr[i].toString() + "\n";
            }
            report += "-------------------------------\n\n";

            // If the exception was thrown in a background thread inside
            // AsyncTask, then the actual exception can be found with getCause

            report += "--------- Cause ---------\n\n";
            Throwable cause = e.getCause();
            // With no cause, the Cause section stays empty between its two marker lines.
            if (cause != null) {
                report += cause.toString() + "\n\n";
                arr = cause.getStackTrace();
                for (int i = 0; i < arr.length; i++) {
                    report += "    " + arr[i].toString() + "\n";
                }
            }
            report += "-------------------------------\n\n";
            Log.e("Report ::",report);

            // The report travels under the key "Error"; NEW_TASK lets the error screen start from
            // this handler, and exit(0) then ends the process instead of letting the default crash
            // handling run.
            Intent errorIntent = new Intent(MicroInventoryFoundationActivity.this, ErrorHandler.class);
            errorIntent.putExtra("Error", report.toString());
            errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            errorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MicroInventoryFoundationActivity.this.startActivity(errorIntent);
            System.exit(0);
        }
    }
}
