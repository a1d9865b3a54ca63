/*
 * Screen for reporting moved stock by date, item, source location and destination location.
 * onCreate loads items, Store locations, Store/Department locations and barcodes from the local
 * database. It then puts a blank placeholder at index 0 of each list and wires every list to a
 * spinner and an autocomplete field that stay in step. A spinner position therefore doubles as an
 * index into its list, which handleGenerateReport and onBarcodeRead rely on. Touching a field
 * records it in spinnerToMatchBarcode so the next scan is matched against that list. Choosing a
 * value moves focus along from-location, to-location, item. The report is fetched through
 * MoveOrderDataSource and drawn row by row into a TableLayout.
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
import com.talrero.location.data.InventoryLocation;
import com.talrero.location.loadvalue.InventoryLocDataSource;
import com.talrero.moveorder.loadvalue.MoveOrderDataSource;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.barcode.PDABarcodeReader;
import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.stock.data.StocksReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is passed to the PDABarcodeReader built in onCreate and implements its read
 * callbacks, onBarcodeRead and onBarcodeReadFailed.
 */
public class MovedStockReportActivity extends MicroInventoryFoundationActivity
        implements BarcodeReader.OnBarcodeReadListener {
    /**
     * Codes stored in spinnerToMatchBarcode so onBarcodeRead knows which list a scanned value is
     * looked up in. Each is set by an ACTION_DOWN touch on the matching autocomplete field.
     */
    private static final int ITEM_SPINNER = 1;
    private static final int TO_LOCATION_SPINNER = 2;
    private static final int FROM_LOCATION_SPINNER = 3;
    /**
     * Current scan target. It starts at 0, which equals none of the three codes. After a
     * successful onCreate it holds FROM_LOCATION_SPINNER, because handleFromLocationDataDisplay
     * ends with a synthetic touch on the from-location field.
     */
    private int spinnerToMatchBarcode;

    /**
     * Loaded once in onCreate. After handleItemDataDisplay, index 0 holds a blank Items
     * placeholder, so item spinner position i is list index i.
     */
    private List<Items> itemsList;
    private ItemDataSource itemDataSource;

    /**
     * Locations of type Store only, offered as the move source, with a blank placeholder at index
     * 0 once handleFromLocationDataDisplay has run.
     */
    private ArrayList<InventoryLocation> fromLocationList;
    /**
     * Locations of type Store or Department, offered as the move destination, with a blank
     * placeholder at index 0 once handleToLocationDataDisplay has run.
     */
    private ArrayList<InventoryLocation> toLocationList;
    private InventoryLocDataSource locationDataSource;

    /**
     * Every barcode row. onBarcodeRead searches it linearly to turn a scanned value into an item
     * id. It is not used for location scans.
     */
    private ArrayList<Barcode> barcodeList;
    private BarcodeDataSource barcodeDataSource;

    //date picker format
    SimpleDateFormat datePickerFormat = new SimpleDateFormat("dd-MMM-yyyy");
    //barcode
    private PDABarcodeReader barcodeReader;
    private static final String BARCODE_ACTION = "com.barcode.sendBroadcast";
    private static final String BARCODE_PARAM = "BARCODE";

    /**
     * Created lazily by generateReport. It is kept between reports but opened and closed around
     * each query.
     */
    private MoveOrderDataSource moveDataSource;

    /**
     * Each data source is opened, read and closed in its own finally block, so a connection never
     * stays open past its load step. No items, no Store locations or no Store/Department locations
     * throws an Exception whose message asks for a sync. That lands in the outer catch, which
     * disables the fetch button and shows the message. An empty barcode list only warns, because
     * items can still be picked by hand.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movedstockreportscreen);

        // Single outer try: rethrown SQLExceptions and the 'Please Sync' exceptions all end in the
        // one catch at the bottom.
        try {
            try {
                itemDataSource = new ItemDataSource(this);
                itemDataSource.open();

                itemsList = itemDataSource.getAllItems();
            } catch (SQLException e) {
                // Rethrowing lets the finally close the item source before the outer catch reports
                // the error.
                throw e;
            } finally {
                itemDataSource.close();
            }

            // Checked before handleItemDataDisplay adds its placeholder. Afterwards the size is at
            // least 1, so this is the only point where an empty table can be seen.
            if (itemsList.size() == 0)
                throw new Exception("No Items found. Please Sync");

            try {
                locationDataSource = new InventoryLocDataSource(this);
                locationDataSource.open();
                // The type-name list restricts sources to Store locations, while destinations
                // below accept Store and Department.
                fromLocationList = locationDataSource
                        .getAllInventoryLocations(Arrays.asList("Store"));
                toLocationList = locationDataSource
                        .getAllInventoryLocations(Arrays.asList("Store", "Department"));
            } catch (SQLException e) {
                throw e;
            } finally {
                locationDataSource.close();
            }

            if (fromLocationList.size() == 0)
                throw new Exception("No Store locations found. Please Sync");

            if (toLocationList.size() == 0)
                throw new Exception("No Store/Department locations found. Please Sync");

            try {
                barcodeDataSource = new BarcodeDataSource(this);
                barcodeDataSource.open();

                barcodeList = barcodeDataSource.getAllBarcodes();
            } catch (SQLException e) {
                throw e;
            } finally {
                barcodeDataSource.close();
            }

            // These must run after all loads, because each inserts the placeholder at index 0 of a
            // list the loads produced. The from-location handler runs before the to-location one
            // and ends by focusing its own field, so the screen opens on from-location.
            handleItemDataDisplay();
            handleFromLocationDataDisplay();
            handleToLocationDataDisplay();
            // Defaults the date filter to today, so a report can be fetched without touching any
            // other filter.
            setReceiptDate();

            // Only item scanning needs barcodeList. Location scans compare against the barcodes
            // held on the location rows themselves.
            if (barcodeList.size() == 0) {
                TalreroAlertDialog noBarcodeAlert = new TalreroAlertDialog(
                        this,
                        "Barcode Fetch - Status",
                        "No barcode's found. Item barcode scanning will not work, Please select manually");
                noBarcodeAlert.show();
            }
            // Created last, so if any earlier step throws, barcodeReader stays null and onResume
            // and onPause skip the reader.
            barcodeReader = new PDABarcodeReader(this);
        } catch (Exception ex) {
            // Reached when loading failed. The lists may be null or may lack their placeholders at
            // this point.
            Button btnFetchMovedStocks = (Button) findViewById(R.id.fetchMovedStockDetailsBtn);
            btnFetchMovedStocks.setEnabled(false);

            TalreroAlertDialog screenLoadFailedAlertDBox = new TalreroAlertDialog(
                    this,
                    getResources().getString(R.string.screenLoadFailedCaption),
                    ex.getMessage());
            screenLoadFailedAlertDBox.show();
        }
    }

    /**
     * Writes today's date in datePickerFormat (dd-MMM-yyyy), the same format handleOpenDatePicker
     * parses back and generateReport passes on as text.
     */
    private void setReceiptDate() {
        String currentDateTime = datePickerFormat.format(new Date());
        TextView txtReceiptDate = (TextView) findViewById(R.id.labelItemMovedDateValue);
        txtReceiptDate.setText(currentDateTime);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Starts the scanner each time the screen comes to the front. A start failure only shows a
     * dialog, and super.onResume still runs afterwards.
     */
    @Override
    protected void onResume() {
        try {
            if (barcodeReader != null && barcodeReader instanceof PDABarcodeReader)
                barcodeReader.startBarcodeReader();
        } catch (BarcodeReader.BarcodeReaderException e) {
            TalreroAlertDialog startReaderFailedAlert = new TalreroAlertDialog(
                    this,
                    getString(R.string.barcodeReaderStartCaption),
                    "" + e.getMessage());
            startReaderFailedAlert.show();
        }
        super.onResume();
    }

    /**
     * Stops the scanner whenever the screen leaves the front. Stop errors are swallowed so
     * super.onPause always runs.
     */
    @Override
    protected void onPause() {
        try {
            if (barcodeReader != null && barcodeReader instanceof PDABarcodeReader)
                barcodeReader.stopBarcodeReader();
        } catch (BarcodeReader.BarcodeReaderException e) {
        }
        super.onPause();
    }

    /**
     * Keeps the item spinner and the item autocomplete field in step both ways. A spinner pick
     * writes the item text, a suggestion pick moves the spinner, and a touch on the field clears
     * both and makes items the scan target.
     */
    private void handleItemDataDisplay() {
        final Spinner productGroupSpinner = (Spinner) findViewById(R.id.itemSpinnerInMvdStockReport);
        final AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInMvdStockReport);

        // Creating adapter for spinner
        itemsList.add(0, new Items());
        // The adapter uses itemsList itself, whose index 0 is the blank placeholder just inserted,
        // so position 0 means no item filter.
        ArrayAdapter<Items> productGroupDataAdapter =
                new ArrayAdapter<Items>(this, android.R.layout.simple_spinner_item, itemsList);

        productGroupDataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        productGroupSpinner.setAdapter(productGroupDataAdapter);
        productGroupSpinner.setSelection(0);

        productGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped so that resetting the spinner to the placeholder, as the
                // touch listener and handleClearScreen do, never writes the placeholder's text
                // into the field.
                if (position != 0) {
                    final Items selectedItem = (Items) parent.getItemAtPosition(position);
                    labelItemValue.setText(selectedItem.toString());
                    labelItemValue.dismissDropDown();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        labelItemValue.setThreshold(1); // will start working from first character
        labelItemValue.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // Suggestions come from subList(1, size), a view that leaves out the placeholder, so a
        // blank entry is never offered.
        ArrayAdapter<Items> adapter =
                new ArrayAdapter<Items>(this, R.layout.multi_line_dropdown_item,
                        R.id.text1, itemsList.subList(1, itemsList.size()));
        labelItemValue.setAdapter(adapter);

        labelItemValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts only the filtered suggestions, so the spinner position
                // is recovered with indexOf on the full list. For example, the second suggestion
                // after typing a few letters may be itemsList index 40, and the spinner is set to
                // 40.
                Items selectedItem = (Items) parent.getItemAtPosition(position);
                int itemListPosition = itemsList.indexOf(selectedItem);
                productGroupSpinner.setSelection(itemListPosition);
            }
        });


        labelItemValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a new entry: it sets the scan target, empties the text,
                // focuses the field and resets the spinner to the placeholder, so the item filter
                // starts from none.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerToMatchBarcode = ITEM_SPINNER;
                    labelItemValue.setText("");
                    if (!labelItemValue.isFocused())
                        labelItemValue.requestFocus();

                    productGroupSpinner.setSelection(0);
                }
                // Returning false lets the field still process the touch itself, for cursor
                // placement and the keyboard.
                return false;
            }
        });
    }

    /**
     * Same spinner-and-field pairing as for items, over toLocationList. Picking a destination then
     * moves focus on to the item field.
     */
    private void handleToLocationDataDisplay() {
        final Spinner locationGroupSpinner = (Spinner) findViewById(R.id.toLocationSpinnerInMvdStockReport);
        final AutoCompleteTextView labelLocationValue = (AutoCompleteTextView) findViewById(R.id.labelToLocationValueInMvdStockReport);

        // Creating adapter for spinner
        toLocationList.add(0, new InventoryLocation());
        ArrayAdapter<InventoryLocation> productGroupDataAdapter =
                new ArrayAdapter<InventoryLocation>(this, android.R.layout.simple_spinner_item, toLocationList);
        productGroupDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        locationGroupSpinner.setAdapter(productGroupDataAdapter);
        locationGroupSpinner.setSelection(0);

        locationGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, so resetting to the placeholder leaves the field text
                // alone and does not move focus.
                if (position != 0) {
                    final InventoryLocation selectedLocation = (InventoryLocation) parent.getItemAtPosition(position);
                    labelLocationValue.setText(selectedLocation.getLocName());
                    labelLocationValue.dismissDropDown();

                    // The synthetic ACTION_DOWN runs the item field's touch listener: it clears
                    // and focuses that field, resets the item spinner and sets the scan target to
                    // ITEM_SPINNER.
                    final AutoCompleteTextView txtItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInMvdStockReport);
                    // will work for attach the provider to get focus
                    txtItemValue.dispatchTouchEvent(MotionEvent.obtain(
                            SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
                            MotionEvent.ACTION_DOWN, 0, 0, 0));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        labelLocationValue.setThreshold(1); // will start working from first character
        labelLocationValue.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // The placeholder is left out of the suggestions through subList starting at 1.
        ArrayAdapter<InventoryLocation> adapter =
                new ArrayAdapter<InventoryLocation>(this, R.layout.multi_line_dropdown_item,
                        R.id.text1, toLocationList.subList(1, toLocationList.size()));
        labelLocationValue.setAdapter(adapter);

        labelLocationValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestion position is mapped back to a spinner position with indexOf on the
                // full list, which includes the placeholder.
                final InventoryLocation selectedLocation = (InventoryLocation) parent.getItemAtPosition(position);
                final int locListPosition = toLocationList.indexOf(selectedLocation);
                locationGroupSpinner.setSelection(locListPosition);
            }
        });

        labelLocationValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The press clears the field and the spinner and routes the next scan to the
                // destination list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerToMatchBarcode = TO_LOCATION_SPINNER;
                    labelLocationValue.setText("");

                    if (!labelLocationValue.isFocused())
                        labelLocationValue.requestFocus();

                    locationGroupSpinner.setSelection(0);
                }
                return false;
            }
        });
    }

    /**
     * Same pairing over fromLocationList. Picking a source sends a synthetic touch to the
     * to-location field, giving the chain from, to, item. The method ends with a synthetic touch
     * on its own field, so after onCreate that field has focus and FROM_LOCATION_SPINNER is the
     * scan target.
     */
    private void handleFromLocationDataDisplay() {
        final Spinner locationGroupSpinner = (Spinner) findViewById(R.id.fromLocationSpinnerInMvdStockReport);
        final AutoCompleteTextView labelLocationValue = (AutoCompleteTextView) findViewById(R.id.labelFromLocationValueInMvdStockReport);

        // Creating adapter for spinner
        fromLocationList.add(0, new InventoryLocation());
        // Position 0 of this adapter is the placeholder inserted just above, meaning no source
        // filter.
        final ArrayAdapter<InventoryLocation> productGroupDataAdapter =
                new ArrayAdapter<InventoryLocation>(this, android.R.layout.simple_spinner_item, fromLocationList);
        productGroupDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        locationGroupSpinner.setAdapter(productGroupDataAdapter);
        locationGroupSpinner.setSelection(0);

        locationGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As in the other spinners, the placeholder position neither writes text nor moves
                // focus.
                if (position != 0) {
                    final InventoryLocation selectedLocation = (InventoryLocation) parent.getItemAtPosition(position);
                    labelLocationValue.setText(selectedLocation.getLocName());
                    labelLocationValue.dismissDropDown();

                    // The synthetic press runs the to-location field's touch listener, which
                    // clears and focuses it and makes it the scan target.
                    final AutoCompleteTextView txtItemValue =
                            (AutoCompleteTextView) findViewById(R.id.labelToLocationValueInMvdStockReport);
                    // will work for attach the provider to get focus
                    txtItemValue.dispatchTouchEvent(MotionEvent.obtain(
                            SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
                            MotionEvent.ACTION_DOWN, 0, 0, 0));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        labelLocationValue.setThreshold(1); // will start working from first character
        labelLocationValue.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // The placeholder is left out of the suggestions through subList starting at 1.
        final ArrayAdapter<InventoryLocation> adapter =
                new ArrayAdapter<InventoryLocation>(this, R.layout.multi_line_dropdown_item,
                        R.id.text1, fromLocationList.subList(1, fromLocationList.size()));

        labelLocationValue.setAdapter(adapter);

        labelLocationValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the filtered suggestion position into the full-list position the
                // spinner uses.
                final InventoryLocation selectedLocation = (InventoryLocation) parent.getItemAtPosition(position);
                final int locListPosition = fromLocationList.indexOf(selectedLocation);
                locationGroupSpinner.setSelection(locListPosition);
            }
        });

        labelLocationValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The press clears the field and the spinner and routes the next scan to the
                // source list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerToMatchBarcode = FROM_LOCATION_SPINNER;
                    labelLocationValue.setText("");

                    if (!labelLocationValue.isFocused())
                        labelLocationValue.requestFocus();

                    locationGroupSpinner.setSelection(0);
                }
                return false;
            }
        });

        // will work for attach the provider to get focus
        labelLocationValue.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
                MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Builds a date dialog, pre-set from the field when the field has text. The dd-MMM-yyyy text
     * is parsed, reformatted as MM-dd-yyyy and split on '-', giving month, day and year. The month
     * is reduced by 1 because DatePicker months are zero-based, so a January date gives month
     * index 0.
     */
    public void handleOpenDatePicker(View view) {
        final SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");

        try {
            AlertDialog.Builder remarksDialog =
                    new AlertDialog.Builder(this);
            remarksDialog.setTitle("Set Date");

            final DatePicker datePicker = new DatePicker(this);
            // An empty field, as left by handleClearScreen, leaves the picker on its own default
            // date.
            if (((EditText) findViewById(R.id.labelItemMovedDateValue)).getText().
                    toString().compareTo("") != 0) {

                // Text not in dd-MMM-yyyy raises a ParseException, which the catch below shows as
                // 'Open Date Picker Failed'.
                Date existingDate =
                        datePickerFormat.parse(((EditText) findViewById(R.id.labelItemMovedDateValue)).
                                getText().toString());
                String[] splitDate = formatter.format(existingDate).split("-");
                int currentYear = Integer.parseInt(splitDate[2]);
                int currentMonth = Integer.parseInt(splitDate[0]) - 1;
                int currentDay = Integer.parseInt(splitDate[1]);

                datePicker.updateDate(currentYear, currentMonth, currentDay);
            }

            remarksDialog.setView(datePicker);
            // Save writes the chosen date back in dd-MMM-yyyy through convertToDatePickerFormat,
            // so the field always holds a format this method can parse again.
            remarksDialog.setPositiveButton(
                    "Save",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String dateSelected =
                                    convertToDatePickerFormat(
                                            datePicker.getYear(),
                                            datePicker.getMonth(),
                                            datePicker.getDayOfMonth(),
                                            new Date());

                            ((TextView) findViewById(R.id.labelItemMovedDateValue))
                                    .setText(dateSelected);
                        }
                    });

            // Cancel closes the dialog and leaves the field as it was.
            remarksDialog.setNegativeButton("Cancel", null);
            remarksDialog.show();
        } catch (Exception e) {
            TalreroAlertDialog datePickerExcAlertDBox = new TalreroAlertDialog(
                    this,
                    "Open Date Picker Failed",
                    "Exception : " + e.getMessage());
            datePickerExcAlertDBox.show();
        }
    }

    /**
     * Needs at least one filter: a non-empty date or any spinner off the placeholder. Spinner
     * positions index straight into the three lists. For a filter left at position 0, the id of
     * the blank placeholder object is passed on. The report comes from generateReport and is drawn
     * by populateTableLayout.
     */
    public void handleGenerateReport(View view) {
        final EditText dateField = (EditText) findViewById(R.id.labelItemMovedDateValue);
        final Spinner fromLocationSpinner =
                (Spinner) findViewById(R.id.fromLocationSpinnerInMvdStockReport);
        final Spinner toLocationSpinner = (Spinner) findViewById(R.id.toLocationSpinnerInMvdStockReport);
        final Spinner itemSpinner = (Spinner) findViewById(R.id.itemSpinnerInMvdStockReport);

        // The '<= 0' also covers -1, which Spinner returns when nothing is selected. All four
        // filters empty shows a dialog instead of querying.
        if (dateField.getText().toString().compareTo("") == 0 &&
                fromLocationSpinner.getSelectedItemPosition() <= 0 &&
                toLocationSpinner.getSelectedItemPosition() <= 0 &&
                itemSpinner.getSelectedItemPosition() <= 0) {
            TalreroAlertDialog filteringConditionEmptyAlertDBox = new TalreroAlertDialog(
                    this,
                    getResources().getString(R.string.NoConditionSelectedCaption),
                    getResources().getString(R.string.NoConditionSelectedMsg));
            filteringConditionEmptyAlertDBox.show();
        } else {
            try {
                final Items item = itemsList.get(itemSpinner.getSelectedItemPosition());
                final long itemId = item.getItemId();
                final InventoryLocation fromLocation =
                        fromLocationList.get(fromLocationSpinner.getSelectedItemPosition());
                final long fromLocationId = fromLocation.getLocId();
                final InventoryLocation toLocation = toLocationList.get(
                        toLocationSpinner.getSelectedItemPosition());
                final long toLocationId = toLocation.getLocId();

                ArrayList<StocksReport> stocksList
                        = generateReport(dateField.getText().toString(),
                        itemId, fromLocationId, toLocationId);

                // A null result leaves the previous table as it is. An empty list is drawn as the
                // 'No data found' row.
                if (stocksList != null)
                    populateTableLayout(stocksList);
            } catch (Exception e) {
                // Any failure, including the InvalidDBTransactionException from generateReport, is
                // shown with its message.
                new TalreroAlertDialog(this,
                        getResources().getString(R.string.ReportGenerationFailedCaption),
                        "Exception : " + e.getMessage()).show();
            }
        }
    }

    /**
     * Create a TextView object for various dynamic views.
     */
    private TextView createTextViewObject(String textToDisplay, int width, int colorToAssign,
                                          int gravity) {
        // Used only for header cells. Compared with applyEffectsToRowViews, it creates its own
        // view, sets a 2 px margin instead of 1 and uses a bold typeface.
        TextView textViewField = new TextView(this);

        // set layout params
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(2, 2, 2, 2);

        textViewField.setLayoutParams(params);
        textViewField.setTypeface(null, Typeface.BOLD);
        textViewField.setPadding(10, 5, 10, 5);
        textViewField.setBackgroundColor(Color.WHITE);
        textViewField.setTextColor(Color.BLACK);
        textViewField.setGravity(gravity);
        textViewField.setText(textToDisplay);
        // This later call overrides the black set just above, so the cell's final text colour is
        // colorToAssign.
        textViewField.setTextColor(colorToAssign);
        textViewField.setWidth(width);
        // The size is given in raw pixels from a pixel dimension, so it is not scaled a second
        // time.
        textViewField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.Inventory_table_font_size));

        return textViewField;
    }

    /**
     * generic views effects
     */
    public TextView applyEffectsToRowViews(TextView rowView, String textToDisplay, int width,
                                           int colorToAssign, int gravity) {
        // Styles a caller-supplied TextView as a body cell: 1 px margins, no bold, the same
        // padding, size and colour handling as the header. It returns the same view so the call
        // can be used inline.
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        rowView.setLayoutParams(params);
        rowView.setPadding(10, 5, 10, 5);
        rowView.setBackgroundColor(Color.WHITE);
        rowView.setTextColor(Color.BLACK);
        rowView.setGravity(gravity);
        rowView.setText(textToDisplay);
        rowView.setTextColor(colorToAssign);
        rowView.setWidth(width);
        rowView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.Inventory_table_font_size));

        return rowView;
    }

    /**
     * Rebuilds the results grid from scratch. A non-empty list gets a header row of four columns
     * and one row per report. An empty list gets a single 'No data found' row.
     */
    private void populateTableLayout(
            ArrayList<StocksReport> reports) {

        //Transactions Grid Layout.
        final TableLayout trxGridLayout = (TableLayout) findViewById(R.id.movedStocksReportTable);
        final Context context = getApplicationContext();

        // Clearing first stops repeated fetches from appending below older results.
        trxGridLayout.removeAllViews();

        // dip is the number of pixels in 1 dp, truncated to int: 3.0 at density 3 gives 3, and 1.5
        // at density 1.5 gives 1. Each column width is the dimension's pixel offset, passed with
        // the density through Utilities.convertPixelToDp, multiplied by dip.
        int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics());

        // common param config
        int colorOfGrid = Color.rgb(200, 0, 0);

        // Header and body cells use the same four width dimensions in the same order, which keeps
        // each column's cells the same width.
        if (!reports.isEmpty()) {
            // header row of the moved stock grid
            TableRow headerTrxTableRow = new TableRow(this);
            headerTrxTableRow.addView(
                    createTextViewObject(
                            "To Location",
                            Utilities.convertPixelToDp(
                                    getResources().getDimensionPixelOffset(
                                            R.dimen.mvdStockReportScreen_locationNameColumn_width),
                                    getResources().getDisplayMetrics().density) * dip,
                            colorOfGrid,
                            Gravity.CENTER));

            headerTrxTableRow.addView(
                    createTextViewObject(
                            "Item Code",
                            Utilities.convertPixelToDp(
                                    getResources().getDimensionPixelOffset(
                                            R.dimen.mvdStockReportScreen_itemCodeColumn_width),
                                    getResources().getDisplayMetrics().density) * dip,
                            colorOfGrid,
                            Gravity.CENTER));

            headerTrxTableRow.addView(
                    createTextViewObject(
                            "Qty",
                            Utilities.convertPixelToDp(
                                    getResources().getDimensionPixelOffset(
                                            R.dimen.mvdStockReportScreen_POQtyColumn_width),
                                    getResources().getDisplayMetrics().density) * dip,
                            colorOfGrid,
                            Gravity.CENTER));

            headerTrxTableRow.addView(
                    createTextViewObject(
                            "Date",
                            Utilities.convertPixelToDp(
                                    getResources().getDimensionPixelOffset(
                                            R.dimen.mvdStockReportScreen_dateColumn_width),
                                    getResources().getDisplayMetrics().density) * dip,
                            colorOfGrid,
                            Gravity.CENTER));

            TableLayout.LayoutParams tableRowHdrLayoutParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            // The header is added first, so it stays above all report rows.
            trxGridLayout.addView(headerTrxTableRow, tableRowHdrLayoutParams);

            // One table row per report, in the order the data source returned them.
            for (int i = 0; i < reports.size(); i++) {
                TableRow lineTrxTableRow = new TableRow(this);
                lineTrxTableRow.removeAllViews();

                StocksReport report = reports.get(i);

                // First column: the location name, under the 'To Location' header.
                TextView pOrderTextView = applyEffectsToRowViews(
                        new TextView(context),
                        String.valueOf(report.getLocationName()),
                        Utilities.convertPixelToDp(
                                getResources().getDimensionPixelOffset(
                                        R.dimen.mvdStockReportScreen_locationNameColumn_width),
                                getResources().getDisplayMetrics().density) * dip,
                        colorOfGrid,
                        Gravity.CENTER);

                TextView itemCodeTextView =
                        applyEffectsToRowViews(
                                new TextView(context),
                                report.getItemCode(),
                                Utilities.convertPixelToDp(
                                        getResources().getDimensionPixelOffset(
                                                R.dimen.mvdStockReportScreen_itemCodeColumn_width),
                                        getResources().getDisplayMetrics().density) * dip,
                                colorOfGrid,
                                Gravity.CENTER);

                // The third and fourth cells hold the quantity and the updated date, matching the
                // 'Qty' and 'Date' headers.
                TextView actualQtyTextView =
                        applyEffectsToRowViews(
                                new TextView(context),
                                report.getQuantity(),
                                Utilities.convertPixelToDp(
                                        getResources().getDimensionPixelOffset(
                                                R.dimen.mvdStockReportScreen_POQtyColumn_width),
                                        getResources().getDisplayMetrics().density) * dip,
                                colorOfGrid,
                                Gravity.CENTER);

                TextView receivedQtyTextView =
                        applyEffectsToRowViews(
                                new TextView(context),
                                report.getUpdatedDate(),
                                Utilities.convertPixelToDp(
                                        getResources().getDimensionPixelOffset(
                                                R.dimen.mvdStockReportScreen_dateColumn_width),
                                        getResources().getDisplayMetrics().density) * dip,
                                colorOfGrid,
                                Gravity.CENTER);

                // Cells are added in header order; changing this order would put values under the
                // wrong headings.
                lineTrxTableRow.addView(pOrderTextView);
                lineTrxTableRow.addView(itemCodeTextView);
                lineTrxTableRow.addView(actualQtyTextView);
                lineTrxTableRow.addView(receivedQtyTextView);

                TableRow.LayoutParams tableRowLayoutParams =
                        new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

                tableRowLayoutParams.setMargins(5, 0, 5, 0);

                trxGridLayout.addView(lineTrxTableRow, tableRowLayoutParams);

            }
        } else {
            // no data found setting up grid
            TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);

            // The empty-result row is a single left-aligned cell 200 dp wide (dip * 200 pixels).
            tableRowLayoutParams.setMargins(5, 0, 5, 0);

            TableRow row = new TableRow(context);
            row.addView(
                    applyEffectsToRowViews(
                            new TextView(context), "No data found",
                            dip * 200,
                            colorOfGrid,
                            Gravity.LEFT));

            trxGridLayout.addView(row, tableRowLayoutParams);
        }
    }

    /**
     * Opens the database only when it is not already open, runs the moved-stock query with the
     * four filter values, and always closes it in finally. Any exception is rethrown as
     * InvalidDBTransactionException carrying only the original message.
     */
    private ArrayList<StocksReport> generateReport(String date,
                                                   long itemId,
                                                   long fromLocationId,
                                                   long toLocationId)
            throws MySQLiteHelper.InvalidDBTransactionException {
        try {
            if (moveDataSource == null)
                moveDataSource = new MoveOrderDataSource(this);

            if (!moveDataSource.isDatabaseOpen())
                moveDataSource.open();

            return moveDataSource.getMovedStockReport(
                    date,
                    itemId,
                    fromLocationId,
                    toLocationId);
        } catch (Exception e) {
            throw new MySQLiteHelper.InvalidDBTransactionException(e.getMessage());
        } finally {
            // Runs on success and failure alike, so each report opens the database again. The data
            // source object itself is kept for reuse.
            if (moveDataSource != null)
                moveDataSource.close();
        }
    }

    /**
     * Main screen:
     * click close button
     *
     * @param view
     */
    public void handleCloseScreen(View view) {
        // Starts the main screen. This activity is not finished here.
        Intent intent = new Intent(this, InventoryMainActivity.class);
        startActivity(intent);
    }

    /**
     * performClick opens the from-location spinner's dropdown, as a tap on the spinner would. The
     * two methods below do the same for the to-location and item spinners.
     */
    public void handleOpenFromLocationSpinner(View currentView) {
        final Spinner locationSpinner = (Spinner) findViewById(
                R.id.fromLocationSpinnerInMvdStockReport);
        locationSpinner.performClick();
    }

    /**
     * Opens the to-location spinner's dropdown through performClick.
     */
    public void handleOpenToLocationSpinner(View currentView) {
        final Spinner locationSpinner = (Spinner) findViewById(
                R.id.toLocationSpinnerInMvdStockReport);
        locationSpinner.performClick();
    }

    /**
     * Opens the item spinner's dropdown through performClick.
     */
    public void handleOpenItemSpinner(View currentView) {
        final Spinner productGroupSpinner = (Spinner) findViewById(R.id.itemSpinnerInMvdStockReport);
        productGroupSpinner.performClick();
    }

    /**
     * Clear button: resets all filters and the report table
     *
     * @param view
     */
    public void handleClearScreen(View view) {
        // Ends with a synthetic touch on the from-location field, which focuses it and makes it
        // the scan target again, the same state onCreate leaves.
        final Spinner fromLocationSpinner = (Spinner) findViewById(R.id.fromLocationSpinnerInMvdStockReport);
        final Spinner toLocationSpinner = (Spinner) findViewById(R.id.toLocationSpinnerInMvdStockReport);
        final Spinner itemSpinner = (Spinner) findViewById(R.id.itemSpinnerInMvdStockReport);

        final AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInMvdStockReport);
        final AutoCompleteTextView labelToLocationValue = (AutoCompleteTextView) findViewById(R.id.labelToLocationValueInMvdStockReport);
        final AutoCompleteTextView labelFromLocationValue = (AutoCompleteTextView) findViewById(R.id.labelFromLocationValueInMvdStockReport);
        final TextView itemMovedDate = (TextView) findViewById(R.id.labelItemMovedDateValue);
        final TableLayout stockMvdReportTable = (TableLayout) findViewById(R.id.movedStocksReportTable);

        // Text is emptied before the spinner is reset. The spinner listeners ignore position 0, so
        // the fields stay empty.
        labelItemValue.setText("");
        itemSpinner.setSelection(0);

        labelToLocationValue.setText("");
        toLocationSpinner.setSelection(0);

        labelFromLocationValue.setText("");
        fromLocationSpinner.setSelection(0);

        // With the date emptied, only the spinners count as filters until a date is picked again.
        itemMovedDate.setText("");

        // Removes the header row as well as the report rows.
        stockMvdReportTable.removeAllViews();

        // will work for attach the provider to get focus
        labelFromLocationValue.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
                MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Starts from currentDateTime and replaces only year, month and day, so the time of day is
     * kept although dd-MMM-yyyy does not show it. The month is zero-based as DatePicker gives it:
     * month 0 and day 15 produce text starting '15-Jan-'. The month abbreviation follows the
     * default locale of the shared formatter.
     */
    private String convertToDatePickerFormat(int year, int month, int day,
                                             Date currentDateTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDateTime.getTime());
        cal.set(year, month, day);
        Date constructedDate = cal.getTime();

        String finalDateTime = datePickerFormat.format(constructedDate);
        return finalDateTime;
    }

    /**
     * A scanner key moves focus to the focus-acquirer box, and shows a dialog only when
     * spinnerToMatchBarcode is -1. Back with no repeat goes to the default handling. Every other
     * key-up returns true, so it is consumed here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PDABarcodeReader.isValidScannerKey(keyCode)) {
            // focus on barcode prompt
            EditText barcode = (EditText) findViewById(R.id.focusAcquirerBoxInMvdOrderReportScreen);
            barcode.requestFocus();

            if (spinnerToMatchBarcode == -1) {
                TalreroAlertDialog selectSpinnerAlertDBox = new TalreroAlertDialog(
                        this,
                        getResources().getString(R.string.BarcodeReadFailedCaption),
                        getResources().getString(R.string.SelectTextBoxForBarcodeMsg));
                selectSpinnerAlertDBox.show();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return super.onKeyUp(keyCode, event);
        }

        return true;
    }

    /**
     * The scan is matched only against the list named by spinnerToMatchBarcode. Item scans take
     * two steps: barcode value to item id through barcodeList, then item id to spinner position
     * through itemsList. Location scans compare directly with each location's own barcode.
     */
    @Override
    public void onBarcodeRead(String readBarcode) {
        boolean isMatchFound = false;
        if (spinnerToMatchBarcode == ITEM_SPINNER) {
            if (barcodeList != null) {
                long barcodeItemId = -1;
                // The loop stops at the first matching row. Rows with an empty barcode are skipped
                // so an empty value never matches them.
                for (int bIterator = 0; barcodeItemId == -1 &&
                        bIterator < barcodeList.size(); bIterator++) {
                    final Barcode barcodeInfo = barcodeList.get(bIterator);

                    if (barcodeInfo.getBarcode().compareTo("") != 0 &&
                            barcodeInfo.getBarcode().compareTo(readBarcode) == 0)
                        barcodeItemId = barcodeInfo.getItemId();
                }

                // If no barcode row matched, barcodeItemId stays -1 and the method ends without a
                // dialog. The dialog below is only for a barcode whose item is not in itemsList.
                if (barcodeItemId != -1) {
                    // Starts at 1 to skip the placeholder, so the found index is directly a valid
                    // spinner position.
                    for (int i = 1; i < itemsList.size(); i++) {
                        final Items item = itemsList.get(i);
                        if (item.getItemId() == barcodeItemId) {
                            isMatchFound = true;
                            final Spinner productGroupSpinner =
                                    (Spinner) findViewById(R.id.itemSpinnerInMvdStockReport);
                            // The spinner's selection listener then writes the item text into the
                            // field.
                            productGroupSpinner.setSelection(i);

                            break;
                        }
                    }

                    // The synthetic press clears and refocuses the item field and keeps items as
                    // the scan target for a retry.
                    if (!isMatchFound) {
                        final AutoCompleteTextView txtItemValue =
                                (AutoCompleteTextView) findViewById(R.id.labelItemValueInMvdStockReport);
                        // will work for attach the provider to get focus
                        txtItemValue.dispatchTouchEvent(MotionEvent.obtain(
                                SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
                                MotionEvent.ACTION_DOWN, 0, 0, 0));

                        new TalreroAlertDialog(
                                this,
                                "Barcode Read",
                                "No item matches the read barcode").show();
                    }
                }
            }
        } else if (spinnerToMatchBarcode == TO_LOCATION_SPINNER) {
            // Starts at 1 to skip the placeholder. Empty location barcodes are never matched.
            for (int i = 1; i < toLocationList.size(); i++) {
                final InventoryLocation location = toLocationList.get(i);
                if (location.getBarCode().compareTo("") != 0 &&
                        location.getBarCode().equals(readBarcode)) {
                    isMatchFound = true;
                    final Spinner toLocationSpinner = (Spinner) findViewById(R.id.toLocationSpinnerInMvdStockReport);
                    // The selection listener fills the to-location field and then moves focus and
                    // the scan target on to the item field.
                    toLocationSpinner.setSelection(i);

                    break;
                }
            }

            // A miss resets the to-location field and keeps it as the target so another scan can
            // be tried.
            if (!isMatchFound) {
                final AutoCompleteTextView txtItemValue =
                        (AutoCompleteTextView) findViewById(R.id.labelToLocationValueInMvdStockReport);
                // will work for attach the provider to get focus
                txtItemValue.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
                        MotionEvent.ACTION_DOWN, 0, 0, 0));

                new TalreroAlertDialog(
                        this,
                        "Barcode Read",
                        "No locations matches the read barcode").show();
            }
        } else if (spinnerToMatchBarcode == FROM_LOCATION_SPINNER) {
            // Starts at 1 to skip the placeholder and ignores locations with an empty barcode.
            for (int i = 1; i < fromLocationList.size(); i++) {
                final InventoryLocation location = fromLocationList.get(i);
                if (location.getBarCode().compareTo("") != 0 &&
                        location.getBarCode().equals(readBarcode)) {
                    isMatchFound = true;
                    final Spinner fromLocationSpinner = (Spinner) findViewById(R.id.fromLocationSpinnerInMvdStockReport);
                    // The selection listener fills the from-location field and then moves focus
                    // and the scan target on to to-location.
                    fromLocationSpinner.setSelection(i);

                    break;
                }
            }

            // A miss resets the from-location field and keeps it as the scan target.
            if (!isMatchFound) {
                final AutoCompleteTextView txtItemValue =
                        (AutoCompleteTextView) findViewById(R.id.labelFromLocationValueInMvdStockReport);
                // will work for attach the provider to get focus
                txtItemValue.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
                        MotionEvent.ACTION_DOWN, 0, 0, 0));

                new TalreroAlertDialog(
                        this,
                        "Barcode Read",
                        "No locations matches the read barcode").show();
            }
        }
    }

    /**
     * The reader's failure message is shown as is. The string concatenation turns a null message
     * into the text 'null'.
     */
    @Override
    public void onBarcodeReadFailed(String failureMessage) {
        TalreroAlertDialog barcodeReadFailed = new TalreroAlertDialog(
                this,
                "Barcode Reader - Error",
                "" + failureMessage);
        barcodeReadFailed.show();
    }
}
