/*
 * Wraps one request (credit, debit, reversal or TA) under a GMF root element in a fixed namespace
 * and serializes it to XML. Each constructor sets one payload and leaves the other three null;
 * since all four elements are optional, only the set one appears. The lookup methods probe the
 * payloads in a fixed order. The client reference comes from whichever payload is set, while
 * reference, amount, currency and card type need credit or debit details.
 */
package com.talrero.parafaithhlibrary.payment.gateway.firstdata.request;

import java.io.StringWriter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Namespace(reference = "com/firstdata/Merchant/gmfV7.06")
@Root(name = "GMF")
public class FirstDataPayloadWrapper {

    @Element(name = "CreditRequest", required = false)
    CreditRequestDetails creditRequestDetails;
    @Element(name = "DebitRequest", required = false)
    DebitRequestDetails debitRequestDetails;
    @Element(name = "ReversalRequest", required = false)
    VoidTOReversalRequestDetails reversalRequest;
    @Element(name = "TransArmorRequest", required = false)
    TARequestDetails transArmorRequest;

    public FirstDataPayloadWrapper(CreditRequestDetails creditRequestDetails) {
        super();
        this.creditRequestDetails = creditRequestDetails;
    }

    public FirstDataPayloadWrapper(DebitRequestDetails debitRequestDetails) {
        super();
        this.debitRequestDetails = debitRequestDetails;
    }

    public FirstDataPayloadWrapper(VoidTOReversalRequestDetails reversalRequest) {
        super();
        this.reversalRequest = reversalRequest;
    }

    public FirstDataPayloadWrapper(TARequestDetails transArmorRequest) {
        super();
        this.transArmorRequest = transArmorRequest;
    }

    /**
     * A fresh Persister is made on each call and writes this object, nested groups included, into
     * a string. Any failure, such as a missing required element, is rethrown as
     * FirstDataPayloadException with the cause's message appended to the fixed text.
     */
    public String getXML() throws FirstDataPayloadException {
        try {
            StringWriter stringWriter = new StringWriter();
            Serializer serializer = new Persister();
            serializer.write(this, stringWriter);
            return stringWriter.toString();
        } catch (Exception e) {
            throw new FirstDataPayloadException("Generating payload XML failed. " + e.getMessage());
        }
    }

    public CreditRequestDetails getCreditRequestDetails() {
        return creditRequestDetails;
    }

    public DebitRequestDetails getDebitRequestDetails() {
        return debitRequestDetails;
    }

    /**
     * Checks credit, then debit, then reversal, and otherwise uses the TA request, so the wrapper
     * must hold one of the four.
     */
    public String getClientRef() {
        return creditRequestDetails != null ? creditRequestDetails.getClientRef()
                : debitRequestDetails != null ? debitRequestDetails.getClientRef()
                : reversalRequest != null ? reversalRequest.getClientRef() : transArmorRequest.getClientRef();
    }

    /**
     * Precondition: the wrapper was built from credit or debit details, because the debit branch
     * is taken whenever credit details are null.
     */
    public String getTransactionReferenceNumber() {
        return creditRequestDetails != null ? creditRequestDetails.getCommonGrp().getRefNum()
                : debitRequestDetails.getCommonGrp().getRefNum();
    }

    private CommonGrp getCommonGroup() {
        return creditRequestDetails != null ? creditRequestDetails.getCommonGrp() : debitRequestDetails.getCommonGrp();
    }

    /**
     * For debit details this can be null, since the debit card group is only set by setCardGrp;
     * getCardType needs it set first.
     */
    private CardGrp getCardGroup() {
        return creditRequestDetails != null ? creditRequestDetails.getCardGrp() : debitRequestDetails.getCardGrp();
    }

    public String getReferenceNumber() {
        return getCommonGroup().getRefNum();
    }

    public String getTransactionAmount() {
        return getCommonGroup().getTxnAmt();
    }

    public String getTransactionCurrencyCode() {
        return getCommonGroup().getTxnCrncy();
    }

    public String getCardType() {
        return getCardGroup().getCardType();
    }

    public static class FirstDataPayloadException extends Exception {

        public FirstDataPayloadException() {
            super();
        }

        public FirstDataPayloadException(String message) {
            super(message);
        }
    }
}
