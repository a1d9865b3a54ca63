/*
 * Converts enum values to and from the numeric text used in the XML messages, for the enum class
 * given at construction. Reading parses the text as an int. It then picks the constant whose
 * getValue returns that int, or, when the enum has no getValue, the constant at that ordinal.
 * Writing does the reverse.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.lang.reflect.Method;

import org.simpleframework.xml.transform.Transform;

class EnumTransform implements Transform<Enum<?>>
{
    private Class<?> type = null;

    /**
     * This form leaves type null. read then returns null for every input, because the resulting
     * exception is caught; write does not use type.
     */
    EnumTransform()
    {
        this(null);
    }

    EnumTransform(final Class<?> type)
    {
        this.type = type;
    }

    /**
     * Every failure ends in null rather than an exception: text that is not an integer, no
     * getValue match, or an ordinal out of range. Example without getValue, constants A and B: "1"
     * gives B and "5" gives null.
     */
    public Enum<?> read(final String value)
    {
        try
        {
            final int val = Integer.parseInt(value);
            final Object[] vals = this.type.getEnumConstants();
            try
            {
                this.type.getDeclaredMethod("getValue", (Class[])null); // throws if the enum has no getValue, falling back to the ordinal in the catch

                for (int i = 0; i < vals.length; i++)
                {
                    final Method getValue = vals[i].getClass().getDeclaredMethod("getValue", (Class[])null);

                    if( (Integer)getValue.invoke(vals[i], (Object[])null) == val )
                    {
                        return (Enum<?>)vals[i];
                    }
                }
            }
            catch(final Exception ignore)
            {
                // Reached only when the getValue lookup or call throws. The bounds check keeps a
                // negative or too-large number from indexing past the constants.
                if(val >= 0 && val < this.type.getEnumConstants().length)
                {
                    return (Enum<?>)this.type.getEnumConstants()[val];
                }
            }
        }
        catch(final Exception e) { }

        return null;
    }

    /**
     * Uses the enum's own getValue result as the text when it exists. Otherwise it writes the
     * constant's position in getEnumConstants, so the third constant becomes "2".
     */
    public String write(final Enum<?> value)
    {
        try
        {
            final Method getValue = value.getClass().getDeclaredMethod("getValue", (Class[])null);

            return getValue.invoke(value, (Object[])null).toString();
        }
        catch (final Exception e)
        {
            final Object[] vals = value.getClass().getEnumConstants();

            for (int i = 0; i < vals.length; i++)
            {
                if( vals[i].toString() == value.toString() )
                {
                    return Integer.toString(i);
                }
            }
        }

        return null;
    }
}
