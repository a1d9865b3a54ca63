/*
 * Holds three optional XML elements (a type code enum, a type value string and a decorator
 * string), each null until read or set and exposed through plain accessors.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)public class BIN extends Base
{
  /**
   * The value is stored by constant name, so NotFound is an explicit value and is distinct from a
   * null type code.
   */
  public enum TypeCode
  {
      NotFound,
      Debit,
      HealthCare,
      Commercial,
      Other,
      PrepaidDebit
  }

  @Element(name="BINTypeCode", required=false)
  private TypeCode BINTypeCode= null;
  @Element(name="BINTypeValue", required=false)
  private String BINTypeValue= null;
  @Element(name="BINDecorator", required=false)
  private String BINDecorator= null;

  public TypeCode getBINTypeCode()
  {
    return this.BINTypeCode;
  }

  public void setBINTypeCode(TypeCode aBINTypeCode)
  {
    this.BINTypeCode = aBINTypeCode;
  }

  public String getBINTypeValue()
  {
    return this.BINTypeValue;
  }

  public void setBINTypeValue(String aBINTypeValue)
  {
    this.BINTypeValue = aBINTypeValue;
  }

  public String getBINDecorator()
  {
    return this.BINDecorator;
  }

  public void setBINDecorator(String aBINDecorator)
  {
    this.BINDecorator = aBINDecorator;
  }
}
