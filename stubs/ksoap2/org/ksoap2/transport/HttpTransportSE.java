/*
 * Replacement for the ksoap2 library (no registry serves it): posts a SOAP 1.1 envelope over
 * HttpURLConnection, so the process-wide HTTPS settings apply, and reads the reply into the
 * envelope. Written for this project from its callers.
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    public boolean debug;
    public String responseDump;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Posts the envelope and reads the reply into it; returns the reply's headers. */
    public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException {
        // The envelope must be a SoapSerializationEnvelope here or the cast throws
        // ClassCastException, whereas the ksoap2 transport takes any SoapEnvelope.
        byte[] request = ((SoapSerializationEnvelope) envelope).write().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            if (headers != null) {
                for (Object header : headers) {
                    HeaderProperty property = (HeaderProperty) header;
                    connection.setRequestProperty(property.getKey(), property.getValue());
                }
            }
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            // Only the reply is kept, in responseDump; with debug set, the ksoap2 transport also
            // keeps the request, in requestDump, which this stub lacks.
            if (debug) {
                responseDump = new String(reply, StandardCharsets.UTF_8);
            }
            if (status >= 300 && !(status == 500 && new String(reply, StandardCharsets.UTF_8).contains("Fault"))) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            ((SoapSerializationEnvelope) envelope).parse(reply);

            List<HeaderProperty> received = new ArrayList<HeaderProperty>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                for (String value : field.getValue()) {
                    received.add(new HeaderProperty(field.getKey(), value));
                }
            }
            return received;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
