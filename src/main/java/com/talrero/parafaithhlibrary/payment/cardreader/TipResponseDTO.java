/*
 * Holds the amount, tip and total strings read from a JSON tip response. A key that is absent
 * becomes an empty string, and the JSON key total fills totalAmount.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import org.json.JSONObject;

public class TipResponseDTO {

    private String amount;
    private String tip;
    private String totalAmount;

    public TipResponseDTO(JSONObject tipResponse) throws Exception {
        this.amount = tipResponse.has("amount") ? tipResponse.getString("amount") : "";
        this.tip = tipResponse.has("tip") ? tipResponse.getString("tip") : "";
        this.totalAmount = tipResponse.has("total") ? tipResponse.getString("total") : "";
    }

    public String getAmount() {
        return amount;
    }

    public String getTip() {
        return tip;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
