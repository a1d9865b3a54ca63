/*
 * Keeps a local SQLite queue of card bonus loads waiting to be sent to a server, in the LoadBonus
 * table reached through MySQLiteHelper. createLoadBonus inserts each record with ServerSendStatus
 * "N" and zero retries. A sender takes the oldest pending record, then marks it "Y" when it is
 * sent or raises its retry counter until the status turns to "E". open() must be called first
 * because it alone sets the database field. purgeLoadBonusRecords removes transmitted records
 * older than a year.
 */
package com.talrero.parafaithhlibrary.card.loadvalue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;

import java.util.HashMap;

public class LoadBonusDataSource {


    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Projection for LoadBonus queries. Here NumberOfRetries is also copied into the fetched map.
     */
    private String[] allColumns = {"_id",
            "CardNumber",
            "BonusAmount",
            "UpdatedBy",
            "UpdatedTime",
            "ServerSendStatus",
            "NumberOfRetries"};

    public LoadBonusDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Until this runs, database is null and every query or update method throws
     * NullPointerException.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The field still refers to the closed database, so isDatabaseOpen then returns false.
     */
    public void close() {
        dbHelper.close();
    }

    public boolean isDatabaseOpen() {
        return database.isOpen();
    }

    /**
     * operTime goes into UpdatedTime, the column the purge compares with datetime() output in
     * 'YYYY-MM-DD HH:MM:SS' form. Returns the new row id, or -1 when insert fails.
     */
    public long createLoadBonus(String cardNumber,
                             String bonusAmount, String lastUpdated, String operTime) {
        ContentValues values = new ContentValues();
        values.put("CardNumber", cardNumber);
        values.put("BonusAmount", bonusAmount);
        values.put("UpdatedTime", operTime);
        values.put("UpdatedBy", lastUpdated);
        values.put("ServerSendStatus", "N");
        values.put("NumberOfRetries", 0);
        long insertId = database.insert("LoadBonus", null,
                values);
        Cursor cursor = database.query("LoadBonus",
                allColumns, "_id = " + insertId, null,
                null, null, null);
        cursor.close();
        return insertId;
    }




    //Returns all the details of the oldest LoadBonus still waiting to be transmitted
    public synchronized HashMap<String, String> getLoadBonusToBeTransmitted(long prevLoadBonusId) {
        // Stays empty when nothing is pending. Every value, NumberOfRetries included, is read as
        // text, for example "2".
        HashMap<String, String> currentLoadBonusData = new HashMap<String, String>();

        // Ordering by _id with limit 1 returns the oldest record still at "N". A record that keeps
        // failing therefore stays first until it is sent or SetRetryAttempts turns it to "E".
        Cursor cursor = database.query("LoadBonus",
                allColumns, // columns
                "ServerSendStatus = ? and _id > -1",                          // selections
                new String[]{"N"},  // selection args
                null,                     // group by
                null,                     // having
                "_id",       // order by
                "1");                     // limit

        if (cursor.moveToFirst()) {
            currentLoadBonusData.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
            currentLoadBonusData.put("CardNumber", cursor.getString(cursor.getColumnIndex("CardNumber")));
            currentLoadBonusData.put("BonusAmount", cursor.getString(cursor.getColumnIndex("BonusAmount")));
            currentLoadBonusData.put("UpdatedBy", cursor.getString(cursor.getColumnIndex("UpdatedBy")));
            currentLoadBonusData.put("UpdatedTime", cursor.getString(cursor.getColumnIndex("UpdatedTime")));
            currentLoadBonusData.put("ServerSendStatus", cursor.getString(cursor.getColumnIndex("ServerSendStatus")));
            currentLoadBonusData.put("NumberOfRetries", cursor.getString(cursor.getColumnIndex("NumberOfRetries")));
        }
        cursor.close();
        return currentLoadBonusData;
    }

    /**
     * count(*) always returns one row. The cursor is closed before returning.
     */
    public long TotalLoadBonusToTransmit() {
        String countOfLoadBonus = "SELECT count(*) FROM LoadBonus where ServerSendStatus = ?";
        Cursor mCursor = database.rawQuery(countOfLoadBonus, new String[]{"N"});
        mCursor.moveToFirst();
        long count = mCursor.getLong(0);
        mCursor.close();
        return count;
    }

    /**
     * Drops the record from the pending queries and count and makes it a purge candidate once its
     * UpdatedTime is over a year old. Returns the rows changed, 0 for an unknown id.
     */
    public int SetLoadBonusTransmitted(long loadBonusId) {

        ContentValues args = new ContentValues();
        args.put("ServerSendStatus", "Y");
        int noOfRows = database.update("LoadBonus", args, "_id = ?", new String[]{String.valueOf(loadBonusId)});
        return noOfRows;
    }


    /**
     * Records at "E" are neither sent nor purged, so they remain until deleteLoadBonus removes
     * them.
     */
    public int SetLoadBonusError(long loadBonusId) {

        ContentValues args = new ContentValues();
        args.put("ServerSendStatus", "E");
        int noOfRows = database.update("LoadBonus", args, "_id = ?", new String[]{String.valueOf(loadBonusId)});
        return noOfRows;
    }

    /**
     * Gives 0 for an id with no record as well as for a fresh record.
     */
    public int GetRetryAttempts(long loadBonusId) {
        int retryTime = 0;

        String countOfRetryAttempts = "SELECT NumberOfRetries FROM LoadBonus where _id = ?";
        Cursor mCursor = database.rawQuery(countOfRetryAttempts, new String[]{String.valueOf(loadBonusId)});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            retryTime = mCursor.getInt(0);
        }
        mCursor.close();
        return retryTime;
    }

    public int SetRetryAttempts(long loadBonusId) {

        int noOfRows;
        // The counter rises 0→1→2→3 on the first three calls. The fourth call finds 3 and sets
        // status "E", leaving the counter at 3.
        int currentRetryAttempts = GetRetryAttempts(loadBonusId);

        if (currentRetryAttempts < 3) { //After three retries the record is marked as error
            ContentValues args = new ContentValues();
            args.put("NumberOfRetries", currentRetryAttempts + 1);
            noOfRows = database.update("LoadBonus", args, "_id = ?", new String[]{String.valueOf(loadBonusId)});
        } else {
            noOfRows = SetLoadBonusError(loadBonusId);
        }

        return noOfRows;
    }

    /**
     * purge transmitted data which is more than a year old, at most 100 records per call.
     *
     * @return no of records deleted.
     */
    public int purgeLoadBonusRecords() {
        // The 100 cap comes from the subquery over the lowest-id "Y" records and is applied before
        // the age test, so a call removes only the old records among those first 100.
        int noOfRows = database.delete("LoadBonus", "UpdatedTime < (datetime('now', '-1 years')) and ServerSendStatus = ? and _id in (select _id from LoadBonus where ServerSendStatus = ? order by _id LIMIT 100)", new String[]{"Y", "Y"});
        return noOfRows;
    }

    /**
     * Deletes whatever the status and returns the number of rows removed, 0 for an unknown id.
     */
    public int deleteLoadBonus(long loadBonusId) {
        int noOfRows = database.delete("LoadBonus", "_id = ?", new String[]{String.valueOf(loadBonusId)});
        return noOfRows;
    }


}
