/*
 * Keeps a local SQLite queue of game plays waiting to be sent to a server, in the GamePlays table
 * reached through MySQLiteHelper. Each row is inserted with ServerSendStatus "N" and zero retries.
 * A sender reads the lowest pending id after a given id, then marks the row "Y" when it is sent or
 * raises its retry counter, which turns the status to "E" once three retries are used. open() must
 * run before any query method, because it is the only place the database field is set.
 * purgeGamePlays removes transmitted rows older than a year in batches.
 */
package com.talrero.parafaithhlibrary.card.gameplay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;

import java.util.HashMap;

public class GamePlayDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Projection for queries on GamePlays. Values are read back by column name, so listing a
     * column here does not by itself put it in the returned map; NumberOfRetries is selected but
     * never copied.
     */
    private String[] allColumns = {"_id",
            "MachineId",
            "CardNumber",
            "GamePrice",
            "PlayTime",
            "CreditsUsed",
            "BonusUsed",
            "CourtesysUsed",
            "CreditPlusUsed",
            "GameUsed",
            "DiscountPercent",
            "BalanceRemaining",
            "BalanceGames",
            "ServerSendStatus",
            "UpdatedBy",
            "NumberOfRetries"};

    public GamePlayDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Until this runs, database is null and every query or update method, isDatabaseOpen included,
     * throws NullPointerException.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper, but the field still refers to the database the helper opened, so
     * isDatabaseOpen afterwards returns false instead of throwing.
     */
    public void close() {
        dbHelper.close();
    }

    public boolean isDatabaseOpen() {
        return database.isOpen();
    }

    /**
     * Amounts and times are stored exactly as the strings given. Status "N" and a zero retry count
     * put the row into getGamePlayToBeTransmitted and TotalGPToTransmit. The result is the new row
     * id, or -1 when SQLiteDatabase.insert fails, since insert reports errors that way rather than
     * throwing.
     */
    public long createGamePlay(String sMachineId, String sCardNumber, String strGamePrice, String strPlayTime,
                                String strCreditsUsed, String strBonusUsed, String strCourtesyUsed,
                                String strCreditsPlusUsed, String strGamesUsed, String strDiscountPercent,
                                String strBalanceRemaining, String strBalanceGamesRemaining, String lastUpdated) {
        ContentValues values = new ContentValues();
        values.put("MachineId", sMachineId);
        values.put("CardNumber", sCardNumber);
        values.put("GamePrice", strGamePrice);
        values.put("PlayTime", strPlayTime);
        values.put("CreditsUsed", strCreditsUsed);
        values.put("BonusUsed", strBonusUsed);
        values.put("CourtesysUsed", strCourtesyUsed);
        values.put("CreditPlusUsed", strCreditsPlusUsed);
        values.put("GameUsed", strGamesUsed);
        values.put("DiscountPercent", strDiscountPercent);
        values.put("BalanceRemaining", strBalanceRemaining);
        values.put("BalanceGames", strBalanceGamesRemaining);
        values.put("ServerSendStatus", "N");
        values.put("UpdatedBy", lastUpdated);
        values.put("NumberOfRetries", 0);
        long insertId = database.insert("GamePlays", null,
                values);
        Cursor cursor = database.query("GamePlays",
                allColumns, "_id = " + insertId, null,
                null, null, null);
        cursor.close();
        return insertId;
    }


    //This method takes a gamePlayId and returns all the details of next gamePlay from that value
    public synchronized HashMap<String, String> getGamePlayToBeTransmitted(long prevGPId) {
        // Stays empty when no pending row has an id above prevGPId, so an empty map marks the end
        // of the queue.
        HashMap<String, String> currentGamePlayData = new HashMap<String, String>();

        // Ordering by _id with limit 1 gives the lowest pending id above prevGPId. Passing back
        // the id just handled, for example 0 and then 7, walks the rows in insertion order, and a
        // row left at "N" at or below that id is not returned again in that pass.
        Cursor cursor = database.query("GamePlays",
                allColumns, // columns
                "ServerSendStatus = ? and _id > ?",                          // selections
                new String[]{"N", String.valueOf(prevGPId)},  // selection args
                null,                     // group by
                null,                     // having
                "_id",       // order by
                "1");                     // limit

        if (cursor.moveToFirst()) {
            // Every value is read as text, so an _id of 12 comes back as "12".
            currentGamePlayData.put("_id",cursor.getString(cursor.getColumnIndex("_id")));
            currentGamePlayData.put("MachineId", cursor.getString(cursor.getColumnIndex("MachineId")));
            currentGamePlayData.put("CardNumber", cursor.getString(cursor.getColumnIndex("CardNumber")));
            currentGamePlayData.put("GamePrice", cursor.getString(cursor.getColumnIndex("GamePrice")));
            currentGamePlayData.put("PlayTime", cursor.getString(cursor.getColumnIndex("PlayTime")));
            currentGamePlayData.put("CreditsUsed", cursor.getString(cursor.getColumnIndex("CreditsUsed")));
            currentGamePlayData.put("BonusUsed", cursor.getString(cursor.getColumnIndex("BonusUsed")));
            currentGamePlayData.put("CourtesysUsed", cursor.getString(cursor.getColumnIndex("CourtesysUsed")));
            currentGamePlayData.put("CreditPlusUsed", cursor.getString(cursor.getColumnIndex("CreditPlusUsed")));
            currentGamePlayData.put("GameUsed", cursor.getString(cursor.getColumnIndex("GameUsed")));
            currentGamePlayData.put("DiscountPercent", cursor.getString(cursor.getColumnIndex("DiscountPercent")));
            currentGamePlayData.put("BalanceRemaining", cursor.getString(cursor.getColumnIndex("BalanceRemaining")));
            currentGamePlayData.put("BalanceGames", cursor.getString(cursor.getColumnIndex("BalanceGames")));
            currentGamePlayData.put("ServerSendStatus", cursor.getString(cursor.getColumnIndex("ServerSendStatus")));
            currentGamePlayData.put("UpdatedBy", cursor.getString(cursor.getColumnIndex("UpdatedBy")));
        }
        cursor.close();
        return currentGamePlayData;
    }

    /**
     * count(*) always returns one row, so moveToFirst is not checked. The cursor is closed before returning.
     */
    public long TotalGPToTransmit() {
        String countOfGamePlays = "SELECT count(*) FROM GamePlays where ServerSendStatus = ?";
        Cursor mCursor = database.rawQuery(countOfGamePlays, new String[]{"N"});
        try {
            mCursor.moveToFirst();
            return mCursor.getLong(0);
        } finally {
            mCursor.close();
        }
    }

    /**
     * Marks the row sent, which drops it from the pending queries and count and makes it a
     * candidate for purging. Returns the number of rows changed, which is 0 for an unknown id.
     */
    public int SetGPTransmitted(long gamePlayId) {

        ContentValues args = new ContentValues();
        args.put("ServerSendStatus", "Y");
        int noOfRows = database.update("GamePlays", args, "_id = ?", new String[]{String.valueOf(gamePlayId)});
        return noOfRows;
    }


    /**
     * Rows at "E" match neither the pending queries nor the purge, so they stay in the table until
     * deleteGamePlay removes them.
     */
    public int SetGPError(long gamePlayId) {

        ContentValues args = new ContentValues();
        args.put("ServerSendStatus", "E");
        int noOfRows = database.update("GamePlays", args, "_id = ?", new String[]{String.valueOf(gamePlayId)});
        return noOfRows;
    }

    /**
     * Returns 0 both for a fresh row and for an id with no row, because retryTime keeps its
     * starting value when the cursor is empty.
     */
    public int GetRetryAttempts(long gamePlayId) {
        int retryTime = 0;

        String countOfRetryAttempts = "SELECT NumberOfRetries FROM GamePlays where _id = ?";
        Cursor mCursor = database.rawQuery(countOfRetryAttempts, new String[]{String.valueOf(gamePlayId)});
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            retryTime = mCursor.getInt(0);
        }
        mCursor.close();
        return retryTime;
    }

    public int SetRetryAttempts(long gamePlayId) {

        int noOfRows;
        // The counter rises 0→1→2→3 on the first three calls. The fourth call reads 3 and sets
        // status "E" instead, leaving the counter at 3.
        int currentRetryAttempts = GetRetryAttempts(gamePlayId);

        if (currentRetryAttempts < 3) { //After three retries the game play is marked as error
            ContentValues args = new ContentValues();
            args.put("NumberOfRetries", currentRetryAttempts + 1);
            noOfRows = database.update("GamePlays", args, "_id = ?", new String[]{String.valueOf(gamePlayId)});
        } else {
            noOfRows = SetGPError(gamePlayId);
        }

        return noOfRows;
    }

    /**
     * Deletes "Y" rows whose PlayTime sorts before datetime('now','-1 years'), which is UTC text
     * in 'YYYY-MM-DD HH:MM:SS' form. The 100-row cap is taken from the lowest-id "Y" rows before
     * the age test, so one call removes only the old rows among those first 100.
     */
    public int purgeGamePlays() {
        int noOfRows = database.delete("GamePlays", "PlayTime < (datetime('now', '-1 years')) and ServerSendStatus = ? and _id in (select _id from GamePlays where ServerSendStatus = ? order by _id LIMIT 100)", new String[]{"Y", "Y"});
        return noOfRows;
    }

    /**
     * Removes the row whatever its status and returns the number deleted, 0 for an unknown id.
     */
    public int deleteGamePlay(long gamePlayId) {
        int noOfRows = database.delete("GamePlays", "_id = ?", new String[]{String.valueOf(gamePlayId)});
        return noOfRows;
    }

}
