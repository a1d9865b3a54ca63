/*
 * Holds an optional XML group of two text fields, PINData then KeySerialNumData, for Simple XML.
 * There is only a no-argument constructor, so values go in through the setters.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"PINData", "KeySerialNumData"})
public class PINGrp {

    // Stored as given. Neither field is required, so a null one is left out of the written XML.
    @Element(name = "PINData", required = false)
    protected String pinData;
    @Element(name = "KeySerialNumData", required = false)
    protected String keySerialNumData;

    public PINGrp() {
    }

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String value) {
        this.pinData = value;
    }

    public String getKeySerialNumData() {
        return keySerialNumData;
    }

    public void setKeySerialNumData(String value) {
        this.keySerialNumData = value;
    }
}
