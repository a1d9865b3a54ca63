/*
 * Loads the open orders for one login and device from the GetOpenOrders SOAP call and keeps them
 * as OrderHeader objects in response order, with size and get for reading them. All the work
 * happens in the constructor. It sends loginId and macAddress, walks each child element of the
 * response, and maps its named properties onto the eleven-argument OrderHeader constructor. Every
 * failure, including an empty response, surfaces as OrderHeadersListException.
 */
package com.talrero.parafaithhlibrary.transaction.order;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class OrderHeadersList {

    /**
     * Starts empty; the no-argument constructor leaves it that way.
     */
    private ArrayList<OrderHeader> orderHeadersList = new ArrayList<>();

    public OrderHeadersList() {

    }

    public OrderHeadersList(Server server, String loginId, String macAddress) throws OrderHeadersListException {
        this();
        try {
            ArrayList<NameValuePair> getOpenOrderParams = new ArrayList<NameValuePair>();
            getOpenOrderParams.add(new BasicNameValuePair("loginId", loginId));
            getOpenOrderParams.add(new BasicNameValuePair("macAddress", macAddress));
            SoapObject ordersResponse = ServerCallHandler.performServerWSCall(server,
                    "GetOpenOrders",
                    "http://orders.example/GetOpenOrders", getOpenOrderParams);
            int noOfProperties = ordersResponse.getPropertyCount();
            // Zero children count as a failure, not as an empty list. The caller gets the message
            // "Fetching open orders failed.No open orders found", with no space, because the inner
            // message is appended directly.
            if (noOfProperties == 0)
                throw new Exception("No open orders found");
            SoapObject responseElement;
            OrderHeader orderHeader;
            for (int oIterator = 0; oIterator < noOfProperties; oIterator++) {
                // Each child must be a SoapObject; anything else throws ClassCastException and
                // stops the whole load.
                responseElement = (SoapObject) ordersResponse.getProperty(oIterator);
                // "anyType{}" becomes "" only for TableNumber, CustomerName, WaiterName and
                // Remarks; the other fields pass through as returned. OrderId, TableId and TrxId
                // go through Integer.parseInt, so one non-numeric value fails the entire load.
                orderHeader = new OrderHeader(
                        Integer.parseInt(responseElement.getPropertyAsString("OrderId")),
                        (responseElement.getPropertyAsString("TableNumber").compareTo("anyType{}") == 0 ? "" : responseElement.getPropertyAsString("TableNumber")),
                        (responseElement.getPropertyAsString("CustomerName").compareTo("anyType{}") == 0 ? "" : responseElement.getPropertyAsString("CustomerName")),
                        (responseElement.getPropertyAsString("WaiterName").compareTo("anyType{}") == 0 ? "" : responseElement.getPropertyAsString("WaiterName")),
                        (responseElement.getPropertyAsString("Remarks").compareTo("anyType{}") == 0 ? "" : responseElement.getPropertyAsString("Remarks")),
                        responseElement.getPropertyAsString("OrderStatus"),
                        responseElement.getPropertyAsString("OrderDate"),
                        responseElement.getPropertyAsString("Amount"),
                        Integer.parseInt(responseElement.getPropertyAsString("TableId")),
                        Integer.parseInt(responseElement.getPropertyAsString("TrxId")),
                        responseElement.getPropertyAsString("PosMachine"));
                orderHeadersList.add(orderHeader);
            }
        } catch (Exception e) {
            // Every exception, whatever its type, is reduced to its message behind this prefix.
            throw new OrderHeadersListException("Fetching open orders failed." + e.getMessage());
        }
    }

    /**
     * Returns the internal list itself, so changes the caller makes show up here.
     */
    public ArrayList<OrderHeader> getOrderHeadersList() {
        return orderHeadersList;
    }

    public int size() {
        return orderHeadersList.size();
    }

    public OrderHeader get(int position) {
        return orderHeadersList.get(position);
    }

    public class OrderHeadersListException extends Exception {

        private static final long serialVersionUID = 1L;

        public OrderHeadersListException() {
        }

        public OrderHeadersListException(String excepMessage) {
            super(excepMessage);
        }
    }
}
