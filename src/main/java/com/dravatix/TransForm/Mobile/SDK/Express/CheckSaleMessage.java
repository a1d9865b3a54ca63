/*
 * Maps a Message subclass with no members of its own to the CheckSale XML root, skipping unknown
 * elements.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CheckSale", strict = false)
public final class CheckSaleMessage extends Message
{
	public CheckSaleMessage()
	{}

	public CheckSaleMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
