/*
 * Response message read from the XML root BINQueryResponse, adding nothing to Message.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name="BINQueryResponse", strict=false) public final class BINQueryResponseMessage extends Message
{
}
