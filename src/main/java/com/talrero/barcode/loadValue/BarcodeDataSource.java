/*
 * Manages the ProductBarcode table. open() must be called first. A batch of writes can be wrapped
 * as openTransaction, then saveTransaction, then closeTransaction, and it is committed only if
 * saveTransaction ran before closeTransaction. createBarcode inserts or updates a row keyed on
 * barcodeId, getAllBarcodes returns only active rows, and purgeAllBarcodeRecords empties the
 * table.
 */
package com.talrero.barcode.loadValue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.barcode.data.Barcode;
import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;

import java.util.ArrayList;

/**
 * This class is created Barcode data source
 */

public class BarcodeDataSource {

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * getAllBarcodes looks up columns by name with getColumnIndex, so the order of this array does
     * not affect how rows are mapped.
     */
    private String[] allColumns = {"_id","barcodeId",
            "Barcode", "ItemId",
            "Barcode", "IsActive"};


    public BarcodeDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns false when open() has never been called, instead of dereferencing a null database.
     */
    public boolean isDatabaseOpen() {
        return database == null ? false : database.isOpen();
    }

    public void openTransaction() {
        database.beginTransaction();
    }

    /**
     * Without this call, endTransaction in closeTransaction rolls back every write made since
     * openTransaction.
     */
    public void saveTransaction() {
        database.setTransactionSuccessful();
    }

    public void closeTransaction() {
        database.endTransaction();
    }


    public boolean createBarcode(long barcodeId, String barcode,
                                 long itemId, String isActive) {

        ContentValues values = new ContentValues();

        values.put("barcodeId", barcodeId);
        values.put("Barcode", barcode);
        values.put("ItemId", itemId);
        values.put("IsActive", isActive);

        long insertId = -1;
        boolean rowupdated = false;
        // The match count decides between insert and update. For example, barcodeId 42 with no
        // stored row is inserted, and a second call with 42 updates the existing row instead of
        // adding another.
        Cursor cursorcheck = database.query("ProductBarcode",
                allColumns, "barcodeId = " + barcodeId, null,
                null, null, null);

        if (cursorcheck.getCount() == 0) {
            insertId = database.insert("ProductBarcode", null,
                    values);
            // insert returns -1 on error, so only a positive row id counts as success.
            if (insertId > 0) {
                rowupdated = true;
            } else {
                rowupdated = false;
            }

        } else {
            // update returns the number of rows it changed, so 0 means nothing matched and the
            // method reports false.
            int rowCount = database.update("ProductBarcode", values,
                    "barcodeId = " + barcodeId,
                    null);
            if (rowCount > 0) {
                rowupdated = true;
            } else {
                rowupdated = false;
            }
        }
        cursorcheck.close();
        return rowupdated;
    }

    public ArrayList<Barcode> getAllBarcodes() {

        ArrayList<Barcode> bCodesList = new ArrayList<Barcode>();

        // The value "Y" is bound as an argument, so rows whose IsActive is "N", empty or null are
        // left out.
        Cursor cursor = database.query("ProductBarcode",
                allColumns, "IsActive = ?" ,new String[]{"Y"}, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Barcode barcode =  new Barcode(cursor.getLong(cursor.getColumnIndex("barcodeId")),
                cursor.getString(cursor.getColumnIndex("Barcode")),
                cursor.getLong(cursor.getColumnIndex("ItemId")),
                cursor.getString(cursor.getColumnIndex("IsActive")));


             bCodesList.add(barcode);
            cursor.moveToNext();
        }
        cursor.close();
        return bCodesList;
    }

     public int purgeAllBarcodeRecords()
     {
         //Delete All ProductBarcode
         int affectedRows=-1;
         try
         {
             // A where clause of "1" matches every row and makes delete return the number of rows
             // removed. The value stays -1 only when an SQLException is caught.
             affectedRows=database.delete("ProductBarcode", "1", null);
         }
         catch (SQLException e)
         {

         }
         return affectedRows;
     }
}
