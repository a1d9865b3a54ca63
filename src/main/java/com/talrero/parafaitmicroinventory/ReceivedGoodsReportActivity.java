/*
 * Shows a received-goods report screen that filters receipt lines by item, by receipt date or by
 * both, and fills a table with the results. onCreate loads all items and barcodes from local
 * storage, installs a blank placeholder item at the head of the item list, and presets today's
 * date. The user picks an item from a spinner, from an auto-complete field or by scanning a
 * barcode. handleGenerateReport then queries receipt lines through generateReport and hands them
 * to populateTableLayout. The field spinnerToMatchBarcode is shared between touch handling, key
 * handling and barcode callbacks, and it decides whether a scan is applied to the item choice.
 */
package com.talrero.parafaitmicroinventory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrero.barcode.data.Barcode;
import com.talrero.barcode.loadValue.BarcodeDataSource;
import com.talrero.item.data.Items;
import com.talrero.item.loadvalue.ItemDataSource;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.barcode.PDABarcodeReader;
import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.purchaseorder.data.GoodsReport;
import com.talrero.purchaseorder.loadvalue.ReceiveLinesDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that receives barcode callbacks from the PDA reader; the reader is created only after
 * items and barcodes load without error, so a failed load leaves scanning off.
 */
public class ReceivedGoodsReportActivity extends MicroInventoryFoundationActivity implements BarcodeReader.OnBarcodeReadListener
{
	/**
	 * Value stored in spinnerToMatchBarcode when scans should select an item.
	 */
	private final static int ITEM_SPINNER = 1;
	
	/**
	 * Stays -1 until the item text field is touched (really or synthetically); while it is -1,
	 * onKeyUp shows an alert for scanner keys and onBarcodeRead ignores scans.
	 */
	private int spinnerToMatchBarcode = -1;
	
	private BarcodeDataSource barcodeDataSource;
	private ItemDataSource itemDataSource;
	private ReceiveLinesDataSource receiveLinesDataSource;
	
	/**
	 * Once handleItemDataDisplay has run, index 0 holds a blank placeholder, so real items start
	 * at index 1 and spinner positions match list indexes.
	 */
	private List<Items> itemsList;
	private ArrayList<Barcode> barcodeList;
	
	private PDABarcodeReader barcodeReader;

	
	private static final String BARCODE_ACTION		 = "com.barcode.sendBroadcast";
	private static final String BARCODE_PARAM	 	 = "BARCODE";
	
	/**
	 * Shared by setReceiptDate, the date picker preset and convertToDatePickerFormat; the date
	 * label must hold text in this pattern or the picker preset fails to parse it.
	 */
	SimpleDateFormat datePickerFormat = new SimpleDateFormat("dd-MMM-yyyy");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.receivedgoodsreportscreen);

		// Any failure here, including the empty-item check, disables the generate button and shows
		// the message, so the screen stays open but cannot run reports.
		try
		{
			try
			{
				itemDataSource = new ItemDataSource(this);
				itemDataSource.open();
				itemsList = itemDataSource.getAllItems();
			}
			catch(SQLException e)
			{
				throw e;
			}
			finally
			{
				itemDataSource.close();
			}

			// Items are required and cause a hard failure, while a missing barcode list below only
			// produces a warning.
			if (itemsList.size() == 0)
			{
				throw new Exception ("No Items found. Please Sync");
			}

			// fetch all barcodes available
			try
			{
				barcodeDataSource = new BarcodeDataSource(this);
				barcodeDataSource.open();

				barcodeList = barcodeDataSource.getAllBarcodes();
			}
			catch(SQLException e)
			{
				throw e;
			}
			finally
			{
				barcodeDataSource.close();
			}

			// Runs after both lists load because it inserts the placeholder into itemsList and
			// fires the synthetic touch that arms barcode matching.
			handleItemDataDisplay();
			setReceiptDate();

			if (barcodeList.size() == 0)
			{
				TalreroAlertDialog noBarcodeAlert = new TalreroAlertDialog(this, "Barcode Fetch - Status", "No barcode's found. Item barcode scanning will not work, Please select manually");
				noBarcodeAlert.show();
			}

			// Created last, so barcodeReader stays null if anything above throws, and
			// onResume/onPause then skip the reader.
			barcodeReader =  new PDABarcodeReader(this);
		}
		catch(Exception ex)
		{
			((Button)findViewById(R.id.generateReceivedGoodsReport)).setEnabled(false);
			TalreroAlertDialog screenLoadFailedAlertDBox = new TalreroAlertDialog(this, getResources().getString(R.string.screenLoadFailedCaption), ex.getMessage());
			screenLoadFailedAlertDBox.show();
		}
	}
	private void setReceiptDate()
	{
		// Fills the date filter with today's date, so a report can run on load without an item
		// chosen.
		String currentDateTime = datePickerFormat.format(new Date());
		TextView displayedDate = (TextView) findViewById(R.id.labelRecGoodsReportDateValue);
		displayedDate.setText(currentDateTime);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onResume()
	{
		// The reader starts before super.onResume; a start failure only shows an alert and leaves
		// the screen usable for manual selection.
		try
		{
			if (barcodeReader != null &&
					barcodeReader instanceof PDABarcodeReader)
			{
				barcodeReader.startBarcodeReader();
			}
		}
		catch(BarcodeReader.BarcodeReaderException e)
		{
			TalreroAlertDialog startReaderFailedAlert = new TalreroAlertDialog(this, getString(R.string.barcodeReaderStartCaption), "" + e.getMessage());
			startReaderFailedAlert.show();
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// Stop failures are swallowed so that pausing always reaches super.onPause.
		try
		{
			if (barcodeReader != null &&
					barcodeReader instanceof PDABarcodeReader)
			{
				barcodeReader.stopBarcodeReader();
			}
		}
		catch(BarcodeReader.BarcodeReaderException e)
		{
		}
		
		super.onPause();
	}

	private void handleItemDataDisplay()
	{
		final Spinner productGroupSpinner = (Spinner)findViewById(R.id.itemSpinnerInRecGoodsReport);
		final AutoCompleteTextView labelItemValue = (AutoCompleteTextView)findViewById(R.id.labelItemValueInRecGoodsReport);

		// The placeholder makes spinner position 0 mean "no item", which handleGenerateReport and
		// onItemSelected both treat as such.
		itemsList.add(0, new Items());

		ArrayAdapter<Items> productGroupDataAdapter = new ArrayAdapter<Items>(this, android.R.layout.simple_spinner_item, itemsList);
		productGroupDataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		productGroupSpinner.setAdapter(productGroupDataAdapter);



		productGroupSpinner.setSelection(0);
		productGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Position 0 is the placeholder, so selecting it leaves the text field as it is.
				if (i ==0)
					return;
				Items selectedItem = (Items)adapterView.getItemAtPosition(i);

				labelItemValue.setText(selectedItem.toString());
				labelItemValue.dismissDropDown();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
			}
		});

		labelItemValue.setThreshold(1);
		labelItemValue.setDropDownWidth(this.getResources().getDisplayMetrics().widthPixels);
		// The suggestion adapter gets a subList view that skips the placeholder, so the blank
		// entry never shows as a suggestion.
		labelItemValue.setAdapter(new ArrayAdapter<Items>(this, R.layout.multi_line_dropdown_item, R.id.text1, itemsList.subList(1, itemsList.size())));
		labelItemValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				Items selectedItem = (Items) adapterView.getItemAtPosition(position);
				// Suggestion positions are offset by one from itemsList, so the clicked item is
				// looked up again by indexOf to find its spinner position.
				int itemListPosition = itemsList.indexOf(selectedItem);
				productGroupSpinner.setSelection(itemListPosition);
			}
		});
		labelItemValue.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the field arms barcode matching for the item, clears typed text and
				// resets the spinner to the placeholder, so a new search or scan starts clean.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					spinnerToMatchBarcode = ITEM_SPINNER;
					labelItemValue.setText("");
					if (!labelItemValue.isFocused()) 
						labelItemValue.requestFocus();
					productGroupSpinner.setSelection(0);
				}

				// Returning false lets the field still receive the touch for normal focus and
				// editing.
				return false;
			}
		});
		// A synthetic ACTION_DOWN runs the touch listener above once, so scans work right away
		// without the user tapping the field.
		labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()+100, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	public void handleCloseScreen(View view)
	{
		// Opens the main screen with a new intent; finish() is not called here.
		Intent intent = new Intent(this, InventoryMainActivity.class);
		startActivity(intent);
	}

	public void handleClearScreen(View view)
	{
		final Spinner itemSpinner = (Spinner)findViewById(R.id.itemSpinnerInRecGoodsReport);
		final AutoCompleteTextView labelItemValue = (AutoCompleteTextView)findViewById(R.id.labelItemValueInRecGoodsReport);
		final TextView receiptDate = (TextView)findViewById(R.id.labelRecGoodsReportDateValue);


		TableLayout receivedGoodsReportTable = (TableLayout) findViewById(R.id.receivedGoodsReportTable);
		labelItemValue.setText("");
		itemSpinner.setSelection(0);
		// The date filter is emptied too, so after clearing, a report needs an item chosen or a
		// new date set.
		receiptDate.setText("");

		receivedGoodsReportTable.removeAllViews();
	}

	public void handleOpenItemSpinner(View view)
	{
		Spinner itemSpinner = (Spinner)findViewById(R.id.itemSpinnerInRecGoodsReport);
		// Opens the item spinner's dropdown as though it had been tapped.
		itemSpinner.performClick();
	}
	public void handleOpenDatePicker(View view)
	{
		// Used only to split the shown date into numeric month, day and year parts for
		// DatePicker.updateDate.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
		try
		{
			final AlertDialog.Builder remarksDialog = new AlertDialog.Builder(this);
			remarksDialog.setTitle("Set Date");

			final DatePicker datePick = new DatePicker(this);

			// Preset the picker with the date currently shown on screen
			if ((((EditText) findViewById(R.id.labelRecGoodsReportDateValue)).getText().toString().compareTo("") != 0))
			{
				// The label text is parsed with the display pattern and re-formatted as
				// MM-dd-yyyy; splitting on '-' then gives month, day, year at indexes 0, 1, 2.
				Date existingDate = datePickerFormat.parse((((EditText) findViewById(R.id.labelRecGoodsReportDateValue)).getText().toString()));
				String[] splitDate = formatter.format(existingDate).split("-");
				int currentYear = Integer.parseInt(splitDate[2]);
				// DatePicker months are zero-based, so a March date gives "03" here and is passed
				// as 2.
				int currentMonth = Integer.parseInt(splitDate[0]) - 1;
				int currentDay = Integer.parseInt(splitDate[1]);
				datePick.updateDate(currentYear, currentMonth, currentDay);
			}

			remarksDialog.setView(datePick);

			remarksDialog.setPositiveButton("Save", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					// The picked year, month and day are applied to the current moment and written
					// back to the label in the display pattern.
					String dateSelected = convertToDatePickerFormat(datePick.getYear(), datePick.getMonth(), datePick.getDayOfMonth(), new Date());
					((TextView) findViewById(R.id.labelRecGoodsReportDateValue)).setText(dateSelected);
				}
			});

			remarksDialog.setNegativeButton("Cancel", null);
			remarksDialog.show();
		}
		catch(Exception e)
		{
			// Covers a date label that does not parse in the display pattern, among other errors.
			TalreroAlertDialog datePickerExcAlertDBox = new TalreroAlertDialog(this, "Open Date Picker Failed", "Exception : "+e.getMessage());
			datePickerExcAlertDBox.show();

		}
	}
	public void handleGenerateReport(View view)
	{
		try
		{
			EditText reportDateField = (EditText)findViewById(R.id.labelRecGoodsReportDateValue);
			Spinner itemSpinner = (Spinner)findViewById(R.id.itemSpinnerInRecGoodsReport);

			// A position of 0 (placeholder) or less counts as no item; the report is refused only
			// when there is also no date, so one filter is enough.
			if (itemSpinner.getSelectedItemPosition() <= 0 &&
					reportDateField.getText().toString().compareTo("") == 0)
			{
				TalreroAlertDialog filteringConditionEmptyAlertDBox = new TalreroAlertDialog(this, getResources().getString(R.string.NoConditionSelectedCaption), getResources().getString(R.string.NoConditionSelectedMsg));
				filteringConditionEmptyAlertDBox.show();
			}
			else
			{
				// With only a date set, position 0 returns the placeholder item, and its id is
				// passed along with the date.
				Items item = itemsList.get(itemSpinner.getSelectedItemPosition());
				long itemId = item.getItemId();
				ArrayList<GoodsReport> reportList = generateReport(reportDateField.getText().toString(), itemId);

				populateTableLayout(reportList);
			}
		}
		catch(Exception e)
		{
			TalreroAlertDialog reportGenExcAlertDBox = new TalreroAlertDialog(this, getResources().getString(R.string.ReportGenerationFailedCaption), "Exception : "+e.getMessage());
			reportGenExcAlertDBox.show();
		}
	}


	/**
	 * Builds a bold header cell with 2px margins; the black text colour is replaced by
	 * colorToAssign before returning.
	 */
	private TextView createTextViewObject(String textToDisplay, int width, int colorToAssign, int gravity)
	{
		TextView textViewField = new TextView(this);
		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		params.setMargins(2, 2, 2, 2);

		textViewField.setLayoutParams(params);
		textViewField.setTypeface(null, Typeface.BOLD);
		textViewField.setPadding(10, 5, 10, 5);
		textViewField.setBackgroundColor(Color.WHITE);
		textViewField.setTextColor(Color.BLACK);
		textViewField.setGravity(gravity);

		textViewField.setText(textToDisplay);
		textViewField.setTextColor(colorToAssign);
		textViewField.setWidth(width);
		textViewField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.Inventory_table_font_size));

		return textViewField;
	}

	/**
	 * Styles a data cell like the header but without bold and with 1px margins; width is in pixels
	 * and the text size comes from the shared table font dimension.
	 */
	public TextView applyEffectsToRowViews(TextView rowView, String textToDisplay, int width, int colorToAssign, int gravity)
	{
		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		params.setMargins(1, 1, 1, 1);

		rowView.setLayoutParams(params);
		rowView.setPadding(10, 5, 10, 5);
		rowView.setBackgroundColor(Color.WHITE);
		rowView.setTextColor(Color.BLACK);

		rowView.setGravity(gravity);
		rowView.setText(textToDisplay);
		rowView.setTextColor(colorToAssign);
		rowView.setWidth(width);
		rowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.Inventory_table_font_size));

		return rowView;
	}

	private void populateTableLayout(ArrayList<GoodsReport> reports)
	{
		TableLayout trxGridLayout = (TableLayout) findViewById(R.id.receivedGoodsReportTable);
		Context context = this.getApplicationContext();
		// Earlier results are removed first, so each run replaces the table instead of adding to
		// it.
		trxGridLayout.removeAllViews();

		// Pixels per dp, cut to an int: at density 1.5 applyDimension gives 1.5, stored as 1.
		int dip = (int) (TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics()));

		int colorOfGrid = Color.rgb(200,0,0);
		if (reports.isEmpty() == false)
		{
			TableRow	headerTrxTableRow = new TableRow(this);
			// Each column width is the column dimension converted to dp by Utilities and
			// multiplied by dip; data rows below use the same dimensions, so cells line up under
			// their headers.
			headerTrxTableRow.addView(createTextViewObject("PO#", Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_PONoColumn_width), getResources().getDisplayMetrics().density) * dip, colorOfGrid, Gravity.CENTER));
			headerTrxTableRow.addView(createTextViewObject("Item Code", Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_itemCodeColumn_width), getResources().getDisplayMetrics().density) * dip, colorOfGrid, Gravity.CENTER));
			headerTrxTableRow.addView(createTextViewObject("PO Qty", Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_POQtyColumn_width), getResources().getDisplayMetrics().density) * dip, colorOfGrid, Gravity.CENTER));
			headerTrxTableRow.addView(createTextViewObject("Received Qty", Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_receivedQtyColumn_width), getResources().getDisplayMetrics().density) * dip, colorOfGrid, Gravity.CENTER));
			headerTrxTableRow.addView(createTextViewObject("Received date", Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_dateColumn_width), getResources().getDisplayMetrics().density) * dip, colorOfGrid, Gravity.CENTER));

			TableLayout.LayoutParams tableRowHdrLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
			trxGridLayout.addView(headerTrxTableRow, tableRowHdrLayoutParams);


			for (int i = 0; i< reports.size(); i++)
			{
				// A fresh row per report holds PO number, item code, ordered quantity, received
				// quantity and received date, in the same order as the header.
				TableRow lineTrxTableRow = new TableRow(this);
				lineTrxTableRow.removeAllViews();

				GoodsReport report = reports.get(i);


				TextView pOrderTextView = applyEffectsToRowViews(new TextView(context), report.getPurchaseOrderNo(), Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_PONoColumn_width), getResources().getDisplayMetrics().density) * dip, colorOfGrid, Gravity.CENTER);
				TextView itemCodeTextView = applyEffectsToRowViews(new TextView(context), report.getItemCode(), Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_itemCodeColumn_width), getResources().getDisplayMetrics().density) * dip, colorOfGrid, Gravity.CENTER);
				TextView actualQtyTextView = applyEffectsToRowViews(new TextView(context), String.valueOf(report.getOrderQuantity()), Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_POQtyColumn_width), getResources().getDisplayMetrics().density) * dip, colorOfGrid, Gravity.CENTER);
				TextView receivedQtyTextView = applyEffectsToRowViews(new TextView(context), String.valueOf(report.getReceivedQuantity()), Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_receivedQtyColumn_width), getResources().getDisplayMetrics().density) * dip, colorOfGrid, Gravity.CENTER);
				TextView receivedDateTextView = applyEffectsToRowViews(new TextView(context), report.getReceivedDate(),Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receivedGoodsReportScreen_dateColumn_width), getResources().getDisplayMetrics().density)* dip, colorOfGrid, Gravity.CENTER);

				lineTrxTableRow.addView(pOrderTextView);
				lineTrxTableRow.addView(itemCodeTextView);
				lineTrxTableRow.addView(actualQtyTextView);
				lineTrxTableRow.addView(receivedQtyTextView);
				lineTrxTableRow.addView(receivedDateTextView);

				TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
				tableRowLayoutParams.setMargins(5, 0, 5, 0); // left, top, right, bottom. to get some space between columns
				trxGridLayout.addView(lineTrxTableRow, tableRowLayoutParams);
			}
		}
		else
		{
			// add a new row only for a message that no entries were found for the criteria
			TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			tableRowLayoutParams.setMargins(5, 0, 5, 0); // left, top, right, bottom. to get some space between columns
			TableRow row = new TableRow(context);
			// A single 200 dp cell replaces the header and data rows when the query returns
			// nothing.
			row.addView(applyEffectsToRowViews(new TextView(context), "No data found", 200*dip, colorOfGrid, Gravity.LEFT));
			trxGridLayout.addView(row, tableRowLayoutParams);
		}
	}

	/**
	 * Creates the receive-lines data source on first use and opens it only if it is not already
	 * open; it is closed after every query in finally.
	 */
	private ArrayList<GoodsReport> generateReport(String date, long itemId) throws MySQLiteHelper.InvalidDBTransactionException
	{
		ArrayList<GoodsReport> reportsList;
		
		try
		{
			if (receiveLinesDataSource == null)
			{ receiveLinesDataSource = new ReceiveLinesDataSource(this); }
			
			if (receiveLinesDataSource.isDatabaseOpen() == false)
			{ receiveLinesDataSource.open(); }

			reportsList = receiveLinesDataSource.getReceivedGoodsReport(date, itemId);
		}
		catch (Exception e)
		{throw new MySQLiteHelper.InvalidDBTransactionException(e.getMessage());}
		finally
		{
			if (receiveLinesDataSource != null)
			{receiveLinesDataSource.close();}
		}
		
		return reportsList;
	}
	/**
	 * Starting from currentDateTime keeps its time of day while replacing the date; month is
	 * zero-based, as DatePicker returns it.
	 */
	private String convertToDatePickerFormat(int year,int month,int day, Date currentDateTime)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currentDateTime.getTime());
		cal.set(year, month, day);
		Date constructedDate = cal.getTime();
		return datePickerFormat.format(constructedDate);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
    {
		// A scanner key moves focus to the focus-acquirer field and, if no field is armed, tells
		// the user to select the item field first.
		if (PDABarcodeReader.isValidScannerKey(keyCode))
		{
			EditText receiptIdForFocus = (EditText)findViewById(R.id.focusAcquirerBoxInRecGoodsReportScreen);
			receiptIdForFocus.requestFocus();

			if (spinnerToMatchBarcode == -1)
			{
				TalreroAlertDialog selectSpinnerAlertDBox = new TalreroAlertDialog(this, getResources().getString(R.string.BarcodeReadFailedCaption), getResources().getString(R.string.SelectTextBoxForBarcodeMsg));
				selectSpinnerAlertDBox.show();
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			return super.onKeyUp(keyCode, event);
		}
		
		// All keys except a first-press back are consumed here, including scanner keys and
		// repeated back presses.
		return true;
    }
	
	@Override
	public void onBarcodeReadFailed(String failureMessage)
	{
		TalreroAlertDialog barcodeReadFailed = new TalreroAlertDialog(this, "Barcode Reader - Error", "" + failureMessage);
		barcodeReadFailed.show();
	}

	@Override
	public void onBarcodeRead(String readBarcode)
	{
		boolean isMatchFound;
		isMatchFound = false;
		
		// Scans are applied only after the item field has been armed and barcodes have loaded.
		if (spinnerToMatchBarcode == ITEM_SPINNER && barcodeList != null)
		{
			long barcodeItemId = -1;
			
			// search for barcodes in the available list
			int bIterator = 0;
			// Linear search that stops at the first non-empty barcode equal to the scan; -1 serves
			// as the not-found marker, so an unmatched scan does nothing.
			while(barcodeItemId == -1 &&
				  	bIterator < barcodeList.size())
			{
				Barcode barcodeInfo = barcodeList.get(bIterator);
				
				if (barcodeInfo.getBarcode().compareTo("") != 0 && barcodeInfo.getBarcode().compareTo(readBarcode) == 0)
				{ barcodeItemId = barcodeInfo.getItemId(); }
				
				bIterator++;
			}
			
			if (barcodeItemId != -1)
			{
				// Starts at 1 to skip the placeholder; selecting a position fires onItemSelected,
				// which copies the item text into the auto-complete field.
				for (int i = 1; i < itemsList.size(); i++)
				{
					Items item = itemsList.get(i);
					
					if (item.getItemId() == barcodeItemId)
					{
						isMatchFound = true;
						Spinner productGroupSpinner = (Spinner)findViewById(R.id.itemSpinnerInRecGoodsReport);
						productGroupSpinner.setSelection(i);
						break;
					}
				}
				
				// The barcode is known but its item is not in the loaded list, so the item field
				// is re-armed with a synthetic touch, which clears its text and resets the
				// spinner, before the alert.
				if (isMatchFound == false)
				{
					final AutoCompleteTextView labelItemValue = (AutoCompleteTextView)findViewById(R.id.labelItemValueInRecGoodsReport);

					labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()+100, MotionEvent.ACTION_DOWN, 0, 0, 0));
					TalreroAlertDialog barcodeReadFailedAlertDBox = new TalreroAlertDialog(this, getResources().getString(R.string.BarcodeReadSuccessCaption), getResources().getString(R.string.NoItemsMatchBarcodeMsg));
					barcodeReadFailedAlertDBox.show();
				}
			}
		}
	}
}
