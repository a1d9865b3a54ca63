/*
 * Holds receipt fields for a card payment, either passed in one by one or parsed from a JSON
 * response string. Only the date-time can be read back through a getter.
 */
package com.talrero.parafaithhlibrary.payment.gateway.cardconnect;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptInfo {

    private String dateTime, dba, address2, phone, nameOnCard, address1, Mode;

    public ReceiptInfo(String dateTime, String dba, String address2, String phone, String nameOnCard, String address1, String mode) {
        this.dateTime = dateTime;
        this.dba = dba;
        this.address2 = address2;
        this.phone = phone;
        this.nameOnCard = nameOnCard;
        this.address1 = address1;
        Mode = mode;
    }

    public ReceiptInfo() {
    }


    /**
     * Throws JSONException when the text is not a JSON object, and turns each absent key into an
     * empty string rather than null. The keys are case-sensitive, so "Mode" must be capitalised in
     * the response while the other keys start lowercase.
     */
    public ReceiptInfo(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        Mode = jsonObject.has("Mode")?jsonObject.getString("Mode"):"";
        address1 = jsonObject.has("address1")?jsonObject.getString("address1"):"";
        address2 = jsonObject.has("address2")?jsonObject.getString("address2"):"";
        dateTime = jsonObject.has("dateTime")?jsonObject.getString("dateTime"):"";
        dba = jsonObject.has("dba")?jsonObject.getString("dba"):"";
        nameOnCard = jsonObject.has("nameOnCard")?jsonObject.getString("nameOnCard"):"";
        phone = jsonObject.has("phone")?jsonObject.getString("phone"):"";
    }

    public String getDateTime() {
        return dateTime;
    }
}
