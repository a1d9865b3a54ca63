/*
 * Request parameters for a customer lookup, exposed to ksoap2 as five indexed properties: login
 * id, site id, card number, verification code and customer id. getProperty, setProperty and
 * getPropertyInfo must keep the same index order, and getPropertyCount must equal the number of
 * indices. One constructor fills login, site and card. The other fills login, verification code,
 * site and customer id. Fields a constructor does not set keep their defaults of "" or -1.
 */
package com.talrero.parafaithhlibrary.customer;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerParams implements KvmSerializable{
	private String loginId = "";
    private String verificationCode = "";
    private int siteId =  -1;
	private int customerId = -1;
    private String cardNumber = "";
	
	public CustomerParams(){		
	}
	
	public CustomerParams(String loginId, int siteId, String cardNumber){	
		// The no-arg constructor adds nothing, so unset fields keep their initializer defaults.
		this();
		this.loginId = loginId;		
		this.siteId = siteId;
		this.cardNumber = cardNumber;
	}
	
	public CustomerParams(String loginId, String verificationCode, int siteId, int customerId){	
		this();
		this.loginId = loginId;
		this.verificationCode = verificationCode;
		this.siteId = siteId;		
		this.customerId = customerId; 
	}
	
	public Object getProperty(int index) {
		Object value = null;
		switch (index) {
		case 0:
			value = loginId;
			break;
		case 1:
			value = siteId;
			break;
        case 2:
            value = cardNumber;
            break;
		case 3:
			value = verificationCode;
			break;
		case 4:
			value = customerId;
			break;
		default:
			break;
		}
		return value;
	}

	public int getPropertyCount() {
		// Must stay equal to the number of indices (0..4) handled in the switches below.
		return 5;
	}

	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			loginId = (String) value;
			break;
		case 1:
			// A value that is not an Integer throws ClassCastException, and null throws
			// NullPointerException on unboxing.
			siteId = (Integer) value;
			break;
        case 2:
            cardNumber = (String) value;
            break;
		case 3:
			verificationCode = (String) value;
			break;
		case 4:
			customerId = (Integer) value;
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable hashtable,
			PropertyInfo info) {
		// The names are the element names sent on the wire, e.g. index 2 is written as
		// "CardNumber" with a string type.
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LoginId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "SiteId";
			break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "CardNumber";
            break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "VerificationCode";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CustomerId";
			break;
		default:
			break;
		}
	}
}
