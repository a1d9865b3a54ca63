/*
 * Replacement for the ksoap2 library (no registry serves it): a small SOAP 1.1 envelope with the
 * members this project calls. Written for this project from its callers.
 */
package org.ksoap2;

/** A SOAP envelope: what goes out (bodyOut) and what came back (bodyIn). */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;
    public Object bodyIn;
    public Object bodyOut;

    /**
     * Keeps only the number, while ksoap2 also picks its envelope and schema namespaces from it.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
