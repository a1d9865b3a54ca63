/*
 * Builds one response object from a gateway reply JSONObject, choosing which keys to read from the
 * void flag and an operation name. The constructor maps that pair to a branch (refund, void,
 * inquire, capture or auth), copies that branch's keys into string fields, and wraps nested parts
 * in ReceiptInfo, BinInfo and EMVTagData objects. The getters only return what the constructor
 * stored. Within a chosen branch a missing key becomes an empty string or a default nested object,
 * while fields the branch does not read stay null. After construction, only setTip changes a
 * field.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import com.talrero.parafaithhlibrary.payment.gateway.cardconnect.BinInfo;
import com.talrero.parafaithhlibrary.payment.gateway.cardconnect.ReceiptInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class IngenicoISMP4ResponseDTO {
    /**
     * All of these start as null, and each constructor branch sets only its own subset. For
     * example, setlstat is non-null only after an inquire or capture, and orderId never gets a
     * value in the capture or auth branch.
     */
    private String authCode, respproc, amount, resptext,orderId,retref,respstat,respcode,merchid;
    /**
     * This is set in every branch that runs, falling back to new ReceiptInfo() when "receipt" is
     * absent. It stays null only when the operation name matches no branch.
     */
    private ReceiptInfo receiptInfo;
    private String wmb;/*["WMB"]*/
    private String expiry,dhb;/*["expiry"],["Dhb"]*/
    private String zuGkj;/*["ZuGkj"]*/
    private String commcard;/*["commcard"]*/
    private String batchId,emv,setlstat,cvvresp;/*["emv"]*/
    /**
     * Only inquire, capture and auth set this. The "emvTagData" value is read with getString and
     * then parsed again with new JSONObject, so its text must form a JSON object.
     */
    private EMVTagData emvTagData;/*["emvTagData"]*/
    private String token;/*["token"]*/
    private String account, entrymode;/*["account"] & ["entrymode"]*/
    /**
     * This is read as a nested object with getJSONObject and is set only for capture and auth.
     * Every other branch leaves it null.
     */
    private BinInfo binInfo;/*["binInfo"]*/
    private String signature;
    /**
     * Only inquire reads voidable, refundable, capturedate and name, and only void and inquire
     * read currency. tipAmount is never read from the JSON; only setTip changes it, and getTip
     * returns it.
     */
    private String voidable,refundable,capturedate,name,currency,tipAmount;

    public String getAuthCode() {
        return authCode;
    }

    public BinInfo getBinInfo() {
        return binInfo;
    }


    public String getEmv() {
        return emv;
    }

    public String getToken() {
        return token;
    }

    public String getRespproc() {
        return respproc;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMerchid() {
        return merchid;
    }

    public ReceiptInfo getReceiptInfo() {
        return receiptInfo;
    }

    public String getRespcode() {
        return respcode;
    }

    public String getRefundable() {
        return refundable;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTip() {
        return tipAmount;
    }

    public void setTip(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getCvvresp() {
        return cvvresp;
    }

    public String getRespstat() {
        return respstat;
    }

    public String getSetlstat() {
        return setlstat;
    }

    public String getEntrymode() {
        return entrymode;
    }

    public String getCommcard() {
        return commcard;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getWMB() {
        return wmb;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getResptext() {
        return resptext;
    }

    public String getRetref() {
        return retref;
    }

    public String getSignature() {
        return signature;
    }

    public EMVTagData getEmvTagData() {
        return emvTagData;
    }

    public String getAccount() {
        return account;
    }

    public String getVoidable() {
        return voidable;
    }

    /**
     * ind is -1 for any void-flagged call and for any operation other than inquire, capture or
     * auth. With isVoid set, only "void" and "refund" pick a branch. For example, (json, false,
     * "capture") gives ind 1 and the capture branch, while (json, true, "capture") gives
     * isVoidType -1, which matches no case, so every field stays null. operation must be non-null
     * because equals is called on it. A JSONException from a getter or nested parse propagates to
     * the caller.
     */
    public IngenicoISMP4ResponseDTO(JSONObject jsonObject, boolean isVoid, String operation) throws JSONException {
        // 0 = inquire, 1 = capture, 2 = auth
        int ind = (isVoid)?-1:((operation.equals("inquire"))?0:((operation.equals("capture"))?1:((operation.equals("auth"))?2:-1)));
        if(isVoid){
            // 0 = refund, 1 = void
            int isVoidType = (operation.equals("void"))?1:((operation.equals("refund"))?0:-1);
            // Refund (0) and void (1) read the same keys, except that only void also reads
            // currency.
            switch (isVoidType){
                // The refund and void branches read the key "authCode" with a capital C, while
                // inquire, capture and auth read "authcode". Keys are case-sensitive, so a reply
                // using the other spelling leaves authCode empty.
                case 0: this.authCode = jsonObject.has("authCode")?jsonObject.getString("authCode"):"";
                    this.respproc = jsonObject.has("respproc")?jsonObject.getString("respproc"):"";
                    this.amount = jsonObject.has("amount")?jsonObject.getString("amount"):"";
                    this.resptext = jsonObject.has("resptext")?jsonObject.getString("resptext"):"";
                    this.orderId = jsonObject.has("orderId")?jsonObject.getString("orderId"):"";
                    this.receiptInfo=jsonObject.has("receipt")?new ReceiptInfo(jsonObject.getString("receipt")):new ReceiptInfo();
                    this.retref=jsonObject.has("retref")?jsonObject.getString("retref"):"";
                    this.respstat=jsonObject.has("respstat")?jsonObject.getString("respstat"):"";
                    this.respcode=jsonObject.has("respcode")?jsonObject.getString("respcode"):"";
                    this.merchid=jsonObject.has("merchid")?jsonObject.getString("merchid"):"";
                    break;
                case 1: this.merchid=jsonObject.has("merchid")?jsonObject.getString("merchid"):"";
                    this.orderId = jsonObject.has("orderId")?jsonObject.getString("orderId"):"";;
                    this.amount = jsonObject.has("amount")?jsonObject.getString("amount"):"";;
                    this.currency = jsonObject.has("currency")?jsonObject.getString("currency"):"";;
                    this.retref = jsonObject.has("retref")?jsonObject.getString("retref"):"";;
                    this.respcode =jsonObject.has("respcode")?jsonObject.getString("respcode"):"";;
                    this.authCode = jsonObject.has("authCode")?jsonObject.getString("authCode"):"";;
                    this.respproc = jsonObject.has("respproc")?jsonObject.getString("respproc"):"";;
                    this.respstat = jsonObject.has("respstat")?jsonObject.getString("respstat"):"";;
                    this.resptext = jsonObject.has("resptext")?jsonObject.getString("resptext"):"";
                    this.receiptInfo=jsonObject.has("receipt")?new ReceiptInfo(jsonObject.getString("receipt")):new ReceiptInfo();
                    break;
            }
        } else
            switch (ind) {
                // Inquire reads the widest set of status keys, including setlstat, voidable,
                // refundable, capturedate, name and currency, but it never reads binInfo.
                case 0:
                    this.merchid=jsonObject.has("merchid")?jsonObject.getString("merchid"):"";
                    this.amount=jsonObject.has("amount")?jsonObject.getString("amount"):"";
                    this.resptext=jsonObject.has("resptext")?jsonObject.getString("resptext"):"";
                    this.orderId=jsonObject.has("orderId")?jsonObject.getString("orderId"):"";
                    this.setlstat=jsonObject.has("setlstat")?jsonObject.getString("setlstat"):"";
                    // Inquire and capture read "batchid" in lower case, whereas auth reads
                    // "batchId".
                    this.batchId=jsonObject.has("batchid")?jsonObject.getString("batchid"):"";
                    this.voidable=jsonObject.has("voidable")?jsonObject.getString("voidable"):"";
                    this.refundable=jsonObject.has("refundable")?jsonObject.getString("refundable"):"";
                    this.capturedate=jsonObject.has("capturedate")?jsonObject.getString("capturedate"):"";
                    this.entrymode=jsonObject.has("entrymode")?jsonObject.getString("entrymode"):"";
                    this.respcode=jsonObject.has("respcode")?jsonObject.getString("respcode"):"";
                    this.token=jsonObject.has("token")?jsonObject.getString("token"):"";
                    this.authCode=jsonObject.has("authcode")?jsonObject.getString("authcode"):"";
                    this.respproc=jsonObject.has("respproc")?jsonObject.getString("respproc"):"";
                    this.retref=jsonObject.has("retref")?jsonObject.getString("retref"):"";
                    this.respstat=jsonObject.has("respstat")?jsonObject.getString("respstat"):"";
                    this.account=jsonObject.has("account")?jsonObject.getString("account"):"";
                    this.name = jsonObject.has("name")?jsonObject.getString("name"):"";
                    this.currency = jsonObject.has("currency")?jsonObject.getString("currency"):"";
                    this.emvTagData = jsonObject.has("emvTagData")?new EMVTagData(new JSONObject(jsonObject.getString("emvTagData"))):new EMVTagData();
                    this.receiptInfo=jsonObject.has("receipt")?new ReceiptInfo(jsonObject.getString("receipt")):new ReceiptInfo();
                    break;
                // Capture reads inquire's keys minus orderId, voidable, refundable, capturedate,
                // entrymode, name and currency, and adds binInfo.
                case 1:
                    this.merchid=jsonObject.has("merchid")?jsonObject.getString("merchid"):"";
                    this.amount=jsonObject.has("amount")?jsonObject.getString("amount"):"";
                    this.resptext=jsonObject.has("resptext")?jsonObject.getString("resptext"):"";
                    this.batchId=jsonObject.has("batchid")?jsonObject.getString("batchid"):"";
                    this.respcode=jsonObject.has("respcode")?jsonObject.getString("respcode"):"";
                    this.token=jsonObject.has("token")?jsonObject.getString("token"):"";
                    this.authCode=jsonObject.has("authcode")?jsonObject.getString("authcode"):"";
                    this.respproc=jsonObject.has("respproc")?jsonObject.getString("respproc"):"";
                    this.retref=jsonObject.has("retref")?jsonObject.getString("retref"):"";
                    this.setlstat=jsonObject.has("setlstat")?jsonObject.getString("setlstat"):"";
                    this.account=jsonObject.has("account")?jsonObject.getString("account"):"";
                    this.respstat=jsonObject.has("respstat")?jsonObject.getString("respstat"):"";
                    this.binInfo = jsonObject.has("binInfo")?new BinInfo(jsonObject.getJSONObject("binInfo")):new BinInfo();
                    this.emvTagData = jsonObject.has("emvTagData")?new EMVTagData(new JSONObject(jsonObject.getString("emvTagData"))):new EMVTagData();
                    this.receiptInfo=jsonObject.has("receipt")?new ReceiptInfo(jsonObject.getString("receipt")):new ReceiptInfo();
                    break;
                // Auth is the only branch that fills wmb, expiry, dhb, zuGkj, commcard, emv,
                // cvvresp and signature. Like capture, it never reads orderId.
                case 2:
                    this.batchId=jsonObject.has("batchId")?jsonObject.getString("batchId"):"";
                    this.account=jsonObject.has("account")?jsonObject.getString("account"):"";
                    this.authCode=jsonObject.has("authcode")?jsonObject.getString("authcode"):"";
                    this.merchid=jsonObject.has("merchid")?jsonObject.getString("merchid"):"";
                    this.wmb=jsonObject.has("WMB")?jsonObject.getString("WMB"):"";
                    this.expiry=jsonObject.has("expiry")?jsonObject.getString("expiry"):"";
                    this.dhb=jsonObject.has("Dhb")?jsonObject.getString("Dhb"):"";
                    this.zuGkj=jsonObject.has("ZuGkj")?jsonObject.getString("ZuGkj"):"";
                    this.amount=jsonObject.has("amount")?jsonObject.getString("amount"):"";
                    this.resptext=jsonObject.has("resptext")?jsonObject.getString("resptext"):"";
                    this.commcard=jsonObject.has("commcard")?jsonObject.getString("commcard"):"";
                    this.retref=jsonObject.has("retref")?jsonObject.getString("retref"):"";
                    this.respproc=jsonObject.has("respproc")?jsonObject.getString("respproc"):"";
                    this.respstat=jsonObject.has("respstat")?jsonObject.getString("respstat"):"";
                    this.token=jsonObject.has("token")?jsonObject.getString("token"):"";
                    this.emv=jsonObject.has("emv")?jsonObject.getString("emv"):"";
                    this.cvvresp=jsonObject.has("cvvresp")?jsonObject.getString("cvvresp"):"";
                    this.respcode=jsonObject.has("respcode")?jsonObject.getString("respcode"):"";
                    this.entrymode=jsonObject.has("entrymode")?jsonObject.getString("entrymode"):"";
                    this.binInfo = jsonObject.has("binInfo")?new BinInfo(jsonObject.getJSONObject("binInfo")):new BinInfo();
                    this.signature=jsonObject.has("signature")?jsonObject.getString("signature"):"";
                    this.emvTagData = jsonObject.has("emvTagData")?new EMVTagData(new JSONObject(jsonObject.getString("emvTagData"))):new EMVTagData();
                    this.receiptInfo=jsonObject.has("receipt")?new ReceiptInfo(jsonObject.getString("receipt")):new ReceiptInfo();
                    break;
            }
    }

}
