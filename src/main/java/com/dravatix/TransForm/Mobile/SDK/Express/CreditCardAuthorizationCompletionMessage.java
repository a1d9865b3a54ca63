/*
 * Maps a Message subclass with no members of its own to the CreditCardAuthorizationCompletion XML
 * root; unknown elements are ignored when read, and the second constructor hands credentials and
 * application straight to Message.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardAuthorizationCompletion", strict = false)
public final class CreditCardAuthorizationCompletionMessage extends Message
{
	public CreditCardAuthorizationCompletionMessage()
	{}

	public CreditCardAuthorizationCompletionMessage(Credentials credentials,
			Application application)
	{
		super(credentials, application);
	}
}
