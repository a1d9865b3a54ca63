/*
 * Loads a device's configuration and network state once, at construction, and exposes it through
 * typed queries and setters that also save. The constructor builds a PreferencesHandler, makes
 * sure a stored app id exists, samples the Wi-Fi SSID and connection state, then copies each saved
 * setting into a field. Any failure along the way becomes a DeviceEnvironmentException. Most
 * settings are stored as display strings, and the is* queries compare them against entries of the
 * static lists, which they pick out by using the int constants as indices. Setters change the
 * field and then write the same preference key. The theme and orientation helpers turn the stored
 * screen strings into platform themes and requested orientations for an activity.
 */
package com.talrero.parafaithhlibrary.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler.SavePreferencesException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class DeviceEnvironment {

    /**
     * A non-static inner class, so code outside this class's instance methods needs an enclosing
     * DeviceEnvironment to create one. The constructor and setAppId use it to wrap failures in
     * preference access and id generation.
     */
    public class DeviceEnvironmentException extends Exception {

        private static final long serialVersionUID = 1L;

        public DeviceEnvironmentException(String excepMessage) {
            super(excepMessage);
        }

        public DeviceEnvironmentException() {

        }
    }

    /**
     * Each value here equals the RequestCode of the same name times INDEX. For example,
     * SURVEY_ACTIVITY is 3 * 1000 = 3000 and CARD_ACTIVITY is 0 * 1000 = 0, so dividing a response
     * code by INDEX gives back its request code.
     */
    public static class ResponseCode {
        public static final int INDEX = 1000;
        public static final int PRODUCT_ACTIVITY = INDEX;
        public static final int CARD_ACTIVITY = 0;
        public static final int CUSTOMER_ACTIVITY = INDEX * 2;
        public static final int SURVEY_ACTIVITY = INDEX * 3;
        public static final int TRANSACTION_ACTIVITY = INDEX * 4;
        public static final int PAYMENT_ACTIVITY = INDEX * 5;
        public static final int FACILITY_ACTIVITY = INDEX * 6;
        public static final int VIEW_ORDER_ACTIVITY = INDEX * 7;
        public static final int FNB_TAB_ACTIVITY = INDEX * 8;
        public static final int USER_AUTH_DIALOGUE_ACTIVITY = INDEX * 9;
        public static final int ORDER_INFORMATION_ACTIVITY = INDEX * 10;
        public static final int WAIVER_MAPPING_ACTIVITY = INDEX * 11;

    }

    /**
     * Request codes run from 0 to 11, one for each name in ResponseCode, and no two are equal.
     */
    public static class RequestCode {
        public static final int PRODUCT_ACTIVITY = 1;
        public static final int CARD_ACTIVITY = 0;
        public static final int CUSTOMER_ACTIVITY = 2;
        public static final int SURVEY_ACTIVITY = 3;
        public static final int TRANSACTION_ACTIVITY = 4;
        public static final int PAYMENT_ACTIVITY = 5;
        public static final int FACILITY_ACTIVITY = 6;
        public static final int VIEW_ORDER_ACTIVITY = 7;
        public static final int FNB_TAB_ACTIVITY = 8;
        public static final int USER_AUTH_DIALOGUE_ACTIVITY = 9;
        public static final int ORDER_INFORMATION_ACTIVITY = 10;
        public static final int WAIVER_MAPPING_ACTIVITY = 11;
    }

    /**
     * Barcode reader and printer names are stored as preference strings and compared with
     * compareTo. The empty string marks "nothing configured" for both barcode readers and
     * printers.
     */
    public static final String PDA_BROADCAST_BASED = "PDA - Broadcast";
    public static final String ZEBRA_TC70X_BASED = "Zebra TC70X";
    public static final String SUNMI_BARCODE_READER="Sunmi - Barcode";
    public static final String ZEBRA_PRINTERS = "Zebra";
    public static final String SUNMI_PRINTERS="Sunmi";
    public static final String RUGTEK_PRINTERS="Rugtek";
    public static final String NO_BARCODE_CONFIGURATION = "";
    public static final String NO_PRINTER_ASSIGNED = "";
    public static final int NO_BLUETOOTH_DEVICE = 0;

    /**
     * Screen type codes are indices into screenTypes, as returned by getScreenType. The
     * SCREEN_BACKGROUND_* strings are what getThemeBackgroundType reports.
     */
    public static final int BLACK_SCREEN = 0;
    public static final int WHITE_SCREEN = 1;
    public static final int BRIGHT_WHITE_SCREEN = 2;
    public static final String SCREEN_BACKGROUND_BLACK = "Black";
    public static final String SCREEN_BACKGROUND_WHITE = "White";


    /**
     * Codes 0 and 1 are indices into screenOrientationTypes, so PORTRAIT_ORIENTATION is 0 and
     * LANDSCAPE_ORIENTATION is 1. getScreenOrientationType never returns
     * APP_ORIENTATION_UNDEFINED.
     */
    public static final int APP_ORIENTATION_PORTRAIT = 0;
    public static final int APP_ORIENTATION_LANDSCAPE = 1;
    public static final int APP_ORIENTATION_UNDEFINED = -1;
    public static final String LANDSCAPE_ORIENTATION = "Landscape";
    public static final String PORTRAIT_ORIENTATION = "Portrait";

    /**
     * Id kinds for setAppId. APP_ID_ANDROID_ID reads the platform ANDROID_ID; any other value
     * produces a random UUID cut to 13 characters, which matches APP_ID_DEFAULT_SIZE.
     */
    public static final int APP_ID_UUID = 0;
    public static final int APP_ID_ANDROID_ID = 1;
    public static final int APP_ID_DEFAULT_SIZE = 13;

    /**
     * Wi-Fi states are set only by the constructor. NO_SSID means the SSID was null or empty;
     * otherwise the state is CONNECTED, DISCONNECTED or PROCESSING, taken from the
     * ConnectivityManager Wi-Fi state.
     */
    public static int NO_SSID = -1;
    public static int WIFI_DISCONNECTED = -2;
    public static int WIFI_PROCESSING = -3;
    public static int WIFI_CONNECTED = 1;

    /**
     * Indices into usageTypes; for example, usageTypes.get(GAME_MACHINE_USAGE) is "Game Machine".
     * isPOSMachine, isGameMachine and isReservation compare the stored usage type with these
     * entries.
     */
    public static int POINT_OF_SALE_USAGE = 0;
    public static int GAME_MACHINE_USAGE = 1;
    public static int RESERVATION_USAGE = 2;

    public static ArrayList<String> usageTypes = new ArrayList<String>(Arrays.asList("Point of sale", "Game Machine", "Reservation"));

    /**
     * Indices into cardReaderTypes, in the same order as its eight entries. For example,
     * HF_PDA_I2C_BASED is 4, which selects "HF PDA - I2C".
     */
    public static int LF_TAB_API_BASED = 0;
    public static int LF_OUTDOOR_WEDGE = 1;
    public static int HF_TAB_NFC_BASED = 2;
    public static int HF_TAB_WEDGE = 3;
    public static int HF_PDA_I2C_BASED = 4;
    public static int LF_TAB_ESW_BASED = 5;
    public static int LF_TAB_NFC_AUDIOJACK_BASED = 6;
    public static int HF_TAB_NFC_UNIPAYIII_AUDIOJACK_BASED = 7;

    public static ArrayList<String> cardReaderTypes = new ArrayList<String>(Arrays.asList("LF TAB - API", "LF OUTDOOR - Wedge", "HF TAB - NFC", "HF TAB - Wedge", "HF PDA - I2C", "LF TAB - ESW","LF TAB - NFC AudioJack","HF TAB - UniPayIII AudioJack"));

    /**
     * Indices into functionTypes: READ_ONLY picks "Read Only" and READ_WRITE picks "Read Write".
     */
    public static int READ_ONLY = 0;
    public static int READ_WRITE = 1;

    public static ArrayList<String> functionTypes = new ArrayList<String>(Arrays.asList("Read Only", "Read Write"));

    /**
     * The iscCardReaderType* methods and isCCardReaderTypeIngenicoISMP4 use
     * IDTECH_SHUTTEL_MERCURY, IDTECH_SHUTTEL_ELEMENT, UNIPAY_III, INGENICO_ISMP4 and
     * INGENICO_ISMP4_TERMINAL as indices 0 to 4 into creditCardReaderTypes. For example, index 3
     * selects "ISMP4".
     */
    public static final int IDTECH_SHUTTEL_MERCURY = 0;
    public static final int IDTECH_SHUTTEL_ELEMENT = 1;
    public static final int UNIPAY_III = 2;
    public static final int INGENICO_ISMP4 = 3;
    public static final int IDTECH_VP_3300_CREDIT_CARD_READER = 3;
    public static final int IDTECH_VP3300 = 101;
    public static final int ISMP4_CREDIT_CARD_READER = 2;
    public static final int INGENICO_ISMP4_TERMINAL = 4; // Ingenico iSMP4 reader

    public static ArrayList<String> creditCardReaderTypes = new ArrayList<String>(Arrays.asList("Shuttle - Mercury", "Shuttle - Element", "UniPayIII", "ISMP4", "INGENICO ISMP4 TERMINAL"));

    /**
     * Order matters: getScreenType returns the index of the stored string in this list, and that
     * index must line up with BLACK_SCREEN, WHITE_SCREEN and BRIGHT_WHITE_SCREEN.
     */
    public static ArrayList<String> screenTypes = new ArrayList<String>(Arrays.asList("Black Screen - White text", "White Screen - Black text", "Bright White Screen - Black text"));
    public static ArrayList<String> screenOrientationTypes = new ArrayList<String>(Arrays.asList(PORTRAIT_ORIENTATION, LANDSCAPE_ORIENTATION));
    public static final String PAYMENT_GATEWAY_MERCURY = "Mercury";
    public static final String PAYMENT_GATEWAY_ELEMENT = "ElementExpress";
    public static final String PAYMENT_GATEWAY_FIRSTDATA = "FirstData";
    public static final String PAYMENT_GATEWAY_CARDCONNECT = "CardConnect";
    public static final String PAYMENT_GATEWAY_ALIPAY = "Alipay";
    public static final String PAYMENT_GATEWAY_WECHAT = "WeChat";
    public static ArrayList<String> paymentGateways = new ArrayList<String>(Arrays.asList(PAYMENT_GATEWAY_MERCURY,
            PAYMENT_GATEWAY_ELEMENT,
            PAYMENT_GATEWAY_FIRSTDATA,
            PAYMENT_GATEWAY_CARDCONNECT,
            PAYMENT_GATEWAY_ALIPAY,
            PAYMENT_GATEWAY_WECHAT));
    /**
     * The first entry is NO_BARCODE_CONFIGURATION, yet isBarcodeReaderTypeValid still rejects the
     * empty string.
     */
    public static ArrayList<String> barcodeReaderTypes = new ArrayList<String>(Arrays.asList(NO_BARCODE_CONFIGURATION, PDA_BROADCAST_BASED, ZEBRA_TC70X_BASED,SUNMI_BARCODE_READER));

    public static ArrayList<String> peripheralDevicesList = new ArrayList<String>(Arrays.asList("", "Printer", "Credit Card Reader"));

    private PreferencesHandler prefHandler;

    /**
     * The SSID as WifiInfo reported it at construction. Only the constructor assigns it, so it is
     * not refreshed later.
     */
    private String ssidOfNetwork;

    private String facility = "";
    private String posUsage;
    private String productLayoutType;
    private String printerType;
    /**
     * The Wi-Fi address in the int form WifiInfo gives. It is -1 when there was no SSID, and
     * getIpAddress formats it only when the state is connected.
     */
    private int ipAddress;
    private int wifiState;
    /**
     * Parsed from the stored string, and set to 1 when nothing is stored.
     */
    private int productLayoutDivision;
    private boolean isAuthorizeCheckout;
    private boolean isSingleTableMode;
    private boolean isKioskMode;
    /**
     * Holds the app id stored under the APP_UUID preference, not a hardware address.
     */
    private String macId;
    private String usageType;
    private String redemptionModeType;


    private String cardReaderType;
    private String functionalityType;

    private String barcodeReaderType;

    private String creditCardReaderType;

    /**
     * Both start as empty strings, but the constructor overwrites them with whatever the
     * preferences return.
     */
    private String screenType = "";
    private String appScreenOrientation = "";

    private int receiptWidth;

    /**
     * Indexed by USAGE_POS_USER and USAGE_CUSTOMER. isPOSUserMode and isCustomerMode compare
     * posUsage with these entries.
     */
    public static ArrayList<String> posUsageType = new ArrayList<String>(Arrays.asList("POS User", "Customer"));


    /**
     * Indices into productLayoutTypes, used by the isPLType* checks.
     */
    public static final int PRODUCT_LAYOUT_TYPE_BUTTON = 0;
    public static final int PRODUCT_LAYOUT_TYPE_TILE = 1;
    public static final int PRODUCT_LAYOUT_TYPE_LIST_ITEM = 2;
    public static ArrayList<String> productLayoutTypes = new ArrayList<String>(Arrays.asList("Button", "Tile", "List Item"));

    /**
     * The division choices offered; the constructor's fallback of 1 is the first of them.
     */
    public static ArrayList<Integer> productLayoutDivisions = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5));

    public static ArrayList<String> redemptionType = new ArrayList<String>(Arrays.asList("Card Tap/Barcode", "Manual", "Both"));
    public static final int USAGE_POS_USER = 0;
    public static final int USAGE_CUSTOMER = 1;
    public static ArrayList<String> printerTypes = new ArrayList<String>(Arrays.asList(NO_PRINTER_ASSIGNED, ZEBRA_PRINTERS, SUNMI_PRINTERS,RUGTEK_PRINTERS));

    /**
     * Reads Wi-Fi state through WifiManager and ConnectivityManager, and every setting through
     * PreferencesHandler. Exceptions from preference access are rethrown as
     * DeviceEnvironmentException carrying the original message.
     */
    public DeviceEnvironment(Context context) throws DeviceEnvironmentException {

        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // Created before any preference read, because both the app id step and the settings block
        // below go through it.
        prefHandler = new PreferencesHandler(context);
        try {

            // Generate the app unique id on first run, otherwise reuse the stored one
            if ((prefHandler.getSharedPreferenceValue(PreferencesHandler.APP_UUID).compareTo("")) == 0) {
                // On first run, create and store a UUID-based id; setAppId also fills macId.
                setAppId(APP_ID_UUID, context);
            } else {
                macId = prefHandler.getSharedPreferenceValue(PreferencesHandler.APP_UUID);
            }
        } catch (Exception e) {
            // Concatenating with "" always gives a String. If getMessage returns null, the message
            // becomes the text "null".
            throw new DeviceEnvironmentException("" + e.getMessage());
        }

        ssidOfNetwork = wifiInfo.getSSID();


        // A missing SSID counts as no network, whatever the connectivity service reports, and
        // ipAddress -1 marks that case.
        if (ssidOfNetwork == null || ssidOfNetwork.compareTo("") == 0) {

            ipAddress = -1;
            wifiState = DeviceEnvironment.NO_SSID;

        } else {

            ConnectivityManager connec = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the CONNECTED state records the IP address. DISCONNECTED and every other state
            // leave ipAddress at its default of 0, which getIpAddress never formats.
            if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

                wifiState = DeviceEnvironment.WIFI_CONNECTED;
                ipAddress = wifiInfo.getIpAddress();

            } else if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState() == NetworkInfo.State.DISCONNECTED) {

                wifiState = DeviceEnvironment.WIFI_DISCONNECTED;

            } else {

                // Any state other than CONNECTED or DISCONNECTED, such as CONNECTING, is reported
                // as processing.
                wifiState = DeviceEnvironment.WIFI_PROCESSING;

            }
        }

        try {
            usageType = prefHandler.getSharedPreferenceValue(PreferencesHandler.USAGETYPE);
            redemptionModeType = prefHandler.getSharedPreferenceValue(PreferencesHandler.REDEMPTION_MODE_TYPE);
            // Key 10 is passed as a literal. setCardReaderType writes the same key, so the two
            // must change together.
            cardReaderType = prefHandler.getSharedPreferenceValue(10);
            functionalityType = prefHandler.getSharedPreferenceValue(PreferencesHandler.FUNCTIONALITYTYPE);
            barcodeReaderType = prefHandler.getSharedPreferenceValue(PreferencesHandler.BARCODE_READER_TYPE);
            creditCardReaderType = prefHandler.getSharedPreferenceValue(PreferencesHandler.CREDITCARDREADERTYPE);
            screenType = prefHandler.getSharedPreferenceValue(PreferencesHandler.SCREENTYPE);
            facility = prefHandler.getSharedPreferenceValue(PreferencesHandler.FACILITYID);
            appScreenOrientation = prefHandler.getSharedPreferenceValue(PreferencesHandler.APP_SCREEN_ORIENTATION);
            posUsage = prefHandler.getSharedPreferenceValue(PreferencesHandler.POS_USAGE_TYPE);
            productLayoutType = prefHandler.getSharedPreferenceValue(PreferencesHandler.PRODUCT_LAYOUT_TYPE);
            String productLayoutDivisionString = prefHandler.getSharedPreferenceValue(PreferencesHandler.PRODUCT_LAYOUT_DIVISION);
            printerType = prefHandler.getSharedPreferenceValue(PreferencesHandler.PRINTER_TYPE);
            // An empty or missing division falls back to 1. A non-numeric value makes parseInt
            // throw, and the catch below turns that into a DeviceEnvironmentException.
            if (productLayoutDivisionString != null && productLayoutDivisionString.compareTo("") != 0)
                productLayoutDivision = Integer.parseInt(productLayoutDivisionString);
            else
                productLayoutDivision = 1;
            // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
            // empty flag reads as false.
            isAuthorizeCheckout = Boolean.parseBoolean(prefHandler.getSharedPreferenceValue(PreferencesHandler.IS_AUTHORIZE_CHECKOUT));
            isSingleTableMode = Boolean.parseBoolean(prefHandler.getSharedPreferenceValue(PreferencesHandler.IS_SINGLE_TABLE_MODE));

            isKioskMode = Boolean.parseBoolean(prefHandler.getSharedPreferenceValue(PreferencesHandler.IS_KIOSK_MODE));

        } catch (Exception ex) {
            throw new DeviceEnvironmentException(ex.getMessage());
        }


    }

    /**
     * Creates an id of the requested kind, saves it under APP_UUID and then reloads macId from the
     * preference, so macId matches the stored value rather than the local variable.
     */
    public void setAppId(int idType, Context context) throws DeviceEnvironmentException {
        String uniqueIdentifier;
        try {
            if (idType == APP_ID_ANDROID_ID) {

                uniqueIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            } else {

                // A UUID string has hex groups of 8-4-4-4-12 digits, so the first 13 characters
                // are the first group, a hyphen and the second group. For example,
                // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567-e89b".
                uniqueIdentifier = UUID.randomUUID().toString().substring(0, 13);

            }

            prefHandler.saveSharedPrefProperty(PreferencesHandler.APP_UUID, uniqueIdentifier);
            macId = prefHandler.getSharedPreferenceValue(PreferencesHandler.APP_UUID);

        } catch (Exception ex) {
            // Failures from the ANDROID_ID lookup and from the save both get this fixed prefix
            // before the cause's message.
            throw new DeviceEnvironmentException("Generation of App Unique Id failed. " + ex.getMessage());
        }
    }

    /**
     * The three usage checks compare against usageTypes entries and throw NullPointerException
     * when usageType is null. isUsageTypeValid can be checked first when the preference may be
     * missing.
     */
    public boolean isPOSMachine() {
        return usageType.compareTo(usageTypes.get(POINT_OF_SALE_USAGE)) == 0;
    }

    public boolean isReservation() {
        return usageType.compareTo(usageTypes.get(RESERVATION_USAGE)) == 0;
    }

    public boolean isGameMachine() {
        return usageType.compareTo(usageTypes.get(GAME_MACHINE_USAGE)) == 0;
    }

    /**
     * Maps wifiState to a label. Any value other than the three non-connected states, which after
     * the constructor can only be WIFI_CONNECTED, reads "Connected".
     */
    public String networkUserReadableStatus() {
        return wifiState == DeviceEnvironment.NO_SSID ? "No valid SSID"
                : wifiState == DeviceEnvironment.WIFI_DISCONNECTED ? "Disconnected"
                : wifiState == DeviceEnvironment.WIFI_PROCESSING ? "Processing.."
                : "Connected";
    }

    public String getSSID() {
        return ssidOfNetwork;
    }

    public boolean isConnectedToWifi() {
        return wifiState == DeviceEnvironment.WIFI_CONNECTED;
    }

    public String getMacId() {
        return macId;
    }

    public String getIpAddress() {
        return wifiState == DeviceEnvironment.WIFI_CONNECTED ? Formatter.formatIpAddress(ipAddress) : null;
    }

    /**
     * A membership test that accepts only the exact list strings, case included.
     */
    public boolean isUsageTypeValid() {
        return usageType != null && usageTypes.contains(usageType);
    }

    public boolean isCardReaderTypeValid() {
        return cardReaderType != null && cardReaderTypes.contains(cardReaderType);
    }

    /**
     * Each card reader check compares cardReaderType with a single cardReaderTypes entry; this one
     * matches index LF_TAB_API_BASED, "LF TAB - API". All of them throw NullPointerException when
     * cardReaderType is null, so isCardReaderTypeValid can be checked first.
     */
    public boolean isCardReaderLFWedge() {
        return cardReaderType.compareTo(cardReaderTypes.get(LF_TAB_API_BASED)) == 0;
    }

    public boolean isCardReaderLFESW() {
        return cardReaderType.compareTo(cardReaderTypes.get(LF_TAB_ESW_BASED)) == 0;
    }
    /**
     * Matches "LF TAB - NFC AudioJack", index 6.
     */
    public boolean isCardReaderLFA125() {
        return cardReaderType.compareTo(cardReaderTypes.get(LF_TAB_NFC_AUDIOJACK_BASED)) == 0;
    }
    /**
     * Matches "HF TAB - UniPayIII AudioJack", index 7.
     */
    public boolean isCardReaderUnipayIII() {
        return cardReaderType.compareTo(cardReaderTypes.get(HF_TAB_NFC_UNIPAYIII_AUDIOJACK_BASED)) == 0;
    }

    public boolean isCardReaderHFNFC() {
        return cardReaderType.compareTo(cardReaderTypes.get(HF_TAB_NFC_BASED)) == 0;
    }

    public boolean isCardReaderHFI2C() {
        return cardReaderType.compareTo(cardReaderTypes.get(HF_PDA_I2C_BASED)) == 0;
    }

    public String getUsageType() {
        return usageType;
    }

    public String getRedemptionModeType() {
        return redemptionModeType;
    }

    public String getCardReaderType() {
        return cardReaderType;
    }

    public String getFunctionType() {
        return functionalityType;
    }

    /**
     * True only for "Read Write". By contrast, isCardReaderWriteCapable is true for any value
     * other than "Read Only", including an empty string. Both throw NullPointerException when
     * functionalityType is null.
     */
    public boolean isWriteEnabled() {
        return functionalityType.compareTo(functionTypes.get(READ_WRITE)) == 0;
    }

    public String getBarcodeReaderType() {
        return barcodeReaderType;
    }

    public boolean isBarcodeReaderTypeValid() {
        // The explicit empty check rejects NO_BARCODE_CONFIGURATION even though barcodeReaderTypes
        // contains it, so an unconfigured reader counts as invalid.
        return barcodeReaderType != null && barcodeReaderType.compareTo("") != 0 && barcodeReaderTypes.contains(barcodeReaderType);
    }

    public boolean isBarcodeReaderPDABroadcast() {
        return barcodeReaderType.compareTo(PDA_BROADCAST_BASED) == 0;
    }

    public boolean isBarcodeReaderTC70X() {
        return barcodeReaderType.compareTo(ZEBRA_TC70X_BASED) == 0;
    }

    public boolean isSunmiBarcodeReader(){return barcodeReaderType.compareTo(SUNMI_BARCODE_READER)==0;}


    public String getCreditCardReaderType() {
        return creditCardReaderType;
    }

    public boolean isCreditCardReaderTypeValid() {
        return creditCardReaderType != null && creditCardReaderTypes.contains(creditCardReaderType);
    }

    /**
     * Compares with index 0 of creditCardReaderTypes, "Shuttle - Mercury". Like the other credit
     * card checks, it needs creditCardReaderType to be non-null.
     */
    public boolean iscCardReaderTypeMercury() {
        return creditCardReaderType.compareTo(creditCardReaderTypes.get(IDTECH_SHUTTEL_MERCURY)) == 0;
    }

    public boolean iscCardReaderTypeElement() {
        return creditCardReaderType.compareTo(creditCardReaderTypes.get(IDTECH_SHUTTEL_ELEMENT)) == 0;
    }

    public boolean iscCardReaderTypeUniPayIII() {
        return creditCardReaderType.compareTo(creditCardReaderTypes.get(UNIPAY_III)) == 0;
    }

    public boolean iscCardReaderTypeISMP4() {
        return creditCardReaderType.compareTo(creditCardReaderTypes.get(INGENICO_ISMP4)) == 0;
    }

    public boolean iscCardReaderTypeIDTECH_VP3300() {
        // VP3300 is not offered in creditCardReaderTypes
        return false;
    }

    /**
     * Index INGENICO_ISMP4_TERMINAL is 4, which selects "INGENICO ISMP4 TERMINAL", a different
     * entry from "ISMP4" at index 3.
     */
    public boolean isCCardReaderTypeIngenicoISMP4(){return creditCardReaderType.compareTo(creditCardReaderTypes.get(INGENICO_ISMP4_TERMINAL))==0;}

    /**
     * Returns the index of the stored screen string in screenTypes, or 0 (BLACK_SCREEN) when the
     * string is unknown or null; a null screenType throws inside compareTo and the empty catch
     * absorbs it. For example, "White Screen - Black text" gives 1, WHITE_SCREEN, so the result is
     * always 0, 1 or 2.
     */
    public int getScreenType() {
        int bkType = 0;
        try {

            if (screenType.compareTo("Black Screen - White text") == 0 || screenType.compareTo("White Screen - Black text") == 0 || screenType.compareTo("Bright White Screen - Black text") == 0)
                bkType = screenTypes.indexOf(screenType);

        } catch (Exception ex) {

        }
        return bkType;
    }

    /**
     * Uses the same scheme for orientation: "Landscape" gives 1, while "Portrait", an unknown
     * value or null all give 0, APP_ORIENTATION_PORTRAIT.
     */
    public int getScreenOrientationType() {
        int orientationType = 0;
        try {

            if (appScreenOrientation.compareTo(PORTRAIT_ORIENTATION) == 0 || appScreenOrientation.compareTo(LANDSCAPE_ORIENTATION) == 0)
                orientationType = screenOrientationTypes.indexOf(appScreenOrientation);

        } catch (Exception ex) {

        }
        return orientationType;
    }

    /**
     * Every setter follows one pattern: assign the field, then save under the matching key.
     * Because the field changes first, a SavePreferencesException leaves the in-memory value
     * updated but the stored one unchanged.
     */
    public void setBarcodeReaderType(String barcodeReaderType) throws DeviceEnvironmentException, SavePreferencesException {

        this.barcodeReaderType = barcodeReaderType;
        if (prefHandler != null) {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.BARCODE_READER_TYPE, barcodeReaderType);
        }
    }

    public void setUsageType(String usageType) throws DeviceEnvironmentException, SavePreferencesException {
        this.usageType = usageType;
        if (prefHandler != null) {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.USAGETYPE, usageType);
        }
    }

    public void setRedemptionModeType(String redemptionModeType) throws DeviceEnvironmentException, SavePreferencesException {
        this.redemptionModeType = redemptionModeType;
        if (prefHandler != null) {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.REDEMPTION_MODE_TYPE, redemptionModeType);
        }
    }

    public void setCardReaderType(String cardReaderType) throws DeviceEnvironmentException, SavePreferencesException {
        this.cardReaderType = cardReaderType;
        if (prefHandler != null) {
            // The literal key 10 matches the one the constructor reads.
            prefHandler.saveSharedPrefProperty(10, cardReaderType);
        }

    }

    public void setFunctionType(String functionType) throws DeviceEnvironmentException, SavePreferencesException {
        functionalityType = functionType;
        if (prefHandler != null) {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.FUNCTIONALITYTYPE, functionType);
        }

    }

    public void setCreditCardReaderType(String creditCardReaderType) throws DeviceEnvironmentException, SavePreferencesException {
        this.creditCardReaderType = creditCardReaderType;
        if (prefHandler != null) {

            prefHandler.saveSharedPrefProperty(PreferencesHandler.CREDITCARDREADERTYPE, creditCardReaderType);
        }
    }

    public void setScreenType(String screenType) throws DeviceEnvironmentException, SavePreferencesException {
        this.screenType = screenType;
        if (prefHandler != null) {

            prefHandler.saveSharedPrefProperty(PreferencesHandler.SCREENTYPE, screenType);
        }
    }

    /**
     * Expects an orientation string such as PORTRAIT_ORIENTATION or LANDSCAPE_ORIENTATION; any
     * other value makes getScreenOrientationType return 0.
     */
    public void setScreenOrientationType(String screenType) throws DeviceEnvironmentException, SavePreferencesException {
        this.appScreenOrientation = screenType;
        if (prefHandler != null) {

            prefHandler.saveSharedPrefProperty(PreferencesHandler.APP_SCREEN_ORIENTATION, screenType);
        }
    }

    /**
     * Stores the printer name as given; isPrinterTypeVaild checks only that it is non-empty.
     */
    public void setPrinter(String printer) throws DeviceEnvironmentException, SavePreferencesException {
        this.printerType = printer;
        if (prefHandler != null)
            prefHandler.saveSharedPrefProperty(PreferencesHandler.PRINTER_TYPE, printer);
    }

    public boolean isCardReaderWriteCapable() {
        return functionalityType.compareTo(functionTypes.get(READ_ONLY)) != 0;
    }

    /**
     * Applies a theme chosen by getScreenType, and because that returns only 0, 1 or 2, one case
     * always runs. Below API 11 the Holo themes do not exist, so the older Theme and Theme_Light
     * are used, with bright white falling back to Theme_Light. Context.setTheme must run before
     * the activity inflates its views for the theme to take effect.
     */
    @SuppressLint("NewApi")
    public void setTheme(Context activityContext) {

        switch (getScreenType()) {

            case BLACK_SCREEN:
                if (Build.VERSION.SDK_INT < 11) {

                    activityContext
                            .setTheme(android.R.style.Theme);
                } else {
                    activityContext
                            .setTheme(android.R.style.Theme_Holo);

                }
                break;
            case WHITE_SCREEN:
                if (Build.VERSION.SDK_INT < 11) {

                    activityContext
                            .setTheme(android.R.style.Theme_Light);

                } else {
                    activityContext
                            .setTheme(android.R.style.Theme_Holo_Light);
                }
                break;
            case BRIGHT_WHITE_SCREEN:
                if (Build.VERSION.SDK_INT < 11) {

                    activityContext
                            .setTheme(android.R.style.Theme_Light);

                } else {
                    // Bright white uses the library's own AppWhiteTheme rather than a platform
                    // theme.
                    activityContext.setTheme(R.style.AppWhiteTheme);
                }
                break;
        }
    }

    /**
     * Both white screen types report "White". The empty default is never returned, because
     * getScreenType yields only 0, 1 or 2.
     */
    public String getThemeBackgroundType() {
        String screenValue = "";
        switch (getScreenType()) {

            case BLACK_SCREEN:
                screenValue = SCREEN_BACKGROUND_BLACK;
                break;
            case WHITE_SCREEN:
                screenValue = SCREEN_BACKGROUND_WHITE;
                break;
            case BRIGHT_WHITE_SCREEN:
                screenValue = SCREEN_BACKGROUND_WHITE;
                break;
        }
        return screenValue;
    }

    /**
     * Only BLACK_SCREEN gets the dark Holo dialog; both white types share the light one.
     */
    public int getDialogTheme() {
        return (getScreenType() == BLACK_SCREEN) ? android.R.style.Theme_Holo_Dialog
                : android.R.style.Theme_Holo_Light_Dialog;
    }

    /**
     * Calls setRequestedOrientation only when the current configuration orientation differs from
     * the target chosen by getScreenOrientationType.
     */
    public void setAppOrientation(Activity activity) {

        switch (getScreenOrientationType()) {

            case APP_ORIENTATION_PORTRAIT:
                if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {

                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            case APP_ORIENTATION_LANDSCAPE:
                if (activity.getResources().getConfiguration().orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            // Falls back to portrait, the same as APP_ORIENTATION_PORTRAIT.
            default:
                if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {

                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

        }

    }

    /**
     * Returns the raw stored string, which may be empty or unrecognised, unlike the normalised
     * code from getScreenOrientationType.
     */
    public String getCurrentAppOrientation() {

        return appScreenOrientation;
    }

    /**
     * True when a facility id was stored. It throws NullPointerException if the preference read
     * returned null.
     */
    public boolean isFacilityConfigured() {
        return facility.compareTo("") != 0;
    }

    /**
     * posUsage is compared with "POS User" here and with "Customer" in isCustomerMode. Any other
     * value, such as an empty string, makes both false.
     */
    public boolean isPOSUserMode() {
        return posUsage.compareTo(posUsageType.get(USAGE_POS_USER)) == 0;
    }

    public boolean isCustomerMode() {
        return posUsage.compareTo(posUsageType.get(USAGE_CUSTOMER)) == 0;
    }

    public String getPOSUsageType() {
        return posUsage;
    }

    public void setPOSUsageType(String posUsage) throws DeviceEnvironmentException, SavePreferencesException {
        this.posUsage = posUsage;
        if (prefHandler != null) {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.POS_USAGE_TYPE, posUsage);
        }
    }

    /**
     * Substitutes an empty string for null so that the isPLType* checks below never hit a null; an
     * empty value makes all three false.
     */
    public String getProductLayoutType() {
        return productLayoutType == null ? "" : productLayoutType;
    }

    public boolean isPLTypeButton() {
        return getProductLayoutType().compareTo(productLayoutTypes.get(PRODUCT_LAYOUT_TYPE_BUTTON)) == 0;
    }

    public boolean isPLTypeListItem() {
        return getProductLayoutType().compareTo(productLayoutTypes.get(PRODUCT_LAYOUT_TYPE_LIST_ITEM)) == 0;
    }

    public boolean isPLTypeTile() {
        return getProductLayoutType().compareTo(productLayoutTypes.get(PRODUCT_LAYOUT_TYPE_TILE)) == 0;
    }

    public void setProductLayoutType(String productLayoutType) throws SavePreferencesException {
        this.productLayoutType = productLayoutType;
        if (prefHandler != null) {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.PRODUCT_LAYOUT_TYPE, productLayoutType);
        }
    }

    public int getProductLayoutDivision() {
        return productLayoutDivision;
    }

    /**
     * Parses before saving, so a non-numeric string throws NumberFormatException and neither the
     * field nor the preference changes. The original string, not the parsed int, is what gets
     * stored.
     */
    public void setProductLayoutDivision(String productLayoutDivision) throws SavePreferencesException {
        this.productLayoutDivision = Integer.parseInt(productLayoutDivision);
        if (prefHandler != null) {

            prefHandler.saveSharedPrefProperty(PreferencesHandler.PRODUCT_LAYOUT_DIVISION, productLayoutDivision);
        }
    }


    public boolean isAuthorizeCheckout() {
        return isAuthorizeCheckout;
    }

    /**
     * The flag is saved as "true" or "false" through String.valueOf, which the constructor's
     * parseBoolean reads back.
     */
    public void setAuthorizeCheckout(boolean isAuthorizeCheckout) throws SavePreferencesException {
        this.isAuthorizeCheckout = isAuthorizeCheckout;
        if (prefHandler != null) {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.IS_AUTHORIZE_CHECKOUT, String.valueOf(isAuthorizeCheckout));
        }
    }

    public boolean isSingleTableMode() {
        return isSingleTableMode;
    }

    public void setSingleTableMode(boolean isSingleTableMode) throws SavePreferencesException {
        this.isSingleTableMode = isSingleTableMode;
        if (prefHandler != null) {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.IS_SINGLE_TABLE_MODE, String.valueOf(isSingleTableMode));
        }
    }

    public boolean isKioskMode() {
        return isKioskMode;
    }

    public void setKioskMode(boolean kioskMode) throws SavePreferencesException {
        isKioskMode = kioskMode;
        if (prefHandler != null) {
            prefHandler.saveSharedPrefProperty(PreferencesHandler.IS_KIOSK_MODE, String.valueOf(isKioskMode));
        }
    }

    /**
     * Unlike most getters, these read the preference on each call instead of returning a field
     * cached at construction.
     */
    public String getCustomerReceiptPrintStatus() throws SavePreferencesException {
        return prefHandler.getSharedPreferenceValue(PreferencesHandler.PRINT_CUSTOMER_RECEIPT);
    }

    public String getMerchantReceiptPrintStatus() throws SavePreferencesException {
        return prefHandler.getSharedPreferenceValue(PreferencesHandler.PRINT_MERCHANT_RECEIPT);
    }

    public String getPrinterType() {
        return printerType;
    }

    /**
     * Checks only for a non-null, non-empty name, not membership in printerTypes, so any stored
     * string passes.
     */
    public boolean isPrinterTypeVaild() {

        return printerType != null && printerType.compareTo("") != 0;
    }

    /**
     * The printer checks compare exact names and need printerType to be non-null;
     * isPrinterTypeVaild can be checked first.
     */
    public boolean isPrinterZebraVaild() {

        return printerType.compareTo(ZEBRA_PRINTERS) == 0;
    }

    public boolean isPrinterSunmiValid() {
        return printerType.compareTo(SUNMI_PRINTERS) == 0;
    }

    public boolean isPrinterRugtekValid() {
        return printerType.compareTo(RUGTEK_PRINTERS)==0;
    }
}
