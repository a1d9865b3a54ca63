/*
 * Holds one attraction schedule slot as a plain serializable bean: facility map, master schedule
 * and schedule identity, date and time range, the play and product it refers to, capacity and unit
 * counts, and a nested FacilityMapDTO. Fields are read and written through getter and setter pairs
 * that pass values through unchanged, with no validation and no derived values. No constructor is
 * declared, so a new instance starts with ints at 0, doubles at 0.0, strings and the nested object
 * null, and booleans false.
 */
package com.talrero.parafaithhlibrary.attraction;

import com.talrero.parafaithhlibrary.facility.FacilityMapDTO;

import java.io.Serializable;

/**
 * Java default serialization writes these fields by name and type; since no serialVersionUID is
 * declared, adding, removing or retyping a field changes the computed one and stops older
 * serialized instances from loading.
 */
public class AttractionScheduleDTO implements Serializable {
    private int FacilityMapId;
    private String FacilityMapName;
    private int MasterScheduleId;
    private String MasterScheduleName;
    private int ScheduleId;
    private String ScheduleName;
    private String ScheduleFromDate;
    private String ScheduleToDate;
    /**
     * Start and end times are plain doubles kept apart from the string dates in ScheduleFromDate
     * and ScheduleToDate; nothing here ties a time to its date or checks that the start comes
     * before the end.
     */
    private double ScheduleFromTime;
    private double ScheduleToTime;
    private boolean FixedSchedule;
    private int AttractionPlayId;
    private String AttractionPlayName;
    private String AttractionPlayPrice;
    private int ProductId;
    private String ProductName;
    /**
     * Price, AttractionPlayPrice, RuleUnits and DesiredUnits are strings rather than numbers, so
     * callers must parse them before any arithmetic, and the null left in an unset instance will
     * fail that parse.
     */
    private String Price;
    private int FacilityCapacity;
    private String RuleUnits;
    /**
     * TotalUnits, BookedUnits and AvailableUnits are set independently; no setter derives one from
     * the others, so code that changes one count must update the rest itself.
     */
    private int TotalUnits;
    private int BookedUnits;
    private int AvailableUnits;
    private String DesiredUnits;
    private int CategoryId;
    private int PromotionId;
    private String ExpiryDate;
    private String Seats;
    private int SiteId;
    /**
     * The explicit false matches the default Java gives anyway; because of the is-prefixed field
     * name the accessors are isPastSchedule and setPastSchedule, so bean tools see a property
     * called pastSchedule.
     */
    private boolean isPastSchedule = false;
    /**
     * The field shares its type's simple name, and inside this class an expression naming
     * FacilityMapDTO resolves to the field, so static members of that type would need the fully
     * qualified name here.
     */
    private FacilityMapDTO FacilityMapDTO;

    private int DayAttractionScheduleId;

    public int getDayAttractionScheduleId() {
        return DayAttractionScheduleId;
    }

    public void setDayAttractionScheduleId(int dayAttractionScheduleId) {
        DayAttractionScheduleId = dayAttractionScheduleId;
    }

    public boolean isChanged() {
        return IsChanged;
    }

    public void setChanged(boolean changed) {
        IsChanged = changed;
    }

    /**
     * Declared after the accessors that use it, which Java permits; like the other booleans it
     * starts false.
     */
    private boolean IsChanged;

    public boolean isPastSchedule() {
        return isPastSchedule;
    }

    public void setPastSchedule(boolean pastSchedule) {
        isPastSchedule = pastSchedule;
    }

    public int getFacilityMapId() {
        return FacilityMapId;
    }

    public void setFacilityMapId(int facilityMapId) {
        FacilityMapId = facilityMapId;
    }

    public String getFacilityMapName() {
        return FacilityMapName;
    }

    public void setFacilityMapName(String facilityMapName) {
        FacilityMapName = facilityMapName;
    }

    public int getMasterScheduleId() {
        return MasterScheduleId;
    }

    public void setMasterScheduleId(int masterScheduleId) {
        MasterScheduleId = masterScheduleId;
    }

    public String getMasterScheduleName() {
        return MasterScheduleName;
    }

    public void setMasterScheduleName(String masterScheduleName) {
        MasterScheduleName = masterScheduleName;
    }

    public int getScheduleId() {
        return ScheduleId;
    }

    public void setScheduleId(int scheduleId) {
        ScheduleId = scheduleId;
    }

    public String getScheduleName() {
        return ScheduleName;
    }

    public void setScheduleName(String scheduleName) {
        ScheduleName = scheduleName;
    }

    public String getScheduleFromDate() {
        return ScheduleFromDate;
    }

    public void setScheduleFromDate(String scheduleFromDate) {
        ScheduleFromDate = scheduleFromDate;
    }

    public String getScheduleToDate() {
        return ScheduleToDate;
    }

    public void setScheduleToDate(String scheduleToDate) {
        ScheduleToDate = scheduleToDate;
    }

    public double getScheduleFromTime() {
        return ScheduleFromTime;
    }

    public void setScheduleFromTime(double scheduleFromTime) {
        ScheduleFromTime = scheduleFromTime;
    }

    public double getScheduleToTime() {
        return ScheduleToTime;
    }

    public void setScheduleToTime(double scheduleToTime) {
        ScheduleToTime = scheduleToTime;
    }

    public boolean isFixedSchedule() {
        return FixedSchedule;
    }

    public void setFixedSchedule(boolean fixedSchedule) {
        FixedSchedule = fixedSchedule;
    }

    public int getAttractionPlayId() {
        return AttractionPlayId;
    }

    public void setAttractionPlayId(int attractionPlayId) {
        AttractionPlayId = attractionPlayId;
    }

    public String getAttractionPlayName() {
        return AttractionPlayName;
    }

    public void setAttractionPlayName(String attractionPlayName) {
        AttractionPlayName = attractionPlayName;
    }

    public String getAttractionPlayPrice() {
        return AttractionPlayPrice;
    }

    public void setAttractionPlayPrice(String attractionPlayPrice) {
        AttractionPlayPrice = attractionPlayPrice;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public int getFacilityCapacity() {
        return FacilityCapacity;
    }

    public void setFacilityCapacity(int facilityCapacity) {
        FacilityCapacity = facilityCapacity;
    }

    public String getRuleUnits() {
        return RuleUnits;
    }

    public void setRuleUnits(String ruleUnits) {
        RuleUnits = ruleUnits;
    }

    public int getTotalUnits() {
        return TotalUnits;
    }

    public void setTotalUnits(int totalUnits) {
        TotalUnits = totalUnits;
    }

    public int getBookedUnits() {
        return BookedUnits;
    }

    public void setBookedUnits(int bookedUnits) {
        BookedUnits = bookedUnits;
    }

    public int getAvailableUnits() {
        return AvailableUnits;
    }

    public void setAvailableUnits(int availableUnits) {
        AvailableUnits = availableUnits;
    }

    public String getDesiredUnits() {
        return DesiredUnits;
    }

    public void setDesiredUnits(String desiredUnits) {
        DesiredUnits = desiredUnits;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public int getPromotionId() {
        return PromotionId;
    }

    public void setPromotionId(int promotionId) {
        PromotionId = promotionId;
    }

    public String getSeats() {
        return Seats;
    }

    public void setSeats(String seats) {
        Seats = seats;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    /**
     * The accessor names carry an Object suffix, so bean-based mappers see a property named
     * facilityMapDTOObject rather than one matching the field name.
     */
    public FacilityMapDTO getFacilityMapDTOObject() {
        return FacilityMapDTO;
    }

    /**
     * The parameter shadows both the field and the type name, so this. is required; without it the
     * assignment would write the parameter to itself and leave the field null.
     */
    public void setFacilityMapDTOObject(FacilityMapDTO FacilityMapDTO) {
        this.FacilityMapDTO = FacilityMapDTO;
    }
}
