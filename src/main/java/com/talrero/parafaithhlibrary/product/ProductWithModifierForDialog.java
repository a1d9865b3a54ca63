package com.talrero.parafaithhlibrary.product;

import java.util.ArrayList;

/**
 * Wraps a product for a modifier selection dialog and links to the wrapper of the level above, so
 * nested modifier choices can walk back up through parentModifierForDialog.
 */
public class ProductWithModifierForDialog {

    private ProductWithModifier product;
    private ProductWithModifier parentProduct;
    private ArrayList<ModifierSetForDialog> modifierSets;
    private ProductWithModifierForDialog parentModifierForDialog;
    private int selectedModifierQuantity;
    /**
     * Starts at 0, the first modifier set, until a selection is stored.
     */
    private int selectedModifierSetPosition = 0;
    private ProductWithModifierForDialog selectedParentModifierSetProduct;
    /**
     * Starts false until setParentModPresent is called.
     */
    private boolean isParentModPresent = false;

    /**
     * Constructor
     */
    public ProductWithModifierForDialog(ProductWithModifier product, ProductWithModifier parentProduct) {
        // Both products are held by reference; parentProduct may be null for a product at the top
        // level.
        this.product = product;
        this.parentProduct = parentProduct;
    }

    /**
     * Method to set product
     */
    public void setProduct(ProductWithModifier product) {
        this.product = product;
    }

    /**
     * Method to get product
     */
    public ProductWithModifier getProduct() {
        return product;
    }

    public ProductWithModifier getParentProduct() {
        return parentProduct;
    }

    /**
     * Method to set Modifier Sets list
     */
    public void setModifierSets(ArrayList<ModifierSetForDialog> modifierSets) {
        this.modifierSets = modifierSets;
    }

    /**
     * Method to get Modifier Sets list
     */
    public ArrayList<ModifierSetForDialog> getModifierSets() {
        return modifierSets;
    }

    /**
     * Method to set selected modifier quantity
     */
    public void setSelectedModifierQuantity(int selectedModifierQuantity) {
        this.selectedModifierQuantity = selectedModifierQuantity;
    }

    /**
     * Method to get selected modifier quantity
     */
    public int getSelectedModifierQuantity() {
        return selectedModifierQuantity;
    }

    /**
     * Method to set Parent ProductWithModifierForDialog Object
     */
    public void setParentModifierForDialog(ProductWithModifierForDialog parentProductModifierForDialog) {
        this.parentModifierForDialog = parentProductModifierForDialog;
    }

    /**
     * Method to get Parent ProductWithModifierForDialog Object
     */
    public ProductWithModifierForDialog getParentModifierForDialog() {
        return parentModifierForDialog;
    }

    /**
     * Method to set Selected Position of the Modifier Set
     */
    public void setSelectedModifierPosition(int modifierPosition) {
        this.selectedModifierSetPosition = modifierPosition;
    }

    /**
     * Method to get Selected Position of the Modifier Set
     */
    public int getSelectedModifierPosition() {
        return selectedModifierSetPosition;
    }

    /**
     * Method to set Selected Parent Product of the Modifier Set
     */
    public void setSelectedParentModifierSetProduct(ProductWithModifierForDialog parentModifierSetProduct) {
        this.selectedParentModifierSetProduct = parentModifierSetProduct;
    }

    /**
     * Method to get Selected Parent Product of the Modifier Set
     */
    public ProductWithModifierForDialog getSelectedParentModifierSetProduct() {
        return selectedParentModifierSetProduct;
    }

    /**
     * Method to set parentModPresent
     */
    public void setParentModPresent(boolean isParentModPresent) {
        this.isParentModPresent = isParentModPresent;
    }

    /**
     * Method to get parentModPresent
     */
    public boolean getParentModPresent() {
        return isParentModPresent;
    }

    /**
     * Gives the display text when the object is shown in a list, for example by an adapter.
     */
    @Override
    public String toString() {
        // Throws NullPointerException if product was set to null.
        return product.getProductName();
    }
}
