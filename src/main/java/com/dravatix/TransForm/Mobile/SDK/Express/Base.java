/*
 * Abstract parent of the data classes, with static helpers that join date, time and optional zone
 * strings into a Date and split a Date into date, time and offset strings.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Base
{
  static Date dateFromStrings(String aDateInYYYYMMDDStr, String aTimeStr)
  {
    return dateFromStrings(aDateInYYYYMMDDStr, aTimeStr, null);
  }

  static Date dateFromStrings(String aDateInYYYYMMDDStr, String aTimeStr, String aTimeZoneStr)
  {
    Date result = null;
    try
    {
      SimpleDateFormat sdf = new SimpleDateFormat(aTimeZoneStr == null ? "yyyyMMddHHmmss" : "yyyyMMddHHmmssz");
      // Characters 3 to 8 of the zone string are appended, so that string must be at least nine
      // characters long or substring throws; a ParseException prints its trace and yields null.
      result = sdf.parse(aDateInYYYYMMDDStr + aTimeStr + (aTimeZoneStr == null ? "" : aTimeZoneStr.substring(3, 9)));
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    return result;
  }

  static String[] dateToStrings(Date aDateTime)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd~HHmmss~Z");
    return sdf.format(aDateTime).split("~");
  }
}
