/*
 * Holds two optional Amex text fields as one XML group for the Simple XML serializer. A null field
 * is left out of the output, and the Order annotation writes AmExPOSData before AmExTranID.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"AmExPOSData", "AmExTranID"})
public class AmexGrp {

    // required = false lets a missing element read back as null instead of failing.
    @Element(name = "AmExPOSData", required = false)
    protected String amExPOSData;
    @Element(name = "AmExTranID", required = false)
    protected String amExTranID;

    // Simple XML uses this no-argument constructor to create the object when reading XML.
    public AmexGrp() {
    }

    public AmexGrp(String amExPOSData, String amExTranID) {
        this.amExPOSData = amExPOSData;
        this.amExTranID = amExTranID;
    }

    public String getAmExPOSData() {
        return amExPOSData;
    }

    public void setAmExPOSData(String value) {
        this.amExPOSData = value;
    }

    public String getAmExTranID() {
        return amExTranID;
    }

    public void setAmExTranID(String value) {
        this.amExTranID = value;
    }
}
