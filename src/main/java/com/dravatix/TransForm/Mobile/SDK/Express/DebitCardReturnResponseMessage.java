/*
 * Empty Message subclass mapped to the DebitCardReturnResponse root; unmatched elements are
 * ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "DebitCardReturnResponse", strict = false)
public final class DebitCardReturnResponseMessage extends Message
{

}
