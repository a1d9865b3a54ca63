/*
 * Maps a Message subclass with no members of its own to the DebitCardReturn XML root, ignoring
 * unknown elements when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "DebitCardReturn", strict = false)
public final class DebitCardReturnMessage extends Message
{
	public DebitCardReturnMessage()
	{}

	public DebitCardReturnMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
