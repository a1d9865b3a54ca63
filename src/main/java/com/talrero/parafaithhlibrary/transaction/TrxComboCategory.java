/*
 * Extends a combo product category with the quantity chosen and the transaction lines picked in
 * it, and sends both to a SOAP service through ksoap2. Slots 0 to 2 come from the parent class,
 * slot 3 is the selected quantity and slot 4 is a SoapObject built from the selected lines. Only
 * convertListToSoapObject builds that SoapObject. The caller must run it after the last change to
 * the selections and before serialization, or slot 4 carries a stale or null value.
 */
package com.talrero.parafaithhlibrary.transaction;

import com.talrero.parafaithhlibrary.product.category.ComboProductCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class TrxComboCategory extends ComboProductCategory implements KvmSerializable, Serializable {

    public static final String MAPPING_ELEMENT = "TrxLineWithModifier";
    public static final String MAPPING_PARAMETER = "categoryProducts";
    private int selectedQuantity;
    private ArrayList<TrxLineWithModifier> comboCategorySelections;
    private SoapObject comboCategorySelectionsObject;

    /**
     * Starts with no selections, so hasProducts is false and clone carries a null list.
     */
    public TrxComboCategory() {
        super();
        selectedQuantity = 0;
        this.comboCategorySelections = null;
    }

    public TrxComboCategory(int categoryId, String categoryName, int purchasableQuantity, int selectedQuantity, ArrayList<TrxLineWithModifier> comboCategorySelections) {
        super(categoryId, categoryName, purchasableQuantity);
        this.selectedQuantity = selectedQuantity;
        this.comboCategorySelections = comboCategorySelections;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public ArrayList<TrxLineWithModifier> getComboCategorySelections() {
        return comboCategorySelections;
    }

    public void setComboCategorySelections(ArrayList<TrxLineWithModifier> comboCategorySelections) {
        this.comboCategorySelections = comboCategorySelections;
    }

    /**
     * Wraps each selected line, in list order, as a property named contentName inside a new
     * SoapObject with the given namespace and name. For example, two lines give a SoapObject with
     * two contentName children. A null or empty list sets the object to null instead.
     */
    public void convertListToSoapObject(String wsdlTargetNamespace, String parameter, String contentName) {
        if (this.comboCategorySelections != null && this.comboCategorySelections.size() != 0) {
            this.comboCategorySelectionsObject = new SoapObject(wsdlTargetNamespace, parameter);
            int mSetIterator = 0;
            while (this.comboCategorySelections != null && comboCategorySelections.size() > mSetIterator) {
                comboCategorySelectionsObject.addProperty(contentName, this.comboCategorySelections.get(mSetIterator));
                mSetIterator++;
            }
        } else {
            this.comboCategorySelectionsObject = null;
        }
    }

    @Override
    public Object getProperty(int i) {
        // The fixed indices 3 and 4 assume the parent's own properties occupy 0 to 2, while
        // getPropertyCount adds 2 to whatever the parent reports, so the two must stay in step.
        switch (i) {
            case 0:
            case 1:
            case 2:
                return super.getProperty(i);
            case 3:
                return this.selectedQuantity;
            case 4:
                return this.comboCategorySelectionsObject;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return super.getPropertyCount() + 2;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
            case 1:
            case 2:
                super.setProperty(index, value);
                break;
            case 3:
                // Null or a non-Integer throws on unboxing or casting. Index 4 accepts only a
                // SoapObject and does not update the selection list.
                this.selectedQuantity = (Integer) value;
                break;
            case 4:
                this.comboCategorySelectionsObject = (SoapObject) value;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable metadata, PropertyInfo info) {
        switch (index) {
            case 0:
            case 1:
            case 2:
                super.getPropertyInfo(index, metadata, info);
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SelectedQuantity";
                break;
            case 4:
                info.type = SoapObject.class;
                info.name = "CategoryProducts";
                break;
        }
    }

    public boolean hasProducts() {
        return this.comboCategorySelections != null && this.comboCategorySelections.size() > 0;
    }

    /**
     * Finds the first line equal to product, using equals, and puts newProduct in its place. It
     * throws Exception, with -1 in the message, when product is absent, and NullPointerException
     * when there is no selection list.
     */
    public void replaceProduct(TrxLineWithModifier product, TrxLineWithModifier newProduct) throws Exception {
        int existingLineIndex = this.comboCategorySelections.indexOf(product);
        if (existingLineIndex != -1) {
            this.comboCategorySelections.set(existingLineIndex, newProduct);
        } else {
            throw new Exception("Invalid combo category product index:" + existingLineIndex);
        }
    }

    /**
     * Clones every selected line through its own clone, so edits to the copy's lines leave this
     * object untouched. The built SoapObject is not carried over: the copy's slot 4 is null until
     * convertListToSoapObject runs on it.
     */
    @Override
    public TrxComboCategory clone() {
        ArrayList<TrxLineWithModifier> cloneCategoryProducts = null;
        if(this.comboCategorySelections != null) {
            cloneCategoryProducts = new ArrayList<>();
            int cCPIterator = 0;
            while(this.comboCategorySelections.size() > cCPIterator) {
                cloneCategoryProducts.add(this.comboCategorySelections.get(cCPIterator).clone());
                cCPIterator++;
            }
        }
        return new TrxComboCategory(
                getCategoryId(),
                getCategoryName(),
                getPurchasableQuantity(),
                getSelectedQuantity(),
                cloneCategoryProducts
        );
    }


}
