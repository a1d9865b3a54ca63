/*
 * Carries one customer id as CustomerId, the single SOAP property of the GetCardsList request.
 * ksoap2 reads and writes it through the index-based property methods, where 0 is the only index
 * used.
 */
package com.talrero.parafaithhlibrary.card.cardcode;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Parameters of GetCardsList: the customer whose cards are wanted.
 */
public class CardParams implements KvmSerializable {
	/**
	 * Stays -1 when the object is built without a customer, and that value is sent as is.
	 */
	private int customerId = -1;

	public CardParams() {
	}

	public CardParams(int customerId) {
		this.customerId = customerId;
	}

	public Object getProperty(int index) {
		return index == 0 ? customerId : null;
	}

	public int getPropertyCount() {
		return 1;
	}

	public void setProperty(int index, Object value) {
		if (index == 0) {
			// Throws ClassCastException unless value is an Integer. Other indexes are ignored.
			customerId = (Integer) value;
		}
	}

	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		if (index == 0) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CustomerId";
		}
	}
}
