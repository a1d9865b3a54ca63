/*
 * Android screen for receiving purchase order lines into store locations. onCreate loads items,
 * purchase orders, barcodes and store locations from local data sources, opening and closing each
 * one around a single read. It then builds the item spinner, the typed item field and the open-PO
 * spinner. Choosing an item (by spinner, typed code or barcode scan) or a PO fills a table with
 * one row per PO line, and each row's Receive button validates the line and tags it as received.
 * handleSavePO then writes a receipt for every tagged row through createReceipt, removes the saved
 * rows and refreshes the screen. The listeners, Receive and save all find a row's cells by fixed
 * child positions 4 to 10, and purchaseOrdersList is replaced both by customisePO and by
 * refreshPurchaseOrders.
 */
package com.talrero.parafaitmicroinventory;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talrero.barcode.data.Barcode;
import com.talrero.barcode.loadValue.BarcodeDataSource;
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
import com.talrero.purchaseorder.data.PurchaseOrder;
import com.talrero.purchaseorder.loadvalue.PurchaseOrderDataSource;
import com.talrero.purchaseorder.loadvalue.ReceiptDataSource;
import com.talrero.purchaseorder.loadvalue.ReceiveLinesDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Implements the barcode callback interface so the scanner created in onCreate reports scans to
 * onBarcodeRead and failures to onBarcodeReadFailed.
 */
public class ReceiveActivity extends MicroInventoryFoundationActivity implements BarcodeReader.OnBarcodeReadListener
{
	/**
	 * After handleItemData runs, index 0 holds a blank Items entry that stands for "no item", so
	 * real items start at index 1 and spinner positions match list indexes.
	 */
	private ArrayList<Items> itemsList;
	/**
	 * Lines currently searched by the getTableData overloads and listed in the PO spinner;
	 * customisePO narrows it to one item and refreshPurchaseOrders reloads it in full.
	 */
	private ArrayList<PurchaseOrder> purchaseOrdersList;
	private ArrayList<Barcode> barcodeList;
    /**
     * Holds only locations of type "Store"; onCreate prepends a blank entry at index 0, which the
     * Receive button treats as "no location chosen".
     */
    private ArrayList<InventoryLocation> storesList;
	private ItemDataSource itemDataSource;
	private PurchaseOrderDataSource purOrderDataSource;
	private BarcodeDataSource barcodeDataSource;
    private InventoryLocDataSource locationDataSource;
	private ReceiptDataSource receiptDataSource;
	private ReceiveLinesDataSource receiveLinesDataSource;
	private PreferencesHandler preferencesHandler;
	/**
	 * Day, abbreviated month name and four-digit year; used for the receipt date field and for
	 * dates picked in the date dialog.
	 */
	private SimpleDateFormat datePickerDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Same pattern plus 24-hour time; used for lot expiry dates and for the last-updated stamp
     * that createReceipt stores.
     */
    private SimpleDateFormat dateFormatWithTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    private Handler barCodeHandler;
	/**
	 * Status string that Receive places in a row's RowTag; handleSavePO saves only rows whose
	 * status equals it.
	 */
	public static final String TAG_RECEIVED = "Received";
    private BarcodeReader barcodeReader;
	private static final String BARCODE_ACTION = "com.barcode.sendBroadcast";
	private static final String BARCODE_PARAM = "BARCODE";
	/**
	 * Value of spinnerToMatchBarcode that lets onBarcodeRead look up scanned codes and select the
	 * matching item.
	 */
	private static final int ITEM_SPINNER = 1;
	/**
	 * Starts at -1, which makes onKeyUp warn on a scanner key and onBarcodeRead ignore scans;
	 * touching the item field sets it to ITEM_SPINNER.
	 */
	private int spinnerToMatchBarcode;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.receivescreen);
	    // Sets the process-wide default handler, so an exception not caught on any thread goes to
	    // TopExceptionHandler.
	    Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
	    try
	    {
            // Barcode matching stays off until the item field receives a touch, real or simulated
            // by handleItemData.
            spinnerToMatchBarcode = -1;
	    	preferencesHandler = new PreferencesHandler(getApplicationContext());
	    	try
	    	{
	    		// Each data source is opened, read once and closed in finally, so no connection
	    		// stays open after onCreate; the catch only rethrows the SQLException to the outer
	    		// catch, which shows it in a dialog.
	    		itemDataSource = new ItemDataSource(this);
	    		itemDataSource.open();
	    		itemsList = itemDataSource.getAllItems();
	    	}
	    	catch(SQLException sqlException ) 
	    	{
	    		throw sqlException;
	    	}
	    	finally
	    	{
	    		itemDataSource.close();
	    	}
	    	
	    	// No items means nothing can be received, so the exception's message is shown by the
	    	// outer catch and the Receive PO button is disabled.
	    	if (itemsList.size() == 0)
	    	{
	    		throw new Exception("No Items found. Please Sync");
	    	}
	    	
	    	try
	    	{
	    		purOrderDataSource = new PurchaseOrderDataSource(this);
	    		purOrderDataSource.open();
	    		purchaseOrdersList = purOrderDataSource.getAllPurchaseOrders();
	    	}
	    	catch(SQLException sqlException ) 
	    	{
	    		throw sqlException;
	    	}
	    	finally
	    	{
	    		purOrderDataSource.close();
	    	}
	    	
	    	if (purchaseOrdersList.size() == 0)
	    	{
	    		throw new Exception("No PurchaseOrder's found. Please Sync");
	    	}
	    	
	    	try
	    	{
	    		barcodeDataSource = new BarcodeDataSource(this);
	    		barcodeDataSource.open();
	    		barcodeList = barcodeDataSource.getAllBarcodes();
	    	}
	    	catch(SQLException sqlException ) 
	    	{
	    		throw sqlException;
	    	}
	    	finally
	    	{
	    		barcodeDataSource.close();
	    	}
	    	
            try
            {
                locationDataSource = new InventoryLocDataSource(this);
                locationDataSource.open();
                // Only locations whose type is "Store" are loaded, and every row's location
                // spinner is built from this list.
                storesList = locationDataSource.getAllInventoryLocations(Arrays.asList("Store"));
            }
            catch(SQLException sqlException )
            {
                throw sqlException;
            }
            finally
            {
                locationDataSource.close();
            }

            if(storesList.size() == 0)
            {
                throw new Exception("No Store locations found. Please Sync");
            }

            // The size check always passes here because an empty list has already thrown; the
            // prepended blank entry makes spinner position 0 mean "none selected".
            if(storesList.size() > 0)
            {
                storesList.add(0, new InventoryLocation());
            }

	    	// handleItemData ends by simulating a tap on the item field, whose listener calls
	    	// refreshPurchaseOrders, so purOrderDataSource has to be created before this point;
	    	// handleOpenPOsData then fills the PO spinner from the loaded list.
	    	handleItemData();
	        handleOpenPOsData();
	        setReceiptDate();

            ((AutoCompleteTextView)findViewById(R.id.labelItemValue)).setOnEditorActionListener(new OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
                {
                    ((AutoCompleteTextView)view).dismissDropDown();
                    // Other editor actions only close the dropdown; returning false lets the
                    // default editor handling run as well.
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        String enteredItemCode = ((EditText)view).getText().toString();
                        long selectedItemId = -1;
                        Items item ;
                        ArrayList<Long> itemIds = new ArrayList<>();

                        // An empty entry shows nothing new and only hides the keyboard.
                        if (!enteredItemCode.equals(""))
                        {
                            // The first item whose code equals the text exactly wins; entries with
                            // a null code are skipped, so the blank placeholder at index 0 never
                            // matches on a null code.
                            for (Iterator<Items> itemIterator = itemsList.iterator(); itemIterator.hasNext(); )
                            {
                                item = itemIterator.next();
                                if(item.getItemCode() != null && item.getItemCode().equals(enteredItemCode))
                                {
                                    selectedItemId = item.getItemId();
                                    break;
                                }

                            }
                            if(selectedItemId != -1)
                            {
                                populateTableLayout(getTableData(selectedItemId), View.VISIBLE);
                            }
                            else
                            {
                                // Without an exact match, every item whose code starts with the
                                // text as typed, or with its upper- or lower-cased form, is
                                // collected. For code "Ab12", the inputs "Ab", "AB" and "ab"
                                // match, but "aB" does not, because the typed text itself is never
                                // case-folded.
                                for (Iterator<Items> itemIterator = itemsList.iterator(); itemIterator.hasNext(); )
                                {
                                    item = itemIterator.next();
                                    if(item.getItemCode() != null )
                                    {
                                        String itemCode = item.getItemCode();
                                        String itemCode_up = itemCode.toUpperCase();
                                        String itemCode_lw = itemCode.toLowerCase();
                                        if(itemCode.startsWith(enteredItemCode) || itemCode_up.startsWith(enteredItemCode) || itemCode_lw.startsWith(enteredItemCode))
                                        {
                                            itemIds.add(item.getItemId());
                                        }
                                    }
                                }

                                // Lines are grouped by item in the order the matching items appear
                                // in itemsList; an empty id list produces the "no POs found" row.
                                populateTableLayout(getTableData(itemIds), View.VISIBLE);
                            }
                        }

                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    return false;
                }
            });

	    	// Missing barcodes only warn, because items can still be chosen by spinner or typed
	    	// code.
	    	if (barcodeList.size() == 0)
	    	{
	    		TalreroAlertDialog noBarcodeAlert = new TalreroAlertDialog(this, "Barcode Fetch - Status", 
   					 	                    		                                 "No barcode's found. Item barcode scanning will not work, Please select manually");
	        	noBarcodeAlert.show();
	    	}

            // The reader is created last, so any earlier failure leaves barcodeReader null, and
            // onResume and onPause then skip it.
            barcodeReader = new PDABarcodeReader(this);

	    }
	    catch(Exception ex)
	    {
	    	// Any load failure disables receiving and shows the exception's message; the screen
	    	// stays open with whatever was built before the failure.
	    	Button receivePOButton = (Button)findViewById(R.id.receivePurchaseOrder);
	    	receivePOButton.setEnabled(false);
	        TalreroAlertDialog screenLoadFailedAlertDBox = new TalreroAlertDialog(this, getResources().getString(R.string.screenLoadFailedCaption), 
  					 	                    		                                 ex.getMessage());
  		    		screenLoadFailedAlertDBox.show();
	    	
	    }
	}

    /**
     * Shows today's date as the default receipt date; handleSavePO later appends the current time
     * of day to this text.
     */
    private void setReceiptDate()
    {
        String currentDateTime = datePickerDateFormat.format(new Date());
        TextView POReceiveDate = (TextView)findViewById(R.id.POReceivedDateValue);
        POReceiveDate.setText(currentDateTime);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Starts the scanner when the screen becomes visible; a start failure is shown but does not
     * stop the screen from resuming.
     */
    @Override
    protected void onResume()
    {
        try
        {
            if (barcodeReader != null && barcodeReader instanceof PDABarcodeReader)
            {
                barcodeReader.startBarcodeReader();
            }
        }
        catch (BarcodeReader.BarcodeReaderException e)
        {
            TalreroAlertDialog startReaderFailedAlert = new TalreroAlertDialog(this, getString(R.string.barcodeReaderStartCaption),
                    "" + e.getMessage());
            startReaderFailedAlert.show();
        }
        super.onResume();
    }

    /**
     * Stops the scanner while the screen is not in front; a stop failure is ignored so that
     * pausing always completes.
     */
    @Override
    protected void onPause()
    {
        try
        {
            if (barcodeReader != null && barcodeReader instanceof PDABarcodeReader)
            {
                barcodeReader.stopBarcodeReader();
            }
        }
        catch (BarcodeReader.BarcodeReaderException e)
        {
            //Do Nothing
        }
        super.onPause();
    }

    /**
     * Rebuilds the PO spinner from purchaseOrdersList with one entry per distinct PO number whose
     * status is open or in progress.
     */
    private void handleOpenPOsData()
	{
		 Spinner POsGroupSpinner = (Spinner) findViewById(R.id.openPOsSpinner);
		
		 //Populate Purchase Orders group spinner
		 ArrayList<String> purchaseOrderNos = new ArrayList<String>();
		
		 // The leading blank entry makes position 0 mean "no PO", which
		 // purchaseOrdersSpinnerListener ignores. If lines exist but none are open, the list holds
		 // only this blank and still gets an adapter.
		 if (purchaseOrdersList.size() > 0)
	     {
	    	 purchaseOrderNos.add("");
	     }
		 
	     PurchaseOrder purchaseOrder;
	     for (int i = 0; i < purchaseOrdersList.size(); i++) 
	     {
	    	 purchaseOrder = purchaseOrdersList.get(i);
	    	 // A PO with several lines repeats its number across lines, and the contains check
	    	 // keeps one spinner entry for each number.
	    	 if ((purchaseOrder.getStatus().equals(PurchaseOrderDataSource.STATUS_OPEN) ||
	    		  purchaseOrder.getStatus().equals(PurchaseOrderDataSource.STATUS_IN_PROGRESS))
	    		 && (!purchaseOrderNos.contains(purchaseOrder.getPurchaseOrderNumber())))   
	         {
	        	 purchaseOrderNos.add(purchaseOrder.getPurchaseOrderNumber()); 
	         }
	     }
	
	     if(!purchaseOrderNos.isEmpty())
	     {
	    	 ArrayAdapter<String> poGroupDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, purchaseOrderNos);
	    	 poGroupDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	 POsGroupSpinner.setAdapter(poGroupDataAdapter);
	    	 POsGroupSpinner.setOnItemSelectedListener(new purchaseOrdersSpinnerListener());
	     }
	     else
	     {
	    	 // The list is empty only when purchaseOrdersList is empty; the old adapter is then
	    	 // emptied so stale PO numbers disappear.
	    	 if (POsGroupSpinner.getAdapter() != null) // Clears the Purchase order Spinner List.
	    	 {
                 ((ArrayAdapter) POsGroupSpinner.getAdapter()).clear();
                 ((ArrayAdapter) POsGroupSpinner.getAdapter()).notifyDataSetChanged();
	    	 }
	     }
	}

    /**
     * Replaces purchaseOrdersList with only the lines for the selected item and rebuilds the PO
     * spinner from them. Until refreshPurchaseOrders reloads the full list, PO selection and every
     * getTableData lookup see only that item's lines.
     */
    private void customisePO(long selectedItemId)
    {
        ArrayList<PurchaseOrder> customisedPOList = new ArrayList<>();
        PurchaseOrder purchaseOrder;
        for (int po = 0; po < purchaseOrdersList.size(); po++)
        {
            purchaseOrder = purchaseOrdersList.get(po);
            if(purchaseOrder.getItemId() == selectedItemId)
            {
                customisedPOList.add(purchaseOrder);
            }
        }
        purchaseOrdersList = customisedPOList;
        handleOpenPOsData();

    }
	/**
	 * Fills the item spinner and the typed item field from itemsList and links them, so a choice
	 * in either one selects the same spinner position. Each call prepends another blank entry to
	 * itemsList.
	 */
	private void handleItemData()
	{
		Spinner productGroupSpinner = (Spinner) findViewById(R.id.itemSpinnerInReceiveScreen);
        final AutoCompleteTextView labelItemValue = (AutoCompleteTextView)findViewById(R.id.labelItemValue);

		//Populate products group spinner
        itemsList.add(0, new Items());
		ArrayAdapter<Items> productGroupDataAdapter = new ArrayAdapter<Items>(this, android.R.layout.simple_spinner_item, itemsList);
		productGroupDataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		productGroupSpinner.setAdapter(productGroupDataAdapter);
        productGroupSpinner.setSelection(0);

        productGroupSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // Position 0 is the blank placeholder, so it only clears the typed field and
                // leaves the table and PO list as they are.
                if(pos == 0)
                {
                    ((EditText)findViewById(R.id.labelItemValue)).setText("");
                }
                else
                {
                    Items selectedItem = (Items)parent.getSelectedItem();
                    long selectedItemId = selectedItem.getItemId();
                    labelItemValue.setText(selectedItem.toString());
                    labelItemValue.dismissDropDown();
                    // Shows the item's lines with the per-row vendor bill column, then narrows the
                    // PO spinner to POs that contain this item.
                    populateTableLayout(getTableData(selectedItemId), View.VISIBLE);

                    customisePO(selectedItemId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                // do nothing
            }
        });

        // Suggestions appear after one typed character and span the full screen width.
        labelItemValue.setThreshold(1);
        labelItemValue.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // The subList view leaves out the blank placeholder at index 0, so suggestions are only
        // real items.
        labelItemValue.setAdapter(new ArrayAdapter<>(this, R.layout.multi_line_dropdown_item, R.id.text1, itemsList.subList(1, itemsList.size())));

        labelItemValue.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // A suggestion's position refers to the filtered subList, so the item is looked up
                // again in itemsList to get the spinner position. Selecting that position then
                // runs the spinner listener, which fills the table.
                Items selectedItem = (Items) adapterView.getItemAtPosition(i);
                int itemListPosition = itemsList.indexOf(selectedItem);
                productGroupSpinner.setSelection(itemListPosition);
            }
        });

        labelItemValue.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Any touch resets the item choice, reloads all purchase orders (undoing
                // customisePO) and arms barcode matching. Returning false lets the field still
                // take focus and show the keyboard as usual.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    spinnerToMatchBarcode = ITEM_SPINNER;
                    labelItemValue.setText("");
                    if (!labelItemValue.isFocused())
                    {
                        labelItemValue.requestFocus();
                    }
                    productGroupSpinner.setSelection(0);
                    refreshPurchaseOrders();
                }
                return false;
            }
        });

        // A synthetic ACTION_DOWN at (0,0) runs the touch listener without the user, so barcode
        // matching is armed and the PO list is reloaded as soon as the screen is built.
        labelItemValue.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));

	}

	/**
	 * Returns, in list order, the lines whose PO number equals the selected number exactly; it
	 * searches the current, possibly narrowed, purchaseOrdersList.
	 */
	public ArrayList<PurchaseOrder> getTableData(String selectedPONo)
	{
		ArrayList<PurchaseOrder> purchaseOrdersList = new ArrayList<PurchaseOrder>();
		
		PurchaseOrder order ;
		
		for (int i=0; i<this.purchaseOrdersList.size(); i++)
		{
			order = this.purchaseOrdersList.get(i);
			if (order.getPurchaseOrderNumber().compareTo(selectedPONo) == 0)
					purchaseOrdersList.add(order);
		}
		
		return purchaseOrdersList;
	}

    /**
     * Returns the lines for one item id, in the order they appear in purchaseOrdersList.
     */
    public ArrayList<PurchaseOrder> getTableData(long selectedItemId)
    {
        ArrayList<PurchaseOrder> purchaseOrdersList = new ArrayList<PurchaseOrder>();

        PurchaseOrder order ;

        for (int i=0; i<this.purchaseOrdersList.size(); i++)
        {
            order = this.purchaseOrdersList.get(i);
            if (order.getItemId() == selectedItemId)
                purchaseOrdersList.add(order);
        }

        return purchaseOrdersList;
    }

    /**
     * For each id in the given order, appends all lines of that item, so the result is grouped by
     * item; an id listed twice adds its lines twice.
     */
    public ArrayList<PurchaseOrder> getTableData(ArrayList<Long> selectedItemIds)
    {
        ArrayList<PurchaseOrder> purchaseOrdersList = new ArrayList<PurchaseOrder>();

        PurchaseOrder order ;

        for (Long itemId : selectedItemIds )
        {
            for (PurchaseOrder purchaseOrder1 : this.purchaseOrdersList)
            {
                order = purchaseOrder1;
                if (order.getItemId() == itemId)
                {
                    purchaseOrdersList.add(order);
                }
            }
        }

        return purchaseOrdersList;

    }
	
	/**
	 * Clears the table and rebuilds it with a header row and one editable row per line, or a
	 * single message row when the list is empty. A row's children sit at fixed positions: 0 date,
	 * 1 PO number, 2 item code, 3 description box, 4 PO quantity, 5 actual quantity, 6 vendor
	 * bill, 7 price, 8 amount, 9 Receive button, 10 location. The key listeners, Receive and
	 * handleSavePO all depend on these positions.
	 */
	public void populateTableLayout(ArrayList<PurchaseOrder> POsList, int rowBillNoVisibility)
	{
		Context context = getApplicationContext();
		
		final TableLayout trxGridLayout = (TableLayout)findViewById(R.id.receiveOrdTableLayout);  
		trxGridLayout.removeAllViews();

        TextView receivedLinesStatus = (TextView)findViewById(R.id.orderLineReceivedStatus);
        // A status message from an earlier save is hidden as soon as a new table is drawn.
        receivedLinesStatus.setVisibility(View.GONE);

    	// Number of pixels in one density-independent pixel; column widths from
    	// Utilities.convertPixelToDp are multiplied by it.
    	final int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        final int colorOfGrid = Color.rgb(200, 0, 0);

        if (!POsList.isEmpty())
        {
            PurchaseOrder poElement;
            
            // VISIBLE, used for item-based tables, hides the screen-wide vendor bill field and
            // shows a bill cell per row; GONE, used for PO-based tables, does the reverse. Receive
            // and handleSavePO read the screen-wide field when it is visible and the row's cell
            // otherwise.
            if(rowBillNoVisibility == View.VISIBLE)
            {
                ((TextView)findViewById(R.id.labelVendorBillNo)).setVisibility(View.GONE);
                ((EditText)findViewById(R.id.labelVendorBillNoValue)).setVisibility(View.GONE);
            }
            else
            {
                ((TextView)findViewById(R.id.labelVendorBillNo)).setVisibility(View.VISIBLE);
                ((EditText)findViewById(R.id.labelVendorBillNoValue)).setVisibility(View.VISIBLE);
	            
            }
        	
		//	Dynamically build column names row for Items Table. HeaderTrxTableRow have the column names.
	        TableRow headerTrxTableRow = new TableRow(this);
    		// Header cells are created in the same order as the row cells below, giving eleven
    		// columns, so the two sets of widths line up.
    		headerTrxTableRow.addView(createTextViewObject("Date", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_dateColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
    		headerTrxTableRow.addView(createTextViewObject("PO#", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_POColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
            headerTrxTableRow.addView(createTextViewObject("Item Code", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_itemCodeColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
            headerTrxTableRow.addView(createTextViewObject("Item Description", (Utilities.convertPixelToDp(100,
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
    		headerTrxTableRow.addView(createTextViewObject("PO Qty", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_POQtyColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
    		headerTrxTableRow.addView(createTextViewObject("Actual Qty", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_actualQtyColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
    		TextView vBillNoColumn = createTextViewObject("Vendor Bill#", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_vendorBillNoColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER);
            // The header cell for vendor bill follows the same visibility as the row bill cells,
            // so hidden columns leave no empty header.
            vBillNoColumn.setVisibility(rowBillNoVisibility);
            headerTrxTableRow.addView(vBillNoColumn);
   		    headerTrxTableRow.addView(createTextViewObject("Price", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_priceColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
    		headerTrxTableRow.addView(createTextViewObject("Amount", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_amountColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
            headerTrxTableRow.addView(createTextViewObject("Receive", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_amountColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
            headerTrxTableRow.addView(createTextViewObject("Location", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_amountColumn_width),
                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
            TableLayout.LayoutParams tableRowHdrLayoutParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
    	    trxGridLayout.addView(headerTrxTableRow, tableRowHdrLayoutParams);
	    //	Column name row for Items Table added.
	            	    
	        for (int i=0; i<POsList.size(); i++)
	        {
	           	TableRow lineTrxTableRow  = new TableRow(this);
	            lineTrxTableRow.removeAllViews();
	        	poElement = POsList.get(i);

                // Every row starts with an empty status and no lot; Receive later marks it
                // received, and handleSavePO reads the PO line back from this tag.
                lineTrxTableRow.setTag(new RowTag("", poElement, null));

	            lineTrxTableRow.addView(applyEffectsToRowViews(new TextView(context),  poElement.getPurchaseOrderedDate(),
	            		                             		   (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_dateColumn_width),
                                                                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
	            
	            TextView pOrderNoTextView = (applyEffectsToRowViews(new TextView(context), String.valueOf(poElement.getPurchaseOrderNumber()),
	            		                                                (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_POColumn_width),
                                                                                getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
	            lineTrxTableRow.addView(pOrderNoTextView);

                TextView poItemIdTextView = (applyEffectsToRowViews(new TextView(context), String.valueOf(poElement.getItemCode()),
                                                                           (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_itemCodeColumn_width),
                                                                                   getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
                lineTrxTableRow.addView(poItemIdTextView);

                // begin - item desc
                LinearLayout columnLayout = new LinearLayout(context);
                columnLayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView poItemDescTextView = (applyEffectsToRowViews(new TextView(context), String.valueOf(poElement.getItemDesc()),
                        (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_itemDescColumn_width),
                                getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));

                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParams.weight = 0.8f;
                textViewParams.height= 95;
                poItemDescTextView.setLayoutParams(textViewParams);
                poItemDescTextView.setMaxLines(1);
                poItemDescTextView.setEllipsize(TextUtils.TruncateAt.END);

                columnLayout.addView(poItemDescTextView);
                // A final copy of the loop's current line, so the click listener shows this row's
                // description instead of the loop variable's later value.
                final PurchaseOrder poElement1 = poElement;
                Button infoButton = new Button(this);
                infoButton.setText("info");
                infoButton.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                infoButton.setPadding(0, 0, 0, 0);
                infoButton.setTextSize(12);

                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonParams.weight = 0.2f;
                infoButton.setLayoutParams(buttonParams);
                infoButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        TalreroAlertDialog itemDescAlertDBox = new TalreroAlertDialog(ReceiveActivity.this, "Item Description", poElement1.getItemDesc());
                        itemDescAlertDBox.show();
                    }
                });

                columnLayout.addView(infoButton);

                lineTrxTableRow.addView(columnLayout);
                // end - item desc

	            lineTrxTableRow.addView(applyEffectsToRowViews(new TextView(context), String.valueOf(poElement.getQuantity()),
	                                                                 (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_POQtyColumn_width),
                                                                         getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
	            
	            EditText actualQty = new EditText(context);
                // 8194 is the number class combined with the decimal flag, so the keyboard allows
                // a decimal point but no sign.
                actualQty.setRawInputType(8194); // Decimal number input type
	            applyEffectsToRowViews(actualQty, "", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_actualQtyColumn_width),
                                                                         getResources().getDisplayMetrics().density) * dip), Color.BLACK, Gravity.CENTER);
	            // The tag holds the ordered quantity, which the key listener reads back as the
	            // largest quantity allowed.
	            actualQty.setTag(poElement.getQuantity());
	            actualQty.setBackgroundResource(android.R.drawable.edit_text);
	            
	            actualQty.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});  
	            
	            // After a key event, checks the quantity against the ordered quantity and, when it
	            // is within range and a usable price is present, writes quantity times price into
	            // the amount cell. For example, 4 at a price of 2.5 shows 10.0.
	            actualQty.setOnKeyListener(new OnKeyListener()
	            {
						@Override
						public boolean onKey(View view, int keyCode, KeyEvent keyEvent) 
						{
							TableRow row = (TableRow)view.getParent();
				        	EditText qtyEntryField = (EditText)view;
				        	TextView totalAmtEntryField = (TextView)row.getChildAt(8);
				        	double permissibleQty, enteredQty;
				        	EditText priceEntryField = (EditText)row.getChildAt(7);

				        	if (qtyEntryField.getText().toString().compareTo("")!= 0)
				        	{
					        	permissibleQty = Double.parseDouble(((EditText)view).getTag().toString());
				        		enteredQty = Double.parseDouble(((EditText)view).getText().toString());
				        		if (enteredQty > permissibleQty)
				        		{
					        		TalreroAlertDialog invalidQtyAlertDBox = new TalreroAlertDialog(ReceiveActivity.this, 
			        		    		                                                       getResources().getString(R.string.InvalidQtyCaption), 
     								                                                           "Permissible Quantity is " + permissibleQty + " and entered quantity is " + enteredQty);
				        			invalidQtyAlertDBox.show();
				        		} 
								else
								{
	                                // A price of "" or a lone "." cannot be parsed, so the amount
	                                // is left unchanged for those two texts.
	                                if(priceEntryField.getText().toString().compareTo("") != 0 && priceEntryField.getText().toString().compareTo(".") != 0)
                                    {
                                        double quantity = Double.parseDouble(qtyEntryField.getText().toString());
                                        double price = Double.parseDouble(priceEntryField.getText().toString());
                                        double total = quantity * price;
                                        totalAmtEntryField.setText(String.valueOf(total));
                                    }
                                }
				        	}
				        	else
				        	{
				        		// Clearing the quantity also clears the amount, so no amount is
				        		// shown without a quantity.
				        		totalAmtEntryField.setText("");
				        	}
				        	return false;
						}
	            });

                // On focus in or out, an empty quantity clears the amount cell, covering changes
                // that did not come through the key listener.
                actualQty.setOnFocusChangeListener(new OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View view, boolean b)
                    {
                        EditText qtyEntryField = (EditText)view;
                        if (qtyEntryField.getText().toString().compareTo("") == 0)
                        {
                            TableRow row = (TableRow)qtyEntryField.getParent();
                            TextView totalAmtEntryField = (TextView)row.getChildAt(8);
                            totalAmtEntryField.setText("");
                        }
                    }
                });

	            lineTrxTableRow.addView(actualQty);
	            
	            EditText vBillNo = new EditText(context);
	            applyEffectsToRowViews(vBillNo,"", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_vendorBillNoColumn_width),
                                                                                   getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER);
	            // The per-row bill cell follows the table mode chosen by the caller.
	            vBillNo.setVisibility(rowBillNoVisibility); 
	            vBillNo.setBackgroundResource(android.R.drawable.edit_text);
	            lineTrxTableRow.addView(vBillNo);
	            
	            // The price starts as the PO unit price and can be edited up to 7 characters; the
	            // same decimal input type applies.
	            EditText price = new EditText(context);
                price.setRawInputType(8194); // Decimal number input type
                price.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
	            applyEffectsToRowViews(price, String.valueOf(poElement.getUnitPrice()), (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_priceColumn_width),
                                                                                             getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER);
	            price.setBackgroundResource(android.R.drawable.edit_text);
	            
	            price.setOnKeyListener(new OnKeyListener() 
	            {
	                @Override
	                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) 
	                {
	                	EditText priceEntryField = (EditText)view;
			        	TableRow row = (TableRow)view.getParent();
			        	EditText qtyEntryField = (EditText)row.getChildAt(5);
			        	TextView totalAmtEntryField = (TextView)row.getChildAt(8);

	                    // The amount is recalculated only when both fields hold text and the price
	                    // is not a lone "."; otherwise the previous amount stays.
	                    if (priceEntryField.getText().toString().compareTo("")!= 0 && qtyEntryField.getText().toString().compareTo("") != 0
                                && priceEntryField.getText().toString().compareTo(".") != 0)
			        	{
			        		double quantity = Double.parseDouble(qtyEntryField.getText().toString());
			        		double price = Double.parseDouble(priceEntryField.getText().toString());
			        		double total = quantity * price;
			        		totalAmtEntryField.setText(String.valueOf(total));

			        	}
	                    return false;
	                }
	            });

                // An emptied price clears the amount, just as the quantity focus listener does.
                price.setOnFocusChangeListener(new OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View view, boolean b)
                    {
                        EditText priceEntryField = (EditText)view;
                        if (priceEntryField.getText().toString().compareTo("") == 0)
                        {
                            TableRow row = (TableRow)priceEntryField.getParent();
                            TextView totalAmtEntryField = (TextView)row.getChildAt(8);
                            totalAmtEntryField.setText("");
                        }
                    }
                });

	            lineTrxTableRow.addView(price);

	            TextView totalAmt;
	            totalAmt = (applyEffectsToRowViews(new TextView(context), "", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_amountColumn_width),
                        getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));

	            // The amount cell starts empty and is filled only by the listeners; handleSavePO
	            // parses this text as the line total.
	            lineTrxTableRow.addView(totalAmt);
	            
	            Button receiveBtn = new Button(this);
                receiveBtn.setText("Receive");
                // Validates the row in a fixed order (quantity, then vendor bill, then location)
                // and stops at the first failure with focus on the field at fault. For
                // lot-controlled items it also builds the lot record before the row is marked
                // received.
                receiveBtn.setOnClickListener(new OnClickListener()
	            {
						@Override
						public void onClick(View view) 
						{
							try
							{
								TableRow row = (TableRow)view.getParent();
								TextView actualQtyEntryField = (TextView)row.getChildAt(5);
								
                                double receivedQty;
                                PurchaseOrder po = ((RowTag)row.getTag()).getRowPo();

                                // An empty quantity becomes -1 so that it falls into the "enter
                                // actual quantity" message below.
                                if (actualQtyEntryField.getText().toString().compareTo("") == 0)
					    		{
                                    receivedQty = -1.0;
					    		}
					    		else
					    		{
                                    receivedQty = Double.parseDouble(actualQtyEntryField.getText().toString());
					    		}
					    		
					    		double poQty = po.getQuantity();
					    		
					    		// The quantity must satisfy 0 < qty <= ordered quantity. With 8
					    		// ordered, entering 0 asks for a quantity, 9 reports that 8 is
					    		// allowed, and 8 passes.
					    		if ((receivedQty <= 0) || (receivedQty > poQty ))
					    		{
                                    String invalidQtyMessage;
									if (receivedQty <= 0)
					    			{
					    				invalidQtyMessage = "Please enter Actual quantity that is being received";
					    			}
					    			else
					    			{
					    				invalidQtyMessage = "Invalid Quantity. Permissible Quantity is " + poQty + " and entered quantity is " + receivedQty;
					    			}
                                    ((EditText)row.getChildAt(5)).requestFocus();
                                    TalreroAlertDialog invalidQtyAlertDBox = new TalreroAlertDialog(ReceiveActivity.this,
                                                                                                      getResources().getString(R.string.InvalidQtyCaption),
                                                                                                      "" + invalidQtyMessage);
                                    invalidQtyAlertDBox.show();
                                    return;
					    		}
								
								//check for vendor bill no.
                                EditText vendorBillNoField = (EditText) findViewById(R.id.labelVendorBillNoValue);
                                // In a PO-based table the screen-wide bill field is visible and
                                // used; otherwise the row's own bill cell at position 6 is
                                // checked.
                                if (vendorBillNoField.getVisibility() != View.VISIBLE)
								{
                                    vendorBillNoField = (EditText)row.getChildAt(6);
								}

                                String vendorBillNo = vendorBillNoField.getText().toString();
								if (vendorBillNo.compareTo("") == 0)
								{
                                    vendorBillNoField.requestFocus(); //put cursor back in cell for user.
									TalreroAlertDialog vBillNoEmpty = new TalreroAlertDialog(ReceiveActivity.this, 
		         			  				                                                          getResources().getString(R.string.VendorBillEmptyCaption), 
		         					  				                                                        getResources().getString(R.string.VendorBillEmptyMsg));
									vBillNoEmpty.show();
									return;
								}

                                //check for valid location selection
                                Spinner rowLocationSpinner = (Spinner)row.getChildAt(10);

                                // Position 0 is the blank placeholder prepended in onCreate, so
                                // only a real store counts as a location.
                                if (rowLocationSpinner.getSelectedItemPosition() > 0)
                                {
                                    String isLotControlled = po.getIsItemLotControlled();
                                    // Non-lot items are marked received with no lot record. A flag
                                    // value other than "N" or "Y" leads to neither branch, and the
                                    // row stays unmarked without a message.
                                    if(isLotControlled.compareTo("N") == 0)
                                    {
                                        markButtonAsReceived((Button)view, null);
                                    }

                                    if(isLotControlled.compareTo("Y") == 0)
                                    {
                                        String expiryType = po.getItemExpiryType();
                                        InventoryLotDTO inventoryLot;

                                        // With no expiry, the lot gets the received quantity as
                                        // both original and balance quantity, the PO unit price
                                        // and an empty expiry text.
                                        if(expiryType.compareTo(Items.EXPIRY_TYPE_NONE) == 0)
                                        {
                                            inventoryLot = new InventoryLotDTO(receivedQty, receivedQty, po.getUnitPrice(), "");
                                            markButtonAsReceived((Button)view, inventoryLot);
                                        }
                                        else if(expiryType.compareTo(Items.EXPIRY_TYPE_DAYS) == 0)
                                        {
                                            // Expiry is now plus the item's expiry days, keeping
                                            // the current time of day; with 30 days, the lot
                                            // expires 30 days from this moment.
                                            Calendar currentDateTime = Calendar.getInstance();
                                            int expiryDays = po.getItemExpiryDays();
                                            currentDateTime.add(Calendar.DATE, expiryDays);
                                            inventoryLot = new InventoryLotDTO(receivedQty, receivedQty, po.getUnitPrice(), dateFormatWithTime.format(currentDateTime.getTime()));
                                            markButtonAsReceived((Button)view,inventoryLot);
                                        }
                                        else if(expiryType.compareTo(Items.EXPIRY_TYPE_DATE) == 0)
                                        {
                                            // For date-based expiry, a dialog shows the lot's
                                            // quantities and price and asks for a date; the row is
                                            // marked only when OK is pressed with a date chosen.
                                            TalreroAlertDialog lotDetailsAlert = new TalreroAlertDialog(ReceiveActivity.this, "Enter expiry date" ,"" );

                                            TableLayout lotDetailsTable = new TableLayout(ReceiveActivity.this);

                                            TableRow.LayoutParams lotDetailsTableLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            TableRow lotDetailsHeaderRow = new TableRow(ReceiveActivity.this);
                                            lotDetailsHeaderRow.setLayoutParams(lotDetailsTableLayoutParams);
                                            lotDetailsHeaderRow.addView(createTextViewObject("Original Qty", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_original_qty_Column_width),
                                                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
                                            lotDetailsHeaderRow.addView(createTextViewObject("Balance Qty", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_balance_qty_Column_width),
                                                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
                                            lotDetailsHeaderRow.addView(createTextViewObject("Receive Price", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_receive_price_Column_width),
                                                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
                                            lotDetailsHeaderRow.addView(createTextViewObject("Expiry Date", (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_exp_date_Column_width),
                                                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
                                            lotDetailsTable.addView(lotDetailsHeaderRow);

                                            TableRow lotDetailsInfoRow = new TableRow(ReceiveActivity.this);
                                            lotDetailsInfoRow.setLayoutParams(lotDetailsTableLayoutParams);

                                            lotDetailsInfoRow.addView(createTextViewObject(String.valueOf(receivedQty), (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_original_qty_Column_width),
                                                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
                                            lotDetailsInfoRow.addView(createTextViewObject(String.valueOf(receivedQty), (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_balance_qty_Column_width),
                                                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));
                                            lotDetailsInfoRow.addView(createTextViewObject(String.valueOf(po.getUnitPrice()), (Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_receive_price_Column_width),
                                                    getResources().getDisplayMetrics().density) * dip), colorOfGrid, Gravity.CENTER));

                                            final EditText expDateEntryField = new EditText(ReceiveActivity.this);
                                            TableRow.LayoutParams expDateEntryFieldParams = new TableRow.LayoutParams(Utilities.convertPixelToDp(getResources().getDimensionPixelOffset(R.dimen.receiveScreen_exp_date_Column_width),
                                                    getResources().getDisplayMetrics().density) * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            expDateEntryField.setLayoutParams(expDateEntryFieldParams);
                                            // Not focusable, so the text cannot be typed and a tap
                                            // opens the date picker instead.
                                            expDateEntryField.setFocusable(false);
                                            expDateEntryField.setOnClickListener(new OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View view)
                                                {
                                                    // The picker opens on today's date; these values are
                                                    // also the lower bound for a valid expiry.
                                                    final Calendar calendar = Calendar.getInstance();
                                                    final int currentYear = calendar.get(Calendar.YEAR);
                                                    final int currentMonth = calendar.get(Calendar.MONTH);
                                                    final int currentDay = calendar.get(Calendar.DATE);

                                                    DatePickerDialog expDatePicker = new DatePickerDialog(ReceiveActivity.this,
                                                            new DatePickerDialog.OnDateSetListener()
                                                            {
                                                                @Override
                                                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                                                                {
                                                                    try
                                                                    {
                                                                        // The picked day takes the current time of day,
                                                                        // while the comparison value takes the epoch
                                                                        // instant's time of day; past days are rejected with
                                                                        // a message and leave the field unchanged.
                                                                        Date selectedDate = convertToDatePickerFormat(year, monthOfYear, dayOfMonth, Calendar.getInstance().getTime());
                                                                        Date currentDate = convertToDatePickerFormat(currentYear, currentMonth, currentDay, null);

                                                                        if (selectedDate.before(currentDate))
                                                                            throw new Exception("Please select valid expiry date");

                                                                        expDateEntryField.setText(dateFormatWithTime.format(selectedDate));
                                                                    }
                                                                    catch (Exception e)
                                                                    {
                                                                        TalreroAlertDialog invalidDate = new TalreroAlertDialog(ReceiveActivity.this, "Date Selection - Failed", "" + e.getMessage());
                                                                        invalidDate.show();
                                                                    }
                                                                }
                                                            }, currentYear, currentMonth, currentDay);
                                                    expDatePicker.show();
                                                }
                                            });

                                            lotDetailsInfoRow.addView(expDateEntryField);

                                            lotDetailsTable.addView(lotDetailsInfoRow);

                                            lotDetailsAlert.setView(lotDetailsTable);

                                            lotDetailsAlert.setNegativeButton("Cancel", null);

                                            // A final copy is needed because receivedQty is
                                            // assigned in two branches and cannot be used inside
                                            // the listener directly.
                                            final double lotQty = receivedQty;
                                            lotDetailsAlert.setPositiveButton("OK", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i)
                                                {
                                                    try
                                                    {
                                                        String selectedExpDate = expDateEntryField.getText().toString();
                                                        if (selectedExpDate.compareTo("") == 0)
                                                            throw new Exception("Please select valid expiry date");

                                                        // The expiry text is the dateFormatWithTime string
                                                        // set by the picker; "view" here is the Receive
                                                        // button from the enclosing click handler.
                                                        InventoryLotDTO inventoryLot = new InventoryLotDTO(lotQty, lotQty, po.getUnitPrice(), selectedExpDate);
                                                        markButtonAsReceived((Button)view, inventoryLot);
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        TalreroAlertDialog dateSelectionFailed = new TalreroAlertDialog(ReceiveActivity.this,"Date Selection - Failed" ,"" + e.getMessage());
                                                        dateSelectionFailed.show();
                                                    }
                                                }
                                            });

                                            lotDetailsAlert.show();
                                        }
                                        else
                                        {
                                            // An expiry type not listed above is reported through
                                            // the catch below as a receive failure.
                                            throw new Exception("Expiry Type:" + expiryType + " not handled");
                                        }
                                    }
                                }
                                else
                                {
                                    rowLocationSpinner.requestFocus();
                                    TalreroAlertDialog invalidLocation = new TalreroAlertDialog(ReceiveActivity.this, "Invalid Location", "Please select a valid location");
                                    invalidLocation.show();
                                }

                            }
							catch (Exception e) 
							{
                                TalreroAlertDialog receiveFailed = new TalreroAlertDialog(ReceiveActivity.this,"Receive - Failed" ,"" + e.getMessage());
                                receiveFailed.show();
							}
						}
	            });
	            lineTrxTableRow.addView(receiveBtn);

                // Each row gets its own spinner over the shared storesList, preselecting the first
                // store whose id equals the item's default location; with no match it stays on the
                // blank placeholder.
                Spinner inBoundLocation = new Spinner(this);
                ArrayAdapter<InventoryLocation> storeLocationAdaptor =
                        new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, storesList);
                storeLocationAdaptor.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                inBoundLocation.setAdapter(storeLocationAdaptor);
                lineTrxTableRow.addView(inBoundLocation);

                InventoryLocation locationElement;
                int itemLocationIndex = -1;
                for(int lIterator = 0; itemLocationIndex == -1 && lIterator < storesList.size(); lIterator++)
                {
                    locationElement = storesList.get(lIterator);
                    if(poElement.getItemDefaultLocationId() == locationElement.getLocId())
                    {
                        itemLocationIndex = lIterator;
                    }
                }

                if(itemLocationIndex != -1)
                {
                    inBoundLocation.setSelection(itemLocationIndex);
                }

	    	    TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
	    	    tableRowLayoutParams.setMargins(5, 0, 5, 0);
	    	    trxGridLayout.addView(lineTrxTableRow, tableRowLayoutParams);
	        }
        }
        else
        {
            // With no lines, one message row replaces the table and no header is added.
            TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
		    tableRowLayoutParams.setMargins(5, 0, 5, 0);
		    TableRow row = new TableRow(context);
		    row.addView(applyEffectsToRowViews(new TextView(context), getResources().getString(R.string.NoPOsFoundCaption), (200 * dip), colorOfGrid, Gravity.LEFT));
		    trxGridLayout.addView(row, tableRowLayoutParams);
        }	
	}

    /**
     * Records the receive on the row: the status becomes TAG_RECEIVED and the lot is stored, which
     * handleSavePO reads later. The quantity, button and location are locked so the checked values
     * cannot change before saving, while the price and bill cells stay editable.
     */
    private void markButtonAsReceived(Button buttonToMark, InventoryLotDTO inventoryLot)
    {
        TableRow viewParentRow = (TableRow)buttonToMark.getParent();

        RowTag rowTag = (RowTag)viewParentRow.getTag();
        rowTag.setRowStatus(TAG_RECEIVED);
        rowTag.setInventoryLot(inventoryLot);

        buttonToMark.setEnabled(false); //to make sure the row cannot be received again
        EditText receivedQtyEntryField = (EditText)viewParentRow.getChildAt(5);
        receivedQtyEntryField.setEnabled(false);

        //set spinner disabled
        Spinner locationSpinner = (Spinner) viewParentRow.getChildAt(10);
        locationSpinner.setEnabled(false);
    }

    /**
     * Per-row state attached as the TableRow's tag: receive status ("" or TAG_RECEIVED), the PO
     * line shown in the row and the lot built at Receive, which is null unless the item is
     * lot-controlled.
     */
    class RowTag
    {
        private String rowStatus;
        private PurchaseOrder rowPo;
        private InventoryLotDTO inventoryLot;

        RowTag(String rowStatus, PurchaseOrder rowPo, InventoryLotDTO inventoryLot)
        {
            this.rowStatus = rowStatus;
            this.rowPo = rowPo;
            this.inventoryLot = inventoryLot;
        }

        public void setRowStatus(String rowStatus)
        {
            this.rowStatus = rowStatus;
        }

        public String getRowStatus()
        {
            return rowStatus;
        }

        public PurchaseOrder getRowPo()
        {
            return rowPo;
        }

        public void setInventoryLot(InventoryLotDTO inventoryLot)
        {
            this.inventoryLot = inventoryLot;
        }

        public InventoryLotDTO getInventoryLot()
        {
            return inventoryLot;
        }
    }

	/**
	 * Styles an existing TextView or EditText as a table cell and returns it so that creation and
	 * styling fit in one expression. The later text colour call overrides the black set just
	 * before it, so colorToAssign is the colour that shows.
	 */
	public TextView applyEffectsToRowViews(TextView rowView, String textToDisplay,int width, int colorToAssign, int gravity)
	{
		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        rowView.setLayoutParams(params);
        rowView.setPadding(10, 5, 10, 5);
        rowView.setBackgroundColor(Color.WHITE);
        rowView.setTextColor(Color.BLACK);
	    rowView.setGravity(gravity);
        rowView.setText(textToDisplay);
        rowView.setTextColor(colorToAssign);
        rowView.setWidth(width);
        rowView.setTextSize(TypedValue.COMPLEX_UNIT_PX,   getResources().getDimension(R.dimen.Inventory_table_font_size));
		return rowView;
	}
	

	/**
	 * Builds a bold header cell with 2-pixel margins; the font size comes from the same dimension
	 * as the data cells but rounded to whole pixels.
	 */
	private TextView createTextViewObject(String TxtToDisp, int width, int colorToAssign, int gravity)
	{
	    TextView textViewField = new TextView(this);
	    TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    params.setMargins(2, 2, 2, 2);
	    textViewField.setLayoutParams(params);
	    textViewField.setTypeface(null, Typeface.BOLD);
	    textViewField.setPadding(10, 5, 10, 5);
	    textViewField.setBackgroundColor(Color.WHITE);
	    textViewField.setTextColor(Color.BLACK);
	    textViewField.setGravity(gravity);
	    textViewField.setText(TxtToDisp);
	    textViewField.setTextColor(colorToAssign);
	    textViewField.setWidth(width);
	    textViewField.setTextSize(TypedValue.COMPLEX_UNIT_PX,   getResources().getDimensionPixelOffset(R.dimen.Inventory_table_font_size));
	    return textViewField;
	}
	
	/**
	 * Shows all lines of the chosen PO number with the per-row bill column hidden, so the
	 * screen-wide bill field applies to every row.
	 */
	public class purchaseOrdersSpinnerListener implements OnItemSelectedListener
    {
        Context context = getApplicationContext();
        @Override
    	 public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    	 {
    		// Position 0 is the blank entry added by handleOpenPOsData, so choosing it leaves the
    		// current table in place.
    		if (pos != 0)
    		{
    			String selectedPONo = (String)parent.getItemAtPosition(pos).toString();
    			populateTableLayout(getTableData(selectedPONo), View.GONE); 
    		}	
    	 }
         
    	@Override
    	public void onNothingSelected(AdapterView<?> parent) 
    	{
    		
    	}
    }

	/**
	 * Handler for the save action, receiving the clicked view. It walks the table rows after the
	 * header and saves those marked received. Consecutive rows of the same PO share one receipt:
	 * PO 7, PO 7, PO 9 creates two receipts, while PO 7, PO 9, PO 7 creates three.
	 */
	public void handleSavePO(View currentView)
	{
		// Reads the rows marked as received and creates receipts for them through createReceipt()
        Context context = getApplicationContext();
        final TableLayout trxGridLayout = (TableLayout)findViewById(R.id.receiveOrdTableLayout);
        EditText genericVBillNoField =(EditText)findViewById(R.id.labelVendorBillNoValue);
        PurchaseOrder rowPO;
        long prevPOId = -1;

        long prevReceiptId = -1;
        String vendorBillNo = "";
        boolean readRowVBillNo = false;

        // count shrinks as saved rows are removed, while initialRowCount keeps the starting size
        // used to count how many were saved.
        int count = trxGridLayout.getChildCount();
        int initialRowCount = count;
		try
		{
            // The screen-wide bill is read once before the loop; in item-based tables each row's
            // cell at position 6 is read instead.
            if (genericVBillNoField.getVisibility() == View.VISIBLE)
            {
                vendorBillNo = genericVBillNoField.getText().toString();
            }
            else
            {
                readRowVBillNo = true;
            }
	        // Starts at 1 to skip the header row; every later row is cast to TableRow and its tag
	        // to RowTag.
	        for (int gIterator = 1; gIterator < count; gIterator++)
	        {
                TableRow tableRow = (TableRow)trxGridLayout.getChildAt(gIterator);

                RowTag rowTag = (RowTag)tableRow.getTag();
                if(rowTag.getRowStatus().compareTo(TAG_RECEIVED) == 0)
                {
                    rowPO = rowTag.getRowPo();
                    double poQty = rowPO.getQuantity();
                    // An empty quantity counts as 0, so such a row is skipped without a message.
                    double receivedQty = Double.parseDouble(((EditText)tableRow.getChildAt(5)).getText().toString().compareTo("") == 0 ? "0" :
                                                                              ((EditText)tableRow.getChildAt(5)).getText().toString());

                    if ((receivedQty != 0) && receivedQty <= poQty)
                    {
                        if (readRowVBillNo)
                        {
                            vendorBillNo = ((EditText) tableRow.getChildAt(6)).getText().toString();
                        }

                        // A missing bill stops the whole save at this row; rows saved before it
                        // stay removed, and later rows are not attempted.
                        if (vendorBillNo.compareTo("") == 0)
                        {
                            if (readRowVBillNo)
                            {
                                ((EditText) tableRow.getChildAt(6)).requestFocus(); //put cursor back in cell for user.
                            }
                            else
                            {
                                genericVBillNoField.requestFocus();
                            }
                            TalreroAlertDialog vBillNoEmpty = new TalreroAlertDialog(ReceiveActivity.this,
                                                                                             getResources().getString(R.string.VendorBillEmptyCaption),
                                                                                             getResources().getString(R.string.VendorBillEmptyMsg));
                            vBillNoEmpty.show();
                            break;
                        }
                        // Stays empty when the row joins the previous receipt; a new UUID is made
                        // only when the PO changes.
                        String receiptUUID = "";
                        long purOrdId = rowPO.getPurchaseOrderId();
                        long purOrdLineId = rowPO.getPurchaseOrderLineId();
                        // The receipt date field holds only a date, so the current time of day is
                        // appended to form the stored timestamp.
                        String receiveDate = ((EditText)findViewById(R.id.POReceivedDateValue)).getText().toString() + " "
                                                                                                + new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));
                        String itemId = String.valueOf(rowPO.getItemId());
                        String purOrderLineStatus = rowPO.getStatus();
                        double pricePerItem = rowPO.getUnitPrice();
                        String remarks = ((EditText)findViewById(R.id.labelRemarksValue)).getText().toString();
                        double purOrdQty = Double.parseDouble(((TextView)tableRow.getChildAt(4)).getText().toString());
                        // The amount cell must hold a number here; if it is empty, parseDouble
                        // throws and the catch below shows the save failure.
                        double totalAmount = Double.parseDouble(((TextView)tableRow.getChildAt(8)).getText().toString());

                        Spinner storeLocationsSpinner = (Spinner)tableRow.getChildAt(10);
                        InventoryLocation rowInBoundLocation = (InventoryLocation)storeLocationsSpinner.getSelectedItem();
                        long inboundLocationId = rowInBoundLocation.getLocId();

                        String loginId = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.LOGINID);

                        InventoryLotDTO inventoryLotInfo = null;
                        // Lot details are sent only for lot-controlled items; for others the value
                        // stays null.
                        if(rowPO.getIsItemLotControlled().compareTo("Y") == 0)
                        {
                             inventoryLotInfo = rowTag.getInventoryLot();
                        }

                        long createdReceiptId;
                        // A row that continues the previous PO passes the previous receipt id, so
                        // its line is added to that receipt instead of opening a new one.
                        if(purOrdId == prevPOId)
                        {
                            String receiveLineUUID = Utilities.getDBUUID(context).toUpperCase();
                            createdReceiptId = createReceipt(receiptUUID, receiveLineUUID, purOrdId, vendorBillNo, receiveDate, purOrdLineId, itemId,
                                    inboundLocationId, purOrdQty, receivedQty, pricePerItem, totalAmount, remarks, purOrderLineStatus, loginId, prevReceiptId, inventoryLotInfo);

                        }
                        else
                        {
                            receiptUUID = Utilities.getDBUUID(context).toUpperCase();
                            String receiveLineUUID = Utilities.getDBUUID(context).toUpperCase();
                            createdReceiptId = createReceipt(receiptUUID, receiveLineUUID, purOrdId, vendorBillNo, receiveDate, purOrdLineId, itemId,
                                    inboundLocationId, purOrdQty, receivedQty, pricePerItem, totalAmount, remarks, purOrderLineStatus, loginId, -1, inventoryLotInfo);
                        }

                        // createReceipt shows its own alerts and returns -1 on any failure, so a
                        // non-negative result means the line was stored.
                        if (createdReceiptId >= 0)
                        {
                            //delete the row from the table if the receive is successful.
                            trxGridLayout.removeViewAt(gIterator);
                            // After removal the next row has moved into this index, so the index
                            // and the bound are both stepped back. With rows at 1, 2 and 3,
                            // removing 1 moves the old row 2 to index 1, which is visited next.
                            gIterator--;
                            count--;
                            prevPOId = purOrdId;
                            prevReceiptId = createdReceiptId;
                        }
                        else if (createdReceiptId == -1)
                        {
                            break; // Exception of receipt is already handled at createReceipt(). Break Alone.
                        }
                    }
                }
            }

            // The difference in child count is the number of saved rows, for example 3 removed
            // gives "3 lines received successfully".
            if (((initialRowCount - trxGridLayout.getChildCount() )> 0 ))
            {
                //Show notification that the lines were received successfully.
                TextView orderLineReceivedStatus = (TextView)findViewById(R.id.orderLineReceivedStatus);
                int updatedRowCount = (initialRowCount - trxGridLayout.getChildCount());
                orderLineReceivedStatus.setVisibility(View.VISIBLE);
                orderLineReceivedStatus.setText(String.valueOf(updatedRowCount) + " " + (updatedRowCount==1 ? "line" : "lines") + " received successfully");
                orderLineReceivedStatus.requestFocus();
            }

            // A count of 1 means only the header row is left, so it is removed as well.
            if (count == 1)  
            {
                trxGridLayout.removeViewAt(0);
            }

            // The screen is reset only when at least one row was saved, so a save that stored
            // nothing keeps the user's input.
            if(initialRowCount > trxGridLayout.getChildCount())
            {
                refreshScreen();
            }
        }
		catch(Exception e)
		{
			TalreroAlertDialog affectLinesQuatityAlertDBox = new TalreroAlertDialog(ReceiveActivity.this, 
                    																		getResources().getString(R.string.ReceivePOFailedCaption), 
   								                                                             "" + e.getMessage());
			affectLinesQuatityAlertDBox.show();
		}
	}

    /**
     * Reloads the open POs, resets the PO choice, receipt date, remarks and bill, then simulates a
     * tap on the item field, which clears the item, reloads POs again and arms barcode matching.
     */
    private void refreshScreen()
    {
        // reset the po spinner by reading the new open purchase orders list
        refreshPurchaseOrders();
        Spinner POSpinner = (Spinner)findViewById(R.id.openPOsSpinner);
        POSpinner.setSelection(0);

        setReceiptDate();

        ((EditText)findViewById(R.id.labelRemarksValue)).setText("");
        ((EditText)findViewById(R.id.labelVendorBillNoValue)).setText("");

        ((AutoCompleteTextView)findViewById(R.id.labelItemValue)).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
        hideKeyboard();
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard between shown and hidden rather than always hiding
        // it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Reloads every purchase order line, replacing any narrowing from customisePO, and rebuilds
     * the PO spinner from the full list. The source is opened only if it is closed and is always
     * closed afterwards.
     */
    private void refreshPurchaseOrders()
    {
        if(!purOrderDataSource.isDatabaseOpen())
            purOrderDataSource.open();

        purchaseOrdersList = purOrderDataSource.getAllPurchaseOrders(); // re-initialize the purchaseOrdersList
        purOrderDataSource.close();

        //Populate the purchase order spinner
        handleOpenPOsData();
    }

	/**
	 * Stores one receipt line and returns the receipt id, or -1 after showing an alert for any
	 * failure; exceptions are caught inside, so callers only test the result. receiptId -1 asks
	 * for a new receipt, and any other value adds the line to that receipt.
	 */
	private long createReceipt(String receiptUUID, String receiveLineUUID, long purOrdId, String vendorBillNo, String receiveDate, long purOrdLineId,
                               String itemId, long inboundLocationId, double purOrdQty, double receivedQty, double pricePerUnit, double total,
                               String remarks, String purOrderLineStatus, String loginId, long receiptId, InventoryLotDTO inventoryLot)
			throws MySQLiteHelper.InvalidDBTransactionException
	{
		try
		{
        	// The data sources are created on first use and reused for later rows in the same
        	// save.
        	if (receiptDataSource == null)
            	receiptDataSource = new ReceiptDataSource(this);

            if(receiveLinesDataSource == null)
                receiveLinesDataSource = new ReceiveLinesDataSource(this);

            String lastUpdated = dateFormatWithTime.format(new Date());


           // Only in-progress lines can already have receipts, so only they are checked against
           // the quantity received before.
           if (purOrderLineStatus.compareTo(PurchaseOrderDataSource.STATUS_IN_PROGRESS) == 0)
            {
                try
                {
                    if(!receiveLinesDataSource.isDatabaseOpen())
                        receiveLinesDataSource.open();

                    // A result of -1 skips the check; any other value is added to this quantity
                    // and compared with the ordered quantity.
                    double prevReceivedQty = receiveLinesDataSource.getPOLineTotalReceivedQty(purOrdId, purOrdLineId);
                    if(prevReceivedQty != -1)
                    {
                        // With 10 ordered, 6 received before and 5 now, 11 exceeds 10, so the
                        // message shows 4 still to receive and the line is not saved.
                        if((prevReceivedQty + receivedQty) > purOrdQty)
                        {
                            TalreroAlertDialog affectLinesQuatityAlertDBox = new TalreroAlertDialog(ReceiveActivity.this,
                                    getResources().getString(R.string.ReceiptCreationExcCaption), "Order quantity:" + purOrdQty
                                            + "\nPrevious received quantity:" + prevReceivedQty
                                            + "\nQuantity to be received:" + (purOrdQty -prevReceivedQty));
                            affectLinesQuatityAlertDBox.show();
                            return -1;
                        }
                    }
                }
                catch (Exception ex)
                {
                    throw new Exception("Fetching PO total received quantity failed. " + ex.getMessage());
                }

                finally
                {
                    receiveLinesDataSource.close();
                }
            }

        	try
        	{
        		if (!receiptDataSource.isDatabaseOpen())  		
                	receiptDataSource.open();
        	
            	// The fixed "N" and 0 arguments are written with every line, and lastUpdated
            	// stamps the row with the current date and time.
            	long receiptCreationStatus =  receiptDataSource.createReceipt(receiptId, purOrdId, receiptUUID, vendorBillNo, receiveDate, loginId, remarks,
                        receiveLineUUID, purOrdLineId, itemId, inboundLocationId, receivedQty, pricePerUnit, total, "N",
                        lastUpdated, 0, inventoryLot);
            	// The data source reports failure as -1, which is turned into an exception so that
            	// the outer catch shows a single alert.
            	if(receiptCreationStatus == -1)
            	{
                   throw new Exception(getResources().getString(R.string.ReceiptCreationFailedMsg));
                }

                return receiptCreationStatus;

        	}
        	catch(Exception ex)
        	{
        		throw new Exception("Receipt Creation Failed. " + ex.getMessage());
        	}
        	finally
        	{
        		receiptDataSource.close();
        	}
        
		}
    	catch(Exception ex)
    	{
    	   	TalreroAlertDialog affectLinesQuatityAlertDBox = new TalreroAlertDialog(ReceiveActivity.this, 
            		                                                                    getResources().getString(R.string.ReceiptCreationExcCaption), 
 								                                                        " Exception : " + ex.getMessage());
			affectLinesQuatityAlertDBox.show();
    	}

		return -1;
	}
	
	/**
	 * Resets the whole screen: reloads POs, hides the save message, resets both spinners, date,
	 * remarks and bill, empties the table, then simulates a tap on the item field to re-arm
	 * barcode matching.
	 */
	public void handleClearScreen(View currentView)
	{
        refreshPurchaseOrders();

        TextView orderLineReceivedStatus = (TextView)findViewById(R.id.orderLineReceivedStatus);
        orderLineReceivedStatus.setVisibility(View.GONE);

        Spinner productGroupSpinner = (Spinner)findViewById(R.id.itemSpinnerInReceiveScreen);
		productGroupSpinner.setSelection(0);

        Spinner POSpinner = (Spinner)findViewById(R.id.openPOsSpinner);
        POSpinner.setSelection(0);

        setReceiptDate();

        ((EditText)findViewById(R.id.labelRemarksValue)).setText("");
        ((EditText)findViewById(R.id.labelVendorBillNoValue)).setText("");

		TableLayout trxGridLayout = (TableLayout)findViewById(R.id.receiveOrdTableLayout);  
        trxGridLayout.removeAllViews();

        ((AutoCompleteTextView)findViewById(R.id.labelItemValue)).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
        hideKeyboard();

	}
	/**
	 * Empties the table before finishing the activity.
	 */
	public void handleCloseScreen(View currentView)
	{
		TableLayout trxGridLayout = (TableLayout)findViewById(R.id.receiveOrdTableLayout);
		trxGridLayout.removeAllViews();
		finish();
	}

	/**
	 * Opens the item spinner's dropdown as if the spinner itself had been tapped.
	 */
	public void handleOpenItemSpinner(View currentView)
	{	
		Spinner productGroupSpinner = (Spinner)findViewById(R.id.itemSpinnerInReceiveScreen);
        productGroupSpinner.performClick();
	}
	
	/**
	 * Opens the PO spinner's dropdown the same way.
	 */
	public void handleOpenPOSpinner(View currentView)
	{	
		Spinner POSpinner = (Spinner)findViewById(R.id.openPOsSpinner);
		POSpinner.performClick();
	}
	
	/**
	 * Opens the receipt date dialog and then immediately calls handleItemData without waiting for
	 * Save. That prepends another blank entry to itemsList, rebuilds both item adapters and
	 * simulates a tap on the item field.
	 */
	public void showDatePicker(View currentView)
	{
		TextView datePickerId = (TextView)findViewById(R.id.POReceivedDateValue);
		showDateTimeDialogBox(datePickerId);
        handleItemData();
	}
	
	/**
	 * Shows a date picker in a dialog; Save writes the chosen day into the receipt date field in
	 * dd-MMM-yyyy form.
	 */
	private void showDateTimeDialogBox(final TextView datePickerId)
	{
		datePickerId.setFocusable(false);
		final Date currentDate = new Date(System.currentTimeMillis());
	    AlertDialog.Builder remarksDialog = new AlertDialog.Builder(this);
	    remarksDialog.setTitle("Set Date");
	    final DatePicker datePick = new DatePicker(this);
	    remarksDialog.setView(datePick);

	    remarksDialog.setPositiveButton("Save",
	            new DialogInterface.OnClickListener() 
	            {
	                @Override
	               	public void onClick(DialogInterface dialog, int which)
	                {
                        // The picked day takes the time of day at the moment Save is tapped and is
                        // compared with the moment the dialog opened; only values not after that
                        // moment are written, and later ones raise an invalid date alert.
                        Date dateSelected = convertToDatePickerFormat(datePick.getYear(), datePick.getMonth(), datePick.getDayOfMonth(), new Date());
	                    if(!dateSelected.after(currentDate))
	                    {
	                    	datePickerId.setText(datePickerDateFormat.format(dateSelected));
	                    }
	                    else
	                    {
	                    	TalreroAlertDialog invalidDateAlertDBox = new TalreroAlertDialog(ReceiveActivity.this, 
      					 	                    		                                getResources().getString(R.string.InvalidDateCaption), 
      					 	                    		                                getResources().getString(R.string.InvalidDateMsg));
									invalidDateAlertDBox.show();
	                    }
	                }
	            });
	        remarksDialog.setNegativeButton("Cancel", null);
	        remarksDialog.show();
	}
   
    /**
     * Scanner keys move focus to the helper box and, if barcode matching is not armed, explain how
     * to arm it. The scan itself reaches onBarcodeRead.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
        boolean result = true;
        if (PDABarcodeReader.isValidScannerKey(keyCode))
        {
            ((EditText)findViewById(R.id.focusAcquirerBoxInReceiveScreen)).requestFocus();
            if (spinnerToMatchBarcode == -1)
            {
                TalreroAlertDialog selectSpinnerAlertDBox = new TalreroAlertDialog(ReceiveActivity.this, 
        				 	                    		                   getResources().getString(R.string.BarcodeReadFailedCaption), 
        				 	                    		                   getResources().getString(R.string.SelectTextBoxForBarcodeMsg));
    	            		    	 selectSpinnerAlertDBox.show();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // Only an unrepeated back key reaches the default handling; every other key is
            // reported as consumed.
            result = super.onKeyUp(keyCode, event);
        }

		return result;
	}
 
    /**
     * Builds a Date with the given year, zero-based month and day. The time of day comes from the
     * given date, or from the epoch instant when null is passed.
     */
    private Date convertToDatePickerFormat(int year,int month,int day, Date currentDateTime)
    {
        Calendar cal = Calendar.getInstance();
        if (currentDateTime != null)
        {
            cal.setTimeInMillis(currentDateTime.getTime());
        }
        else
        {
            cal.setTimeInMillis(0);
        }

        cal.set(Calendar.YEAR, year);

        cal.set(Calendar.MONTH, month);

        cal.set(Calendar.DAY_OF_MONTH, day);
        return cal.getTime();
    }
	
	@Override
	public void onBarcodeReadFailed(String failureMessage)
    {
        TalreroAlertDialog barcodeReadFailed = new TalreroAlertDialog(this, "Barcode Reader - Error", 
                "" + failureMessage);
        barcodeReadFailed.show();
	}

	@Override
	public void onBarcodeRead(String readBarcode)
    {
		// Scans count only after the item field has been touched; before that, onKeyUp shows the
		// reminder instead.
		if(spinnerToMatchBarcode == ITEM_SPINNER && barcodeList!= null)
		{
            long barcodeItemId = -1;
            Barcode barcodeInfo = null;
            
            // The first non-empty barcode equal to the scan gives the item id; the loop ends as
            // soon as an id is found.
            for(int bIterator = 0; barcodeItemId == -1 && bIterator < barcodeList.size(); bIterator++)
            {
            	barcodeInfo = barcodeList.get(bIterator);
            	if(barcodeInfo.getBarcode().compareTo("") != 0 && barcodeInfo.getBarcode().compareTo(readBarcode) == 0)
            	{
                	barcodeItemId = barcodeInfo.getItemId();
            	}
            }

            if(barcodeItemId != -1)
            {
	            boolean isMatchFound = false;
	            Items item;
	            // Starts at 1 to skip the blank placeholder; selecting the spinner position runs
	            // the item listener, which fills the table and narrows the PO list.
	            for(int i = 1; i < itemsList.size() ; i++)
	            {
	            	item = itemsList.get(i);
	            	if(item.getItemId() == barcodeItemId)
	            	{
	            		isMatchFound = true;
				        Spinner productGroupSpinner = (Spinner) findViewById(R.id.itemSpinnerInReceiveScreen);
	                	productGroupSpinner.setSelection(i);
	            		break;
	            	}
	            }
	          
	            // The barcode points to an item that is not in the loaded list, so the item field
	            // is reset by a simulated tap and the user is told.
	            if(isMatchFound == false)
	            {
                    ((AutoCompleteTextView)findViewById(R.id.labelItemValue)).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
	                TalreroAlertDialog itemNotInSpinnerAlert = new TalreroAlertDialog(ReceiveActivity.this, 
				 	                    		                                                getResources().getString(R.string.BarcodeReadSuccessCaption), 
				 	                    		                                                getResources().getString(R.string.NoItemMatchReadBarcodeItem));
			        		itemNotInSpinnerAlert.show();
	            }
            }
            else
            {
            	// No barcode matched, and the message ends with the scanned text.
            	TalreroAlertDialog barcodeNotFoundAlertDBox = new TalreroAlertDialog(ReceiveActivity.this, 
			 	                    		                                               getResources().getString(R.string.BarcodeReadSuccessCaption), 
			 	                    		                                               getResources().getString(R.string.NoItemsMatchBarcodeMsg) + readBarcode);
										barcodeNotFoundAlertDBox.show();
            }
        }
	}
}
