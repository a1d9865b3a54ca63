/*
 * Models an inventory item that cannot be changed once built, since it has no setters. The
 * no-argument constructor fills placeholder values: -1 for the ids and expiryDays, 0 for the cost
 * and empty strings for the text fields. The full constructor turns the text "anyType{}" into an
 * empty string for six fields and copies the other fields as given. toString joins the code and
 * the description with a hyphen.
 */
package com.talrero.item.data;

/**
 * This class is created as a model class for an item.
 */

public class Items {
    /**
     * These values are meant for expiryType, but nothing in this class checks expiryType against
     * them.
     */
    public static String EXPIRY_TYPE_NONE = "N";
    public static String EXPIRY_TYPE_DAYS = "D";
    public static String EXPIRY_TYPE_DATE = "E";


    private long id;
    private long itemId;
    private String itemCode;
    private String itemDesc;
    private double itemCost;
    private long defaultLocationId;
    private long outboundLocationId;
    private String lotControlled;
    private String expiryType;
    private String issuingApproach;
    private int expiryDays;
    private String uom;
    private String isActive;
    private String lastUpdated;
    private String lastUpdatedBy;

    /**
     * The -1 values mark ids and an expiryDays that have not been set.
     */
    public Items() {
        this.id = -1;
        this.itemId = -1;
        this.itemCode = "";
        this.itemDesc = "";
        this.itemCost = 0;
        this.defaultLocationId = -1;
        this.outboundLocationId = -1;
        this.lotControlled = "";
        this.expiryType = "";
        this.issuingApproach = "";
        this.expiryDays = -1;
        this.uom = "";
        this.isActive = "";
        this.lastUpdated = "";
        this.lastUpdatedBy = "";

    }

    /**
     * itemCode, itemDesc, lotControlled, expiryType, issuingApproach and uom must not be null,
     * because compareTo is called on each one and would throw a NullPointerException.
     */
    public Items(long id, long itemId, String itemCode, String itemDesc, double itemCost, long defaultLocationId, long outboundLocationId, String lotControlled, String expiryType, String issuingApproach, int expiryDays, String uom, String isActive, String lastUpdated, String lastUpdatedBy) {
        this.id = id;
        this.itemId = itemId;
        // values equal to "anyType{}" are stored as empty strings
        if (itemCode.compareTo("anyType{}")==0)
            this.itemCode = "";
        else
            this.itemCode = itemCode;
        // For example, an itemDesc of "anyType{}" is stored as "", while "Bolt" is kept unchanged.
        if (itemDesc.compareTo("anyType{}")==0)
            this.itemDesc = "";
        else
            this.itemDesc = itemDesc;
        this.itemCost = itemCost;
        this.defaultLocationId = defaultLocationId;
        this.outboundLocationId = outboundLocationId;
        if (lotControlled.compareTo("anyType{}")==0)
            this.lotControlled ="";
        else
            this.lotControlled = lotControlled;
        if (expiryType.compareTo("anyType{}")==0)
            this.expiryType ="";
        else
            this.expiryType = expiryType;
        if (issuingApproach.compareTo("anyType{}")==0)
            this.issuingApproach ="";
        else
            this.issuingApproach = issuingApproach;
        this.expiryDays = expiryDays;
        if (uom.compareTo("anyType{}")==0)
            this.uom = "";
        else
            this.uom = uom;
        // isActive, lastUpdated and lastUpdatedBy are not checked for "anyType{}", so that text is
        // kept as is in these fields.
        this.isActive = isActive;
        this.lastUpdated = lastUpdated;
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public long getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public long getDefaultLocationId() {
        return defaultLocationId;
    }

    public long getOutboundLocationId() {
        return outboundLocationId;
    }

    public String getLotControlled() {
        return lotControlled;
    }

    /**
     * Only an exact "Y" gives true; "y", "N" and "" all give false.
     */
    public boolean isLotControlled() { return lotControlled.compareTo("Y")==0; }

    public String getExpiryType()
    {
        return expiryType;
    }

    public String getIssuingApproach()
    {
        return issuingApproach;
    }

    public int getExpiryDays()
    {
        return expiryDays;
    }

    public String getUom() { return uom; }

    /**
     * Returns the same field as getUom.
     */
    public String getUOM() { return uom; }

    public String getIsActive() {
        return isActive;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    @Override
    public String toString()
    {
        // The result is empty only when both fields are null. For example, code "A1" with
        // description "Bolt" gives "A1-Bolt", and an object from the no-argument constructor gives
        // "-".
        if (itemCode == null && itemDesc == null)
            return "";

        return ((itemCode == null?"":itemCode) + "-" + (itemDesc == null?"":itemDesc));
    }

    public double getItemCost() {
        return itemCost;
    }
}
