/*
 * Maps a Message subclass with no members of its own to the CheckCredit XML root, ignoring unknown
 * elements when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CheckCredit", strict = false)
public final class CheckCreditMessage extends Message
{
	public CheckCreditMessage()
	{}

	public CheckCreditMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
