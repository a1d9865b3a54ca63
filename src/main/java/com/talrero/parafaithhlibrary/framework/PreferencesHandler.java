/*
 * Maps integer setting ids to string keys and stores string values for them in one private Android
 * SharedPreferences file. The no-arg constructor builds only the ordered key list, so each public
 * int constant works as a position in that list. The Context constructor then opens the file,
 * loads every key's current value into a parallel in-memory list, and runs a one-time repair of
 * the stored values. Callers pass a constant to read, save or clear one setting: reads go straight
 * to the file, while saves update both the file and the in-memory list. Reading, saving or
 * clearing by id needs the Context constructor, or it throws SavePreferencesException.
 */
package com.talrero.parafaithhlibrary.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every value goes through getString or putString, so numbers and flags are held as text that
 * callers must convert. A key that was never written reads back as an empty string, not null.
 */
public class PreferencesHandler
{
    /**
     * File name passed to getSharedPreferences. Every instance built with a Context opens this
     * same file, so a value saved through one instance is visible to a later read through another.
     */
    public static final String PREFS_NAME = "TalreroHHAppPrefsFile";
    /**
     * Each constant is a position in preferencesList, not a stored value. LOGINID is 0, so
     * getSharedPreferenceValue(LOGINID) reads the key added first in the constructor, "loginId".
     * Inserting or removing a key in the constructor shifts every later position, so the constants
     * and the add calls must change together.
     */
    public static final int LOGINID = 0;
    public static final int LASTOPERATIONTIME = 1; //last operation time
    public static final int IPADDRESS = 2; //User IP ADDRESS
    public static final int IPADDRESSMASK = 3;//User IP ADDRESS Mask
    /**
     * Index 4 resolves to the key "loginValidationTime". The constant name and the key text need
     * not match, so look a key up in the constructor rather than derive it from the name.
     */
    public static final int LOGINVALIDATIONWINDOW = 4; //login VALIDATION TIME
    /**
     * Index 5 resolves to "cardNumber".
     */
    public static final int PRIMARY_CARD_NUMBER = 5;
    public static final int ISMANAGER = 6;
    /**
     * Index 7 resolves to "isRefundAllowed".
     */
    public static final int REFUNDALLOWED = 7;
    public static final int SHIFTSTATUS = 8;
    /*in HH Preference is called  usage type */
    public static final int USAGETYPE = 9;

    // card reader type
    public  static final int CARDREADERTYPE = 10;
    public static final int FUNCTIONALITYTYPE = 11;

    /**
     * Index 12 resolves to "machineId". It is stored as text like every other setting, so a
     * numeric id comes back as a String that the caller must parse.
     */
    public static final int MACHINEID = 12;
    public static final int GAMEPRICENORMAL = 13;
    public static final int GAMEPRICEVIP = 14;
    public static final int CUSTOMERCODE = 15;
    /**
     * Index 16 resolves to "gameNameStored". Values persist under the key text, so renaming that
     * string in the constructor would leave values saved earlier under the old key where no id
     * reaches them.
     */
    public static final int GAMENAME = 16;
    public static final int CREDITBEFOREBONUS = 17;
    public static final int ISCREDITALLOWED = 18;
    public static final int ISBONUSALLOWED = 19;
    public static final int ISCOURTESYALLOWED = 20;
    public static final int ISCCPLUSALLOWED = 21;
    /**
     * Index 22 resolves to "isShiftRequired".
     */
    public static final int SHIFTREQUIRED = 22;
    public static final int MAXBONUS = 23;
    public static final int MAXTICKETS = 24;
    public static final int MAXLOYALTYPOINTS = 25;
    public static final int GAMEPROFILEID = 26;
    public static final int GAMEID = 27;
    /**
     * Index 28 resolves to "isGameAllowed".
     */
    public static final int GAMESALLOWED = 28;
    public static final int SYNCFREQUENCY = 29;
    public static final int SYNCNUMBER = 30;
    /**
     * Index 31 resolves to "gamesLeftToSync".
     */
    public static final int SYNCRECORDSLEFT =31;
    public static final int SCREENTYPE =32;
    public static final int PORTNUMBER = 33;
    public static final int LOADVALUESYNCCOUNT = 34;
    public static final int REGISTERCUSTOMERWITHOUTCARD = 35;

    /**
     * Index 36 resolves to "packageIdSelected".
     */
    public static final int PACKAGEIDSELECTED = 36;

    /* reservation main info*/
    public static final int CHOOSEDATE = 37;
    /**
     * Index 38 resolves to "startTime". The following constants up to 41 sit in the same order as
     * their keys in the constructor.
     */
    public static final int STARTTIME = 38;
    public static final int ENDTIME = 39;
    public static final int GUESTCOUNT = 40;

    /**
     * Index 41 resolves to "bookingName".
     */
    public static final int BOOKINGNAME = 41;

    //reservation customer info
    public static final int CUSTOMERNAME = 42;
    public static final int CUSTOMEREMAILID = 43;
    public static final int CONTACTNUMBER = 44;
    public static final int ALTCONTACTNUMBER = 45;

    //remarks

    public static final int REMARKS = 46;
    /**
     * Index 47 resolves to "spinnerIndexSelected". Reading it gives a String, so an index stored
     * here must be parsed back to an int by the caller.
     */
    public static final int SPINNERINDEXSELECTED = 47;
    /**
     * Index 48 resolves to "packageIdBeforeBackPressInAddonScreen".
     */
    public static final int PIDBEFOREBACKPRESS = 48;
    public static final int SELECTEDPACKAGENAME = 49;

    public static final int RESERVATIONCODE = 50;
    public static final int RESERVATIONBOOKINGID = 51;
    public static final int BOOKEDCUSTOMERID = 52;
    public static final int ISRESERVATIONFETCHED = 53;
    public static final int RESERVATIONINFOSTRING = 54;
    public static final int RESERVATIONADVANCEPAID = 55;
    public static final int RESERVATIONESTIMATEDAMOUNT = 56;
    /**
     * Index 57 resolves to the key as spelled in the constructor, "reservationMinAdnaceAmount".
     * Correcting that spelling would change the stored key and leave existing values unread.
     */
    public static final int RESERVATIONMINADVANCEAMT = 57;
    public static final int RESERVATIONSTATUS = 58;

    public static final int LOGINREQUIREDFOREACHTRX = 59;

    /**
     * Index 60 resolves to "printerMacAddress".
     */
    public static final int PRINTERMACADDRESS = 60;
    public static final int PRINTERPASSWORD = 61;
    public static final int ESTABLISHPRINTERCONNECTIONCOUNT = 62;
    public static final int RE_PAIRINGDONEFLAG = 63;
    public static final int DEVICEDETECTEDFLAG = 64;
    public static final int ISCEC = 65;
    public static final int ALLOWCASHPAYMENT = 66;
    public static final int LOGGED_USER_NAME = 67;

    public static final int POSNAME = 68;
    public static final int PRINTERNAME = 69;

    public static final int DATEFORMAT = 70;
    public static final int DATETIMEFORMAT = 71;
    public static final int TABLETID = 72;
    public static final int CREDITCARDREADERTYPE = 73;
    public static final int ELEMENTACCOUNTID = 74;
    public static final int ELEMENTACCOUNTTOKEN = 75;
    public static final int ELEMENTACCEPTORID = 76;
    public static final int ELEMENTAPPLICATIONID = 77;
    public static final int ELEMENTTERMINALID = 78;
    public static final int ELEMENTEXPRESSURL = 79;

    public static final int SITENAME = 80;
    public static final int SITEADDRESS = 81;
    public static final int ISMANAGERAPPROVALREQUIRED = 82;

    public static final int MERCURYSOAPADDRESS = 83;
    /**
     * Index 84 resolves to "imageDirPath". It is also the position where fixPreferenceBugIfExists
     * inserts the legacy value, so this key and every key after it can be rewritten when the
     * Context constructor runs.
     */
    public static final int IMAGEDIRECTORYPATH = 84;

    /**
     * Index 85 resolves to "autoPrintReceipt". It is the first key whose stored value the repair
     * replaces with the value from the key before it.
     */
    public static final int AUTOPRINTRECEIPT = 85;

    public static final int PAYNEARCARDREADERMACADDRESS = 86;
    public static final int PAYNEARCARDREADERNAME = 87;
    public static final int ISAPKUPDATEAVAILABLE = 88;
    public static final int APKUPDATERELEASEDDATE = 89;
    public static final int APKVERSIONDURINGUPDATERELEASE =90;
    public static final int SPLASHIMAGEFILENAME = 91;

    public static final int SPLASHIMAGEMODIFIEDDATE = 92;
    public static final int DOWNLOADSPLASHIMAGE = 93;
    public static final int FACILITYID = 94;
    public static final int FACILITYMAXROWS = 95;
    public static final int FACILITYMAXCOLUMS = 96;
    public static final int FACILITY_TABLEID = 97;
    public static final int FACILITY_TABLENAME = 98;
    public static final int FACILITY_WAITERNAME = 99;
    /**
     * Index 100 resolves to "fCustomerName".
     */
    public static final int FACILITY_CUSTOMERNAME = 100;
    public static final int FACILITY_CUSTOMER_CARDNO = 101;
    public static final int FACILITY_REMARKS = 102;
    public static final int FACILITY_TABLE_ORDER_ID = 103;
    public static final int FACILITY_TABLE_TRXID = 104;
    public static final int FACILITY_TABLESTATUS = 105;
    public static final int FACILITY_CUSTOMER_CARDID = 106;
    /**
     * Index 107 resolves to "fnbProductsList". List-valued settings like this are saved through
     * putString as one string, so callers must encode and decode the list themselves.
     */
    public static final int FnB_PRODUCTS = 107;
    public static final int LASTSYNCTIME = 108;
    public static final int MAXITEMSINSINGLEWSCALL =109;
    public static final int ISGAMECARDPAYMENTALLOWED =110;
    public static final int APP_UUID = 111;
    public static final int CUSTOMER_VERIFICATION_CODE = 112;
    public static final int CLIENT_ID = 113;
    public static final int COMPANY_NAME = 114;
    public static final int COMPANY_GATEWAY_URL = 115;
    public static final int COMPANY_GUID = 116;
    public static final int ALLOW_TRX_REPRINT = 117;
    public static final int LOGIN_PASSWORD = 118;
    public static final int APP_SCREEN_ORIENTATION =  119;
    public static final int PAYMENT_MODES_LIST = 120;
    public static final int CURRENCY_SYMBOL = 121;
    public static final int ALLOW_ONLY_CREDIT_CARD_PAYMENT = 122;
    public static final int ALLOW_ONLY_GAME_CARD_PAYMENT =  123;
    public static final int DISPLAY_GROUP_LIST = 124;
    public static final int LAST_SURVEY_ANSWERED_TIME = 125;
    public static final int REGISTERED_CUSTOMER_ID = 126;
    public static final int IS_ENABLE_CUSTOMER_FEEDBACK = 127;
    public static final int ALLOW_CUSTOMER_REGISTRATION = 128;
    public static final int BARCODE_READER_TYPE = 129;
    public static final int FD_SECURITY_KEY_UPDATE_INDICATOR = 130;
    public static final int FD_TIMEOUT = 131;
    public static final int FD_SERVICE_ID = 132;
    public static final int FD_DID = 133;
    public static final int FD_APP = 134;
    public static final int FD_TPPID = 135;
    public static final int FD_TID = 136;
    public static final int FD_MID = 137;
    public static final int FD_GROUP_ID = 138;
    public static final int FD_CURRENCY_CODE = 139;
    public static final int FD_MCC = 140;
    public static final int FD_TOKEN_TYPE = 141;
    public static final int FD_TRANSACTION_URL = 142;
    public static final int ISMP4DEVICEMACADDRESS = 143;
    public static final int ISMP4DEVICENAME = 144;
    public static final int FACILITY_LIST = 145;
    public static final int DEACTIVATE_FINGERPRINT_REQUIRES_MGR_APPROVAL = 146;
    public static final int POS_USAGE_TYPE = 147;
    public static final int PRODUCT_LAYOUT_TYPE = 148;
    public static final int PRODUCT_LAYOUT_DIVISION = 149;
    public static final int IS_AUTHORIZE_CHECKOUT =  150;
    public static final int IS_SINGLE_TABLE_MODE = 151;
    public static final int CONFIGURED_TABLE = 152;
    public static final int IS_KIOSK_MODE = 153;
    public  static final int CONFIGURED_FACILITY = 154;
    /**
     * Index 155 resolves to "screenSaverList".
     */
    public static final int SCREEN_SAVERS = 155;
    public static final int POS_INACTIVE_TIMEOUT = 156;
    public static final int CREDIT_CARD_DETAILS_MANDATORY = 157;
    public static final int SITE_ID = 158;
    public static final int PHONE_NUMBER_WIDTH = 159;
    public static final int CUSTOMER_EMAIL_OR_PHONE_MANDATORY = 160;
    public static final int CUSTOMER_NAME_VALIDATION = 161;
    public static final int IGNORE_CUSTOMER_BIRTH_YEAR = 162;
    public static final int LOGGED_USER_ID = 163;
    public static final int PRODUCTS_LIST = 164;
    public static final int ENABLE_DISCOUNT_IN_POS = 165;
    public static final int CONTINUES_SCAN_MODE = 166;
    public static final int CULTURE_CODE =  167;
    public static final int DECIMAL_SCALE = 168;
    public static final int TERMS_AND_CONDITIONS_IMAGE_PATH = 169;
    public static final int TERMS_AND_CONDITIONS_CONTENT_ID = 170;
    public static final int PRIMARY_CARD_NUMBER_STATUS =171;
    public static final int MIFARE_CARD_KEY = 172;
    public static final int ENCRYPTION_KEY = 173;
    public static final int FD_KSP = 174;
    public static final int DISABLE_ORDER_SUSPEND = 175;
    public static final int IS_LOAD_DEBIT_CARD_TAP_GIF = 176;
    public static final int AUTO_PRINT_KOT = 177;
    public static final int ENABLE_END_OF_DAY = 178;
    public static final int MIN_TIME_FOR_SERVER_STATUS_CHECK = 179;
    public static final int BUSINESS_START_TIME = 180;
    public static final int SHOW_AMOUNT_FIELDS_IN_MY_TRANSACTIONS = 181;
    public static final int POS_ENABLED_REPORTS = 182;
    public static final int TRANSFER_BALANCE_NEEDS_MANAGER_APPROVAL = 183;
    public static final int SECURITY_TOKEN = 184;
    public static final int REDEMPTION_MODE_TYPE = 185;
    public static final int ENABLE_LANDING_PAGE = 186;
    public static final int ENABLE_SCHEDULE_IN_LANDING_PAGE = 187;
    /**
     * Index 188 resolves to "configuredSiteId".
     */
    public static final int CONFIGURED_SITE_ID = 188;
    public static final int MIN_TIME_FOR_REFRESH_SCHEDULES = 189;
    public static final int MIN_TIME_FOR_FETCH_SCHEDULE_TILL = 190;
    public static final int REST_IP_ADDRESS = 191;
    public static final int REST_ORIGIN =  192;
    public static final int ENABLE_RESCHEDULE_ATTRACTION = 193;
    /**
     * Index 194 resolves to "scheduleObject". An object kept here is stored as a single string,
     * the same as any other setting.
     */
    public static final int SCHEUDLE_OBJECT = 194;
    public static final int SLOT_COLORCODE_LIST = 195;
    public static final int SLOT_FACILITYMAP_LIST = 196;
    public static final int ALLOW_GAME_NAME_CHANGE = 197;
    public static final int SAVE_GAME_LIST = 198;
    public static final int IDTECH_VP_3300MACADDRESS = 199;
    public static final int IDTECH_VP_3300DEVICENAME = 200;
    public static final int CARD_CONNECT_MERCHANT_ID = 201;
    public static final int CARD_CONNECT_USER_NAME = 202;
    public static final int CARD_CONNECT_PASSWORD = 203;
    public static final int CARD_CONNECT_BASE_URL = 204;
    public static final int LOAD_BONUS_REMARKS_MANDATORY = 205;
    public static final int CREDIT_CARD_TOKEN_ID = 206;
    public static final int CREDIT_CARD_TERMINAL_ID = 207;
    public static final int CURRENCY_CODE = 208;
    public static final int CREDIT_CARD_DEVICE_URL = 209;
    public static final int PRINT_MERCHANT_RECEIPT = 210;
    public static final int PRINT_CUSTOMER_RECEIPT = 211;
    public static final int REVERSE_DESKTOP_CARD_NUMBER = 212;
    public static final int SOURCE_TYPE_LOOKUPS = 213;
    public static final int POS_PRINTERS_DTO_LIST = 214;
    public static final int POS_PRINTERS_OVERRIDE_RULES_LIST = 215;
    public static final int POS_PRINTERS_OVERRIDE_OPTIONS_LIST = 216;
    public static final int REGISTERED_CUSTOMER_NAME = 217;
    public static final int PRINTER_TYPE = 218;
    public static final int RECEIPT_WIDTH = 219;
    public static final int LOOKUP_VALUE_ID = 220;
    public static final int Allow_MANUAL_CARD_IN_POS = 221;
    public static final int CARD_NUMBER_LENGTH = 222;
    public static final int SHOW_TIP_AMOUNT_KEYPAD = 223;
    public static final int RESTRICTED_NO_OF_REPRINTS = 224;
    public static final int RUGTEK_PRINT_WAIT_TIME = 225;
    public static final int ALLOW_CREDIT_CARD_AUTHORIZATION = 226;
    public static final int MAX_TIP_AMOUNT_PERCENTAGE = 227;

    /**
     * Key strings in constant order. Only the no-arg constructor adds to it, and the other members
     * only read it, so list position is the sole link between a constant and its key.
     */
    private ArrayList<String> preferencesList = new ArrayList<String>();


    /**
     * Values loaded at construction, index-aligned with preferencesList. It is null when only the
     * no-arg constructor ran. After the repair it holds one entry more than preferencesList.
     */
    private ArrayList<String> preferencesValues;
    /**
     * Handle to the backing file. It stays null unless the Context constructor runs, which is the
     * condition the accessors test before they throw.
     */
    SharedPreferences prefSettings = null;

    /**
     * Builds only the key list and opens no storage, so an instance made this way cannot read,
     * save or clear by id.
     */
    public PreferencesHandler()
    {
        // The order of these add calls defines each key's index; this first add pairs with LOGINID
        // at 0.
        preferencesList.add("loginId");
        preferencesList.add("lastOperTime");
        preferencesList.add("ipAddress");
        preferencesList.add("ipAddressMask");
        preferencesList.add("loginValidationTime");
        preferencesList.add("cardNumber");
        preferencesList.add("isManager");
        preferencesList.add("isRefundAllowed");
        preferencesList.add("shiftStatus");
        preferencesList.add("usageType");
        preferencesList.add("cardReaderType");
        preferencesList.add("functionalityType");
        preferencesList.add("machineId");
        preferencesList.add("gamePriceNormal");
        preferencesList.add("gamePriceVIP");
        preferencesList.add("customerCode");
        preferencesList.add("gameNameStored");
        preferencesList.add("creditBeforeBonus");
        preferencesList.add("isCreditAllowed");
        preferencesList.add("isBonusAllowed");
        preferencesList.add("isCourtesyAllowed");
        preferencesList.add("isCCPlusAllowed");
        preferencesList.add("isShiftRequired");
        preferencesList.add("maxBonus");
        preferencesList.add("maxTickets");
        preferencesList.add("maxLoyaltyPoints");
        preferencesList.add("gameProfileId");
        preferencesList.add("gameId");
        preferencesList.add("isGameAllowed");
        preferencesList.add("syncFrequency");
        preferencesList.add("syncNumber");
        preferencesList.add("gamesLeftToSync");
        preferencesList.add("screenType");
        preferencesList.add("portNumber");
        preferencesList.add("loadValueSyncCount");
        preferencesList.add("registerCustomerWithoutCard");

        preferencesList.add("packageIdSelected");

        preferencesList.add("chooseDate");
        preferencesList.add("startTime");
        preferencesList.add("endTime");
        preferencesList.add("guestCount");
        preferencesList.add("bookingName");
        preferencesList.add("customerName");
        preferencesList.add("customerEmailId");
        preferencesList.add("contactNumber");
        preferencesList.add("altContactNumber");
        preferencesList.add("bookingRemarks");
        preferencesList.add("spinnerIndexSelected");
        preferencesList.add("packageIdBeforeBackPressInAddonScreen");
        preferencesList.add("selectedPackageName");

        preferencesList.add("reservationCode");
        preferencesList.add("reservationBookingId");
        preferencesList.add("bookedCustomerId");
        preferencesList.add("isReservationFetched");
        preferencesList.add("reservationInfoString");
        preferencesList.add("reservationAdvancePaid");
        preferencesList.add("reservationEstimatedAmount");
        preferencesList.add("reservationMinAdnaceAmount");
        preferencesList.add("reservationStatus");
        preferencesList.add("loginRequiredForEachTrx");
        preferencesList.add("printerMacAddress");
        preferencesList.add("printerPassword");
        preferencesList.add("establishPrinterConnectionCount");
        preferencesList.add("rePairingDoneFlag");
        preferencesList.add("deviceDetectedFlag");
        preferencesList.add("isCec");
        preferencesList.add("allowCashPayment");
        preferencesList.add("loggedUserName");

        preferencesList.add("posName");
        preferencesList.add("printerName");

        preferencesList.add("dateFormat");
        preferencesList.add("dateTimeFormat");
        preferencesList.add("tabletId");
        preferencesList.add("creditCardReaderType");
        preferencesList.add("elementAccountId");
        preferencesList.add("elementAccountToken");
        preferencesList.add("elementAcceptorId");
        preferencesList.add("elementApplicationId");
        preferencesList.add("elementTerminalId");
        preferencesList.add("elementExpressUrl");
        preferencesList.add("siteName");
        preferencesList.add("siteAddress");
        preferencesList.add("isManagerApprovalRequired");
        preferencesList.add("mercurySoapAddress");
        preferencesList.add("imageDirPath");
        preferencesList.add("autoPrintReceipt");
        preferencesList.add("paynearCreditCardReaderMacAddress");
        preferencesList.add("paynearCreditCardReaderName");
        preferencesList.add("isApkUpdateAvailable");
        preferencesList.add("apkUpdateAvailableDate");
        preferencesList.add("apkVersionDuringUpdateRelease");
        preferencesList.add("splashImageFileName");
        preferencesList.add("splashImageModifierDate");
        preferencesList.add("downloadSplashImage");
        preferencesList.add("facilityId");
        preferencesList.add("facilityMaxRows");
        preferencesList.add("facilityMaxColums");
        preferencesList.add("fTableId");
        preferencesList.add("fTableName");
        preferencesList.add("fWaiterName");
        preferencesList.add("fCustomerName");
        preferencesList.add("fCustomerCardNo");
        preferencesList.add("fRemarks");
        preferencesList.add("facilityTableOrderId");
        preferencesList.add("facilityTableTrxId");
        preferencesList.add("facilityTableStatus");
        preferencesList.add("fCustomerCardId");
        preferencesList.add("fnbProductsList");
        preferencesList.add("lastSyncTime");
        preferencesList.add("maxItemsInSingleCall");
        preferencesList.add("isGameCardPaymentAllowed");
        preferencesList.add("appUUID");
        preferencesList.add("customerVerificationCode");
        preferencesList.add("clientId");
        preferencesList.add("companyName");
        preferencesList.add("companyGatewayUrl");
        preferencesList.add("companyGuid");
        preferencesList.add("allowTrxReprint");
        preferencesList.add("loginPassword");
        preferencesList.add("appScreenOrientation");
        preferencesList.add("paymentModesList");
        preferencesList.add("currencySymbol");
        preferencesList.add("allowOnlyCreditCardPayment");
        preferencesList.add("allowOnlyGameCardPayment");
        preferencesList.add("displayGroupList");
        preferencesList.add("lastSurveyAnsweredTime");
        preferencesList.add("registeredCustomerId");
        preferencesList.add("enableCustomerFeedback");
        preferencesList.add("allowCustomerRegistration");
        preferencesList.add("barcodeReaderType");
        preferencesList.add("firstDataSecurityKeyUpdateIndicator");
        preferencesList.add("firstDataTimeout");
        preferencesList.add("firstDataServiceId");
        preferencesList.add("firstDataDid");
        preferencesList.add("firstDataApp");
        preferencesList.add("firstDataTppid");
        preferencesList.add("firstDataTid");
        preferencesList.add("firstDataMid");
        preferencesList.add("firstDataGroupId");
        preferencesList.add("firstDataCurrencyCode");
        preferencesList.add("firstDataMcc");
        preferencesList.add("firstDataTokenType");
        preferencesList.add("firstDataTransactionUrl");
        preferencesList.add("ISMP4DeviceMacAddress");
        preferencesList.add("ISMP4DeviceName");
        preferencesList.add("facilityList");
        preferencesList.add("deactivateFingerPrintRequiresManagerApproval");
        preferencesList.add("posUsageType");
        preferencesList.add("productLayoutType");
        preferencesList.add("productLayoutDivision");
        preferencesList.add("isAuthorizeCheckout");
        preferencesList.add("isSingleTableMode");
        preferencesList.add("configuredTable");
        preferencesList.add("isKioskMode");
        preferencesList.add("configuredFacility");
        preferencesList.add("screenSaverList");
        preferencesList.add("posInactiveTimeout");
        preferencesList.add("creditCardDetailsMandatory");
        preferencesList.add("siteId");
        preferencesList.add("phoneNumberWidth");
        preferencesList.add("customerEmailOrPhoneMandatory");
        preferencesList.add("customerNameValidation");
        preferencesList.add("ignoreCustomerBirthYear");
        preferencesList.add("loggedUserId");
        preferencesList.add("productsList");
        preferencesList.add("enableDiscountInPOS");
        preferencesList.add("continuesScanMode");
        preferencesList.add("cultureCode");
        preferencesList.add("decimalScale");
        preferencesList.add("termsAndConditionsImage");
        preferencesList.add("termsAndConditionsContentId");
        preferencesList.add("primaryCardStatus");
        preferencesList.add("mifareCardKey");
        preferencesList.add("encryptionKey");
        preferencesList.add("fdKSP");
        preferencesList.add("disableOrderSuspend");
        preferencesList.add("isLoadDebitCardGif");
        preferencesList.add("autoPrintKOT");
        preferencesList.add("enableEndOfDay");
        preferencesList.add("minTimeForServerStatusCheck");

        preferencesList.add("businessStartTime");
        preferencesList.add("showAmountFieldsInMyTransactions");
        preferencesList.add("posEnabledReports");
        preferencesList.add("transferBalanceNeedsManagerApproval");
        preferencesList.add("securityToken");
        preferencesList.add("redemptionModeType");
        preferencesList.add("enableLandingPage");
        preferencesList.add("enableScheduleInLandingPage");
        preferencesList.add("configuredSiteId");



        // Position 189, paired with MIN_TIME_FOR_REFRESH_SCHEDULES. The next key,
        // "minHoursToFetchSchedule", is position 190 and pairs with
        // MIN_TIME_FOR_FETCH_SCHEDULE_TILL.
        preferencesList.add("minTimeForRefresh");
        preferencesList.add("minHoursToFetchSchedule");
        preferencesList.add("restGatewayIPAddress");
        preferencesList.add("restOrigin");
        preferencesList.add("enableRescheduleAttraction");
        preferencesList.add("scheduleObject");
        preferencesList.add("slotColorCodeList");
        preferencesList.add("slotFacilityMapList");

        preferencesList.add("allowGameNameSelection");
        preferencesList.add("saveGameList");
        preferencesList.add("IDTechVP3300MacAddress");
        preferencesList.add("IDTechVP3300DeviceName");
        preferencesList.add("CardConnectMerchantId");
        preferencesList.add("CardConnectUserName");
        preferencesList.add("CardConnectPassword");
        preferencesList.add("CardConnectBaseUrl");
        preferencesList.add("LoadBonusRemarksMandatory");
        preferencesList.add("CreditCardTokenId");
        preferencesList.add("CreditCardTerminalId");
        preferencesList.add("CurrencyCode");
        preferencesList.add("CreditCardDeviceUrl");
        preferencesList.add("PrintMerchantReceipt");
        preferencesList.add("PrintCustomerReceipt");
        preferencesList.add("reverseDesktopCardNumber");
        preferencesList.add("sourceTypes");
        preferencesList.add("posPrinterDTOList");
        preferencesList.add("posPrinterOverrideRulesList");
        preferencesList.add("posPrinterOverrideOptionsList");
        preferencesList.add("registeredCustomerName");
        preferencesList.add("defaultBoletaCustomerId");
        preferencesList.add("defaultFacturaCustomerId");
        preferencesList.add("printerType");
        preferencesList.add("receiptWidth");
        preferencesList.add("lookupValueId");
        preferencesList.add("allowManualCardInPOS");
        preferencesList.add("cardNumberLength");
        preferencesList.add("showTipAmountKeyPad");
        preferencesList.add("restrictedNoOfReprints");
        preferencesList.add("rugtekPrintWaitTime");
        preferencesList.add("allowCreditCardAuthorization");
        preferencesList.add("maxTipAmountPercentage");




    }

    /**
     * Loads the current value of every key from the file in list order, then repairs the file if
     * it still holds the legacy key.
     */
    public PreferencesHandler(Context context)
    {
        // Must run first, because the loading loop and the repair both index preferencesList.
        this();
        // Restore preferences
        preferencesValues = new ArrayList<String>();

        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        prefSettings = context.getSharedPreferences(PREFS_NAME, 0);

        // Builds preferencesValues so that index i holds the stored string for key i. A missing
        // key loads as "", so on a fresh file every entry is an empty string.
        for(int i=0; i < preferencesList.size(); i++)
            preferencesValues.add(prefSettings.getString(preferencesList.get(i), ""));
        // Runs after the load because it shifts the loaded values in memory and then writes them
        // back.
        fixPreferenceBugIfExists();
    }

    // If the legacy "ignoreError" key exists, insert its value at index 84,
    // rewrite the shifted values under their keys and drop the legacy key
    private void fixPreferenceBugIfExists(){
        // Does nothing unless the legacy key is present. The file is then left untouched and the
        // constructor only loads values.
        if(prefSettings.contains("ignoreError")){
            // Inserting at 84 shifts every loaded value from 84 up by one. For example, if
            // "imageDirPath" held X and "autoPrintReceipt" held Y, position 84 now holds the
            // legacy value, 85 holds X and 86 holds Y. Because contains was checked first, the
            // stored value is returned rather than the default.
            preferencesValues.add(84,prefSettings.getString("ignoreError","A"));
            SharedPreferences.Editor prefSettingEditor = prefSettings.edit();
            // After the insert, preferencesValues has one entry more than preferencesList.
            // Stopping at size()-1 therefore writes one value per key, from key 84 to the last
            // key. The value that was under the last key is kept only in memory, at the extra
            // index.
            for(int pIterator = 84; pIterator<preferencesValues.size()-1;pIterator++)
                prefSettingEditor.putString(preferencesList.get(pIterator),preferencesValues.get(pIterator));
            // Removing the legacy key in the same commit stops the repair from running on the next
            // construction, which would shift the values a second time.
            prefSettingEditor.remove("ignoreError");
            // commit writes synchronously, so the rewritten values are persisted before the
            // constructor returns. Its boolean result is not checked.
            prefSettingEditor.commit();
        }
    }
    /**
     * Reads from the file on each call, not from preferencesValues, so it sees values saved
     * through other instances. An id outside 0 to the key list size minus one throws
     * IndexOutOfBoundsException from preferencesList.get. An absent key returns "".
     */
    public String getSharedPreferenceValue(int prefernceId) throws PreferencesHandler.SavePreferencesException
    {
        // prefSettings is null only when the no-arg constructor was used.
        if(prefSettings == null)
            throw new PreferencesHandler.SavePreferencesException("Preferences is not set");
        return prefSettings.getString(preferencesList.get(prefernceId), "");
    }
    /**
     * Returns every entry in the file, keyed by the stored key text rather than by id, including
     * entries whose keys are not in preferencesList. It does not test prefSettings, so it needs an
     * instance built with a Context.
     */
    public Map<String, ?> getAllSavedPreferences()
    {
        return prefSettings.getAll();
    }


    /**
     * Removes the key from the file only; preferencesValues keeps its old entry. A later
     * getSharedPreferenceValue for the same id returns "". Clearing an absent key still commits
     * without error.
     */
    public void clearSharedPreferenceValue(int prefernceId) throws PreferencesHandler.SavePreferencesException
    {
        if(prefSettings == null)
            throw new PreferencesHandler.SavePreferencesException("Preferences is not set");
        SharedPreferences.Editor prefSettingEditor = prefSettings.edit();
        prefSettingEditor.remove(preferencesList.get(prefernceId));
        prefSettingEditor.commit();
    }

    /**
     * Throws before changing anything when no file is open. An id beyond the range of
     * preferencesValues throws IndexOutOfBoundsException from set before the editor is created, so
     * the file stays unchanged in that case.
     */
    public void saveSharedPrefProperty(int propertyIdx,String propertyValue)   throws PreferencesHandler.SavePreferencesException
    {
        if(prefSettings == null)
            throw new PreferencesHandler.SavePreferencesException("Preferences is not set");
        // Keep the in-memory copy in step with the stored value
        preferencesValues.set(propertyIdx, propertyValue);

        // Each call uses its own editor and commits at once, so every save is a separate
        // synchronous write. Saving many settings costs one write each.
        SharedPreferences.Editor prefSettingEditor = prefSettings.edit();
        prefSettingEditor.putString(preferencesList.get(propertyIdx), propertyValue);
        prefSettingEditor.commit();
    }


    /**
     * Checked exception thrown by the id-based accessors when no file is open. It is an inner
     * class, so code outside PreferencesHandler needs an instance to create one, as in handler.new
     * SavePreferencesException().
     */
    public class SavePreferencesException extends Exception {
        /**
         * Exception is Serializable, so a fixed id keeps serialized instances compatible if this
         * class changes.
         */
        private static final long serialVersionUID = 1L;

        public SavePreferencesException() {
        }

        /**
         * Each throw in this class passes "Preferences is not set" as the message.
         */
        public SavePreferencesException(String excepMessage) {
            super(excepMessage);
        }
    }
}
