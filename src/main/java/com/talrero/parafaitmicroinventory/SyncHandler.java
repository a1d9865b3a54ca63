/*
 * Downloads master data from the inventory web service into in-memory lists, writes those lists to
 * the local database when the user taps sync, and then uploads locally recorded receipts, lots,
 * move orders and stock counts. All the work runs as a chain of AsyncTasks. Each fetch or upload
 * task hands its status string to a completion handler, and that handler starts the next task only
 * when the status is "OK". Items, locations, purchase orders, stock, lots, barcodes and document
 * types are therefore fetched strictly in that order. The fetched lists, the last sync time, the
 * page size and the row counter are fields shared by all the tasks; they never run at the same
 * time, because each task is started by the one before it. The time captured when the screen opens
 * is saved as the new last sync time only when the stock upload ends the chain successfully and no
 * table write was rolled back.
 */
package com.talrero.parafaitmicroinventory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrero.barcode.data.Barcode;
import com.talrero.barcode.loadValue.BarcodeDataSource;
import com.talrero.documenttype.data.DocumentType;
import com.talrero.documenttype.loadvalue.DocumentTypeDataSource;
import com.talrero.item.data.Items;
import com.talrero.item.loadvalue.ItemDataSource;
import com.talrero.location.data.InventoryLocation;
import com.talrero.location.loadvalue.InventoryLocDataSource;
import com.talrero.moveorder.data.MoveOrder;
import com.talrero.moveorder.loadvalue.MoveOrderDataSource;
import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.TalreroProgressDialog;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.isActive.IsActive;
import com.talrero.purchaseorder.data.InventoryLotDTO;
import com.talrero.purchaseorder.data.InventoryLotDataSource;
import com.talrero.purchaseorder.data.PurchaseOrder;
import com.talrero.purchaseorder.data.ReceiptLines;
import com.talrero.purchaseorder.loadvalue.PurchaseOrderDataSource;
import com.talrero.purchaseorder.loadvalue.ReceiveLinesDataSource;
import com.talrero.stock.data.Stock;
import com.talrero.stock.loadvalue.StockDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

/**
 * This class does functions necessary for System Sync functionality.
 * Operations like download of master data, upload of Stock counts etc are handled in this class.
 */

public class SyncHandler extends MicroInventoryFoundationActivity {

	/**
	 * Data source fields are created in one of two places. handleFetchDocTypeResponse creates some
	 * of them to read local record counts. Each write task creates its own in onPreExecute and
	 * opens it there, before doInBackground writes through it. onDestroy checks all of them again.
	 */
	private BarcodeDataSource barcodeDataSource;
	/**
	 * Each fetched list is replaced by a new empty list when its fetch task starts, filled page by
	 * page on the background thread, and read later by the matching write task. A fetch that does
	 * not end with "OK" sets its list to null, and every write task skips a null list.
	 */
	List<Barcode> barcodeList;
	/**
	 * Formatted when the fetch chain starts, before any download. It is saved as the last sync
	 * time only by handleStockCallCompletion. The stored value is therefore the moment the
	 * downloads began, not the moment the sync finished.
	 */
	String currentTime;
	DeviceEnvironment deviceEnvironment;
	private DocumentTypeDataSource documentTypeDataSource;
	List<DocumentType> documentTypeList;
	private InventoryLotDataSource inventoryLotDataSource;
	private ItemDataSource itemDatasource;
	List<Items> itemList;
	TextView labelUpdateBarcodeField;
	TextView labelUpdateDocTypeField;
	TextView labelUpdateItemField;
	TextView labelUpdateLocationField;
	TextView labelUpdatePOField;
	TextView labelUpdateServerLotField;
	TextView labelUpdateStockField;
	/**
	 * Read from preferences once per screen and passed unchanged to all seven fetch tasks, so
	 * every download request carries the same lastSyncTime value.
	 */
	String lastSyncTime;
	/**
	 * Local lots read when the fetch chain finishes; ProcessLotTask transmits them one by one in
	 * list order.
	 */
	List<InventoryLotDTO> localLotList;
	private InventoryLocDataSource locationDataSource;
	List<InventoryLocation> locationList;
	/**
	 * Page size, kept as text from preferences. Each fetch task parses it and stops paging once a
	 * page holds fewer rows than this number.
	 */
	String maxItemsSingleCall;
	private MoveOrderDataSource moveOrderDataSource;
	/**
	 * Local move orders counted after the downloads. ProcessMoveOrdersTask transmits them,
	 * stopping at the first one that throws.
	 */
	List<MoveOrder> moveOrdersList;
	PreferencesHandler preferencesHandler;
	private TalreroProgressDialog progressDialog;
	private PurchaseOrderDataSource purchaseDataSource;
	List<PurchaseOrder> purchaseOrderList;
	/**
	 * Local receipt lines counted after the downloads. ProcessReceiptsTask transmits them first in
	 * the upload phase.
	 */
	List<ReceiptLines> receiptsList;
	private ReceiveLinesDataSource receiveLinesDataSource;
	/**
	 * Shared counter that each write task resets to zero at the start of doInBackground. Only one
	 * write task runs at a time, since each is started from the previous one's onPostExecute, so
	 * the counter never mixes two tables.
	 */
	int rowUpdatedCnt;
	/**
	 * Latest fetch or upload task started, kept so that onDestroy can cancel whichever one is
	 * current.
	 */
	private AsyncTask<String, String, String> runningAsyncTask;
	List<InventoryLotDTO> serverLotList;
	/**
	 * Local stock counts counted after the downloads. ProcessStockTask uploads them last, and that
	 * result decides whether the sync time is saved.
	 */
	List<Stock> stockCountList;
	private StockDataSource stockDataSource;
	List<Stock> stockList;
	/**
	 * Result of the stock upload: either "OK" or a message listing the locations that had no open
	 * stock count. It chooses how the success text is shown.
	 */
	private String stockTransmitResponse;
	/**
	 * Latest write task in the chain from items to document types, kept so that onDestroy can
	 * cancel it.
	 */
	private AsyncTask<Void, Integer, Void> updateDataToSqliteAsyncTask;
	/**
	 * Screen state read by handleCloseScreen. The value is -1 before loading, 0 while the
	 * downloads run, 1 once the download chain stops, 3 while a sync runs or after a sync step
	 * fails, and 4 after the final upload returns. Closing asks for confirmation only in states 0
	 * and 3.
	 */
	private int showPopOnCloseFlag = -1;
	/** Set when a table's local write is rolled back, so the sync time is then kept as it was. */
	private boolean localWriteFailed = false;
	/**
	 * Status strings that tasks return and that handlers compare by content. A fetch returns the
	 * slow text when the connection is not fast and the offline text when there is no network. A
	 * task returns the cancelled text when it is cancelled before its work begins. A cancelled
	 * result never brings up an alert.
	 */
	private String INTERNET_CONNECTION_SLOW = "Internet Connection Slow";
	private String OFFLINE_NO_NETWORK = "Offline - No network";
	private String CANCELLED = "Cancelled";

	/**
	 * Builds the progress dialog and helpers, then starts the download chain at once. Any
	 * exception thrown while doing so is shown as a Screen Load alert.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any server call, so URL connections made in this process do not keep pooled
		// HTTP connections alive.
		System.setProperty("http.keepAlive", "false");
		setContentView(R.layout.syncmain);
		try {
			progressDialog = new TalreroProgressDialog(this, "Please wait while the data downloading is in progress..");
			progressDialog.setTitle("Fetching..");
			// The dialog cannot be dismissed by the user. It is dismissed only in
			// FetchItemDetailsTask.onPostExecute, so it covers the item download alone; the later
			// downloads show progress only through their count labels.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			preferencesHandler = new PreferencesHandler(
					getApplicationContext());
			deviceEnvironment = new DeviceEnvironment(getApplicationContext());
			handleDisplaySyncData();
		} catch (Exception ex) {
			TalreroAlertDialog loadFailedAlert = new TalreroAlertDialog(this,
					"Screen Load - Failed", ex.getMessage());
			loadFailedAlert.show();
		}
	}
	
	
	/**
	 * This function displays the SSID, last sync time, network status, master file details count. 
	 * Also, this function calls the appropriate asynctask to fetch the data from server and handles the client user interface during this process. 
	 */
	public void handleDisplaySyncData() {
		// Shows the network state, then starts the first download. The sync button stays disabled
		// until handleFetchDocTypeResponse has read every local table.
		TextView labelNetworkField = (TextView) findViewById(R.id.labelNetworkField);
		TextView labelStatusField = (TextView) findViewById(R.id.labelStatusField);
		TextView labelLastSyncTime = (TextView) findViewById(R.id.labelLastSyncTimeField);
		Button syncButton = (Button) findViewById(R.id.syncButton);
		syncButton.setEnabled(false);
		String networkState = deviceEnvironment.networkUserReadableStatus();
		String ssidOfNetwork = deviceEnvironment.getSSID();
		// Android reports the Wi-Fi name as <unknown ssid> when it cannot be read. In that case
		// the network and status labels are drawn in red, and otherwise in blue.
		if (ssidOfNetwork.compareTo("<unknown ssid>") == 0) {
			labelNetworkField.setText(ssidOfNetwork);
			labelNetworkField.setTextColor(Color.RED);
			labelNetworkField.setTypeface(null, Typeface.BOLD);
			labelStatusField.setText(networkState);
			labelStatusField.setTextColor(Color.RED);
			labelStatusField.setTypeface(null, Typeface.BOLD);
		} else {
			labelNetworkField.setText(ssidOfNetwork);
			labelNetworkField.setTextColor(Color.BLUE);
			labelNetworkField.setTypeface(null, Typeface.BOLD);
			labelStatusField.setText(networkState);
			labelStatusField.setTextColor(Color.BLUE);
			labelStatusField.setTypeface(null, Typeface.BOLD);
		}
		// State 0 makes handleCloseScreen ask before leaving while the downloads run.
		showPopOnCloseFlag = 0;
		SimpleDateFormat currentDateTime = new SimpleDateFormat(
				"dd-MMM-yyyy HH:mm:ss");
		// Captured before the first request, so any later save of the last sync time stores when
		// the downloads began.
		currentTime = currentDateTime.format(new Date());
		try {
			// The dialog is shown before the preferences are read.
			progressDialog.show();
			// 108: last sync time, 109: maximum rows fetched per server call
			lastSyncTime = preferencesHandler
					.getSharedPreferenceValue(PreferencesHandler.LASTSYNCTIME);
			maxItemsSingleCall = preferencesHandler
					.getSharedPreferenceValue(PreferencesHandler.MAXITEMSINSINGLEWSCALL);
			labelLastSyncTime.setText(lastSyncTime);
			// Only the item download is started here. Every later download is started by the
			// completion handler of the one before it.
			FetchItemDetailsTask itemTask = new FetchItemDetailsTask();
			runningAsyncTask = itemTask.execute(lastSyncTime, maxItemsSingleCall);
		} catch (PreferencesHandler.SavePreferencesException e) {
			showPopOnCloseFlag = 0;
			TalreroAlertDialog itemFetchFailedAlertDBox = new TalreroAlertDialog(
					this, "Item Fetch", "" + e.getMessage());
			itemFetchFailedAlertDBox.show();
		}
	}

	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will call next asynctask function to fetch location data;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfServerCall: This contains the result sent by the background method.  
	 */
	private void handleItemCallCompletion(String resultOfServerCall) {
		// Items are the first of seven downloads. Only an exact "OK" starts the location download;
		// any other text ends the chain with the sync button still disabled.
		if (resultOfServerCall.compareTo("OK") == 0) {
			FetchLocationDetailsTask locationTask = new FetchLocationDetailsTask();
			runningAsyncTask = locationTask.execute(lastSyncTime,
					maxItemsSingleCall);
		} else {
			// State 1 lets the screen close without a prompt, because nothing is running any more.
			showPopOnCloseFlag = 1;
			// Drops the partial item rows gathered before the failure.
			itemList = null;
			// A slow connection shows the weakInternet resource and leaves the count label as it
			// was. A cancelled result is silent. Any other result, such as "Offline - No network"
			// or "Exception: ..." text, resets the count to 0 and is shown as the alert message.
			if (resultOfServerCall.compareTo(INTERNET_CONNECTION_SLOW) == 0)
				showExceptionAlert("Item Fetch", getResources().getString(R.string.weakInternet));
			else if (resultOfServerCall.compareTo(CANCELLED) != 0) {
				TextView labelItemsCounter = (TextView) findViewById(R.id.labelItemsField);
				updateLabelCountToZero(labelItemsCounter);
				showExceptionAlert("Item Fetch", resultOfServerCall);
			}
		}
	}
	

	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will call next asynctask function to fetch PO data;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfServerCall: This contains the result sent by the background method. 
	 */
	private void handleLocationCallCompletion(String resultOfServerCall) {
		// Locations are the second download; success starts the purchase order download with the
		// same sync time and page size.
		if (resultOfServerCall.compareTo("OK") == 0) {
			FetchPOsDetailsTask poTask = new FetchPOsDetailsTask();
			runningAsyncTask = poTask.execute(lastSyncTime,
					maxItemsSingleCall);
		} else {
			// A failed location download ends the chain here, so purchase orders, stock, lots,
			// barcodes and document types are not requested in this screen.
			showPopOnCloseFlag = 1;
			locationList = null;
			if (resultOfServerCall.compareTo(INTERNET_CONNECTION_SLOW) == 0)
				showExceptionAlert("Location Fetch", getResources().getString(R.string.weakInternet));
			else if (resultOfServerCall.compareTo(CANCELLED) != 0) {
				TextView labelLocationCounter = (TextView) findViewById(R.id.labelLocationField);
				updateLabelCountToZero(labelLocationCounter);
				showExceptionAlert("Location Fetch", resultOfServerCall);
			}
		}
	}
	
	
	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will call next asynctask function to fetch stocks data;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfServerCall: This contains the result sent by the background method. 
	 */
	private void handlePOCallCompletion(String resultOfServerCall) {
		// Purchase order lines are the third download; success starts the stock download.
		if (resultOfServerCall.compareTo("OK") == 0) {
			FetchStockDetailsTask fetchStockDetailsTask = new FetchStockDetailsTask();
			runningAsyncTask = fetchStockDetailsTask.execute(lastSyncTime,
					maxItemsSingleCall);
		} else {
			showPopOnCloseFlag = 1;
			purchaseOrderList = null;
			if (resultOfServerCall.compareTo(INTERNET_CONNECTION_SLOW) == 0)
				showExceptionAlert("PO Fetch", getResources().getString(R.string.weakInternet));
			else if (resultOfServerCall.compareTo(CANCELLED) != 0) {
				// Here the alert is shown before the count label is reset to 0; the item and
				// location handlers reset the label first.
				showExceptionAlert("PO Fetch", resultOfServerCall);
				TextView labelPOsCounter = (TextView) findViewById(R.id.labelPOsField);
				updateLabelCountToZero(labelPOsCounter);
			}
		}
	}

	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will call next asynctask function to fetch data on Lots;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfServerCall: This contains the result sent by the background method. 
	 */
	private void handleStocksCallCompletion(String resultOfServerCall) {
		// Stock is the fourth download; success starts the lot download.
		if (resultOfServerCall.compareTo("OK") == 0) {
			FetchLotTask fetchLotTask = new FetchLotTask();
			runningAsyncTask = fetchLotTask.execute(lastSyncTime,
					maxItemsSingleCall);
		} else {
			showPopOnCloseFlag = 1;
			stockList = null;
			if (resultOfServerCall.compareTo(INTERNET_CONNECTION_SLOW) == 0)
				showExceptionAlert("Stock Fetch", getResources().getString(R.string.weakInternet));
			else if (resultOfServerCall.compareTo(CANCELLED) != 0) {
				showExceptionAlert("Stock Fetch", resultOfServerCall);
				TextView labelStocksCounter = (TextView) findViewById(R.id.labelStocksField);
				updateLabelCountToZero(labelStocksCounter);
			}
		}
	}
	

	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will call next asynctask function to fetch data on Barcodes;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfServerCall: This contains the result sent by the background method. 
	 */
	private void handleLotCallCompletion(String resultOfServerCall) {
		// Lots are the fifth download; success starts the barcode download.
		if (resultOfServerCall.compareTo("OK") == 0) {
			FetchBarcodeTask fetchBarcodeTask = new FetchBarcodeTask();
			runningAsyncTask = fetchBarcodeTask.execute(lastSyncTime,
					maxItemsSingleCall);
		} else {
			showPopOnCloseFlag = 1;
			serverLotList = null;
			if (resultOfServerCall.compareTo(INTERNET_CONNECTION_SLOW) == 0)
				showExceptionAlert("Lot Fetch", getResources().getString(R.string.weakInternet));
			else if (resultOfServerCall.compareTo(CANCELLED) != 0) {
				TextView labelLotCounter = (TextView) findViewById(R.id.labelServerLotField);
				updateLabelCountToZero(labelLotCounter);
				showExceptionAlert("Lot Fetch", resultOfServerCall);
			}
		}
	}
	

	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will call next asynctask function to fetch data on document types;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfServerCall: This contains the result sent by the background method. 
	 */
	private void handleFetchBarcodeResponse(String resultOfServerCall) {
		// Barcodes are the sixth download; success starts the last one, document types.
		if (resultOfServerCall.compareTo("OK") == 0) {
			FetchDocumentTypeTask fetchDocumentTypeTask = new FetchDocumentTypeTask();
			runningAsyncTask = fetchDocumentTypeTask.execute(lastSyncTime,
					maxItemsSingleCall);
		} else {
			showPopOnCloseFlag = 1;
			barcodeList = null;
			if (resultOfServerCall.compareTo(INTERNET_CONNECTION_SLOW) == 0)
				showExceptionAlert("Barcode Fetch", getResources().getString(R.string.weakInternet));
			else if (resultOfServerCall.compareTo(CANCELLED) != 0) {
				showExceptionAlert("Barcode Fetch", resultOfServerCall);
				TextView labelBarcodeCounter = (TextView) findViewById(R.id.labelBarcodesField);
				updateLabelCountToZero(labelBarcodeCounter);
			}
		}
	}

	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will display the local counts of receipts, move orders, stock counts and lots;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfServerCall: This contains the result sent by the background method. 
	 */
	private void handleFetchDocTypeResponse(String resultOfServerCall) {
		// The outer try catches the exceptions rethrown by the local reads below and shows them as
		// a single Fetch table data alert. In that case the sync button stays disabled.
		try {
			// A failed document type download does not reset its count label, unlike most of the
			// other downloads.
			if (resultOfServerCall.compareTo("OK") != 0) {
				showPopOnCloseFlag = 1;
				documentTypeList = null;
				if (resultOfServerCall.compareTo(INTERNET_CONNECTION_SLOW) == 0)
					showExceptionAlert("Document Type Fetch", getResources().getString(R.string.weakInternet));
				else if (resultOfServerCall.compareTo(CANCELLED) != 0)
					showExceptionAlert("Document Type Fetch", resultOfServerCall);
			} else {
				// State 1 is set on both paths, because no task is running once this handler
				// returns.
				showPopOnCloseFlag = 1;
				// All seven downloads have succeeded. This block counts the local records waiting
				// to be uploaded. These lists are the exact ones the upload tasks later transmit,
				// so records saved after this point are not sent in this run.
				receiveLinesDataSource = new ReceiveLinesDataSource(this);
				try {
					receiveLinesDataSource.open();
					receiptsList = receiveLinesDataSource.getAllReceipts();
					TextView labelReceiptsCounter = (TextView) findViewById(R.id.labelReceiptsField);
					labelReceiptsCounter.setText(String.valueOf(receiptsList
							.size()));
				} catch (Exception e) {
					// Rethrowing hands the error to the outer catch. The finally block still
					// closes the data source first, so a failed read leaves no database open.
					throw e;
				} finally {
					receiveLinesDataSource.close();
				}
				moveOrderDataSource = new MoveOrderDataSource(this);
				try {
					moveOrderDataSource.open();
					moveOrdersList = moveOrderDataSource.getAllMoveOrders();
					TextView labelMoveOrder = (TextView) findViewById(R.id.labelMoveOrderField);
					labelMoveOrder.setText(String.valueOf(moveOrdersList.size()));
				} catch (Exception e) {
					throw e;
				} finally {
					moveOrderDataSource.close();
				}
				stockDataSource = new StockDataSource(this);
				try {
					stockDataSource.open();
					stockCountList = stockDataSource.getAllStockCounts();
					TextView labelStockCount = (TextView) findViewById(R.id.labelStockCountField);
					labelStockCount.setText(String.valueOf(stockCountList.size()));
				} catch (Exception e) {
					throw e;
				} finally {
					stockDataSource.close();
				}
				inventoryLotDataSource = new InventoryLotDataSource(this);
				try {
					inventoryLotDataSource.open();
					localLotList = inventoryLotDataSource.getAllLots();
					TextView labelLocalLotCount = (TextView) findViewById(R.id.labelLocalLotCountField);
					labelLocalLotCount.setText(String.valueOf(localLotList.size()));
				} catch (Exception e) {
					throw e;
				} finally {
					inventoryLotDataSource.close();
				}
				// Reached only when all four local reads succeed, so the button is enabled only
				// after a complete download and a complete count.
				Button syncButton = (Button) findViewById(R.id.syncButton);
				syncButton.setEnabled(true);
			}
		} catch (Exception e) {
			TalreroAlertDialog fetchFailedAlertDBox = new TalreroAlertDialog(
					this, "Fetch table data - Failed", e.getMessage());
			fetchFailedAlertDBox.show();
		}
	}

	
	/**
	 * This function handles the functions like disable button,
	 * display "Sync in progress" and start writing the fetched data to the local database (asynctask).
	 * @param currentView
	 */
	public void handleSyncBtnClick(View currentView) {
		// Starts the write phase. Seven write tasks run one after another, and then four upload
		// tasks run. The sync button is enabled only at the end of the download chain, so after
		// this tap it stays disabled for the rest of the screen.
		try {
			TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
			Button syncButton = (Button) findViewById(R.id.syncButton);
			syncButton.setEnabled(false);
			syncStatusIndicator.setVisibility(View.VISIBLE);
			syncStatusIndicator.setText(getResources().getString(R.string.SyncInProgress));
			// State 3 makes closing ask for confirmation while the sync runs.
			showPopOnCloseFlag = 3;
			// Cleared so that only write failures from this run can keep the old sync time.
			localWriteFailed = false;
			// Only the item write is started here. Each write task's onPostExecute starts the next
			// one, whether or not its own write succeeded.
			updateDataToSqliteAsyncTask = new ItemUpdateCountAsyncTask().execute();
		} catch (Exception e) {
			showExceptionAlert("Sync - Failed", e.getMessage());
		}
	}
	
	
	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will call next asynctask function to process lot;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfReceiptCall: This contains the result sent by the background method. 
	 */
	private void handleReceiptCallCompletion(String resultOfReceiptCall) {
		// Receipts are uploaded first. An "OK" result, which includes the case of no receipts at
		// all, starts the lot upload.
		if (resultOfReceiptCall.compareTo("OK") == 0) {
			ProcessLotTask processLotTask = new ProcessLotTask();
			runningAsyncTask = processLotTask.execute(lastSyncTime);
		} else {
			if (resultOfReceiptCall.compareTo(CANCELLED) != 0) {
				// A failed upload stops the chain, so later uploads are not attempted and the last
				// sync time is not saved. State 3 keeps the close prompt in place.
				showPopOnCloseFlag = 3;
				TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
				syncStatusIndicator.setVisibility(View.GONE);
				TalreroAlertDialog syncFailedAlertDBox = new TalreroAlertDialog(
						this,
						getResources().getString(R.string.ReceiptSyncFailed),
						resultOfReceiptCall);
				syncFailedAlertDBox.show();
			}
		}
	}


	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will call next asynctask function to process move order;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfWsCall: This contains the result sent by the background method. 
	 */
	private void handleLotSyncCompletion(String resultOfWsCall) {
		// The lot upload succeeded, so move orders are uploaded next. ProcessMoveOrdersTask does
		// not take the sync time.
		if (resultOfWsCall.compareTo("OK") == 0) {
			ProcessMoveOrdersTask processPOsTask = new ProcessMoveOrdersTask();
			runningAsyncTask = processPOsTask.execute();
		} else {
			if (resultOfWsCall.compareTo(CANCELLED) != 0) {
				showPopOnCloseFlag = 3;
				TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
				syncStatusIndicator.setVisibility(View.GONE);
				TalreroAlertDialog syncFailedAlertDBox = new TalreroAlertDialog(
						this, getResources().getString(R.string.LotSyncFailed), resultOfWsCall);
				syncFailedAlertDBox.show();
			}
		}
	}


	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will call next asynctask function to process stock;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfWsCall: This contains the result sent by the background method. 
	 */
	private void handleMoveOrderCallCompletion(String resultOfWsCall) {
		// The move order upload succeeded, so stock counts are uploaded last.
		if (resultOfWsCall.compareTo("OK") == 0) {
			ProcessStockTask processStockTask = new ProcessStockTask();
			runningAsyncTask = processStockTask.execute(lastSyncTime);
		} else {
			if (resultOfWsCall.compareTo(CANCELLED) != 0) {
				showPopOnCloseFlag = 3;
				TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
				syncStatusIndicator.setVisibility(View.GONE);
				TalreroAlertDialog syncFailedAlertDBox = new TalreroAlertDialog(
						this, getResources().getString(R.string.MoveOrderSyncFailed), resultOfWsCall);
				syncFailedAlertDBox.show();
			}
		}
	}
	

	/**
	 * This function handles the callback from the function which runs in the background.
	 * This function on successful execution of above function will populate the successful SYNC time in the device;
	 * if the execution failed then displays error message and screen is enabled to perform other operations.  
	 * @param resultOfWsCall: This contains the result sent by the background method. 
	 */
	private void handleStockCallCompletion(String resultOfWsCall) {
		// A stock result that starts with the no-open-stock-count text also counts as success. For
		// example, "There is no open stock count for locationId: 12,15" still saves the sync time,
		// and the message is shown next to the success text.
		if (resultOfWsCall.compareTo("OK") == 0 || resultOfWsCall.startsWith("There is no open stock count")) {
			// State 4 is set before the localWriteFailed check, so a later close finishes without
			// a prompt even when the old time is kept.
			showPopOnCloseFlag = 4;
			stockTransmitResponse = resultOfWsCall;
			// The rows of a rolled-back table come again only if the last sync time stays as it
			// was; the write failure's alert has been shown.
			if (localWriteFailed) return;
			try {
				// Stores the time captured when the downloads began. The next time this screen
				// opens, every download passes that value as its lastSyncTime.
				preferencesHandler.saveSharedPrefProperty(
						PreferencesHandler.LASTSYNCTIME, currentTime);
				TextView labelLastSyncTime = (TextView) findViewById(R.id.labelLastSyncTimeField);
				TextView syncStatusField = (TextView) findViewById(R.id.syncStatusIndicatorField);
				labelLastSyncTime.setTypeface(null, Typeface.BOLD);
				labelLastSyncTime.setText(currentTime);
				labelLastSyncTime.setTextColor(Color.BLUE);
				syncStatusField.setVisibility(View.VISIBLE);
				if (stockTransmitResponse.startsWith("There is no open stock count")) {
					// The location message is shown in red and the success text in blue within one
					// spannable string built from HTML.
					syncStatusField.setText(Html.fromHtml("<font color='red'>"+ stockTransmitResponse + "</font> <font color='blue'>" 
							+ getResources().getString(R.string.SyncSyccessfull) + "</font>"),TextView.BufferType.SPANNABLE);
				} else {
					syncStatusField.setTextColor(Color.BLUE);
					syncStatusField.setText(getResources().getString(R.string.SyncSyccessfull));
				}
			} catch (PreferencesHandler.SavePreferencesException e) {
				// A failed save falls back to state 3 and reports the exception text.
				showPopOnCloseFlag = 3;
				TalreroAlertDialog synTimeSaveFailedAlertDBox = new TalreroAlertDialog(
						this, "Last Sync Time Save Failed", "" + e);
				synTimeSaveFailedAlertDBox.show();
			}
		} else {
			if (resultOfWsCall.compareTo(CANCELLED) != 0) {
				showPopOnCloseFlag = 3;
				TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
				syncStatusIndicator.setVisibility(View.GONE);
				TalreroAlertDialog syncFailedAlertDBox = new TalreroAlertDialog(
						this, getResources().getString(R.string.StockSyncFailed), resultOfWsCall);
				syncFailedAlertDBox.show();
			}
		}
	}
	
	
	
	/**
	 * This function checks the status of flag, asks for confirmation while sync is in progress
	 * and otherwise finishes the activity.
	 * @param currentView
	 */
	public void handleCloseScreen(View currentView) {
		// States 0 and 3 show the same confirmation dialog. Any other state (-1, 1 or 4) finishes
		// straight away.
		if (showPopOnCloseFlag == 0) {
			runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SyncHandler.this);
					builder.setTitle("Alert");
					builder.setMessage("Are you sure you want to exit when sync is in progress?");

					builder.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// YES closes the activity even though a task may still be
									// running; onDestroy then cancels the tracked tasks.
									finish();
									dialog.dismiss();
								}
							});

					builder.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});

					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		} else {
			if (showPopOnCloseFlag == 3) {
				runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(SyncHandler.this);
						builder.setTitle("Alert");
						builder.setMessage("Are you sure you want to exit when sync is in progress?");
						builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										finish();
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("NO",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
			} else {
				finish();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the next task in
		// the chain is never started. A doInBackground already past its isCancelled check may be
		// interrupted, but nothing in its loops checks isCancelled again.
		if (runningAsyncTask != null) {
			runningAsyncTask.cancel(true);
		}
		// Cancels the write task that is current, which stops the write chain from going on to the
		// next table.
		if (updateDataToSqliteAsyncTask != null) {
			updateDataToSqliteAsyncTask.cancel(true);
		}
		if (itemDatasource != null && !itemDatasource.isDatabaseOpen()) {
			itemDatasource.close();
		}
		if (locationDataSource != null && !locationDataSource.isDatabaseOpen()) {
			locationDataSource.close();
		}
		if (purchaseDataSource != null && !purchaseDataSource.isDatabaseOpen()) {
			purchaseDataSource.close();
		}
		if (inventoryLotDataSource != null && !inventoryLotDataSource.isDatabaseOpen()) {
			inventoryLotDataSource.close();
		}
		if (barcodeDataSource != null && !barcodeDataSource.isDatabaseOpen()) {
			barcodeDataSource.close();
		}
		if (documentTypeDataSource != null && !documentTypeDataSource.isDatabaseOpen()) {
			documentTypeDataSource.close();
		}
		if (moveOrderDataSource != null && !moveOrderDataSource.isDatabaseOpen()) {
			moveOrderDataSource.close();
		}
		if (receiveLinesDataSource != null && !receiveLinesDataSource.isDatabaseOpen()) {
			receiveLinesDataSource.close();
		}
		if (stockDataSource != null && !stockDataSource.isDatabaseOpen()) {
			stockDataSource.close();
		}
		super.onDestroy();
	}

	private void showExceptionAlert(String exceptionTitle, String exceptionMessage) {
		TalreroAlertDialog fetchFailedAlertDBox = new TalreroAlertDialog(this, exceptionTitle, exceptionMessage);
		fetchFailedAlertDBox.show();
	}

	private void updateLabelCountToZero(TextView textView) {
		textView.setText("0");
	}
	
	
	
	/**
	 * Downloads items page by page into itemList and keeps only rows whose IsActive flag passes
	 * the check. Each page is requested with the id of the last row received, and the row count of
	 * each page is shown in the items label.
	 */
	private class FetchItemDetailsTask extends AsyncTask<String, String, String> {

		TextView labelItemCount;
		@Override
		protected void onPreExecute() {
			labelItemCount = (TextView) findViewById(R.id.labelItemsField);
			labelItemCount.setText("0");
		}

		@Override
		protected String doInBackground(String... param) {

			// Stays "OK" unless an error path replaces it. A page that ends the loop normally, or
			// the server's id of -2 or lower, leaves it as "OK".
			String statusMessage = "OK";
			String lastSyncTimeParam = param[0];
			// The page size arrives as text. Each page asks for at most this many rows.
			int maxItemsInSingleCall = Integer.parseInt(param[1]);
			// -1 asks the server for the first page. After that, it is the id of the last row
			// received.
			long lastIdOfItem = -1;
			// Ends the paging loop. It is also set when paging finishes normally, for example
			// after a short page, so statusMessage, not this flag, tells success from failure.
			boolean itemIdFailure = false;
			ArrayList<NameValuePair> getItemsParams = new ArrayList<NameValuePair>();
			// A new list for each run, so counts never carry rows over from an earlier download.
			itemList = new ArrayList<Items>();
			
			// Cancellation is checked only once, before the first page.
			if (!isCancelled()) {
				while (!itemIdFailure) {
					try {
						// Parameters are rebuilt for every page so that lastItemId carries the
						// newest cursor.
						getItemsParams.clear();
						getItemsParams.add(new BasicNameValuePair("lastSyncTime",lastSyncTimeParam));
						getItemsParams.add(new BasicNameValuePair("lastItemId",String.valueOf(lastIdOfItem)));
						getItemsParams.add(new BasicNameValuePair("maxRowsToFetch",String.valueOf(maxItemsInSingleCall)));
						// Network presence and speed are checked again before each page, so the
						// connection can drop partway and end the download with the offline or
						// slow status.
						if (Utilities.isNetworkAvailable(SyncHandler.this)) {
							if (Utilities.isConnectedFast(SyncHandler.this)) {
								Server server = new Server(SyncHandler.this);
								SoapObject syncDataResponse;
								SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server,"GetItems",
										"http://inventory-service.example/GetItems",getItemsParams);
								int numberOfProp = responseFromWS.getPropertyCount();
								itemIdFailure = false;
								// A one-row reply may be a signal rather than data. An ItemId of
								// -1 means ItemCode holds the server's error message, which
								// becomes the result. An ItemId of -2 or lower ends paging with
								// "OK". An ItemId of 0 or more is read as an ordinary row below.
								if (numberOfProp == 1) {
									syncDataResponse = (SoapObject) responseFromWS.getProperty(0);
									if (Integer.parseInt(syncDataResponse.getProperty("ItemId").toString()) == -1) {
										statusMessage = syncDataResponse.getProperty("ItemCode").toString();
										itemIdFailure = true;
									} else if (Integer.parseInt(syncDataResponse.getProperty("ItemId").toString()) <= -2) {
										itemIdFailure = true;
									}
								}
								if (!itemIdFailure) {
									// Only in the item download does the loop condition also test
									// the failure flag, so the first row that fails to parse stops
									// the rest of its page.
									for (int i = 0; i < numberOfProp && !itemIdFailure; i++) {
										syncDataResponse = (SoapObject) responseFromWS.getProperty(i);
										try {
											// Inactive rows are skipped, but they still move the
											// cursor.
											lastIdOfItem = Long.decode(syncDataResponse.getProperty("ItemId").toString());
											// Rows that fail the active check are not stored, but
											// the cursor has already moved past them.
											if (IsActive.checkItemIsActiveOrInactive(syncDataResponse.getProperty("IsActive").toString())) {
												itemList.add(new Items(-1,lastIdOfItem,syncDataResponse.getProperty("ItemCode").toString(),
														syncDataResponse.getProperty("Description").toString(),
														Double.parseDouble(syncDataResponse.getProperty("ProductCost").toString()),
														Long.parseLong(syncDataResponse.getProperty("DefaultLocationId").toString()),
														Long.parseLong(syncDataResponse.getProperty("OutboundLocationId").toString()),
														syncDataResponse.getProperty("LotControlled").toString(),
														syncDataResponse.getProperty("ExpiryType").toString(),
														syncDataResponse.getProperty("IssuingApproach").toString(),
														Integer.parseInt(syncDataResponse.getProperty("ExpiryDays").toString()),
														syncDataResponse.getProperty("UOM").toString(),
														syncDataResponse.getProperty("IsActive").toString(),
														syncDataResponse.getProperty("LastUpdated").toString(),
														syncDataResponse.getProperty("LastUpdatedBy").toString()));
											}
										} catch (Exception e) {
											// A parse error, such as a missing property or a
											// non-numeric cost, ends paging with its message as
											// the result.
											statusMessage = "Exception: "
													+ e.getLocalizedMessage();
											itemIdFailure = true;
										}
									}
									// No value is passed. onProgressUpdate reads the running list
									// size instead, for example 500 after the first full page and
									// 1000 after the second.
									publishProgress();

									// Paging ends on a short page. With a page size of 500 and
									// 1,200 changed items, the pages hold 500, 500 and 200, and
									// 200 < 500 stops the loop. With exactly 1,000 items, a third
									// request is made, and its empty or signal reply ends the
									// loop.
									if (numberOfProp < maxItemsInSingleCall) {
										itemIdFailure = true;
									}
								}
							} else {
								itemIdFailure = true;
								statusMessage = INTERNET_CONNECTION_SLOW;
							}
						} else {
							itemIdFailure = true;
							statusMessage = OFFLINE_NO_NETWORK;
						}
					} catch (ServerCallHandler.InvalidWebServiceCallException invalidWebServiceCallException) {
						statusMessage = "Exception: "
								+ invalidWebServiceCallException
										.getLocalizedMessage();
						itemIdFailure = true;
					} catch (Throwable throwable) {
						statusMessage = "OutOfMemoryError: "
								+ throwable.getLocalizedMessage();
						itemIdFailure = true;
					}
				}
			} else {
				statusMessage = CANCELLED;
			}
			return statusMessage;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			int size = itemList.size();
			labelItemCount.setText(String.valueOf(size));
		}

		@Override
		protected void onPostExecute(String result) {
			// The item download is the only one that dismisses the progress dialog.
			progressDialog.dismiss();
			handleItemCallCompletion(result);
		}
	}

	/**
	 * Downloads locations page by page into locationList, keeping only active rows. The cursor is
	 * the last LocationId seen.
	 */
	private class FetchLocationDetailsTask extends AsyncTask<String, String, String> {

		TextView labelLocationCount;
		@Override
		protected void onPreExecute() {
			labelLocationCount = (TextView) findViewById(R.id.labelLocationField);
			labelLocationCount.setText("0");
		}

		@Override
		protected String doInBackground(String... param) {

			String statusMessage = "OK";
			String lastSyncTimeParam = param[0];
			int maxItemsInSingleCall = Integer.parseInt(param[1]);
			boolean locationFetchFail = false;
			long lastIdOfLocation = -1;
			ArrayList<NameValuePair> getLocationsParams = new ArrayList<NameValuePair>();
			locationList = new ArrayList<InventoryLocation>();
			if (!isCancelled()) {
				while (!locationFetchFail) {
					try {
						getLocationsParams.clear();
						getLocationsParams.add(new BasicNameValuePair("lastSyncTime",lastSyncTimeParam));
						getLocationsParams.add(new BasicNameValuePair("lastLocationId",String.valueOf(lastIdOfLocation)));
						getLocationsParams.add(new BasicNameValuePair("maxRowsToFetch",String.valueOf(maxItemsInSingleCall)));
						if (Utilities.isNetworkAvailable(SyncHandler.this)) {
							if (Utilities.isConnectedFast(SyncHandler.this)) {
								Server server = new Server(SyncHandler.this);
								SoapObject syncDataResponse;
								SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server,"GetLocations",
										"http://inventory-service.example/GetLocations",getLocationsParams);
								int numberOfProp = responseFromWS.getPropertyCount();
								locationFetchFail = false;
								if (numberOfProp == 1) {
									syncDataResponse = (SoapObject) responseFromWS.getProperty(0);
									// An id of -1 carries the server's error text in LocationName;
									// an id of -2 or lower ends paging with "OK".
									if (Integer.parseInt(syncDataResponse.getProperty("LocationId").toString()) == -1) {
										statusMessage = syncDataResponse.getProperty("LocationName").toString();
										locationFetchFail = true;
									} else if (Integer.parseInt(syncDataResponse.getProperty("LocationId").toString()) <= -2) {
										locationFetchFail = true;
									}
								}
								if (!locationFetchFail) {
									// The loop does not test the failure flag. After a row fails
									// to parse, the remaining rows of the page are still read, and
									// paging ends after this page with the last error message.
									for (int i = 0; i < numberOfProp; i++) {
										syncDataResponse = (SoapObject) responseFromWS.getProperty(i);
										try {
											// The cursor advances before the active check, so
											// inactive locations are still stepped over on the
											// next page.
											lastIdOfLocation = Long.decode(syncDataResponse.getProperty("LocationId").toString());
											if (IsActive.checkItemIsActiveOrInactive(syncDataResponse.getProperty("IsActive").toString())) {
												locationList.add(new InventoryLocation(-1,lastIdOfLocation,
														syncDataResponse.getProperty("LocationName").toString(),
														Long.parseLong(syncDataResponse.getProperty("LocationTypeId").toString()),
														syncDataResponse.getProperty("LocationType").toString(),
														syncDataResponse.getProperty("BarCode").toString(),
														syncDataResponse.getProperty("IsActive").toString(),
														syncDataResponse.getProperty("MassUpdateAllowed").toString(),
														syncDataResponse.getProperty("RemarksMandatory").toString(),
														syncDataResponse.getProperty("ExternalSystemReference").toString(),
														syncDataResponse.getProperty("LastModifiedDate").toString(),
														syncDataResponse.getProperty("LastModifiedUser").toString()));
											}
										} catch (Exception e) {
											statusMessage = "Exception: "
													+ e.getLocalizedMessage();
											locationFetchFail = true;
										}
									}
									publishProgress();
									if (numberOfProp < maxItemsInSingleCall) {
										locationFetchFail = true;
									}
								}
							} else {
								locationFetchFail = true;
								statusMessage = INTERNET_CONNECTION_SLOW;
							}
						} else {
							locationFetchFail = true;
							statusMessage = OFFLINE_NO_NETWORK;
						}
					} catch (ServerCallHandler.InvalidWebServiceCallException invalidWebServiceCallException) {
						statusMessage = "Exception: "
								+ invalidWebServiceCallException
										.getLocalizedMessage();
						locationFetchFail = true;
					} catch (Throwable throwable) {
						statusMessage = "OutOfMemoryError: "
								+ throwable.getLocalizedMessage();
						locationFetchFail = true;
					}

				}
			} else {
				statusMessage = CANCELLED;
			}
			return statusMessage;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			int size = locationList.size();
			labelLocationCount.setText(String.valueOf(size));
		}

		@Override
		protected void onPostExecute(String result) {
			// Unlike the item task, this completion leaves the progress dialog alone, because it
			// has already been dismissed.
			handleLocationCallCompletion(result);
		}
	}

	/**
	 * Downloads document types page by page into documentTypeList. Every row is kept, since this
	 * task applies no active check.
	 */
	private class FetchDocumentTypeTask extends AsyncTask<String, String, String> {

		TextView labelDocTypeCount;
		@Override
		protected void onPreExecute() {
			labelDocTypeCount = (TextView) findViewById(R.id.labelDocTypeField);
			labelDocTypeCount.setText("0");
		}

		@Override
		protected void onProgressUpdate(String... values) {
			labelDocTypeCount.setText(String.valueOf(documentTypeList.size()));
		}

		@Override
		protected String doInBackground(String... param) {

			String statusMessage = "OK";
			String lastSyncTimeParam = param[0];
			int maxItemsInSingleCall = Integer.parseInt(param[1]);
			boolean docTypeFetchFailure = false;
			long lastDocTypeId = -1;
			ArrayList<NameValuePair> getDocumentTypeParams = new ArrayList<NameValuePair>();
			documentTypeList = new ArrayList<DocumentType>();
			if (!isCancelled()) {
				while (!docTypeFetchFailure) {
					try {
						getDocumentTypeParams.clear();
						getDocumentTypeParams.add(new BasicNameValuePair("lastSyncTime",lastSyncTimeParam));
						getDocumentTypeParams.add(new BasicNameValuePair("lastDocumentTypeId",String.valueOf(lastDocTypeId)));
						getDocumentTypeParams.add(new BasicNameValuePair("maxRowsToFetch",String.valueOf(maxItemsInSingleCall)));
						if (Utilities.isNetworkAvailable(SyncHandler.this)) {
							if (Utilities.isConnectedFast(SyncHandler.this)) {
								Server server = new Server(SyncHandler.this);
								SoapObject syncDataResponse;
								SoapObject responseFromWS = ServerCallHandler.performServerWSCall(
												server,"GetInventoryDocumentType",
														"http://inventory-service.example/GetInventoryDocumentType",getDocumentTypeParams);
								int numberOfProp = responseFromWS.getPropertyCount();
								// An id of -1 carries the server's error text in DocumentTypeName;
								// an id of -2 or lower ends paging with "OK".
								if (numberOfProp == 1) {
									syncDataResponse = (SoapObject) responseFromWS.getProperty(0);
									if (Integer.parseInt(syncDataResponse.getProperty("DocumentTypeId").toString()) == -1) {
										statusMessage = syncDataResponse.getProperty("DocumentTypeName").toString();
										docTypeFetchFailure = true;
									} else if (Integer.parseInt(syncDataResponse.getProperty("DocumentTypeId").toString()) <= -2) {
										docTypeFetchFailure = true;
									}
								}
								if (!docTypeFetchFailure) {
									for (int i = 0; i < numberOfProp; i++) {
										syncDataResponse = (SoapObject) responseFromWS.getProperty(i);
										try {
											// Parsed with Long.parseLong, so the id text must be
											// plain decimal.
											lastDocTypeId = Long.parseLong(syncDataResponse.getProperty("DocumentTypeId").toString());
											documentTypeList.add(new DocumentType(lastDocTypeId,syncDataResponse.getProperty("DocumentTypeName").toString()));
										} catch (Exception e) {
											statusMessage = "Exception: "
													+ e.getLocalizedMessage();
											docTypeFetchFailure = true;
										}
									}
									// The document type label shows the running list size after
									// each page.
									publishProgress();
									if (numberOfProp < maxItemsInSingleCall) {
										docTypeFetchFailure = true;
									}
								}
							} else {
								docTypeFetchFailure = true;
								statusMessage = INTERNET_CONNECTION_SLOW;
							}
						} else {
							docTypeFetchFailure = true;
							statusMessage = OFFLINE_NO_NETWORK;
						}
					} catch (ServerCallHandler.InvalidWebServiceCallException invalidWebServiceCallException) {
						statusMessage = "Exception: "
								+ invalidWebServiceCallException
										.getLocalizedMessage();
						docTypeFetchFailure = true;
					} catch (Throwable throwable) {
						statusMessage = "OutOfMemoryError: "
								+ throwable.getLocalizedMessage();
						docTypeFetchFailure = true;
					}
				}
			} else {
				statusMessage = CANCELLED;
			}
			return statusMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			// A success here leads to the local record counts and enables the sync button.
			handleFetchDocTypeResponse(result);
		}
	}

	/**
	 * Downloads purchase order lines page by page into purchaseOrderList. The cursor is
	 * PurOrdLineId, and every row is kept, since this task applies no active check.
	 */
	private class FetchPOsDetailsTask extends AsyncTask<String, String, String> {

		TextView labelPOsCount;
		@Override
		protected void onPreExecute() {
			labelPOsCount = (TextView) findViewById(R.id.labelPOsField);
			labelPOsCount.setText("0");
		}

		@Override
		protected void onProgressUpdate(String... values) {
			labelPOsCount.setText(String.valueOf(purchaseOrderList.size()));
		}

		@Override
		protected String doInBackground(String... param) {

			String statusMessage = "OK";
			String lastSyncTimeParam = param[0];
			int maxItemsInSingleCall = Integer.parseInt(param[1]);
			boolean poFetchFailure = false;
			long lastIdOfPOLine = -1;
			ArrayList<NameValuePair> getPOsParams = new ArrayList<NameValuePair>();
			purchaseOrderList = new ArrayList<PurchaseOrder>();
			if (!isCancelled()) {
				while (!poFetchFailure) {
					try {
						getPOsParams.clear();
						getPOsParams.add(new BasicNameValuePair("lastSyncTime",lastSyncTimeParam));
						getPOsParams.add(new BasicNameValuePair("lastPurchaseOrderLineId",String.valueOf(lastIdOfPOLine)));
						getPOsParams.add(new BasicNameValuePair("maxRowsToFetch",String.valueOf(maxItemsInSingleCall)));
						if (Utilities.isNetworkAvailable(SyncHandler.this)) {
							if (Utilities.isConnectedFast(SyncHandler.this)) {
								Server server = new Server(SyncHandler.this);
								SoapObject syncDataResponse;
								SoapObject responseFromWS = ServerCallHandler.performServerWSCall(
										server, "GetPurchaseOrders",
										"http://inventory-service.example/GetPurchaseOrders",getPOsParams);
								int numberOfProp = responseFromWS.getPropertyCount();
								if (numberOfProp == 1) {
									syncDataResponse = (SoapObject) responseFromWS.getProperty(0);
									// For an id of -1 the server's error text is read from the
									// ItemId property.
									if (Integer.parseInt(syncDataResponse.getProperty("PurOrdLineId").toString()) == -1) {
										statusMessage = syncDataResponse.getProperty("ItemId").toString();
										poFetchFailure = true;
									} else if (Integer.parseInt(syncDataResponse.getProperty("PurOrdLineId").toString()) <= -2) {
										poFetchFailure = true;
									}
								}

								if (!poFetchFailure) {
									for (int i = 0; i < numberOfProp; i++) {
										syncDataResponse = (SoapObject) responseFromWS.getProperty(i);
										try {
											lastIdOfPOLine = Long.decode(syncDataResponse.getProperty("PurOrdLineId").toString());
											// Besides the server fields, each line gets the fixed
											// flags "N" and "Y", which the write task passes on as
											// the synced and active values.
											purchaseOrderList.add(new PurchaseOrder(
																	lastIdOfPOLine,
																	Long.parseLong(syncDataResponse.getProperty("PurOrderId").toString()),
																	syncDataResponse.getProperty("PurchaseOrderNumber").toString(),
																	Long.parseLong(syncDataResponse.getProperty("ItemId").toString()),
																	Double.parseDouble(syncDataResponse.getProperty("Quantity").toString()),
																	Double.parseDouble(syncDataResponse.getProperty("UnitPrice").toString()),
																	syncDataResponse.getProperty("FromDate").toString(),
																	syncDataResponse.getProperty("ToDate").toString(),
																	syncDataResponse.getProperty("PurOrdDate").toString(),
																	Integer.parseInt(syncDataResponse.getProperty("AmendmentNo").toString()),
																	syncDataResponse.getProperty("DocumentStatus").toString(),
																	syncDataResponse.getProperty("OrderStatus").toString(), "N", "Y",
																	syncDataResponse.getProperty("PurLastUpdatedBy").toString(),
																	syncDataResponse.getProperty("PurLastUpdated").toString()));
										} catch (Exception e) {
											statusMessage = "Exception: "
													+ e.getLocalizedMessage();
											poFetchFailure = true;
										}
									}
									publishProgress();
									// A page shorter than the page size ends paging, the same rule
									// the other downloads use.
									if (numberOfProp < maxItemsInSingleCall) {
										poFetchFailure = true;
									}
								}
							} else {
								poFetchFailure = true;
								statusMessage = INTERNET_CONNECTION_SLOW;
							}
						} else {
							poFetchFailure = true;
							statusMessage = OFFLINE_NO_NETWORK;
						}
					} catch (ServerCallHandler.InvalidWebServiceCallException invalidWebServiceCallException) {
						statusMessage = "Exception: "
								+ invalidWebServiceCallException
										.getLocalizedMessage();
						poFetchFailure = true;
					} catch (Throwable throwable) {
						statusMessage = "OutOfMemoryError: "
								+ throwable.getLocalizedMessage();
						poFetchFailure = true;
					}
				}
			} else {
				statusMessage = CANCELLED;
			}
			return statusMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			handlePOCallCompletion(result);
		}
	}

	/**
	 * Downloads stock rows page by page into stockList. The cursor is InventoryId, and the sync
	 * time is sent under the name lastTimeStamp instead of lastSyncTime. Every row is kept.
	 */
	private class FetchStockDetailsTask extends AsyncTask<String, String, String> {
	
		TextView labelStockCount;
		@Override
		protected void onPreExecute() {
			labelStockCount = (TextView) findViewById(R.id.labelStocksField);
			labelStockCount.setText("0");
		}

		@Override
		protected void onProgressUpdate(String... values) {
			labelStockCount.setText(String.valueOf(stockList.size()));
		}

		@Override
		protected String doInBackground(String... param) {

			String statusMessage = "OK";
			String lastSyncTimeParam = param[0];
			int maxItemsInSingleCall = Integer.parseInt(param[1]);
			boolean stockFetchFailure = false;
			long lastStockId = -1;
			ArrayList<NameValuePair> getStocksParams = new ArrayList<NameValuePair>();
			stockList = new ArrayList<Stock>();
			if (!isCancelled()) {
				while (!stockFetchFailure) {
					try {
						getStocksParams.clear();
						getStocksParams.add(new BasicNameValuePair("lastTimeStamp",lastSyncTimeParam));
						getStocksParams.add(new BasicNameValuePair("lastInventoryId",String.valueOf(lastStockId)));
						getStocksParams.add(new BasicNameValuePair("maxRowsToFetch",String.valueOf(maxItemsInSingleCall)));
						if (Utilities.isNetworkAvailable(SyncHandler.this)) {
							if (Utilities.isConnectedFast(SyncHandler.this)) {
								Server server = new Server(SyncHandler.this);
								SoapObject syncDataResponse;
								SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server,
																				"GetInventoryStockList",
																"http://inventory-service.example/GetInventoryStockList",getStocksParams);
								int numberOfProp = responseFromWS.getPropertyCount();
								if (numberOfProp == 1) {
									syncDataResponse = (SoapObject) responseFromWS.getProperty(0);
									// For an id of -1 the result is the text of the InventoryId
									// property itself.
									if (Integer.parseInt(syncDataResponse.getProperty("InventoryId").toString()) == -1) {
										statusMessage = syncDataResponse.getProperty("InventoryId").toString();
										stockFetchFailure = true;
									} else if (Integer.parseInt(syncDataResponse.getProperty("InventoryId").toString()) <= -2) {
										stockFetchFailure = true;
									}
								}
								if (!stockFetchFailure) {
									for (int i = 0; i < numberOfProp; i++) {
										syncDataResponse = (SoapObject) responseFromWS.getProperty(i);
										try {
											lastStockId = Long.decode(syncDataResponse.getProperty("InventoryId").toString());
											// Each row stores its location, product, quantity and
											// lot ids together with the remarks, user and
											// timestamp text.
											stockList.add(new Stock(
																lastStockId,
																Long.parseLong(syncDataResponse.getProperty("LocationId").toString()),
																Long.parseLong(syncDataResponse.getProperty("ProductId").toString()),
																Double.parseDouble(syncDataResponse.getProperty("Quantity").toString()),
																Long.parseLong(syncDataResponse.getProperty("LotId").toString()),
																(syncDataResponse.getProperty("Remarks").toString().compareTo("anyType{}") == 0) ? ""
																		: syncDataResponse.getProperty("Remarks").toString(),
																syncDataResponse.getProperty("Lastupdated_userid").toString(),
																syncDataResponse.getProperty("Timestamp").toString()));
										} catch (Exception e) {
											statusMessage = "Exception: "
													+ e.getLocalizedMessage();
											stockFetchFailure = true;
										}
									}
									publishProgress();
									if (numberOfProp < maxItemsInSingleCall) {
										stockFetchFailure = true;
									}
								}
							} else {
								stockFetchFailure = true;
								statusMessage = INTERNET_CONNECTION_SLOW;
							}
						} else {
							stockFetchFailure = true;
							statusMessage = OFFLINE_NO_NETWORK;
						}
					} catch (ServerCallHandler.InvalidWebServiceCallException invalidWebServiceCallException) {
						statusMessage = "Exception: "
								+ invalidWebServiceCallException
										.getLocalizedMessage();
						stockFetchFailure = true;
					} catch (Throwable throwable) {
						statusMessage = "OutOfMemoryError: "
								+ throwable.getLocalizedMessage();
						stockFetchFailure = true;
					}
				}
			} else {
				statusMessage = CANCELLED;
			}
			return statusMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			handleStocksCallCompletion(result);
		}
	}

	/**
	 * Downloads lots page by page into serverLotList, keeping only active rows. The cursor is the
	 * last LotId seen.
	 */
	private class FetchLotTask extends AsyncTask<String, String, String> {
		TextView labelLotCount;
		@Override
		protected void onPreExecute() {
			labelLotCount = (TextView) findViewById(R.id.labelServerLotField);
			labelLotCount.setText("0");
		}

		@Override
		protected void onProgressUpdate(String... values) {
			labelLotCount.setText(String.valueOf(serverLotList.size()));
		}

		@Override
		protected String doInBackground(String... param) {
			String statusMessage = "OK";
			String lastSyncTimeParam = param[0];
			int maxItemsInSingleCall = Integer.parseInt(param[1]);
			boolean lotFetchFailure = false;
			long lastLotId = -1;
			ArrayList<NameValuePair> getLotParams = new ArrayList<NameValuePair>();
			serverLotList = new ArrayList<InventoryLotDTO>();
			if (!isCancelled()) {
				while (!lotFetchFailure) {
					try {
						getLotParams.clear();
						getLotParams.add(new BasicNameValuePair("lastSyncTime",lastSyncTimeParam));
						getLotParams.add(new BasicNameValuePair("lastLotId",String.valueOf(lastLotId)));
						getLotParams.add(new BasicNameValuePair("maxRowsToFetch",String.valueOf(maxItemsInSingleCall)));
						if (Utilities.isNetworkAvailable(SyncHandler.this)) {
							if (Utilities.isConnectedFast(SyncHandler.this)) {
								Server server = new Server(SyncHandler.this);
								SoapObject syncDataResponse;
								SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server,"GetInventoryLots",
										"http://inventory-service.example/GetInventoryLots",getLotParams);
								int numberOfProp = responseFromWS.getPropertyCount();
								if (numberOfProp == 1) {
									syncDataResponse = (SoapObject) responseFromWS.getProperty(0);
									// An id of -1 carries the server's error text in LotNumber; an
									// id of -2 or lower ends paging with "OK".
									if (Integer.parseInt(syncDataResponse.getProperty("LotId").toString()) == -1) {
										statusMessage = syncDataResponse.getProperty("LotNumber").toString();
										lotFetchFailure = true;
									} else if (Integer.parseInt(syncDataResponse.getProperty("LotId").toString()) <= -2) {
										lotFetchFailure = true;
									}
								}
								if (!lotFetchFailure) {
									for (int i = 0; i < numberOfProp; i++) {
										syncDataResponse = (SoapObject) responseFromWS.getProperty(i);
										try {
											// Parsed with Long.parseLong, unlike the item,
											// location and barcode cursors, which use Long.decode.
											lastLotId = Long.parseLong(syncDataResponse.getProperty("LotId").toString());
											if (IsActive.checkItemIsActiveOrInactive(syncDataResponse.getProperty("IsActive").toString())) {
												// The two -1 values and the "Y" are fixed here;
												// every other field comes from the server row.
												serverLotList.add(new InventoryLotDTO(
																	-1, lastLotId,
																	syncDataResponse.getProperty("LotNumber").toString(),
																	Double.parseDouble(syncDataResponse.getProperty("OriginalQuantity").toString()),
																	Double.parseDouble(syncDataResponse.getProperty("BalanceQuantity").toString()),
																	Double.parseDouble(syncDataResponse.getProperty("ReceivePrice").toString()),
																	syncDataResponse.getProperty("Expirydate").toString(),
																	-1,
																	syncDataResponse.getProperty("SourceSystemReceiveLineID").toString(),
																	"Y"));
											}
										} catch (Exception e) {
											statusMessage = "Exception: "
													+ e.getLocalizedMessage();
											lotFetchFailure = true;
										}
									}
									publishProgress();
									if (numberOfProp < maxItemsInSingleCall) {
										lotFetchFailure = true;
									}
								}
							} else {
								lotFetchFailure = true;
								statusMessage = INTERNET_CONNECTION_SLOW;
							}
						} else {
							lotFetchFailure = true;
							statusMessage = OFFLINE_NO_NETWORK;
						}
					} catch (ServerCallHandler.InvalidWebServiceCallException invalidWebServiceCallException) {
						statusMessage = "Exception: "
								+ invalidWebServiceCallException
										.getLocalizedMessage();
						lotFetchFailure = true;
					} catch (Throwable throwable) {
						statusMessage = "OutOfMemoryError: "
								+ throwable.getLocalizedMessage();
						lotFetchFailure = true;
					}
				}
			} else {
				statusMessage = CANCELLED;
			}
			return statusMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			handleLotCallCompletion(result);
		}
	}

	/**
	 * Downloads product barcodes page by page into barcodeList, keeping only active rows. The
	 * cursor is the ID property.
	 */
	private class FetchBarcodeTask extends AsyncTask<String, String, String> {
		TextView labelBarcodeCount;

		@Override
		protected void onPreExecute() {
			labelBarcodeCount = (TextView) findViewById(R.id.labelBarcodesField);
			labelBarcodeCount.setText("0");
		}

		@Override
		protected void onProgressUpdate(String... values) {
			labelBarcodeCount.setText(String.valueOf(barcodeList.size()));
		}

		@Override
		protected String doInBackground(String... param) {

			String statusMessage = "OK";
			String lastSyncTimeParam = param[0];
			int maxItemsInSingleCall = Integer.parseInt(param[1]);
			boolean barcodeFetchFailure = false;
			long lastIdOfBarcode = -1;
			ArrayList<NameValuePair> getBarcodeParams = new ArrayList<NameValuePair>();
			barcodeList = new ArrayList<Barcode>();
			if (!isCancelled()) {
				while (!barcodeFetchFailure) {
					try {
						getBarcodeParams.clear();
						getBarcodeParams.add(new BasicNameValuePair("lastSyncTime",lastSyncTimeParam));
						getBarcodeParams.add(new BasicNameValuePair("lastBarcodeId",String.valueOf(lastIdOfBarcode)));
						getBarcodeParams.add(new BasicNameValuePair("maxRowsToFetch",String.valueOf(maxItemsInSingleCall)));
						if (Utilities.isNetworkAvailable(SyncHandler.this)) {
							if (Utilities.isConnectedFast(SyncHandler.this)) {
								Server server = new Server(SyncHandler.this);
								SoapObject syncDataResponse;
								SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server,"GetProductBarCodeItems",
										"http://inventory-service.example/GetProductBarCodeItems", getBarcodeParams);
								int numberOfProp = responseFromWS.getPropertyCount();
								if (numberOfProp == 1) {
									syncDataResponse = (SoapObject) responseFromWS.getProperty(0);
									// An ID of -1 carries the server's error text in BarCode; an
									// ID of -2 or lower ends paging with "OK".
									if (Integer.parseInt(syncDataResponse.getProperty("ID").toString()) == -1) {
										statusMessage = syncDataResponse.getProperty("BarCode").toString();
										barcodeFetchFailure = true;
									} else if (Integer.parseInt(syncDataResponse.getProperty("ID").toString()) <= -2) {
										barcodeFetchFailure = true;
									}
								}
								if (!barcodeFetchFailure) {
									for (int i = 0; i < numberOfProp; i++) {
										syncDataResponse = (SoapObject) responseFromWS.getProperty(i);
										try {
											// The cursor advances before the active check, so
											// inactive barcodes are still stepped over on the next
											// page.
											lastIdOfBarcode = Long.decode(syncDataResponse.getProperty("ID").toString());
											if (IsActive.checkItemIsActiveOrInactive(syncDataResponse.getProperty("IsActive").toString())) {
												barcodeList.add(new Barcode(
																	lastIdOfBarcode,
																	syncDataResponse.getProperty("BarCode").toString(),
																	Long.parseLong(syncDataResponse.getProperty("ProductId").toString()),
																	syncDataResponse.getProperty("IsActive").toString()));
											}
										} catch (Exception e) {
											statusMessage = "Exception: "
													+ e.getLocalizedMessage();
											barcodeFetchFailure = true;
										}
									}
									publishProgress();

									if (numberOfProp < maxItemsInSingleCall) {
										barcodeFetchFailure = true;
									}
								}
							} else {
								barcodeFetchFailure = true;
								statusMessage = INTERNET_CONNECTION_SLOW;
							}
						} else {
							barcodeFetchFailure = true;
							statusMessage = OFFLINE_NO_NETWORK;
						}
					} catch (ServerCallHandler.InvalidWebServiceCallException invalidWebServiceCallException) {
						statusMessage = "Exception: "
								+ invalidWebServiceCallException
										.getLocalizedMessage();
						barcodeFetchFailure = true;
					} catch (Throwable throwable) {
						statusMessage = "OutOfMemoryError: "
								+ throwable.getLocalizedMessage();
						barcodeFetchFailure = true;
					}
				}
			} else {
				statusMessage = CANCELLED;
			}
			return statusMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			handleFetchBarcodeResponse(result);
		}
	}

	/**
	 * Uploads the local receipt lines counted after the downloads, one record at a time through
	 * transmitReceipt. It stops at the first record that throws.
	 */
	private class ProcessReceiptsTask extends AsyncTask<String, String, String> {
		private TextView labelReceiptsUpdated;

		@Override
		protected void onPreExecute() {
			labelReceiptsUpdated = (TextView) findViewById(R.id.labelReceiptsUpdateField);
			labelReceiptsUpdated.setText("0");
		}

		@Override
		protected String doInBackground(String... param) {//do network operations
			String statusMessage = "OK";
			boolean failedToTransmit = false;
			// The count is taken from the list read in handleFetchDocTypeResponse, so the list
			// must exist before the sync starts.
			int countOfReceiptToTransmit = receiptsList.size();
			// There are three outcomes. No receipts returns "OK" without checking the network.
			// Receipts with no network return the offline status. Otherwise each record is sent,
			// unless the task was cancelled first.
			if (countOfReceiptToTransmit != 0 && Utilities.isNetworkAvailable(SyncHandler.this)) {
				if (!isCancelled()) {
					for (int i = 0; i < countOfReceiptToTransmit && !failedToTransmit; i++) {
						ReceiptLines currentRecord;
						currentRecord = receiptsList.get(i);
						try {
							currentRecord.transmitReceipt(SyncHandler.this);
							// Each success adds one to the on-screen count.
							publishProgress("1");
						} catch (Exception e) {
							// The exception message becomes the result, and
							// handleReceiptCallCompletion shows it in the alert.
							statusMessage = e.getMessage();
							failedToTransmit = true;
						}
					}
				} else {
					statusMessage = CANCELLED;
				}
			} else if (countOfReceiptToTransmit > 0) {
				statusMessage = OFFLINE_NO_NETWORK;
			}
			return statusMessage;
		}

		@Override
		protected void onProgressUpdate(String... progress) {//do UI updates
			// The label itself holds the running total: "2" plus a progress of "1" shows "3".
			// onPreExecute sets it to "0" so that the first parse works.
			int currentProgress = Integer.parseInt(labelReceiptsUpdated.getText().toString());
			labelReceiptsUpdated.setText(String.valueOf(Integer.parseInt(progress[0]) + currentProgress));
		}

		@Override
		protected void onPostExecute(String result) {//do final screen status
			handleReceiptCallCompletion(result);
		}
	}
	
	/**
	 * Uploads local move orders one by one through transmitMoveOrder. It follows the same rules as
	 * the receipt upload: an empty list succeeds, no network with records gives the offline
	 * status, and the first exception stops the loop.
	 */
	private class ProcessMoveOrdersTask extends
			AsyncTask<String, String, String> {
		private TextView labelMoveOrderUpdated;

		@Override
		protected void onPreExecute() {
			labelMoveOrderUpdated = (TextView) findViewById(R.id.labelMoveOrderUpdateField);
			labelMoveOrderUpdated.setText("0");
		}

		@Override
		protected String doInBackground(String... param) {//do network operations
			String statusMessage = "OK";
			boolean failedToTransmit = false;
			// Reads the list captured after the downloads, not the database at this moment.
			int countOfMoveOrdersToTransmit = moveOrdersList.size();
			if (countOfMoveOrdersToTransmit != 0
					&& Utilities.isNetworkAvailable(SyncHandler.this)) {
				if (!isCancelled()) {
					for (int i = 0; i < countOfMoveOrdersToTransmit
							&& !failedToTransmit; i++) {
						MoveOrder currentRecord;
						currentRecord = moveOrdersList.get(i);
						try {
							currentRecord.transmitMoveOrder(SyncHandler.this);
							publishProgress("1");
						} catch (Exception e) {
							statusMessage = e.getMessage();
							failedToTransmit = true;
						}
					}
				} else {
					statusMessage = CANCELLED;
				}
			} else if (countOfMoveOrdersToTransmit > 0) {
				statusMessage = OFFLINE_NO_NETWORK;
			}
			return statusMessage;
		}

		@Override
		protected void onProgressUpdate(String... progress) {//do UI updates
			// Adds each progress step to the number already in the label.
			labelMoveOrderUpdated.setText(String.valueOf(Integer
					.parseInt(labelMoveOrderUpdated.getText().toString())
					+ Integer.parseInt(progress[0])));
		}

		@Override
		protected void onPostExecute(String result) {//do final screen status
			handleMoveOrderCallCompletion(result);
		}
	}
	

	/**
	 * Uploads local stock counts one by one through transmitStockRecord. A failure because a
	 * location has no open stock count is collected and does not stop the loop. Any other failure
	 * stops it.
	 */
	private class ProcessStockTask extends AsyncTask<String, String, String> {
		private TextView labelStockCountUpdated;

		@Override
		protected void onPreExecute() {
			labelStockCountUpdated = (TextView) findViewById(R.id.labelStockCountUpdateField);
			labelStockCountUpdated.setText("0");
		}

		@Override
		protected String doInBackground(String... param) {//do network operations
			String statusMessage = "OK";
			boolean failedToTransmit = false;
			int countOfStockToTransmit = stockCountList.size();
			if (countOfStockToTransmit != 0 && Utilities.isNetworkAvailable(SyncHandler.this)) {
				if (!isCancelled()) {
					for (int i = 0; i < countOfStockToTransmit && !failedToTransmit; i++) {
						Stock currentRecord;
						currentRecord = stockCountList.get(i);
						try {
							currentRecord.transmitStockRecord(SyncHandler.this);
							publishProgress("1");
						} catch (Exception e) {
							// No-open-count failures build one message across records. For
							// example, failures at locations 12 and 15 give "There is no open
							// stock count for locationId: 12,15", and the later records are still
							// sent.
							if (e.getMessage().startsWith("There is no open stock count")) {
								if (!statusMessage.contains("There is no open stock count for locationId: ")) {
									statusMessage = "There is no open stock count for locationId: "+String.valueOf(stockCountList.get(i).getLocationId());
								} else
									statusMessage = statusMessage +","+ String.valueOf(stockCountList.get(i).getLocationId());
							} else {
								// Any other failure replaces the collected text and stops the
								// loop.
								statusMessage = "" + e.getMessage();
								failedToTransmit = true;
							}
						}
					}
				} else {
					statusMessage = CANCELLED;
				}
			} else if (countOfStockToTransmit > 0) {
				statusMessage = OFFLINE_NO_NETWORK;
			}
			return statusMessage;
		}

		@Override
		protected void onProgressUpdate(String... progress) {//do UI updates
			labelStockCountUpdated.setText(String.valueOf(Integer
					.parseInt(labelStockCountUpdated.getText().toString())
					+ Integer.parseInt(progress[0])));
		}

		@Override
		protected void onPostExecute(String result) {//do final screen status
			handleStockCallCompletion(result);
		}
	}
	
	/**
	 * Uploads the local lots one by one through transmitLotRecord. It runs after the receipts and
	 * before the move orders, and the first exception stops it.
	 */
	private class ProcessLotTask extends AsyncTask<String, String, String> {
		private TextView labelLotCountUpdated;

		@Override
		protected void onPreExecute() {
			labelLotCountUpdated = (TextView) findViewById(R.id.labelLocalLotCountUpdateField);
			labelLotCountUpdated.setText("0");
		}

		@Override
		protected String doInBackground(String... param) {//do network operations
			String statusMessage = "OK";
			boolean failedToTransmit = false;
			// Counts local lots, despite the variable's name. An empty list returns "OK" without
			// checking the network.
			int countOfStockToTransmit = localLotList.size();
			if (countOfStockToTransmit != 0 && Utilities.isNetworkAvailable(SyncHandler.this)) {
				if (!isCancelled()) {
					for (int i = 0; i < countOfStockToTransmit && !failedToTransmit; i++) {
						InventoryLotDTO currentRecord;
						currentRecord = localLotList.get(i);
						try {
							currentRecord.transmitLotRecord(SyncHandler.this);
							publishProgress("1");
						} catch (Exception e) {
							statusMessage = e.getMessage();
							failedToTransmit = true;
						}
					}
				} else {
					statusMessage = CANCELLED;
				}
			} else if (countOfStockToTransmit > 0) {
				statusMessage = OFFLINE_NO_NETWORK;
			}
			return statusMessage;
		}

		@Override
		protected void onProgressUpdate(String... progress) {//do UI updates
			labelLotCountUpdated.setText(String.valueOf(Integer
					.parseInt(labelLotCountUpdated.getText().toString())
					+ Integer.parseInt(progress[0])));
		}

		@Override
		protected void onPostExecute(String result) {//do final screen status
			handleLotSyncCompletion(result);
		}
	}

	/**
	 * Writes the downloaded items to the local database in one transaction, showing the running
	 * row count. Whether or not the write succeeds, it then starts the location write.
	 */
	private class ItemUpdateCountAsyncTask extends
			AsyncTask<Void, Integer, Void> {
		String failedItemDesc = "";

		/**
		 * The data source is opened on the UI thread before doInBackground starts writing through
		 * it.
		 */
		protected void onPreExecute() {
			labelUpdateItemField = (TextView) findViewById(R.id.labelItemsUpdateField);
			labelUpdateItemField.setText("0");
			itemDatasource = new ItemDataSource(SyncHandler.this);
			itemDatasource.open();
		}

		protected Void doInBackground(Void... params) {
			// Reset here because every write task shares this counter.
			rowUpdatedCnt = 0;
			boolean itemUpdateStatus = true;
			// A null list means the item download failed. Nothing is written, and the chain still
			// moves on to locations.
			if (itemList != null) {
				// All item rows of this run commit together or not at all.
				itemDatasource.openTransaction();
				for (int i = 0; i < itemList.size() && itemUpdateStatus; i++) {
					Items currItemRecord = itemList.get(i);
					// A false return from createItems stops the loop, and the item's description
					// becomes the alert text.
					if (itemDatasource
							.createItems(currItemRecord.getItemId(),
									currItemRecord.getItemCode(),
									currItemRecord.getItemDesc(),
									currItemRecord.getItemCost(),
									currItemRecord.getDefaultLocationId(),
									currItemRecord.getOutboundLocationId(),
									currItemRecord.getLotControlled(),
									currItemRecord.getExpiryType(),
									currItemRecord.getIssuingApproach(),
									currItemRecord.getExpiryDays(),
									currItemRecord.getUOM(),
									currItemRecord.getIsActive(),
									currItemRecord.getLastUpdated(),
									currItemRecord.getLastUpdatedBy())) {
						rowUpdatedCnt += 1;
						publishProgress(rowUpdatedCnt);
					} else {
						itemUpdateStatus = false;
						failedItemDesc = currItemRecord.getItemDesc();
					}
				}
				if (!itemUpdateStatus) {
					// The transaction is ended without saveTransaction, so none of this run's item
					// rows are kept. The alert and the flags are set through runOnUiThread because
					// this code runs on the background thread.
					itemDatasource.closeTransaction();
					runOnUiThread(new Runnable() {
						public void run() {
							labelUpdateItemField.setText("0");
							TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
							syncStatusIndicator.setVisibility(View.GONE);
							showPopOnCloseFlag = 3;
							// Keeps the old sync time, so the next download asks again with the
							// earlier lastSyncTime.
							localWriteFailed = true;
							TalreroAlertDialog updateFailedAlertDBox = new TalreroAlertDialog(
									SyncHandler.this, "Item Update Failure",
									failedItemDesc);
							updateFailedAlertDBox.show();
						}
					});
				} else {
					// Publishes the final count, then marks the transaction successful before
					// closing it. Closing before saveTransaction would not keep the rows.
					publishProgress(rowUpdatedCnt);
					itemDatasource.saveTransaction();
					itemDatasource.closeTransaction();
				}
			}
			// Closed on every path, including a null list, because onPreExecute always opens it.
			itemDatasource.close();
			return null;
		}

		protected void onPostExecute(Void unused) {// do final screen status
			super.onPostExecute(unused);
			// The next write starts even after a failed item write, and so do the uploads that
			// follow the last write.
			updateDataToSqliteAsyncTask = new LocationUpdateCountAsyncTask().execute();
		}

		protected void onProgressUpdate(final Integer... values) {// do UI updates
			super.onProgressUpdate(values);
			// onProgressUpdate already runs on the UI thread, so this posted runnable runs at
			// once.
			runOnUiThread(new Runnable() {
				public void run() {
					labelUpdateItemField.setText(String.valueOf(values[0]));
				}
			});
		}
	}

	/**
	 * Writes the downloaded locations in one transaction, using the same pattern as the item
	 * write. It then starts the purchase order write whatever the outcome.
	 */
	private class LocationUpdateCountAsyncTask extends AsyncTask<Void, Integer, Void> {
		String failedLocationDesc = "";

		protected void onPreExecute() {
			labelUpdateLocationField = (TextView) findViewById(R.id.labelLocationUpdateField);
			labelUpdateLocationField.setText("0");
			locationDataSource = new InventoryLocDataSource(SyncHandler.this);
			locationDataSource.open();
		}

		protected Void doInBackground(Void... params) {
			boolean locationUpdateStatus = true;
			rowUpdatedCnt = 0;
			if (locationList != null) {
				locationDataSource.openTransaction();
				for (int i = 0; i < locationList.size() && locationUpdateStatus; i++) {
					InventoryLocation currLocRecord = locationList.get(i);
					// A false return stops the loop, and the location name becomes the alert text.
					if (locationDataSource.createInventoryLoc(
								currLocRecord.getLocId(),
								currLocRecord.getLocName(),
								currLocRecord.getLocationTypeId(),
								currLocRecord.getLocationType(),
								currLocRecord.getBarCode(),
								currLocRecord.getIsActive(),
								currLocRecord.getMassUpdateAllowed(),
								currLocRecord.getRemarksMandatory(),
								currLocRecord.getExternalSystemReference(),
								currLocRecord.getLastUpdated(),
								currLocRecord.getLastUpdatedBy())) {
						rowUpdatedCnt += 1;
						publishProgress(rowUpdatedCnt);
					} else {
						locationUpdateStatus = false;
						failedLocationDesc = currLocRecord.getLocName();
					}
				}
				if (!locationUpdateStatus) {
					// The transaction is ended without saving, the label is reset to 0, and the
					// old sync time is kept.
					locationDataSource.closeTransaction();
					runOnUiThread(new Runnable() {
						public void run() {
							labelUpdateLocationField.setText("0");
							TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
							syncStatusIndicator.setVisibility(View.GONE);
							showPopOnCloseFlag = 3;
							localWriteFailed = true;
							TalreroAlertDialog updateFailedAlertDBox = new TalreroAlertDialog(
									SyncHandler.this, "Location Update Failure",
									failedLocationDesc);
							updateFailedAlertDBox.show();
						}
					});
				} else {
					publishProgress(rowUpdatedCnt);
					locationDataSource.saveTransaction();
					locationDataSource.closeTransaction();
				}
			}
			locationDataSource.close();
			return null;
		}

		protected void onPostExecute(Void unused) {// do final screen status
			super.onPostExecute(unused);
			// Starts the purchase order write after this task finishes, whether or not the
			// location write succeeded.
			updateDataToSqliteAsyncTask = new POsUpdateCountAsyncTask().execute();
		}

		protected void onProgressUpdate(final Integer... values) {// do UI updates
			super.onProgressUpdate(values);
			runOnUiThread(new Runnable() {
				public void run() {
					labelUpdateLocationField.setText(String.valueOf(values[0]));
				}
			});
		}
	}

	/**
	 * Writes the downloaded purchase order lines in one transaction. It then starts the stock
	 * write whatever the outcome. This task does not set its label to "0" first.
	 */
	private class POsUpdateCountAsyncTask extends AsyncTask<Void, Integer, Void> {
		String failedPODesc = "";

		protected void onPreExecute() {
			labelUpdatePOField = (TextView) findViewById(R.id.labelPOsUpdateField);
			purchaseDataSource = new PurchaseOrderDataSource(SyncHandler.this);
			purchaseDataSource.open();
		}

		protected Void doInBackground(Void... params) {
			rowUpdatedCnt = 0;
			boolean POUpdateStatus = true;
			if (purchaseOrderList != null) {
				purchaseDataSource.openTransaction();
				for (int i = 0; i < purchaseOrderList.size()
						&& POUpdateStatus; i++) {
					PurchaseOrder currPORecord = purchaseOrderList.get(i);
					// The synced and active flags fixed during the download are written here along
					// with the server fields.
					if (purchaseDataSource
							.createPurchaseOrder(
									currPORecord.getPurchaseOrderLineId(),
									currPORecord.getPurchaseOrderId(),
									currPORecord.getPurchaseOrderNumber(),
									currPORecord.getItemId(),
									currPORecord.getQuantity(),
									currPORecord.getUnitPrice(),
									currPORecord.getFromDate(),
									currPORecord.getToDate(),
									currPORecord.getPurchaseOrderedDate(),
									currPORecord.getAmendmentNo(),
									currPORecord.getDocumentStatus(),
									currPORecord.getStatus(),
									currPORecord.getIsSynced(),
									currPORecord.getIsActive(),
									currPORecord.getLastUpdated(),
									currPORecord.getLastUpdatedBy())) {
						rowUpdatedCnt += 1;
						publishProgress(rowUpdatedCnt);
					} else {
						POUpdateStatus = false;
						// The failing line's id becomes the alert text.
						failedPODesc = Long.toString(currPORecord
								.getPurchaseOrderLineId());
					}
				}
				if (!POUpdateStatus) {
					purchaseDataSource.closeTransaction();
					runOnUiThread(new Runnable() {
						public void run() {
							labelUpdatePOField.setText("0");
							TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
							syncStatusIndicator.setVisibility(View.GONE);
							showPopOnCloseFlag = 3;
							localWriteFailed = true;
							TalreroAlertDialog updateFailedAlertDBox = new TalreroAlertDialog(
									SyncHandler.this,
									"Purchase Order Update Failure",
									failedPODesc);
							updateFailedAlertDBox.show();
						}
					});
				} else {
					publishProgress(rowUpdatedCnt);
					purchaseDataSource.saveTransaction();
					purchaseDataSource.closeTransaction();
				}
			}
			purchaseDataSource.close();
			return null;
		}

		protected void onPostExecute(Void unused) {// do final screen status
			super.onPostExecute(unused);
			// Starts the stock write after this task finishes, whether or not the purchase order
			// write succeeded.
			updateDataToSqliteAsyncTask = new StockUpdateCountAsyncTask().execute();
		}

		
		protected void onProgressUpdate(final Integer... values) {// do UI updates
			super.onProgressUpdate(values);
			runOnUiThread(new Runnable() {
				public void run() {
					labelUpdatePOField.setText(String.valueOf(values[0]));
				}
			});
		}
	}

	/**
	 * Writes the downloaded stock rows in one transaction by passing each whole Stock record to
	 * createStock. It then starts the lot write whatever the outcome.
	 */
	private class StockUpdateCountAsyncTask extends
			AsyncTask<Void, Integer, Void> {
		String failedStockId = "";

		protected void onPreExecute() {
			labelUpdateStockField = (TextView) findViewById(R.id.labelStocksUpdateField);
			stockDataSource = new StockDataSource(SyncHandler.this);
			stockDataSource.open();
		}

		protected Void doInBackground(Void... params) {
			rowUpdatedCnt = 0;
			boolean stockUpdateStatus = true;
			if (stockList != null) {
				stockDataSource.openTransaction();
				for (int i = 0; i < stockList.size() && stockUpdateStatus; i++) {
					Stock currStockRecord = stockList.get(i);
					if (stockDataSource.createStock(currStockRecord)) {
						rowUpdatedCnt += 1;
						publishProgress(rowUpdatedCnt);
					} else {
						stockUpdateStatus = false;
						// The failing stock id becomes the alert text.
						failedStockId = String.valueOf(currStockRecord
								.getStockId());
					}
				}
				if (!stockUpdateStatus) {
					stockDataSource.closeTransaction();
					// On failure the label shows how many rows were written before the stop, while
					// the other write tasks reset their label to 0; the transaction is still
					// closed without saving.
					publishProgress(rowUpdatedCnt);
					runOnUiThread(new Runnable() {
						public void run() {
							TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
							syncStatusIndicator.setVisibility(View.GONE);
							showPopOnCloseFlag = 3;
							localWriteFailed = true;
							TalreroAlertDialog updateFailedAlertDBox = new TalreroAlertDialog(
									SyncHandler.this, "Stock Update Failure",
									failedStockId);
							updateFailedAlertDBox.show();
						}
					});
				} else {
					publishProgress(rowUpdatedCnt);
					stockDataSource.saveTransaction();
					stockDataSource.closeTransaction();
				}
			}
			stockDataSource.close();
			return null;
		}

		protected void onPostExecute(final Void unused) { // do final screen status
			super.onPostExecute(unused);
			// Starts the lot write after this task finishes, whether or not the stock write
			// succeeded.
			updateDataToSqliteAsyncTask = new LotUpdateCountAsyncTask().execute();
		}

		protected void onProgressUpdate(final Integer... values) {// do UI updates
			super.onProgressUpdate(values);
			runOnUiThread(new Runnable() {
				public void run() {
					labelUpdateStockField.setText(String.valueOf(values[0]));
				}
			});
		}
	}

	/**
	 * Writes the downloaded lots in one transaction, then starts the barcode write whatever the
	 * outcome.
	 */
	private class LotUpdateCountAsyncTask extends
	AsyncTask<Void, Integer, Void> {
		String failedLotDesc = "";

		protected void onPreExecute() {
			labelUpdateServerLotField = (TextView) findViewById(R.id.labelServerLotUpdateField);
			inventoryLotDataSource = new InventoryLotDataSource(SyncHandler.this);
			inventoryLotDataSource.open();
		}

		protected Void doInBackground(Void... params) {
			rowUpdatedCnt = 0;
			boolean lotUpdateStatus = true;
			if (serverLotList != null) {
				inventoryLotDataSource.openTransaction();
				for (int i = 0; i < serverLotList.size() && lotUpdateStatus; i++) {
					InventoryLotDTO inventoryLotDTO = serverLotList.get(i);
					// Each lot is written by id with its number, quantities, price, expiry,
					// receive line id and UUID.
					if (inventoryLotDataSource.createLot(inventoryLotDTO
														.getLotId(),
														inventoryLotDTO.getLotNumber(),
														inventoryLotDTO.getOriginalQty(),
														inventoryLotDTO.getBalanceQty(),
														inventoryLotDTO.getReceivePrice(),
														inventoryLotDTO.getExpiryDate(),
														inventoryLotDTO.getPurchaseOrderReceiveLineId(),
														inventoryLotDTO.getUUID())) {
						rowUpdatedCnt += 1;
						publishProgress(rowUpdatedCnt);
					} else {
						lotUpdateStatus = false;
						// The failing lot id becomes the alert text.
						failedLotDesc = Long.toString(inventoryLotDTO
								.getLotId());
					}
				}
				if (!lotUpdateStatus) {
					inventoryLotDataSource.closeTransaction();
					runOnUiThread(new Runnable() {
						public void run() {
							labelUpdateServerLotField.setText("0");
							TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
							syncStatusIndicator.setVisibility(View.GONE);
							showPopOnCloseFlag = 3;
							localWriteFailed = true;
							TalreroAlertDialog updateFailedAlertDBox = new TalreroAlertDialog(
									SyncHandler.this, "Lot Update Failure",
									failedLotDesc);
							updateFailedAlertDBox.show();
						}
					});
				} else {
					publishProgress(rowUpdatedCnt);
					inventoryLotDataSource.saveTransaction();
					inventoryLotDataSource.closeTransaction();
				}
			}
			inventoryLotDataSource.close();
			return null;
		}

		protected void onPostExecute(Void unused) {// do final screen status
			super.onPostExecute(unused);
			// Starts the barcode write after this task finishes, whether or not the lot write
			// succeeded.
			updateDataToSqliteAsyncTask = new BarcodeUpdateCountAsyncTask().execute();
		}

		protected void onProgressUpdate(final Integer... values) {// do UI updates
			super.onProgressUpdate(values);
			runOnUiThread(new Runnable() {
				public void run() {
					labelUpdateServerLotField.setText(String.valueOf(values[0]));
				}
			});
		}
	}

	/**
	 * Writes the downloaded barcodes in one transaction, then starts the document type write
	 * whatever the outcome.
	 */
	private class BarcodeUpdateCountAsyncTask extends
	AsyncTask<Void, Integer, Void> {
		String failedBarcodeDesc = "";

		protected void onPreExecute() {
			labelUpdateBarcodeField = (TextView) findViewById(R.id.labelBarcodesUpdateField);
			barcodeDataSource = new BarcodeDataSource(SyncHandler.this);
			barcodeDataSource.open();
		}

		protected Void doInBackground(Void... params) {
			rowUpdatedCnt = 0;
			boolean barcodeUpdateStatus = true;
			if (barcodeList != null) {
				barcodeDataSource.openTransaction();
				for (int i = 0; i < barcodeList.size() && barcodeUpdateStatus; i++) {
					Barcode currBarcodeRecord = barcodeList.get(i);
					// Each barcode is written with its id, code, product id and active flag.
					if (barcodeDataSource
							.createBarcode(currBarcodeRecord.getBarcodeId(),
									currBarcodeRecord.getBarcode(),
									currBarcodeRecord.getItemId(),
									currBarcodeRecord.getIsActive())) {
						rowUpdatedCnt += 1;
						publishProgress(rowUpdatedCnt);
					} else {
						barcodeUpdateStatus = false;
						// The failing barcode id becomes the alert text.
						failedBarcodeDesc = Long
								.toString(currBarcodeRecord.getBarcodeId());
					}
				}
				if (!barcodeUpdateStatus) {
					barcodeDataSource.closeTransaction();
					runOnUiThread(new Runnable() {
						public void run() {
							labelUpdateBarcodeField.setText("0");
							TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
							syncStatusIndicator.setVisibility(View.GONE);
							showPopOnCloseFlag = 3;
							localWriteFailed = true;
							TalreroAlertDialog updateFailedAlertDBox = new TalreroAlertDialog(
									SyncHandler.this,
									"Barcode Update Failure",
									failedBarcodeDesc);
							updateFailedAlertDBox.show();
						}
					});
				} else {
					publishProgress(rowUpdatedCnt);
					barcodeDataSource.saveTransaction();
					barcodeDataSource.closeTransaction();
				}
			}
			barcodeDataSource.close();
			return null;
		}

		protected void onPostExecute(Void unused) {// do final screen status
			super.onPostExecute(unused);
			// Starts the document type write after this task finishes, whether or not the barcode
			// write succeeded.
			updateDataToSqliteAsyncTask = new DocTypeUpdateCountAsyncTask().execute();
		}

		protected void onProgressUpdate(final Integer... values) {// do UI updates
			super.onProgressUpdate(values);
			runOnUiThread(new Runnable() {
				public void run() {
					labelUpdateBarcodeField.setText(String.valueOf(values[0]));
				}
			});
		}
	}

	/**
	 * Writes the downloaded document types in one transaction. It is the last write, and its
	 * completion starts the upload phase.
	 */
	private class DocTypeUpdateCountAsyncTask extends
	AsyncTask<Void, Integer, Void> {
		String failedDocTypeDesc = "";

		protected void onPreExecute() {
			labelUpdateDocTypeField = (TextView) findViewById(R.id.labelDocTypeUpdateField);
			documentTypeDataSource = new DocumentTypeDataSource(SyncHandler.this);
			documentTypeDataSource.open();
		}

		protected Void doInBackground(Void... params) {
			rowUpdatedCnt = 0;
			boolean docUpdateStatus = true;
			if (documentTypeList != null) {
				documentTypeDataSource.openTransaction();
				for (int i = 0; i < documentTypeList.size()
						&& docUpdateStatus; i++) {
					DocumentType documentType = documentTypeList.get(i);
					if (documentTypeDataSource.createDocumentType(
												documentType
												.getDocumentTypeId(),
												documentType
												.getDocumentTypeName())) {

						rowUpdatedCnt += 1;
						publishProgress(rowUpdatedCnt);
					} else {
						docUpdateStatus = false;
						// The failing document type's name becomes the alert text.
						failedDocTypeDesc = documentType.getDocumentTypeName();
					}
				}
				if (!docUpdateStatus) {
					documentTypeDataSource.closeTransaction();
					runOnUiThread(new Runnable() {
						public void run() {
							labelUpdateDocTypeField.setText("0");
							TextView syncStatusIndicator = (TextView) findViewById(R.id.syncStatusIndicatorField);
							syncStatusIndicator.setVisibility(View.GONE);
							showPopOnCloseFlag = 3;
							localWriteFailed = true;
							TalreroAlertDialog updateFailedAlertDBox = new TalreroAlertDialog(
									SyncHandler.this,
									"Document Type Update Failure",
									failedDocTypeDesc);
							updateFailedAlertDBox.show();
						}
					});
				} else {
					publishProgress(rowUpdatedCnt);
					documentTypeDataSource.saveTransaction();
					documentTypeDataSource.closeTransaction();
				}
			}
			documentTypeDataSource.close();
			return null;
		}

		protected void onPostExecute(Void unused) {// do final screen status
			super.onPostExecute(unused);

			// The uploads begin even if an earlier table write failed. In that case
			// localWriteFailed still keeps the old sync time when the stock upload returns. The
			// task is stored in runningAsyncTask so that onDestroy can cancel it.
			ProcessReceiptsTask poTask = new ProcessReceiptsTask();
			runningAsyncTask = poTask.execute(lastSyncTime);
		}

		protected void onProgressUpdate(final Integer... values) {// do UI updates
			super.onProgressUpdate(values);
			runOnUiThread(new Runnable() {
				public void run() {
					labelUpdateDocTypeField
							.setText(String.valueOf(values[0]));
				}
			});
		}
	}
}
