/*
 * Request message for the XML root BatchTotalsQuery; the second constructor hands credentials and
 * application straight to Message.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name="BatchTotalsQuery", strict=false)
public final class BatchTotalsQueryMessage extends Message
{
    public BatchTotalsQueryMessage()
    {
    }

    public BatchTotalsQueryMessage(Credentials aCredentials, Application aApplication)
    {
        super(aCredentials, aApplication);
    }
}
