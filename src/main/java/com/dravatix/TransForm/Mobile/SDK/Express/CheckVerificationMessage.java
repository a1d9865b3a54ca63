/*
 * Maps a Message subclass with no members of its own to the CheckVerification XML root; unknown
 * elements are ignored when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CheckVerification", strict = false)
public final class CheckVerificationMessage extends Message
{
	public CheckVerificationMessage()
	{}

	public CheckVerificationMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
