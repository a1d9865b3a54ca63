/*
 * Binds a TimeCheckResponse root element to Message and adds no fields.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name = "TimeCheckResponse", strict = false)
public final class TimeCheckResponseMessage extends Message {
}
