/*
 * Records a physical stock count. The user picks an inventory location and an item, by spinner, by
 * the autocomplete field beside it, or by barcode scan. The screen then shows the stock already
 * held there, per lot for lot-controlled items, and saves the entered quantity and remarks through
 * StockDataSource.performStockAdjustment. onCreate loads items, updatable locations, the
 * "Adjustment Issue" document type id and barcodes; the two handle*DataDisplay methods wire the
 * spinners, and their selections call fetchStockDetails. itemsList and locationsList each carry a
 * blank placeholder at index 0, and spinnerToMatchBarcode, set by touching a field, decides where
 * a scan lands. handleSaveNext validates, createStock saves and resets, and the barcode reader
 * runs only between onResume and onPause.
 */
package com.talrero.parafaitmicroinventory;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrero.barcode.data.Barcode;
import com.talrero.barcode.loadValue.BarcodeDataSource;
import com.talrero.documenttype.loadvalue.DocumentTypeDataSource;
import com.talrero.item.data.Items;
import com.talrero.item.loadvalue.ItemDataSource;
import com.talrero.location.data.InventoryLocation;
import com.talrero.location.loadvalue.InventoryLocDataSource;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.barcode.PDABarcodeReader;
import com.talrero.parafaithhlibrary.framework.MySQLiteHelper;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.purchaseorder.data.InventoryLotDTO;
import com.talrero.stock.data.Stock;
import com.talrero.stock.loadvalue.StockDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receives scanner results through onBarcodeRead and onBarcodeReadFailed. Scanner trigger keys are
 * also watched in onKeyUp.
 */
public class PerformStockCountActivity extends MicroInventoryFoundationActivity implements BarcodeReader.OnBarcodeReadListener {

    /**
     * Value of spinnerToMatchBarcode after the item autocomplete field is touched; onBarcodeRead
     * then matches scans against item barcodes.
     */
    private final static int ITEM_SPINNER = 1;

    /**
     * Value of spinnerToMatchBarcode after the location autocomplete field is touched;
     * onBarcodeRead then matches scans against location barcodes.
     */
    private final static int LOCATION_SPINNER = 2;

    /**
     * Stays -1 until one of the two autocomplete fields receives ACTION_DOWN. While it is -1,
     * onKeyUp warns on a scanner key and onBarcodeRead takes no branch.
     */
    private int spinnerToMatchBarcode = -1;


    /**
     * After handleItemDataDisplay runs, index 0 holds an empty placeholder. Spinner position and
     * list index are therefore the same, and position 0 means no item chosen.
     */
    private List<Items> itemsList;
    /**
     * Same layout as itemsList: placeholder at 0 and real locations from 1, matching the location
     * spinner's positions.
     */
    private List<InventoryLocation> locationsList;
    /**
     * Stays -1 if the document type lookup fails, in which case onCreate aborts loading. Otherwise
     * it is passed with every adjustment saved.
     */
    private long adjustmentTypeId = -1;

    private ItemDataSource itemDataSource;
    private BarcodeDataSource barcodeDataSource;
    /**
     * Created lazily by openStockDS and reused. createStockRecord closes it after each save, so
     * openStockDS reopens it on the next use.
     */
    private StockDataSource stockDataSource;
    private InventoryLocDataSource locationDataSource;
    private DocumentTypeDataSource documentTypeDataSource;

    /**
     * Loaded once in onCreate. onBarcodeRead searches it linearly to turn a scanned code into an
     * item id.
     */
    private ArrayList<Barcode> barcodeList;

    private PreferencesHandler preferencesHandler;
    private PDABarcodeReader barcodeReader;

    private static final String BARCODE_ACTION = "com.barcode.sendBroadcast";
    private static final String BARCODE_PARAM = "BARCODE";

    private Handler barCodeHandler;

    /**
     * Formats expiry dates as day, short month name, four-digit year and 24-hour time. Both the
     * days-based and the picked expiry dates use it.
     */
    private SimpleDateFormat dateFormatWithTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

    /**
     * Method Name			: onCreate
     * Description			: initializes instances and triggers create UI of stock count screen
     * Called from			: android class
     * @return				: void
     * Parameters interface	: @param savedInstanceState
     * Parameters method	: n/a
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById below, including the one in the failure
        // handler.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stockcountscreen);

        // Supplies the login id that handleSaveNext records as lastUpdatedBy.
        preferencesHandler = new PreferencesHandler(getApplicationContext());

        // Any failure in this block shows the exception message and disables Save/Next, but the
        // screen stays open. That covers an SQLException or one of the explicit "not found"
        // exceptions.
        try
        {
            // Each data source is opened, read once and closed in finally, so it is closed even
            // when the read throws. The catch only rethrows to the outer handler.
            try
            {
                itemDataSource = new ItemDataSource(this);
                itemDataSource.open();
                itemsList = itemDataSource.getAllItems();
            }
            catch(SQLException sqlException)
            {
                throw sqlException;
            }
            finally
            {
                itemDataSource.close();
            }

            // With no items there is nothing to count, so loading stops here before locations are
            // read.
            if(itemsList.size() == 0)
                throw (new Exception("No Items found. Please Sync"));

            try
            {
                locationDataSource = new InventoryLocDataSource(this);
                locationDataSource.open();
                // Only locations this query returns can be counted. Going by the error message
                // below, those are the ones that allow mass update.
                locationsList  = locationDataSource.getUpdatableInventoryLocations();
            }
            catch(SQLException sqlException)
            {
                throw sqlException;
            }
            finally
            {
                locationDataSource.close();
            }

            if(locationsList.size() == 0)
                throw (new Exception("No locations found where Mass Update is allowed."));

            try
            {
                documentTypeDataSource = new DocumentTypeDataSource(this);
                documentTypeDataSource.open();
                // The type is looked up by its name. A result of -1 means not found, as the check
                // below treats it.
                adjustmentTypeId = documentTypeDataSource.getDocumentTypeId("Adjustment Issue");
            }
            catch(SQLException sqlException)
            {
                throw sqlException;
            }
            finally
            {
                documentTypeDataSource.close();
            }

            if(adjustmentTypeId == -1)
                throw (new Exception("Adjustment Type Id for Adjustment Issue not found"));

            try
            {
                barcodeDataSource = new BarcodeDataSource(this);
                barcodeDataSource.open();
                // An empty barcode list does not stop loading. It only triggers the warning
                // further down.
                barcodeList = barcodeDataSource.getAllBarcodes();
            }
            catch(SQLException sqlException)
            {
                throw sqlException;
            }
            finally
            {
                barcodeDataSource.close();
            }

            // Must run after itemsList is loaded, because it inserts the placeholder and binds the
            // adapters to that list.
            handleItemDataDisplay();
            // Runs last of the two because it ends with a synthetic touch on the location field.
            // Focus and the initial barcode target therefore start on the location.
            handleLocationDataDisplay();

            EditText quantityEditField = (EditText) findViewById(R.id.quantityEntryFieldInStockCountScreen);
            // When the quantity field gains focus the keyboard is forced open. resetScreenFields
            // later asks for it to be hidden.
            quantityEditField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            });

            // Without barcodes, item scans can never match, so the user is told to choose items by
            // hand.
            if(barcodeList.size() == 0) {
                TalreroAlertDialog noBarcodeAlert = new TalreroAlertDialog(this, "Barcode Fetch - Status",
                                                            "No barcode's found. Item barcode scanning will not work, Please select manually");
                noBarcodeAlert.show();
            }

            // Created only after every load succeeded. If loading failed the field stays null, and
            // onResume and onPause skip the reader.
            barcodeReader = new PDABarcodeReader(this);

        }
        catch (Exception ex)
        {
            // Blocks saving on a half-loaded screen, since the lists or adjustmentTypeId may not
            // be set.
            Button saveNextButton = (Button)findViewById(R.id.saveNextBtnInStockCount);
            saveNextButton.setEnabled(false);
            TalreroAlertDialog screenLoadFailedAlertDBox = new TalreroAlertDialog(this,getResources().getString(R.string.screenLoadFailedCaption),ex.getMessage());
            screenLoadFailedAlertDBox.show();
        }

    }


    /**
     * Method Name			: onStart
     * Description			: for starting the activity
     * Called from			: android class
     * @return				: void
     * Parameters interface	: n/a
     * Parameters method	: n/a
     */
    @Override
    protected void onStart()
    {
        super.onStart();

    }

    /**
     * Method Name			: onResume
     * Description			: for resuming the activity
     * Called from			: android class
     * @return				: void
     * Parameters interface	: n/a
     * Parameters method	: n/a
     */
    @Override
    protected void onResume() {
        //Registering for receive barcode scanning using special keystroke and Intent
        try {
            if (barcodeReader != null) {
                if (barcodeReader instanceof PDABarcodeReader) {
                    // Starts listening for scanner key strokes and broadcasts while the screen is
                    // in front.
                    barcodeReader.startBarcodeReader();
                }
            }
        } catch (BarcodeReader.BarcodeReaderException startBarcodeReaderException) {
            // If starting fails, only an alert is shown. Manual selection still works.
            String exceptionMessage = getString(R.string.barcodeReaderStartCaption);
            TalreroAlertDialog startReaderFailedAlert = new TalreroAlertDialog(this, exceptionMessage, "" + startBarcodeReaderException.getMessage());
            startReaderFailedAlert.show();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try
        {
            //Deregistering from receiving barcode scanning using special keystroke and intent
            if(barcodeReader != null)
            {
                if(barcodeReader instanceof PDABarcodeReader)
                {
                    // Stops the reader while the screen is in the background.
                    barcodeReader.stopBarcodeReader();
                }
            }
        }
        catch (BarcodeReader.BarcodeReaderException barcodeReaderException)
        {

        }
        // Exceptions from stopping are ignored above, so this super call is always reached.
        super.onPause();
    }

    private void handleItemDataDisplay()
    {
        // The spinner and the autocomplete field show the same item list and keep each other in
        // sync through the listeners below.
        final Spinner productGroupSpinner = (Spinner) findViewById(R.id.itemSpinnerInStockCountScreen);
        final AutoCompleteTextView labelItemValue = (AutoCompleteTextView)findViewById(R.id.labelItemValueInStockCountScreen);
        //Empty first entry acts as the "nothing selected" placeholder
        itemsList.add(0, new Items());
        // The adapter is backed by itemsList itself, so the placeholder inserted above appears as
        // position 0.
        ArrayAdapter<Items> productGroupDataAdapter = new ArrayAdapter<Items>(this,
                android.R.layout.simple_spinner_item,
                itemsList);

        // Setting the simple spinner dropdown layout for spinner
        productGroupDataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        productGroupSpinner.setAdapter(productGroupDataAdapter);
        productGroupSpinner.setSelection(0);
        productGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the placeholder. Resetting the spinner to 0 therefore neither fetches
                // stock nor changes the text field.
                if(position != 0) {
                    Items selectedItem = (Items)parent.getItemAtPosition(position);
                    // Mirrors the spinner choice into the text field, then dismisses the
                    // suggestion list that setText can raise.
                    labelItemValue.setText(selectedItem.toString());
                    labelItemValue.dismissDropDown();

                    // Shows the current stock only once a location is also selected; otherwise it
                    // just hides the lot controls.
                    fetchStockDetails();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });
        // Suggestions appear after one typed character, in a dropdown as wide as the screen.
        labelItemValue.setThreshold(1);
        labelItemValue.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // subList(1, size) leaves out the placeholder. With three items itemsList has four
        // entries, and subList(1, 4) holds just the three real ones.
        labelItemValue.setAdapter((new ArrayAdapter<Items>(this,R.layout.multi_line_dropdown_item, R.id.text1, itemsList.subList(1, itemsList.size()))));
        labelItemValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The autocomplete position refers to the filtered suggestion list, not the
                // spinner. The item is found by indexOf in the full list, so the first real item
                // becomes spinner position 1.
                Items selectedItem = (Items) parent.getItemAtPosition(position);
                int itemListPosition = itemsList.indexOf(selectedItem);
                // Selecting the spinner fires its onItemSelected, which updates the text and
                // fetches stock.
                productGroupSpinner.setSelection(itemListPosition);
            }
        });

        labelItemValue.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press makes items the barcode target, clears the typed text and resets the
                // spinner to the placeholder, so a new item can be typed or scanned.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerToMatchBarcode = ITEM_SPINNER;
                    labelItemValue.setText("");
                    if (labelItemValue.isFocused() == false) {
                        labelItemValue.requestFocus();
                    }
                    productGroupSpinner.setSelection(0);
                } else
                    return false;
                // Returning false lets the normal touch handling of the field continue, such as
                // cursor placement and focus.
                return false;
            }
        });
    }

    /**
     * true shows the lot label and spinner. false hides them and removes the lot spinner's
     * adapter.
     */
    private void setLotInfoStatus(boolean status)
    {
    if (status) {
            TextView lotNumberLbl = (TextView) findViewById(R.id.labelLotInStockCount);
            lotNumberLbl.setVisibility(View.VISIBLE);
            Spinner lotNumberSpinner = (Spinner) findViewById(R.id.lotNumberSpinnerInStockCountScreen);
            lotNumberSpinner.setVisibility(View.VISIBLE);
        } else {
            TextView lotNumberLbl = (TextView) findViewById(R.id.labelLotInStockCount);
            lotNumberLbl.setVisibility(View.GONE);
            Spinner lotNumberSpinner = (Spinner) findViewById(R.id.lotNumberSpinnerInStockCountScreen);
            // With no adapter the lot spinner has no child views. handleSaveNext reads that as "no
            // existing lots", so lots loaded for a previous item cannot be saved against a new
            // one.
            lotNumberSpinner.setAdapter(null);
            lotNumberSpinner.setVisibility(View.GONE);
        }
    }

    private void fetchStockDetails() {
        try {
            Spinner locationSpinner = (Spinner)findViewById(R.id.machineLocSpinnerInStockCountScreen);
            Spinner itemSpinner = (Spinner)findViewById(R.id.itemSpinnerInStockCountScreen);
            final EditText existingQtyEntryField = (EditText)findViewById(R.id.existingQtyEntryFieldInStockCountScreen);
            // Position 0 in either spinner is the placeholder, so stock is fetched only when both
            // a real location and a real item are chosen.
            if((locationSpinner.getSelectedItemPosition() > 0) &&
               (itemSpinner.getSelectedItemPosition() > 0)) {
                Items selectedItem = (Items) itemSpinner.getSelectedItem();
                final InventoryLocation selectedLocation = (InventoryLocation) locationSpinner.getSelectedItem();
                final long selectedLocationId = selectedLocation.getLocId();
                final long selectedItemId = selectedItem.getItemId();

                // Lot-controlled items show stock per lot. The lot controls are hidden first so an
                // earlier lot list is dropped before the new fetch.
                if(selectedItem.isLotControlled()) {
                    setLotInfoStatus(false);
                    openStockDS();
                    ArrayList<InventoryLotDTO> lotDetails = stockDataSource.fetchStockLotDetails(selectedLocationId, selectedItemId);
                    // When lots exist the lot spinner is filled and shown. Choosing a lot copies
                    // its balance into the existing-quantity field.
                    if(lotDetails.size() > 0) {
                        final Spinner lotNumberSpinner = (Spinner) findViewById(R.id.lotNumberSpinnerInStockCountScreen);
                        ArrayAdapter<InventoryLotDTO> lotDataAdaptor = new ArrayAdapter<InventoryLotDTO>(this, android.R.layout.simple_spinner_item, lotDetails);
                        lotDataAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        lotNumberSpinner.setAdapter(lotDataAdaptor);
                        lotNumberSpinner.setSelection(0);

                        setLotInfoStatus(true);

                        lotNumberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                InventoryLotDTO selectedLot = (InventoryLotDTO) parent.getItemAtPosition(position);
                                existingQtyEntryField.setText(String.valueOf(selectedLot.getBalanceQty()));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    } else {
                        // No lots yet at this location: the existing quantity shows 0 and the lot
                        // controls stay hidden. On save this leads to the path that creates a new
                        // lot with expiry handling.
                        existingQtyEntryField.setText(String.valueOf(0));
                    }
                } else {
                    setLotInfoStatus(false);
                    openStockDS();
                    // Only the first stock row is used, and the quantity defaults to 0 when there
                    // is none.
                    ArrayList<Stock> stockDetails = stockDataSource.fetchStock(selectedLocationId, selectedItemId);
                    double stockQty = 0;
                    if(stockDetails.size() > 0) {
                        stockQty = stockDetails.get(0).getQuantity();
                    }
                    // String.valueOf of a double always shows a decimal part, so a stock of 12
                    // appears as "12.0".
                    existingQtyEntryField.setText(String.valueOf(stockQty));
                }
            } else {
                setLotInfoStatus(false);
            }
        }
        catch (Exception ex)
        {
            // Any failure while fetching, including a database error, is reported here. The fields
            // keep whatever was last shown.
            TalreroAlertDialog fetchLotDetailsAlertDBox = new TalreroAlertDialog(this,"Fetch Lot Details - Failed",""+ex.getMessage());
            fetchLotDetailsAlertDBox.show();
        }
    }

    private void handleLocationDataDisplay()
    {
        // Same spinner-plus-autocomplete pairing as the item controls, applied to locationsList.
        final Spinner productGroupSpinner = (Spinner)findViewById(R.id.machineLocSpinnerInStockCountScreen);
        final AutoCompleteTextView labelLocationValue = (AutoCompleteTextView)findViewById(R.id.labelLocationValueInStockCountScreen);

        //set default drop down message for spinner
        locationsList.add(0, new InventoryLocation());
        ArrayAdapter<InventoryLocation> productGroupDataAdapter = new ArrayAdapter<InventoryLocation>(this,
                android.R.layout.simple_spinner_item,
                locationsList);

        // Setting the simple spinner dropdown layout for spinner
        productGroupDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        productGroupSpinner.setAdapter(productGroupDataAdapter);
        productGroupSpinner.setSelection(0);
        productGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Placeholder selections are ignored, as with the item spinner.
                if(position != 0) {
                    InventoryLocation location = (InventoryLocation) parent.getItemAtPosition(position);
                    // When the location's remarks flag is "Y", the remarks label gets an asterisk
                    // marker. handleSaveNext enforces the same flag.
                    if (location.getRemarksMandatory().compareTo("Y") == 0) {
                        TextView remarksLabelField = (TextView) findViewById(R.id.labelRemarksInStockCount);
                        remarksLabelField.setText(getResources().getString(R.string.remarks) + Html.fromHtml("<font color='red'> * </font>"), TextView.BufferType.SPANNABLE);
                    } else {
                        TextView remarksField = (TextView) findViewById(R.id.labelRemarksInStockCount);
                        remarksField.setText(getResources().getString(R.string.remarks));
                    }

                    // Mirrors the chosen location name into the text field and closes any open
                    // suggestion list.
                    labelLocationValue.setText(location.getLocName());
                    labelLocationValue.dismissDropDown();

                    final AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInStockCountScreen);
                    // A synthetic press on the item field runs its touch listener. That makes
                    // items the barcode target, clears the item text and resets the item spinner,
                    // so every new location starts a fresh item choice.
                    labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));

                    // At this point the item spinner is normally back at the placeholder, so this
                    // call usually just hides the lot controls.
                    fetchStockDetails();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });

        labelLocationValue.setThreshold(1);
        labelLocationValue.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // Excludes the placeholder from suggestions, exactly as for items.
        labelLocationValue.setAdapter((new ArrayAdapter<InventoryLocation>(this,R.layout.multi_line_dropdown_item, R.id.text1, locationsList.subList(1, locationsList.size()))));
        labelLocationValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InventoryLocation selectedLocation = (InventoryLocation) parent.getItemAtPosition(position);
                // Maps the filtered suggestion back to its index in locationsList, which is also
                // its spinner position.
                int locListPosition = locationsList.indexOf(selectedLocation);
                productGroupSpinner.setSelection(locListPosition);
            }
        });

        labelLocationValue.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press makes locations the barcode target, clears the text and resets the
                // location spinner.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerToMatchBarcode = LOCATION_SPINNER;
                    labelLocationValue.setText("");
                    if (labelLocationValue.isFocused() == false) {
                        labelLocationValue.requestFocus();
                    }
                    productGroupSpinner.setSelection(0);
                } else
                    return false;
                return false;
            }
        });
        // Fires once during setup so the screen opens with the location field focused and location
        // barcodes expected.
        labelLocationValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }
    /**
     * Method Name			: handleSaveNext
     * Description			: add a record into stock table on successful stock Adjustment
     * Called from			: onClick of the ButtonView from UI
     * @return				: void
     * Parameters interface	: view object
     * Parameters method	: n/a
     */
    public void handleSaveNext(View currentView) {
        // Checks run in this order: location, item, lot, quantity, then remarks when required. The
        // first failure throws, and its message appears in the "Save - Failed" alert at the end.
        try {
            Spinner locationSpinner = (Spinner) findViewById(R.id.machineLocSpinnerInStockCountScreen);
            Spinner itemSpinner = (Spinner) findViewById(R.id.itemSpinnerInStockCountScreen);
            EditText qtyEntryField = (EditText) findViewById(R.id.quantityEntryFieldInStockCountScreen);
            EditText remarksEntryField = (EditText) findViewById(R.id.remarksEntryFieldInStockCountScreen);

            final InventoryLocation selectedLocation;
            if (locationSpinner.getSelectedItemPosition() > 0)
                selectedLocation = (InventoryLocation) locationSpinner.getSelectedItem();
            else
                throw (new Exception(getResources().getString(R.string.InvalidLocationMsg)));

            // The empty branch is the passing case; only position 0 fails.
            if (itemSpinner.getSelectedItemPosition() > 0) {

            } else
                throw (new Exception(getResources().getString(R.string.InvalidItemMsg)));

            Items selectedItem = (Items) itemSpinner.getSelectedItem();
            Spinner lotNumberSpinner = (Spinner) findViewById(R.id.lotNumberSpinnerInStockCountScreen);

            if(selectedItem.isLotControlled()) {
                // The lot spinner has child views only after fetchStockDetails loaded and showed
                // lots. In that case a selected lot must exist.
                if(lotNumberSpinner.getChildCount() > 0) {
                    if (!(lotNumberSpinner.getSelectedItemPosition() >= 0))
                        throw (new Exception("Please select a valid lot number"));
                }
            }

            // Only empty text is checked here. Non-numeric text makes parseDouble below throw,
            // which reaches the same alert.
            if (qtyEntryField.getText().toString().compareTo("") == 0)
                throw (new Exception(getResources().getString(R.string.InvalidQtyMsg)));

            if (selectedLocation.getRemarksMandatory().compareTo("Y") == 0) {
                if (remarksEntryField.getText().toString().compareTo("") == 0)
                    throw (new Exception(getResources().getString(R.string.LocRemarksMandatoryMsg)));
            }

            final long locId = selectedLocation.getLocId();
            // For example, the text "5" becomes 5.0 and is passed on as adjQty.
            final double adjQty = Double.parseDouble(qtyEntryField.getText().toString());
            final String remarks = ((EditText) findViewById(R.id.remarksEntryFieldInStockCountScreen)).getText().toString();
            // The logged-in user id is recorded as lastUpdatedBy, and the upper-cased device
            // database UUID as createdBy.
            final String lastUpdatedBy = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LOGINID);
            final String createdBy = Utilities.getDBUUID(getApplicationContext()).toUpperCase();
            // The item's cost is sent as the price of the adjustment.
            final double ReceivePrice = selectedItem.getItemCost();
            if (selectedItem.isLotControlled()) {
                if (lotNumberSpinner.getChildCount() > 0) {
                    // Existing lots are shown, so the count is saved against the lot the user
                    // picked, with no expiry date.
                    final long lotId = ((InventoryLotDTO) lotNumberSpinner.getSelectedItem()).getLotId();
                    createStock(createdBy, locId, selectedItem, adjQty, lotId, ReceivePrice, remarks, lastUpdatedBy, "");
                } else {
                    // No lots exist yet for this item at this location. What is sent depends on
                    // the item's lot flag and expiry type.
                    String isLotControlled = selectedItem.getLotControlled();
                    if (isLotControlled.compareTo("Y") == 0) {
                        String expiryType = selectedItem.getExpiryType();
                        if (expiryType.compareTo(Items.EXPIRY_TYPE_NONE) == 0) {
                            // No expiry: lotId is -1 and the expiry date is empty.
                            createStock(createdBy, locId, selectedItem, adjQty, -1, ReceivePrice, remarks, lastUpdatedBy, "");
                        } else if (expiryType.compareTo(Items.EXPIRY_TYPE_DAYS) == 0) {
                            // Days-based expiry: the current date and time plus the item's expiry
                            // days. With 30 days, the expiry is 30 days from now at the current
                            // time of day.
                            Calendar currentDateTime = Calendar.getInstance();
                            int expiryDays = selectedItem.getExpiryDays();
                            currentDateTime.add(Calendar.DATE, expiryDays);
                            createStock(createdBy, locId, selectedItem, adjQty, -1, ReceivePrice, remarks, lastUpdatedBy, dateFormatWithTime.format(currentDateTime.getTime()));
                        } else if (expiryType.compareTo(Items.EXPIRY_TYPE_DATE) == 0) {
                            // Date-based expiry: a dialog asks for the date, and saving happens
                            // only from its OK button. handleSaveNext returns without saving once
                            // the dialog is shown.
                            TalreroAlertDialog lotDetailsAlert = new TalreroAlertDialog(this, "Enter expiry date", "");
                            // Pixel size of one density-independent pixel, truncated to an int,
                            // used to scale the field width below.
                            int dip = (int) (TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    1,
                                    getResources().getDisplayMetrics()));

                            final EditText expDateEntryField = new EditText(this);
                            TableRow.LayoutParams expDateEntryFieldParams = new TableRow.LayoutParams(
                                    Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_exp_date_Column_width), getResources().getDisplayMetrics().density) * dip,
                                    TableRow.LayoutParams.WRAP_CONTENT);

                            expDateEntryField.setLayoutParams(expDateEntryFieldParams);
                            // The field cannot be focused, so it cannot be typed into. Tapping it
                            // opens the date picker, which is the only way its text is set.
                            expDateEntryField.setFocusable(false);
                            expDateEntryField.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Today's date is captured when the field is tapped and is
                                    // used as both the picker's start date and the lower bound.
                                    Calendar calendar = Calendar.getInstance();
                                    final int currentYear = calendar.get(Calendar.YEAR);
                                    final int currentMonth = calendar.get(Calendar.MONTH);
                                    final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                                    DatePickerDialog expDatePicker = new DatePickerDialog(PerformStockCountActivity.this, new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                            try {
                                                // The picked date carries the current time of day.
                                                // The bound built on the next line keeps the time of
                                                // day of the epoch instant in the default time zone.
                                                Date selectedDate = convertToDatePickerFormat(year, monthOfYear, dayOfMonth, Calendar.getInstance().getTime());
                                                Date currentDate = convertToDatePickerFormat(currentYear, currentMonth, currentDay, null);
                                                // An earlier date is rejected with an alert, and the
                                                // field keeps its previous text.
                                                if (selectedDate.before(currentDate)) {
                                                    throw (new Exception("Please select valid expiry date"));
                                                }
                                                // The stored text holds the picked date and the time
                                                // at which it was picked.
                                                expDateEntryField.setText(dateFormatWithTime.format(selectedDate));
                                            } catch (Exception ex) {
                                                TalreroAlertDialog invalidDate = new TalreroAlertDialog(PerformStockCountActivity.this, "Date Selection - Failed", "" + ex.getMessage());
                                                invalidDate.show();
                                            }
                                        }
                                    }, currentYear, currentMonth, currentDay);
                                    expDatePicker.show();


                                }
                            });
                            lotDetailsAlert.setView(expDateEntryField);

                            // Cancel closes the dialog with nothing saved.
                            lotDetailsAlert.setNegativeButton("Cancel", null);
                            lotDetailsAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        String selectedExpDate = expDateEntryField.getText().toString();
                                        // OK with no date picked shows an alert and saves nothing.
                                        if (selectedExpDate.compareTo("") == 0) {
                                            throw (new Exception("Please select valid expiry date"));
                                        }
                                        // This runs after handleSaveNext has already returned, so
                                        // its outcome is reported only by createStockRecord's own
                                        // alert or by the success message.
                                        createStock(createdBy, locId, selectedItem, adjQty, -1, ReceivePrice, remarks, lastUpdatedBy, selectedExpDate);
                                    } catch (Exception ex) {
                                        TalreroAlertDialog dateSelectionFailed = new TalreroAlertDialog(PerformStockCountActivity.this, "Date Selection - Failed", "" + ex.getMessage());
                                        dateSelectionFailed.show();
                                    }
                                }
                            });
                            lotDetailsAlert.show();
                        } else {
                            // Any other expiry type stops the save with this message.
                            throw (new Exception("Expiry Type:" + expiryType + " not handled"));
                        }
                    }
                }
            } else {
                // Items that are not lot-controlled are saved with lotId -1 and no expiry date.
                createStock(createdBy, locId, selectedItem, adjQty, -1, ReceivePrice, remarks, lastUpdatedBy, "");
            }
        }catch (Exception ex )
        {
            TalreroAlertDialog saveFailedAlertDBox = new TalreroAlertDialog(this,"Save - Failed","" + ex.getMessage());
            saveFailedAlertDBox.show();
        }
    }

    /**
     * Builds a Date from picker values, where month is zero-based as DatePicker delivers it.
     * Calendar.set(year, month, day) leaves the time fields unchanged, so the time of day comes
     * from currentDateTime, or from the epoch instant in the default zone when it is null.
     */
    private Date convertToDatePickerFormat(int year, int month, int day, Date currentDateTime ) {
        Calendar cal = Calendar.getInstance();
        if(currentDateTime != null) {
            cal.setTimeInMillis(currentDateTime.getTime());
        }
        else
        {
            cal.setTimeInMillis(0);
        }
        cal.set(year, month, day);

        return cal.getTime();
    }

    private TextView createTextViewObject(String textToDisplay, int width,int colorToAssign, int gravity)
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
        textViewField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.Inventory_table_font_size));
        return textViewField;
    }

    /**
     * createStockRecord reports its own failures and returns false. On success the item side of
     * the screen is cleared for the next count at the same location.
     */
    private void createStock(final String createdBy, final long locId, final Items item, final double adjQty, final long lotId, final double ReceivePrice, final String remarks, final String lastUpdatedBy, final String expDate) throws MySQLiteHelper.InvalidDBTransactionException {
        boolean isUpdated = false;
        isUpdated = createStockRecord(createdBy,locId,item,adjQty,lotId,ReceivePrice, remarks, lastUpdatedBy, expDate);
        if(isUpdated)
        {
            // null and -1 mean "leave as is", so the location text and spinner are kept. The item
            // text, item spinner, existing quantity, quantity and remarks are cleared.
            resetScreenFields(null, -1, "", 0,"", "","" );
            TextView stockCountStatus = (TextView) findViewById(R.id.stockCountStatus);
            stockCountStatus.setVisibility(View.VISIBLE);
            stockCountStatus.setText(getResources().getString(R.string.PhysicalStockCountSaveSuccessMsg));
            final AutoCompleteTextView labelItemValue = (AutoCompleteTextView)findViewById(R.id.labelItemValueInStockCountScreen);
            // Moves focus and the barcode target to the item field so the next item can be scanned
            // at once.
            labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
    }

    /**
     * Creates the data source on first use and reopens it if closed. createStockRecord closes it
     * after every save.
     */
    private void openStockDS() {
        if(stockDataSource == null)
            stockDataSource = new StockDataSource(this);
        if(stockDataSource.isDatabaseOpen() == false)
            stockDataSource.open();
    }


    /**
     * Method Name			: createStockRecord
     * Description			: create stock in stock Adjustment Table
     * Called from			: createStock
     * @return				: boolean
     * Parameters interface	:  item
     * Parameters method	:  n/a
     */
    private boolean createStockRecord(String createdBy, long locId, Items item, double adjQty, long lotId, double ReceivePrice, String remarks, String lastUpdatedBy, String expDate) throws MySQLiteHelper.InvalidDBTransactionException
    {
        boolean isCreated = true;
        // The same pattern as dateFormatWithTime, applied to the current time for the last-updated
        // stamp.
        SimpleDateFormat lastUpdateDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        String lastUpdated = lastUpdateDateFormat.format(new Date());
        try
        {
            openStockDS();
            // The item's lot flag selects the lot or non-lot path in the data source. lotId -1 and
            // an empty expiry date are passed when neither applies. A returned id of -1 is treated
            // as failure.
            long adjustedId = stockDataSource.performStockAdjustment(item.isLotControlled(), locId, item.getItemId(), adjQty, remarks, "N", lotId, ReceivePrice, lastUpdated, lastUpdatedBy, createdBy, adjustmentTypeId, expDate);
            if(adjustedId == -1)
                throw (new Exception(getResources().getString(R.string.StockRecCreationFailedMsg)));
        }
        catch(Exception e)
        {
            // Any exception, including the -1 case above, becomes an alert, and the method returns
            // false so createStock leaves the screen untouched.
            new TalreroAlertDialog(this, getResources().getString(R.string.StockCountFailedCaption),"Exception : " + e.getMessage()).show();
            isCreated = false;
        }
        finally {
            // Runs on both outcomes, so the database is closed after every save attempt.
            stockDataSource.close();
        }
        return isCreated;
    }



    /**
     * Method Name			: handleOpenLocationSpinner
     * Description			: Opens the dropdown list of the location spinner
     * @return				: void
     * Parameters interface	: n/a
     * Parameters method	: n/a
     */
    public void handleOpenLocationSpinner(View currentView){
        Spinner locationSpinner = (Spinner) findViewById(R.id.machineLocSpinnerInStockCountScreen);
        // performClick on a Spinner opens its dropdown list.
        locationSpinner.performClick();

    }
    /**
     * Method Name			: handleOpenItemSpinner
     * Description			: Opens the dropdown list of the item spinner
     * @return				: void
     * Parameters interface	: n/a
     * Parameters method	: n/a
     */
    public void handleOpenItemSpinner(View currentView){
        Spinner itemSpinner = (Spinner) findViewById(R.id.itemSpinnerInStockCountScreen);
        itemSpinner.performClick();
    }
    /**
     * Method Name			: handleClearScreen
     * Description			: Clears all the entered box
     * Called from			: onClick of Clear Button in Xml
     * @return				: void
     * Parameters interface	: n/a
     * Parameters method	: n/a
     */
    public void handleClearScreen(View currentView) {
        // "" and 0 clear both text fields and reset both spinners to their placeholders. Selecting
        // a placeholder triggers nothing in the listeners.
        resetScreenFields("", 0, "", 0, "", "", "");
        final AutoCompleteTextView labelLocationValue = (AutoCompleteTextView)findViewById(R.id.labelLocationValueInStockCountScreen);
        // Returns focus and the barcode target to the location field, as when the screen first
        // opens.
        labelLocationValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * A null string leaves its text field unchanged, and -1 leaves its spinner unchanged.
     * Otherwise each value is written as given.
     */
    public void resetScreenFields(String labelLocationFieldValue ,int locationSpinnerIndex, String labelItemFieldValue, int itemSpinnerIndex, String existinQtyFieldValue, String qtyFieldValue, String remarksFieldValue )
    {
        Spinner locationSpinner = (Spinner) findViewById(R.id.machineLocSpinnerInStockCountScreen);
        Spinner itemSpinner = (Spinner) findViewById(R.id.itemSpinnerInStockCountScreen);
        AutoCompleteTextView labelLocationValue = (AutoCompleteTextView) findViewById(R.id.labelLocationValueInStockCountScreen);
        AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInStockCountScreen);
        TextView existingQtyEntryField = (TextView)findViewById(R.id.existingQtyEntryFieldInStockCountScreen);
        TextView qtyEntryField = (TextView)findViewById(R.id.quantityEntryFieldInStockCountScreen);
        TextView remarksEntryField = (TextView)findViewById(R.id.remarksEntryFieldInStockCountScreen);

        if(labelLocationFieldValue != null)
            labelLocationValue.setText(labelLocationFieldValue);
        if(locationSpinnerIndex != -1)
            locationSpinner.setSelection(locationSpinnerIndex);
        if(labelItemFieldValue != null)
        labelItemValue.setText(labelItemFieldValue);
        if(itemSpinnerIndex != -1)
            itemSpinner.setSelection(itemSpinnerIndex);
        if(existingQtyEntryField != null)
            existingQtyEntryField.setText(existinQtyFieldValue);
        if(qtyFieldValue != null)
            qtyEntryField.setText(qtyFieldValue);
        if(remarksFieldValue != null)
            remarksEntryField.setText(remarksFieldValue);

        // Hides the lot controls and drops any loaded lots, so a later save cannot pick up a stale
        // lot.
        setLotInfoStatus(false);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * Method Name			: handleCloseScreen
     * Description			: finishes the activity
     * Called from			: onClick of Close Button in Xml
     * @return				: void
     * Parameters interface	: n/a
     * Parameters method	: n/a
     */

    public void handleCloseScreen(View currentView) {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A scanner trigger key moves focus to a box the user does not type into. If no field was
        // touched yet, the user is asked to choose one first.
        if(PDABarcodeReader.isValidScannerKey(keyCode)) {
            final EditText focusAcquirerBox = (EditText)findViewById(R.id.focusAcquirerBoxInStockCountScreen);
            focusAcquirerBox.requestFocus(); //Set the focus on the non-editable textbox
            if(spinnerToMatchBarcode == -1) //no text box has been selected yet, ask the user to select one
            {
                TalreroAlertDialog selectSpinnerAlertDBox = new TalreroAlertDialog(this,getResources().getString(R.string.BarcodeReadFailedCaption),getResources().getString(R.string.SelectTextBoxForBarcodeMsg));
                selectSpinnerAlertDBox.show();
            }
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            return super.onKeyUp(keyCode, event);
        }
        // Every other key, including scanner keys, is reported as handled here.
        return true;
    }

    @Override
    public void onBarcodeReadFailed(String failureMessage) {
        // Shows the reader's own failure message in an alert.
        TalreroAlertDialog barcodeReadFailed = new TalreroAlertDialog(this, "Barcode Reader - Error", ""+failureMessage);
        barcodeReadFailed.show();
    }

    @Override
    public void onBarcodeRead(final String readBarcode) {
        boolean isMatchFound = false;
        // Item target: the scanned code is looked up in barcodeList, then its item id in
        // itemsList, and the matching spinner position is selected.
        if(spinnerToMatchBarcode == ITEM_SPINNER)
        {
        if (barcodeList != null) {

            long barcodeItemId = -1;
            // The loop stops at the first exact match, because barcodeItemId leaves -1. Entries
            // with an empty barcode are skipped.
            for (int bIterator = 0; barcodeItemId == -1 && bIterator < barcodeList.size(); bIterator++) {
                Barcode barcodeInfo = barcodeList.get(bIterator);
                if (barcodeInfo.getBarcode().compareTo("") != 0) {
                    if (barcodeInfo.getBarcode().compareTo(readBarcode) == 0) {
                        barcodeItemId = barcodeInfo.getItemId();
                    }
                }
            }
            if (barcodeItemId != -1) {
                // Starts at 1 to skip the placeholder. Selecting the spinner fires its listener,
                // which fills the text field and fetches stock.
                for (int i = 1; i < itemsList.size(); i++) {
                    Items item = itemsList.get(i);
                    if (item.getItemId() == barcodeItemId) {
                        isMatchFound = true;
                        final Spinner spinner = (Spinner) findViewById(R.id.itemSpinnerInStockCountScreen);
                        spinner.setSelection(i);
                        break;
                    }
                }
                // The barcode is known but its item is not in the loaded list. The item field is
                // reset and the user is alerted.
                if (!isMatchFound) {
                    final AutoCompleteTextView labelItemValue = (AutoCompleteTextView) findViewById(R.id.labelItemValueInStockCountScreen);
                    labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    TalreroAlertDialog noItemMatchingBarcodeAlertDBox = new TalreroAlertDialog(this,getResources().getString(R.string.BarcodeReadSuccessCaption),getResources().getString(R.string.NoItemsMatchBarcodeMsg));
                    noItemMatchingBarcodeAlertDBox.show();
                }

                return;
            }
        }
        }
        else if(spinnerToMatchBarcode == LOCATION_SPINNER)
        {
            // Location target: location barcodes are compared directly, skipping the placeholder
            // and locations with an empty barcode.
            for (int i = 1; i < locationsList.size(); i++) {
                InventoryLocation location = locationsList.get(i);
                if(location.getBarCode().compareTo("") != 0) {
                    if (location.getBarCode().equals(readBarcode)) {
                        isMatchFound = true;
                        final Spinner spinner = (Spinner) findViewById(R.id.machineLocSpinnerInStockCountScreen);
                        // Selecting the spinner runs the location listener, which also moves the
                        // barcode target on to items.
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
            // No location matched: the location field is reset so the user can scan or choose
            // again, and an alert is shown.
            if(!isMatchFound)
            {
                final AutoCompleteTextView labelLocationValue = (AutoCompleteTextView)findViewById(R.id.labelLocationValueInStockCountScreen);
                labelLocationValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
                TalreroAlertDialog noLocationMatchingBarcodeAlertDBox = new TalreroAlertDialog(this,getResources().getString(R.string.BarcodeReadSuccessCaption),getResources().getString(R.string.NoLocationsMatchBarcodeMsg));
                noLocationMatchingBarcodeAlertDBox.show();
            }
        }
    }
}
