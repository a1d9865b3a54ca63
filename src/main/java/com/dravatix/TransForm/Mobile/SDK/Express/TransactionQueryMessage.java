/*
 * Names a TransactionQuery request root on top of Message and adds no fields. Its constructors
 * either pass credentials and application up or take no arguments.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "TransactionQuery", strict = false)
public final class TransactionQueryMessage extends Message {
	/*Constructors*/
	public TransactionQueryMessage(Credentials AuthenticationIdentity, Application Application) {
		super(AuthenticationIdentity, Application);
	}
	public TransactionQueryMessage() {
	}
}
