/*
 * Describes one custom attribute: its id, name, sequence, type, applicability and access, plus the
 * list of values it can take. Unset numbers default to -1 and unset strings to "". An object from
 * the no-argument constructor therefore reads as id -1 with empty text and a null value list.
 */
package com.talrero.parafaithhlibrary.customer;

import java.util.ArrayList;

/**
 *
 * CustomAttributesDTO object
 */
public class CustomAttributesDTO {
    private int customAttributeId = -1;        // int
    private String name = "";                // String
    private int sequence = -1;                // int
    private String type = "";                // String
    private String applicability = "";        // String
    private String access = "";        // String
    private String createdBy = "";            // String - not used
    private String creationDate = "";        // String - not used
    private String lastUpdatedBy = "";        // String - not used
    private String lastUpdateDate = "";        // String - not used
    private int siteId = -1;                // int - not used
    private int masterEntityId = -1;        // int - not used
    private boolean synchStatus = false;    // boolean - not used
    private String guid = "";              // String - not used

    private ArrayList<CustomAttributeValueListDTO> valuesList;

    public CustomAttributesDTO() {
    }

    public CustomAttributesDTO(int customAttributeId, String name, int sequence, String type, String applicability, String access, ArrayList<CustomAttributeValueListDTO> valuesList) {
        // this() adds nothing; the field defaults above are already applied before the assignments
        // that follow.
        this();
        this.customAttributeId = customAttributeId;
        this.name = name;
        this.sequence = sequence;
        this.type = type;
        this.applicability = applicability;
        this.access = access;
        // The list is stored by reference, not copied, and getValuesList returns that same list,
        // so changes made through either reference show in this object; a null argument leaves
        // getValuesList returning null.
        this.valuesList = valuesList;
    }

    public int getCustomAttributeId() {
        return customAttributeId;
    }

    public String getName() {
        return name;
    }

    public int getSequence() {
        return sequence;
    }

    public String getType() {
        return type;
    }

    public String getApplicability() {
        return applicability;
    }

    public String getAccess() {
        return access;
    }

    public ArrayList<CustomAttributeValueListDTO> getValuesList() {
        return valuesList;
    }
}
