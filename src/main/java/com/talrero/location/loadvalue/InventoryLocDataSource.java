/*
 * Reads and writes the SQLite "InventoryLocation" table through a database from the helper; open
 * must run first, because the database field is null until then. createInventoryLoc inserts or
 * updates one row keyed on LocationId. The query methods filter on the active flag combined with
 * location type, store flag or mass-update flag, and map each row through cursorToInventory.
 * getInventoryLocations returns "name:id" strings instead of objects, and getStoreId returns a
 * single LocationId or -1. The transaction methods begin, mark successful and end a transaction
 * and are meant to be called in that order.
 */
package com.talrero.location.loadvalue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.location.data.InventoryLocation;
import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class InventoryLocDataSource {
	public static final String LOCATION_TYPE_STORE = "Store";
	public static final  String LOCATION_TYPE_DEPARTMENT = "Department";

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Columns read by every full-row query; cursorToInventory looks each one up by name and throws
	 * if one it needs is absent.
	 */
	private String[] allColumns = { "_id"
			, "LocationId"
			, "LocationTypeId"
			, "LocationType"
			,"Name"
			,"Barcode"
			,"IsActive"
			,"MassUpdateAllowed"
			,"RemarksMandatory"
			,"ExternalSystemReference"
			,"LastUpdated"
			,"LastUpdatedBy"};


	public InventoryLocDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Gives false both before open has been called and after the database has been closed.
	 */
	public boolean isDatabaseOpen(){
		boolean isDBOpen = false;
		if(database != null){
			isDBOpen = database.isOpen();
		}

		return isDBOpen;
	}

	public void openTransaction(){
		database.beginTransaction();
	}
	public void saveTransaction(){
		database.setTransactionSuccessful();
	}
	public void closeTransaction(){
		database.endTransaction();
	}


	/**
	 * Inserts when no row has this LocationId, otherwise updates; returns true only when the
	 * inserted row is found again by its row id or the update changed at least one row.
	 */
	public boolean createInventoryLoc(long locId, String locName
									, long locationTypeId, String locationType
									,String barCode, String isActive, String massUpdateAllowed
									,String remarksMandatory, String externalSystemReference
									,String lastUpdated, String lastUpdatedBy) {

		ContentValues values = new ContentValues();
		values.put("LocationId", locId);
		values.put("Name", locName);
		values.put("LocationTypeId", locationTypeId);
		values.put("LocationType", locationType);
		values.put("Barcode", barCode);
		values.put("IsActive", isActive);
		values.put("MassUpdateAllowed", massUpdateAllowed);
		values.put("RemarksMandatory", remarksMandatory);
		values.put("ExternalSystemReference", externalSystemReference);
		values.put("LastUpdated", lastUpdated);
		values.put("LastUpdatedBy", lastUpdatedBy);

		boolean rowUpdated = false;
		Cursor cursorCheck = database.query("InventoryLocation",
				allColumns, "LocationId = " + locId, null,
				null, null, null);
		if (cursorCheck.getCount() == 0) {
			long insertId = database.insert("InventoryLocation", null,
					values);
			Cursor cursor = database.query("InventoryLocation",
					allColumns, "_id = " + insertId,
					null, null, null, null);
			// A failed insert returns -1, which matches no _id, so the count is 0 and the result
			// stays false.
			if (cursor.getCount() == 1) {
				rowUpdated = true;
			}
			cursor.close();
		} else {
			// Overwrites every column in values on each row sharing this LocationId.
			int rowCount = database.update("InventoryLocation",
					values, "LocationId = " + locId, null);
			if (rowCount > 0) {
				rowUpdated = true;
			}
		}
		cursorCheck.close();
		return rowUpdated;
	}

	/**
	 * Deletes by the local _id of the object, not by LocationId.
	 */
	public void deleteInventoryLocation(InventoryLocation invLocToDelete) {
		long id = invLocToDelete.getId();
		database.delete("InventoryLocation", "_id"
				+ " = " + id, null);
	}

	/**
	 * Joins one "LocationType = ?" term per filter entry with "or" and binds the entries as
	 * arguments; a null or empty filter leaves only the active check. For example, ["Store",
	 * "Department"] gives "(LocationType = ? or LocationType = ?) and IsActive= 'Y'" with those
	 * two strings bound.
	 */
	public ArrayList<InventoryLocation> getAllInventoryLocations(List<String> locationTypeFilter) {
		String whereClause = "";
		List<String> whereArgs = new ArrayList<>();
		if (locationTypeFilter != null && locationTypeFilter.size() > 0){
			for (int fIterator = 0; fIterator < locationTypeFilter.size(); fIterator++){
				if (fIterator == 0){
					whereClause = "LocationType"
							+ " = ?";
				}else{
					whereClause = whereClause + " or " + "LocationType"
							+ " = ?";
				}
				// The type names are bound as arguments, not pasted into the SQL, so quotes inside
				// a name cannot break the clause.
				whereArgs.add(String.valueOf(locationTypeFilter.get(fIterator)));
			}
			// group the type alternatives so the active filter applies to all of them
			whereClause = "(" + whereClause + ") and ";
		}
		whereClause += "IsActive" + "= 'Y'" ;

		ArrayList<InventoryLocation> invLocList = new ArrayList<>();

		Cursor cursor = database.query("InventoryLocation",
				allColumns, whereClause, whereArgs.toArray(new String[0]), null, null, null);

		while (cursor.moveToNext()) {
			InventoryLocation invLoc = cursorToInventory(cursor);
			invLocList.add(invLoc);
		}

		cursor.close();
		return invLocList;
	}

	/**
	 * Returns active rows whose IsStore flag is 'N', in the table's own order.
	 */
	public List<InventoryLocation> getNonStoreLocations(){

		List<InventoryLocation> invLocList = new ArrayList<>();

		Cursor cursor = database.query("InventoryLocation",
				allColumns
				, "IsStore" + "='N'" +
						" and " + "IsActive" + "= 'Y'"
				, null, null, null, null);

		while (cursor.moveToNext()) {
			InventoryLocation invLoc = cursorToInventory(cursor);
			invLocList.add(invLoc);
		}

		cursor.close();
		return invLocList;
	}

	/**
	 * Returns active rows whose MassUpdateAllowed flag is 'Y'.
	 */
	public List<InventoryLocation> getUpdatableInventoryLocations(){

		List<InventoryLocation> invLocList = new ArrayList<>();

		Cursor cursor = database.query("InventoryLocation",
				allColumns
				, "MassUpdateAllowed"  + "='Y'" +
						" and " + "IsActive" + "= 'Y'"
				, null, null, null, null);

		while (cursor.moveToNext()) {
			InventoryLocation invLoc = cursorToInventory(cursor);
			invLocList.add(invLoc);
		}

		cursor.close();
		return invLocList;
	}

	/**
	 * Builds one "Name:LocationId" string per active row; for example, name "Main" with id 5 gives
	 * "Main:5".
	 */
	public List<String> getInventoryLocations(){
		List<String> locNameList = new ArrayList<>();

		String[] locNamesColumn = {"LocationId", "Name"};
		Cursor cursor = database.query("InventoryLocation",
				locNamesColumn
				, "IsActive"  + "= 'Y'"
				, null, null, null, null);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop never
		// runs and the list is empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Indexes follow locNamesColumn: 1 is Name and 0 is LocationId.
			String locName = cursor.getString(1) + ":" + cursor.getString(0) ;
			locNameList.add(locName);
			cursor.moveToNext();
		}
		cursor.close();

		return locNameList;

	}
	
	/**
	 * Maps the current row by column name; the constructor then blanks "anyType{}" in Barcode and
	 * ExternalSystemReference and needs both values non-null.
	 */
	private InventoryLocation cursorToInventory(Cursor cursor) {
		InventoryLocation InventoryLoc = new InventoryLocation(cursor.getLong(cursor
				.getColumnIndexOrThrow("_id")), 
				cursor.getLong(cursor.getColumnIndexOrThrow("LocationId")),
				cursor.getString(cursor.getColumnIndexOrThrow("Name")), 
				cursor.getLong(cursor.getColumnIndexOrThrow("LocationTypeId")),
				cursor.getString(cursor.getColumnIndexOrThrow("LocationType")),
				cursor.getString(cursor.getColumnIndexOrThrow("Barcode")), 
				cursor.getString(cursor.getColumnIndexOrThrow("IsActive")), 
				cursor.getString(cursor.getColumnIndexOrThrow("MassUpdateAllowed")), 
				cursor.getString(cursor.getColumnIndexOrThrow("RemarksMandatory")), 
				cursor.getString(cursor.getColumnIndexOrThrow("ExternalSystemReference")), 
				cursor.getString(cursor.getColumnIndexOrThrow("LastUpdated")), 
				cursor.getString(cursor.getColumnIndexOrThrow("LastUpdatedBy")));

		return InventoryLoc;
	}
	
	/**
	 * "1" matches every row, so the whole table is cleared; the return is the deleted count, or -1
	 * if an SQLException was thrown.
	 */
	public int purgeAllLocations(){
		int affectedRows = -1;

		try {
			affectedRows = database.delete("InventoryLocation", "1", null);
		}catch (SQLException e){

		}
		return affectedRows;
	}

	/**
	 * Returns the LocationId of the first row whose IsStore is 'Y', or -1 when none matches; no
	 * order is given, so with several matches any one may come first.
	 */
	public long getStoreId(){
		long storeId = -1;
		Cursor cursor = database.query("InventoryLocation",
				allColumns, "IsStore" + " = 'Y'",
				null, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0){
			// column 1 is LocationId
			storeId = cursor.getLong(1);
		}
		cursor.close();
		return storeId;
	}
}
