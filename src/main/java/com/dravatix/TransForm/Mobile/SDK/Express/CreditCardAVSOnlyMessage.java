/*
 * Maps a Message subclass with no members of its own to the CreditCardAVSOnly XML root; unknown
 * elements are ignored when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardAVSOnly", strict = false)
public final class CreditCardAVSOnlyMessage extends Message
{
	public CreditCardAVSOnlyMessage()
	{}

	public CreditCardAVSOnlyMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
