/*
 * Stand-in for the Zebra EMDK (a device SDK no registry serves): the TC70's built-in scanner.
 * The run pulls the trigger with Scanner.pullTrigger(barcode); a reading scanner hands the barcode
 * to its data listener. Only the members the library calls; written from its callers.
 */
package com.symbol.emdk.barcode;

import java.util.Collections;
import java.util.List;

public class ScanDataCollection {
    public static class ScanData {
        private final String data;

        public ScanData(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }

    private final List<ScanData> scanData;

    public ScanDataCollection(String data) {
        scanData = Collections.singletonList(new ScanData(data));
    }

    public ScannerResults getResult() {
        // Always SUCCESS here; the real collection also reports failed or cancelled reads.
        return ScannerResults.SUCCESS;
    }

    public List<ScanData> getScanData() {
        return scanData;
    }
}
