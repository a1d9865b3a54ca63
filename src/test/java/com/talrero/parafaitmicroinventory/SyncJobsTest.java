/*
 * Checks sync in both directions between the device database and the in-process server's store.
 * Downloads are checked through the per-table counts on the sync screen and through device rows
 * read with query. Uploads are checked by reading the server store directly, through serverStock
 * or store.find. Some tests change the server store by hand between steps, to make the next sync
 * meet a server state the app did not produce.
 */
package com.talrero.parafaitmicroinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Sync: the seven downloads fill the device, the four uploads change the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    @Rule
    public ServerRule backEnd = new ServerRule();

    private static String query(String sql) {
        Cursor rows = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getData(sql).get(0);
        return rows == null ? null : rows.getString(0);
    }

    /**
     * Scans the server's Stock rows in order and returns the first one matching both ids, or null
     * if none does; the server names the item column ProductId, where the device uses ItemId.
     */
    private Map<String, String> serverStock(String locationId, String itemId) {
        for (Map<String, String> row : backEnd.server.store.rows("Stock")) {
            if (row.get("LocationId").equals(locationId) && row.get("ProductId").equals(itemId)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void downloadShowsEachCountAndStoresTheRows() throws Exception {
        AppDriver app = backEnd.sync(backEnd.signedIn());

        assertEquals("5", app.text("labelItemsUpdateField"));
        assertEquals("4", app.text("labelLocationUpdateField"));
        assertEquals("5", app.text("labelPOsUpdateField"));
        assertEquals("5", app.text("labelStocksUpdateField"));
        assertEquals("2", app.text("labelServerLotUpdateField"));
        assertEquals("4", app.text("labelBarcodesUpdateField"));
        assertEquals("3", app.text("labelDocTypeUpdateField"));
        assertEquals("Sync successful", app.text("syncStatusIndicatorField"));
        assertEquals("5", query("SELECT COUNT(*) FROM Items"));
        assertEquals("admin", query("SELECT LastUpdatedBy FROM PurchaseOrders WHERE PurchaseOrderLineId = 1"));
        assertEquals("01-DEC-2026 09:00:00", query("SELECT LastUpdated FROM PurchaseOrders WHERE PurchaseOrderLineId = 1"));
    }

    private AppDriver syncInPagesOf(String rows) throws Exception {
        AppDriver app = backEnd.app();
        // The page size is saved before launch, so the sync that follows reads it from the start.
        new PreferencesHandler(RuntimeEnvironment.getApplication())
                .saveSharedPrefProperty(PreferencesHandler.MAXITEMSINSINGLEWSCALL, rows);
        return backEnd.sync(app.launch().tap("launchLoginPage").type("loginEntryField", "admin")
                .type("passwordEntryField", "admin123").tap("loginScreenOKBtn"));
    }

    @Test
    public void pagedDownloadFetchesEveryRowPageByPage() throws Exception {
        // With five items and pages of 2 rows, the full count of 5 needs three pages, of 2, 2 and
        // 1 rows.
        AppDriver app = syncInPagesOf("2");

        assertEquals("5", app.text("labelItemsUpdateField"));
        assertEquals("5", app.text("labelStocksUpdateField"));
    }

    @Test
    public void aFullPageOfInactiveRowsStillMovesTheCursor() throws Exception {
        // A page size of 1 makes every page full, so a count of 5 and a successful status show the
        // sync moved on past every page.
        AppDriver app = syncInPagesOf("1");

        assertEquals("5", app.text("labelItemsUpdateField"));
        assertEquals("Sync successful", app.text("syncStatusIndicatorField"));
    }

    @Test
    public void uploadSendsAMoveAndTheServersLaterRepliesShowIt() throws Exception {
        AppDriver app = backEnd.sync(backEnd.signedIn()).tap("closeScreenBtn").tap("moveStockBtn")
                .pick("fromLocSpinnerInMoveScreen", "Main Store").pick("toLocSpinnerInMoveScreen", "Redemption")
                .pick("itemSpinnerInMoveScreen", "CAP-001").type("quantityEntryFieldInMoveScreen", "5")
                .tap("saveNextBtnInMoveScreen").tap("closeScreenBtn");

        backEnd.sync(app);
        assertEquals("1", app.text("labelMoveOrderUpdateField"));
        assertEquals("Y", query("SELECT IsSynched FROM MoveOrders"));
        // Moving 5 of item 1 from location 1 to location 3 leaves 45 and 15 on the server after
        // the upload.
        assertEquals(45.0, Double.parseDouble(serverStock("1", "1").get("Quantity")), 0);
        assertEquals(15.0, Double.parseDouble(serverStock("3", "1").get("Quantity")), 0);

        backEnd.sync(app.tap("closeScreenBtn"));
        // The next sync downloads only the two Stock rows changed by the move, and the device then
        // holds the server's 45.
        assertEquals("2", app.text("labelStocksUpdateField"));
        assertEquals(45.0, Double.parseDouble(query("SELECT Quantity FROM Stock WHERE LocationId = 1 AND ItemId = 1")), 0);
    }

    @Test
    public void anUploadedReceiptRaisesTheOrderAndItsNewLotGetsTheServersIdAndNumber() throws Exception {
        AppDriver app = backEnd.sync(backEnd.signedIn()).tap("closeScreenBtn").tap("receiveGoodsBtn")
                .pick("openPOsSpinner", "PO-1002");
        assertEquals("SOD-004", app.text("receiveOrdTableLayout/2/2"));
        app.type("receiveOrdTableLayout/2/5", "20").type("labelVendorBillNoValue", "VB-5")
                .tap("receiveOrdTableLayout/2/9").tap("receivePurchaseOrder");

        backEnd.sync(app.tap("closeScreenBtn"));

        assertEquals("1", app.text("labelReceiptsUpdateField"));
        assertEquals("1", app.text("labelLocalLotCountUpdateField"));
        Map<String, String> line = backEnd.server.store.find("PurchaseOrders", "PurOrdLineId", "5");
        assertEquals("InProgress", line.get("OrderStatus"));
        assertEquals(20.0, Double.parseDouble(line.get("ReceivedQuantity")), 0);
        // After upload, the lot created on the device is marked synched and carries the server's
        // LotId 3 and lot number L3.
        assertEquals("3|L3", query("SELECT LotId || '|' || LotNumber FROM InventoryLot WHERE IsSynched = 'Y' AND LotId > 2"));
        // Exactly one server lot has LotId 3, so the upload must not create the lot twice.
        assertEquals(1, backEnd.server.store.rows("Lots").stream().filter(lot -> lot.get("LotId").equals("3")).count());
        assertEquals(20.0, Double.parseDouble(backEnd.server.store.find("Stock", "LotId", "3").get("Quantity")), 0);
    }

    @Test
    public void faultsTheCodeHandles_rejectedReceiptLineAndNoOpenStockCount() throws Exception {
        AppDriver app = backEnd.sync(backEnd.signedIn()).tap("closeScreenBtn").tap("stockCountBtn")
                .pick("machineLocSpinnerInStockCountScreen", "Back Store").pick("itemSpinnerInStockCountScreen", "CAP-001")
                .type("quantityEntryFieldInStockCountScreen", "7").type("remarksEntryFieldInStockCountScreen", "counted")
                .tap("saveNextBtnInStockCount").tap("closeScreenBtn");
        backEnd.receiveFirstLine(app.tap("receiveGoodsBtn").pick("openPOsSpinner", "PO-1001"), "30", "VB-77");
        // The server's line is set to 90 received behind the app's back; with 100 permitted,
        // adding the device's 30 would give 120, so the server must refuse the line.
        backEnd.server.store.find("PurchaseOrders", "PurOrdLineId", "1").put("ReceivedQuantity", "90");

        backEnd.sync(app.tap("closeScreenBtn"));

        assertTrue(app.text("syncStatusIndicatorField"), app.text("syncStatusIndicatorField")
                .startsWith("There is no open stock count for locationId: 2"));
        // The refused receive line is marked E on the device, and the server keeps its 90.
        assertEquals("E", query("SELECT IsSynched FROM ReceiveLines"));
        assertEquals("90", backEnd.server.store.find("PurchaseOrders", "PurOrdLineId", "1").get("ReceivedQuantity"));
        // Back Store, location 2, has no open count, so the counted Stock row stays unsynched as
        // N.
        assertEquals("N", query("SELECT IsSynched FROM Stock WHERE LocationId = 2 AND ItemId = 1"));
    }
}
