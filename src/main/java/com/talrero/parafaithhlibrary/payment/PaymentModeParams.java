/*
 * Carries one payment mode type as PaymentModeType, the single SOAP property of the
 * GetPaymentModeList request. ksoap2 reads and writes it through index 0 of the property methods;
 * other indexes return null or do nothing.
 */
package com.talrero.parafaithhlibrary.payment;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Parameters of GetPaymentModeList: which payment modes the caller wants, e.g. "TABLET_PAYMENT".
 */
public class PaymentModeParams implements KvmSerializable {
	/**
	 * Empty by default, so a request built without a type sends an empty string.
	 */
	private String paymentModeType = "";

	public PaymentModeParams() {
	}

	public PaymentModeParams(String paymentModeType) {
		this.paymentModeType = paymentModeType;
	}

	public Object getProperty(int index) {
		return index == 0 ? paymentModeType : null;
	}

	public int getPropertyCount() {
		return 1;
	}

	public void setProperty(int index, Object value) {
		if (index == 0) {
			// Throws ClassCastException unless value is a String; null is accepted.
			paymentModeType = (String) value;
		}
	}

	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		if (index == 0) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PaymentModeType";
		}
	}
}
