/*
 * Maps a Message subclass with no members of its own to the CreditCardCredit XML root, ignoring
 * unknown elements when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardCredit", strict = false)
public final class CreditCardCreditMessage extends Message
{
	public CreditCardCreditMessage()
	{}

	public CreditCardCreditMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
