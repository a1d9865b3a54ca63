/*
 * Extends a product category with a purchasable quantity and exposes it to ksoap2 as indexed
 * property 2, named PurchasableQuantity, while indexes 0 and 1 are passed on to the superclass.
 */
package com.talrero.parafaithhlibrary.product.category;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ComboProductCategory extends ProductCategory implements KvmSerializable, Serializable{
	/**
	 * Stays 0 when the no-argument constructor is used and setProperty never receives index 2.
	 */
	private int purchasableQuantity = 0;

	public ComboProductCategory() {
	}

	public ComboProductCategory(int categoryId, String categoryName, int purchasableQuantity) {
		super(categoryId, categoryName);
		this.purchasableQuantity = purchasableQuantity; 
	}

	public int getPurchasableQuantity() {
		return purchasableQuantity;
	}
	
	@Override
	public Object getProperty(int index) {
		Object retObj;
		switch(index)
		{
			case 0:
			case 1:
				retObj = super.getProperty(index);
				break;
			case 2:
				retObj = purchasableQuantity;
				break;
			default:
				retObj = null;
				break;
		}
		return retObj;
	}

	@Override
	public int getPropertyCount() {
		// Adds one slot for the quantity to the superclass count; the switches in this class serve
		// index 2 for that slot.
		return super.getPropertyCount() + 1;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index)
		{
			case 0:
			case 1:
				super.setProperty(index, value);
				break;
			case 2:
				// Unboxing cast: a non-Integer value throws ClassCastException and null throws
				// NullPointerException.
				purchasableQuantity = (Integer)value;
				break;
			default:
				break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		switch(index)
		{
			case 0:
			case 1:
				super.getPropertyInfo(index, hashtable, info);
				break;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "PurchasableQuantity";
				break;
			default:
				break;
		}
	}

}
