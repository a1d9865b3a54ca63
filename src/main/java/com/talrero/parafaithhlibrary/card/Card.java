/*
 * Holds one card's balances and customer details, mostly as text, and turns them into numbers on
 * demand: each ...Value getter parses its field and each double setter writes the field back with
 * String.valueOf. loadValue sends this card's number with a load type and amount to the
 * LoadValueToCard web service and raises CardException unless the reply reports success. The
 * static getReversedTagNumberString helper swaps the byte order of a scanned hex tag number, and
 * the NFC reader uses it to build the card number it reports.
 */
package com.talrero.parafaithhlibrary.card;

import android.content.Context;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class Card {
	/**
	 * Balances and flags are stored as the strings received, so callers that need arithmetic go
	 * through the matching ...Value getter rather than the raw getter.
	 */
	protected String time;
	protected String issueDate;
	protected String cardNumber;
	protected String credits;
	protected String courtesy;  
	protected String games;
	protected String cardCreditPlus;
	protected String deposit; 
	protected String tickets;
	protected String bonus;
	protected String loyaltyPoints; 
	protected String isPartialRefundAllowed;
    protected String usedCredits;
	protected String status;
	protected String customerName;	
	protected int customerId;	
	protected String customerDOB;
	/**
	 * Refund amounts are kept as doubles and, in this class, only have getters.
	 */
	protected double refundableDeposit;
	protected double refundableCredits;
	protected double refundableCreditPlus;
	protected double totalRefund;
	
	protected String customerAge;
    protected String cardId;
	protected String membership;
	protected byte isVIPCustomer;
    protected boolean isTechCard = false;
    protected boolean hasFingerPrint = false;
	
    public final static String STATUS_NEW_CARD = "New Card";
    public final static String STATUS_NORMAL = "Normal";
    public final static String STATUS_VIP = "VIP";
	
    public Card(){
    	// Starts as an empty string rather than null, so getCardNumber never returns null for a
    	// card built this way.
    	cardNumber = "";
    }
    
    public Card(String cardNumberStrg){
    	cardNumber = cardNumberStrg;
    }
    
    public String getCardNumber(){
    	return cardNumber;
    }
    
    public String getIssueDate(){
    	return issueDate;
    }
    
    public String getDeposit(){
    	return deposit;
    }
    
    public String getCredits(){
    	return credits;
    }
    
    /**
     * Stores the number in Java's default double text, so 12 becomes "12.0".
     */
    public void setCredits(double newCredit){
    	credits = String.valueOf(newCredit);
    }
    
    public double getCreditValue() throws CardException{
    	// A non-numeric string such as "abc" gives 0.0, since NumberFormatException is swallowed;
    	// a null credits field makes Double.parseDouble throw NullPointerException, which the
    	// second catch turns into CardException.
    	double creditValueDouble = 0.0;
    	try{
    		creditValueDouble = Double.parseDouble(credits);
    	} 
    	catch(NumberFormatException e){
    		
    	}
    	catch(Exception e1)
    	{
    		throw new CardException("Credits does not have proper value, please check..");
    	}
    	return creditValueDouble;
    }
    
    public String getCourtesy(){
    	// Null is shown as an empty string here, while getCourtesyValue still raises CardException
    	// for a null courtesy.
    	return (courtesy==null)?"":courtesy;
    }
    
    public double getCourtesyValue() throws CardException{
    	double creditValueDouble = 0.0;
    	try{
    		creditValueDouble = Double.parseDouble(courtesy);
    	} 
    	catch(NumberFormatException e){
    		
    	}
    	catch(Exception e1)
    	{
    		throw new CardException("Courtesy does not have proper value, please check..");
    	}
    	return creditValueDouble;
    }
    
    public void setCourtesy(double newCourtesy){
    	courtesy = String.valueOf(newCourtesy);
    }
    
    public String getBonus(){
    	return bonus;
    }
    
    public double getBonusValue() throws CardException{
    	double creditValueDouble = 0.0;
    	try{
    		creditValueDouble = Double.parseDouble(bonus);
    	} 
    	catch(NumberFormatException e){
    		
    	}
    	catch(Exception e1)
    	{
    		throw new CardException("Bonus does not have proper value, please check..");
    	}
    	return creditValueDouble;
    }
    
    public void setBonus(double newBonus){
    	bonus = String.valueOf(newBonus);
    }
    
    public void addBonus(double loadBonusValue) throws CardException{
    	// Raises CardException when bonus is null, before anything is added; for bonus "5.0" and
    	// 2.5 the field becomes "7.5".
    	double addedBonusValue = getBonusValue() + loadBonusValue;
    	bonus = String.valueOf(addedBonusValue);
    }
    
    public String getTime(){
    	return (time==null)?"":time;
    }

    public String getGames(){
    	return games;
    }
    
    public String getCreditPlus(){
    	return cardCreditPlus;
    }
    
    public double getCreditPlusValue() throws CardException{
    	double creditPlusValueDouble = 0.0;
    	try{
	        creditPlusValueDouble = Double.parseDouble(cardCreditPlus);
    	} 
    	catch(NumberFormatException e){
    		
    	}
    	catch(Exception e1)
    	{
    		throw new CardException("Credit plus value not set properly, please check..");
    	}
    	return creditPlusValueDouble;
    }
    
    public void setCreditPlus(double plusValue){
        cardCreditPlus = String.valueOf(plusValue);
    }
    
    public String getTickets(){
    	return tickets;
    }
    
    public String getLoyaltyPoints(){
    	return loyaltyPoints;
    }
    
    public String getCreditsPlayed(){
    	return usedCredits;
    }
    
    public String getStatus(){
    	return status;
    }
       
    public String getCustomerName(){
    	return customerName;
    }
    
    public int getCustomerId(){
    	return customerId;
    }
    
    public String getCustomerDOB(){
    	return customerDOB;
    }
    
    public double getRefundableDeposit(){
    	return refundableDeposit;
    }
    
    public double getRefundableCredits(){
    	return refundableCredits;
    }
    
    public double getRefundableCreditPlus(){
    	return refundableCreditPlus;
    }
    
    public double getTotalRefund(){
    	return totalRefund;
    }
    
    public boolean isPartialRefundAllowed(){
    	// True only for the exact, case-sensitive text "Y".
    	return (isPartialRefundAllowed.compareTo("Y")==0);
    }
        
    public void loadValue(Context context, Server serverDeails, String loginId, String macAddress, String type, String value) throws CardException{
    	SoapObject response;    	
        try{
	    	ArrayList<NameValuePair> cardLoadValueParams = new ArrayList<NameValuePair>();
	    	cardLoadValueParams.add(new BasicNameValuePair("loginId", loginId));
			cardLoadValueParams.add(new BasicNameValuePair("macAddress", macAddress));
			cardLoadValueParams.add(new BasicNameValuePair("cardNumber", cardNumber));
	    	cardLoadValueParams.add(new BasicNameValuePair("type", type));
	    	// The value text is parsed and then reformatted in the local number format, so a
	    	// non-numeric value raises NumberFormatException and ends in the outer catch.
	    	cardLoadValueParams.add(new BasicNameValuePair("value", Utilities.convertDoubleToLocalNumberFormat(Double.parseDouble(value))));
	    	response = ServerCallHandler.performServerWSCall(serverDeails, "LoadValueToCard", 
	    													 "http://cardservice.example/LoadValueToCard", cardLoadValueParams);
	    	if (response == null){
                throw new CardException("Load value response empty, please check setups..");
            } 
	    	else{
	    		// Only a one-property reply is checked: its first child holds the status at index
	    		// 0 and a message at index 1, and any status other than "SUCCESS" raises
	    		// CardException with that message; replies with other property counts return
	    		// without error.
	    		if (response.getPropertyCount() == 1){
	    			SoapObject loadValSaveResponse = (SoapObject) response.getProperty(0);
	    			String methodStatus = loadValSaveResponse.getProperty(0).toString();
	    			String returnMessage = loadValSaveResponse.getProperty(1).toString();
		    		if (methodStatus.compareTo("SUCCESS") != 0){
		    			 throw new CardException("Load value response exception." + returnMessage);
		    		}
	    		}
	    	}
	   	}
	   	catch(Exception ex){
	   		// Every failure in the try block, including the CardExceptions raised above, is
	   		// rewrapped here, so callers see messages prefixed with "Load value error. ".
	   		throw new CardException("Load value error. " + ex.getMessage());
	   	}
    }

    public boolean isTechCard(){
        return isTechCard;
    }
     
    public String gameCount(){
    	return games;
    }
    
    public boolean hasFingerPrint(){
    	return hasFingerPrint;
    }
    
	public String getCardId() {
		return cardId;
	}
	
	public String getCustomerAge() {
		return customerAge;
	}

	public void setCustomerAge(String customerAge) {
		this.customerAge = customerAge;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getMembership() {
		return membership;
	}
	
	/*
	 * Reverses the byte order of a hex tag number (two characters per byte).
	 */
	public static String getReversedTagNumberString(String scannedTagNumberValue){
		// Spaces are stripped first, so a tag read as "A1 B2" is handled as "A1B2".
		if(scannedTagNumberValue.contains(" ")){
			scannedTagNumberValue = scannedTagNumberValue.replace(" ", "");
		}
		char[] array = scannedTagNumberValue.toCharArray();
		int scannednumberlength = scannedTagNumberValue.length();
		// The loop swaps character pairs from both ends toward the middle; for "A1B2C3D4" (length
		// 8) i takes 0 and 2, giving "D4B2C3A1" and then "D4C3B2A1".
		for(int i = 0; i < (scannednumberlength) / 2; i = i + 2) {
			char x = array[i];
			char y = array[i + 1];
	        array[i] = array[(scannednumberlength) - i - 2];
	        array[i + 1] = array[(scannednumberlength) - i - 1];
	        array[(scannednumberlength) - i - 2] = x;
	        array[(scannednumberlength) - i - 1] = y;
	    }
		String scannedresult = new String(array);
		return scannedresult;
	}
    
    /**
     * Declared as an inner, non-static class, so it can only be created through a Card instance,
     * as the methods above do.
     */
    public class CardException extends java.lang.Exception{

		private static final long serialVersionUID = 1L;

		public CardException() {
    		super();
    	}
    	
    	public CardException(String excepMessage){
    		super(excepMessage);
    	}
    }

}
