/*
 * Builds a list of CardBalance records from the GetRedemptionDetails web call for a transaction
 * number, and sends a separate PlayGameWithMachineIdAndCardNumber call. fetchRedemptionList
 * appends to the list on each call, so repeated fetches accumulate records.
 * updateRedeemTransaction returns the raw response and leaves the list untouched.
 */
package com.talrero.parafaithhlibrary.card.cardcode;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class CardBalanceList  implements Serializable {

    /**
     * Records are kept in the order their properties appear in the response.
     */
    private ArrayList<CardBalance> redemptionList;

    public CardBalanceList()
    {
        redemptionList = new ArrayList<CardBalance>();
    }

    public int getCount(){
        return redemptionList.size();
    }

    public CardBalance getBalance(int index){
        // An index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return redemptionList.get(index);
    }

    public void fetchRedemptionList(Server server, String trxId) throws RedemptionListException {
        try {
            // The context is cast to Activity, so any other context type throws, and the catch
            // block rethrows that as RedemptionListException.
            if (Utilities.isNetworkAvailable((Activity) server.getContext()) == true) {
                server.getContext().getResources()
                        .getString(R.string.networkUnavailableMsg);
            }

            ArrayList<NameValuePair> redemptionDetailsFetchParams = new ArrayList<NameValuePair>();
            redemptionDetailsFetchParams.add(new BasicNameValuePair(
                    "transactionNumber", trxId));
            SoapObject responseFromWS = ServerCallHandler
                    .performServerWSCall(
                            server,
                            "GetRedemptionDetails",
                            "http://vendor.example/GetRedemptionDetails",
                            redemptionDetailsFetchParams);
            if (responseFromWS == null){
                // Thrown inside the try block, so the catch block below rethrows it with the same
                // message.
                throw new RedemptionListException("No redemption details found for transaction");
            }
            int numberOfProp = responseFromWS.getPropertyCount();
            // Every property must be a SoapObject. A cast or parse failure on one element aborts
            // the whole fetch, and elements added before it stay in the list.
            for (int i = 0; i < numberOfProp; i++) {
                SoapObject element = (SoapObject) responseFromWS.getProperty(i);
                CardBalance cardBalance = new CardBalance();
                cardBalance.parseRedemptionObject(element);
                if (null != cardBalance) {
                    redemptionList.add(cardBalance);
                }
            }
        } catch (Exception ex) {
            // Only the message survives; the original cause is dropped.
            throw new RedemptionListException(ex.getMessage());
        }
    }

    /**
     * The three values are sent as string parameters in this order. Failures from the call
     * propagate as InvalidWebServiceCallException, and no other exceptions are caught here.
     */
    public SoapObject updateRedeemTransaction(Server server, String machineId,String cardNumber, String noOfGamePLay) throws ServerCallHandler.InvalidWebServiceCallException {
        ArrayList<NameValuePair> updateRedemptionParams = new ArrayList<NameValuePair>();
        updateRedemptionParams.add(new BasicNameValuePair("machineId", machineId));
        updateRedemptionParams.add(new BasicNameValuePair("cardNumber", cardNumber));
        updateRedemptionParams.add(new BasicNameValuePair("noOfGamePlays", noOfGamePLay));

        SoapObject wsResponse = ServerCallHandler.performServerWSCall(server, "PlayGameWithMachineIdAndCardNumber", "http://vendor.example/PlayGameWithMachineIdAndCardNumber", updateRedemptionParams);
        return wsResponse;
    }

    public class RedemptionListException extends Exception{
        private static final long serialVersionUID = 1L;

        public RedemptionListException() {

        }

        public RedemptionListException(String exceptionMessage){
            super(exceptionMessage);
        }
    }
}
