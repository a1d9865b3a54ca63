/*
 * Writes and reads guest rows in the ReservationGuestDetails SQLite table through MySQLiteHelper.
 * open() has to run first because it assigns the database that every other method uses, and
 * close() closes the helper. Each saved guest becomes one row of text columns.
 * getReservationGuestDetails turns every row back into a ReservationGuestDetails and converts the
 * party-in-name-of column to a boolean on the way.
 */
package com.talrero.parafaithhlibrary.reservation.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.reservation.ReservationGuestDetails;

import java.util.ArrayList;

public class ReservationGuestDetailsDataSource {
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    private String[] allColumns = {"GuestNumber", "GuestName",
            "GuestAge", "GuestGender",
            "GuestPhoneNo", "GuestEmail", "GuestSpecialReq"
            , "GuestRemarks", "GuestsPartyInNameOf"};

    public ReservationGuestDetailsDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public boolean isDatabaseOpen() {
        // Throws NullPointerException if open() has not been called, since database is still
        // unset.
        return database.isOpen();
    }

    /**
     * Each value, including the party flag, is stored as the text given; a null argument becomes
     * SQL NULL in its column.
     */
    public long saveReservationGuestDetails(String Name, String Age, String gender, String phone, String email, String specialReq
            , String remarks, String PartyInNameOf) {
        ContentValues values = new ContentValues();
        values.put("GuestName", Name);
        values.put("GuestAge", Age);
        values.put("GuestGender", gender);
        values.put("GuestPhoneNo", phone);
        values.put("GuestEmail", email);
        values.put("GuestSpecialReq", specialReq);
        values.put("GuestRemarks", remarks);
        //PartyInName
        values.put("GuestsPartyInNameOf", PartyInNameOf);
        // Returns the new row's ID, or -1 when the insert fails.
        long insertId = database.insert("ReservationGuestDetails", null,
                values);
        return insertId;
    }

    public ArrayList<ReservationGuestDetails> getReservationGuestDetails() {
        ArrayList<ReservationGuestDetails> arrayList = new ArrayList<ReservationGuestDetails>();
        String fetchAllGuestDetails = "SELECT * FROM ReservationGuestDetails";
        Cursor mCursor = database.rawQuery(fetchAllGuestDetails, null);
        mCursor.moveToFirst();

        // Reads one row per pass after moveToFirst; with no rows getCount is 0 and the list comes
        // back empty.
        for (int j = 0; j < (mCursor.getCount()); j++) {
            ReservationGuestDetails reservationguestdetails = new ReservationGuestDetails();

            reservationguestdetails.setName(mCursor.getString(mCursor.getColumnIndex("GuestName")));
            reservationguestdetails.setAge(mCursor.getString(mCursor.getColumnIndex("GuestAge")));
            reservationguestdetails.setGender(mCursor.getString(mCursor.getColumnIndex("GuestGender")));
            reservationguestdetails.setPhone(mCursor.getString(mCursor.getColumnIndex("GuestPhoneNo")));

            reservationguestdetails.setEmail(mCursor.getString(mCursor.getColumnIndex("GuestEmail")));
            reservationguestdetails.setSpecialReq(mCursor.getString(mCursor.getColumnIndex("GuestSpecialReq")));
            reservationguestdetails.setRemarks(mCursor.getString(mCursor.getColumnIndex("GuestRemarks")));
            // Boolean.parseBoolean yields true only for the text "true" in any letter case, so a
            // stored null, "1" or "yes" all read back as false.
            reservationguestdetails.setPartyInNameOf(Boolean.parseBoolean(mCursor.getString(mCursor.getColumnIndex("GuestsPartyInNameOf"))));

            arrayList.add(reservationguestdetails);

            mCursor.moveToNext();
        }
        mCursor.close();
        return arrayList;
    }

    public int clearReservationGuestDetailsTable() {
        // The "1" where clause removes every row and the return value is the number of rows
        // deleted.
        return database.delete("ReservationGuestDetails", "1", null);
    }
}
