/*
 * Simple XML bean for the MCGrp block of a credit request. FinAuthInd is required and BanknetData
 * is optional, and the @Order list writes BanknetData before FinAuthInd.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"BanknetData", "FinAuthInd"})
public class MCGrp {

    public static final String FINAL_AUTHORIZATION = "1";
    @Element(name = "FinAuthInd")
    protected String finAuthInd;
    @Element(name = "BanknetData", required = false)
    protected String banknetData;

    // Leaves finAuthInd null, so setFinAuthInd must be called before the group is written.
    public MCGrp() {
    }

    public MCGrp(String finAuthInd) {
        this.finAuthInd = finAuthInd;
    }

    // Chains to the one-argument constructor, then adds the optional banknet data.
    public MCGrp(String finAuthInd, String banknetData) {
        this(finAuthInd);
        this.banknetData = banknetData;
    }

    public String getFinAuthInd() {
        return finAuthInd;
    }

    public void setFinAuthInd(String value) {
        this.finAuthInd = value;
    }

    public String getBanknetData() {
        return banknetData;
    }

    public void setBanknetData(String value) {
        this.banknetData = value;
    }
}
