package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Response for PaymentAccountQueryTokenReport.
 *
 */

@Root(name = "PaymentAccountQueryTokenReportResponse", strict=false)
public final class PaymentAccountQueryTokenReportResponseMessage extends Message {
}
