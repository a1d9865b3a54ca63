/*
 * Adds to a modifier set the products that can be picked in it and an optional parent set.
 * hasParent treats a parent as present only when that parent's own product list has at least one
 * entry.
 */
package com.talrero.parafaithhlibrary.product.modifier;

import com.talrero.parafaithhlibrary.product.ProductWithModifier;

import java.util.ArrayList;

public class PurchasableModifierSet extends ModifierSet {
	
	/**
	 * Kept by reference, so the list passed to the constructor is the same object
	 * getModifierProductList returns.
	 */
	private ArrayList<ProductWithModifier> modifierProductList;
	
	/**
	 * Null when the seven-argument constructor is used.
	 */
	private PurchasableModifierSet parentModifierSet;

	public PurchasableModifierSet(String modifierSetName, String modifierSetId, String modifierShowInPos, 	
				int minSelectableModsCount, int maxSelectableModsCount, int freeModsCount,	
				ArrayList<ProductWithModifier> modifierProductList) {
		super(modifierSetName, modifierSetId, modifierShowInPos, minSelectableModsCount, maxSelectableModsCount, freeModsCount);
		this.modifierProductList = modifierProductList;
	}
	
	public PurchasableModifierSet(String modifierSetName, String modifierSetId, String modifierShowInPos, 	
			int minSelectableModsCount, int maxSelectableModsCount, int freeModsCount,	
			PurchasableModifierSet parentModifierSet, ArrayList<ProductWithModifier> modifierProductList) {
		this(modifierSetName, modifierSetId, modifierShowInPos, minSelectableModsCount, maxSelectableModsCount, freeModsCount, modifierProductList);
		this.parentModifierSet = parentModifierSet;
	}

	public PurchasableModifierSet getParentModifierSet() {
		return parentModifierSet;
	}
	
	public boolean hasParent() {
		// A parent with a null or empty product list counts as no parent, so this returns false
		// even when getParentModifierSet is non-null.
		return (parentModifierSet != null) &&
				(parentModifierSet.getModifierProductList() != null) && 
				(parentModifierSet.getModifierProductList().size() > 0);
	}

	public ArrayList<ProductWithModifier> getModifierProductList() {
		return modifierProductList;
	}
	
	public ArrayList<String>getModifierNames() {
		ArrayList<String> productListNames			=	new ArrayList<String> ();
		// Collects product names in list order, one per product, duplicates kept.
		for (int pIterator = 0; pIterator < modifierProductList.size(); ++pIterator)
		{
			productListNames.add(modifierProductList.get(pIterator).getProductName());
		}
		return productListNames;
	}

}
