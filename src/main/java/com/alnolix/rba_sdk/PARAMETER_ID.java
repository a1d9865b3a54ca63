/*
 * Defines the parameter identifiers as enum constants and converts each one to and from a fixed
 * integer code. fromInteger turns a code into a constant and throws a checked Exception for any
 * code outside -1 to 531. toInteger turns a constant back into its code. The two switches hold the
 * same table in opposite directions, so the constant list, fromInteger and toInteger must all
 * change together when a constant is added or renumbered. Neither method keeps state; both are
 * static lookups with no side effects.
 */
package com.alnolix.rba_sdk;

/**
 * Holds 533 constants. Their Java ordinals run from 0, while the codes used by fromInteger and
 * toInteger run from -1, so in the shown table each code equals the ordinal minus one. Neither
 * method calls ordinal(), though: both read the explicit switch cases. Reordering this list
 * therefore changes no code, but it does break the ordinal-minus-one pattern.
 */
public enum PARAMETER_ID {

    /**
     * Declared first and given code -1, the only negative code. Every later constant takes the
     * next integer in declaration order, so P00_REQ_REASON_CODE on the next line gets 0 and the
     * last constant gets 531.
     */
    P_ALL_PARAMS,
    /**
     * The P00 pair takes codes 0 and 1, with REQ before RES. fromInteger(0) gives
     * P00_REQ_REASON_CODE and toInteger(P00_RES_REASON_CODE) gives 1.
     */
    P00_REQ_REASON_CODE,
    P00_RES_REASON_CODE,
    /**
     * The four P01 constants take codes 2 to 5: both REQ names first, then both RES names in the
     * same order. So P01_REQ_PARAMID is 3 and P01_RES_PARAMID is 5.
     */
    P01_REQ_APPID,
    P01_REQ_PARAMID,
    P01_RES_APPID,
    P01_RES_PARAMID,
    /**
     * The P03 pair takes 6 for its REQ constant and 7 for its RES constant.
     */
    P03_REQ_SESSION_KEY,
    P03_RES_SESSION_KEY_STATUS,
    /**
     * Six P04 constants take codes 8 to 13: three REQ names at 8, 9 and 10, then their RES
     * counterparts in matching order at 11, 12 and 13. Each RES code is therefore its REQ code
     * plus 3.
     */
    P04_REQ_FORCE_PAYMENT_TYPE,
    P04_REQ_PAYMENT_TYPE,
    P04_REQ_AMOUNT,
    P04_RES_FORCE_PAYMENT_TYPE,
    P04_RES_PAYMENT_TYPE,
    P04_RES_AMOUNT,
    /**
     * The 24 P07 constants are all RES names and take codes 14 to 37, from P07_RES_MANUFACTURE at
     * 14 to P07_RES_CLESS_INTERFACE_IS_SUPPORTED at 37.
     */
    P07_RES_MANUFACTURE,
    P07_RES_DEVICE,
    P07_RES_UNIT_SERIAL_NUMBER,
    P07_RES_RAM_SIZE,
    P07_RES_FLASH_SIZE,
    P07_RES_DIGITIZER_VERSION,
    P07_RES_SECURITY_MODULE_VERSION,
    P07_RES_OS_VERSION,
    P07_RES_APPLICATION_VERSION,
    P07_RES_EFTL_VERSION,
    P07_RES_EFTP_VERSION,
    P07_RES_MOB_DEV_BATTERY_LEVEL,
    P07_RES_MOB_DEV_BATTERY_CHRG_STAT,
    P07_RES_MANUFACTURING_SERIAL_NUMBER,
    P07_RES_EMV_DC_KERNEL_TYPE,
    P07_RES_EMV_ENGINE_KERNEL_TYPE,
    P07_RES_CLESS_DISCOVER_KERNEL_TYPE,
    P07_RES_CLESS_EXPRESSPAY_V3_KERNEL_TYPE,
    P07_RES_CLESS_EXPRESSPAY_V2_KERNEL_TYPE,
    P07_RES_CLESS_PAYPASS_V3_KERNEL_TYPE,
    P07_RES_CLESS_PAYPASS_V3_APP_TYPE,
    P07_RES_CLESS_VISA_PAYWAVE_KERNEL_TYPE,
    P07_RES_CLESS_INTERAC_KERNEL_TYPE,
    P07_RES_CLESS_INTERFACE_IS_SUPPORTED,
    /**
     * P08 takes codes 38 to 68. Its single REQ constant is 38, and the 30 RES constants follow
     * from 39.
     */
    P08_REQ_REQUEST_TYPE,
    P08_RES_COUNT_MSR_SWIPES,
    P08_RES_COUNT_BAD_TRACK1_READS,
    P08_RES_COUNT_BAD_TRACK2_READS,
    P08_RES_COUNT_BAD_TRACK3_READS,
    P08_RES_COUNT_SIGNATURES,
    P08_RES_COUNT_REBOOT,
    P08_RES_DEVICE_NAME,
    P08_RES_SERIAL_NUMBER,
    P08_RES_OS_VERSION,
    P08_RES_APP_VERSION,
    P08_RES_SECURITY_LIB_VERSION,
    P08_RES_TDA_VERSION,
    P08_RES_EFTL_VERSION,
    P08_RES_EFTP_VERSION,
    P08_RES_RAM_SIZE,
    P08_RES_FLASH_SIZE,
    P08_RES_MANUFACTURE_DATE,
    P08_RES_CPEM_TYPE,
    P08_RES_PEN_STATUS,
    P08_RES_APP_NAME,
    P08_RES_MANUFACTURE_ID,
    P08_RES_DIGITIZER_VERSION,
    P08_RES_MANUFACTURING_SERIAL_NUMBER,
    /**
     * The seven P08_RES_S2 constants take 62 to 68 and close the P08 block.
     */
    P08_RES_S2_MSR_ENABLED,
    P08_RES_S2_CLES_ENABLED,
    P08_RES_S2_SMART_ENABLED,
    P08_RES_S2_BARCODE_ENABLED,
    P08_RES_S2_BLUETOOTH_SEARCHING,
    P08_RES_S2_BLUETOOTH_CONNECTED,
    P08_RES_S2_DISPLAY_LIGHT_ENABLED,
    /**
     * P09 takes 69 to 73, with its single REQ constant first and four RES constants after it.
     */
    P09_REQ_ENABLE_PAYMENT_ARRAY,
    P09_RES_CARD_TYPE,
    P09_RES_MSG_VERSION,
    P09_RES_TRANSACTION_TYPE,
    P09_RES_CARD_STATUS,
    /**
     * P10 holds one REQ constant and one RES constant, at 74 and 75.
     */
    P10_REQ_CLEAR_LINE_DISPLAY,
    P10_RES_DESTINATION,
    /**
     * P11 takes 76 to 79: one REQ constant, then three RES constants.
     */
    P11_REQ_GET_CURRENT_FORM_NAME,
    P11_RES_STATUS_INDICATOR,
    P11_RES_CURRENT_DISPLAY_TEXT,
    P11_RES_CURRENT_FORM_NAME,
    /**
     * P12 takes 80 to 85: five REQ constants, then P12_RES_STATUS at 85.
     */
    P12_REQ_ACCOUNT_NUMBER,
    P12_REQ_EXPDATE,
    P12_REQ_DISCRETIONARY_DATA,
    P12_REQ_CVV_SEPARATOR,
    P12_REQ_CVV_NUMBER,
    P12_RES_STATUS,
    /**
     * P13 has only REQ constants, at 86 and 87.
     */
    P13_REQ_AMOUNT,
    P13_REQ_CASHBACK,
    /**
     * P14 and P15 each have one REQ constant, at 88 and 89.
     */
    P14_REQ_TXN_TYPE,
    P15_REQ_RESET_TYPE,
    /**
     * P16 has only RES constants, at 90 to 96.
     */
    P16_RES_TYPE,
    P16_RES_STATUS,
    P16_RES_IS_ADDITIONAL_DATA,
    P16_RES_DATA,
    P16_RES_CLESS_CARD_IDX,
    P16_RES_CLESS_CARD_TYPE,
    P16_RES_CLESS_CARD_UID,
    /**
     * P17 takes 97 to 112: seven REQ constants from 97, then nine RES constants from 105. The
     * CLESS_CARD names appear in the same order on both sides, so each RES one sits 9 above its
     * REQ twin; for example P17_REQ_CLESS_CARD_IDX is 101 and P17_RES_CLESS_CARD_IDX is 110.
     */
    P17_REQ_TYPE,
    P17_REQ_DATA,
    P17_REQ_CLESS_CARD_CMD_TYPE,
    P17_REQ_CLESS_CARD_NEED_NOTIFY,
    P17_REQ_CLESS_CARD_IDX,
    P17_REQ_CLESS_CARD_CMD_ID_FOR_NOTIFY,
    P17_REQ_CLESS_CARD_DATA,
    P17_RES_TYPE,
    P17_RES_STATUS,
    P17_RES_IS_ADDITIONAL_DATA,
    P17_RES_DATA,
    P17_RES_CLESS_CARD_CMD_TYPE,
    P17_RES_CLESS_CARD_NEED_NOTIFY,
    P17_RES_CLESS_CARD_IDX,
    P17_RES_CLESS_CARD_CMD_ID_FOR_NOTIFY,
    P17_RES_CLESS_CARD_DATA,
    /**
     * P18 has two RES constants, at 113 and 114.
     */
    P18_RES_TRACK1,
    P18_RES_TRACK2,
    /**
     * P19 lists its three RES constants before its REQ ones. The RES names therefore take 115 to
     * 117 and the eleven REQ names take 118 to 128, so P19_RES_COUNTER is 116 while
     * P19_REQ_COUNTER is 122.
     */
    P19_RES_PAYMENT_TYPE_SELECTED,
    P19_RES_COUNTER,
    P19_RES_ACCOUNT_NUMBER,
    P19_REQ_ACCOUNT_DATA_ORIGIN,
    P19_REQ_TRACK1_DATA_STATUS,
    P19_REQ_TRACK2_DATA_STATUS,
    P19_REQ_LAYOUT_ID,
    P19_REQ_COUNTER,
    P19_REQ_ACCOUNT_NUMBER,
    P19_REQ_TRACK1_DATA,
    P19_REQ_TRACK2_DATA,
    P19_REQ_PAN_LENGTH,
    P19_REQ_LEADING_PAN_DIGS,
    P19_REQ_TRAILING_PAN_DIGS,
    /**
     * P20 takes 129 to 132: two REQ constants, then two RES constants.
     */
    P20_REQ_PROMPT_INDEX,
    P20_REQ_FORM_NAME,
    P20_RES_STATUS,
    P20_RES_KEY,
    /**
     * P21 takes 133 to 140: six REQ constants, then two RES constants.
     */
    P21_REQ_DISPLAY_CHAR,
    P21_REQ_MIN_INPUT_LENGTH,
    P21_REQ_MAX_INPUT_LENGTH,
    P21_REQ_PROMPT_INDEX,
    P21_REQ_FORMAT_SPECIFIER,
    P21_REQ_FORM_SPECIFIC_INDEX,
    P21_RES_EXIT_TYPE,
    P21_RES_INPUT_DATA,
    /**
     * P22 has two RES constants, at 141 and 142.
     */
    P22_RES_APPLICATION_NAME,
    P22_RES_APPLICATION_VERSION,
    /**
     * P23 takes 143 to 151: four REQ constants, then five RES constants.
     */
    P23_REQ_PROMPT_INDEX,
    P23_REQ_FORM_NAME,
    P23_REQ_OPTIONS,
    P23_REQ_ENABLE_DEVICES,
    P23_RES_EXIT_TYPE,
    P23_RES_CARD_SOURCE,
    P23_RES_TRACK1,
    P23_RES_TRACK2,
    P23_RES_TRACK3,
    /**
     * P24 takes 152 to 161: six REQ constants, then four RES constants.
     */
    P24_REQ_FORM_NUMBER,
    P24_REQ_TYPE_OF_ELEMENT,
    P24_REQ_TEXT_ELEMENTID,
    P24_REQ_PROMPT_IDX,
    P24_REQ_BUTTONID,
    P24_REQ_BUTTON_STATE,
    P24_RES_EXIT_TYPE,
    P24_RES_KEYID,
    P24_RES_BUTTONID,
    P24_RES_BUTTON_STATE,
    /**
     * P25 takes 162 to 167: four REQ constants, then two RES constants.
     */
    P25_REQ_SIGNATURE_ON_ACCEPT,
    P25_REQ_TEXT_NUMBER,
    P25_REQ_SIGNATURE_PROMPT_IDX,
    P25_REQ_FORM_INFO,
    P25_RES_SIGNATURE_ON_ACCEPT,
    P25_RES_KEY_PRESSED,
    /**
     * P26 takes 168 to 170: one REQ constant, then two RES constants.
     */
    P26_REQ_FILE_NAME,
    P26_RES_SCRIPT_RESULT,
    P26_RES_KEY_PRESSED_TO_QUIT,
    /**
     * P27 takes 171 to 178, with the same shape as P21 (six REQ, then two RES) but 38 codes
     * higher. P21_REQ_DISPLAY_CHAR is 133 and P27_REQ_DISPLAY_CHAR is 171.
     */
    P27_REQ_DISPLAY_CHAR,
    P27_REQ_MIN_INPUT_LENGTH,
    P27_REQ_MAX_INPUT_LENGTH,
    P27_REQ_PROMPT_INDEX,
    P27_REQ_FORMAT_SPECIFIER,
    P27_REQ_FORM_SPECIFICID,
    P27_RES_EXIT_TYPE,
    P27_RES_DATA_INPUT,
    /**
     * P28 takes 179 to 183: three REQ constants, then two RES constants.
     */
    P28_REQ_RESPONSE_TYPE,
    P28_REQ_VARIABLE_ID,
    P28_REQ_VARIABLE_DATA,
    P28_RES_STATUS,
    P28_RES_VARIABLE_ID,
    /**
     * P29 takes 184 to 187: one REQ constant, then three RES constants.
     */
    P29_REQ_VARIABLE_ID,
    P29_RES_STATUS,
    P29_RES_VARIABLE_ID,
    P29_RES_VARIABLE_DATA,
    /**
     * P30 has one REQ constant, at 188.
     */
    P30_REQ_NUMBER_OF_ADDS,
    /**
     * P31 takes 189 to 195: five REQ constants, then two RES constants.
     */
    P31_REQ_SET_KEY_TYPE,
    P31_REQ_SET_ENCRYPTION_CONFIGURATION,
    P31_REQ_PROMPT_INDEX_NUMBER,
    P31_REQ_CUSTOMER_ACC_NUM,
    P31_REQ_FORM_NAME,
    P31_RES_STATUS,
    P31_RES_PIN_DATA,
    /**
     * P34 takes 196 and 197, and the single P36 constant takes 198.
     */
    P34_REQ_ACTION,
    P34_RES_RESULT,
    P36_REQ_CLESS_CARD_CMD_ID_FOR_NOTIFY,
    /**
     * P40 takes 199 to 206: six REQ constants, then two RES constants.
     */
    P40_REQ_TYPE,
    P40_REQ_LANGUAGE,
    P40_REQ_QUESTION,
    P40_REQ_BUTTON1,
    P40_REQ_BUTTON2,
    P40_REQ_BUTTON3,
    P40_RES_LANGUAGE,
    P40_RES_STATUS,
    /**
     * P41 takes 207 to 222: four REQ flag constants, then twelve RES constants.
     */
    P41_REQ_PARSE_FLAG,
    P41_REQ_MSR_FLAG,
    P41_REQ_CONTACTLESS_FLAG,
    P41_REQ_SMC_FLAG,
    P41_RES_SOURCE,
    P41_RES_ENCRYPTION,
    P41_RES_TRACK_1_STATUS,
    P41_RES_TRACK_2_STATUS,
    P41_RES_TRACK_3_STATUS,
    P41_RES_TRACK_1,
    P41_RES_TRACK_2,
    P41_RES_TRACK_3,
    P41_RES_PAN,
    P41_RES_MASKED_PAN,
    P41_RES_EXPIRATION_DATE,
    P41_RES_ACCOUNT_NAME,
    /**
     * P50 puts its six RES constants first, at 223 to 228, and its twenty REQ constants after
     * them, at 229 to 248. So P50_RES_PIN_PAD_SERIAL_NUM is 223 while P50_REQ_PIN_PAD_SERIAL_NUM
     * is 238.
     */
    P50_RES_PIN_PAD_SERIAL_NUM,
    P50_RES_POS_TXN_NUM,
    P50_RES_RESPONSE_CODE,
    P50_RES_APPROVAL_CODE,
    P50_RES_TODAYS_DATE_YYMMDD,
    P50_RES_PROMPT_INDEX_NUM,
    P50_REQ_ACQUIRING_BANK,
    P50_REQ_MERCHANT_ID,
    P50_REQ_STORE_ID,
    P50_REQ_PIN_PAD_ID,
    P50_REQ_STANDARD_INDUSTRY_CLASSIFICATION,
    P50_REQ_COUNTRY_OR_CURRENCY_TYPE,
    P50_REQ_ZIP_CODE,
    P50_REQ_TIME_ZONE_DIFF_FROM_GMT,
    P50_REQ_TRANSACTION_CODE,
    P50_REQ_PIN_PAD_SERIAL_NUM,
    P50_REQ_POS_TRANSACTION_NUM,
    P50_REQ_ACC_DATA_SOURCE,
    P50_REQ_MAG_SWIPE_INFO,
    P50_REQ_PIN_LENGTH,
    P50_REQ_PIN_ENCRYPTED_BLOCK,
    P50_REQ_PIN_KEY_SET_IDENTIFIER,
    P50_REQ_PIN_DEVICE_ID,
    P50_REQ_PIN_ENCRYPTION_COUNTER,
    P50_REQ_TRANSACTION_AMOUNT,
    P50_REQ_VOLTAGE_ETB,
    /**
     * P51 takes 249 to 251: two REQ constants, then one RES constant.
     */
    P51_REQ_TONE,
    P51_REQ_TIME,
    P51_RES_STATUS,
    /**
     * P52 has four RES constants, at 252 to 255.
     */
    P52_RES_ACCOUNT_DATA,
    P52_RES_MAGNETIC_STRIPE_1,
    P52_RES_MAGNETIC_STRIPE_2,
    P52_RES_PAYPAL_PIN_BLOCK,
    /**
     * P58 takes 256 to 259: one REQ constant, then three RES constants.
     */
    P58_REQ_ACTION,
    P58_RES_SERIAL_NUMBER,
    P58_RES_MAC_ADDRESS,
    P58_RES_IP_ADDRESS,
    /**
     * P60 takes 260 to 263.
     */
    P60_REQ_GROUP_NUM,
    P60_REQ_INDEX_NUM,
    P60_REQ_DATA_CONFIG_PARAM,
    P60_RES_STATUS,
    /**
     * P61 takes 264 to 269: two REQ constants, then four RES constants.
     */
    P61_REQ_GROUP_NUM,
    P61_REQ_INDEX_NUM,
    P61_RES_STATUS,
    P61_RES_GROUP_NUM,
    P61_RES_INDEX_NUM,
    P61_RES_DATA_CONFIG_PARAMETER,
    /**
     * This first P62 block takes 270 to 280. Three more P62 REQ constants are declared near the
     * end and take 504 to 506, so the P62 codes do not form one contiguous range.
     */
    P62_REQ_RECORD_TYPE,
    P62_REQ_ENCODING_FORMAT,
    P62_REQ_SEGMENT_NBR,
    P62_REQ_RESERVED,
    P62_REQ_UNPACK_FLAG,
    P62_REQ_FAST_DOWNLOAD,
    P62_REQ_FILE_NAME,
    P62_REQ_FILE_DATA,
    P62_REQ_RKI_VERSION,
    P62_RES_STATUS,
    P62_RES_FILE_LENGTH,
    /**
     * P63 takes 281 to 285: two REQ constants, then three RES constants.
     */
    P63_REQ_FILE_NAME,
    P63_REQ_REQUEST_CRC,
    P63_RES_RESULT,
    P63_RES_FILE_LENGTH,
    P63_RES_CRC,
    /**
     * P64 takes 286 and 287, and the three P70 REQ constants that follow take 288 to 290.
     */
    P64_REQ_FILE_NAME,
    P64_RES_RESULT,
    P70_REQ_ELEMENT_TYPE_TO_CHANGE,
    P70_REQ_ID_OF_FIELD_TO_CHANGE,
    P70_REQ_NEW_FIELD_DATA,
    /**
     * P77 takes 291 to 302: six REQ names, then the same six names as RES. Each RES code is the
     * REQ code plus 6; for example P77_REQ_TAG is 296 and P77_RES_TAG is 302.
     */
    P77_REQ_VERSION,
    P77_REQ_SUB_MESSAGE,
    P77_REQ_RESERVED,
    P77_REQ_PACKET_TYPE,
    P77_REQ_STATUS,
    P77_REQ_TAG,
    P77_RES_VERSION,
    P77_RES_SUB_MESSAGE,
    P77_RES_RESERVED,
    P77_RES_PACKET_TYPE,
    P77_RES_STATUS,
    P77_RES_TAG,
    /**
     * P80 takes 303 to 309: five REQ constants, then two RES constants.
     */
    P80_REQ_MASTER_KEY_IDX,
    P80_REQ_SESSION_KEY_LENGTH,
    P80_REQ_ENCR_MAC_SESSION_KEY,
    P80_REQ_KCV,
    P80_REQ_MAC_DATA,
    P80_RES_STATUS,
    P80_RES_MAC_VALUE,
    /**
     * P81 repeats P80's seven names and takes 310 to 316, each 7 above its P80 twin. For example
     * P80_REQ_KCV is 306 and P81_REQ_KCV is 313.
     */
    P81_REQ_MASTER_KEY_IDX,
    P81_REQ_SESSION_KEY_LENGTH,
    P81_REQ_ENCR_MAC_SESSION_KEY,
    P81_REQ_KCV,
    P81_REQ_MAC_DATA,
    P81_RES_STATUS,
    P81_RES_MAC_VALUE,
    /**
     * P82 takes 317 to 319.
     */
    P82_REQ_SESSION_KEY,
    P82_REQ_KCV,
    P82_RES_STATUS,
    /**
     * P83 takes 320 to 325: five REQ constants, then one RES constant.
     */
    P83_REQ_E2EE_MODE,
    P83_REQ_OUTPUT_FORMAT,
    P83_REQ_KEY_TYPE,
    P83_REQ_KEY_NUMBER,
    P83_REQ_LOCAL_STORAGE_KEY,
    P83_RES_STATUS,
    /**
     * P85 has one RES constant, at 326.
     */
    P85_RES_ENCR_CARD_DATA,
    /**
     * P86 lists two RES constants first, at 327 and 328, then eight REQ constants at 329 to 336.
     */
    P86_RES_PAYMENT_TYPE,
    P86_RES_RESPONSE_COUNTER,
    P86_REQ_ACCOUNT_SOURCE,
    P86_REQ_TRACK_1_INDICATOR,
    P86_REQ_TRACK_2_INDICATOR,
    P86_REQ_REQUEST_COUNTER,
    P86_REQ_PAN_FIRST_6DIGIT,
    P86_REQ_EXP_DATE,
    P86_REQ_SERVICE_CODE,
    P86_REQ_PAN_MOD_10_FLAG,
    /**
     * P87 takes 337 to 343: four REQ constants, then three RES constants.
     */
    P87_REQ_PROMPT_INDEX,
    P87_REQ_FORM_NAME,
    P87_REQ_OPTIONS,
    P87_REQ_ENABLE_DEVICES,
    P87_RES_EXIT_TYPE,
    P87_RES_CARD_SOURCE,
    P87_RES_CARD_DATA,
    /**
     * P88 takes 344 to 360: five REQ constants, then twelve RES constants starting with
     * P88_RES_STATUS at 349.
     */
    P88_REQ_LENGTH_OF_ENCR_DATA,
    P88_REQ_ENCR_DATA,
    P88_REQ_SINGLE_KME_KEY,
    P88_REQ_DOUBLE_KME_KEY,
    P88_REQ_KCV,
    P88_RES_STATUS,
    P88_RES_PAN_FIRST6DIG,
    P88_RES_PAN_LAST4DIG,
    P88_RES_PAN_LENGHT,
    P88_RES_PAN_MOD,
    P88_RES_PAN_EXP_DATE,
    P88_RES_PAN_SERVICE_CODE,
    P88_RES_ENCR_FLAG,
    P88_RES_ENCR_FORMAT,
    P88_RES_ENCR_DUKPT_KSN,
    P88_RES_ENCR_DATA_LENGTH,
    P88_RES_ENCR_DATA,
    /**
     * P89 takes 361 to 365.
     */
    P89_REQ_COMMAND,
    P89_REQ_BIN_INDEX,
    P89_REQ_BIN_RECORD,
    P89_REQ_BIN_MAC,
    P89_RES_STATUS,
    /**
     * P90 takes 366 to 373: five REQ constants, then three RES constants.
     */
    P90_REQ_FUNCTION,
    P90_REQ_KEY,
    P90_REQ_KEY_NAME,
    P90_REQ_KEY_FILE_DATA,
    P90_REQ_SIGNATURE_DATA,
    P90_RES_FUNCTION,
    P90_RES_STATUS,
    P90_RES_ETB,
    /**
     * This first P91 block takes 374 to 376. P91_REQ_OS_FILE_NAME is declared much later and takes
     * 507.
     */
    P91_REQ_MSG_TYPE,
    P91_REQ_DATA,
    P91_RES_RESULT,
    /**
     * P93 takes 377 to 381.
     */
    P93_REQ_TYPE,
    P93_REQ_OPTIONS,
    P93_REQ_DATA,
    P93_RES_OPTIONS,
    P93_RES_DATA,
    /**
     * P94 takes 382 to 386.
     */
    P94_REQ_TYPE_CODE,
    P94_REQ_ACTION_CODE,
    P94_REQ_SYMBOLOGY_LIST,
    P94_RES_TYPE_CODE,
    P94_RES_STATUS,
    /**
     * P95 takes 387 to 392: one REQ constant, then five RES constants.
     */
    P95_REQ_TYPE_CODE,
    P95_RES_TYPE_CODE,
    P95_RES_STATUS,
    P95_RES_ACTION_CODE,
    P95_RES_SYMBOLOGY_LIST,
    P95_RES_BARCODE_DATA,
    /**
     * The P33 constants are declared after P95, so they take codes 393 to 503 even though their
     * prefix number is lower. Codes follow declaration position, not the prefix. This P33_00 block
     * takes 393 to 402.
     */
    P33_00_REQ_STATUS,
    P33_00_REQ_EMVH_CURRENT_PACKET_NBR,
    P33_00_REQ_EMVH_PACKET_TYPE,
    P33_00_REQ_UPDATE_STEP_LIST,
    P33_00_REQ_SUSPEND_STEP_LIST,
    P33_00_REQ_RESEND_TIMER,
    P33_00_REQ_EMV_TAG,
    P33_00_RES_STATUS,
    P33_00_RES_EMVH_CURRENT_PACKET_NBR,
    P33_00_RES_EMVH_PACKET_TYPE,
    /**
     * P33_01 takes 403 to 445, the largest block: six REQ constants, then 37 RES constants.
     */
    P33_01_REQ_STATUS,
    P33_01_REQ_EMVH_CURRENT_PACKET_NBR,
    P33_01_REQ_EMVH_PACKET_TYPE,
    P33_01_REQ_UPDATE_STEP_LIST,
    P33_01_REQ_SUSPEND_STEP_LIST,
    P33_01_REQ_RESEND_TIMER,
    P33_01_RES_STATUS,
    P33_01_RES_EMVH_CURRENT_PACKET_NBR,
    P33_01_RES_EMVH_PACKET_TYPE,
    P33_01_RES_TRANSACTION_CODE,
    /**
     * The flag constants P33_01_RES_F1 through F33 run from 413 to 445, so flag Fn has code 412
     * plus n. For example F10 is 422 and F33 is 445.
     */
    P33_01_RES_F1_CHIP_CARD,
    P33_01_RES_F2_EMV_STARTED,
    P33_01_RES_F3_EMV_COMPLETED,
    P33_01_RES_F4_LANGUAGE_SELECTED,
    P33_01_RES_F5_APP_SELECTED,
    P33_01_RES_F6_APP_CONFIRMED,
    P33_01_RES_F7_REWARD_REQ_RECEIVED,
    P33_01_RES_F8_PAYMENT_TYPE_RECEIVED,
    P33_01_RES_F9_AMOUNT_CONFIRMED,
    P33_01_RES_F10_LAST_PIN_TRY,
    P33_01_RES_F11_OFFLINE_PIN_ENTERED,
    P33_01_RES_F12_ACCOUNT_TYPE_SELECTED,
    P33_01_RES_F13_AUTH_REQ_SENT,
    P33_01_RES_F14_AUTH_RES_RECEIVED,
    P33_01_RES_F15_CONFIRMATION_RES_SENT,
    P33_01_RES_F16_TRANSACTION_CANCELLED,
    P33_01_RES_F17_CARD_CANNOT_READ,
    P33_01_RES_F18_CARD_OR_APP_BLOCKED,
    P33_01_RES_F19_ERROR_DETECTED,
    P33_01_RES_F20_PREMATURE_CARD_REMOVAL,
    P33_01_RES_F21_CARD_NOT_SUPPORTED,
    P33_01_RES_F22_MAC_VERIFICATION,
    P33_01_RES_F23_POST_CONFIRM_START_TO_WAIT,
    P33_01_RES_F24_SIGNATURE_REQUEST,
    P33_01_RES_F25_TRANSACTION_PREPARATION_SENT,
    P33_01_RES_F26_EMV_FLOW_SUSPENDED,
    P33_01_RES_F27_ONLINE_PIN_REQUESTED,
    P33_01_RES_F28_CURRENT_EMV_STEP,
    P33_01_RES_F29_RESERVED,
    P33_01_RES_F30_RESERVED,
    P33_01_RES_F31_EMV_CASHBACK,
    P33_01_RES_F32_CONTACTLESS_STATUS,
    P33_01_RES_F33_CONTACTLESS_ERROR,
    /**
     * P33_02 has four RES constants at 446 to 449. P33_03 follows with the same four names as REQ,
     * at 450 to 453.
     */
    P33_02_RES_STATUS,
    P33_02_RES_EMVH_CURRENT_PACKET_NBR,
    P33_02_RES_EMVH_PACKET_TYPE,
    P33_02_RES_EMV_TAG,
    P33_03_REQ_STATUS,
    P33_03_REQ_EMVH_CURRENT_PACKET_NBR,
    P33_03_REQ_EMVH_PACKET_TYPE,
    P33_03_REQ_EMV_TAG,
    /**
     * P33_04 takes 454 to 460: four RES constants, then three constants that carry RBA where the
     * others carry RES.
     */
    P33_04_RES_STATUS,
    P33_04_RES_EMVH_CURRENT_PACKET_NBR,
    P33_04_RES_EMVH_PACKET_TYPE,
    P33_04_RES_EMV_TAG,
    P33_04_RBA_STATUS,
    P33_04_RBA_EMVH_CURRENT_PACKET_NBR,
    P33_04_RBA_EMVH_PACKET_TYPE,
    /**
     * P33_05 takes 461 to 464.
     */
    P33_05_RES_STATUS,
    P33_05_RES_EMVH_CURRENT_PACKET_NBR,
    P33_05_RES_EMVH_PACKET_TYPE,
    P33_05_RES_EMV_TAG,
    /**
     * P33_06 takes 465 to 470: four REQ constants, then two RES constants.
     */
    P33_06_REQ_DISPLAY_METHOD,
    P33_06_REQ_PRIMARY_MESSAGE,
    P33_06_REQ_SECONDARY_MESSAGE,
    P33_06_REQ_LABEL_NAME,
    P33_06_RES_STATUS,
    P33_06_RES_ERROR_NBR,
    /**
     * P33_07 declares its RES constants before its REQ ones, so RES takes 471 to 474 and REQ takes
     * 475 to 478.
     */
    P33_07_RES_STATUS,
    P33_07_RES_EMVH_CURRENT_PACKET_NBR,
    P33_07_RES_EMVH_PACKET_TYPE,
    P33_07_RES_EMV_TAG,
    P33_07_REQ_STATUS,
    P33_07_REQ_EMVH_CURRENT_PACKET_NBR,
    P33_07_REQ_EMVH_PACKET_TYPE,
    P33_07_REQ_EMV_TAG,
    /**
     * P33_08 takes 479 to 486: five REQ constants, then three RES constants.
     */
    P33_08_REQ_STATUS,
    P33_08_REQ_EMVH_CURRENT_PACKET_NBR,
    P33_08_REQ_EMVH_PACKET_TYPE,
    P33_08_REQ_TARGET_EMV_INTERFACE,
    P33_08_REQ_TYPE_AND_DATA,
    P33_08_RES_STATUS,
    P33_08_RES_EMVH_CURRENT_PACKET_NBR,
    P33_08_RES_EMVH_PACKET_TYPE,
    /**
     * P33_09 takes 487 to 494: five REQ constants, then three RES constants.
     */
    P33_09_REQ_STATUS,
    P33_09_REQ_EMVH_CURRENT_PACKET_NBR,
    P33_09_REQ_EMVH_PACKET_TYPE,
    P33_09_REQ_COMMAND_TYPE,
    P33_09_REQ_EMV_TAG,
    P33_09_RES_STATUS,
    P33_09_RES_EMVH_CURRENT_PACKET_NBR,
    P33_09_RES_EMVH_PACKET_TYPE,
    /**
     * P33_10 takes 495 to 503 and ends the P33 range.
     */
    P33_10_REQ_STATUS,
    P33_10_REQ_EMVH_CURRENT_PACKET_NBR,
    P33_10_REQ_EMVH_PACKET_TYPE,
    P33_10_REQ_COMMAND_TYPE,
    P33_10_REQ_EMV_TAG_LIST,
    P33_10_RES_STATUS,
    P33_10_RES_EMVH_CURRENT_PACKET_NBR,
    P33_10_RES_EMVH_PACKET_TYPE,
    P33_10_RES_EMV_TAG,
    /**
     * These three P62 REQ constants take 504 to 506, separate from the P62 block at 270 to 280.
     */
    P62_REQ_OS_FILE_NAME,
    P62_REQ_LAST_MESSAGE_TIMEOUT_SEC,
    P62_REQ_SET_FILE_DATA_MAX_SIZE,
    /**
     * Takes code 507, separate from the other P91 constants at 374 to 376.
     */
    P91_REQ_OS_FILE_NAME,
    /**
     * PSC takes 508 to 527: three REQ constants, then seventeen RES constants grouped by the
     * letter that follows RES.
     */
    PSC_REQ_VARIANT,
    PSC_REQ_COMMAND,
    PSC_REQ_OUT_FORMAT,
    PSC_RES_VARIANT,
    PSC_RES_STATUS,
    PSC_RES_I_DEV_TYPE,
    PSC_RES_I_DEV_MODEL,
    PSC_RES_I_SERIAL_NBR,
    PSC_RES_I_HW_SERIAL_NBR,
    PSC_RES_I_KTK_KCV,
    PSC_RES_I_DATA,
    PSC_RES_C_FORMAT_OF_DATA,
    PSC_RES_C_VERSION_OF_DATA,
    PSC_RES_C_TOTAL_LEN_OF_DATA,
    PSC_RES_C_TOTAL_NBR_OF_BLOCKS,
    PSC_RES_C_DATA,
    PSC_RES_B_BLOCK_NUMBER,
    PSC_RES_B_DATA,
    PSC_RES_X_DATA,
    PSC_RES_E_DATA,
    /**
     * The MOCK pair takes 528 and 529.
     */
    MOCK_EXPECTED_REQUEST,
    MOCK_EXPECTED_RESPONSE,
    /**
     * The RAW pair takes 530 and 531. RAW_PINPAD_RESPONSE_DATA at 531 is the highest code either
     * method knows, and any larger code makes fromInteger throw.
     */
    RAW_REQUEST_DATA,
    RAW_PINPAD_RESPONSE_DATA;

    /**
     * Finds the constant for a code with one switch case per accepted code, from -1 to 531, and
     * throws for anything else. For example fromInteger(10) returns P04_REQ_AMOUNT,
     * fromInteger(531) returns RAW_PINPAD_RESPONSE_DATA, and fromInteger(532) throws. It never
     * returns null.
     */
    public static PARAMETER_ID fromInteger(int enumAsInteger) throws Exception {
        // Left unassigned here. Every path through the switch either assigns it and breaks or
        // throws, which satisfies Java's definite-assignment rule for the return at the end.
        PARAMETER_ID enumValue;
        // Each case assigns and breaks, so exactly one constant is picked; without the break the
        // next case would overwrite the choice.
        switch (enumAsInteger) {
            // -1 is the only negative code accepted. toInteger reaches the same -1 through its
            // default branch rather than a case, so the round trip still holds.
            case -1: enumValue = P_ALL_PARAMS; break;
            // Codes 0 and 1 select the P00 pair. From here on each case line maps the next code to
            // the next declared constant.
            case 0: enumValue = P00_REQ_REASON_CODE; break;
            case 1: enumValue = P00_RES_REASON_CODE; break;
            // Codes 2 to 5 select the P01 constants, both REQ names first, then both RES names.
            case 2: enumValue = P01_REQ_APPID; break;
            case 3: enumValue = P01_REQ_PARAMID; break;
            case 4: enumValue = P01_RES_APPID; break;
            case 5: enumValue = P01_RES_PARAMID; break;
            case 6: enumValue = P03_REQ_SESSION_KEY; break;
            case 7: enumValue = P03_RES_SESSION_KEY_STATUS; break;
            // Codes 8 to 13 select P04: 8 to 10 give the REQ constants and 11 to 13 the RES
            // constants with the same suffixes.
            case 8: enumValue = P04_REQ_FORCE_PAYMENT_TYPE; break;
            case 9: enumValue = P04_REQ_PAYMENT_TYPE; break;
            case 10: enumValue = P04_REQ_AMOUNT; break;
            case 11: enumValue = P04_RES_FORCE_PAYMENT_TYPE; break;
            case 12: enumValue = P04_RES_PAYMENT_TYPE; break;
            case 13: enumValue = P04_RES_AMOUNT; break;
            // Codes 14 to 37 select the P07 RES constants; fromInteger(21), for example, gives
            // P07_RES_OS_VERSION.
            case 14: enumValue = P07_RES_MANUFACTURE; break;
            case 15: enumValue = P07_RES_DEVICE; break;
            case 16: enumValue = P07_RES_UNIT_SERIAL_NUMBER; break;
            case 17: enumValue = P07_RES_RAM_SIZE; break;
            case 18: enumValue = P07_RES_FLASH_SIZE; break;
            case 19: enumValue = P07_RES_DIGITIZER_VERSION; break;
            case 20: enumValue = P07_RES_SECURITY_MODULE_VERSION; break;
            case 21: enumValue = P07_RES_OS_VERSION; break;
            case 22: enumValue = P07_RES_APPLICATION_VERSION; break;
            case 23: enumValue = P07_RES_EFTL_VERSION; break;
            case 24: enumValue = P07_RES_EFTP_VERSION; break;
            case 25: enumValue = P07_RES_MOB_DEV_BATTERY_LEVEL; break;
            case 26: enumValue = P07_RES_MOB_DEV_BATTERY_CHRG_STAT; break;
            case 27: enumValue = P07_RES_MANUFACTURING_SERIAL_NUMBER; break;
            case 28: enumValue = P07_RES_EMV_DC_KERNEL_TYPE; break;
            case 29: enumValue = P07_RES_EMV_ENGINE_KERNEL_TYPE; break;
            case 30: enumValue = P07_RES_CLESS_DISCOVER_KERNEL_TYPE; break;
            case 31: enumValue = P07_RES_CLESS_EXPRESSPAY_V3_KERNEL_TYPE; break;
            case 32: enumValue = P07_RES_CLESS_EXPRESSPAY_V2_KERNEL_TYPE; break;
            case 33: enumValue = P07_RES_CLESS_PAYPASS_V3_KERNEL_TYPE; break;
            case 34: enumValue = P07_RES_CLESS_PAYPASS_V3_APP_TYPE; break;
            case 35: enumValue = P07_RES_CLESS_VISA_PAYWAVE_KERNEL_TYPE; break;
            case 36: enumValue = P07_RES_CLESS_INTERAC_KERNEL_TYPE; break;
            case 37: enumValue = P07_RES_CLESS_INTERFACE_IS_SUPPORTED; break;
            // Code 38 is the single P08 REQ constant, and 39 to 68 are the P08 RES constants.
            case 38: enumValue = P08_REQ_REQUEST_TYPE; break;
            case 39: enumValue = P08_RES_COUNT_MSR_SWIPES; break;
            case 40: enumValue = P08_RES_COUNT_BAD_TRACK1_READS; break;
            case 41: enumValue = P08_RES_COUNT_BAD_TRACK2_READS; break;
            case 42: enumValue = P08_RES_COUNT_BAD_TRACK3_READS; break;
            case 43: enumValue = P08_RES_COUNT_SIGNATURES; break;
            case 44: enumValue = P08_RES_COUNT_REBOOT; break;
            case 45: enumValue = P08_RES_DEVICE_NAME; break;
            case 46: enumValue = P08_RES_SERIAL_NUMBER; break;
            case 47: enumValue = P08_RES_OS_VERSION; break;
            case 48: enumValue = P08_RES_APP_VERSION; break;
            case 49: enumValue = P08_RES_SECURITY_LIB_VERSION; break;
            case 50: enumValue = P08_RES_TDA_VERSION; break;
            case 51: enumValue = P08_RES_EFTL_VERSION; break;
            case 52: enumValue = P08_RES_EFTP_VERSION; break;
            case 53: enumValue = P08_RES_RAM_SIZE; break;
            case 54: enumValue = P08_RES_FLASH_SIZE; break;
            case 55: enumValue = P08_RES_MANUFACTURE_DATE; break;
            case 56: enumValue = P08_RES_CPEM_TYPE; break;
            case 57: enumValue = P08_RES_PEN_STATUS; break;
            case 58: enumValue = P08_RES_APP_NAME; break;
            case 59: enumValue = P08_RES_MANUFACTURE_ID; break;
            case 60: enumValue = P08_RES_DIGITIZER_VERSION; break;
            case 61: enumValue = P08_RES_MANUFACTURING_SERIAL_NUMBER; break;
            case 62: enumValue = P08_RES_S2_MSR_ENABLED; break;
            case 63: enumValue = P08_RES_S2_CLES_ENABLED; break;
            case 64: enumValue = P08_RES_S2_SMART_ENABLED; break;
            case 65: enumValue = P08_RES_S2_BARCODE_ENABLED; break;
            case 66: enumValue = P08_RES_S2_BLUETOOTH_SEARCHING; break;
            case 67: enumValue = P08_RES_S2_BLUETOOTH_CONNECTED; break;
            case 68: enumValue = P08_RES_S2_DISPLAY_LIGHT_ENABLED; break;
            // Codes 69 to 73 select P09, and 74 and 75 the P10 pair that follows.
            case 69: enumValue = P09_REQ_ENABLE_PAYMENT_ARRAY; break;
            case 70: enumValue = P09_RES_CARD_TYPE; break;
            case 71: enumValue = P09_RES_MSG_VERSION; break;
            case 72: enumValue = P09_RES_TRANSACTION_TYPE; break;
            case 73: enumValue = P09_RES_CARD_STATUS; break;
            case 74: enumValue = P10_REQ_CLEAR_LINE_DISPLAY; break;
            case 75: enumValue = P10_RES_DESTINATION; break;
            case 76: enumValue = P11_REQ_GET_CURRENT_FORM_NAME; break;
            case 77: enumValue = P11_RES_STATUS_INDICATOR; break;
            case 78: enumValue = P11_RES_CURRENT_DISPLAY_TEXT; break;
            case 79: enumValue = P11_RES_CURRENT_FORM_NAME; break;
            // Codes 80 to 85 select P12; only 85 gives a RES constant.
            case 80: enumValue = P12_REQ_ACCOUNT_NUMBER; break;
            case 81: enumValue = P12_REQ_EXPDATE; break;
            case 82: enumValue = P12_REQ_DISCRETIONARY_DATA; break;
            case 83: enumValue = P12_REQ_CVV_SEPARATOR; break;
            case 84: enumValue = P12_REQ_CVV_NUMBER; break;
            case 85: enumValue = P12_RES_STATUS; break;
            case 86: enumValue = P13_REQ_AMOUNT; break;
            case 87: enumValue = P13_REQ_CASHBACK; break;
            case 88: enumValue = P14_REQ_TXN_TYPE; break;
            case 89: enumValue = P15_REQ_RESET_TYPE; break;
            // Codes 90 to 96 select the P16 RES constants.
            case 90: enumValue = P16_RES_TYPE; break;
            case 91: enumValue = P16_RES_STATUS; break;
            case 92: enumValue = P16_RES_IS_ADDITIONAL_DATA; break;
            case 93: enumValue = P16_RES_DATA; break;
            case 94: enumValue = P16_RES_CLESS_CARD_IDX; break;
            case 95: enumValue = P16_RES_CLESS_CARD_TYPE; break;
            case 96: enumValue = P16_RES_CLESS_CARD_UID; break;
            // Codes 97 to 103 give P17 REQ constants and 104 to 112 give P17 RES constants, so
            // fromInteger(101) is P17_REQ_CLESS_CARD_IDX and fromInteger(110) is
            // P17_RES_CLESS_CARD_IDX.
            case 97: enumValue = P17_REQ_TYPE; break;
            case 98: enumValue = P17_REQ_DATA; break;
            case 99: enumValue = P17_REQ_CLESS_CARD_CMD_TYPE; break;
            case 100: enumValue = P17_REQ_CLESS_CARD_NEED_NOTIFY; break;
            case 101: enumValue = P17_REQ_CLESS_CARD_IDX; break;
            case 102: enumValue = P17_REQ_CLESS_CARD_CMD_ID_FOR_NOTIFY; break;
            case 103: enumValue = P17_REQ_CLESS_CARD_DATA; break;
            case 104: enumValue = P17_RES_TYPE; break;
            case 105: enumValue = P17_RES_STATUS; break;
            case 106: enumValue = P17_RES_IS_ADDITIONAL_DATA; break;
            case 107: enumValue = P17_RES_DATA; break;
            case 108: enumValue = P17_RES_CLESS_CARD_CMD_TYPE; break;
            case 109: enumValue = P17_RES_CLESS_CARD_NEED_NOTIFY; break;
            case 110: enumValue = P17_RES_CLESS_CARD_IDX; break;
            case 111: enumValue = P17_RES_CLESS_CARD_CMD_ID_FOR_NOTIFY; break;
            case 112: enumValue = P17_RES_CLESS_CARD_DATA; break;
            case 113: enumValue = P18_RES_TRACK1; break;
            case 114: enumValue = P18_RES_TRACK2; break;
            // Codes 115 to 117 give P19 RES constants and 118 to 128 give P19 REQ constants,
            // following the declaration order in which RES comes first.
            case 115: enumValue = P19_RES_PAYMENT_TYPE_SELECTED; break;
            case 116: enumValue = P19_RES_COUNTER; break;
            case 117: enumValue = P19_RES_ACCOUNT_NUMBER; break;
            case 118: enumValue = P19_REQ_ACCOUNT_DATA_ORIGIN; break;
            case 119: enumValue = P19_REQ_TRACK1_DATA_STATUS; break;
            case 120: enumValue = P19_REQ_TRACK2_DATA_STATUS; break;
            case 121: enumValue = P19_REQ_LAYOUT_ID; break;
            case 122: enumValue = P19_REQ_COUNTER; break;
            case 123: enumValue = P19_REQ_ACCOUNT_NUMBER; break;
            case 124: enumValue = P19_REQ_TRACK1_DATA; break;
            case 125: enumValue = P19_REQ_TRACK2_DATA; break;
            case 126: enumValue = P19_REQ_PAN_LENGTH; break;
            case 127: enumValue = P19_REQ_LEADING_PAN_DIGS; break;
            case 128: enumValue = P19_REQ_TRAILING_PAN_DIGS; break;
            case 129: enumValue = P20_REQ_PROMPT_INDEX; break;
            case 130: enumValue = P20_REQ_FORM_NAME; break;
            case 131: enumValue = P20_RES_STATUS; break;
            case 132: enumValue = P20_RES_KEY; break;
            // Codes 133 to 140 select P21; the same layout repeats 38 codes higher for P27.
            case 133: enumValue = P21_REQ_DISPLAY_CHAR; break;
            case 134: enumValue = P21_REQ_MIN_INPUT_LENGTH; break;
            case 135: enumValue = P21_REQ_MAX_INPUT_LENGTH; break;
            case 136: enumValue = P21_REQ_PROMPT_INDEX; break;
            case 137: enumValue = P21_REQ_FORMAT_SPECIFIER; break;
            case 138: enumValue = P21_REQ_FORM_SPECIFIC_INDEX; break;
            case 139: enumValue = P21_RES_EXIT_TYPE; break;
            case 140: enumValue = P21_RES_INPUT_DATA; break;
            case 141: enumValue = P22_RES_APPLICATION_NAME; break;
            case 142: enumValue = P22_RES_APPLICATION_VERSION; break;
            case 143: enumValue = P23_REQ_PROMPT_INDEX; break;
            case 144: enumValue = P23_REQ_FORM_NAME; break;
            case 145: enumValue = P23_REQ_OPTIONS; break;
            case 146: enumValue = P23_REQ_ENABLE_DEVICES; break;
            case 147: enumValue = P23_RES_EXIT_TYPE; break;
            case 148: enumValue = P23_RES_CARD_SOURCE; break;
            case 149: enumValue = P23_RES_TRACK1; break;
            case 150: enumValue = P23_RES_TRACK2; break;
            case 151: enumValue = P23_RES_TRACK3; break;
            // Codes 152 to 161 select P24: six REQ constants, then four RES constants.
            case 152: enumValue = P24_REQ_FORM_NUMBER; break;
            case 153: enumValue = P24_REQ_TYPE_OF_ELEMENT; break;
            case 154: enumValue = P24_REQ_TEXT_ELEMENTID; break;
            case 155: enumValue = P24_REQ_PROMPT_IDX; break;
            case 156: enumValue = P24_REQ_BUTTONID; break;
            case 157: enumValue = P24_REQ_BUTTON_STATE; break;
            case 158: enumValue = P24_RES_EXIT_TYPE; break;
            case 159: enumValue = P24_RES_KEYID; break;
            case 160: enumValue = P24_RES_BUTTONID; break;
            case 161: enumValue = P24_RES_BUTTON_STATE; break;
            case 162: enumValue = P25_REQ_SIGNATURE_ON_ACCEPT; break;
            case 163: enumValue = P25_REQ_TEXT_NUMBER; break;
            case 164: enumValue = P25_REQ_SIGNATURE_PROMPT_IDX; break;
            case 165: enumValue = P25_REQ_FORM_INFO; break;
            case 166: enumValue = P25_RES_SIGNATURE_ON_ACCEPT; break;
            case 167: enumValue = P25_RES_KEY_PRESSED; break;
            case 168: enumValue = P26_REQ_FILE_NAME; break;
            case 169: enumValue = P26_RES_SCRIPT_RESULT; break;
            case 170: enumValue = P26_RES_KEY_PRESSED_TO_QUIT; break;
            // Codes 171 to 178 select P27; for example fromInteger(177) gives P27_RES_EXIT_TYPE.
            case 171: enumValue = P27_REQ_DISPLAY_CHAR; break;
            case 172: enumValue = P27_REQ_MIN_INPUT_LENGTH; break;
            case 173: enumValue = P27_REQ_MAX_INPUT_LENGTH; break;
            case 174: enumValue = P27_REQ_PROMPT_INDEX; break;
            case 175: enumValue = P27_REQ_FORMAT_SPECIFIER; break;
            case 176: enumValue = P27_REQ_FORM_SPECIFICID; break;
            case 177: enumValue = P27_RES_EXIT_TYPE; break;
            case 178: enumValue = P27_RES_DATA_INPUT; break;
            case 179: enumValue = P28_REQ_RESPONSE_TYPE; break;
            case 180: enumValue = P28_REQ_VARIABLE_ID; break;
            case 181: enumValue = P28_REQ_VARIABLE_DATA; break;
            case 182: enumValue = P28_RES_STATUS; break;
            case 183: enumValue = P28_RES_VARIABLE_ID; break;
            case 184: enumValue = P29_REQ_VARIABLE_ID; break;
            case 185: enumValue = P29_RES_STATUS; break;
            case 186: enumValue = P29_RES_VARIABLE_ID; break;
            case 187: enumValue = P29_RES_VARIABLE_DATA; break;
            case 188: enumValue = P30_REQ_NUMBER_OF_ADDS; break;
            // Codes 189 to 195 select P31, then 196 and 197 give P34 and 198 gives the single P36
            // constant.
            case 189: enumValue = P31_REQ_SET_KEY_TYPE; break;
            case 190: enumValue = P31_REQ_SET_ENCRYPTION_CONFIGURATION; break;
            case 191: enumValue = P31_REQ_PROMPT_INDEX_NUMBER; break;
            case 192: enumValue = P31_REQ_CUSTOMER_ACC_NUM; break;
            case 193: enumValue = P31_REQ_FORM_NAME; break;
            case 194: enumValue = P31_RES_STATUS; break;
            case 195: enumValue = P31_RES_PIN_DATA; break;
            case 196: enumValue = P34_REQ_ACTION; break;
            case 197: enumValue = P34_RES_RESULT; break;
            case 198: enumValue = P36_REQ_CLESS_CARD_CMD_ID_FOR_NOTIFY; break;
            // Codes 199 to 206 select P40.
            case 199: enumValue = P40_REQ_TYPE; break;
            case 200: enumValue = P40_REQ_LANGUAGE; break;
            case 201: enumValue = P40_REQ_QUESTION; break;
            case 202: enumValue = P40_REQ_BUTTON1; break;
            case 203: enumValue = P40_REQ_BUTTON2; break;
            case 204: enumValue = P40_REQ_BUTTON3; break;
            case 205: enumValue = P40_RES_LANGUAGE; break;
            case 206: enumValue = P40_RES_STATUS; break;
            // Codes 207 to 222 select P41: four REQ flags, then twelve RES constants.
            case 207: enumValue = P41_REQ_PARSE_FLAG; break;
            case 208: enumValue = P41_REQ_MSR_FLAG; break;
            case 209: enumValue = P41_REQ_CONTACTLESS_FLAG; break;
            case 210: enumValue = P41_REQ_SMC_FLAG; break;
            case 211: enumValue = P41_RES_SOURCE; break;
            case 212: enumValue = P41_RES_ENCRYPTION; break;
            case 213: enumValue = P41_RES_TRACK_1_STATUS; break;
            case 214: enumValue = P41_RES_TRACK_2_STATUS; break;
            case 215: enumValue = P41_RES_TRACK_3_STATUS; break;
            case 216: enumValue = P41_RES_TRACK_1; break;
            case 217: enumValue = P41_RES_TRACK_2; break;
            case 218: enumValue = P41_RES_TRACK_3; break;
            case 219: enumValue = P41_RES_PAN; break;
            case 220: enumValue = P41_RES_MASKED_PAN; break;
            case 221: enumValue = P41_RES_EXPIRATION_DATE; break;
            case 222: enumValue = P41_RES_ACCOUNT_NAME; break;
            // Codes 223 to 228 give the P50 RES constants and 229 to 248 give the P50 REQ
            // constants. fromInteger(223) and fromInteger(238) therefore give the RES and REQ
            // forms of PIN_PAD_SERIAL_NUM.
            case 223: enumValue = P50_RES_PIN_PAD_SERIAL_NUM; break;
            case 224: enumValue = P50_RES_POS_TXN_NUM; break;
            case 225: enumValue = P50_RES_RESPONSE_CODE; break;
            case 226: enumValue = P50_RES_APPROVAL_CODE; break;
            case 227: enumValue = P50_RES_TODAYS_DATE_YYMMDD; break;
            case 228: enumValue = P50_RES_PROMPT_INDEX_NUM; break;
            case 229: enumValue = P50_REQ_ACQUIRING_BANK; break;
            case 230: enumValue = P50_REQ_MERCHANT_ID; break;
            case 231: enumValue = P50_REQ_STORE_ID; break;
            case 232: enumValue = P50_REQ_PIN_PAD_ID; break;
            case 233: enumValue = P50_REQ_STANDARD_INDUSTRY_CLASSIFICATION; break;
            case 234: enumValue = P50_REQ_COUNTRY_OR_CURRENCY_TYPE; break;
            case 235: enumValue = P50_REQ_ZIP_CODE; break;
            case 236: enumValue = P50_REQ_TIME_ZONE_DIFF_FROM_GMT; break;
            case 237: enumValue = P50_REQ_TRANSACTION_CODE; break;
            case 238: enumValue = P50_REQ_PIN_PAD_SERIAL_NUM; break;
            case 239: enumValue = P50_REQ_POS_TRANSACTION_NUM; break;
            case 240: enumValue = P50_REQ_ACC_DATA_SOURCE; break;
            case 241: enumValue = P50_REQ_MAG_SWIPE_INFO; break;
            case 242: enumValue = P50_REQ_PIN_LENGTH; break;
            case 243: enumValue = P50_REQ_PIN_ENCRYPTED_BLOCK; break;
            case 244: enumValue = P50_REQ_PIN_KEY_SET_IDENTIFIER; break;
            case 245: enumValue = P50_REQ_PIN_DEVICE_ID; break;
            case 246: enumValue = P50_REQ_PIN_ENCRYPTION_COUNTER; break;
            case 247: enumValue = P50_REQ_TRANSACTION_AMOUNT; break;
            case 248: enumValue = P50_REQ_VOLTAGE_ETB; break;
            case 249: enumValue = P51_REQ_TONE; break;
            case 250: enumValue = P51_REQ_TIME; break;
            case 251: enumValue = P51_RES_STATUS; break;
            // Codes 252 to 255 select the P52 RES constants.
            case 252: enumValue = P52_RES_ACCOUNT_DATA; break;
            case 253: enumValue = P52_RES_MAGNETIC_STRIPE_1; break;
            case 254: enumValue = P52_RES_MAGNETIC_STRIPE_2; break;
            case 255: enumValue = P52_RES_PAYPAL_PIN_BLOCK; break;
            case 256: enumValue = P58_REQ_ACTION; break;
            case 257: enumValue = P58_RES_SERIAL_NUMBER; break;
            case 258: enumValue = P58_RES_MAC_ADDRESS; break;
            case 259: enumValue = P58_RES_IP_ADDRESS; break;
            case 260: enumValue = P60_REQ_GROUP_NUM; break;
            case 261: enumValue = P60_REQ_INDEX_NUM; break;
            case 262: enumValue = P60_REQ_DATA_CONFIG_PARAM; break;
            case 263: enumValue = P60_RES_STATUS; break;
            case 264: enumValue = P61_REQ_GROUP_NUM; break;
            case 265: enumValue = P61_REQ_INDEX_NUM; break;
            case 266: enumValue = P61_RES_STATUS; break;
            case 267: enumValue = P61_RES_GROUP_NUM; break;
            case 268: enumValue = P61_RES_INDEX_NUM; break;
            case 269: enumValue = P61_RES_DATA_CONFIG_PARAMETER; break;
            // Codes 270 to 280 select the first P62 block; P62 codes 504 to 506 are handled much
            // lower in this switch.
            case 270: enumValue = P62_REQ_RECORD_TYPE; break;
            case 271: enumValue = P62_REQ_ENCODING_FORMAT; break;
            case 272: enumValue = P62_REQ_SEGMENT_NBR; break;
            case 273: enumValue = P62_REQ_RESERVED; break;
            case 274: enumValue = P62_REQ_UNPACK_FLAG; break;
            case 275: enumValue = P62_REQ_FAST_DOWNLOAD; break;
            case 276: enumValue = P62_REQ_FILE_NAME; break;
            case 277: enumValue = P62_REQ_FILE_DATA; break;
            case 278: enumValue = P62_REQ_RKI_VERSION; break;
            case 279: enumValue = P62_RES_STATUS; break;
            case 280: enumValue = P62_RES_FILE_LENGTH; break;
            case 281: enumValue = P63_REQ_FILE_NAME; break;
            case 282: enumValue = P63_REQ_REQUEST_CRC; break;
            case 283: enumValue = P63_RES_RESULT; break;
            case 284: enumValue = P63_RES_FILE_LENGTH; break;
            case 285: enumValue = P63_RES_CRC; break;
            case 286: enumValue = P64_REQ_FILE_NAME; break;
            case 287: enumValue = P64_RES_RESULT; break;
            case 288: enumValue = P70_REQ_ELEMENT_TYPE_TO_CHANGE; break;
            case 289: enumValue = P70_REQ_ID_OF_FIELD_TO_CHANGE; break;
            case 290: enumValue = P70_REQ_NEW_FIELD_DATA; break;
            // Codes 291 to 302 select P77, with each RES code 6 above the REQ code of the same
            // suffix.
            case 291: enumValue = P77_REQ_VERSION; break;
            case 292: enumValue = P77_REQ_SUB_MESSAGE; break;
            case 293: enumValue = P77_REQ_RESERVED; break;
            case 294: enumValue = P77_REQ_PACKET_TYPE; break;
            case 295: enumValue = P77_REQ_STATUS; break;
            case 296: enumValue = P77_REQ_TAG; break;
            case 297: enumValue = P77_RES_VERSION; break;
            case 298: enumValue = P77_RES_SUB_MESSAGE; break;
            case 299: enumValue = P77_RES_RESERVED; break;
            case 300: enumValue = P77_RES_PACKET_TYPE; break;
            case 301: enumValue = P77_RES_STATUS; break;
            case 302: enumValue = P77_RES_TAG; break;
            // Codes 303 to 309 select P80.
            case 303: enumValue = P80_REQ_MASTER_KEY_IDX; break;
            case 304: enumValue = P80_REQ_SESSION_KEY_LENGTH; break;
            case 305: enumValue = P80_REQ_ENCR_MAC_SESSION_KEY; break;
            case 306: enumValue = P80_REQ_KCV; break;
            case 307: enumValue = P80_REQ_MAC_DATA; break;
            case 308: enumValue = P80_RES_STATUS; break;
            case 309: enumValue = P80_RES_MAC_VALUE; break;
            // Codes 310 to 316 select P81, with the same suffixes as P80 shifted up by 7.
            case 310: enumValue = P81_REQ_MASTER_KEY_IDX; break;
            case 311: enumValue = P81_REQ_SESSION_KEY_LENGTH; break;
            case 312: enumValue = P81_REQ_ENCR_MAC_SESSION_KEY; break;
            case 313: enumValue = P81_REQ_KCV; break;
            case 314: enumValue = P81_REQ_MAC_DATA; break;
            case 315: enumValue = P81_RES_STATUS; break;
            case 316: enumValue = P81_RES_MAC_VALUE; break;
            case 317: enumValue = P82_REQ_SESSION_KEY; break;
            case 318: enumValue = P82_REQ_KCV; break;
            case 319: enumValue = P82_RES_STATUS; break;
            case 320: enumValue = P83_REQ_E2EE_MODE; break;
            case 321: enumValue = P83_REQ_OUTPUT_FORMAT; break;
            case 322: enumValue = P83_REQ_KEY_TYPE; break;
            case 323: enumValue = P83_REQ_KEY_NUMBER; break;
            case 324: enumValue = P83_REQ_LOCAL_STORAGE_KEY; break;
            case 325: enumValue = P83_RES_STATUS; break;
            case 326: enumValue = P85_RES_ENCR_CARD_DATA; break;
            // Codes 327 and 328 give P86 RES constants and 329 to 336 give P86 REQ constants.
            case 327: enumValue = P86_RES_PAYMENT_TYPE; break;
            case 328: enumValue = P86_RES_RESPONSE_COUNTER; break;
            case 329: enumValue = P86_REQ_ACCOUNT_SOURCE; break;
            case 330: enumValue = P86_REQ_TRACK_1_INDICATOR; break;
            case 331: enumValue = P86_REQ_TRACK_2_INDICATOR; break;
            case 332: enumValue = P86_REQ_REQUEST_COUNTER; break;
            case 333: enumValue = P86_REQ_PAN_FIRST_6DIGIT; break;
            case 334: enumValue = P86_REQ_EXP_DATE; break;
            case 335: enumValue = P86_REQ_SERVICE_CODE; break;
            case 336: enumValue = P86_REQ_PAN_MOD_10_FLAG; break;
            case 337: enumValue = P87_REQ_PROMPT_INDEX; break;
            case 338: enumValue = P87_REQ_FORM_NAME; break;
            case 339: enumValue = P87_REQ_OPTIONS; break;
            case 340: enumValue = P87_REQ_ENABLE_DEVICES; break;
            case 341: enumValue = P87_RES_EXIT_TYPE; break;
            case 342: enumValue = P87_RES_CARD_SOURCE; break;
            case 343: enumValue = P87_RES_CARD_DATA; break;
            // Codes 344 to 360 select P88: 344 to 348 give REQ constants and 349 to 360 give RES
            // constants.
            case 344: enumValue = P88_REQ_LENGTH_OF_ENCR_DATA; break;
            case 345: enumValue = P88_REQ_ENCR_DATA; break;
            case 346: enumValue = P88_REQ_SINGLE_KME_KEY; break;
            case 347: enumValue = P88_REQ_DOUBLE_KME_KEY; break;
            case 348: enumValue = P88_REQ_KCV; break;
            case 349: enumValue = P88_RES_STATUS; break;
            case 350: enumValue = P88_RES_PAN_FIRST6DIG; break;
            case 351: enumValue = P88_RES_PAN_LAST4DIG; break;
            case 352: enumValue = P88_RES_PAN_LENGHT; break;
            case 353: enumValue = P88_RES_PAN_MOD; break;
            case 354: enumValue = P88_RES_PAN_EXP_DATE; break;
            case 355: enumValue = P88_RES_PAN_SERVICE_CODE; break;
            case 356: enumValue = P88_RES_ENCR_FLAG; break;
            case 357: enumValue = P88_RES_ENCR_FORMAT; break;
            case 358: enumValue = P88_RES_ENCR_DUKPT_KSN; break;
            case 359: enumValue = P88_RES_ENCR_DATA_LENGTH; break;
            case 360: enumValue = P88_RES_ENCR_DATA; break;
            case 361: enumValue = P89_REQ_COMMAND; break;
            case 362: enumValue = P89_REQ_BIN_INDEX; break;
            case 363: enumValue = P89_REQ_BIN_RECORD; break;
            case 364: enumValue = P89_REQ_BIN_MAC; break;
            case 365: enumValue = P89_RES_STATUS; break;
            case 366: enumValue = P90_REQ_FUNCTION; break;
            case 367: enumValue = P90_REQ_KEY; break;
            case 368: enumValue = P90_REQ_KEY_NAME; break;
            case 369: enumValue = P90_REQ_KEY_FILE_DATA; break;
            case 370: enumValue = P90_REQ_SIGNATURE_DATA; break;
            case 371: enumValue = P90_RES_FUNCTION; break;
            case 372: enumValue = P90_RES_STATUS; break;
            case 373: enumValue = P90_RES_ETB; break;
            // Codes 374 to 376 select the first three P91 constants; P91_REQ_OS_FILE_NAME comes
            // later, at 507.
            case 374: enumValue = P91_REQ_MSG_TYPE; break;
            case 375: enumValue = P91_REQ_DATA; break;
            case 376: enumValue = P91_RES_RESULT; break;
            case 377: enumValue = P93_REQ_TYPE; break;
            case 378: enumValue = P93_REQ_OPTIONS; break;
            case 379: enumValue = P93_REQ_DATA; break;
            case 380: enumValue = P93_RES_OPTIONS; break;
            case 381: enumValue = P93_RES_DATA; break;
            case 382: enumValue = P94_REQ_TYPE_CODE; break;
            case 383: enumValue = P94_REQ_ACTION_CODE; break;
            case 384: enumValue = P94_REQ_SYMBOLOGY_LIST; break;
            case 385: enumValue = P94_RES_TYPE_CODE; break;
            case 386: enumValue = P94_RES_STATUS; break;
            case 387: enumValue = P95_REQ_TYPE_CODE; break;
            case 388: enumValue = P95_RES_TYPE_CODE; break;
            case 389: enumValue = P95_RES_STATUS; break;
            case 390: enumValue = P95_RES_ACTION_CODE; break;
            case 391: enumValue = P95_RES_SYMBOLOGY_LIST; break;
            case 392: enumValue = P95_RES_BARCODE_DATA; break;
            // Codes 393 to 503 select the P33 constants. They sit after P95 here just as in the
            // declaration, so a P33 code is larger than any P95 code.
            case 393: enumValue = P33_00_REQ_STATUS; break;
            case 394: enumValue = P33_00_REQ_EMVH_CURRENT_PACKET_NBR; break;
            case 395: enumValue = P33_00_REQ_EMVH_PACKET_TYPE; break;
            case 396: enumValue = P33_00_REQ_UPDATE_STEP_LIST; break;
            case 397: enumValue = P33_00_REQ_SUSPEND_STEP_LIST; break;
            case 398: enumValue = P33_00_REQ_RESEND_TIMER; break;
            case 399: enumValue = P33_00_REQ_EMV_TAG; break;
            case 400: enumValue = P33_00_RES_STATUS; break;
            case 401: enumValue = P33_00_RES_EMVH_CURRENT_PACKET_NBR; break;
            case 402: enumValue = P33_00_RES_EMVH_PACKET_TYPE; break;
            // Codes 403 to 445 select P33_01, the longest run of cases.
            case 403: enumValue = P33_01_REQ_STATUS; break;
            case 404: enumValue = P33_01_REQ_EMVH_CURRENT_PACKET_NBR; break;
            case 405: enumValue = P33_01_REQ_EMVH_PACKET_TYPE; break;
            case 406: enumValue = P33_01_REQ_UPDATE_STEP_LIST; break;
            case 407: enumValue = P33_01_REQ_SUSPEND_STEP_LIST; break;
            case 408: enumValue = P33_01_REQ_RESEND_TIMER; break;
            case 409: enumValue = P33_01_RES_STATUS; break;
            case 410: enumValue = P33_01_RES_EMVH_CURRENT_PACKET_NBR; break;
            case 411: enumValue = P33_01_RES_EMVH_PACKET_TYPE; break;
            case 412: enumValue = P33_01_RES_TRANSACTION_CODE; break;
            // Codes 413 to 445 give flags F1 to F33. For example fromInteger(441) gives
            // P33_01_RES_F29_RESERVED and fromInteger(443) gives P33_01_RES_F31_EMV_CASHBACK.
            case 413: enumValue = P33_01_RES_F1_CHIP_CARD; break;
            case 414: enumValue = P33_01_RES_F2_EMV_STARTED; break;
            case 415: enumValue = P33_01_RES_F3_EMV_COMPLETED; break;
            case 416: enumValue = P33_01_RES_F4_LANGUAGE_SELECTED; break;
            case 417: enumValue = P33_01_RES_F5_APP_SELECTED; break;
            case 418: enumValue = P33_01_RES_F6_APP_CONFIRMED; break;
            case 419: enumValue = P33_01_RES_F7_REWARD_REQ_RECEIVED; break;
            case 420: enumValue = P33_01_RES_F8_PAYMENT_TYPE_RECEIVED; break;
            case 421: enumValue = P33_01_RES_F9_AMOUNT_CONFIRMED; break;
            case 422: enumValue = P33_01_RES_F10_LAST_PIN_TRY; break;
            case 423: enumValue = P33_01_RES_F11_OFFLINE_PIN_ENTERED; break;
            case 424: enumValue = P33_01_RES_F12_ACCOUNT_TYPE_SELECTED; break;
            case 425: enumValue = P33_01_RES_F13_AUTH_REQ_SENT; break;
            case 426: enumValue = P33_01_RES_F14_AUTH_RES_RECEIVED; break;
            case 427: enumValue = P33_01_RES_F15_CONFIRMATION_RES_SENT; break;
            case 428: enumValue = P33_01_RES_F16_TRANSACTION_CANCELLED; break;
            case 429: enumValue = P33_01_RES_F17_CARD_CANNOT_READ; break;
            case 430: enumValue = P33_01_RES_F18_CARD_OR_APP_BLOCKED; break;
            case 431: enumValue = P33_01_RES_F19_ERROR_DETECTED; break;
            case 432: enumValue = P33_01_RES_F20_PREMATURE_CARD_REMOVAL; break;
            case 433: enumValue = P33_01_RES_F21_CARD_NOT_SUPPORTED; break;
            case 434: enumValue = P33_01_RES_F22_MAC_VERIFICATION; break;
            case 435: enumValue = P33_01_RES_F23_POST_CONFIRM_START_TO_WAIT; break;
            case 436: enumValue = P33_01_RES_F24_SIGNATURE_REQUEST; break;
            case 437: enumValue = P33_01_RES_F25_TRANSACTION_PREPARATION_SENT; break;
            case 438: enumValue = P33_01_RES_F26_EMV_FLOW_SUSPENDED; break;
            case 439: enumValue = P33_01_RES_F27_ONLINE_PIN_REQUESTED; break;
            case 440: enumValue = P33_01_RES_F28_CURRENT_EMV_STEP; break;
            case 441: enumValue = P33_01_RES_F29_RESERVED; break;
            case 442: enumValue = P33_01_RES_F30_RESERVED; break;
            case 443: enumValue = P33_01_RES_F31_EMV_CASHBACK; break;
            case 444: enumValue = P33_01_RES_F32_CONTACTLESS_STATUS; break;
            case 445: enumValue = P33_01_RES_F33_CONTACTLESS_ERROR; break;
            // Codes 446 to 449 give P33_02 RES constants, and 450 to 453 give the same four names
            // as P33_03 REQ constants.
            case 446: enumValue = P33_02_RES_STATUS; break;
            case 447: enumValue = P33_02_RES_EMVH_CURRENT_PACKET_NBR; break;
            case 448: enumValue = P33_02_RES_EMVH_PACKET_TYPE; break;
            case 449: enumValue = P33_02_RES_EMV_TAG; break;
            case 450: enumValue = P33_03_REQ_STATUS; break;
            case 451: enumValue = P33_03_REQ_EMVH_CURRENT_PACKET_NBR; break;
            case 452: enumValue = P33_03_REQ_EMVH_PACKET_TYPE; break;
            case 453: enumValue = P33_03_REQ_EMV_TAG; break;
            // Codes 454 to 460 select P33_04; 458 to 460 give the RBA-named constants.
            case 454: enumValue = P33_04_RES_STATUS; break;
            case 455: enumValue = P33_04_RES_EMVH_CURRENT_PACKET_NBR; break;
            case 456: enumValue = P33_04_RES_EMVH_PACKET_TYPE; break;
            case 457: enumValue = P33_04_RES_EMV_TAG; break;
            case 458: enumValue = P33_04_RBA_STATUS; break;
            case 459: enumValue = P33_04_RBA_EMVH_CURRENT_PACKET_NBR; break;
            case 460: enumValue = P33_04_RBA_EMVH_PACKET_TYPE; break;
            case 461: enumValue = P33_05_RES_STATUS; break;
            case 462: enumValue = P33_05_RES_EMVH_CURRENT_PACKET_NBR; break;
            case 463: enumValue = P33_05_RES_EMVH_PACKET_TYPE; break;
            case 464: enumValue = P33_05_RES_EMV_TAG; break;
            case 465: enumValue = P33_06_REQ_DISPLAY_METHOD; break;
            case 466: enumValue = P33_06_REQ_PRIMARY_MESSAGE; break;
            case 467: enumValue = P33_06_REQ_SECONDARY_MESSAGE; break;
            case 468: enumValue = P33_06_REQ_LABEL_NAME; break;
            case 469: enumValue = P33_06_RES_STATUS; break;
            case 470: enumValue = P33_06_RES_ERROR_NBR; break;
            // Codes 471 to 474 give P33_07 RES constants and 475 to 478 give P33_07 REQ constants,
            // matching the declaration order.
            case 471: enumValue = P33_07_RES_STATUS; break;
            case 472: enumValue = P33_07_RES_EMVH_CURRENT_PACKET_NBR; break;
            case 473: enumValue = P33_07_RES_EMVH_PACKET_TYPE; break;
            case 474: enumValue = P33_07_RES_EMV_TAG; break;
            case 475: enumValue = P33_07_REQ_STATUS; break;
            case 476: enumValue = P33_07_REQ_EMVH_CURRENT_PACKET_NBR; break;
            case 477: enumValue = P33_07_REQ_EMVH_PACKET_TYPE; break;
            case 478: enumValue = P33_07_REQ_EMV_TAG; break;
            case 479: enumValue = P33_08_REQ_STATUS; break;
            case 480: enumValue = P33_08_REQ_EMVH_CURRENT_PACKET_NBR; break;
            case 481: enumValue = P33_08_REQ_EMVH_PACKET_TYPE; break;
            case 482: enumValue = P33_08_REQ_TARGET_EMV_INTERFACE; break;
            case 483: enumValue = P33_08_REQ_TYPE_AND_DATA; break;
            case 484: enumValue = P33_08_RES_STATUS; break;
            case 485: enumValue = P33_08_RES_EMVH_CURRENT_PACKET_NBR; break;
            case 486: enumValue = P33_08_RES_EMVH_PACKET_TYPE; break;
            case 487: enumValue = P33_09_REQ_STATUS; break;
            case 488: enumValue = P33_09_REQ_EMVH_CURRENT_PACKET_NBR; break;
            case 489: enumValue = P33_09_REQ_EMVH_PACKET_TYPE; break;
            case 490: enumValue = P33_09_REQ_COMMAND_TYPE; break;
            case 491: enumValue = P33_09_REQ_EMV_TAG; break;
            case 492: enumValue = P33_09_RES_STATUS; break;
            case 493: enumValue = P33_09_RES_EMVH_CURRENT_PACKET_NBR; break;
            case 494: enumValue = P33_09_RES_EMVH_PACKET_TYPE; break;
            // Codes 495 to 503 select P33_10, the last P33 block.
            case 495: enumValue = P33_10_REQ_STATUS; break;
            case 496: enumValue = P33_10_REQ_EMVH_CURRENT_PACKET_NBR; break;
            case 497: enumValue = P33_10_REQ_EMVH_PACKET_TYPE; break;
            case 498: enumValue = P33_10_REQ_COMMAND_TYPE; break;
            case 499: enumValue = P33_10_REQ_EMV_TAG_LIST; break;
            case 500: enumValue = P33_10_RES_STATUS; break;
            case 501: enumValue = P33_10_RES_EMVH_CURRENT_PACKET_NBR; break;
            case 502: enumValue = P33_10_RES_EMVH_PACKET_TYPE; break;
            case 503: enumValue = P33_10_RES_EMV_TAG; break;
            // Codes 504 to 506 reach the three late P62 REQ constants.
            case 504: enumValue = P62_REQ_OS_FILE_NAME; break;
            case 505: enumValue = P62_REQ_LAST_MESSAGE_TIMEOUT_SEC; break;
            case 506: enumValue = P62_REQ_SET_FILE_DATA_MAX_SIZE; break;
            // Code 507 reaches the late P91 REQ constant.
            case 507: enumValue = P91_REQ_OS_FILE_NAME; break;
            // Codes 508 to 527 select the PSC constants: 508 to 510 give REQ constants and 511 to
            // 527 give RES constants.
            case 508: enumValue = PSC_REQ_VARIANT; break;
            case 509: enumValue = PSC_REQ_COMMAND; break;
            case 510: enumValue = PSC_REQ_OUT_FORMAT; break;
            case 511: enumValue = PSC_RES_VARIANT; break;
            case 512: enumValue = PSC_RES_STATUS; break;
            case 513: enumValue = PSC_RES_I_DEV_TYPE; break;
            case 514: enumValue = PSC_RES_I_DEV_MODEL; break;
            case 515: enumValue = PSC_RES_I_SERIAL_NBR; break;
            case 516: enumValue = PSC_RES_I_HW_SERIAL_NBR; break;
            case 517: enumValue = PSC_RES_I_KTK_KCV; break;
            case 518: enumValue = PSC_RES_I_DATA; break;
            case 519: enumValue = PSC_RES_C_FORMAT_OF_DATA; break;
            case 520: enumValue = PSC_RES_C_VERSION_OF_DATA; break;
            case 521: enumValue = PSC_RES_C_TOTAL_LEN_OF_DATA; break;
            case 522: enumValue = PSC_RES_C_TOTAL_NBR_OF_BLOCKS; break;
            case 523: enumValue = PSC_RES_C_DATA; break;
            case 524: enumValue = PSC_RES_B_BLOCK_NUMBER; break;
            case 525: enumValue = PSC_RES_B_DATA; break;
            case 526: enumValue = PSC_RES_X_DATA; break;
            case 527: enumValue = PSC_RES_E_DATA; break;
            // Codes 528 and 529 select the MOCK pair.
            case 528: enumValue = MOCK_EXPECTED_REQUEST; break;
            case 529: enumValue = MOCK_EXPECTED_RESPONSE; break;
            // Codes 530 and 531 select the RAW pair; 531 is the top of the accepted range.
            case 530: enumValue = RAW_REQUEST_DATA; break;
            case 531: enumValue = RAW_PINPAD_RESPONSE_DATA; break;
            // Any code below -1 or above 531, for example -2 or 532, lands here. Because the
            // Exception is checked, every caller must catch it or declare it.
            default: throw new Exception("RBA_SDK:Java:PARAMETER_ID unknow conversion from 'int'");
        }
        // Reached only after a case has assigned enumValue, because the default branch throws
        // instead of breaking.
        return enumValue;
    }

    /**
     * Returns the code for a constant through a switch with one case per constant except
     * P_ALL_PARAMS. For example toInteger(P04_REQ_AMOUNT) returns 10 and
     * toInteger(RAW_PINPAD_RESPONSE_DATA) returns 531. Passing the result to fromInteger gives
     * back the same constant.
     */
    public static int toInteger(PARAMETER_ID enumValue) {
        // Starts at -1 so that P_ALL_PARAMS, which has no case below, returns -1 through the
        // default branch; fromInteger maps -1 back to P_ALL_PARAMS. A constant added to the enum
        // without a case here would also return -1 and so read back as P_ALL_PARAMS.
        int enumAsInteger = -1;
        // Switching on a null argument throws NullPointerException before any case runs, as Java
        // does for every switch on an enum.
        switch (enumValue) {
            // The P00 pair returns 0 and 1. Each following case returns one more than the case
            // before it, in declaration order.
            case P00_REQ_REASON_CODE: enumAsInteger = 0; break;
            case P00_RES_REASON_CODE: enumAsInteger = 1; break;
            case P01_REQ_APPID: enumAsInteger = 2; break;
            case P01_REQ_PARAMID: enumAsInteger = 3; break;
            case P01_RES_APPID: enumAsInteger = 4; break;
            case P01_RES_PARAMID: enumAsInteger = 5; break;
            case P03_REQ_SESSION_KEY: enumAsInteger = 6; break;
            case P03_RES_SESSION_KEY_STATUS: enumAsInteger = 7; break;
            // The P04 constants return 8 to 13: the three REQ names 8 to 10 and the three RES
            // names 11 to 13.
            case P04_REQ_FORCE_PAYMENT_TYPE: enumAsInteger = 8; break;
            case P04_REQ_PAYMENT_TYPE: enumAsInteger = 9; break;
            case P04_REQ_AMOUNT: enumAsInteger = 10; break;
            case P04_RES_FORCE_PAYMENT_TYPE: enumAsInteger = 11; break;
            case P04_RES_PAYMENT_TYPE: enumAsInteger = 12; break;
            case P04_RES_AMOUNT: enumAsInteger = 13; break;
            // The 24 P07 RES constants return 14 to 37.
            case P07_RES_MANUFACTURE: enumAsInteger = 14; break;
            case P07_RES_DEVICE: enumAsInteger = 15; break;
            case P07_RES_UNIT_SERIAL_NUMBER: enumAsInteger = 16; break;
            case P07_RES_RAM_SIZE: enumAsInteger = 17; break;
            case P07_RES_FLASH_SIZE: enumAsInteger = 18; break;
            case P07_RES_DIGITIZER_VERSION: enumAsInteger = 19; break;
            case P07_RES_SECURITY_MODULE_VERSION: enumAsInteger = 20; break;
            case P07_RES_OS_VERSION: enumAsInteger = 21; break;
            case P07_RES_APPLICATION_VERSION: enumAsInteger = 22; break;
            case P07_RES_EFTL_VERSION: enumAsInteger = 23; break;
            case P07_RES_EFTP_VERSION: enumAsInteger = 24; break;
            case P07_RES_MOB_DEV_BATTERY_LEVEL: enumAsInteger = 25; break;
            case P07_RES_MOB_DEV_BATTERY_CHRG_STAT: enumAsInteger = 26; break;
            case P07_RES_MANUFACTURING_SERIAL_NUMBER: enumAsInteger = 27; break;
            case P07_RES_EMV_DC_KERNEL_TYPE: enumAsInteger = 28; break;
            case P07_RES_EMV_ENGINE_KERNEL_TYPE: enumAsInteger = 29; break;
            case P07_RES_CLESS_DISCOVER_KERNEL_TYPE: enumAsInteger = 30; break;
            case P07_RES_CLESS_EXPRESSPAY_V3_KERNEL_TYPE: enumAsInteger = 31; break;
            case P07_RES_CLESS_EXPRESSPAY_V2_KERNEL_TYPE: enumAsInteger = 32; break;
            case P07_RES_CLESS_PAYPASS_V3_KERNEL_TYPE: enumAsInteger = 33; break;
            case P07_RES_CLESS_PAYPASS_V3_APP_TYPE: enumAsInteger = 34; break;
            case P07_RES_CLESS_VISA_PAYWAVE_KERNEL_TYPE: enumAsInteger = 35; break;
            case P07_RES_CLESS_INTERAC_KERNEL_TYPE: enumAsInteger = 36; break;
            case P07_RES_CLESS_INTERFACE_IS_SUPPORTED: enumAsInteger = 37; break;
            // The P08 REQ constant returns 38 and the P08 RES constants return 39 to 68.
            case P08_REQ_REQUEST_TYPE: enumAsInteger = 38; break;
            case P08_RES_COUNT_MSR_SWIPES: enumAsInteger = 39; break;
            case P08_RES_COUNT_BAD_TRACK1_READS: enumAsInteger = 40; break;
            case P08_RES_COUNT_BAD_TRACK2_READS: enumAsInteger = 41; break;
            case P08_RES_COUNT_BAD_TRACK3_READS: enumAsInteger = 42; break;
            case P08_RES_COUNT_SIGNATURES: enumAsInteger = 43; break;
            case P08_RES_COUNT_REBOOT: enumAsInteger = 44; break;
            case P08_RES_DEVICE_NAME: enumAsInteger = 45; break;
            case P08_RES_SERIAL_NUMBER: enumAsInteger = 46; break;
            case P08_RES_OS_VERSION: enumAsInteger = 47; break;
            case P08_RES_APP_VERSION: enumAsInteger = 48; break;
            case P08_RES_SECURITY_LIB_VERSION: enumAsInteger = 49; break;
            case P08_RES_TDA_VERSION: enumAsInteger = 50; break;
            case P08_RES_EFTL_VERSION: enumAsInteger = 51; break;
            case P08_RES_EFTP_VERSION: enumAsInteger = 52; break;
            case P08_RES_RAM_SIZE: enumAsInteger = 53; break;
            case P08_RES_FLASH_SIZE: enumAsInteger = 54; break;
            case P08_RES_MANUFACTURE_DATE: enumAsInteger = 55; break;
            case P08_RES_CPEM_TYPE: enumAsInteger = 56; break;
            case P08_RES_PEN_STATUS: enumAsInteger = 57; break;
            case P08_RES_APP_NAME: enumAsInteger = 58; break;
            case P08_RES_MANUFACTURE_ID: enumAsInteger = 59; break;
            case P08_RES_DIGITIZER_VERSION: enumAsInteger = 60; break;
            case P08_RES_MANUFACTURING_SERIAL_NUMBER: enumAsInteger = 61; break;
            case P08_RES_S2_MSR_ENABLED: enumAsInteger = 62; break;
            case P08_RES_S2_CLES_ENABLED: enumAsInteger = 63; break;
            case P08_RES_S2_SMART_ENABLED: enumAsInteger = 64; break;
            case P08_RES_S2_BARCODE_ENABLED: enumAsInteger = 65; break;
            case P08_RES_S2_BLUETOOTH_SEARCHING: enumAsInteger = 66; break;
            case P08_RES_S2_BLUETOOTH_CONNECTED: enumAsInteger = 67; break;
            case P08_RES_S2_DISPLAY_LIGHT_ENABLED: enumAsInteger = 68; break;
            case P09_REQ_ENABLE_PAYMENT_ARRAY: enumAsInteger = 69; break;
            case P09_RES_CARD_TYPE: enumAsInteger = 70; break;
            case P09_RES_MSG_VERSION: enumAsInteger = 71; break;
            case P09_RES_TRANSACTION_TYPE: enumAsInteger = 72; break;
            case P09_RES_CARD_STATUS: enumAsInteger = 73; break;
            case P10_REQ_CLEAR_LINE_DISPLAY: enumAsInteger = 74; break;
            case P10_RES_DESTINATION: enumAsInteger = 75; break;
            case P11_REQ_GET_CURRENT_FORM_NAME: enumAsInteger = 76; break;
            case P11_RES_STATUS_INDICATOR: enumAsInteger = 77; break;
            case P11_RES_CURRENT_DISPLAY_TEXT: enumAsInteger = 78; break;
            case P11_RES_CURRENT_FORM_NAME: enumAsInteger = 79; break;
            case P12_REQ_ACCOUNT_NUMBER: enumAsInteger = 80; break;
            case P12_REQ_EXPDATE: enumAsInteger = 81; break;
            case P12_REQ_DISCRETIONARY_DATA: enumAsInteger = 82; break;
            case P12_REQ_CVV_SEPARATOR: enumAsInteger = 83; break;
            case P12_REQ_CVV_NUMBER: enumAsInteger = 84; break;
            case P12_RES_STATUS: enumAsInteger = 85; break;
            case P13_REQ_AMOUNT: enumAsInteger = 86; break;
            case P13_REQ_CASHBACK: enumAsInteger = 87; break;
            case P14_REQ_TXN_TYPE: enumAsInteger = 88; break;
            case P15_REQ_RESET_TYPE: enumAsInteger = 89; break;
            // The P16 RES constants return 90 to 96.
            case P16_RES_TYPE: enumAsInteger = 90; break;
            case P16_RES_STATUS: enumAsInteger = 91; break;
            case P16_RES_IS_ADDITIONAL_DATA: enumAsInteger = 92; break;
            case P16_RES_DATA: enumAsInteger = 93; break;
            case P16_RES_CLESS_CARD_IDX: enumAsInteger = 94; break;
            case P16_RES_CLESS_CARD_TYPE: enumAsInteger = 95; break;
            case P16_RES_CLESS_CARD_UID: enumAsInteger = 96; break;
            // The P17 REQ constants return 97 to 103 and the P17 RES constants return 104 to 112.
            case P17_REQ_TYPE: enumAsInteger = 97; break;
            case P17_REQ_DATA: enumAsInteger = 98; break;
            case P17_REQ_CLESS_CARD_CMD_TYPE: enumAsInteger = 99; break;
            case P17_REQ_CLESS_CARD_NEED_NOTIFY: enumAsInteger = 100; break;
            case P17_REQ_CLESS_CARD_IDX: enumAsInteger = 101; break;
            case P17_REQ_CLESS_CARD_CMD_ID_FOR_NOTIFY: enumAsInteger = 102; break;
            case P17_REQ_CLESS_CARD_DATA: enumAsInteger = 103; break;
            case P17_RES_TYPE: enumAsInteger = 104; break;
            case P17_RES_STATUS: enumAsInteger = 105; break;
            case P17_RES_IS_ADDITIONAL_DATA: enumAsInteger = 106; break;
            case P17_RES_DATA: enumAsInteger = 107; break;
            case P17_RES_CLESS_CARD_CMD_TYPE: enumAsInteger = 108; break;
            case P17_RES_CLESS_CARD_NEED_NOTIFY: enumAsInteger = 109; break;
            case P17_RES_CLESS_CARD_IDX: enumAsInteger = 110; break;
            case P17_RES_CLESS_CARD_CMD_ID_FOR_NOTIFY: enumAsInteger = 111; break;
            case P17_RES_CLESS_CARD_DATA: enumAsInteger = 112; break;
            case P18_RES_TRACK1: enumAsInteger = 113; break;
            case P18_RES_TRACK2: enumAsInteger = 114; break;
            // The P19 RES constants return 115 to 117 and the P19 REQ constants return 118 to 128.
            case P19_RES_PAYMENT_TYPE_SELECTED: enumAsInteger = 115; break;
            case P19_RES_COUNTER: enumAsInteger = 116; break;
            case P19_RES_ACCOUNT_NUMBER: enumAsInteger = 117; break;
            case P19_REQ_ACCOUNT_DATA_ORIGIN: enumAsInteger = 118; break;
            case P19_REQ_TRACK1_DATA_STATUS: enumAsInteger = 119; break;
            case P19_REQ_TRACK2_DATA_STATUS: enumAsInteger = 120; break;
            case P19_REQ_LAYOUT_ID: enumAsInteger = 121; break;
            case P19_REQ_COUNTER: enumAsInteger = 122; break;
            case P19_REQ_ACCOUNT_NUMBER: enumAsInteger = 123; break;
            case P19_REQ_TRACK1_DATA: enumAsInteger = 124; break;
            case P19_REQ_TRACK2_DATA: enumAsInteger = 125; break;
            case P19_REQ_PAN_LENGTH: enumAsInteger = 126; break;
            case P19_REQ_LEADING_PAN_DIGS: enumAsInteger = 127; break;
            case P19_REQ_TRAILING_PAN_DIGS: enumAsInteger = 128; break;
            case P20_REQ_PROMPT_INDEX: enumAsInteger = 129; break;
            case P20_REQ_FORM_NAME: enumAsInteger = 130; break;
            case P20_RES_STATUS: enumAsInteger = 131; break;
            case P20_RES_KEY: enumAsInteger = 132; break;
            // The P21 constants return 133 to 140.
            case P21_REQ_DISPLAY_CHAR: enumAsInteger = 133; break;
            case P21_REQ_MIN_INPUT_LENGTH: enumAsInteger = 134; break;
            case P21_REQ_MAX_INPUT_LENGTH: enumAsInteger = 135; break;
            case P21_REQ_PROMPT_INDEX: enumAsInteger = 136; break;
            case P21_REQ_FORMAT_SPECIFIER: enumAsInteger = 137; break;
            case P21_REQ_FORM_SPECIFIC_INDEX: enumAsInteger = 138; break;
            case P21_RES_EXIT_TYPE: enumAsInteger = 139; break;
            case P21_RES_INPUT_DATA: enumAsInteger = 140; break;
            case P22_RES_APPLICATION_NAME: enumAsInteger = 141; break;
            case P22_RES_APPLICATION_VERSION: enumAsInteger = 142; break;
            case P23_REQ_PROMPT_INDEX: enumAsInteger = 143; break;
            case P23_REQ_FORM_NAME: enumAsInteger = 144; break;
            case P23_REQ_OPTIONS: enumAsInteger = 145; break;
            case P23_REQ_ENABLE_DEVICES: enumAsInteger = 146; break;
            case P23_RES_EXIT_TYPE: enumAsInteger = 147; break;
            case P23_RES_CARD_SOURCE: enumAsInteger = 148; break;
            case P23_RES_TRACK1: enumAsInteger = 149; break;
            case P23_RES_TRACK2: enumAsInteger = 150; break;
            case P23_RES_TRACK3: enumAsInteger = 151; break;
            case P24_REQ_FORM_NUMBER: enumAsInteger = 152; break;
            case P24_REQ_TYPE_OF_ELEMENT: enumAsInteger = 153; break;
            case P24_REQ_TEXT_ELEMENTID: enumAsInteger = 154; break;
            case P24_REQ_PROMPT_IDX: enumAsInteger = 155; break;
            case P24_REQ_BUTTONID: enumAsInteger = 156; break;
            case P24_REQ_BUTTON_STATE: enumAsInteger = 157; break;
            case P24_RES_EXIT_TYPE: enumAsInteger = 158; break;
            case P24_RES_KEYID: enumAsInteger = 159; break;
            case P24_RES_BUTTONID: enumAsInteger = 160; break;
            case P24_RES_BUTTON_STATE: enumAsInteger = 161; break;
            case P25_REQ_SIGNATURE_ON_ACCEPT: enumAsInteger = 162; break;
            case P25_REQ_TEXT_NUMBER: enumAsInteger = 163; break;
            case P25_REQ_SIGNATURE_PROMPT_IDX: enumAsInteger = 164; break;
            case P25_REQ_FORM_INFO: enumAsInteger = 165; break;
            case P25_RES_SIGNATURE_ON_ACCEPT: enumAsInteger = 166; break;
            case P25_RES_KEY_PRESSED: enumAsInteger = 167; break;
            case P26_REQ_FILE_NAME: enumAsInteger = 168; break;
            case P26_RES_SCRIPT_RESULT: enumAsInteger = 169; break;
            case P26_RES_KEY_PRESSED_TO_QUIT: enumAsInteger = 170; break;
            // The P27 constants return 171 to 178, 38 above the P21 constants with the same
            // suffix.
            case P27_REQ_DISPLAY_CHAR: enumAsInteger = 171; break;
            case P27_REQ_MIN_INPUT_LENGTH: enumAsInteger = 172; break;
            case P27_REQ_MAX_INPUT_LENGTH: enumAsInteger = 173; break;
            case P27_REQ_PROMPT_INDEX: enumAsInteger = 174; break;
            case P27_REQ_FORMAT_SPECIFIER: enumAsInteger = 175; break;
            case P27_REQ_FORM_SPECIFICID: enumAsInteger = 176; break;
            case P27_RES_EXIT_TYPE: enumAsInteger = 177; break;
            case P27_RES_DATA_INPUT: enumAsInteger = 178; break;
            case P28_REQ_RESPONSE_TYPE: enumAsInteger = 179; break;
            case P28_REQ_VARIABLE_ID: enumAsInteger = 180; break;
            case P28_REQ_VARIABLE_DATA: enumAsInteger = 181; break;
            case P28_RES_STATUS: enumAsInteger = 182; break;
            case P28_RES_VARIABLE_ID: enumAsInteger = 183; break;
            case P29_REQ_VARIABLE_ID: enumAsInteger = 184; break;
            case P29_RES_STATUS: enumAsInteger = 185; break;
            case P29_RES_VARIABLE_ID: enumAsInteger = 186; break;
            case P29_RES_VARIABLE_DATA: enumAsInteger = 187; break;
            case P30_REQ_NUMBER_OF_ADDS: enumAsInteger = 188; break;
            case P31_REQ_SET_KEY_TYPE: enumAsInteger = 189; break;
            case P31_REQ_SET_ENCRYPTION_CONFIGURATION: enumAsInteger = 190; break;
            case P31_REQ_PROMPT_INDEX_NUMBER: enumAsInteger = 191; break;
            case P31_REQ_CUSTOMER_ACC_NUM: enumAsInteger = 192; break;
            case P31_REQ_FORM_NAME: enumAsInteger = 193; break;
            case P31_RES_STATUS: enumAsInteger = 194; break;
            case P31_RES_PIN_DATA: enumAsInteger = 195; break;
            case P34_REQ_ACTION: enumAsInteger = 196; break;
            case P34_RES_RESULT: enumAsInteger = 197; break;
            case P36_REQ_CLESS_CARD_CMD_ID_FOR_NOTIFY: enumAsInteger = 198; break;
            // The P40 constants return 199 to 206.
            case P40_REQ_TYPE: enumAsInteger = 199; break;
            case P40_REQ_LANGUAGE: enumAsInteger = 200; break;
            case P40_REQ_QUESTION: enumAsInteger = 201; break;
            case P40_REQ_BUTTON1: enumAsInteger = 202; break;
            case P40_REQ_BUTTON2: enumAsInteger = 203; break;
            case P40_REQ_BUTTON3: enumAsInteger = 204; break;
            case P40_RES_LANGUAGE: enumAsInteger = 205; break;
            case P40_RES_STATUS: enumAsInteger = 206; break;
            // The P41 constants return 207 to 222.
            case P41_REQ_PARSE_FLAG: enumAsInteger = 207; break;
            case P41_REQ_MSR_FLAG: enumAsInteger = 208; break;
            case P41_REQ_CONTACTLESS_FLAG: enumAsInteger = 209; break;
            case P41_REQ_SMC_FLAG: enumAsInteger = 210; break;
            case P41_RES_SOURCE: enumAsInteger = 211; break;
            case P41_RES_ENCRYPTION: enumAsInteger = 212; break;
            case P41_RES_TRACK_1_STATUS: enumAsInteger = 213; break;
            case P41_RES_TRACK_2_STATUS: enumAsInteger = 214; break;
            case P41_RES_TRACK_3_STATUS: enumAsInteger = 215; break;
            case P41_RES_TRACK_1: enumAsInteger = 216; break;
            case P41_RES_TRACK_2: enumAsInteger = 217; break;
            case P41_RES_TRACK_3: enumAsInteger = 218; break;
            case P41_RES_PAN: enumAsInteger = 219; break;
            case P41_RES_MASKED_PAN: enumAsInteger = 220; break;
            case P41_RES_EXPIRATION_DATE: enumAsInteger = 221; break;
            case P41_RES_ACCOUNT_NAME: enumAsInteger = 222; break;
            // The P50 RES constants return 223 to 228 and the P50 REQ constants return 229 to 248.
            case P50_RES_PIN_PAD_SERIAL_NUM: enumAsInteger = 223; break;
            case P50_RES_POS_TXN_NUM: enumAsInteger = 224; break;
            case P50_RES_RESPONSE_CODE: enumAsInteger = 225; break;
            case P50_RES_APPROVAL_CODE: enumAsInteger = 226; break;
            case P50_RES_TODAYS_DATE_YYMMDD: enumAsInteger = 227; break;
            case P50_RES_PROMPT_INDEX_NUM: enumAsInteger = 228; break;
            case P50_REQ_ACQUIRING_BANK: enumAsInteger = 229; break;
            case P50_REQ_MERCHANT_ID: enumAsInteger = 230; break;
            case P50_REQ_STORE_ID: enumAsInteger = 231; break;
            case P50_REQ_PIN_PAD_ID: enumAsInteger = 232; break;
            case P50_REQ_STANDARD_INDUSTRY_CLASSIFICATION: enumAsInteger = 233; break;
            case P50_REQ_COUNTRY_OR_CURRENCY_TYPE: enumAsInteger = 234; break;
            case P50_REQ_ZIP_CODE: enumAsInteger = 235; break;
            case P50_REQ_TIME_ZONE_DIFF_FROM_GMT: enumAsInteger = 236; break;
            case P50_REQ_TRANSACTION_CODE: enumAsInteger = 237; break;
            case P50_REQ_PIN_PAD_SERIAL_NUM: enumAsInteger = 238; break;
            case P50_REQ_POS_TRANSACTION_NUM: enumAsInteger = 239; break;
            case P50_REQ_ACC_DATA_SOURCE: enumAsInteger = 240; break;
            case P50_REQ_MAG_SWIPE_INFO: enumAsInteger = 241; break;
            case P50_REQ_PIN_LENGTH: enumAsInteger = 242; break;
            case P50_REQ_PIN_ENCRYPTED_BLOCK: enumAsInteger = 243; break;
            case P50_REQ_PIN_KEY_SET_IDENTIFIER: enumAsInteger = 244; break;
            case P50_REQ_PIN_DEVICE_ID: enumAsInteger = 245; break;
            case P50_REQ_PIN_ENCRYPTION_COUNTER: enumAsInteger = 246; break;
            case P50_REQ_TRANSACTION_AMOUNT: enumAsInteger = 247; break;
            case P50_REQ_VOLTAGE_ETB: enumAsInteger = 248; break;
            case P51_REQ_TONE: enumAsInteger = 249; break;
            case P51_REQ_TIME: enumAsInteger = 250; break;
            case P51_RES_STATUS: enumAsInteger = 251; break;
            case P52_RES_ACCOUNT_DATA: enumAsInteger = 252; break;
            case P52_RES_MAGNETIC_STRIPE_1: enumAsInteger = 253; break;
            case P52_RES_MAGNETIC_STRIPE_2: enumAsInteger = 254; break;
            case P52_RES_PAYPAL_PIN_BLOCK: enumAsInteger = 255; break;
            case P58_REQ_ACTION: enumAsInteger = 256; break;
            case P58_RES_SERIAL_NUMBER: enumAsInteger = 257; break;
            case P58_RES_MAC_ADDRESS: enumAsInteger = 258; break;
            case P58_RES_IP_ADDRESS: enumAsInteger = 259; break;
            case P60_REQ_GROUP_NUM: enumAsInteger = 260; break;
            case P60_REQ_INDEX_NUM: enumAsInteger = 261; break;
            case P60_REQ_DATA_CONFIG_PARAM: enumAsInteger = 262; break;
            case P60_RES_STATUS: enumAsInteger = 263; break;
            case P61_REQ_GROUP_NUM: enumAsInteger = 264; break;
            case P61_REQ_INDEX_NUM: enumAsInteger = 265; break;
            case P61_RES_STATUS: enumAsInteger = 266; break;
            case P61_RES_GROUP_NUM: enumAsInteger = 267; break;
            case P61_RES_INDEX_NUM: enumAsInteger = 268; break;
            case P61_RES_DATA_CONFIG_PARAMETER: enumAsInteger = 269; break;
            // The first P62 block returns 270 to 280; the later P62 constants return 504 to 506.
            case P62_REQ_RECORD_TYPE: enumAsInteger = 270; break;
            case P62_REQ_ENCODING_FORMAT: enumAsInteger = 271; break;
            case P62_REQ_SEGMENT_NBR: enumAsInteger = 272; break;
            case P62_REQ_RESERVED: enumAsInteger = 273; break;
            case P62_REQ_UNPACK_FLAG: enumAsInteger = 274; break;
            case P62_REQ_FAST_DOWNLOAD: enumAsInteger = 275; break;
            case P62_REQ_FILE_NAME: enumAsInteger = 276; break;
            case P62_REQ_FILE_DATA: enumAsInteger = 277; break;
            case P62_REQ_RKI_VERSION: enumAsInteger = 278; break;
            case P62_RES_STATUS: enumAsInteger = 279; break;
            case P62_RES_FILE_LENGTH: enumAsInteger = 280; break;
            case P63_REQ_FILE_NAME: enumAsInteger = 281; break;
            case P63_REQ_REQUEST_CRC: enumAsInteger = 282; break;
            case P63_RES_RESULT: enumAsInteger = 283; break;
            case P63_RES_FILE_LENGTH: enumAsInteger = 284; break;
            case P63_RES_CRC: enumAsInteger = 285; break;
            case P64_REQ_FILE_NAME: enumAsInteger = 286; break;
            case P64_RES_RESULT: enumAsInteger = 287; break;
            case P70_REQ_ELEMENT_TYPE_TO_CHANGE: enumAsInteger = 288; break;
            case P70_REQ_ID_OF_FIELD_TO_CHANGE: enumAsInteger = 289; break;
            case P70_REQ_NEW_FIELD_DATA: enumAsInteger = 290; break;
            // The P77 constants return 291 to 302, with each RES code 6 above its REQ twin.
            case P77_REQ_VERSION: enumAsInteger = 291; break;
            case P77_REQ_SUB_MESSAGE: enumAsInteger = 292; break;
            case P77_REQ_RESERVED: enumAsInteger = 293; break;
            case P77_REQ_PACKET_TYPE: enumAsInteger = 294; break;
            case P77_REQ_STATUS: enumAsInteger = 295; break;
            case P77_REQ_TAG: enumAsInteger = 296; break;
            case P77_RES_VERSION: enumAsInteger = 297; break;
            case P77_RES_SUB_MESSAGE: enumAsInteger = 298; break;
            case P77_RES_RESERVED: enumAsInteger = 299; break;
            case P77_RES_PACKET_TYPE: enumAsInteger = 300; break;
            case P77_RES_STATUS: enumAsInteger = 301; break;
            case P77_RES_TAG: enumAsInteger = 302; break;
            // The P80 constants return 303 to 309.
            case P80_REQ_MASTER_KEY_IDX: enumAsInteger = 303; break;
            case P80_REQ_SESSION_KEY_LENGTH: enumAsInteger = 304; break;
            case P80_REQ_ENCR_MAC_SESSION_KEY: enumAsInteger = 305; break;
            case P80_REQ_KCV: enumAsInteger = 306; break;
            case P80_REQ_MAC_DATA: enumAsInteger = 307; break;
            case P80_RES_STATUS: enumAsInteger = 308; break;
            case P80_RES_MAC_VALUE: enumAsInteger = 309; break;
            // The P81 constants return 310 to 316.
            case P81_REQ_MASTER_KEY_IDX: enumAsInteger = 310; break;
            case P81_REQ_SESSION_KEY_LENGTH: enumAsInteger = 311; break;
            case P81_REQ_ENCR_MAC_SESSION_KEY: enumAsInteger = 312; break;
            case P81_REQ_KCV: enumAsInteger = 313; break;
            case P81_REQ_MAC_DATA: enumAsInteger = 314; break;
            case P81_RES_STATUS: enumAsInteger = 315; break;
            case P81_RES_MAC_VALUE: enumAsInteger = 316; break;
            case P82_REQ_SESSION_KEY: enumAsInteger = 317; break;
            case P82_REQ_KCV: enumAsInteger = 318; break;
            case P82_RES_STATUS: enumAsInteger = 319; break;
            case P83_REQ_E2EE_MODE: enumAsInteger = 320; break;
            case P83_REQ_OUTPUT_FORMAT: enumAsInteger = 321; break;
            case P83_REQ_KEY_TYPE: enumAsInteger = 322; break;
            case P83_REQ_KEY_NUMBER: enumAsInteger = 323; break;
            case P83_REQ_LOCAL_STORAGE_KEY: enumAsInteger = 324; break;
            case P83_RES_STATUS: enumAsInteger = 325; break;
            case P85_RES_ENCR_CARD_DATA: enumAsInteger = 326; break;
            // The P86 RES constants return 327 and 328 and the P86 REQ constants return 329 to
            // 336.
            case P86_RES_PAYMENT_TYPE: enumAsInteger = 327; break;
            case P86_RES_RESPONSE_COUNTER: enumAsInteger = 328; break;
            case P86_REQ_ACCOUNT_SOURCE: enumAsInteger = 329; break;
            case P86_REQ_TRACK_1_INDICATOR: enumAsInteger = 330; break;
            case P86_REQ_TRACK_2_INDICATOR: enumAsInteger = 331; break;
            case P86_REQ_REQUEST_COUNTER: enumAsInteger = 332; break;
            case P86_REQ_PAN_FIRST_6DIGIT: enumAsInteger = 333; break;
            case P86_REQ_EXP_DATE: enumAsInteger = 334; break;
            case P86_REQ_SERVICE_CODE: enumAsInteger = 335; break;
            case P86_REQ_PAN_MOD_10_FLAG: enumAsInteger = 336; break;
            case P87_REQ_PROMPT_INDEX: enumAsInteger = 337; break;
            case P87_REQ_FORM_NAME: enumAsInteger = 338; break;
            case P87_REQ_OPTIONS: enumAsInteger = 339; break;
            case P87_REQ_ENABLE_DEVICES: enumAsInteger = 340; break;
            case P87_RES_EXIT_TYPE: enumAsInteger = 341; break;
            case P87_RES_CARD_SOURCE: enumAsInteger = 342; break;
            case P87_RES_CARD_DATA: enumAsInteger = 343; break;
            // The P88 constants return 344 to 360.
            case P88_REQ_LENGTH_OF_ENCR_DATA: enumAsInteger = 344; break;
            case P88_REQ_ENCR_DATA: enumAsInteger = 345; break;
            case P88_REQ_SINGLE_KME_KEY: enumAsInteger = 346; break;
            case P88_REQ_DOUBLE_KME_KEY: enumAsInteger = 347; break;
            case P88_REQ_KCV: enumAsInteger = 348; break;
            case P88_RES_STATUS: enumAsInteger = 349; break;
            case P88_RES_PAN_FIRST6DIG: enumAsInteger = 350; break;
            case P88_RES_PAN_LAST4DIG: enumAsInteger = 351; break;
            case P88_RES_PAN_LENGHT: enumAsInteger = 352; break;
            case P88_RES_PAN_MOD: enumAsInteger = 353; break;
            case P88_RES_PAN_EXP_DATE: enumAsInteger = 354; break;
            case P88_RES_PAN_SERVICE_CODE: enumAsInteger = 355; break;
            case P88_RES_ENCR_FLAG: enumAsInteger = 356; break;
            case P88_RES_ENCR_FORMAT: enumAsInteger = 357; break;
            case P88_RES_ENCR_DUKPT_KSN: enumAsInteger = 358; break;
            case P88_RES_ENCR_DATA_LENGTH: enumAsInteger = 359; break;
            case P88_RES_ENCR_DATA: enumAsInteger = 360; break;
            case P89_REQ_COMMAND: enumAsInteger = 361; break;
            case P89_REQ_BIN_INDEX: enumAsInteger = 362; break;
            case P89_REQ_BIN_RECORD: enumAsInteger = 363; break;
            case P89_REQ_BIN_MAC: enumAsInteger = 364; break;
            case P89_RES_STATUS: enumAsInteger = 365; break;
            case P90_REQ_FUNCTION: enumAsInteger = 366; break;
            case P90_REQ_KEY: enumAsInteger = 367; break;
            case P90_REQ_KEY_NAME: enumAsInteger = 368; break;
            case P90_REQ_KEY_FILE_DATA: enumAsInteger = 369; break;
            case P90_REQ_SIGNATURE_DATA: enumAsInteger = 370; break;
            case P90_RES_FUNCTION: enumAsInteger = 371; break;
            case P90_RES_STATUS: enumAsInteger = 372; break;
            case P90_RES_ETB: enumAsInteger = 373; break;
            // These three P91 constants return 374 to 376; P91_REQ_OS_FILE_NAME returns 507.
            case P91_REQ_MSG_TYPE: enumAsInteger = 374; break;
            case P91_REQ_DATA: enumAsInteger = 375; break;
            case P91_RES_RESULT: enumAsInteger = 376; break;
            case P93_REQ_TYPE: enumAsInteger = 377; break;
            case P93_REQ_OPTIONS: enumAsInteger = 378; break;
            case P93_REQ_DATA: enumAsInteger = 379; break;
            case P93_RES_OPTIONS: enumAsInteger = 380; break;
            case P93_RES_DATA: enumAsInteger = 381; break;
            case P94_REQ_TYPE_CODE: enumAsInteger = 382; break;
            case P94_REQ_ACTION_CODE: enumAsInteger = 383; break;
            case P94_REQ_SYMBOLOGY_LIST: enumAsInteger = 384; break;
            case P94_RES_TYPE_CODE: enumAsInteger = 385; break;
            case P94_RES_STATUS: enumAsInteger = 386; break;
            case P95_REQ_TYPE_CODE: enumAsInteger = 387; break;
            case P95_RES_TYPE_CODE: enumAsInteger = 388; break;
            case P95_RES_STATUS: enumAsInteger = 389; break;
            case P95_RES_ACTION_CODE: enumAsInteger = 390; break;
            case P95_RES_SYMBOLOGY_LIST: enumAsInteger = 391; break;
            case P95_RES_BARCODE_DATA: enumAsInteger = 392; break;
            // The P33 constants return 393 to 503, above every P95 code.
            case P33_00_REQ_STATUS: enumAsInteger = 393; break;
            case P33_00_REQ_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 394; break;
            case P33_00_REQ_EMVH_PACKET_TYPE: enumAsInteger = 395; break;
            case P33_00_REQ_UPDATE_STEP_LIST: enumAsInteger = 396; break;
            case P33_00_REQ_SUSPEND_STEP_LIST: enumAsInteger = 397; break;
            case P33_00_REQ_RESEND_TIMER: enumAsInteger = 398; break;
            case P33_00_REQ_EMV_TAG: enumAsInteger = 399; break;
            case P33_00_RES_STATUS: enumAsInteger = 400; break;
            case P33_00_RES_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 401; break;
            case P33_00_RES_EMVH_PACKET_TYPE: enumAsInteger = 402; break;
            // The P33_01 constants return 403 to 445.
            case P33_01_REQ_STATUS: enumAsInteger = 403; break;
            case P33_01_REQ_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 404; break;
            case P33_01_REQ_EMVH_PACKET_TYPE: enumAsInteger = 405; break;
            case P33_01_REQ_UPDATE_STEP_LIST: enumAsInteger = 406; break;
            case P33_01_REQ_SUSPEND_STEP_LIST: enumAsInteger = 407; break;
            case P33_01_REQ_RESEND_TIMER: enumAsInteger = 408; break;
            case P33_01_RES_STATUS: enumAsInteger = 409; break;
            case P33_01_RES_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 410; break;
            case P33_01_RES_EMVH_PACKET_TYPE: enumAsInteger = 411; break;
            case P33_01_RES_TRANSACTION_CODE: enumAsInteger = 412; break;
            // The flags return 412 plus their F number, so P33_01_RES_F1_CHIP_CARD returns 413 and
            // P33_01_RES_F33_CONTACTLESS_ERROR returns 445.
            case P33_01_RES_F1_CHIP_CARD: enumAsInteger = 413; break;
            case P33_01_RES_F2_EMV_STARTED: enumAsInteger = 414; break;
            case P33_01_RES_F3_EMV_COMPLETED: enumAsInteger = 415; break;
            case P33_01_RES_F4_LANGUAGE_SELECTED: enumAsInteger = 416; break;
            case P33_01_RES_F5_APP_SELECTED: enumAsInteger = 417; break;
            case P33_01_RES_F6_APP_CONFIRMED: enumAsInteger = 418; break;
            case P33_01_RES_F7_REWARD_REQ_RECEIVED: enumAsInteger = 419; break;
            case P33_01_RES_F8_PAYMENT_TYPE_RECEIVED: enumAsInteger = 420; break;
            case P33_01_RES_F9_AMOUNT_CONFIRMED: enumAsInteger = 421; break;
            case P33_01_RES_F10_LAST_PIN_TRY: enumAsInteger = 422; break;
            case P33_01_RES_F11_OFFLINE_PIN_ENTERED: enumAsInteger = 423; break;
            case P33_01_RES_F12_ACCOUNT_TYPE_SELECTED: enumAsInteger = 424; break;
            case P33_01_RES_F13_AUTH_REQ_SENT: enumAsInteger = 425; break;
            case P33_01_RES_F14_AUTH_RES_RECEIVED: enumAsInteger = 426; break;
            case P33_01_RES_F15_CONFIRMATION_RES_SENT: enumAsInteger = 427; break;
            case P33_01_RES_F16_TRANSACTION_CANCELLED: enumAsInteger = 428; break;
            case P33_01_RES_F17_CARD_CANNOT_READ: enumAsInteger = 429; break;
            case P33_01_RES_F18_CARD_OR_APP_BLOCKED: enumAsInteger = 430; break;
            case P33_01_RES_F19_ERROR_DETECTED: enumAsInteger = 431; break;
            case P33_01_RES_F20_PREMATURE_CARD_REMOVAL: enumAsInteger = 432; break;
            case P33_01_RES_F21_CARD_NOT_SUPPORTED: enumAsInteger = 433; break;
            case P33_01_RES_F22_MAC_VERIFICATION: enumAsInteger = 434; break;
            case P33_01_RES_F23_POST_CONFIRM_START_TO_WAIT: enumAsInteger = 435; break;
            case P33_01_RES_F24_SIGNATURE_REQUEST: enumAsInteger = 436; break;
            case P33_01_RES_F25_TRANSACTION_PREPARATION_SENT: enumAsInteger = 437; break;
            case P33_01_RES_F26_EMV_FLOW_SUSPENDED: enumAsInteger = 438; break;
            case P33_01_RES_F27_ONLINE_PIN_REQUESTED: enumAsInteger = 439; break;
            case P33_01_RES_F28_CURRENT_EMV_STEP: enumAsInteger = 440; break;
            case P33_01_RES_F29_RESERVED: enumAsInteger = 441; break;
            case P33_01_RES_F30_RESERVED: enumAsInteger = 442; break;
            case P33_01_RES_F31_EMV_CASHBACK: enumAsInteger = 443; break;
            case P33_01_RES_F32_CONTACTLESS_STATUS: enumAsInteger = 444; break;
            case P33_01_RES_F33_CONTACTLESS_ERROR: enumAsInteger = 445; break;
            case P33_02_RES_STATUS: enumAsInteger = 446; break;
            case P33_02_RES_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 447; break;
            case P33_02_RES_EMVH_PACKET_TYPE: enumAsInteger = 448; break;
            case P33_02_RES_EMV_TAG: enumAsInteger = 449; break;
            case P33_03_REQ_STATUS: enumAsInteger = 450; break;
            case P33_03_REQ_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 451; break;
            case P33_03_REQ_EMVH_PACKET_TYPE: enumAsInteger = 452; break;
            case P33_03_REQ_EMV_TAG: enumAsInteger = 453; break;
            // The P33_04 constants return 454 to 460, with the three RBA-named ones at 458 to 460.
            case P33_04_RES_STATUS: enumAsInteger = 454; break;
            case P33_04_RES_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 455; break;
            case P33_04_RES_EMVH_PACKET_TYPE: enumAsInteger = 456; break;
            case P33_04_RES_EMV_TAG: enumAsInteger = 457; break;
            case P33_04_RBA_STATUS: enumAsInteger = 458; break;
            case P33_04_RBA_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 459; break;
            case P33_04_RBA_EMVH_PACKET_TYPE: enumAsInteger = 460; break;
            case P33_05_RES_STATUS: enumAsInteger = 461; break;
            case P33_05_RES_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 462; break;
            case P33_05_RES_EMVH_PACKET_TYPE: enumAsInteger = 463; break;
            case P33_05_RES_EMV_TAG: enumAsInteger = 464; break;
            case P33_06_REQ_DISPLAY_METHOD: enumAsInteger = 465; break;
            case P33_06_REQ_PRIMARY_MESSAGE: enumAsInteger = 466; break;
            case P33_06_REQ_SECONDARY_MESSAGE: enumAsInteger = 467; break;
            case P33_06_REQ_LABEL_NAME: enumAsInteger = 468; break;
            case P33_06_RES_STATUS: enumAsInteger = 469; break;
            case P33_06_RES_ERROR_NBR: enumAsInteger = 470; break;
            // The P33_07 RES constants return 471 to 474 and the P33_07 REQ constants return 475
            // to 478.
            case P33_07_RES_STATUS: enumAsInteger = 471; break;
            case P33_07_RES_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 472; break;
            case P33_07_RES_EMVH_PACKET_TYPE: enumAsInteger = 473; break;
            case P33_07_RES_EMV_TAG: enumAsInteger = 474; break;
            case P33_07_REQ_STATUS: enumAsInteger = 475; break;
            case P33_07_REQ_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 476; break;
            case P33_07_REQ_EMVH_PACKET_TYPE: enumAsInteger = 477; break;
            case P33_07_REQ_EMV_TAG: enumAsInteger = 478; break;
            case P33_08_REQ_STATUS: enumAsInteger = 479; break;
            case P33_08_REQ_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 480; break;
            case P33_08_REQ_EMVH_PACKET_TYPE: enumAsInteger = 481; break;
            case P33_08_REQ_TARGET_EMV_INTERFACE: enumAsInteger = 482; break;
            case P33_08_REQ_TYPE_AND_DATA: enumAsInteger = 483; break;
            case P33_08_RES_STATUS: enumAsInteger = 484; break;
            case P33_08_RES_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 485; break;
            case P33_08_RES_EMVH_PACKET_TYPE: enumAsInteger = 486; break;
            case P33_09_REQ_STATUS: enumAsInteger = 487; break;
            case P33_09_REQ_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 488; break;
            case P33_09_REQ_EMVH_PACKET_TYPE: enumAsInteger = 489; break;
            case P33_09_REQ_COMMAND_TYPE: enumAsInteger = 490; break;
            case P33_09_REQ_EMV_TAG: enumAsInteger = 491; break;
            case P33_09_RES_STATUS: enumAsInteger = 492; break;
            case P33_09_RES_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 493; break;
            case P33_09_RES_EMVH_PACKET_TYPE: enumAsInteger = 494; break;
            case P33_10_REQ_STATUS: enumAsInteger = 495; break;
            case P33_10_REQ_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 496; break;
            case P33_10_REQ_EMVH_PACKET_TYPE: enumAsInteger = 497; break;
            case P33_10_REQ_COMMAND_TYPE: enumAsInteger = 498; break;
            case P33_10_REQ_EMV_TAG_LIST: enumAsInteger = 499; break;
            case P33_10_RES_STATUS: enumAsInteger = 500; break;
            case P33_10_RES_EMVH_CURRENT_PACKET_NBR: enumAsInteger = 501; break;
            case P33_10_RES_EMVH_PACKET_TYPE: enumAsInteger = 502; break;
            case P33_10_RES_EMV_TAG: enumAsInteger = 503; break;
            // The three late P62 REQ constants return 504 to 506.
            case P62_REQ_OS_FILE_NAME: enumAsInteger = 504; break;
            case P62_REQ_LAST_MESSAGE_TIMEOUT_SEC: enumAsInteger = 505; break;
            case P62_REQ_SET_FILE_DATA_MAX_SIZE: enumAsInteger = 506; break;
            // The late P91 REQ constant returns 507.
            case P91_REQ_OS_FILE_NAME: enumAsInteger = 507; break;
            // The PSC constants return 508 to 527.
            case PSC_REQ_VARIANT: enumAsInteger = 508; break;
            case PSC_REQ_COMMAND: enumAsInteger = 509; break;
            case PSC_REQ_OUT_FORMAT: enumAsInteger = 510; break;
            case PSC_RES_VARIANT: enumAsInteger = 511; break;
            case PSC_RES_STATUS: enumAsInteger = 512; break;
            case PSC_RES_I_DEV_TYPE: enumAsInteger = 513; break;
            case PSC_RES_I_DEV_MODEL: enumAsInteger = 514; break;
            case PSC_RES_I_SERIAL_NBR: enumAsInteger = 515; break;
            case PSC_RES_I_HW_SERIAL_NBR: enumAsInteger = 516; break;
            case PSC_RES_I_KTK_KCV: enumAsInteger = 517; break;
            case PSC_RES_I_DATA: enumAsInteger = 518; break;
            case PSC_RES_C_FORMAT_OF_DATA: enumAsInteger = 519; break;
            case PSC_RES_C_VERSION_OF_DATA: enumAsInteger = 520; break;
            case PSC_RES_C_TOTAL_LEN_OF_DATA: enumAsInteger = 521; break;
            case PSC_RES_C_TOTAL_NBR_OF_BLOCKS: enumAsInteger = 522; break;
            case PSC_RES_C_DATA: enumAsInteger = 523; break;
            case PSC_RES_B_BLOCK_NUMBER: enumAsInteger = 524; break;
            case PSC_RES_B_DATA: enumAsInteger = 525; break;
            case PSC_RES_X_DATA: enumAsInteger = 526; break;
            case PSC_RES_E_DATA: enumAsInteger = 527; break;
            // The MOCK pair returns 528 and 529.
            case MOCK_EXPECTED_REQUEST: enumAsInteger = 528; break;
            case MOCK_EXPECTED_RESPONSE: enumAsInteger = 529; break;
            // The RAW pair returns 530 and 531, the highest codes in the table.
            case RAW_REQUEST_DATA: enumAsInteger = 530; break;
            case RAW_PINPAD_RESPONSE_DATA: enumAsInteger = 531; break;
            // Only P_ALL_PARAMS reaches this branch, since every other constant has a case above.
            // The -1 set before the switch is then returned unchanged.
            default: break;
        }
        // Always returns a value in the range -1 to 531, which fromInteger accepts without
        // throwing.
        return enumAsInteger;
    }

}
