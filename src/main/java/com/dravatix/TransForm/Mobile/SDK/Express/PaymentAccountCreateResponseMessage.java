/*
 * Reads a PaymentAccountCreateResponse root element into Message's fields; strict=false ignores
 * unmapped elements.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root (name="PaymentAccountCreateResponse", strict=false)
public final class PaymentAccountCreateResponseMessage extends Message
{
  public PaymentAccountCreateResponseMessage()
  {
      super();
  }
}
