/*
 * Holds a card's balances and customer details as fetched from a SOAP card web service, and wraps
 * the service's refund and game-play calls for that card. Each call builds name/value parameters,
 * goes through ServerCallHandler.performServerWSCall, and turns any failure into a CardException
 * that carries the message. The constructor and playGame both feed their reply to
 * retrieveCardDetailsFromWSResponse, which copies each name/value pair into the matching card
 * field. getRefundGamesDetails fills the game list that gamesToRefundExists and cardGamesToRefund
 * expose, so it must run before they return anything.
 */
package com.talrero.parafaithhlibrary.card;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.game.GameMachine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

/**
 * Card Details having only fields with data.
 */
public class ReadOnlyCard extends Card {
    /**
     * Card Games class that is similar to the one sent from POS web service.
     */
    public class CardGames{
        /**
         * One row of the refund-games reply; gamesBalance holds the service's RemainingGames
         * value.
         */
        int transactionId;
        int cardGamesId;
        String gameProfileName;
        String gameName;
        int gamesLoaded;
        int gamesBalance;

        public CardGames(int trxId, int cardGamesIdPassed, String gameProfName, String gameNamePassed,
                         int gamesLoadedQty, int gamesBalanceQty){
            transactionId = trxId;
            cardGamesId = cardGamesIdPassed;
            // The check uses contains, so any text containing "anyType", such as the empty marker
            // "anyType{}", leaves the field null instead of storing the marker.
            if ( !gameProfName.contains("anyType"))
                gameProfileName = gameProfName;
            if ( !gameNamePassed.contains("anyType"))
                gameName = gameNamePassed;
            gamesLoaded = gamesLoadedQty;
            gamesBalance = gamesBalanceQty;
        }

        public int getTransactionId() { return transactionId; }

        public int getCardGamesId(){ return cardGamesId;}

        public String getGameProfileName(){ return gameProfileName;}

        public String getGameName(){ return  gameName;}

        public int getGamesLoaded(){ return gamesLoaded;}

        public int getGamesBalance(){ return gamesBalance;}
    }


    //region class members
    List<CardGames> balanceCardGames = null;
    //endregion

    //region Constructor
    /**
     * Creates an instance of Card given Card Number.
     * Retrieves the remaining details from the server using the card number.
     * @throws com.talrero.parafaithhlibrary.card.Card.CardException
     */
    public ReadOnlyCard(Server serverDetails, String loginId, String cardNumber) throws com.talrero.parafaithhlibrary.card.Card.CardException {
        try{
            // Set before the call; playGame later sends this field as the card being played.
            this.cardNumber = cardNumber;

            String methodName="GetCardDetails";
            String soapAction="http://cardservice.example/GetCardDetails";
            ArrayList<NameValuePair> cardDetailsFetchParams = new ArrayList<NameValuePair>();
            cardDetailsFetchParams.add(new BasicNameValuePair("cardNumber",cardNumber));
            cardDetailsFetchParams.add(new BasicNameValuePair("loginId",loginId));

            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(serverDetails, methodName,soapAction,cardDetailsFetchParams);

            // Parses the reply into this object's fields; a failure reply throws from here.
            retrieveCardDetailsFromWSResponse(responseFromWS);
        }
        catch(Exception ex){
            // "" + message turns a null exception message into the text "null" rather than passing
            // null on.
            throw new com.talrero.parafaithhlibrary.card.Card.CardException("" + ex.getMessage());
        }
    }

    /**
     * Retrieves the refundable games for the passed in card number.
     * @param server
     * @param loginId
     * @param cardNumber
     * @param macId
     * @throws CardException
     */
    public void getRefundGamesDetails(Server server, String loginId, String cardNumber, String macId) throws CardException{
        try{
            // Sends the card, the login and the device MAC address; the reply is a list of game
            // rows, one per transaction.
            String methodName="GetRefundGameDetails";
            String soapAction="http://cardservice.example/GetRefundGameDetails";
            ArrayList<NameValuePair> cardRefundDetailsFetchParams = new ArrayList<NameValuePair>();
            cardRefundDetailsFetchParams.add(new BasicNameValuePair("cardNumber", cardNumber));
            cardRefundDetailsFetchParams.add(new BasicNameValuePair("loginId", loginId));
            cardRefundDetailsFetchParams.add(new BasicNameValuePair("macAddress", macId));

            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, methodName, soapAction, cardRefundDetailsFetchParams);

            int numberOfProp = responseFromWS.getPropertyCount();

            // An empty reply sets the list to null, which makes gamesToRefundExists return false.
            if ( numberOfProp == 0 ){
                balanceCardGames = null;
            }
            else {
                // The list is replaced before any row is parsed, so if a row fails, the card keeps
                // the rows parsed before it.
                balanceCardGames = new ArrayList<>();
                for (int i = 0; i < numberOfProp; i++) {
                    SoapObject balanceGamesResponse = (SoapObject) responseFromWS.getProperty(i);
                    try {
                        // A row flagged ContainsError stops the whole parse with the server's
                        // ErrorMessage; the inner and outer catches both rethrow it with that same
                        // message.
                        if (Boolean.parseBoolean(balanceGamesResponse.getPropertyAsString("ContainsError")))
                            throw new CardException(balanceGamesResponse.getPropertyAsString("ErrorMessage"));
                        // Numeric fields go through Integer.parseInt, so an empty or non-numeric
                        // value stops the parse; the two names are passed as raw text so that
                        // CardGames can drop the "anyType" marker.
                        balanceCardGames.add( new CardGames(Integer.parseInt(balanceGamesResponse.getPropertyAsString("TransactionId")),
                                                        Integer.parseInt(balanceGamesResponse.getPropertyAsString("CardGamesId")),
                                                        balanceGamesResponse.getProperty("GameProfileName").toString(),
                                                        balanceGamesResponse.getProperty("GameName").toString(),
                                                        Integer.parseInt(balanceGamesResponse.getPropertyAsString("GamesLoaded")),
                                                        Integer.parseInt(balanceGamesResponse.getPropertyAsString("RemainingGames"))
                                                        ));
                    } catch (Exception ex) {
                        throw new CardException(ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            throw new CardException(ex.getMessage());
        }
    }

    /**
     * Provides any cardRefundDetails to be created for the deposit being refunded for the passed in card number.
     * @param server
     * @param loginId
     * @param cardNumber
     * @param macId
     * @throws CardException
     */
    public void getRefundDetails(Server server, String loginId, String cardNumber, String macId) throws CardException{
        try{
            // The reply is a flat list of name/value pairs holding the refundable amounts.
            String methodName="GetRefundDetails";
            String soapAction="http://cardservice.example/GetRefundDetails";
            ArrayList<NameValuePair> cardRefundDetailsFetchParams = new ArrayList<NameValuePair>();
            cardRefundDetailsFetchParams.add(new BasicNameValuePair("cardNumber", cardNumber));
            cardRefundDetailsFetchParams.add(new BasicNameValuePair("loginId", loginId));
            cardRefundDetailsFetchParams.add(new BasicNameValuePair("macAddress", macId));

            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, methodName, soapAction, cardRefundDetailsFetchParams);

            int numberOfProp = responseFromWS.getPropertyCount();

            // Each property is a pair whose first child is the field name and whose second is the
            // value; names not matched below are ignored, and a field whose name is absent keeps
            // its previous value.
            for(int i=0; i<numberOfProp;i++){
                SoapObject cardRefundDetails = (SoapObject) responseFromWS.getProperty(i);
                String name = cardRefundDetails.getProperty(0).toString();
                String value = cardRefundDetails.getProperty(1).toString();

                // The service's empty marker is mapped to "", which then fails parseDouble below.
                if ( value.compareTo("anyType{}")==0 ) value = "";

                if (name.compareTo("RefundCredits")==0) {
                    try {
                        // Unlike the three amounts after it, a bad RefundCredits value zeroes the
                        // field and ends the loop with a CardException, so later pairs in the
                        // reply are not applied.
                        refundableCredits = Double.parseDouble(value);
                    } catch (Exception ex) {
                        refundableCredits = 0;
                        throw new CardException(ex.getMessage());
                    }
                }

                if (name.compareTo("RefundCreditPlus")==0) {
                    try {
                        refundableCreditPlus = Double.parseDouble(value);
                    } catch (Exception ex) {
                        // For example, an empty value sets refundableCreditPlus to 0 and parsing
                        // carries on.
                        refundableCreditPlus = 0;
                    }
                }

                if (name.compareTo("RefundDeposit")==0) {
                    try {
                        refundableDeposit = Double.parseDouble(value);
                    } catch (Exception ex) {
                        refundableDeposit = 0;
                    }
                }

                if (name.compareTo("RefundTotal")==0) {
                    try {
                        totalRefund = Double.parseDouble(value);
                    } catch (Exception ex) {
                        totalRefund = 0;
                    }
                }

                if (name.compareTo("AllowPartialRefund")==0) {
                    // Kept as the raw string, which is "" when the service sent its empty marker.
                    isPartialRefundAllowed = value;
                }
            }
        } catch (Exception ex) {
            throw new CardException(ex.getMessage());
        }
    }

    /**
     * Returns to indicate refund
     * @param server
     * @param loginId
     * @param macId
     * @throws CardException
     */
    public String refundCard(Server server, String cardNumber, String loginId,String macId, double depositRefund, double creditsRefund, double creditPlusRefund, String refundRemarks) throws CardException{
        try{
            String methodName="RefundCard";
            String soapAction="http://cardservice.example/RefundCard";
            ArrayList<NameValuePair> cardRefundParams = new ArrayList<NameValuePair>();
            cardRefundParams.add(new BasicNameValuePair("cardNumber", cardNumber));
            cardRefundParams.add(new BasicNameValuePair("loginId", loginId));
            cardRefundParams.add(new BasicNameValuePair("macAddress", macId));
            //depositRefund
            cardRefundParams.add(new BasicNameValuePair("depositRefund", String.valueOf(depositRefund)));
            cardRefundParams.add(new BasicNameValuePair("creditRefund", String.valueOf(creditsRefund)));
            cardRefundParams.add(new BasicNameValuePair("creditPlusRefund", String.valueOf(creditPlusRefund)));
            cardRefundParams.add(new BasicNameValuePair("refundRemarks", refundRemarks));

            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, methodName, soapAction, cardRefundParams);

            if ( responseFromWS == null )
                throw new CardException("Refund Card - Failure to refund. Web call failure. Contact admin..");

            // Exactly one result pair is accepted; zero or several pairs are treated as a failure.
            if ( responseFromWS.getPropertyCount() != 1)
                throw new CardException("Refund Card - Failure to refund. Web call failure. Contact admin..");

            SoapObject refundDetails  = (SoapObject) responseFromWS.getProperty(0);
            String name = refundDetails.getProperty(0).toString();
            String value = refundDetails.getProperty(1).toString();

            // Name and value are joined with no separator, so a pair named "Result" with the value
            // "OK" would return "ResultOK".
            return name + value;

        }
        catch (Exception Ex) {
            throw new CardException(Ex.getMessage());
        }
    }

    /**
     * Refunds the games of the given transaction on the card.
     * @param server
     * @param cardNumber
     * @param loginId
     * @param macId
     * @param totalRefundAmount
     * @param refundGamesTrxId
     * @param refundRemarks
     * @return
     * @throws CardException
     */
    public String refundCardGames(Server server, String cardNumber, String loginId,String macId, double totalRefundAmount, int refundGamesTrxId, String refundRemarks) throws CardException{
        try{
            String methodName="RefundGamesOnCard";
            String soapAction="http://cardservice.example/RefundGamesOnCard";
            ArrayList<NameValuePair> cardRefundParams = new ArrayList<NameValuePair>();
            cardRefundParams.add(new BasicNameValuePair("cardNumber", cardNumber));
            cardRefundParams.add(new BasicNameValuePair("loginId", loginId));
            cardRefundParams.add(new BasicNameValuePair("macAddress", macId));
            cardRefundParams.add(new BasicNameValuePair("refundAmount", String.valueOf(totalRefundAmount)));
            cardRefundParams.add(new BasicNameValuePair("refundRemarks", refundRemarks));
            // Identifies the transaction whose games are refunded, the same id that
            // CardGames.getTransactionId gives.
            cardRefundParams.add(new BasicNameValuePair("refundGamesTrxId", String.valueOf(refundGamesTrxId)));

            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, methodName, soapAction, cardRefundParams);

            if ( responseFromWS == null )
                throw new CardException("Refund Card - Failure to refund. Web call failure. Contact admin..");

            // Same single-pair rule and the same return format as refundCard.
            if ( responseFromWS.getPropertyCount() != 1)
                throw new CardException("Refund Card - Failure to refund. Web call failure. Contact admin..");

            SoapObject refundDetails  = (SoapObject) responseFromWS.getProperty(0);
            String name = refundDetails.getProperty(0).toString();
            String value = refundDetails.getProperty(1).toString();

            return name + value;

        }
        catch (Exception Ex) {
            throw new CardException(Ex.getMessage());
        }
    }

    private void retrieveCardDetailsFromWSResponse(SoapObject responseFromWS) throws Exception{
        int numberOfProp = responseFromWS.getPropertyCount();

        // A two-property reply is checked for the service's failure form: a first pair whose Value
        // is "FAILURE" and a second whose Value is the error text. If the first pair is not
        // "FAILURE", both pairs are parsed below as ordinary fields.
        if ( numberOfProp == 2 ){ // Possibly an error as returned by the Web Service.
            SoapObject error1  = (SoapObject) responseFromWS.getProperty(0);

            if ( error1.getPropertyAsString("Value").compareTo("FAILURE") == 0)
            {
                SoapObject error2  = (SoapObject) responseFromWS.getProperty(1);
                throw new Exception(error2.getPropertyAsString("Value"));
            }
        }

        // Pairs are read by position, the first child as the name and the second as the value;
        // unknown names are ignored, and a repeated name keeps its last value.
        for(int i=0; i<numberOfProp;i++){
            SoapObject cardDetails = (SoapObject) responseFromWS.getProperty(i);
            String name = cardDetails.getProperty(0).toString();
            String value = cardDetails.getProperty(1).toString();

            // The empty marker becomes "", so string fields the service left empty are stored as
            // empty text.
            if ( value.compareTo("anyType{}")==0 ) value = "";

            if( name.compareTo("CardIssuedDate")==0 )
                issueDate = value;

            if( name.compareTo("CardFaceValue")==0 )
                deposit = value;

            if( name.compareTo("CardCredits")==0 )
                credits = value;

            if( name.compareTo("CardCourtesy")==0 )
                courtesy = value;

            if( name.compareTo("CardBonus")==0 )
                bonus = value;

            if( name.compareTo("CardTime")==0 )
                time = value;

            if( name.compareTo("CardGames")==0 )
                games = value;

            if( name.compareTo("CardCreditPlus")==0 )
                cardCreditPlus = value;

            if( name.compareTo("CardTicketCount")==0 )
                tickets = value;

            if( name.compareTo("CardLoyaltyPoints")==0 )
                loyaltyPoints = value;

            if( name.compareTo("CardCreditsPlayed")==0 )
                usedCredits = value;

            if( name.compareTo("CardStatus")==0 )
                status = value;

            if( name.compareTo("CardCustomerName")==0 )
                customerName = value;

            // Throws on a non-numeric id, which ends the whole parse and reaches the caller as
            // CardException; an empty id leaves customerId unset.
            if( name.compareTo("CardCustomerId")==0 && !value.isEmpty() )
                customerId = Integer.parseInt(value);

            if( name.compareTo("CardCustomerDOB")==0 )
                customerDOB = value;

            if( name.compareTo("CardID")==0 )
                cardId = value;

            // Only an exact "Y" sets the flag; "N", "" or any other text clears it.
            if( name.compareTo("IsTechCard")==0 )
                if ( value.compareTo("Y") == 0 )
                    isTechCard = true;
                else
                    isTechCard = false;

            if( name.compareTo("Membership")==0 )
                membership = value;

            if( name.compareTo("HasFingerPrint")==0 )
                if ( value.compareTo("Y") == 0)
                    hasFingerPrint = true;
                else
                    hasFingerPrint = false;
        }
    }

    /**
     * Sends this card's number along with the machine id; the reply has the same shape as
     * GetCardDetails and overwrites this card's fields with the values it returns.
     */
    public void playGame(GameMachine gameMachine, Server server, String loginId, String macId) throws CardException{
        try{
            String methodName="PlayGame";
            String soapAction="http://cardservice.example/PlayGame";
            ArrayList<NameValuePair> cardGamePlayParams = new ArrayList<NameValuePair>();
            cardGamePlayParams.add(new BasicNameValuePair("cardNumber", cardNumber));
            cardGamePlayParams.add(new BasicNameValuePair("loginId", loginId));
            cardGamePlayParams.add(new BasicNameValuePair("macAddress", macId));
            cardGamePlayParams.add(new BasicNameValuePair("machineIdStrg", gameMachine.getMachineId()));

            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, methodName, soapAction, cardGamePlayParams);

            if ( responseFromWS == null )
                throw new CardException("Game play failure. Web call failure. Contact admin..");

            retrieveCardDetailsFromWSResponse(responseFromWS);
        }
        catch (Exception Ex) {
            throw new CardException(Ex.getMessage());
        }
    }
    //endregion

    /**
     * Returns true if any refundable card games
     * @return
     */
    public boolean gamesToRefundExists(){
        // The list is null before getRefundGamesDetails runs and after it got an empty reply; a
        // failed call can still leave a list here.
        return balanceCardGames != null;
    }

    /**
     * Returns the list of refundable games on the card
     * @return
     */
    public List<CardGames> cardGamesToRefund(){
        // Returns the list held by this card itself, not a copy, so any change the caller makes
        // shows up here.
        return balanceCardGames;
    }
}
