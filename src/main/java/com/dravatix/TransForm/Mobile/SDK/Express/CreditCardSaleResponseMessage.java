/*
 * Empty Message subclass mapped to the CreditCardSaleResponse root; unmatched elements are
 * ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardSaleResponse", strict = false)
public final class CreditCardSaleResponseMessage extends Message
{

}
