package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * This class handles the transaction setup response from the Transform gateway.
 * The gateway will reply to transaction setup messages.
 */
@Root(name="TransactionSetupResponse", strict=false)
public final class TransactionSetupResponseMessage extends Message
{


}
