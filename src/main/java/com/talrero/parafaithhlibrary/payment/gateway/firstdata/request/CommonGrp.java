/*
 * Simple XML bean for the common group that both credit and debit request details carry. Nine
 * elements are required (TxnType, LocalDateTime, TrnmsnDateTime, STAN, RefNum, TPPID, TermID,
 * MerchID, GroupID), and the other twelve are left out when null. The STAN and TPPID getters feed
 * the client reference built by the request details. The reference number, amount and currency
 * getters back the payload wrapper's lookups.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The 21 names here match the 21 element names below one for one, and the XML follows this
 * sequence rather than the field declaration order.
 */
@Root
@Order(elements = {"PymtType", "ReversalInd", "TxnType", "LocalDateTime", "TrnmsnDateTime", "STAN", "RefNum",
        "OrderNum", "TPPID", "TermID", "MerchID", "MerchCatCode", "POSEntryMode", "POSCondCode", "TermCatCode",
        "TermEntryCapablt", "TxnAmt", "TxnCrncy", "TermLocInd", "CardCaptCap", "GroupID"})
public class CommonGrp {

    @Element(name = "PymtType", required = false)
    protected String pymtType;

    @Element(name = "ReversalInd", required = false)
    protected String reversalInd;

    // Required: a null here, or in any other element without required = false, makes the wrapper's
    // getXML throw its FirstDataPayloadException.
    @Element(name = "TxnType")
    protected String txnType;

    @Element(name = "LocalDateTime")
    protected String localDateTime;

    @Element(name = "TrnmsnDateTime")
    protected String trnmsnDateTime;

    // Required; getStan returns it for the client reference, where it sits between a leading "0"
    // and "V", so STAN "000123" gives a reference starting "0000123V".
    @Element(name = "STAN")
    protected String stan;

    // Required; the wrapper's getReferenceNumber and getTransactionReferenceNumber both return
    // this same value.
    @Element(name = "RefNum")
    protected String refNum;

    @Element(name = "OrderNum", required = false)
    protected String orderNum;

    // Required; getTppid supplies the tail of the client reference after the "V".
    @Element(name = "TPPID")
    protected String tppid;

    @Element(name = "TermID")
    protected String termID;

    @Element(name = "MerchID")
    protected String merchID;

    @Element(name = "MerchCatCode", required = false)
    protected String merchCatCode;

    @Element(name = "POSEntryMode", required = false)
    protected String posEntryMode;

    @Element(name = "POSCondCode", required = false)
    protected String posCondCode;

    @Element(name = "TermCatCode", required = false)
    protected String termCatCode;

    @Element(name = "TermEntryCapablt", required = false)
    protected String termEntryCapablt;

    // Amount and currency are plain strings with no formatting or checks here. Whatever is set is
    // written as-is and is returned by the wrapper's amount and currency lookups.
    @Element(name = "TxnAmt", required = false)
    protected String txnAmt;

    @Element(name = "TxnCrncy", required = false)
    protected String txnCrncy;

    @Element(name = "TermLocInd", required = false)
    protected String termLocInd;

    @Element(name = "CardCaptCap", required = false)
    protected String cardCaptCap;

    @Element(name = "GroupID")
    protected String groupID;

    public String getStan() {
        return stan;
    }

    public String getTppid() {return tppid;}

    // The setters only store the value; none trims, checks or converts it, so the caller owns the
    // exact text that reaches the XML.
    public void setPymtType(String pymtType) {
        this.pymtType = pymtType;
    }

    public void setReversalInd(String reversalInd) {
        this.reversalInd = reversalInd;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setLocalDateTime(String localDateTime) {
        this.localDateTime = localDateTime;
    }

    public void setTrnmsnDateTime(String trnmsnDateTime) {
        this.trnmsnDateTime = trnmsnDateTime;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setRefNum(String refNum) {
        this.refNum = refNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setTppid(String tppid) {
        this.tppid = tppid;
    }

    public void setTermID(String termID) {
        this.termID = termID;
    }

    public void setMerchID(String merchID) {
        this.merchID = merchID;
    }

    public void setMerchCatCode(String merchCatCode) {
        this.merchCatCode = merchCatCode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public void setPosCondCode(String posCondCode) {
        this.posCondCode = posCondCode;
    }

    public void setTermCatCode(String termCatCode) {
        this.termCatCode = termCatCode;
    }

    public void setTermEntryCapablt(String termEntryCapablt) {
        this.termEntryCapablt = termEntryCapablt;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setTxnCrncy(String txnCrncy) {
        this.txnCrncy = txnCrncy;
    }

    public void setTermLocInd(String termLocInd) {
        this.termLocInd = termLocInd;
    }

    public void setCardCaptCap(String cardCaptCap) {
        this.cardCaptCap = cardCaptCap;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getRefNum() {
        return refNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public String getTxnCrncy() {
        return txnCrncy;
    }

    public String getLocalDateTime() {
        return localDateTime;
    }

    public String getTrnmsnDateTime() {
        return trnmsnDateTime;
    }

    public String getPymtType() {
        return pymtType;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getReversalInd() {
        return reversalInd;
    }
}
