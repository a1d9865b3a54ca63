package com.talrero.purchaseorder.loadvalue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.purchaseorder.data.PurchaseOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * method PurchaseOrderDataSource has logic to perform all basic database operations on the purchaseorder entity. 
 *
 */
public class PurchaseOrderDataSource {

	// Database fields
	private SQLiteDatabase database;

	private MySQLiteHelper dbHelper;

	/**
	 * Column set used by the single-table queries; cursorToPurchaseOrder also needs item columns
	 * that are not listed here.
	 */
	private String[] allColumns = { "_id",
			"PurchaseOrderLineId",
			"PurchaseOrderId",
			"PurchaseOrderNumber",
			"ItemId", "Quantity",
			"UnitPrice",
			"FromDate", "ToDate",
			"PurchaseOrderedDate",
			"AmendmentNo",
			"DocumentStatus",
			"Status", "IsSynched",
			"IsActive", "LastUpdated",
			"LastUpdatedBy" };

	public static String STATUS_OPEN = "Open";
	public static String STATUS_IN_PROGRESS = "InProgress"; 
	public static String STATUS_RECEIVED = "Received";
	public static String DOCUMENT_STATUS_FINAL = "F";

	/**
	 * 
	 * @param context
	 */
	public PurchaseOrderDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * opens the database for reading and writing.
	 * @throws SQLException
	 */
	public void open() throws SQLException {

		// open() must be called before any query or transaction method, because database stays
		// null until then.
		database = dbHelper.getWritableDatabase();
	}

	/** 
	 *method closes the database. 
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * method checks if the database is open.
	 * @return
	 */
	public boolean isDatabaseOpen() {

		boolean flag = false;
		if (database != null) {

			if (database.isOpen()) {

				flag = true;
			}

		}

		return flag;
	}

	/**
	 * method begins a database transaction.
	 */
	public void openTransaction() {

		database.beginTransaction();
	}

	/**
	 * method marks the current transaction as successful.
	 */
	public void saveTransaction() {

		database.setTransactionSuccessful();
	}

	/**
	 * method ends the current transaction.
	 */
	public void closeTransaction() {

		database.endTransaction();
	}

	/** method creates a new record in the purchase orders table of the application, or updates the existing one
	 * @param purchaseOrderLineId
	 * @param purchaseOrderId
	 * @param purchaseOrderNumber
	 * @param itemId
	 * @param quantity
	 * @param unitPrice
	 * @param fromDate
	 * @param toDate
	 * @param purchaseOrderedDate
	 * @param amendmentNo
	 * @param documentStatus
	 * @param status
	 * @param isSynced
	 * @param isActive
	 * @param lastUpdated
	 * @param lastUpdatedBy
	 * @return boolean value indicating success/failure of the record creation. 
	 */
	public boolean createPurchaseOrder(long purchaseOrderLineId,
			long purchaseOrderId, String purchaseOrderNumber, long itemId,
			double quantity, double unitPrice, String fromDate, String toDate,
			String purchaseOrderedDate, int amendmentNo,
			String documentStatus, String status, String isSynced,
			String isActive, String lastUpdated, String lastUpdatedBy) {

		ContentValues values = new ContentValues();
		values.put("PurchaseOrderLineId", purchaseOrderLineId);
		values.put("PurchaseOrderId", purchaseOrderId);
		values.put("PurchaseOrderNumber", purchaseOrderNumber);
		values.put("ItemId", itemId);
		values.put("Quantity", quantity);
		values.put("UnitPrice", unitPrice);
		values.put("FromDate", fromDate);
		values.put("ToDate", toDate);
		values.put("PurchaseOrderedDate", purchaseOrderedDate);
		values.put("AmendmentNo", amendmentNo);
		values.put("DocumentStatus", documentStatus);
		values.put("Status", status);
		values.put("IsSynched", isSynced);
		values.put("IsActive", isActive);
		values.put("LastUpdated", lastUpdated);
		values.put("LastUpdatedBy", lastUpdatedBy);
		boolean okRv = false;

		//check if a row already exists in the purchase orders table.
		Cursor cursorRows = database.query("PurchaseOrders", allColumns,
				"PurchaseOrderLineId = " + purchaseOrderLineId, null, null,
				null, null);

		// Upsert keyed on PurchaseOrderLineId: insert when absent, then read back by the new _id
		// to confirm exactly one row exists.
		if (cursorRows.getCount() == 0) {//row not existing creating a new entry in the table
			long insertId = database.insert("PurchaseOrders", null,
					values);

			Cursor cursor = database.query("PurchaseOrders", allColumns,
					"_id = " + insertId, null, null,
					null, null);

			if (cursor.getCount() == 1) {
				okRv = true;
			}

			cursor.close();
		} else {//row exists. update the existing record only if its status is not received

			cursorRows.moveToFirst();
			String t_status = cursorRows.getString(cursorRows
					.getColumnIndex("Status"));

			// A line already at Received is never overwritten by a later download, and the skip
			// still reports success.
			if (t_status.compareTo(STATUS_RECEIVED) != 0) {//record exists and it is not recieved yet.
				int updateCount = database.update(
						"PurchaseOrders", values,
						"PurchaseOrderLineId = "
								+ purchaseOrderLineId, null);
				if (updateCount != 0) {
					okRv = true;
				}

			} else {

				okRv = true;// row is already at received stage, no need to
							// continue user should NOT see an error
			}

		}
		cursorRows.close();

		return okRv;
	}

	/**
	 * method gets the received / in-progress purchase orders updated after a specified date(date of last synch.) 
	 * @param lastReceiptSyncTime
	 * @return list of purchase orders updated after the last sync date.
	 */
	public List<PurchaseOrder> getAllReceipts(String lastReceiptSyncTime) {

		List<PurchaseOrder> purchaseOrders = new ArrayList<PurchaseOrder>();

		// LastUpdated is compared as text, so the sync timestamp must share the stored string
		// format for ordering to hold.
		Cursor cursor = database.query("PurchaseOrders", allColumns,
				"Status IN  ( "
						+ " 'Received' , 'InProgress' ) and "
						+ "LastUpdated > ?", new String[] { String.valueOf(lastReceiptSyncTime) },
				null, null, null);

		while (cursor.moveToNext()) {

			PurchaseOrder tempPurchaseOrder = new PurchaseOrder(
					cursor.getLong(cursor
							.getColumnIndex("PurchaseOrderLineId")),
					cursor.getLong(cursor
							.getColumnIndex("PurchaseOrderId")),
					cursor.getString(cursor
							.getColumnIndex("PurchaseOrderNumber")),
					cursor.getLong(cursor
							.getColumnIndex("ItemId")),
					cursor.getDouble(cursor
							.getColumnIndex("Quantity")),
					cursor.getString(cursor
							.getColumnIndex("Status")),
					cursor.getString(cursor
							.getColumnIndex("LastUpdated")),
					cursor.getString(cursor
							.getColumnIndex("LastUpdatedBy")),
					cursor.getString(cursor
							.getColumnIndex("IsActive")),
					cursor.getString(cursor
							.getColumnIndex("IsSynched")));
			purchaseOrders.add(tempPurchaseOrder);
		}

		cursor.close();
		return purchaseOrders;
	}

	/**
	 * method deletes the given purchase order from the purchase orders table
	 * @param poToDelete - PurchaseOrder to be deleted
	 */
	public void deletePurchaseOrders(PurchaseOrder poToDelete) {

		long id = poToDelete.getId();

		database.delete("PurchaseOrders",
				"_id = " + id, null);
	}

	/**
	 * method gets all the open / in-progress final purchase orders and returns the list.
	 * @return list of purchase orders
	 */
	public ArrayList<PurchaseOrder> getAllPurchaseOrders() {

		ArrayList<PurchaseOrder> poList = new ArrayList<PurchaseOrder>();

		// Only lines whose item exists in Items are returned because of the inner join; Status and
		// DocumentStatus constants are inlined as SQL literals.
		String query = "select p._id"
				+ ", p.PurchaseOrderLineId"
				+ ", p.PurchaseOrderId"
				+ ", p.PurchaseOrderNumber"
				+ ", p.ItemId" + ", i."
				+ "ItemCode" + ", i."
				+ "Description" + ", i."
				+ "ItemCost" + ", i."
				+ "DefaultLocationId" + ", i."
				+ "OutboundLocationId" + ", i."
				+ "LotControlled" + ", i."
				+ "ExpiryType" + ", i."
				+ "IssuingApproach" + ", i."
				+ "ExpiryDays" + ", p."
				+ "Quantity" + ", p."
				+ "UnitPrice" + ", p."
				+ "FromDate" + ", p."
				+ "ToDate" + ", p."
				+ "PurchaseOrderedDate" + ", p."
				+ "AmendmentNo" + ", p."
				+ "DocumentStatus" + ", p."
				+ "Status" + ", p."
				+ "IsSynched" + ", p."
				+ "IsActive" + ", p."
				+ "LastUpdated" + ", p."
				+ "LastUpdatedBy" + " from "
				+ "PurchaseOrders" + " as p inner join "
				+ "Items" + " as i on " + "p."
				+ "ItemId" + " = " + "i."
				+ "ItemId" 
				+ " where p.Status" + " IN ('" + STATUS_OPEN + "','" + STATUS_IN_PROGRESS + "')"
				+ " and p.DocumentStatus" + " = '" + DOCUMENT_STATUS_FINAL +"' ";

		Cursor cursor = database.rawQuery(query, null);

		// moveToFirst on an empty cursor leaves isAfterLast true, so the loop simply returns an
		// empty list.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			PurchaseOrder purchaseOrder = cursorToPurchaseOrder(cursor);
			poList.add(purchaseOrder);
			cursor.moveToNext();
		}

		cursor.close();
		return poList;
	}

	/**
	 * method takes a curser as a parameter and converts it to a purchase order 
	 * @param cursorPoElement
	 * @return purchase order
	 */
	private PurchaseOrder cursorToPurchaseOrder(Cursor cursorPoElement) {

		PurchaseOrder purOrdData = new PurchaseOrder(
				cursorPoElement.getLong(cursorPoElement
						.getColumnIndexOrThrow("_id")),
				cursorPoElement.getLong(cursorPoElement
						.getColumnIndexOrThrow("PurchaseOrderLineId")),
				cursorPoElement.getLong(cursorPoElement
						.getColumnIndexOrThrow("PurchaseOrderId")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("PurchaseOrderNumber")),
				cursorPoElement.getLong(cursorPoElement
						.getColumnIndexOrThrow("ItemId")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("ItemCode")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("Description")),
				cursorPoElement.getDouble(cursorPoElement
						.getColumnIndexOrThrow("ItemCost")),
				cursorPoElement.getLong(cursorPoElement
						.getColumnIndexOrThrow("DefaultLocationId")),
				cursorPoElement.getLong(cursorPoElement
						.getColumnIndexOrThrow("OutboundLocationId")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("LotControlled")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("ExpiryType")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("IssuingApproach")),
				cursorPoElement.getInt(cursorPoElement
						.getColumnIndexOrThrow("ExpiryDays")),
				cursorPoElement.getDouble(cursorPoElement
						.getColumnIndexOrThrow("Quantity")),
				cursorPoElement.getDouble(cursorPoElement
						.getColumnIndexOrThrow("UnitPrice")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("FromDate")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("ToDate")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("PurchaseOrderedDate")),
				cursorPoElement.getInt(cursorPoElement
						.getColumnIndexOrThrow("AmendmentNo")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("DocumentStatus")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("Status")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("IsSynched")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("IsActive")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("LastUpdated")),
				cursorPoElement.getString(cursorPoElement
						.getColumnIndexOrThrow("LastUpdatedBy")));

		return purOrdData;
	}
	/**
	 * This method returns the list of purchase orders available after searching with item id as the key.
	 * @param itemId - ItemMaster ItemId
	 * @return list of purchase orders
	 */
	public ArrayList<PurchaseOrder> searchPurchaseOrder(long itemId) 
	throws MySQLiteHelper.InvalidDBTransactionException
	{

		ArrayList<PurchaseOrder> purOrdData = new ArrayList<PurchaseOrder>();

		String whereClause = "Status IN ('"
				+ STATUS_OPEN + "','"
				+ STATUS_IN_PROGRESS + "')";
		// A negative itemId means no item filter and returns every open or in-progress line.
		if(itemId >= 0)
			whereClause +=  " and "
					+ "ItemId= " + "'" + itemId + "'";

		Cursor cursor = null;

		try {

			// The cursor built from allColumns has no item columns, so cursorToPurchaseOrder's
			// getColumnIndexOrThrow calls depend on the columns it needs being present.
			cursor = database.query("PurchaseOrders", allColumns,
					whereClause, null, null, null, null);
			while (cursor.moveToNext()) {

				PurchaseOrder purchaseOrder = cursorToPurchaseOrder(cursor);
				purOrdData.add(purchaseOrder);
			}



		} catch (SQLException e) {

			throw new MySQLiteHelper.InvalidDBTransactionException(e.getMessage());

		}finally {

			if (cursor != null) {

				cursor.close();
			}
		}
		return purOrdData;
	}

	/**
	 * method fire a database query to update the status of a purchase order line to received / In-Progress when all its quantity is received 
	 * @param itemId, int purOrderId
	 */
	public void updatePurchaseOrderStatus(String itemId, int purOrderId) 
			throws MySQLiteHelper.InvalidDBTransactionException {
		
		
		// Aggregates received quantity per line for one item and order; only the first result row
		// is used to set the status.
		String query = 	"select PurchaseOrders.ItemId, PurchaseOrders.PurchaseOrderLineId, PurchaseOrders.Quantity as S1,SUM(ReceiveLines.ReceivedQuantity) as S2 " 
				+ "from PurchaseOrders " 
				+ "inner join ReceiveLines on PurchaseOrders.PurchaseOrderLineId=ReceiveLines.PurchaseOrderLineId " 
				+ "and ReceiveLines.ItemId=? " 
				+ "and ReceiveLines.PurchaseOrderId=" +purOrderId;
		try{
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(itemId) });

			if(cursor.getCount() > 0){
				
				cursor.moveToFirst(); 
				
				String updatableItemId = cursor.getString(0);
				String updatablePurOrderLineId = cursor.getString(1);
				// Quantities are parsed as integers, so a stored value such as "5.0" makes
				// parseInt throw NumberFormatException, which the SQLException handler does not
				// catch.
				int purOrderQty = Integer.parseInt(cursor.getString(2));
				int TotalReceivedQty = Integer.parseInt(cursor.getString(3));

				// For example, 10 ordered and 10 received gives 0 and the line becomes Received;
				// 10 ordered and 4 received gives 6 and the line stays InProgress. Over-receipt
				// leaves the status unchanged.
				if(purOrderQty-TotalReceivedQty == 0){ 
					//mark as received
					ContentValues updateValues = new ContentValues();
					updateValues.put("Status", STATUS_RECEIVED);
					database.update("PurchaseOrders",
							updateValues,"ItemId = "
									+ updatableItemId + " and " + "PurchaseOrderLineId"
									+"=" + updatablePurOrderLineId,null);

				}else if(purOrderQty-TotalReceivedQty > 0){
					// mark as in progress
					ContentValues updateValues = new ContentValues();
					updateValues.put("Status", STATUS_IN_PROGRESS);
					database.update("PurchaseOrders",
							updateValues,"ItemId = "
									+ updatableItemId + " and " + "PurchaseOrderLineId"
									+"=" + updatablePurOrderLineId,null);
				}
			}

		}catch (SQLException e) {

			throw new MySQLiteHelper.InvalidDBTransactionException(e.getMessage());

		}
	}

	/**
	 * method updates an existing record in the purchase orders table of the database
	 * @param purOrdLineId
	 * @param purDate
	 * @param purOrderStatus
	 * @param itemCode
	 * @param purOrdQty
	 * @param updateTime
	 * @param updatedBy
	 * @return string indicating the status of the record update, either successful / failed. 
	 */
	public String updatePurchaseOrders(int purOrdLineId, String purDate,
			String purOrderStatus, long itemCode, String purOrdQty,
			String updateTime, String updatedBy) {

		String status ="FAILED";

		ContentValues values = new ContentValues();
		values.put("Status", purOrderStatus);
		values.put("LastUpdated", updateTime);
		values.put("LastUpdatedBy", updatedBy);
		// Any exception is swallowed, so callers only see "FAILED" with no cause.
		try {
			int rowCount = database.update("PurchaseOrders",
					values, "PurchaseOrderLineId = "
							+ purOrdLineId, null);
			if (rowCount > 0) {
				status = "SUCCESS";
			}
		} catch (Exception pEx) {
		}

		return status;

	}
	/**
	 * method deletes synched purchase-orders along with synced receipts and receipt_lines from the database
	 * @return status
	 */
	public int purgeSyncedPurchaseOrders(){

		int affectedRows=0;
		try{
			// The three deletes run in one transaction; it is committed only if every step removes
			// at least one row, otherwise endTransaction rolls all of them back.
			database.beginTransaction();
			//deleting relevant records from the receiveLines from the receipt lines table
			int receiveLineDelCount = database
					.delete("ReceiveLines",
							"IsSynched='Y'" 
									+ " and "
									+ "PurchaseOrderLineId" 
									+ " IN (select po.PurchaseOrderLineId"
									+ " from PurchaseOrders po"
									+ " where po."
									+ "Status=" +  "'"+STATUS_RECEIVED + "'"
									+ ")",null);

			// Receipts and purchase orders are only purged after synced receive lines are deleted,
			// so a receipt counts as orphaned only once its lines are gone.
			if (receiveLineDelCount != -1 && receiveLineDelCount != 0) {
				//deleting relevant entries from receipts table
				int receiptsDelCount = database.delete("Receipt", 
						"IsSynched='Y'" 
								+ " and "
								+ "_id"
								+ " NOT IN (select rl.ReceiptId"
								+ " from ReceiveLines rl" + ")",null);
				if (receiptsDelCount != -1 && receiptsDelCount != 0) {
					//deleting relevant entries from the purchase order table.
					int PODelCount = database.delete("PurchaseOrders", 
							"Status=" + "'" + STATUS_RECEIVED + "'" + " and "
									+ "PurchaseOrderId"
									+ " NOT IN (select r.PurchaseOrderId"
									+ " from Receipt r" + ")"
									+ " and " 
									+ "PurchaseOrderLineId"
									+ " NOT IN (select rl.PurchaseOrderLineId"
									+ " from ReceiveLines rl" + ")"
									,null);
					// A purge that deletes lines and receipts but no purchase order rows is rolled
					// back and returns 0.
					if(PODelCount != -1 && PODelCount != 0){
						//when receiveLines, Receipts and purchaseOrders tabl are successfully deleted
						affectedRows = PODelCount;
						database.setTransactionSuccessful();
					}
				}
			}
		} catch(SQLException e){
			affectedRows = -1;//exception occurred
		} finally{
			database.endTransaction();
		}

		return affectedRows;
	}
	
	/**
	 * method marks all purchase orders, receipts and receive lines as synched
	 * @return status
	 */
	public int markAllPurchaseOrders(){

		int affectedRows=0;
		ContentValues values = new ContentValues();
		values.put("IsSynched", "Y");
		try{
			database.beginTransaction();
			//all records in the receiveLines table are marked as synched
			int receiveLineUpdateCount = database
					.update("ReceiveLines",
							values,
							null,null);
			// update returns zero or more rows, so these checks always pass; the commit rests only
			// on PurchaseOrders having at least one row.
			if (receiveLineUpdateCount >= 0) {
				//all records in receipts table are marked as synced
				int receiptUpdateCount = database.update("Receipt", 
						values,
						null,null);
				if (receiptUpdateCount >= 0) {
					//all records in purchases order table are marked as synched
					int PODelCount = database.update("PurchaseOrders", 
							values,
							null,null);
					// With an empty PurchaseOrders table, all three updates are rolled back and 0
					// is returned.
					if(PODelCount > 0){
						//when receiveLines, Receipts and purchaseOrders tables are successfully updated
						affectedRows = PODelCount;
						database.setTransactionSuccessful();
					}
				}
			}
		} catch(Exception e){
			affectedRows = -1;//exception occurred
		} finally{
			database.endTransaction();
		}

		return affectedRows;
	}

	/**
	 * method purge all records in purchase orders, receipts and receiveLines table 
	 * @return affected rows.
	 */
	public int purgeAllPurchaseOrders(){

		int affectedPORows=0;
		try{
			database.beginTransaction();
			//deleting all records from the received lines table
			int receiveLineDelCount = database
					.delete("ReceiveLines",
							"1",null);

			if (receiveLineDelCount >= 0) {
				//deleting all records from the receipts table
				int receiptsDelCount = database.delete("Receipt", 
						"1",null);
				if (receiptsDelCount >= 0) {
					//deleting all records from the purchase order table.
					affectedPORows = database.delete("PurchaseOrders", 
							"1",null);
					if(affectedPORows >= 0){
						//when receiveLines, Receipts and purchaseOrders tabl are successfully deleted
						database.setTransactionSuccessful();
						// Every branch ends the transaction itself, because there is no finally
						// block here.
						database.endTransaction();
					}
					else
						database.endTransaction();
				}
				else
					database.endTransaction();
			}
			else
				database.endTransaction();
		} catch(SQLException e){
			database.endTransaction();
			affectedPORows = -1;//exception occurred
		} 

		return affectedPORows;
	}

}
