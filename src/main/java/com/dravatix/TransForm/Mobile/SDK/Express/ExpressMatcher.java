/*
 * Picks the converter Simple XML should use: EnumTransform for any enum, IntegerTransform for
 * Integer and BigDecimalTransform for BigDecimal. Returning null leaves every other type to the
 * framework's own handling.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.math.BigDecimal;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

class ExpressMatcher implements Matcher
{
    public Transform<?> match(final Class type) throws Exception 
    {
        return type.isEnum() ? new EnumTransform(type) : (type == Integer.class ? new IntegerTransform() : (type == BigDecimal.class ? new BigDecimalTransform() : null));
    }
}
