/*
 * Holds one move-order row loaded from the local MoveOrders table and sends it to a SOAP web
 * service. MoveOrderDataSource builds each instance from a cursor through the full constructor.
 * transmitMoveOrder packs the fields into name-value pairs, calls the UpdateMoveOrders operation,
 * and writes the outcome back through a new MoveOrderDataSource keyed by id. A null reply marks
 * the row transmitted. Any exception instead raises the retry count, and once three retries are
 * recorded the next failure flags the row with an error state. Each failure path ends by throwing
 * MoveOrderException.
 */
package com.talrero.moveorder.data;

import android.content.Context;

import com.talrero.moveorder.loadvalue.MoveOrderDataSource;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.purchaseorder.data.InventoryLotDTO;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

/**
 * Class for handling all Move Order DTO functionality
 */
public class MoveOrder {
	
	/**
	 * auto-generated unique value
	 */
	private long id;
	
	/**
	 * UUID for uniquely identifying records from different POS
	 */
	private String uuid;
	
	/**
	 * adjustment type
	 */
	private String adjustmentType; 
	
	/**
	 * quantity of adjustment
	 */
	private double adjustmentQuantity;
	
	private long fromLocation;
	private long toLocation;
	private long itemId;
	
	private long documentTypeId;

	private long lotId;
	
	/**
	 * Sent to the server as its decimal string.
	 */
	private int bulkUpdated;
	private String remarks;
	/**
	 * Sync state text. The data source selects rows with N for sending, and sets Y on
	 * acknowledgement or E once retries run out.
	 */
	private String isSynced;
	private String isActive;
	/**
	 * Loaded from NumberOfRetries and not included in the transmitted parameters.
	 */
	private int noOfRetries;
	
	private String lastUpdated;
	private String lastUpdatedBy;
	
	/**
	 * Null unless the item is lot-controlled, in which case getAllMoveOrders looks it up by lotId.
	 * It is not sent to the server.
	 */
	private InventoryLotDTO inventoryLot;
	
	public long getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getAdjustmentType() {
		return adjustmentType;
	}

	public double getAdjustmentQuantity() {
		return adjustmentQuantity;
	}

	public long getFromLocation() {
		return fromLocation;
	}

	public long getToLocation() {
		return toLocation;
	}

	public long getItemId() {
		return itemId;
	}

	public long getDocumentTypeId() {
		return documentTypeId;
	}

	public long getLotId() {
		return lotId;
	}

	public int getBulkUpdated() {
		return bulkUpdated;
	}
	public int getNoOfRetries() {
		return noOfRetries;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getIsSynced() {
		return isSynced;
	}
	
	public String getIsActive() {
		return isActive;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * MovOrd constructor for loading records into the object from DB
	 */
	public MoveOrder(long id, String uuid, String adjustmentType, double adjustmentQuantity,
			long fromLocation, long toLocation, long itemId, long documentTypeId, long lotId, String remarks, int bulkUpdated,
			String isSynced, String isActive, int noOfRetries, String lastUpdated, String lastUpdatedBy, InventoryLotDTO inventoryLot) {
		// Parameter order puts remarks before bulkUpdated, unlike the field order, and
		// cursorToMoveOrder passes its values in this order.
		this.id = id;
		this.uuid = uuid;
		this.adjustmentType = adjustmentType;
		this.adjustmentQuantity = adjustmentQuantity;
		this.fromLocation = fromLocation;
		this.toLocation = toLocation;
		this.itemId = itemId;
		this.documentTypeId = documentTypeId;
		this.lotId = lotId;
		this.bulkUpdated = bulkUpdated;
		this.remarks = remarks;
		this.isSynced = isSynced;
		this.isActive = isActive;
		this.noOfRetries = noOfRetries;
		this.lastUpdated = lastUpdated;
		this.lastUpdatedBy = lastUpdatedBy;
		this.inventoryLot = inventoryLot;
	}
	
	/**
	 * Sends this move order to the server.
	 * First passes the values to WS, if it returned null successfully sets the isSynched field to true
	 * @param context
	 * @throws MoveOrderException 
	 */
	public void transmitMoveOrder(Context context) throws MoveOrderException {
		
		try {
			
			ArrayList<NameValuePair> updateMoveOrderParams = new ArrayList<NameValuePair>();
			// The uuid goes under the key sourceSystemId. The local _id is not sent and is used
			// only for the database write-back.
			updateMoveOrderParams.add(new BasicNameValuePair("sourceSystemId", uuid));
			updateMoveOrderParams.add(new BasicNameValuePair("adjustmentType", adjustmentType));
			updateMoveOrderParams.add(new BasicNameValuePair("adjustmentQuantity", String.valueOf(adjustmentQuantity)));
			updateMoveOrderParams.add(new BasicNameValuePair("fromLocationId", String.valueOf(fromLocation)));
			updateMoveOrderParams.add(new BasicNameValuePair("toLocationId", String.valueOf(toLocation)));
			updateMoveOrderParams.add(new BasicNameValuePair("itemId", String.valueOf(itemId)));
			updateMoveOrderParams.add(new BasicNameValuePair("remarks", remarks));
			updateMoveOrderParams.add(new BasicNameValuePair("documentTypeId", String.valueOf(documentTypeId)));
			updateMoveOrderParams.add(new BasicNameValuePair("lotId", String.valueOf(lotId)));		
			updateMoveOrderParams.add(new BasicNameValuePair("bulkUpdated", String.valueOf(bulkUpdated)));
			updateMoveOrderParams.add(new BasicNameValuePair("lastUpdatedBy", lastUpdatedBy));		
			// lastUpdated is sent under the key lastUpdatedDate.
			updateMoveOrderParams.add(new BasicNameValuePair("lastUpdatedDate", lastUpdated));		

			Server server = new Server(context);
			SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, "UpdateMoveOrders", "http://soap.example/UpdateMoveOrders", updateMoveOrderParams);
			
			// Only a null response counts as acknowledgement. A non-null SoapObject raises nothing
			// and leaves the row's sync state and retry count unchanged.
			if(responseFromWS == null) {
				//Successful sending to server and acknowledgement received
				MoveOrderDataSource datasource = new MoveOrderDataSource(context);
				datasource.open();
				int updateFlag = datasource.setMOrderTransmitted(id);
				datasource.close();
				// setMOrderTransmitted updates by _id, so any count other than exactly one row is
				// treated as failure. This throw is inside the try, so the catch below also counts
				// it as a retry.
				if(updateFlag != 1) {
					throw new MoveOrderException("Exception in updating Move Order in the DB as transmitted");
				}
			}
		}
		// Handles multiple retries on sync failure
		catch (Exception ex) {
			// A new data source is opened here because the failure may have come before or inside
			// the success path's open/close.
			MoveOrderDataSource datasource = new MoveOrderDataSource(context);
			datasource.open();
			int affectedRows = datasource.setRetryAttempts(id);
			datasource.close();
			// Zero rows means the retry or error-state update hit no row, for example when id is
			// not in the table. In that case the thrown message says so instead of the generic
			// one.
			if(affectedRows == 0) {
				throw new MoveOrderException("Updating retry count failed. Move order sync failed with Exception : "+ ex.getMessage());
			}
			// Reached after a successful retry update. The original exception is folded into the
			// message, so the caller still sees the sync as failed.
			throw new MoveOrderException("Move Order save exception : " +ex);
		}		
	}

    /**
     * Non-static inner class, so each instance is tied to an enclosing MoveOrder. It is created
     * only inside transmitMoveOrder.
     */
    class MoveOrderException extends Exception{
		
		private static final long serialVersionUID = 1L;

		public MoveOrderException() {
			super();
		}
		
		MoveOrderException(String excMessage) {
			super(excMessage);
		}
	}
}
