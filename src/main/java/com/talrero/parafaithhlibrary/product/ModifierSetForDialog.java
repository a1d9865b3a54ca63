/*
 * Models a modifier set as used by a product-options dialog. It extends ModifierSet with the
 * dialog's selectable modifier products, a link to a parent set, and a list of the modifiers the
 * user has picked. Picks are appended by addSelectedChildModifier, and getCurrentModifierProduct
 * reads back the most recent one. Removing a pick first walks the removed product's own modifier
 * sets and resets everything chosen beneath it, so nested choices do not outlive their parent. The
 * purchase list is handed out by reference through its getter, and the recursive reset clears
 * those lists in place.
 */
package com.talrero.parafaithhlibrary.product;

import com.talrero.parafaithhlibrary.product.modifier.ModifierSet;

import java.util.ArrayList;

public class ModifierSetForDialog extends ModifierSet {
    /**
     * Only setParentModifierSet assigns this link; nothing in this class reads it.
     */
    private ModifierSetForDialog parentModifierSet;
    ArrayList<ProductWithModifierForDialog> modifierProducts;
    /**
     * Starts empty, so add, remove and size calls need no null check. Entries keep the order in
     * which they were picked.
     */
    private ArrayList<ProductWithModifierForDialog> purchaseModifierProducts = new ArrayList<>();

    public void setModifierProducts(ArrayList<ProductWithModifierForDialog> modifierProducts) {
        this.modifierProducts = modifierProducts;
    }

    public ArrayList<ProductWithModifierForDialog> getModifierProducts() {
        return modifierProducts;
    }

    public void setModifierSetName(String modifierSetName) {
        this.modifierSetName = modifierSetName;
    }

    @Override
    public String getModifierSetName() {
        return modifierSetName;
    }

    public void setModifierSetId(String modifierSetId) {
        this.modifierSetId = modifierSetId;
    }

    @Override
    public String getModifierSetId() {
        return modifierSetId;
    }

    public void setModifierShowInPos(String modifierShowInPos) {
        this.modifierShowInPos = modifierShowInPos;
    }

    @Override
    public String getModifierShowInPos() {
        return modifierShowInPos;
    }

    public void setMinSelectableModsCount(int minSelectableModsCount) {
        this.minSelectableModsCount = minSelectableModsCount;
    }

    @Override
    public int getMinSelectableModsCount() {
        return minSelectableModsCount;
    }

    public void setMaxSelectableModsCount(int maxSelectableModsCount) {
        this.maxSelectableModsCount = maxSelectableModsCount;
    }

    @Override
    public int getMaxSelectableModsCount() {
        return maxSelectableModsCount;
    }

    public void setFreeModsCount(int freeModsCount) {
        this.freeModsCount = freeModsCount;
    }

    @Override
    public int getFreeModsCount() {
        return freeModsCount;
    }

    public void setParentModifierSet(ModifierSetForDialog parentModifierSet) {
        this.parentModifierSet = parentModifierSet;
    }

    public ModifierSetForDialog getParentModifierSet() {
        return parentModifierSet;
    }

    public void addSelectedChildModifier(ProductWithModifierForDialog productWithModifierForDialog) {
        purchaseModifierProducts.add(productWithModifierForDialog);
    }

    public void removeSelectedChildModifier(ProductWithModifierForDialog productWithModifierForDialog) {
        // A product without nested sets skips the cleanup, and only the removal below runs.
        if (productWithModifierForDialog.getModifierSets() != null) {
            for (int i = 0; i < productWithModifierForDialog.getModifierSets().size(); i++) {
                // The cast requires every nested set to be a ModifierSetForDialog. Any other
                // subtype throws ClassCastException.
                ModifierSetForDialog modifierSetForDialog = (ModifierSetForDialog)productWithModifierForDialog.getModifierSets().get(i);
                if (modifierSetForDialog.getPurchaseModifierProducts().size() > 0) {
                    clearSelectedModifierAndSetQuantToZero(modifierSetForDialog);
                }
            }
        }
        // remove(Object) drops only the first equal entry. If the product was never added, the
        // list is unchanged.
        purchaseModifierProducts.remove(productWithModifierForDialog);
    }

    // Recursively resets the selected quantity of every purchased modifier in the set and its nested sets.
    private void clearSelectedModifierAndSetQuantToZero(ModifierSetForDialog modifierSetForDialog) {
        // Example: set A holds product P, and P's nested set B holds Q. Recursion zeroes Q and
        // clears B. Then P is zeroed, its parent-product link is dropped, and A's list is cleared.
        for (int i = 0; i < modifierSetForDialog.getPurchaseModifierProducts().size(); i++) {
            ProductWithModifierForDialog prod = modifierSetForDialog.getPurchaseModifierProducts().get(i);
            prod.setSelectedModifierQuantity(0);
            if (prod.getSelectedParentModifierSetProduct() != null) {
                prod.setSelectedParentModifierSetProduct(null);
            }
            if (prod.getModifierSets() != null) {
                for (int purchasedProdModIterator = 0; purchasedProdModIterator < prod.getModifierSets().size(); purchasedProdModIterator++) {
                    ModifierSetForDialog mod = (ModifierSetForDialog)prod.getModifierSets().get(purchasedProdModIterator);
                    if (mod.getPurchaseModifierProducts().size() > 0) {
                        clearSelectedModifierAndSetQuantToZero(mod);
                    }
                    // Runs even when the recursion already emptied the list, which leaves it empty
                    // either way.
                    mod.getPurchaseModifierProducts().clear();
                }
            }
        }
        // Clearing after the loop rather than inside it keeps the indices valid while iterating.
        modifierSetForDialog.getPurchaseModifierProducts().clear();
    }

    public ArrayList<ProductWithModifierForDialog> getPurchaseModifierProducts() {
        return purchaseModifierProducts;
    }

    public void updateModifierProductWithParentModifier(ProductWithModifierForDialog productWithModifierForDialog) {
        // indexOf compares with equals, so the product must already be in the list. Otherwise it
        // returns -1 and set throws IndexOutOfBoundsException. The stored entry is replaced by the
        // passed reference.
        int purchasedModIndex = purchaseModifierProducts.indexOf(productWithModifierForDialog);
        purchaseModifierProducts.set(purchasedModIndex, productWithModifierForDialog);
    }

    public ProductWithModifierForDialog getCurrentModifierProduct() {
        // Returns the last pick. An empty list makes this get(-1), which throws.
        int modifierProductIndex = purchaseModifierProducts.size();
        return purchaseModifierProducts.get(modifierProductIndex - 1);
    }

    @Override
    public String toString() {
        // String conversion yields the set name, or null when no name was set.
        return modifierSetName;
    }
}
