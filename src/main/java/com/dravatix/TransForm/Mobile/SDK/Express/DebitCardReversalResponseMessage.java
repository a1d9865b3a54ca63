/*
 * Empty Message subclass mapped to the DebitCardReversalResponse root; unmatched elements are
 * ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "DebitCardReversalResponse", strict = false)
public final class DebitCardReversalResponseMessage extends Message
{

}
