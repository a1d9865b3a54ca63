/*
 * Holds issuer details for a card number prefix, built empty, from explicit values, or from a JSON
 * response. The JSON constructor maps a one-letter product code to a brand name and copies the
 * other fields as strings, and each field has a plain getter and setter.
 */
package com.talrero.parafaithhlibrary.payment.gateway.cardconnect;

import org.json.JSONException;
import org.json.JSONObject;

public class BinInfo {

    private String country;
    private String product;
    private String bin;
    private String issuer;
    private String cardusestring;
    private String subtype;

    /**
     * Empty strings instead of null, so every getter returns non-null until a setter changes it.
     */
    public BinInfo() {
        country = "";
        product = "";
        bin = "";
        issuer = "";
        cardusestring = "";
        subtype = "";
    }

    public BinInfo(String country, String product, String bin, String issuer, String cardusestring, String subtype){
        this.country = country;
        this.product = product;
        this.bin = bin;
        this.issuer = issuer;
        this.cardusestring = cardusestring;
        this.subtype = subtype;
    }

    public BinInfo(JSONObject resp) throws JSONException {
        // getString throws JSONException when country, bin, issuer, cardusestring or subtype is
        // absent, so those five keys are required; only product is optional.
        country = resp.getString("country");
        if(resp.has("product")) {
            String obtainedType = resp.getString("product");
            // Codes are matched case-sensitively. An absent key or an unlisted code such as a
            // lower-case a leaves product null, unlike the empty default of the no-argument
            // constructor.
            if (obtainedType.compareTo("A") == 0) {
                product = "Amex";
            } else if (obtainedType.compareTo("D") == 0) {
                product = "Discover";
            } else if (obtainedType.compareTo("M") == 0) {
                product = "MasterCard";
            } else if (obtainedType.compareTo("N") == 0) {
                product = "Non-co-branded debit card";
            } else if (obtainedType.compareTo("V") == 0) {
                product = "Visa";
            }
        }
        bin = resp.getString("bin");
        issuer = resp.getString("issuer");
        cardusestring = resp.getString("cardusestring");
        subtype = resp.getString("subtype");
    }
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getCardusestring() {
        return cardusestring;
    }

    public void setCardusestring(String cardusestring) {
        this.cardusestring = cardusestring;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }
}
