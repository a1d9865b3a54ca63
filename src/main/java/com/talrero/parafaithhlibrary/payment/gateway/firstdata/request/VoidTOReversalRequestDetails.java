/*
 * Assembles the VoidTOReversalRequestDetails element that Simple XML serialises for a void or
 * timeout reversal. The constructors cover different mixes of common, card, additional-amount,
 * TransArmor and original-authorisation groups. Setters attach card-brand groups afterwards.
 * Optional groups left null are omitted from the output.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * This list, not the order the fields are declared below, sets the order in which Simple XML
 * writes the child elements.
 */
@Order(elements = {"CommonGrp",
                    "CardGrp",
                    "AddtlAmtGrp",
                    "TAGrp",
                    "VisaGrp",
                    "MCGrp",
                    "DSGrp",
                    "AmexGrp",
                    "OrigAuthGrp"})
@Root(name = "VoidTOReversalRequestDetails")
public class VoidTOReversalRequestDetails {

    @Element(name = "CommonGrp")
    protected CommonGrp commonGrp;
    @Element(name = "TAGrp", required = false)
    protected TAGrp taGrp;
    @Element(name = "VisaGrp", required = false)
    protected VisaGrp visaGrp;
    @Element(name = "MCGrp", required = false)
    protected MCGrp mcGrp;
    @Element(name = "DSGrp", required = false)
    protected DSGrp dsGrp;
    @Element(name = "AmexGrp", required = false)
    protected AmexGrp amexGrp;
    // Declared without required = false, yet only the two constructors with an OrigAuthGrp
    // parameter and setOrigAuthGrp assign it.
    @Element(name = "OrigAuthGrp")
    protected OrigAuthGrp origAuthGrp;
    @Element(name = "AddtlAmtGrp",required = false)
    protected AddtlAmtGrp addtlAmtGrp;
    @Element(name = "CardGrp",required = false)
    protected CardGrp cardGrp;

    // Delegates to the three-argument constructor for the common, card and TransArmor groups, then
    // adds the additional-amount group.
    public VoidTOReversalRequestDetails(CommonGrp commonGrp, CardGrp cardGrp, AddtlAmtGrp addtlAmtGrp, TAGrp taGrp) {
        this(commonGrp, cardGrp, taGrp);
        this.addtlAmtGrp = addtlAmtGrp;
    }
    public VoidTOReversalRequestDetails(CommonGrp commonGrp, CardGrp cardGrp, TAGrp taGrp){
            this.commonGrp = commonGrp;
            this.cardGrp = cardGrp;
            this.taGrp = taGrp;
    }

    // Leaves cardGrp null, so no CardGrp element is written unless setCardGrp is called.
    public VoidTOReversalRequestDetails(CommonGrp commonGrp, TAGrp taGrp){
        this.commonGrp = commonGrp;
        this.taGrp = taGrp;
    }

    // Assigns the four groups directly instead of chaining to another constructor, and leaves
    // cardGrp null.
    public VoidTOReversalRequestDetails(CommonGrp commonGrp, AddtlAmtGrp addtlAmtGrp, TAGrp taGrp,OrigAuthGrp OrigAuthGrp){
        this.commonGrp = commonGrp;
        this.taGrp = taGrp;
        this.origAuthGrp = OrigAuthGrp;
        this.addtlAmtGrp = addtlAmtGrp;
    }

    public VoidTOReversalRequestDetails(CommonGrp commonGrp,CardGrp cardGrp,TAGrp taGrp,OrigAuthGrp origAuthGrp){
        this(commonGrp, cardGrp, taGrp);
        this.origAuthGrp = origAuthGrp;
    }

    public void setVisaGrp(VisaGrp visaGrp) {
        this.visaGrp = visaGrp;
    }

    public void setMcGrp(MCGrp mcGrp) {
        this.mcGrp = mcGrp;
    }

    public void setAddtlAmtGrp(AddtlAmtGrp addtlAmtGrp) {
        this.addtlAmtGrp = addtlAmtGrp;
    }

    public void setOrigAuthGrp(OrigAuthGrp origAuthGrp) {
        this.origAuthGrp = origAuthGrp;
    }

    // Same format as the TARequestDetails reference, "0" + STAN + "V" + TPPID. It throws
    // NullPointerException if commonGrp is null.
    public String getClientRef(){
        return "0"+commonGrp.getStan()+"V"+commonGrp.getTppid();
    }

    public void setCardGrp(CardGrp cardGrp) {
        this.cardGrp = cardGrp;
    }

    public AmexGrp getAmexGrp() {
        return amexGrp;
    }

    public void setAmexGrp(AmexGrp amexGrp) {
        this.amexGrp = amexGrp;
    }

    public DSGrp getDsGrp() {
        return dsGrp;
    }

    public void setDsGrp(DSGrp dsGrp) {
        this.dsGrp = dsGrp;
    }
}
