/*
 * Carries a card payment request in a form ksoap2 can serialize through KvmSerializable. Only
 * invoice number, POS amount and transaction type are exposed, as properties 0 to 2 named
 * InvoiceNo, POSAmount and TransactionType. getPropertyCount, getProperty, setProperty and
 * getPropertyInfo must agree on that index mapping. The other fields are held on the object but
 * are not written by these methods.
 */
package com.talrero.parafaithhlibrary.transaction;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CCRequestPGWDTO implements Serializable, KvmSerializable
{
    private int requestID;

    private String invoiceNo;

    private String requestDatetime;

    private String pOSAmount;

    private String transactionType;

    private String referenceNo;

    private int statusID;

    private String cardLastFourDigits;

    private String eDSettlement;

    private String merchantID;

    private String guid;

    private boolean synchStatus;

    private int siteId;

    private int masterEntityId;

    /**
     * Sets every field to a sentinel: -1 for ids, "" for text and false for synchStatus.
     */
    public CCRequestPGWDTO()
    {

        requestID = -1;

        invoiceNo = "";

        requestDatetime = "";

        pOSAmount = "";

        transactionType = "";

        referenceNo = "";

        statusID = -1;

        cardLastFourDigits = "";

        eDSettlement = "";

        merchantID = "";

        guid = "";

        synchStatus = false;

        siteId = -1;

        masterEntityId = -1;
    }

    /**
     * Sets only four fields. The others keep Java defaults (0, null, false) rather than the -1 and
     * "" sentinels of the no-argument constructor. requestDatetime is stored but is not one of the
     * serialized properties.
     */
    public CCRequestPGWDTO( String IinvoiceNo, String IrequestDatetime, String IposAmount, String ItransactionType)
    {

        invoiceNo = IinvoiceNo;

        requestDatetime = IrequestDatetime;

        pOSAmount = IposAmount;

        transactionType = ItransactionType;

    }

    @Override
    public Object getProperty(int i)
    {
        // Any index outside 0 to 2 returns null.
        String returnValue = null;
        switch (i)
        {

            case 0 : returnValue = invoiceNo;
                            break;

            case 1 : returnValue = pOSAmount;
                            break;

            case 2 : returnValue = transactionType;

        }
        return returnValue;
    }

    @Override
    public int getPropertyCount()
    {
        // Must equal the number of cases handled by the three indexed methods, or ksoap2 will ask
        // for indexes they do not handle.
        return 3;
    }

    @Override
    public void setProperty(int i, Object o)
    {
      // Unknown indexes are ignored. A value that is not a String throws ClassCastException on the
      // cast.
      switch(i)
      {
          case  0   : invoiceNo = (String) o;
              break;

          case  1   : pOSAmount = (String)o;
              break;

          case  2   : transactionType = (String)o;
              break;

      }
    }

    /**
     * A java.text.SimpleDateFormat pattern using a four-digit year and a 24-hour clock.
     */
    public final static String REQUEST_DATE_FORMAT =  "yyyy-MM-dd HH:mm:ss" ;

    @Override
    public void getPropertyInfo(int i, Hashtable hashTable, PropertyInfo propertyInfo)
    {
       // These names are the element names written to the SOAP request, and each is typed as a
       // string.
       switch(i)
       {
           case 0 :
               propertyInfo.type = PropertyInfo.STRING_CLASS;
               propertyInfo.name = "InvoiceNo";
               break;

           case 1 :
               propertyInfo.type = PropertyInfo.STRING_CLASS;
                   propertyInfo.name = "POSAmount";
                   break;

           case 2 :
               propertyInfo.type = PropertyInfo.STRING_CLASS;
                   propertyInfo.name = "TransactionType";
                   break;

       }
    }
}
