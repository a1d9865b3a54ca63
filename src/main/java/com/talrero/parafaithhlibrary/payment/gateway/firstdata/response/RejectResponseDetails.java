package com.talrero.parafaithhlibrary.payment.gateway.firstdata.response;

import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.CommonGrp;

/**
 * Holds only the common and response groups of a reject reply; FirstDataResponse does not fill it.
 */
public class RejectResponseDetails {

    protected CommonGrp commonGrp;
    protected RespGrp respGrp;

    /**
     * Gets the value of the commonGrp property.
     *
     * @return possible object is
     * {@link CommonGrp }
     */
    public CommonGrp getCommonGrp() {
        return commonGrp;
    }

    /**
     * Sets the value of the commonGrp property.
     *
     * @param value allowed object is
     *              {@link CommonGrp }
     */
    public void setCommonGrp(CommonGrp value) {
        this.commonGrp = value;
    }

    /**
     * Gets the value of the respGrp property.
     *
     * @return possible object is
     * {@link RespGrp }
     */
    public RespGrp getRespGrp() {
        return respGrp;
    }

    /**
     * Sets the value of the respGrp property.
     *
     * @param value allowed object is
     *              {@link RespGrp }
     */
    public void setRespGrp(RespGrp value) {
        this.respGrp = value;
    }

}
