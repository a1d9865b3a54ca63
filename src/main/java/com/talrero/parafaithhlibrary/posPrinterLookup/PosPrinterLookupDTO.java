/*
 * Immutable pair of a lookup value's numeric id and its text, built from each LookupValuesDTOList
 * entry and searched by its text in PosPrinterLookup.
 */
package com.talrero.parafaithhlibrary.posPrinterLookup;

public class PosPrinterLookupDTO {
    private int lookupValueId;
    private String lookupValue;


    public PosPrinterLookupDTO(int lookupValueId, String lookupValue) {
        this.lookupValueId = lookupValueId;
        this.lookupValue = lookupValue;
    }

    public int getLookupValueId() {
        return lookupValueId;
    }

    public String getLookupValue(){
        return lookupValue;
    }
}
