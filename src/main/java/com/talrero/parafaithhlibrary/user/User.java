/*
 * Models a logged-in POS operator together with the site and payment configuration that the server
 * returns at login. The login constructor calls the ValidateLogin web service through
 * performValidateLoginWSCall and copies each name/value entry of the SOAP reply into fields. Only
 * after the whole reply has been read does it write those fields to shared preferences. The
 * Context-only constructor rebuilds a lighter session from those preferences and judges the login
 * still valid only if the stored last operation time falls inside the configured window. The shift
 * methods keep shiftStatus in step with the server, and failures in the login and shift paths
 * reach callers as UserValidationException.
 */
package com.talrero.parafaithhlibrary.user;

import android.content.Context;
import android.util.Log;

import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

/**
 * Most configuration fields below have no getter in this class; the login constructor fills them
 * from the reply and writes them to preferences, and the Context constructor restores only a
 * subset of them.
 */
public class User {
	
	/**
	 * Codes held in shiftStatus. SHIFT_UNKNOWN is set by both constructors; SHIFT_OPEN and
	 * SHIFT_CLOSE come from fetchShiftStatus or from a successful openShift, closeShift or
	 * endOfDay.
	 */
	public static int SHIFT_UNKNOWN = -1;
	public static int SHIFT_OPEN = 0;
	public static int SHIFT_CLOSE = 1;
	
	private String loginId;	 
	private String userId;	 
	private String userName;	 
	private String POSName;
	private String tabletId;
	/**
	 * Starts as "-1" so that a reply without a SiteId entry, or a preference store without
	 * SITE_ID, still yields a non-null id from getSiteId.
	 */
	private String siteId = "-1";
	private String elementAccountID;
	private String elementAccountToken;
	private String elementAcceptorID;
	private String elementApplicationID;
	private String elementTerminalID;
	private String elementExpressURL;
	private String siteName;
	private String siteAddress;
	/**
	 * The fd_ fields and the block that follows start as empty strings, so a setting missing from
	 * the login reply is saved to preferences as "" rather than null.
	 */
	private String fd_app = "";
	private String fd_tid = "";
	private String fd_groupId = "";
	private String fd_token_type = "";
	private String fd_merchantId = "";
	private String fd_did = "";
	private String fd_mcc = "";
	private String fd_timeout = ""; 
	private String fd_serviceId = "";
	private String fd_currencyCode = "";
	private String fd_trnasctionURL = "";
	private String deactivateFingerPrintMGRApproval = "";
	private String posInactiveTimeout = "";
	private String creditCardDetailsMandatory = "";
	private String phoneNumberWidth = "";
	private String customerEmailOrPhoneMandatory = "";
	private String customerNameValidation = "";
	private String ignoreCustomerBirthYear = "";
	private String enableDiscountInPOS = "";
	private String currencySymbol = "";
	private String customerTermsAndConditions = "";
	
	private String mifareCardKey = "";
	private String encryptionKey = "";
	private String fd_ksp = "";
	private String disableOrderSuspend = "";
	private String autoPrintKOT = "";
	private String enableEndOfDay = "";
	private String businessStartTime = "";
	private String showAmountFieldsInMyTransactions = "";
	private String posEnabledReports = "";
	private String reverseDesktopCardNumber = "";
	private String allowManualCardInPOS = "";
	private String cardNumberLength = "";
	private String showTipAmountKeyPad = "";
	private String allowCreditCardAuthorization = "";
	/**
	 * Stays "" if the reply has no MAX_TIP_AMOUNT_PERCENTAGE entry, but becomes "200" if the entry
	 * is present with the empty placeholder; the two cases save different values.
	 */
	private String maxTipAmountPercentage = "";
		
	/**
	 * Created in both constructors before anything else, and read again by manageShift for the
	 * printer MAC, so every shift call depends on a constructor having reached that line.
	 */
	PreferencesHandler prefHandler;
	/**
	 * Filled only by getShiftDetails. They stay null until its first successful call, and a later
	 * reply that omits a name leaves the earlier value in place.
	 */
	private String shiftAmount;
	private String shiftCards;
	private String shiftGameCard;
	private String netShiftAmount;
	private String netShiftCards;
	private String netShiftGameCard;
	
	/**
	 * Set only by the Context constructor from LASTOPERATIONTIME; the login constructor writes
	 * that preference but leaves this field null.
	 */
	private String lastOperTime;	
	private boolean shiftDetailsRequired;		
	private boolean registerCustomerWithoutCardAllowed;	
	private boolean isLoginRequiredForEachTrx;
	/**
	 * Reset to SHIFT_UNKNOWN by both constructors and changed only by the shift methods below.
	 */
	private int shiftStatus;	
	private boolean isManager;	
	/**
	 * True after a full login and save, or when a restored session is recent enough; false after
	 * any failure in either constructor.
	 */
	private boolean isLoginValidFlag;	
	private boolean refundAllowed;	
	private boolean allowOnlyCreditCardPayment;	
	/**
	 * Filled from the reply entry named AllowOnlyDebitCardPayment and saved under
	 * ALLOW_ONLY_GAME_CARD_PAYMENT.
	 */
	private boolean allowOnlyGameCardPayment;
	private boolean isManagerApprovalRequired;
	/**
	 * Raw AutoPrintAfterSave value; it is reduced to "Y", "A" or "N" only when saved.
	 */
	private String autoPrintReceipt;
	private String isEnableCustomerFeedback;
	private String disableCustomerRegistration;
	private String dateFormat;
	private String dateTimeFormat;
	private String cultureCode;
	private String languageCode;
	private String posQtyDecimals;
	private String transferBalanceNeedsManagerApproval;
	private String loadBonusRemarksMandatory;
	
	private String cardConnectMerchantId;
	private String cardConnectUserName;
	private String cardConnectPassword;
	private String cardConnectBaseURL;
	private String creditCardTokenId;
	private String creditCardTerminalId;
	private String currencyCode;
	private String creditCardDeviceUrl;
	private String printMerchantReciept;
	private String printCustomerReciept;
	
	/**
	 * Exception class for User validation
	 */
	public class UserValidationException extends Exception
	{
		private static final long serialVersionUID = 1L;

		/**
	     * Exception class for User validation
	     */
	    public UserValidationException()
	    {
	        super();
	    }

	    /**
	     * Exception class for User validation
	     * @param excepMessage excep Message
	     */
	    public UserValidationException(String excepMessage)
	    {
	        // The login constructor re-wraps failures using getMessage, so a message built here,
	        // such as "ERROR: text", reaches the caller unchanged.
	        super(excepMessage);
	    }   
	}

	/**
     * Constructor
     *
     * @param context context
     * @param userIdParam      Login ID.
     * @param password    Password
     * @param cardNumber Login card number 
     * @param server      Connection instance
     * @param isGameMachine Whether game machine or desktop otherwise
     * @param posIdentifier POS identifier
     * @throws UserValidationException
     */
	public User(Context context, String userIdParam, String password, String cardNumber, Server server, boolean isGameMachine, String posIdentifier) throws UserValidationException{
		SimpleDateFormat currentDateTime;
		Date date;
		
		try{
			// Nothing is saved until the loop over the reply has finished, so an ERROR entry or a
			// parse failure leaves the stored preferences of the earlier session untouched.
			prefHandler = new PreferencesHandler(context);
			
			// The reply is a list of entries, each a SoapObject whose property 0 is the setting
			// name and property 1 its value. Any exception here, including a null reply failing at
			// getPropertyCount, is caught at the end and turned into UserValidationException.
			SoapObject response = performValidateLoginWSCall(server, userIdParam, password, cardNumber, isGameMachine, posIdentifier );
	
			int numberOfProp = response.getPropertyCount();
			String name;
			String value;
			
			// Every entry is tested against every name with separate ifs. Names are matched
			// exactly and case-sensitively, unknown names are ignored, and if a name repeats, its
			// last value wins.
			for(int i=0; i<numberOfProp; i++){						
				SoapObject result =(SoapObject)response.getProperty(i);
								
				name = result.getProperty(0).toString();
				value = result.getProperty(1).toString();
				
				// Flags become true only for the exact value "Y"; "y", "YES" or a placeholder give
				// false, and a flag whose entry is absent keeps its default false.
				if(name.compareTo("SHIFT")==0){
					if(value.compareTo("Y")==0) shiftDetailsRequired = true;
					else shiftDetailsRequired = false;
				}			
				if(name.compareTo("RefundAllowed")==0){
					if(value.compareTo("Y")==0) refundAllowed = true;
					else refundAllowed = false;
				}
				if(name.compareTo("IsManager")==0){
					if(value.compareTo("Y")==0) isManager = true;
					else isManager = false;				
				}
				if(name.compareTo("AllowCustomerWithoutCard")==0){
					if(value!=null&&value.compareTo("Y")==0) registerCustomerWithoutCardAllowed = true;
					else registerCustomerWithoutCardAllowed = false;
					
				}
				if(name.compareTo("RequiresLoginForEachTrx")==0){
					if(value!=null&&value.compareTo("Y")==0) isLoginRequiredForEachTrx = true;
					else isLoginRequiredForEachTrx = false;
					
				}
				
				if(name.compareTo("AllowOnlyCreditCardPayment")==0){
					if(value!=null&&value.compareTo("Y")==0) allowOnlyCreditCardPayment = true;
					else allowOnlyCreditCardPayment = false;				
				}
				if(name.compareTo("AllowOnlyDebitCardPayment")==0){
					if(value!=null&&value.equals("Y")) allowOnlyGameCardPayment = true;
					else allowOnlyGameCardPayment = false;							
				}
				// With an empty login id (for example a card login), the id comes from the LoginID
				// entry. A null userIdParam throws NullPointerException here and ends in
				// UserValidationException.
				if(userIdParam.equals("")){
					if(name.compareTo("LoginID")==0)   loginId = value;				
				}
				if(name.compareTo("UserId")==0)   userId = value;
				if(name.compareTo("UserName")==0)  userName = value;				
				if(name.compareTo("POSMachine")==0)  POSName = value;
				if(name.compareTo("POSMachineID")==0)  tabletId = value;
				if(name.compareTo("ElementAccountID")==0)  elementAccountID = value;
				if(name.compareTo("ElementAccountToken")==0)  elementAccountToken = value;
				if(name.compareTo("ElementAcceptorID")==0)  elementAcceptorID = value;
				if(name.compareTo("ElementApplicationID")==0)  elementApplicationID = value;
				if(name.compareTo("ElementTerminalID")==0)  elementTerminalID = value;
				if(name.compareTo("ElementExpressURL")==0)  elementExpressURL = value;
				if(name.compareTo("SiteName")==0)  siteName = value;
				if(name.compareTo("SiteId")==0)  siteId = value;
				if(name.compareTo("SiteAddress")==0)  siteAddress = value;
				// "Y" means loading a bonus needs manager approval; it is saved as
				// ISMANAGERAPPROVALREQUIRED.
				if(name.compareTo("LoadBonusMGRApprv")==0){
					if(value.compareTo("Y")==0) isManagerApprovalRequired = true;
					else isManagerApprovalRequired = false;	
				}
				if(name.compareTo("AutoPrintAfterSave")==0) autoPrintReceipt = value;				
				// Normalised to "Y" or "N" so that the saved preference is never the placeholder
				// text; absent entirely, the field stays null and is saved as "".
				if(name.compareTo("EnableCustomerFeedback")==0) {
					if(value!=null&&value.compareTo("Y")==0) isEnableCustomerFeedback = value;
					else isEnableCustomerFeedback = "N";
				}
				if(name.compareTo("DisableCustomerRegistration")==0) {
					if(value!=null&&value.compareTo("Y")==0) disableCustomerRegistration = value;
					else disableCustomerRegistration = "N";
				}
			
				// Values equal to the placeholder "anyType{}", which the reply carries for an
				// empty field, are stored as "" so later consumers see an empty string instead of
				// that text.
				if(name.compareTo("FdApp")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_app = value;
					else fd_app = "";
				}
				if(name.compareTo("FdTid")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_tid = value;
					else fd_tid = "";				
				}
				if(name.compareTo("FdGroupId")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_groupId = value;
					else fd_groupId = "";								
				}
				if(name.compareTo("FdTokenType")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_token_type = value;
					else fd_token_type = "";
				}
				if(name.compareTo("FdMerchantId")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_merchantId = value;
					else fd_merchantId = "";										
				}
				if(name.compareTo("FdDid")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_did = value;
					else fd_did = "";									
				}
				if(name.compareTo("FdMcc")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_mcc = value;
					else fd_mcc = "";
				}
				if(name.compareTo("FdTimeout")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_timeout = value;
					else fd_timeout = "";									
				}
				if(name.compareTo("FdServiceId")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_serviceId = value;
					else fd_serviceId = "";													
				}
				if(name.compareTo("FdCurrencyCode")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_currencyCode = value;
					else fd_currencyCode = "";
				}
				if(name.compareTo("FdTransactionURL")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) fd_trnasctionURL = value;
					else fd_trnasctionURL = "";									
				}
				if(name.compareTo("DeactivateFingerPrintMGRApproval")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) deactivateFingerPrintMGRApproval = value;
					else deactivateFingerPrintMGRApproval = "";		
				}
				if(name.compareTo("PosInactiveTimeout")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) posInactiveTimeout = value;
					else posInactiveTimeout = "";		
				}			
				if(name.compareTo("CreditCardDetailsMandatory")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) creditCardDetailsMandatory = value;
					else creditCardDetailsMandatory = "";		
				}	
				if(name.compareTo("PhoneNumberWidth")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) phoneNumberWidth = value;
					else phoneNumberWidth = "";		
				}		
				if(name.compareTo("CustomerEmailOrPhoneMandatory")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) customerEmailOrPhoneMandatory = value;
					else customerEmailOrPhoneMandatory = "";		
				}	
				if(name.compareTo("CustomerNameValidation")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) customerNameValidation = value;
					else customerNameValidation = "";		
				}							
				if(name.compareTo("IgnoreCustomerBirthYear")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) ignoreCustomerBirthYear = value;
					else ignoreCustomerBirthYear = "";		
				}
				if(name.compareTo("EnableDiscountInPOS")==0) {
					if(value!=null&&value.compareTo("anyType{}")!=0) enableDiscountInPOS = value;
					else enableDiscountInPOS = "";		
				}
				// These settings are kept exactly as received, placeholder included. Only
				// currencySymbol is filtered later, at the save step; dateFormat and the others
				// are saved as they arrived.
				if(name.compareTo("CurrencySymbol")==0) {
					currencySymbol = value;		
				}	
				if(name.compareTo("DateFormat")==0) {
					dateFormat = value;		
				}	 
				if(name.compareTo("DateTimeFormat")==0) {
					dateTimeFormat = value;		
				}			
				if(name.compareTo("CultureCode")==0) {
					// Culture and language codes map the placeholder to ""; the language code is
					// used only for the ISCEC flag below and is not saved itself.
					cultureCode = value.compareTo("anyType{}")==0?"":value;
				}
				if(name.compareTo("LanguageCode")==0) {
					languageCode = value.compareTo("anyType{}")==0?"":value;
				}
				
				if(name.compareTo("PosQtyDecimals")==0) {
					posQtyDecimals = value;	
				}
				
				if(name.compareTo("CustomerTermsAndConditions")==0) {
					customerTermsAndConditions  = value;		
				}
				
				if(name.compareTo("MifareCardKey")==0) {
					mifareCardKey  = value;		
				}
				
				if(name.compareTo("EncryptionKey")==0) {
					encryptionKey   = value;		
				}
				if(name.compareTo("FD_KSP")==0) {
					fd_ksp   = value;		
				}
				if(name.compareTo("DisableOrderSuspend")==0) {
					disableOrderSuspend    = value;		
				}
				
				if(name.compareTo("AutoPrintKOT")==0) { 
					autoPrintKOT   = value;		
				}

				if(name.compareTo("EnableEndOfDay")==0) {
					enableEndOfDay    = value;		
				}	
				
				// The placeholder becomes "" so an unset business start time is saved as empty.
				if(name.compareTo("BusinessStartTime")==0) {
					businessStartTime    = value.compareTo("anyType{}")==0?"":value;		
				}	
				
				if(name.compareTo("ShowAmountFieldsInMyTransactions")==0) {
					showAmountFieldsInMyTransactions     = value;		
				}
				
				if(name.compareTo("POSEnabledReports")==0) {
					posEnabledReports      = value;		
				}	
				
				if(name.compareTo("TransferBalanceNeedsManagerApproval")==0) {
					transferBalanceNeedsManagerApproval      = value;		
				}
				
				// This and the credit-card entries below follow the same rule: a null or
				// placeholder value is stored as "". Absent entries leave these fields null,
				// because they have no initializer.
				if(name.compareTo("LOAD_BONUS_REMARKS_MANDATORY")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) loadBonusRemarksMandatory  = value;
					else loadBonusRemarksMandatory  = "";		
				}					
				
				if(name.compareTo("CARD_CONNECT_HOSTED_PAYMENT_MERCHANT_ID")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) cardConnectMerchantId  = value;
					else cardConnectMerchantId  = "";		
				}	
				if(name.compareTo("CARD_CONNECT_HOSTED_PAYMENT_USER_NAME")==0){  
					if(value!=null&&value.compareTo("anyType{}")!=0) cardConnectUserName  = value;
					else cardConnectUserName  = "";		
				}	
				if(name.compareTo("CARD_CONNECT_HOSTED_PAYMENT_PASSWORD")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) cardConnectPassword = value;
					else cardConnectPassword  = "";		
				}	
				if(name.compareTo("CARD_CONNECT_HOSTED_PAYMENT_BASE_URL")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) cardConnectBaseURL  = value;
					else cardConnectBaseURL  = "";		
				}
				if(name.compareTo("CREDIT_CARD_TOKEN_ID")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) creditCardTokenId  = value;
					else creditCardTokenId  = "";		
				}
				if(name.compareTo("CREDIT_CARD_TERMINAL_ID")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) creditCardTerminalId  = value;
					else creditCardTerminalId  = "";		
				}
				if(name.compareTo("CURRENCY_CODE")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) currencyCode = value;
					else currencyCode  = "";		
				}
				if(name.compareTo("CREDIT_CARD_DEVICE_URL")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) creditCardDeviceUrl = value;
					else creditCardDeviceUrl  = "";		
				}
				if(name.compareTo("PRINT_MERCHANT_RECEIPT")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) printMerchantReciept = value;
					else printMerchantReciept  = "";		
				}
				if(name.compareTo("PRINT_CUSTOMER_RECEIPT")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) printCustomerReciept = value;
					else printCustomerReciept  = "";		
				}
				// Kept raw, like the tip keypad and authorization flags below.
				if(name.compareTo("REVERSE_DESKTOP_CARD_NUMBER")==0){
					reverseDesktopCardNumber = value;		
				}
				// A placeholder value is skipped, which leaves the initial "", so the outcome
				// matches the other filtered settings.
				if(name.compareTo("AllowManualCardInPOS")==0){
					if(value.compareTo("anyType{}")!=0) allowManualCardInPOS = value;
				}				
				if(name.compareTo("CardNumberLength")==0){
					if(value.compareTo("anyType{}")!=0) cardNumberLength = value;
				}
				if(name.compareTo("SHOW_TIP_AMOUNT_KEYPAD")==0){
					showTipAmountKeyPad = value;
				}
				if(name.compareTo("ALLOW_CREDIT_CARD_AUTHORIZATION")==0){
					allowCreditCardAuthorization = value;
				}
				// Example: an entry of "15" stores "15", an entry of "anyType{}" stores "200", and
				// no entry at all leaves "".
				if(name.compareTo("MAX_TIP_AMOUNT_PERCENTAGE")==0){
					if(value!=null&&value.compareTo("anyType{}")!=0) maxTipAmountPercentage = value;
					else maxTipAmountPercentage  = "200";
				}				
				
				// The check sits inside the loop, so fields from earlier entries are already set
				// when it throws. The outer catch re-wraps this exception with the same "ERROR:
				// value" message, and no preference is written.
				if(name.compareTo("ERROR")==0)
				{
					throw new UserValidationException(name+": "+value);
				}
				
			}
			
			// With an explicit id, the typed id overrides any LoginID entry; with an empty id, the
			// value from the reply is stored, and it is null if the reply had no LoginID.
			if(userIdParam.equals(""))  prefHandler.saveSharedPrefProperty(PreferencesHandler.LOGINID, loginId);
			else {
				prefHandler.saveSharedPrefProperty(PreferencesHandler.LOGINID, userIdParam);
				loginId = userIdParam;
			}
			
			// Turns the AM/PM designator "tt" into SimpleDateFormat's "a"; for example "dd/MM/yyyy
			// hh:mm tt" becomes "dd/MM/yyyy hh:mm a".
			if(this.dateTimeFormat != null){
				String dateTimeText = this.dateTimeFormat;
				this.dateTimeFormat = dateTimeText.replace("tt", "a");
			}
			
			// This pattern must stay identical to the one the Context constructor parses. Both use
			// the default locale, so the month abbreviation only round-trips if the locale does
			// not change between save and restore.
			currentDateTime = new SimpleDateFormat("dd/MMM/yyyy HH:mm");
			date = new Date();
			prefHandler.saveSharedPrefProperty(PreferencesHandler.LASTOPERATIONTIME, currentDateTime.format(date));
			// Booleans are stored as "Y" or "N" strings; the Context constructor compares them
			// with "Y" when it restores them.
			String manager = isManager?"Y":"N";		
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ISMANAGER, manager);
			String isManagerApprovalReq = isManagerApprovalRequired?"Y":"N";
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ISMANAGERAPPROVALREQUIRED,isManagerApprovalReq );
			
			String shift = shiftDetailsRequired?"Y":"N";		
			prefHandler.saveSharedPrefProperty(PreferencesHandler.SHIFTREQUIRED, shift);
			 
			String registerCustomerWithoutCard = registerCustomerWithoutCardAllowed?"Y":"N";		
			prefHandler.saveSharedPrefProperty(PreferencesHandler.REGISTERCUSTOMERWITHOUTCARD, registerCustomerWithoutCard);
			String loginRequiredForEachTransaction = isLoginRequiredForEachTrx?"Y":"N";		
			prefHandler.saveSharedPrefProperty(PreferencesHandler.LOGINREQUIREDFOREACHTRX, loginRequiredForEachTransaction);
			
			
			
			// Marked valid before the remaining saves finish; if one of them throws, the catch
			// sets the flag back to false.
			isLoginValidFlag = true;
			// A fresh login never knows the shift state. closeShift and endOfDay refuse to run
			// until fetchShiftStatus or openShift has set SHIFT_OPEN, while openShift is allowed
			// from SHIFT_UNKNOWN.
			shiftStatus = SHIFT_UNKNOWN;
			
			String refund = refundAllowed?"Y":"N";		
			prefHandler.saveSharedPrefProperty(PreferencesHandler.REFUNDALLOWED, refund);			
			
			String creditPayment = allowOnlyCreditCardPayment?"Y":"N";		
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ALLOW_ONLY_CREDIT_CARD_PAYMENT, creditPayment);
			String debitPayment = allowOnlyGameCardPayment?"Y":"N";		
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ALLOW_ONLY_GAME_CARD_PAYMENT, debitPayment);
			
			
			// Stores "-1" in place of a user id that Utilities.isNullOrEmpty flags, so the saved
			// id is never left unset.
			prefHandler.saveSharedPrefProperty(PreferencesHandler.LOGGED_USER_ID, Utilities.isNullOrEmpty(userId)?"-1":userId);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.LOGGED_USER_NAME, userName);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.POSNAME, POSName);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.TABLETID, tabletId);
			
			// Element and site values were stored raw during parsing; here null and the
			// placeholder are both reduced to "" just before saving.
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ELEMENTACCOUNTID, elementAccountID==null||elementAccountID.equals("anyType{}")?"":elementAccountID);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ELEMENTACCOUNTTOKEN, elementAccountToken==null||elementAccountToken.equals("anyType{}")?"":elementAccountToken);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ELEMENTACCEPTORID, elementAcceptorID==null||elementAcceptorID.equals("anyType{}")?"":elementAcceptorID);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ELEMENTAPPLICATIONID, elementApplicationID==null||elementApplicationID.equals("anyType{}")?"":elementApplicationID);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ELEMENTTERMINALID, elementTerminalID==null||elementTerminalID.equals("anyType{}")?"":elementTerminalID);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ELEMENTEXPRESSURL, elementExpressURL==null||elementExpressURL.equals("anyType{}")?"":elementExpressURL);
			
			prefHandler.saveSharedPrefProperty(PreferencesHandler.SITENAME, siteName==null||siteName.equals("anyType{}")?"":siteName);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.SITEADDRESS, siteAddress==null||siteAddress.equals("anyType{}")?"":siteAddress);
			
			// Example: "A" is saved as "A", "Y" as "Y", and "N", the placeholder, or a missing
			// entry are all saved as "N".
			String autoPrint = "N";
			if(autoPrintReceipt != null){
				if(autoPrintReceipt.compareTo("Y")==0) autoPrint = "Y";
				else if(autoPrintReceipt.compareTo("A")==0) autoPrint = "A";
				else autoPrint = "N";
			}
			prefHandler.saveSharedPrefProperty(PreferencesHandler.AUTOPRINTRECEIPT, autoPrint);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.IS_ENABLE_CUSTOMER_FEEDBACK, isEnableCustomerFeedback==null?"":isEnableCustomerFeedback);
			// The stored flag is the inverse of the reply. A disable value of "Y" saves "N", "N"
			// saves "Y", and a missing entry (field null) saves "N", so registration is allowed
			// only when the reply explicitly says "N" or something other than "Y".
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ALLOW_CUSTOMER_REGISTRATION, disableCustomerRegistration==null||disableCustomerRegistration.compareTo("Y")==0?"N":"Y");
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_TIMEOUT, fd_timeout);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_SERVICE_ID, fd_serviceId);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_DID, fd_did);
			// FD_APP and FD_TPPID are written from fixed literals, not from the parsed fd_app
			// field or any reply entry.
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_APP, "RAPIDCONNECTSRS");
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_TPPID, "YOUR_TPP_ID");
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_TID, fd_tid);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_MID, fd_merchantId);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_GROUP_ID, fd_groupId);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_CURRENCY_CODE, fd_currencyCode);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_MCC, fd_mcc);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_TOKEN_TYPE, fd_token_type);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_TRANSACTION_URL, fd_trnasctionURL);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_TRANSACTION_URL, fd_trnasctionURL);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.DEACTIVATE_FINGERPRINT_REQUIRES_MGR_APPROVAL, deactivateFingerPrintMGRApproval);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.POS_INACTIVE_TIMEOUT, posInactiveTimeout);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CREDIT_CARD_DETAILS_MANDATORY, creditCardDetailsMandatory);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.SITE_ID, siteId);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.PHONE_NUMBER_WIDTH, phoneNumberWidth);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CUSTOMER_EMAIL_OR_PHONE_MANDATORY, customerEmailOrPhoneMandatory);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CUSTOMER_NAME_VALIDATION, customerNameValidation);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.IGNORE_CUSTOMER_BIRTH_YEAR, ignoreCustomerBirthYear);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ENABLE_DISCOUNT_IN_POS, enableDiscountInPOS);
			// Only here is the currency symbol filtered: null or the placeholder is saved as "".
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CURRENCY_SYMBOL, currencySymbol!=null&&currencySymbol.compareTo("anyType{}")!=0?currencySymbol:"");
			prefHandler.saveSharedPrefProperty(PreferencesHandler.DATEFORMAT, dateFormat);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.DATETIMEFORMAT, dateTimeFormat);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CULTURE_CODE, cultureCode);
			
			// ISCEC is "true" only when a non-empty language code ends with "CEC", and "false"
			// otherwise, including when the reply had no LanguageCode.
			if(!Utilities.isNullOrEmpty(languageCode) && languageCode.endsWith("CEC"))
				prefHandler.saveSharedPrefProperty(PreferencesHandler.ISCEC, String.valueOf(Boolean.TRUE));
			else
				prefHandler.saveSharedPrefProperty(PreferencesHandler.ISCEC, String.valueOf(Boolean.FALSE));				
			
			prefHandler.saveSharedPrefProperty(PreferencesHandler.DECIMAL_SCALE, posQtyDecimals);			
			prefHandler.saveSharedPrefProperty(PreferencesHandler.MIFARE_CARD_KEY, mifareCardKey);			
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ENCRYPTION_KEY, encryptionKey);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.FD_KSP, fd_ksp);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.DISABLE_ORDER_SUSPEND, disableOrderSuspend);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.AUTO_PRINT_KOT, autoPrintKOT);
			// Written as "true" on every successful login, independent of the reply.
			prefHandler.saveSharedPrefProperty(PreferencesHandler.IS_LOAD_DEBIT_CARD_TAP_GIF, String.valueOf(Boolean.TRUE));
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ENABLE_END_OF_DAY, enableEndOfDay);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.BUSINESS_START_TIME, businessStartTime);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.SHOW_AMOUNT_FIELDS_IN_MY_TRANSACTIONS, showAmountFieldsInMyTransactions);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.POS_ENABLED_REPORTS, posEnabledReports);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.TRANSFER_BALANCE_NEEDS_MANAGER_APPROVAL, transferBalanceNeedsManagerApproval);
			
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CARD_CONNECT_MERCHANT_ID, cardConnectMerchantId);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CARD_CONNECT_USER_NAME, cardConnectUserName);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CARD_CONNECT_PASSWORD, cardConnectPassword);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CARD_CONNECT_BASE_URL, cardConnectBaseURL);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.LOAD_BONUS_REMARKS_MANDATORY, loadBonusRemarksMandatory);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CREDIT_CARD_TOKEN_ID, creditCardTokenId);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CREDIT_CARD_TERMINAL_ID, creditCardTerminalId);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CURRENCY_CODE, currencyCode);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CREDIT_CARD_DEVICE_URL, creditCardDeviceUrl);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.PRINT_MERCHANT_RECEIPT, printMerchantReciept);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.PRINT_CUSTOMER_RECEIPT, printCustomerReciept);
			
			prefHandler.saveSharedPrefProperty(PreferencesHandler.REVERSE_DESKTOP_CARD_NUMBER, reverseDesktopCardNumber);
			
			prefHandler.saveSharedPrefProperty(PreferencesHandler.Allow_MANUAL_CARD_IN_POS, allowManualCardInPOS);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.CARD_NUMBER_LENGTH, cardNumberLength);
			
			prefHandler.saveSharedPrefProperty(PreferencesHandler.SHOW_TIP_AMOUNT_KEYPAD, showTipAmountKeyPad);
			
			prefHandler.saveSharedPrefProperty(PreferencesHandler.ALLOW_CREDIT_CARD_AUTHORIZATION, allowCreditCardAuthorization);
			prefHandler.saveSharedPrefProperty(PreferencesHandler.MAX_TIP_AMOUNT_PERCENTAGE, maxTipAmountPercentage);
	
		}
		catch(Exception ex){
			// Any exception in parsing or saving lands here. The new exception carries only the
			// original message, which can be null, for example for a NullPointerException.
			isLoginValidFlag = false;
			throw new UserValidationException(ex.getMessage());						   
		}
	
	}
	
	/**
	 * Constructor
	 * @param context context
	 */
	public User(Context context){	
		// The local isManager shadows the field, which is why the field is later set through
		// this.isManager.
		String isManager, shiftRequired, registerCustomerWithoutCard, loginRequiredForEachTnx;
		Date convertedDate, currentDate;
		long diffInLoginTime;
		
		try{
			// Restores only login id, last operation time, flags, reports, refund, POS name and
			// site id; userId, tabletId and the payment settings are not read back into fields.
			prefHandler = new PreferencesHandler(context);			
			loginId = prefHandler.getSharedPreferenceValue(PreferencesHandler.LOGINID);
			lastOperTime = prefHandler.getSharedPreferenceValue(PreferencesHandler.LASTOPERATIONTIME);
			isManager = prefHandler.getSharedPreferenceValue(PreferencesHandler.ISMANAGER);
			shiftRequired = prefHandler.getSharedPreferenceValue(PreferencesHandler.SHIFTREQUIRED);
			
			registerCustomerWithoutCard = prefHandler.getSharedPreferenceValue(PreferencesHandler.REGISTERCUSTOMERWITHOUTCARD);
			loginRequiredForEachTnx = prefHandler.getSharedPreferenceValue(PreferencesHandler.LOGINREQUIREDFOREACHTRX);
			
			posEnabledReports  = prefHandler.getSharedPreferenceValue(PreferencesHandler.POS_ENABLED_REPORTS);
			
			// Written with "Y".equals so that a null preference gives false instead of an
			// exception.
			refundAllowed = "Y".equals(prefHandler.getSharedPreferenceValue(PreferencesHandler.REFUNDALLOWED));
			POSName = prefHandler.getSharedPreferenceValue(PreferencesHandler.POSNAME);
			// A missing or empty saved site id keeps the "-1" default.
			String savedSiteId = prefHandler.getSharedPreferenceValue(PreferencesHandler.SITE_ID);
			if(!Utilities.isNullOrEmpty(savedSiteId)) siteId = savedSiteId;
						
			// Unlike the refund check, these compareTo calls throw on a null preference. The outer
			// catch then marks the login invalid, and fields not yet assigned keep their defaults.
			if(shiftRequired.compareTo("Y")==0)  shiftDetailsRequired = true;
			else shiftDetailsRequired = false;
			
			if(registerCustomerWithoutCard.compareTo("Y")==0)  registerCustomerWithoutCardAllowed = true;
			else registerCustomerWithoutCardAllowed = false;
			
			isLoginRequiredForEachTrx = false;
			if(loginRequiredForEachTnx.compareTo("Y")==0)  isLoginRequiredForEachTrx = true;
						
			shiftStatus = SHIFT_UNKNOWN;
			
			if(isManager.compareTo("Y")==0) this.isManager = true;
			else this.isManager = false;
					
			// A session counts only if both a login id and a last operation time were stored;
			// otherwise the user must log in again.
			if(loginId.compareTo("")!=0 && lastOperTime.compareTo("")!=0){
				try {
					SimpleDateFormat dateFormat =  new SimpleDateFormat("dd/MMM/yyyy HH:mm");
					convertedDate = dateFormat.parse(lastOperTime);
					currentDate = new Date(System.currentTimeMillis());
					// Whole minutes since the last operation, with integer division rounding down.
					// For example, a stored time 59 minutes and 50 seconds ago gives 59.
					diffInLoginTime = (currentDate.getTime() - convertedDate.getTime())/1000/60;
					try{
						// The login stays valid while the minutes do not exceed
						// LOGINVALIDATIONWINDOW. With a window of 60, a difference of 60 is valid
						// and 61 is not; a non-numeric or missing window marks the login invalid.
						if(diffInLoginTime > Integer.parseInt(prefHandler.getSharedPreferenceValue(PreferencesHandler.LOGINVALIDATIONWINDOW))) isLoginValidFlag = false;
						else isLoginValidFlag = true;
					}
					catch(Exception ex){
						isLoginValidFlag = false;
					}			
				} catch (ParseException e) {
					// A stored time that does not match the save pattern, for instance after a
					// locale change, also invalidates the session.
					isLoginValidFlag = false;
				}
				
			}
			else isLoginValidFlag = false;
		}
		catch(Exception ex){
			// This constructor never throws; callers learn the outcome only through isLoginValid.
			isLoginValidFlag = false;
		}
	}
	
	/**
	 * performValidateLoginWSCall
	 * @param server Server
	 * @param loginId loginId
	 * @param password password
	 * @param cardNumber cardNumber
	 * @param isGameMachine isGameMachine
	 * @param posIdentifier posIdentifier
	 * @return SoapObject
	 * @throws ServerCallHandler.InvalidWebServiceCallException
	 */
	public SoapObject performValidateLoginWSCall(Server server, String loginId, String password, String cardNumber, boolean isGameMachine, String posIdentifier) throws ServerCallHandler.InvalidWebServiceCallException{
		
		// Parameters go to the service in this order under these exact names; the POS identifier
		// is sent as macAddressPassed.
		ArrayList<NameValuePair> userValidationParams = new ArrayList<NameValuePair>();
		
		userValidationParams.add(new BasicNameValuePair("loginId",loginId));
		userValidationParams.add(new BasicNameValuePair("passwordPassed",password));
		userValidationParams.add(new BasicNameValuePair("loginCardNumber",cardNumber));
		userValidationParams.add(new BasicNameValuePair("macAddressPassed",posIdentifier));
		// The flag is sent as the text "true" or "false", not as a boolean value.
		if(isGameMachine)
			userValidationParams.add(new BasicNameValuePair("isGameMachine","true"));
		else
			userValidationParams.add(new BasicNameValuePair("isGameMachine","false"));
		
		// ksoap2 Call
		SoapObject response = ServerCallHandler.performServerWSCall(server, "ValidateLogin", "http://vendor.example/ValidateLogin", userValidationParams);
				
		// The reply is returned without inspection; ERROR entries and STATUS checks are left to
		// the login constructor and validateCredentials.
		return response;
	}
	
	/**
	 *  Validate credentials
	 * @param server server
	 * @param loginId loginId
	 * @param password password
	 * @param cardNumber cardNumber
	 * @param isGameMachine isGameMachine
	 * @param posIdentifier posIdentifier
	 * @return return true if success otherwise false
	 * @throws ServerCallHandler.InvalidWebServiceCallException 
	 */
	public boolean validateCredentials(Server server, String loginId, String password, String cardNumber, boolean isGameMachine, String posIdentifier) throws ServerCallHandler.InvalidWebServiceCallException{
		
		SoapObject response;
		String name;
		String value;
		// Unlike the login constructor, this changes no fields and writes no preferences; it only
		// reports whether the server accepted the credentials.
		boolean isValid = false;
			
		response = performValidateLoginWSCall(server,loginId, password, cardNumber, isGameMachine, posIdentifier);
		
		//Check the validation
		if(response!=null)
		{
			int numberOfProp = response.getPropertyCount();
			// The loop stops at the first entry where STATUS equals VALID. A null reply, an ERROR
			// entry, or any other status returns false, while exceptions from the service call
			// propagate to the caller.
			for(int i=0; !isValid && i<numberOfProp; i++){						
				SoapObject result =(SoapObject)response.getProperty(i);
								
				name = result.getProperty(0).toString();
				value = result.getProperty(1).toString();
				
				if(name.compareTo("STATUS")==0 && value.compareTo("VALID")==0)   isValid = true;
			}
		}
				
		return isValid;
	}
		
	/**
	 * getCustomerTermsAndConditionsFlag
	 * @return customer terms and conditions
	 */
	public String getCustomerTermsAndConditionsFlag() {
		// Returns "" when the login reply had no CustomerTermsAndConditions entry or when the
		// object came from the Context constructor, because the field starts empty.
		return customerTermsAndConditions;
	}
	
	/**
	 * Validate the current user status
	 * @return True/False
	 */
	public boolean isLoginValid(){
		// Reflects only what a constructor computed; it is not re-evaluated as time passes.
		return isLoginValidFlag;
	}
	
	/**
	 * isShiftRequired
	 * @return shift details required
	 */
	public boolean isShiftRequired(){
		return this.shiftDetailsRequired;
	}
	
	/**
	 * isRefundAllowed
	 * @return Refund allowed
	 */
	public boolean isRefundAllowed(){
		return this.refundAllowed;
	}
	
	/**
	 * Fetch the current shift status
	 * @param server Connection instance
	 * @param macId MAC address
	 * @return status 
	 * @throws UserValidationException 
	 */
	public int fetchShiftStatus(Server server,String macId) throws UserValidationException {		
		SoapObject response;
		int numberOfProp;
		String name;
		String value;
		
		try {
			
			ArrayList<NameValuePair> shiftStatusParams = new ArrayList<NameValuePair>();		
			
			// Shift calls identify the operator by loginId, which is set by either constructor.
			shiftStatusParams.add(new BasicNameValuePair("loginId",loginId));
			shiftStatusParams.add(new BasicNameValuePair("macAddress",macId));			
			
			// ksoap2 Call
			response = ServerCallHandler.performServerWSCall(server, "GetShiftStatus", "http://vendor.example/GetShiftStatus", shiftStatusParams);
						
			if(response==null) throw new UserValidationException("Get shift status: Failure to fetch the shift status");
			
			numberOfProp = response.getPropertyCount();
			
			if(numberOfProp==0) throw new UserValidationException("Get shift status: Failure to fetch the shift status");
			
			// Only the first entry is read. Its name decides between error and status, and any
			// further entries are ignored.
			SoapObject result =(SoapObject)response.getProperty(0);
							
			name = result.getProperty(0).toString();
			value = result.getProperty(1).toString();
			
			if(name.compareTo("ERROR")==0){
				throw new UserValidationException(value);
			}
			else {
				// Exactly "OPEN" or "CLOSE" map to the known states; any other text resets
				// shiftStatus to SHIFT_UNKNOWN rather than keeping the old value.
				if(value.compareTo("OPEN")==0) shiftStatus = SHIFT_OPEN;
				else if(value.compareTo("CLOSE")==0) shiftStatus = SHIFT_CLOSE;
				else shiftStatus = SHIFT_UNKNOWN;
			}
			
		} catch(Exception ex) {
			// Every failure in this method, including the ERROR and empty-reply cases above,
			// reaches the caller through this wrapper. Its message holds the stack trace of the
			// cause's own cause, not the original message.
			throw new UserValidationException("Check Bad file"+Log.getStackTraceString(ex.getCause()!=null?ex.getCause().getCause():null));
		}
		
		return shiftStatus;
	}
	
	/**
	 * Fetch the shift details
	 * @param server server
	 * @param macId macId
	 * @throws UserValidationException 
	 */
	public void getShiftDetails(Server server,String macId) throws UserValidationException {	
		SoapObject response;
		int numberOfProp;
		String name;
		String value;
		
		try {
			
			ArrayList<NameValuePair> shiftStatusParams = new ArrayList<NameValuePair>();		
			
			shiftStatusParams.add(new BasicNameValuePair("loginId",loginId));
			shiftStatusParams.add(new BasicNameValuePair("macAddressPassed",macId));			
			
			// ksoap2 Call
			response = ServerCallHandler.performServerWSCall(server, "GetShiftDetails", "http://vendor.example/GetShiftDetails", shiftStatusParams);
			
			
			if(response==null) throw new UserValidationException("Get shift status: Failure to fetch the shift status");
			
			numberOfProp = response.getPropertyCount();
			
			if(numberOfProp==0) throw new UserValidationException("Get shift status: Failure to fetch the shift status");
			
			// A reply with exactly one entry is treated as a failure whatever its name, and its
			// value is put into the message.
			if(numberOfProp==1){
				SoapObject result1 =(SoapObject)response.getProperty(0);
				value = result1.getProperty(1).toString();
				throw new UserValidationException("Get shift failed "+value);
			}
			else{
				for(int i=0; i<numberOfProp; i++){						
					SoapObject result =(SoapObject)response.getProperty(i);
									
					name = result.getProperty(0).toString();
					value = result.getProperty(1).toString();
					
					// The placeholder becomes "", so a shift figure with no value reads as empty
					// rather than as the placeholder text.
					if(value.compareTo("anyType{}")==0) value = "";
					
					if(name.compareTo("systemCash")==0)  shiftAmount = value;
					if(name.compareTo("systemCardCount")==0)  shiftCards = value;
					if(name.compareTo("systemGameCard")==0)  shiftGameCard = value;
					
					if(name.compareTo("netCash")==0)  netShiftAmount = value;
					if(name.compareTo("netCardCount")==0)  netShiftCards = value;
					if(name.compareTo("netGameCard")==0)  netShiftGameCard = value;
				}
			}
		} catch(Exception ex) {
			throw new UserValidationException(ex.getMessage());
		}
	}
	
	/**
	 * Open or Close shift depending on current status
	 * @param server Connection instance
	 * @param macId MAC address
	 * @param shiftAmount shiftAmount
	 * @param shiftCardCount shiftCardCount
	 * @param shiftGameCard shiftGameCard
	 * @return status
	 * @throws UserValidationException 
	 */
	private LinkedHashMap<String,String> manageShift(Server server,String macId, String shiftAmount, String shiftCardCount, String shiftGameCard) throws UserValidationException {
		SoapObject response;
		int numberOfProp;
		String name;
		String value, tabletPrinterMac;
		
		try {
			// The printer MAC comes from preferences, not from the caller, and is sent only with
			// open and close requests, not with end of day.
			tabletPrinterMac =  prefHandler.getSharedPreferenceValue(PreferencesHandler.PRINTERMACADDRESS);
			
			ArrayList<NameValuePair> shiftDataParams = new ArrayList<NameValuePair>();		
			
			shiftDataParams.add(new BasicNameValuePair("loginId",loginId));
			shiftDataParams.add(new BasicNameValuePair("macAddressPassed",macId));			
			
			// The action is the opposite of the current state. From SHIFT_OPEN a CLOSE is sent;
			// from SHIFT_CLOSE or SHIFT_UNKNOWN an OPEN is sent.
			if(shiftStatus == SHIFT_OPEN) shiftDataParams.add(new BasicNameValuePair("actionPassed","CLOSE"));
			else shiftDataParams.add(new BasicNameValuePair("actionPassed","OPEN"));
			
			shiftDataParams.add(new BasicNameValuePair("shiftAmount",shiftAmount));
			shiftDataParams.add(new BasicNameValuePair("shiftCardCount",shiftCardCount));
			shiftDataParams.add(new BasicNameValuePair("shiftGameCard",shiftGameCard));
			shiftDataParams.add(new BasicNameValuePair("tabletPrinterMac",tabletPrinterMac));
			
			// ksoap2 Call
			response = ServerCallHandler.performServerWSCall(server, "HandleOpenShift", "http://vendor.example/HandleOpenShift", shiftDataParams);
						
			if(response==null) throw new UserValidationException("Save shift status: Failure to save the shift");
			
			numberOfProp = response.getPropertyCount();
			
			if(numberOfProp==0) throw new UserValidationException("Save shift status: Failure to save the shift");
			
			LinkedHashMap<String,String> shiftStatusDetails = new LinkedHashMap<String,String>();
			
			for(int i=0; i<numberOfProp; i++){						
				SoapObject result =(SoapObject)response.getProperty(i);
								
				name = result.getProperty(0).toString();
				value = result.getProperty(1).toString();
				
				// ERROR counts as a failure only when it is the sole entry; among several entries
				// it is kept in the map like any other value.
				if(numberOfProp == 1  && name.compareTo("ERROR")==0){
					throw new UserValidationException("Save shift status: Failure to fetch the shift status. "+value);				
				}
				
				// LinkedHashMap keeps the server's order. A repeated name replaces the earlier
				// value but keeps its original position.
				shiftStatusDetails.put(name, value);			
			}
			
			return shiftStatusDetails;
		} catch(Exception ex) {
			throw new UserValidationException(ex.getMessage());
		}
	}
	
	/**
	 * manageEndOfDay
	 * @param server Connection instance
	 * @param macId MAC address
	 * @param shiftAmount shiftAmount
	 * @param shiftCardCount shiftCardCount
	 * @param shiftGameCard shiftGameCard
	 * @return status
	 * @throws UserValidationException
	 */
	private LinkedHashMap<String,String> manageEndOfDay(Server server,String macId, String shiftAmount, String shiftCardCount, String shiftGameCard) throws UserValidationException {
		SoapObject response;
		int numberOfProp;
		String name;
		String value;
		
		try {			
			ArrayList<NameValuePair> shiftDataParams = new ArrayList<NameValuePair>();		
			
			shiftDataParams.add(new BasicNameValuePair("loginId",loginId));
			shiftDataParams.add(new BasicNameValuePair("macAddressPassed",macId));			
			
			// End of day always sends CLOSE, whatever shiftStatus holds.
			shiftDataParams.add(new BasicNameValuePair("actionPassed","CLOSE"));
			
			shiftDataParams.add(new BasicNameValuePair("shiftAmount",shiftAmount));
			shiftDataParams.add(new BasicNameValuePair("shiftCardCount",shiftCardCount));
			shiftDataParams.add(new BasicNameValuePair("shiftGameCard",shiftGameCard));
			
			// ksoap2 Call
			response = ServerCallHandler.performServerWSCall(server, "HandleEndOfDay", "http://vendor.example/HandleEndOfDay", shiftDataParams);
						
			if(response==null) throw new UserValidationException("EndOfDay status: Failure to save the End of Day");
			
			numberOfProp = response.getPropertyCount();
			
			if(numberOfProp==0) throw new UserValidationException("EndOfDay status: Failure to save the End of Day");
			
			LinkedHashMap<String,String> endOfDayDetails = new LinkedHashMap<String,String>();
			
			for(int i=0; i<numberOfProp; i++){						
				SoapObject result =(SoapObject)response.getProperty(i);
								
				name = result.getProperty(0).toString();
				value = result.getProperty(1).toString();
				
				// Unlike manageShift, an ERROR entry anywhere aborts the call, and entries
				// collected before it are discarded.
				if( name.compareTo("ERROR")==0){
					throw new UserValidationException("EndOfDay status: Failure to fetch the EndOfDay status. "+value);				
				}
				
				endOfDayDetails.put(name, value);			
			}
			
			return endOfDayDetails;
		} catch(Exception ex) {
			throw new UserValidationException(ex.getMessage());
		}
	}
	
	/**
	 * Open the shift
	 * @param server Connection instance
	 * @param macId MAC address
	 * @param shiftAmount shiftAmount
	 * @param shiftCardCount shiftCardCount
	 * @param shiftGameCard shiftGameCard
	 * @throws UserValidationException 
	 */
	public void openShift(Server server,String macId, String shiftAmount, String shiftCardCount, String shiftGameCard) throws UserValidationException{
		// The guard only rules out an already open shift, so opening from SHIFT_UNKNOWN is allowed
		// and manageShift then sends OPEN.
		if(shiftStatus == SHIFT_OPEN) throw new UserValidationException("Shift is already open, please close first");
		
		manageShift(server, macId, shiftAmount, shiftCardCount, shiftGameCard);
		// Updated only after manageShift returns; on an exception the state stays as it was, and
		// the server's returned details are not passed back.
		shiftStatus = SHIFT_OPEN;
	}
	
	
	/**
	 * Close the current shift
	 * @param server Connection instance
	 * @param macId MAC address
	 * @param shiftAmount shiftAmount
	 * @param shiftCardCount shiftCardCount
	 * @param shiftGameCard shiftGameCard
	 * @return shift status details
	 * @throws UserValidationException 
	 */
	public LinkedHashMap<String, String> closeShift(Server server,String macId, String shiftAmount, String shiftCardCount, String shiftGameCard) throws UserValidationException{
		// Because the state must be SHIFT_OPEN, manageShift always sends CLOSE from here. A failed
		// call leaves the shift marked open.
		if(shiftStatus != SHIFT_OPEN) throw new UserValidationException("Shift is not open, please open the shift first");
		LinkedHashMap<String, String> shiftStatusDetails = manageShift(server, macId, shiftAmount, shiftCardCount, shiftGameCard);
		shiftStatus = SHIFT_CLOSE;
		return shiftStatusDetails;
	}
	
	/**
	 * EndOfDay
	 * @param server Connection instance
	 * @param macId MAC address
	 * @param shiftAmount shiftAmount
	 * @param shiftCardCount shiftCardCount
	 * @param shiftGameCard shiftGameCard
	 * @return end of day details
	 * @throws UserValidationException 
	 */
	public LinkedHashMap<String, String> endOfDay(Server server,String macId, String shiftAmount, String shiftCardCount, String shiftGameCard) throws UserValidationException{
		// Needs an open shift just like closeShift, and on success marks it closed as well.
		if(shiftStatus != SHIFT_OPEN) throw new UserValidationException("Shift is not open, please open the shift first");
		LinkedHashMap<String, String> endOfDayDetails = manageEndOfDay(server, macId, shiftAmount, shiftCardCount, shiftGameCard);
		shiftStatus = SHIFT_CLOSE;
		return endOfDayDetails;
	}
	
	/**
	 * getPOSEnabledReports
	 * @return POSEnabledReports
	 */
	public String[] getPOSEnabledReports(){
		// Pattern.quote makes "|" a literal separator, since a bare "|" is a regex alternation.
		// For example "A|B|C" gives ["A","B","C"], and an empty setting gives a single empty
		// string.
		return posEnabledReports.split(Pattern.quote("|"));
	}
	
	/**
	 * getShiftStatus
	 * @return ShiftStatus
	 */
	public int getShiftStatus(){
		return shiftStatus;
	}
	
	/**
	 * getShiftAmount
	 * @return ShiftAmount
	 */
	public String getShiftAmount(){
		return shiftAmount;
	}
	
	/**
	 * getShiftCards
	 * @return ShiftCards
	 */
	public String getShiftCards(){
		return shiftCards;
	}
	
	/**
	 * getShiftGameCard
	 * @return ShiftGameCard
	 */
	public String getShiftGameCard(){
		return shiftGameCard;
	}
	
	/**
	 * getNetShiftAmount
	 * @return NetShiftAmount
	 */
	public String getNetShiftAmount(){
		return netShiftAmount;
	}
	
	/**
	 * getNetShiftCards
	 * @return NetShiftCards
	 */
	public String getNetShiftCards(){
		return netShiftCards;
	}
	
	/**
	 * getNetShiftGameCard
	 * @return NetShiftGameCard
	 */
	public String getNetShiftGameCard(){
		return netShiftGameCard;
	}
	/**
	 * @return the isLoginRequiredForEachTrx
	 */
	public boolean loginRequiredForEachTrx() {
		return isLoginRequiredForEachTrx;
	}
	
	/**
	 * getLoginId
	 * @return LoginId
	 */
	public String getLoginId(){
		return loginId;
	}
	
	/**
	 * getSiteId
	 * @return SiteId
	 */
	public String getSiteId(){
		// Returns "-1" unless a SiteId was received at login or restored from preferences.
		return siteId;
	}
	
	/**
	 * getPOSName
	 * @return POSName
	 */
	public String getPOSName(){
		return POSName;
	}
 
}
