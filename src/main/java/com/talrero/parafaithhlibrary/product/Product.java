/*
 * Holds one sellable item's catalog data for a sales screen and for SOAP calls: id, a name, a
 * price kept as text, a type code, display and colour settings, a tax percentage, a category,
 * barcodes and a waiver set. Many overloaded constructors fill different subsets of fields. Nearly
 * all of them chain down to the no-argument constructor, which gives each instance a fresh random
 * GUID; the two widest ones call resetGUID themselves. Yes/no settings stored as text are read
 * through helper methods that accept only an exact "Y". For ksoap2, nine fields are exposed by
 * index through getProperty, setProperty and getPropertyInfo, which must keep the same index order
 * and agree with getPropertyCount.
 */
package com.talrero.parafaithhlibrary.product;

import com.talrero.parafaithhlibrary.product.category.ProductCategory;
import com.talrero.parafaithhlibrary.waiver.WaiverSetDTO;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Java serialization of an instance also writes its category and waiver set objects, so those must
 * themselves be serializable when non-null. ksoap2 reads and writes only the nine indexed
 * properties below, so every other field stays local to the instance.
 */
public class Product implements KvmSerializable, Serializable {

    /**
     * Only this type code is final; the other codes are public static fields. isCardDepositProduct
     * and callers of isProductType compare against whatever value these hold at the time of the
     * call.
     */
    public static final String PRODUCT_TYPE_VARIABLE = "VARIABLECARD";
    public static String PRODUCT_TYPE_NEW_CARD = "NEW";
    public static String PRODUCT_TYPE_RECHARGE_CARD = "RECHARGE";
    public static String PRODUCT_TYPE_CARD_SALE = "CARDSALE";
    public static String PRODUCT_TYPE_MANUAL = "MANUAL";
    public static String PRODUCT_TYPE_CARD_DEPOSIT = "CARDDEPOSIT";
    String fontName;
    String fontSize;
    /**
     * Starts false. Of the constructors, only the widest one that takes allowPriceOverride sets
     * it; otherwise it changes through setProperty index 8 or direct field access.
     */
    public boolean allowPriceOverride = false;
    /**
     * No constructor sets this; it is exchanged over SOAP as property index 7 and otherwise
     * changes only through direct field access.
     */
    public boolean quantityPrompt;
    protected ProductCategory productCategory;
    protected int productId;
    protected String productName;
    /**
     * Price is held as text, not as a number. Constructors that take no price leave it null,
     * except the category-based ones that delegate with "0", which start with the text "0".
     */
    protected String productPrice;
    protected String productType;
    protected int lineId;
    /**
     * Raw flag text. isAutoGenerateCardNumber treats only an exact "Y" as true, so "y", "Yes", an
     * empty string or null all read as false.
     */
    private String autoGenerateCardNumber;
    protected double taxPercentage;
    protected String buttonColor;
    protected String textColor;
    protected int displayGroupId;
    protected String productDescription;
    protected String displayGroup;
    protected String displayInPos;
    protected boolean isCardProduct;
    protected String productImageFileName;
    private boolean isInvokeCustomerRegistration;
    /**
     * Both remark flags follow the same rule: isTrxHeaderRemarksMandatory and
     * isTrxLineRemarksMandatory return true only for the exact text "Y".
     */
    private String trxHeaderRemarksMandatory;
    private String trxLineRemarksMandatory;
    /**
     * May hold several codes separated by '|', for example "111|222". compareBarcode removes all
     * whitespace from this value and splits it on that separator before looking for a match.
     */
    private String barcode;
    /**
     * Every constructor path first assigns a random UUID here. The two widest constructors then
     * overwrite it with their guid argument, so a null argument leaves the product with no GUID.
     */
    protected String guid;
    protected WaiverSetDTO waiverSetDTO;
    protected int waiverSetId;
    protected boolean isActive;
    public boolean isGroupMeal;
    /**
     * Zero until setMinimumQuantity is called; no constructor sets it.
     */
    private int minimumQuantity;

    /**
     * The category starts null, so getCategoryId returns -1 and getCategoryName returns "" until a
     * category is supplied.
     */
    public Product() {
        productCategory = null;
        resetGUID();
    }

    /**
     * Fills the widest set of fields in one step and is the only constructor that sets
     * allowPriceOverride. It calls resetGUID directly rather than this(), and the guid argument
     * then replaces the generated value.
     */
    public Product(int productId, String productName, String productDescription, String productPrice,
                   String productType, String displayGroup, String displayInPos, boolean isCardProduct, int lineId,
                   ProductCategory productCategory, String guid, String productImageFileName,
                   boolean isInvokeCustomerRegistration, String autoGenerateCardNumber,
                   String buttonColor, String textColor, double taxPercentage, int displayGroupId,
                   String trxHeaderRemarksMandatory, String trxLineRemarksMandatory,
                   String barcode, boolean allowPriceOverride) {
        resetGUID();
        this.productId = productId;
        this.productName = productName;
        this.productDescription = productDescription;
        this.productPrice = productPrice;
        this.productType = productType;
        this.displayGroup = displayGroup;
        this.displayInPos = displayInPos;
        this.isCardProduct = isCardProduct;
        this.lineId = lineId;
        this.productCategory = productCategory;
        this.guid = guid;
        this.productImageFileName = productImageFileName;
        this.isInvokeCustomerRegistration = isInvokeCustomerRegistration;
        this.autoGenerateCardNumber = autoGenerateCardNumber;
        this.buttonColor = buttonColor;
        this.textColor = textColor;
        this.taxPercentage = taxPercentage;
        this.displayGroupId = displayGroupId;
        this.trxHeaderRemarksMandatory = trxHeaderRemarksMandatory;
        this.trxLineRemarksMandatory = trxLineRemarksMandatory;
        this.barcode = barcode;
        this.allowPriceOverride = allowPriceOverride;
    }

    /**
     * Mirrors the previous constructor but takes isGroupMeal instead of allowPriceOverride, so
     * allowPriceOverride stays at its default of false here.
     */
    public Product(int productId, String productName, String productDescription, String productPrice,
                   String productType, String displayGroup, String displayInPos, boolean isCardProduct, boolean isGroupMeal, int lineId,
                   ProductCategory productCategory, String guid, String productImageFileName,
                   boolean isInvokeCustomerRegistration, String autoGenerateCardNumber,
                   String buttonColor, String textColor, double taxPercentage, int displayGroupId,
                   String trxHeaderRemarksMandatory, String trxLineRemarksMandatory,
                   String barcode) {
        resetGUID();
        this.productId = productId;
        this.productName = productName;
        this.productDescription = productDescription;
        this.productPrice = productPrice;
        this.productType = productType;
        this.displayGroup = displayGroup;
        this.displayInPos = displayInPos;
        this.isCardProduct = isCardProduct;
        this.lineId = lineId;
        this.productCategory = productCategory;
        this.guid = guid;
        this.productImageFileName = productImageFileName;
        this.isInvokeCustomerRegistration = isInvokeCustomerRegistration;
        this.autoGenerateCardNumber = autoGenerateCardNumber;
        this.buttonColor = buttonColor;
        this.textColor = textColor;
        this.taxPercentage = taxPercentage;
        this.displayGroupId = displayGroupId;
        this.trxHeaderRemarksMandatory = trxHeaderRemarksMandatory;
        this.trxLineRemarksMandatory = trxLineRemarksMandatory;
        this.barcode = barcode;
        this.isGroupMeal = isGroupMeal;
    }

    /**
     * Base of several chains: constructors that delegate here get a generated GUID and a null
     * category before they add their own fields.
     */
    public Product(int productId, String productName, String productPrice) {
        this();
        this.productId = productId;
        this.productPrice = productPrice;
        this.productName = productName;
    }

    public Product(int productId, String productName, String productPrice, String autoGenerateCardNumber) {
        this(productId, productName, productPrice);
        this.autoGenerateCardNumber = autoGenerateCardNumber;
    }

    /**
     * The parameter order differs from the neighbouring overloads: type and card flag come before
     * price. Mixing up two String arguments still compiles, so check the order at each call.
     */
    public Product(int productId, String productName, String productType, boolean isCardProduct, String productPrice, String autoGenerateCardNumber) {
        this(productId, productName, productPrice, autoGenerateCardNumber);
        this.productType = productType;
        this.isCardProduct = isCardProduct;

    }

    public Product(int productId, String productName) {
        this();
        this.productId = productId;
        this.productName = productName;
    }

    /**
     * The type and lineId are added after the id and name constructor. Price, category and display
     * settings stay unset.
     */
    public Product(int productId, String productName, String productType, int lineId) {

        this(productId, productName);
        this.productType = productType;
        this.lineId = lineId;
    }

    /**
     * Builds a product from raw text. Integer.decode accepts plain decimal, hex with a 0x, 0X or #
     * prefix, and octal with a leading 0. For example, "0x1A" gives 26 and "010" gives 8. A
     * malformed id throws NumberFormatException out of the constructor.
     */
    public Product(String productId, String productName,
                   String productPrice) throws Exception {
        this();

        try {
            this.productId = Integer.decode(productId);
        } catch (Exception ex) {
            throw ex;
        }

        // Only the exact text "anyType{}" becomes an empty string; any other value, including "",
        // is kept as given. A null name fails with NullPointerException at compareTo, as does a
        // null price below.
        if (productName.compareTo("anyType{}") == 0)
            this.productName = "";
        else
            this.productName = productName;

        if (productPrice.compareTo("anyType{}") == 0)
            setProductPrice("");
        else
            setProductPrice(productPrice);
    }

    /**
     * Applies the same id decoding and "anyType{}" mapping to name, description, type and display
     * group. All four strings must be non-null, because each one is compared before it is stored.
     */
    public Product(String productId, String productName,
                   String productDesc, String productType,
                   String displayGroup) throws Exception {

        this();

        try {
            this.productId = Integer.decode(productId);
        } catch (Exception ex) {
            throw ex;
        }

        if (productName.compareTo("anyType{}") == 0)
            this.productName = "";
        else
            this.productName = productName;

        if (productDesc.compareTo("anyType{}") == 0)
            productDescription = "";
        else
            productDescription = productDesc;

        if (productType.compareTo("anyType{}") == 0)
            this.productType = "";
        else
            this.productType = productType;

        if (displayGroup.compareTo("anyType{}") == 0)
            this.displayGroup = "";
        else
            this.displayGroup = displayGroup;
    }

    /**
     * Puts the type first, so this overload is told apart from (int, String, String, int) by the
     * position of the int.
     */
    public Product(String productType, int productId, String productName,
                   ProductCategory category){
        this();
        this.productType = productType;
        this.productId = productId;
        this.productName = productName;
        productCategory = category;
    }

    /**
     * The price is passed down to the three-argument constructor, which stores it together with id
     * and name. The remaining display fields are then copied over the defaults.
     */
    public Product(int productId, String productName,
                   String productDescription, String productType,
                   String displayGroup, ProductCategory category
            , String displayInPos, String productPrice, boolean isCardProduct, String productImageFileName) {

        this(productId, productName, productPrice);
        this.productDescription = productDescription;
        this.productType = productType;
        this.displayGroup = displayGroup;
        productCategory = category;
        this.displayInPos = displayInPos;
        this.isCardProduct = isCardProduct;
        this.productImageFileName = productImageFileName;
    }

    public Product(int productId, String productName,
                   String productDescription, String productType,
                   String displayGroup, ProductCategory category
            , String displayInPos, boolean isCardProduct, String productImageFileName, String autoGenerateCardNumber) {

        // "0" fills the price slot of the delegated constructor, so products built here start with
        // the price text "0" instead of null.
        this(productId, productName, productDescription, productType, displayGroup, category, displayInPos, "0", isCardProduct, productImageFileName);
        this.autoGenerateCardNumber = autoGenerateCardNumber;
    }

    public Product(int productId, String productName,
                   String productDescription, String productType,
                   String displayGroup, ProductCategory category
            , String displayInPos, boolean isCardProduct, String productImageFileName, boolean isInvokeCustomerRegistration, String autoGenerateCardNumber) {

        // Uses the same "0" price as the previous overload and also records whether customer
        // registration is invoked for this product.
        this(productId, productName, productDescription, productType, displayGroup, category, displayInPos, "0", isCardProduct, productImageFileName);
        this.isInvokeCustomerRegistration = isInvokeCustomerRegistration;
        this.autoGenerateCardNumber = autoGenerateCardNumber;
    }

    public Product(int productId, String productName,
                   String productDescription, String productType, String productPrice,
                   String displayGroup, ProductCategory category
            , String displayInPos, boolean isCardProduct, String productImageFileName) {

        this(productId, productName, productPrice);

        setProductPrice(productPrice);
        this.productDescription = productDescription;
        this.productType = productType;
        this.displayGroup = displayGroup;
        productCategory = category;
        this.displayInPos = displayInPos;
        this.isCardProduct = isCardProduct;
        this.productImageFileName = productImageFileName;

    }

    /**
     * Builds on the ten-argument price constructor, then adds the tax percentage, both colours and
     * the display group id.
     */
    public Product(int productId, String productName,
                   String productDescription, String productType, String productPrice, double productTax,
                   String buttonColor, String textColor, int displayGroupId,
                   String displayGroup, ProductCategory category
            , String displayInPos, boolean isCardProduct, String productImageFileName){
        this(productId, productName, productDescription, productType,
                displayGroup, category, displayInPos, productPrice, isCardProduct, productImageFileName);
        taxPercentage = productTax;
        this.buttonColor = buttonColor;
        this.textColor = textColor;
        this.displayGroupId = displayGroupId;
    }

    /**
     * No price is passed, so productPrice stays null. isGroupMeal is the only difference from the
     * next overload.
     */
    public Product(int productId, String productName,
                   String productDescription, String productType,
                   boolean isCardProduct, int displayGroupId,
                   String displayGroup, ProductCategory category, boolean isGroupMeal) {
        this(productId, productName);
        this.productDescription = productDescription;
        this.productType = productType;
        this.isCardProduct = isCardProduct;
        this.displayGroupId = displayGroupId;
        this.displayGroup = displayGroup;
        productCategory = category;
        this.isGroupMeal = isGroupMeal;
    }

    public Product(int productId, String productName,
                   String productDescription, String productType,
                   boolean isCardProduct, int displayGroupId,
                   String displayGroup, ProductCategory category) {
        this(productId, productName);
        this.productDescription = productDescription;
        this.productType = productType;
        this.isCardProduct = isCardProduct;
        this.displayGroupId = displayGroupId;
        this.displayGroup = displayGroup;
        productCategory = category;
    }

    public Product(int productId, String productName,
                   String productDescription, String productType,
                   String productPrice, String displayGroup,
                   int displayGroupId, ProductCategory category,
                   String buttonColor, String textColor,
                   String displayInPos, boolean isCardProduct,
                   String productImageFileName, boolean isInvokeCustomerRegistration,
                   String autoGenerateCardNumber) {

        // The delegated constructor stores the price "0". The assignment to productPrice below
        // replaces it with the given price; without that line, every product built here would
        // carry "0".
        this(productId, productName, productDescription, productType,
                displayGroup, category, displayInPos, isCardProduct,
                productImageFileName, isInvokeCustomerRegistration,
                autoGenerateCardNumber);
        this.displayGroupId = displayGroupId;
        this.buttonColor = buttonColor;
        this.textColor = textColor;
        this.productPrice = productPrice;
    }

    public Product(int productId, String productName,
                   String productDescription, String productType,
                   String productPrice, String displayGroup,
                   int displayGroupId, ProductCategory category,
                   String buttonColor, String textColor, String displayInPos,
                   boolean isCardProduct, String productImageFileName,
                   boolean isInvokeCustomerRegistration,
                   String autoGenerateCardNumber,
                   String trxHeaderRemarksMandatory,
                   String trxLineRemarksMandatory) {
        // Same chain and price replacement as the previous overload, with the two remark flags
        // added.
        this(productId, productName, productDescription, productType,
                displayGroup, category, displayInPos, isCardProduct,
                productImageFileName, isInvokeCustomerRegistration,
                autoGenerateCardNumber);
        this.displayGroupId = displayGroupId;
        this.buttonColor = buttonColor;
        this.textColor = textColor;
        this.productPrice = productPrice;
        this.trxHeaderRemarksMandatory = trxHeaderRemarksMandatory;
        this.trxLineRemarksMandatory = trxLineRemarksMandatory;
    }

    public Product(int productId, String productName,
                   String productDescription, String productType,
                   String productPrice, String displayGroup,
                   int displayGroupId, ProductCategory category,
                   String buttonColor, String textColor, String displayInPos,
                   boolean isCardProduct, String productImageFileName,
                   boolean isInvokeCustomerRegistration,
                   String autoGenerateCardNumber,
                   String trxHeaderRemarksMandatory,
                   String trxLineRemarksMandatory,
                   String barcode) {
        // Same chain and price replacement again, with both remark flags and the raw barcode list
        // added.
        this(productId, productName, productDescription, productType,
                displayGroup, category, displayInPos, isCardProduct,
                productImageFileName, isInvokeCustomerRegistration,
                autoGenerateCardNumber);
        this.displayGroupId = displayGroupId;
        this.buttonColor = buttonColor;
        this.textColor = textColor;
        this.productPrice = productPrice;
        this.trxHeaderRemarksMandatory = trxHeaderRemarksMandatory;
        this.trxLineRemarksMandatory = trxLineRemarksMandatory;
        this.barcode = barcode;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    public String getDisplayGroup() {
        return displayGroup;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public int getDisplayGroupId() {
        return displayGroupId;
    }

    public void setDisplayGroupId(int displayGroupId) {
        this.displayGroupId = displayGroupId;
    }

    /**
     * Returns -1 as the "no category" value when the category is null.
     */
    public int getCategoryId() {
        return (productCategory != null ? productCategory.getCategoryId() : -1);

    }

    public String getDisplayInPos() {
        return displayInPos;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public boolean isCardProduct() {
        return isCardProduct;
    }

    /**
     * A card product never matches, even when its type equals the argument. Otherwise the match is
     * exact and case-sensitive: type "MANUAL" matches PRODUCT_TYPE_MANUAL, but "manual" does not.
     * A null productType gives false. When productType is set, the argument must be non-null
     * because String.compareTo is called with it.
     */
    public boolean isProductType(String productType) {

        boolean isManual = false;

        if (isCardProduct)
            return false;

        if (getProductType() != null && this.getProductType().compareTo(productType) == 0)
            isManual = true;

        return isManual;
    }

    /**
     * Unlike isProductType, this check does not exclude card products; only the type text decides.
     */
    public boolean isCardDepositProduct() {
        return productType != null && productType.compareTo(PRODUCT_TYPE_CARD_DEPOSIT) == 0;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Never returns null: both a null name and an empty name come back as "".
     */
    public String getProductImageFileName() {
        return productImageFileName != null && productImageFileName.compareTo("") != 0 ?
                productImageFileName : "";
    }

    public boolean isInvokeCustomerRegistration() {
        return isInvokeCustomerRegistration;
    }

    /**
     * Returns "" when no category is set. Otherwise it returns whatever name the category holds.
     */
    public String getCategoryName() {
        return productCategory != null ? productCategory.getCategoryName() : "";
    }

    /**
     * Replaces the category with a newly built object rather than editing the current one, so
     * other holders of the old category see no change.
     */
    public void setProductCategory(int categoryId, String categoryName) {
        this.productCategory = new ProductCategory(categoryId, categoryName);
    }

    public void setAutoGenerateCardNumber(String autoGenerateCardNumber) {
        this.autoGenerateCardNumber = autoGenerateCardNumber;
    }

    public String getAutoGenerateCardNumber() {
        return autoGenerateCardNumber;
    }

    public boolean isAutoGenerateCardNumber() {
        return autoGenerateCardNumber != null && this.autoGenerateCardNumber.compareTo("Y") == 0;
    }

    public void setTrxHeaderRemarksMandatory(String trxHeaderRemarksMandatory) {
        this.trxHeaderRemarksMandatory = trxHeaderRemarksMandatory;
    }

    public void setTrxLineRemarksMandatory(String trxLineRemarksMandatory) {
        this.trxLineRemarksMandatory = trxLineRemarksMandatory;
    }

    public String getTrxHeaderRemarksMandatory() {
        return trxHeaderRemarksMandatory;
    }

    public String getTrxLineRemarksMandatory() {
        return trxLineRemarksMandatory;
    }

    public String getBarcode() {
        return barcode;
    }

    public boolean isTrxHeaderRemarksMandatory() {
        return trxHeaderRemarksMandatory != null && trxHeaderRemarksMandatory.compareTo("Y") == 0;
    }

    public boolean isTrxLineRemarksMandatory() {
        return trxLineRemarksMandatory != null && trxLineRemarksMandatory.compareTo("Y") == 0;
    }

    /**
     * Returns the name alone, so two products with the same name print the same. It returns null
     * when no name was set, for example after the no-argument constructor.
     */
    @Override
    public String toString() {
        return productName;
    }

    /**
     * Indices 0 to 8 must line up with setProperty and getPropertyInfo. The int and boolean fields
     * are returned boxed, and any other index returns null.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return productId;
            case 1:
                return productName;
            case 2:
                return productType;
            case 3:
                return isCardProduct;
            case 4:
                return guid;
            case 5:
                return autoGenerateCardNumber;
            case 6:
                return isGroupMeal;
            case 7:
                return quantityPrompt;
            case 8:
                return allowPriceOverride;
        }
        return null;
    }

    /**
     * Must equal the number of indexed cases. Adding a SOAP field means adding a case to
     * getProperty, setProperty and getPropertyInfo and raising this count.
     */
    @Override
    public int getPropertyCount() {
        return 9;
    }

    /**
     * The casts unbox their values. A value of another type throws ClassCastException, and a null
     * value for the int or boolean slots throws NullPointerException. An unknown index is ignored.
     */
    @Override
    public void setProperty(int index, Object value) {

        switch (index) {
            case 0:
                productId = (int) value;
                break;
            case 1:
                productName = (String) value;
                break;
            case 2:
                productType = (String) value;
                break;
            case 3:
                isCardProduct = (boolean) value;
                break;
            case 4:
                guid = (String) value;
                break;
            case 5:
                autoGenerateCardNumber = (String) value;
                break;
            case 6:
                isGroupMeal = (boolean) value;
                break;
            case 7:
                quantityPrompt = (boolean) value;
                break;
            case 8:
                allowPriceOverride = (boolean) value;
                break;
        }

    }

    /**
     * These names and types describe each field to ksoap2 for the same index as getProperty. An
     * unknown index leaves info unchanged.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties,
                                PropertyInfo info) {

        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ProductId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ProductName";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ProductType";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsCardProduct";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Guid";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AutoGenerateCardNumber";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsGroupMeal";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "QuantityPrompt";
                break;
            case 8:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "AllowPriceOverride";
                break;
        }

    }

    public int getMinimumQuantity() {
        return minimumQuantity;
    }

    public void setMinimumQuantity(int minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }

    /**
     * Returns false when no barcode is stored. The argument itself is not trimmed: with a stored
     * value of "123 | 456", "456" matches, but " 456" does not.
     */
    public boolean compareBarcode(String barcode) {
        boolean found = false;
        if (this.barcode != null && this.barcode.compareTo("") != 0) {
            // Whitespace is removed from inside codes too, so "12 34" is stored for matching as
            // "1234". split drops trailing empty pieces but keeps inner ones, so with a stored
            // value of "123||456", an empty argument "" matches.
            List<String> productBarcodeList = Arrays.asList(this.barcode.replaceAll("\\s", "").split("\\|"));
            if (productBarcodeList.contains(barcode)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Assigns a new random UUID in its 36-character text form, so repeated calls give a different
     * GUID each time.
     */
    public void resetGUID() {
        this.guid = UUID.randomUUID().toString();
    }
    /**
     * Stores the given text as it is, including null or a duplicate of another product's GUID.
     */
    public void resetGUID(String guid) {
        this.guid = guid;
    }
    public boolean getAllowPriceOveride() {
        return allowPriceOverride;
    }
    public int getWaiverSetId() {
        return waiverSetId;
    }
    /**
     * Stores the given object itself, so later changes to that object show through
     * getWaiverSetDTO.
     */
    public void setWaiverSetDTOToProduct(WaiverSetDTO waiverSetDTO) {
        this.waiverSetDTO = waiverSetDTO;
    }

    public WaiverSetDTO getWaiverSetDTO() {
        return this.waiverSetDTO;
    }
}
