/*
 * Maps a Message subclass with no members of its own to the CreditCardSale XML root, ignoring
 * unknown elements when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardSale", strict = false)
public final class CreditCardSaleMessage extends Message
{
	public CreditCardSaleMessage()
	{}

	public CreditCardSaleMessage(Credentials credentials, Application application)
	{
		super(credentials, application);
	}
}
