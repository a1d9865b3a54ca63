/*
 * Holds one schedule entry for a reservation as a plain data object: facility map, master schedule
 * and schedule identity, date and time range, attraction and product details, prices and unit
 * counts. It is filled either all at once through the full constructor, or by starting from the
 * no-argument constructor's defaults and calling setters one field at a time. No method checks or
 * derives any value. Apart from setScheduleId, each setter stores its argument unchanged and each
 * getter returns the field as is.
 */
package com.talrero.parafaithhlibrary.reservation.schedule;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole object can go through Java serialization
 * without extra handling.
 */
public class ScheduleDetailsDTO  implements Serializable {

	/**
	 * Ids are plain ints. The no-argument constructor marks them unset with -1, so a caller can
	 * test for -1 before using one.
	 */
	private int facilityMapId;
	private String facilityMapName;
	private int masterScheduleId;
	private String masterScheduleName;
	private int scheduleId;
	private String scheduleName;
	/**
	 * Dates and times are kept as the strings they arrived in. Nothing here parses or compares
	 * them, so their format and ordering are up to the caller.
	 */
	private String scheduleFromDate;
	private String scheduleToDate;
	private String scheduleFromTime;
	private String scheduleToTime;
	private boolean fixedSchedule;
	private int attractionPlayId;
	private String attractionPlayName;
	/**
	 * There are two separate prices. On a default instance attractionPlayPrice starts at -1 and
	 * price at 0, so code reading them must not treat both defaults alike.
	 */
	private double attractionPlayPrice;
	private int productId;
	private String productName;
	private double price;
	/**
	 * Capacity and unit counts are stored independently. For example, setting totalUnits to 10 and
	 * bookedUnits to 4 leaves availableUnits at whatever was set, not 6, because nothing computes
	 * it.
	 */
	private int facilityCapacity;
	private int ruleUnits;
	private int totalUnits;
	private int bookedUnits;
	private int availableUnits;
	private int desiredUnits;
	private String expiryDate;
	private int categoryId;
	private int promotionId;
	private int seats;
	private int siteId;


	/**
	 * Assigns each argument to the field of the same name. Many neighbouring parameters share a
	 * type, such as totalUnits, bookedUnits and availableUnits, so swapping two arguments still
	 * compiles and silently stores the wrong counts.
	 */
	public ScheduleDetailsDTO(int facilityMapId, String facilityMapName, int masterScheduleId,
							  String masterScheduleName, int scheduleId, String scheduleName,
							  String scheduleFromDate, String scheduleToDate, String scheduleFromTime,
							  String scheduleToTime, boolean fixedSchedule, int attractionPlayId,
							  String attractionPlayName, double attractionPlayPrice, int productId,
							  String productName, double price, int facilityCapacity, int ruleUnits, 
							  int totalUnits,int bookedUnits, int availableUnits, int desiredUnits, 
							  String expiryDate, int categoryId, int promotionId, int seats, 
							  int siteId) {
		super();

		this.facilityMapId = facilityMapId;
		this.facilityMapName = facilityMapName;
		this.masterScheduleId = masterScheduleId;
		this.masterScheduleName = masterScheduleName;
		this.scheduleId = scheduleId;
		this.scheduleName = scheduleName;
		this.scheduleFromDate = scheduleFromDate;
		this.scheduleToDate = scheduleToDate;
		this.scheduleFromTime = scheduleFromTime;
		this.scheduleToTime = scheduleToTime;
		this.fixedSchedule = fixedSchedule;
		this.attractionPlayId = attractionPlayId;
		this.attractionPlayName = attractionPlayName;
		this.attractionPlayPrice = attractionPlayPrice;
		this.productId = productId;
		this.productName = productName;
		this.price = price;
		this.facilityCapacity = facilityCapacity;
		this.ruleUnits = ruleUnits;
		this.totalUnits = totalUnits;
		this.bookedUnits = bookedUnits;
		this.availableUnits = availableUnits;
		this.desiredUnits = desiredUnits;
		this.expiryDate = expiryDate;
		this.categoryId = categoryId;
		this.promotionId = promotionId;
		this.seats = seats;
		this.siteId = siteId;

	}

	/**
	 * Builds a default instance. Ids and attractionPlayPrice are -1, strings are empty rather than
	 * null, price and unit counts are 0, and fixedSchedule is false. Setters then overwrite only
	 * the fields a caller knows.
	 */
	public ScheduleDetailsDTO() {
		super();

		this.facilityMapId = -1;
		this.facilityMapName = "";
		this.masterScheduleId = -1;
		this.masterScheduleName = "";
		this.scheduleId = -1;
		this.scheduleName = "";
		this.scheduleFromDate = "";
		this.scheduleToDate = "";
		this.scheduleFromTime = "";
		this.scheduleToTime = "";
		this.fixedSchedule = false;
		this.attractionPlayId = -1;
		this.attractionPlayName = "";
		this.attractionPlayPrice = -1;
		this.productId = -1;
		this.productName = "";
		this.price = 0;
		this.facilityCapacity = 0;
		this.ruleUnits = 0;
		this.totalUnits = 0;
		this.bookedUnits = 0;
		this.availableUnits = 0;
		this.desiredUnits = 0;
		this.expiryDate = "";
		this.categoryId = -1;
		this.promotionId = -1;
		this.seats = 0;
		this.siteId = -1;

	}

	public int getFacilityMapId() {
		return facilityMapId;
	}

	/**
	 * Setters store the value unchanged with no range check, so negative ids or counts are
	 * accepted.
	 */
	public void setFacilityMapId(int facilityMapId) {
		this.facilityMapId = facilityMapId;
	}

	public String getFacilityMapName() {
		return facilityMapName;
	}

	public void setFacilityMapName(String facilityMapName) {
		this.facilityMapName = facilityMapName;
	}

	public int getMasterScheduleId() {
		return masterScheduleId;
	}

	public void setMasterScheduleId(int masterScheduleId) {
		this.masterScheduleId = masterScheduleId;
	}

	public String getMasterScheduleName() {
		return masterScheduleName;
	}

	public void setMasterScheduleName(String masterScheduleName) {
		this.masterScheduleName = masterScheduleName;
	}

	/**
	 * Because the setter does nothing, this returns the value passed to the full constructor, or
	 * -1 for an instance built with the no-argument constructor.
	 */
	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(int scheduleId) {
		// Ignored; the schedule id is only set through the constructor.
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public String getScheduleFromDate() {
		return scheduleFromDate;
	}

	public void setScheduleFromDate(String scheduleFromDate) {
		this.scheduleFromDate = scheduleFromDate;
	}

	public String getScheduleToDate() {
		return scheduleToDate;
	}

	public void setScheduleToDate(String scheduleToDate) {
		this.scheduleToDate = scheduleToDate;
	}

	public String getScheduleFromTime() {
		return scheduleFromTime;
	}

	public void setScheduleFromTime(String scheduleFromTime) {
		this.scheduleFromTime = scheduleFromTime;
	}

	public String getScheduleToTime() {
		return scheduleToTime;
	}

	public void setScheduleToTime(String scheduleToTime) {
		this.scheduleToTime = scheduleToTime;
	}

	/**
	 * This boolean getter uses the is prefix, so bean-style tools see the property as
	 * fixedSchedule.
	 */
	public boolean isFixedSchedule() {
		return fixedSchedule;
	}

	public void setFixedSchedule(boolean fixedSchedule) {
		this.fixedSchedule = fixedSchedule;
	}

	public int getAttractionPlayId() {
		return attractionPlayId;
	}

	public void setAttractionPlayId(int attractionPlayId) {
		this.attractionPlayId = attractionPlayId;
	}

	public String getAttractionPlayName() {
		return attractionPlayName;
	}

	public void setAttractionPlayName(String attractionPlayName) {
		this.attractionPlayName = attractionPlayName;
	}

	/**
	 * Returns -1 on a default instance unless a setter or the full constructor supplied a price.
	 */
	public double getAttractionPlayPrice() {
		return attractionPlayPrice;
	}

	public void setAttractionPlayPrice(double attractionPlayPrice) {
		this.attractionPlayPrice = attractionPlayPrice;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getFacilityCapacity() {
		return facilityCapacity;
	}

	public void setFacilityCapacity(int facilityCapacity) {
		this.facilityCapacity = facilityCapacity;
	}

	public int getRuleUnits() {
		return ruleUnits;
	}

	public void setRuleUnits(int ruleUnits) {
		this.ruleUnits = ruleUnits;
	}

	public int getTotalUnits() {
		return totalUnits;
	}

	public void setTotalUnits(int totalUnits) {
		this.totalUnits = totalUnits;
	}

	public int getBookedUnits() {
		return bookedUnits;
	}

	public void setBookedUnits(int bookedUnits) {
		this.bookedUnits = bookedUnits;
	}

	/**
	 * Returns the stored count as is; it is not recomputed from totalUnits and bookedUnits.
	 */
	public int getAvailableUnits() {
		return availableUnits;
	}

	public void setAvailableUnits(int availableUnits) {
		this.availableUnits = availableUnits;
	}

	public int getDesiredUnits() {
		return desiredUnits;
	}

	public void setDesiredUnits(int desiredUnits) {
		this.desiredUnits = desiredUnits;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public int getSeats() {
		return seats;
	}

	public void setSeats(int seats) {
		this.seats = seats;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	

}
