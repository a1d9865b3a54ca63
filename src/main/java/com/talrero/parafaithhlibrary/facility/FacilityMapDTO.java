/*
 * Serializable record describing a facility map: its ids, name, schedule, cancellation product,
 * grace time, audit strings and flags, plus the map's detail rows and allowed products as nested
 * lists. It holds no logic, and every accessor reads or writes exactly one field. Both nested
 * element types also implement Serializable, so Java serialization can write the whole tree. If
 * the object passes through a name-based mapper such as Gson, the capitalized field names are the
 * keys it reads and writes.
 */
package com.talrero.parafaithhlibrary.facility;

import java.io.Serializable;
import java.util.ArrayList;

public class FacilityMapDTO implements Serializable{
    
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing a field makes earlier serialized forms fail to deserialize.
     */
    private int FacilityMapId;
    private String FacilityMapName;
    private int MasterScheduleId;
    private int CancellationProductId;
    /**
     * GraceTime and the date fields are kept as raw strings; nothing here parses or checks their
     * format.
     */
    private String GraceTime;
    private boolean IsActive;
    private String Guid;
    private String CreatedBy;
    private String CreationDate;
    private String LastUpdatedBy;
    private String LastUpdatedDate;
    private int SiteId;
    private boolean SynchStatus;
    private int MasterEntityId;
    private int FacilityCapacity;
    private boolean IsChanged;
    private boolean IsChangedRecursive;
    
    
    /**
     * Both lists start empty, so their getters return a non-null list unless a setter was given
     * null; with no access modifier they are also reachable directly from other classes in this
     * package.
     */
    ArrayList<FacilityMapDetailsDTO> FacilityMapDetailsDTOList = new ArrayList<>();
    ArrayList<ProductsAllowedInFacilityDTO> ProductsAllowedInFacilityDTOList = new ArrayList<>();

    public int getFacilityMapId() {
        return FacilityMapId;
    }

    public void setFacilityMapId(int facilityMapId) {
        this.FacilityMapId = facilityMapId;
    }

    public String getFacilityMapName() {
        return FacilityMapName;
    }

    public void setFacilityMapName(String facilityMapName) {
        this.FacilityMapName = facilityMapName;
    }

    public int getMasterScheduleId() {
        return MasterScheduleId;
    }

    public void setMasterScheduleId(int MasterScheduleId) {
        this.MasterScheduleId = MasterScheduleId;
    }

    public int getCancellationProductId() {
        return CancellationProductId;
    }

    public void setCancellationProductId(int CancellationProductId) {
        this.CancellationProductId = CancellationProductId;
    }

    public String getGraceTime() {
        return GraceTime;
    }

    public void setGraceTime(String GraceTime) {
        this.GraceTime = GraceTime;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String Guid) {
        this.Guid = Guid;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public void setCreationDate(String creationDate) {
        this.CreationDate = creationDate;
    }

    public String getLastUpdatedBy() {
        return LastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.LastUpdatedBy = lastUpdatedBy;
    }

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.LastUpdatedDate = lastUpdatedDate;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        this.SiteId = siteId;
    }

    public boolean isSynchStatus() {
        return SynchStatus;
    }

    public void setSynchStatus(boolean SynchStatus) {
        this.SynchStatus = SynchStatus;
    }

    public int getMasterEntityId() {
        return MasterEntityId;
    }

    public void setMasterEntityId(int MasterEntityId) {
        this.MasterEntityId = MasterEntityId;
    }

    public int getFacilityCapacity() {
        return FacilityCapacity;
    }

    public void setFacilityCapacity(int FacilityCapacity) {
        this.FacilityCapacity = FacilityCapacity;
    }

    public ArrayList<FacilityMapDetailsDTO> getFacilityMapDetailsDTOList() {
        return FacilityMapDetailsDTOList;
    }

    /**
     * Setters store the given list itself rather than a copy, so the caller and this object share
     * it.
     */
    public void setFacilityMapDetailsDTOList(ArrayList<FacilityMapDetailsDTO> FacilityMapDetailsDTOList) {
        this.FacilityMapDetailsDTOList = FacilityMapDetailsDTOList;
    }

    public ArrayList<ProductsAllowedInFacilityDTO> getProductsAllowedInFacilityDTOList() {
        return ProductsAllowedInFacilityDTOList;
    }

    public void setProductsAllowedInFacilityDTOList(ArrayList<ProductsAllowedInFacilityDTO> ProductsAllowedInFacilityDTOList) {
        this.ProductsAllowedInFacilityDTOList = ProductsAllowedInFacilityDTOList;
    }

    /**
     * IsChanged and IsChangedRecursive are plain stored flags: no other setter here touches them,
     * so they change only through setChanged and setChangedRecursive.
     */
    public boolean isChanged() {
        return IsChanged;
    }

    public void setChanged(boolean IsChanged) {
        this.IsChanged = IsChanged;
    }

    public boolean isChangedRecursive() {
        return IsChangedRecursive;
    }

    public void setChangedRecursive(boolean IsChangedRecursive) {
        this.IsChangedRecursive = IsChangedRecursive;
    }
  
}
