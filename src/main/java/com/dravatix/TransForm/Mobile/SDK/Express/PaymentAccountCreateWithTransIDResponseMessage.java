/*
 * Binds the PaymentAccountCreateWithTransIDResponse root element to the inherited Message fields,
 * ignoring unrecognized child elements.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root (name="PaymentAccountCreateWithTransIDResponse", strict=false)
public final class PaymentAccountCreateWithTransIDResponseMessage extends Message
{
  public PaymentAccountCreateWithTransIDResponseMessage()
  {
      super();
  }
}
