/*
 * Empty Message subclass mapped to the CreditCardBalanceInquiryResponse root; any unmatched
 * elements are ignored.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "CreditCardBalanceInquiryResponse", strict = false)
public final class CreditCardBalanceInquiryResponseMessage extends Message
{

}
