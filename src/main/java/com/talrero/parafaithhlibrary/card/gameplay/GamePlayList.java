/*
 * Asks the server for one card's game play history through ServerCallHandler and turns each
 * returned record into a GamePlay, kept in an in-memory list that callers read by index. Any
 * failure, from a null response to a malformed field, reaches the caller as a
 * GamePlayListException carrying the underlying message.
 */
package com.talrero.parafaithhlibrary.card.gameplay;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class GamePlayList {
	
	List<GamePlay> gamePlayList = new ArrayList<GamePlay>();
	
	/**
	 * Entries are appended, so calling this twice on one instance keeps both results. If a record
	 * fails partway through, the records already added stay in the list.
	 */
	public void FetchGamePlayList(Server server, String cardNumber,String loginId) throws GamePlayListException {
		try {
	        ArrayList<NameValuePair> gamePlayDetailsFetchParams;
			gamePlayDetailsFetchParams = new ArrayList<NameValuePair>();
			gamePlayDetailsFetchParams.add(new BasicNameValuePair("cardNumber", cardNumber));
			gamePlayDetailsFetchParams.add(new BasicNameValuePair("loginId", loginId));
			SoapObject GamePlaysResponse = ServerCallHandler
					.performServerWSCall(
							server, 
							"GetGamePlays",
							"http://semnox.com/GetGamePlays", 
							gamePlayDetailsFetchParams);
			// This exception, like the error-record one below, is caught by the outer catch and
			// rethrown as a new GamePlayListException with the same message.
			if (GamePlaysResponse == null )
				throw new GamePlayListException("Game play list empty, please check setups..");

            int i;
			int numberOfProp = GamePlaysResponse.getPropertyCount();		
			
			// A single record with GamePlayId -1 is an error record
			// whose GameName carries the error message
			if (numberOfProp == 1) {
				SoapObject GamePlayResoponse = ((SoapObject) GamePlaysResponse.getProperty(0));
	            // A non-numeric GamePlayId makes parseInt throw NumberFormatException, which also
	            // ends up as a GamePlayListException.
	            i = Integer.parseInt(GamePlayResoponse.getProperty("GamePlayId").toString());
	    		if (i == -1)
	    			throw new GamePlayListException(GamePlayResoponse
	    					.getProperty("GameName").toString());
			}
			
			for (i = 0; i < numberOfProp; i++) {
				SoapObject GamePlayResoponse = ((SoapObject) GamePlaysResponse.getProperty(i));
				try {
					gamePlayList.add(new GamePlay(
							GamePlayResoponse.getProperty("GamePlayDate").toString(),
							GamePlayResoponse.getProperty("GameName").toString(),
							GamePlayResoponse.getProperty("GamePlayCredits").toString(),
							GamePlayResoponse.getProperty("GamePlayBonus").toString(),
							GamePlayResoponse.getProperty("GamePlayCourtesy").toString(),
							GamePlayResoponse.getProperty("GamePlayTickets").toString()
							));
				} catch (Exception ex) {
					throw new GamePlayListException(ex.getMessage());
				}
			}
		} catch (Exception ex) {
			throw new GamePlayListException(ex.getMessage());
		}
	}
	
	/**
	 * An index at or past the end gives null, while a negative index still throws
	 * IndexOutOfBoundsException from the list.
	 */
	public GamePlay getGamePlay(int index) {
		return index < gamePlayList.size()? gamePlayList.get(index): null;	 
	}
	
	public int size(){
		return gamePlayList != null? gamePlayList.size(): 0;	 
	}
	
	/**
	 * This is a non-static inner class, so it can only be created together with a GamePlayList
	 * instance, as FetchGamePlayList does.
	 */
	public class GamePlayListException extends Exception {
        private static final long serialVersionUID = 1L;

        public GamePlayListException() {
		}

		public GamePlayListException(String excepMessage) {
			super(excepMessage);
		}

	}	

}
