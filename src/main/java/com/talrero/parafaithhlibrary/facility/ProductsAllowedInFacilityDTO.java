/*
 * Serializable record linking one product to a facility map through FacilityMapId and ProductsId.
 * It also carries the product's type, a default-rental flag, audit strings, active and changed
 * flags, and the full Product in ProductsDTO. Every accessor reads or writes one field and nothing
 * is derived. Instances sit in FacilityMapDTO's allowed-products list.
 */
package com.talrero.parafaithhlibrary.facility;

import com.talrero.parafaithhlibrary.attraction.Product;

import java.io.Serializable;

public class ProductsAllowedInFacilityDTO implements Serializable{
    
    
    private int ProductsAllowedInFacilityMapId;
    private int FacilityMapId;
    private String FacilityMapName;
    private int ProductsId;
    private String ProductType;
    private boolean DefaultRentalProduct;
    private String CreatedBy;
    private String CreationDate;
    private String LastUpdatedBy;
    /**
     * Named LastUpdateDate here, unlike LastUpdatedDate in the other facility DTOs, so a mapper
     * that goes by field name uses a different key for it.
     */
    private String LastUpdateDate;
    private boolean IsActive;
    /**
     * Java serialization of this record also writes ProductsDTO, which succeeds only if that
     * Product is serializable or the field is null.
     */
    private Product ProductsDTO;
    private boolean IsChanged;


    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public void setCreationDate(String CreationDate) {
        this.CreationDate = CreationDate;
    }

    public String getLastUpdatedBy() {
        return LastUpdatedBy;
    }

    public void setLastUpdatedBy(String LastUpdatedBy) {
        this.LastUpdatedBy = LastUpdatedBy;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String LastUpdateDate) {
        this.LastUpdateDate = LastUpdateDate;
    }

    public Product getProductsDTO() {
        return ProductsDTO;
    }

    /**
     * Stores the given Product itself, so changes made through either reference are shared.
     */
    public void setProductsDTO(Product productsDTO) {
        this.ProductsDTO = productsDTO;
    }

    public int getProductsAllowedInFacilityMapId() {
        return ProductsAllowedInFacilityMapId;
    }

    public void setProductsAllowedInFacilityMapId(int productsAllowedInFacilityMapId) {
        this.ProductsAllowedInFacilityMapId = productsAllowedInFacilityMapId;
    }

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

    public int getProductsId() {
        return ProductsId;
    }

    public void setProductsId(int productsId) {
        this.ProductsId = productsId;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        this.ProductType = productType;
    }

    public boolean isDefaultRentalProduct() {
        return DefaultRentalProduct;
    }

    public void setDefaultRentalProduct(boolean DefaultRentalProduct) {
        this.DefaultRentalProduct = DefaultRentalProduct;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean IsActive) {
        this.IsActive = IsActive;
    }

    public boolean isChanged() {
        return IsChanged;
    }

    /**
     * Nothing else here sets IsChanged; it moves only through setChanged.
     */
    public void setChanged(boolean IsChanged) {
        this.IsChanged = IsChanged;
    }
    
}
