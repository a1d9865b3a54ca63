/*
 * Carries the criteria of a transaction search to a SOAP web service through the ksoap2
 * KvmSerializable contract, with five string slots indexed 0 to 4. The serializer reads the count,
 * then takes each slot's wire name from getPropertyInfo and its value from getProperty;
 * setProperty writes by the same index.
 */
package com.talrero.parafaithhlibrary.transaction;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class TransactionSearchParameters implements KvmSerializable {

    /**
     * No initializers, so fields left unset by the empty constructor stay null, unlike
     * TransactionParams, whose strings default to empty.
     */
    private String customerId;
    private String trxRefId;
    private String trxOTP;
    private String fromDate;
    private String toDate;

    public TransactionSearchParameters() {

    }

    public TransactionSearchParameters(String customerId
            , String trxRefId
            , String trxOTP
            , String fromDate
            , String toDate) {

        this.customerId = customerId;
        this.trxRefId = trxRefId;
        this.trxOTP = trxOTP;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }



    /**
     * An index outside 0 to 4 returns null.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return customerId;
            case 1:
                return trxRefId;
            case 2:
                return trxOTP;
            case 3:
                return fromDate;
            case 4:
                return toDate;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 5;
    }

    /**
     * Each value is cast to String, so a value of another type throws ClassCastException; an index
     * outside 0 to 4 is ignored.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index){
            case 0:
                customerId = (String) value;
                break;
            case 1:
                trxRefId = (String) value;
                break;
            case 2:
                trxOTP = (String) value;
                break;
            case 3:
                fromDate = (String) value;
                break;
            case 4:
                toDate = (String) value;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable metadata, PropertyInfo info) {
        switch (index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name ="CustomerId";
                break;

            // The wire names do not all follow the field names: trxRefId goes out as
            // TransactionId, trxOTP as TransactionOTP, and the dates as FromDateString and
            // ToDateString.
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name ="TransactionId";
                break;

            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name ="TransactionOTP";
                break;

            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name ="FromDateString";
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name ="ToDateString";
                break;

        }
    }
}
