/*
 * Checks a point-of-sale identifier against the server's ValidatePOS web service and records the
 * outcome in validityStatus. getPOSIdentifier returns null until verifyPOS has run.
 */
package com.talrero.parafaithhlibrary.framework;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @desc Class Definition of Point of Sale Identification
 */
public class PointOfSale {
    public static int NOT_VALID = -1;
    public static int VERIFICATION_UNDERWAY = -2;
    public static int IS_VALID = 1;

	String posIdentifier = null;
	int validityStatus = 0;
	
	public PointOfSale() {
		validityStatus = NOT_VALID;
	}
	
	public int verifyPOS(String posIdentifier, Server srv) throws POSValiditionException {
		this.posIdentifier = posIdentifier;
		
		// If the call fails, the status stays at VERIFICATION_UNDERWAY (-2), because only a
		// "VALID" reply changes it again.
		validityStatus = VERIFICATION_UNDERWAY;
		try {
			ArrayList<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("macaddress", posIdentifier));
			
	    	String response = ServerCallHandler.performServerWSCall(srv, "ValidatePOS", "http://ws-namespace.example/ValidatePOS", params).getPropertyAsString(0);
	    	// Only an exact, case-sensitive "VALID" in the first response property passes. Any
	    	// other reply becomes the exception message.
	    	if(response.compareTo("VALID") == 0) {
		    	//** POS is Valid
		    	validityStatus = IS_VALID;
	    	}
	    	else {
				throw new POSValiditionException(response);
	    	}
		}
		catch(Exception ex) {
			// This also catches the exception thrown above and rethrows it with the same message.
			throw new POSValiditionException(ex.getMessage());
		}
	
		return validityStatus;
	}

	public String getPOSIdentifier() {
		return posIdentifier;
	}

	public class POSValiditionException extends Exception {
		private static final long serialVersionUID = 1L;
		public POSValiditionException() {}
		public POSValiditionException(String excepMessage) {
			super(excepMessage);
		}
	}
}
