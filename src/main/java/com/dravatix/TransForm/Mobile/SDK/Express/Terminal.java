/*
 * Describes the terminal and card-entry context of a transaction as a bean that the Simple
 * framework maps to XML. Each private field is bound to one optional element, and the nested enums
 * list the values allowed for the coded fields. The accessors only read and write fields, with no
 * checks and no links between them, so any mix of codes, including null, can be stored. A null
 * field is left out when written, and an absent element leaves its field null when read.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, reading skips incoming elements that match no field here instead of
 * failing, so replies with extra elements still map onto this class.
 */
@Root(strict = false)
public class Terminal extends Base {
	/*Field Variables*/
	@Element(name = "TerminalID", required = false)
	private java.lang.String TerminalID = null;
	/**
	 * An enum field is written as the constant's name, so renaming or removing a constant changes
	 * what is sent and what can be read back.
	 */
	@Element(name = "TerminalType", required = false)
	private Terminal.Type TerminalType = null;
	/**
	 * The field has the same name as its enum type. In a type position, such as a getter's return
	 * type, Java resolves the name to the nested enum; in an expression, such as the setter's
	 * assignment, it resolves to this field.
	 */
	@Element(name = "CardPresentCode", required = false)
	private Terminal.CardPresentCode CardPresentCode = null;
	@Element(name = "CardholderPresentCode", required = false)
	private Terminal.CardHolderPresentCode CardholderPresentCode = null;
	@Element(name = "CardInputCode", required = false)
	private Terminal.CardInputCode CardInputCode = null;
	@Element(name = "CVVPresenceCode", required = false)
	private Terminal.CVVPresenceCode CVVPresenceCode = null;
	@Element(name = "TerminalCapabilityCode", required = false)
	private Terminal.CapabilityCode TerminalCapabilityCode = null;
	@Element(name = "TerminalEnvironmentCode", required = false)
	private Terminal.EnvironmentCode TerminalEnvironmentCode = null;
	@Element(name = "MotoECICode", required = false)
	private Terminal.MotoECICode MotoECICode = null;
	@Element(name = "CVVResponseType", required = false)
	private Terminal.CVVResponseType CVVResponseType = null;
	@Element(name = "ConsentCode", required = false)
	private Terminal.ConsentCode ConsentCode = null;
	@Element(name = "TerminalSerialNumber", required = false)
	private java.lang.String TerminalSerialNumber = null;
	@Element(name = "TerminalEncryptionFormat", required = false)
	private Terminal.EncryptionFormat TerminalEncryptionFormat = null;
	/**
	 * LaneNumber, TerminalID and TerminalSerialNumber are plain text, so leading zeros and letters
	 * pass through unchanged.
	 */
	@Element(name = "LaneNumber", required = false)
	private java.lang.String LaneNumber = null;
	/**
	 * When reading, element text becomes a constant by exact, case-sensitive name. Text that
	 * matches no constant makes reading fail instead of falling back to Unknown or Default.
	 */
	public enum Type
	{
		Unknown,
		PointOfSale,
		ECommerce,
		MOTO,
		FuelPump,
		ATM,
		Voice
	}
	/**
	 * Most enums here start with Default, which is a real value written by name. A null field
	 * leaves the element out instead, so Default and null are not interchangeable.
	 */
	public enum CardPresentCode
	{
		Default,
		Unknown,
		Present,
		NotPresent
	}
	public enum CardHolderPresentCode
	{
		Default,
		Unknown,
		Present,
		NotPresent,
		MailOrder,
		PhoneOrder,
		StandingAuth,
		ECommerce
	}
	public enum CardInputCode
	{
		Default,
		Unknown,
		MagstripeRead,
		ContactlessMagstripeRead,
		ManualKeyed,
		ManualKeyedMagstripeFailure
	}
	public enum CVVPresenceCode
	{
		Default,
		NotProvided,
		Provided,
		Illegible,
		CustomerIllegible
	}
	public enum CapabilityCode
	{
		Default,
		Unknown,
		NoTerminal,
		MagstripeReader,
		ContactlessMagstripeReader,
		KeyEntered
	}
	public enum EnvironmentCode
	{
		Default,
		NoTerminal,
		LocalAttended,
		LocalUnattended,
		RemoteAttended,
		RemoteUnattended,
		ECommerce
	}
	public enum MotoECICode
	{
		Default,
		NotUsed,
		Single,
		Recurring,
		Installment,
		SecureElectronicCommerce,
		NonAuthenticatedSecureTransaction,
		NonAuthenticatedSecureECommerceTransaction,
		NonSecureECommerceTransaction
	}
	/**
	 * This enum has no Default or Unknown constant, so null is the only way to leave the response
	 * type unstated.
	 */
	public enum CVVResponseType
	{
		Regular,
		Extended
	}
	/**
	 * NotSpecified is sent as a value, whereas a null field sends nothing.
	 */
	public enum ConsentCode
	{
		NotSpecified,
		FaceToFace,
		Phone,
		Internet
	}
	public enum EncryptionFormat
	{
		Default,
		Format1,
		Format2,
		Format3,
		Format4
	}
	/**
	 * Getters return the stored reference, which is null when the element was absent on reading or
	 * was never set.
	 */
	public java.lang.String getTerminalID() {
		return TerminalID;
	}
	/**
	 * Setters accept null, which clears the field and drops its element from the next write.
	 */
	public void setTerminalID(java.lang.String terminalID) {
		TerminalID = terminalID;
	}
	public Type getTerminalType() {
		return TerminalType;
	}
	public void setTerminalType(Type terminalType) {
		TerminalType = terminalType;
	}
	public CardPresentCode getCardPresentCode() {
		return CardPresentCode;
	}
	public void setCardPresentCode(CardPresentCode cardPresentCode) {
		CardPresentCode = cardPresentCode;
	}
	public CardHolderPresentCode getCardholderPresentCode() {
		return CardholderPresentCode;
	}
	public void setCardholderPresentCode(CardHolderPresentCode cardholderPresentCode) {
		CardholderPresentCode = cardholderPresentCode;
	}
	public CardInputCode getCardInputCode() {
		return CardInputCode;
	}
	public void setCardInputCode(CardInputCode cardInputCode) {
		CardInputCode = cardInputCode;
	}
	public CVVPresenceCode getCVVPresenceCode() {
		return CVVPresenceCode;
	}
	public void setCVVPresenceCode(CVVPresenceCode cVVPresenceCode) {
		CVVPresenceCode = cVVPresenceCode;
	}
	public CapabilityCode getTerminalCapabilityCode() {
		return TerminalCapabilityCode;
	}
	public void setTerminalCapabilityCode(CapabilityCode terminalCapabilityCode) {
		TerminalCapabilityCode = terminalCapabilityCode;
	}
	public EnvironmentCode getTerminalEnvironmentCode() {
		return TerminalEnvironmentCode;
	}
	public void setTerminalEnvironmentCode(EnvironmentCode terminalEnvironmentCode) {
		TerminalEnvironmentCode = terminalEnvironmentCode;
	}
	public MotoECICode getMotoECICode() {
		return MotoECICode;
	}
	public void setMotoECICode(MotoECICode motoECICode) {
		MotoECICode = motoECICode;
	}
	public CVVResponseType getCVVResponseType() {
		return CVVResponseType;
	}
	public void setCVVResponseType(CVVResponseType cVVResponseType) {
		CVVResponseType = cVVResponseType;
	}
	public ConsentCode getConsentCode() {
		return ConsentCode;
	}
	public void setConsentCode(ConsentCode consentCode) {
		ConsentCode = consentCode;
	}
	public java.lang.String getTerminalSerialNumber() {
		return TerminalSerialNumber;
	}
	public void setTerminalSerialNumber(java.lang.String terminalSerialNumber) {
		TerminalSerialNumber = terminalSerialNumber;
	}
	public EncryptionFormat getTerminalEncryptionFormat() {
		return TerminalEncryptionFormat;
	}
	public void setTerminalEncryptionFormat(EncryptionFormat terminalEncryptionFormat) {
		TerminalEncryptionFormat = terminalEncryptionFormat;
	}
	public java.lang.String getLaneNumber() {
		return LaneNumber;
	}
	public void setLaneNumber(java.lang.String laneNumber) {
		LaneNumber = laneNumber;
	}
}
