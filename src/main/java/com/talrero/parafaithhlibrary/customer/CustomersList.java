/*
 * Builds a list of customers from a "GetCustomers" web-service call filtered by name, phone and
 * email. The login id and MAC address are sent as well. Each child of the SOAP response becomes
 * one CustomerDTO. Any failure during the call or the parsing is rethrown as CustomerListException
 * carrying only the original message. size and get then read the filled list.
 */
package com.talrero.parafaithhlibrary.customer;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class CustomersList {
	/**
	 * Package-private; starts empty and, after the fetching constructor, holds one entry per
	 * response child in response order.
	 */
	ArrayList<CustomerDTO> customersList;

	public CustomersList(){
		customersList = new ArrayList<CustomerDTO>();
	}
	
	public CustomersList(Server server, String loginId, String macAddress, String customerName, String phoneNumber, String emailId) throws CustomerListException{
		this();
		
		try{
			// Each parameter is sent as a name/value pair under a fixed key; null arguments are
			// passed through unchanged.
			ArrayList<NameValuePair> customerDetailsFetchParams = new ArrayList<NameValuePair>();
			customerDetailsFetchParams.add(new BasicNameValuePair("loginId", loginId));
			customerDetailsFetchParams.add(new BasicNameValuePair("macAddress", macAddress));
			customerDetailsFetchParams.add(new BasicNameValuePair("customerName", customerName));
			customerDetailsFetchParams.add(new BasicNameValuePair("phoneNumber", phoneNumber));
			customerDetailsFetchParams.add(new BasicNameValuePair("emailId", emailId));
			SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, "GetCustomers","http://service.example/GetCustomers", customerDetailsFetchParams);
			// A null response is raised here but is then caught by the catch below and rewrapped
			// with the same "No details found" message.
			if (responseFromWS == null)
				throw new CustomerListException("No details found");
			
			int customerCount = responseFromWS.getPropertyCount();
			for (int cIterator = 0; cIterator < customerCount; cIterator++){
				// Each child is cast to SoapObject; a child of another type throws
				// ClassCastException, which is also converted to CustomerListException.
				SoapObject customerElement = (SoapObject) responseFromWS.getProperty(cIterator);
				customersList.add(new CustomerDTO(customerElement));
			}
		}
		catch(Exception Ex){
			// Only the message is kept, so the cause and its stack trace are lost, and the message
			// can be null.
			throw new CustomerListException(Ex.getMessage());
		}		
	}
	
	public int size(){
		return this.customersList.size();
	}
	
	public CustomerDTO get(int index){
		// Throws IndexOutOfBoundsException for an index outside 0..size()-1.
		return this.customersList.get(index);
	}
	
	/**
	 * A non-static inner class, so creating one requires an enclosing CustomersList instance.
	 */
	public class CustomerListException extends Exception{
		private static final long serialVersionUID = 1L;
	
		public CustomerListException(){
			super();
		}
	
		public CustomerListException(String excepMessage){
			super(excepMessage);
		}
	}
}
