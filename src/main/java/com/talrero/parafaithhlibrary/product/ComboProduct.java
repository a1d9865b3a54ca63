/*
 * Represents a product sold as a combo. On top of the Product fields it holds two lists: the
 * combo's categories and its member products, each member carrying its own modifiers and quantity.
 * Seven argument constructors each forward a different subset of fields to a matching Product
 * constructor, then store both lists as given. The no-argument constructor leaves both lists null.
 * The widest constructor also sets the group meal, quantity prompt and price override flags, which
 * are inherited from Product.
 */
package com.talrero.parafaithhlibrary.product;

import com.talrero.parafaithhlibrary.product.category.ComboProductCategory;
import com.talrero.parafaithhlibrary.product.category.ProductCategory;

import java.util.ArrayList;

public class ComboProduct extends Product {
    /**
     * Category list for the combo, returned by getComboSelectionList. It is null after the
     * no-argument constructor.
     */
    private ArrayList<ComboProductCategory> comboCategories;
    /**
     * Member products of the combo, each with its modifier sets and purchasable quantity. It is
     * null after the no-argument constructor.
     */
    private ArrayList<ComboProductWithModifier> comboProducts;

    /**
     * Both lists stay null here, so code reading them through the getters must handle null when
     * this constructor was used.
     */
    public ComboProduct() {
        comboCategories = null;
        comboProducts = null;
    }

    /**
     * Takes no price argument and passes "0" as the price string to Product, so a combo built this
     * way carries a zero price whatever its members cost.
     */
    public ComboProduct(int productId, String productName, String productDescription, String productType, String displayGroup,
                        ProductCategory productCategory, String displayInPos, boolean isCardProduct, String productImageFileName,
                        ArrayList<ComboProductWithModifier> comboProducts, ArrayList<ComboProductCategory> comboCategories) {
        super(productId, productName, productDescription, productType, displayGroup, productCategory,
                displayInPos, "0", isCardProduct, productImageFileName);

        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
    }

    /**
     * Also takes no price. It forwards the customer registration flag and the card number
     * generation setting instead.
     */
    public ComboProduct(int productId, String productName, String productDescription, String productType, String displayGroup,
                        ProductCategory productCategory, String displayInPos, boolean isCardProduct, String productImageFileName,
                        boolean isInvokeCustomerRegistration, String autoGenerateCardNumber,
                        ArrayList<ComboProductWithModifier> comboProducts, ArrayList<ComboProductCategory> comboCategories) {
        super(productId, productName, productDescription, productType, displayGroup, productCategory,
                displayInPos, isCardProduct, productImageFileName, isInvokeCustomerRegistration, autoGenerateCardNumber);

        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
    }

    /**
     * The only overload here that takes a tax value. Note the order: the display group id comes
     * before the display group name.
     */
    public ComboProduct(int productId, String productName, String productDescription, String productType, String productPrice,
                        double productTax, String buttonColor, String textColor, int displayGroupId,
                        String displayGroup, ProductCategory productCategory, String displayInPos, boolean isCardProduct,
                        String productImageFileName, ArrayList<ComboProductWithModifier> comboProducts, ArrayList<ComboProductCategory> comboCategories) {
        super(productId, productName, productDescription, productType, productPrice, productTax,
                buttonColor, textColor, displayGroupId, displayGroup, productCategory,
                displayInPos, isCardProduct, productImageFileName);

        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
    }

    /**
     * In this overload and the ones below, the display group name comes before its id and the
     * colors come after the category. Callers must match this order, since both colors are plain
     * strings and a swap would compile.
     */
    public ComboProduct(int productId, String productName, String productDescription, String productType, String productPrice,
                        String displayGroup, int displayGroupId, ProductCategory productCategory,
                        String buttonColor, String textColor, String displayInPos, boolean isCardProduct,
                        String productImageFileName, boolean isInvokeCustomerRegistration, String autoGenerateCardNumber,
                        ArrayList<ComboProductWithModifier> comboProducts, ArrayList<ComboProductCategory> comboCategories) {
        super(productId, productName, productDescription, productType, productPrice,
                displayGroup, displayGroupId, productCategory,
                buttonColor, textColor, displayInPos, isCardProduct, productImageFileName, isInvokeCustomerRegistration,
                autoGenerateCardNumber);

        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
    }

    /**
     * Adds whether remarks are mandatory for the transaction header and for the line, both passed
     * as strings.
     */
    public ComboProduct(int productId, String productName, String productDescription, String productType, String productPrice,
                        String displayGroup, int displayGroupId, ProductCategory productCategory,
                        String buttonColor, String textColor, String displayInPos, boolean isCardProduct,
                        String productImageFileName, boolean isInvokeCustomerRegistration, String autoGenerateCardNumber,
                        String trxHeaderRemarksMandatory, String trxRemarksMandatory,
                        ArrayList<ComboProductWithModifier> comboProducts, ArrayList<ComboProductCategory> comboCategories) {
        super(productId, productName, productDescription, productType, productPrice,
                displayGroup, displayGroupId, productCategory,
                buttonColor, textColor, displayInPos, isCardProduct, productImageFileName, isInvokeCustomerRegistration,
                autoGenerateCardNumber, trxHeaderRemarksMandatory, trxRemarksMandatory);

        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
    }

    /**
     * Same as the overload above with a barcode added after the remarks settings.
     */
    public ComboProduct(int productId, String productName, String productDescription, String productType, String productPrice,
                        String displayGroup, int displayGroupId, ProductCategory productCategory,
                        String buttonColor, String textColor, String displayInPos, boolean isCardProduct,
                        String productImageFileName, boolean isInvokeCustomerRegistration, String autoGenerateCardNumber,
                        String trxHeaderRemarksMandatory, String trxRemarksMandatory, String barcode,
                        ArrayList<ComboProductWithModifier> comboProducts, ArrayList<ComboProductCategory> comboCategories) {
        super(productId, productName, productDescription, productType, productPrice,
                displayGroup, displayGroupId, productCategory,
                buttonColor, textColor, displayInPos, isCardProduct, productImageFileName, isInvokeCustomerRegistration,
                autoGenerateCardNumber, trxHeaderRemarksMandatory, trxRemarksMandatory, barcode);

        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
    }

    /**
     * Makes the same Product call as the barcode overload. The three extra flags are assigned
     * after super returns, and allowPriceOverride is the last argument, after the two lists.
     */
    public ComboProduct(int productId, String productName, String productDescription, String productType, String productPrice,
                        String displayGroup, int displayGroupId, ProductCategory productCategory,
                        String buttonColor, String textColor, String displayInPos, boolean isCardProduct,
                        String productImageFileName, boolean isInvokeCustomerRegistration, String autoGenerateCardNumber,
                        String trxHeaderRemarksMandatory, String trxRemarksMandatory, String barcode, boolean isGroupMeal, boolean quantityPrompt,
                        ArrayList<ComboProductWithModifier> comboProducts, ArrayList<ComboProductCategory> comboCategories, boolean allowPriceOverride) {
        super(productId, productName, productDescription, productType, productPrice,
                displayGroup, displayGroupId, productCategory,
                buttonColor, textColor, displayInPos, isCardProduct, productImageFileName, isInvokeCustomerRegistration,
                autoGenerateCardNumber, trxHeaderRemarksMandatory, trxRemarksMandatory, barcode);
        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
        this.isGroupMeal = isGroupMeal;
        this.quantityPrompt = quantityPrompt;
        this.allowPriceOverride = allowPriceOverride;
    }


    /**
     * Returns the category list under a different name. The field reference itself is handed out,
     * so changes the caller makes show up in this product.
     */
    public ArrayList<ComboProductCategory> getComboSelectionList() {
        return comboCategories;
    }

    /**
     * Returns the field reference itself, which is null if the no-argument constructor was used.
     */
    public ArrayList<ComboProductWithModifier> getComboProducts() {
        return comboProducts;
    }

}
