/*
 * Loads pending transactions through FetchPendingOrders and turns each JSON element into an
 * OrderHeader, kept in response order with size and get for reading them. The constructor does the
 * fetch and conversion in one step. Each key is optional and has its own default, and any failure
 * is rethrown as PendingOrderHeadersListException carrying only the message. The REST field names
 * differ from the SOAP ones: TransactionId, TransactionDate, TransactionAmount and Status fill
 * trxId, orderDate, orderAmount and orderStatus.
 */
package com.talrero.parafaithhlibrary.transaction.pendingOrder;

import android.app.Activity;
import android.util.Log;

import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.transaction.order.OrderHeader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingOrderHeadersList {

    private ArrayList<OrderHeader> pendingOrderHeadersList = new ArrayList<>();

    public PendingOrderHeadersList() {

    }

    public PendingOrderHeadersList(Activity context, PreferencesHandler prefHandler, String transactionStatus, String pageNumber,
                                   String pageSize ) throws PendingOrderHeadersListException {
        this();
        // Logs at error level on every construction, not only when something fails.
        Log.e("Message","PendingOrderHeaderList is called");
        try {

            FetchPendingOrdersParams fetchPendingOrdersParams = new FetchPendingOrdersParams(
                    transactionStatus,
                    pageNumber,
                    pageSize
            );
            FetchPendingOrders fetchpo = new FetchPendingOrders(fetchPendingOrdersParams, prefHandler, context);

            // May be empty when the server returns no "data"; the list then stays empty and no
            // exception is thrown.
            JSONArray pendingOrdersJSONArray = fetchpo.fetchPendingOrders();

            addJSONTopendingOrderHeadersList(pendingOrdersJSONArray);
        }
        catch (Exception e1) {
            // The original exception type is dropped; only its message reaches the caller.
            throw new PendingOrderHeadersListException(e1.getMessage());
        }
    }



    /**
     * Returns the internal list itself, so changes the caller makes show up here.
     */
    public ArrayList<OrderHeader> getPendingOrderHeadersList() {
        return pendingOrderHeadersList;
    }

    public int size() {
        return pendingOrderHeadersList.size();
    }

    public OrderHeader get(int position) {
        return pendingOrderHeadersList.get(position);
    }

    /**
     * A JSONException from any element aborts the loop. Headers added before it stay in the list,
     * but the constructor then throws.
     */
    private void addJSONTopendingOrderHeadersList(JSONArray pendingOrdersJSONArray) throws JSONException {

        JSONObject pendingOrder;
        int orderId;
        int trxId;
        int tableId;
        String tableNumber;
        String cusomerName;
        String waiterName;
        String remarks;
        String orderStatus;
        String orderDate;
        String posMachine;
        String orderAmount;
        OrderHeader pendingOrderHeader;

        for (int oIterator = 0; oIterator < pendingOrdersJSONArray.length(); oIterator++) {
            // Throws JSONException if the element is not a JSON object.
            pendingOrder = pendingOrdersJSONArray.getJSONObject(oIterator);

            if(pendingOrder.has("OrderId"))
            {
                // getInt accepts numbers and numeric strings; any other value throws
                // JSONException.
                orderId = pendingOrder.getInt("OrderId");
            }
            else
                orderId=-1;

            if(pendingOrder.has("TableNumber"))
            {
                tableNumber = pendingOrder.getString("TableNumber");
            }
            else
                tableNumber = "";


            if(pendingOrder.has("CustomerName"))
            {
                cusomerName = pendingOrder.getString("CustomerName");
            }
            else
                cusomerName="";

            // Keys match case-sensitively, so only the lowercase "waiterName" is read here, unlike
            // the capitalized keys around it.
            if(pendingOrder.has("waiterName"))
            {
                waiterName = pendingOrder.getString("waiterName");
            }
            else
                waiterName="";

            if(pendingOrder.has("Remarks"))
            {
                remarks = pendingOrder.getString("Remarks");
            }
            else
                remarks="";

            // A missing status gives "", not OrderHeader's "OPEN" default.
            if(pendingOrder.has("Status"))
            {
                orderStatus = pendingOrder.getString("Status");
            }
            else
                orderStatus="";

            if(pendingOrder.has("TransactionDate"))
            {
                orderDate = pendingOrder.getString("TransactionDate");
            }
            else
                orderDate="";

            if(pendingOrder.has("TransactionAmount"))
            {
                // Double.toString always adds a decimal part, so 12 becomes "12.0" and 12.5 stays
                // "12.5". A missing amount becomes "-1", not OrderHeader's "0.0".
                orderAmount = Double.toString(pendingOrder.getDouble("TransactionAmount"));
            }
            else
                orderAmount="-1";

            if(pendingOrder.has("TableId"))
            {
                tableId = pendingOrder.getInt("TableId");
            }
            else
                tableId=-1;


            if(pendingOrder.has("TransactionId"))
            {
                trxId = pendingOrder.getInt("TransactionId");
            }
            else
                trxId = -1;


            if(pendingOrder.has("PosMachine"))
            {
                posMachine = pendingOrder.getString("PosMachine");
            }
            else
                posMachine="";

            // The eleven-argument constructor leaves cardId at -1 and tableStatus and cardNumber
            // at "".
            pendingOrderHeader = new OrderHeader(
                    orderId,
                    tableNumber,
                    cusomerName,
                    waiterName,
                    remarks,
                    orderStatus,
                    orderDate,
                    orderAmount,
                    tableId,
                    trxId,
                    posMachine);

            pendingOrderHeadersList.add(pendingOrderHeader);
        }
    }


    public class PendingOrderHeadersListException extends Exception {

        private static final long serialVersionUID = 1L;

        public PendingOrderHeadersListException() {
        }

        public PendingOrderHeadersListException(String excepMessage) {
            super(excepMessage);
        }
    }

}
