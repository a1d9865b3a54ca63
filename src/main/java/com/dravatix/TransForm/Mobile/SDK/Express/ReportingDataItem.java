/*
 * Holds one row of reporting data and turns a reporting-data XML fragment into an array of these
 * rows. The Simple XML annotations map each named child element onto a private field, and every
 * element is optional, so an absent element leaves its field at the default. parseItems cuts the
 * text between the Items tags into one piece per Item element, renames each piece's tag to match
 * this class, and reads each piece on its own. Response.getReportingDataEx calls parseItems on its
 * raw ReportingData string and caches the array it gets back.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * strict=false lets the reader skip elements and attributes that have no matching field here, so
 * extra data in a row does not fail the read.
 */
@Root(strict=false)
public class ReportingDataItem extends Base {

	/**
	 * The XML must use the name given in each annotation, not the Java field name, so a field can
	 * be renamed freely but the name attribute cannot.
	 */
	@Element(name="TransactionID", required=false)
	private String TransactionID = null;

	@Element(name="AcceptorID", required=false)
	private String AcceptorID = null;

	@Element(name="AccountID", required=false)
	private String AccountID = null;

	@Element(name="Name", required=false)
	private String Name = null;

	@Element(name="TerminalID", required=false)
	private String TerminalID = null;

	@Element(name="ApplicationID", required=false)
	private String ApplicationID = null;

	@Element(name="ApprovalNumber", required=false)
	private String ApprovalNumber = null;

	/**
	 * Amounts are read into BigDecimal, which keeps the decimal digits exactly as sent; an absent
	 * amount stays null, not zero.
	 */
	@Element(name="ApprovedAmount", required=false)
	private BigDecimal ApprovedAmount = null;

	@Element(name="AVSResponseCode", required=false)
	private String AVSResponseCode = null;

	@Element(name="CVVResponseCode", required=false)
	private String CVVResponseCode = null;

	@Element(name="ExpirationMonth", required=false)
	private String ExpirationMonth = null;

	@Element(name="ExpirationYear", required=false)
	private String ExpirationYear = null;

	/**
	 * This field's type is the enum declared in Response, so element text that cannot be converted
	 * to one of its constants fails the read of the whole row, and parseItems then drops that row.
	 */
	@Element(name="ExpressResponseCode", required=false)
	private Response.Code ExpressResponseCode = null;

	@Element(name="ExpressResponseMessage", required=false)
	private String ExpressResponseMessage = null;

	@Element(name="HostBatchID", required=false)
	private String HostBatchID = null;

	@Element(name="HostItemID", required=false)
	private String HostItemID = null;

	@Element(name="HostResponseCode", required=false)
	private String HostResponseCode = null;

	@Element(name="HostResponseMessage", required=false)
	private String HostResponseMessage = null;

	@Element(name="ReferenceNumber", required=false)
	private String ReferenceNumber = null;

	@Element(name="TicketNumber", required=false)
	private String TicketNumber = null;

	@Element(name="TrackingID", required=false)
	private String TrackingID = null;

	@Element(name="TerminalType", required=false)
	private String TerminalType = null;

	@Element(name="TransactionAmount", required=false)
	private BigDecimal TransactionAmount = null;

	@Element(name="TransactionStatus", required=false)
	private String TransactionStatus = null;

	/**
	 * Like ExpressResponseCode, this field uses an enum from another class, so text that cannot be
	 * converted fails the whole row.
	 */
	@Element(name="TransactionStatusCode", required=false)
	private Transaction.StatusCode TransactionStatusCode = null;

	@Element(name="TransactionType", required=false)
	private String TransactionType = null;

	@Element(name="CardNumberMasked", required=false)
	private String CardNumberMasked = null;

	@Element(name="CardLogo", required=false)
	private String CardLogo = null;

	@Element(name="CardType", required=false)
	private String CardType = null;

	/**
	 * This field is a primitive boolean, so an absent element leaves it false and the getter
	 * cannot tell an absent element from a false one.
	 */
	@Element(name="TrackDataPresent", required=false)
	private boolean TrackDataPresent = false;

	@Element(name="SalesTaxAmount", required=false)
	private BigDecimal SalesTaxAmount = null;

	@Element(name="TipAmount", required=false)
	private BigDecimal TipAmount = null;

	@Element(name="CashBackAmount", required=false)
	private BigDecimal CashBackAmount = null;

	/**
	 * Date, time and timestamp stay raw strings here; unlike Response, this class builds no Date
	 * from them.
	 */
	@Element(name="ExpressTransactionDate", required=false)
	private String ExpressTransactionDate = null;

	@Element(name="ExpressTransactionTime", required=false)
	private String ExpressTransactionTime = null;

	@Element(name="TimeStamp", required=false)
	private String TimeStamp = null;

	/**
	 * The Persister needs this no-argument constructor to create each row before it fills the
	 * fields.
	 */
	public ReportingDataItem(){}

   public String getTransactionID(){ return TransactionID; }
   public void setTransactionID(String transactionID) { TransactionID=transactionID; }

   public String getAcceptorID(){ return AcceptorID; }
   public void setAcceptorID(String acceptorID) { AcceptorID=acceptorID; }

   public String getAccountID(){ return AccountID; }
   public void setAccountID(String accountID) { AccountID=accountID; }

   public String getName(){ return Name; }
   public void setName(String name) { Name=name; }

   public String getTerminalID(){ return TerminalID; }
   public void setTerminalID(String terminalID) { TerminalID=terminalID; }

   public String getApplicationID(){ return ApplicationID; }
   public void setApplicationID(String applicationID) { ApplicationID=applicationID; }

   public String getApprovalNumber(){ return ApprovalNumber; }
   public void setApprovalNumber(String approvalNumber) { ApprovalNumber=approvalNumber; }

   public BigDecimal getApprovedAmount(){ return ApprovedAmount; }
   public void setApprovedAmount(BigDecimal approvedAmount) { ApprovedAmount=approvedAmount; }

   public String getAVSResponseCode(){ return AVSResponseCode; }
   public void setAVSResponseCode(String aVSResponseCode) { AVSResponseCode=aVSResponseCode; }

   public String getCVVResponseCode(){ return CVVResponseCode; }
   public void setCVVResponseCode(String cVVResponseCode) { CVVResponseCode=cVVResponseCode; }

   public String getExpirationMonth(){ return ExpirationMonth; }
   public void setExpirationMonth(String expirationMonth) { ExpirationMonth=expirationMonth; }

   public String getExpirationYear(){ return ExpirationYear; }
   public void setExpirationYear(String expirationYear) { ExpirationYear=expirationYear; }

   public Response.Code getExpressResponseCode(){ return ExpressResponseCode; }
   public void setExpressResponseCode(Response.Code expressResponseCode) { ExpressResponseCode=expressResponseCode; }

   public String getExpressResponseMessage(){ return ExpressResponseMessage; }
   public void setExpressResponseMessage(String expressResponseMessage) { ExpressResponseMessage=expressResponseMessage; }

   public String getHostBatchID(){ return HostBatchID; }
   public void setHostBatchID(String hostBatchID) { HostBatchID=hostBatchID; }

   public String getHostItemID(){ return HostItemID; }
   public void setHostItemID(String hostItemID) { HostItemID=hostItemID; }

   public String getHostResponseCode(){ return HostResponseCode; }
   public void setHostResponseCode(String hostResponseCode) { HostResponseCode=hostResponseCode; }

   public String getHostResponseMessage(){ return HostResponseMessage; }
   public void setHostResponseMessage(String hostResponseMessage) { HostResponseMessage=hostResponseMessage; }

   public String getReferenceNumber(){ return ReferenceNumber; }
   public void setReferenceNumber(String referenceNumber) { ReferenceNumber=referenceNumber; }

   public String getTicketNumber(){ return TicketNumber; }
   public void setTicketNumber(String ticketNumber) { TicketNumber=ticketNumber; }

   public String getTrackingID(){ return TrackingID; }
   public void setTrackingID(String trackingID) { TrackingID=trackingID; }

   public String getTerminalType(){ return TerminalType; }
   public void setTerminalType(String terminalType) { TerminalType=terminalType; }

   public BigDecimal getTransactionAmount(){ return TransactionAmount; }
   public void setTransactionAmount(BigDecimal transactionAmount) { TransactionAmount=transactionAmount; }

   public String getTransactionStatus(){ return TransactionStatus; }
   public void setTransactionStatus(String transactionStatus) { TransactionStatus=transactionStatus; }

   public Transaction.StatusCode getTransactionStatusCode(){ return TransactionStatusCode; }
   public void setTransactionStatusCode(Transaction.StatusCode transactionStatusCode) { TransactionStatusCode=transactionStatusCode; }

   public String getTransactionType(){ return TransactionType; }
   public void setTransactionType(String transactionType) { TransactionType=transactionType; }

   public String getCardNumberMasked(){ return CardNumberMasked; }
   public void setCardNumberMasked(String cardNumberMasked) { CardNumberMasked=cardNumberMasked; }

   public String getCardLogo(){ return CardLogo; }
   public void setCardLogo(String cardLogo) { CardLogo=cardLogo; }

   public String getCardType(){ return CardType; }
   public void setCardType(String cardType) { CardType=cardType; }

   public boolean getTrackDataPresent(){ return TrackDataPresent; }
   public void setTrackDataPresent(boolean trackDataPresent) { TrackDataPresent=trackDataPresent; }

   public BigDecimal getSalesTaxAmount(){ return SalesTaxAmount; }
   public void setSalesTaxAmount(BigDecimal salesTaxAmount) { SalesTaxAmount=salesTaxAmount; }

   public BigDecimal getTipAmount(){ return TipAmount; }
   public void setTipAmount(BigDecimal tipAmount) { TipAmount=tipAmount; }

   public BigDecimal getCashBackAmount(){ return CashBackAmount; }
   public void setCashBackAmount(BigDecimal cashBackAmount) { CashBackAmount=cashBackAmount; }

   public String getExpressTransactionDate(){ return ExpressTransactionDate; }
   public void setExpressTransactionDate(String expressTransactionDate) { ExpressTransactionDate=expressTransactionDate; }

   public String getExpressTransactionTime(){ return ExpressTransactionTime; }
   public void setExpressTransactionTime(String expressTransactionTime) { ExpressTransactionTime=expressTransactionTime; }

   public String getTimeStamp(){ return TimeStamp; }
   public void setTimeStamp(String timeStamp) { TimeStamp=timeStamp; }

   /**
    * Reads the text between the first Items start tag and the first Items end tag, one Item
    * element at a time. A null input gives null; any other input gives an array, possibly empty.
    * Rows whose XML fails to read are left out, so the array can hold fewer rows than the input
    * has Item elements.
    */
   static ReportingDataItem[] parseItems(String items) {
	   ArrayList<ReportingDataItem> ret = null;
	   if (items != null) {
		   // If there is no start tag, the slice starts at offset 0. If there is one, start moves
		   // past its seven characters, so for "<Items><Item>…" start becomes 7.
		   int start = items.indexOf("<Items>");
		   start = (start < 0) ? 0 : start + ("<Items>").length();
		   // If there is no end tag, the slice runs to the end of the string.
		   int end = items.indexOf("</Items>");
		   end = (end < 0) ? items.length() : end;
		   ret = new ArrayList<ReportingDataItem>();

		   // One Persister, built with ExpressMatcher as its matcher and a Format with zero
		   // indent, is reused for every row read in the loop.
		   Serializer ser = new Persister(new ExpressMatcher(), new Format(0));
		   // The lookbehind splits right after each closing Item tag without consuming it, so each
		   // piece keeps its own end tag: "<Item>a</Item><Item>b</Item>" gives "<Item>a</Item>"
		   // and "<Item>b</Item>". split drops trailing empty strings, so text that ends exactly
		   // at the last closing tag adds no extra piece. Whitespace after that tag does become a
		   // piece; it fails to read and is skipped. An empty slice still yields one empty piece,
		   // which fails and leaves the array empty.
		   for (String i : items.substring(start, end).split("(?<=</Item>)")) {
			   try {
				   // The Item tags are renamed to ReportingDataItem before each read. replaceAll
				   // treats its first argument as a regex, which works here because the tag text
				   // contains no regex metacharacters.
				   ret.add(ser.read(ReportingDataItem.class,
							   i.replaceAll("<Item>", "<ReportingDataItem>")
							    .replaceAll("</Item>", "</ReportingDataItem>")));
			   } catch (Exception exception) {
				   // The exception is printed and the loop carries on, so one unreadable row does
				   // not stop the rest, and the caller gets no sign of the failure beyond the
				   // stack trace.
				   exception.printStackTrace();
			   }
		   }
	   }
	   return ret == null ? null : ret.toArray(new ReportingDataItem[ret.size()]);
   }
}
