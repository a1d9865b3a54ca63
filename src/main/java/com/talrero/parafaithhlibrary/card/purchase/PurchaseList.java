/*
 * Fetches a card's purchase history with one SOAP call and keeps the results as Purchase objects
 * for reading by index. FetchPurchaseList sends the card number and login id to GetPurchases. It
 * treats a null reply, or a lone entry whose PurchasedProductId is -1, as failure, and otherwise
 * turns every returned entry into a Purchase. getPurchase and size read the shared list, so they
 * reflect whatever earlier fetches appended. Every failure reaches the caller as the inner
 * PurchaseListException.
 */
package com.talrero.parafaithhlibrary.card.purchase;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class PurchaseList {

    List<Purchase> purchaseList = new ArrayList<Purchase>();

    /**
     * Fetch purchase list.
     * @param server the server
     * @param cardNumber the card number
     * @param loginId the login id
     * @throws PurchaseListException.
     */
    public void FetchPurchaseList(Server server, String cardNumber,
                                  String loginId) throws PurchaseListException {
        // Each call appends to purchaseList without clearing it, so a second fetch adds its
        // entries after the first; if a later entry fails, the ones added before it stay in the
        // list.
        try {
            /*Set up the params*/
            ArrayList<NameValuePair> purchaseDetailsFetchParams = new ArrayList
                    <NameValuePair>();
            purchaseDetailsFetchParams.add(new BasicNameValuePair("cardNumber",
                    cardNumber));
            purchaseDetailsFetchParams.add(new BasicNameValuePair("loginId",
                    loginId));
            /*Perform the server WS call to fetch purchase details.*/
            SoapObject responseFromWS = ServerCallHandler
                    .performServerWSCall(server,
                            "GetPurchases", "http://vendor.example/GetPurchases",
                            purchaseDetailsFetchParams);
            /*checking if response is empty - if purchase list setup
            * is incorrect.*/
            if(responseFromWS == null){
                throw new PurchaseListException("Purchase list empty," +
                        " please check setups..");
            }

            /*Checking if the response contains an error message.*/
            int numberOfProp = responseFromWS.getPropertyCount();
            // Only a reply with exactly one entry is checked for the error marker; a reply with
            // zero entries skips the loop and returns normally with nothing added.
            if(numberOfProp == 1){
                /*A single entry with PurchasedProductId = -1 carries
                * the error message in PurchasedProductName.*/
                SoapObject purchaseDetailsResponse = (SoapObject)
                        responseFromWS.getProperty(0);
                if(Integer.parseInt(purchaseDetailsResponse.getProperty
                        ("PurchasedProductId").toString()) == -1){
                    throw new PurchaseListException(
                            purchaseDetailsResponse.
                                    getProperty
                                            ("PurchasedProductName").
                                            toString());
                }
            }

            for(int i = 0; i < numberOfProp; i++){
                SoapObject purchaseDetailsResponse = (SoapObject)
                        responseFromWS.getProperty(i);
                try{
                    // All seven fields are read by name, so an entry that lacks one fails the
                    // whole fetch instead of being skipped.
                    purchaseList.add(new Purchase(
                            purchaseDetailsResponse.getProperty("PurchasedDate").toString(),
                            purchaseDetailsResponse.getProperty("PurchasedProductName").toString(),
                            purchaseDetailsResponse.getProperty("PurchaseAmount").toString(),
                            purchaseDetailsResponse.getProperty("PurchaseCredits").toString(),
                            purchaseDetailsResponse.getProperty("PurchaseBonus").toString(),
                            purchaseDetailsResponse.getProperty("PurchaseCourtesy").toString(),
                            purchaseDetailsResponse.getProperty("PurchaseTickets").toString()));
                }catch(Exception ex){
                    throw new PurchaseListException(ex.getMessage());
                }

            }

        }catch (Exception ex){
            // This catch also catches the PurchaseListExceptions thrown above and a
            // NumberFormatException from parseInt, and rethrows a new exception carrying only the
            // message, with no cause attached.
            throw new PurchaseListException(ex.getMessage());
        }
    }

    public Purchase getPurchase(int index){
        // An index at or past the end yields null instead of throwing.
        return (index < purchaseList.size()) ? purchaseList.get(index) :
                null;
    }

    public int size(){
        return (purchaseList != null)? purchaseList.size() : 0;
    }

    /**
     * exception for purchase list activities
     * */
    public class PurchaseListException extends Exception {

        /**
         * The exception class is not static, so each instance belongs to an enclosing
         * PurchaseList; outside code creates one as someList.new PurchaseListException(message).
         */
        private static final long serialVersionUID = 1L;

        public PurchaseListException(){
        }

        public PurchaseListException(String excepMessage){
            super(excepMessage);
        }
    }
}
