/*
 * Persists reservation guest details in the ReservationGuestDetails SQLite table and rebuilds them
 * as ReservationGuestDetails objects. Callers open() first, which gives database a writable
 * handle, then save, list or clear rows, and call close() on the helper when done. Every field is
 * written and read back as text, except the party flag, which is turned into a boolean when read.
 */
package com.talrero.parafaithhlibrary.reservation.loadValues;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.reservation.ReservationGuestDetails;

import java.util.ArrayList;

public class ReservationGuestDetailsDataSource {

	// Database fields
	private SQLiteDatabase database;
	
	private String[] allColumns = { "GuestNumber", "GuestName", "GuestAge","GuestGender", 
						  "GuestPhoneNo", "GuestEmail", "GuestSpecialReq",
						  "GuestRemarks", "GuestsPartyInNameOf"};
	
	private MySQLiteHelper dbHelper;

	public ReservationGuestDetailsDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Must precede every other call except close(), since the remaining methods use database,
	 * which is null until this runs.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	public boolean isDatabaseOpen(){
		return database.isOpen();
	}

	/**
	 * GuestNumber is not put in the values, so it is left to the table itself. Returns the
	 * inserted row id, or -1 when the insert fails.
	 */
	public long saveReservationGuestDetails(String Name, String Age, String gender, 
										   String phone, String email, String specialReq,
										   String remarks, String PartyInNameOf) {

		ContentValues values = new ContentValues();

		values.put("GuestName", Name);
		values.put("GuestAge", Age);
		values.put("GuestGender", gender);
		values.put("GuestPhoneNo", phone);
		values.put("GuestEmail", email);
		values.put("GuestSpecialReq",specialReq);
		values.put("GuestRemarks",remarks);
		// PartyInNameOf is stored as the given string; getReservationGuestDetails later reads this
		// column back through Boolean.parseBoolean.
		values.put("GuestsPartyInNameOf",PartyInNameOf);

		// Inserting Row
		long insertId = database.insert("ReservationGuestDetails", null, values);
		return insertId;
	}
	
	public ArrayList<ReservationGuestDetails> getReservationGuestDetails() {

		ArrayList<ReservationGuestDetails> aL = new ArrayList<ReservationGuestDetails>();
		String fetchAllGuestDetails = "SELECT * FROM ReservationGuestDetails";
		Cursor mCursor;
		
		mCursor = database.rawQuery(fetchAllGuestDetails, null);

		mCursor.moveToFirst();

		// With no rows, getCount() is 0 and an empty list is returned without touching the
		// cursor's data.
		for(int j = 0; j < mCursor.getCount(); j++) {
			ReservationGuestDetails guestDetails = new ReservationGuestDetails();

			guestDetails.setName(mCursor.getString(mCursor.getColumnIndex("GuestName")));
			guestDetails.setAge(mCursor.getString(mCursor.getColumnIndex("GuestAge")));
			guestDetails.setGender(mCursor.getString(mCursor.getColumnIndex("GuestGender")));
			guestDetails.setPhone(mCursor.getString(mCursor.getColumnIndex("GuestPhoneNo")));
			guestDetails.setEmail(mCursor.getString(mCursor.getColumnIndex("GuestEmail")));
			guestDetails.setSpecialReq(mCursor.getString(mCursor.getColumnIndex("GuestSpecialReq")));
			guestDetails.setRemarks(mCursor.getString(mCursor.getColumnIndex("GuestRemarks")));
			// Only a stored string equal to "true", ignoring case, gives true; "TRUE" also gives
			// true, while null, "false" or any other text gives false.
			guestDetails.setPartyInNameOf(Boolean.parseBoolean(mCursor.getString(mCursor.getColumnIndex("GuestsPartyInNameOf"))));
			
			aL.add(guestDetails);
			mCursor.moveToNext();
		}

		mCursor.close();

		return aL;
	}
	
	public int clearReservationGuestDetailsTable(){
		// The where clause "1" matches all rows, so every guest row is deleted and the number of
		// deleted rows is returned.
		return database.delete("ReservationGuestDetails", "1", null);
	}
	
}
