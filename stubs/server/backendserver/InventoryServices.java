/*
 * Back-end server replacement (stubs/server): the inventory operations of ProductServices.asmx
 * that the device's Sync calls: seven paged downloads and four uploads that change the store.
 */
package backendserver;

import static backendserver.BackEndServer.element;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class InventoryServices {
    private final DataStore store;

    InventoryServices(BackEndServer server) {
        store = server.store;
        download(server, "GetItems", "Items", "ItemId", "lastItemId", "LastUpdated", "ItemCode",
                "ItemId", "ItemCode", "Description", "ProductCost", "DefaultLocationId", "OutboundLocationId",
                "LotControlled", "ExpiryType", "IssuingApproach", "ExpiryDays", "UOM", "IsActive", "LastUpdated",
                "LastUpdatedBy");
        download(server, "GetLocations", "Locations", "LocationId", "lastLocationId", "LastModifiedDate", "LocationName",
                "LocationId", "LocationName", "LocationTypeId", "LocationType", "BarCode", "IsActive",
                "MassUpdateAllowed", "RemarksMandatory", "ExternalSystemReference", "LastModifiedDate",
                "LastModifiedUser");
        download(server, "GetPurchaseOrders", "PurchaseOrders", "PurOrdLineId", "lastPurchaseOrderLineId",
                "PurLastUpdated", "ItemId",
                "PurOrdLineId", "PurOrderId", "PurchaseOrderNumber", "ItemId", "Quantity", "UnitPrice", "FromDate",
                "ToDate", "PurOrdDate", "AmendmentNo", "DocumentStatus", "OrderStatus", "PurLastUpdated",
                "PurLastUpdatedBy");
        download(server, "GetInventoryStockList", "Stock", "InventoryId", "lastInventoryId", "Timestamp", "InventoryId",
                "InventoryId", "LocationId", "ProductId", "Quantity", "LotId", "Remarks", "Lastupdated_userid",
                "Timestamp");
        download(server, "GetInventoryLots", "Lots", "LotId", "lastLotId", "LastUpdated", "LotNumber",
                "LotId", "LotNumber", "OriginalQuantity", "BalanceQuantity", "ReceivePrice", "Expirydate",
                "SourceSystemReceiveLineID", "IsActive");
        download(server, "GetProductBarCodeItems", "Barcodes", "ID", "lastBarcodeId", "LastUpdated", "BarCode",
                "ID", "BarCode", "ProductId", "IsActive");
        download(server, "GetInventoryDocumentType", "DocumentTypes", "DocumentTypeId", "lastDocumentTypeId",
                "LastUpdated", "DocumentTypeName",
                "DocumentTypeId", "DocumentTypeName");
        server.register("UpdateReceipts", this::updateReceipts);
        server.register("UpdateInventoryLot", this::updateInventoryLot);
        server.register("UpdateMoveOrders", this::updateMoveOrders);
        server.register("UpdateStock", this::updateStock);
    }

    private static SimpleDateFormat syncTimeFormat() {
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
    }

    private static String now() {
        return syncTimeFormat().format(new Date()).toUpperCase(Locale.ENGLISH);
    }

    /**
     * A paged download: the rows with an id above the cursor, changed since the last sync time
     * ("" for all), in ascending id order, at most maxRowsToFetch of them. A bad argument gives
     * one row with id -1 and the message in the message column.
     */
    private void download(BackEndServer server, String operation, String table, String idColumn, String cursorParam,
                          String timeColumn, String messageColumn, String... columns) {
        server.register(operation, call -> {
            long cursor;
            int maxRows;
            Date since;
            try {
                cursor = Long.parseLong(call.param(cursorParam));
                maxRows = Integer.parseInt(call.param("maxRowsToFetch"));
                String syncTime = call.param(operation.equals("GetInventoryStockList") ? "lastTimeStamp" : "lastSyncTime");
                since = syncTime.isEmpty() ? new Date(0) : syncTimeFormat().parse(syncTime);
            } catch (NumberFormatException | ParseException e) {
                Map<String, String> error = new LinkedHashMap<>();
                error.put(idColumn, "-1");
                error.put(messageColumn, "Invalid request: " + e.getMessage());
                return BackEndServer.rows(table, List.of(error), idColumn, messageColumn);
            }
            List<Map<String, String>> page = new ArrayList<>();
            for (Map<String, String> row : store.rows(table)) {
                if (Long.parseLong(row.get(idColumn)) > cursor && !changedAt(row.get(timeColumn)).before(since)) {
                    page.add(row);
                }
            }
            page.sort(Comparator.comparingLong(row -> Long.parseLong(row.get(idColumn))));
            return BackEndServer.rows(table, page.subList(0, Math.min(maxRows, page.size())), columns);
        });
    }

    private static Date changedAt(String time) {
        try {
            return syncTimeFormat().parse(time);
        } catch (ParseException | NullPointerException e) {
            return new Date(0);
        }
    }

    private Map<String, String> row(String table, String idColumn, String id, String what) throws BackEndServer.Fault {
        Map<String, String> row = store.find(table, idColumn, id);
        if (row == null) {
            throw new BackEndServer.Fault("Unknown " + what + " " + id);
        }
        return row;
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    private long nextId(String table, String idColumn) {
        long max = 0;
        for (Map<String, String> row : store.rows(table)) {
            max = Math.max(max, Long.parseLong(row.get(idColumn)));
        }
        return max + 1;
    }

    /** The server lot of a device lot: its id, or the lot stored under the device's UUID. */
    private String lotId(String lotId, String uuid) {
        if (!"-1".equals(lotId) || uuid == null || uuid.isEmpty()) {
            return lotId;
        }
        Map<String, String> lot = store.find("Lots", "SourceSystemReceiveLineID", uuid);
        return lot == null ? lotId : lot.get("LotId");
    }

    /** Adds to the stock of an item (and lot) at a location, or sets it. */
    private void changeStock(String locationId, String itemId, String lotId, double quantity, boolean set,
                             String remarks, String user) {
        Map<String, String> stock = null;
        for (Map<String, String> row : store.rows("Stock")) {
            if (row.get("LocationId").equals(locationId) && row.get("ProductId").equals(itemId)
                    && row.get("LotId").equals(lotId)) {
                stock = row;
            }
        }
        if (stock == null) {
            stock = new LinkedHashMap<>();
            stock.put("InventoryId", String.valueOf(nextId("Stock", "InventoryId")));
            stock.put("LocationId", locationId);
            stock.put("ProductId", itemId);
            stock.put("Quantity", "0");
            stock.put("LotId", lotId);
            stock.put("Remarks", "");
            store.rows("Stock").add(stock);
        }
        stock.put("Quantity", String.valueOf((set ? 0 : number(stock.get("Quantity"))) + quantity));
        stock.put("Remarks", remarks == null ? "" : remarks);
        stock.put("Lastupdated_userid", user);
        stock.put("Timestamp", now());
    }

    private Map<String, String> record(String table, BackEndServer.Call call) {
        Map<String, String> row = new LinkedHashMap<>(call.params);
        store.rows(table).add(row);
        return row;
    }

    /** A received line: raises the order line's received quantity and the location's stock. */
    private String updateReceipts(BackEndServer.Call call) throws BackEndServer.Fault {
        Map<String, String> line = row("PurchaseOrders", "PurOrdLineId", call.param("purchaseOrderLineId"),
                "purchase order line");
        double received = number(line.get("ReceivedQuantity")) + number(call.param("receivedQty"));
        if (received > number(line.get("Quantity"))) {
            throw new BackEndServer.Fault("Quantity already received or more than ordered for itemId "
                    + call.param("itemId"));
        }
        record("Receipts", call);
        line.put("ReceivedQuantity", String.valueOf(received));
        line.put("OrderStatus", received == number(line.get("Quantity")) ? "Received" : "InProgress");
        line.put("PurLastUpdated", now());
        line.put("PurLastUpdatedBy", call.param("receivedBy"));
        String lotId = "-1";
        if (!call.param("receiptLineUUID").isEmpty()) {
            lotId = saveLot("-1", call.param("originalQty"), call.param("balanceQty"), call.param("receivePrice"),
                    call.param("expDate"), call.param("receiptLineUUID")).get("LotId");
        }
        changeStock(call.param("locationId"), call.param("itemId"), lotId, number(call.param("receivedQty")), false,
                call.param("remarks"), call.param("receivedBy"));
        return null;
    }

    /** A new lot (id -1, joined to one already stored under its UUID) or a change to a stored one. */
    private Map<String, String> saveLot(String lotId, String original, String balance, String price, String expiry,
                                        String uuid) {
        Map<String, String> lot = store.find("Lots", "LotId", lotId(lotId, uuid));
        if (lot == null) {
            lot = new LinkedHashMap<>();
            String id = String.valueOf(nextId("Lots", "LotId"));
            lot.put("LotId", id);
            lot.put("LotNumber", "L" + id);
            lot.put("SourceSystemReceiveLineID", uuid);
            lot.put("IsActive", "Y");
            store.rows("Lots").add(lot);
        }
        lot.put("OriginalQuantity", original);
        lot.put("BalanceQuantity", balance);
        lot.put("ReceivePrice", price);
        lot.put("Expirydate", expiry);
        lot.put("LastUpdated", now());
        return lot;
    }

    private String updateInventoryLot(BackEndServer.Call call) throws BackEndServer.Fault {
        if (!"-1".equals(call.param("lotId"))) {
            row("Lots", "LotId", call.param("lotId"), "lot");
        }
        Map<String, String> lot = saveLot(call.param("lotId"), call.param("originalQuantity"),
                call.param("balanceQuantity"), call.param("receivePrice"), call.param("expiryDate"),
                call.param("sourceSystemReceiveLineId"));
        return pair("LotId", lot.get("LotId")) + pair("LotNumber", lot.get("LotNumber"));
    }

    private static String pair(String name, String value) {
        return "<KeyValue>" + element("Key", name) + element("Value", value) + "</KeyValue>";
    }

    /** A transfer moves stock between two locations; an adjustment (a stock count's) is recorded. */
    private String updateMoveOrders(BackEndServer.Call call) throws BackEndServer.Fault {
        row("Items", "ItemId", call.param("itemId"), "item");
        record("MoveOrders", call);
        if ("Transfer".equals(call.param("adjustmentType"))) {
            String lotId = lotId(call.param("lotId"), call.param("sourceSystemId"));
            double quantity = number(call.param("adjustmentQuantity"));
            changeStock(call.param("fromLocationId"), call.param("itemId"), lotId, -quantity, false,
                    call.param("remarks"), call.param("lastUpdatedBy"));
            changeStock(call.param("toLocationId"), call.param("itemId"), lotId, quantity, false,
                    call.param("remarks"), call.param("lastUpdatedBy"));
        }
        return null;
    }

    /** A stock count sets the stock, where the location has an open stock count. */
    private String updateStock(BackEndServer.Call call) throws BackEndServer.Fault {
        Map<String, String> location = row("Locations", "LocationId", call.param("locationId"), "location");
        if (!"Y".equals(location.get("OpenStockCount"))) {
            throw new BackEndServer.Fault("There is no open stock count!! Location " + location.get("LocationName"));
        }
        record("StockCounts", call);
        changeStock(call.param("locationId"), call.param("itemId"),
                lotId(call.param("lotId"), call.param("sourceSystemReference")), number(call.param("quantity")), true,
                call.param("remarks"), call.param("lastUpdatedBy"));
        return null;
    }
}
