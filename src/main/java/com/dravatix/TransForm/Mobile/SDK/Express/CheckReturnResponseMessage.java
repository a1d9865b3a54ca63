/*
 * Empty Message subclass mapped to the CheckReturnResponse root; unmatched elements are ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CheckReturnResponse", strict = false)
public final class CheckReturnResponseMessage extends Message
{

}
