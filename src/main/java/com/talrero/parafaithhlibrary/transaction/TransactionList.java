/*
 * Holds Transaction objects fetched with the GetTransactionList SOAP call. fetchTrxList sends the
 * caller's parameters and passes a non-null reply to parseTransactionListResponse, which appends
 * one Transaction per result element. The list is never cleared before parsing, so repeated
 * fetches add up unless clearTransaction is called first. Failures surface as
 * TransactionListException.
 */
package com.talrero.parafaithhlibrary.transaction;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

public class TransactionList implements Serializable{
	private ArrayList<Transaction> transactionList;
	
	public TransactionList() {
		this.transactionList = new ArrayList<Transaction>();
	}
	
	public int getLineCount(){
		return this.transactionList.size();
	}
	
	public Transaction getTransaction(int index){
		return this.transactionList.get(index);
	}
	
	public void clearTransaction(){
		this.transactionList.clear();
	}
	/**
	 * params are sent unchanged, so the caller builds the parameter names and values.
	 */
	public void  fetchTrxList(Server server, LinkedHashMap<String, Object> params) throws TransactionListException{
		SoapObject trxListSoapObject = null;
		try{
			LinkedHashMap<String, Object> mapping  = new LinkedHashMap<>();
			mapping.put("TransactionSearchParameters", new TransactionSearchParameters());
			if(Utilities.isNetworkAvailable((Activity) server.getContext())){
				server.getContext().getResources().getString(R.string.networkUnavailableMsg);
			}
			trxListSoapObject = (SoapObject)ServerCallHandler.performGenericComplexParamsWSCall(server, 
			"GetTransactionList", "http://semnox.com/GetTransactionList", params, mapping);
			// A null reply throws here, and the catch below rewraps it, keeping only the message
			// text.
			if(trxListSoapObject == null)
				throw new TransactionListException("Transaction details empty, please check..");
			else
				parseTransactionListResponse(trxListSoapObject);
		}catch(Exception ex){
			// Concatenating with "" turns a null message into the text "null".
			throw new TransactionListException("" + ex.getMessage());
		}
		
	}
	/**
	 * Public, so a reply obtained elsewhere can be parsed straight into this list; results are
	 * appended after any existing entries.
	 */
	public void parseTransactionListResponse(SoapObject trxListSoapObject) throws TransactionListException{
		try{
			SoapObject resultObeject = (SoapObject) trxListSoapObject.getProperty("Result");
			int numberOfProp = resultObeject.getPropertyCount();
			// An empty Result throws "No transaction found", which the catch below turns into
			// "Exception: No transaction found".
			if(numberOfProp >0){
				for(int i=0; i < numberOfProp;i++){
					// Tests whether Result has any child named Transaction at all; when it does,
					// every child by index is parsed, and when it does not, nothing is added.
					if(resultObeject.hasProperty("Transaction")){
						// A child that is not a SoapObject throws ClassCastException and ends the
						// parse, but transactions already appended stay in the list.
						SoapObject element = (SoapObject)resultObeject.getProperty(i);
						Transaction transaction = new Transaction();
						transaction.parseTransactionDetailsResponse(element);
						if(transaction != null)
							this.transactionList.add(transaction);
					}
				}
			}else
				throw new TransactionListException("No transaction found");
		}catch(Exception e){
			throw new TransactionListException("Exception: " + e.getMessage());
		}
	}
	
	/**
	 * A non-static inner class, so an instance needs an enclosing TransactionList.
	 */
	public class TransactionListException extends Exception{
		private static final long serialVersionUID = 1L;
		
		public TransactionListException(){
		}
		
		public TransactionListException(String exceptionMessage){
			super(exceptionMessage);
		}
	}
}
