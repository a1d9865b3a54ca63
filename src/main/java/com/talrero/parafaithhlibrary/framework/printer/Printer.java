/*
 * Base type for the printer back ends. One connectAndPrint overload takes text and one takes a
 * bitmap, and both bodies are empty here, so an overload a subclass doesn't override does nothing.
 */
package com.talrero.parafaithhlibrary.framework.printer;

import android.graphics.Bitmap;

import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.zebra.sdk.comm.ConnectionException;

public abstract class Printer {
    /**
     * Checked error that a back end throws when a job can't be printed.
     */
    public static class PrintException extends Exception {
        private static final long serialVersionUID = 1L;
            public PrintException() {
              super();
            }
          
            public PrintException(String excepMessage) {
              super(excepMessage);
            }
    }
    public void connectAndPrint(String stringToPrint) throws PrintException, ConnectionException, PreferencesHandler.SavePreferencesException, InterruptedException { }
    public void connectAndPrint(Bitmap bitmapToPrint) throws PrintException, ConnectionException, PreferencesHandler.SavePreferencesException, InterruptedException { }
}
