/*
 * Stores add-on product rows in the AddOnDetails SQLite table and reads them back as Product
 * objects. open() must run before any other method that touches the database, because database
 * stays null until then. close() releases the helper's connection. Rows are inserted one at a
 * time, listed all together, and wiped with a single delete.
 */
package com.talrero.parafaithhlibrary.reservation.loadValues;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.product.Product;

import java.util.ArrayList;

public class AddOnsDataSource {
	// Database fields

	private SQLiteDatabase database;
	private String[] allColumns = { "AddOnNumber", "ProductId", "ProductName", "ProductPrice", 
						  "ProductQuantity", "ProductTotal"};
	private MySQLiteHelper dbHelper;

	public AddOnsDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Must be called first, because saveAddOns, getAddOns, clearAddOnTable and isDatabaseOpen all
	 * dereference database.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public boolean isDatabaseOpen() {
		return database.isOpen();
	}

	/**
	 * The arguments come in the order id, name, quantity, price, total, which differs from the
	 * order in allColumns. AddOnNumber is not put in the values. Returns the new row id, or -1 if
	 * the insert fails.
	 */
	public long saveAddOns(String in_productId, String in_productName, String in_productQuantity, String in_productPrice, String in_productTotal) {

		ContentValues values = new ContentValues();

		values.put("ProductId", in_productId);
		values.put("ProductName", in_productName);
		values.put("ProductQuantity", in_productQuantity);
		values.put("ProductPrice", in_productPrice);
		values.put("ProductTotal", in_productTotal);

		// Inserting Row
		long insertId = database.insert("AddOnDetails", null, values);
		return insertId;
	}

	public ArrayList<Product> getAddOns() {

		ArrayList<Product> aL = new ArrayList<Product>();
		String fetchAllAddOns = "SELECT * FROM AddOnDetails";
		Cursor mCursor;

		mCursor = database.rawQuery(fetchAllAddOns, null);

		mCursor.moveToFirst();

		// On an empty table getCount() is 0, so the loop never reads the cursor and an empty list
		// is returned.
		for(int j = 0; j < mCursor.getCount(); j++) {
			Product prod = new Product();

			// Only ProductId and ProductName are copied. A stored id such as "42" becomes 42,
			// while a non-numeric or null id throws NumberFormatException.
			prod.setProductId(Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("ProductId"))));
			prod.setProductName(mCursor.getString(mCursor.getColumnIndex("ProductName")));

			aL.add(prod);
			mCursor.moveToNext();
		}

		mCursor.close();

		return aL;
	}
	
	public int clearAddOnTable(){
		// The where clause "1" matches every row, so all rows are removed and the count of removed
		// rows is returned.
		return database.delete("AddOnDetails","1", null);
	}

}
