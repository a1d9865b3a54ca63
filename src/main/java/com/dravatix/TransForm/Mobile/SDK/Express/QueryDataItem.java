package com.dravatix.TransForm.Mobile.SDK.Express;

/**
 * Common type for query result items; parseItems(String) picks the item type by the tags found.
 *
 */
public abstract class QueryDataItem extends Base {
		
	static QueryDataItem[] parseItems(String items) {
		QueryDataItem[] ret = null;
		if (items != null) {
			// Results is tested first, then Item, then I; input with none of these tags, or null
			// input, returns null, not an empty array.
			if (items.indexOf("<Results>") >=0 )
				ret = PaymentAccountQueryRecordCountItem.parseItems(items);
			else if (items.indexOf("<Item>") >= 0) 
				ret = PaymentAccountQueryItem.parseItems(items);
			else if (items.indexOf("<I>") >= 0)
				ret = PaymentAccountTokenReportItem.parseItems(items);
		}
		return ret; 
	}

}
