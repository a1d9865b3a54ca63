/*
 * Groups the CommonGrp, CardGrp and AddtlAmtGrp that a credit request requires, plus optional
 * TAGrp, VisaGrp and MCGrp, for the payload wrapper to write under its CreditRequest element.
 * VisaGrp and MCGrp can only be attached through their setters after construction.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "CreditRequest")
@Order(elements = {"CommonGrp", "CardGrp", "AddtlAmtGrp", "TAGrp", "VisaGrp", "MCGrp"})
public class CreditRequestDetails {
    @Element(name = "CommonGrp")
    protected CommonGrp commonGrp;
    @Element(name = "CardGrp")
    protected CardGrp cardGrp;
    @Element(name = "AddtlAmtGrp")
    protected AddtlAmtGrp addtlAmtGrp;
    @Element(name = "TAGrp", required = false)
    protected TAGrp taGrp;
    @Element(name = "VisaGrp", required = false)
    protected VisaGrp visaGrp;
    @Element(name = "MCGrp", required = false)
    protected MCGrp mcGrp;

    public CreditRequestDetails(CommonGrp commonGrp, CardGrp cardGrp, AddtlAmtGrp addtlAmtGrp, TAGrp taGrp) {
        super();
        this.commonGrp = commonGrp;
        this.cardGrp = cardGrp;
        this.addtlAmtGrp = addtlAmtGrp;
        this.taGrp = taGrp;
    }

    // Leaves taGrp null, so no TAGrp element is written.
    public CreditRequestDetails(CommonGrp commonGrp, CardGrp cardGrp, AddtlAmtGrp addtlAmtGrp) {
        super();
        this.commonGrp = commonGrp;
        this.cardGrp = cardGrp;
        this.addtlAmtGrp = addtlAmtGrp;
    }

    // Builds "0" + STAN + "V" + TPPID from the common group; STAN "123456" and TPPID "ABC1" give
    // "0123456VABC1". Needs commonGrp non-null.
    public String getClientRef() {
        return "0" + commonGrp.getStan() + "V" + commonGrp.getTppid();
    }

    public void setVisaGrp(VisaGrp visaGrp) {
        this.visaGrp = visaGrp;
    }

    public void setMcGrp(MCGrp mcGrp) {
        this.mcGrp = mcGrp;
    }

    public CommonGrp getCommonGrp() {
        return commonGrp;
    }

    public CardGrp getCardGrp() {
        return cardGrp;
    }
}
