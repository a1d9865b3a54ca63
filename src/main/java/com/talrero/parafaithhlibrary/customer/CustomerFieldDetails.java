/*
 * Holds one customer field as three strings (type, name and value) so ksoap2 can write it to SOAP
 * and fill it back in. Indexes 0 to 2 mean the same fields in getProperty, getPropertyInfo and
 * setProperty, and the count of 3 must match them.
 */
package com.talrero.parafaithhlibrary.customer;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerFieldDetails implements KvmSerializable {
    String fieldType;
    String fieldName;
    String fieldValue;

    public CustomerFieldDetails() {
        fieldType = "";
        fieldName = "";
        fieldValue = "";
    }

    public CustomerFieldDetails(int customerFieldType, String customerFieldName, String customerFieldValue) {
        // The numeric type is kept as its decimal text; for example, 5 is stored as "5".
        fieldType = String.valueOf(customerFieldType);
        fieldName = customerFieldName;
        fieldValue = customerFieldValue;
    }

    public String getCustomerFieldName() {
        return fieldName;
    }

    public String getCustomerFieldValue() {
        return fieldValue;
    }

    public String getCustomerFieldType() {
        return fieldType;
    }

    @Override
    public Object getProperty(int index) {
        // An index outside 0 to 2 returns null.
        String value = null;

        switch (index) {
            case 0:
                value = fieldType;
                break;

            case 1:
                value = fieldName;
                break;

            case 2:
                value = fieldValue;
                break;
        }
        return value;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "FieldType";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "FieldName";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "FieldValue";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Each value is turned into text with toString, so a value of any type is accepted, but
        // null throws NullPointerException; unknown indexes are ignored.
        switch (index) {
            case 0:
                fieldType = value.toString();
                break;
            case 1:
                fieldName = value.toString();
                break;
            case 2:
                fieldValue = value.toString();
                break;
        }
    }
}
