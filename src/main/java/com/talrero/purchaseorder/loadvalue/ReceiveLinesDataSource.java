/*
 * Stores and reads purchase-order receive lines in a local SQLite database through MySQLiteHelper.
 * It also keeps each purchase order line's status in step with the quantities received, builds
 * received-goods reports, and moves lines through sync states "N", "Y" and "E" with a retry
 * counter. Callers must call open() before any query method, because the database field is only
 * set there, and call close() afterwards. getAllReceipts opens its own InventoryLotDataSource to
 * attach lot details, and closes it before returning. The sync-state methods all match rows by
 * receipt id plus purchase order line id.
 */
package com.talrero.purchaseorder.loadvalue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.framework.MySQLiteHelper.InvalidDBTransactionException;
import com.talrero.purchaseorder.data.GoodsReport;
import com.talrero.purchaseorder.data.InventoryLotDTO;
import com.talrero.purchaseorder.data.InventoryLotDataSource;
import com.talrero.purchaseorder.data.ReceiptLines;

import java.util.ArrayList;

public class ReceiveLinesDataSource {

    /**
     * Stays null until open() is called; every query method uses it directly without checking.
     */
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Projection used only to re-read the freshly inserted row in insertReceiveLines.
     */
    private String[] allColumns = {"_id",
            "UUID",
            "ReceiptId",
            "PurchaseOrderLineId",
            "PurchaseOrderId",
            "ItemId",
            "LocationId",
            "ReceivedQuantity",
            "Price",
            "TotalAmount",
            "IsSynched",
            "NumberOfRetries",
            "LastUpdated",
            "LastUpdatedBy"};
    private final Context context;

    /**
     * Creates the helper but opens no database. The context is kept so that getAllReceipts can
     * open an InventoryLotDataSource.
     */
    public ReceiveLinesDataSource(Context context) {
        this.context = context;
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }
    /**
     * True only after open() has run and while the underlying connection is still open.
     */
    public boolean isDatabaseOpen(){
        return (database!=null && database.isOpen());
    }

    /**
     * Inserts one line and then recomputes the order line status inside a single transaction. It
     * returns true and commits only when the status update hits exactly one row. In every other
     * case endTransaction rolls back the insert as well, so a false result means nothing was
     * saved. SQLExceptions are rethrown as InvalidDBTransactionException.
     */
    public boolean insertReceiveLines(long receiptId,
                               String receiveLineUUID,
                               long pOrderId,
                               long pOrderLineId,
                               String itemId,
                               long locationId,
                               int receivedQty,
                               double price,
                               double total,
                               String isSynced,
                               String lastUpdatedBy,
                               String lastUpdatedTime,
                               int noOfRetries) throws InvalidDBTransactionException{
        long insertedRowId;
        ContentValues receiveLineValues;
        boolean status = false;
        Cursor mCursor,qtyValueCursor;
        // With no GROUP BY, the SUM collapses every joined row for this item and order into one
        // row. The later index reads depend on the column order: item, order line, ordered
        // quantity S1, received total S2. The order id is concatenated into the text, while the
        // item id is bound as the single argument.
        String getQtyValuesQuery = "select "+
                "PurchaseOrders.ItemId, "+
                "PurchaseOrders.PurchaseOrderLineId, "+
                "PurchaseOrders.Quantity AS S1,"+
                "SUM(ReceiveLines.ReceivedQuantity) AS S2 "+
                "from PurchaseOrders inner join ReceiveLines "+
                "on PurchaseOrders.PurchaseOrderLineId="+
                "ReceiveLines.PurchaseOrderLineId and "+
                "ReceiveLines.ItemId=? "+
                "and ReceiveLines.PurchaseOrderId="+pOrderId;
        receiveLineValues = new ContentValues();
        receiveLineValues.put("ReceiptId", receiptId);
        receiveLineValues.put("UUID", receiveLineUUID);
        receiveLineValues.put("PurchaseOrderLineId", pOrderLineId);
        receiveLineValues.put("PurchaseOrderId", pOrderId);
        receiveLineValues.put("ItemId", itemId);
        receiveLineValues.put("LocationId", locationId);
        receiveLineValues.put("ReceivedQuantity", receivedQty);
        receiveLineValues.put("Price", price);
        receiveLineValues.put("TotalAmount", total);
        receiveLineValues.put("IsSynched",isSynced);
        receiveLineValues.put("LastUpdated",lastUpdatedTime);
        receiveLineValues.put("LastUpdatedBy",lastUpdatedBy);
        receiveLineValues.put("NumberOfRetries",noOfRetries);
        try {
            database.beginTransaction();
            insertedRowId = database.insert("ReceiveLines", null, receiveLineValues);
            // Looking the row up by its returned _id confirms the insert. If insert returned -1,
            // no row matches, status stays false and the transaction rolls back.
            mCursor = database.query("ReceiveLines", allColumns,
                    "_id = ?", new String[]{String.valueOf(insertedRowId)}, null, null, null);
            if (mCursor.getCount() > 0) {
                qtyValueCursor = database.rawQuery(getQtyValuesQuery,new String[]{itemId});
                if(qtyValueCursor.getCount()>0) {
                    qtyValueCursor.moveToFirst();
                    String updatableItemId = qtyValueCursor.getString(0);
                    String updatablePurOrderLineId = qtyValueCursor.getString(1);
                    // Both quantities come back as text and are parsed as whole numbers. Example:
                    // ordered 10 with lines of 4 and 6 gives 0 and marks the line received.
                    // Ordered 10 with a received total of 6 leaves 4, which marks it in progress.
                    // A received total of 12 gives -2, so neither branch runs and the insert is
                    // rolled back.
                    int purOrderQty = Integer.parseInt(qtyValueCursor.getString(2));
                    int TotalReceivedQty = Integer.parseInt(qtyValueCursor.getString(3));
                    ContentValues updateValues;
                    int updatedRows;
                    // Mark the order line received once fully received, otherwise in progress
                    if (purOrderQty - TotalReceivedQty == 0) {
                        updateValues = new ContentValues();
                        updateValues.put("Status", PurchaseOrderDataSource.STATUS_RECEIVED);
                        // The item and line ids read from the cursor are concatenated into the
                        // where clause. Exactly one updated row is required before the transaction
                        // is marked successful.
                        updatedRows = database.update("PurchaseOrders", updateValues,
                                "ItemId = "+updatableItemId + " and "+
                                "PurchaseOrderLineId="+updatablePurOrderLineId,
                                null);
                        if (updatedRows == 1) {
                            status = true;
                            database.setTransactionSuccessful();
                        }
                    } else if (purOrderQty-TotalReceivedQty > 0) {
                        updateValues = new ContentValues();
                        updateValues.put("Status",PurchaseOrderDataSource.STATUS_IN_PROGRESS);
                        updatedRows = database.update("PurchaseOrders", updateValues,
                                "ItemId = "+updatableItemId + " and "+
                                        "PurchaseOrderLineId="+updatablePurOrderLineId,
                                null);
                        if (updatedRows == 1) {
                            status = true;
                            database.setTransactionSuccessful();
                        }
                    }
                }
                else{
                    status=false;
                }
            }
            else {
                status = false;
            }
        }catch (SQLException ex){
            throw new InvalidDBTransactionException(ex.getMessage());
        }
        finally {
            // Runs on every path. Without a prior setTransactionSuccessful it discards the insert
            // and the status change together.
            database.endTransaction();
        }
        return status;
    }

    /**
     * Sums ReceivedQuantity for one order line, for example lines of 4 and 6 give 10.0. When no
     * lines exist, SUM yields one NULL row, so the -1 default is returned. Both ids are
     * concatenated into the query text.
     */
    public double getPOLineTotalReceivedQty(long pOrdId,long pOrdLineId){

        String query;
        double recQty=-1;
        query = "select sum(ReceivedQuantity) "+
                "from ReceiveLines" +
                " where PurchaseOrderId" +
                "="+pOrdId +" and "+
                "PurchaseOrderLineId"+
                "="+pOrdLineId ;
        Cursor cursor = database.rawQuery(query, null);
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            String qty = cursor.getString(0);
            if(qty!=null) {
                recQty = Double.parseDouble(qty);
            }
        }
        cursor.close();
        return recQty;
    }

    /**
     * Joins receive lines with order lines, items and receipt headers, optionally filtered by day
     * and item. An empty date string means no date filter and itemId -1 means no item filter. With
     * both absent, every joined row is returned. SQLExceptions are rethrown as
     * InvalidDBTransactionException.
     */
    public ArrayList<GoodsReport> getReceivedGoodsReport(String date,long itemId)
            throws InvalidDBTransactionException{
        ArrayList<GoodsReport> reportList = new ArrayList<GoodsReport>();
        Cursor cursor;
        String MAIN_QUERY="select "+
                "PurchaseOrders.PurchaseOrderNumber, "+
                "Items.ItemCode, "+
                "PurchaseOrders.Quantity, "+
                "ReceiveLines.ReceivedQuantity,"+
                "Receipt.ReceiveDate "+
                "from ReceiveLines inner join PurchaseOrders "+
                "on ReceiveLines.PurchaseOrderLineId"+
                "=PurchaseOrders.PurchaseOrderLineId "+
                "inner join Items "+
                "on ReceiveLines.ItemId"+
                "=Items.ItemId "+
                "inner join Receipt "+
                "on ReceiveLines.ReceiptId"+
                "=Receipt._id";
        String DATE_CLAUSE = "Receipt.ReceiveDate"+
                " between ? and ?";
        // ReceiveDate is compared as text, so for a day D any value from "D 00:00:00" up to "D
        // 24:00:00" matches.
        String[] dateArgs = new String[]{date+" 00:00:00", date+" 24:00:00"};
        String[] queryArgs = null;
        String ITEM_CLAUSE = "ReceiveLines.ItemId"+
                "="+itemId;
        // Only the date clause uses bound arguments, so queryArgs is set just in the branches that
        // include it. The item id is concatenated, and it stays null otherwise.
        if((date.compareTo("") != 0 ) && itemId != -1){
            MAIN_QUERY +=" where "+ITEM_CLAUSE + " and "+DATE_CLAUSE;
            queryArgs = dateArgs;
        }
        else if(itemId != -1){
            MAIN_QUERY +=" where "+ITEM_CLAUSE;
        }else if(date.compareTo("")!=0){
            MAIN_QUERY +=" where "+DATE_CLAUSE;
            queryArgs = dateArgs;
        }
        try {
            cursor = database.rawQuery(MAIN_QUERY, queryArgs);
            while (cursor.moveToNext()) {
                GoodsReport report = cursorToGoodsReport(cursor);
                reportList.add(report);
            }
            cursor.close();
        }catch (SQLException ex){
            throw new InvalidDBTransactionException(ex.getMessage());
        }
        return reportList;
    }

    /**
     * Column positions follow MAIN_QUERY's select order: order number, item code, ordered
     * quantity, received quantity, receive date.
     */
    private GoodsReport cursorToGoodsReport(Cursor cursor) {
        GoodsReport goodsReport = new GoodsReport(cursor.getString(0),cursor.getString(1)
                ,cursor.getDouble(2),cursor.getDouble(3),cursor.getString(4));
        return goodsReport;
    }

    /**
     * Deletes every line still flagged 'N' and returns how many were removed. A SQLException is
     * swallowed and leaves the -1 default.
     */
    public int purgeReceiveLines(){
        int affectedRows = -1;
        try{
            affectedRows = database.delete("ReceiveLines",
                    "IsSynched == 'N'",null);
        }
        catch (SQLException ex){

        }
        return affectedRows;
    }

    /**
     * Deletes the lines matching the caller's raw where clause, and a null clause deletes all
     * rows. A SQLException returns -1, while any other exception leaves the count at 0.
     */
    public int purgeReceiveLines(String whereClause){
        int affectedRows = 0;
        try{
            affectedRows = database.delete("ReceiveLines",whereClause,null);
        }
        catch (SQLException ex){
            affectedRows = -1;
        }
        catch (Exception ex){

        }
        return affectedRows;
    }

    /**
     * Returns every unsynced line joined with its receipt header and item. For lot-controlled
     * items ("Y"), the lot found by the line's UUID is attached. A lot-controlled line without a
     * lot aborts the whole read with InvalidDBTransactionException. Lines whose items are not
     * lot-controlled carry a null lot.
     */
    public ArrayList<ReceiptLines> getAllReceipts()throws InvalidDBTransactionException {
        String query = "select "+
                "r._id,"+
                "r.UUID,"+
                "rl.UUID,"+
                "rl.PurchaseOrderId,"+
                "rl.PurchaseOrderLineId,"+
                "rl.ItemId,"+
                "i.Description,"+
                "i.LotControlled,"+
                "rl.LocationId,"+
                "rl.ReceivedQuantity,"+
                "rl.Price,"+
                "rl.TotalAmount,"+
                "r.VendorBillNo,"+
                "r.Remarks,"+
                "r.ReceiveDate,"+
                "r.ReceivedBy,"+
                "r.LastUpdated,"+
                "rl.NumberOfRetries "+
                "from Receipt as r "+
                "inner join ReceiveLines as rl " +
                "on r._id=rl.ReceiptId "+
                "inner join Items as i "+
                "on rl.ItemId=i.ItemId "+
                "where rl.IsSynched='N'";
        Cursor cursor = null;
        ArrayList<ReceiptLines> receiptLines = new ArrayList<>();
        InventoryLotDataSource lotDataSource = null;
        String itemLotControlled,receiptLineUUID;

        try {
            cursor = database.rawQuery(query, null);
            if(cursor.getCount()>0){
                // The lot source is opened only when there are rows to process, and the finally
                // block closes it. An empty result therefore returns an empty list without
                // touching it.
                lotDataSource = new InventoryLotDataSource(context);
                lotDataSource.open();
                while (cursor.moveToNext()){
                    InventoryLotDTO lot = null;
                    itemLotControlled = cursor.getString(cursor.getColumnIndexOrThrow("LotControlled"));
                    // Lot controlled items must have lot details for their receipt line
                    if(itemLotControlled.compareTo("Y")==0){
                        receiptLineUUID = cursor.getString(2);
                        // Passes -1 as the first argument and looks the lot up by the receipt line
                        // UUID alone.
                        lot = lotDataSource.getLotDTO(-1,receiptLineUUID);
                        if(lot == null){
                            throw new SQLException("Item with id:"+cursor.getString(cursor.getColumnIndexOrThrow("ItemId"))+
                                    " is lot controlled but no lot details found for Receipt Line UUID: "+receiptLineUUID);
                        }
                    }
                    // Columns 1 and 2 are read by position because r.UUID and rl.UUID share the
                    // name UUID, so a lookup by name could not tell them apart.
                    ReceiptLines rLine = new ReceiptLines(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getLong(cursor.getColumnIndexOrThrow("PurchaseOrderId")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("PurchaseOrderLineId")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("ItemId")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Description")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("LocationId")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("ReceivedQuantity")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("Price")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("TotalAmount")),
                            cursor.getString(cursor.getColumnIndexOrThrow("VendorBillNo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Remarks")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ReceiveDate")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ReceivedBy")),
                            cursor.getString(cursor.getColumnIndexOrThrow("LastUpdated")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("NumberOfRetries")),
                            lot);
                    receiptLines.add(rLine);
                }
            }
        }catch (SQLException e){
            // Prefixing an empty string turns a null message into the text "null" rather than
            // passing null on.
            throw new InvalidDBTransactionException(""+e.getMessage());
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(lotDataSource != null && lotDataSource.isDatabaseOpen()){
                lotDataSource.close();
            }
        }
        return receiptLines;
    }

    /**
     * Adds one to the retry counter while it is below 3; from 3 on, it marks the line as a
     * transmission error instead. Starting at 0, three calls take the counter to 3, and the fourth
     * call sets IsSynched to 'E'. It returns the number of rows updated. The counter is read from
     * the first matching row, but the update touches every row with this receipt and line.
     */
    public int setRetryAttempts(long receiptId,long POLineId){
        int noOfRows = -1;
        int currentRetryAttempts = getRetryAttempts(receiptId,POLineId);
        if(currentRetryAttempts<3){
            ContentValues args = new ContentValues();
            args.put("NumberOfRetries", currentRetryAttempts + 1);
            noOfRows = database.update("ReceiveLines", args, "ReceiptId = ? and "
                    + "PurchaseOrderLineId = ?", new String[]{String.valueOf(receiptId), String.valueOf(POLineId)});
        }else{
            noOfRows = setReceiptTransmissionError(receiptId,POLineId);
        }

        return noOfRows;
    }

    /**
     * Flags matching lines 'E', which takes them out of getAllReceipts and purgeReceiveLines(),
     * since both select only 'N'. Returns the updated row count.
     */
    public int setReceiptTransmissionError(long receiptId,long POLineId){
        int noOfRows = -1;
        ContentValues args = new ContentValues();
        args.put("IsSynched", "E");
        noOfRows = database.update("ReceiveLines", args, "ReceiptId = ? and "
                + "PurchaseOrderLineId = ?", new String[]{String.valueOf(receiptId),String.valueOf(POLineId)});
        return noOfRows;
    }

    /**
     * Reads NumberOfRetries from the first row matching receipt and order line, and returns 0 when
     * none matches.
     */
    public int getRetryAttempts(long receiptId,long POLineId){
        int retryAttempts=0;
        Cursor mCursor;
        String countOfRetryAttempts="select NumberOfRetries "+
                "from ReceiveLines "+
                "where ReceiptId = ? and "+
                "PurchaseOrderLineId = ?";
        mCursor=database.rawQuery(countOfRetryAttempts,new String[]{String.valueOf(receiptId),String.valueOf(POLineId)});
        if(mCursor.getCount()>0){
            mCursor.moveToFirst();
            retryAttempts = mCursor.getInt(0);
        }
        return retryAttempts;
    }
    /**
     * Marks one line 'Y', and also marks its receipt header 'Y' when the header is still 'N' or
     * 'E'. It commits and returns 1 only if exactly one line was updated and the header either
     * needed no change or updated exactly one row. Otherwise it returns -1 and rolls back. Every
     * branch ends the transaction itself.
     */
    public int setReceiptLineTransmitted(long receiptId,long POLineId){
        int updatedRows = -1;
        ContentValues args = new ContentValues();
        int noOfRows;
        args.put("IsSynched", "Y");
        Cursor cursor;
        String isSynched;
        database.beginTransaction();
        noOfRows = database.update("ReceiveLines", args, "ReceiptId = ? and "
                + "PurchaseOrderLineId = ?", new String[]{String.valueOf(receiptId),String.valueOf(POLineId)});
        if(noOfRows==1) {
            cursor = database.query("Receipt", new String[]{"IsSynched"},
                    "_id = ?", new String[]{String.valueOf(receiptId)}, null, null, null);
            // A missing receipt header rolls back the line update as well, even though that update
            // succeeded.
            if(cursor.moveToNext()){
                isSynched = cursor.getString(0);
                // The receipt header is marked transmitted too if it is still pending or in error
                if(isSynched.compareTo("N")==0 ||
                        isSynched.compareTo("E")==0){
                    // The same args flag the header 'Y'. Failing to update exactly one header row
                    // undoes the line change too.
                    if(database.update("Receipt",args,"_id = ?", new String[]{String.valueOf(receiptId)})==1){
                        updatedRows=noOfRows;
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }else{
                        database.endTransaction();
                    }
                }else{
                    updatedRows=noOfRows;
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            }else{
                database.endTransaction();
            }
        }else{
            database.endTransaction();
        }
        return updatedRows;
    }
}
