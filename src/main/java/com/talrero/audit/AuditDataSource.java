/*
 * Reads and writes the Audit table of the SQLite database that MySQLiteHelper opens. open() must
 * run before any other call, because the database field stays null until it does, and close()
 * closes the helper. createAudit inserts one row and reports the outcome as the string "SUCCESS"
 * or "FAILURE". getAllAudits reads every row and turns each one into an Audit through
 * cursorToAudit, and deleteAudit removes one row by its id.
 */
package com.talrero.audit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is created for Audit DataSource
 */
public class AuditDataSource {

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * The order of this array matters, because cursorToAudit reads columns by position 0 to 3.
     */
    private String[] allColumns = {"_id",
            "Type", "LastUpdated",
            "LastUpdatedBy"};


    public AuditDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public String createAudit(String audId, String audType, String lastUpdated,
                              String lastUpdatedBy) {

        ContentValues values = new ContentValues();

        values.put("_id", audId);
        values.put("Type", audType);
        values.put("LastUpdated", lastUpdated);
        values.put("LastUpdatedBy", lastUpdatedBy);

        // Android's insert returns the new row id, or -1 on error, and no exception is thrown here
        // for a failed insert.
        long insertId = database.insert("Audit", null,
                values);
        if (insertId == -1) {
            return "FAILURE";
        }
        // The row is read back and the cursor closed, and "SUCCESS" is returned once insert has
        // stored the row.
        Cursor cursor = database.query("Audit",
                allColumns, "_id = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursor.close();
        return "SUCCESS";
    }

    public void deleteAudit(Audit comment) {
        long id = comment.getAuditId();
        System.out.println("Comment deleted with id: " + id);
        // The where clause is built by string concatenation, which works here because id is a
        // long: id 7 gives "_id = 7".
        database.delete("Audit", "_id"
                + " = " + id, null);
    }

    public List<Audit> getAllAudits() {
        List<Audit> comments = new ArrayList<Audit>();

        Cursor cursor = database.query("Audit",
                allColumns, null, null, null, null, null);

        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Audit comment = cursorToAudit(cursor);
            comments.add(comment);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return comments;
    }

    /**
     * Reads by index, so column 0 is _id, 1 is Type, 2 is LastUpdated and 3 is LastUpdatedBy, as
     * listed in allColumns.
     */
    private Audit cursorToAudit(Cursor cursor) {
        Audit auditData = new Audit();
        auditData.setAuditId(cursor.getLong(0));
        auditData.setAuditType(cursor.getString(1));
        auditData.setLastUpdated(cursor.getString(2));
        auditData.setLastUpdatedBy(cursor.getString(3));
        return auditData;
    }
}
