package com.talrero.parafaithhlibrary.payment.gateway.firstdata.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class RespGrp {

    public static final String RESPONSE_APPROVED = "APPROVAL";
    public static final String RESPONSE_DECLINED = "DECLINED";
    /**
     * Text form of a partial approval; its numeric counterpart is
     * RESPONSE_CODE_PARTIAL_PAYMENT_APPROVED.
     */
    public static final String RESPONSE_PARTIALLY_APPROVED = "APPRV LESSER AMT";
    public static final String RESPONSE_CODE_APPROVED = "000";
    public static final String RESPONSE_CODE_APPROVED_VIP = "003";
    public static final String RESPONSE_CODE_PARTIAL_PAYMENT_APPROVED = "002";


    @Element(name = "RespCode")
    protected String respCode;

    @Element(name = "AuthID")
    protected String authID;

    @Element(name = "ResponseDate")
    protected String responseDate;

    @Element(name ="AddtlRespData", required = false)
    protected String addtlRespData;

    @Element(name = "SttlmDate")
    protected String sttlmDate;

    @Element(name = "AthNtwkID")
    protected String athNtwkID;

    @Element(name = "ProcTraceNum")
    protected String procTraceNum;

    @Element(name = "ErrorData", required = false)
    protected String errorData;

    /**
     * The capitalised field name differs from the getter and setter naming, but Simple XML binds
     * by the element name given here, so renaming the field does not change the mapping.
     */
    @Element(name = "AthNtwkNm")
    protected String AthNtwkNm;



    /**
     * Gets the value of the respCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRespCode() {
        return respCode;
    }

    /**
     * Sets the value of the respCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRespCode(String value) {
        this.respCode = value;
    }

    /**
     * Gets the value of the authID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAuthID() {
        return authID;
    }

    /**
     * Sets the value of the authID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAuthID(String value) {
        this.authID = value;
    }

    /**
     * Gets the value of the responseDate property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getResponseDate() {
        return responseDate;
    }

    /**
     * Sets the value of the responseDate property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setResponseDate(String value) {
        this.responseDate = value;
    }

    /**
     * Gets the value of the addtlRespData property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAddtlRespData() {
        return addtlRespData;
    }

    /**
     * Sets the value of the addtlRespData property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAddtlRespData(String value) {
        this.addtlRespData = value;
    }

    /**
     * Gets the value of the sttlmDate property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSttlmDate() {
        return sttlmDate;
    }

    /**
     * Sets the value of the sttlmDate property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSttlmDate(String value) {
        this.sttlmDate = value;
    }

    /**
     * Gets the value of the athNtwkID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAthNtwkID() {
        return athNtwkID;
    }

    /**
     * Sets the value of the athNtwkID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAthNtwkID(String value) {
        this.athNtwkID = value;
    }

    /**
     * Gets the value of the procTraceNum property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getProcTraceNum() {
        return procTraceNum;
    }

    /**
     * Sets the value of the procTraceNum property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setProcTraceNum(String value) {
        this.procTraceNum = value;
    }

    /**
     * Gets the value of the errorData property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getErrorData() {
        return errorData;
    }

    /**
     * Sets the value of the errorData property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setErrorData(String value) {
        this.errorData = value;
    }

    /**
     * Gets the value of the athNtwkNm property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAthNtwkNm() {
        return AthNtwkNm;
    }

    /**
     * Sets the value of the athNtwkNm property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAthNtwkNm(String value) {
        this.AthNtwkNm = value;
    }

    public boolean isValidResponseCode() {
        // Approval is judged by code only, accepting "000", "003" and "002", so a partial approval
        // also counts as valid. Throws NullPointerException if respCode was never set.
        return respCode.compareTo(RESPONSE_CODE_APPROVED) == 0 || respCode.compareTo(RESPONSE_CODE_APPROVED_VIP) == 0 || respCode.compareTo(RESPONSE_CODE_PARTIAL_PAYMENT_APPROVED) == 0;
    }

    /**
     * Builds a readable error text from the two optional detail fields and skips any that are null
     * or empty. With both present the result is "Additional Info: X. Error Info: Y"; with neither
     * it is the empty string, never null.
     */
    public String getErrorDesc() {
        String errmsg = "";
        if (addtlRespData != null && addtlRespData.compareTo("") != 0)
            errmsg = "Additional Info: " + addtlRespData + ". ";
        if (errorData != null && errorData.compareTo("") != 0)
            errmsg += "Error Info: " + errorData;
        return errmsg;
    }

}
