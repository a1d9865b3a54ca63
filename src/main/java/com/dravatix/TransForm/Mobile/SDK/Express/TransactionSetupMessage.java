/*
 * Names a TransactionSetup request root on top of Message and adds no fields. Its constructors
 * either pass credentials and application up or take no arguments.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "TransactionSetup", strict = false)
public final class TransactionSetupMessage extends Message {
	/*Constructors*/
	public TransactionSetupMessage(Credentials AuthenticationIdentity, Application Application) {
		super(AuthenticationIdentity, Application);
	}
	public TransactionSetupMessage() {
	}
}
