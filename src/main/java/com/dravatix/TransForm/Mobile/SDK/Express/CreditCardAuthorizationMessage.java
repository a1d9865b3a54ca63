/*
 * Maps a Message subclass with no members of its own to the CreditCardAuthorization XML root;
 * unknown elements are ignored when the message is read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardAuthorization", strict = false)
public final class CreditCardAuthorizationMessage extends Message
{
	public CreditCardAuthorizationMessage()
	{}

	public CreditCardAuthorizationMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
