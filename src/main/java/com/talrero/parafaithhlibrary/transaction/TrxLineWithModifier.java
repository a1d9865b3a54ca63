/*
 * Holds one selected product line together with its modifier sets, where each set lists the
 * selected modifier lines, which can carry their own sets in turn. It also lets that tree be sent
 * through ksoap2 and copied. Before the line is serialized, convertListToSoapObject wraps the
 * current modifier sets into a SoapObject, and getProperty serves that object at index 21. Index
 * 13 serves the parent modifier product, and all other indexes are delegated to TrxLine. The clone
 * method and getChildModifierProductGUID both walk the tree recursively through
 * TrxModifierSet.getSelectedModifiers.
 */
package com.talrero.parafaithhlibrary.transaction;

import com.talrero.parafaithhlibrary.product.category.ProductCategory;
import com.talrero.parafaithhlibrary.waiver.WaiverSignatureDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * <h1>TrxLineWithModifier</h1> <p>TrxLineWithModifier class is used to hold
 * every product that is selected by the user and holds the modifier set of
 * each product</p>
 *
 */
@SuppressWarnings("rawtypes")
public class TrxLineWithModifier extends TrxLine implements KvmSerializable,Serializable{

    /**
     * Used by TrxModifierSet.convertToSoapObject to wrap a nested line's modifier sets:
     * MAPPING_PARAMETER names the container and MAPPING_ELEMENT names each set entry.
     */
    public static final String MAPPING_ELEMENT = "TrxModifierSet";
    public static final String MAPPING_PARAMETER = "modifierSets";

    /**
     * Starts null and is only changed by its setter; clone does not carry it over, so a cloned
     * line has no waiver signatures.
     */
    private ArrayList<WaiverSignatureDTO> waiverSignatureDTOList = null;
    /**
     * Built only by convertListToSoapObject and served as property 21, so it goes stale if
     * pModifierSetList changes later and must be rebuilt before the next serialization.
     */
    private SoapObject modifierSetObject;
    /**
     * May be null; getModifierSetCount, hasModifierSets and convertListToSoapObject all treat null
     * the same as an empty list.
     */
    private ArrayList<TrxModifierSet> pModifierSetList;
    /**
     * Served as SOAP property 13 and set by setParentInfo; the -1 based constructors clear it to
     * null.
     */
    private TrxLineWithModifier parentModifierProduct;
    /**
     * Separate from parentModifierProduct: setParentInfo never touches it, only its setter changes
     * it, and clone leaves it null.
     */
    private TrxLineWithModifier parentTrxLineWithModifier;

    /**
     * Leaves every field of this class at its default, so the modifier set list starts null.
     */
    public TrxLineWithModifier(){
        pModifierSetList = null;
    }

    /**
     * Sets fields directly without a TrxLine constructor; productPrice is always "0" and the
     * numbers are stored as strings. The modifier set list is left null.
     */
    public TrxLineWithModifier(int productId, String productName, String productType,Boolean isCardProduct, Boolean isGroupMeal, String userVerificationId, String userVerificationName, String taxRuleId, String guid, String autoGenerateCardNumber, double productQuantity, Double productPurchasePrice, double productPurchaseTax, double productTotalAmount, String productPurchasedCardNumber, int parentModifierSetId, String trxLineRemark, int dbLineId, ArrayList<TransactionDiscountsDTO> transactionDiscountsList, boolean allowPriceOverride) {
        this.guid = guid;
        this.productId = productId;

        this.productName = productName;
        this.productType = productType;
        this.isCardProduct = isCardProduct;
        this.productPrice = "0";
        setAutoGenerateCardNumber(autoGenerateCardNumber);

        // Quantity is fixed to five decimals with HALF_UP, so 1.5 becomes "1.50000" and 2 becomes
        // "2.00000".
        this.productQuantity = String.valueOf(new BigDecimal(productQuantity).setScale(5, RoundingMode.HALF_UP));
        this.productPurchasePrice = String.valueOf(productPurchasePrice);
        this.productPurchaseTax = String.valueOf(productPurchaseTax);
        this.productTotalAmount = String.valueOf(productTotalAmount);
        this.productPurchasedCardNumber = productPurchasedCardNumber;
        this.parentModifierSetId = parentModifierSetId;
        this.remarks = trxLineRemark;
        this.transactionDiscountsList = transactionDiscountsList;
        this.dbLineId = dbLineId;
        this.isGroupMeal = isGroupMeal;
        this.userVerificationId = userVerificationId;
        this.userVerificationName = userVerificationName;
        this.taxRuleId = taxRuleId;
        this.allowPriceOverride = allowPriceOverride;


    }
    /**
     * Same field setup as the previous constructor, but the given modifier set list is also
     * assigned as the same list reference.
     */
    public TrxLineWithModifier(int productId, String productName, String productType,Boolean isCardProduct, Boolean isGroupMeal, String userVerificationId, String userVerificationName, String taxRuleId, String guid, String autoGenerateCardNumber, double productQuantity, Double productPurchasePrice, double productPurchaseTax, double productTotalAmount, String productPurchasedCardNumber, int parentModifierSetId, String trxLineRemark, int dbLineId, ArrayList<TransactionDiscountsDTO> transactionDiscountsList, boolean allowPriceOverride, ArrayList<TrxModifierSet> modifierSets) {
        this.guid = guid;
        this.productId = productId;

        this.productName = productName;
        this.productType = productType;
        this.isCardProduct = isCardProduct;
        this.productPrice = "0";
        setAutoGenerateCardNumber(autoGenerateCardNumber);

        this.productQuantity = String.valueOf(new BigDecimal(productQuantity).setScale(5, RoundingMode.HALF_UP));
        this.productPurchasePrice = String.valueOf(productPurchasePrice);
        this.productPurchaseTax = String.valueOf(productPurchaseTax);
        this.productTotalAmount = String.valueOf(productTotalAmount);
        this.productPurchasedCardNumber = productPurchasedCardNumber;
        this.parentModifierSetId = parentModifierSetId;
        this.remarks = trxLineRemark;
        this.transactionDiscountsList = transactionDiscountsList;
        this.dbLineId = dbLineId;
        this.isGroupMeal = isGroupMeal;
        this.userVerificationId = userVerificationId;
        this.userVerificationName = userVerificationName;
        this.taxRuleId = taxRuleId;
        this.allowPriceOverride = allowPriceOverride;
        this.pModifierSetList = modifierSets;
    }

    /**
     * TrxLine fills the shared product fields; this class then records the parent product, the
     * parent set id and the purchase tax string.
     */
    public TrxLineWithModifier(int productId, String productName, String productDescription, String productType,
                               String productPrice, String productPurchaseTax, double productQuantity, String displayGroup,
                               ProductCategory category, String displayInPos, boolean isCardProduct, TrxLineWithModifier parentProduct,
                               int parentModifierSetId, int dbLineId, ArrayList<TrxModifierSet> modifierSets) {
        super(productId, productName, productDescription, productType, productPrice, productQuantity, displayGroup,
                category, displayInPos, isCardProduct, dbLineId);
        this.parentModifierProduct = parentProduct;
        this.parentModifierSetId = parentModifierSetId;
        this.productPurchaseTax = productPurchaseTax;
        this.pModifierSetList = modifierSets;
    }

    /**
     * Takes every field that clone reads, so clone can rebuild a line from it. The parent product
     * goes to TrxLine and is also stored in parentModifierProduct so property 13 sees it.
     */
    public TrxLineWithModifier(int productId, String productName, String productDescription,
                               String productPrice, String productType,
                               String displayGroup, String displayInPos, boolean isCardProduct,
                               int lineId, ProductCategory productCategory, String guiId,
                               String productImageFileName, boolean isInvokeCustomerRegistration,
                               String autoGenerateCardNumber, String buttonColor, String textColor, double taxPercentage,
                               int displayGroupId, String trxHeaderRemarksMandatory,
                               String trxLineRemarksMandatory, String barcode, int parentLineId,
                               double productQuantity, String productPurchasePrice,
                               String productPurchaseTax, String productTotalAmount,
                               String productPurchasedCardNumber, int dbLineId, int parentModifierSetId,
                               TrxLineWithModifier parentProduct, String remarks,
                               ArrayList<TransactionDiscountsDTO> transactionDiscountsList,
                               ArrayList<TrxModifierSet> modifierSets, boolean allowPriceOverride) {

        super(productId, productName, productDescription, productPrice, productType, displayGroup, displayInPos,
                isCardProduct, lineId, productCategory, guiId, productImageFileName, isInvokeCustomerRegistration,
                autoGenerateCardNumber, buttonColor, textColor, taxPercentage, displayGroupId,
                trxHeaderRemarksMandatory, trxLineRemarksMandatory, barcode, parentLineId, productQuantity,
                productPurchasePrice, productPurchaseTax, productTotalAmount, productPurchasedCardNumber, dbLineId,
                parentModifierSetId, parentProduct, remarks, transactionDiscountsList, allowPriceOverride);

        this.pModifierSetList = modifierSets;
        this.allowPriceOverride = allowPriceOverride;
        this.parentModifierProduct = parentProduct;
    }

    /**
     * Sets fields directly, so the modifier set list stays null and no remarks or discounts are
     * recorded.
     */
    public TrxLineWithModifier(int productId, String productName, String productDescription, String productType, boolean isCardProduct,
                               String cardNumber, int displayGroupId, String displayGroup, double productQuantity, double productPurchasePrice, double productPurchaseTax,
                               double productTotalAmount, ProductCategory category) {

        this.productId = productId;
        this.productName = productName;
        this.productDescription = productDescription;
        this.productType = productType;
        this.isCardProduct = isCardProduct;
        this.displayGroupId = displayGroupId;
        this.displayGroup = displayGroup;
        this.productCategory = category;

        this.productQuantity = String.valueOf(new BigDecimal(productQuantity).setScale(5, RoundingMode.HALF_UP));
        this.productPurchasedCardNumber = cardNumber;
        this.productPurchasePrice = String.valueOf(productPurchasePrice);
        this.productPurchaseTax = String.valueOf(productPurchaseTax);
        this.productTotalAmount = String.valueOf(productTotalAmount);
    }

    public TrxLineWithModifier(int productId, String productName, String productDescription, String productType, boolean isCardProduct,
                               String cardNumber, int displayGroupId, String displayGroup, ProductCategory category, double productQuantity, double productPurchasePrice, double productPurchaseTax,
                               double productTotalAmount, String trxLineRemark, int dbLineId,
                               ArrayList<TransactionDiscountsDTO> transactionDiscountsList, ArrayList<TrxModifierSet> modifierSetList, boolean AllowPriceOverride) {
        super(productId, productName, productDescription, productType, isCardProduct, cardNumber, displayGroupId, displayGroup, productQuantity, productPurchasePrice,
                productPurchaseTax, productTotalAmount, category, trxLineRemark, dbLineId, transactionDiscountsList);
        this.pModifierSetList = modifierSetList;
        this.allowPriceOverride = AllowPriceOverride;
        // Goes through the overriding setParentInfo, so both TrxLine's parent data and
        // parentModifierProduct start as -1 and null.
        setParentInfo(-1, null);

    }

    public TrxLineWithModifier(int productId, String productName, String productDescription,
                               String productType, boolean isCardProduct, boolean isGroupMeal, String userVerificationId, String userVerificationName,
                               String taxRuleId, String cardNumber,
                               int displayGroupId, String displayGroup, ProductCategory category, double productQuantity, double productPurchasePrice, double productPurchaseTax,
                               double productTotalAmount, String trxLineRemark, int dbLineId,
                               ArrayList<TransactionDiscountsDTO> transactionDiscountsList, ArrayList<TrxModifierSet> modifierSetList, boolean allowPriceOverride) {
        super(productId, productName, productDescription, productType, isCardProduct, cardNumber, displayGroupId, displayGroup, productQuantity, productPurchasePrice,
                productPurchaseTax, productTotalAmount, category, trxLineRemark, dbLineId, isGroupMeal, userVerificationId, userVerificationName, taxRuleId,
                transactionDiscountsList);
        this.pModifierSetList = modifierSetList;
        this.allowPriceOverride = allowPriceOverride;
        // Same parent reset as the constructor above, after TrxLine has also taken the group meal,
        // user verification and tax rule values.
        setParentInfo(-1, null);

    }

    /**
     * Returns a list of modifier sets
     *
     * @return list of modifier sets
     */
    public ArrayList<TrxModifierSet> getModifierSetList() {
        return pModifierSetList;
    }

    /**
     * Returns the number of modifier sets
     *
     * @return an integer
     */
    public int getModifierSetCount() {
        // Null and empty lists both count as 0.
        int msCount = pModifierSetList == null ? 0 : pModifierSetList.size();
        return msCount;
    }

    /**
     * Builds the SOAP object holding the modifier sets
     *
     * @param wsdlTargetNamespace
     * @param parameter
     * @param elementName
     */
    public void convertListToSoapObject(String wsdlTargetNamespace, String parameter, String elementName) {
        // With no sets, property 21 is null rather than an empty container.
        if (pModifierSetList == null || pModifierSetList.size() == 0) {
            modifierSetObject = null;
        } else {
            modifierSetObject = new SoapObject(wsdlTargetNamespace, parameter);
            // Each set is added under elementName in list order. The selected modifiers inside
            // each set are wrapped by TrxModifierSet.convertListToSoapObject, not here.
            for (int mSetIterator = 0; pModifierSetList != null && mSetIterator < pModifierSetList.size(); mSetIterator++) {
                TrxModifierSet trxModifierSet = pModifierSetList.get(mSetIterator);
                modifierSetObject.addProperty(elementName, trxModifierSet);
            }
        }
    }

    /**
     * Removes the modifier line with the given guid, searching nested modifiers as well.
     *
     * @param removeableLineGuid is a string
     */
    public void getChildModifierProductGUID(String removeableLineGuid) {
        // Removes the modifier line whose guid matches, searching depth-first; the name reads like
        // a getter, but the method changes the tree. This level's set list is read without a null
        // check, so it must be non-null; nested lines are only entered when they have sets.
        for (int childModSetIterator = 0; childModSetIterator < this.pModifierSetList.size(); childModSetIterator++) {

            TrxModifierSet trxModifierSet = this.pModifierSetList.get(childModSetIterator);
            for (int modChildProdIterator = 0; modChildProdIterator < trxModifierSet.getSelectedModifiers().size(); modChildProdIterator++) {
                TrxLineWithModifier selectedChildModifier = trxModifierSet.getSelectedModifiers().get(modChildProdIterator);

                // Removing shifts the later entries, so break leaves this set. The outer loop then
                // goes on to the remaining sets, so at most one line per set is removed at this
                // level.
                if (selectedChildModifier.getGuid().equals(removeableLineGuid)) {
                    trxModifierSet.getSelectedModifiers().remove(selectedChildModifier);
                    break;
                } else {
                    // A non-matching modifier that has its own sets is searched with the same guid
                    // before the loop moves to its next sibling.
                    if (selectedChildModifier.getModifierSetList() != null && selectedChildModifier.getModifierSetList().size() > 0) {
                        selectedChildModifier.getChildModifierProductGUID(removeableLineGuid);
                    }
                }
            }
        }
    }

    /**
     * This method is used for setting the waiverSignatureDTO list.
     *
     * @param waiverSignatureDTOList is an arraylist of waiverSignatureDTO.
     */
    public void setWaiverSignatureDTOList(ArrayList<WaiverSignatureDTO> waiverSignatureDTOList) {
        this.waiverSignatureDTOList = waiverSignatureDTOList;
    }

    /**
     * This method is used for Returns the waiverSignatureDTO list.
     *
     * @return ArrayList<WaiverSignatureDTO>
     */
    public ArrayList<WaiverSignatureDTO> getWaiverSignatureDTOList() {
        return waiverSignatureDTOList;
    }

    /**
     * Index 13 is answered here instead of by TrxLine, and index 21 adds the modifier sets. Every
     * other index from 0 to 20 is delegated; anything else gives null.
     */
    @Override
    public Object getProperty(int index) {
        Object property = null;
        switch (index) {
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

                property = super.getProperty(index);

                break;
            case 13:
                // The parent is returned as the full line object, so it is serialized as a nested
                // TrxLineWithModifier.
                property = parentModifierProduct;

                break;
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
                // Null unless convertListToSoapObject has run and found at least one set.
                property = modifierSetObject;
                break;
            default:
                break;
        }
        return property;
    }

    /**
     * The single extra slot counted here is index 21.
     */
    @Override
    public int getPropertyCount() {
        return (super.getPropertyCount() + 1);
    }

    /**
     * Mirrors getProperty. Values for indexes 13 and 21 are cast, so any other type there throws
     * ClassCastException.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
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

                super.setProperty(index, value);

                break;
            case 13:
                parentModifierProduct = ((TrxLineWithModifier) value);

                break;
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
                modifierSetObject = ((SoapObject) value);
                break;
            default:
                break;
        }
    }

    /**
     * The names and types given for 13 and 21 must match what getProperty returns at those
     * indexes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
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
                super.getPropertyInfo(index, hashtable, info);

                break;
            case 13:
                info.type = TrxLineWithModifier.class;
                info.name = "ParentModifierProduct";

                break;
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
                info.name = "ModifierSets";
                break;
            default:
                break;
        }
    }

    /**
     * True only for a non-null, non-empty set list.
     */
    public boolean hasModifierSets() {
        return pModifierSetList != null && pModifierSetList.size() > 0;
    }

    /**
     * Copies the modifier tree recursively: each selected modifier is cloned, each set is rebuilt
     * around the cloned lines, and the line itself is rebuilt through the full constructor. If
     * there are no sets, the clone's list is null.
     */
    @Override
    public TrxLineWithModifier clone() {
        ArrayList<TrxModifierSet> cloneModifierSets = null;
        if (hasModifierSets()) {
            cloneModifierSets = new ArrayList<>();

            ArrayList<TrxModifierSet> trxModifierSets = getModifierSetList();
            for (int mSetIterator = 0; trxModifierSets != null && mSetIterator < trxModifierSets.size(); mSetIterator++) {
                TrxModifierSet originalModifierSet = trxModifierSets.get(mSetIterator);
                // Sets with no selected modifiers are left out of the copy, so a line with 3 sets,
                // one of them empty, clones to 2 sets.
                if(originalModifierSet.hasModifiers()) {
                    ArrayList<TrxLineWithModifier> cloneModifierList = new ArrayList<>();
                    List<TrxLineWithModifier> modifiers = originalModifierSet.getSelectedModifiers();
                    for (int mIterator = 0; modifiers != null && mIterator < modifiers.size(); mIterator++) {
                        TrxLineWithModifier originalModifier = modifiers.get(mIterator);
                        // The recursion ends at modifiers that have no sets, since those clone
                        // with a null list.
                        TrxLineWithModifier cloneModifier = originalModifier.clone();
                        cloneModifierList.add(cloneModifier);
                    }
                    // Only the set's name, id, POS flag and min, max and free counts are carried
                    // into the new set.
                    TrxModifierSet trxModifierSet = new TrxModifierSet(originalModifierSet.getModifierSetName(),
                            originalModifierSet.getModifierSetId(),
                            originalModifierSet.getModifierShowInPos(),
                            originalModifierSet.getMinSelectableModsCount(),
                            originalModifierSet.getMaxSelectableModsCount(),
                            originalModifierSet.getFreeModsCount(),
                            cloneModifierList);
                    cloneModifierSets.add(trxModifierSet);
                }
            }
        }

        // The parent product is passed as the same object reference, so the clone points to the
        // original parent and not to a copy.
        TrxLineWithModifier trxLineWithModifier = new TrxLineWithModifier(getProductId(),
                getProductName(), getProductDescription(), getProductPrice(),
                getProductType(), getDisplayGroup(), getDisplayInPos(),
                isCardProduct(), getLineId(), getProductCategory(), getGuid(),
                getProductImageFileName(), isInvokeCustomerRegistration(), getAutoGenerateCardNumber(),
                getButtonColor(), getTextColor(), getTaxPercentage(),
                getDisplayGroupId(), getTrxHeaderRemarksMandatory(),
                getTrxLineRemarksMandatory(), getBarcode(), getParentLineId(),
                getProductQuantity(), getProductPurchasePrice(), getProductPurchaseTax(),
                getProductTotalAmount(), getProductPurchasedCardNumber(), getDbLineId(), getParentModifierSetId(),
                getParentProductForTrxLineWithModifier(),
                getRemarks(), getTransactionDiscountsList(), cloneModifierSets, getAllowPriceOverride());
        // These four values are not parameters of that constructor, so they are copied afterwards.
        trxLineWithModifier.isGroupMeal = this.isGroupMeal;
        trxLineWithModifier.userVerificationId = this.userVerificationId;
        trxLineWithModifier.userVerificationName = this.userVerificationName;
        trxLineWithModifier.taxRuleId = this.taxRuleId;

        // The clone has no waiver list, no built modifier SoapObject and no
        // parentTrxLineWithModifier, so convertListToSoapObject must run on it before sending.
        return trxLineWithModifier;
    }

    /**
     * Matches by discount id only and stops at the first hit; a null discount list gives false.
     */
    public boolean hasDiscount(TransactionDiscountsDTO discountsDTO) {
        boolean hasDiscount = false;

        if (transactionDiscountsList != null) {
            for (int dIterator = 0; !hasDiscount && dIterator < transactionDiscountsList.size(); dIterator++) {
                if (transactionDiscountsList.get(dIterator).getDiscountId() == discountsDTO.getDiscountId()) {
                    hasDiscount = true;
                }
            }
        }

        return hasDiscount;
    }

    /**
     * The discount list must be non-null and index must be within its size, otherwise
     * ArrayList.get throws.
     */
    public TransactionDiscountsDTO getdiscount(int index) {
        TransactionDiscountsDTO discount = transactionDiscountsList.get(index);
        return discount;
    }

    public TrxLineWithModifier getParentProductForTrxLineWithModifier() {
        return parentModifierProduct;
    }

    /**
     * Updates TrxLine's parent data and then both parentLineId and parentModifierProduct, so the
     * value served at property 13 stays in step with the line id.
     */
    public void setParentInfo(int parentLineId, TrxLineWithModifier parentProduct) {
        super.setParentInfo(parentLineId, parentProduct);
        this.parentLineId = parentLineId;
        this.parentModifierProduct = parentProduct;
    }

    /**
     * Independent of setParentInfo, so setting one parent link does not update the other.
     */
    public void setParentTrxLineWithModifier(TrxLineWithModifier parentTrxLineWithModifier) {
        this.parentTrxLineWithModifier = parentTrxLineWithModifier;
    }

    public TrxLineWithModifier getParentTrxLineWithModifier() {
        return parentTrxLineWithModifier;
    }

}
