/*
 * Holds one parsed gateway reply as plain strings, plus nested BinInfo and ReceiptInfo objects.
 * The background tasks build it from the JSON body, and the gateway reads respstat, resptext,
 * authcode, amount, retref, token and binInfo to choose and fill its result. Missing keys become
 * empty strings rather than nulls.
 */
package com.talrero.parafaithhlibrary.payment.gateway.cardconnect;

import org.json.JSONException;
import org.json.JSONObject;

public class CardConnectPaymentResponse {

    private String respstat;
    private String token;
    private String retref;
    private String amount;
    private String expiry;
    private String merchid;
    private String respcode;
    private String resptext;
    private String avsresp;
    private String cvvresp;
    private String authcode;
    private String respproc;
    private String emv;
    private String account;
    private String orderId;
    private BinInfo binInfo;
    private ReceiptInfo receiptInfo;

    /**
     * A fresh instance returns empty strings and non-null nested objects, so the gateway's
     * compareTo calls on its getters cannot hit null.
     */
    public CardConnectPaymentResponse() {
        this.respstat = "";
        this.token = "";
        this.retref = "";
        this.amount = "";
        this.expiry = "";
        this.merchid = "";
        this.respcode = "";
        this.resptext = "";
        this.avsresp = "";
        this.cvvresp = "";
        this.authcode = "";
        this.respproc = "";
        this.emv = "";
        this.account = "";
        this.orderId = "";
        this.binInfo = new BinInfo();
        this.receiptInfo = new ReceiptInfo();
    }

    /**
     * Every key is optional: a missing key becomes "" or an empty nested object. getString throws
     * JSONException only for a value it cannot read as a string, and that exception propagates to
     * the task's catch.
     */
    CardConnectPaymentResponse(JSONObject jb) throws JSONException {
        this.respstat = jb.has("respstat") ? jb.getString("respstat") : "";
        this.token = jb.has("token") ? jb.getString("token") : "";
        this.retref = jb.has("retref") ? jb.getString("retref") : "";
        this.amount = jb.has("amount") ? jb.getString("amount") : "";
        this.expiry = jb.has("expiry") ? jb.getString("expiry") : "";
        this.merchid = jb.has("merchid") ? jb.getString("merchid") : "";
        this.respcode = jb.has("respcode") ? jb.getString("respcode") : "";
        this.resptext = jb.has("resptext") ? jb.getString("resptext") : "";
        this.avsresp = jb.has("avsresp") ? jb.getString("avsresp") : "";
        this.cvvresp = jb.has("cvvresp") ? jb.getString("cvvresp") : "";
        this.authcode = jb.has("authcode") ? jb.getString("authcode") : "";
        this.respproc = jb.has("respproc") ? jb.getString("respproc") : "";
        this.emv = jb.has("emv") ? jb.getString("emv") : "";
        this.account = jb.has("account") ? jb.getString("account") : "";
        this.orderId = jb.has("orderId") ? jb.getString("orderId") : "";
        // binInfo is read as a JSON object, so a present but non-object value throws
        // JSONException.
        this.binInfo = jb.has("binInfo") ? new BinInfo(jb.getJSONObject("binInfo")) : new BinInfo();
        // The receipt is read from the key "receiptObj" as a string, not as an object, and that
        // text is passed to ReceiptInfo.
        this.receiptInfo = jb.has("receiptObj") ? new ReceiptInfo(jb.getString("receiptObj")) : new ReceiptInfo();
    }

    public BinInfo getBinInfo() {
        return binInfo;
    }

    public void setBinInfo(BinInfo binInfo) {
        this.binInfo = binInfo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The gateway branches on this value, comparing it against "A", "B" and "C".
     */
    public String getRespstat() {
        return respstat;
    }

    public void setRespstat(String respstat) {
        this.respstat = respstat;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * This becomes the PaymentDetails reference number. A later void sends it back as "retref",
     * taken from the params' original reference number.
     */
    public String getRetref() {
        return retref;
    }

    public void setRetref(String retref) {
        this.retref = retref;
    }

    /**
     * getAuthAmount compares this string exactly with "0.00".
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getMerchid() {
        return merchid;
    }

    public void setMerchid(String merchid) {
        this.merchid = merchid;
    }

    public String getRespcode() {
        return respcode;
    }

    public void setRespcode(String respcode) {
        this.respcode = respcode;
    }

    public String getResptext() {
        return resptext;
    }

    public void setResptext(String resptext) {
        this.resptext = resptext;
    }

    public String getAvsresp() {
        return avsresp;
    }

    public void setAvsresp(String avsresp) {
        this.avsresp = avsresp;
    }

    public String getCvvresp() {
        return cvvresp;
    }

    public void setCvvresp(String cvvresp) {
        this.cvvresp = cvvresp;
    }

    /**
     * The void task reports success only when this equals "REVERS".
     */
    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public String getRespproc() {
        return respproc;
    }

    public void setRespproc(String respproc) {
        this.respproc = respproc;
    }

    public String getEmv() {
        return emv;
    }

    public void setEmv(String emv) {
        this.emv = emv;
    }
}
