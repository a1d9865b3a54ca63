/*
 * Represents a product that also carries a list of purchasable modifier sets. Most constructors
 * pass the product attributes on to a Product superclass constructor and then store the
 * modifier-set list. Two constructors instead call a shorter superclass constructor and assign
 * inherited fields themselves. The default, three-argument and two field-by-field constructors
 * leave the list null. After construction the list is read and replaced through the getter and
 * setter, which pass the list reference itself rather than a copy.
 */
package com.talrero.parafaithhlibrary.product;

import com.talrero.parafaithhlibrary.product.category.ProductCategory;
import com.talrero.parafaithhlibrary.product.modifier.PurchasableModifierSet;

import java.util.ArrayList;

public class ProductWithModifier extends Product {

    /**
     * May be null: the default, (id, name, productPrice) and the two field-by-field constructors
     * never assign it, so callers must check before iterating.
     */
    private ArrayList<PurchasableModifierSet> modifierSetList;

    /**
     * Default constructor
     */
    public ProductWithModifier() {
        // Explicit null here; the implicit no-argument superclass constructor runs first.
        modifierSetList = null;
    }

    /**
     * Constructor including image file name
     */
    public ProductWithModifier(int id, String name, String details, String availability, String price, String displayGroup, ProductCategory category, String displayInPOS, boolean cardProduct, String imageFileName, ArrayList<PurchasableModifierSet> modifierSetList) {
        // The arguments reach the superclass in a different order from this constructor's
        // parameters: price moves from fifth position to after displayInPOS, so keep both orders
        // in step when editing.
        super(id, name, details, availability, displayGroup, category, displayInPOS, price, cardProduct, imageFileName);
        this.modifierSetList = modifierSetList;
    }

    /**
     * Constructor including image file name and auto generate card number
     */
    public ProductWithModifier(int id, String name, String details, String availability, String displayGroup, ProductCategory category, String displayInPOS, boolean cardProduct, String imageFileName, boolean isInvokeCustomerRegistration, String autoGenerateCardNumber, ArrayList<PurchasableModifierSet> modifierSetList) {
        // This variant takes no price argument; only the card-number and customer-registration
        // flags go to the superclass.
        super(id, name, details, availability, displayGroup, category, displayInPOS, cardProduct, imageFileName, isInvokeCustomerRegistration, autoGenerateCardNumber);
        this.modifierSetList = modifierSetList;
    }

    /**
     * Constructor including image file name and tax percentage
     */
    public ProductWithModifier(int id, String name, String details, String availability, String price, double taxPercentage, String buttonColor, String textColor, int displayGroupId, String displayGroup, ProductCategory category, String displayInPOS, boolean cardProduct, String imageFileName, ArrayList<PurchasableModifierSet> modifierSetList) {
        super(id, name, details, availability, price, taxPercentage, buttonColor, textColor, displayGroupId, displayGroup, category, displayInPOS, cardProduct, imageFileName);
        this.modifierSetList = modifierSetList;
    }

    /**
     * Constructor including image file, autoGenerateCardNumber and price is taken as String
     */
    public ProductWithModifier(int id, String name, String details, String availability, String price, String displayGroupName, int displayGroupId, ProductCategory category, String buttonColor, String textColor, String displayInPOS, boolean cardProduct, String imageFileName, boolean isInvokeCustomerRegistration, String autoGenerateCardNumber, ArrayList<PurchasableModifierSet> modifierSetList) {
        // The display group id and name arrive in the reverse order of the tax-percentage
        // constructor above, so positional call sites are easy to mix up.
        super(id, name, details, availability, price, displayGroupName, displayGroupId, category, buttonColor, textColor, displayInPOS, cardProduct, imageFileName, isInvokeCustomerRegistration, autoGenerateCardNumber);
        this.modifierSetList = modifierSetList;
    }

    /**
     * Constructor including image file, autoGenerateCardNumber and transaction remarks mandatory flags
     */
    public ProductWithModifier(int id, String name, String details, String availability, String price, String displayGroupName, int displayGroupId, ProductCategory category, String buttonColor, String textColor, String displayInPOS, boolean cardProduct, String imageFileName, boolean isInvokeCustomerRegistration, String autoGenerateCardNumber, String trxHeaderRemarksMandatory, String trxRemarksMandatory, ArrayList<PurchasableModifierSet> modifierSetList) {
        super(id, name, details, availability, price, displayGroupName, displayGroupId, category, buttonColor, textColor, displayInPOS, cardProduct, imageFileName, isInvokeCustomerRegistration, autoGenerateCardNumber, trxHeaderRemarksMandatory, trxRemarksMandatory);
        this.modifierSetList = modifierSetList;
    }

    public ProductWithModifier(int id, String name, String details, String availability, String price, String displayGroupName, int displayGroupId, ProductCategory category, String buttonColor, String textColor, String displayInPOS, boolean cardProduct, String imageFileName, boolean isInvokeCustomerRegistration, String autoGenerateCardNumber, String trxHeaderRemarksMandatory, String trxRemarksMandatory, String barcode,ArrayList<PurchasableModifierSet> modifierSetList, boolean allowPriceOverride, int waiverSetId, boolean isActive, String fontName, String fontSize) {
        // The superclass receives everything up to barcode; the five values after the modifier
        // list are assigned below as inherited fields.
        super(id, name, details, availability, price, displayGroupName, displayGroupId, category, buttonColor, textColor, displayInPOS, cardProduct, imageFileName, isInvokeCustomerRegistration, autoGenerateCardNumber, trxHeaderRemarksMandatory, trxRemarksMandatory, barcode);
        this.modifierSetList = modifierSetList;
        // These inherited fields are set after super() returns, so they override anything the
        // superclass constructor left in them.
        this.allowPriceOverride = allowPriceOverride;
        this.waiverSetId = waiverSetId;
        this.isActive = isActive;
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    public ProductWithModifier(int id, String name, String productPrice) {
        // Only id, name and price are set; the modifier-set list stays null.
        super(id, name, productPrice);
    }

    public ProductWithModifier(final int productId, final String productName, final String productDescription,
                               final String productType, final String productPrice, final double tax,
                               final String buttonColor, final String textColor, final int displayGroupId,
                               final String displayGroupName, final ProductCategory productCategory,
                               final String displayInPos, final boolean isCardProduct, final String imageFileName) {
        // The fourth argument here is productType, which sits in the slot the other constructors
        // fill with availability. Every remaining value is then written straight into inherited
        // fields, and the modifier-set list stays null.
        super(productId, productName, productDescription, productType);
        this.productPrice = productPrice;
        this.taxPercentage = tax;
        this.textColor = textColor;
        this.displayGroupId = displayGroupId;
        this.productCategory = productCategory;
        this.displayInPos = displayInPos;
        this.isCardProduct = isCardProduct;
        this.productImageFileName = imageFileName;
        this.buttonColor = buttonColor;
        this.displayGroup = displayGroupName;
    }

    public ProductWithModifier(int id, String name, String details, String availability, String displayGroup, ProductCategory category, String displayInPOS, String price, boolean cardProduct, String imageFileName) {
        // Same parameter shape as the superclass call in the first full constructor, but the
        // fields are assigned here one by one after a four-argument super(); no modifier list is
        // taken, so it stays null.
        super(id, name, details, availability);
        this.productCategory = category;
        this.productPrice = price;
        this.isCardProduct = cardProduct;
        this.productImageFileName = imageFileName;
        this.displayGroup = displayGroup;
        this.displayInPos = displayInPOS;
    }

    public ArrayList<PurchasableModifierSet> getModifierSetList() {
        // Returns the stored list itself, so additions or removals by the caller change this
        // product's modifiers; may return null.
        return modifierSetList;
    }

    public void setModifierSetList(ArrayList<PurchasableModifierSet> modifierSetList) {
        // Keeps the caller's list reference; later changes to that list show through
        // getModifierSetList().
        this.modifierSetList = modifierSetList;
    }
}
