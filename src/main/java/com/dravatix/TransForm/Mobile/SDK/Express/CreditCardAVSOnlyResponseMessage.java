/*
 * Empty Message subclass mapped to the CreditCardAVSOnlyResponse root; unmatched elements are
 * ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardAVSOnlyResponse", strict = false)
public final class CreditCardAVSOnlyResponseMessage extends Message
{

}
