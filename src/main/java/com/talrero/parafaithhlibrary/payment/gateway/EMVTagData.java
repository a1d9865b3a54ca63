/*
 * Holds string values read from a JSON object of EMV card tag data and exposes them through
 * read-only getters; when built from JSON, a missing key leaves its field as an empty string, so
 * no getter returns null.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * pojo for EMV card transaction tag data
 */

public class EMVTagData {
    /**
     * Every field starts as an empty string, so an instance from the no-argument constructor
     * reports every value as empty, and with no setters the values are fixed once the constructor
     * returns.
     */
    private String TVR = "";
    private String PIN = "";
    private String signature = "";
    private String mode = "";
    private String TSI = "";
    private String AID = "";
    private String IAD = "";
    private String entryMethod = "";
    private String applicationLabel = "";
    private String arc = "";

    public EMVTagData() {

    }

    /**
     * Keys are matched exactly, including case and spaces, so 'Entry method' and 'Application
     * Label' must appear in that form; if a present key's value cannot be read by getString, the
     * JSONException reaches the caller and no object is built.
     */
    public EMVTagData(JSONObject emvAPDUTagsJSON) throws JSONException {
        this.TVR = emvAPDUTagsJSON.has("TVR") ? emvAPDUTagsJSON.getString("TVR") : "";
        this.PIN = emvAPDUTagsJSON.has("PIN") ? emvAPDUTagsJSON.getString("PIN") : "";
        this.signature = emvAPDUTagsJSON.has("Signature") ? emvAPDUTagsJSON.getString("Signature") : "";
        this.mode = emvAPDUTagsJSON.has("Mode") ? emvAPDUTagsJSON.getString("Mode") : "";
        this.TSI = emvAPDUTagsJSON.has("TSI") ? emvAPDUTagsJSON.getString("TSI") : "";
        this.AID = emvAPDUTagsJSON.has("AID") ? emvAPDUTagsJSON.getString("AID") : "";
        this.IAD = emvAPDUTagsJSON.has("IAD") ? emvAPDUTagsJSON.getString("IAD") : "";
        this.entryMethod = emvAPDUTagsJSON.has("Entry method") ? emvAPDUTagsJSON.getString("Entry method") : "";
        this.applicationLabel = emvAPDUTagsJSON.has("Application Label") ? emvAPDUTagsJSON.getString("Application Label") : "";
        this.arc = emvAPDUTagsJSON.has("ARC") ? emvAPDUTagsJSON.getString("ARC") : "";
    }

    public String getTVR() {
        return TVR;
    }

    public String getPIN() {
        return PIN;
    }

    public String getSignature() {
        return signature;
    }

    public String getMode() {
        return mode;
    }

    public String getTSI() {
        return TSI;
    }

    public String getAID() {
        return AID;
    }

    public String getIAD() {
        return IAD;
    }

    public String getEntryMethod() {
        return entryMethod;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getArc() {
        return arc;
    }
}
