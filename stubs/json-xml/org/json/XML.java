/*
 * Replacement for org.json's XML class, which Android's own org.json lacks: converts between a
 * JSONObject and XML elements. Only the two members the library calls; written from its callers.
 */
package org.json;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

public class XML {

    /** Each key as an element: an object's keys nested in it, an array's items repeated. */
    public static String toString(Object object) throws JSONException {
        return toString(object, null);
    }

    private static String toString(Object value, String name) throws JSONException {
        StringBuilder xml = new StringBuilder();
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            StringBuilder inner = new StringBuilder();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                inner.append(toString(json.get(key), key));
            }
            return name == null ? inner.toString() : "<" + name + ">" + inner + "</" + name + ">";
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                xml.append(toString(array.get(i), name == null ? "array" : name));
            }
            return xml.toString();
        }
        String text = value == null || value == JSONObject.NULL ? "" : escape(value.toString());
        // With no name, a scalar comes back bare, where org.json's XML.toString wraps it in double
        // quotes.
        return name == null ? text : "<" + name + ">" + text + "</" + name + ">";
    }

    private static String escape(String text) {
        // Apostrophes are left as they are, while org.json's escape also writes ' as &apos;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An XML document as an object: each element a key, text as a string, repeated elements an array; text around the root element is left out. */
    public static JSONObject toJSONObject(String xml) throws JSONException {
        int start = xml.indexOf('<');
        if (start < 0) {
            return new JSONObject();
        }
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.substring(start, xml.lastIndexOf('>') + 1).getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
        } catch (Exception e) {
            throw new JSONException("Unreadable XML: " + e.getMessage());
        }
        JSONObject json = new JSONObject();
        put(json, root);
        return json;
    }

    private static void put(JSONObject json, Element element) throws JSONException {
        Object value;
        boolean hasChildren = false;
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            hasChildren |= child instanceof Element;
        }
        if (hasChildren) {
            JSONObject inner = new JSONObject();
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    put(inner, (Element) child);
                }
            }
            value = inner;
        } else {
            // Text stays a string, where org.json turns numeric and boolean text into numbers and
            // booleans.
            value = element.getTextContent().trim();
        }
        // Attributes are dropped, while org.json adds each attribute as a key of its element's
        // object.
        String name = element.getTagName();
        if (!json.has(name)) {
            json.put(name, value);
        } else if (json.get(name) instanceof JSONArray) {
            json.getJSONArray(name).put(value);
        } else {
            json.put(name, new JSONArray().put(json.get(name)).put(value));
        }
    }
}
