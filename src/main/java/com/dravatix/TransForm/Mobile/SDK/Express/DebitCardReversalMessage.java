/*
 * Maps a Message subclass with no members of its own to the DebitCardReversal XML root; unknown
 * elements are ignored when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "DebitCardReversal", strict = false)
public final class DebitCardReversalMessage extends Message
{
	public DebitCardReversalMessage()
	{}

	public DebitCardReversalMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
