package com.talrero.parafaithhlibrary.payment.gateway.firstdata.response;

import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.AddtlAmtGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.AmexGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.CommonGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.DSGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.MCGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.TAGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.VisaGrp;

/**
 * Holds the response groups of one First Data reply. The card-brand groups (Visa, MC, Amex, DS)
 * reuse the request-side classes, and normally only the group matching the card brand is set while
 * the rest stay null, so callers must null-check every getter.
 */
public class ResponseDetails {

    /**
     * These fields carry no XML annotations, so this class is filled through its setters and never
     * deserialized directly.
     */
    protected RespGrp respGrp;
    protected CommonGrp commonGrp;
    protected TAGrp taGrp;
    protected AddtlAmtGrp addtlAmtGrp;

    protected VisaGrp visaGrp;
    protected MCGrp mcGrp;
    protected AmexGrp amexGrp;
    protected DSGrp dsGrp;

    /**
     * Sets the value of the commonGrp property.
     * 
     * @param value
     *     allowed object is
     *     {@link CommonGrp }
     *     
     */
    public void setCommonGrp(CommonGrp value) {
        this.commonGrp = value;
    }

    /**
     * Sets the value of the respGrp property.
     * 
     * @param value
     *     allowed object is
     *     {@link RespGrp }
     *     
     */
    public void setRespGrp(RespGrp value) {
        this.respGrp = value;
    }

    /**
     * Sets the value of the taGrp property.
     * 
     * @param value
     *     allowed object is
     *     {@link TAGrp }
     *     
     */
    public void setTaGrp(TAGrp value) {
        this.taGrp = value;
    }

    /**
     * Sets the value of the addtlAmtGrp property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddtlAmtGrp }
     *     
     */
    public void setAddtlAmtGrp(AddtlAmtGrp value) {
        this.addtlAmtGrp = value;
    }

    /**
     * Gets the value of the respGrp property.
     * 
     * @return
     *     possible object is
     *     {@link RespGrp }
     *     
     */
    public RespGrp getRespGrp() {
        return respGrp;
    }

    /**
     * Gets the value of the commonGrp property.
     *
     * @return
     *     possible object is
     *     {@link CommonGrp }
     *
     */
    public CommonGrp getCommonGrp() {
        return commonGrp;
    }

    /**
     * Gets the value of the taGrp property.
     * 
     * @return
     *     possible object is
     *     {@link TAGrp }
     *     
     */
    public TAGrp getTaGrp() {
        return taGrp;
    }

    /**
     * Gets the value of the addtlAmtGrp property.
     * 
     * @return
     *     possible object is
     *     {@link AddtlAmtGrp }
     *     
     */
    public AddtlAmtGrp getAddtlAmtGrp() {
        return addtlAmtGrp;
    }

    /**
     * Gets the value of the visaGrp property.
     *
     * @return
     *     possible object is
     *     {@link VisaGrp }
     *
     */
    public VisaGrp getVisaGrp() {
        return visaGrp;
    }

    public void setVisaGrp(VisaGrp visaGrp) {
        this.visaGrp = visaGrp;
    }

    /**
     * Gets the value of the MCgrp property.
     *
     * @return
     *     possible object is
     *     {@link MCGrp }
     *
     */
    public MCGrp getMcGrp() {
        return mcGrp;
    }

    public void setMcGrp(MCGrp mcGrp) {
        this.mcGrp = mcGrp;
    }

    /**
     * Gets the value of the amexGrp property.
     *
     * @return
     *     possible object is
     *     {@link AmexGrp }
     *
     */
    public AmexGrp getAmexGrp() {
        return amexGrp;
    }

    public void setAmexGrp(AmexGrp amexGrp) {
        this.amexGrp = amexGrp;
    }

    /**
     * Gets the value of the DSgrp property.
     *
     * @return
     *     possible object is
     *     {@link DSGrp }
     *
     */
    public DSGrp getDsGrp() {
        return dsGrp;
    }

    public void setDsGrp(DSGrp dsGrp) {
        this.dsGrp = dsGrp;
    }
}
