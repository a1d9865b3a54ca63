/*
 * Simple XML bean describing an earlier authorization. OrigLocalDateTime, OrigTranDateTime and
 * OrigSTAN are required, and the other four are dropped when null. The fields have setters only,
 * so this class builds the group to be written, not read back.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "OrigAuthGrp")
@Order(elements = {"OrigAuthID", "OrigResponseDate", "OrigLocalDateTime", "OrigTranDateTime", "OrigSTAN",
        "OrigRespCode", "OrigAthNtwkID"})
public class OrigAuthGrp {

    @Element(name = "OrigAuthID", required = false)
    protected String origAuthID;
    @Element(name = "OrigResponseDate", required = false)
    protected String origResponseDate;
    @Element(name = "OrigLocalDateTime")
    protected String origLocalDateTime;
    @Element(name = "OrigTranDateTime")
    protected String origTranDateTime;
    // The three required values must be copied from the earlier transaction; a null in any of them
    // makes serialization fail.
    @Element(name = "OrigSTAN")
    protected String origSTAN;
    @Element(name = "OrigRespCode", required = false)
    protected String origRespCode;
    // The field origAuthNtwkID is written under the element name OrigAthNtwkID. The @Order list
    // and any XML consumer see that element name, not the field's spelling.
    @Element(name = "OrigAthNtwkID", required = false)
    protected String origAuthNtwkID;

    public void setOrigAuthID(String origAuthID) {
        this.origAuthID = origAuthID;
    }

    public void setOrigResponseDate(String origResponseDate) {
        this.origResponseDate = origResponseDate;
    }

    public void setOrigLocalDateTime(String origLocalDateTime) {
        this.origLocalDateTime = origLocalDateTime;
    }

    public void setOrigTranDateTime(String origTranDateTime) {
        this.origTranDateTime = origTranDateTime;
    }

    public void setOrigSTAN(String origSTAN) {
        this.origSTAN = origSTAN;
    }

    public void setOrigRespCode(String origRespCode) {
        this.origRespCode = origRespCode;
    }

    public void setOrigAuthNtwkID(String origAuthNtwkID) {
        this.origAuthNtwkID = origAuthNtwkID;
    }
}
