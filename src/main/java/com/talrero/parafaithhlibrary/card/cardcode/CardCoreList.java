/*
 * Fetches card records from a SOAP web service through ServerCallHandler and turns each returned
 * element into a CardCoreDTO. fetchCard validates one card against a payment amount and hands back
 * the single result without storing it. fetchCardList requests all cards of a customer and appends
 * each one to the held list. Both share convertObjectToDTO, which reads named properties from a
 * SoapObject and parses the numeric ones. The list accessors and getArray only read what
 * fetchCardList has gathered, so they see nothing until it has run.
 */
package com.talrero.parafaithhlibrary.card.cardcode;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class CardCoreList {
	/**
	 * Filled only by fetchCardList. Each call appends and nothing here clears the list, so a
	 * second call for the same customer adds the same cards again.
	 */
	private List<CardCoreDTO> cards;
	
	public CardCoreList() {
		cards = new ArrayList<CardCoreDTO>();
	}
	
	/**
	 * Sends the card number and payment amount as text parameters to the ValidateGameCardBalance
	 * operation. The whole response is converted as one card element, and the result is not added
	 * to cards.
	 */
	public CardCoreDTO fetchCard(Server server, String cardNumber, String paymentAmount)
														throws CardCoreListException {
		try {
			ArrayList<NameValuePair> validateCardBalanceParams = new ArrayList<NameValuePair>();
			validateCardBalanceParams.add(new BasicNameValuePair("cardNumber", cardNumber));
			validateCardBalanceParams.add(new BasicNameValuePair("paymentAmount", paymentAmount));
			SoapObject responseFromWS = ServerCallHandler
					.performServerWSCall(server, "ValidateGameCardBalance", "http://ws-provider.example/ValidateGameCardBalance",
										 validateCardBalanceParams);
			CardCoreDTO cardCoreDTO = convertObjectToDTO(responseFromWS);
			return cardCoreDTO;
		} catch (Exception ex) {
			// Any failure, whether in the call or in a parse inside convertObjectToDTO, is
			// rethrown as CardCoreListException carrying only the original message, not the cause.
			throw new CardCoreListException(ex.getMessage());
		}
	}
	
	public void fetchCardList(Server server, int customerId)
														throws CardCoreListException {
		try {
			CardParams cardParams = new CardParams(customerId);
			LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();
			// mapping registers the CardParams type under the name "CardParams" so the complex
			// parameter can be serialised. The empty instance serves only as that type entry,
			// while cardParams carries the customer id.
			mapping.put("CardParams", new CardParams());

			LinkedHashMap<String, Object> getCustomerCardsParams = new LinkedHashMap<>();
			getCustomerCardsParams.put("cardParams", cardParams);

			SoapObject responseFromWS = (SoapObject) ServerCallHandler
					.performGenericComplexParamsWSCall(server, "GetCardsList",
							"http://ws-provider.example/GetCardsList",
							getCustomerCardsParams, mapping);
			// Each child property of the response is one card element, taken in response order;
			// for example three children append three DTOs. With zero children the loop adds
			// nothing and the method returns normally.
			int cardsCount = responseFromWS.getPropertyCount();
			for(int cIterator = 0; cIterator < cardsCount; cIterator++)	{
				SoapObject cardElement = (SoapObject) responseFromWS.getProperty(cIterator);
				CardCoreDTO cardCoreDTO = convertObjectToDTO(cardElement);
				cards.add(cardCoreDTO);
			}
			return;
		} catch (Exception e) {
			// If an element fails partway, the cards appended before it stay in the list; for
			// example a bad third element leaves the first two added.
			throw new CardCoreListException(e.getMessage());
		}
	}
	
	/**
	 * Reads each field by its exact property name. parseInt, parseFloat and parseDouble throw
	 * NumberFormatException on non-numeric text, and parseInt also rejects "12.0", while
	 * parseDouble turns Credits "12.5" into 12.5. Boolean.parseBoolean gives true only for "true"
	 * in any letter case, so any other SynchStatus text becomes false.
	 */
	private CardCoreDTO convertObjectToDTO(SoapObject cardElement) {
		int cardId = Integer.parseInt(cardElement.getPropertyAsString("CardId"));
		String card_number = cardElement.getPropertyAsString("Card_number");
		String issue_date = cardElement.getPropertyAsString("Issue_date");
		float face_value = Float.parseFloat(cardElement.getPropertyAsString("Face_value"));
		String refund_flag = cardElement.getPropertyAsString("Refund_flag");
		float refund_amount = Float.parseFloat(cardElement.getPropertyAsString("Refund_amount"));
		String refund_date = cardElement.getPropertyAsString("Refund_date");
		String valid_flag = cardElement.getPropertyAsString("Valid_flag");
		int ticket_count = Integer.parseInt(cardElement.getPropertyAsString("Ticket_count"));
		String notes = cardElement.getPropertyAsString("Notes");
		String last_update_time = cardElement.getPropertyAsString("Last_update_time");
		Double credits = Double.parseDouble(cardElement.getPropertyAsString("Credits"));
		Double courtesy = Double.parseDouble(cardElement.getPropertyAsString("Courtesy"));
		Double bonus = Double.parseDouble(cardElement.getPropertyAsString("Bonus"));
		Double time = Double.parseDouble(cardElement.getPropertyAsString("Time"));
		int customer_id = Integer.parseInt(cardElement.getPropertyAsString("Customer_id"));
		Double credits_played = Double.parseDouble(cardElement.getPropertyAsString("Credits_played"));
		String ticket_allowed = cardElement.getPropertyAsString("Ticket_allowed");
		String real_ticket_mode = cardElement.getPropertyAsString("Real_ticket_mode");
		String vip_customer = cardElement.getPropertyAsString("Vip_customer");
		int site_id = Integer.parseInt(cardElement.getPropertyAsString("Site_id"));
		String start_time = cardElement.getPropertyAsString("Start_time");
		String last_played_time = cardElement.getPropertyAsString("Last_played_time");
		String technician_card = cardElement.getPropertyAsString("Technician_card");
		int tech_games = Integer.parseInt(cardElement.getPropertyAsString("Tech_games"));
		String timer_reset_card = cardElement.getPropertyAsString("Timer_reset_card");
		int loyalty_points = Integer.parseInt(cardElement.getPropertyAsString("Loyalty_points"));
		String lastUpdatedBy = cardElement.getPropertyAsString("LastUpdatedBy");
		int cardTypeId = Integer.parseInt(cardElement.getPropertyAsString("CardTypeId"));
		String guid = cardElement.getPropertyAsString("Guid");
		int upload_site_id = Integer.parseInt(cardElement.getPropertyAsString("Upload_site_id"));
		String upload_time = cardElement.getPropertyAsString("Upload_time");
		boolean synchStatus = Boolean.parseBoolean(cardElement.getPropertyAsString("SynchStatus"));
		String expiryDate = cardElement.getPropertyAsString("ExpiryDate");
		int downloadBatchId = Integer.parseInt(cardElement.getPropertyAsString("DownloadBatchId"));
		String refreshFromHQTime = cardElement.getPropertyAsString("RefreshFromHQTime");
		int masterEntityId = Integer.parseInt(cardElement.getPropertyAsString("MasterEntityId"));
		// Only this nested element is checked for presence before it is read; when it is absent
		// the DTO gets null for it.
		CardCreditPlusBalanceDTO cardCreditPlusBalanceDTO = null;
		if(cardElement.hasProperty("CardCreditPlusBalanceDTO")) {//optional element in the response
			cardCreditPlusBalanceDTO = new CardCreditPlusBalanceDTO((SoapObject) cardElement.getProperty("CardCreditPlusBalanceDTO"));
		}
		// Arguments are positional and must match the CardCoreDTO constructor order exactly;
		// several neighbours share a type, so a swap would still compile.
		CardCoreDTO cardCoreDTO = new CardCoreDTO(cardId, card_number, issue_date, face_value, 
				refund_flag, refund_amount, refund_date, valid_flag, ticket_count, notes, last_update_time, 
				credits, courtesy, bonus, time, customer_id, credits_played, ticket_allowed, real_ticket_mode,
				vip_customer , site_id , start_time, last_played_time, technician_card, tech_games,
				timer_reset_card, loyalty_points, lastUpdatedBy, cardTypeId, guid, upload_site_id, upload_time, 
				synchStatus, expiryDate, downloadBatchId, refreshFromHQTime, masterEntityId, cardCreditPlusBalanceDTO);
		return cardCoreDTO;
	}
	
	public int size() {
		return cards.size();
	}
	
	public CardCoreDTO get(int index) {
		return cards.get(index);
	}
	
	/**
	 * Returns the held list itself, so changes made through it change this object's contents.
	 */
	public List<CardCoreDTO> getCards() {
		return cards;
	}

	/**
	 * Collects card numbers in list order; for example two cards give a two-element array of their
	 * numbers, and an empty list gives an empty array.
	 */
	public String[] getArray() {
		int cardsCount = cards.size();
		String[] cardNumbers = new String[cardsCount];
		for (int cIterator = 0; cIterator < cardsCount; cIterator++) {
			cardNumbers[cIterator] = cards.get(cIterator).getCard_number();
		}
		return cardNumbers;
	}
	
	/**
	 * Declared as an inner, non-static class, so each instance needs an enclosing CardCoreList;
	 * the methods above supply their own instance.
	 */
	public class CardCoreListException extends Exception {
		
		private static final long serialVersionUID = 1L;

		public CardCoreListException() {
			super();
		}
		
		public CardCoreListException(String excepMessage) {
			super(excepMessage);
		}
	}
}
