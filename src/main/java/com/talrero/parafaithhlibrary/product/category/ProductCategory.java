/*
 * Holds a category id and name and maps them onto the indexed property protocol that ksoap2 uses
 * to read and write SOAP. getProperty, setProperty and getPropertyInfo must agree on the index
 * order, or a value is written under the wrong element name or read into the wrong field.
 */
package com.talrero.parafaithhlibrary.product.category;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A product's category, sent over SOAP with two properties: index 0 CategoryId, index 1
 * CategoryName. ComboProductCategory adds its own after these.
 */
public class ProductCategory implements KvmSerializable, Serializable {
	/**
	 * Stays -1 until a constructor or setProperty sets it.
	 */
	private int categoryId = -1;
	private String categoryName = "";

	public ProductCategory() {
	}

	public ProductCategory(int categoryId, String categoryName) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return categoryId;
			case 1:
				return categoryName;
			default:
				return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// A subclass that adds properties builds on this count, so its own indices start at 2.
		return 2;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
			case 0:
				// The cast unboxes an Integer, so a null or non-Integer value throws here instead
				// of being ignored like an unknown index.
				categoryId = (Integer) value;
				break;
			case 1:
				categoryName = (String) value;
				break;
			default:
				break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		switch (index) {
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "CategoryId";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CategoryName";
				break;
			default:
				break;
		}
	}
}
