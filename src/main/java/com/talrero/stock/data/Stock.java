/*
 * Holds one stock-count row and pushes it to the UpdateStock web service, then records the result
 * in the local Stock table through StockDataSource. The constructors chain from the widest to the
 * narrowest, so each one also sets every field the narrower ones set. On a null reply,
 * transmitStockRecord sets IsSynched to Y for the row whose _id equals id. A failed call either
 * passes on the no-open-count message or raises the row's retry count; once three retries are
 * recorded, the next failure sets IsSynched to E.
 */
package com.talrero.stock.data;

import android.content.Context;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.purchaseorder.data.InventoryLotDTO;
import com.talrero.stock.loadvalue.StockDataSource;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class Stock {
	/**
	 * Local _id of the Stock table row, which transmitStockRecord uses to update that row; it
	 * stays 0 with the eight-argument constructor, which cursorToStock uses.
	 */
	private long id;
	private long stockId;
	private long locationId;
	private long itemId;
	private double quantity;
	private long lotId;
	private String remarks;
	/**
	 * Sent as sourceSystemReference; the eight-argument constructor leaves it null, and
	 * String.valueOf then sends the text null.
	 */
	private String UUID;
	private String lastUpdatedBy;
	private String lastUpdatedDate;
	private InventoryLotDTO inventoryLot;
	/**
	 * lotReceivedPrice and expiryDate are set only by the twelve-argument constructor; otherwise
	 * they are sent as 0.0 and the text null.
	 */
	private double lotReceivedPrice;
	private String expiryDate;

	public Stock(long stockId, long locationId,
			long itemId, double quantity, long lotId,
			String remarks, String lastUpdatedBy, String lastUpdatedDate) {
		this.stockId = stockId;
		this.locationId = locationId;
		this.itemId = itemId;
		this.quantity = quantity;
		this.lotId = lotId;
		this.remarks = remarks;
		this.lastUpdatedBy = lastUpdatedBy;
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public Stock(long id, long stockId, long locationId, long itemId,
			double quantity, long lotId, String uuId,
			String remarks, String lastUpdatedBy, String lastUpdatedDate) {
		this(stockId, locationId, itemId,
				quantity, lotId,
				remarks, lastUpdatedBy, lastUpdatedDate);
		this.id = id;
		this.UUID = uuId;
	}
	
	
	
	public Stock(long id, long stockId, long locationId, long itemId,
			double quantity, long lotId,double lotReceivedPrice,String expiryDate,
			String uuId, String remarks, String lastUpdatedBy, String lastUpdatedDate) {
		this(id, stockId, locationId, itemId, quantity, lotId, uuId, remarks,  lastUpdatedBy, lastUpdatedDate);
		this.lotReceivedPrice=lotReceivedPrice;
		this.expiryDate=expiryDate;
	}

	/**
	 * Opens and closes its own StockDataSource, so the caller needs no open one. Any exception
	 * inside the try lands in the catch block below, including the StockException raised when the
	 * transmitted flag is not written.
	 */
	public void transmitStockRecord(Context context) throws StockException {
		try {
			ArrayList<NameValuePair> updateStockParams = new ArrayList<NameValuePair>();
			updateStockParams.add(new BasicNameValuePair("locationId",
					String.valueOf(locationId)));
			updateStockParams.add(new BasicNameValuePair("itemId", String
					.valueOf(itemId)));
			updateStockParams.add(new BasicNameValuePair("quantity", String
					.valueOf(quantity)));
			updateStockParams.add(new BasicNameValuePair("lotId", String
					.valueOf(lotId)));
			updateStockParams.add(new BasicNameValuePair("lotReceivedPrice", String
					.valueOf(lotReceivedPrice)));
			updateStockParams.add(new BasicNameValuePair("expiryDate", String
					.valueOf(expiryDate)));
			updateStockParams.add(new BasicNameValuePair(
					"sourceSystemReference", String.valueOf(UUID)));
			updateStockParams.add(new BasicNameValuePair("remarks", remarks));
			updateStockParams.add(new BasicNameValuePair("lastUpdatedBy",
					lastUpdatedBy));
			updateStockParams.add(new BasicNameValuePair("lastUpdatedDate",
					lastUpdatedDate));

			SoapObject responseFromWS = ServerCallHandler.performServerWSCall(
					new Server(context), "UpdateStock",
					"http://soap.example/UpdateStock", updateStockParams);

			// A null response marks the record as transmitted
			if (responseFromWS == null) {
				StockDataSource stockDataSource = new StockDataSource(context);
				stockDataSource.open();
				int updateFlag = stockDataSource.setStockRecTransmitted(id);
				stockDataSource.close();
				// setStockRecTransmitted returns the number of rows changed, so exactly one means
				// the _id matched.
				if (updateFlag == 1) {
					return;
				} else {
					throw new StockException(
							"Exception while updating Stock record in the DB as transmitted");
				}
			} else {
				// A non-null reply returns without changing IsSynched or the retry count.
				return;
			}

		} catch (Exception ex) {
			// A failure whose message starts with the no-open-stock-count text is passed on
			// without touching the retry count.
			if (ex.getMessage() != null && ex.getMessage()
					.startsWith("There is no open stock count!!")) {
					throw new StockException(ex.getMessage());
			} else {
				StockDataSource stockDataSource = new StockDataSource(context);
				stockDataSource.open();
				// setRetryAttempts returns the number of rows changed, whether it raised the count
				// or set IsSynched to E, so 0 means no row has this _id.
				int effectedRows = stockDataSource.setRetryAttempts(id);
				stockDataSource.close();
				if (effectedRows == 0)
					throw new StockException(
							"Updating retry count failed. Receipt sync failed with Exception : "
									+ ex.getMessage());
				throw new StockException("Exception : " + ex.getMessage());
			}
		}
	}

	public long getId() {
		return id;
	}

	public long getStockId() {
		return stockId;
	}

	public long getLocationId() {
		return locationId;
	}

	public long getItemId() {
		return itemId;
	}

	public double getQuantity() {
		return quantity;
	}

	public long getLotId() {
		return lotId;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public String getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public InventoryLotDTO getInventoryLot() {
		return inventoryLot;
	}

	public String getUUID() {
		return UUID;
	}

	/**
	 * Inner, non-static class, so each instance is tied to a Stock; its class and constructors
	 * have package access only.
	 */
	class StockException extends Exception {
		private static final long serialVersionUID = 1L;

		StockException() {
		}

		StockException(String excMessage) {
			super(excMessage);
		}
	}
}
