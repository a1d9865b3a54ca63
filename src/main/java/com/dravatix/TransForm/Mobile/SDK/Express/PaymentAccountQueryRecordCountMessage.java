package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Data object for holding PaymentAccountQueryRecordCount request parameters.
 *
 */
@Root(name = "PaymentAccountQueryRecordCount", strict=false)
public final class PaymentAccountQueryRecordCountMessage extends Message {
	
	/**
	 * No-argument constructor, kept so the serializer can create the object.
	 */
	public PaymentAccountQueryRecordCountMessage() {}
	
	/**
	 * Creates an initialized PaymentAccountQueryRecordCountMessage object containing the specified information.
	 * @param credentials
	 * @param application
	 */
	public PaymentAccountQueryRecordCountMessage(Credentials credentials, Application application) {
		// Passes the credentials and application to Message for the request.
		super(credentials,application);
	}	
}
