/*
 * Holds a product record as a serializable bean: identity, price and quantity fields, many ids and
 * strings, two schedule fields and a selection flag. Every field has one getter and one setter
 * that pass the value through unchanged. The no-argument constructor leaves all fields at Java
 * defaults. The seven-argument constructor sets only the id, name, minimum quantity, price,
 * purchased quantity, schedule date and schedule name, and leaves the rest at those defaults.
 */
package com.talrero.parafaithhlibrary.attraction;

import java.io.Serializable;

/**
 * Bean property names come from the accessors, not the mixed-case fields: getProductId yields
 * productId, getPOSTypeId yields POSTypeId because introspection keeps names whose first two
 * letters are capitals, and getTax_id yields tax_id.
 */
public class Product implements Serializable {
    private int ProductId;
    private String ProductName;
    private int MinimumQuantity;
    private String Description;
    private boolean ActiveFlag;
    private int ProductTypeId;
    /**
     * Price is a binary double, so amounts such as 0.1 are not exact and summed prices can drift
     * by small fractions; TaxInclusivePrice, by contrast, is held as a string.
     */
    private double Price;
    private int Credits;
    private int Courtesy;
    private int Bonus;
    private int Time;
    private int SortOrder;
    private int Tax_id;
    private int Tickets;
    private int FaceValue;
    private String DisplayGroup;
    private String TicketAllowed;
    private String VipCard;
    private String LastUpdatedDate;
    private String LastUpdatedUser;
    private int InternetKey;
    private String TaxInclusivePrice;
    private String InventoryProductCode;
    private String ExpiryDate;
    private int AvailableUnits;
    private String AutoCheckOut;
    private int CheckInFacilityId;
    private int MaxCheckOutAmount;
    private int POSTypeId;
    private int CustomDataSetId;
    private int CardTypeId;
    private int SiteId;
    private boolean SynchStatus;
    private String TrxRemarksMandatory;
    private int CategoryId;
    private int OverridePrintTemplateId;
    private String Guid;
    /**
     * PurchasedQty is a string while MinimumQuantity is an int, so comparing them needs a parse,
     * and the no-argument constructor leaves PurchasedQty null.
     */
    private String PurchasedQty;
    /**
     * Changed only through setSelectedFlag; neither constructor touches it, so every new instance
     * starts with it false.
     */
    private boolean selectedFlag;

    /**
     * These two lower-case fields are filled by the seven-argument constructor alongside the
     * product data, and are otherwise null until set.
     */
    private String scheduleFromDate;
    private String attractionScheduleName;

    public boolean isSelectedFlag() {
        return selectedFlag;
    }

    public void setSelectedFlag(boolean selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    /**
     * Leaves ints and Price at 0, strings at null and booleans at false; callers fill fields
     * through setters.
     */
    public Product() {
    }

    /**
     * Stores each value unchecked; for example new Product(5, name, 1, 9.5, "2", date, schedName)
     * gives MinimumQuantity 1, Price 9.5 and PurchasedQty "2", while Credits, SiteId and the other
     * unset ints stay 0.
     */
    public Product(int productId, String productName, int minimQty, double price, String purchasedQty, String scheduleFromDate, String attractionScheduleName) {
        ProductId = productId;
        ProductName = productName;
        MinimumQuantity = minimQty;
        Price = price;
        PurchasedQty = purchasedQty;
        this.attractionScheduleName = attractionScheduleName;
        this.scheduleFromDate = scheduleFromDate;
    }

    public String getScheduleFromDate() {
        return scheduleFromDate;
    }

    public void setScheduleFromDate(String scheduleFromDate) {
        this.scheduleFromDate = scheduleFromDate;
    }

    public String getAttractionScheduleName() {
        return attractionScheduleName;
    }

    public void setAttractionScheduleName(String attractionScheduleName) {
        this.attractionScheduleName = attractionScheduleName;
    }

    public String getPurchasedQty() {
        return PurchasedQty;
    }

    public void setPurchasedQty(String purchasedQty) {
        PurchasedQty = purchasedQty;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public int getMinimumQuantity() {
        return MinimumQuantity;
    }

    public void setMinimumQuantity(int minimumQuantity) {
        MinimumQuantity = minimumQuantity;
    }

    public int getProductId() {
        return ProductId;
    }

    /**
     * An unset ProductId reads as 0 here, unlike the -1 starting ids of DayAttractionScheduleDTO,
     * so the two classes need different checks for an unassigned id.
     */
    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isActiveFlag() {
        return ActiveFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        ActiveFlag = activeFlag;
    }

    public int getProductTypeId() {
        return ProductTypeId;
    }

    public void setProductTypeId(int productTypeId) {
        ProductTypeId = productTypeId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getCredits() {
        return Credits;
    }

    public void setCredits(int credits) {
        Credits = credits;
    }

    public int getCourtesy() {
        return Courtesy;
    }

    public void setCourtesy(int courtesy) {
        Courtesy = courtesy;
    }

    public int getBonus() {
        return Bonus;
    }

    public void setBonus(int bonus) {
        Bonus = bonus;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public int getTax_id() {
        return Tax_id;
    }

    public void setTax_id(int tax_id) {
        Tax_id = tax_id;
    }

    public int getTickets() {
        return Tickets;
    }

    public void setTickets(int tickets) {
        Tickets = tickets;
    }

    public int getFaceValue() {
        return FaceValue;
    }

    public void setFaceValue(int faceValue) {
        FaceValue = faceValue;
    }

    public String getDisplayGroup() {
        return DisplayGroup;
    }

    public void setDisplayGroup(String displayGroup) {
        DisplayGroup = displayGroup;
    }

    public String getTicketAllowed() {
        return TicketAllowed;
    }

    public void setTicketAllowed(String ticketAllowed) {
        TicketAllowed = ticketAllowed;
    }

    public String getVipCard() {
        return VipCard;
    }

    public void setVipCard(String vipCard) {
        VipCard = vipCard;
    }

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }

    public String getLastUpdatedUser() {
        return LastUpdatedUser;
    }

    public void setLastUpdatedUser(String lastUpdatedUser) {
        LastUpdatedUser = lastUpdatedUser;
    }

    public int getInternetKey() {
        return InternetKey;
    }

    public void setInternetKey(int internetKey) {
        InternetKey = internetKey;
    }

    public String getTaxInclusivePrice() {
        return TaxInclusivePrice;
    }

    public void setTaxInclusivePrice(String taxInclusivePrice) {
        TaxInclusivePrice = taxInclusivePrice;
    }

    public String getInventoryProductCode() {
        return InventoryProductCode;
    }

    public void setInventoryProductCode(String inventoryProductCode) {
        InventoryProductCode = inventoryProductCode;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    /**
     * AvailableUnits is a plain int set by its setter, not computed from any quantity or schedule
     * field.
     */
    public int getAvailableUnits() {
        return AvailableUnits;
    }

    public void setAvailableUnits(int availableUnits) {
        AvailableUnits = availableUnits;
    }

    public String getAutoCheckOut() {
        return AutoCheckOut;
    }

    public void setAutoCheckOut(String autoCheckOut) {
        AutoCheckOut = autoCheckOut;
    }

    public int getCheckInFacilityId() {
        return CheckInFacilityId;
    }

    public void setCheckInFacilityId(int checkInFacilityId) {
        CheckInFacilityId = checkInFacilityId;
    }

    public int getMaxCheckOutAmount() {
        return MaxCheckOutAmount;
    }

    public void setMaxCheckOutAmount(int maxCheckOutAmount) {
        MaxCheckOutAmount = maxCheckOutAmount;
    }

    public int getPOSTypeId() {
        return POSTypeId;
    }

    /**
     * The parameter matches the field name exactly, so this. is needed to reach the field; without
     * it the value would be discarded.
     */
    public void setPOSTypeId(int POSTypeId) {
        this.POSTypeId = POSTypeId;
    }

    public int getCustomDataSetId() {
        return CustomDataSetId;
    }

    public void setCustomDataSetId(int customDataSetId) {
        CustomDataSetId = customDataSetId;
    }

    public int getCardTypeId() {
        return CardTypeId;
    }

    public void setCardTypeId(int cardTypeId) {
        CardTypeId = cardTypeId;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public boolean isSynchStatus() {
        return SynchStatus;
    }

    public void setSynchStatus(boolean synchStatus) {
        SynchStatus = synchStatus;
    }

    /**
     * TrxRemarksMandatory, like TicketAllowed, VipCard and AutoCheckOut, is a free string that is
     * not parsed here; callers decide how to read it.
     */
    public String getTrxRemarksMandatory() {
        return TrxRemarksMandatory;
    }

    public void setTrxRemarksMandatory(String trxRemarksMandatory) {
        TrxRemarksMandatory = trxRemarksMandatory;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public int getOverridePrintTemplateId() {
        return OverridePrintTemplateId;
    }

    /**
     * Like the other setters, this stores the given int as it is, including 0 or a negative value.
     */
    public void setOverridePrintTemplateId(int overridePrintTemplateId) {
        OverridePrintTemplateId = overridePrintTemplateId;
    }
}
