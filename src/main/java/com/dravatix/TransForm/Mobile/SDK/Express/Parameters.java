package com.dravatix.TransForm.Mobile.SDK.Express;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
Parameters

Parameters used for searching for previously submitted transactions.
*/
/**
 * The Java representation of the Parameters Xml
 *
 */
@Root (strict=false)
public class Parameters extends Base
{
  // The begin and end bounds are free-form strings. Their format is passed through as given, and
  // no ordering between them is checked here.
  @Element (name = "TransactionDateTimeBegin",  required = false)
  private String TransactionDateTimeBegin                           = null;
  
  @Element (name = "TransactionDateTimeEnd",    required = false)
  private String TransactionDateTimeEnd                             = null;
  
  @Element (name = "TransactionID",             required = false)
  private String TransactionID                                      = null;
  
  @Element (name = "TerminalID",                required = false)
  private String TerminalID                                         = null;
  
  @Element (name = "ApplicationID",             required = false)
  private String ApplicationID                                      = null;
  
  @Element (name = "ApprovalNumber",            required = false)
  private String ApprovalNumber                                     = null;
  
  // Amount filters use BigDecimal so decimal currency values are carried without binary
  // floating-point rounding.
  @Element (name = "ApprovedAmount",            required = false)
  private BigDecimal ApprovedAmount                                 = null;
  
  @Element (name = "ExpressTransactionDate",    required = false)
  private String ExpressTransactionDate                             = null;
  
  @Element (name = "ExpressTransactionTime",    required = false)
  private String ExpressTransactionTime                             = null;
  
  @Element (name = "HostBatchID",               required = false)
  private String HostBatchID                                        = null;
  
  @Element (name = "HostItemID",                required = false)
  private String HostItemID                                         = null;
  
  @Element (name = "HostReversalQueueID",       required = false)
  private String HostReversalQueueID                                = null;
  
  // A null value leaves the element out of the XML, so only the filters that are set take part in
  // the search.
  @Element (name = "OriginalAuthorizedAmount",  required = false)
  private BigDecimal OriginalAuthorizedAmount                       = null;
  
  @Element (name = "ReferenceNumber",           required = false)
  private String ReferenceNumber                                    = null;
  
  @Element (name = "ShiftID",                   required = false)
  private String ShiftID                                            = null;
  
  @Element (name = "SourceTransactionID",       required = false)
  private String SourceTransactionID                                = null;
  
  // Reuses Terminal.Type, so a search filter accepts only the terminal type values that a Terminal
  // element can hold.
  @Element (name = "TerminalType",              required = false)
  private Terminal.Type TerminalType                                   = null;
  
  @Element (name = "TrackingID",                required = false)
  private String TrackingID                                         = null;
  
  @Element (name = "TransactionAmount",         required = false)
  private BigDecimal TransactionAmount                              = null;
  
  // The same element name also appears in PaymentAccount, but here it serves as a search filter.
  @Element (name = "TransactionSetupID",        required = false)
  private String TransactionSetupID                                 = null;
  
  @Element (name = "TransactionStatus",         required = false)
  private String TransactionStatus                                  = null;
  
  @Element (name = "TransactionType",           required = false)
  private String TransactionType                                    = null;
  
  @Element (name = "XID",                       required = false)
  private String XID                                                = null;
  
  // Holds the search order as Express.BooleanType, not a Java boolean, so null can mean "not sent"
  // and the element is left out.
  @Element (name = "ReverseOrder",              required = false)
  private Express.BooleanType ReverseOrder                          = null;

  /**
   * Gets the TransactionDateTimeBegin of this <code>Parameters</code> entity. Returns the TransactionDateTimeBegin of this <code>Parameters</code> entity.
   * @return the TransactionDateTimeBegin of this <code>Parameters</code> entity
   */
  public String getTransactionDateTimeBegin()                                       { return TransactionDateTimeBegin; }
  
  /**
   * Sets the TransactionDateTimeBegin of this <code>Parameters</code> entity.
   * @param TransactionDateTimeBegin
   */
  public void setTransactionDateTimeBegin(String TransactionDateTimeBegin)
  {
    this.TransactionDateTimeBegin   = TransactionDateTimeBegin;
  }

  /**
   * Gets the TransactionDateTimeEnd of this <code>Parameters</code> entity. Returns the TransactionDateTimeEnd of this <code>Parameters</code> entity.
   * @return the TransactionDateTimeEnd of this <code>Parameters</code> entity
   */
  public String getTransactionDateTimeEnd()                                       { return TransactionDateTimeEnd; }
  
  /**
   * Sets the TransactionDateTimeEnd of this <code>Parameters</code> entity.
   * @param TransactionDateTimeEnd
   */
  public void setTransactionDateTimeEnd(String TransactionDateTimeEnd)
  {
    this.TransactionDateTimeEnd     = TransactionDateTimeEnd;
  }

  /**
   * Gets the TransactionID of this <code>Parameters</code> entity. Returns the TransactionID of this <code>Parameters</code> entity.
   * @return the TransactionID of this <code>Parameters</code> entity
   */
  public String getTransactionID()                                            { return TransactionID; }
  
  /**
   * Sets the TransactionID of this <code>Parameters</code> entity.
   * @param TransactionID
   */
  public void setTransactionID(String TransactionID)
  {
    this.TransactionID              = TransactionID;
  }

  /**
   * Gets the TerminalID of this <code>Parameters</code> entity. Returns the TerminalID of this <code>Parameters</code> entity.
   * @return the TerminalID of this <code>Parameters</code> entity
   */
  public String getTerminalID()                                               { return TerminalID; }
  
  /**
   * Sets the TerminalID of this <code>Parameters</code> entity.
   * @param TerminalID
   */
  public void setTerminalID(String TerminalID)
  {
    this.TerminalID                 = TerminalID;
  }

  /**
   * Gets the ApplicationID of this <code>Parameters</code> entity. Returns the ApplicationID of this <code>Parameters</code> entity.
   * @return the ApplicationID of this <code>Parameters</code> entity
   */
  public String getApplicationID()                                            { return ApplicationID; }
  
  /**
   * Sets the ApplicationID of this <code>Parameters</code> entity.
   * @param ApplicationID
   */
  public void setApplicationID(String ApplicationID)
  {
    this.ApplicationID              = ApplicationID;
  }

  /**
   * Gets the ApprovalNumber of this <code>Parameters</code> entity. Returns the ApprovalNumber of this <code>Parameters</code> entity.
   * @return the ApprovalNumber of this <code>Parameters</code> entity
   */
  public String getApprovalNumber()                                           { return ApprovalNumber; }
  
  /**
   * Sets the ApprovalNumber of this <code>Parameters</code> entity.
   * @param ApprovalNumber
   */
  public void setApprovalNumber(String ApprovalNumber)
  {
    this.ApprovalNumber             = ApprovalNumber;
  }

  /**
   * Gets the ApprovedAmount of this <code>Parameters</code> entity. Returns the ApprovedAmount of this <code>Parameters</code> entity.
   * @return the ApprovedAmount of this <code>Parameters</code> entity
   */
  public BigDecimal getApprovedAmount()                                       { return ApprovedAmount; }
  
  /**
   * Sets the ApprovedAmount of this <code>Parameters</code> entity.
   * @param ApprovedAmount
   */
  public void setApprovedAmount(BigDecimal ApprovedAmount)
  {
    this.ApprovedAmount             = ApprovedAmount;
  }

  /**
   * Gets the ExpressTransactionDate of this <code>Parameters</code> entity. Returns the ExpressTransactionDate of this <code>Parameters</code> entity.
   * @return the ExpressTransactionDate of this <code>Parameters</code> entity
   */
  public String getExpressTransactionDate()                                   { return ExpressTransactionDate; }
  
  /**
   * Sets the ExpressTransactionDate of this <code>Parameters</code> entity.
   * @param ExpressTransactionDate
   */
  public void setExpressTransactionDate(String ExpressTransactionDate)
  {
    this.ExpressTransactionDate     = ExpressTransactionDate;
  }

  /**
   * Gets the ExpressTransactionTime of this <code>Parameters</code> entity. Returns the ExpressTransactionTime of this <code>Parameters</code> entity.
   * @return the ExpressTransactionTime of this <code>Parameters</code> entity
   */
  public String getExpressTransactionTime()                                   { return ExpressTransactionTime; }
  
  /**
   * Sets the ExpressTransactionTime of this <code>Parameters</code> entity.
   * @param ExpressTransactionTime
   */
  public void setExpressTransactionTime(String ExpressTransactionTime)
  {
    this.ExpressTransactionTime     = ExpressTransactionTime;
  }

  /**
   * Gets the HostBatchID of this <code>Parameters</code> entity. Returns the HostBatchID of this <code>Parameters</code> entity.
   * @return the HostBatchID of this <code>Parameters</code> entity
   */
  public String getHostBatchID()                                              { return HostBatchID; }
  
  /**
   * Sets the HostBatchID of this <code>Parameters</code> entity.
   * @param HostBatchID
   */
  public void setHostBatchID(String HostBatchID)
  {
    this.HostBatchID                = HostBatchID;
  }

  /**
   * Gets the HostItemID of this <code>Parameters</code> entity. Returns the HostItemID of this <code>Parameters</code> entity.
   * @return the HostItemID of this <code>Parameters</code> entity
   */
  public String getHostItemID()                                               { return HostItemID; }
  
  /**
   * Sets the HostItemID of this <code>Parameters</code> entity.
   * @param HostItemID
   */
  public void setHostItemID(String HostItemID)
  {
    this.HostItemID                 = HostItemID;
  }

  /**
   * Gets the HostReversalQueueID of this <code>Parameters</code> entity. Returns the HostReversalQueueID of this <code>Parameters</code> entity.
   * @return the HostReversalQueueID of this <code>Parameters</code> entity
   */
  public String getHostReversalQueueID()                                      { return HostReversalQueueID; }
  
  /**
   * Sets the HostReversalQueueID of this <code>Parameters</code> entity.
   * @param HostReversalQueueID
   */
  public void setHostReversalQueueID(String HostReversalQueueID)
  {
    this.HostReversalQueueID        = HostReversalQueueID;
  }

  /**
   * Gets the OriginalAuthorizedAmount of this <code>Parameters</code> entity. Returns the OriginalAuthorizedAmount of this <code>Parameters</code> entity.
   * @return the OriginalAuthorizedAmount of this <code>Parameters</code> entity
   */
  public BigDecimal getOriginalAuthorizedAmount()                             { return OriginalAuthorizedAmount; }
  
  /**
   * Sets the OriginalAuthorizedAmount of this <code>Parameters</code> entity.
   * @param OriginalAuthorizedAmount
   */
  public void setOriginalAuthorizedAmount(BigDecimal OriginalAuthorizedAmount)
  {
    this.OriginalAuthorizedAmount   = OriginalAuthorizedAmount;
  }

  /**
   * Gets the ReferenceNumber of this <code>Parameters</code> entity. Returns the ReferenceNumber of this <code>Parameters</code> entity.
   * @return the ReferenceNumber of this <code>Parameters</code> entity
   */
  public String getReferenceNumber()                                          { return ReferenceNumber; }
  
  /**
   * Sets the ReferenceNumber of this <code>Parameters</code> entity.
   * @param ReferenceNumber
   */
  public void setReferenceNumber(String ReferenceNumber)
  {
    this.ReferenceNumber            = ReferenceNumber;
  }

  /**
   * Gets the ShiftID of this <code>Parameters</code> entity. Returns the ShiftID of this <code>Parameters</code> entity.
   * @return the ShiftID of this <code>Parameters</code> entity
   */
  public String getShiftID()                                                  { return ShiftID; }
  
  /**
   * Sets the ShiftID of this <code>Parameters</code> entity.
   * @param ShiftID
   */
  public void setShiftID(String ShiftID)
  {
    this.ShiftID                    = ShiftID;
  }

  /**
   * Gets the SourceTransactionID of this <code>Parameters</code> entity. Returns the SourceTransactionID of this <code>Parameters</code> entity.
   * @return the SourceTransactionID of this <code>Parameters</code> entity
   */
  public String getSourceTransactionID()                                      { return SourceTransactionID; }
  
  /**
   * Sets the SourceTransactionID of this <code>Parameters</code> entity.
   * @param SourceTransactionID
   */
  public void setSourceTransactionID(String SourceTransactionID)
  {
    this.SourceTransactionID        = SourceTransactionID;
  }

  /**
   * Gets the TerminalType of this <code>Parameters</code> entity. Returns the TerminalType of this <code>Parameters</code> entity.
   * @return the TerminalType of this <code>Parameters</code> entity
   */
  public Terminal.Type getTerminalType()                                         { return TerminalType; }
  
  /**
   * Sets the TerminalType of this <code>Parameters</code> entity.
   * @param TerminalType
   */
  public void setTerminalType(Terminal.Type TerminalType)
  {
    this.TerminalType               = TerminalType;
  }

  /**
   * Gets the TrackingID of this <code>Parameters</code> entity. Returns the TrackingID of this <code>Parameters</code> entity.
   * @return the TrackingID of this <code>Parameters</code> entity
   */
  public String getTrackingID()                                               { return TrackingID; }
  
  /**
   * Sets the TrackingID of this <code>Parameters</code> entity.
   * @param TrackingID
   */
  public void setTrackingID(String TrackingID)
  {
    this.TrackingID                 = TrackingID;
  }

  /**
   * Gets the TransactionAmount of this <code>Parameters</code> entity. Returns the TransactionAmount of this <code>Parameters</code> entity.
   * @return the TransactionAmount of this <code>Parameters</code> entity
   */
  public BigDecimal getTransactionAmount()                                    { return TransactionAmount; }
  
  /**
   * Sets the TransactionAmount of this <code>Parameters</code> entity.
   * @param TransactionAmount
   */
  public void setTransactionAmount(BigDecimal TransactionAmount)
  {
    this.TransactionAmount          = TransactionAmount;
  }

  /**
   * Gets the TransactionSetupID of this <code>Parameters</code> entity. Returns the TransactionSetupID of this <code>Parameters</code> entity.
   * @return the TransactionSetupID of this <code>Parameters</code> entity
   */
  public String getTransactionSetupID()                                        { return TransactionSetupID; }
  
  /**
   * Sets the TransactionSetupID of this <code>Parameters</code> entity.
   * @param TransactionSetupID
   */
  public void setTransactionSetupID(String TransactionSetupID)
  {
    this.TransactionSetupID         = TransactionSetupID;
  }

  /**
   * Gets the TransactionStatus of this <code>Parameters</code> entity. Returns the TransactionStatus of this <code>Parameters</code> entity.
   * @return the TransactionStatus of this <code>Parameters</code> entity
   */
  public String getTransactionStatus()                                        { return TransactionStatus; }
  
  /**
   * Sets the TransactionStatus of this <code>Parameters</code> entity.
   * @param TransactionStatus
   */
  public void setTransactionStatus(String TransactionStatus)
  {
    this.TransactionStatus          = TransactionStatus;
  }

  /**
   * Gets the TransactionType of this <code>Parameters</code> entity. Returns the TransactionType of this <code>Parameters</code> entity.
   * @return the TransactionType of this <code>Parameters</code> entity
   */
  public String getTransactionType()                                          { return TransactionType; }
  
  /**
   * Sets the TransactionType of this <code>Parameters</code> entity.
   * @param TransactionType
   */
  public void setTransactionType(String TransactionType)
  {
    this.TransactionType            = TransactionType;
  }

  /**
   * Gets the XID of this <code>Parameters</code> entity. Returns the XID of this <code>Parameters</code> entity.
   * @return the XID of this <code>Parameters</code> entity
   */
  public String getXID()                                                      { return XID; }
  
  /**
   * Sets the XID of this <code>Parameters</code> entity.
   * @param XID
   */
  public void setXID(String XID)
  {
    this.XID                        = XID;
  }

  /**
   * Gets the ReverseOrder of this <code>Parameters</code> entity. Returns the ReverseOrder of this <code>Parameters</code> entity.
   * @return the ReverseOrder of this <code>Parameters</code> entity
   */
  public Express.BooleanType getReverseOrder()                               { return ReverseOrder; }
  
  /**
   * Sets the ReverseOrder of this <code>Parameters</code> entity.
   * @param ReverseOrder
   */
  public void setReverseOrder(Express.BooleanType ReverseOrder)
  {
    this.ReverseOrder               = ReverseOrder;
  }

  
   
}
