/*
 * Empty Message subclass mapped to the CreditCardReturnResponse root; unmatched elements are
 * ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardReturnResponse", strict = false)
public final class CreditCardReturnResponseMessage extends Message
{

}
