package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Card contains data about a card.
 */
@Root(strict=false)
public class Card extends Base
{

	//region Track

	/**
	 * The Track1Data property contains track 1 data from a card swipe.
	 */
	@Element(name = "Track1Data", required = false)
	private String Track1Data = null;

	/**
	 * Returns null until set or read from XML, because the field is optional and starts as null.
	 */
	public String getTrack1Data() {
		return Track1Data;
	}

	/**
	 * A null value is allowed, and Simple XML leaves out optional elements whose value is null.
	 */
	public void setTrack1Data(String track1Data) {
		Track1Data = track1Data;
	}


	/**
	 * The Track2Data property contains track 2 data from a card swipe.
	 */
	@Element(name = "Track2Data", required = false)
	private String Track2Data = null;

	public String getTrack2Data() {
		return Track2Data;
	}

	public void setTrack2Data(String track2Data) {
		Track2Data = track2Data;
	}


	/**
	 * The Track3Data property contains track 3 data from a card swipe.
	 */
	@Element(name = "Track3Data", required = false)
	private String Track3Data = null;

	public String getTrack3Data() {
		return Track3Data;
	}

	public void setTrack3Data(String track3Data) {
		Track3Data = track3Data;
	}

	/**
	 * The MagneprintData property contains a Magneprint credential from a card swipe.
	 */
	@Element(name = "MagneprintData", required = false)
	private String MagneprintData = null;

	public String getMagneprintData() {
		return MagneprintData;
	}

	public void setMagneprintData(String magneprintData) {
		MagneprintData = magneprintData;
	}

	//endregion

	//region Card Number

	/**
	 * The CardNumber property contains the card number.
	 */
	@Element(name = "CardNumber", required = false)
	private String CardNumber = null;

	/**
	 * Holds the full card number, separate from TruncatedCardNumber and CardNumberMasked, which
	 * are each their own element and are not derived from it here.
	 */
	public String getCardNumber() {
		return CardNumber;
	}

	/**
	 * Nothing here checks the value, so any string, empty or null, is stored as given.
	 */
	public void setCardNumber(String cardNumber) {
		CardNumber = cardNumber;
	}

	/**
	 * The TruncatedCardNumber property contains a truncated card number.
	 */
	@Element(name = "TruncatedCardNumber", required = false)
	private String TruncatedCardNumber = null;

	public String getTruncatedCardNumber() {
		return TruncatedCardNumber;
	}

	public void setTruncatedCardNumber(String truncatedCardNumber) {
		TruncatedCardNumber = truncatedCardNumber;
	}

	//endregion

	//region Expiration Date

	/**
	 * The ExpirationMonth property contains the card expiration month.
	 */
	@Element(name = "ExpirationMonth", required = false)
	private String ExpirationMonth = null;

	/**
	 * Month and year are kept as strings, so the format and leading zeros stay exactly as set or
	 * as received.
	 */
	public String getExpirationMonth() {
		return ExpirationMonth;
	}

	public void setExpirationMonth(String expirationMonth) {
		ExpirationMonth = expirationMonth;
	}

	/**
	 * The ExpirationYear property contains the card expiration year.
	 */
	@Element(name = "ExpirationYear", required = false)
	private String ExpirationYear = null;

	public String getExpirationYear() {
		return ExpirationYear;
	}

	public void setExpirationYear(String expirationYear) {
		ExpirationYear = expirationYear;
	}

	//endregion

	//region ETC

	/**
	 * The CardholderName property contains the cardholder name.
	 */
	@Element(name = "CardholderName", required = false)
	private String CardholderName = null;

	public String getCardholderName() {
		return CardholderName;
	}

	public void setCardholderName(String cardholderName) {
		CardholderName = cardholderName;
	}

	/**
	 * The CVV property contains the card’s CVV value.
	 */
	@Element(name = "CVV", required = false)
	private String CVV = null;

	/**
	 * The value is kept as a plain string in memory and is written into the XML as it is whenever
	 * the card is serialized.
	 */
	public String getCVV() {
		return CVV;
	}

	public void setCVV(String cVV) {
		CVV = cVV;
	}

	/**
	 * The CAVV property contains the CAVV value.
	 */
	@Element(name = "CAVV", required = false)
	private String CAVV = null;

	public String getCAVV() {
		return CAVV;
	}

	public void setCAVV(String cAVV) {
		CAVV = cAVV;
	}

	/**
	 * The XID property contains the XID value.
	 */
	@Element(name = "XID", required = false)
	private String XID = null;

	public String getXID() {
		return XID;
	}

	public void setXID(String xID) {
		XID = xID;
	}

	/**
	 * The PINBlock property contains the PIN block of the cardholder.
	 */
	@Element(name = "PINBlock", required = false)
	private String PINBlock = null;

	public String getPINBlock() {
		return PINBlock;
	}

	public void setPINBlock(String pINBlock) {
		PINBlock = pINBlock;
	}

	//endregion

	//region Encrypted Track Data

	/**
	 * The KeySerialNumber property contains the key serial number value.
	 */
	@Element(name = "KeySerialNumber", required = false)
	private String KeySerialNumber = null;

	/**
	 * This key serial number goes with the encrypted track fields; CardDataKeySerialNumber goes
	 * with EncryptedCardData.
	 */
	public String getKeySerialNumber() {
		return KeySerialNumber;
	}

	public void setKeySerialNumber(String keySerialNumber) {
		KeySerialNumber = keySerialNumber;
	}

	/**
	 * The EncryptedFormat property contains the format of the encrypted data.
	 */
	@Element(name = "EncryptedFormat", required = false)
	private EncryptedFormat EncryptedFormat = null;

	/**
	 * Maps to an element named after the enum, and an unknown constant name in incoming XML fails
	 * to parse rather than falling back to Default.
	 */
	public EncryptedFormat getEncryptedFormat() {
		return EncryptedFormat;
	}

	public void setEncryptedFormat(EncryptedFormat encryptedFormat) {
		EncryptedFormat = encryptedFormat;
	}

	/**
	 * The EncryptedTrack1Data property contains encrypted track 1 data from a card swipe.
	 */
	@Element(name = "EncryptedTrack1Data", required = false)
	private String EncryptedTrack1Data = null;

	public String getEncryptedTrack1Data() {
		return EncryptedTrack1Data;
	}

	public void setEncryptedTrack1Data(String encryptedTrack1Data) {
		EncryptedTrack1Data = encryptedTrack1Data;
	}

	/**
	 * The EncryptedTrack2Data property contains encrypted track 2 data from a card swipe.
	 */
	@Element(name = "EncryptedTrack2Data", required = false)
	private String EncryptedTrack2Data = null;

	public String getEncryptedTrack2Data() {
		return EncryptedTrack2Data;
	}

	public void setEncryptedTrack2Data(String encryptedTrack2Data) {
		EncryptedTrack2Data = encryptedTrack2Data;
	}

	/**
	 * The EncryptedCardData property contains encrypted card data.
	 */
	@Element(name = "EncryptedCardData", required = false)
	private String EncryptedCardData = null;

	public String getEncryptedCardData() {
		return EncryptedCardData;
	}

	public void setEncryptedCardData(String encryptedCardData) {
		EncryptedCardData = encryptedCardData;
	}

	/**
	 * The CardDataKeySerialNumber property contains the key serial number value for the encrypted card data.
	 */
	@Element(name = "CardDataKeySerialNumber", required = false)
	private String CardDataKeySerialNumber = null;

	public String getCardDataKeySerialNumber() {
		return CardDataKeySerialNumber;
	}

	public void setCardDataKeySerialNumber(String cardDataKeySerialNumber) {
		CardDataKeySerialNumber = cardDataKeySerialNumber;
	}

	//endregion

	//region Response Code

	/**
	 * The AVSResponseCode property contains the address verification system response code.
	 */
	@Element(name = "AVSResponseCode", required = false)
	private String AVSResponseCode = null;

	/**
	 * The response code fields are filled from a reply; strict=false lets the class also read
	 * reply elements that have no matching field.
	 */
	public String getAVSResponseCode() {
		return AVSResponseCode;
	}

	public void setAVSResponseCode(String aVSResponseCode) {
		AVSResponseCode = aVSResponseCode;
	}

	/**
	 * The CVVResponseCode property contains the card verification value response code.
	 */
	@Element(name = "CVVResponseCode", required = false)
	private String CVVResponseCode = null;

	public String getCVVResponseCode() {
		return CVVResponseCode;
	}

	public void setCVVResponseCode(String cVVResponseCode) {
		CVVResponseCode = cVVResponseCode;
	}

	/**
	 * The CAVVResponseCode property contains the CAVV response code.
	 */
	@Element(name = "CAVVResponseCode", required = false)
	private String CAVVResponseCode = null;

	public String getCAVVResponseCode() {
		return CAVVResponseCode;
	}

	public void setCAVVResponseCode(String cAVVResponseCode) {
		CAVVResponseCode = cAVVResponseCode;
	}

	/**
	 * The CardLogo property contains the card logo or brand.
	 */
	@Element(name = "CardLogo", required = false)
	private String CardLogo = null;

	public String getCardLogo() {
		return CardLogo;
	}

	public void setCardLogo(String cardLogo) {
		CardLogo = cardLogo;
	}

	//endregion

	//region Masked

	/**
	 * The CardNumberMasked property contains a partially masked card number.
	 */
	@Element(name = "CardNumberMasked", required = false)
	private String CardNumberMasked = null;

	/**
	 * Kept apart from CardNumber, so a masked value can be read without the full number being
	 * present.
	 */
	public String getCardNumberMasked() {
		return CardNumberMasked;
	}

	public void setCardNumberMasked(String cardNumberMasked) {
		CardNumberMasked = cardNumberMasked;
	}

	//endregion

	/**
	 * Formats of encrypted card data.
	 */
	public enum EncryptedFormat
	{
		/**
		 * Simple XML writes and reads an enum by its constant name, so renaming or removing a
		 * constant changes the text sent and breaks parsing of any value already in that form.
		 */
		Default,
		Format1,
		Format2,
		Format3,
		Format4,
	}

}
