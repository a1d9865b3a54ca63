/*
 * Models the body of a service response and adds helpers that turn raw fields into richer values.
 * Simple XML fills the annotated fields. The unannotated ones are not read from XML: the Ex caches
 * are filled lazily, and type and testCertification are set through package-private setters. The
 * date and item helpers each compute their value from the raw strings on first call and cache it.
 * getHostedPaymentsUrl builds a URL only when type is TransactionSetupResponseMessage and a setup
 * ID is present.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public final class Response {

	/**
	 * Each constant carries a fixed int, read through getValue. The numbers are not consecutive,
	 * so ordinal() gives different values: Decline has ordinal 2 but value 20.
	 */
	public enum Code {
		Approved(0),
		PartialApproval(5),
		Decline(20),
		ExpiredCard(21),
		DuplicateApproved(22),
		Duplicate(23),
		PickUpCard(24),
		ReferralCallIssuer(25),
		BalanceNotAvailable(30),
		NotDefined(90),
		InvalidData(101),
		InvalidAccount(102),
		InvalidRequest(103),
		AuthorizationFailed(104),
		NotAllowed(105),
		OutOfBalance(120),
		CommunicationError(1001),
		HostError(1002),
		HostedPaymentsCancelled(10000),
		HostedPaymentsError(10001);

		private int value;

		private Code(int value){
			this.value = value;
		}

		public int getValue(){
			return value;
		}
	}

	private boolean testCertification;
	private Class<?> type;

	boolean isTestCertification(){ return testCertification; }
	void setTestCertification(boolean v){ testCertification = v; }
	Class<?> getType(){ return type; }
	void setType(Class<?> t){ type = t; }

	public Response(){}

	@Element(name="Credentials", required=false)
	private Credentials Credentials = null;

	@Element(name="Card", required=false)
	private com.dravatix.TransForm.Mobile.SDK.Express.Card Card = null;

	@Element(name="Batch", required=false)
	private com.dravatix.TransForm.Mobile.SDK.Express.Batch Batch = null;

	@Element(name="Transaction", required=false)
	private com.dravatix.TransForm.Mobile.SDK.Express.Transaction Transaction = null;

	@Element(name="BIN", required=false)
	private com.dravatix.TransForm.Mobile.SDK.Express.BIN BIN = null;

	@Element(name="TransactionSetup", required=false)
	private com.dravatix.TransForm.Mobile.SDK.Express.TransactionSetup TransactionSetup = null;

	@Element(name="PaymentAccount", required=false)
	private com.dravatix.TransForm.Mobile.SDK.Express.PaymentAccount PaymentAccount = null;

	@Element(name="Address", required=false)
	private com.dravatix.TransForm.Mobile.SDK.Express.Address Address = null;

	@Element(name="ExpressResponseCode", required=false)
	private Code ExpressResponseCode = null;

	@Element(name="ExpressResponseMessage", required=false)
	private String ExpressResponseMessage = null;

	@Element(name="ExpressTransactionDate", required=false)
	private String ExpressTransactionDate = null;

	@Element(name="ExpressTransactionTime", required=false)
	private String ExpressTransactionTime = null;

	@Element(name="ExpressTransactionTimezone", required=false)
	private String ExpressTransactionTimezone = null;

	private Date ExpressTransactionDateTimeEx = null;

	@Element(name="HostResponseCode", required=false)
	private String HostResponseCode = null;

	@Element(name="HostResponseMessage", required=false)
	private String HostResponseMessage = null;

	@Element(name="HostTransactionDateTime", required=false)
	private String HostTransactionDateTime = null;

	@Element(name="QueryData", required=false)
	private String QueryData = null;

	private QueryDataItem[] QueryDataEx = null;

	@Element(name="ReportingData", required=false)
	private String ReportingData = null;

	private ReportingDataItem[] ReportingDataEx = null;

	@Element(name="ServicesID", required=false)
	private String ServicesID = null;

	@Element(name="ReportingID", required=false)
	private String ReportingID = null;

   public Credentials getCredentials(){ return Credentials; }
   public void setCredentials(Credentials credentials) { Credentials=credentials; }

   public com.dravatix.TransForm.Mobile.SDK.Express.Card getCard(){ return Card; }
   public void setCard(com.dravatix.TransForm.Mobile.SDK.Express.Card card) { Card=card; }

   public com.dravatix.TransForm.Mobile.SDK.Express.Batch getBatch(){ return Batch; }
   public void setBatch(com.dravatix.TransForm.Mobile.SDK.Express.Batch batch) { Batch=batch; }

   public com.dravatix.TransForm.Mobile.SDK.Express.Transaction getTransaction(){ return Transaction; }
   public void setTransaction(com.dravatix.TransForm.Mobile.SDK.Express.Transaction transaction) { Transaction=transaction; }

   public com.dravatix.TransForm.Mobile.SDK.Express.BIN getBIN(){ return BIN; }
   public void setBIN(com.dravatix.TransForm.Mobile.SDK.Express.BIN bIN) { BIN=bIN; }

   public com.dravatix.TransForm.Mobile.SDK.Express.TransactionSetup getTransactionSetup(){ return TransactionSetup; }
   public void setTransactionSetup(com.dravatix.TransForm.Mobile.SDK.Express.TransactionSetup transactionSetup) { TransactionSetup=transactionSetup; }

   public com.dravatix.TransForm.Mobile.SDK.Express.PaymentAccount getPaymentAccount(){ return PaymentAccount; }
   public void setPaymentAccount(com.dravatix.TransForm.Mobile.SDK.Express.PaymentAccount paymentAccount) { PaymentAccount=paymentAccount; }

   public com.dravatix.TransForm.Mobile.SDK.Express.Address getAddress(){ return Address; }
   public void setAddress(com.dravatix.TransForm.Mobile.SDK.Express.Address address) { Address=address; }

   public Code getExpressResponseCode(){ return ExpressResponseCode; }
   public void setExpressResponseCode(Code expressResponseCode) { ExpressResponseCode=expressResponseCode; }

   public String getExpressResponseMessage(){ return ExpressResponseMessage; }
   public void setExpressResponseMessage(String expressResponseMessage) { ExpressResponseMessage=expressResponseMessage; }

   public String getExpressTransactionDate(){ return ExpressTransactionDate; }
   public void setExpressTransactionDate(String expressTransactionDate) { ExpressTransactionDate=expressTransactionDate; }

   public String getExpressTransactionTime(){ return ExpressTransactionTime; }
   public void setExpressTransactionTime(String expressTransactionTime) { ExpressTransactionTime=expressTransactionTime; }

   public String getExpressTransactionTimezone(){ return ExpressTransactionTimezone; }
   public void setExpressTransactionTimezone(String expressTransactionTimezone) { ExpressTransactionTimezone=expressTransactionTimezone; }

   /**
    * Builds the Date once through Base.dateFromStrings and keeps it. If that call returns null,
    * the next call tries again. Once a Date is cached, later changes to the date, time or timezone
    * strings do not reach it.
    */
   public Date getExpressTransactionDateTimeEx(){
	   if (ExpressTransactionDateTimeEx == null) {
		   ExpressTransactionDateTimeEx = Base.dateFromStrings(ExpressTransactionDate, ExpressTransactionTime, ExpressTransactionTimezone);
	   }
	   return ExpressTransactionDateTimeEx;
   }

   public String getHostResponseCode(){ return HostResponseCode; }
   public void setHostResponseCode(String hostResponseCode) { HostResponseCode=hostResponseCode; }

   public String getHostResponseMessage(){ return HostResponseMessage; }
   public void setHostResponseMessage(String hostResponseMessage) { HostResponseMessage=hostResponseMessage; }

   public String getHostTransactionDateTime(){ return HostTransactionDateTime; }
   public void setHostTransactionDateTime(String hostTransactionDateTime) { HostTransactionDateTime=hostTransactionDateTime; }

   public String getQueryData(){ return QueryData; }
   public void setQueryData(String queryData) { QueryData=queryData; }
   /**
    * Parses QueryData with QueryDataItem.parseItems on first use and keeps a non-null result.
    * setQueryData does not clear the cache, so a cached array still reflects the string it was
    * parsed from.
    */
   public QueryDataItem[] getQueryDataEx(){
	   if (QueryDataEx == null) {
		   QueryDataEx = QueryDataItem.parseItems(QueryData);
	   }
	   return QueryDataEx;
   }

   public String getReportingData(){ return ReportingData; }
   public void setReportingData(String reportingData) { ReportingData=reportingData; }
   /**
    * ReportingDataItem.parseItems returns null only for a null string, so any non-null
    * ReportingData is parsed once and kept, even if setReportingData changes the string later. A
    * null string is retried on each call.
    */
   public ReportingDataItem[] getReportingDataEx(){
	   if (ReportingDataEx == null) {
		   ReportingDataEx = ReportingDataItem.parseItems(ReportingData);
	   }
	   return ReportingDataEx;
   }

   public String getServicesID(){ return ServicesID; }
   public void setServicesID(String servicesID) { ServicesID=servicesID; }

   public String getReportingID(){ return ReportingID; }
   public void setReportingID(String reportingID) { ReportingID=reportingID; }

   /**
    * Returns null unless type is exactly TransactionSetupResponseMessage.class and a
    * TransactionSetup with a non-null ID is present. The reference comparison needs that exact
    * class object; a subclass does not match.
    */
   public URL getHostedPaymentsUrl() {
	   return ((type != TransactionSetupResponseMessage.class) || (TransactionSetup == null) || (TransactionSetup.getTransactionSetupID() == null)) ? null :
		   hostedPaymentsUrlWithTransactionSetupID(TransactionSetup.getTransactionSetupID(), testCertification);
   }

   /**
    * Appends the ID as a TransactionSetupID query parameter to the test-certification base or the
    * production base, chosen by the flag. The ID is not URL-encoded, and a null ID becomes the
    * text null. A MalformedURLException is swallowed, and the method then returns null.
    */
   public static URL hostedPaymentsUrlWithTransactionSetupID(String transactionSetupID, boolean testCertification) {
	   URL url = null;
	   try {
		   url = new URL(((testCertification) ? "https://certtransaction.hostedpayments.com/mobile" : "https://transaction.hostedpayments.com") + "/?TransactionSetupID=" + transactionSetupID);
	   } catch (MalformedURLException e) {
	   }
	   return url;
   }
}
