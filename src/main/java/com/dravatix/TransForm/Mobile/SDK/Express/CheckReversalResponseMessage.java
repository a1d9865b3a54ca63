/*
 * Empty Message subclass mapped to the CheckReversalResponse root; unmatched elements are ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CheckReversalResponse", strict = false)
public final class CheckReversalResponseMessage extends Message
{

}
