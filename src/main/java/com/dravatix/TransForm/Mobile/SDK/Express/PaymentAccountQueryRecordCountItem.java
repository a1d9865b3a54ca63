/*
 * Holds the record and page counts from a PaymentAccountQueryRecordCount reply. parseItems renames
 * the Results tags to the class name, reads the whole string as one object and returns an array
 * with zero or one element.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

@Root(strict=false)
public final class PaymentAccountQueryRecordCountItem extends QueryDataItem {

	/**
	 * Both counts are required, so a reply missing either one makes the read throw.
	 */
	@Element(name="RecordCount", required=true)
	private Integer RecordCount = null;

	@Element(name="PageCount", required=true)
	private Integer PageCount = null;

	public Integer getRecordCount() {
		return RecordCount;
	}

	public void setRecordCount(Integer recordCount) {
		RecordCount = recordCount;
	}

	public Integer getPageCount() {
		return PageCount;
	}

	public void setPageCount(Integer pageCount) {
		PageCount = pageCount;
	}
	
	/**
	 * Deserializes the single Results element of the response.
	 */
	static PaymentAccountQueryRecordCountItem[] parseItems(String items) {
		ArrayList<PaymentAccountQueryRecordCountItem> ret = new ArrayList<PaymentAccountQueryRecordCountItem>();
		if (items != null) {
			
			Serializer ser = new Persister(new ExpressMatcher(), new Format(0));
			try {
				// The read is done once over the whole string, not split into pieces.
				ret.add(ser.read(PaymentAccountQueryRecordCountItem.class, items.replaceAll("<Results>", "<PaymentAccountQueryRecordCountItem>").replaceAll("</Results>", "</PaymentAccountQueryRecordCountItem>")));
			} catch (Exception e) {
				// On failure the error is printed and swallowed, so the caller gets an empty array
				// rather than an exception.
				e.printStackTrace();
			}
		}				
		return ret.toArray(new PaymentAccountQueryRecordCountItem[ret.size()]);
	}
	
 }
