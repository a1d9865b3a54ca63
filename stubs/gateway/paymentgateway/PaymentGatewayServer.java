/*
 * Stand-in for the card payment hosts (payment gateways and the card terminal are not rebuilt): a
 * small HTTPS server on 127.0.0.1 that the library's settings point at. It answers the CardConnect
 * and iSMP4 gateways' REST calls (cardconnect/rest/auth, void and inquire), Mercury's SOAP
 * CreditTransaction (at any .asmx path), FirstData's Datawire SOAP Request (at /rc), Element
 * Express's XML CreditCardSale (at /, on port 443 where the Express SDK sends it) and the
 * CardConnect terminal's (connect, readCard, disconnect). Every sale is declined unless a test's
 * own call sets approving; a void is reversed only for an approved sale it knows. The run presents
 * a card to the terminal with presentCard; a read with no card on the terminal times out.
 */
package paymentgateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class PaymentGatewayServer {
    /** Whether the gateway approves sales; only a test's own call sets it. */
    public volatile boolean approving;
    private final HttpsServer server;
    private final Map<String, String> approvedSales = new HashMap<>();
    private JsonObject presentedCard;
    private String session;

    public PaymentGatewayServer(Path keyStore, char[] password) throws Exception {
        this(keyStore, password, 0);
    }

    /** On the port given, or a free one for 0. */
    public PaymentGatewayServer(Path keyStore, char[] password, int port) throws Exception {
        SSLContext tls = backendserver.BackEndServer.tls(keyStore, password);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The user puts a card on the terminal: its token, expiry (MMYY) and holder's name. */
    public synchronized void presentCard(String token, String expiry, String name) {
        presentedCard = new JsonObject();
        presentedCard.addProperty("token", token);
        presentedCard.addProperty("expiry", expiry);
        presentedCard.addProperty("name", name);
    }

    /** Mercury's CreditTransaction: the TStream in "tran" gets an RStream back, as the SOAP result's text. */
    private void creditTransaction(HttpExchange exchange, String envelope) throws IOException {
        String transaction = unescape(field(envelope, "tran"));
        String status = approving ? "Approved" : "Declined";
        String result = "<RStream><CmdResponse><ResponseOrigin>Processor</ResponseOrigin><CmdStatus>" + status
                + "</CmdStatus><TextResponse>" + (approving ? "AP" : "DECLINED") + "</TextResponse></CmdResponse>"
                + "<TranResponse><InvoiceNo>" + field(transaction, "InvoiceNo") + "</InvoiceNo><RefNo>"
                + field(transaction, "RefNo") + "</RefNo><Amount><Purchase>" + field(transaction, "Purchase")
                + "</Purchase></Amount></TranResponse></RStream>";
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><CreditTransactionResponse xmlns=\"http://www.mercurypay.com\"><CreditTransactionResult>"
                + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</CreditTransactionResult></CreditTransactionResponse></soap:Body></soap:Envelope>";
        replyXml(exchange, reply);
    }

    /**
     * FirstData's Datawire Request: the GMF payload gets a response whose common group echoes the
     * request's, with response code 000 (approved) or 500 (declined) and a TransArmor token.
     */
    private void datawireRequest(HttpExchange exchange, String envelope) throws IOException {
        String gmf = unescape(field(envelope, "Payload"));
        String response = gmf.replaceAll("(?s).*?<(\\w*)Request>.*", "$1") + "Response";
        String account = field(gmf, "AcctNum");
        String result = "<GMF><" + response + "><CommonGrp>" + field(gmf, "CommonGrp") + "</CommonGrp><RespGrp><RespCode>"
                + (approving ? "000" : "500") + "</RespCode><AuthID>" + (approving ? "OK" + field(gmf, "STAN") : "")
                + "</AuthID><AddtlRespData>" + (approving ? "APPROVAL" : "DECLINED") + "</AddtlRespData></RespGrp><TAGrp><Tkn>"
                + (account.length() > 4 ? "7" + account.substring(account.length() - 4) + "T0KEN" : "") + "</Tkn></TAGrp>"
                + (approving ? brandGroup(field(gmf, "CardType"), field(gmf, "STAN")) : "") + "</" + response + "></GMF>";
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><Response xmlns=\"http://securetransport.dw/rcservice/xml\" Version=\"3\"><RespClientID><DID>"
                + field(envelope, "DID") + "</DID><ClientRef>" + field(envelope, "ClientRef") + "</ClientRef></RespClientID>"
                + "<Status StatusCode=\"OK\"></Status><TransactionResponse><ReturnCode>000</ReturnCode><Payload>"
                + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</Payload></TransactionResponse></Response></soap:Body></soap:Envelope>";
        replyXml(exchange, reply);
    }

    /**
     * Element Express's CreditCardSale: approved (code 0) or declined (code 20), with the sale's
     * reference and the card's brand, read from the account number in the swipe's MagneprintData.
     */
    private void creditCardSale(HttpExchange exchange, String request) throws IOException {
        String reference = field(request, "ReferenceNumber");
        String tracks = new String(new java.math.BigInteger("1" + field(request, "MagneprintData"), 16).toByteArray(), StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher account = java.util.regex.Pattern.compile("[%;]B?(\\d)\\d{11,18}[=^]").matcher(tracks);
        String brand = !account.find() ? "Unknown" : account.group(1).equals("4") ? "Visa" : account.group(1).equals("5") ? "Mastercard"
                : account.group(1).equals("3") ? "Amex" : "Discover";
        String reply = "<CreditCardSaleResponse xmlns=\"https://transaction.elementexpress.com\"><Response>"
                + "<ExpressResponseCode>" + (approving ? "0" : "20") + "</ExpressResponseCode><ExpressResponseMessage>"
                + (approving ? "Approved" : "Declined") + "</ExpressResponseMessage><ExpressTransactionDate>"
                + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "</ExpressTransactionDate><ExpressTransactionTime>"
                + new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()) + "</ExpressTransactionTime><Transaction><TransactionID>"
                + (200000 + approvedSales.size() + 1) + "</TransactionID><ApprovalNumber>" + (approving ? "E" + reference : "")
                + "</ApprovalNumber><ReferenceNumber>" + reference + "</ReferenceNumber><ApprovedAmount>"
                + (approving ? field(request, "TransactionAmount") : "0.00") + "</ApprovedAmount></Transaction><Card><CardLogo>" + brand
                + "</CardLogo></Card></Response></CreditCardSaleResponse>";
        if (approving) {
            approvedSales.put(reference, field(request, "TransactionAmount"));
        }
        replyXml(exchange, reply);
    }

    private static void replyXml(HttpExchange exchange, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    /**
     * The binInfo product of the card: V Visa, M MasterCard, A Amex, D Discover from its first digit, else N; a
     * token (9 first) carries the card's first digit second.
     */
    private static String product(String account) {
        char first = account.charAt(account.startsWith("9") ? 1 : 0);
        int brand = "4536".indexOf(first);
        return brand < 0 ? "N" : "VMAD".substring(brand, brand + 1);
    }

    /** The card brand's group of an approved response. */
    private static String brandGroup(String cardType, String stan) {
        switch (cardType) {
            case "Visa":
                return "<VisaGrp><ACI>Y</ACI><CardLevelResult>A</CardLevelResult><TransID>30" + stan + "</TransID></VisaGrp>";
            case "MasterCard":
                return "<MCGrp><BanknetData>MCC" + stan + "</BanknetData></MCGrp>";
            case "Amex":
                return "<AmexGrp><AmExPOSData>660101</AmExPOSData><AmExTranID>AX" + stan + "</AmExTranID></AmexGrp>";
            default:
                return "<DSGrp><DiscProcCode>000000</DiscProcCode><DiscPOSEntry>0900</DiscPOSEntry><DiscRespCode>00</DiscRespCode>"
                        + "<DiscPOSData>000</DiscPOSData><DiscTransQualifier>1</DiscTransQualifier><DiscNRID>DS" + stan + "</DiscNRID></DSGrp>";
        }
    }

    /** The text of the first element of the name (with any prefix) in the XML, or "". */
    private static String field(String xml, String name) {
        java.util.regex.Matcher element = java.util.regex.Pattern.compile("<(\\w+:)?" + name + "(\\s[^>]*)?>(.*?)</(\\w+:)?" + name + ">",
                java.util.regex.Pattern.DOTALL).matcher(xml);
        return element.find() ? element.group(3) : "";
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    /**
     * No credentials or merchant are checked on any path in this stub; the real gateways refuse a
     * call without valid merchant credentials.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.endsWith(".asmx")) {
            creditTransaction(exchange, body);
            return;
        }
        if (path.endsWith("/rc")) {
            datawireRequest(exchange, body);
            return;
        }
        if (body.startsWith("<CreditCardSale ")) {
            creditCardSale(exchange, body);
            return;
        }
        JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject reply = new JsonObject();
        int status = 200;
        if (path.endsWith("/cardconnect/rest/auth")) {
            String reference = String.valueOf(100000 + approvedSales.size() + 1);
            reply.addProperty("retref", reference);
            reply.addProperty("amount", request.get("amount").getAsString());
            // The account is echoed as the token unchanged; the real gateway answers a clear card
            // number with a token for it.
            reply.addProperty("token", request.get("account").getAsString());
            if (approving) {
                approvedSales.put(reference, request.get("amount").getAsString());
                reply.addProperty("respstat", "A");
                reply.addProperty("resptext", "Approval");
                reply.addProperty("authcode", "A" + reference);
                reply.addProperty("authCode", "A" + reference);
                JsonObject bin = new JsonObject();
                bin.addProperty("country", "USA");
                bin.addProperty("product", product(request.get("account").getAsString()));
                bin.addProperty("bin", request.get("account").getAsString().substring(0, 6));
                bin.addProperty("issuer", "Test issuer");
                bin.addProperty("cardusestring", "Credit");
                bin.addProperty("subtype", "Classic");
                reply.add("binInfo", bin);
            } else {
                // This stub declines only with C and never answers B, the CardConnect code for a
                // call to retry.
                reply.addProperty("respstat", "C");
                reply.addProperty("resptext", "Declined");
            }
        } else if (path.contains("/cardconnect/rest/inquire/")) {
            // Only the retref after /inquire/ is read; the merchant id after it is ignored here,
            // while the real gateway looks the sale up for that merchant.
            String reference = path.substring(path.indexOf("/inquire/") + 9).split("/")[0];
            boolean known = approvedSales.containsKey(reference);
            reply.addProperty("retref", reference);
            reply.addProperty("amount", known ? approvedSales.get(reference) : "0.00");
            reply.addProperty("respstat", known ? "A" : "C");
            // Sales never settle in this stub, so an approved one stays Authorized and voidable
            // and is never refundable; the real gateway settles sales in batches.
            reply.addProperty("setlstat", known ? "Authorized" : "Voided");
            reply.addProperty("voidable", known ? "Y" : "N");
            reply.addProperty("refundable", "N");
        } else if (path.endsWith("/cardconnect/rest/void")) {
            String reference = request.get("retref").getAsString();
            boolean known = approvedSales.remove(reference) != null;
            reply.addProperty("retref", reference);
            reply.addProperty("respstat", known ? "A" : "C");
            reply.addProperty("resptext", known ? "Approval" : "Txn not found");
            reply.addProperty("authcode", known ? "REVERS" : "");
            reply.addProperty("authCode", known ? "REVERS" : "");
        } else if (path.endsWith("/connect")) {
            // Any connect opens a fresh session and drops the old one without reading the body,
            // and the expiry sent is never enforced here, while real terminal sessions lapse.
            session = UUID.randomUUID().toString();
            exchange.getResponseHeaders().set("X-CardConnect-SessionKey", session + ";expires=2099-01-01T00:00:00Z");
        } else if (path.endsWith("/readCard") || path.endsWith("/disconnect")) {
            if (session == null || !session.equals(exchange.getRequestHeaders().getFirst("X-CardConnect-SessionKey"))) {
                status = 401;
                reply.addProperty("errorMessage", "No session");
            } else if (path.endsWith("/disconnect")) {
                session = null;
            } else if (presentedCard == null) {
                // With no card already presented the read fails at once; the real terminal waits
                // for a card up to its time out.
                status = 500;
                reply.addProperty("errorMessage", "Timed out waiting for a card");
            } else {
                reply = presentedCard;
                presentedCard = null;
            }
        } else {
            status = 404;
            reply.addProperty("errorMessage", "No such path: " + path);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
