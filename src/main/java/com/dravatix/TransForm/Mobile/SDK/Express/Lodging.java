package com.dravatix.TransForm.Mobile.SDK.Express;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
Lodging

Lodging Details associated with a Transaction.

LodgingExtraChargesDetail: extra charges separated by a comma
LodgingExtraChargesAmounts: dollar amounts separated by commas

Simple Type Values

LodgingChargeType:
  Default
  Restaurant
  GiftShop
LodgingNoShowIndicator:
  NotApplicable
  NoShow
LodgingPrestigiousPropertyCode:
  NonParticipant
  DollarLimit500
  DollarLimit1000
  DollarLimit1500
LodgingSpecialProgramCode:
  Sale
  NoShow
  AdvanceDeposit
*/
@Root (strict=false)
public class Lodging extends Base
{
  @Element (name = "LodgingAgreementNumber",  required = false)
  private String LodgingAgreementNumber;
  
  // The enum fields default to null, so the element is omitted unless a value is set. Only the
  // listed constants round-trip through XML.
  @Element (name = "LodgingChargeType",               required = false)
  private ChargeType LodgingChargeType                                = null;
  
  // Check-in and check-out dates are strings, so their format and order are not validated in this
  // class.
  @Element (name = "LodgingCheckInDate",      required = false)
  private String LodgingCheckInDate;
  
  @Element (name = "LodgingCheckOutDate",     required = false)
  private String LodgingCheckOutDate;
  
  @Element (name = "LodgingClientCode",       required = false)
  private String LodgingClientCode;
  
  @Element (name = "LodgingCustomerName",     required = false)
  private String LodgingCustomerName;
  
  // Duration is a string, and nothing here derives it from or checks it against the check-in and
  // check-out dates.
  @Element (name = "LodgingDuration",         required = false)
  private String LodgingDuration;
  
  // Holds comma-separated amounts. Nothing here checks that their count matches the entries in
  // LodgingExtraChargesDetail.
  @Element (name = "LodgingExtraChargesAmounts",  required = false)
  private String LodgingExtraChargesAmounts;
  
  // Holds comma-separated charge entries that pair by position with LodgingExtraChargesAmounts.
  @Element (name = "LodgingExtraChargesDetail",   required = false)
  private String LodgingExtraChargesDetail;
  
  @Element (name = "LodgingNoShowIndicator",  required = false)
  private NoShowIndicator LodgingNoShowIndicator      = null;
  
  @Element (name = "LodgingPrestigiousPropertyCode",  required = false)
  private PrestigiousPropertyCode LodgingPrestigiousPropertyCode      = null;
  
  // Room amount is a BigDecimal, while room tax and the extra-charge amounts are strings, so their
  // format is not checked here.
  @Element (name = "LodgingRoomAmount",       required = false)
  private BigDecimal LodgingRoomAmount;
  
  @Element (name = "LodgingRoomTax",          required = false)
  private String LodgingRoomTax;
  
  @Element (name = "LodgingSpecialProgramCode",       required = false)
  private SpecialProgramCode LodgingSpecialProgramCode                = null;
  
  /**
   * Gets the LodgingAgreementNumber of this <code>Lodging</code> entity. Returns the LodgingAgreementNumber of this <code>Lodging</code> entity.
   * @return the LodgingAgreementNumber of this <code>Lodging</code> entity
   */
  public String getLodgingAgreementNumber() { return LodgingAgreementNumber; }
  
  /**
   * Sets the LodgingAgreementNumber of this <code>Lodging</code> entity.
   * @param LodgingAgreementNumber
   */
  public void setLodgingAgreementNumber(String LodgingAgreementNumber) { this.LodgingAgreementNumber = LodgingAgreementNumber; }

  /**
   * Gets the LodgingCheckInDate of this <code>Lodging</code> entity. Returns the LodgingCheckInDate of this <code>Lodging</code> entity.
   * @return the LodgingCheckInDate of this <code>Lodging</code> entity
   */
  public String getLodgingCheckInDate() { return LodgingCheckInDate; }

  /**
   * Sets the LodgingCheckInDate of this <code>Lodging</code> entity.
   * @param LodgingCheckInDate
   */
  public void setLodgingCheckInDate(String LodgingCheckInDate) { this.LodgingCheckInDate = LodgingCheckInDate; }

  /**
   * Gets the LodgingCheckOutDate of this <code>Lodging</code> entity. Returns the LodgingCheckOutDate of this <code>Lodging</code> entity.
   * @return the LodgingCheckOutDate of this <code>Lodging</code> entity
   */
  public String getLodgingCheckOutDate() { return LodgingCheckOutDate; }

  /**
   * Sets the LodgingCheckOutDate of this <code>Lodging</code> entity.
   * @param LodgingCheckOutDate
   */
  public void setLodgingCheckOutDate(String LodgingCheckOutDate) { this.LodgingCheckOutDate = LodgingCheckOutDate; }

  /**
   * Gets the LodgingRoomAmount of this <code>Lodging</code> entity. Returns the LodgingRoomAmount of this <code>Lodging</code> entity.
   * @return the LodgingRoomAmount of this <code>Lodging</code> entity
   */
  public BigDecimal getLodgingRoomAmount() { return LodgingRoomAmount; }

  /**
   * Sets the LodgingRoomAmount of this <code>Lodging</code> entity.
   * @param LodgingRoomAmount
   */
  public void setLodgingRoomAmount(BigDecimal LodgingRoomAmount) { this.LodgingRoomAmount = LodgingRoomAmount; }

  /**
   * Gets the LodgingRoomTax of this <code>Lodging</code> entity. Returns the LodgingRoomTax of this <code>Lodging</code> entity.
   * @return the LodgingRoomTax of this <code>Lodging</code> entity
   */
  public String getLodgingRoomTax() { return LodgingRoomTax; }

  /**
   * Sets the LodgingRoomTax of this <code>Lodging</code> entity.
   * @param LodgingRoomTax
   */
  public void setLodgingRoomTax(String LodgingRoomTax) { this.LodgingRoomTax = LodgingRoomTax; }

  /**
   * Gets the LodgingNoShowIndicator of this <code>Lodging</code> entity. Returns the LodgingNoShowIndicator of this <code>Lodging</code> entity.
   * @return the LodgingNoShowIndicator of this <code>Lodging</code> entity
   */
  public NoShowIndicator getLodgingNoShowIndicator() { return LodgingNoShowIndicator; }

  /**
   * Sets the LodgingNoShowIndicator of this <code>Lodging</code> entity.
   * @param LodgingNoShowIndicator
   */
  public void setLodgingNoShowIndicator(NoShowIndicator LodgingNoShowIndicator) { this.LodgingNoShowIndicator = LodgingNoShowIndicator; }

  /**
   * Gets the LodgingDuration of this <code>Lodging</code> entity. Returns the LodgingDuration of this <code>Lodging</code> entity.
   * @return the LodgingDuration of this <code>Lodging</code> entity
   */
  public String getLodgingDuration() { return LodgingDuration; }

  /**
   * Sets the LodgingDuration of this <code>Lodging</code> entity.
   * @param LodgingDuration
   */
  public void setLodgingDuration(String LodgingDuration) { this.LodgingDuration = LodgingDuration; }

  /**
   * Gets the LodgingCustomerName of this <code>Lodging</code> entity. Returns the LodgingCustomerName of this <code>Lodging</code> entity.
   * @return the LodgingCustomerName of this <code>Lodging</code> entity
   */
  public String getLodgingCustomerName() { return LodgingCustomerName; }

  /**
   * Sets the LodgingCustomerName of this <code>Lodging</code> entity.
   * @param LodgingCustomerName
   */
  public void setLodgingCustomerName(String LodgingCustomerName) { this.LodgingCustomerName = LodgingCustomerName; }

  /**
   * Gets the LodgingClientCode of this <code>Lodging</code> entity. Returns the LodgingClientCode of this <code>Lodging</code> entity.
   * @return the LodgingClientCode of this <code>Lodging</code> entity
   */
  public String getLodgingClientCode() { return LodgingClientCode; }

  /**
   * Sets the LodgingClientCode of this <code>Lodging</code> entity.
   * @param LodgingClientCode
   */
  public void setLodgingClientCode(String LodgingClientCode) { this.LodgingClientCode = LodgingClientCode; }

  /**
   * Gets the LodgingExtraChargesDetail of this <code>Lodging</code> entity. Returns the LodgingExtraChargesDetail of this <code>Lodging</code> entity.
   * @return the LodgingExtraChargesDetail of this <code>Lodging</code> entity
   */
  public String getLodgingExtraChargesDetail() { return LodgingExtraChargesDetail; }

  /**
   * Sets the LodgingExtraChargesDetail of this <code>Lodging</code> entity.
   * @param LodgingExtraChargesDetail
   */
  public void setLodgingExtraChargesDetail(String LodgingExtraChargesDetail) { this.LodgingExtraChargesDetail = LodgingExtraChargesDetail; }

  /**
   * Gets the LodgingExtraChargesAmounts of this <code>Lodging</code> entity. Returns the LodgingExtraChargesAmounts of this <code>Lodging</code> entity.
   * @return the LodgingExtraChargesAmounts of this <code>Lodging</code> entity
   */
  public String getLodgingExtraChargesAmounts() { return LodgingExtraChargesAmounts; }

  /**
   * Sets the LodgingExtraChargesAmounts of this <code>Lodging</code> entity.
   * @param LodgingExtraChargesAmounts
   */
  public void setLodgingExtraChargesAmounts(String LodgingExtraChargesAmounts) { this.LodgingExtraChargesAmounts = LodgingExtraChargesAmounts; }

  /**
   * Gets the LodgingPrestigiousPropertyCode of this <code>Lodging</code> entity. Returns the LodgingPrestigiousPropertyCode of this <code>Lodging</code> entity.
   * @return the LodgingPrestigiousPropertyCode of this <code>Lodging</code> entity
   */
  public PrestigiousPropertyCode getLodgingPrestigiousPropertyCode() { return LodgingPrestigiousPropertyCode; }

  /**
   * Sets the LodgingPrestigiousPropertyCode of this <code>Lodging</code> entity.
   * @param LodgingPrestigiousPropertyCode
   */
  public void setLodgingPrestigiousPropertyCode(PrestigiousPropertyCode LodgingPrestigiousPropertyCode) { this.LodgingPrestigiousPropertyCode = LodgingPrestigiousPropertyCode; }

  /**
   * Gets the LodgingSpecialProgramCode of this <code>Lodging</code> entity. Returns the LodgingSpecialProgramCode of this <code>Lodging</code> entity.
   * @return the LodgingSpecialProgramCode of this <code>Lodging</code> entity
   */
  public SpecialProgramCode getLodgingSpecialProgramCode() { return LodgingSpecialProgramCode; }

  /**
   * Sets the LodgingSpecialProgramCode of this <code>Lodging</code> entity.
   * @param LodgingSpecialProgramCode
   */
  public void setLodgingSpecialProgramCode(SpecialProgramCode LodgingSpecialProgramCode) { this.LodgingSpecialProgramCode = LodgingSpecialProgramCode; }

  /**
   * Gets the LodgingChargeType of this <code>Lodging</code> entity. Returns the LodgingChargeType of this <code>Lodging</code> entity.
   * @return the LodgingChargeType of this <code>Lodging</code> entity
   */
  public ChargeType getLodgingChargeType() { return LodgingChargeType; }

  /**
   * Sets the LodgingChargeType of this <code>Lodging</code> entity.
   * @param LodgingChargeType
   */
  public void setLodgingChargeType(ChargeType LodgingChargeType) { this.LodgingChargeType = LodgingChargeType; }

  /**
   * Enum representing possible PrestigiousPropertyCode values.
   */
  public enum PrestigiousPropertyCode
  {
    /**
     * The constant names are the exact text written to XML. Renaming any of them changes what is
     * sent and breaks parsing of existing replies.
     */
    NonParticipant,
    DollarLimit500,
    DollarLimit1000,
    DollarLimit1500
  }

  /**
   * Enum representing possible SpecialProgramCode values.
   */
  public enum SpecialProgramCode
  {
    Sale,
    /**
     * NoShow also appears in NoShowIndicator. The two enums are separate types and cannot be
     * assigned to each other.
     */
    NoShow,
    AdvanceDeposit
  }

  /**
   * Enum representing possible ChargeType values.
   */
  public enum ChargeType
  {
    Default,
    Restaurant,
    GiftShop
  }

  /**
   * Enum representing possible NoShowIndicator values.
   */
  public enum NoShowIndicator
  {
    /**
     * NotApplicable is an explicit value that is sent, unlike a null field, which omits the
     * element.
     */
    NotApplicable,
    NoShow
  }
}
