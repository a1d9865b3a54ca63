/*
 * A HealthCheck request root element that adds nothing to Message. The two-argument constructor
 * just passes the credentials and application up to Message.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * HealthCheck
 */
@Root(name = "HealthCheck", strict = false)
public final class HealthCheckMessage extends Message
{
    public HealthCheckMessage() { super(); }
    public HealthCheckMessage(final Credentials Credentials, final Application Application) { super(Credentials, Application); }
}
