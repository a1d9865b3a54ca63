package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

/**
 * HealthCheck Response
 */
@Root(name = "HealthCheckResponse", strict = false)
public final class HealthCheckResponseMessage extends Message
{
    
}
