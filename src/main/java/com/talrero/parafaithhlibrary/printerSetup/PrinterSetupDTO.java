/*
 * Immutable record of one printer as returned by the printer list call: its id, its location text
 * and the paper size id that getPaperSizeId looks up.
 */
package com.talrero.parafaithhlibrary.printerSetup;

public class PrinterSetupDTO {
    private int printerId;
    private int paperSizeId;
    private String printerLocation;

    public PrinterSetupDTO(int printerId, int paperSizeId, String printerLocation) {
        this.printerId = printerId;
        this.paperSizeId = paperSizeId;
        this.printerLocation = printerLocation;
    }

    public int gePrinterId() {
        return printerId;
    }

    public int getPaperSizeId() {
        return paperSizeId;
    }

    public String getPrinterLocation() {
        return printerLocation;
    }
}
