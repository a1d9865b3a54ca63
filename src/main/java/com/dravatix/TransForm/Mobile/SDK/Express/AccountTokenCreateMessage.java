package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * A non-strict root skips unmapped elements when reading.
 */
@Root(name = "AccountTokenCreate", strict = false)
public final class AccountTokenCreateMessage extends Message {
	/** Constructs a new AccountTokenCreateMessage instance. */
	public AccountTokenCreateMessage() { }
	
	/**
	 * Constructs a new AccountTokenCreateMessage instance.
	 * @param credentials Credentials.
	 * @param application Application.
	 */
	public AccountTokenCreateMessage(Credentials credentials, Application application) {
		super(credentials, application);
	}
}
