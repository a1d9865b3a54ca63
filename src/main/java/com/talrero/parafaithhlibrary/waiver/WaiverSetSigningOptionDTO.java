/*
 * Carries one signing option of a waiver set as a bundle of fields set once by the constructor. It
 * implements Serializable, so the whole object, including its audit strings and sync flags, can be
 * passed or stored as one value.
 */
package com.talrero.parafaithhlibrary.waiver;

import java.io.Serializable;

public class WaiverSetSigningOptionDTO implements Serializable
{
    private int id;
    private int waiverSetId;
    private int lookUpValueId;
    private String optionName;
    private String optionDescription;
    private String createdBy;
    /**
     * The creation and update dates are kept as strings exactly as received; nothing here parses
     * or checks their format.
     */
    private String creationDate;
    private String lastUpdatedDate;
    private String lastUpdatedBy;
    private int siteId;
    private String guid;
    private boolean syncStatus;
    private int masterEntityId;
    private boolean isChanged;

    /**
     * Copies every argument straight into its field with no checks, so null strings and zero or
     * negative ids are stored as passed.
     */
    public WaiverSetSigningOptionDTO(int id, int waiverSetId, int lookUpValueId, String optionName, String optionDescription, String createdBy, String creationDate, String lastUpdatedDate, String lastUpdatedBy, int siteId, String guid, boolean syncStatus, int masterEntityId, boolean isChanged)
    {
        this.id = id;
        this.waiverSetId = waiverSetId;
        this.lookUpValueId = lookUpValueId;
        this.optionName = optionName;
        this.optionDescription = optionDescription;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.siteId = siteId;
        this.guid = guid;
        this.syncStatus = syncStatus;
        this.masterEntityId = masterEntityId;
        this.isChanged = isChanged;
    }
}
