/*
 * Groups a modifier set's definition, taken from ModifierSet, with the modifier lines chosen in
 * it, and lets the whole tree go out through ksoap2. convertListToSoapObject wraps the selected
 * lines in a SoapObject served at property index 6. For each line that has its own sets, it first
 * runs the same conversion on those sets and then has the line wrap them, so a single call
 * prepares every level below this set.
 */
package com.talrero.parafaithhlibrary.transaction;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.product.modifier.ModifierSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("rawtypes")
public class TrxModifierSet extends ModifierSet implements KvmSerializable, Serializable{

    /**
     * Passed to the nested sets' convertListToSoapObject in convertToSoapObject: the container is
     * named "modifiers" and each entry names a modifier line.
     */
    public static final String MAPPING_ELEMENT = "TrxLineWithModifier";
    public static final String MAPPING_PARAMETER = "modifiers";

    /**
     * Lines chosen in this set; may be null, which every check here treats as empty.
     */
    private ArrayList<TrxLineWithModifier> selectedModifier;
    /**
     * Built by convertListToSoapObject and served as property 6; it goes stale if the selected
     * list changes later.
     */
    private SoapObject selectedModifierSoapObject;

    public TrxModifierSet() {
    }

    public TrxModifierSet(String modifierSetName, String modifierSetId, String modifierSetShowInPOS, int minCount,
                          int maxCount, int freeCount, ArrayList<TrxLineWithModifier> modifiersList) {
        super(modifierSetName, modifierSetId, modifierSetShowInPOS, minCount,
                maxCount, freeCount);
        this.selectedModifier = modifiersList;
    }

    /**
     * Return the selected modifiers list.
     *
     * @return modifier list
     */
    public ArrayList<TrxLineWithModifier> getSelectedModifiers() {
        return selectedModifier;
    }

    /**
     * Builds the SOAP object holding the selected modifiers, including their nested modifier sets
     *
     * @param parameter
     * @param elementName
     * @param serverDetails
     */
    public void convertListToSoapObject(String parameter, String elementName, Server serverDetails) {
        // An empty or null selection leaves property 6 null instead of sending an empty container.
        if (selectedModifier == null || selectedModifier.size() == 0) {
            selectedModifierSoapObject = null;
        } else {
            selectedModifierSoapObject = new SoapObject(serverDetails.getWsdlTargetNamespace(), parameter);
            for (int mSetIterator = 0; selectedModifier != null && mSetIterator < selectedModifier.size(); mSetIterator++) {
                TrxLineWithModifier trxLineWithModifier = selectedModifier.get(mSetIterator);
                // Each selected modifier's total amount is set to 0.00 on the line object itself
                // before it is added, so the change remains after the call.
                trxLineWithModifier.setProductTotalAmount(0.00);

                if (trxLineWithModifier.getModifierSetList() != null && trxLineWithModifier.getModifierSetList().size() > 0) {
                    // Nested sets are converted before the line is added, so their SoapObjects
                    // exist when this object is serialized.
                    convertToSoapObject(serverDetails, trxLineWithModifier);
                }

                selectedModifierSoapObject.addProperty(elementName, trxLineWithModifier);
            }
        }
    }

    /**
     * Method to get mandatory modifier
     *
     * @param modifierIndex - Modifier index
     *
     * @return true if the modifier at the index is mandatory
     */
    public boolean isMandatoryModifier(int modifierIndex) {
        // True when the selection is non-empty and modifierIndex is below the minimum count. With
        // a minimum of 2, indexes 0 and 1 are mandatory and 2 is not.
        boolean isMandatoryModifeir = false;

        if (selectedModifier != null && selectedModifier.size() > 0
                && getMinSelectableModsCount() > modifierIndex) {
            isMandatoryModifeir = true;
        }

        return isMandatoryModifeir;
    }

    /**
     * Gets the modifier count.
     */
    public int getModifiersCount() {
        int msCount = selectedModifier == null ? 0 : selectedModifier.size();
        return msCount;
    }

    /**
     * Indexes 0 to 5 come from ModifierSet, and index 6 is the extra slot counted by
     * getPropertyCount.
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
                property = super.getProperty(index);

                break;
            case 6:
                property = selectedModifierSoapObject;

                break;
            default:
                break;
        }
        return property;
    }

    @Override
    public int getPropertyCount() {
        return (super.getPropertyCount() + 1);
    }

    @Override
    public void setProperty(int index, Object value) {
        // A value for index 6 is cast to SoapObject, so any other type throws ClassCastException.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                super.setProperty(index, value);

                break;
            case 6:
                selectedModifierSoapObject = ((SoapObject) value);

                break;
            default:
                break;
        }
    }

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
                super.getPropertyInfo(index, hashtable, info);

                break;
            case 6:
                info.type = SoapObject.class;
                info.name = "Modifiers";

                break;
            default:
                break;
        }
    }

    /**
     * True only for a non-null, non-empty selection.
     */
    public boolean hasModifiers() {
        return selectedModifier != null && selectedModifier.size() > 0;
    }

    /**
     * Converting the java object to soap object
     *
     * @param serverDetails
     * @param trxLineWithModifier
     */
    private void convertToSoapObject(Server serverDetails, TrxLineWithModifier trxLineWithModifier) {
        // Each nested set is converted first, which recurses into deeper lines. Only then does the
        // line wrap those sets into its own property 21 object.
        List<TrxModifierSet> trxModifierSets = trxLineWithModifier.getModifierSetList();
        for (int mSetIterator = 0; trxModifierSets != null && mSetIterator < trxModifierSets.size(); mSetIterator++) {
            TrxModifierSet modifierSet = trxModifierSets.get(mSetIterator);
            modifierSet.convertListToSoapObject(MAPPING_PARAMETER, MAPPING_ELEMENT, serverDetails);
        }
        trxLineWithModifier.convertListToSoapObject(serverDetails.getWsdlTargetNamespace(), TrxLineWithModifier.MAPPING_PARAMETER, TrxLineWithModifier.MAPPING_ELEMENT);

    }
}
