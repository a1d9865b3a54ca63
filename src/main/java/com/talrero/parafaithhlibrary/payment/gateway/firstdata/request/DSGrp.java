/*
 * Holds six optional Discover fields as one XML group for Simple XML, each a String mapped to an
 * element of its own name. The Order annotation fixes the element sequence on output, from
 * DiscProcCode to DiscNRID. Because none is required, a field left null is omitted. Values come in
 * through the six-argument constructor or the setters and are written unchanged.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The names in Order must match the element names below, not the Java field names.
 */
@Root
@Order(elements = {"DiscProcCode", "DiscPOSEntry", "DiscRespCode", "DiscPOSData", "DiscTransQualifier", "DiscNRID"})
public class DSGrp {

    // required = false lets each element be absent when reading, which leaves that field null.
    @Element(name = "DiscProcCode", required = false)
    protected String discProcCode;
    @Element(name = "DiscPOSEntry", required = false)
    protected String discPOSEntry;
    @Element(name = "DiscRespCode", required = false)
    protected String discRespCode;
    @Element(name = "DiscPOSData", required = false)
    protected String discPOSData;
    @Element(name = "DiscTransQualifier", required = false)
    protected String discTransQualifier;
    @Element(name = "DiscNRID", required = false)
    protected String discNRID;

    public DSGrp() {
    }

    // Arguments follow the same order as the XML elements.
    public DSGrp(String discProcCode, String discPOSEntry, String discRespCode, String discPOSData, String discTransQualifier, String discNRID) {
        this.discProcCode = discProcCode;
        this.discPOSEntry = discPOSEntry;
        this.discRespCode = discRespCode;
        this.discPOSData = discPOSData;
        this.discTransQualifier = discTransQualifier;
        this.discNRID = discNRID;
    }

    public String getDiscProcCode() {
        return discProcCode;
    }

    public void setDiscProcCode(String value) {
        this.discProcCode = value;
    }

    public String getDiscPOSEntry() {
        return discPOSEntry;
    }

    public void setDiscPOSEntry(String value) {
        this.discPOSEntry = value;
    }

    public String getDiscRespCode() {
        return discRespCode;
    }

    public void setDiscRespCode(String value) {
        this.discRespCode = value;
    }

    public String getDiscPOSData() {
        return discPOSData;
    }

    public void setDiscPOSData(String value) {
        this.discPOSData = value;
    }

    public String getDiscTransQualifier() {
        return discTransQualifier;
    }

    public void setDiscTransQualifier(String value) {
        this.discTransQualifier = value;
    }

    public String getDiscNRID() {
        return discNRID;
    }

    public void setDiscNRID(String value) {
        this.discNRID = value;
    }
}
