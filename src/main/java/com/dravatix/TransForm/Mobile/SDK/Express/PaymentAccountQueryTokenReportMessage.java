package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Data object for holding PaymentAccountQueryTokenReport request parameters.
 *
 */

@Root(name = "PaymentAccountQueryTokenReport", strict=false)
public final class PaymentAccountQueryTokenReportMessage extends Message {
	
	/**
	 * No-argument constructor, kept so the serializer can create the object.
	 */
	public PaymentAccountQueryTokenReportMessage() {}
	
	/**
	 * Creates an initialized PaymentAccountQueryTokenReportMessage object containing the specified information.
	 * @param credentials
	 * @param application
	 */
	public PaymentAccountQueryTokenReportMessage(Credentials credentials, Application application) {
		// Passes the credentials and application to Message for the request.
		super(credentials,application);
	}	
		
}
