/*
 * Request message written under the XML root BINQuery, adding no fields to Message.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name="BINQuery", strict=false) public final class BINQueryMessage extends Message
{
  public BINQueryMessage()
  {
  }

  public BINQueryMessage(Credentials aCredentials, Application aApplication)
  {
    super(aCredentials, aApplication);
  }
}
