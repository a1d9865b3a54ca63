/*
 * Empty Message subclass mapped to the CreditCardVoidResponse root; unmatched elements are
 * ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardVoidResponse", strict = false)
public final class CreditCardVoidResponseMessage extends Message
{

}
