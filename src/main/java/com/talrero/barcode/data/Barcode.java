/*
 * Holds one product barcode row: its barcodeId, the barcode text, the owning itemId and the
 * IsActive flag. It is built only through the constructor and has no setters.
 */
package com.talrero.barcode.data;

/**
 * This class is created as a model class.
 */


public class Barcode  {
    private long id;
    private long barcodeId;
    private String barcode;
    private long itemId;
    private String isActive;

    public Barcode(long barcodeId, String barcode, long itemId, String isActive) {
        this.barcodeId = barcodeId;
        this.barcode = barcode;
        this.itemId = itemId;
        this.isActive=isActive;
    }

    public long getId() {
        return id;
    }

    public long getBarcodeId() {
        return barcodeId;
    }

    public String getBarcode() {
        return barcode;
    }

    public long getItemId() {
        return itemId;
    }

    public String getIsActive() {
        return isActive;
    }
}
