/*
 * Gives a linked purchased product the shape of a transaction line. Its single constructor passes
 * every value straight to TrxLine, including line and parent line ids, and adds no state.
 */
package com.talrero.parafaithhlibrary.product;

import com.talrero.parafaithhlibrary.transaction.TrxLine;

public class LinkedPurchasedProducts extends TrxLine {

    public LinkedPurchasedProducts(int productId, String productName, String productType, int productQuantity,
                                   double productPurchasePrice, double productPurchaseTax, double productTotalAmount, int lineId, int parentLineId) {
        super(productId, productName, productType, productQuantity, productPurchasePrice, productPurchaseTax, productTotalAmount, lineId, parentLineId);
    }
}
