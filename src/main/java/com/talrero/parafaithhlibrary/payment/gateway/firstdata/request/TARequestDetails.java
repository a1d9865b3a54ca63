/*
 * Wraps a CommonGrp, an optional CardGrp and a TAGrp as the TARequestDetails element for Simple
 * XML, and builds a client reference from the CommonGrp.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = {"CommonGrp",
        "CardGrp",
        "TAGrp"})

@Root(name = "TARequestDetails")
public class TARequestDetails {

    @Element(name = "CommonGrp")
    protected CommonGrp commonGrp;
    @Element(name = "CardGrp", required = false)
    protected CardGrp cardGrp;
    @Element(name = "TAGrp")
    protected TAGrp taGrp;

    public TARequestDetails(CommonGrp commonGrp, TAGrp taGrp) {
        this.commonGrp = commonGrp;
        this.taGrp = taGrp;
    }

    // Concatenates "0", the STAN, "V" and the TPPID; STAN "000123" with TPPID "T1" gives
    // "0000123VT1".
    public String getClientRef() {
        return "0" + commonGrp.getStan() + "V" + commonGrp.getTppid();
    }
}
