/*
 * Immutable pair of a lookup value id and its integer description, built by PrinterLookup's parser
 * and searched by getLookupValueId.
 */
package com.talrero.parafaithhlibrary.printerLookups;

public class PrinterLookupDTO {
    private int lookupValueId;
    private int description;

    public PrinterLookupDTO(int lookupValueId, int description) {
        this.lookupValueId = lookupValueId;
        this.description = description;
    }

    public int getLookupValueId() {
        return lookupValueId;
    }

    public int getDescription() {
        return description;
    }
}
