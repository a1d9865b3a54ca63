/*
 * Holds the SQLite schema for one on-device database file: the table and column names, and one
 * CREATE TABLE statement for each of fifteen tables. Android's SQLiteOpenHelper calls onCreate
 * once, when the file is first made, and it runs every statement. When the stored version differs
 * from DATABASE_VERSION, onUpgrade drops each table and calls onCreate again, so every stored row
 * is lost. getData runs any SQL text it is given and returns the result cursor together with a
 * one-column cursor that holds either "Success" or the error message.
 */
package com.talrero.parafaithhlibrary.framework;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Other classes share this helper's single database. Through the base class, getWritableDatabase
 * opens the file and runs onCreate or onUpgrade the first time it is needed, not in the
 * constructor.
 */
public class MySQLiteHelper extends SQLiteOpenHelper
{
	/**
	 * Column names for the GamePlays table. Several string values recur across tables ("_id",
	 * "CardNumber", "UpdatedBy", "NumberOfRetries"), so a constant from one group can name the
	 * same column in another table. The GamePlays statement uses COLUMN_STATUSFLAG from the
	 * purchase-order group for its ServerSendStatus column.
	 */
	public static final String TABLE_GAMEPLAY = "GamePlays";
	public static final String COLUMN_GPID = "_id";
	public static final String COLUMN_MACHINEID = "MachineId";
	public static final String COLUMN_MACHINENAME = "MachineName";
	public static final String COLUMN_CARDNUMBER = "CardNumber";
	public static final String COLUMN_DATETIME = "PlayTime";
	public static final String COLUMN_GAMEPRICE = "GamePrice";
	public static final String COLUMN_CREDITSUSED = "CreditsUsed";
	public static final String COLUMN_BONUSUSED = "BonusUsed";
	public static final String COLUMN_COURTESYUSED = "CourtesysUsed";
	public static final String COLUMN_CCPLUSUSED = "CreditPlusUsed";
	public static final String COLUMN_GAMEUSED = "GameUsed";
	public static final String COLUMN_DISCOUNTPERCENT= "DiscountPercent";
	public static final String COLUMN_BALANCEONCARD = "BalanceRemaining";
	public static final String COLUMN_BALANCEGAMESONCARD = "BalanceGames";
	public static final String COLUMN_ISSYNCHED = "IsSynched";
    public static final String COLUMN_NUMBER_OF_TRIES = "NumberOfRetries";
	public static final String COLUMN_UPDATEDBY = "UpdatedBy";
	
	/**
	 * Column names for the LoadBonus table; "_id", "CardNumber", "UpdatedBy" and "NumberOfRetries"
	 * have the same strings as in the GamePlays group.
	 */
	public static final String TABLE_LOADBONUS = "LoadBonus";
	public static final String COLUMN_LOAD_BONUS_GPID = "_id";
	public static final String COLUMN_LOAD_BONUS_CARDNUMBER = "CardNumber";
	public static final String COLUMN_LOAD_BONUS_AMT = "BonusAmount";
	public static final String COLUMN_LOAD_BONUS_UPDATEDBY = "UpdatedBy";
	public static final String COLUMN_LOAD_BONUS_STATUSFLAG= "ServerSendStatus";
	public static final String COLUMN_LOAD_BONUS_DATETIME = "UpdatedTime";
	public static final String COLUMN_LOAD_BONUS_NUMBER_OF_TRIES = "NumberOfRetries";
	
	/**
	 * Column names for AddOnDetails. AddOnNumber, not "_id", is its autoincrement key.
	 */
	public static final String TABLE_ADDONS = "AddOnDetails";
	public static final String COLUMN_ADDONS_ADDONNUMBER = "AddOnNumber";
	public static final String COLUMN_ADDONS_PRODUCTID = "ProductId";
	public static final String COLUMN_ADDONS_PRODUCTNAME = "ProductName";
	public static final String COLUMN_ADDONS_PRODUCTQUANTITY = "ProductQuantity";
	public static final String COLUMN_ADDONS_PRODUCTPRICE = "ProductPrice";
	public static final String COLUMN_ADDONS_PRODUCTTOTAL = "ProductTotal";
	
	/**
	 * Column names for ReservationGuestDetails. GuestNumber is the key, and every other column is
	 * optional text.
	 */
	public static final String TABLE_RESERVATIONGUESTDETAILS = "ReservationGuestDetails";
	public static final String COLUMN_GUESTNUMBER = "GuestNumber";
	public static final String COLUMN_GUESTDETAILS_NAME = "GuestName";
	public static final String COLUMN_GUESTDETAILS_AGE = "GuestAge";
	public static final String COLUMN_GUESTDETAILS_GENDER = "GuestGender";
	public static final String COLUMN_GUESTDETAILS_PHONENO = "GuestPhoneNo";
	public static final String COLUMN_GUESTDETAILS_EMAIL = "GuestEmail";
	public static final String COLUMN_GUESTDETAILS_SPECIALREQ = "GuestSpecialReq";
	public static final String COLUMN_GUESTDETAILS_REMARKS = "GuestRemarks";
	public static final String COLUMN_GUESTDETAILS_PARTYINNAMEOF = "GuestsPartyInNameOf";
	
	/**
	 * Column names for Items. The item-ID, description, active-flag and last-updated columns are
	 * reused by name in the later inventory tables.
	 */
	public static final String TABLE_ITEMS = "Items";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ITEMID = "ItemId";
	public static final String COLUMN_ITEMCODE = "ItemCode";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_DEFAULT_LOCATION_ID = "DefaultLocationId";
	public static final String COLUMN_OUTBOUND_LOCATION_ID = "OutboundLocationId";
	public static final String COLUMN_LOT_CONTROLLED = "LotControlled";
	public static final String COLUMN_EXPIRY_TYPE = "ExpiryType";
	public static final String COLUMN_ISSUING_APPROACH = "IssuingApproach";
	public static final String COLUMN_EXPIRY_DAYS = "ExpiryDays";
	public static final String COLUMN_ITEMCOST = "ItemCost";
	public static final String COLUMN_UOM = "UOM";
	public static final String COLUMN_ISACTIVE = "IsActive";
	public static final String COLUMN_LASTUPDATED = "LastUpdated";
	public static final String COLUMN_LASTUPDATEDBY = "LastUpdatedBy";
	
	/**
	 * Column names for InventoryLocation. Its CREATE statement also uses IsActive, LastUpdated and
	 * LastUpdatedBy from the Items group.
	 */
	public static final String TABLE_INVENTORY_LOCATION = "InventoryLocation";
	public static final String COLUMN_INVLOCID = "_id";
	public static final String COLUMN_LOCATIONID = "LocationId";
	public static final String COLUMN_LOCATION_TYPE_ID = "LocationTypeId";
	public static final String COLUMN_LOCATION_TYPE = "LocationType";
	public static final String COLUMN_LOCNAME = "Name";
	public static final String COLUMN_BARCODE = "Barcode";
	public static final String COLUMN_MASSUPDATEALLOWED = "MassUpdateAllowed";
	public static final String COLUMN_REMARKSMANDATORY = "RemarksMandatory";
	public static final String COLUMN_EXTERNAL_SYSTEM_REFERENCE = "ExternalSystemReference";
	
	/**
	 * Column names for PurchaseOrders. COLUMN_STATUSFLAG keeps the same "ServerSendStatus" string
	 * as the LoadBonus status column.
	 */
	public static final String TABLE_PURORDERS = "PurchaseOrders";
	public static final String COLUMN_PURID = "_id";
	public static final String COLUMN_PURORDLINEID = "PurchaseOrderLineId";
	public static final String COLUMN_PURORDID = "PurchaseOrderId";
	public static final String COLUMN_PURORDNUMBER = "PurchaseOrderNumber";
	public static final String COLUMN_QTY = "Quantity";
	public static final String COLUMN_PRICE = "Price";
	public static final String COLUMN_FROM_DATE = "FromDate";
	public static final String COLUMN_TO_DATE = "ToDate";
	public static final String COLUMN_PURORDDATE = "PurchaseOrderedDate";
	public static final String COLUMN_AMENDMENT_NO = "AmendmentNo";
	public static final String COLUMN_DOCUMENT_STATUS = "DocumentStatus";
	public static final String COLUMN_STATUS = "Status";
	public static final String COLUMN_STATUSFLAG = "ServerSendStatus";
	public static final String COLUMN_PURORDERS_NUMBER_OF_TRIES = "NumberOfRetries";
	
	/**
	 * Column names for MoveOrders. UUID, Remarks and Applicability are also reused by the receipt,
	 * lot, stock and document-type tables.
	 */
	public static final String TABLE_MOVEORDERS = "MoveOrders";
	public static final String COLUMN_MOVEID = "_id";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_ADJUSTMENTID = "AdjustmentId";
	public static final String COLUMN_ADJUSTMENTTYPE = "AdjustmentType";
	public static final String COLUMN_ADJQTY = "AdjustmentQty";
	public static final String COLUMN_FROMLOC = "FromLocation";
	public static final String COLUMN_TOLOC = "ToLocation";
	public static final String COLUMN_DOCUMENTTYPE_ID = "DocumentTypeId";
	public static final String COLUMN_LOT_ID = "LotId";
	public static final String COLUMN_BULK_UPDATED = "BulkUpdated";
	public static final String COLUMN_REMARKS = "Remarks";
	public static final String COLUMN_ISSTORE = "IsStore";
	public static final String COLUMN_APPLICABILITY = "Applicability";
	
	/**
	 * Audit has only an autoincrement key and a type, plus the shared LastUpdated and
	 * LastUpdatedBy columns.
	 */
	public static final String TABLE_AUDIT = "Audit";
	public static final String COLUMN_AUDITID = "_id";
	public static final String COLUMN_AUDITTYPE = "Type";

    /**
     * Column names for Receipt. Its rows carry a PurchaseOrderId, and ReceiveLines rows point back
     * to a receipt through ReceiptId.
     */
    public static final String TABLE_RECEIPT = "Receipt";
    public static final String COLUMN_RECEIPTID = "_id";
    public static final String COLUMN_VENDORBILLNO = "VendorBillNo";
    public static final String COLUMN_RECEIVEDATE = "ReceiveDate";
    public static final String COLUMN_RECEIVEBY = "ReceivedBy";

    /**
     * Column names for ReceiveLines. Each row ties a receipt, a purchase order and its line, an
     * item and a location together by the shared ID column names.
     */
    public static final String TABLE_RECEIVELINES = "ReceiveLines";
    public static final String COLUMN_RECEIVE_LINES_ID = "_id";
    public static final String COLUMN_RECEIPT_ID = "ReceiptId";
    public static final String COLUMN_PO_RECEIVE_LINE_ID = "PurchaseOrderReceiveLineId";
    public static final String COLUMN_RECIVEDQTY = "ReceivedQuantity";
    public static final String COLUMN_RECEIVE_PRICE = "ReceivePrice";
    public static final String COLUMN_TOTAL_AMOUNT = "TotalAmount";
    public static final String COLUMN_IS_RECEIVED = "IsReceived";
    public static final String COLUMN_LOT_NUMBER = "LotNumber";

    /**
     * Column names for InventoryLot. The purchase-order statement also uses COLUMN_UNIT_PRICE for
     * its price column.
     */
    public static final String TABLE_INVENTORY_LOT = "InventoryLot";
    public static final String COLUMN_INVENTORY_LOT_ID = "_id";
    public static final String COLUMN_EXPIRY_DATE = "ExpiryDate";
    public static final String COLUMN_UNIT_PRICE = "UnitPrice";
    public static final String COLUMN_ORIGINAL_QTY = "OriginalQty";
    public static final String COLUMN_BALANCE_QTY = "BalanceQty";
    public static final String COLUMN_CREATED_DATE = "CreationDate";
    public static final String COLUMN_CREATED_BY = "CreatedBy";

    /**
     * Two different stock-ID names are kept apart: "_id" is the local row key and "StockId" holds
     * a separate integer value.
     */
    public static final String TABLE_STOCK = "Stock";
    public static final String COLUMN_STOCKID = "_id";
    public static final String COLUMN_STOCK_ID = "StockId";
    public static final String COLUMN_STOCKTAKEID = "StockTakeId";

    /**
     * As with Stock, "_id" is the local key and "barcodeId" holds a separate integer. Note the
     * lower-case b, unlike the other column names.
     */
    public static final String TABLE_PRODUCT_BARCODE = "ProductBarcode";
    public static final String COLUMN_BARCODEID = "_id";
    public static final String COLUMN_BARCODE_ID = "barcodeId";

    /**
     * Column names for InventoryDocumentType. Its Name column has the same string "Name" as the
     * location name column.
     */
    public static final String TABLE_INVENTORY_DOCUMENT_TYPE = "InventoryDocumentType";
    public static final String COLUMN_DOC_TYPE_ID = "_id";
    public static final String COLUMN_DOCUMENT_TYPE_ID = "DocumentTypeId";
    public static final String COLUMN_DOCUMENT_TYPE_NAME = "Name";
    public static final String COLUMN_CODE = "Code";
	
	/**
	 * The file name under the app's database directory. Changing it makes the helper open a new,
	 * empty database instead of the existing one.
	 */
	private static final String DATABASE_NAME = "TalreroHHDB.db";
	/**
	 * The schema version compared with the stored one. Raising it, say from 13 to 14, makes the
	 * next open run onUpgrade, which drops all fifteen tables and their data. Any change to the
	 * CREATE statements needs this raised, because CREATE TABLE IF NOT EXISTS leaves an existing
	 * table's old layout as it is.
	 */
	private static final int DATABASE_VERSION = 13;

	// Database creation sql statement
	private static final String DATABASE_GAME_PLAYS_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_GAMEPLAY +"("
			+ COLUMN_GPID + " integer primary key autoincrement, " + COLUMN_MACHINEID
			+ " text not null, " + COLUMN_CARDNUMBER + " text not null, "
			+ COLUMN_GAMEPRICE + " text not null,  "
			+ COLUMN_DATETIME + " date not null , "
			+ COLUMN_CREDITSUSED + " text, "
			+ COLUMN_BONUSUSED + " text, "
			+ COLUMN_COURTESYUSED + " text, "
			+ COLUMN_CCPLUSUSED + " text, "
			+ COLUMN_GAMEUSED + " text, "
			+ COLUMN_DISCOUNTPERCENT + " text, "
			+ COLUMN_BALANCEONCARD + " text, "	
			+ COLUMN_BALANCEGAMESONCARD + " text, "	
			+ COLUMN_STATUSFLAG + " text, "
			+ COLUMN_UPDATEDBY + " text not null, "
            + COLUMN_NUMBER_OF_TRIES + " integer"
			+ ")";
	
	/**
	 * LoadBonus: every column except the retry count is declared not null, so an insert must
	 * supply the card number, amount, updater, send status and time.
	 */
	private static final String DATABASE_LOAD_BONUS_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_LOADBONUS +"("
			+ COLUMN_LOAD_BONUS_GPID + " integer primary key autoincrement, " + COLUMN_LOAD_BONUS_CARDNUMBER
			+ " text not null, " + COLUMN_LOAD_BONUS_AMT + " text not null, "
			+ COLUMN_LOAD_BONUS_UPDATEDBY + " text not null,  " 
			+ COLUMN_LOAD_BONUS_STATUSFLAG + " text not null,  " 
			+ COLUMN_LOAD_BONUS_DATETIME + " date not null , "
            + COLUMN_LOAD_BONUS_NUMBER_OF_TRIES + " integer"
			+ ")";
	
	/**
	 * AddOnDetails stores quantity, price and total as text, so SQLite compares and sorts those
	 * values as strings unless they are cast.
	 */
	private static final String DATABASE_ADDOONS_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_ADDONS +"("
			+ COLUMN_ADDONS_ADDONNUMBER + " integer primary key autoincrement, " + COLUMN_ADDONS_PRODUCTID
			+ " text, " + COLUMN_ADDONS_PRODUCTNAME + " text, "
			+ COLUMN_ADDONS_PRODUCTQUANTITY + " text,  "
			+ COLUMN_ADDONS_PRODUCTPRICE + " text,  "
			+ COLUMN_ADDONS_PRODUCTTOTAL + " text"
			+ ")";
	
	/**
	 * All guest fields are nullable text, and inserts may leave any of them out.
	 */
	private static final String DATABASE_RESERVATION_GUEST_DETAILS_CREATE = "CREATE TABLE IF NOT EXISTS " 
			+ TABLE_RESERVATIONGUESTDETAILS +"("
			+ COLUMN_GUESTNUMBER + " integer primary key autoincrement, " + COLUMN_GUESTDETAILS_NAME
			+ " text, " + COLUMN_GUESTDETAILS_AGE + " text,  "
			+ COLUMN_GUESTDETAILS_GENDER + " text,  "
			+ COLUMN_GUESTDETAILS_PHONENO + " text, "
			+ COLUMN_GUESTDETAILS_EMAIL + " text, " 
			+ COLUMN_GUESTDETAILS_SPECIALREQ + " text,  "
			+ COLUMN_GUESTDETAILS_REMARKS + " text,  "
			+ COLUMN_GUESTDETAILS_PARTYINNAMEOF + " text"
			+ ")";
	
	/**
	 * The autoincrement "_id" column gives the row key that Android's CursorAdapter expects. The
	 * server-side ItemId is a separate not-null column, and nothing here makes it unique, so
	 * duplicates are accepted.
	 */
	private static final String DATABASE_ITEMS_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_ITEMS +"("
			+ COLUMN_ID + " integer primary key autoincrement, " 
			+ COLUMN_ITEMID + " integer not null, " 
			+ COLUMN_ITEMCODE + " text not null, "
			+ COLUMN_DESCRIPTION + " text, "
			+ COLUMN_DEFAULT_LOCATION_ID + " integer not null, "
			+ COLUMN_OUTBOUND_LOCATION_ID + " integer not null, "
			+ COLUMN_LOT_CONTROLLED + " text not null, "
			+ COLUMN_EXPIRY_TYPE + " text not null, " 
			+ COLUMN_ISSUING_APPROACH + " text not null, " 
			+ COLUMN_EXPIRY_DAYS + " integer not null, "
			+ COLUMN_ITEMCOST + " real, "
			+ COLUMN_UOM + " text not null, "
			+ COLUMN_ISACTIVE + " text not null, "
			+ COLUMN_LASTUPDATED + " date not null, "
			+ COLUMN_LASTUPDATEDBY + " text not null "			
			+ ");" ;
	
	/**
	 * Location flags such as IsActive and MassUpdateAllowed are text columns, so their stored form
	 * is whatever string the inserting code writes.
	 */
	private static final String DATABASE_INVENTORY_LOCATION_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_INVENTORY_LOCATION +"("
			+ COLUMN_INVLOCID + " integer primary key autoincrement, " 
			+ COLUMN_LOCATIONID + " integer not null, " 
			+ COLUMN_LOCATION_TYPE_ID + " integer not null, " 
			+ COLUMN_LOCATION_TYPE + " text not null, "
			+ COLUMN_LOCNAME + " text not null, "
			+ COLUMN_BARCODE + " text, "
			+ COLUMN_ISACTIVE + " text not null, "
			+ COLUMN_MASSUPDATEALLOWED + " text not null, " 
			+ COLUMN_REMARKSMANDATORY + " text not null, " 
			+ COLUMN_EXTERNAL_SYSTEM_REFERENCE + " text not null, "
			+ COLUMN_LASTUPDATED + " date not null, "
			+ COLUMN_LASTUPDATEDBY + " text not null "		
			+ ");";
	
	/**
	 * The price goes into "UnitPrice" (COLUMN_UNIT_PRICE). The from, to and ordered dates are all
	 * required, and "date" gives these columns NUMERIC affinity in SQLite.
	 */
	private static final String DATABASE_PURCHASE_ORDER_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_PURORDERS +"("
			+ COLUMN_PURID + " integer primary key autoincrement, " 
			+ COLUMN_PURORDLINEID + " integer not null, " 
			+ COLUMN_PURORDID + " integer not null, "
			+ COLUMN_PURORDNUMBER + " text not null, "
			+ COLUMN_ITEMID + " integer not null, "
			+ COLUMN_QTY + " numeric, " 
			+ COLUMN_UNIT_PRICE + " real, " 
			+ COLUMN_FROM_DATE + " date not null,  " 
			+ COLUMN_TO_DATE + " date not null,  " 
			+ COLUMN_PURORDDATE + " date not null, " 
			+ COLUMN_AMENDMENT_NO + " integer not null, " 
			+ COLUMN_DOCUMENT_STATUS + " text not null, " 
			+ COLUMN_STATUS + " text, " 
			+ COLUMN_ISSYNCHED + " text, " 
			+ COLUMN_ISACTIVE + " text not null, "
			+ COLUMN_LASTUPDATED + " date not null, "
			+ COLUMN_LASTUPDATEDBY + " text not null "	
			+ ");";							
	
	/**
	 * The type names "long" and "Numeric" are not native SQLite types. Under SQLite's affinity
	 * rules, "long" contains none of INT, CHAR, TEXT, BLOB, REAL, FLOA or DOUB, so it gets NUMERIC
	 * affinity; it does not get INTEGER affinity.
	 */
	private static final String DATABASE_MOVE_ORDER_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_MOVEORDERS +"("
			+ COLUMN_MOVEID + " integer primary key autoincrement, " 
			+ COLUMN_UUID + " text, " 
			+ COLUMN_ADJUSTMENTID + " integer, "
			+ COLUMN_ADJUSTMENTTYPE + " text, "
			+ COLUMN_ADJQTY + " Numeric, "
			+ COLUMN_FROMLOC + " integer, " 
			+ COLUMN_TOLOC + " integer, "
			+ COLUMN_ITEMID + " integer, "
			+ COLUMN_DOCUMENTTYPE_ID + " long, "
			+ COLUMN_LOT_ID + " long, " 
			+ COLUMN_BULK_UPDATED + " integer, " 
			+ COLUMN_REMARKS + " text, "
			+ COLUMN_ISSYNCHED + " text, "
			+ COLUMN_ISACTIVE + " text, "
			+ COLUMN_NUMBER_OF_TRIES + " integer, " 
			+ COLUMN_LASTUPDATED + " date not null, "
			+ COLUMN_LASTUPDATEDBY + " text not null "	
			+ ");";
	
	/**
	 * Each Audit row needs only the time and the user. Type may be null.
	 */
	private static final String DATABASE_AUDIT_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_AUDIT +"("
			+ COLUMN_AUDITID + " integer primary key autoincrement, " 
			+ COLUMN_AUDITTYPE + " text, "  
			+ COLUMN_LASTUPDATED + " date not null, "
			+ COLUMN_LASTUPDATEDBY + " text not null "	
			+ ");";

    /**
     * Receipt has no LastUpdatedBy column. Its required user column is ReceivedBy.
     */
    private static final String DATABASE_RECEIPT_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_RECEIPT +"("
            + COLUMN_RECEIPTID + " integer primary key autoincrement, "
            + COLUMN_UUID + " text, "
            + COLUMN_PURORDID + " integer, "
            + COLUMN_VENDORBILLNO + " text, "
            + COLUMN_REMARKS + " text, "
            + COLUMN_RECEIVEDATE + " date, "
            + COLUMN_ISSYNCHED + " text, "
            + COLUMN_LASTUPDATED + " date not null, "
            + COLUMN_RECEIVEBY + " text not null "
            + ");";

    /**
     * Each receive line stores its own PurchaseOrderId and ReceiptId. Nothing declares foreign
     * keys, so nothing checks that these values match existing rows.
     */
    private static final String DATABASE_RECEIVE_LINES_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_RECEIVELINES +"("
            + COLUMN_RECEIVE_LINES_ID + " integer primary key autoincrement, "
            + COLUMN_UUID + " text, "
            + COLUMN_RECEIPT_ID + " integer, "
            + COLUMN_PURORDID + " integer, "
            + COLUMN_PURORDLINEID + " integer, "
            + COLUMN_ITEMID + " integer, "
            + COLUMN_LOCATIONID + " integer, "
            + COLUMN_RECIVEDQTY + " numeric, "
            + COLUMN_PRICE + " real, "
            + COLUMN_TOTAL_AMOUNT + " real, "
            + COLUMN_IS_RECEIVED + " text, "
            + COLUMN_ISSYNCHED + " text, "
            + COLUMN_NUMBER_OF_TRIES + " integer, "
            + COLUMN_LASTUPDATED + " date not null, "
            + COLUMN_LASTUPDATEDBY + " text not null "
            + ");";

    /**
     * InventoryLot has no not-null column besides its key, so a row can be inserted with any of
     * its fields missing.
     */
    private static final String DATABASE_INVENTORY_LOT_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_INVENTORY_LOT + "("
            + COLUMN_INVENTORY_LOT_ID + " integer primary key autoincrement, "
            + COLUMN_LOT_ID + " integer, "
            + COLUMN_LOT_NUMBER + " text, "
            + COLUMN_ORIGINAL_QTY + " numeric, "
            + COLUMN_BALANCE_QTY + " numeric, "
            + COLUMN_RECEIVE_PRICE + " real, "
            + COLUMN_PO_RECEIVE_LINE_ID + " integer, "
            + COLUMN_EXPIRY_DATE + " date, "
            + COLUMN_UUID + " text, "
            + COLUMN_ISSYNCHED + " text"
            + ");";

    /**
     * Stock rows combine location, item and lot IDs with a quantity. Like the other synced tables,
     * they carry IsSynched and NumberOfRetries columns.
     */
    private static final String DATABASE_STOCK_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_STOCK + "("
            + COLUMN_STOCKID + " integer primary key autoincrement, "
            + COLUMN_STOCK_ID + " integer, "
            + COLUMN_LOCATIONID + " integer, "
            + COLUMN_ITEMID + " integer, "
            + COLUMN_QTY + " numeric, "
            + COLUMN_LOT_ID + " integer, "
            + COLUMN_UUID + " text, "
            + COLUMN_REMARKS + " text,"
            + COLUMN_ISSYNCHED + " text, "
            + COLUMN_NUMBER_OF_TRIES + " integer, "
            + COLUMN_LASTUPDATED + " date not null, "
            + COLUMN_LASTUPDATEDBY + " text not null "
            + ");";

    /**
     * The barcode text and the active flag are required, and the item link may be null.
     */
    private static final String DATABASE_PRODUCT_BARCODE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCT_BARCODE + "("
            + COLUMN_BARCODEID + " integer primary key autoincrement, "
            + COLUMN_BARCODE_ID + " integer, "
            + COLUMN_BARCODE + " text  not null, "
            + COLUMN_ITEMID + " integer, "
            + COLUMN_ISACTIVE + " text  not null"
            + ");";

    /**
     * Name, Applicability, Code, IsActive and the creator and creation fields are required.
     * Description and UUID are optional.
     */
    private static final String DATABASE_INVENTORY_DOCUMENT_TYPE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_INVENTORY_DOCUMENT_TYPE + "("
            + COLUMN_DOC_TYPE_ID + " integer primary key autoincrement, "
            + COLUMN_DOCUMENT_TYPE_ID + " integer, "
            + COLUMN_DOCUMENT_TYPE_NAME + " text  not null, "
            + COLUMN_DESCRIPTION + " text, "
            + COLUMN_APPLICABILITY + " text  not null, "
            + COLUMN_CODE + " text  not null, "
            + COLUMN_ISACTIVE + " text  not null, "
            + COLUMN_CREATED_BY + " text not null, "
            + COLUMN_CREATED_DATE + " date  not null, "
            + COLUMN_UUID + " text, "
            + COLUMN_LASTUPDATED + " date not null, "
            + COLUMN_LASTUPDATEDBY + " text not null "
            + ");";

	/**
	 * Passing null as the factory makes the base class use its default cursor factory.
	 */
	public MySQLiteHelper(Context context) 
	{
		// Only stores the name and version. The file is not opened or created until a database is
		// first requested.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The base class calls this only when the database file has no schema yet, inside a
	 * transaction it manages.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) 
	{
		// Each statement is independent, since no table declares a foreign key, so the order of
		// these calls does not matter. A table added to the schema needs its statement here and
		// its DROP in onUpgrade.
		database.execSQL(DATABASE_GAME_PLAYS_CREATE);		
		database.execSQL(DATABASE_LOAD_BONUS_CREATE);
		database.execSQL(DATABASE_ADDOONS_CREATE);
		database.execSQL(DATABASE_RESERVATION_GUEST_DETAILS_CREATE);
		database.execSQL(DATABASE_ITEMS_CREATE);
		database.execSQL(DATABASE_INVENTORY_LOCATION_CREATE);
		database.execSQL(DATABASE_PURCHASE_ORDER_CREATE);
		database.execSQL(DATABASE_MOVE_ORDER_CREATE);
		database.execSQL(DATABASE_AUDIT_CREATE);
        database.execSQL(DATABASE_RECEIPT_CREATE);
        database.execSQL(DATABASE_RECEIVE_LINES_CREATE);
        database.execSQL(DATABASE_INVENTORY_LOT_CREATE);
        database.execSQL(DATABASE_STOCK_CREATE);
        database.execSQL(DATABASE_PRODUCT_BARCODE_CREATE);
        database.execSQL(DATABASE_INVENTORY_DOCUMENT_TYPE_CREATE);
	}

	/**
	 * The base class calls this when the stored version is below DATABASE_VERSION. It keeps no
	 * data across versions.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// The warning goes to logcat under this class's name, for example "Upgrading database from
		// version 12 to 13, which will destroy all old data".
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// IF EXISTS lets the drops succeed when an older version never had a given table, such as
		// one added in a later schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAMEPLAY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOADBONUS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDONS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESERVATIONGUESTDETAILS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVENTORY_LOCATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PURORDERS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MOVEORDERS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDIT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECEIPT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECEIVELINES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVENTORY_LOT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STOCK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT_BARCODE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVENTORY_DOCUMENT_TYPE);
		// Recreating through onCreate keeps one set of CREATE statements for both fresh installs
		// and upgrades.
		onCreate(db);
	}

    /**
     * Always returns a list of exactly two entries. Index 0 holds the query cursor, already moved
     * to its first row, only when the query returned at least one row; otherwise it is null. Index
     * 1 always holds a one-column cursor with the outcome text. Statements that return no rows,
     * and all failures, leave index 0 null.
     */
    public ArrayList<Cursor> getData(String Query){
        //get writable database
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        // The single column of the status cursor. Readers must look it up by this exact spelling.
        String[] columns = new String[] { "mesage" };
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        // The status cursor is created before the try block so that the catch blocks can write the
        // error text into the same object.
        MatrixCursor Cursor2= new MatrixCursor(columns);
        // Both slots are filled with null first, so that set(0, …) and set(1, …) below have an
        // index to replace; on an empty list, set would throw.
        alc.add(null);
        alc.add(null);


        try{
            // The text runs exactly as given, with no bound arguments, so any quoting must already
            // be in the string.
            String maxQuery = Query ;
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(maxQuery, null);


            //add value to cursor2
            Cursor2.addRow(new Object[] { "Success" });

            // "Success" is added before the count is read. If getCount then throws, the catch
            // blocks add the message as a second row, after "Success".
            alc.set(1,Cursor2);
            // getCount makes SQLite step through the whole result. A zero count leaves slot 0 null
            // even though the query ran.
            if (null != c && c.getCount() > 0) {


                alc.set(0,c);
                // Moving to the first row lets a caller read row 0 without positioning the cursor
                // first.
                c.moveToFirst();

                return alc ;
            }
            return alc;
        } catch(SQLException sqlEx){
            // SQLException is caught before the general Exception so that database errors are
            // logged on their own. Both paths return the same two-slot shape.
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { ""+sqlEx.getMessage() });
            // Setting the slot again stores the same status cursor, which now also holds the error
            // text.
            alc.set(1,Cursor2);
            return alc;
        } catch(Exception ex){

            // Any other exception, such as one from opening the database for writing, ends here.
            // Slot 0 then stays null.
            Log.d("printing exception", ex.getMessage());

            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { ""+ex.getMessage() });
            // Callers tell failure from success only by the text in the status cursor, since
            // neither error path throws.
            alc.set(1,Cursor2);
            return alc;
        }


    }

	/**
	 * A checked exception, declared static so that it can be created without an instance of the
	 * helper. Callers must catch or declare it.
	 */
	public static class InvalidDBTransactionException extends Exception 
	{
		/**
		 * A fixed serial version keeps serialized instances compatible with each other, since the
		 * class adds no fields.
		 */
		private static final long serialVersionUID = 1L;
		public InvalidDBTransactionException() { super(); }
		public InvalidDBTransactionException(String message) { super(message); }
	}
}
