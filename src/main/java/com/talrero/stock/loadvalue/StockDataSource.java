/*
 * Reads and writes the local SQLite Stock table and, during adjustments, the InventoryLot and
 * MoveOrders tables. The Context constructor builds a MySQLiteHelper; open must run before any
 * query, because every method uses the database field, and close releases the helper. IsSynched
 * marks each row's state: N for rows not yet sent, Y for rows sent or saved by createStock, and E
 * for rows whose sends failed too often; NumberOfRetries counts the failed sends.
 * performStockAdjustment groups its writes in one transaction through openTransaction,
 * saveTransaction and closeTransaction, while the other writers use one only if the caller opens
 * it.
 */
package com.talrero.stock.loadvalue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.purchaseorder.data.InventoryLotDTO;
import com.talrero.stock.data.Stock;

import java.util.ArrayList;
import java.util.List;

public class StockDataSource {

	private Context context;

	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Column order matters: performStockAdjustment reads the row id with getLong(0), which relies
	 * on _id coming first.
	 */
	private String[] allColumns = {"_id", "StockId", "LocationId", "ItemId", "Quantity", "LotId", "UUID", "Remarks",
			"IsSynched", "NumberOfRetries", "LastUpdated", "LastUpdatedBy"};

	public StockDataSource(Context context) {
		this.context = context;
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Only the Context constructor creates dbHelper, which open and close use; with this one the
	 * caller supplies and manages the database.
	 */
	public StockDataSource(SQLiteDatabase database) {
		this.database = database;
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public boolean isDatabaseOpen() {
		return (database != null && database.isOpen());
	}

	public void openTransaction() {
		database.beginTransaction();
	}

	public void saveTransaction() {
		database.setTransactionSuccessful();
	}

	/**
	 * endTransaction commits only if setTransactionSuccessful ran after beginTransaction;
	 * otherwise it rolls back every write made since then.
	 */
	public void closeTransaction() {
		database.endTransaction();
	}

	/**
	 * Upserts one row keyed by LocationId and ItemId, plus LotId unless it is -1, and stores it as
	 * synced with a blank UUID and no retries. Returns true when the update changed a row, or when
	 * a row with the new insert id can be read back.
	 */
	public boolean createStock(Stock stock) {
		boolean rowUpdated = true;
		String Column_NumberOfRetries = "NumberOfRetries", Column_Remarks = "Remarks", Column_LotId = "LotId",Column_UUID = "UUID";

		ContentValues values = new ContentValues();
		values.put("StockId", stock.getStockId());
		values.put("LocationId",stock.getLocationId());
		values.put("ItemId", stock.getItemId());
		values.put("Quantity", stock.getQuantity());
		values.put(Column_LotId, stock.getLotId());
		values.put(Column_UUID,"");
		values.put(Column_Remarks, stock.getRemarks());
		values.put("IsSynched", "Y");
		values.put(Column_NumberOfRetries, 0);
		values.put("LastUpdated", stock.getLastUpdatedDate());
		values.put("LastUpdatedBy",	stock.getLastUpdatedBy());

		String stockWhereClause = "LocationId = " + stock.getLocationId()
				+ " AND ItemId = " + stock.getItemId();

		if (stock.getLotId() != -1)
			stockWhereClause += " AND LotId = " + stock.getLotId();

		Cursor cursorCheck = database.query("Stock",
				allColumns, stockWhereClause, null, null, null, null);

		if (cursorCheck.getCount() == 0) {
			long insertId = database.insert("Stock", null,
					values);
			Cursor cursor = database.query("Stock",
					allColumns,
					"_id = " + insertId, null, null,
					null, null);
			rowUpdated = (cursor.getCount() == 0) ? false : true;
			cursor.close();
		} else {
			// Every existing row that matches the clause is overwritten, so with LotId -1 all lots
			// of this item at this location get the same values.
			int rowCount = database.update("Stock", values,
					stockWhereClause, null);
			rowUpdated = (rowCount > 0) ? true : false;
		}
		cursorCheck.close();
		return rowUpdated;
	}

	/**
	 * Records a physical count for one item at one location as a single transaction: it sets the
	 * Stock quantity, adjusts the InventoryLot and logs a MoveOrders Adjustment row. Returns the
	 * _id of the inserted or first matching Stock row. An SQLException from any step becomes
	 * InvalidDBTransactionException, and because saveTransaction is then skipped, all the writes
	 * are rolled back.
	 */
	public long performStockAdjustment(boolean isItemLotControlled,
			long locationId, long itemId, double quantity, String remarks,
			String isSynced, long lotId, double receivePrice,
			String lastUpdatedTime, String lastUpdatedBy,
			String sourceSysetmReference, long documentTypeId,String expDate)
			throws MySQLiteHelper.InvalidDBTransactionException {
		long rowId =0;

		try {
			String stockWhereClause = "LocationId = " + locationId
					+ " AND ItemId = " + itemId;
			// Without lot control, LotId is left out of the key, so the update below writes
			// quantity and lotId to every row of this item at this location.
			if (isItemLotControlled == true)
				stockWhereClause += " AND LotId = " + lotId;

			openTransaction();
			Cursor recordCheckCursor = database.query("Stock",
					allColumns, stockWhereClause, null, null, null, null);

			// if no records found insert otherwise update.
			ContentValues stockTableValues = new ContentValues();
			if (recordCheckCursor.getCount() == 0) {
					stockTableValues.put("LocationId", locationId);
					stockTableValues.put("ItemId", itemId);
					stockTableValues.put("Quantity", quantity);
					stockTableValues.put("Remarks", remarks);
					stockTableValues.put("LotId", lotId);
					stockTableValues.put("UUID", sourceSysetmReference);
					stockTableValues.put("IsSynched", isSynced);
					stockTableValues.put("NumberOfRetries", 0);
					stockTableValues.put("LastUpdated", lastUpdatedTime);
					stockTableValues.put("LastUpdatedBy", lastUpdatedBy);

					long insertId = database.insert("Stock", null,	stockTableValues);
					if (insertId == -1)
						throw new SQLException("Insert to Stock failed. SQLiteDatabase insert function returned -1");

					rowId = insertId;
			} else {
				recordCheckCursor.moveToFirst();
				String existingRemarks = recordCheckCursor.getString(recordCheckCursor.getColumnIndexOrThrow("Remarks"));
				rowId = recordCheckCursor.getLong(0);
					// The count replaces the stored Quantity; it is not added to it.
					stockTableValues.put("Quantity", quantity);
					// New remarks are appended after a comma: a stored A plus a new B gives A,B,
					// while an empty stored value gives just B.
					stockTableValues.put("Remarks",
							(existingRemarks.compareTo("") != 0 ? existingRemarks + "," + remarks	: remarks));
					stockTableValues.put("LotId", lotId);
					stockTableValues.put("IsSynched", isSynced);
					stockTableValues.put("LastUpdated",	lastUpdatedTime);
					stockTableValues.put("LastUpdatedBy", lastUpdatedBy);

					int rowId_updateStock = database.update("Stock",
							stockTableValues, stockWhereClause, null);
					if (rowId_updateStock == -1)
						throw new SQLException("Update to Stock failed. SQLiteDatabase update function returned -1");
			}
			recordCheckCursor.close();

			// With lotId -1, a new InventoryLot row is inserted with LotId -1 and both its
			// quantities set to the count; otherwise the existing lot's balance is recomputed.
			if (isItemLotControlled == true) {
				if (lotId != -1) {
					// Get the sum of all LotQuantity except the current
					// location
					// and add the updated qty to update Lot Balance qty
					double lotQuantity = quantity;
					String getTransferredQtyQuery = "SELECT SUM("
							+ "Quantity" + ") FROM "
							+ "Stock" + " WHERE "
							+ "LotId" + "=" + lotId
							+ " AND " + "ItemId" + "="
							+ itemId + " AND " + "LocationId"
							+ "!=" + locationId;
					Cursor getSumCursor = database.rawQuery(
							getTransferredQtyQuery, null);
					// SUM without GROUP BY always returns one row, so this branch always runs.
					if (getSumCursor.getCount() > 0) {
						getSumCursor.moveToFirst();
						double totalTransferredQty = getSumCursor.getDouble(0);
						lotQuantity = lotQuantity + totalTransferredQty;
					}
					getSumCursor.close();

					ContentValues lotUpdateValues = new ContentValues();
					lotUpdateValues.put("BalanceQty", lotQuantity);
					// The lot is marked N, as not yet sent.
					lotUpdateValues.put("IsSynched", "N");

					int lotUpdateCount = database.update("InventoryLot", lotUpdateValues, "LotId" + "=" + lotId,	null);
					if (lotUpdateCount == 0)
						throw new SQLException("Lot Update Failed");
				} else {
					// Insert new Lot
					ContentValues inventoryLotValues = new ContentValues();
					inventoryLotValues.put("LotId", -1);
					inventoryLotValues.put("OriginalQty", quantity);
					inventoryLotValues.put("BalanceQty", quantity);
					inventoryLotValues.put("ReceivePrice", receivePrice);
					inventoryLotValues.put("PurchaseOrderReceiveLineId", -1);
					inventoryLotValues.put("ExpiryDate", expDate);
					inventoryLotValues.put("UUID", sourceSysetmReference);
					inventoryLotValues.put("IsSynched", "N");

					long lotInsertId = database.insert("InventoryLot", null,	inventoryLotValues);
					if (lotInsertId == -1)
						throw new SQLException(
								"Insert to InventoryLot failed. SQLiteDatabase insert function returned -1");
				}
			}

			// Each adjustment also writes a MoveOrders row from the counted location with
			// ToLocation -1, carrying the caller's UUID and sync flag.
			ContentValues moveOrderValues = new ContentValues();
			moveOrderValues.put("UUID", sourceSysetmReference);
			moveOrderValues.put("AdjustmentType", "Adjustment");
			moveOrderValues.put("AdjustmentQty", quantity);
			moveOrderValues.put("FromLocation", locationId);
			moveOrderValues.put("ToLocation", -1);
			moveOrderValues.put("ItemId", itemId);
			moveOrderValues.put("DocumentTypeId", documentTypeId);
			moveOrderValues.put("LotId", lotId);
			moveOrderValues.put("BulkUpdated", 1);
			moveOrderValues.put("Remarks", "PDA Physical Stock Count");
			moveOrderValues.put("NumberOfRetries", 0);
			moveOrderValues.put("IsSynched", isSynced);
			moveOrderValues.put("IsActive", "Y");
			moveOrderValues.put("LastUpdated",
					lastUpdatedTime);
			moveOrderValues.put("LastUpdatedBy",
					lastUpdatedBy);

			try {
				long insertMoveOrderId = database.insert("MoveOrders", null, moveOrderValues);
				if (insertMoveOrderId == -1)
					throw new SQLException("Insert to MoveOrders failed. SQLiteDatabase insert function returned -1");
			} catch (SQLException e) {
				// After this wrap, saveTransaction is skipped, so the finally block also rolls
				// back the Stock and lot writes.
				throw new MySQLiteHelper.InvalidDBTransactionException(e.getMessage());
			}
			saveTransaction();
		} catch (SQLException e) {
			throw new MySQLiteHelper.InvalidDBTransactionException(e.getMessage());
		} finally {
			closeTransaction();
		}

		return rowId;
	}

	/**
	 * Deletes by local _id and returns the number of rows removed, which is 0 when none match.
	 */
	public int deleteStockRecord(long id) {
		int delRow = database.delete("Stock", "_id"
				+ " = " + id, null);
		return delRow;
	}

	/**
	 * Lists the stocked lots with their lot numbers and balances by joining Stock to InventoryLot
	 * on LotId. Passing -1 for an id drops that filter: locationId -1 with itemId 7 gives WHERE
	 * s.ItemId = 7, and both -1 return every joined row.
	 */
	public ArrayList<InventoryLotDTO> fetchStockLotDetails(long locationId,
			long itemId) {
		ArrayList<InventoryLotDTO> lotList = new ArrayList<InventoryLotDTO>();
		String whereClause = "";
		String query = "select s."
				+ "LotId"
				+ ", lt."
				+ "LotNumber"
				+ ", lt."
				+ "BalanceQty"
				+ " from "
				+ "Stock"
				+ " as s"
				+ " inner join "
				+ "InventoryLot"
				+ " as lt on s."
				+ "LotId"
				+ " = lt."
				+ "LotId";

		if (locationId != -1)
			whereClause = " WHERE s." + "LocationId" + " = "
					+ locationId;
		if (itemId != -1) {
			// The WHERE keyword goes in only for the first filter; a second filter is joined with
			// AND.
			if (whereClause.compareTo("") == 0)
				whereClause += " WHERE ";
			else
				whereClause += " AND ";

			whereClause += " s." + "ItemId" + " = " + itemId + "";
		}

		query = query.concat(whereClause);

		Cursor fetchCursor = database.rawQuery(query, null);

		while (fetchCursor.moveToNext()) {
			InventoryLotDTO oLot = convertCursorToLot(fetchCursor);
			lotList.add(oLot);
		}

		fetchCursor.close();

		return lotList;
	}

	/**
	 * Returns every row for this exact location and item, across all lots, or an empty list; the
	 * built objects carry no UUID.
	 */
	public ArrayList<Stock> fetchStock(long locationId, long itemId) {
		ArrayList<Stock> stockList = new ArrayList<Stock>();
		Cursor cursor = database.query("Stock", allColumns,
				"LocationId" + " = " + locationId + " AND "
						+ "ItemId" + " = " + itemId, null, null,
				null, null);

		while (cursor.moveToNext()) {
			Stock oStock = cursorToStock(cursor);
			stockList.add(oStock);
		}

		cursor.close();
		return stockList;
	}

	/**
	 * The constructor used here has no id. The StockId, LocationId, ItemId, Quantity and LotId
	 * values fill the stockId through lotId parameters in order.
	 */
	private Stock cursorToStock(Cursor cursor) {
		Stock oStock = new Stock(
				cursor.getLong(cursor.getColumnIndexOrThrow("StockId")),
				cursor.getLong(cursor
						.getColumnIndexOrThrow("LocationId")),
				cursor.getLong(cursor.getColumnIndexOrThrow("ItemId")),
				cursor.getDouble(cursor.getColumnIndexOrThrow("Quantity")),
				cursor.getLong(cursor.getColumnIndexOrThrow("LotId")),
				cursor.getString(cursor.getColumnIndexOrThrow("Remarks")),
				cursor.getString(cursor.getColumnIndexOrThrow("LastUpdatedBy")),
				cursor.getString(cursor.getColumnIndexOrThrow("LastUpdated")));

		return oStock;
	}

	/**
	 * Only LotId, LotNumber and BalanceQty come from the row; the other constructor arguments are
	 * fixed constants.
	 */
	private InventoryLotDTO convertCursorToLot(Cursor fetchCursor) {
		InventoryLotDTO oLot = new InventoryLotDTO(-1L,
				fetchCursor.getLong(fetchCursor
						.getColumnIndexOrThrow("LotId")),
				fetchCursor.getString(fetchCursor
						.getColumnIndexOrThrow("LotNumber")),
				-1.0,
				fetchCursor.getDouble(fetchCursor
						.getColumnIndexOrThrow("BalanceQty")),
				-1.0, "");
		return oLot;
	}

	/**
	 * The where clause "1" matches every row, so the whole Stock table is cleared and the deleted
	 * count is returned; -1 means the delete threw an SQLException.
	 */
	public int purgeAllStockRecords() {
		int affectedRows = -1;
		try {
			affectedRows = database.delete("Stock", "1", null);
		} catch (SQLException e) {

		}
		return affectedRows;
	}

	/**
	 * Collects the rows with IsSynched N through the constructor that keeps _id and UUID, which
	 * transmitStockRecord needs to update the right row. The inner join drops Stock rows whose
	 * ItemId has no Items row.
	 */
	public List<Stock> getAllStockCounts() throws Exception {
		Cursor fetchStockCursor = null;
		String fetchStockQuery = "SELECT s._id, s.StockId, s.LocationId, s.ItemId, i.LotControlled, s.Quantity, s.LotId, s.UUID, s.Remarks, s.IsSynched, s.NumberOfRetries, s.LastUpdated, s.LastUpdatedBy FROM Stock AS s "
				+ " INNER JOIN Items AS i on s.ItemId=i.ItemId AND "
				+ "s.IsSynched=?";

		List<Stock> stockCountList = new ArrayList<Stock>();

		try {
			fetchStockCursor = database.rawQuery(fetchStockQuery,
					new String[] {"N"});

			if (fetchStockCursor.getCount() > 0) {
				while (fetchStockCursor.moveToNext()) {
					stockCountList.add(new Stock(
							fetchStockCursor.getLong(fetchStockCursor
									.getColumnIndexOrThrow("_id")),
							fetchStockCursor.getLong(fetchStockCursor
									.getColumnIndexOrThrow("StockId")),
							fetchStockCursor.getLong(fetchStockCursor
									.getColumnIndexOrThrow("LocationId")),
							fetchStockCursor.getLong(fetchStockCursor
									.getColumnIndexOrThrow("ItemId")),
							fetchStockCursor.getDouble(fetchStockCursor
									.getColumnIndexOrThrow("Quantity")),
							fetchStockCursor.getLong(fetchStockCursor
									.getColumnIndexOrThrow("LotId")),
							fetchStockCursor.getString(fetchStockCursor
									.getColumnIndexOrThrow("UUID")),
							fetchStockCursor.getString(fetchStockCursor
									.getColumnIndexOrThrow("Remarks")),
							fetchStockCursor.getString(fetchStockCursor
									.getColumnIndexOrThrow("LastUpdatedBy")),
							fetchStockCursor.getString(fetchStockCursor
									.getColumnIndexOrThrow("LastUpdated"))));
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (fetchStockCursor != null)
				fetchStockCursor.close();
		}
		return stockCountList;
	}

	/**
	 * The parameter is compared with _id. Each call records one failed send: 0, 1 and 2 retries
	 * become 1, 2 and 3, and a row already at 3 gets IsSynched E instead.
	 */
	public int setRetryAttempts(long stockId) {
		int noOfRows;
		int currentRetryAttempts = getRetryAttempts(stockId);
		if (currentRetryAttempts < 3) {
			ContentValues args = new ContentValues();
			args.put("NumberOfRetries", (currentRetryAttempts + 1));
			noOfRows = database.update("Stock", args, "_id = ?",
					new String[] { String.valueOf(stockId) });

		} else {
			noOfRows = setStockRecTransmissionError(stockId);
		}
		return noOfRows;
	}

	public int setStockRecTransmissionError(long stockId) {
		ContentValues args = new ContentValues();
		args.put("IsSynched", "E");
		int noOfRows = database.update("Stock", args, "_id = ?",
				new String[] { String.valueOf(stockId) });
		return noOfRows;
	}

	/**
	 * Returns 0 both when the row has no retries and when no row has this _id.
	 */
	public int getRetryAttempts(long stockId) {
		int i = 0;
		String countOfRetryAttempts = "select "
				+ "NumberOfRetries" + " from "
				+ "Stock" + " where _id = ?";
		Cursor mCursor = database.rawQuery(countOfRetryAttempts,
				new String[] { String.valueOf(stockId) });
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			i = mCursor.getInt(0);
		}
		mCursor.close();
		return i;
	}

	/**
	 * Sets IsSynched to Y for this _id and returns the number of rows changed, which
	 * transmitStockRecord expects to be exactly 1.
	 */
	public int setStockRecTransmitted(long stockId) {
		ContentValues args = new ContentValues();
		args.put("IsSynched", "Y");
		int noOfRows = database.update("Stock", args, "_id = ?",
				new String[] { String.valueOf(stockId) });
		return noOfRows;
	}
}
