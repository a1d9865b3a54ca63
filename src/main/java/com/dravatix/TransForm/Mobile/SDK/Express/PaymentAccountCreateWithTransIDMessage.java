package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * The root name makes this request serialize as a PaymentAccountCreateWithTransID element, with
 * all other parts inherited from Message.
 */
@Root (name="PaymentAccountCreateWithTransID", strict=false)
public final class PaymentAccountCreateWithTransIDMessage extends Message
{
  public PaymentAccountCreateWithTransIDMessage()
  {
    super();
  }
  
  /**
   * Responsible for constructing a new instance of the <code>PaymentAccountCreateWithTransIDMessage</code> class.
   * @param Credentials   a reference to the <code>Credentials</code> instance
   * @param Application   a reference to the <code>Application</code> instance
   */
  public PaymentAccountCreateWithTransIDMessage(Credentials Credentials, Application Application)
  {
    // Sets the credentials and application before the transaction and account parts are filled in.
    super(Credentials, Application);
  }
}
