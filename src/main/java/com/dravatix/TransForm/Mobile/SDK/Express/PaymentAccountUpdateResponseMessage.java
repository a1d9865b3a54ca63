package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Response for PaymentAccountUpdate.
 *
 */
@Root(name = "PaymentAccountUpdateResponse", strict=false)
public final class PaymentAccountUpdateResponseMessage extends Message {
}
