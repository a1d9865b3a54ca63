/*
 * Holds an AccountTokenActivateResponse XML reply as a Message that adds no fields of its own.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Non-strict, so XML content without a mapping is skipped when reading.
 */
@Root(name = "AccountTokenActivateResponse", strict = false)
public final class AccountTokenActivateResponseMessage extends Message {
	/** Constructs a new AccountTokenActivateResponseMessage instance. */
	public AccountTokenActivateResponseMessage() { }
}
