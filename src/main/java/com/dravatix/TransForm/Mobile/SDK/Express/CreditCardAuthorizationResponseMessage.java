/*
 * Empty Message subclass mapped to the CreditCardAuthorizationResponse root; any unmatched
 * elements are ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardAuthorizationResponse", strict = false)
public final class CreditCardAuthorizationResponseMessage extends Message
{

}
