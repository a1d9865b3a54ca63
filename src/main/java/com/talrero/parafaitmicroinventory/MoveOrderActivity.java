/*
 * Drives a screen that records a stock transfer of one item, and for lot-controlled items one lot,
 * from a location in one list to a location in another. onCreate loads items, the two location
 * lists, a document type id and all barcodes from local data sources, then pairs each of three
 * spinners with an autocomplete text field; each list gets a blank entry at index 0 that means
 * nothing is chosen. Touching a text field, by hand or through a synthetic touch the code
 * dispatches itself, makes that field the target of the next scan through spinnerToMatchBarcode,
 * and onBarcodeRead then selects the matching spinner entry. Choosing an item or a from-location
 * triggers a lot lookup, and handleSaveNext validates the choices, writes one move order record
 * and clears the item fields for the next entry.
 */
package com.talrero.parafaitmicroinventory;

import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrero.barcode.data.Barcode;
import com.talrero.barcode.loadValue.BarcodeDataSource;
import com.talrero.documenttype.loadvalue.DocumentTypeDataSource;
import com.talrero.item.data.Items;
import com.talrero.item.loadvalue.ItemDataSource;
import com.talrero.location.data.InventoryLocation;
import com.talrero.location.loadvalue.InventoryLocDataSource;
import com.talrero.moveorder.loadvalue.MoveOrderDataSource;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.barcode.PDABarcodeReader;
import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.purchaseorder.data.InventoryLotDTO;
import com.talrero.stock.loadvalue.StockDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implements the barcode reader callbacks, so scans arrive in onBarcodeRead and reader errors in
 * onBarcodeReadFailed; the reader is created at the end of onCreate and is started in onResume and
 * stopped in onPause.
 */
public class MoveOrderActivity extends MicroInventoryFoundationActivity implements
        BarcodeReader.OnBarcodeReadListener {
    /**
     * Target codes for spinnerToMatchBarcode; they only need to differ from each other and from
     * -1, which means no field has been touched yet.
     */
    private static final int ITEM_SPINNER = 1;
    private static final int TO_LOCATION_SPINNER = 2;
    private static final int FROM_LOCATION_SPINNER = 3;

    private PreferencesHandler preferencesHandler;
    private InventoryLocDataSource locationDataSource;
    /**
     * After handleToLocationDataDisplay runs, index 0 holds a blank placeholder, so real locations
     * start at index 1 and each list index equals the matching spinner position.
     */
    private List<InventoryLocation> toLocationList;
    /**
     * Same layout as toLocationList: a placeholder at index 0, set up by
     * handleFromLocationDataDisplay.
     */
    private List<InventoryLocation> fromLocationList;
    /**
     * Same layout: a placeholder at index 0, added by handleItemDataDisplay, so real items start
     * at index 1.
     */
    private List<Items> itemsList;
    private ItemDataSource itemDataSource;
    /**
     * Which field the next scanned barcode fills. It is set by the ACTION_DOWN touch listeners on
     * the three autocomplete fields and is -1 until one of them is touched; onKeyUp warns when it
     * is still -1.
     */
    private int spinnerToMatchBarcode;
    private StockDataSource stockDataSource;
    private DocumentTypeDataSource documentTypeDataSource;
    /**
     * -1 until onCreate finds the document type by name; onCreate treats a remaining -1 as a load
     * failure, and that failure disables the save button.
     */
    private long documentTypeId = -1;
    private BarcodeDataSource barcodeDataSource;
    /**
     * Loaded once in onCreate; onBarcodeRead scans it linearly to turn a scanned code into an item
     * id.
     */
    private ArrayList<Barcode> barcodeList;
    private PDABarcodeReader barcodeReader;
    private Handler barCodeHandler;
    private final static String BARCODE_ACTION = "com.barcode.sendBroadcast";
    private final static String BARCODE_PARAM = "BARCODE";
    /**
     * Created lazily by createMoveOrder and reopened there when closed, because createMoveOrder
     * closes it after every save attempt.
     */
    private MoveOrderDataSource moveDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movescreen);

        // Every failure below, including the rethrown SQLExceptions and the empty-data checks,
        // lands in the outer catch, which disables the save button and shows the message; the
        // screen stays open but cannot save.
        try {
            preferencesHandler = new PreferencesHandler(getApplicationContext());
            spinnerToMatchBarcode = -1;
            // Each data source is opened, queried once and closed; the finally closes it even when
            // the query throws, and the rethrown SQLException still reaches the outer catch.
            try {
                itemDataSource = new ItemDataSource(this);
                itemDataSource.open();
                itemsList = itemDataSource.getAllItems();

            } catch (SQLException se) {
                throw se;
            } finally {
                itemDataSource.close();
            }

            // Checked before handleItemDataDisplay inserts the placeholder, because after that
            // insert the size can never be zero.
            if (itemsList.size() == 0)
                throw new Exception("No Items found. Please Sync");

            try {
                locationDataSource = new InventoryLocDataSource(this);

                locationDataSource.open();
                // The two lists are fetched with different filters, so one location can sit at
                // different positions in each list; handleSaveNext therefore compares location
                // ids, not positions.
                fromLocationList = locationDataSource.getAllInventoryLocations(Arrays.asList("Store"));
                toLocationList = locationDataSource.getAllInventoryLocations(Arrays.asList("Store", "Department"));
            } catch (SQLException se) {
                throw se;
            } finally {
                locationDataSource.close();
            }

            // Both lists are checked here, before the placeholders are added, for the same reason
            // as the item check above.
            if (fromLocationList.size() == 0)
                throw new Exception("No Store locations found. Please Sync");
            if (toLocationList.size() == 0)
                throw new Exception("No Store/Department locations found. Please Sync");

            try {
                documentTypeDataSource = new DocumentTypeDataSource(this);
                documentTypeDataSource.open();
                // Looked up by its fixed name; the id is passed into every move order created by
                // createMoveOrder.
                documentTypeId = documentTypeDataSource.getDocumentTypeId("Stock Transfer Issue");
            } catch (SQLException se) {
                throw se;
            } finally {
                documentTypeDataSource.close();
            }

            // A -1 here means the lookup found nothing, and loading stops with the message below.
            if (documentTypeId == -1) {
                throw new Exception("Adjustment Type Id for Stock Transfer Issue not found");
            }

            try {
				/* Load all barcodes */
                barcodeDataSource = new BarcodeDataSource(this);
                barcodeDataSource.open();
                // An empty barcode list does not stop loading; it only triggers the warning
                // further down, and items can still be chosen by hand.
                barcodeList = barcodeDataSource.getAllBarcodes();

            } catch (SQLException se) {
                throw se;
            } finally {
                barcodeDataSource.close();
            }

            // Order matters: handleFromLocationDataDisplay ends by touching the from-location
            // field, which makes it the first scan target. The two setup calls after it dispatch
            // no touches, so that target still holds when the screen opens.
            handleFromLocationDataDisplay();
            handleToLocationDataDisplay();
            handleItemDataDisplay();
            setFocusChangeListenerToQtyField();
            if (barcodeList.size() == 0) {
                TalreroAlertDialog noBarcodeAlert = new TalreroAlertDialog(this, "Barcode Fetch - Status",
                        "No barcode's found. Item barcode scanning will not work, Please select manually");
                noBarcodeAlert.show();
            }
            // Created last, so when any step above throws it stays null and onResume and onPause
            // skip it.
            barcodeReader = new PDABarcodeReader(this);
        } catch (Exception ex) {
            ((Button) findViewById(R.id.saveNextBtnInMoveScreen)).setEnabled(false);
            TalreroAlertDialog screenLoadFailedAlertDBox = new TalreroAlertDialog(this,
                    (getResources().getString(R.string.screenLoadFailedCaption)),
                    ex.getMessage());
            screenLoadFailedAlertDBox.show();
        }
    }

    /**
     * Attaches a listener that raises the soft keyboard whenever the quantity field gains focus.
     */
    private void setFocusChangeListenerToQtyField() {
        EditText qtyEditText = (EditText) findViewById(R.id.quantityEntryFieldInMoveScreen);

        qtyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED brings the keyboard up even when the system would not show it on
                    // its own; losing focus does nothing here.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        try {
            // The reader is started before super.onResume; a start failure is shown in an alert,
            // and the screen stays usable for manual selection.
            if (barcodeReader != null && barcodeReader instanceof PDABarcodeReader) {
                barcodeReader.startBarcodeReader();
            }
        } catch (BarcodeReader.BarcodeReaderException bre) {
            TalreroAlertDialog startReaderFailedAlert = new TalreroAlertDialog(this,
                    getString(R.string.barcodeReaderStartCaption),
                    "" + bre.getMessage());
            startReaderFailedAlert.show();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            // A failure to stop the reader is not reported, so super.onPause is still reached.
            if (barcodeReader != null && barcodeReader instanceof PDABarcodeReader) {
                barcodeReader.stopBarcodeReader();
            }
        } catch (BarcodeReader.BarcodeReaderException e) {
        }
        super.onPause();
    }

    /**
     * Display item data values on the screen
     */
    private void handleItemDataDisplay() {
        // The spinner holds the full list and is the source of truth for the chosen item; the
        // autocomplete field is a searchable front end that drives the spinner through
        // setSelection.
        final Spinner productGroupSpinner = (Spinner) findViewById(R.id.itemSpinnerInMoveScreen);
        final AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInMoveScreen);
        // Spinner element
        itemsList.add(0, new Items());
        // The spinner adapter covers the whole list, including the blank Items inserted at index 0
        // just above, which stands for no item chosen.
        ArrayAdapter<Items> productGroupDataAdapter = new ArrayAdapter<Items>(this,
                android.R.layout.simple_spinner_item, itemsList);
        productGroupDataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        productGroupSpinner.setAdapter(productGroupDataAdapter);
        productGroupSpinner.setSelection(0);
        // Position 0 is ignored, so resetting to the placeholder (done by the touch listener and
        // by resetScreenFields) neither fills the text field nor starts a lot lookup.
        productGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View participantNameTxtView, int position, long id) {
                if (position == 0) {
                    return;
                }
                Items itemSelected = (Items) arg0.getItemAtPosition(position); // get selected entry
                labelItemValue.setText(itemSelected.toString());
                labelItemValue.dismissDropDown();
                // The lot lookup also needs a from-location; if none is chosen it only hides the
                // lot panel.
                validateAndFetchLotInfo();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        labelItemValue.setThreshold(1); // will start working from first
        // character
        labelItemValue.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // updating the dropdown
        ArrayAdapter<Items> adapter = new ArrayAdapter<Items>(this,
                R.layout.multi_line_dropdown_item, R.id.text1, itemsList.subList(1, itemsList.size()));
        // The autocomplete adapter gets subList(1, size), a view that skips the placeholder, and
        // its positions also shift as typing filters the suggestions. For this reason the click
        // listener maps the chosen object back through indexOf instead of using the position it
        // receives.
        labelItemValue.setAdapter(adapter);
        labelItemValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                // For example, with itemsList [blank, A, B] and the suggestions filtered down to
                // B, position is 0, indexOf returns 2, and spinner position 2 is B.
                Items itemSelected = (Items) adapter.getItemAtPosition(position);
                int itemListPosition = itemsList.indexOf(itemSelected);
                // setSelection fires the spinner listener above, which writes the item text and
                // runs the lot lookup.
                productGroupSpinner.setSelection(itemListPosition);
            }
        });
        // On ACTION_DOWN the field becomes the scan target, its text is cleared, it takes focus
        // and the spinner drops back to the placeholder. Returning false lets the field still
        // handle the touch itself. The synthetic touches dispatched elsewhere in this class rely
        // on this listener to move the scan target.
        labelItemValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerToMatchBarcode = ITEM_SPINNER;
                    labelItemValue.setText("");
                    if (labelItemValue.isFocused() == false)
                        labelItemValue.requestFocus();
                    productGroupSpinner.setSelection(0);
                }
                return false;
            }
        });
    }

    /**
     * Display FROM location data values on the screen
     */
    private void handleFromLocationDataDisplay() {
        // Mirrors handleItemDataDisplay for source locations and adds a chain step: choosing a
        // from-location moves focus and the scan target on to the to-location field.
        final Spinner fromLocationGroupSpinner = (Spinner) findViewById(R.id.fromLocSpinnerInMoveScreen);
        final AutoCompleteTextView labelFromLocationValue = (AutoCompleteTextView) findViewById(R.id.labelFromLocationValueInMoveScreen);
        // Spinner element
        fromLocationList.add(0, new InventoryLocation());
        ArrayAdapter<InventoryLocation> productGroupDataAdapter = new ArrayAdapter<InventoryLocation>(
                this, android.R.layout.simple_spinner_item, fromLocationList);
        productGroupDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromLocationGroupSpinner.setAdapter(productGroupDataAdapter);
        fromLocationGroupSpinner.setSelection(0);
        // Position 0 is skipped so that resets to the placeholder do not cascade into the
        // to-location touch and a lot lookup.
        fromLocationGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View participantNameTxtView, int position, long id) {
                if (position == 0) {
                    return;
                }
                InventoryLocation locationSelected = (InventoryLocation) arg0.getItemAtPosition(position); // get selected entry
                labelFromLocationValue.setText(locationSelected.getLocName());
                labelFromLocationValue.dismissDropDown();
                /* Lets 'touch' the screen to give focus to the TO location combo box */
                AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelToLocationValueInMoveScreen);
                // The synthetic ACTION_DOWN runs the to-location touch listener, which makes it
                // the scan target and also resets the to-location spinner to its placeholder, so a
                // new from-location always clears the chosen destination.
                labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
                // Lots depend on the from-location, so changing it refreshes the lot list for an
                // item that is already chosen.
                validateAndFetchLotInfo();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        labelFromLocationValue.setThreshold(1); // will start working from first
        // character
        labelFromLocationValue.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // updating the dropdown
        ArrayAdapter<InventoryLocation> adapter = new ArrayAdapter<InventoryLocation>(this,
                R.layout.multi_line_dropdown_item, R.id.text1, fromLocationList.subList(1, fromLocationList.size()));
        // As with items, the suggestions skip the placeholder, and clicks are mapped back to
        // spinner positions through indexOf on the full list.
        labelFromLocationValue.setAdapter(adapter);
        labelFromLocationValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                InventoryLocation itemSelected = (InventoryLocation) adapter.getItemAtPosition(position);
                int locListPosition = fromLocationList.indexOf(itemSelected);
                fromLocationGroupSpinner.setSelection(locListPosition);
            }
        });
        // Same reset behaviour as the item field's touch listener, with FROM_LOCATION_SPINNER as
        // the scan target.
        labelFromLocationValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerToMatchBarcode = FROM_LOCATION_SPINNER;
                    labelFromLocationValue.setText("");
                    if (labelFromLocationValue.isFocused() == false)
                        labelFromLocationValue.requestFocus();
                    fromLocationGroupSpinner.setSelection(0);
                }
                return false;
            }
        });
        // Sets up the initial state: the from-location field becomes the scan target and gets
        // focus as soon as the screen is built.
        labelFromLocationValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Display TO location data values on the screen
     */
    private void handleToLocationDataDisplay() {
        // Mirrors the from-location setup; choosing a destination moves focus and the scan target
        // on to the item field.
        final Spinner toLocationGroupSpinner = (Spinner) findViewById(R.id.toLocSpinnerInMoveScreen);
        final AutoCompleteTextView labelToLocationValue = (AutoCompleteTextView) findViewById(R.id.labelToLocationValueInMoveScreen);
        // Spinner element
        toLocationList.add(0, new InventoryLocation());
        ArrayAdapter<InventoryLocation> productGroupDataAdapter = new ArrayAdapter<InventoryLocation>(this,
                android.R.layout.simple_spinner_item, toLocationList);
        productGroupDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toLocationGroupSpinner.setAdapter(productGroupDataAdapter);
        toLocationGroupSpinner.setSelection(0);
        toLocationGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View participantNameTxtView, int position, long id) {
                if (position == 0) {
                    return;
                }
                InventoryLocation locationSelected = (InventoryLocation) arg0.getItemAtPosition(position); // get selected entry
                labelToLocationValue.setText(locationSelected.getLocName());
                labelToLocationValue.dismissDropDown();
                /* Lets 'touch' the screen to give focus to item combo box */
                AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInMoveScreen);
                // Touching the item field resets the item spinner to its placeholder, so the order
                // of entry is from-location, then to-location, then item. No lot lookup runs here
                // because lots do not depend on the destination.
                labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        labelToLocationValue.setThreshold(1); // will start working from first
        // character
        labelToLocationValue.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // updating the dropdown
        ArrayAdapter<InventoryLocation> adapter = new ArrayAdapter<InventoryLocation>(this,
                R.layout.multi_line_dropdown_item, R.id.text1, toLocationList.subList(1, toLocationList.size()));
        // Suggestions exclude the placeholder, and clicks are mapped back through indexOf as in
        // the other two fields.
        labelToLocationValue.setAdapter(adapter);
        labelToLocationValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                InventoryLocation itemSelected = (InventoryLocation) adapter.getItemAtPosition(position);
                int locListPosition = toLocationList.indexOf(itemSelected);
                toLocationGroupSpinner.setSelection(locListPosition);
            }
        });
        // Same reset behaviour as the other touch listeners, with TO_LOCATION_SPINNER as the scan
        // target.
        labelToLocationValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerToMatchBarcode = TO_LOCATION_SPINNER;
                    labelToLocationValue.setText("");
                    if (labelToLocationValue.isFocused() == false)
                        labelToLocationValue.requestFocus();
                    toLocationGroupSpinner.setSelection(0);
                }
                return false;
            }
        });
    }

    /*
     * Hide the lot info details if it is shownup
     */
    private void hideLotInfo(RelativeLayout lotDetailsLayout, EditText quantityEntryField) {
        // Changes the visibility only when the panel is currently shown.
        if (lotDetailsLayout.getVisibility() == View.VISIBLE) {
            lotDetailsLayout.setVisibility(View.GONE);
        }
    }

    /*
     * Show the lot info details.
     */
    private void showLotInfo(RelativeLayout lotDetailsLayout, EditText quantityEntryField) {
        // Clears and enables the quantity field each time lots are loaded, so a quantity typed for
        // an earlier item or lot does not carry over.
        lotDetailsLayout.setVisibility(View.VISIBLE);
        quantityEntryField.setText("");
        quantityEntryField.setEnabled(true);
    }

    /**
     * Just make sure that stock data source is open/
     */
    private void openStockDS() {
        // The stock data source is created once and reopened only when closed, so repeated lot
        // lookups reuse the same instance.
        if (stockDataSource == null) {
            stockDataSource = new StockDataSource(this);
        }
        if (stockDataSource.isDatabaseOpen() == false) {
            stockDataSource.open();
        }
    }

    /**
     * Validate if location and items are matching.
     * If both are fine, check if the item is lot controlled
     * If lot controlled, then fetch the lot details and make it ready for querying.
     */
    @SuppressWarnings("unchecked")
    private void validateAndFetchLotInfo() {
        // Lots are looked up for the from-location, because that is where stock is taken from; the
        // destination plays no part.
        try {
            Spinner locationSpinner = (Spinner) findViewById(R.id.fromLocSpinnerInMoveScreen);
            Spinner itemSpinner = (Spinner) findViewById(R.id.itemSpinnerInMoveScreen);
            RelativeLayout lotDetailsLayoutInMoveScreen = (RelativeLayout) findViewById(R.id.lotDetailsLayoutInMoveScreen);
            EditText qtyEntryField = (EditText) findViewById(R.id.quantityEntryFieldInMoveScreen);
            // If either spinner is on its placeholder there is nothing to look up, so the panel is
            // only hidden.
            if (locationSpinner.getSelectedItemPosition() == 0 || itemSpinner.getSelectedItemPosition() == 0) {
                hideLotInfo(lotDetailsLayoutInMoveScreen, qtyEntryField);
            } else {
                Items selectedItem = (Items) itemSpinner.getSelectedItem();
                if (selectedItem.isLotControlled() == false) {
                    // Items that are not lot-controlled need no lot, and handleSaveNext skips the
                    // lot check for them.
                    hideLotInfo(lotDetailsLayoutInMoveScreen, qtyEntryField);
                } else {
                    /* Lot controlled item, lets pull the LOT details */
                    InventoryLocation selectedLocation = (InventoryLocation) locationSpinner.getSelectedItem();
                    long selectedLocationId = selectedLocation.getLocId();
                    long selectedItemId = selectedItem.getItemId();
                    /* Lets make sure that stock data source is open */
                    openStockDS();
                    /* Lets fetch the lot details for the selected combination of location and item */
                    ArrayList<InventoryLotDTO> lotDetails = stockDataSource.fetchStockLotDetails(selectedLocationId, selectedItemId);
                    // Without lots, the lot spinner's adapter is removed so that it has no
                    // selection, which makes handleSaveNext reject the save. The exception is
                    // thrown so the catch below shows the message.
                    if (lotDetails.size() == 0) {
                        ((Spinner) findViewById(R.id.lotNumberSpinnerInMoveScreen)).setAdapter(null);
                        hideLotInfo(lotDetailsLayoutInMoveScreen, qtyEntryField);
                        throw new Exception(selectedItem.getItemCode() + " - " + selectedItem.getItemDesc() + " is lot controlled but no lots found. Please sync");
                    } else {
                        Spinner lotNumberSpinner = (Spinner) findViewById(R.id.lotNumberSpinnerInMoveScreen);
                        ArrayAdapter<InventoryLotDTO> lotDataAdaptor = new ArrayAdapter<InventoryLotDTO>(this,
                                android.R.layout.simple_spinner_item, lotDetails);
                        lotDataAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The adapter is rebuilt on every lookup, so the spinner only ever lists
                        // lots for the current from-location and item pair.
                        lotNumberSpinner.setAdapter(lotDataAdaptor);
                        lotNumberSpinner.setSelection(0);
                        showLotInfo(lotDetailsLayoutInMoveScreen, qtyEntryField);
                        // Each lot choice copies that lot's balance quantity into the
                        // existing-quantity field, giving a reference value next to the quantity
                        // being moved.
                        lotNumberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> arg0, View participantNameTxtView, int position, long id) {
                                InventoryLotDTO selectedLot = (InventoryLotDTO) arg0.getItemAtPosition(position); // get selected entry
                                EditText existingQtyEntryField = (EditText) findViewById(R.id.existingQtyEntryFieldInMoveScreen);
                                existingQtyEntryField.setText(String.valueOf(selectedLot.getBalanceQty()));
                            }

                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });


                    }
                }
            }
        } catch (Exception e) {
            // Shows database errors and the no-lots case in the same way; the screen stays as it
            // is.
            TalreroAlertDialog fetchLotFailed = new TalreroAlertDialog(this,
                    "Fetch Lot Details - Failed",
                    "" + e.getMessage());
            fetchLotFailed.show();
        }

    }

    /**
     * Validates in a fixed order (from-location, item, lot, to-location, quantity), stopping at
     * the first failure with a "Save - Failed" alert. It then saves through createMoveOrder and,
     * on success, prepares the screen for the next item on the same route.
     */
    public void handleSaveNext(View currentView) {
        try {
            Spinner fromLocationSpinner = (Spinner) findViewById(R.id.fromLocSpinnerInMoveScreen);
            Spinner toLocationSpinner = (Spinner) findViewById(R.id.toLocSpinnerInMoveScreen);
            Spinner itemSpinner = (Spinner) findViewById(R.id.itemSpinnerInMoveScreen);
            EditText qtyEntryField = (EditText) findViewById(R.id.quantityEntryFieldInMoveScreen);
            // <= 0 rejects both the placeholder and -1, the position a spinner reports when it has
            // no selection.
            if (fromLocationSpinner.getSelectedItemPosition() <= 0) {
                throw new Exception(getResources().getString(R.string.InvalidFromLocationMsg));
            }
            if (itemSpinner.getSelectedItemPosition() <= 0) {
                throw new Exception(getResources().getString(R.string.InvalidItemMsg));
            }
            Items selectedItem = (Items) itemSpinner.getSelectedItem();
            Spinner lotNumberSpinner = (Spinner) findViewById(R.id.lotNumberSpinnerInMoveScreen);
            if (selectedItem.isLotControlled()) {
                // Only lot-controlled items need a lot; a position below 0 means
                // validateAndFetchLotInfo found no lots and removed the adapter.
                if (lotNumberSpinner.getSelectedItemPosition() < 0) {
                    throw new Exception("Please select a valid lot number");
                }
            }

            if (toLocationSpinner.getSelectedItemPosition() == 0) {
                throw new Exception(getResources().getString(R.string.InvalidToLocationMsg));
            }

            // Only empty text is rejected here; text that is not a number passes this check and
            // fails at Double.parseDouble below, where the inner catch reports it as a move
            // failure.
            if (qtyEntryField.getText().toString().compareTo("") == 0) {
                throw new Exception(getResources().getString(R.string.InvalidQtyMsg));
            }

            // Failures inside this block are shown under the move-failed caption instead of the
            // generic save-failed one.
            try {
                long fromLocationId = ((InventoryLocation) fromLocationSpinner.getSelectedItem()).getLocId();
                long toLocationId = ((InventoryLocation) toLocationSpinner.getSelectedItem()).getLocId();
                // Ids are compared because the two lists differ. For example, with from list
                // [blank, S] and to list [blank, D, S], choosing S in both gives positions 1 and 2
                // but the same id, and the move is rejected.
                if (fromLocationId == toLocationId)
                    throw new Exception("Item cannot be moved from/to the same location");
                // -1 is the lot id stored for items that are not lot-controlled.
                long lotId = -1;
                if (selectedItem.isLotControlled()) {
                    lotId = ((InventoryLotDTO) lotNumberSpinner.getSelectedItem()).getLotId();
                }
                long itemId = ((Items) itemSpinner.getSelectedItem()).getItemId();
                double adjQty = Double.parseDouble(qtyEntryField.getText().toString());
                String loginId = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LOGINID);
                // A fresh id from Utilities, upper-cased, becomes the move order's identifier.
                String uuid = Utilities.getDBUUID(getApplicationContext()).toUpperCase();
                if (createMoveOrder(uuid,
                        fromLocationId,
                        toLocationId,
                        itemId,
                        lotId,
                        adjQty,
                        loginId)) {
                    // null and -1 leave both locations as they are, while "" and 0 clear the item
                    // text, reset the item spinner and empty the quantity, so several items can be
                    // moved along the same route in a row. The touch that follows makes the item
                    // field the next scan target.
                    resetScreenFields(null, -1, null, -1, "", 0, "");
                    // Set focus to the item field
                    AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInMoveScreen);
                    labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
                }
            } catch (Exception e) {
                TalreroAlertDialog moveFailedAlertDialog = new TalreroAlertDialog(this,
                        (getResources().getString(R.string.MoveFailedCaption)),
                        "" + e.getMessage());
                moveFailedAlertDialog.show();
            }
        } catch (Exception e) {
            TalreroAlertDialog moveFailedAlertDialog = new TalreroAlertDialog(this,
                    "Save - Failed",
                    "" + e.getMessage());
            moveFailedAlertDialog.show();
        }
    }

    /**
     * Inserts one transfer record with the current timestamp and the loaded documentTypeId. It
     * returns false after showing an alert when anything throws, and true otherwise; the success
     * text is shown only when the data source returns a non-negative result.
     */
    private boolean createMoveOrder(String uuid
            , long fromLocId
            , long toLocId
            , long itemId
            , long lotId
            , double adjQty
            , String loginId) throws MySQLiteHelper.InvalidDBTransactionException {
        // The pattern gives the day, the abbreviated month name, a four-digit year and 24-hour
        // time; the month name follows the device's default locale.
        SimpleDateFormat ledgerDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        String lastUpdated = ledgerDateFormat.format(new Date());
        boolean moveStatus = true;
        try {
            if (moveDataSource == null) {
                moveDataSource = new MoveOrderDataSource(this);
            }
            // Reopened on every call, because the finally block below closes it after each
            // attempt.
            if (moveDataSource.isDatabaseOpen() == false) {
                moveDataSource.open();
            }
            // A non-negative return counts as success; the remaining arguments are fixed literals
            // passed in the data source's positional order.
            if (moveDataSource.createMoveOrder(uuid, "Transfer", documentTypeId, lotId, adjQty, fromLocId, toLocId, itemId, "PDA Move",
                    0, "N", "Y", lastUpdated, loginId) >= 0) {
                TextView moveOrderStatus = (TextView) findViewById(R.id.movedOrderStatus);
                moveOrderStatus.setVisibility(View.VISIBLE);
                moveOrderStatus.setText(getResources().getString(R.string.MoveSuccessMsg));
            }
        } catch (Exception ex) {
            TalreroAlertDialog moveFailedAlertDialog = new TalreroAlertDialog(this,
                    (getResources().getString(R.string.MoveFailedCaption)), "Exception : " + ex.getMessage());
            moveFailedAlertDialog.show();
            // Returning false makes handleSaveNext keep every field as entered, so the user can
            // retry.
            return false;
        } finally {
            // The connection is closed whether the insert succeeded or threw.
            moveDataSource.close();
        }
        // moveStatus is never changed, so every path that does not throw returns true.
        return moveStatus;
    }

    /**
     * Public with a single View parameter, the shape Android needs for an onClick handler named in
     * a layout; performClick opens the spinner's dropdown.
     */
    public void handleOpenFromLocationSpinner(View currentView) {
        final Spinner locationSpinner = (Spinner) findViewById(R.id.fromLocSpinnerInMoveScreen);
        // To open spinner
        locationSpinner.performClick();
    }

    /**
     * Same pattern for the to-location spinner.
     */
    public void handleOpenToLocationSpinner(View currentView) {
        final Spinner locationSpinner = (Spinner) findViewById(R.id.toLocSpinnerInMoveScreen);
        // To open spinner
        locationSpinner.performClick();
    }

    /**
     * Same pattern for the item spinner.
     */
    public void handleOpenItemSpinner(View currentView) {
        final Spinner productGroupSpinner = (Spinner) findViewById(R.id.itemSpinnerInMoveScreen);
        // To open spinner
        productGroupSpinner.performClick();
    }

    /**
     * Passing "" and 0 everywhere clears every text field and returns every spinner to its
     * placeholder. The touch on the from-location field then restarts the entry sequence with it
     * as the scan target, and the success status and lot panel are hidden.
     */
    public void handleClearScreen(View currentView) {
        resetScreenFields("", 0, "", 0, "", 0, "");
        // Set focus to first element in the screen
        AutoCompleteTextView labelFromLocationValue = (AutoCompleteTextView) findViewById(R.id.labelFromLocationValueInMoveScreen);
        labelFromLocationValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TextView labelMoveStatus = (TextView) findViewById(R.id.movedOrderStatus);
        labelMoveStatus.setVisibility(View.GONE);
        hideLotInfo((RelativeLayout) findViewById(R.id.lotDetailsLayoutInMoveScreen), (EditText) findViewById(R.id.quantityEntryFieldInMoveScreen));
    }

    /**
     * A null string or an index of -1 leaves that field unchanged, which lets handleSaveNext keep
     * the locations while clearing the item. Each setSelection with an index above 0 fires that
     * spinner's listener as if the user had chosen the entry.
     */
    public void resetScreenFields(String labelFromLocationFieldValue,
                                  int fromLocationSpinnerIndex,
                                  String labelToLocationFieldValue,
                                  int toLocationSpinnerIndex,
                                  String labelItemFieldValue,
                                  int itemSpinnerIndex,
                                  String qtyFieldValue) {
        final AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInMoveScreen);
        final Spinner itemSpinner = (Spinner) findViewById(R.id.itemSpinnerInMoveScreen);
        final AutoCompleteTextView labelFromLocationValue = (AutoCompleteTextView) findViewById(R.id.labelFromLocationValueInMoveScreen);
        final Spinner fromLocationSpinner = (Spinner) findViewById(R.id.fromLocSpinnerInMoveScreen);
        final AutoCompleteTextView labelToLocationValue = (AutoCompleteTextView) findViewById(R.id.labelToLocationValueInMoveScreen);
        final Spinner toLocationSpinner = (Spinner) findViewById(R.id.toLocSpinnerInMoveScreen);
        final EditText qtyEntryField = (EditText) findViewById(R.id.quantityEntryFieldInMoveScreen);
        if (labelItemFieldValue != null)
            labelItemValue.setText(labelItemFieldValue);
        if (itemSpinnerIndex != -1)
            itemSpinner.setSelection(itemSpinnerIndex);
        if (labelFromLocationFieldValue != null)
            labelFromLocationValue.setText(labelFromLocationFieldValue);
        if (fromLocationSpinnerIndex != -1)
            fromLocationSpinner.setSelection(fromLocationSpinnerIndex);
        if (labelToLocationFieldValue != null)
            labelToLocationValue.setText(labelToLocationFieldValue);
        if (toLocationSpinnerIndex != -1)
            toLocationSpinner.setSelection(toLocationSpinnerIndex);
        if (qtyFieldValue != null)
            qtyEntryField.setText(qtyFieldValue);
        // Runs on every reset, because lots belong to the item selection that may just have been
        // cleared.
        hideLotInfo((RelativeLayout) findViewById(R.id.lotDetailsLayoutInMoveScreen), (EditText) findViewById(R.id.quantityEntryFieldInMoveScreen));
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with SHOW_IMPLICIT after fields have been rewritten.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public void handleCloseScreen(View currentView) {
        // Closes the activity; onPause stops the reader as part of that.
        finish();
    }

    /**
     * Scanner keys move focus to the focusAcquirerBox field and warn when no target field has been
     * touched yet. The back key, only when it is not repeating, gets the default handling; every
     * other key-up is reported as handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PDABarcodeReader.isValidScannerKey(keyCode)) {
            EditText focusAcquirerBox = (EditText) findViewById(R.id.focusAcquirerBoxInMoveScreen);
            focusAcquirerBox.requestFocus();
            if (spinnerToMatchBarcode == -1) {
                TalreroAlertDialog selectSpinnerAlertDBox = new TalreroAlertDialog(this,
                        (getResources().getString(R.string.BarcodeReadFailedCaption)),
                        getResources().getString(R.string.SelectTextBoxForBarcodeMsg));
                selectSpinnerAlertDBox.show();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Uses spinnerToMatchBarcode to pick which list to search; when it is -1 the scan is dropped
     * here (onKeyUp has already warned). A match is applied through setSelection, so the usual
     * spinner listener fills the text field and, for items, runs the lot lookup.
     */
    @Override
    public void onBarcodeRead(String readBarcode) {
        boolean isMatchFound = false;
        Items item;
        InventoryLocation location;
        if (spinnerToMatchBarcode == ITEM_SPINNER) {
            // When the list is null the item scan is dropped without any alert.
            if (barcodeList != null) {
                long barcodeItemId = -1;
                int bIterator = 0;
                // -1 doubles as "not found yet", so the loop stops at the first barcode row that
                // matches.
                while (barcodeItemId == -1 && bIterator < barcodeList.size()) {
                    Barcode barcodeInfo = (Barcode) barcodeList.get(bIterator);
                    // Rows with an empty barcode are skipped so that they never match. For
                    // example, with rows ["", item 5] and ["123", item 7], a read of "123" skips
                    // the first row and yields item id 7.
                    if (barcodeInfo.getBarcode().compareTo("") != 0) {
                        if (barcodeInfo.getBarcode().compareTo(readBarcode) == 0) {
                            barcodeItemId = barcodeInfo.getItemId();
                        }
                    }
                    bIterator++;
                }
                if (barcodeItemId != -1) {
                    /* Lets find the index of this item in visible item list */
                    for (int i = 1; i < itemsList.size(); i++) {
                        item = itemsList.get(i);
                        if (item.getItemId() == barcodeItemId) {
                            isMatchFound = true;
                            final Spinner itemSpinner = (Spinner) findViewById(R.id.itemSpinnerInMoveScreen);
                            itemSpinner.setSelection(i);
                            break;
                        }
                    }
                }
                // Reached both when no barcode row matches and when the matched item id is missing
                // from itemsList. The synthetic touch clears the item field, resets its spinner
                // and keeps items as the scan target before the alert is shown.
                if (isMatchFound == false) {
                    AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInMoveScreen);
                    labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    TalreroAlertDialog noItemFromBarcodeAlert = new TalreroAlertDialog(this,
                            (getResources().getString(R.string.BarcodeReadSuccessCaption)),
                            getResources().getString(R.string.NoItemsMatchBarcodeMsg));
                    noItemFromBarcodeAlert.show();
                }
            }
        } else if (spinnerToMatchBarcode == TO_LOCATION_SPINNER) {
            // Destinations carry their own barcode, so the match uses location barcodes directly,
            // skipping the placeholder and locations with an empty barcode.
            for (int i = 1; i < toLocationList.size(); i++) {
                location = toLocationList.get(i);
                if (location.getBarCode().compareTo("") != 0) {
                    if (location.getBarCode().equals(readBarcode)) {
                        isMatchFound = true;
                        final Spinner locationSpinner = (Spinner) findViewById(R.id.toLocSpinnerInMoveScreen);
                        locationSpinner.setSelection(i);
                        break;
                    }
                }
            }
            // On no match the to-location field is reset through its touch listener and stays the
            // scan target.
            if (isMatchFound == false) {
                AutoCompleteTextView labelToLocationValue = (AutoCompleteTextView) findViewById(R.id.labelToLocationValueInMoveScreen);
                labelToLocationValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
                TalreroAlertDialog noLocationFromBarcodeAlert = new TalreroAlertDialog(this,
                        (getResources().getString(R.string.BarcodeReadSuccessCaption)),
                        getResources().getString(R.string.NoLocationsMatchBarcodeMsg));
                noLocationFromBarcodeAlert.show();
            }
        } else if (spinnerToMatchBarcode == FROM_LOCATION_SPINNER) {
            // Same search over the source list; a match fires the from-location listener, which
            // moves on to the to-location field and refreshes lots.
            for (int i = 1; i < fromLocationList.size(); i++) {
                location = fromLocationList.get(i);
                if (location.getBarCode().compareTo("") != 0) {
                    if (location.getBarCode().equals(readBarcode)) {
                        isMatchFound = true;
                        final Spinner locationSpinner = (Spinner) findViewById(R.id.fromLocSpinnerInMoveScreen);
                        locationSpinner.setSelection(i);
                        break;
                    }
                }
            }
            // On no match the from-location field is reset through its touch listener and stays
            // the scan target.
            if (isMatchFound == false) {
                AutoCompleteTextView labelFromLocationValue = (AutoCompleteTextView) findViewById(R.id.labelFromLocationValueInMoveScreen);
                labelFromLocationValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
                TalreroAlertDialog noLocationFromBarcodeAlert = new TalreroAlertDialog(this,
                        (getResources().getString(R.string.BarcodeReadSuccessCaption)),
                        getResources().getString(R.string.NoLocationsMatchBarcodeMsg));
                noLocationFromBarcodeAlert.show();
            }
        }
    }

    @Override
    public void onBarcodeReadFailed(String failureMessage) {
        // Reports the reader's message; the scan target and the selections stay unchanged.
        TalreroAlertDialog barcodeReadFailed = new TalreroAlertDialog(this,
                "Barcode Reader - Error",
                "" + failureMessage);
        barcodeReadFailed.show();
    }
}
