/*
 * Holds one selectable value of a custom attribute: its id, display text, owning attribute id and
 * a default flag given as a string.
 */
package com.talrero.parafaithhlibrary.customer;

public class CustomAttributeValueListDTO {
    private String createdBy;
    private String creationDate;
    private String guid;
    private String lastUpdateDate;
    private String lastUpdatedBy;
    private int masterEntityId;
    private int siteId;
    private boolean synchStatus;
    private int valueId;
    private String value;
    private int customAttributeId;
    private String isDefault;


    /**
     * Constructor for CustomAttributeValueListDTO
     * @param valueId
     * @param value
     * @param customAttributeId
     * @param isDefault
     */
    public CustomAttributeValueListDTO(int valueId, String value, int customAttributeId, String isDefault) {
        this.valueId = valueId;
        this.value = value;
        this.customAttributeId = customAttributeId;
        this.isDefault = isDefault;
    }

    public int getValueId() {
        return valueId;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only the exact, case-sensitive string "Y" counts as default; null, "y", "N" or any other
     * text gives false.
     */
    public boolean isDefault(){
        boolean isTrue = false;
        if(isDefault != null && isDefault.compareTo("Y") == 0)
            isTrue = true;
        return isTrue;
    }

    /**
     * @return string representation of this customAttributeValue
     */
    @Override
    public String toString(){
        // Returns just the value text, so anything that shows this object through toString
        // displays that text, and a null value gives null.
        return value;
    }
}
