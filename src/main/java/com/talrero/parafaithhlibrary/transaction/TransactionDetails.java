/*
 * Fetches one purchase transaction through a SOAP web-service call and keeps its grand total and
 * its MANUAL and COMBO product lines. The server constructor sends a PurchasesListParams built
 * from the given login, transaction and user ids, requires exactly one transaction in the reply,
 * and turns each kept product element into a LinkedPurchasedProducts in reply order. Any failure
 * during the fetch is rethrown as TransactionDetailsException carrying the original message. Three
 * insertion-ordered maps keyed by integers hold main products and lists of sub and modifier
 * products, and private helpers append to a key's list or start one. Getters return the line list
 * by index and the maps themselves, so a caller that changes a returned map changes this object.
 */
package com.talrero.parafaithhlibrary.transaction;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.product.LinkedPurchasedProducts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class TransactionDetails {
	/**
	 * Stays 0 for objects built with the no-arg constructor, and is set only once
	 * TransactionGrandTotal has been parsed.
	 */
	private double grandTotal = 0;
	private ArrayList<LinkedPurchasedProducts> purchasedProducts;
	private LinkedHashMap<Integer, LinkedPurchasedProducts> mainProducts;
	private LinkedHashMap<Integer, ArrayList<LinkedPurchasedProducts>> subProducts;
	private LinkedHashMap<Integer, ArrayList<LinkedPurchasedProducts>> modifierProducts;
	/**
	 * Creates the empty collections; the server constructor calls this first so purchasedProducts
	 * exists before lines are added.
	 */
	public TransactionDetails(){
		purchasedProducts = new ArrayList<>();
		mainProducts = new LinkedHashMap<Integer, LinkedPurchasedProducts>();
		subProducts = new LinkedHashMap<Integer, ArrayList<LinkedPurchasedProducts>>();
		modifierProducts = new LinkedHashMap<Integer, ArrayList<LinkedPurchasedProducts>> ();
	}
	
	public TransactionDetails(Server server, String loginId, int transactionId, int userId) throws TransactionDetailsException{
		this();
		try{
			LinkedHashMap<String, Object> mapping  = new LinkedHashMap<>();
			// Pairs the name TransactionSearchParameters with a default PurchasesListParams
			// instance; this mapping goes to the call handler along with the real parameters.
			mapping.put("TransactionSearchParameters", new PurchasesListParams());
			// Asks for customer -1 with both flags true; -1 matches the default customerId used by
			// the no-arg PurchasesListParams constructor.
			PurchasesListParams purchasesListParams = new PurchasesListParams(loginId, transactionId, -1, true, userId, true);
			
			LinkedHashMap<String, Object> getPurchaseTransactionParams = new LinkedHashMap<>();
			getPurchaseTransactionParams.put("purchasesListParams", purchasesListParams);
			SoapObject responseObject = (SoapObject)ServerCallHandler.performGenericComplexParamsWSCall(server, 
			"GetPurchaseTransactions", "http://semnox.com/GetPurchaseTransactions", getPurchaseTransactionParams, mapping);
			
			int count = responseObject.getPropertyCount();
			// Exactly one transaction must come back. Zero or more than one throws here and the
			// catch below rewraps it, e.g. "Fetch Transaction details failed. Multiple
			// transactions found, Please check".
			if(count == 0)
				throw new Exception("Transaction details list empty, please check setups..");
			else if(count > 1)
				throw new Exception("Multiple transactions found, Please check");
			
			SoapObject transactionResponseElement = (SoapObject) responseObject.getProperty(0);
			// A non-numeric total makes parseDouble throw NumberFormatException, which aborts the
			// whole fetch through the catch.
			grandTotal = Double.parseDouble(transactionResponseElement.getPropertyAsString("TransactionGrandTotal"));
			
			SoapObject transactionProducts = (SoapObject) transactionResponseElement.getProperty("Products");
			int trxProductsCount = transactionProducts.getPropertyCount();
			if(trxProductsCount == 0)
				throw new Exception("Transaction doesn't contain any products. TrxId:" + transactionId);
			
			for(int pIterator = 0; pIterator < trxProductsCount; pIterator++){
				SoapObject productElement = (SoapObject) transactionProducts.getProperty(pIterator);
				String productType = productElement.getPropertyAsString("ProductType");
				// Only MANUAL and COMBO lines are kept, so getTransactionLines can be below the
				// product count. For example, three products with one of another type give two
				// lines.
				if(productType.compareTo("MANUAL") == 0 || productType.compareTo("COMBO") == 0){
					int productId = Integer.parseInt(productElement.getPropertyAsString("ProductId"));
					String productName = productElement.getPropertyAsString("ProductName");
					int productQuantity = Integer.parseInt(productElement.getPropertyAsString("Quantity"));
					double productPurchasePrice = Double.parseDouble(productElement.getPropertyAsString("Price"));
					double productPurchaseTax = Double.parseDouble(productElement.getPropertyAsString("TaxAmount"));
					double productTotalAmount = Double.parseDouble(productElement.getPropertyAsString("GrandTotal"));
					// Integer.parseInt rejects empty or decimal text, and one bad line fails the
					// whole fetch rather than being skipped.
					int productLineIdentifier = Integer.parseInt(productElement.getPropertyAsString("ProductLineIdentifier"));
					int linkedLineIdentifier = Integer.parseInt(productElement.getPropertyAsString("LinkedLineIdentifier"));
					LinkedPurchasedProducts linkedPurchasedProduct = new LinkedPurchasedProducts(productId, productName, productType, 
								productQuantity, productPurchasePrice, productPurchaseTax, productTotalAmount, productLineIdentifier, linkedLineIdentifier);
					purchasedProducts.add(linkedPurchasedProduct);
				}
			}
		} catch (Exception e) {
			// A null exception message ends up as the text "null" after the prefix.
			throw new TransactionDetailsException("Fetch Transaction details failed. " + e.getMessage());
		}
	}
	
	/**
	 * Appends under key, creating the list on first use.
	 */
	private void addToModifierProducts(int key, LinkedPurchasedProducts linkedPurchasedProduct){
		if (modifierProducts.containsKey(key)) {
			// the key has value, so update that list
			ArrayList<LinkedPurchasedProducts> valueList = modifierProducts.get(key);
			valueList.add(linkedPurchasedProduct);
		} else {
			// start a new list for this key holding the product
			modifierProducts.put(key, new ArrayList<>(Arrays.asList(linkedPurchasedProduct)));
		}
	}
	
	/**
	 * Same append-or-create rule as addToModifierProducts, applied to subProducts.
	 */
	private void addToSubProducts(int key, LinkedPurchasedProducts linkedPurchasedProduct){
		if (subProducts.containsKey(key)) {
			// the key has value, so update that list
			ArrayList<LinkedPurchasedProducts> valueList = subProducts.get(key);
			valueList.add(linkedPurchasedProduct);
		} else {
			// start a new list for this key holding the product
			subProducts.put(key, new ArrayList<>(Arrays.asList(linkedPurchasedProduct)));
		}
	}
	
	/**
	 * Counts only the kept MANUAL and COMBO lines.
	 */
	public int getTransactionLines(){
		return this.purchasedProducts.size();
	}
	
	/**
	 * Builds a new list of the main products in the map's insertion order; the list is new, but
	 * its elements are the same objects held in the map.
	 */
	public ArrayList<LinkedPurchasedProducts> getAllMainProducts(){
		ArrayList<LinkedPurchasedProducts> allMainProducts = new ArrayList<>();
		Iterator<Map.Entry<Integer, LinkedPurchasedProducts>> mPIterator = mainProducts.entrySet().iterator();
		while(mPIterator.hasNext()){
			Map.Entry<Integer, LinkedPurchasedProducts> mapEntry = mPIterator.next();
			LinkedPurchasedProducts value = mapEntry.getValue();
			allMainProducts.add(value);
		}
		return allMainProducts;
	}
	
	public int getMainProductsCount(){
		return this.mainProducts.size();
	}
	
	public int getSubProductsCount(){
		return this.subProducts.size();
	}
	
	public int getModifierProductsCount(){
		return this.modifierProducts.size();
	}
	
	/**
	 * The declared type is HashMap, but the object is the LinkedHashMap field itself, so insertion
	 * order holds and changes made by the caller affect this object.
	 */
	public HashMap<Integer, LinkedPurchasedProducts> getMainProducts(){
		return this.mainProducts;
	}
	
	public HashMap<Integer, ArrayList<LinkedPurchasedProducts>> getSubProducts(){
		return this.subProducts;
	}
	/**
	 * Returns null when no list exists for key.
	 */
	public ArrayList<LinkedPurchasedProducts> getSubProductList(int key){
		return this.subProducts.get(key);
	}
	public ArrayList<LinkedPurchasedProducts> getModifierProductList(int key){
		return this.modifierProducts.get(key);
	}
	public HashMap<Integer, ArrayList<LinkedPurchasedProducts>> getModifierProducts(){
		return this.modifierProducts;
	}
	
	public double getGrandTotal(){
		return this.grandTotal;
	}
	
	/**
	 * Throws IndexOutOfBoundsException unless 0 <= index < getTransactionLines().
	 */
	public LinkedPurchasedProducts getTransactionLine(int index){
		return this.purchasedProducts.get(index);
	}
	/**
	 * A non-static inner class, so creating it needs an enclosing TransactionDetails; the server
	 * constructor throws it with a "Fetch Transaction details failed." prefix.
	 */
	public class TransactionDetailsException extends Exception{
		private static final long serialVersionUID = 1L;
		
		public TransactionDetailsException(){
		}
		
		public TransactionDetailsException(String excepMessage){
			super(excepMessage);
		}
	}
	/**
	 * Request body for GetPurchaseTransactions. ksoap2 reads the fields by index 0 to 5, and
	 * getProperty, setProperty and getPropertyInfo must use the same index order.
	 */
	public class PurchasesListParams implements KvmSerializable{
    	private String loginId;
    	private int transactionId;
    	private int customerId;
    	private boolean showTransactionLines;
    	private int userId;
    	private boolean showAllTransaction;
    	/**
    	 * loginId is empty and both ids are -1; userId and the two flags keep their Java defaults
    	 * of 0 and false.
    	 */
    	public PurchasesListParams(){
    		loginId = "";
    		transactionId = -1;
    		customerId = -1;
    	}
    	public PurchasesListParams(String loginId, int transactionId, int customerId, boolean showTransactionLines, int userId, boolean showAllTransaction){
    		this.loginId = loginId;
    		this.transactionId = transactionId;
    		this.customerId = customerId;
    		this.showTransactionLines = showTransactionLines;
    		this.userId = userId;
    		this.showAllTransaction = showAllTransaction;
    	}
		public String getLoginId() {
			return loginId;
		}
		public int getTransactionId() {
			return transactionId;
		}
		public int getCustomerId() {
			return customerId;
		}
		public boolean isShowTransactionLines() {
			return showTransactionLines;
		}
		public int getUserId() {
			return userId;
		}
		public boolean isShowAllTransaction() {
			return showAllTransaction;
		}
		@Override
		public Object getProperty(int index) {
			Object value = null;
			switch(index){
				case 0:
					value = this.loginId;
					break;
				case 1:
					value = this.transactionId;
					break;
				case 2:
					value = this.customerId;
					break;
				case 3:
					value = this.showTransactionLines;
					break;
				case 4:
					value = this.userId;
					break;
				case 5:
					value = this.showAllTransaction;
					break;
			}
			return value;
		}
		@Override
		public int getPropertyCount() {
			// Must equal the number of indexed cases, or ksoap2 would skip fields or ask for ones
			// that do not exist.
			return 6;
		}
		@Override
		public void setProperty(int index, Object value) {
			switch(index){
			case 0:
				this.loginId = (String) value;
				break;
			case 1:
				this.transactionId = (Integer) value;
				break;
			case 2:
				this.customerId = (Integer) value;
				break;
			case 3:
				this.showTransactionLines = (Boolean) value;
				break;
			case 4:
				this.userId = (Integer) value;
				break;
			case 5:
				this.showAllTransaction = (Boolean) value;
				break;
		}
		}
		@Override
		public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
			switch(index){
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LoginId";
				break;
			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "TranscationId";
				break;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "CustomerId";
				break;
			case 3:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "ShowTransactionLines";
				break;
			case 4:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "UserId";
				break;
			case 5:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "ShowAllTransaction";
				break;
			}
		}
    	
    }
}
