/*
 * Maps a Message subclass with no members of its own to the DebitCardSale XML root, ignoring
 * unknown elements when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "DebitCardSale", strict = false)
public final class DebitCardSaleMessage extends Message
{
	public DebitCardSaleMessage()
	{}

	public DebitCardSaleMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
