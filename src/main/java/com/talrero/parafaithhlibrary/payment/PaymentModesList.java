/*
 * Groups payment modes into an insertion-ordered map from a category label (cash, credit card,
 * debit card, others) to lists of PaymentModeDTO. The map is filled in one of two ways: from a
 * SOAP call, where each returned element becomes a PaymentModeDTO and is sorted into a category by
 * its own checks, or by parsing the JSON that getGsonString produced earlier, so the whole
 * grouping can travel as one string. The remaining methods read the map as sections, as
 * per-category lists or as one flattened list.
 */
package com.talrero.parafaithhlibrary.payment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class PaymentModesList {
	
	public static final String PAYMENT_MODE_TYPE_CASH = "Cash";
	public static final String PAYMENT_MODE_TYPE_CREDIT_CARD = "Credit Card";
	public static final String PAYMENT_MODE_TYPE_DEBIT_CARD = "Debit Card";	
	public static final String PAYMENT_MODE_TYPE_OTHERS = "Others";
	public static final String INTENT_EXTRA_KEY = "paymentModesList";
	
	/**
	 * Keys are category labels and values are mutable lists; LinkedHashMap keeps keys in
	 * first-insertion order, which getPaymentSections and getList follow.
	 */
	private LinkedHashMap<String, ArrayList<PaymentModeDTO>> pModesList;
	
	public PaymentModesList() {
		pModesList = new LinkedHashMap<>();
	}
	
	public PaymentModesList(String pModesGsonString) {
		this();
		// A null or empty string keeps the empty map from this(); otherwise the map is replaced by
		// the parsed one, and the TypeToken keeps the generic key and value types that erasure
		// would lose.
		if(pModesGsonString != null && pModesGsonString.compareTo("") != 0) {
			Type paymentModeType = new TypeToken<LinkedHashMap<String, ArrayList<PaymentModeDTO>>>() {}.getType();
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			pModesList = gson.fromJson(pModesGsonString, paymentModeType);
		}
	}
		
	public PaymentModesList(Server server) throws Exception {
		this();
		
		try {
			
			PaymentModeParams paymentModeParams = new PaymentModeParams("TABLET_PAYMENT");
			
			LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();
			// The call gets two maps: the argument keyed by its parameter name, and a blank
			// PaymentModeParams keyed by its type name.
			mapping.put("PaymentModeParams", new PaymentModeParams());
			LinkedHashMap<String, Object> fetchPaymentModeParams = new LinkedHashMap<>();
			fetchPaymentModeParams.put("paymentModeParams", paymentModeParams);
		
			SoapObject pModesSoapObject = (SoapObject)ServerCallHandler.performGenericComplexParamsWSCall(server, 
					"GetPaymentModeList", 
					"http://semnox.com/GetPaymentModeList",
					fetchPaymentModeParams,
					mapping);
			
			int count = pModesSoapObject.getPropertyCount();
			SoapObject elementObject;
			PaymentModeDTO paymentMode;

			for(int pMIterator = 0; pMIterator < count; pMIterator++) {
				elementObject = (SoapObject)pModesSoapObject.getProperty(pMIterator);
				paymentMode = new PaymentModeDTO(elementObject);
				
				// Checks run in order, so a mode that reports both cash and credit card is filed
				// only under Cash, and one matching none goes under Others.
				String paymentModeType = PAYMENT_MODE_TYPE_OTHERS;
				if(paymentMode.isCash()) {
					paymentModeType = PAYMENT_MODE_TYPE_CASH;
				}
				else if(paymentMode.isCreditCard()) {
					paymentModeType = PAYMENT_MODE_TYPE_CREDIT_CARD;
				}
				else if(paymentMode.isDebitCard()) {
					paymentModeType = PAYMENT_MODE_TYPE_DEBIT_CARD;
				}

				add(paymentModeType, paymentMode);
			}
		} catch (Exception ex) {
			// Any failure, including a response that is not a SoapObject, is rethrown with this
			// prefix; only the original message is kept, not the cause.
			throw new Exception("Payment mode fetch failed. " + ex.getMessage());
		}
	}
	
	public void add(String paymentModeType, PaymentModeDTO paymentMode) {
		if(pModesList.containsKey(paymentModeType)) {
			ArrayList<PaymentModeDTO> valueList = pModesList.get(paymentModeType);
			valueList.add(paymentMode);
		}
		else {
			// Arrays.asList alone is fixed-size, so it is copied into an ArrayList to let later
			// add calls append to it.
			pModesList.put(paymentModeType, new ArrayList<>(Arrays.asList(paymentMode)));
		}
	}
	
	public boolean containsKey(String key) {
		return pModesList.containsKey(key);
	}
	
	public ArrayList<PaymentModeDTO> get(String key) {	
		return pModesList.get(key);
	}
	
	/**
	 * An empty map yields "", which the string constructor treats as empty, so the round trip
	 * still gives an empty list.
	 */
	public String getGsonString() {
		String s = "";
		
		if(pModesList != null && pModesList.size() != 0) {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			s = gson.toJson(pModesList);
		}
		
		return s;
	}
	
	public Set<Map.Entry<String, ArrayList<PaymentModeDTO>>> entrySet() {
		return pModesList.entrySet();
	}
	
	public Iterator<Map.Entry<String, ArrayList<PaymentModeDTO>>> iterator() {
		return pModesList.entrySet().iterator();
	}
	
	public boolean pModesListIsEmpty() {
		return pModesList == null;
	}

	public ArrayList<PaymentModeDTO> getList() {
		ArrayList<PaymentModeDTO> modesList = new ArrayList<>();
		
		// Flattens in key order, e.g. Cash [A, B] then Others [C] gives [A, B, C].
		ArrayList<ArrayList<PaymentModeDTO>> mapValuesList = Collections.list(Collections.enumeration(pModesList.values())); 
		for(ArrayList<PaymentModeDTO> valueList: mapValuesList) {
			modesList.addAll(valueList);
		}
		
		return modesList;
	}
	
	public String[] getPaymentSections() {
		Set<String> keys = pModesList.keySet();
		return keys.toArray(new String[0]);
	}
	
	public int size() {
		return pModesList.size();
	}
	
	/**
	 * True only once at least one mode was filed under the Cash label.
	 */
	public boolean hasCashPayments() {
		return pModesList.containsKey(PAYMENT_MODE_TYPE_CASH);
	}
}
