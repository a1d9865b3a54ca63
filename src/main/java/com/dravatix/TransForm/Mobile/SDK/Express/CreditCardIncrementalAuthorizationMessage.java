/*
 * Maps a Message subclass with no members of its own to the CreditCardIncrementalAuthorization XML
 * root; unknown elements are ignored when read, and the second constructor hands credentials and
 * application straight to Message.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardIncrementalAuthorization", strict = false)
public final class CreditCardIncrementalAuthorizationMessage extends Message
{
	public CreditCardIncrementalAuthorizationMessage()
	{}

	public CreditCardIncrementalAuthorizationMessage(Credentials credentials,
			Application application)
	{
		super(credentials, application);
	}
}
