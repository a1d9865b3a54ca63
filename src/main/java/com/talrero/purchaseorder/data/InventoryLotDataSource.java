/*
 * Reads and writes the InventoryLot table through an SQLiteDatabase obtained from MySQLiteHelper.
 * open must be called before any query or update, since database stays null until then, and close
 * releases the helper. createLot stores lots built from server data as synced ("Y"), and
 * getAllLots returns only rows still flagged "N". transmitLotRecord calls updateSyncedLot and
 * setLotRecTransmitted to stamp the server identity on a row and clear that flag. The three
 * transaction methods wrap Android's begin, mark-successful and end calls and must be used in that
 * order.
 */
package com.talrero.purchaseorder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;

import java.util.ArrayList;

public class InventoryLotDataSource {
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Every query reads these columns; getColumnIndexOrThrow fails for any name that is not listed
     * here.
     */
    private String [] allColumns = {"_id","LotId", "LotNumber", "OriginalQty", "BalanceQty", "ReceivePrice","PurchaseOrderReceiveLineId", "ExpiryDate", "UUID", "IsSynched"};

    public InventoryLotDataSource(Context context){
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }
    /**
     * False before open has run and after the database has been closed.
     */
    public boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }
    public void openTransaction(){
        database.beginTransaction();
    }
    public void saveTransaction(){
        database.setTransactionSuccessful();
    }
    /**
     * Commits only if saveTransaction ran first; otherwise the changes roll back.
     */
    public void closeTransaction(){
        database.endTransaction();
    }
    /**
     * Finds one lot by server lot id, receive-line UUID or both, and returns the first match or
     * null. A lotId of -1 or a null or empty UUID drops that condition, and with both dropped the
     * clause is empty, so the first row of the whole table comes back. For example, lotId 7 and
     * UUID "u1" give LotId='7' AND UUID=? with the argument "u1".
     */
    public InventoryLotDTO getLotDTO(long lotId, String receiveLineUUID){
        InventoryLotDTO inventoryLot = null;
        String whereClause = "";
        String[] whereArgs = null;
        if(lotId != -1)
            whereClause = "LotId='"+lotId+"'";
        if(receiveLineUUID != null && receiveLineUUID.compareTo("") != 0) {
            whereClause += (whereClause.compareTo("")==0 ? "" : " AND ") + "UUID" + "=?";
            whereArgs = new String[]{receiveLineUUID};
        }
        Cursor fetchLotCursor = database.query("InventoryLot", allColumns, whereClause, whereArgs, null, null, null);
        // The cursor must be positioned before columns are read; the count check covers an empty
        // result.
        fetchLotCursor.moveToFirst();
        if(fetchLotCursor.getCount()!= 0) {
            inventoryLot = new InventoryLotDTO(fetchLotCursor.getDouble(fetchLotCursor.getColumnIndexOrThrow("OriginalQty")),
                    fetchLotCursor.getDouble(fetchLotCursor.getColumnIndexOrThrow("BalanceQty")),
                    fetchLotCursor.getDouble(fetchLotCursor.getColumnIndexOrThrow("ReceivePrice")),
                    fetchLotCursor.getString(fetchLotCursor.getColumnIndexOrThrow("ExpiryDate")),
                    fetchLotCursor.getString(fetchLotCursor.getColumnIndexOrThrow("UUID")));
        }
        fetchLotCursor.close();
        return inventoryLot;
    }
    /**
     * Returns only lots not yet transmitted ("N"), or an empty list; each DTO keeps its local _id
     * so transmitLotRecord can update the same row.
     */
    public ArrayList<InventoryLotDTO> getAllLots() {
        ArrayList<InventoryLotDTO> lotList = new ArrayList<>();
        Cursor fetchLotCursor = database.query("InventoryLot", allColumns, "IsSynched=?", new String[]{"N"}, null, null, null);
        while (fetchLotCursor.moveToNext()) {
            lotList.add(new InventoryLotDTO(fetchLotCursor.getLong(fetchLotCursor.getColumnIndexOrThrow("_id")),
                    fetchLotCursor.getLong(fetchLotCursor.getColumnIndexOrThrow("LotId")),
                    fetchLotCursor.getString(fetchLotCursor.getColumnIndexOrThrow("LotNumber")),
                    fetchLotCursor.getDouble(fetchLotCursor.getColumnIndexOrThrow("OriginalQty")),
                    fetchLotCursor.getDouble(fetchLotCursor.getColumnIndexOrThrow("BalanceQty")),
                    fetchLotCursor.getDouble(fetchLotCursor.getColumnIndexOrThrow("ReceivePrice")),
                    fetchLotCursor.getString(fetchLotCursor.getColumnIndexOrThrow("ExpiryDate")),
                    fetchLotCursor.getLong(fetchLotCursor.getColumnIndexOrThrow("PurchaseOrderReceiveLineId")),
                    fetchLotCursor.getString(fetchLotCursor.getColumnIndexOrThrow("UUID")),
                    "N"));

        }
        fetchLotCursor.close();
        return lotList;
    }

    /**
     * Matches the local _id column, whatever the parameter name says, and returns how many rows
     * changed: 0 if no row has that _id.
     */
    public int setLotRecTransmitted(long lotId) {
        ContentValues args = new ContentValues();
        args.put("IsSynched", "Y");
        int noOfRows = database.update("InventoryLot", args, "_id = ?",
                new String[]{String.valueOf(lotId)});
        return noOfRows;
    }

    /**
     * Upserts by LotId: with no row for that LotId a new row is inserted, otherwise every row with
     * it is overwritten. Rows written here are marked "Y", so getAllLots never sends them back.
     * Returns false if insert gives -1 or no row changes.
     */
    public boolean createLot(long lotId, String lotNumber, double originalQty, double balanceQty, double receivePrice, String expiryDate, long purchaseOrderReceiveLineId, String UUID){
        ContentValues values = new ContentValues();
        values.put("LotId", lotId);
        values.put("LotNumber", lotNumber);
        values.put("OriginalQty", originalQty);
        values.put("BalanceQty", balanceQty);
        values.put("ReceivePrice", receivePrice);
        values.put("PurchaseOrderReceiveLineId", purchaseOrderReceiveLineId);
        values.put("ExpiryDate", expiryDate);
        values.put("UUID", UUID);
        values.put("IsSynched", "Y");
        boolean rowUpdated;
        Cursor cursorCheck = database.query("InventoryLot", allColumns, "LotId = "+ lotId, null, null, null, null);
        if(cursorCheck.getCount() == 0) {
            if(database.insert("InventoryLot", null, values) > 0)
                rowUpdated = true;
            else
                rowUpdated = false;
        }
        else {
            int rowCount = database.update("InventoryLot", values,"LotId = "+ lotId, null);
            if(rowCount>0)
                rowUpdated = true;
            else
                rowUpdated = false;
        }
        cursorCheck.close();
        return rowUpdated;
    }

    /**
     * Sets the server lot id and number on the row with the given local _id and returns the count
     * of changed rows; a database error is rethrown as InvalidDBTransactionException carrying its
     * message.
     */
    public int updateSyncedLot(long localLotId, long serverLotId, String serverLotNumber) throws MySQLiteHelper.InvalidDBTransactionException {
        ContentValues values = new ContentValues();
        values.put("LotId", serverLotId);
        values.put("LotNumber", serverLotNumber);
        try {
            return database.update("InventoryLot", values, "_id = ?", new String[]{String.valueOf(localLotId)});
        } catch (SQLException e) {
            throw new MySQLiteHelper.InvalidDBTransactionException("" + e.getMessage());
        }
    }

    /**
     * The clause "1" is true for every row, so this empties the table and returns the count
     * deleted, or -1 if delete throws SQLException.
     */
    public int purgeAllLots() {
        int affectedRows = -1 ;
        try {
             affectedRows = database.delete("InventoryLot", "1", null);
        } catch (SQLException sqlException){

        }

        return affectedRows;
    }
}
