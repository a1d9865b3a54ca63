/*
 * Immutable record of one POS printer, built by PosPrinterDTOList from the server's per-machine
 * printer lists and kept only when its printer type matches the stored lookup value. Instances are
 * also written to Gson strings and read back by field name, so renaming a field changes the stored
 * form and stops older strings from filling that field.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.posprinter;

public class PosPrinterDTO {

    /**
     * The identifier that PosPrinterDTOList collects into its comma-separated list and returns
     * from its order-group lookup.
     */
    private int posPrinterId;
    private int printerId;
    private int secondaryPrinterId;
    /**
     * Compared with the transaction's order type group in
     * PosPrinterDTOList.getPOSPrinterIdFromOrderGroupId to pick a printer.
     */
    private int orderTypeGroupId;
    private int posMachineId;
    private int posTypeId;
    private int printTemplateId;
    private String printerName;
    private String printerLocation;
    private boolean isActive;
    private String guid;
    private int siteId;
    /**
     * Compared with the stored LOOKUP_VALUE_ID during parsing; each instance created there carries
     * exactly that value.
     */
    private int printerTypeId;

    public PosPrinterDTO(int posPrinterId, int printerId, int secondaryPrinterId, int orderTypeGroupId, int posMachineId, int posTypeId,
                         int printTemplateId, String printerName, String printerLocation, boolean isActive, String guid,
                         int siteId, int printerTypeId) {

        this.posPrinterId = posPrinterId;
        this.printerId = printerId;
        this.secondaryPrinterId = secondaryPrinterId;
        this.orderTypeGroupId = orderTypeGroupId;
        this.posMachineId = posMachineId;
        this.posTypeId = posTypeId;
        this.printTemplateId = printTemplateId;
        this.printerName = printerName;
        this.printerLocation = printerLocation;
        this.isActive = isActive;
        this.guid = guid;
        this.siteId = siteId;
        this.printerTypeId = printerTypeId;

    }


    public int getPosPrinterId() {
        return posPrinterId;
    }

    public int getPrinterId() {
        return printerId;
    }

    public int getSecondaryPrinterId() {
        return secondaryPrinterId;
    }

    public int getOrderTypeGroupId() {
        return orderTypeGroupId;
    }

    public int getPosMachineId() {
        return posMachineId;
    }

    public int getPosTypeId() {
        return posTypeId;
    }

    public int getPrintTemplateId() {
        return printTemplateId;
    }

    public String getPrinterName() {
        return printerName;
    }

    public String getPrinterLocation() {
        return printerLocation;
    }

    /**
     * Gson reads and writes the isActive field directly, not through this getter.
     */
    public boolean isActive() {
        return isActive;
    }

    public String getGuid() {
        return guid;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getPrinterTypeId() {
        return printerTypeId;
    }
}
