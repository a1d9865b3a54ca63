/*
 * Maps a Message subclass with no members of its own to the CreditCardAdjustment XML root; unknown
 * elements are ignored when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardAdjustment", strict = false)
public final class CreditCardAdjustmentMessage extends Message
{
	public CreditCardAdjustmentMessage()
	{}

	public CreditCardAdjustmentMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
