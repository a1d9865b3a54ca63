package com.talrero.parafaithhlibrary.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;

/**
 * This class include basic functionality to be supported by all alert dialogs in this application. Create an alert dialog with 
 * with title, message and positive button specified.
 *
 */
public class TalreroAlertDialog extends AlertDialog.Builder{
	
	/**
	 * Constructor.
	 * @param context Context in which the dialog should appear.
	 * @param title AlertDialog title.
	 * @param message Message to show in the AlertDialog
	 */	
	public TalreroAlertDialog(Context context, String title, String message) {
		super(context);
		setTitle(title);
		// A null or empty message is skipped, so the dialog shows only the title and the OK
		// button.
		if(message!=null && message.compareTo("")!=0)
			setMessage(message);
		// A null listener means OK just dismisses the dialog.
		setPositiveButton("OK", null);

	}
	/**
	 * Constructor.
	 * @param context Context in which the dialog should appear.
	 * @param title AlertDialog title.
	 * @param message Message to show in the AlertDialog
	 */	
	public TalreroAlertDialog(Context context, String title, Spannable message) {
		super(context);
		setTitle(title);
		// Compared through toString, so a Spannable with no text counts as empty.
		if(message!=null && message.toString().compareTo("")!=0)
			setMessage(message);
		setPositiveButton("OK", null);

	}
	/**
	 * Sets only the theme; no title, message or button is added.
	 */
	public TalreroAlertDialog(Context context, int theme) {
		super(context,theme);
	}
}
