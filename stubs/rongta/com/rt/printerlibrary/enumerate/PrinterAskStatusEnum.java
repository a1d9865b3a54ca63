/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.enumerate;

/** The printer state asked for with DLE EOT n. */
public enum PrinterAskStatusEnum {
    PRINTER_STATUS(1), OFFLINE_STATUS(2), ERROR_STATUS(3), PAPER_STATUS(4);

    private final int value;

    PrinterAskStatusEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
