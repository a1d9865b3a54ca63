/*
 * Holds one table of a facility as an immutable record. It keeps the table's id and name, its row
 * and column cell in the facility grid, its status, and the open order on it: customer,
 * transaction id, remarks, order id and user. All values are fixed by the ten-argument constructor
 * and read through getters.
 */
package com.talrero.parafaithhlibrary.facility;

/**
 * A table of a facility, with its place in the facility's grid and the open order on it.
 */
public class FacilityTable {
    private final int tableId;
    private final String tableName;
    private final int rowIndex;
    private final int columnIndex;
    private final String tableStatus;
    private final String customerName;
    /**
     * Transaction and order ids are kept as text, unlike the integer table and user ids.
     */
    private final String trxId;
    private final String orderRemarks;
    private final String orderId;
    /**
     * Has no getter, so it is set but never read through this class.
     */
    private final int userId;

    public FacilityTable(int tableId, String tableName, int rowIndex, int columnIndex, String tableStatus,
                         String customerName, String trxId, String orderRemarks, String orderId, int userId) {
        this.tableId = tableId;
        this.tableName = tableName;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.tableStatus = tableStatus;
        this.customerName = customerName;
        this.trxId = trxId;
        this.orderRemarks = orderRemarks;
        this.orderId = orderId;
        this.userId = userId;
    }

    public int getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public String getTableStatus() {
        return tableStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getTrxId() {
        return trxId;
    }

    public String getOrderRemarks() {
        return orderRemarks;
    }

    public String getOrderId() {
        return orderId;
    }
}
