/*
 * Converts Integer values to and from element text for the Simple XML framework, returning null
 * instead of throwing on failure.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.transform.Transform;

class IntegerTransform implements Transform<Integer>
{
    /**
     * Any text Integer.valueOf rejects, such as "12.5", "" or null, reads back as null.
     */
    @Override
    public Integer read(final String text)
    {
        Integer integer = null;
        try {
            integer = Integer.valueOf(text);
        }
        catch(final Exception e) { }

        return integer;
    }

  /**
   * This is used to write given to a primitive.
   *
   * @param decimal the data that is to be written
   *
   * @return this returns the primitive written as a string
   */
  @Override
    public String write(final Integer decimal)
    {
        // A null value makes toString throw, which is caught, so null comes back instead of an
        // exception.
        String arg = null;
        try {
            arg = decimal.toString();
        }
        catch(final Exception e) { }

        return arg;
    }
}
