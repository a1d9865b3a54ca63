package com.talrero.parafaithhlibrary.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Use this class for all logging purpose in this application.
 *
 */
@SuppressLint("SimpleDateFormat")
public class TalreroLogger {	
	private String logFileName;
	private String appDocumentFolderPath;
	private SimpleDateFormat dateFormat;
	private Context context;
	
	/**
	 * Constructor.
	 * Log file is created in the app's external documents folder with "<currentdate> Log.txt" as name.
	 * @param appName Name of the application to be used for logging.
	 */
	public TalreroLogger(String appName, Context context) {
		// Writes entries to a file in the app's external Documents folder, one file per calendar
		// day.
		logFileName = "";
		appDocumentFolderPath = "";
		dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		this.context = context;
		appDocumentFolderPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();		
		// The date is fixed when the object is built, so a logger that stays alive past midnight
		// keeps writing to the previous day's file.
		logFileName = dateFormat.format(new Date()) + " Log.txt";		
	}
	
	/**
	 * Use this method for logging from Presentation layer.
	 * @param activityName activity from which logging is done from Presentaion layer.
	 * @param content text to write to log file.
	 * @throws TalreroLoggerException
	 */
	public void writeLog(String activityName, String content) throws TalreroLoggerException {		
		// creates log file if does not exists in application document folder		
		File logFile=new File(appDocumentFolderPath + "/" +logFileName);
		// exists and createNewFile are separate steps, so another writer can create the file in
		// between; createNewFile then returns false and this method throws.
		if (!logFile.exists()) {
	        try	        {
	        	if (!logFile.createNewFile()) {
	        		throw new IOException("Log file creation failed");
	        	}
	        } catch (IOException e) {
	        	throw new TalreroLoggerException("Log file creation failed. " + e.getMessage());
	        }
        }
		
		try{	        
	        String testData = "Date: " + new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS").format(new Date());
	        testData += "\n Activity: " + activityName + "\nLog: " + content;	        
	        // Opened in append mode, so earlier entries are kept. An exception in write skips
	        // close, leaving the stream open.
	        FileOutputStream fOut = new FileOutputStream(logFile, true);
	        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
	        // Each entry begins with a blank line, then the Date, Activity and Log lines.
	        myOutWriter.write(	"\n\n" + testData);	 
	        myOutWriter.close();	
	        fOut.flush();
	        fOut.close();
	        
	    } catch(IOException e){
	       throw new TalreroLoggerException("Writing to log file failed. " + e.getMessage());
	    }
	}
	
	/**
	 * Exception class for Talrero Logger.
	 *
	 */
	public static class TalreroLoggerException extends Exception {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Default constructor.
		 */
		public TalreroLoggerException() {};
		/**
		 * Constructor.
		 * @param exceptionMessage error message
		 */
		public TalreroLoggerException(String exceptionMessage) {
			super(exceptionMessage);
		}		
	}
}
