/*
 * Carries the two fields of a Datawire transaction and exposes them to ksoap2's serializer by
 * index: 0 is the service id and 1 the payload, each reported as a string property with its
 * element name. Both start as empty strings, so the no-argument constructor never leaves them
 * null.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The transaction of a Datawire request: the service id and the payload XML.
 */
public class TransactionType implements KvmSerializable {
	private String serviceID = "";
	private String payload = "";

	public TransactionType() {
	}

	public TransactionType(String serviceID, String payload) {
		this.serviceID = serviceID;
		this.payload = payload;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return serviceID;
		case 1:
			return payload;
		default:
			return null;
		}
	}

	public int getPropertyCount() {
		return 2;
	}

	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A value that is not a String throws ClassCastException here, while indices other
			// than 0 and 1 are ignored, just as getProperty answers null for them.
			serviceID = (String) value;
			break;
		case 1:
			payload = (String) value;
			break;
		default:
			break;
		}
	}

	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ServiceID";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Payload";
			break;
		default:
			break;
		}
	}
}
