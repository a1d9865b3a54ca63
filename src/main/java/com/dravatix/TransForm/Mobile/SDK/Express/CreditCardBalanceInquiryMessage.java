/*
 * Maps a Message subclass with no members of its own to the CreditCardBalanceInquiry XML root;
 * unknown elements are ignored when the message is read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardBalanceInquiry", strict = false)
public final class CreditCardBalanceInquiryMessage extends Message
{
	public CreditCardBalanceInquiryMessage()
	{}

	public CreditCardBalanceInquiryMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
