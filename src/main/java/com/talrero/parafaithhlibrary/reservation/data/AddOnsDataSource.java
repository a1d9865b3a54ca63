/*
 * Writes and reads add-on product rows in the AddOnDetails SQLite table through MySQLiteHelper.
 * open() must run before any other call, since only it assigns the database that saveAddOns,
 * getAddOns, clearAddOnTable and isDatabaseOpen use; close() closes the helper afterwards. Rows
 * come back as Product objects carrying only the id and name.
 */
package com.talrero.parafaithhlibrary.reservation.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.product.Product;

import java.util.ArrayList;

public class AddOnsDataSource {
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    private String[] allColumns = {"AddOnNumber", "ProductId", "ProductName",
            "ProductPrice", "ProductQuantity", "ProductTotal"};

    public AddOnsDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public boolean isDatabaseOpen() {
        return database.isOpen();
    }

    public long saveAddOns(String productId, String productName, String productQuantity, String productPrice, String productTotal) {

        ContentValues values = new ContentValues();
        values.put("ProductId", productId);
        values.put("ProductName", productName);
        values.put("ProductQuantity", productQuantity);
        values.put("ProductPrice", productPrice);
        values.put("ProductTotal", productTotal);
        // Returns the new row ID, or -1 when the insert fails.
        long insertId = database.insert("AddOnDetails", null,
                values);
        return insertId;
    }

    public ArrayList<Product> getAddOns() {
        ArrayList<Product> arrayList = new ArrayList<Product>();
        String fetchAllAddOns = "SELECT * FROM AddOnDetails";
        Cursor mCursor = database.rawQuery(fetchAllAddOns, null);
        mCursor.moveToFirst();

        // On an empty table getCount is 0, so the loop body never runs and an empty list is
        // returned.
        for (int j = 0; j < (mCursor.getCount()); j++) {
            Product product = new Product();
            // ProductId is stored as text and parsed back to an int; a null or non-numeric value
            // throws NumberFormatException.
            product.setProductId(Integer.parseInt((mCursor.getString(mCursor
                    .getColumnIndex("ProductId")))));
            product.setProductName(mCursor.getString(mCursor.getColumnIndex("ProductName")));

            arrayList.add(product);

            mCursor.moveToNext();
        }
        mCursor.close();
        return arrayList;
    }

    public int clearAddOnTable() {
        // Passing "1" as the where clause deletes every row and makes the call return how many
        // rows were removed.
        return database.delete("AddOnDetails", "1", null);

    }
}
