/*
 * Simple XML bean for a request's additional-amount group: callers fill fields through setters,
 * and the Persister writes them as child elements of AddtlAmtGrp in the @Order sequence. Every
 * element is optional, so a field left null is left out of the XML, and a group with nothing set
 * is written as an empty element.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "AddtlAmtGrp")
@Order(elements = {"AddAmt", "AddAmtCrncy", "AddAmtType", "AddAmtAcctType", "HoldInfo", "PartAuthrztnApprvlCapablt"})
public class AddtlAmtGrp {

    // Only a constant: setAddAmtType accepts any string, so nothing here limits AddAmtType to this
    // value.
    public static final String AMOUNT_TYPE_TOTAL_AUTH = "TotalAuthAmt";
    // The element names, not the field names, drive both the XML tag and its position in @Order,
    // so renaming a field leaves the output unchanged.
    @Element(name = "AddAmt", required = false)
    protected String addAmt;
    @Element(name = "AddAmtCrncy", required = false)
    protected String addAmtCrncy;
    @Element(name = "AddAmtType", required = false)
    protected String addAmtType;
    @Element(name = "AddAmtAcctType", required = false)
    protected String addAmtAcctType;
    @Element(name = "HoldInfo", required = false)
    protected String holdInfo;
    @Element(name = "PartAuthrztnApprvlCapablt", required = false)
    protected String partAuthrztnApprvlCapablt;

    public void setAddAmt(String addAmt) {
        this.addAmt = addAmt;
    }

    public void setAddAmtCrncy(String addAmtCrncy) {
        this.addAmtCrncy = addAmtCrncy;
    }

    public void setAddAmtType(String addAmtType) {
        this.addAmtType = addAmtType;
    }

    public void setAddAmtAcctType(String addAmtAcctType) {
        this.addAmtAcctType = addAmtAcctType;
    }

    public void setHoldInfo(String holdInfo) {
        this.holdInfo = holdInfo;
    }

    public void setPartAuthrztnApprvlCapablt(String partAuthrztnApprvlCapablt) {
        this.partAuthrztnApprvlCapablt = partAuthrztnApprvlCapablt;
    }

    public String getAddAmt() {
        return addAmt;
    }

    public String getAddAmtCrncy() {
        return addAmtCrncy;
    }

    public String getAddAmtType() {
        return addAmtType;
    }

    public String getAddAmtAcctType() {
        return addAmtAcctType;
    }

    public String getHoldInfo() {
        return holdInfo;
    }

    public String getPartAuthrztnApprvlCapablt() {
        return partAuthrztnApprvlCapablt;
    }
}
