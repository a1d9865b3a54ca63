/*
 * Holds an AccountTokenCreateResponse XML reply as a Message that adds no fields of its own.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Non-strict, so unmapped XML content is ignored on read.
 */
@Root(name = "AccountTokenCreateResponse", strict = false)
public final class AccountTokenCreateResponseMessage extends Message {
	/** Constructs a new AccountTokenCreateResponseMessage instance. */
	public AccountTokenCreateResponseMessage() { }
}
