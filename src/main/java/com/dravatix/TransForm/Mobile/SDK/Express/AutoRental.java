/*
 * Holds the car-rental fields as optional XML elements mapped by the Simple XML framework, with
 * enums for no-show status, vehicle class, distance unit and audit adjustment code. strict=false
 * lets a read skip elements that have no matching field, and required=false lets any element be
 * missing, which leaves its field null. Every field starts null and is read or changed only
 * through its plain getter and setter pair, and no accessor validates or converts its value.
 * Dates, times and distance are kept as raw strings, and the adjustment amount as a BigDecimal.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)public class AutoRental extends Base
{
  /**
   * Simple XML maps an enum value by its constant name, so renaming a constant in any of these
   * enums changes the XML text it reads and writes, while reordering the constants does not.
   */
  public enum AuditAdjustmentCode
  {
      NoAdjustments,
      MultipleAdjustments,
      OneAdjustmentCardmemberNotified,
      OneAdjustmentCardmemberNotNotified
  }

  /**
   * This only says which unit AutoRentalDistance is in, and nothing converts between units, so
   * switching the unit leaves the distance string unchanged.
   */
  public enum DistanceUnit
  {
      Miles,
      Kilometers
  }

  /**
   * NotApplicable and NoShow are the only values, and a null field is a third state in which the
   * element is left out of the XML.
   */
  public enum NoShowIndicator
  {
      NotApplicable,
      NoShow
  }

  /**
   * There are 34 constants, and element text that matches none of their names cannot be read into
   * AutoRentalVehicleClassCode.
   */
  public enum VehicleClassCode
  {
      Unused,
      Mini,
      Subcompact,
      Economy,
      Compact,
      Midsize,
      Intermediate,
      Standard,
      Fullsize,
      Luxury,
      Premium,
      Minivan,
      Van12Passenger,
      MovingVan,
      Van15Passenger,
      CargoVan,
      Truck12Foot,
      Truck20Foot,
      Truck24Foot,
      Truck26Foot,
      Moped,
      Stretch,
      Regular,
      Unique,
      Exotic,
      TruckSmallMedium,
      TruckLarge,
      SUVSmall,
      SUVMedium,
      SUVLarge,
      SUVExotic,
      FourWheelDrive,
      Special,
      Miscellaneous
  }

  /**
   * The agreement number has no initializer, but Java's field default still starts it at null,
   * like every other field here.
   */
  @Element(name="", required=false)
  private String AutoRentalAgreementNumber;
  /**
   * Like every element in this class it is optional, so when it is absent on read the field stays
   * null.
   */
  @Element(name="AutoRentalNoShowIndicator", required=false)
  private NoShowIndicator AutoRentalNoShowIndicator= null;
  @Element(name="AutoRentalExtraChargesDetail", required=false)
  private String AutoRentalExtraChargesDetail= null;
  /**
   * Pickup, dropoff and return dates and times are separate raw strings with no check or link
   * between them, so setting the dropoff date does not change the return date.
   */
  @Element(name="AutoRentalPickupDate", required=false)
  private String AutoRentalPickupDate= null;
  @Element(name="AutoRentalDropoffDate", required=false)
  private String AutoRentalDropoffDate= null;
  @Element(name="AutoRentalCustomerName", required=false)
  private String AutoRentalCustomerName= null;
  /**
   * Return city, state and location ID are independent strings, and the class does not check that
   * they describe one place.
   */
  @Element(name="AutoRentalReturnCity", required=false)
  private String AutoRentalReturnCity= null;
  @Element(name="AutoRentalReturnState", required=false)
  private String AutoRentalReturnState= null;
  @Element(name="AutoRentalReturnLocationID", required=false)
  private String AutoRentalReturnLocationID= null;
  /**
   * Duration is free text, and nothing computes it from the pickup and return dates.
   */
  @Element(name="AutoRentalDuration", required=false)
  private String AutoRentalDuration= null;
  /**
   * Pickup location, city, state, country code and time are each stored as given, and no field
   * requires another to be set.
   */
  @Element(name="AutoRentalPickupLocation", required=false)
  private String AutoRentalPickupLocation= null;
  @Element(name="AutoRentalPickupCity", required=false)
  private String AutoRentalPickupCity= null;
  @Element(name="AutoRentalPickupState", required=false)
  private String AutoRentalPickupState= null;
  @Element(name="AutoRentalPickupCountryCode", required=false)
  private String AutoRentalPickupCountryCode= null;
  @Element(name="AutoRentalPickupTime", required=false)
  private String AutoRentalPickupTime= null;
  @Element(name="AutoRentalReturnCountryCode", required=false)
  private String AutoRentalReturnCountryCode= null;
  @Element(name="AutoRentalReturnDate", required=false)
  private String AutoRentalReturnDate= null;
  @Element(name="AutoRentalReturnTime", required=false)
  private String AutoRentalReturnTime= null;
  @Element(name="AutoRentalVehicleClassCode", required=false)
  private VehicleClassCode AutoRentalVehicleClassCode= null;
  /**
   * Distance is text rather than a number, so it is never parsed or range-checked, and it only has
   * meaning together with AutoRentalDistanceUnit.
   */
  @Element(name="AutoRentalDistance", required=false)
  private String AutoRentalDistance= null;
  @Element(name="AutoRentalDistanceUnit", required=false)
  private DistanceUnit AutoRentalDistanceUnit= null;
  /**
   * The code and the amount below are separate elements, so choosing NoAdjustments does not clear
   * or zero the amount.
   */
  @Element(name="AutoRentalAuditAdjustmentCode", required=false)
  private AuditAdjustmentCode AutoRentalAuditAdjustmentCode= null;
  /**
   * This is the only numeric field, held as BigDecimal, and null means no amount was set or
   * received.
   */
  @Element(name="AutoRentalAuditAdjustmentAmount", required=false)
  private BigDecimal AutoRentalAuditAdjustmentAmount= null;

  /**
   * Each getter below returns its field as stored, possibly null, and each setter replaces it with
   * the given value, null included, without checks.
   */
  public String getAutoRentalAgreementNumber()
  {
      return this.AutoRentalAgreementNumber;
  }

  public void setAutoRentalAgreementNumber(String aAutoRentalAgreementNumber)
  {
    this.AutoRentalAgreementNumber = aAutoRentalAgreementNumber;
  }

  public NoShowIndicator getAutoRentalNoShowIndicator()
  {
    return this.AutoRentalNoShowIndicator;
  }

  public void setAutoRentalNoShowIndicator(NoShowIndicator aAutoRentalNoShowIndicator)
  {
    this.AutoRentalNoShowIndicator = aAutoRentalNoShowIndicator;
  }

  public String getAutoRentalExtraChargesDetail()
  {
    return this.AutoRentalExtraChargesDetail;
  }

  public void setAutoRentalExtraChargesDetail(String aAutoRentalExtraChargesDetail)
  {
    this.AutoRentalExtraChargesDetail = aAutoRentalExtraChargesDetail;
  }

  public String getAutoRentalPickupDate()
  {
    return this.AutoRentalPickupDate;
  }

  public void setAutoRentalPickupDate(String aAutoRentalPickupDate)
  {
    this.AutoRentalPickupDate = aAutoRentalPickupDate;
  }

  public String getAutoRentalDropoffDate()
  {
    return this.AutoRentalDropoffDate;
  }

  public void setAutoRentalDropoffDate(String aAutoRentalDropoffDate)
  {
    this.AutoRentalDropoffDate = aAutoRentalDropoffDate;
  }

  public String getAutoRentalCustomerName()
  {
    return this.AutoRentalCustomerName;
  }

  public void setAutoRentalCustomerName(String aAutoRentalCustomerName)
  {
    this.AutoRentalCustomerName = aAutoRentalCustomerName;
  }

  public String getAutoRentalReturnCity()
  {
    return this.AutoRentalReturnCity;
  }

  public void setAutoRentalReturnCity(String aAutoRentalReturnCity)
  {
    this.AutoRentalReturnCity = aAutoRentalReturnCity;
  }

  public String getAutoRentalReturnState()
  {
    return this.AutoRentalReturnState;
  }

  public void setAutoRentalReturnState(String aAutoRentalReturnState)
  {
    this.AutoRentalReturnState = aAutoRentalReturnState;
  }

  public String getAutoRentalReturnLocationID()
  {
    return this.AutoRentalReturnLocationID;
  }

  public void setAutoRentalReturnLocationID(String aAutoRentalReturnLocationID)
  {
    this.AutoRentalReturnLocationID = aAutoRentalReturnLocationID;
  }

  public String getAutoRentalDuration()
  {
    return this.AutoRentalDuration;
  }

  public void setAutoRentalDuration(String aAutoRentalDuration)
  {
    this.AutoRentalDuration = aAutoRentalDuration;
  }

  public String getAutoRentalPickupLocation()
  {
    return this.AutoRentalPickupLocation;
  }

  public void setAutoRentalPickupLocation(String aAutoRentalPickupLocation)
  {
    this.AutoRentalPickupLocation = aAutoRentalPickupLocation;
  }

  public String getAutoRentalPickupCity()
  {
    return this.AutoRentalPickupCity;
  }

  public void setAutoRentalPickupCity(String aAutoRentalPickupCity)
  {
    this.AutoRentalPickupCity = aAutoRentalPickupCity;
  }

  public String getAutoRentalPickupState()
  {
    return this.AutoRentalPickupState;
  }

  public void setAutoRentalPickupState(String aAutoRentalPickupState)
  {
    this.AutoRentalPickupState = aAutoRentalPickupState;
  }

  public String getAutoRentalPickupCountryCode()
  {
    return this.AutoRentalPickupCountryCode;
  }

  public void setAutoRentalPickupCountryCode(String aAutoRentalPickupCountryCode)
  {
    this.AutoRentalPickupCountryCode = aAutoRentalPickupCountryCode;
  }

  public String getAutoRentalPickupTime()
  {
    return this.AutoRentalPickupTime;
  }

  public void setAutoRentalPickupTime(String aAutoRentalPickupTime)
  {
    this.AutoRentalPickupTime = aAutoRentalPickupTime;
  }

  public String getAutoRentalReturnCountryCode()
  {
    return this.AutoRentalReturnCountryCode;
  }

  public void setAutoRentalReturnCountryCode(String aAutoRentalReturnCountryCode)
  {
    this.AutoRentalReturnCountryCode = aAutoRentalReturnCountryCode;
  }

  public String getAutoRentalReturnDate()
  {
    return this.AutoRentalReturnDate;
  }

  public void setAutoRentalReturnDate(String aAutoRentalReturnDate)
  {
    this.AutoRentalReturnDate = aAutoRentalReturnDate;
  }

  public String getAutoRentalReturnTime()
  {
    return this.AutoRentalReturnTime;
  }

  public void setAutoRentalReturnTime(String aAutoRentalReturnTime)
  {
    this.AutoRentalReturnTime = aAutoRentalReturnTime;
  }

  /**
   * This may return null when the element was absent, and a switch on a null enum throws
   * NullPointerException, so test for null first.
   */
  public VehicleClassCode getAutoRentalVehicleClassCode()
  {
    return this.AutoRentalVehicleClassCode;
  }

  public void setAutoRentalVehicleClassCode(VehicleClassCode aAutoRentalVehicleClassCode)
  {
    this.AutoRentalVehicleClassCode = aAutoRentalVehicleClassCode;
  }

  public String getAutoRentalDistance()
  {
    return this.AutoRentalDistance;
  }

  public void setAutoRentalDistance(String aAutoRentalDistance)
  {
    this.AutoRentalDistance = aAutoRentalDistance;
  }

  public DistanceUnit getAutoRentalDistanceUnit()
  {
    return this.AutoRentalDistanceUnit;
  }

  public void setAutoRentalDistanceUnit(DistanceUnit aAutoRentalDistanceUnit)
  {
    this.AutoRentalDistanceUnit = aAutoRentalDistanceUnit;
  }

  public AuditAdjustmentCode getAutoRentalAuditAdjustmentCode()
  {
    return this.AutoRentalAuditAdjustmentCode;
  }

  public void setAutoRentalAuditAdjustmentCode(AuditAdjustmentCode aAutoRentalAuditAdjustmentCode)
  {
    this.AutoRentalAuditAdjustmentCode = aAutoRentalAuditAdjustmentCode;
  }

  public BigDecimal getAutoRentalAuditAdjustmentAmount()
  {
    return this.AutoRentalAuditAdjustmentAmount;
  }

  /**
   * Any BigDecimal is accepted, negative or null alike, because no range is enforced.
   */
  public void setAutoRentalAuditAdjustmentAmount(BigDecimal aAutoRentalAuditAdjustmentAmount)
  {
    this.AutoRentalAuditAdjustmentAmount = aAutoRentalAuditAdjustmentAmount;
  }
}
