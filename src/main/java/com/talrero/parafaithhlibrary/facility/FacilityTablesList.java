/*
 * Holds the tables of one facility as a sparse grid keyed by row, then column, plus a flat list in
 * arrival order for lookups by id. The server constructor calls GetTableStatus with login, MAC
 * address and facility id and feeds each returned record through put. put is the only method that
 * writes the grid, the list or the highest row and column seen, so all three stay in step.
 * getObjectAt reads one cell, getTableWithId scans the list, and the max getters give the bounds
 * for walking the grid.
 */
package com.talrero.parafaithhlibrary.facility;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class FacilityTablesList {
    private LinkedHashMap<Integer, LinkedHashMap<Integer, FacilityTable>> facilityMap;
    private ArrayList<FacilityTable> tablesList;
    /**
     * Both start at -1, meaning no table yet; they hold the highest indexes seen, not counts.
     */
    private int maxRowCount, maxColumnCount;
    
    public class FacilityTableException extends Exception
    { 
        private static final long serialVersionUID = 1L;

        public FacilityTableException() { super(); }

        public FacilityTableException(String excepMessage) 
        {
            super(excepMessage);
        }
    }
    
    public FacilityTablesList() {
        facilityMap = new LinkedHashMap<>();
        tablesList = new ArrayList<>();
        maxRowCount = -1;
        maxColumnCount = -1;
    }
    
    
    public FacilityTablesList(Server server, String loginId, String macAddress, String facilityId) throws FacilityTableException { 
        this();
        try {
            ArrayList<NameValuePair> getFacilityTablesParams = new ArrayList<>();
            getFacilityTablesParams.add(new BasicNameValuePair("loginId", loginId));
            getFacilityTablesParams.add(new BasicNameValuePair("macAddress", macAddress));
            getFacilityTablesParams.add(new BasicNameValuePair("facilityId", facilityId));
            SoapObject facilityResponse = ServerCallHandler.performServerWSCall(server, "GetTableStatus", 
                                                                                "http://webservice.example/GetTableStatus", getFacilityTablesParams);
            int noOfProperties = facilityResponse.getPropertyCount();
            // An empty reply counts as an error; this exception is caught below and rewrapped, so
            // the caller sees "Facility Table's fetch failed. No Tables configured for facility.
            // Please check".
            if (noOfProperties == 0)
                throw new Exception("No Tables configured for facility. Please check");
            for (int i = 0; i < noOfProperties; i++) {
                SoapObject responseElement = (SoapObject) facilityResponse.getProperty(i);
                // A non-numeric id, index or user id, or a non-SoapObject element, aborts the
                // whole fetch through the same catch.
                FacilityTable facilitytable = new FacilityTable(Integer.parseInt(responseElement.getPropertyAsString("TableId")),
                                                                                 responseElement.getPropertyAsString("TableName"),
                                                                                 Integer.parseInt(responseElement.getPropertyAsString("RowIndex")),
                                                                                 Integer.parseInt(responseElement.getPropertyAsString("ColumnIndex")),
                                                                                 responseElement.getPropertyAsString("TableStatus"),
                                                                                 responseElement.getPropertyAsString("CustomerName"),
                                                                                 responseElement.getPropertyAsString("TrxId"),
                                                                                 responseElement.getPropertyAsString("Remarks"),
                                                                                 responseElement.getPropertyAsString("OrderId"),
                                                                                 Integer.parseInt(responseElement.getPropertyAsString("UserId")));
                put(facilitytable.getRowIndex(), facilitytable.getColumnIndex(), facilitytable);
            }
        } catch (Exception e) {
            throw new FacilityTableException("Facility Table's fetch failed. " + e.getMessage());
        }
    }

    /**
     * If a cell already holds a table, the grid keeps only the new one while tablesList keeps
     * both, so getTableWithId can still return the older entry first.
     */
    public void put(int rowIndex, int columnIndex, FacilityTable facilityTable) {
        LinkedHashMap<Integer, FacilityTable> rowValuesMap;
        if (facilityMap.containsKey(rowIndex))
            rowValuesMap = facilityMap.get(rowIndex);
        else {
            rowValuesMap = new LinkedHashMap<>();
            facilityMap.put(rowIndex, rowValuesMap);
        }
        rowValuesMap.put(columnIndex, facilityTable);
        tablesList.add(facilityTable);
        
        // Example: on an empty list, put(2, 5, t) sets the maxima to 2 and 5; a later put(0, 7, u)
        // leaves rows at 2 and raises columns to 7, so a full walk covers rows 0..2 and columns
        // 0..7 inclusive. Negative indexes never lower the maxima below -1.
        if (maxRowCount < rowIndex)
            maxRowCount = rowIndex;
        if (maxColumnCount < columnIndex)
            maxColumnCount = columnIndex;
    }
    
    public int getMaxRowIndexes() {
        return maxRowCount;
    }
    public int getMaxColumnIndexes() {
        return maxColumnCount;
    }

    /**
     * Returns null for any empty cell, including gaps inside the bounds, so code walking the grid
     * must handle null.
     */
    public FacilityTable getObjectAt(int rIterator, int cIterator) {
        FacilityTable facilityTable = null;
        if (facilityMap.containsKey(rIterator)) {
            LinkedHashMap<Integer,FacilityTable> rowValuesMap = facilityMap.get(rIterator);
            if (rowValuesMap.containsKey(cIterator))
               facilityTable = rowValuesMap.get(cIterator);
        }
        return facilityTable;
    }

    /**
     * Linear scan in insertion order; the loop condition stops at the first match, and null is
     * returned when no table has the id.
     */
    public FacilityTable getTableWithId(int tableId) {
        FacilityTable table = null;
        for (int ftIterator = 0; (table == null && ftIterator < tablesList.size()); ftIterator++) {
            FacilityTable tableElement = tablesList.get(ftIterator);
            if (tableElement.getTableId() == tableId) {
                table = tableElement;
            }
        }
        return table;
    }
}
