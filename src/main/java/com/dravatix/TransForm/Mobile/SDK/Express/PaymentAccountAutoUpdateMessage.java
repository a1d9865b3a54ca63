package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * The root name sets the XML element for this request. The class body only forwards to Message's
 * constructors.
 */
@Root (name="PaymentAccountAutoUpdate", strict=false)
public final class PaymentAccountAutoUpdateMessage extends Message
{
  public PaymentAccountAutoUpdateMessage()
  {
    super();
  }

  /**
   * Responsible for constructing a new instance of the <code>PaymentAccountAutoUpdateMessage</code> class.
   * @param Credentials   a reference to the <code>Credentials</code> instance
   * @param Application   a reference to the <code>Application</code> instance
   */
  public PaymentAccountAutoUpdateMessage(Credentials Credentials, Application Application)
  {
    // Sets the credentials and application parts that every auto-update request carries.
    super(Credentials, Application);
  }
}
