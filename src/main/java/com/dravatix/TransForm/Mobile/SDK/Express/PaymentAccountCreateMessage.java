package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * The root name makes this request serialize as a PaymentAccountCreate element.
 */
@Root (name="PaymentAccountCreate", strict=false)
public final class PaymentAccountCreateMessage extends Message
{
  public PaymentAccountCreateMessage()
  {
    super();
  }

  /**
   * Responsible for constructing a new instance of the <code>PaymentAccountCreateMessage</code> class.
   * @param Credentials   a reference to the <code>Credentials</code> instance
   * @param Application   a reference to the <code>Application</code> instance
   */
  public PaymentAccountCreateMessage(Credentials Credentials, Application Application)
  {
    // Supplies the credentials and application parts before any account fields are added.
    super(Credentials, Application);
  }
}
