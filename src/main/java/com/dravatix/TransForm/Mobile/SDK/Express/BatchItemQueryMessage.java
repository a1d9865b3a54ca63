/*
 * Request message for the XML root BatchItemQuery; the second constructor passes credentials and
 * application straight to Message.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name="BatchItemQuery", strict=false)
public final class BatchItemQueryMessage extends Message
{
    public BatchItemQueryMessage()
    {
    }

    public BatchItemQueryMessage(Credentials aCredentials, Application aApplication)
    {
        super(aCredentials, aApplication);
    }
}
