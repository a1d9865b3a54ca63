/*
 * Replacement for the ksoap2 library (no registry serves it): writes the request envelope from
 * SoapObject / PropertyInfo / KvmSerializable values and reads the reply into SoapObject and
 * SoapPrimitive values, or a SoapFault. Written for this project from its callers.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * This stub never reads the field; in ksoap2 it changes how the request body is written.
     */
    public boolean dotNet;
    private final Map<Class, String[]> mappings = new HashMap<Class, String[]>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Writes objects of the class with xsi:type {namespace}name (requests only). */
    public void addMapping(String namespace, String name, Class type) {
        mappings.put(type, new String[]{namespace, name});
    }

    /** The reply's result: null for none, the one child, or a Vector of the children. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body == null || body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        Vector<Object> results = new Vector<Object>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            results.add(body.getProperty(i));
        }
        return results;
    }

    /** The envelope text of bodyOut. */
    public String write() {
        // Returns the text and always uses SOAP 1.1 namespaces, whatever the version; ksoap2's
        // write sends its output to a given XmlSerializer instead.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        SoapObject body = (SoapObject) bodyOut;
        xml.append('<').append(body.getName()).append(" xmlns=\"").append(escape(body.getNamespace())).append("\">");
        writeChildren(xml, body);
        xml.append("</").append(body.getName()).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    private void writeChildren(StringBuilder xml, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = object.getPropertyInfo(i);
            writeElement(xml, info.name, info.value);
        }
    }

    private void writeElement(StringBuilder xml, String name, Object value) {
        if (value == null) {
            xml.append('<').append(name).append(" i:nil=\"true\" />");
            return;
        }
        if (value instanceof Collection) {
            for (Object item : (Collection) value) {
                writeElement(xml, typeName(item, name), item);
            }
            return;
        }
        xml.append('<').append(name);
        // Only mapped classes get an i:type here, while ksoap2 by default also types every
        // primitive, such as i:type="d:string", unless implicitTypes is set.
        String[] mapping = mappings.get(value.getClass());
        if (mapping != null) {
            xml.append(" i:type=\"n0:").append(mapping[1]).append("\" xmlns:n0=\"").append(escape(mapping[0])).append('"');
        }
        xml.append('>');
        if (value instanceof SoapObject) {
            writeChildren(xml, (SoapObject) value);
        } else if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, new Hashtable(), info);
                writeElement(xml, info.name, object.getProperty(i));
            }
        } else {
            xml.append(escape(value.toString()));
        }
        xml.append("</").append(name).append('>');
    }

    private String typeName(Object item, String fallback) {
        String[] mapping = item == null ? null : mappings.get(item.getClass());
        return mapping != null ? mapping[1] : item instanceof SoapObject ? ((SoapObject) item).getName() : fallback;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a reply envelope into bodyIn: a SoapObject named after the body element, or a SoapFault. */
    public void parse(byte[] reply) throws IOException {
        // Takes the reply as bytes, where ksoap2's parse reads from an XmlPullParser.
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element body = firstChild(envelope, "Body");
        Element result = body == null ? null : firstChild(body, null);
        if (result == null) {
            throw new IOException("SOAP reply without a body");
        }
        if ("Fault".equals(result.getLocalName())) {
            // The fault's detail element is not kept, while ksoap2's SoapFault holds it in its
            // detail field.
            bodyIn = new SoapFault(text(firstChild(result, "faultcode")), text(firstChild(result, "faultstring")),
                    text(firstChild(result, "faultactor")));
            return;
        }
        SoapObject response = new SoapObject(result.getNamespaceURI(), result.getLocalName());
        readChildren(response, result);
        bodyIn = response;
    }

    private void readChildren(SoapObject target, Element element) {
        for (Element child : children(element)) {
            target.addProperty(child.getLocalName(), read(child));
        }
    }

    private Object read(Element element) {
        if ("true".equals(element.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        List<Element> children = children(element);
        String text = element.getTextContent();
        if (children.isEmpty() && !text.isEmpty()) {
            return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), text);
        }
        String type = element.getAttributeNS(XSI, "type");
        SoapObject object = new SoapObject(element.getNamespaceURI(),
                type.isEmpty() ? "anyType" : type.substring(type.indexOf(':') + 1));
        readChildren(object, element);
        return object;
    }

    private static List<Element> children(Element element) {
        List<Element> children = new ArrayList<Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }

    private static Element firstChild(Element element, String localName) {
        for (Element child : children(element)) {
            if (localName == null || localName.equals(child.getLocalName())) {
                return child;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }
}
