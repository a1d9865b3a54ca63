/*
 * Progress dialog with a starting message that the user cannot dismiss with back, so callers must
 * dismiss it themselves.
 */
package com.talrero.parafaithhlibrary.framework;

import android.app.ProgressDialog;
import android.content.Context;

public class TalreroProgressDialog extends ProgressDialog  {
	
	public TalreroProgressDialog(Context context, String msg) {
		super(context);
		setMessage(msg);			//Setting default message				
		setCancelable(false);		//Dialog can not be dismissed
		setProgressStyle(android.R.style.Widget_ProgressBar_Small);
	}
	
	public void setMessage(String message) {
		super.setMessage(message);
	}
}
