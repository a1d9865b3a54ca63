/*
 * Holds one purchase order line together with its order header fields and the ordered item's
 * details. Three constructors fill different subsets of fields. Anything a constructor omits keeps
 * its default, 0 for numbers and null for strings, so getters such as getItemCode or getId can
 * return those defaults. Flags such as isSynced, isActive and isItemLotControlled are kept as
 * strings rather than booleans. Apart from setItemCode, values are set only through the
 * constructors.
 */
package com.talrero.purchaseorder.data;

public class PurchaseOrder {
    private long id;
    /**
     * Protected fields are also reachable from subclasses and from classes in this package; the
     * rest are readable only through getters.
     */
    protected long purchaseOrderLineId, purchaseOrderId, itemId;
    protected String purchaseOrderNumber, lastUpdated;
    private String itemCode, itemDesc, isItemLotControlled, itemExpiryType, itemIssuingApproach;
    private String fromDate, toDate, purchaseOrderedDate, documentStatus, status, isSynced, isActive, lastUpdatedBy;
    private double quantity, itemCost, unitPrice;
    private long itemDefaultLocationId, itemOutboundLocationId;
    /**
     * amendmentNo and itemExpiryDays are 0 whenever the chosen constructor does not set them.
     */
    private int amendmentNo, itemExpiryDays;
    /**
     * Leaves every field at its default, so toString returns null on such an instance.
     */
    public PurchaseOrder(){

    }
    /**
     * The only constructor that sets id and the item's code, description, cost, locations, lot
     * control, expiry and issuing fields.
     */
    public PurchaseOrder(long id, long purchaseOrderLineId, long purchaseOrderId, String purchaseOrderNumber,
                         long itemId, String itemCode, String itemDesc, double itemCost, long itemDefaultLocationId,
                         long itemOutboundLocationId, String isItemLotControlled, String itemExpiryType,
                         String itemIssuingApproach, int itemExpiryDays, double quantity, double unitPrice,
                         String fromDate, String toDate, String purchaseOrderedDate, int amendmentNo, String documentStatus,
                         String status, String isSynced, String isActive, String lastUpdated, String lastUpdatedBy) {

        this.id = id;
        this.purchaseOrderLineId = purchaseOrderLineId;
        this.purchaseOrderId = purchaseOrderId;
        this.purchaseOrderNumber = purchaseOrderNumber;
        this.itemId = itemId;
        this.itemCode = itemCode;
        this.itemDesc = itemDesc;
        this.itemCost = itemCost;
        this.itemDefaultLocationId = itemDefaultLocationId;
        this.itemOutboundLocationId = itemOutboundLocationId;
        this.isItemLotControlled = isItemLotControlled;
        this.itemExpiryType = itemExpiryType;
        this.itemIssuingApproach = itemIssuingApproach;
        this.itemExpiryDays = itemExpiryDays;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.purchaseOrderedDate = purchaseOrderedDate;
        this.amendmentNo = amendmentNo;
        this.documentStatus = documentStatus;
        this.status = status;
        this.isSynced = isSynced;
        this.isActive = isActive;
        this.lastUpdated = lastUpdated;
        this.lastUpdatedBy = lastUpdatedBy;
    }
    /**
     * Leaves id and every item detail at their defaults. The last two arguments come as
     * lastUpdatedBy then lastUpdated, the reverse of the full constructor, so moving a call
     * between the two constructors without reordering exchanges these values.
     */
    public PurchaseOrder(long purchaseOrderLineId, long purchaseOrderId, String purchaseOrderNumber,
                         long itemId,double quantity, double unitPrice,
                         String fromDate, String toDate, String purchaseOrderedDate, int amendmentNo,
                         String documentStatus, String status, String isSynced, String isActive,
                         String lastUpdatedBy, String lastUpdated) {

        this.purchaseOrderLineId = purchaseOrderLineId;
        this.purchaseOrderId = purchaseOrderId;
        this.purchaseOrderNumber = purchaseOrderNumber;
        this.itemId = itemId;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.purchaseOrderedDate = purchaseOrderedDate;
        this.amendmentNo = amendmentNo;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdated = lastUpdated;
        this.isActive = isActive;
        this.isSynced = isSynced;
        this.status = status;
        this.documentStatus = documentStatus;
    }
    /**
     * Sets only line and order ids, item id, quantity, status and audit fields; unitPrice, the
     * dates, amendmentNo and documentStatus stay unset. Its order is isActivePassed before
     * isSynchedPassed, and lastUpdated before lastUpdatedBy.
     */
    public PurchaseOrder(long purOrdLineId, long purOrdId, String purchaseOrderNumber, long itemId, double qty, String status, String lastUpdated, String lastUpdatedBy, String isActivePassed, String isSynchedPassed){

        this.purchaseOrderLineId = purOrdLineId;
        this.purchaseOrderId = purOrdId;
        this.purchaseOrderNumber = purchaseOrderNumber;
        this.itemId = itemId;
        this.quantity = qty;
        this.status = status;
        this.isSynced = isSynchedPassed;
        this.isActive = isActivePassed;
        this.lastUpdated = lastUpdated;
        this.lastUpdatedBy = lastUpdatedBy;
    }
    public long getId() {
        return id;
    }
    public long getPurchaseOrderLineId() {
        return purchaseOrderLineId;
    }
    public long getPurchaseOrderId() {
        return purchaseOrderId;
    }
    public long getItemId() {
        return itemId;
    }
    public double getQuantity() {
        return quantity;
    }

    public String getStatus() {
        return status;
    }

    public String getIsSynced() {
        return isSynced;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public String getPurchaseOrderedDate() {
        return purchaseOrderedDate;
    }

    public double getItemCost() {
        return itemCost;
    }

    public long getItemDefaultLocationId() {
        return itemDefaultLocationId;
    }

    public long getItemOutboundLocationId() {
        return itemOutboundLocationId;
    }

    public String getIsItemLotControlled() {
        return isItemLotControlled;
    }

    public String getItemExpiryType() {
        return itemExpiryType;
    }

    public String getItemIssuingApproach() {
        return itemIssuingApproach;
    }

    public int getItemExpiryDays() {
        return itemExpiryDays;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
    public int getAmendmentNo() {
        return amendmentNo;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    /**
     * A line shows as its order number wherever it is turned into text.
     */
    @Override
    public String toString() {
        return purchaseOrderNumber;
    }

    /**
     * The one setter, for filling the item code on instances built by constructors that leave it
     * null.
     */
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
}
