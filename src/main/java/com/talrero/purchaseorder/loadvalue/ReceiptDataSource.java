/*
 * Records purchase-order receipts in a local SQLite store reached through MySQLiteHelper. open()
 * must run first, because every other method uses the database it obtains. The larger
 * createReceipt writes a receipt header (when asked), one receive line and an optional inventory
 * lot, then recomputes the purchase-order line's status, all inside one transaction. The shorter
 * createReceipt inserts only the header, without a transaction. The delete and purge methods
 * remove Receipt rows by id, by sync flag or by a caller-given condition.
 */
package com.talrero.purchaseorder.loadvalue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.purchaseorder.data.InventoryLotDTO;

public class ReceiptDataSource {
    /**
     * Null until open() runs; shared by every query below.
     */
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Column order matters: the short createReceipt reads index 0 as the new row's _id.
     */
    private String[] allColumns = {"_id","UUID","PurchaseOrderId","VendorBillNo","ReceiveDate","ReceivedBy","Remarks","IsSynched","LastUpdated"};

    public ReceiptDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        // Every later call fails until this has run, since database stays null before it.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public boolean isDatabaseOpen(){
        return ((database != null) && database.isOpen());
    }

    public void openTransaction(){
        // Must be paired with closeTransaction(); changes are kept only if saveTransaction() ran
        // in between.
        database.beginTransaction();
    }

    public void saveTransaction(){
        // Marks the current transaction to be committed when closeTransaction() ends it.
        database.setTransactionSuccessful();
    }

    public void closeTransaction(){
        // Commits if saveTransaction() was called since openTransaction(), otherwise rolls back.
        database.endTransaction();
    }

    /**
     * Passing receiptNo -1 creates a new Receipt header; any other value attaches the line to that
     * existing receipt. The id used is returned only after a commit; any SQLException is rethrown
     * as InvalidDBTransactionException after rollback.
     */
    public long createReceipt(long receiptNo, long pOrderId, String receiptUUID, String vendorBillNo, String receiveDate,
                              String receivedBy, String remarks, String lineUUID, long pOrderLineId, String itemId, long location_Id,
                              double receivedQty, double price, double total, String isSynched, String lastUpdatedTime,
                              int noOfRetries, InventoryLotDTO inventoryLot) throws MySQLiteHelper.InvalidDBTransactionException {
        ContentValues receiptTableValues = new ContentValues();
        receiptTableValues.put("PurchaseOrderId", pOrderId);
        receiptTableValues.put("UUID",receiptUUID);
        receiptTableValues.put("VendorBillNo", vendorBillNo);
        receiptTableValues.put("ReceiveDate", receiveDate);
        receiptTableValues.put("ReceivedBy",receivedBy);
        receiptTableValues.put("Remarks",remarks);
        receiptTableValues.put("IsSynched", isSynched);
        receiptTableValues.put("LastUpdated", lastUpdatedTime);
        long newReceiveLineId;
        Cursor qtyValueCursor = null;

        try{
            // START DB transaction
            this.openTransaction();
            // The header is inserted inside the transaction, so a later failure also removes a
            // newly created receipt.
            if(receiptNo == -1) {
                receiptNo = database.insert("Receipt", null, receiptTableValues);//create receipt
                if (receiptNo == -1) {
                    throw new SQLException("Insert to Receipt failed. SQLiteDatabase insert function returned -1");
                }
            }

            ContentValues receiveLineValues = new ContentValues();
            receiveLineValues.put("ReceiptId", receiptNo);
            receiveLineValues.put("UUID", lineUUID);
            receiveLineValues.put("PurchaseOrderLineId", pOrderLineId);
            receiveLineValues.put("PurchaseOrderId", pOrderId);
            receiveLineValues.put("ItemId", itemId);
            receiveLineValues.put("LocationId", location_Id);
            receiveLineValues.put("ReceivedQuantity", receivedQty);
            receiveLineValues.put("IsReceived", "Y");
            receiveLineValues.put("Price", price);
            receiveLineValues.put("TotalAmount", total);
            receiveLineValues.put("IsSynched", isSynched);
            receiveLineValues.put("LastUpdated", lastUpdatedTime);
            receiveLineValues.put("LastUpdatedBy", receivedBy);
            receiveLineValues.put("NumberOfRetries", noOfRetries);

            // Insert into Receive Lines and get the new receive line id
            newReceiveLineId = database.insert("ReceiveLines", null, receiveLineValues);
            if(newReceiveLineId == -1){
                throw new SQLException("Insert to ReceiveLines failed. SQLiteDatabase insert function returned -1");
            }

            if(inventoryLot != null){
                // Create inventory lot
                ContentValues inventoryLotValues = new ContentValues();
                // The lot takes the line's UUID and is always marked unsynced, whatever isSynched
                // the caller passed.
                inventoryLotValues.put("LotId", -1);
                inventoryLotValues.put("OriginalQty", inventoryLot.getOriginalQty());
                inventoryLotValues.put("BalanceQty", inventoryLot.getBalanceQty());
                inventoryLotValues.put("ReceivePrice", inventoryLot.getReceivePrice());
                // Links the lot to the receive line just inserted, which is why the line is
                // written first.
                inventoryLotValues.put("PurchaseOrderReceiveLineId", newReceiveLineId);
                inventoryLotValues.put("ExpiryDate", inventoryLot.getExpiryDate());
                inventoryLotValues.put("UUID", lineUUID);
                inventoryLotValues.put("IsSynched", "N");

                // Insert into Inventory lots and get the new inventory lot id
                long newInventoryLotId = database.insert("InventoryLot", null, inventoryLotValues);
                if(newInventoryLotId == -1)
                    throw new SQLException("Insert to InventoryLot failed. SQLiteDatabase insert function returned -1");
            }

            // Update Purchase Order Status
            String getQtyValuesQuery = "select "
                    + "PurchaseOrders" + "." + "ItemId" + ", "
                    + "PurchaseOrders" + "." + "PurchaseOrderLineId" + ", "
                    + "PurchaseOrders" + "." + "Quantity" + " AS S1,"
                    + "SUM(" + "ReceiveLines" + "." + "ReceivedQuantity" + ") AS S2"
                    + " from " + "PurchaseOrders"
                    + " inner join " + "ReceiveLines" + " on "
                    + "PurchaseOrders" + "." + "PurchaseOrderLineId" + "=" + "ReceiveLines" + "." + "PurchaseOrderLineId"
                    + " and " + "ReceiveLines" + "." + "ItemId" + "=?"
                    + " and "
                    + "ReceiveLines" + "." + "PurchaseOrderId"
                    + "=" + pOrderId
                    + " and "
                    + "ReceiveLines" + "." + "PurchaseOrderLineId"
                    + "=" + pOrderLineId;

            qtyValueCursor = database.rawQuery(getQtyValuesQuery, new String[]{itemId});
            if(qtyValueCursor.getCount() > 0){
                // Get row where update for PURCHASE ORDER status is to be made.
                qtyValueCursor.moveToFirst();

                //Get the item ID and Purchase Order ID columns to update the correct row from PURCHASE ORDER table.
                String updatableItemId =  qtyValueCursor.getString(qtyValueCursor.getColumnIndex("ItemId"));
                String updatablePurOrderLineId =  qtyValueCursor.getString(qtyValueCursor.getColumnIndex("PurchaseOrderLineId"));

                //get current total purchase order qty and total received qty to calculate status.
                double purOrderQty = Double.parseDouble(qtyValueCursor.getString(2));//2->S1
                double TotalReceivedQty = Double.parseDouble(qtyValueCursor.getString(3));//3->S2

                // Create values for status update for Purchase Order
                ContentValues poUpdateValues = new ContentValues();

                // Example: 10 ordered, 4 received earlier and 6 now gives S2 10 and a difference
                // of 0, so Received. With only 3 now, S2 is 7 and the difference is 3, so In
                // progress. When more than ordered has been received, no status is put.
                if(purOrderQty-TotalReceivedQty == 0) {
                    poUpdateValues.put("Status", PurchaseOrderDataSource.STATUS_RECEIVED);
                }else if(purOrderQty-TotalReceivedQty > 0){
                    poUpdateValues.put("Status", PurchaseOrderDataSource.STATUS_IN_PROGRESS);
                }

                // Update PURCHASE ORDER status
                int updatedRows = database.update("PurchaseOrders",poUpdateValues,
                        "ItemId" + " = ?" + " and "
                        +"PurchaseOrderLineId" + "=?"
                        ,new String[]{updatableItemId, updatablePurOrderLineId});
                // Commits only if exactly one PurchaseOrders row matched. Zero or several matches
                // roll back the header, line and lot.
                if(updatedRows == 1)
                {
                    // Transaction completed successfully
                    this.saveTransaction();
                }
                else{
                    throw new SQLException("Updating PO status failed. SQLiteDatabase update function returned " +
                            updatedRows);
                }
            }else{
                throw new SQLException("The query to fetch PO total received quantity" +
                        " did not return any result. Query: " + getQtyValuesQuery);
            }
        }catch(SQLException e){
            // Only SQLException is wrapped. Other runtime errors, such as a parse failure, still
            // reach the finally block and roll back, but they propagate unwrapped.
            throw new MySQLiteHelper.InvalidDBTransactionException(e.getMessage());

        } finally {
            // The cursor is closed before the transaction ends, on both the success and failure
            // paths.
            if (qtyValueCursor != null) {
                qtyValueCursor.close();
            }
            // Transaction completed
            this.closeTransaction();
        }
        return receiptNo;
    }

    /**
     * Inserts only a Receipt header, outside any transaction, and returns its _id, or -1 when the
     * row cannot be read back.
     */
    public long createReceipt(long pOrderId, String uuid, String vendorBillNo, String receiveDate,
                              String receivedBy, String remarks, String isSynched, String lastUpdatedTime) throws MySQLiteHelper.InvalidDBTransactionException {
        long newReceiptNo = -1;
        ContentValues values = new ContentValues();
        values.put("PurchaseOrderId", pOrderId);
        values.put("UUID",uuid);
        values.put("VendorBillNo", vendorBillNo);
        values.put("ReceiveDate", receiveDate);
        values.put("ReceivedBy",receivedBy);
        values.put("Remarks",remarks);
        values.put("IsSynched", isSynched);
        values.put("LastUpdated", lastUpdatedTime);
        try {
            long insertId = database.insert("Receipt", null,
                    values);
            // Reads the row back by the id insert returned. A failed insert returns -1, which
            // matches no row, so newReceiptNo stays -1.
            Cursor cursor = database.query("Receipt",
                    allColumns, "_id = " + insertId, null,
                    null, null, null);
            if(cursor.getCount() == 1) {
                cursor.moveToFirst();
                // Column 0 is _id according to allColumns.
                newReceiptNo = Integer.parseInt(cursor.getString(0));
            }
            cursor.close();
        }
        catch (SQLException e){
            throw new MySQLiteHelper.InvalidDBTransactionException(e.getMessage());
        }

        return newReceiptNo;
    }

    /**
     * Returns true when at least one Receipt row with this _id was removed, and false when none
     * matched. Receive lines are not touched here.
     */
    public boolean deleteReceipt(long id) throws MySQLiteHelper.InvalidDBTransactionException {
        boolean result = false;
        int affectedRows;
        try {
            // The id is passed as a bound argument rather than concatenated.
            affectedRows = database.delete("Receipt", "_id=?", new String[]{String.valueOf(id)});
        }catch(SQLException e){
            throw new MySQLiteHelper.InvalidDBTransactionException(e.getMessage());
        }
        if(affectedRows > 0)
            result = true;
        return result;
    }

    /**
     * Deletes every Receipt row whose IsSynched is 'N' and returns the count. It returns -1 if
     * SQLite raised an error, which is swallowed.
     */
    public int purgeReceipts() {
        int affectedRows = -1;
        try {
            affectedRows = database.delete("Receipt", "IsSynched == 'N'", null);
        } catch (SQLException ignored) {
        }

        return affectedRows;
    }

    /**
     * The criteria string is used verbatim as the WHERE clause. A null criteria makes
     * SQLiteDatabase delete all Receipt rows. On a swallowed SQLException the method returns -1,
     * which callers can tell apart from 0 matches.
     */
    public int purgeReceipts(String criteria) {
        int affectedRows = -1;
        try {
            affectedRows = database.delete("Receipt", criteria, null);
        } catch (SQLException ignored) {
        }

        return affectedRows;
    }
}
