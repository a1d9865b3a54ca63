package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Response for PaymentAccountQueryRecordCount.
 *
 */

@Root(name = "PaymentAccountQueryRecordCountResponse", strict=false)
public final class PaymentAccountQueryRecordCountResponseMessage extends Message {
}
