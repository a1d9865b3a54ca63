/*
 * Back-end server replacement (stubs/server): a small HTTPS server on 127.0.0.1 that answers the
 * SOAP 1.1 operations the app and the library call at /<File>.asmx, dispatching on the body
 * element's name, and the REST paths under /api/ (RestServices), from a data store seeded from stubs/server/data.txt. Tests start it in-process;
 * the start script runs it as a process (main).
 */
package backendserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Requests under /api/ go to RestServices; others must be a POST to a path ending in .asmx or get
 * 404, and a RuntimeException gives 500. The first element in Body names the operation; its child
 * elements become parameters by local name (xsi:nil gives null, which param reads as empty), and
 * deeper fields are added without replacing names present. Service classes register handlers, each
 * run locked on the store. A null result gives an empty Response element; a Fault, unknown
 * operation or bad body gives a SOAP fault with status 200 and without the call's reply headers.
 */
public class BackEndServer {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NAMESPACE = "http://ws-namespace.example/";

    /** One SOAP operation: its result element's content, or null for an empty (void) reply. */
    public interface Operation {
        String call(Call call) throws Fault;
    }

    /** What a call was sent, and the headers its reply carries. */
    public static class Call {
        public final Map<String, String> params;
        /** The operation's element in the request, for operations that take complex values. */
        public Element request;
        public final String authorization;
        public final Map<String, String> replyHeaders = new HashMap<>();

        Call(Map<String, String> params, String authorization) {
            this.params = params;
            this.authorization = authorization;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** A SOAP fault; its message is the faultstring the client reads. */
    public static class Fault extends Exception {
        public Fault(String message) {
            super(message);
        }
    }

    private final HttpsServer server;
    private final Map<String, Operation> operations = new HashMap<>();
    public final DataStore store;
    public final RestServices rest;

    /** The TLS context of the stand-in servers: their key and certificate from the PKCS12 store. */
    public static SSLContext tls(Path keyStore, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    public BackEndServer(int port, Path dataFile, Path keyStore, char[] password) throws Exception {
        store = new DataStore(dataFile);
        rest = new RestServices(this, dataFile.resolveSibling("rest.json"));
        SSLContext tls = tls(keyStore, password);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        new UserServices(this);
        new InventoryServices(this);
        new CardServices(this);
        new PosServices(this);
        new TransactionServices(this);
        new CustomerServices(this);
    }

    public void register(String operationName, Operation operation) {
        operations.put(operationName, operation);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                rest.handle(exchange);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith(".asmx")) {
                reply(exchange, 404, "text/plain", "Not found: " + path);
                return;
            }
            handleSoap(exchange);
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void handleSoap(HttpExchange exchange) throws IOException {
        Element operation;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).getDocumentElement();
            operation = firstElement(envelope.getElementsByTagNameNS(ENV, "Body").item(0));
        } catch (Exception e) {
            reply(exchange, 200, "text/xml; charset=utf-8", fault("soap:Client", "Unreadable request: " + e.getMessage()));
            return;
        }
        String name = operation.getLocalName();
        Map<String, String> params = new LinkedHashMap<>();
        for (Node child = operation.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element param = (Element) child;
                boolean nil = "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                params.put(param.getLocalName(), nil ? null : param.getTextContent());
                addFields(param, params);
            }
        }
        Operation handler = operations.get(name);
        Call call = new Call(params, exchange.getRequestHeaders().getFirst("Authorization"));
        call.request = operation;
        String body;
        try {
            if (handler == null) {
                throw new Fault("Server did not recognize the operation " + name);
            }
            String result;
            synchronized (store) {
                result = handler.call(call);
            }
            body = "<" + name + "Response xmlns=\"" + NAMESPACE + "\">"
                    + (result == null ? "" : "<" + name + "Result>" + result + "</" + name + "Result>")
                    + "</" + name + "Response>";
        } catch (Fault f) {
            reply(exchange, 200, "text/xml; charset=utf-8", fault("soap:Server", f.getMessage()));
            return;
        }
        call.replyHeaders.forEach((key, value) -> exchange.getResponseHeaders().set(key, value));
        reply(exchange, 200, "text/xml; charset=utf-8", envelope(body));
    }

    /** The fields of a complex parameter, by their names, where no parameter has the name. */
    private static void addFields(Element complex, Map<String, String> params) {
        for (Node child = complex.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                params.putIfAbsent(child.getLocalName(), child.getTextContent());
                addFields((Element) child, params);
            }
        }
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("no element in " + parent.getNodeName());
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>";
    }

    private static String fault(String code, String message) {
        return envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault>");
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An element with text; an empty text gives an empty element. */
    public static String element(String name, Object text) {
        return "<" + name + ">" + escape(String.valueOf(text)) + "</" + name + ">";
    }

    /** Rows as a list of elements, each with one child element a listed column. */
    public static String rows(String rowName, List<Map<String, String>> rows, String... columns) {
        StringBuilder xml = new StringBuilder();
        for (Map<String, String> row : rows) {
            xml.append('<').append(rowName).append('>');
            for (String column : columns) {
                xml.append(element(column, row.getOrDefault(column, "")));
            }
            xml.append("</").append(rowName).append('>');
        }
        return xml.toString();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Runs the server: [--port N] [--data FILE] [--keystore FILE] [--password TEXT]. */
    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>(Map.of("--port", "8443", "--data", "stubs/server/data.txt",
                "--keystore", "target/tls/server.p12", "--password", "changeit"));
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        BackEndServer server = new BackEndServer(Integer.parseInt(options.get("--port")), Path.of(options.get("--data")),
                Path.of(options.get("--keystore")), options.get("--password").toCharArray());
        server.start();
        System.out.println("Back-end server replacement listening on https://127.0.0.1:" + server.port());
    }
}
