package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * Debit Card Sale Response
 */
@Root(name = "DebitCardSaleResponse", strict = false)
public final class DebitCardSaleResponseMessage extends Message
{
    
}
