/*
 * Holds one card record that is fully set by a single constructor and exposed through getters
 * only, with no setters. Three methods derive values from the fields: the spendable amount,
 * whether the card is a technician card, and whether it is new. toString returns only the card
 * number.
 */
package com.talrero.parafaithhlibrary.card.cardcode;

public class CardCoreDTO   {

	private int cardId;
	private String card_number;
	private String issue_date; 
	private float face_value;
	private String refund_flag;
	private float refund_amount;
	private String refund_date;
	private String valid_flag;
	private int ticket_count;
	private String notes;
	private String last_update_time;
	/**
	 * Credits, courtesy, bonus, time and credits played are boxed Double values, so any of them
	 * may be null.
	 */
	private Double credits;
	private Double courtesy;
	private Double bonus;
	private Double time;
	private int customer_id;
	private Double credits_played;
	private String ticket_allowed;
	private String real_ticket_mode;
	private String vip_customer;
	private int site_id;
	private String start_time;
	private String last_played_time;
	private String technician_card;
	private int tech_games;
	private String timer_reset_card;
	private int loyalty_points;
	private String lastUpdatedBy;
	private int cardTypeId;
	private String guid;
	private int upload_site_id;
	private String upload_time;
	private boolean synchStatus;
	private String expiryDate;
	private int downloadBatchId;
	private String refreshFromHQTime;
	private int masterEntityId;
	/**
	 * May be null; getAvailableCardAmount counts a null value as zero.
	 */
	private CardCreditPlusBalanceDTO cardCreditPlusBalanceDTO;
	
	/**
	 * All values are positional, and many neighbouring parameters share a type, so passing two
	 * Strings or ints in the wrong order still compiles and quietly stores wrong fields.
	 */
	public CardCoreDTO(int cardId, String card_number, String issue_date,
			float face_value, String refund_flag, float refund_amount,
			String refund_date, String valid_flag, int ticket_count,
			String notes, String last_update_time, Double credits, Double courtesy,
			Double bonus, Double time, int customer_id, Double credits_played,
			String ticket_allowed, String real_ticket_mode,
			String vip_customer, int site_id, String start_time,
			String last_played_time, String technician_card, int tech_games,
			String timer_reset_card, int loyalty_points,
			String lastUpdatedBy, int cardTypeId, String guid,
			int upload_site_id, String upload_time, boolean synchStatus,
			String expiryDate, int downloadBatchId,
			String refreshFromHQTime, int masterEntityId , CardCreditPlusBalanceDTO cardCreditPlusBalanceDTO) {
		super();
		this.cardId = cardId;
		this.card_number = card_number;
		this.issue_date = issue_date;
		this.face_value = face_value;
		this.refund_flag = refund_flag;
		this.refund_amount = refund_amount;
		this.refund_date = refund_date;
		this.valid_flag = valid_flag;
		this.ticket_count = ticket_count;
		this.notes = notes;
		this.last_update_time = last_update_time;
		this.credits = credits;
		this.courtesy = courtesy;
		this.bonus = bonus;
		this.time = time;
		this.customer_id = customer_id;
		this.credits_played = credits_played;
		this.ticket_allowed = ticket_allowed;
		this.real_ticket_mode = real_ticket_mode;
		this.vip_customer = vip_customer;
		this.site_id = site_id;
		this.start_time = start_time;
		this.last_played_time = last_played_time;
		this.technician_card = technician_card;
		this.tech_games = tech_games;
		this.timer_reset_card = timer_reset_card;
		this.loyalty_points = loyalty_points;
		this.lastUpdatedBy = lastUpdatedBy;
		this.cardTypeId = cardTypeId;
		this.guid = guid;
		this.upload_site_id = upload_site_id;
		this.upload_time = upload_time;
		this.synchStatus = synchStatus;
		this.expiryDate = expiryDate;
		this.downloadBatchId = downloadBatchId;
		this.refreshFromHQTime = refreshFromHQTime;
		this.masterEntityId = masterEntityId;
		this.cardCreditPlusBalanceDTO = cardCreditPlusBalanceDTO;
	}
		 
	public int getCardId() {
		return cardId;
	}
	public String getCard_number() {
		return card_number;
	}
	public String getIssue_date() {
		return issue_date;
	}
	public float getFace_value() {
		return face_value;
	}
	public String getRefund_flag() {
		return refund_flag;
	}
	public float getRefund_amount() {
		return refund_amount;
	}
	public String getRefund_date() {
		return refund_date;
	}
	public String getValid_flag() {
		return valid_flag;
	}
	public int getTicket_count() {
		return ticket_count;
	}
	public String getNotes() {
		return notes;
	}
	public String getLast_update_time() {
		return last_update_time;
	}
	public Double getCredits() {
		return credits;
	}
	public Double getCourtesy() {
		return courtesy;
	}
	public Double getBonus() {
		return bonus;
	}
	public Double getTime() {
		return time;
	}
	public int getCustomer_id() {
		return customer_id;
	}
	public Double getCredits_played() {
		return credits_played;
	}
	public String getTicket_allowed() {
		return ticket_allowed;
	}
	public String getReal_ticket_mode() {
		return real_ticket_mode;
	}
	public String getVip_customer() {
		return vip_customer;
	}
	public int getSite_id() {
		return site_id;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getLast_played_time() {
		return last_played_time;
	}
	public String getTechnician_card() {
		return technician_card;
	}
	public int getTech_games() {
		return tech_games;
	}
	public String getTimer_reset_card() {
		return timer_reset_card;
	}
	public int getLoyalty_points() {
		return loyalty_points;
	}
	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}
	public int getCardTypeId() {
		return cardTypeId;
	}
	public String getGuid() {
		return guid;
	}
	public int getUpload_site_id() {
		return upload_site_id;
	}
	public String getUpload_time() {
		return upload_time;
	}
	public boolean isSynchStatus() {
		return synchStatus;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public int getDownloadBatchId() {
		return downloadBatchId;
	}
	public String getRefreshFromHQTime() {
		return refreshFromHQTime;
	}
	public int getMasterEntityId() {
		return masterEntityId;
	}

	public CardCreditPlusBalanceDTO getCardCreditPlusBalanceDTO() {
		return cardCreditPlusBalanceDTO;
	}

	@Override
	public String toString() {
		// Returns null when the card number is null.
		return card_number;
	}

	/**
	 * Adds credits to the credit-plus balance. For example, credits of 10.5 and a balance of 4.0
	 * give 14.5, and a null DTO gives 10.5. Null credits throws NullPointerException when the
	 * value is unboxed.
	 */
	public Double getAvailableCardAmount(){
		double amount = 0, creditplusbalance = 0;
		amount = credits;
		creditplusbalance = cardCreditPlusBalanceDTO == null? 0 : cardCreditPlusBalanceDTO.getCreditPlusBalance().doubleValue();
		return amount + creditplusbalance;
	}

	public boolean isTechCard()
	{
		// Only an exact, case-sensitive "Y" counts, so "y" and null both give false.
		return (getTechnician_card() != null && getTechnician_card().compareTo("Y") == 0);
	}

	public boolean isNewCard()
	{
		boolean isNewCard = false;
		if(getCardId() == -1)
			isNewCard = true;
		return  isNewCard;
	}
}
