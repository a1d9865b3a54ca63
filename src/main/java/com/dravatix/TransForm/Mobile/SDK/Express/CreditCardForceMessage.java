/*
 * Maps a Message subclass with no members of its own to the CreditCardForce XML root, ignoring
 * unknown elements when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardForce", strict = false)
public final class CreditCardForceMessage extends Message
{
	public CreditCardForceMessage()
	{}

	public CreditCardForceMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
