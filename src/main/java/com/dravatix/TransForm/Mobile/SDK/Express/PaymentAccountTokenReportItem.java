package com.dravatix.TransForm.Mobile.SDK.Express;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Container for all data retrieved as a response to a PaymentAccountTokenReport transaction. 
 */
@Root(strict=false)
public final class PaymentAccountTokenReportItem extends QueryDataItem {

	/**
	 * Both elements are required, so a piece missing either one fails its read and is skipped.
	 */
	@Element(name="T",required=true)
	private String T = null;

	@Element(name="R",required=true)
	private String R = null;

	
	public String getT() {
		return T;
	}

	public void setT(String t) {
		T = t;
	}

	public String getR() {
		return R;
	}

	public void setR(String r) {
		R = r;
	}

	/**
	 * Splits the XML at each closing I tag and deserializes every item.
	 */
	static PaymentAccountTokenReportItem[] parseItems(String items) {
		ArrayList<PaymentAccountTokenReportItem> ret = new ArrayList<PaymentAccountTokenReportItem>();
		
		if (items != null) {
			int start = items.indexOf("<Items>");
			
			// When Items is missing, the whole string is used; for "<Items><I>…" start becomes 7,
			// just past the tag.
			if (start < 0) start = 0;
			else start += "<Items>".length();
			
			int end = items.indexOf("</Items>");
			
			if (end < 0) end = items.length();
			
			Serializer ser = new Persister(new ExpressMatcher(), new Format(0));
			// The lookbehind split keeps "</I>" at the end of each piece, so each piece stays a
			// complete element.
			for (String i : items.substring(start, end).split("(?<=</I>)")){
				try {
					ret.add(ser.read(PaymentAccountTokenReportItem.class, i.replaceAll("<I>", "<PaymentAccountTokenReportItem>").replaceAll("</I>", "</PaymentAccountTokenReportItem>")));
				} catch (Exception e) {
					// A piece that fails is printed and dropped, while the other pieces are still
					// returned.
					e.printStackTrace();
				}
			}
		}				
		return ret.toArray(new PaymentAccountTokenReportItem[ret.size()]);
	}
	
}
