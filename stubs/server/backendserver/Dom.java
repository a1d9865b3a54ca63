/*
 * Back-end server replacement (stubs/server): reading the complex values of a request and writing
 * them back in a reply.
 */
package backendserver;

import static backendserver.BackEndServer.escape;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

final class Dom {
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private Dom() {
    }

    static List<Element> children(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                children.add((Element) child);
            }
        }
        return children;
    }

    static Element child(Element element, String name) {
        for (Element child : children(element)) {
            if (name.equals(child.getLocalName())) {
                return child;
            }
        }
        return null;
    }

    static String text(Element element, String name) {
        Element child = child(element, name);
        return child == null || "true".equals(child.getAttributeNS(XSI, "nil")) ? "" : child.getTextContent();
    }

    static void set(Element element, String name, Object value) {
        Element child = child(element, name);
        if (child == null) {
            child = element.getOwnerDocument().createElementNS(element.getNamespaceURI(), name);
            element.appendChild(child);
        }
        child.removeAttributeNS(XSI, "nil");
        child.setTextContent(String.valueOf(value));
    }

    /**
     * An element as XML, with its xsi:type, so the client reads each line as the class it sent; a
     * nil value is left out, as the service leaves out members it has no value for.
     */
    static void write(Element element, String name, StringBuilder xml) {
        write(element, name, xml, false);
    }

    /** The same, with nil values of simple members written as empty elements when asked. */
    static void write(Element element, String name, StringBuilder xml, boolean nilAsEmpty) {
        boolean nil = "true".equals(element.getAttributeNS(XSI, "nil"));
        if (nil && (!nilAsEmpty || name.endsWith("DTO") || name.endsWith("List"))) {
            return;
        }
        xml.append('<').append(name);
        String type = element.getAttributeNS(XSI, "type");
        if (!type.isEmpty()) {
            xml.append(" xsi:type=\"").append(type.substring(type.indexOf(':') + 1)).append('"');
        }
        xml.append('>');
        List<Element> children = children(element);
        if (children.isEmpty() && !nil) {
            xml.append(escape(element.getTextContent()));
        }
        for (Element child : children) {
            write(child, child.getLocalName(), xml, nilAsEmpty);
        }
        xml.append("</").append(name).append('>');
    }

}
