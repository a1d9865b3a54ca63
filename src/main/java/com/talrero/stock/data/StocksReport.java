/*
 * Read-only holder for one stock report row: location name, item code, quantity and update date,
 * all kept as strings and set once in the constructor.
 */
package com.talrero.stock.data;

public class StocksReport {
	private String locationName;
	private String itemCode;
	private String quantity;
	private String updatedDate;
	public StocksReport(String locationName, String itemCode,
			String quantity, String updatedDate) {
		this.locationName = locationName;
		this.itemCode = itemCode;
		this.quantity = quantity;
		this.updatedDate = updatedDate;
	}
	public String getLocationName() {
		return locationName;
	}
	public String getItemCode() {
		return itemCode;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getUpdatedDate() {
		return updatedDate;
	}
	
	
}
