/*
 * Empty Message subclass mapped to the CheckVoidResponse root; unmatched elements are ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CheckVoidResponse", strict = false)
public final class CheckVoidResponseMessage extends Message
{

}
