/*
 * Empty Message subclass mapped to the CheckVerificationResponse root; unmatched elements are
 * ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CheckVerificationResponse", strict = false)
public final class CheckVerificationResponseMessage extends Message
{

}
