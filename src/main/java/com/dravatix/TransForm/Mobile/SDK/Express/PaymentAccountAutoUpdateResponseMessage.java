/*
 * Maps a PaymentAccountAutoUpdateResponse XML root onto the shared Message fields, skipping
 * unknown elements.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root (name="PaymentAccountAutoUpdateResponse", strict=false)
public final class PaymentAccountAutoUpdateResponseMessage extends Message
{
  public PaymentAccountAutoUpdateResponseMessage()
  {
      super();
  }
}
