/*
 * Response message mapped to the XML root BatchCloseResponse, adding no fields.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name="BatchCloseResponse", strict=false)
public final class BatchCloseResponseMessage extends Message
{
}
