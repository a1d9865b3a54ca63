/*
 * Holds one redemption record that parseRedemptionObject fills from a SOAP element, with -1 and
 * empty strings marking values not yet parsed. The getters and setters read and write the fields
 * directly, and parse failures surface as RedemptionObjectException.
 */
package com.talrero.parafaithhlibrary.card.cardcode;

import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;

public class CardBalance implements Serializable {

    /**
     * Filled from "ContainsError". Boolean.parseBoolean returns true only for "true" in any letter
     * case, so any other text, or null, gives false.
     */
    private boolean cotainError = false;
    private String errorMessage = "";
    private String cardGameId = "";
    private String trxId ;
    private int trxLineId ;
    private String gameName;
    private int gameLoaded;
    private int remainingGames;
    private String fromDate;
    /**
     * A value of -1 for a number and an empty string for text mark a field that has not been
     * parsed.
     */
    public CardBalance() {
        cardGameId = "";
        trxId = "";
        trxLineId = -1;
        gameName = "";
        gameLoaded = -1;
        remainingGames = -1;
        fromDate = "";
    }

    /**
     * Reads each field from its named property. Non-numeric text in TransactionLineId, GamesLoaded
     * or RemainingGames throws NumberFormatException, which is caught and wrapped. Fields assigned
     * before the failure keep their new values, so the object can end up partly filled.
     */
    public void parseRedemptionObject(SoapObject redemptionDetailsObject) throws RedemptionObjectException {
        try {
            cotainError = Boolean.parseBoolean(redemptionDetailsObject.getPropertyAsString("ContainsError"));
            errorMessage = redemptionDetailsObject.getPropertyAsString("ErrorMessage");
            cardGameId = redemptionDetailsObject.getPropertyAsString("CardGamesId");
            trxId = redemptionDetailsObject.getPropertyAsString("TransactionId");
            trxLineId = Integer.parseInt(redemptionDetailsObject.getPropertyAsString("TransactionLineId"));
            gameName = redemptionDetailsObject.getPropertyAsString("GameName");
            trxId = redemptionDetailsObject.getPropertyAsString("TransactionId");
            gameLoaded = Integer.parseInt(redemptionDetailsObject.getPropertyAsString("GamesLoaded"));
            remainingGames = Integer.parseInt(redemptionDetailsObject.getPropertyAsString("RemainingGames"));
            fromDate = redemptionDetailsObject.getPropertyAsString("FromDate");
        }catch (Exception ex){
            // Only the message is kept; the original exception is not attached as the cause.
            throw new RedemptionObjectException(ex.getMessage());
        }
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public boolean isCotainError() {
        return cotainError;
    }

    public void setCotainError(boolean cotainError) {
        this.cotainError = cotainError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCardGameId() {
        return cardGameId;
    }

    public void setCardGameId(String cardGameId) {
        this.cardGameId = cardGameId;
    }

    public String getTrxId() {
        return trxId;
    }

    public void setTrxId(String trxId) {
        this.trxId = trxId;
    }

    public int getTrxLineId() {
        return trxLineId;
    }

    public void setTrxLineId(int trxLineId) {
        this.trxLineId = trxLineId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameLoaded() {
        return gameLoaded;
    }

    public void setGameLoaded(int gameLoaded) {
        this.gameLoaded = gameLoaded;
    }

    public int getRemainingGames() {
        return remainingGames;
    }

    public void setRemainingGames(int remainingGames) {
        this.remainingGames = remainingGames;
    }

    /**
     * Non-static inner exception, so creating one needs an enclosing CardBalance instance.
     */
    public class RedemptionObjectException extends Exception{
        private static final long serialVersionUID = 1L;

        public RedemptionObjectException() {

        }

        public RedemptionObjectException(String excepMessage){
            super(excepMessage);
        }
    }
}
