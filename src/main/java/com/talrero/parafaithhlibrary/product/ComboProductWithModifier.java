/*
 * A member product inside a combo: a product with modifier sets plus how much of it the combo
 * allows the buyer to take. The quantity is stored as a double. One constructor accepts an int and
 * widens it, and clone rebuilds an object through the double-taking constructor.
 */
package com.talrero.parafaithhlibrary.product;

import com.talrero.parafaithhlibrary.product.category.ProductCategory;
import com.talrero.parafaithhlibrary.product.modifier.PurchasableModifierSet;

import java.util.ArrayList;

public class ComboProductWithModifier extends ProductWithModifier {
    /**
     * Package-visible and zero after the no-argument constructor.
     */
    double purchasableQuantity;

    public ComboProductWithModifier() {
        purchasableQuantity = 0;
    }

    /**
     * The card product flag is always false here. The int quantity is widened on assignment, so 2
     * is stored as 2.0.
     */
    public ComboProductWithModifier(int productId, String productName, String productDescription, String productType,
                                    String productPrice, String displayGroup, ProductCategory productCategory,
                                    String displayInPos, String productImageFileName, ArrayList<PurchasableModifierSet> modifierSetList, int purchasableQuantity){
        super(productId, productName, productDescription, productType, displayGroup, productPrice,
                productCategory, displayInPos, false, productImageFileName, modifierSetList);
        this.purchasableQuantity = purchasableQuantity;
    }

    /**
     * The only constructor here that takes tax, colors, display group id and the card product
     * flag.
     */
    public ComboProductWithModifier(int productId, String productName, String productDescription, String productType,
                                    String productPrice, double productTax, String buttonColor,
                                    String textColor, int displayGroupId, String displayGroup,
                                    ProductCategory productCategory, String displayInPos, boolean isCardProduct,
                                    String productImageFileName, ArrayList<PurchasableModifierSet> modifierSetList,
                                    double purchasableQuantity) {
        super(productId, productName, productDescription, productType, productPrice, productTax,
                buttonColor, textColor, displayGroupId, displayGroup,
                productCategory, displayInPos, isCardProduct, productImageFileName, modifierSetList);
        this.purchasableQuantity = purchasableQuantity;
    }

    /**
     * Same as the int overload except that the quantity is already a double. Passing an int
     * literal selects the int overload instead.
     */
    public ComboProductWithModifier(int productId, String productName, String productDescription, String productType,
                                    String productPrice, String displayGroup, ProductCategory productCategory,
                                    String displayInPos, String productImageFileName, ArrayList<PurchasableModifierSet> modifierSetList, double purchasableQuantity){
        super(productId, productName, productDescription, productType, displayGroup, productPrice,
                productCategory, displayInPos, false, productImageFileName, modifierSetList);
        this.purchasableQuantity = purchasableQuantity;
    }

    public double getPurchasableQuantity() {
        return purchasableQuantity;
    }

    public void setPurchasableQuantity(double purchasableQuantity) {
        this.purchasableQuantity = purchasableQuantity;
    }

    @Override
    public ComboProductWithModifier clone() {
        return new ComboProductWithModifier(getProductId(), getProductName(), getProductDescription(), getProductType(),
                getProductPrice(), getDisplayGroup(), getProductCategory(), getDisplayInPos(),
                getProductImageFileName(), getModifierSetList(), getPurchasableQuantity());
    }
}
