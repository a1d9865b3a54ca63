package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Data object for holding PaymentAccountQuery request parameters.
 *
 */

@Root(name = "PaymentAccountQuery", strict=false)
public final class PaymentAccountQueryMessage extends Message {
	
	/**
	 * No-argument constructor, kept so the serializer can create the object.
	 */
	public PaymentAccountQueryMessage() {}
	
	/**
	 * Creates an initialized PaymentAccountQueryMessage object containing the specified information.
	 * @param credentials
	 * @param application
	 */
	public PaymentAccountQueryMessage(Credentials credentials, Application application) {
		// Passes the credentials and application to Message for the request.
		super(credentials,application);
	}
	
}
