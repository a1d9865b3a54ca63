/*
 * Names a TransactionSetupExpire request root on top of Message and adds no fields. One
 * constructor passes credentials and application up; the other takes no arguments.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "TransactionSetupExpire", strict = false)
public final class TransactionSetupExpireMessage extends Message {
	/*Constructors*/
	public TransactionSetupExpireMessage(Credentials AuthenticationIdentity, Application Application) {
		super(AuthenticationIdentity, Application);
	}
	public TransactionSetupExpireMessage() {
	}
}
