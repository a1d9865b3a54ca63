/*
 * Wraps the MoveOrders SQLite table: inserting rows, reading unsynced ones, tracking sync state
 * and retry counts, purging, bulk updates and a filtered transfer report. Callers must call open()
 * before any other method, because every query goes through the database handle that open() sets,
 * and close() afterwards. MoveOrder.transmitMoveOrder follows that pattern around each write-back.
 * The IsSynched column carries the sync state: rows are read for sending when it is N, set to Y on
 * acknowledgement and set to E once the retry limit is reached. getAllMoveOrders also opens an
 * InventoryLotDataSource to attach lot details for lot-controlled items.
 */
package com.talrero.moveorder.loadvalue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.moveorder.data.MoveOrder;
import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.purchaseorder.data.InventoryLotDTO;
import com.talrero.purchaseorder.data.InventoryLotDataSource;
import com.talrero.stock.data.StocksReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for handling all DB functionality for Move Orders
 */
public class MoveOrderDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String[] allColumns = { "_id", "UUID", "AdjustmentType", "AdjustmentQty", "FromLocation", "ToLocation", "ItemId", "DocumentTypeId", "LotId", "BulkUpdated", "Remarks", "IsSynched", "IsActive", "NumberOfRetries", "LastUpdated", "LastUpdatedBy" };

	// adjustment Type
	public static final String ADJUSTMENT_TYPE_TRANSFER = "Transfer";
	public static final String ADJUSTMENT_TYPE_ADJUSTMENT = "Adjustment";
	
	private final Context context;
	
	public MoveOrderDataSource(Context context) {
		this.context = context;
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		// Sets the handle that every other method uses. Calling them before open() dereferences a
		// null database.
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		// Closes through the helper, leaving the database field set. isDatabaseOpen then reports
		// false through isOpen().
		dbHelper.close();
	}

	public boolean isDatabaseOpen() {
		return database != null && database.isOpen();
	}

	public long createMoveOrder(String UUID, String adjType, long documentTypeId, long lotId, double adjQty,
			long fromLoc, long toLoc, long itemId, String remarks, int bulkUpdated, String isSynced, String isActive, String lastUpdated, String lastUpdatedBy) throws MySQLiteHelper.InvalidDBTransactionException{
		ContentValues values = new ContentValues();
		values.put("UUID", UUID);
		values.put("AdjustmentType", adjType);
		values.put("AdjustmentQty", adjQty);
		values.put("FromLocation", fromLoc);
		values.put("ToLocation", toLoc);
		values.put("ItemId", itemId);
		values.put("DocumentTypeId", documentTypeId);
		values.put("LotId", lotId);
		values.put("BulkUpdated", bulkUpdated);
		values.put("Remarks", remarks);
		// New rows always start with zero retries, whatever the caller's state.
		values.put("NumberOfRetries", 0);
		values.put("IsSynched", isSynced);
		values.put("IsActive", isActive);
		values.put("LastUpdated", lastUpdated);
		values.put("LastUpdatedBy", lastUpdatedBy);
		try {
			long moveOrderRecordId = database.insert("MoveOrders", null, values);
			// SQLiteDatabase.insert signals failure with -1 rather than throwing. It is turned
			// into an SQLException so that the catch wraps it like other insert errors.
			if (moveOrderRecordId == -1)
				throw new SQLException("Insert to MoveOrders failed. SQLiteDatabase insert function returned -1");
			return moveOrderRecordId;
		} catch (SQLException sqlException) {
			throw new MySQLiteHelper.InvalidDBTransactionException(sqlException.getMessage());
		}
	}

	public int deleteMoveOrders(long insertId) {
		// Returns the number of rows removed, 0 if insertId is not present.
		return database.delete("MoveOrders", "_id = " + insertId, null);
	}

	private MoveOrder cursorToMoveOrder(Cursor cursorElement, InventoryLotDTO inventoryLot) {

		// Columns are found by name, so the SELECT order does not matter. The extra LotControlled
		// column is ignored here. Location, item, document type and lot ids are read with getInt
		// and widened to the constructor's long parameters.
		MoveOrder moveOrder = new MoveOrder( cursorElement.getLong(cursorElement
				.getColumnIndex("_id")), cursorElement.getString(cursorElement
				.getColumnIndex("UUID")), cursorElement.getString(cursorElement
				.getColumnIndex("AdjustmentType")), cursorElement.getDouble(cursorElement
				.getColumnIndex("AdjustmentQty")), cursorElement.getInt(cursorElement
				.getColumnIndex("FromLocation")), cursorElement.getInt(cursorElement
				.getColumnIndex("ToLocation")), cursorElement.getInt(cursorElement
				.getColumnIndex("ItemId")), cursorElement.getInt(cursorElement
				.getColumnIndex("DocumentTypeId")), cursorElement.getInt(cursorElement
				.getColumnIndex("LotId")), cursorElement.getString(cursorElement
				.getColumnIndex("Remarks")), cursorElement.getInt(cursorElement
				.getColumnIndex("BulkUpdated")), cursorElement.getString(cursorElement
				.getColumnIndex("IsSynched")), cursorElement.getString(cursorElement
				.getColumnIndex("IsActive")), cursorElement.getInt(cursorElement
				.getColumnIndex("NumberOfRetries")), cursorElement.getString(cursorElement
				.getColumnIndex("LastUpdated")), cursorElement.getString(cursorElement
				.getColumnIndex("LastUpdatedBy")),inventoryLot);
		return moveOrder;
	}

	public List<MoveOrder> getAllMoveOrders() {
		
		// The inner join drops move orders whose ItemId has no Items row, so those are never
		// returned for syncing.
		String fetchMoveOrdersQuery = "SELECT mo._id, mo.UUID, mo.AdjustmentType, mo.AdjustmentQty, mo.FromLocation, mo.ToLocation, mo.ItemId, mo.DocumentTypeId, mo.LotId, i.LotControlled, mo.Remarks, mo.BulkUpdated, mo.IsSynched, mo.IsActive, mo.NumberOfRetries, mo.LastUpdated, mo.LastUpdatedBy FROM MoveOrders AS mo INNER JOIN Items AS i ON mo.ItemId=i.ItemId WHERE mo.IsSynched=?";
		
		List<MoveOrder> allMoveOrders = new ArrayList<MoveOrder>();
		Cursor fetchMoveOrderCursor = null;
		InventoryLotDataSource inventoryLotDataSource = null; 
		try {
			fetchMoveOrderCursor = database.rawQuery(fetchMoveOrdersQuery,
					new String[] { "N" });
			if (fetchMoveOrderCursor.getCount() > 0) {
				// The lot data source is opened only when there is at least one row. The finally
				// block closes it only if it was created.
				inventoryLotDataSource = new InventoryLotDataSource(context);
				inventoryLotDataSource.open();
				while (fetchMoveOrderCursor.moveToNext()) {
					InventoryLotDTO inventoryLot = null;
					if (fetchMoveOrderCursor.getString(
							fetchMoveOrderCursor
									.getColumnIndexOrThrow("LotControlled"))
							.compareTo("Y") == 0) {
						long lotId = fetchMoveOrderCursor
								.getLong(fetchMoveOrderCursor
										.getColumnIndexOrThrow("LotId"));
						inventoryLot = inventoryLotDataSource.getLotDTO(
								lotId, null);
						// There is no catch here, so this exception leaves the method after the
						// finally block has closed both resources. Rows collected so far are
						// discarded.
						if (inventoryLot == null)
							throw new SQLException(
									"Item with id:"
											+ fetchMoveOrderCursor
													.getString(fetchMoveOrderCursor
															.getColumnIndexOrThrow("ItemId"))
											+ " is lot controlled but no lot details found for Lot Id: "
											+ lotId);
					}
					MoveOrder mv = cursorToMoveOrder(fetchMoveOrderCursor, inventoryLot);
					allMoveOrders.add(mv);
				}
			}
		} 
		finally {
			// Make sure to close the cursor
			if (fetchMoveOrderCursor != null)
				fetchMoveOrderCursor.close();
			if (inventoryLotDataSource != null
					&& inventoryLotDataSource.isDatabaseOpen())
				inventoryLotDataSource.close();
		}
		// Empty when no row has IsSynched = N.
		return allMoveOrders;
	}
	
	public int purgeSyncedMoveOrders() {
		int affectedRows = -1; // -1 same as that returned in case of exception in db
		try {
			// Returns the number of deleted rows, or -1 if an SQLException is swallowed below.
			affectedRows = database.delete("MoveOrders",
					"IsSynched = 'Y'", null);
		} catch (SQLException sqlException) {
		}
		return affectedRows;
	}
	
	public int purgeAllMoveOrders() {
		int affectedRows = -1; // -1 same as that returned in case of exception in db
		try {
			// A where clause of "1" matches every row while still making delete report how many
			// rows were removed.
			affectedRows = database.delete("MoveOrders", "1",
					null);
		} catch (SQLException sqlException) {
		}
		return affectedRows;
	}	
	
	public int markAllPurchaseOrders() {
		ContentValues values = new ContentValues();
		values.put("IsSynched", "Y");
		int affectedRows = -1; // -1 same as that returned in case of exception in db
		try {
			// A null where clause updates every row to Y, including rows already marked E.
			affectedRows = database.update("MoveOrders", values, null, null);
		} catch (SQLException sqlException) {
		}
		return affectedRows;
	}

	public int updatePurchaseOrders(int locId, int itemId, String qty, String lastUpdated, String lastUpdatedBy) {
		ContentValues values = new ContentValues();
		values.put("AdjustmentType", ADJUSTMENT_TYPE_ADJUSTMENT);
		values.put("FromLocation", locId);
		// qty must parse as an integer, for example "5" gives 5 and "5.0" fails. This conversion
		// runs outside the try, so a NumberFormatException reaches the caller.
		values.put("AdjustmentQty", Integer.valueOf(qty));
		values.put("ItemId", itemId);
		values.put("LastUpdated", lastUpdated);
		values.put("LastUpdatedBy", lastUpdatedBy);
		int rowCount = 0;
		try {
			// Rewrites every row with this ItemId, turning it into an Adjustment. Failures are
			// swallowed and give 0, unlike the -1 the purge methods return.
			rowCount = database.update("MoveOrders", values, "ItemId = "
					+ itemId, null);
		} catch (Exception e) {
		}
		return rowCount;
	}

	public void openTransaction() {
		// Transaction use is openTransaction, then commitTransaction once the work succeeded, then
		// closeTransaction. endTransaction commits only if setTransactionSuccessful was called and
		// otherwise rolls back.
		database.beginTransaction();
	}

	public void commitTransaction() {
		database.setTransactionSuccessful();
	}

	public void closeTransaction() {
		database.endTransaction();
	}
	
	public boolean isTransactionOpen() {
		return database.inTransaction();
	}
	
	public ArrayList<StocksReport> getMovedStockReport(String date, long itemId, long fromLocationId,long toLocationId) throws MySQLiteHelper.InvalidDBTransactionException{
		ArrayList<StocksReport> reportList = new ArrayList<>();
		// Only Transfer rows are reported, and the location name shown is that of the ToLocation.
		String MAIN_QUERY = "select InventoryLocation.Name, Items.ItemCode, MoveOrders.AdjustmentQty, MoveOrders.LastUpdated from MoveOrders inner join InventoryLocation on MoveOrders.ToLocation=InventoryLocation.LocationId inner join Items on MoveOrders.ItemId=Items.ItemId where AdjustmentType = 'Transfer'";

		String DATE_CLAUSE=
				"MoveOrders.LastUpdated between ? and ?";

		String ITEM_CLAUSE =
				"MoveOrders.ItemId="+itemId;

		String FROM_LOCATION_CLAUSE = "MoveOrders.FromLocation="+fromLocationId;
		String TO_LOCATION_CLAUSE = "MoveOrders.ToLocation="+toLocationId;

		String[] queryArgs = null;

		// Conditional Part: Builds up the filters from the selection criteria
		if (itemId!=-1) {
			MAIN_QUERY += " and " + ITEM_CLAUSE;
		}
		// date must be non-null. An empty string disables the date filter.
		if (date.compareTo("")!=0){
			MAIN_QUERY += " and " + DATE_CLAUSE;
			// For a date D the bounds are the strings "D 00:00:00" and "D 24:00:00". BETWEEN
			// compares text, so any LastUpdated of the form "D hh:mm:ss" falls inside.
			queryArgs = new String[] { date + " 00:00:00", date + " 24:00:00" };
		}
		if (fromLocationId!=-1) {
			MAIN_QUERY +=" and " + FROM_LOCATION_CLAUSE;
		}
        if (toLocationId!=-1) {
            MAIN_QUERY +=" and " + TO_LOCATION_CLAUSE;
        }

		Cursor cursor = null;
		try{
			// queryArgs stays null when no date filter was added, which matches a query with no
			// placeholders.
			cursor=database.rawQuery(MAIN_QUERY,queryArgs);
			while(cursor.moveToNext()){
				StocksReport stockReport =cursorToStocksReport(cursor);
				reportList.add(stockReport);
			}
		}
		catch (SQLException sqlException){
			throw new MySQLiteHelper.InvalidDBTransactionException(sqlException.getMessage());
		}
		finally {
			if (cursor!=null){
				cursor.close();
			}
		}
		return reportList;
	}
	
	private StocksReport cursorToStocksReport(Cursor cursor){
		StocksReport stocksReport = new StocksReport(
				cursor.getString(cursor.getColumnIndexOrThrow("Name")),
				cursor.getString(cursor.getColumnIndexOrThrow("ItemCode")),
				cursor.getString(cursor.getColumnIndexOrThrow("AdjustmentQty")),
				cursor.getString(cursor.getColumnIndexOrThrow("LastUpdated")));
		return stocksReport;
	}
	
	// Set and get functions for retry attempts
	public int setRetryAttempts(long moveId) {
		// Example: a stored count of 2 becomes 3 and returns the updated row count. At 3 the row
		// is instead marked E, so the fourth failure takes it out of the N rows getAllMoveOrders
		// reads.
		int currentRetryAttempts = getRetryAttempts(moveId);
		int noOfRows = 0;
		if(currentRetryAttempts < 3) {
			ContentValues args = new ContentValues();
			args.put("NumberOfRetries", ++currentRetryAttempts);
			noOfRows = database.update("MoveOrders", args, "_id = ?",
					new String[] { String.valueOf(moveId) });
		}
		else {
			//no of retries exceeded, therefore we mark this as synched with error 
			noOfRows = setMOrderTransmissionError(moveId);
		}
		return noOfRows;
	}

	public int setMOrderTransmissionError(long moveId) {
		ContentValues args = new ContentValues();
		// E sets the row aside from the N rows fetched for sending.
		args.put("IsSynched", "E");
		int noOfRows = database.update("MoveOrders", args, "_id = ?",
				new String[] { String.valueOf(moveId) });
		return noOfRows;
	}

	public int getRetryAttempts(long moveId) {
		int i = 0;
		String countOfRetryAttempts = "SELECT NumberOfRetries FROM MoveOrders where _id = ?";
		Cursor mCursor = database.rawQuery(countOfRetryAttempts, new String[] {String.valueOf(moveId)});
		// An unknown moveId yields 0. setRetryAttempts then updates no row and returns 0.
		if (mCursor.getCount() > 0)
	        {
	            mCursor.moveToFirst();
	            i = mCursor.getInt(0);
	        }
		mCursor.close();
		return i;		
	}

	public int setMOrderTransmitted(long moveId) {
		ContentValues args = new ContentValues();
		// Returns the updated row count, which MoveOrder.transmitMoveOrder expects to be exactly
		// 1.
		args.put("IsSynched", "Y");
		int noOfRows = database.update("MoveOrders", args, "_id = ?",
				new String[] { String.valueOf(moveId) });
		return noOfRows;
	}	
}
