/*
 * Represents one game play and moves it between memory, a local database reached through
 * GamePlayDataSource, and a SOAP web service. save stores a play built from machine values and
 * records the row id in gpDBSaveId; reverse deletes that row again. retrieveGamePlay loads the row
 * returned by getGamePlayToBeTransmitted into the fields, and transmitGamePlay posts them to
 * SaveMifareGameDetails. It then updates the row according to the reply. Each database step opens
 * a fresh GamePlayDataSource and closes it when done on its normal path.
 */
package com.talrero.parafaithhlibrary.card.gameplay;

import android.content.Context;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class GamePlay {
	String playDate;
	String gameName;
	String credits;
	String bonus;
	String courtesy;
	String creditPlus;
	String machineId;
	String cardNumber;
	String gamePrice;
	String gameUsed;
	String gamesBalance;
	String user;
	String discountPercent;
	String remainingBalance;
	String tickets;
	/**
	 * Local row id of this play, set by save or retrieveGamePlay, -1 after a failed id parse, and
	 * 0 on a new object until one of those runs. It is sent as uniqId and used to delete or update
	 * the row.
	 */
	private long gpDBSaveId;
	String status;

	public GamePlay() {
		
	}
	
	/**
	 * Fills the display fields, including gameName and tickets, which the machine constructor
	 * leaves unset.
	 */
	public GamePlay(String playDate, String gameName, String credits,
			String bonus, String courtesy, String tickets) {
		this.playDate = playDate;
		this.gameName = gameName;
		this.credits = credits;
		this.bonus = bonus;
		this.courtesy = courtesy;
		this.tickets = tickets;
	}
	
	/**
	 * Converts each numeric amount to its decimal text, for example usedCredits 25 becomes "25".
	 * gameName, tickets and user stay null.
	 */
	public GamePlay(String machineId, String playTime, 
			String cardNumber, long gamePrice, long usedCredits, 
			long usedBonus, long usedCourtesy, long usedCreditPlus, 
			long usedGames, long discountPercent, long remainingBalance, 
			long remainingBalanceGames)
	{
		this.playDate = playTime;
		this.credits = String.valueOf(usedCredits);
		this.bonus = String.valueOf(usedBonus);
		this.courtesy = String.valueOf(usedCourtesy);
		this.creditPlus = String.valueOf(usedCreditPlus);
		this.machineId = machineId;
		this.cardNumber = cardNumber;
		this.discountPercent = String.valueOf(discountPercent);
		this.remainingBalance = String.valueOf(remainingBalance);
		this.gamePrice = String.valueOf(gamePrice);
		this.gameUsed = String.valueOf(usedGames);
		this.gamesBalance = String.valueOf(remainingBalanceGames);
			
	}
	
	/**
	 * The user argument is stored with the row but not assigned to this.user.
	 */
	public void save(Context context, String user){
		GamePlayDataSource gpDataSoure = new GamePlayDataSource(context);
		gpDataSoure.open();
		this.gpDBSaveId = gpDataSoure.createGamePlay(this.machineId, this.cardNumber, this.gamePrice, 
				this.playDate, this.credits, this.bonus, 
				this.courtesy, this.creditPlus, 
				this.gameUsed, this.discountPercent, 
				this.remainingBalance, this.gamesBalance, user);
		gpDataSoure.close();
	}
	
	public boolean reverse(Context context){
		boolean result = false;
		
		GamePlayDataSource gpDataSoure = new GamePlayDataSource(context);
		gpDataSoure.open();
		// Deletion is tried only when the id is not -1, and success means exactly one row was
		// removed. Zero rows, several rows or a -1 id give false.
		if(this.gpDBSaveId != -1){
			int numberOfRowDelete = gpDataSoure.deleteGamePlay(this.gpDBSaveId);
			if(numberOfRowDelete == 1){
				result = true;
			}
		}
		gpDataSoure.close();
		
		return result;
	}
	
	public void retrieveGamePlay(Context context,long gpIdLast) throws GamePlayException {
		GamePlayDataSource gpDataSoure = new GamePlayDataSource(context);
		gpDataSoure.open();
		// An empty map leaves every field as it was, and no exception is raised.
		HashMap<String,String> gamePlayData = gpDataSoure.getGamePlayToBeTransmitted(gpIdLast);
		if(gamePlayData.size() > 0){
			try {
				this.gpDBSaveId = Long.parseLong(gamePlayData.get("_id"));
			}
			catch (Exception Ex){
				// The data source is closed before throwing because the close below is not
				// reached. The id becomes -1, so reverse will skip this object.
				this.gpDBSaveId = -1;
				gpDataSoure.close();
				throw new GamePlayException(Ex.getMessage());
			}
			
			this.machineId = gamePlayData.get("MachineId");
			this.cardNumber = gamePlayData.get("CardNumber");
			this.gamePrice = gamePlayData.get("GamePrice");
			this.playDate = gamePlayData.get("PlayTime");
			this.credits = gamePlayData.get("CreditsUsed");
			this.bonus = gamePlayData.get("BonusUsed");
			this.courtesy = gamePlayData.get("CourtesysUsed");
			this.creditPlus = gamePlayData.get("CreditPlusUsed");
			this.gameUsed = gamePlayData.get("GameUsed");
			this.discountPercent = gamePlayData.get("DiscountPercent");
			this.remainingBalance = gamePlayData.get("BalanceRemaining");
			this.gamesBalance = gamePlayData.get("BalanceGames");
			this.user = gamePlayData.get("UpdatedBy");
			
		}
		
		gpDataSoure.close();
	}
	
	public void transmitGamePlay(Context context, Server server, int threadId) throws GamePlayException {
		try {
			ArrayList<NameValuePair> gamePlayStoreParams = new ArrayList<NameValuePair>();
			gamePlayStoreParams.add(new BasicNameValuePair("cardNumber", this.cardNumber));
			gamePlayStoreParams.add(new BasicNameValuePair("machineId", this.machineId));
			gamePlayStoreParams.add(new BasicNameValuePair("gamePrice", this.gamePrice));
			gamePlayStoreParams.add(new BasicNameValuePair("playTime", this.playDate));
			gamePlayStoreParams.add(new BasicNameValuePair("creditsUsed" , this.credits));
			gamePlayStoreParams.add(new BasicNameValuePair("bonusUsed", this.bonus));
			gamePlayStoreParams.add(new BasicNameValuePair("courtesyUsed", this.courtesy));
			gamePlayStoreParams.add(new BasicNameValuePair("creditPlusUsed", this.creditPlus));
			gamePlayStoreParams.add(new BasicNameValuePair("gameUsed", this.gameUsed));
			gamePlayStoreParams.add(new BasicNameValuePair("discountPercent", this.discountPercent));
			gamePlayStoreParams.add(new BasicNameValuePair("balanceRemaining", this.remainingBalance));
			gamePlayStoreParams.add(new BasicNameValuePair("balanceGames", this.gamesBalance));
			// A null user becomes an empty string here and stays so in the field for later calls.
			if(this.user==null)
				this.user="";
			
			
			// A new random UUID is made on each call, so resending the same row sends a different
			// guidVal with the same uniqId.
			String uniqueID = UUID.randomUUID().toString();
			gamePlayStoreParams.add(new BasicNameValuePair("playUser", this.user));
			gamePlayStoreParams.add(new BasicNameValuePair("uniqId", String.valueOf(this.gpDBSaveId)));
			gamePlayStoreParams.add(new BasicNameValuePair("guidVal", uniqueID));
			gamePlayStoreParams.add(new BasicNameValuePair("threadId", String.valueOf(threadId)));
			
			SoapObject responseFromWS = ServerCallHandler
					.performServerWSCall(server, "SaveMifareGameDetails", "http://ws-provider.example/SaveMifareGameDetails", gamePlayStoreParams);
			
			// The response must hold exactly one child, which holds a name at index 0 and a value
			// at index 1. For example name "SUCCESS" updates the row as transmitted, while "ERROR"
			// calls SetRetryAttempts for the row and throws with the value text.
			if(responseFromWS == null)
				throw new GamePlayException("Game play response empty, please check setups..");
			else if (responseFromWS.getPropertyCount() != 1) {
				throw new GamePlayException("Invalid response on saving game play, please check setups..");
			}
			
			SoapObject gamePlaySaveResponse = (SoapObject) responseFromWS.getProperty(0);
			String name = gamePlaySaveResponse.getProperty(0).toString();
			String value = gamePlaySaveResponse.getProperty(1).toString();
			
			if (name.compareTo("ERROR") == 0) {
				GamePlayDataSource gpDataSource = new GamePlayDataSource(context);
				gpDataSource.open();
				gpDataSource.SetRetryAttempts(this.gpDBSaveId);
				gpDataSource.close();
				
				throw new GamePlayException("Game play response exception."+ value);
			} else if (name.compareTo("SUCCESS") == 0) {
				GamePlayDataSource gpDataSource = new GamePlayDataSource(context);
				gpDataSource.open();
				int updateFlag = gpDataSource.SetGPTransmitted(gpDBSaveId);
				gpDataSource.close();
				// Succeeds only when exactly one row is updated; otherwise it throws even though
				// the server reply was SUCCESS.
				if(updateFlag != 1)
					throw new GamePlayException("Exception in updating the game play record in the DB as transmitted");
				return;
			}
			// Reached for any name other than ERROR or SUCCESS.
			throw new GamePlayException("Game play response exception."+ value);
		} catch (Exception ex) {
			// Every exception, including the GamePlayExceptions thrown above, is rewrapped with
			// only its message.
			throw new GamePlayException(ex.getMessage());
		}
	}
	
	public String getPlayeDate(){
		return playDate;
	}
	
	public String getGameName() {
		return gameName;
	}
	
	public String getBonus() {
		return bonus;
	}
	
	public String getCourtesy() {
		return courtesy;
	}
	
	public String getCredits(){
		return credits;
	}
	
	public String getTickets(){
		return tickets;
	}
	
	public void setStatus(String statusOfGamePlay) {
		status = statusOfGamePlay;
	}
	
	/**
	 * True only when gameUsed is exactly "1". gameUsed must be non-null, since compareTo on null
	 * throws NullPointerException.
	 */
	public boolean isGameUsed() {
		return (gameUsed.compareTo("1") == 0 ? true : false);
	}
	
	public String getStatus() {
		// Gives the text "Null status" rather than null when no status was set.
		return (status == null ? "Null status" : status);
	}
	
	public long getGPId() {
		return gpDBSaveId;
	}
	
	/**
	 * Inner, non-static class, so each instance needs an enclosing GamePlay, which the methods
	 * above supply.
	 */
	public class GamePlayException extends Exception {
		
		private static final long serialVersionUID = 1L;

		public GamePlayException() {
			super();
		}
		
		public GamePlayException(String excepMessage) {
			super(excepMessage);
		}
	}


	public String getPlayDate() {
		return playDate;
	}

	public void setPlayDate(String playDate) {
		this.playDate = playDate;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

}
