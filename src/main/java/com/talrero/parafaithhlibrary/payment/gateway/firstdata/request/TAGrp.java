/*
 * Holds the TAGrp element group that Simple XML writes into request messages and that
 * FirstDataResponse fills by hand while parsing replies. Every field is a plain string with a
 * setter and getter. The class adds no validation and declares no constructor, so the parser uses
 * the default one. The one derived value is isSecurityKeyUpdateRequired, which reads the update
 * indicator.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Simple XML writes the child elements in this listed order when serialising.
 */
@Order(elements = {"SctyLvl" ,
        "EncrptType" ,
        "EncrptTrgt" ,
        "KeyID" ,
        "EncrptBlock" ,
        "TknType" ,
        "Tkn" ,
        "SctyKeyUpdInd" ,
        "TASctyKey" ,
        "ProvdrID" ,
        "TAExpDate"})
@Root
public class TAGrp {

    // Marker value for SctyKeyUpdInd; isSecurityKeyUpdateRequired tests the same literal "U"
    // directly.
    public final static String SECURITY_KEY_UPDATE_REQUIRED = "U";

    // SctyLvl is the only element here without required = false, so Simple XML treats it as
    // mandatory while every other element may be absent.
    @Element(name = "SctyLvl")
    protected String sctyLvl;
    @Element(name = "EncrptType", required = false)
    protected String encrptType;
    @Element(name = "EncrptTrgt", required = false)
    protected String encrptTrgt;
    @Element(name = "KeyID", required = false)
    protected String keyID;
    @Element(name = "EncrptBlock", required = false)
    protected String encrptBlock;
    @Element(name = "TknType", required = false)
    protected String tknType;
    @Element(name = "Tkn", required = false)
    protected String tkn;
    // Filled from the SctyKeyUpdInd element of a reply; its value drives
    // isSecurityKeyUpdateRequired.
    @Element(name = "SctyKeyUpdInd", required = false)
    protected String sctyKeyUpdInd;
    @Element(name = "TASctyKey", required = false)
    protected String taSctyKey;
    @Element(name = "ProvdrID", required = false)
    protected String provdrID;
    @Element(name = "TAExpDate", required = false)
    protected String taExpDate;

    public void setSctyLvl(String sctyLvl) {
        this.sctyLvl = sctyLvl;
    }

    public void setEncrptType(String encrptType) {
        this.encrptType = encrptType;
    }

    public void setEncrptTrgt(String encrptTrgt) {
        this.encrptTrgt = encrptTrgt;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setEncrptBlock(String encrptBlock) {
        this.encrptBlock = encrptBlock;
    }

    public void setTknType(String tknType) {
        this.tknType = tknType;
    }

    public void setTkn(String tkn) {
        this.tkn = tkn;
    }

    public void setSctyKeyUpdInd(String sctyKeyUpdInd) {
        this.sctyKeyUpdInd = sctyKeyUpdInd;
    }

    public void setTaSctyKey(String taSctyKey) {
        this.taSctyKey = taSctyKey;
    }

    public void setProvdrID(String provdrID) {
        this.provdrID = provdrID;
    }

    public void setTaExpDate(String taExpDate) {
        this.taExpDate = taExpDate;
    }

    public String getSctyLvl() {
        return sctyLvl;
    }

    public String getEncrptType() {
        return encrptType;
    }

    public String getEncrptTrgt() {
        return encrptTrgt;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getEncrptBlock() {
        return encrptBlock;
    }

    public String getTknType() {
        return tknType;
    }

    public String getTkn() {
        return tkn;
    }

    public String getSctyKeyUpdInd() {
        return sctyKeyUpdInd;
    }

    // Returns true only when the indicator is exactly "U", compared case-sensitively; a null
    // indicator, an empty string or "u" all give false. Example: a reply carrying
    // <SctyKeyUpdInd>U</SctyKeyUpdInd> makes this true.
    public boolean isSecurityKeyUpdateRequired() {
        boolean isTrue = false;
        if (sctyKeyUpdInd != null && sctyKeyUpdInd.compareTo("U") == 0) {
            isTrue = true;
        }
        return isTrue;
    }

    public String getTaSctyKey() {
        return taSctyKey;
    }

    public String getProvdrID() {
        return provdrID;
    }

    public String getTaExpDate() {
        return taExpDate;
    }
}
