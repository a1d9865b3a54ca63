package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * The root name makes this request serialize as a PaymentAccountDelete element.
 */
@Root (name="PaymentAccountDelete", strict=false)
public final class PaymentAccountDeleteMessage extends Message
{   
  public PaymentAccountDeleteMessage()
  {
    super();
  }

  /**
   * Responsible for constructing a new instance of the <code>PaymentAccountDeleteMessage</code> class.
   * @param Credentials   a reference to the <code>Credentials</code> instance
   * @param Application   a reference to the <code>Application</code> instance
   */
  public PaymentAccountDeleteMessage(Credentials Credentials, Application Application)
  {
    // Sets the credentials and application parts that every delete request carries.
    super(Credentials, Application);
  }
}
