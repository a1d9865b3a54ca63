/*
 * Deserializes a PaymentAccountDeleteResponse root element into Message's inherited fields,
 * dropping unmapped child elements.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root (name="PaymentAccountDeleteResponse", strict=false)
public final class PaymentAccountDeleteResponseMessage extends Message
{
  public PaymentAccountDeleteResponseMessage()
  {
      super();
  }
}
