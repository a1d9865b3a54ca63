package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * A non-strict root lets unknown XML elements be skipped on read instead of failing.
 */
@Root(name = "AccountTokenActivate", strict = false)
public final class AccountTokenActivateMessage extends Message {
	/** Constructs a new AccountTokenActivateMessage instance. */
	public AccountTokenActivateMessage() { }
	
	/**
	 * Constructs a new AccountTokenActivateMessage instance.
	 * @param credentials Credentials.
	 * @param application Application.
	 */
	public AccountTokenActivateMessage(Credentials credentials, Application application) {
		super(credentials, application);
	}
}
