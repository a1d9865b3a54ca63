/*
 * Carries optional batch fields for the Simple XML framework. Four enums choose close type, query
 * type, grouping and batch index, while host-side IDs and count and amount pairs hold batch totals
 * split into credit and debit sales and returns. strict=false skips unknown elements on read, and
 * required=false leaves any missing field null. Each field has only a plain getter and setter, and
 * nothing derives one value from another, so the overall count and amount are not recomputed from
 * the credit and debit pairs.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)public class Batch extends Base
{
  /**
   * As with every enum here, Simple XML maps each value by its constant name, so renaming Regular
   * or Force changes the XML.
   */
  public enum CloseType
  {
      Regular,
      Force
  }

  public enum GroupingCode
  {
      Full,
      Single
  }

  /**
   * Current and FirstPrevious are the only index values, and null means the element is omitted.
   */
  public enum IndexCode
  {
      Current,
      FirstPrevious
  }

  public enum QueryType
  {
      Total,
      Item
  }

  @Element(name="BatchCloseType", required=false)
  private CloseType BatchCloseType= null;
  @Element(name="BatchQueryType", required=false)
  private QueryType BatchQueryType= null;
  /**
   * HostBatchID and HostItemID are independent strings, so setting one leaves the other untouched.
   */
  @Element(name="HostBatchID", required=false)
  private String HostBatchID= null;
  @Element(name="HostItemID", required=false)
  private String HostItemID= null;
  /**
   * Counts are Integer rather than int so that an absent element can stay null, and the matching
   * amount is a separate BigDecimal field.
   */
  @Element(name="HostBatchCount", required=false)
  private Integer HostBatchCount= null;
  @Element(name="HostBatchAmount", required=false)
  private BigDecimal HostBatchAmount= null;
  @Element(name="BatchGroupingCode", required=false)
  private GroupingCode BatchGroupingCode= null;
  /**
   * The reversal queue ID is stored as given, and nothing in the code links it to HostBatchID.
   */
  @Element(name="HostReversalQueueID", required=false)
  private String HostReversalQueueID= null;
  /**
   * Credit and debit sales and returns each get a count and an amount, and the class does not
   * check that the amounts agree with the counts or add up to the batch total.
   */
  @Element(name="HostCreditSaleCount", required=false)
  private Integer HostCreditSaleCount= null;
  @Element(name="HostCreditSaleAmount", required=false)
  private BigDecimal HostCreditSaleAmount= null;
  @Element(name="HostCreditReturnCount", required=false)
  private Integer HostCreditReturnCount= null;
  @Element(name="HostCreditReturnAmount", required=false)
  private BigDecimal HostCreditReturnAmount= null;
  @Element(name="HostDebitSaleCount", required=false)
  private Integer HostDebitSaleCount= null;
  @Element(name="HostDebitSaleAmount", required=false)
  private BigDecimal HostDebitSaleAmount= null;
  @Element(name="HostDebitReturnCount", required=false)
  private Integer HostDebitReturnCount= null;
  @Element(name="HostDebitReturnAmount", required=false)
  private BigDecimal HostDebitReturnAmount= null;
  /**
   * The batch items are one opaque string, which the class neither splits nor parses.
   */
  @Element(name="HostBatchItems", required=false)
  private String HostBatchItems= null;
  @Element(name="BatchIndexCode", required=false)
  private IndexCode BatchIndexCode= null;

  /**
   * Getters return their fields as stored, and setters overwrite them without validation, null
   * included.
   */
  public CloseType getBatchCloseType()
  {
    return this.BatchCloseType;
  }

  public void setBatchCloseType(CloseType aBatchCloseType)
  {
    this.BatchCloseType = aBatchCloseType;
  }

  /**
   * This returns null unless a query type was set or read, so a switch on it needs a null check
   * first.
   */
  public QueryType getBatchQueryType()
  {
    return this.BatchQueryType;
  }

  public void setBatchQueryType(QueryType aBatchQueryType)
  {
    this.BatchQueryType = aBatchQueryType;
  }

  public String getHostBatchID()
  {
    return this.HostBatchID;
  }

  public void setHostBatchID(String aHostBatchID)
  {
    this.HostBatchID = aHostBatchID;
  }

  public String getHostItemID()
  {
    return this.HostItemID;
  }

  public void setHostItemID(String aHostItemID)
  {
    this.HostItemID = aHostItemID;
  }

  /**
   * Unboxing this Integer into an int throws NullPointerException when the count was never set or
   * received.
   */
  public Integer getHostBatchCount()
  {
    return this.HostBatchCount;
  }

  public void setHostBatchCount(Integer aHostBatchCount)
  {
    this.HostBatchCount = aHostBatchCount;
  }

  public BigDecimal getHostBatchAmount()
  {
    return this.HostBatchAmount;
  }

  public void setHostBatchAmount(BigDecimal aHostBatchAmount)
  {
    this.HostBatchAmount = aHostBatchAmount;
  }

  public GroupingCode getBatchGroupingCode()
  {
    return this.BatchGroupingCode;
  }

  public void setBatchGroupingCode(GroupingCode aBatchGroupingCode)
  {
    this.BatchGroupingCode = aBatchGroupingCode;
  }

  public String getHostReversalQueueID()
  {
    return this.HostReversalQueueID;
  }

  public void setHostReversalQueueID(String aHostReversalQueueID)
  {
    this.HostReversalQueueID = aHostReversalQueueID;
  }

  public Integer getHostCreditSaleCount()
  {
    return this.HostCreditSaleCount;
  }

  public void setHostCreditSaleCount(Integer aHostCreditSaleCount)
  {
    this.HostCreditSaleCount = aHostCreditSaleCount;
  }

  public BigDecimal getHostCreditSaleAmount()
  {
    return this.HostCreditSaleAmount;
  }

  public void setHostCreditSaleAmount(BigDecimal aHostCreditSaleAmount)
  {
    this.HostCreditSaleAmount = aHostCreditSaleAmount;
  }

  public Integer getHostCreditReturnCount()
  {
    return this.HostCreditReturnCount;
  }

  public void setHostCreditReturnCount(Integer aHostCreditReturnCount)
  {
    this.HostCreditReturnCount = aHostCreditReturnCount;
  }

  public BigDecimal getHostCreditReturnAmount()
  {
    return this.HostCreditReturnAmount;
  }

  public void setHostCreditReturnAmount(BigDecimal aHostCreditReturnAmount)
  {
    this.HostCreditReturnAmount = aHostCreditReturnAmount;
  }

  public Integer getHostDebitSaleCount()
  {
    return this.HostDebitSaleCount;
  }

  public void setHostDebitSaleCount(Integer aHostDebitSaleCount)
  {
    this.HostDebitSaleCount = aHostDebitSaleCount;
  }

  public BigDecimal getHostDebitSaleAmount()
  {
    return this.HostDebitSaleAmount;
  }

  public void setHostDebitSaleAmount(BigDecimal aHostDebitSaleAmount)
  {
    this.HostDebitSaleAmount = aHostDebitSaleAmount;
  }

  public Integer getHostDebitReturnCount()
  {
    return this.HostDebitReturnCount;
  }

  public void setHostDebitReturnCount(Integer aHostDebitReturnCount)
  {
    this.HostDebitReturnCount = aHostDebitReturnCount;
  }

  /**
   * Amounts accept any BigDecimal, negative or null alike.
   */
  public BigDecimal getHostDebitReturnAmount()
  {
    return this.HostDebitReturnAmount;
  }

  public void setHostDebitReturnAmount(BigDecimal aHostDebitReturnAmount)
  {
    this.HostDebitReturnAmount = aHostDebitReturnAmount;
  }

  public String getHostBatchItems()
  {
    return this.HostBatchItems;
  }

  public void setHostBatchItems(String aHostBatchItems)
  {
    this.HostBatchItems = aHostBatchItems;
  }

  public IndexCode getBatchIndexCode()
  {
    return this.BatchIndexCode;
  }

  public void setBatchIndexCode(IndexCode aBatchIndexCode)
  {
    this.BatchIndexCode = aBatchIndexCode;
  }
}
