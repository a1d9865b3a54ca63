/*
 * Manages the InventoryDocumentType table and follows the same lifecycle: open() comes first, and
 * openTransaction, saveTransaction and closeTransaction control commits. getDocumentTypeId maps a
 * name to its id. createDocumentType inserts or updates a row keyed on DocumentTypeId and stores
 * only the id and name. purgeAllDocTypeRecords deletes every row.
 */
package com.talrero.documenttype.loadvalue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;

/**
 * This class is created for handling the database transactions for document type
 */

public class DocumentTypeDataSource {

    /**
     * getDocumentTypeId compares Name with "=", so these strings must match the stored names
     * exactly, including case and spacing.
     */
    public static final String DOCUMENT_TYPE_STOCK_ADJUSTMENT_ISSUE="Adjustment Issue";
    public static final String DOCUMENT_TYPE_STOCK_TRANSFER_ISSUE="Stock Transfer Issue";

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    private String[] allColumns = {"_id",
            "DocumentTypeId", "Name",
            "Description",
            "Applicability", "Code",
            "IsActive", "CreatedBy",
            "CreationDate", "UUID",
            "LastUpdated",
            "LastUpdatedBy"};


    public DocumentTypeDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public boolean isDatabaseOpen() {
        return database == null ? false : database.isOpen();
    }

    public void openTransaction() {
        database.beginTransaction();
    }

    public void saveTransaction() {
        database.setTransactionSuccessful();
    }

    public void closeTransaction() {
        database.endTransaction();
    }

    public long getDocumentTypeId(String documentTypeName)
    {
        // Stays -1 when no row has the given name. If several rows share the name, the first row
        // the query returns wins.
        long documentTypeId =-1;
        // The name is bound as an argument, so a name that contains a quote is matched literally
        // instead of breaking the SQL.
        Cursor cursor = database.query("InventoryDocumentType", new String[]{"DocumentTypeId"},
                "Name = ?", new String[]{documentTypeName},
                null, null, null);

        if (cursor.moveToFirst()) {
            documentTypeId = cursor.getLong(cursor.getColumnIndex("DocumentTypeId"));
        }

        cursor.close();
        return documentTypeId;
    }

    public boolean createDocumentType(long documentTypeId, String documentTypeName) {

        ContentValues values = new ContentValues();
        values.put("DocumentTypeId", documentTypeId);
        values.put("Name", documentTypeName);
        // The update path reuses these values, so updating an existing row also overwrites
        // Description, Code, IsActive and the other columns with empty strings.
        values.put("Description",
                "");
        values.put("Applicability",
                "");
        values.put("Code",
                "");
        values.put("IsActive", "");
        values.put("CreatedBy", "");
        values.put("CreationDate", "");
        values.put("UUID",
                "");
        values.put("LastUpdated", "");
        values.put("LastUpdatedBy",
                "");

        long insertId = -1;
        boolean rowUpdated=false;
        // The match count decides the path. DocumentTypeId 5 with no stored row is inserted, and
        // calling again with 5 updates that row.
        Cursor cursorCheck = database.query("InventoryDocumentType",
                allColumns, "DocumentTypeId = " + documentTypeId, null,
                null, null, null);

        if (cursorCheck.getCount() == 0) {
            insertId = database.insert("InventoryDocumentType", null,
                    values);
            // insert returns -1 on error, so only a positive row id counts as success.
            if (insertId > 0) {
                rowUpdated = true;
            } else {
                rowUpdated = false;
            }

        } else {
            // Returns the number of rows changed, so 0 means no row matched and the method reports
            // false.
            int rowCount = database.update("InventoryDocumentType", values,
                    "DocumentTypeId = " + documentTypeId,
                    null);
            if (rowCount > 0) {
                rowUpdated = true;
            } else {
                rowUpdated = false;
            }
        }
        cursorCheck.close();
        return rowUpdated;
    }

    public int purgeAllDocTypeRecords()
    {
        //Delete All InventoryDocumentType
        int affectedRows=-1;
        try
        {
            // A where clause of "1" matches every row and makes delete return the count removed.
            // The method returns -1 only if an SQLException is caught.
            affectedRows=database.delete("InventoryDocumentType", "1", null);
        }
        catch (SQLException e)
        {

        }
        return affectedRows;
    }
}
