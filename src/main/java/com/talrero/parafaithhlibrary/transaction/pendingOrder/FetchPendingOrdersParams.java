/*
 * Holds the transaction-status filter and paging values and turns them into a URL-encoded query
 * string, leaving out any value that is empty.
 */
package com.talrero.parafaithhlibrary.transaction.pendingOrder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class FetchPendingOrdersParams {

    private String transactionStatus;
    private  String pageNumber;
    private String pageSize;
    private static  final String transactionStatusKey = "TransactionStatus";
    private static  final String pageNumberKey = "pageNumber";
    private static  final String pageSizeKey = "pageSize";

    public FetchPendingOrdersParams(String transactionStatus, String pageNumber, String pageSize) {

        this.transactionStatus  = transactionStatus;
        this.pageNumber         = pageNumber;
        this.pageSize           = pageSize;
    }

    /**
     * Example: status "OPEN", page "1" and size "" give "TransactionStatus=OPEN&pageNumber=1". If
     * all three are empty the result is "". A null field throws NullPointerException at its
     * isEmpty call.
     */
    public String generateQueryStringForFetchPendingOrders()
    {
        List<NameValuePair> params = new ArrayList<>();

        if (!transactionStatus.isEmpty() || !transactionStatus.equals("")) {
            params.add(new BasicNameValuePair(transactionStatusKey, transactionStatus));
        }
        if (!pageNumber.isEmpty() || !pageNumber.equals("")) {
            params.add(new  BasicNameValuePair(pageNumberKey, pageNumber));
        }
        if (!pageSize.isEmpty() || !pageSize.equals("")) {
            params.add(new BasicNameValuePair(pageSizeKey, pageSize));
        }

        // Encodes names and values as UTF-8, joins the pairs with "&", and turns spaces into "+".
        String query = URLEncodedUtils.format(params, "utf-8");

        return query;
    }
}
