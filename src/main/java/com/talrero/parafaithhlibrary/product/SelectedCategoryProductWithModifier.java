/*
 * Adds a fixed quantity to a product with modifiers. Only the default and full constructors set
 * it, and getQuantity reads it; there is no setter.
 */
package com.talrero.parafaithhlibrary.product;

import com.talrero.parafaithhlibrary.product.category.ProductCategory;
import com.talrero.parafaithhlibrary.product.modifier.PurchasableModifierSet;

import java.util.ArrayList;

public class SelectedCategoryProductWithModifier extends ProductWithModifier {
    private int quantity;

    /**
     * Default constructor
     */
    public SelectedCategoryProductWithModifier() {
        quantity = 0;
    }

    /**
     * Constructor
     */
    public SelectedCategoryProductWithModifier(int id, String name, String details, String availability, String price, String displayGroup, ProductCategory category, String displayInPOS, boolean cardProduct, ArrayList<PurchasableModifierSet> modifierSetList, int qty) {
        // Passes null as the image file name, so only the listed product details and modifier sets
        // are kept.
        super(id, name, details, availability, price, displayGroup, category, displayInPOS, cardProduct, null, modifierSetList);
        this.quantity = qty;
    }

    /**
     * Method to get quantity of the item
     */
    public int getQuantity() {
        return quantity;
    }
}
