/*
 * Describes how a transaction is to be set up, as a bean the Simple framework binds to XML. It
 * holds a setup id, the setup method and device, yes/no options typed as Express.BooleanType,
 * several free-text strings, and a device input code. The fields have no initializer, so as
 * reference fields they start null. A null field is left out when written, and a missing element
 * keeps its field null. Accessors store and return values with no checks or conversion.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The class is final, so it cannot be subclassed, and strict = false lets reading skip elements
 * not declared here.
 */
@Root(strict = false)
public final class TransactionSetup extends Base {
	/*Field Variables*/
	@Element(name = "TransactionSetupID", required = false)
	private java.lang.String TransactionSetupID;
	@Element(name = "TransactionSetupMethod", required = false)
	private TransactionSetup.Method TransactionSetupMethod;
	/**
	 * The field Device and the enum Device share a name. The accessors spell the type
	 * TransactionSetup.Device, although the plain name in a type position would also resolve to
	 * the enum.
	 */
	@Element(name = "Device", required = false)
	private TransactionSetup.Device Device;
	@Element(name = "Embedded", required = false)
	private Express.BooleanType Embedded;
	@Element(name = "CVVRequired", required = false)
	private Express.BooleanType CVVRequired;
	@Element(name = "AutoReturn", required = false)
	private Express.BooleanType AutoReturn;
	@Element(name = "CompanyName", required = false)
	private java.lang.String CompanyName;
	/**
	 * LogoURL, ReturnURL and the other strings are stored as given. No URL parsing or length check
	 * happens here, so malformed text is kept and sent unchanged.
	 */
	@Element(name = "LogoURL", required = false)
	private java.lang.String LogoURL;
	@Element(name = "Tagline", required = false)
	private java.lang.String Tagline;
	@Element(name = "WelcomeMessage", required = false)
	private java.lang.String WelcomeMessage;
	@Element(name = "ReturnURL", required = false)
	private java.lang.String ReturnURL;
	@Element(name = "ReturnURLTitle", required = false)
	private java.lang.String ReturnURLTitle;
	@Element(name = "OrderDetails", required = false)
	private java.lang.String OrderDetails;
	@Element(name = "ProcessTransactionTitle", required = false)
	private java.lang.String ProcessTransactionTitle;
	@Element(name = "ValidationCode", required = false)
	private java.lang.String ValidationCode;
	/**
	 * Here the type is written unqualified and still names the nested enum, because a field name
	 * does not hide a type in a declaration's type position.
	 */
	@Element(name = "DeviceInputCode", required = false)
	private DeviceInputCode DeviceInputCode;
	
	/**
	 * Constant names are the XML text. Default is written as a value, while a null method omits
	 * the element.
	 */
	public enum Method
	{
		Default,
		CreditCardSale,
		CreditCardAuthorization,
		CreditCardAVSOnly,
		CreditCardForce,
		DebitCardSale,
		CheckSale,
		PaymentAccountCreate,
		PaymentAccountUpdate,
		Sale
	}
	public enum Device
	{
		Default,
		MagtekEncryptedSwipe,
		EncryptedInputDevice
	}
	
	/**
	 * NotUsed and Unknown are values that get written, whereas a null field writes nothing.
	 */
	public enum DeviceInputCode
	{
		NotUsed,
		Unknown,
		Terminal,
		Keyboard
	}
		
	/**
	 * Each getter returns the stored reference, which is null until set or read.
	 */
	public java.lang.String getTransactionSetupID() {
		return TransactionSetupID;
	}
	public void setTransactionSetupID(java.lang.String transactionSetupID) {
		TransactionSetupID = transactionSetupID;
	}
	public TransactionSetup.Method getTransactionSetupMethod() {
		return TransactionSetupMethod;
	}
	public void setTransactionSetupMethod(TransactionSetup.Method transactionSetupMethod) {
		TransactionSetupMethod = transactionSetupMethod;
	}
	public TransactionSetup.Device getDevice() {
		return Device;
	}
	
	public void setDevice(TransactionSetup.Device device) {
		Device = device;
	}
	public Express.BooleanType getEmbedded() {
		return Embedded;
	}
	public void setEmbedded(Express.BooleanType embedded) {
		Embedded = embedded;
	}
	public Express.BooleanType getCVVRequired() {
		return CVVRequired;
	}
	public void setCVVRequired(Express.BooleanType cVVRequired) {
		CVVRequired = cVVRequired;
	}
	public Express.BooleanType getAutoReturn() {
		return AutoReturn;
	}
	public void setAutoReturn(Express.BooleanType autoReturn) {
		AutoReturn = autoReturn;
	}
	public java.lang.String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(java.lang.String companyName) {
		CompanyName = companyName;
	}
	public java.lang.String getLogoURL() {
		return LogoURL;
	}
	public void setLogoURL(java.lang.String logoURL) {
		LogoURL = logoURL;
	}
	public java.lang.String getTagline() {
		return Tagline;
	}
	public void setTagline(java.lang.String tagline) {
		Tagline = tagline;
	}
	public java.lang.String getWelcomeMessage() {
		return WelcomeMessage;
	}
	public void setWelcomeMessage(java.lang.String welcomeMessage) {
		WelcomeMessage = welcomeMessage;
	}
	public java.lang.String getReturnURL() {
		return ReturnURL;
	}
	public void setReturnURL(java.lang.String returnURL) {
		ReturnURL = returnURL;
	}
	public java.lang.String getReturnURLTitle() {
		return ReturnURLTitle;
	}
	public void setReturnURLTitle(java.lang.String returnURLTitle) {
		ReturnURLTitle = returnURLTitle;
	}
	public java.lang.String getOrderDetails() {
		return OrderDetails;
	}
	public void setOrderDetails(java.lang.String orderDetails) {
		OrderDetails = orderDetails;
	}
	public java.lang.String getProcessTransactionTitle() {
		return ProcessTransactionTitle;
	}
	public void setProcessTransactionTitle(java.lang.String processTransactionTitle) {
		ProcessTransactionTitle = processTransactionTitle;
	}
	public java.lang.String getValidationCode() {
		return ValidationCode;
	}
	public void setValidationCode(java.lang.String validationCode) {
		ValidationCode = validationCode;
	}
	public DeviceInputCode getDeviceInputCode() {
		return DeviceInputCode;
	}
	public void setDeviceInputCode(DeviceInputCode deviceInputCode) {
		DeviceInputCode = deviceInputCode;
	}
}
