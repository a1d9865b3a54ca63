/*
 * Parses a gateway reply string into status fields and a ResponseDetails object built from the
 * request-side group classes, then answers whether a timeout reversal is needed. The constructor
 * walks the XML once with a pull parser. A start tag records a top-level value, creates a fresh
 * group object, or routes a child value into the group last created; the closing tag of a response
 * wrapper copies those groups into responseDetails. getValue advances the same parser cursor the
 * main loop uses, and isTimeoutRequired reads statusCode, returnCode and the parsed RespCode in
 * that priority.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.response;

import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.AddtlAmtGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.AmexGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.CommonGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.DSGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.MCGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.TAGrp;
import com.talrero.parafaithhlibrary.payment.gateway.firstdata.request.VisaGrp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FirstDataResponse {

    /**
     * Status and response code values; STATUS_CODE_TIMEOUT and
     * RESPONSE_CODE_TIMEOUT_REVERSAL_NEEDED are the ones isTimeoutRequired tests.
     */
    public final static String STATUS_CODE_OK = "OK";
    public final static String STATUS_CODE_TIMEOUT = "Timeout";
    public final static String RESPONSE_CODE_APPROVED = "000";
    public final static String RESPONSE_CODE_PARTIAL_APPROVED = "002";
    public final static String RESPONSE_CODE_TIMEOUT_REVERSAL_NEEDED = "911";

    private RejectResponseDetails rejectResponseDetails = null;
    private ResponseDetails responseDetails = null;
    /**
     * Start as empty strings rather than null, so isTimeoutRequired can compare them even when the
     * reply has no Status or ReturnCode element.
     */
    private String statusCode = "";
    private String returnCode = "";
    private String DID;
    private String clientRef;

    public FirstDataResponse() {

    }

    /**
     * Any failure while unescaping or parsing, including a null response, surfaces as an Exception
     * whose message starts with "Parsing transaction response failed. ".
     */
    public FirstDataResponse(String response) throws Exception {
        this();

        try {
            // The payload may arrive entity-escaped inside an outer message, so &lt; and &gt; are
            // unescaped before parsing. Example: "&lt;DID&gt;5&lt;/DID&gt;" becomes
            // "<DID>5</DID>".
            if (response.contains("&lt;")) {
                response = response.replace("&lt;", "<");
            }

            // When no &gt; is present, xml keeps the &lt;-unescaped text, so xml ends up with
            // whichever replacements applied.
            String xml = response;

            if (response.contains("&gt;")) {
                xml = response.replace("&gt;", ">");
            }

            // Group objects live only during parsing; each is created when its opening tag appears
            // and is later handed to responseDetails.
            RespGrp respGrp = null;
            CommonGrp commonGrp = null;
            TAGrp taGrp = null;
            AddtlAmtGrp addtlAmtGrp = null;
            VisaGrp visaGrp = null;
            MCGrp mcGrp = null;
            AmexGrp amexGrp = null;
            DSGrp dsGrp = null;

            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser myparser = xmlFactoryObject.newPullParser();
            // The text is encoded as UTF-8 bytes, and setInput gets a null encoding so the parser
            // determines the encoding itself from the XML declaration.
            InputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            myparser.setInput(inputStream, null);
            int eventType = myparser.getEventType();
            // A single forward pass; name is only used in the two tag cases the switch handles.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = myparser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Dispatch is by element name alone, regardless of parent, so a tag such
                        // as KeyID always goes to taGrp. A child value is stored in the group
                        // object created by the most recent matching group tag, so the group tag
                        // has to come first in the document. Example:
                        // <RespGrp><RespCode>911</RespCode></RespGrp> creates respGrp, then sets
                        // its RespCode to "911".
                        if (name.equals("Status"))
                            statusCode = getAttribute(myparser, "StatusCode");
                        else if (name.equals("DID"))
                            DID = getValue(myparser);
                        else if (name.equals("ClientRef"))
                            clientRef = getValue(myparser);
                        else if (name.equals("ReturnCode"))
                            returnCode = getValue(myparser);
                        else if (name.equals("CreditResponse") || name.equals("DebitResponse") ||
                                name.equals("ReversalResponse") || name.equals("RejectResponse") ||
                                name.equals("TransArmorResponse"))
                            responseDetails = new ResponseDetails();
                        else if (name.equals("CommonGrp"))
                            commonGrp = new CommonGrp();
                        else if (name.equals("RespGrp"))
                            respGrp = new RespGrp();
                        else if (name.equals("AddtlAmtGrp"))
                            addtlAmtGrp = new AddtlAmtGrp();
                        else if (name.equals("AddAmt"))
                            addtlAmtGrp.setAddAmt(getValue(myparser));
                        else if (name.equals("AddAmtCrncy"))
                            addtlAmtGrp.setAddAmtCrncy(getValue(myparser));
                        else if (name.equals("AddAmtType"))
                            addtlAmtGrp.setAddAmtType(getValue(myparser));
                        else if (name.equals("AddAmtAcctType"))
                            addtlAmtGrp.setAddAmtAcctType(getValue(myparser));
                        else if (name.equals("RespCode"))
                            respGrp.setRespCode(getValue(myparser));
                        else if (name.equals("AthNtwkID"))
                            respGrp.setAthNtwkID(getValue(myparser));
                        else if (name.equals("AthNtwkNm"))
                            respGrp.setAthNtwkNm(getValue(myparser));
                        else if (name.equals("AuthID"))
                            respGrp.setAuthID(getValue(myparser));
                        else if (name.equals("AddtlRespData"))
                            respGrp.setAddtlRespData(getValue(myparser));
                        else if (name.equals("ErrorData"))
                            respGrp.setErrorData(getValue(myparser));
                        else if (name.equals("PymtType"))
                            commonGrp.setPymtType(getValue(myparser));
                        else if (name.equals("TxnType"))
                            commonGrp.setTxnType(getValue(myparser));
                        else if (name.equals("LocalDateTime"))
                            commonGrp.setLocalDateTime(getValue(myparser));
                        else if (name.equals("TrnmsnDateTime"))
                            commonGrp.setTrnmsnDateTime(getValue(myparser));
                        else if (name.equals("STAN"))
                            commonGrp.setStan(getValue(myparser));
                        else if (name.equals("RefNum"))
                            commonGrp.setRefNum(getValue(myparser));
                        else if (name.equals("OrderNum"))
                            commonGrp.setOrderNum(getValue(myparser));
                        else if (name.equals("TermID"))
                            commonGrp.setTermID(getValue(myparser));
                        else if (name.equals("MerchID"))
                            commonGrp.setMerchID(getValue(myparser));
                        else if (name.equals("TxnAmt"))
                            commonGrp.setTxnAmt(getValue(myparser));
                        else if (name.equals("TxnCrncy"))
                            commonGrp.setTxnCrncy(getValue(myparser));
                        else if (name.equals("TAGrp"))
                            taGrp = new TAGrp();
                        else if (name.equals("KeyID"))
                            taGrp.setKeyID(getValue(myparser));
                        else if (name.equals("TASctyKey"))
                            taGrp.setTaSctyKey(getValue(myparser));
                        else if (name.equals("Tkn"))
                            taGrp.setTkn(getValue(myparser));
                        else if (name.equals("SctyKeyUpdInd"))
                            taGrp.setSctyKeyUpdInd(getValue(myparser));
                        else if (name.equals("TAExpDate"))
                            taGrp.setTaExpDate(getValue(myparser));
                        else if (name.equals("VisaGrp"))
                            visaGrp = new VisaGrp();
                        else if (name.equals("ACI"))
                            visaGrp.setAci(getValue(myparser));
                        else if (name.equals("CardLevelResult"))
                            visaGrp.setCardLevelResult(getValue(myparser));
                        else if (name.equals("TransID"))
                            visaGrp.setTransID(getValue(myparser));
                        else if (name.equals("MCGrp"))
                            mcGrp = new MCGrp();
                        else if (name.equals("BanknetData"))
                            mcGrp.setBanknetData(getValue(myparser));
                        else if (name.equals("AmexGrp"))
                            amexGrp = new AmexGrp();
                        else if (name.equals("AmExPOSData"))
                            amexGrp.setAmExPOSData(getValue(myparser));
                        else if (name.equals("AmExTranID"))
                            amexGrp.setAmExTranID(getValue(myparser));
                        else if (name.equals("DSGrp"))
                            dsGrp = new DSGrp();
                        else if (name.equals("DiscProcCode"))
                            dsGrp.setDiscProcCode(getValue(myparser));
                        else if (name.equals("DiscPOSEntry"))
                            dsGrp.setDiscPOSEntry(getValue(myparser));
                        else if (name.equals("DiscRespCode"))
                            dsGrp.setDiscRespCode(getValue(myparser));
                        else if (name.equals("DiscPOSData"))
                            dsGrp.setDiscPOSData(getValue(myparser));
                        else if (name.equals("DiscTransQualifier"))
                            dsGrp.setDiscTransQualifier(getValue(myparser));
                        else if (name.equals("DiscNRID"))
                            dsGrp.setDiscNRID(getValue(myparser));

                        break;
                    case XmlPullParser.END_TAG:
                        // Closing a response wrapper attaches every group gathered so far. The
                        // common, response, TransArmor and additional-amount groups are set even
                        // when null, while the brand groups are set only when present.
                        if (name.equals("CreditResponse") || name.equals("DebitResponse") ||
                                name.equals("ReversalResponse") || name.equals("RejectResponse") ||
                                name.equals("TransArmorResponse")) {
                            responseDetails.setCommonGrp(commonGrp);
                            responseDetails.setRespGrp(respGrp);
                            responseDetails.setTaGrp(taGrp);
                            responseDetails.setAddtlAmtGrp(addtlAmtGrp);

                            if (visaGrp != null)
                                responseDetails.setVisaGrp(visaGrp);

                            if (mcGrp != null)
                                responseDetails.setMcGrp(mcGrp);

                            if (amexGrp != null)
                                responseDetails.setAmexGrp(amexGrp);

                            if (dsGrp != null)
                                responseDetails.setDsGrp(dsGrp);
                        }
                        break;
                }
                // For a value element, getValue has already left the cursor on its end tag whether
                // or not it had text, so this call steps past that end tag without the switch
                // seeing it.
                eventType = myparser.next();
            }

        } catch (Exception e) {
            // Only the cause's message is kept in the new Exception; its type and stack trace are
            // dropped.
            throw new Exception("Parsing transaction response failed. " + e.getMessage());
        }
    }

    /**
     * Looks up the attribute by name with no namespace; XmlPullParser returns null when the
     * attribute is absent.
     */
    private String getAttribute(XmlPullParser myparser, String name) {
        return myparser.getAttributeValue(null, name);
    }

    /**
     * Reads the text content of the element whose start tag the parser is on. When the next event
     * is TEXT, it returns that text and moves on to the next tag, which is the element's end tag
     * for a simple value. Otherwise, as for <AuthID></AuthID>, it returns "" and leaves the parser
     * on the end tag.
     */
    private String getValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Gets the value of the dID property.
     *
     * @return possible object is
     * {@link String }
     */

    public String getDID() {
        // Null until a DID element is parsed, unlike statusCode and returnCode, which default to
        // empty strings.
        return DID;
    }


    /**
     * Taken from the reply's ClientRef element; null when the reply has none.
     */
    public String getClientRef() {
        return clientRef;
    }

    /**
     * Gets the value of the statusCode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStatusCode() {
        // Holds the StatusCode attribute of the Status element, "" if no Status element was seen,
        // and null if Status lacks that attribute.
        return statusCode;
    }

    /**
     * Checks three sources in order and stops at the first that decides: a "Timeout" status, then
     * the return code, then RespCode "911" inside the parsed response group. Return codes 203,
     * 204, 205, 206, 405 and 008 match exactly, and any code beginning with 5 also matches, so
     * "517" gives true while "000" falls through to the RespCode check. Example: status "OK",
     * return code "000" and RespCode "911" gives true; the same reply with RespCode "000" gives
     * false.
     */
    public boolean isTimeoutRequired() {
        boolean isRequired = false;
        if (statusCode.compareTo(STATUS_CODE_TIMEOUT) == 0) {
            isRequired = true;
        } else if (
                returnCode.compareTo("203") == 0 ||
                        returnCode.compareTo("204") == 0 ||
                        returnCode.compareTo("205") == 0 ||
                        returnCode.compareTo("206") == 0 ||
                        returnCode.compareTo("405") == 0 ||
                        returnCode.compareTo("505") == 0 ||
                        returnCode.compareTo("008") == 0 ||
                        returnCode.startsWith("5")
        ) {
            isRequired = true;
        } else if (responseDetails != null) {
            RespGrp respGrp = responseDetails.getRespGrp();
            if (respGrp != null) {
                if (respGrp.getRespCode().compareTo(RESPONSE_CODE_TIMEOUT_REVERSAL_NEEDED) == 0) {
                    isRequired = true;
                }
            }
        }
        return isRequired;
    }

    /**
     * Text of the ReturnCode element, or "" when the reply had none.
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Gets the value of the rejectResponseDetails property.
     *
     * @return possible object is
     * {@link RejectResponseDetails }
     */
    public RejectResponseDetails getRejectResponseDetails() {
        return rejectResponseDetails;
    }

    /**
     * Gets the value of the responseDetails property.
     *
     * @return possible object is
     * {@link ResponseDetails }
     */
    public ResponseDetails getResponseDetails() {
        // Null unless the reply contained one of the five response wrapper elements; if several
        // appear, the object for the last wrapper is kept.
        return responseDetails;
    }
}
