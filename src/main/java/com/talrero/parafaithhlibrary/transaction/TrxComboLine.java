/*
 * Represents a combo product line in a transaction. On top of what TrxLine carries, it holds a
 * list of main product lines, each with its modifiers, and a list of combo categories. For ksoap2
 * serialization it adds two properties, at indexes 21 and 22, after those of TrxLine.
 * convertListToSoapObject must run before serialization, because those two properties read the
 * SoapObject wrapper fields and not the lists themselves. Entries are looked up and replaced by
 * guid or by category id, and clone deep-copies both lists.
 */
package com.talrero.parafaithhlibrary.transaction;

import com.talrero.parafaithhlibrary.product.category.ProductCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class TrxComboLine extends TrxLine implements KvmSerializable, Serializable {
    /**
     * These element and parameter name pairs line up with the element-name and parameter-name
     * arguments of convertListToSoapObject, one pair for products and one for categories.
     */
    public static final String MAPPING_ELEMENT_PRODUCT = "TrxLineWithModifier";
    public static final String MAPPING_PARAMETER_PRODUCT = "comboProducts";
    public static final String MAPPING_ELEMENT_CATEGORY = "TrxComboCategory";
    public static final String MAPPING_PARAMETER_CATEGORY = "comboCategoryProducts";

    /**
     * SOAP wrappers built from the lists by convertListToSoapObject, returned by getProperty and
     * overwritten by setProperty. They stay null when the matching list is null or empty. They do
     * not track later changes to the lists until convertListToSoapObject runs again.
     */
    SoapObject comboProductsObject;
    SoapObject comboCategoriesObject;

    /**
     * Either list may be null, as the no-argument constructor leaves them. hasMainProducts and
     * hasCategories are the null-and-empty checks to use before touching them.
     */
    private ArrayList<TrxLineWithModifier> comboProducts;
    private ArrayList<TrxComboCategory> comboCategories;

    /**
     * Stores both lists by reference, so the caller and this line share them. Here
     * allowPriceOverride goes to the parent constructor, unlike the other overloads.
     */
    public TrxComboLine(int productId, String productName, String productDescription, String productPrice,
                        String productType, String displayGroup, String displayInPos, boolean isCardProduct,
                        int lineId,
                        ProductCategory productCategory, String guid,
                        String productImageFileName, boolean isInvokeCustomerRegistration,
                        String autoGenerateCardNumber, String buttonColor, String textColor,
                        double taxPercentage, int displayGroupId, String trxHeaderRemarksMandatory,
                        String trxLineRemarksMandatory, String barcode, int parentLineId,
                        double productQuantity, String productPurchasePrice, String
                                productPurchaseTax, String productTotalAmount,
                        String productPurchasedCardNumber, int dbLineId, int parentModifierSetId,
                        TrxLine parentProduct, String remarks,
                        ArrayList<TransactionDiscountsDTO> transactionDiscountsList,
                        ArrayList<TrxLineWithModifier> comboProducts,
                        ArrayList<TrxComboCategory> comboCategories, boolean allowPriceOverride) {
        super(productId, productName, productDescription, productPrice, productType, displayGroup,
                displayInPos, isCardProduct, lineId, productCategory, guid, productImageFileName,
                isInvokeCustomerRegistration, autoGenerateCardNumber, buttonColor, textColor,
                taxPercentage, displayGroupId, trxHeaderRemarksMandatory, trxLineRemarksMandatory,
                barcode, parentLineId, productQuantity, productPurchasePrice, productPurchaseTax,
                productTotalAmount, productPurchasedCardNumber, dbLineId, parentModifierSetId,
                parentProduct, remarks, transactionDiscountsList, allowPriceOverride );
        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
    }

    /**
     * This parent constructor takes isGroupMeal but not allowPriceOverride, so the field is set
     * directly after super returns.
     */
    public TrxComboLine(int productId, String productName, String productDescription, String productPrice,
                        String productType, String displayGroup, String displayInPos, boolean isCardProduct,
                        boolean isGroupMeal,int lineId,
                        ProductCategory productCategory, String guid,
                        String productImageFileName, boolean isInvokeCustomerRegistration,
                        String autoGenerateCardNumber, String buttonColor, String textColor,
                        double taxPercentage, int displayGroupId, String trxHeaderRemarksMandatory,
                        String trxLineRemarksMandatory, String barcode, int parentLineId,
                        double productQuantity, String productPurchasePrice, String
                                productPurchaseTax, String productTotalAmount,
                        String productPurchasedCardNumber, int dbLineId, int parentModifierSetId,
                        TrxLine parentProduct, String remarks,
                        ArrayList<TransactionDiscountsDTO> transactionDiscountsList,
                        ArrayList<TrxLineWithModifier> comboProducts,
                        ArrayList<TrxComboCategory> comboCategories, boolean allowPriceOverride) {
        super(productId, productName, productDescription, productPrice, productType, displayGroup,
                displayInPos, isCardProduct,isGroupMeal, lineId, productCategory, guid, productImageFileName,
                isInvokeCustomerRegistration, autoGenerateCardNumber, buttonColor, textColor,
                taxPercentage, displayGroupId, trxHeaderRemarksMandatory, trxLineRemarksMandatory,
                barcode, parentLineId, productQuantity, productPurchasePrice, productPurchaseTax,
                productTotalAmount, productPurchasedCardNumber, dbLineId, parentModifierSetId,
                parentProduct, remarks, transactionDiscountsList );
        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
        this.allowPriceOverride = allowPriceOverride;
    }

    /**
     * Both lists are null. So hasMainProducts and hasCategories return false and getComboCategory
     * throws. replaceMainProduct and replaceCategory need non-null lists before they are called.
     */
    public TrxComboLine()
    {
        this.comboCategories = null;
        this.comboProducts = null;
    }

    /**
     * Builds the line from numeric amounts. The parent receives a fixed empty string and a fixed
     * null in the positions after isCardProduct and lineAmount.
     */
    public TrxComboLine(int productId, String productName, String productDescription, String productType,
                        boolean isCardProduct, int displayGroupId, String displayGroup,
                        double productQuantity, double purchasePrice, double productTax,
                        double lineAmount, String remarks, int dbLineId,
                        boolean isGroupMeal, ArrayList<TransactionDiscountsDTO> transactionDiscountsList,
                        ArrayList<TrxLineWithModifier> comboProducts,
                        ArrayList<TrxComboCategory> comboCategories, boolean allowPriceOverride) {
        super(productId, productName, productDescription, productType, isCardProduct, "",
                displayGroupId, displayGroup, productQuantity, purchasePrice,  productTax, lineAmount,
                null, remarks, dbLineId, isGroupMeal, transactionDiscountsList);
        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
        this.allowPriceOverride = allowPriceOverride;
    }

    /**
     * Same as the numeric overload, but also passes the user verification id and name to the
     * parent.
     */
    public TrxComboLine(int productId, String productName, String productDescription, String productType,
                        boolean isCardProduct, boolean isGroupMeal, String userVerificationID, String userVerificationName,
                        int displayGroupId, String displayGroup,
                        double productQuantity, double purchasePrice, double productTax,
                        double lineAmount, String remarks, int dbLineId,
                        ArrayList<TransactionDiscountsDTO> transactionDiscountsList,
                        ArrayList<TrxLineWithModifier> comboProducts,
                        ArrayList<TrxComboCategory> comboCategories, boolean allowOverridePrice) {
        super(productId, productName, productDescription, productType, isCardProduct,"",
                displayGroupId, displayGroup, productQuantity, purchasePrice,  productTax,
                lineAmount, null, remarks, dbLineId, isGroupMeal,
                userVerificationID, userVerificationName, transactionDiscountsList);
        this.comboProducts = comboProducts;
        this.comboCategories = comboCategories;
        this.allowPriceOverride = allowOverridePrice;
    }

    /**
     * True only when the list exists and has at least one entry. A non-null empty list counts as
     * having no main products.
     */
    public boolean hasMainProducts()
    {
        return (comboProducts != null && comboProducts.size() > 0);
    }

    public ArrayList<TrxLineWithModifier> getComboProducts() {
        return comboProducts;
    }

    public boolean hasCategories()
    {
        return (comboCategories != null && comboCategories.size() > 0);
    }

    public ArrayList<TrxComboCategory> getComboCategories() {
        return comboCategories;
    }

    /**
     * Scans the whole list without stopping early, so with duplicate ids the last match wins. For
     * ids [3, 5, 3] and categoryId 3 it returns the entry at index 2. It throws both when nothing
     * matches and when the list is null.
     */
    public TrxComboCategory getComboCategory(int categoryId) throws Exception {
        TrxComboCategory trxComboCategory = null;
        for(int cCIterator = 0; comboCategories !=  null && comboCategories.size() > cCIterator; cCIterator++)
        {
            if(comboCategories.get(cCIterator).getCategoryId() == categoryId)
            {
                trxComboCategory = comboCategories.get(cCIterator);
            }
        }
        if(trxComboCategory == null)
        {
            throw new Exception("Unable to find category");
        }
        return  trxComboCategory;
    }

    /**
     * The wrapper SoapObject is named by the parameter-name argument, and each list entry is added
     * under the element-name argument in list order.
     */
    public void convertListToSoapObject(String wsdlTargetNamespace, String cProductsParameterName,
                                        String cCategoriesParameterName,
                                        String productElementName,
                                        String categoryElementName)
    {
        // Both wrappers are reset first so that a wrapper left from an earlier call does not
        // survive once its list has become empty or null.
        comboProductsObject = null;
        comboCategoriesObject = null;

        if(comboProducts != null && comboProducts.size() > 0)
        {
            comboProductsObject = new SoapObject(wsdlTargetNamespace, cProductsParameterName);
            for(int mSetIterator = 0; mSetIterator < comboProducts.size(); mSetIterator++)
            {
                comboProductsObject.addProperty(productElementName, comboProducts.get(mSetIterator));
            }
        }

        if(comboCategories != null && comboCategories.size() > 0)
        {
            comboCategoriesObject = new SoapObject(wsdlTargetNamespace, cCategoriesParameterName);
            for(int mSetIterator = 0; mSetIterator < comboCategories.size(); mSetIterator++)
            {
                comboCategoriesObject.addProperty(categoryElementName, comboCategories.get(mSetIterator));
            }
        }
    }

    /**
     * Indexes 0 to 20 delegate to TrxLine, and 21 and 22 return the wrappers built by
     * convertListToSoapObject, which are null if it was never called. This mapping must stay in
     * step with setProperty and getPropertyInfo. Any index beyond these returns null.
     */
    @Override
    public Object getProperty(int index) {
        Object property;
        switch (index)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                property = super.getProperty(index);
                break;
            case 21:
                property = comboProductsObject;
                break;
            case 22:
                property = comboCategoriesObject;
                break;
            default:
                property = null;
                break;
        }
        return property;
    }

    /**
     * Adds the two combo properties to the parent count. The switch statements assume the parent
     * owns indexes 0 to 20, so this count and those cases must change together if the parent's
     * property count changes.
     */
    @Override
    public int getPropertyCount() {
        return super.getPropertyCount() + 2;
    }

    /**
     * Values for 21 and 22 are cast to SoapObject, so a non-null value of another type throws
     * ClassCastException. Setting these only replaces the wrappers and does not rebuild
     * comboProducts or comboCategories. Unknown indexes are ignored.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                super.setProperty(index, value);
                break;
            case 21:
                comboProductsObject = (SoapObject) value;
                break;
            case 22:
                comboCategoriesObject = (SoapObject) value;
                break;
            default:
                break;
        }
    }

    /**
     * Both combo properties are typed as SoapObject. Their wire names differ from the
     * MAPPING_PARAMETER constants in capitalisation and, for categories, in wording.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                super.getPropertyInfo(index, hashtable, info);
                break;
            case 21:
                info.type = SoapObject.class;
                info.name = "ComboProducts";
                break;
            case 22:
                info.type = SoapObject.class;
                info.name = "ComboCategoryProducts";
                break;
            default:
                break;
        }
    }

    /**
     * Matches by guid with Objects.equals, so two null guids count as equal. The loop condition
     * stops after the first match, so only that entry is replaced. For guids [a, b, b] and
     * existing guid b, only index 1 changes.
     */
    public void replaceMainProduct(TrxLineWithModifier existingLine, TrxLineWithModifier newLine) throws Exception {
        int existingLineIndex = -1;
        for(int cMPIterator = 0; existingLineIndex == -1 && comboProducts.size() > cMPIterator; cMPIterator++)
        {
            if(Objects.equals(comboProducts.get(cMPIterator).getGuid(), existingLine.getGuid()))
            {
                comboProducts.set(cMPIterator, newLine);
                existingLineIndex = cMPIterator;
            }
        }
        // Still -1 means no guid matched, and the list is left unchanged.
        if(existingLineIndex == -1)
        {
            throw new Exception("Combo main product not found to replace");
        }
    }

    /**
     * Matches on category id and, unlike getComboCategory, replaces only the first match. For ids
     * [3, 5, 3] and existing id 3, index 0 is replaced. It throws if no id matches.
     */
    public void replaceCategory(TrxComboCategory existingCategory, TrxComboCategory newCategory) throws Exception {
        int existingCategoryIndex = -1;
        for(int cCIterator = 0; existingCategoryIndex == -1 && comboCategories.size() > cCIterator; cCIterator++)
        {
            if(comboCategories.get(cCIterator).getCategoryId() == existingCategory.getCategoryId())
            {
                comboCategories.set(cCIterator, newCategory);
                existingCategoryIndex = cCIterator;
            }
        }
        if(existingCategoryIndex == -1)
        {
            throw new Exception("Category not found to replace");
        }
    }

    /**
     * Deep-copies each main product and each category through their own clone methods, and clones
     * the parent product when it is present.
     */
    @Override
    public TrxComboLine clone()
    {
        // These stay null unless the source list is non-empty, so a source holding an empty list
        // gives a clone whose list is null.
        ArrayList<TrxLineWithModifier> mainProducts = null;
        ArrayList<TrxComboCategory> comboCategories = null;
        if(hasMainProducts())
        {
            mainProducts = new ArrayList<>();
            for(int mPIterator = 0; mPIterator < comboProducts.size(); mPIterator++)
            {
                mainProducts.add(comboProducts.get(mPIterator).clone());
            }
        }
        if(hasCategories())
        {
            comboCategories = new ArrayList<>();
            ArrayList<TrxComboCategory> trxComboCategories = getComboCategories();
            for(int cCIterator = 0; trxComboCategories != null && cCIterator < trxComboCategories.size(); cCIterator++)
            {
                TrxComboCategory trxComboCategory = trxComboCategories.get(cCIterator);
                comboCategories.add(trxComboCategory.clone());
            }
        }
        // This overload takes neither isGroupMeal, the user verification fields nor taxRuleId,
        // which is why they are copied afterwards. The discounts list from
        // getTransactionDiscountsList is passed on without cloning its entries here. The SOAP
        // wrapper fields are not carried over, so the clone needs convertListToSoapObject before
        // it is serialized.
        TrxComboLine trxComboLine = new TrxComboLine(getProductId(), getProductName(), getProductDescription(),
                getProductPrice(), getProductType(), getDisplayGroup(), getDisplayInPos(),
                isCardProduct(), getLineId(), getProductCategory(), getGuid(),
                getProductImageFileName(), isInvokeCustomerRegistration(),
                getAutoGenerateCardNumber(), getButtonColor(), getTextColor(), getTaxPercentage(),
                getDisplayGroupId(), getTrxHeaderRemarksMandatory(), getTrxLineRemarksMandatory(),
                getBarcode(), getParentLineId(), getProductQuantity(), getProductPurchasePrice(),
                getProductPurchaseTax(), getProductTotalAmount(), getProductPurchasedCardNumber(),
                getDbLineId(), getParentModifierSetId(), getParentProduct() == null ? null: getParentProduct().clone(),
                getRemarks(), getTransactionDiscountsList(), mainProducts, comboCategories, getAllowPriceOverride());
        // Without these assignments the clone would keep the defaults left by the constructor for
        // these fields.
        trxComboLine.isGroupMeal = this.isGroupMeal;
        trxComboLine.userVerificationId = this.userVerificationId;
        trxComboLine.userVerificationName = this.userVerificationName;
        trxComboLine.taxRuleId = this.taxRuleId;
        return trxComboLine;
    }
}
