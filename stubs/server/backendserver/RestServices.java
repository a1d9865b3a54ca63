/*
 * Back-end server replacement (stubs/server): the REST paths under /api/ that the library calls.
 * Replies are JSON {"data": ...}; each path but the two logins needs the Authorization token a
 * login issued, and every reply to a request that carried a valid one hands it back in the
 * Authorization header (a 401 carries none).
 * The records are seeded from stubs/server/rest.json (one array a path) and changed by the POSTs.
 */
package backendserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RestServices {
    /** A reply other than 200: its status and the text sent as "data". */
    static class RestError extends Exception {
        final int status;

        RestError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String ATTRACTIONS = "Transaction/TransactionService/";
    private final BackEndServer server;
    public final JsonObject records;

    RestServices(BackEndServer server, Path recordFile) throws IOException {
        this.server = server;
        records = JsonParser.parseString(Files.readString(recordFile)).getAsJsonObject();
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length()).replaceAll("/+", "/");
        path = path.replaceAll("^/|/$", "");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0].toLowerCase(), keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        JsonElement data;
        try {
            synchronized (server.store) {
                if (path.startsWith("Login/")) {
                    token = null;
                } else if (token == null || server.store.find("Users", "Token", token) == null) {
                    throw new RestError(401, "Unauthorized: no valid token");
                }
                Object[] reply = route(exchange.getRequestMethod() + " " + path, query, body, token);
                data = (JsonElement) reply[0];
                token = (String) reply[1];
            }
        } catch (RestError e) {
            status = e.status;
            data = new Gson().toJsonTree(e.getMessage());
            token = status == 401 ? null : token;
        } catch (RuntimeException e) {
            status = 500;
            data = new Gson().toJsonTree(String.valueOf(e));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        if (token != null) {
            exchange.getResponseHeaders().set("Authorization", token);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data of the reply and the token it carries. */
    private Object[] route(String request, Map<String, String> query, String body, String token) throws RestError {
        switch (request) {
            case "POST Login/AuthenticateUsers":
            case "POST Login/AuthenticateSystemUsers": {
                JsonObject credentials = parse(body).getAsJsonObject();
                Map<String, String> user = server.store.find("Users", "LoginId", text(credentials, "LoginId"));
                if (user == null || !user.get("Password").equals(text(credentials, "Password"))) {
                    throw new RestError(401, "Invalid login id or password");
                }
                String issued = UUID.randomUUID().toString();
                user.put("Token", issued);
                JsonObject data = new JsonObject();
                data.addProperty("WebApiToken", issued);
                return new Object[]{data, issued};
            }
            case "GET TalreroEnvironment/ExecutionContext": {
                Map<String, String> user = server.store.find("Users", "Token", token);
                if (!user.get("SiteId").equals(query.get("siteid"))) {
                    throw new RestError(400, "Unknown site " + query.get("siteid"));
                }
                String issued = UUID.randomUUID().toString();
                user.put("Token", issued);
                return new Object[]{new JsonObject(), issued};
            }
            case "POST " + ATTRACTIONS + "RescheduleAttractionBookings":
                for (JsonElement booking : parse(body).getAsJsonArray()) {
                    JsonObject stored = find("Transaction/AttractionBookingsView", "BookingId", booking, "AttractionBookingDTO");
                    booking.getAsJsonObject().entrySet().forEach(field -> stored.add(field.getKey(), field.getValue()));
                }
                return new Object[]{new JsonArray(), token};
            case "POST Transaction/DayAttractionSchedulesController":
            case "POST " + ATTRACTIONS + "MoveAttractionSchedules":
            case "POST " + ATTRACTIONS + "MoveAttractionBookings":
                JsonArray days = records.getAsJsonArray("Transaction/DayAttractionSchedulesController");
                for (JsonElement day : parse(body).getAsJsonArray()) {
                    JsonObject posted = day.getAsJsonObject();
                    if (posted.get("DayAttractionScheduleId").getAsInt() <= 0) {
                        posted.addProperty("DayAttractionScheduleId", days.size() + 1);
                        days.add(posted);
                    } else {
                        JsonObject stored = find("Transaction/DayAttractionSchedulesController", "DayAttractionScheduleId", posted, null);
                        posted.entrySet().forEach(field -> stored.add(field.getKey(), field.getValue()));
                    }
                }
                return new Object[]{new JsonArray(), token};
            case "POST Transaction/TrxPOSPrinterOverrideRules":
                for (JsonElement rule : parse(body).getAsJsonArray()) {
                    if (!rule.getAsJsonObject().has("TransactionId")) {
                        throw new RestError(400, "A printer override rule needs its TransactionId");
                    }
                    records.getAsJsonArray(request.substring(5)).add(rule);
                }
                return new Object[]{new Gson().toJsonTree(""), token};
            case "GET " + ATTRACTIONS + "MoveAttractionSchedules":
                return new Object[]{scheduled(select(ATTRACTIONS + "AttractionSchedules", query, "facilityMapId=FacilityMapId"), query), token};
            default:
                return new Object[]{get(request, query), token};
        }
    }

    /** The records of a GET path that match its filters: query parameter=field pairs. */
    private JsonArray get(String request, Map<String, String> query) throws RestError {
        String path = request.substring(4);
        switch (request) {
            case "GET Product/Waivers":
            case "GET Product/FacilityMaps":
            case "GET Print/Printers":
                return select(path, query, "isActive=IsActive");
            case "GET Configuration/Lookups":
                return select(path, query, "isActive=IsActive", "lookupName=LookupName");
            case "GET Product/ProductPrice": {
                JsonArray found = select(path, query);
                String shownIn = "DisplayIn" + query.get("menutype");
                found.asList().removeIf(product -> product.getAsJsonObject().has(shownIn)
                        && !product.getAsJsonObject().get(shownIn).getAsString().equals("Y"));
                return found;
            }
            case "GET Transaction/DayAttractionSchedulesController":
                return within(select(path, query), "ScheduleDate", query.getOrDefault("fromdate", ""), "");
            case "GET " + ATTRACTIONS + "AttractionSchedules":
                return scheduled(select(path, query, "facilityMapId=FacilityMapId", "bookingproductId=ProductId"), query);
            case "GET " + ATTRACTIONS + "AttractionSchedulesView":
                return scheduled(select(path, query, "facilityMapId=FacilityMapId"), query);
            case "GET Transaction/AttractionBookingsView": {
                String day = query.getOrDefault("attractiondate", "");
                return within(select(path, query, "trxId=TrxId", "facilityMapId=FacilityMapId", "customerId=CustomerId",
                        "cardNumber=CardNumber"), "ScheduleFromDate", day, day);
            }
            case "GET Transaction/Transactions": {
                JsonArray found = select(path, query, "transactionId=TransactionId", "TransactionStatus=Status");
                if (!query.containsKey("pagesize")) {
                    return found;
                }
                int size = Integer.parseInt(query.get("pagesize"));
                int from = Integer.parseInt(query.getOrDefault("pagenumber", "0")) * size;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(found.size(), from + size); i++) {
                    page.add(found.get(i));
                }
                return page;
            }
            case "GET Customer/Customers": {
                JsonArray found = select(path, query, "firstName=FirstName", "lastName=LastName", "contactNumber=ContactNumber", "emailId=Email");
                if (!query.getOrDefault("customeridlist", "").isEmpty()) {
                    List<String> ids = Arrays.asList(query.get("customeridlist").split(","));
                    found.asList().removeIf(customer -> !ids.contains(customer.getAsJsonObject().get("Id").getAsString()));
                }
                return found;
            }
            case "GET POS/POSMachines":
                return select(path, query, "isActive=IsActive", "posMachineId=POSMachineId", "machineName=POSName", "siteId=SiteId");
            case "GET POS/POSPrinterOverrideRules":
                return select(path, query, "pOSPrinterId=POSPrinterId", "pOSPrinterOverrideRuleId=POSPrinterOverrideRuleId");
            case "GET POS/POSPrinterOverrideOptions":
                return select(path, query, "pOSPrinterOverrideOptionId=POSPrinterOverrideOptionId");
            default:
                throw new RestError(404, "No such path: " + request);
        }
    }

    /**
     * The records whose field (at the top or in a record it holds) equals each filter's query
     * value; a filter whose value is empty, "0" or "-1" is not applied, and a true query value
     * ("1", "true", "Y") matches true.
     */
    private JsonArray select(String path, Map<String, String> query, String... filters) {
        JsonArray found = new JsonArray();
        for (JsonElement record : records.getAsJsonArray(path)) {
            boolean matches = true;
            for (String filter : filters) {
                String[] names = filter.split("=");
                String wanted = query.getOrDefault(names[0].toLowerCase(), "");
                if (wanted.isEmpty() || wanted.equals("0") || wanted.equals("-1")) {
                    continue;
                }
                JsonElement value = field(record.getAsJsonObject(), names[1]);
                String actual = value == null || value.isJsonNull() ? "" : value.getAsString();
                matches &= actual.equalsIgnoreCase(wanted) || actual.equals("true") && Arrays.asList("1", "true", "y").contains(wanted.toLowerCase());
            }
            if (matches) {
                found.add(record);
            }
        }
        return found;
    }

    /** The schedules on the query's day and within its times. */
    private static JsonArray scheduled(JsonArray found, Map<String, String> query) {
        String day = query.getOrDefault("scheduledate", "");
        within(found, "ScheduleFromDate", "", day);
        within(found, "ScheduleToDate", day, "");
        within(found, "ScheduleDate", day, day);
        within(found, "ScheduleFromTime", query.getOrDefault("schedulefromtime", ""), "");
        return within(found, "ScheduleToTime", "", query.getOrDefault("scheduletotime", ""));
    }

    /**
     * Drops the records whose field, a time of day or a date (compared by its day), lies below low
     * or above high; an empty bound is open, and a record without the field stays.
     */
    private static JsonArray within(JsonArray found, String name, String low, String high) {
        found.asList().removeIf(record -> {
            JsonElement value = field(record.getAsJsonObject(), name);
            return value != null && (order(low, value) > 0 || order(high, value) < 0);
        });
        return found;
    }

    /** How the bound orders against the value: by number for a time, by day for a date; 0 for an empty bound. */
    private static int order(String bound, JsonElement value) {
        if (bound.isEmpty()) {
            return 0;
        }
        if (value.getAsJsonPrimitive().isNumber()) {
            return Double.compare(Double.parseDouble(bound), value.getAsDouble());
        }
        String date = value.getAsString();
        return bound.substring(0, Math.min(10, bound.length())).compareTo(date.substring(0, Math.min(10, date.length())));
    }

    private static JsonElement field(JsonObject record, String name) {
        if (record.has(name)) {
            return record.get(name);
        }
        for (Map.Entry<String, JsonElement> inner : record.entrySet()) {
            if (inner.getValue().isJsonObject() && inner.getValue().getAsJsonObject().has(name)) {
                return inner.getValue().getAsJsonObject().get(name);
            }
        }
        return null;
    }

    /** The stored record (or its inner record) whose id field equals the posted one's. */
    private JsonObject find(String path, String idName, JsonElement posted, String inner) throws RestError {
        String id = posted.getAsJsonObject().get(idName).getAsString();
        for (JsonElement record : records.getAsJsonArray(path)) {
            JsonObject candidate = inner == null ? record.getAsJsonObject() : record.getAsJsonObject().getAsJsonObject(inner);
            if (candidate.get(idName).getAsString().equals(id)) {
                return candidate;
            }
        }
        throw new RestError(404, "No record with " + idName + " " + id);
    }

    private static JsonElement parse(String body) throws RestError {
        try {
            return JsonParser.parseString(body);
        } catch (RuntimeException e) {
            throw new RestError(400, "The request body is not JSON");
        }
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
