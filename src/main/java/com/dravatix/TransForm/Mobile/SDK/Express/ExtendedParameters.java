/*
 * Bundles five optional nested objects, each mapped to a child element of the same name. The
 * Simple XML framework writes each one only when it is non-null. Each nested object is serialized
 * by its own class, so setting one here attaches its whole subtree. Because strict is false,
 * unmapped elements are skipped on read rather than failing the parse.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Extended Parameters
 */
@Root(strict = false)
public class ExtendedParameters extends Base
{
    @Element(name = "PaymentAccount", required = false)
    private PaymentAccount PaymentAccount = null;
    @Element(name = "ScheduledTask", required = false)
    private ScheduledTask ScheduledTask = null;
    @Element(name = "Healthcare", required = false)
    private Healthcare Healthcare = null;
    @Element(name = "AutoRental", required = false)
    private AutoRental AutoRental = null;
    @Element(name = "Lodging", required = false)
    private Lodging Lodging = null;
    
    public ExtendedParameters() { super(); }
    
    public PaymentAccount getPaymentAccount() { return this.PaymentAccount; }
    public void setPaymentAccount(final PaymentAccount PaymentAccount) { this.PaymentAccount = PaymentAccount; }

    public ScheduledTask getScheduledTask() { return this.ScheduledTask; }
    public void setScheduledTask(final ScheduledTask ScheduledTask) { this.ScheduledTask = ScheduledTask; }

    public Healthcare getHealthcare() { return this.Healthcare; }
    public void setHealthcare(final Healthcare Healthcare) { this.Healthcare = Healthcare; }

    public AutoRental getAutoRental() { return this.AutoRental; }
    public void setAutoRental(final AutoRental AutoRental) { this.AutoRental = AutoRental; }

    public Lodging getLodging() { return this.Lodging; }
    public void setLodging(final Lodging Lodging) { this.Lodging = Lodging; }
}
