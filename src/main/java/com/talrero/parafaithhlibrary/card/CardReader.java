/*
 * Base reader that tracks whether a card search is running and delivers results to caller-chosen
 * methods through reflection: progress messages go to the progress method with a message and a
 * criticality level, and a found card number goes to the retrieved method. Both set...Method calls
 * must come before any card read is reported, since the handlers invoke the stored Method objects
 * directly. Readers for specific hardware override the search and length methods.
 */
package com.talrero.parafaithhlibrary.card;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CardReader {

    Method cardNumberRetrievedMethod;
	Method cardNumberReadProgressMethod;
	Object retrieveMethodObject;
	Object progressMethodObject;
	
	/*
	 * Flag indicating status of card search/scan
	 * true - Searching for card
	 * false - Not searching for card
	 */
	protected boolean searchCardFlag = false;
	
	/*
	 * Criticality levels of a progress update
	 */
	public final static int PROGRESS_CRITICALITY_STATUS_LOW = 0;
	public final static int PROGRESS_CRITICALITY_STATUS_HIGH = 1;	
	
	public static class InvalidCardReaderRequestException extends java.lang.Exception{

		private static final long serialVersionUID = 1L;

		public InvalidCardReaderRequestException() {
    		super();
    	}
    	
    	public InvalidCardReaderRequestException(String excepMessage){
    		super(excepMessage);
    	}
    }

	public void setCardNumberRetrievedMethod(Method method, Object callingObject){
		cardNumberRetrievedMethod = method;
		retrieveMethodObject = callingObject;
    }
    
    public void setCardNumberReadProgressMethod(Method method, Object callingObject){
    	cardNumberReadProgressMethod = method;
    	progressMethodObject = callingObject;
    }

    /**
     * The base reader reports 0; the hardware readers shown override it with 8.
     */
    public int getCardNumberLength(){
    	return 0;
    }
    
    public void startCardSearch() throws InvalidCardReaderRequestException{
    	searchCardFlag = true;
    }

    public boolean getCardReaderStatus(){
    	return searchCardFlag;
    }

    public void stopCardSearch() throws InvalidCardReaderRequestException{
    	searchCardFlag = false;
    }

    /*
     * A message update from on going check for scanned card number.
     */
	public void handleProgressUpdateOfCardRead(Object[] progress){
    	// Progress is always passed as exactly two arguments; when the caller sends only a
    	// message, the criticality defaults to 0, which equals PROGRESS_CRITICALITY_STATUS_LOW and
    	// is boxed as an Integer.
    	Object[] parameters = new Object[2];
    	parameters[0] = progress[0];
    	if (progress.length > 1){
    		parameters[1] = progress[1];
    	}
    	else{
    		parameters[1] = 0;
    	}
    	// Reflection failures are printed and not passed on, so a wrong callback signature only
    	// shows in the log.
    	try {
    		cardNumberReadProgressMethod.invoke((Object) progressMethodObject, parameters);
		}catch (IllegalArgumentException e) {
	        e.printStackTrace();
	    }catch (IllegalAccessException e) {
	        e.printStackTrace();
	    }catch (InvocationTargetException e) {
	        e.printStackTrace();
	    }
    }
    
    /*
     * end of card search update. The card read is completed.
     * @Param cardNumber Card number found by the card reader
     */
	public void handleCompletionOfCardRead(String cardNumber){
    	Object[] parameters = new Object[]{cardNumber};
		// A card number is delivered only while the search flag is set; the flag is left
		// unchanged, so the caller decides when to stop searching.
		if(searchCardFlag){
         	try {
        		cardNumberRetrievedMethod.invoke((Object) retrieveMethodObject, parameters);
        	} 
        	catch (IllegalArgumentException e) {
		        e.printStackTrace();
		    }
        	catch (IllegalAccessException e) {
		        e.printStackTrace();
		    }
        	catch (InvocationTargetException e) {
		        e.printStackTrace();
		    }	
		}
    }
    
    public void releaseReader()
    {
    	
    }

}
