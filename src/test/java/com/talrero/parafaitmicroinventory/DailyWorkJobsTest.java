/*
 * Drives the app through its daily screens after a login and a sync against the in-process server,
 * then checks both what the screens show and the rows written to the device database. Every test
 * starts from the same point, set by signInAndSync, which runs after the rule has started a fresh
 * server. The helpers read results in two ways: query reads one value from the device database,
 * and message reads the text of the dialog that is open. Several tests chain screens, so a change
 * in one screen's button ids or messages can break tests that seem to be about another screen.
 */
package com.talrero.parafaitmicroinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.Spinner;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The daily work after a sync: receive, move, count, the reports, purge and the error screen. */
@RunWith(RobolectricTestRunner.class)
public class DailyWorkJobsTest {
    /**
     * JUnit runs this rule around each test, so every test gets a new server loaded from the data
     * file and no test sees rows written by another.
     */
    @Rule
    public ServerRule backEnd = new ServerRule();
    private AppDriver app;
    /**
     * One year after the current year, so a picked expiry date is always in the future; run in
     * 2030, it gives 2031.
     */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Before
    public void signInAndSync() throws Exception {
        // The chain ends on closeScreenBtn, so each test starts from the screen the sync returns
        // to, not from the sync screen.
        app = backEnd.sync(backEnd.signedIn()).tap("closeScreenBtn");
    }

    private static String query(String sql) {
        // Opens the app's own database through the same application context and reads the first
        // result of getData.
        Cursor rows = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getData(sql).get(0);
        // A null cursor gives null; otherwise column 0 of the cursor is returned as the helper
        // left it, so each query selects one value.
        return rows == null ? null : rows.getString(0);
    }

    private String message() {
        // Reads the open dialog through its Robolectric shadow; if the dialog is not an
        // AlertDialog, the cast throws and the test fails.
        return shadowOf((AlertDialog) app.dialog()).getMessage().toString();
    }

    @Test
    public void receiveALotControlledItemFoundByItsTypedCode() throws Exception {
        // The item is found by the code typed into the item label; then row 1 gets quantity 12 and
        // bill VB-9, and an expiry date is picked in the dialog before the receipt is saved.
        app.tap("receiveGoodsBtn").tap("labelItemValue").type("labelItemValue", "CND-003").done("labelItemValue")
                .type("receiveOrdTableLayout/1/5", "12").type("receiveOrdTableLayout/1/6", "VB-9")
                .tap("receiveOrdTableLayout/1/9").tap("dialog/1/3").date(nextYear, 5, 31).press("positive")
                .tap("receivePurchaseOrder");

        assertEquals("1 line received successfully", app.text("orderLineReceivedStatus"));
        assertEquals("VB-9", query("SELECT VendorBillNo FROM Receipt"));
        assertEquals("12", query("SELECT ReceivedQuantity FROM ReceiveLines WHERE PurchaseOrderLineId = 3"));
        // The same UUID on the receive line and on the single unsynced lot shows that the new lot
        // was created for this receipt line.
        assertEquals(query("SELECT UUID FROM ReceiveLines"), query("SELECT UUID FROM InventoryLot WHERE IsSynched = 'N'"));
        // startsWith lets anything stored after the day-month-year part pass, as long as the date
        // is 31 May of next year.
        assertTrue(query("SELECT ExpiryDate FROM InventoryLot WHERE IsSynched = 'N'").startsWith("31-May-" + nextYear));
        assertEquals("InProgress", query("SELECT Status FROM PurchaseOrders WHERE PurchaseOrderLineId = 3"));
    }

    @Test
    public void moveALotOfAScannedItemToAScannedLocation() throws Exception {
        // Both the destination location and the item are set by scanning codes after their labels
        // are tapped, not by picking them from spinners.
        app.tap("moveStockBtn").pick("fromLocSpinnerInMoveScreen", "Main Store")
                .tap("labelToLocationValueInMoveScreen").scan("LOC-RDC")
                .tap("labelItemValueInMoveScreen").scan("8900000000035");
        assertEquals("Redemption Counter", app.text("labelToLocationValueInMoveScreen"));
        // The lot spinner must already hold L1 after the scan, because no lot is picked before the
        // quantity is saved.
        assertEquals("L1", ((Spinner) app.view("lotNumberSpinnerInMoveScreen")).getSelectedItem().toString());

        app.type("quantityEntryFieldInMoveScreen", "4").tap("saveNextBtnInMoveScreen");

        assertEquals("Stock moved successfully.", app.text("movedOrderStatus"));
        // Joining six columns with '|' checks the whole row with one query: Transfer, from
        // location 1, to location 3, item 3, lot 1, quantity 4.
        assertEquals("Transfer|1|3|3|1|4", query("SELECT AdjustmentType || '|' || FromLocation || '|' || ToLocation"
                + " || '|' || ItemId || '|' || LotId || '|' || AdjustmentQty FROM MoveOrders"));

        // Picking SOD-004 after CND-003 makes the screen check a lot-controlled item that has no
        // lots on the device.
        app.pick("itemSpinnerInMoveScreen", "CND-003").pick("itemSpinnerInMoveScreen", "SOD-004");
        assertEquals("SOD-004 - Soda can is lot controlled but no lots found. Please sync", message());
        // Saving without a lot must be refused, so the MoveOrders count below stays at the one row
        // from the first move.
        app.press("positive").type("quantityEntryFieldInMoveScreen", "2").tap("saveNextBtnInMoveScreen");
        assertEquals("Please select a valid lot number", message());
        assertEquals("1", query("SELECT COUNT(*) FROM MoveOrders"));
    }

    @Test
    public void aScanFillsTheTouchedFieldOnEachScreen() throws Exception {
        // Each screen is expected to put a scanned code into the field tapped just before the
        // scan, shown here on four screens in turn.
        app.tap("receiveGoodsBtn").tap("labelItemValue").scan("8900000000028");
        assertEquals("TOY-002", app.text("receiveOrdTableLayout/1/2"));

        app.tap("closeScreenBtn").tap("stockCountBtn").tap("labelLocationValueInStockCountScreen").scan("LOC-MAIN")
                .tap("labelItemValueInStockCountScreen").scan("8900000000011");
        assertEquals("Main Store", app.text("labelLocationValueInStockCountScreen"));
        assertEquals("CAP-001-Prize cap", app.text("labelItemValueInStockCountScreen"));

        app.tap("closeScreenBtn").tap("receivedGoodsReportBtn").tap("labelItemValueInRecGoodsReport").scan("8900000000042");
        assertEquals("SOD-004-Soda can", app.text("labelItemValueInRecGoodsReport"));

        app.tap("closeScreenBtn").tap("movedStockReportBtn").tap("labelFromLocationValueInMvdStockReport").scan("LOC-MAIN");
        assertEquals("Main Store", app.text("labelFromLocationValueInMvdStockReport"));
    }

    @Test
    public void countANewLotWithItsExpiryDate() throws Exception {
        // Saving a count of 9 for CND-003 at Redemption opens a date dialog, and the expiry picked
        // there goes onto the new lot.
        app.tap("stockCountBtn").pick("machineLocSpinnerInStockCountScreen", "Redemption")
                .pick("itemSpinnerInStockCountScreen", "CND-003").type("quantityEntryFieldInStockCountScreen", "9")
                .tap("saveNextBtnInStockCount").tap("dialog").date(nextYear, 1, 15).press("positive");

        assertEquals("Stock count saved successfully.", app.text("stockCountStatus"));
        assertEquals("9", query("SELECT Quantity FROM Stock WHERE LocationId = 3 AND ItemId = 3"));
        // The Stock row and the unsynced lot share a UUID, which ties the counted quantity to the
        // lot created by this count.
        assertEquals(query("SELECT UUID FROM Stock WHERE LocationId = 3 AND ItemId = 3"),
                query("SELECT UUID FROM InventoryLot WHERE IsSynched = 'N'"));
        // The count also writes a MoveOrders row, of type Adjustment with ToLocation -1.
        assertEquals("Adjustment|-1", query("SELECT AdjustmentType || '|' || ToLocation FROM MoveOrders"));
    }

    @Test
    public void reportsListWhatWasReceivedAndMoved() throws Exception {
        // Receives 30 on the first line of PO-1001 with bill VB-77, then moves 5 CAP-001 from Main
        // Store to Redemption, so both reports have one row to list.
        backEnd.receiveFirstLine(app.tap("receiveGoodsBtn").pick("openPOsSpinner", "PO-1001"), "30", "VB-77")
                .tap("closeScreenBtn").tap("moveStockBtn").pick("fromLocSpinnerInMoveScreen", "Main Store")
                .pick("toLocSpinnerInMoveScreen", "Redemption").pick("itemSpinnerInMoveScreen", "CAP-001")
                .type("quantityEntryFieldInMoveScreen", "5").tap("saveNextBtnInMoveScreen").tap("closeScreenBtn");

        app.tap("receivedGoodsReportBtn").tap("generateReceivedGoodsReport");
        assertEquals("PO-1001", app.text("receivedGoodsReportTable/1/0"));
        // The received quantity shows as 30.0, while the moved quantity below shows as 5.
        assertEquals("30.0", app.text("receivedGoodsReportTable/1/3"));

        app.tap("closeScreenBtn").tap("movedStockReportBtn").pick("itemSpinnerInMvdStockReport", "CAP-001")
                .tap("fetchMovedStockDetailsBtn");
        assertEquals("Redemption Counter", app.text("movedStocksReportTable/1/0"));
        assertEquals("5", app.text("movedStocksReportTable/1/2"));
    }

    @Test
    public void purgeRemovesSentMoveOrdersAfterTheConfirmation() throws Exception {
        app.tap("moveStockBtn").pick("fromLocSpinnerInMoveScreen", "Main Store")
                .pick("toLocSpinnerInMoveScreen", "Redemption").pick("itemSpinnerInMoveScreen", "CAP-001")
                .type("quantityEntryFieldInMoveScreen", "5").tap("saveNextBtnInMoveScreen").tap("closeScreenBtn");
        // The move is sent by a sync before the purge, and the count of 1 shows that nothing is
        // removed until the user confirms.
        backEnd.sync(app).tap("closeScreenBtn").tap("iconFoundationPurge").tap("purgeMoveOrdBtn");
        assertEquals("1", query("SELECT COUNT(*) FROM MoveOrders"));

        app.press("positive");

        assertEquals("0", query("SELECT COUNT(*) FROM MoveOrders"));
        // The status text is passed as the failure message, so a failing run shows what the screen
        // actually said.
        assertTrue(app.text("statusMsg"), app.text("statusMsg").contains("1 Move Orders Purged."));
    }

    @Test
    public void anUncaughtErrorOpensTheErrorScreenWithItsText() throws Exception {
        // A lone "." cannot be parsed as a number; the exception is not caught by the screen and
        // ends on the error screen.
        app.tap("receiveGoodsBtn").pick("openPOsSpinner", "PO-1001").type("receiveOrdTableLayout/1/5", ".");

        assertEquals(ErrorHandler.class, app.current().getClass());
        // The error screen shows "App Got Crashed" followed by the exception's text, so the test
        // checks for the exception's class name.
        assertTrue(app.text("TextView02").startsWith("App Got Crashed java.lang.NumberFormatException"));
    }

    @Test
    public void screensRefuseBadInputWithTheirOwnMessages() throws Exception {
        // Each refusal is dismissed with positive before the next input, because message reads
        // whichever dialog is open at the time.
        app.tap("receiveGoodsBtn").pick("openPOsSpinner", "PO-1001").type("receiveOrdTableLayout/1/5", "30")
                .tap("receiveOrdTableLayout/1/9");
        assertEquals("Please enter the vendor bill number.", message());
        app.press("positive").type("receiveOrdTableLayout/1/5", "130").type("labelVendorBillNoValue", "VB-1")
                .tap("receiveOrdTableLayout/1/9");
        // The line allows 100.0, so 130 is refused, and the message shows both numbers as
        // decimals.
        assertEquals("Invalid Quantity. Permissible Quantity is 100.0 and entered quantity is 130.0", message());

        app.press("positive").tap("closeScreenBtn").tap("moveStockBtn").tap("saveNextBtnInMoveScreen");
        assertEquals("Please select a valid from location.", message());
        app.press("positive").pick("fromLocSpinnerInMoveScreen", "Main Store").pick("toLocSpinnerInMoveScreen", "Redemption")
                .pick("itemSpinnerInMoveScreen", "CAP-001").tap("saveNextBtnInMoveScreen");
        assertEquals("Please enter a valid quantity.", message());

        // Back Store needs remarks, and none are typed here, so the count is refused.
        app.press("positive").tap("closeScreenBtn").tap("stockCountBtn")
                .pick("machineLocSpinnerInStockCountScreen", "Back Store").pick("itemSpinnerInStockCountScreen", "CAP-001")
                .type("quantityEntryFieldInStockCountScreen", "7").tap("saveNextBtnInStockCount");
        assertEquals("Remarks are mandatory for this location.", message());

        // Clearing the date field leaves the report with no filter at all.
        app.press("positive").tap("closeScreenBtn").tap("receivedGoodsReportBtn").type("labelRecGoodsReportDateValue", "")
                .tap("generateReceivedGoodsReport");
        assertEquals("Please select at least one filter.", message());
    }
}
