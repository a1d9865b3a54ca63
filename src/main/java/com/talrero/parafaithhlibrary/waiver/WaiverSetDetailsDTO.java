/*
 * Holds one waiver-set detail record as built by WaiverSetDTOList: the constructor stores all
 * sixteen values, but only the two ids, the effective date and the active flag have getters.
 * Implementing Serializable lets instances be written with Java object serialization.
 */
package com.talrero.parafaithhlibrary.waiver;

import java.io.Serializable;

public class WaiverSetDetailsDTO implements Serializable
{
    private int waiverSetDetailId;
    private int waiverSetId;
    private String name;
    private String waiverFileName;
    /**
     * Holds 0 when the server omitted the value or sent null.
     */
    private int validForDays;
    /**
     * As filled by WaiverSetDTOList, holds only the yyyy-MM-dd part, or "" when none was sent;
     * validateEffectiveDateOfWaiverSetDetails treats "" as valid.
     */
    private String effectiveDate;
    private boolean isActive;
    private String creationDate;
    private String createdBy;
    private String lastUpdateDate;
    private String lastUpdateBy;
    private String guid;
    private int siteId;
    private boolean synchStatus;
    private int masterEntityId;
    private boolean isChanged;

    public WaiverSetDetailsDTO(int waiverSetDetailId, int waiverSetId, String name, String waiverFileName,int validForDays,
                                String effectiveDate, boolean isActive, String creationDate, String createdBy,
                                String lastUpdateDate, String lastUpdateBy, String guid, int siteId,
                                boolean synchStatus, int masterEntityId, boolean isChanged)
    {
        this.waiverSetDetailId = waiverSetDetailId;
        this.waiverSetId = waiverSetId;
        this.name = name;
        this.waiverFileName = waiverFileName;
        this.validForDays = validForDays;
        this.effectiveDate = effectiveDate;
        this.isActive = isActive;
        this.creationDate = creationDate;
        this.createdBy = createdBy;
        this.lastUpdateDate = lastUpdateDate;
        this.lastUpdateBy = lastUpdateBy;
        this.guid = guid;
        this.siteId = siteId;
        this.synchStatus = synchStatus;
        this.masterEntityId = masterEntityId;
        this.isChanged = isChanged;
    }

    public int getWaiverSetDetailId()
    {
        return waiverSetDetailId;
    }

    public int getWaiverSetId()
    {
        return waiverSetId;
    }

    public String getEffectiveDate()
    {
        return effectiveDate;
    }

    public boolean getActiveFlag()
    {
        return isActive;
    }

}
