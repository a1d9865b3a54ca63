/*
 * Holds one machine attribute (id, name, value, flag and context strings, changed and active
 * flags, and a guid) and maps it onto ksoap2's KvmSerializable indexed-property contract.
 * getPropertyCount reports nine properties. getProperty, setProperty and getPropertyInfo all use
 * the same index-to-field table, from 0 IsChanged through 8 Guid, so the three switches must stay
 * aligned whenever a field is added or reordered. The string constants give attribute names and a
 * context value that callers can compare against getAttributeName and getContextOfAttribute.
 */
package com.talrero.parafaithhlibrary.game.machine;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * This class is used to fetch game machine attribute from web service.
 */
public class MachineAttributeDTO implements KvmSerializable {

    /**
     * Names of known machine attributes.
     */
    public static final String ATTRIBUTE_OUT_OF_SERVICE = "OUT_OF_SERVICE";
    public static final String ATTRIBUTE_NUMBER_OF_COINS = "NUMBER_OF_COINS";
    public static final String ATTRIBUTE_REVERSE_DISPLAY_DIRECTION = "REVERSE_DISPLAY_DIRECTION";

    /**
     * Context value that a caller can match against getContextOfAttribute.
     */
    public static final String CONTEXT_MACHINE = "MACHINE";

    private String attributeValue;
    private String attributeName;
    /**
     * isFlag and isSoftwareAttribute are kept as strings, not booleans, and getPropertyInfo
     * declares them as STRING_CLASS.
     */
    private String isFlag;
    private String isSoftwareAttribute;
    private String contextOfAttribute;
    private String guid;
    /**
     * As a primitive int it reads 0 until set; setProperty expects an Integer and unboxes it.
     */
    private int attributeId;
    /**
     * isChanged and isActive read false unless something assigns them.
     */
    private boolean isChanged;
    private boolean isActive;

    /**
     * Leaves every String null, attributeId at 0 and both booleans false, so fields can be filled
     * afterwards through setProperty.
     */
    public MachineAttributeDTO() {

    }

    /**
     * Takes the id, name, value, changed flag and the three descriptive strings directly from the
     * arguments.
     */
    public MachineAttributeDTO(int attributeId, String attributeName, String attributeValue, boolean isChanged, String isFlag,
                               String isSoftwareAttribute, String contextOfAttribute) {
        super();
        this.isChanged = isChanged;
        this.attributeValue = attributeValue;
        this.attributeName = attributeName;
        this.attributeId = attributeId;
        this.isFlag = isFlag;
        this.isSoftwareAttribute = isSoftwareAttribute;
        this.contextOfAttribute = contextOfAttribute;
        this.isActive = isActive;
        this.guid = guid;
    }

    /**
     * Same as the constructor above, with an added guid argument.
     */
    public MachineAttributeDTO(int attributeId, String attributeName, String attributeValue, boolean isChanged, String isFlag,
                               String isSoftwareAttribute, String contextOfAttribute, String guid) {
        super();
        this.isChanged = isChanged;
        this.attributeValue = attributeValue;
        this.attributeName = attributeName;
        this.attributeId = attributeId;
        this.isFlag = isFlag;
        this.isSoftwareAttribute = isSoftwareAttribute;
        this.contextOfAttribute = contextOfAttribute;
        this.isActive = isActive;
        this.guid = guid;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public int getAttributeId() {
        return attributeId;
    }

    public String getIsFlag() {
        return isFlag;
    }

    public String getIsSoftwareAttribute() {
        return isSoftwareAttribute;
    }

    public String getContextOfAttribute() {
        return contextOfAttribute;
    }

    public String getGuid() {
        return guid;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public void setContextOfAttribute(String contextOfAttribute) {
        this.contextOfAttribute = contextOfAttribute;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public Object getProperty(int index) {
        // Indexes outside 0 to 8 match no case and return null; the boolean and int fields come
        // back boxed.
        Object returnValue = null;
        switch(index)
        {
            case 0:
                returnValue = isChanged;
                break;
            case 1:
                returnValue = attributeValue;
                break;
            case 2:
                returnValue = attributeName;
                break;
            case 3:
                returnValue = attributeId;
                break;
            case 4:
                returnValue = isFlag;
                break;
            case 5:
                returnValue = isSoftwareAttribute;
                break;
            case 6:
                returnValue = contextOfAttribute;
                break;
            case 7:
                returnValue = isActive;
                break;
            case 8:
                returnValue = guid;
                break;
        }
      return returnValue;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases handled in getProperty, setProperty and getPropertyInfo,
        // since the serializer walks indexes from 0 up to this count minus one.
        return 9;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch(index)
        {
            case 0:
                // The cast and unboxing throw ClassCastException if the value has another type, or
                // NullPointerException if it is null; indexes 3 and 7 behave the same way.
                this.isChanged = (Boolean) value;
                break;
            case 1:
                this.attributeValue = (String) value;
                break;
            case 2:
                this.attributeName = (String) value;
                break;
            case 3:
                this.attributeId = (Integer) value;
                break;
            case 4:
                this.isFlag = (String) value;
                break;
            case 5:
                this.isSoftwareAttribute = (String) value;
                break;
            case 6:
                this.contextOfAttribute = (String) value;
                break;

            case 7:
                this.isActive = (Boolean) value;
                break;
            case 8:
                this.guid = (String) value;
                break;
            // Unknown indexes are ignored, and every field stays unchanged.
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        // These names are the element names used on the wire and differ in case from the fields;
        // for example, index 3 maps attributeId to AttributeId with INTEGER_CLASS.
        switch(index)
        {
            case 0:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsChanged";
                break;
            case 1:
                info.type =  PropertyInfo.STRING_CLASS;
                info.name = "AttributeValue";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AttributeName";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "AttributeId";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "IsFlag";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "IsSoftwareAttribute";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ContextOfAttribute";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsActive";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Guid";
                break;
            // Unknown indexes leave the caller's PropertyInfo exactly as it was passed in.
            default:
                break;
        }
    }

}
