/*
 * Holds one attraction booking as a plain serializable record. It carries schedule and play
 * identifiers, schedule dates and times as text, price, unit counts, transaction links and an
 * optional day-schedule object. The no-argument constructor sets every id it touches to -1 and
 * every string it touches to empty. The full constructor calls it first and then overwrites those
 * values with its arguments. Apart from the constructors, values are only stored and returned
 * through getters and setters; no field is validated or derived from another.
 */
package com.talrero.parafaithhlibrary.attraction;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes the referenced DayAttractionScheduleDTO, so that
 * class must be serializable whenever the reference is not null.
 */
public class AttractionBookingDTO implements Serializable
{
    private int BookingId;
    private int AttractionScheduleId;
    private int DayAttractionScheduleId;
    private String AttractionScheduleName;
    /**
     * Dates and times are kept as text exactly as given; no format is parsed or checked here.
     */
    private String ScheduleFromDate;
    private String ScheduleToDate;
    private int AttractionPlayId;
    private String AttractionPlayName;
    /**
     * Starts at 0.0, unlike the id fields, which start at -1.
     */
    private double Price;
    private int PromotionId;
    private String ScheduleFromTime;
    private String ScheduleToTime;
    /**
     * Neither constructor sets Identifier, so it stays 0 until setIdentifier is called.
     */
    private int Identifier;
    private int TrxId;
    private int LineId;
    /**
     * Both unit counts start at 0 and are kept exactly as passed in.
     */
    private int AvailableUnits;
    private int BookedUnits;
    private String ExpiryDate;
    /**
     * Neither constructor sets Guid, so it stays null until setGuid is called.
     */
    private String Guid;
    private int SiteId;
    private int FacilityMapId;
    private int AttractionProductId;
    private String CardNumber;
    /**
     * Both change flags start false and change only through setChanged and setChangedRecursive; no
     * other setter touches them.
     */
    private boolean IsChanged;
    private boolean IsChangedRecursive;
    /**
     * Optional nested schedule; null unless supplied through the full constructor or
     * setDayAttractionScheduleDTO.
     */
    private DayAttractionScheduleDTO DayAttractionScheduleDTO;



    /**
     * Identifier, Guid and the two change flags are not assigned here and keep their Java defaults
     * of 0, null and false.
     */
    public AttractionBookingDTO()
    {
        BookingId = -1;
        AttractionScheduleId = -1;
        DayAttractionScheduleId = -1;
        AttractionScheduleName = "";
        ScheduleFromDate = "";
        ScheduleToDate = "";
        AttractionPlayId = -1;
        AttractionPlayName = "";
        Price = 0.0d;
        PromotionId = -1;
        ScheduleFromTime = "";
        ScheduleToTime = "";
        TrxId = -1;
        LineId = -1;
        AvailableUnits = 0;
        BookedUnits = 0;
        ExpiryDate = "";
        SiteId = -1;
        FacilityMapId = -1;
        AttractionProductId = -1;
        CardNumber = "";
       DayAttractionScheduleDTO = null;
    }

    public AttractionBookingDTO(int bookingId, int attractionScheduleId, int dayAttractionScheduleId, String attractionScheduleName,
                                String scheduleFromDate, String scheduleToDate, int attractionPlayId, String attractionPlayName,
                                double price, int promotionId, String scheduleFromTime, String scheduleToTime, int trxId,
                                int lineId, int availableUnits, int bookedUnits, String expiryDate, int siteId, int facilityMapId,
                                int attractionProductId, String cardNumber, DayAttractionScheduleDTO dayAttractionScheduleDTO)
    {
        // Applies the defaults first so the fields without a parameter keep them; every other
        // field is then replaced, even when the argument is null or -1.
        this();
        this.BookingId = bookingId;
        this.AttractionScheduleId = attractionScheduleId;
        this.DayAttractionScheduleId = dayAttractionScheduleId;
        this.AttractionScheduleName = attractionScheduleName;
        this.ScheduleFromDate = scheduleFromDate;
        this.ScheduleToDate = scheduleToDate;
        this.AttractionPlayId = attractionPlayId;
        this.AttractionPlayName = attractionPlayName;
        this.Price = price;
        this.PromotionId = promotionId;
        this.ScheduleFromTime = scheduleFromTime;
        this.ScheduleToTime = scheduleToTime;
        this.TrxId = trxId;
        this.LineId = lineId;
        this.AvailableUnits = availableUnits;
        this.BookedUnits = bookedUnits;
        this.ExpiryDate = expiryDate;
        this.SiteId = siteId;
        this.FacilityMapId = facilityMapId;
        this.AttractionProductId = attractionProductId;
        this.CardNumber = cardNumber;
        this.DayAttractionScheduleDTO = dayAttractionScheduleDTO;
    }

    public int getBookingId() {
        return BookingId;
    }

    public void setBookingId(int bookingId) {
        BookingId = bookingId;
    }

    public int getAttractionScheduleId() {
        return AttractionScheduleId;
    }

    public void setAttractionScheduleId(int attractionScheduleId) {
        AttractionScheduleId = attractionScheduleId;
    }

    public int getDayAttractionScheduleId() {
        return DayAttractionScheduleId;
    }

    public void setDayAttractionScheduleId(int dayAttractionScheduleId) {
        DayAttractionScheduleId = dayAttractionScheduleId;
    }

    public String getAttractionScheduleName() {
        return AttractionScheduleName;
    }

    public void setAttractionScheduleName(String attractionScheduleName) {
        AttractionScheduleName = attractionScheduleName;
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

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getPromotionId() {
        return PromotionId;
    }

    public void setPromotionId(int promotionId) {
        PromotionId = promotionId;
    }

    public String getScheduleFromTime() {
        return ScheduleFromTime;
    }

    public void setScheduleFromTime(String scheduleFromTime) {
        ScheduleFromTime = scheduleFromTime;
    }

    public String getScheduleToTime() {
        return ScheduleToTime;
    }

    public void setScheduleToTime(String scheduleToTime) {
        ScheduleToTime = scheduleToTime;
    }

    public int getIdentifier() {
        return Identifier;
    }

    public void setIdentifier(int identifier) {
        Identifier = identifier;
    }

    public int getTrxId() {
        return TrxId;
    }

    public void setTrxId(int trxId) {
        TrxId = trxId;
    }

    public int getLineId() {
        return LineId;
    }

    public void setLineId(int lineId) {
        LineId = lineId;
    }

    public int getAvailableUnits() {
        return AvailableUnits;
    }

    public void setAvailableUnits(int availableUnits) {
        AvailableUnits = availableUnits;
    }

    public int getBookedUnits() {
        return BookedUnits;
    }

    public void setBookedUnits(int bookedUnits) {
        BookedUnits = bookedUnits;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public int getFacilityMapId() {
        return FacilityMapId;
    }

    public void setFacilityMapId(int facilityMapId) {
        FacilityMapId = facilityMapId;
    }

    public int getAttractionProductId() {
        return AttractionProductId;
    }

    public void setAttractionProductId(int attractionProductId) {
        AttractionProductId = attractionProductId;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this booking.
     */
    public DayAttractionScheduleDTO getDayAttractionScheduleDTO() {
        return DayAttractionScheduleDTO;
    }

    public void setDayAttractionScheduleDTO(
            DayAttractionScheduleDTO dayAttractionScheduleDTO) {
        DayAttractionScheduleDTO = dayAttractionScheduleDTO;
    }

    public boolean isChanged() {
        return IsChanged;
    }

    public void setChanged(boolean isChanged) {
        IsChanged = isChanged;
    }

    public boolean isChangedRecursive() {
        return IsChangedRecursive;
    }

    /**
     * IsChangedRecursive is independent of IsChanged; setting one does not set the other.
     */
    public void setChangedRecursive(boolean isChangedRecursive) {
        IsChangedRecursive = isChangedRecursive;
    }
}
