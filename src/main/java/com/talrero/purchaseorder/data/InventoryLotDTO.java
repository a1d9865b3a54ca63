/*
 * Carries one inventory lot between the local InventoryLot table, the app and a SOAP web service.
 * InventoryLotDataSource turns rows into instances. transmitLotRecord sends a lot's fields as
 * name-value parameters and reads the server's lot id and number from the reply. It writes them
 * back through InventoryLotDataSource and then flags the row as synced. The KvmSerializable
 * methods expose seven indexed properties so ksoap2 can serialize or fill the object, and
 * getProperty, setProperty, getPropertyInfo and getPropertyCount must all agree on the same index
 * order.
 */
package com.talrero.purchaseorder.data;

import android.content.Context;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class InventoryLotDTO implements KvmSerializable {
    /**
     * id is the local row key (_id) and lotId is the server-side lot id; getLotDTO treats a lotId
     * of -1 as no id at all.
     */
    private long id, lotId;
    private String lotNumber;
    private double originalQty, balanceQty, receivePrice;
    /**
     * isSynced holds the IsSynched column text, which InventoryLotDataSource writes as "Y" or "N".
     */
    private String expiryDate, UUID, isSynced;
    /**
     * Not among the serialized properties; it can be filled after construction through its setter.
     */
    private long purchaseOrderReceiveLineId;
    public InventoryLotDTO() {}
    /**
     * Builds a lot with no server identity: lotId -1, which getLotDTO reads as absent, and an
     * empty lot number, while id stays 0 and UUID null.
     */
    public InventoryLotDTO(double originalQty, double balanceQty, double receivePrice, String expiryDate) {
        lotId = -1;
        lotNumber = "";
        this.originalQty = originalQty;
        this.balanceQty = balanceQty;
        this.receivePrice = receivePrice;
        this.expiryDate = expiryDate;
    }

    public InventoryLotDTO(long id, long lotId, String lotNumber, double originalQty, double balanceQty, double receivePrice, String expiryDate) {
        this.id = id;
        this.lotId = lotId;
        this.lotNumber = lotNumber;
        this.originalQty = originalQty;
        this.balanceQty = balanceQty;
        this.receivePrice = receivePrice;
        this.expiryDate = expiryDate;
    }

    /**
     * Shape returned by getLotDTO: id and lotId stay 0 and lotNumber null, so such an instance
     * cannot be used to update the row it came from.
     */
    public InventoryLotDTO(double originalQty, double balanceQty, double receivePrice, String expiryDate, String UUID) {
        this.originalQty = originalQty;
        this.balanceQty = balanceQty;
        this.receivePrice = receivePrice;
        this.expiryDate = expiryDate;
        this.UUID = UUID;
    }

    /**
     * Full-row constructor used by getAllLots; UUID must not be null, because compareTo is called
     * on it before any check.
     */
    public InventoryLotDTO(long id, long lotId, String lotNumber, double originalQty, double balanceQty, double receivePrice, String expiryDate, long purchaseOrderReceiveLineId, String UUID, String isSynced) {
        this.id = id;
        this.lotId = lotId;
        this.lotNumber = lotNumber;
        this.originalQty = originalQty;
        this.balanceQty = balanceQty;
        this.receivePrice = receivePrice;
        this.expiryDate = expiryDate;
        this.purchaseOrderReceiveLineId = purchaseOrderReceiveLineId;
        // "anyType{}" stands for an empty SOAP value
        if(UUID.compareTo("anyType{}") == 0)
            this.UUID = "";
        else this.UUID = UUID;
        this.isSynced = isSynced;
    }

    /**
     * Pushes this lot to the server and records the result locally; id must be the local _id,
     * since both database updates key on it. Any failure, including an unexpected reply shape,
     * ends as LotException.
     */
    public void transmitLotRecord(Context context) throws LotException {
        try {
            ArrayList<NameValuePair> updateLotParams = new ArrayList<>();
            updateLotParams.add(new BasicNameValuePair("lotId", String.valueOf(this.lotId)));
            updateLotParams.add(new BasicNameValuePair("originalQuantity", String.valueOf(this.originalQty)));
            updateLotParams.add(new BasicNameValuePair("balanceQuantity", String.valueOf(this.balanceQty)));
            updateLotParams.add(new BasicNameValuePair("receivePrice", String.valueOf(this.receivePrice)));
            updateLotParams.add(new BasicNameValuePair("expiryDate", String.valueOf(this.expiryDate)));
            // String.valueOf turns a null expiryDate or UUID into the text "null", and that text
            // is what gets sent.
            updateLotParams.add(new BasicNameValuePair("sourceSystemReceiveLineId", String.valueOf(this.UUID)));
            Server server = new Server(context);
            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server,
                    "UpdateInventoryLot", "http://vendor.example/UpdateInventoryLot",
                    updateLotParams);
            // The reply's first two properties are nested objects whose property at index 1 holds
            // the value: the new server lot id and the lot number.
            SoapObject lotIdElement = (SoapObject) responseFromWS.getProperty(0), lotNumberElement = (SoapObject) responseFromWS.getProperty(1);
            // Throws NumberFormatException if the id text is not a whole number, which the catch
            // below turns into LotException.
            long serverLoId = Long.parseLong(lotIdElement.getProperty(1).toString());
            String serverLotNumber = lotNumberElement.getPropertyAsString(1);
            InventoryLotDataSource inventoryLotDataSource = new InventoryLotDataSource(context);
            inventoryLotDataSource.open();
            // Overwrites the local LotId and LotNumber with the server's values before the row is
            // marked transmitted, so the synced row carries the server identity.
            inventoryLotDataSource.updateSyncedLot(id, serverLoId, serverLotNumber);
            int updateFlag = inventoryLotDataSource.setLotRecTransmitted(id);
            inventoryLotDataSource.close();
            // Only exactly one updated row counts as success; this LotException is itself caught
            // below and rethrown with an "Exception : " prefix on its message.
            if (updateFlag != 1)
                throw new LotException("Exception while updating Stock record in the DB as transmitted");
        } catch (Exception ex) {
            throw new LotException("Exception : " + ex.getMessage());
        }
    }
    public long getId() {
        return id;
    }

    public long getLotId() {
        return lotId;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public double getOriginalQty() {
        return originalQty;
    }

    public double getBalanceQty() {
        return balanceQty;
    }

    public double getReceivePrice() {
        return receivePrice;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
    public String getUUID() {
        return UUID;
    }


    /**
     * A lot shows as its lot number wherever it is turned into text, which is null for instances
     * built by the five-argument constructor.
     */
    @Override
    public String toString() {
        return lotNumber;
    }

    /**
     * Indexes 0 (lotId) to 6 (UUID) must line up with getPropertyInfo; id,
     * purchaseOrderReceiveLineId and isSynced are never exposed. Primitives come back boxed, for
     * example lotId as a Long.
     */
    @Override
    public Object getProperty(int i) {
        Object obj;
        switch (i) {
            case 0:
                obj = lotId;
                break;
            case 1:
                obj = lotNumber;
                break;
            case 2:
                obj = originalQty;
                break;
            case 3:
                obj = balanceQty;
                break;
            case 4:
                obj = receivePrice;
                break;
            case 5:
                obj = expiryDate;
                break;
            case 6:
                obj = UUID;
                break;
            default:
                obj = null;
                break;
        }
        return obj;
    }

    /**
     * Must equal the number of indexes handled by getProperty and getPropertyInfo, 0 through 6.
     */
    @Override
    public int getPropertyCount() {
        return 7;
    }

    /**
     * Fills fields from values ksoap2 parsed and ignores indexes outside 0 to 6. Case 0 accepts
     * any Number, and case 4 parses the price from the value's text, so "12.5" becomes 12.5.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                lotId = ((Number)o).longValue();
                break;
            case 1:
                lotNumber = (String)o;
                break;
            case 2:
                originalQty = (Integer)o;
                break;
            case 3:
                balanceQty = (Integer)o;
                break;
            case 4:
                receivePrice = Double.parseDouble(o.toString());
                break;
            case 5:
                expiryDate = (String)o;
                break;
            case 6:
                UUID = (String)o;
                break;
            default:
                break;
        }
    }
    /**
     * Supplies the SOAP element name and type for each index; the names are emitted exactly as
     * written, so respelling one such as "Expirydate" changes the wire format.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "LotId";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "LotNumber";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "OriginalQuantity";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "BalanceQuantity";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ReceivePrice";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Expirydate";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "SourceSystemReceiptLineId";
                break;
            default:
                break;
        }
    }

    /**
     * Inner, non-static exception, so it can only be created with an enclosing InventoryLotDTO
     * instance, as transmitLotRecord does.
     */
    class LotException extends Exception {
        LotException() {
        }


        LotException(String excMessage) {
            super(excMessage);
        }

        private static final long serialVersionUID = 1L;
    }

    public long getPurchaseOrderReceiveLineId() {
        return purchaseOrderReceiveLineId;
    }

    public void setPurchaseOrderReceiveLineId(long purchaseOrderReceiveLineId) {
        this.purchaseOrderReceiveLineId = purchaseOrderReceiveLineId;
    }
}
