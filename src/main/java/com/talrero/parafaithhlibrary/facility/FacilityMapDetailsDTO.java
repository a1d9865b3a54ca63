/*
 * Serializable record for one facility inside a facility map, linked to its parent by
 * FacilityMapId and held in FacilityMapDTO's detail list. Only the ids, the name and the active
 * and changed flags have accessors.
 */
package com.talrero.parafaithhlibrary.facility;

import java.io.Serializable;

public class FacilityMapDetailsDTO implements Serializable{
    
    private int FacilityMapDetailId;
    private int FacilityMapId;
    private int FacilityId;
    private String FacilityName;
    private boolean IsActive;
    /**
     * Guid through MasterEntityId have no getters or setters, so only field-based tools such as
     * Java serialization can read or fill them.
     */
    private String Guid;
    private String CreatedBy;
    private String CreationDate;
    private String LastUpdatedBy;
    private String LastUpdatedDate;
    private int SiteId;
    private boolean SynchStatus;
    private int MasterEntityId;
    private boolean IsChanged;

   

    public int getFacilityMapDetailId() {
        return FacilityMapDetailId;
    }

    public void setFacilityMapDetailId(int facilityMapDetailId) {
        this.FacilityMapDetailId = facilityMapDetailId;
    }

    public int getFacilityMapId() {
        return FacilityMapId;
    }

    public void setFacilityMapId(int facilityMapId) {
        this.FacilityMapId = facilityMapId;
    }

    public int getFacilityId() {
        return FacilityId;
    }

    public void setFacilityId(int facilityId) {
        this.FacilityId = facilityId;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        this.FacilityName = facilityName;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    /**
     * No other setter changes IsChanged; it moves only through setChanged.
     */
    public boolean isChanged() {
        return IsChanged;
    }

    public void setChanged(boolean IsChanged) {
        this.IsChanged = IsChanged;
    }
}
