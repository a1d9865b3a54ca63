package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Output order is ACI, CardLevelResult, TransID regardless of field order.
 */
@Order(elements = {"ACI" ,
                    "CardLevelResult" ,
                    "TransID"})
@Root
public class VisaGrp {

    // Required when serializing, so an instance built with the no-argument constructor must get
    // setAci before it is written.
    @Element(name = "ACI")
    protected String aci;
    @Element(name = "CardLevelResult", required = false)
    protected String cardLevelResult;
    @Element(name = "TransID", required = false)
    protected String transID;

    // Used by FirstDataResponse, which creates the group empty and fills it from the response
    // elements.
    public VisaGrp(){}

    // Delegates to VisaGrp(String) so that aci is assigned in one place; cardLevelResult stays
    // null and is omitted.
    public VisaGrp(String aci,String transID){
        this(aci);
        this.transID = transID;
    }

    public VisaGrp(String aci){
        this.aci = aci;
    }

    /**
     * Gets the value of the aci property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAci() {
        return aci;
    }

    /**
     * Sets the value of the aci property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAci(String value) {
        this.aci = value;
    }

    /**
     * Gets the value of the cardLevelResult property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCardLevelResult() {
        return cardLevelResult;
    }

    /**
     * Sets the value of the cardLevelResult property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCardLevelResult(String value) {
        this.cardLevelResult = value;
    }

    /**
     * Gets the value of the transID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTransID() {
        return transID;
    }

    /**
     * Sets the value of the transID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTransID(String value) {
        this.transID = value;

    }
}
