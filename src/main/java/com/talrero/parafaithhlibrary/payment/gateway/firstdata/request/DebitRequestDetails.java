/*
 * Groups the common, PIN, additional-amount and TA groups that a debit request requires, for the
 * payload wrapper to write under DebitRequest. The card group is optional and attached by
 * setCardGrp, and the @Order list places it between CommonGrp and PINGrp.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"CommonGrp", "CardGrp", "PINGrp", "AddtlAmtGrp", "TAGrp", "VisaGrp"})
public class DebitRequestDetails {
    @Element(name = "CommonGrp")
    protected CommonGrp commonGrp;
    @Element(name = "PINGrp")
    protected PINGrp pinGrp;
    @Element(name = "AddtlAmtGrp")
    protected AddtlAmtGrp addtlAmtGrp;
    @Element(name = "TAGrp")
    protected TAGrp taGrp;

    @Element(name = "CardGrp", required = false)
    protected CardGrp cardGrp;

    @Element(name = "VisaGrp", required = false)
    protected VisaGrp visaGrp;

    public DebitRequestDetails(CommonGrp commonGrp, PINGrp pinGrp,
                               AddtlAmtGrp addtlAmtGrp, TAGrp taGrp) {
        super();
        this.commonGrp = commonGrp;
        this.pinGrp = pinGrp;
        this.addtlAmtGrp = addtlAmtGrp;
        this.taGrp = taGrp;
    }

    // Uses the same "0" + STAN + "V" + TPPID format as the credit request, so both kinds yield
    // references of one shape.
    public String getClientRef() {
        return "0" + commonGrp.getStan() + "V" + commonGrp.getTppid();
    }

    public CommonGrp getCommonGrp() {
        return commonGrp;
    }

    // Returns null until setCardGrp is called; the wrapper's getCardType reads through this.
    public CardGrp getCardGrp() {
        return cardGrp;
    }

    public void setCardGrp(CardGrp cardGrp) {
        this.cardGrp = cardGrp;
    }
}
