/*
 * Request message for the XML root BatchClose; the second constructor passes credentials and
 * application straight to Message.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name="BatchClose", strict=false)
public final class BatchCloseMessage extends Message
{
    public BatchCloseMessage()
    {
    }

    public BatchCloseMessage(Credentials aCredentials, Application aApplication)
    {
        super(aCredentials, aApplication);
    }
}
