/*
 * An Android screen where the user clears local inventory tables, or marks move orders or purchase
 * orders as processed, after confirming a warning. Each button handler passes a warning text and
 * an operation key to showWarningDialogBox. When the user presses Ok, that key is looked up by its
 * position in purgeParamsList to choose one of five operation methods. Each operation opens the
 * data sources it needs, runs the purge or mark call, closes them in a finally block, and returns
 * a status string. The dialog then writes that string into the statusMsg view, dropping the
 * "Success :" prefix. The data source fields are created once in onCreate and shared by all
 * operations, so onCreate must have succeeded before any button is used.
 */
package com.talrero.parafaitmicroinventory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrero.barcode.loadValue.BarcodeDataSource;
import com.talrero.documenttype.loadvalue.DocumentTypeDataSource;
import com.talrero.item.loadvalue.ItemDataSource;
import com.talrero.location.loadvalue.InventoryLocDataSource;
import com.talrero.moveorder.loadvalue.MoveOrderDataSource;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.purchaseorder.data.InventoryLotDataSource;
import com.talrero.purchaseorder.loadvalue.PurchaseOrderDataSource;
import com.talrero.stock.loadvalue.StockDataSource;

import java.util.ArrayList;

/**
 * Contains logic for handling events occurred in various buttons present in Purging Activity
 */
public class PurgeHandler extends MicroInventoryFoundationActivity {

    /**
     * Created in onCreate and reused on every click; each operation opens a source only if it is
     * not open and closes it when done, so between clicks these normally hold closed connections.
     */
    private PurchaseOrderDataSource purchaseOrderDataSource;
    private InventoryLocDataSource locationDataSource;
    private MoveOrderDataSource moveOrderDataSource;
    private ItemDataSource itemDataSource;
    private StockDataSource stockDataSource;
    private BarcodeDataSource barcodeDataSource;
    private DocumentTypeDataSource documentTypeDataSource;
    private InventoryLotDataSource inventoryLotDataSource;


    /**
     * Operation keys whose list positions, not their text, select the switch case in
     * showWarningDialogBox; a key's index must match its case number 0 to 4.
     */
    private ArrayList<String> purgeParamsList;
    @Override
    /**
     * This method contains code which initializes/associates objects with layout elements during creation of an activity
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setupscreen);
        purgeParamsList = new ArrayList<>();
        // The order of these adds fixes the indices: moving or inserting a key would send a button
        // to a different operation unless the switch cases are renumbered to match.
        purgeParamsList.add("fnPurgeMoveOrders");
        purgeParamsList.add("fnPurgePurchaseOrders");
        purgeParamsList.add("fnPurgeAll");
        purgeParamsList.add("fnMarkAllMoveOrder");
        purgeParamsList.add("fnMarkAllPurchaseOrder");
        // If a constructor throws, that field and every field assigned after it stay null. The
        // error appears only in a dialog and the screen stays open.
        try {
            purchaseOrderDataSource = new PurchaseOrderDataSource(this);
            locationDataSource = new InventoryLocDataSource(this);
            moveOrderDataSource = new MoveOrderDataSource(this);
            itemDataSource = new ItemDataSource(this);
            stockDataSource = new StockDataSource(this);
            barcodeDataSource = new BarcodeDataSource(this);
            documentTypeDataSource = new DocumentTypeDataSource(this);
            inventoryLotDataSource = new InventoryLotDataSource(this);
        }
        catch (Exception ex) {
            TalreroAlertDialog DBErrorAlertDBox = new TalreroAlertDialog(this, "Database Error", ex.getMessage());
            DBErrorAlertDBox.show();
        }
    }
    //Handles button action for "Purge Move Orders" button
    public void handlePurgeMoveOrders(View currentView)  {
        // This context is passed on, but showWarningDialogBox builds its dialog from the activity
        // itself and never reads the parameter.
        Context context = getApplicationContext();
        String title = "Warning";
        String msg = "Are you sure you want to Purge Move Orders table??";
        // The key must equal an entry in purgeParamsList exactly; any other string reaches the
        // default branch and shows "Function is not defined".
        showWarningDialogBox(context, title, msg, "fnPurgeMoveOrders");
    }


    //Handles button action for "Purge Purchase Orders" button
    public void handlePurgePurchaseOrders(View CurrentView)  {
        Context context = getApplicationContext();
        String title = "Warning";
        String msg = "Are you sure you want to Purge Purchase Orders table??";
        showWarningDialogBox(context, title, msg, "fnPurgePurchaseOrders");
    }

    //Handles button action for "Purge All" button
    public void handlePurgeAll(View CurrentView)  {
        Context context = getApplicationContext();
        String title = "Warning";
        String msg = "Are you sure you want to Purge All??";
        showWarningDialogBox(context, title, msg, "fnPurgeAll");
    }

    //Handles button action for "Mark All Move Order" Button
    public void handleMarkAllMoveOrder(View CurrentView) {
        Context context = getApplicationContext();
        String title = "Warning";
        String msg = "Are you sure you want to mark all Move Orders as processed??";
        showWarningDialogBox(context, title, msg, "fnMarkAllMoveOrder");
    }

    //Handles button action for "Mark All Purchase Order" Button
    public void handleMarkAllPurchaseOrder(View CurrentView) {
        Context context = getApplicationContext();
        String title = "Warning";
        String msg = "Are you sure you want to mark all Purchase Orders as processed??";
        showWarningDialogBox(context, title, msg, "fnMarkAllPurchaseOrder");
    }

    //Disables all purge buttons available in layout
    public void disablePurgeButtons(TextView status) {
        // The same status view is overwritten with the operation's result once the click callback
        // finishes.
        status.setText("Please wait..Purge in progress");
        ((Button) findViewById(R.id.purgeMoveOrdBtn)).setEnabled(false);
        ((Button) findViewById(R.id.purgePurchaseOrdBtn)).setEnabled(false);
        ((Button) findViewById(R.id.purgeAllBtn)).setEnabled(false);
        ((Button) findViewById(R.id.markMoveOrderBtn)).setEnabled(false);
        ((Button) findViewById(R.id.markPurchaseOrdBtn)).setEnabled(false);
    }

    //Enables all purge buttons available in layout
    public void enablePurgeButtons() {
        ((Button) findViewById(R.id.purgeMoveOrdBtn)).setEnabled(true);
        ((Button) findViewById(R.id.purgePurchaseOrdBtn)).setEnabled(true);
        ((Button) findViewById(R.id.purgeAllBtn)).setEnabled(true);
        ((Button) findViewById(R.id.markMoveOrderBtn)).setEnabled(true);
        ((Button) findViewById(R.id.markPurchaseOrdBtn)).setEnabled(true);
    }

    //Handles purging of Move orders
    public String fnPurgeMoveOrders() {
        // Stays empty if the purge count is below -1, for example -2, because neither branch
        // matches; the dialog then writes an empty status.
        String status = "";
        try {
            // The finally block closes the source even when open() itself throws.
            if (!moveOrderDataSource.isDatabaseOpen())
                moveOrderDataSource.open();
            // -1 is read as failure and any count from 0 up as success. For example, 12 gives
            // "Success : 12 Move Orders Purged.", which the dialog trims to " 12 Move Orders
            // Purged.".
            int purgeCount = moveOrderDataSource.purgeSyncedMoveOrders();
            if (purgeCount == -1)
                status = "Failure : Move Order Table Data Purge Failed..Please contact administrator.";
            else if (purgeCount >= 0) {
                status = "Success : " + purgeCount + " Move Orders Purged.";
            }
        }
        catch (Exception e) {
            // This text has no "Success", so the dialog shows it whole, prefix included.
            status = "Failed : " + e.getMessage();
        }
        finally
        {
            moveOrderDataSource.close();
        }
        return status;
    }

    //Handles purging of Purchase orders
    public String fnPurgePurchaseOrders() {
        String status = "";
        try {
            if (!purchaseOrderDataSource.isDatabaseOpen())
                purchaseOrderDataSource.open();
            // Same scheme as move orders: -1 means failure, 0 or more becomes "Success : N
            // Purchase Orders Purged.".
            int purgeCount = purchaseOrderDataSource.purgeSyncedPurchaseOrders();
            if (purgeCount == -1)
                status = "Failure : Purchase Order Table Data Purge Failed..Please contact administrator.";
            else if (purgeCount >= 0) {
                status = "Success : " + purgeCount + " Purchase Orders Purged.";
            }
        }
        catch (Exception e) {
            status = "Failed : " + e.getMessage();
        }
        finally
        {
            purchaseOrderDataSource.close();
        }
        return status;
    }

    //Handles purging of Items, locations, purchase and move orders, stock, barcodes, document types and lots
    public String fnPurgeAll() {
        // The eight stores are purged one after another in a fixed order. The first exception
        // stops the chain, so later stores are left untouched while earlier ones are already
        // purged. The per-store counts are reported only if all eight calls return.
        String status = "";
        try
        {
            if (!itemDataSource.isDatabaseOpen())
                itemDataSource.open();

            int itemPurgeCount;
            try
            {
                // The inner finally closes the item source before the next source is opened, so
                // this method holds at most one of these sources open at a time.
                itemPurgeCount = itemDataSource.purgeAllItems();
            }
            catch(Exception e)
            {
                // Only the message text of the original exception is carried into the new one,
                // prefixed with the store's name.
                throw new Exception("Item purge failed. " + e.getMessage());
            }
            finally
            {
                itemDataSource.close();
            }

            // open() calls sit outside the inner try blocks, so an exception from opening reaches
            // the outer catch without a store label.
            if (!locationDataSource.isDatabaseOpen())
                locationDataSource.open();

            int locationPurgeCount;
            try
            {
                locationPurgeCount = locationDataSource.purgeAllLocations();
            }
            catch(Exception e)
            {
                throw new Exception("Location purge failed. " + e.getMessage());
            }
            finally
            {
                locationDataSource.close();
            }

            if (!purchaseOrderDataSource.isDatabaseOpen())
                purchaseOrderDataSource.open();

            int POPurgeCount;
            try
            {
                POPurgeCount = purchaseOrderDataSource.purgeAllPurchaseOrders();
            }
            catch(Exception e)
            {
                throw new Exception("PO purge failed. " + e.getMessage());
            }
            finally
            {
                purchaseOrderDataSource.close();
            }

            if (!moveOrderDataSource.isDatabaseOpen())
                moveOrderDataSource.open();

            int moveOrderPurgeCount;
            try
            {
                moveOrderPurgeCount = moveOrderDataSource.purgeAllMoveOrders();
            }
            catch(Exception e)
            {
                throw new Exception("Move Order purge failed. " + e.getMessage());
            }
            finally
            {
                moveOrderDataSource.close();
            }

            if (!stockDataSource.isDatabaseOpen())
                stockDataSource.open();
            int stockPurgeCount;
            try
            {
                stockPurgeCount = stockDataSource.purgeAllStockRecords();
            }
            catch(Exception e)
            {
                throw new Exception("Stock purge failed. " + e.getMessage());
            }
            finally
            {
                stockDataSource.close();
            }

            if (!barcodeDataSource.isDatabaseOpen())
                barcodeDataSource.open();
            int barcodePurgeCount;
            try
            {
                barcodePurgeCount = barcodeDataSource.purgeAllBarcodeRecords();
            }
            catch(Exception e)
            {
                throw new Exception("Barcode purge failed. " + e.getMessage());
            }
            finally
            {
                barcodeDataSource.close();
            }

            if (!documentTypeDataSource.isDatabaseOpen())
                documentTypeDataSource.open();
            int docTypePurgeCount;
            try
            {
                docTypePurgeCount = documentTypeDataSource.purgeAllDocTypeRecords();
            }
            catch(Exception e)
            {
                throw new Exception("Document Type purge failed. " + e.getMessage());
            }
            finally
            {
                documentTypeDataSource.close();
            }

            if (!inventoryLotDataSource.isDatabaseOpen())
                inventoryLotDataSource.open();
            int lotPurgeCount;
            try
            {
                lotPurgeCount = inventoryLotDataSource.purgeAllLots();
            }
            catch(Exception e)
            {
                throw new Exception("Lot purge failed. " + e.getMessage());
            }
            finally
            {
                inventoryLotDataSource.close();
            }

            // Built only after all eight purges return. A count of -1 becomes an error line, and
            // any other value, including other negatives, is printed as a count. Lines are joined
            // with "\n" and the last has no newline, for example "5 Items Purged\n2 Locations
            // Purged\n...\n0 Lot records Purged". None of these lines contains "Success", so the
            // dialog shows the full multi-line text.
            if (itemPurgeCount != -1)
                status += itemPurgeCount + " Items Purged";
            else
                status += "Item purge Error";
            status += "\n";

            if (locationPurgeCount != -1)
                status += locationPurgeCount + " Locations Purged";
            else
                status += "Locations purge Error";
            status += "\n";


            if (POPurgeCount != -1)
                status += POPurgeCount + " Purchase Orders Purged";
            else
                status += "Purchase Orders purge Error";
            status += "\n";


            if (moveOrderPurgeCount != -1)
                status += moveOrderPurgeCount + " Move Orders Purged";
            else
                status += "Move Orders purge Error";
            status += "\n";

            if (stockPurgeCount != -1)
                status += stockPurgeCount + " Stock records Purged";
            else
                status += "Stock purge Error";
            status += "\n";

            if (barcodePurgeCount != -1)
                status += barcodePurgeCount + " Barcode records Purged";
            else
                status += "Barcode purge Error";
            status += "\n";

            if (docTypePurgeCount != -1)
                status += docTypePurgeCount + " Document Type records Purged";
            else
                status += "Document Type purge Error";
            status += "\n";

            if (lotPurgeCount != -1)
                status += lotPurgeCount + " Lot records Purged";
            else
                status += "Lot purge Error";
        }
        catch (Exception e) {
            // status is still empty here, because counts are appended only after every store
            // succeeds. The result is just the failure message, for example "Stock purge failed. "
            // followed by the cause.
            status += e.getMessage();
        }
        return status;
    }

    //Marks all the move order records as processed and handles exceptional cases
    public String fnMarkAllMoveOrder() {
        String status = "";
        try {
            if (!moveOrderDataSource.isDatabaseOpen())
                moveOrderDataSource.open();
            // Calls markAllPurchaseOrders on the move order source. -1 gives the failure text, and
            // 0 or more gives, for example, "Success : 7 Move Orders Updated.".
            int affectedRows = moveOrderDataSource.markAllPurchaseOrders();
            if (affectedRows == -1)
                status = "Failure : Updation Process Failed..Please contact administrator.";
            else if (affectedRows >= 0) {
                status = "Success : " + affectedRows + " Move Orders Updated.";
            }
        }
        catch (Exception e) {
            // The source is closed in finally whether marking succeeded, returned -1 or threw.
            status = "Failed : " + e.getMessage();
        }
        finally {
            moveOrderDataSource.close();
        }
        return status;
    }

    //Marks all the purchase order records as processed and handles exceptional cases
    public String fnMarkAllPurchaseOrder() {
        String status = "";
        try {
            if (!purchaseOrderDataSource.isDatabaseOpen())
                purchaseOrderDataSource.open();
            // -1 is reported as failure and any count from 0 up as success, for example "Success :
            // 4 Purchase Orders Updated."; values below -1 leave the status empty.
            int affectedRows = purchaseOrderDataSource.markAllPurchaseOrders();
            if (affectedRows == -1)
                status = "Failure : Updation Process Failed..Please contact administrator.";
            else if (affectedRows >= 0) {
                status = "Success : " + affectedRows + " Purchase Orders Updated.";
            }
        }
        catch (Exception e) {
            status = "Failed : " + e.getMessage();
        }
        finally {
            purchaseOrderDataSource.close();
        }
        return status;
    }

    //Gives warning while handling the button actions like purging, update, etc
    private void showWarningDialogBox(final Context contextOfApp, final String titleToShow, final String messageToBeShown, final String fnToCall) {
        // The return value is discarded. The builder below takes the activity itself, since an
        // AlertDialog needs a window that belongs to an activity.
        getApplicationContext();
        AlertDialog.Builder purgeWarningDialog = new AlertDialog.Builder(this);
        purgeWarningDialog.setTitle(titleToShow);
        purgeWarningDialog.setMessage(messageToBeShown);

        // Styling and revealing the status area happen before the user answers, so pressing Cancel
        // still leaves it visible in bold red.
        final TextView status = (TextView) findViewById(R.id.statusMsg);
        status.setTextColor(Color.RED);
        status.setTypeface(null, Typeface.BOLD);
        // The single-float form of setTextSize uses scaled pixel (sp) units.
        status.setTextSize(15);
        RelativeLayout layout  = (RelativeLayout) findViewById(R.id.statuslayout);
        if(layout.getVisibility() == View.INVISIBLE)
            layout.setVisibility(View.VISIBLE);
        purgeWarningDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // indexOf returns -1 for an unknown key, which falls to the default case.
                int paramIdx = purgeParamsList.indexOf(fnToCall);
                String msg = "";
                switch (paramIdx)
                {
                    case 0 :
                        // Every case disables the buttons, runs the operation and re-enables them,
                        // all inside this click callback on the UI thread.
                        disablePurgeButtons(status);
                        msg = fnPurgeMoveOrders();
                        enablePurgeButtons();
                        break;
                    case 1:
                        disablePurgeButtons(status);
                        msg = fnPurgePurchaseOrders();
                        enablePurgeButtons();
                        break;
                    case 2:
                        disablePurgeButtons(status);
                        msg = fnPurgeAll();
                        enablePurgeButtons();
                        break;
                    case 3:
                        disablePurgeButtons(status);
                        msg = fnMarkAllMoveOrder();
                        enablePurgeButtons();
                        break;
                    case 4:
                        disablePurgeButtons(status);
                        msg = fnMarkAllPurchaseOrder();
                        enablePurgeButtons();
                        break;
                    default:
                        // msg stays empty on this path, so the else branch below clears the status
                        // view to an empty string.
                        TalreroAlertDialog fnNotSetAlertDBox = new TalreroAlertDialog(PurgeHandler.this, "Message", "Error !! Function is not defined");
                        fnNotSetAlertDBox.show();
                }
                // Only the single-table and mark operations produce "Success" text. The purge-all
                // summary never matches, so it is shown unchanged.
                if(msg.contains("Success"))
                {
                    // values[1] is the text between the first and second colons. For "Success : 3
                    // Purchase Orders Purged." that is " 3 Purchase Orders Purged.", with its
                    // leading space.
                    String[] values = msg.split(":");
                    status.setText(values[1]);
                }
                else
                {
                    status.setText(msg);
                }
            }
        });
        // A null listener makes Cancel only dismiss the dialog, and no operation runs.
        purgeWarningDialog.setNegativeButton("Cancel", null);
        purgeWarningDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Covers the item, location, order and stock sources. The operation methods already close
        // every source they use in finally blocks, so these calls may reach sources that are
        // already closed.
        purchaseOrderDataSource.close();
        moveOrderDataSource.close();
        locationDataSource.close();
        itemDataSource.close();
        stockDataSource.close();
        super.onDestroy();
    }
}
