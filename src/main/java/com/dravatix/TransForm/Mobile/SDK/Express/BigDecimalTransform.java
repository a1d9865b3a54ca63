/*
 * Converts BigDecimal values to and from XML text for Simple XML, using a US currency format with
 * an empty symbol and no grouping, built anew on each call.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.simpleframework.xml.transform.Transform;

class BigDecimalTransform implements Transform<BigDecimal>
{
  private DecimalFormat getDecimalFormat()
  {
    DecimalFormat df = (DecimalFormat)NumberFormat.getCurrencyInstance(Locale.US);
    DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
    dfs.setCurrencySymbol("");
    df.setGroupingUsed(false);
    df.setDecimalFormatSymbols(dfs);
    return df;
  }

  @Override
  public BigDecimal read(String aBigDecimalStr)
  {
    BigDecimal result = null;
    try
    {
      // For example, 1234.5 writes as "1234.50"; read goes through a double, so "1234.50" yields
      // 1234.5, and any failure in either direction returns null.
      result = BigDecimal.valueOf(getDecimalFormat().parse(aBigDecimalStr).doubleValue());
    }
    catch (Exception e) {}
    return result;
  }

  @Override
  public String write(BigDecimal aBigDecimal)
  {
    String result = null;
    try
    {
      result = getDecimalFormat().format(aBigDecimal);
    }
    catch (Exception e) {}
    return result;
  }
}
