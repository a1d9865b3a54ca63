/*
 * Empty Message subclass mapped to the CreditCardReversalResponse root; unmatched elements are
 * ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardReversalResponse", strict = false)
public final class CreditCardReversalResponseMessage extends Message
{

}
