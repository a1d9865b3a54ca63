/*
 * Simple XML bean for the card group. The @Order list puts AcctNum first even though cardType is
 * declared first. Only the card type can be read back, and the payload wrapper's getCardType reads
 * it.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"AcctNum", "CardExpiryDate", "CardType", "CCVInd"})
public class CardGrp {

    // This is the only required element, so writing the group with cardType null makes
    // serialization fail.
    @Element(name = "CardType")
    protected String cardType;
    @Element(name = "AcctNum", required = false)
    protected String acctNum;
    @Element(name = "CardExpiryDate", required = false)
    protected String cardExpiryDate;
    @Element(name = "CCVInd", required = false)
    protected String ccvInd;

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setAcctNum(String acctNum) {
        this.acctNum = acctNum;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public void setCcvInd(String ccvInd) {
        this.ccvInd = ccvInd;
    }

    public String getCardType() {
        return cardType;
    }
}
