package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
PaymentAccount

Payment Account Information.

Simple Type Values 

PaymentAccountType:  
      CreditCard
      Checking
      Savings
      ACH
      Other

PASSUpdaterBatchStatus:  
      Null
      IncludedInNextBatch
      NotIncludedInNextBatch

PASSUpdaterOption:  
      Null
      AutoUpdateEnabled
      AutoUpdateDisabled
*/
@Root (strict=false)
public class PaymentAccount extends Base
{
  // With strict=false, elements in the XML that have no field here are ignored on read rather than
  // causing an error.
  @Element (name = "PaymentAccountID",                required = false)
  private String PaymentAccountID                                           = null;
  
  // The field is typed as the nested Type enum, so it takes only the five listed constants, and an
  // unknown value in incoming XML fails to deserialize.
  @Element (name = "PaymentAccountType",              required = false)
  private Type PaymentAccountType                                           = null;
  
  @Element (name = "PaymentAccountReferenceNumber",   required = false)
  private String PaymentAccountReferenceNumber                              = null;

  // This lets an account be tied to a TransactionSetupID, the same element name that Parameters
  // uses for searching.
  @Element (name = "TransactionSetupID",              required = false)
  private String TransactionSetupID                                         = null;

  @Element (name = "PASSUpdaterBatchStatus",          required = false)
  private PASSUpdaterBatchStatus PASSUpdaterBatchStatus                     = null;
  
  @Element (name = "PASSUpdaterOption",               required = false)
  private PASSUpdaterOption PASSUpdaterOption                               = null;
  
  /**
   * Gets the PaymentAccountID of this <code>PaymentAccount</code> entity. Returns the PaymentAccountID of this <code>PaymentAccount</code> entity.
   * @return the PaymentAccountID of this <code>PaymentAccount</code> entity
   */
  public String getPaymentAccountID()                                       { return PaymentAccountID; }
  
  /**
   * Sets the PaymentAccountID of this <code>PaymentAccount</code> entity.
   * @param PaymentAccountID
   */
  public void setPaymentAccountID(String PaymentAccountID)
  {
    this.PaymentAccountID           = PaymentAccountID;
  }

  /**
   * Gets the PaymentAccountType of this <code>PaymentAccount</code> entity. Returns the PaymentAccountType of this <code>PaymentAccount</code> entity.
   * @return the PaymentAccountType of this <code>PaymentAccount</code> entity
   */
  public Type getPaymentAccountType()                                       { return PaymentAccountType; }
  
  /**
   * Sets the PaymentAccountType of this <code>PaymentAccount</code> entity.
   * @param PaymentAccountType
   */
  public void setPaymentAccountType(Type PaymentAccountType)
  {
    this.PaymentAccountType         = PaymentAccountType;
  }

  /**
   * Gets the PaymentAccountReferenceNumber of this <code>PaymentAccount</code> entity. Returns the PaymentAccountReferenceNumber of this <code>PaymentAccount</code> entity.
   * @return the PaymentAccountReferenceNumber of this <code>PaymentAccount</code> entity
   */
  public String getPaymentAccountReferenceNumber()                          { return PaymentAccountReferenceNumber; }
  
  /**
   * Sets the PaymentAccountReferenceNumber of this <code>PaymentAccount</code> entity.
   * @param PaymentAccountReferenceNumber
   */
  public void setPaymentAccountReferenceNumber(String PaymentAccountReferenceNumber)
  {
    this.PaymentAccountReferenceNumber  = PaymentAccountReferenceNumber;
  }

  /**
   * Gets the TransactionSetupID of this <code>PaymentAccount</code> entity. Returns the TransactionSetupID of this <code>PaymentAccount</code> entity.
   * @return the TransactionSetupID of this <code>PaymentAccount</code> entity
   */
  public String getTransactionSetupID()                                     { return TransactionSetupID; }
  
  /**
   * Sets the TransactionSetupID of this <code>PaymentAccount</code> entity.
   * @param TransactionSetupID
   */
  public void setTransactionSetupID(String TransactionSetupID)
  {
    this.TransactionSetupID         = TransactionSetupID;
  }

  /**
   * Gets the PASSUpdaterBatchStatus of this <code>PaymentAccount</code> entity. Returns the PASSUpdaterBatchStatus of this <code>PaymentAccount</code> entity.
   * @return the PASSUpdaterBatchStatus of this <code>PaymentAccount</code> entity
   */
  public PASSUpdaterBatchStatus getPASSUpdaterBatchStatus()                 { return PASSUpdaterBatchStatus; }
  
  /**
   * Sets the PASSUpdaterBatchStatus of this <code>PaymentAccount</code> entity.
   * @param PASSUpdaterBatchStatus
   */
  public void setPASSUpdaterBatchStatus(PASSUpdaterBatchStatus PASSUpdaterBatchStatus)
  {
    this.PASSUpdaterBatchStatus     = PASSUpdaterBatchStatus;
  }

  /**
   * Gets the PASSUpdaterOption of this <code>PaymentAccount</code> entity. Returns the PASSUpdaterOption of this <code>PaymentAccount</code> entity.
   * @return the PASSUpdaterOption of this <code>PaymentAccount</code> entity
   */
  public PASSUpdaterOption getPASSUpdaterOption()                           { return PASSUpdaterOption; }
  
  /**
   * Sets the PASSUpdaterOption of this <code>PaymentAccount</code> entity.
   * @param PASSUpdaterOption
   */
  public void setPASSUpdaterOption(PASSUpdaterOption PASSUpdaterOption)
  {
    this.PASSUpdaterOption          = PASSUpdaterOption;
  }

  /**
   * Enum representing possible PaymentAccountType values.
   */
  public enum Type
  {
    CreditCard,
    Checking,
    Savings,
    ACH,
    Other
  }

  /**
   * Enum representing possible PASSUpdaterBatchStatus values.
   */
  public enum PASSUpdaterBatchStatus
  {
    /**
     * Null here is an enum constant, distinct from a Java null field. It is serialized as the text
     * Null, while a null field omits the element.
     */
    Null,
    IncludedInNextBatch,
    NotIncludedInNextBatch
  }

  /**
   * Enum representing possible PASSUpdaterOption values.
   */
  public enum PASSUpdaterOption
  {
    /**
     * As with PASSUpdaterBatchStatus, the Null constant is sent as an explicit value, while a null
     * field is left out of the XML.
     */
    Null,
    AutoUpdateEnabled,
    AutoUpdateDisabled
  }
}
