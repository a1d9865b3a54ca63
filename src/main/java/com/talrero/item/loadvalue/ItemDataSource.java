/*
 * Reads and writes rows of the SQLite "Items" table through a database obtained from the helper.
 * open must run before any query, write or transaction call, because the database field stays null
 * until then, and isDatabaseOpen reports that state. createItems inserts or updates one row keyed
 * on ItemId, while getAllItems and getItem turn rows into Items objects through cursorToItem. The
 * three transaction methods begin, mark successful and end a transaction, and are meant to be
 * called in that order around a batch of writes.
 */
package com.talrero.item.loadvalue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.item.data.Items;
import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;

import java.util.ArrayList;

public class ItemDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Column list shared by every full-row query here; cursorToItem looks each column up by name
	 * and throws if one it reads is not listed.
	 */
	private String[] allColumns = { "_id", "ItemId",
			"ItemCode", "Description",
			"ItemCost", "DefaultLocationId",
			"OutboundLocationId",
			"LotControlled", "ExpiryType",
			"IssuingApproach", "ExpiryDays",
			"UOM", "IsActive",
			"LastUpdated", "LastUpdatedBy"};


	public ItemDataSource(Context context) {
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
		// Only marks the current transaction as successful; closeTransaction commits the writes,
		// and ending without this call rolls them back.
		database.setTransactionSuccessful();
	}
	public void closeTransaction(){
		database.endTransaction();
	}

	/**
	 * Inserts the item when no row has this ItemId yet, otherwise overwrites the matching rows,
	 * and returns true when the new row can be read back by its row id or the update changed at
	 * least one row.
	 */
	public boolean createItems(long itemId, String itemCode, String description
			, double itemCost, long defaultLocationId, long outboundLocationId
			, String lotControlled, String expiryType, String issuingApproach
			, int expiryDays, String uom, String isActive, String lastUpdated
			, String lastUpdatedBy) {

		boolean rowUpdated = false;

		ContentValues values = new ContentValues();
		values.put("ItemId", itemId);
		values.put("ItemCode", itemCode);
		values.put("Description", description);
		values.put("ItemCost", itemCost);
		values.put("DefaultLocationId", defaultLocationId);
		values.put("OutboundLocationId", outboundLocationId);
		values.put("LotControlled", lotControlled);
		values.put("ExpiryType", expiryType);
		values.put("IssuingApproach", issuingApproach);
		values.put("ExpiryDays", expiryDays);
		values.put("UOM", uom);
		values.put("IsActive", isActive);
		values.put("LastUpdated", lastUpdated);
		values.put("LastUpdatedBy", lastUpdatedBy);

		// The existence check runs before the write, so loading the same ItemId again updates its
		// row instead of adding a second one.
		Cursor cursorCheck = database.query("Items",
				allColumns, "ItemId = " + itemId, null,
				null, null, null);
		if (cursorCheck.getCount() == 0) {
			long insertId = database.insert("Items", null,
					values);
			// insert returns -1 on failure, so this lookup then finds no row and the result is
			// false; a valid id such as 17 finds the new row and gives true.
			Cursor cursor = database.query("Items",
					allColumns, "_id = " + insertId, null,
					null, null, null);
			if (cursor.getCount() == 0) {
				rowUpdated = false;
			} else {
				rowUpdated = true;
			}
			cursor.close();
		} else {
			// Every column in values is written, ItemId included, so all fields of the existing
			// row are replaced.
			int rowCount = database.update("Items",
					values, "ItemId = " + itemId, null);
			if (rowCount > 0) {
				rowUpdated = true;
			} else {
				rowUpdated = false;
			}
		}
		cursorCheck.close();
		return rowUpdated;
	}

	/**
	 * Deletes by the local _id taken from the object, not by ItemId; an id that matches no row
	 * deletes nothing.
	 */
	public void deleteItems(Items itemList) {
		long id = itemList.getId();
		System.out.println("Comment deleted with id: " + id);
		database.delete("Items", "_id"
				+ " = " + id, null);
	}

	public ArrayList<Items> getAllItems() {
		ArrayList<Items> itemList = new ArrayList<Items>();

		// Rows come back sorted by ItemCode; an empty table gives an empty list, not null.
		Cursor cursor = database.query("Items",
				allColumns, null, null, null, null, "ItemCode" );

		while (cursor.moveToNext()) {
			Items item = cursorToItem(cursor);
			itemList.add(item);
		}

		cursor.close();
		return itemList;
	}

	/**
	 * Reads each column by name from the cursor's current row and passes the values to the Items
	 * constructor in the same order as allColumns.
	 */
	private Items cursorToItem(Cursor itemCursorElement) {
		Items itemElement = new Items(itemCursorElement.getLong(itemCursorElement
				.getColumnIndexOrThrow("_id")),
				itemCursorElement.getLong(itemCursorElement
						.getColumnIndexOrThrow("ItemId")),
				itemCursorElement.getString(itemCursorElement
						.getColumnIndexOrThrow("ItemCode")),
				itemCursorElement.getString(itemCursorElement
						.getColumnIndexOrThrow("Description")),
				itemCursorElement.getDouble(itemCursorElement
						.getColumnIndexOrThrow("ItemCost")),
				itemCursorElement.getLong(itemCursorElement
						.getColumnIndexOrThrow("DefaultLocationId")),
				itemCursorElement.getLong(itemCursorElement
						.getColumnIndexOrThrow("OutboundLocationId")),
				itemCursorElement.getString(itemCursorElement
						.getColumnIndexOrThrow("LotControlled")),
				itemCursorElement.getString(itemCursorElement
						.getColumnIndexOrThrow("ExpiryType")),
				itemCursorElement.getString(itemCursorElement
						.getColumnIndexOrThrow("IssuingApproach")),
				itemCursorElement.getInt(itemCursorElement
						.getColumnIndexOrThrow("ExpiryDays")),
				itemCursorElement.getString(itemCursorElement
						.getColumnIndexOrThrow("UOM")),
				itemCursorElement.getString(itemCursorElement
						.getColumnIndexOrThrow("IsActive")),
				itemCursorElement.getString(itemCursorElement
						.getColumnIndexOrThrow("LastUpdated")),
				itemCursorElement.getString(itemCursorElement
						.getColumnIndexOrThrow("LastUpdatedBy")));

		return itemElement;
	}

    /**
     * Returns the first row with this ItemId, or null when there is none.
     */
    public Items getItem(int itemId) {
        Items currentItem = null;

        Cursor cursor = database.query("Items",
                allColumns, "ItemId = " + itemId, null,
                null, null, null);

		if (cursor.moveToNext()) {
			currentItem = cursorToItem(cursor);
		}
		cursor.close();
        return currentItem;
    }

	/**
	 * Returns an open cursor over _id, ItemId and ItemCode of rows whose IsActive is 'Y'; the
	 * caller must close it, and it is null if the query throws.
	 */
	public Cursor fillItemCodes(){
		Cursor c = null;

		String[] itemCodeColumns = { "_id", "ItemId",
				"ItemCode"
		};
		try {
			c = database.query("Items",
					itemCodeColumns, "IsActive" + "='Y'", null,
					null, null, null);
		}catch (Exception e){
		}
		return c;
	}

	/**
	 * The where clause "1" is true for every row, so all rows are deleted and their count
	 * returned; -1 means the delete threw an SQLException.
	 */
	public int purgeAllItems(){
		int affectedRows = -1;

		try {
			affectedRows = database.delete("Items", "1", null);
		}catch (SQLException e){

		}
		return affectedRows;
	}

}
