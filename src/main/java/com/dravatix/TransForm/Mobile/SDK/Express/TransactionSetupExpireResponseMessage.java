/*
 * Binds the TransactionSetupExpireResponse root element to Message and adds no fields.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "TransactionSetupExpireResponse", strict = false)
public final class TransactionSetupExpireResponseMessage extends Message {
}
