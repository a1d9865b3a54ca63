/*
 * Holds one goods-received record for an item on a purchase order: the quantity ordered, the
 * quantity received and the date received as text. Fields are set only by the constructor and read
 * through getters, so an instance never changes after it is built.
 */
package com.talrero.purchaseorder.data;

public class GoodsReport {
    private String purchaseOrderNo, itemCode, receivedDate;
    private double orderQuantity, receivedQuantity;

    public GoodsReport(String purchaseOrderNo, String itemCode, double orderQuantity, double receivedQuantity, String receivedDate) {
        this.purchaseOrderNo = purchaseOrderNo;
        this.itemCode = itemCode;
        this.orderQuantity = orderQuantity;
        this.receivedQuantity = receivedQuantity;
        this.receivedDate = receivedDate;
    }

    public String getPurchaseOrderNo() {
        return purchaseOrderNo;
    }

    public String getItemCode() {
        return itemCode;
    }

    public double getOrderQuantity() {
        return orderQuantity;
    }

    public double getReceivedQuantity() {
        return receivedQuantity;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

}
