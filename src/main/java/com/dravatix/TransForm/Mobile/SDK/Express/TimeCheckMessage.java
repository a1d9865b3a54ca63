/*
 * Names a TimeCheck request root on top of Message and adds no fields. One constructor passes
 * credentials and application up; the other takes no arguments.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "TimeCheck", strict = false)
public final class TimeCheckMessage extends Message {
	/*Constructors*/
	public TimeCheckMessage(Credentials AuthenticationIdentity, Application Application) {
		super(AuthenticationIdentity, Application);
	}
	public TimeCheckMessage() {
	}
}
