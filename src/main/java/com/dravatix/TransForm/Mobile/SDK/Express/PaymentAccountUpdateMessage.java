package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Data object for holding PaymentAccountUpdate request parameters.
 *
 */
@Root(name = "PaymentAccountUpdate", strict=false)
public final class PaymentAccountUpdateMessage extends Message {
	
	/**
	 * No-argument constructor, kept so the serializer can create the object.
	 */
	public PaymentAccountUpdateMessage() {}

	/**
	 * Creates an initialized PaymentAccountUpdateMessage object containing the specified information.
	 * @param credentials
	 * @param application
	 */
	public PaymentAccountUpdateMessage(Credentials credentials, Application application) {
		// Passes the credentials and application to Message for the request.
		super(credentials,application);
	}
}
