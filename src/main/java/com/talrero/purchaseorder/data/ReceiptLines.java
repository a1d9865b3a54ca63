/*
 * Holds one received purchase-order line and sends it to the server as a flat list of name/value
 * pairs, then records the outcome in the local receive-lines store. transmitReceipt builds the
 * parameters from the constructor's fields and the inherited order fields, calls the
 * UpdateReceipts web service, and on a null reply marks the line transmitted. Any exception,
 * including the one raised when that update fails, lands in the catch block. The catch block
 * records either a transmission error or another retry attempt, and it rethrows as
 * ReceiptException unless a quantity error was stored successfully.
 */
package com.talrero.purchaseorder.data;

import android.content.Context;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.purchaseorder.loadvalue.ReceiveLinesDataSource;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is for all receiptLineRecords
 *
 */
public class ReceiptLines extends PurchaseOrder {

	private long receiptId;
	private String receiptUUID;
	private String receivedLineUUID;
	private String itemDescription;
	private long locationId;
	private double receivedQty;
	private double price;
	private double amount;
	private String vendorBillNo;
	private String remarks;
	private String receivedDate;
	private String receivedBy;
	private int noOfTries;
	private InventoryLotDTO inventoryLotInfo;

	/**
	 * constructor of the ReceiptLines object which is being sent server for the sync.
	 * @param receiptId
	 * @param receiptUUID
	 * @param receivedLineUUID
	 * @param purchaseOrderId
	 * @param purchaseOrderLineId
	 * @param itemId
	 * @param description
	 * @param locationId
	 * @param receivedQty
	 * @param price
	 * @param amount
	 * @param vendorBillNo
	 * @param remarks
	 * @param receivedDate
	 * @param receivedBy
	 * @param lastUpdated
	 * @param noOfTries
	 * @param inventoryLotInfo
	 */
	public ReceiptLines(long receiptId, String receiptUUID,
			String receivedLineUUID, long purchaseOrderId,
			long purchaseOrderLineId, long itemId, String description,
			long locationId, double receivedQty, double price, double amount,
			String vendorBillNo, String remarks, String receivedDate,
			String receivedBy, String lastUpdated, int noOfTries,
			InventoryLotDTO inventoryLotInfo) {
		this.receiptId = receiptId;
		this.receiptUUID = receiptUUID;
		this.receivedLineUUID = receivedLineUUID;
		// purchaseOrderId, purchaseOrderLineId, itemId and lastUpdated are not declared here; they
		// are fields inherited from PurchaseOrder and are sent with the receipt.
		this.purchaseOrderId = purchaseOrderId;
		this.purchaseOrderLineId = purchaseOrderLineId;
		this.itemId = itemId;
		this.itemDescription = description;
		this.locationId = locationId;
		this.receivedQty = receivedQty;
		this.price = price;
		this.amount = amount;
		this.vendorBillNo = vendorBillNo;
		this.remarks = remarks;
		this.receivedDate = receivedDate;
		this.receivedBy = receivedBy;
		this.lastUpdated = lastUpdated;
		this.noOfTries = noOfTries;
		this.inventoryLotInfo = inventoryLotInfo;
	}

	/**
	 * method transmitReceipt sends the receipt line to the server and records the outcome in the local database.
	 */
	public void transmitReceipt(Context context) throws ReceiptException {

		try {

			ArrayList<NameValuePair> updateReceiptParams = new ArrayList<NameValuePair>();

			updateReceiptParams.add(new BasicNameValuePair("sourceSystemReceiptId", receiptUUID));
			updateReceiptParams.add(new BasicNameValuePair("sourceSystemReceiptLineId", receivedLineUUID));
			updateReceiptParams.add(new BasicNameValuePair("purchaseOrderId",String.valueOf(purchaseOrderId)));
			updateReceiptParams.add(new BasicNameValuePair("purchaseOrderLineId", String.valueOf(purchaseOrderLineId)));
			updateReceiptParams.add(new BasicNameValuePair("itemId",String.valueOf(itemId)));
			updateReceiptParams.add(new BasicNameValuePair("description",itemDescription));
			updateReceiptParams.add(new BasicNameValuePair("locationId",String.valueOf(locationId)));
			updateReceiptParams.add(new BasicNameValuePair("receivedQty",String.valueOf(receivedQty)));
			updateReceiptParams.add(new BasicNameValuePair("price",String.valueOf(price)));
			updateReceiptParams.add(new BasicNameValuePair("amount",String.valueOf(amount)));
			updateReceiptParams.add(new BasicNameValuePair("vendorBillNumber",vendorBillNo));
			updateReceiptParams.add(new BasicNameValuePair("remarks",remarks));
			updateReceiptParams.add(new BasicNameValuePair("receivedDate",receivedDate));
			updateReceiptParams.add(new BasicNameValuePair("receivedBy",receivedBy));
			updateReceiptParams.add(new BasicNameValuePair("lastUpdatedDate",lastUpdated));
			// When there is no lot info, the numeric lot fields are sent as String.valueOf(-1.0),
			// that is "-1.0", and the text fields as empty strings.
			double originalQty = -1, balanceQty = -1, receivePrice = -1;
			String expDate = "", poReceiveLineId = "";
			if(inventoryLotInfo != null){
					originalQty = inventoryLotInfo.getOriginalQty();
					balanceQty = inventoryLotInfo.getBalanceQty();
					receivePrice = inventoryLotInfo.getReceivePrice();
					expDate = inventoryLotInfo.getExpiryDate();
					poReceiveLineId = inventoryLotInfo.getUUID();
			}

			updateReceiptParams.add(new BasicNameValuePair("originalQty",String.valueOf(originalQty)));
			updateReceiptParams.add(new BasicNameValuePair("balanceQty",String.valueOf(balanceQty)));
			updateReceiptParams.add(new BasicNameValuePair("receivePrice",String.valueOf(receivePrice)));
			updateReceiptParams.add(new BasicNameValuePair("expDate",expDate));
			updateReceiptParams.add(new BasicNameValuePair("receiptLineUUID",poReceiveLineId));

			// Only a null return leads to marking the line transmitted; any other return leaves
			// the local row as it was and raises no exception.
			if (ServerCallHandler.performServerWSCall(new Server(context), 
	                "UpdateReceipts", 
	                "http://erp.example/UpdateReceipts",
	                updateReceiptParams) == null) {
				//no response returned: the receipt line is marked as transmitted.
				ReceiveLinesDataSource datasource = new ReceiveLinesDataSource(context);

				datasource.open();
				int updateFlag = datasource.setReceiptLineTransmitted(receiptId, purchaseOrderLineId);
				datasource.close();
				// The update must touch exactly one row. Otherwise the ReceiptException thrown
				// here is caught by the catch block below, and because its message does not start
				// with the quantity text, the line is counted as a retry and rethrown prefixed
				// with "Exception : ".
				if (updateFlag != 1)
					throw new ReceiptException("Exception while updating Receipt record in the DB as transmitted");
			}

		} catch (Exception ex) {

			ReceiveLinesDataSource datasource = new ReceiveLinesDataSource(context);
			// This data source is closed in both branches before any throw, so it is not left
			// open.
			datasource.open();

			// The null check keeps a message-less exception from failing here; such exceptions
			// fall to the retry branch.
			if (ex.getMessage() != null && ex.getMessage().startsWith(
					"Quantity already received or more than ordered for itemId")) {

				int affectedRows = datasource.setReceiptTransmissionError(
						receiptId, purchaseOrderLineId);
				datasource.close();

				// Zero rows means the error status could not be stored, so the failure is
				// reported; otherwise the method returns normally with the line marked as a
				// transmission error.
				if (affectedRows == 0) {

					throw new ReceiptException(
							"Updating status transmission error failed. Receipt sync failed with Exception : "
									+ ex.getMessage());

				}

			} else {

				int affectedRows = datasource.setRetryAttempts(receiptId,
						purchaseOrderLineId);
				datasource.close();

				// Both outcomes throw, so a retried line always surfaces as a ReceiptException;
				// the message tells whether the retry count itself was saved.
				if (affectedRows == 0) {
					throw new ReceiptException(
							"Updating retry count failed. Receipt sync failed with Exception : "
									+ ex.getMessage());

				} else {

					throw new ReceiptException("Exception : "
							+ ex.getMessage());

				}
			}
		}
	}
	
	/**
	 * Non-static inner class, so it can only be constructed with an enclosing ReceiptLines
	 * instance, as transmitReceipt does.
	 */
	class ReceiptException extends Exception {
		private static final long serialVersionUID = 1L;

		ReceiptException(String excMessage) {
			super(excMessage);
		}

		ReceiptException() {
			super();
		}
	}

}
