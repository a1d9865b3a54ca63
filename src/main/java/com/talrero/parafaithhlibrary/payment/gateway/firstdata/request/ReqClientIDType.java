/*
 * Exposes four text fields to ksoap2 as the SOAP properties DID, App, Auth and ClientRef,
 * addressed by indexes 0 to 3. getProperty, setProperty and getPropertyInfo must use the same
 * index for each field, and getPropertyCount must match it, because ksoap2 pairs them by index
 * when building or reading the request.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The client of a Datawire request: device id, application, authentication (group, merchant and terminal) and the client reference.
 */
public class ReqClientIDType implements KvmSerializable {
	/**
	 * Empty strings by default, so unset fields are sent empty rather than null.
	 */
	private String did = "";
	private String app = "";
	private String auth = "";
	private String clientRef = "";

	public ReqClientIDType() {
	}

	public ReqClientIDType(String did, String app, String auth, String clientRef) {
		this.did = did;
		this.app = app;
		this.auth = auth;
		this.clientRef = clientRef;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return did;
		case 1:
			return app;
		case 2:
			return auth;
		case 3:
			return clientRef;
		default:
			// Indexes outside 0 to 3 give null, and setProperty and getPropertyInfo ignore them
			// likewise.
			return null;
		}
	}

	public int getPropertyCount() {
		return 4;
	}

	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Each cast throws ClassCastException when the value is not a String.
			did = (String) value;
			break;
		case 1:
			app = (String) value;
			break;
		case 2:
			auth = (String) value;
			break;
		case 3:
			clientRef = (String) value;
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the name and type ksoap2 writes for each index, which must line up with getProperty.
	 */
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DID";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "App";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Auth";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ClientRef";
			break;
		default:
			break;
		}
	}
}
