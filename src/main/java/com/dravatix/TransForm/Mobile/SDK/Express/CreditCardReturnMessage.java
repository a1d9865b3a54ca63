/*
 * Maps a Message subclass with no members of its own to the CreditCardReturn XML root, ignoring
 * unknown elements when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardReturn", strict = false)
public final class CreditCardReturnMessage extends Message
{
	public CreditCardReturnMessage()
	{}

	public CreditCardReturnMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
