/*
 * Shows the local SQLite database on screen. onCreate lists every table name from sqlite_master,
 * and tapping a name fills the query field with a select of all its rows and runs it.
 * handleRunQuery sends the query field's text to MySQLiteHelper.getData and prints a status line,
 * a header and the rows, pipe-separated, in the result view. Both paths use the helper and the two
 * views set in onCreate, so handleRunQuery relies on onCreate having run.
 */
package com.talrero.dbviewer;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaitmicroinventory.R;

import java.util.ArrayList;

/**
 * Database viewer of the admin menu: lists the local tables; picking one, or running a typed
 * query, shows its rows.
 */
public class AndroidDatabaseManager extends Activity {

  private MySQLiteHelper dbHelper;
  private EditText queryField;
  private TextView queryResult;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dbviewer);
    dbHelper = new MySQLiteHelper(this);
    queryField = (EditText) findViewById(R.id.queryField);
    queryResult = (TextView) findViewById(R.id.queryResult);

    final ArrayList<String> tables = new ArrayList<String>();
    // The do/while reads the current row before moving. It therefore relies on a non-null cursor
    // from getData already standing on its first row.
    Cursor tableCursor = dbHelper.getData("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name").get(0);
    if (tableCursor != null) {
      do {
        tables.add(tableCursor.getString(0));
      } while (tableCursor.moveToNext());
      tableCursor.close();
    }
    ListView tableList = (ListView) findViewById(R.id.tableList);
    tableList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tables));
    tableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // E.g. tapping the table Audit puts "SELECT * FROM Audit" in the field, so the user sees
        // the query that was run.
        queryField.setText("SELECT * FROM " + tables.get(position));
        handleRunQuery(view);
      }
    });
  }

  public void handleRunQuery(View currentView) {
    // getData returns two cursors: index 0 holds the result rows and index 1 holds a status
    // cursor.
    ArrayList<Cursor> cursors = dbHelper.getData(queryField.getText().toString());
    Cursor rows = cursors.get(0);
    Cursor status = cursors.get(1);
    StringBuilder text = new StringBuilder();
    // moveToLast takes the status cursor's final row. A null or empty status cursor adds no
    // message line.
    if (status != null && status.moveToLast()) {
      text.append(status.getString(0)).append('\n');
    }
    if (rows != null) {
      // A header of column names comes first, then one line per row with cells joined by " | ",
      // e.g. "1 | Sale | 2".
      text.append(TextUtils.join(" | ", rows.getColumnNames())).append('\n');
      do {
        for (int column = 0; column < rows.getColumnCount(); column++) {
          text.append(column == 0 ? "" : " | ").append(rows.getString(column));
        }
        text.append('\n');
      } while (rows.moveToNext());
      rows.close();
    }
    queryResult.setText(text);
  }

}
