/*
 * Wraps a Retrofit service behind blocking calls that read and update attraction bookings and
 * schedules, lookup values, facility maps, transactions and customers on a REST server, and turns
 * the JSON replies into DTO lists. Every API method executes its call synchronously and passes the
 * response through getResponseJson. That method saves the returned Authorization header to shared
 * preferences, turns non-2xx status codes into exceptions and parses the body as a JSON object.
 * The reading methods then hand its "data" array to a parser in the nested JSONParse class, which
 * maps arrays either wholesale through Gson or field by field with org.json. The public
 * constructors build a separate instance through DataManagerBuilder, exposed by getDataManager(),
 * while the API methods rely on the mApiService given to the package-private constructor.
 */
package com.talrero.parafaithhlibrary.framework;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.attraction.AttractionBookingDTO;
import com.talrero.parafaithhlibrary.attraction.AttractionBookingView;
import com.talrero.parafaithhlibrary.attraction.AttractionScheduleDTO;
import com.talrero.parafaithhlibrary.attraction.AttractionScheduleView;
import com.talrero.parafaithhlibrary.attraction.DayAttractionScheduleDTO;
import com.talrero.parafaithhlibrary.customer.CustomerDTO;
import com.talrero.parafaithhlibrary.customer.ProfileDTO;
import com.talrero.parafaithhlibrary.facility.FacilityMapDTO;
import com.talrero.parafaithhlibrary.facility.FacilityMapDetailsDTO;
import com.talrero.parafaithhlibrary.facility.ProductsAllowedInFacilityDTO;
import com.talrero.parafaithhlibrary.lookups.LookupValuesDTO;
import com.talrero.parafaithhlibrary.restservice.transaction.Transaction;
import com.talrero.parafaithhlibrary.restservice.transaction.TransactionLinesDTO;
import com.talrero.parafaithhlibrary.waiver.CustomerSignedWaiverDTO;
import com.talrero.parafaithhlibrary.waiver.WaiverSignatureDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each API method blocks the calling thread on call.execute() and reports trouble only by
 * throwing: transport errors, non-2xx statuses, non-object bodies and missing required JSON keys
 * all surface as exceptions rather than partial results.
 */
public class DataManager {
    /**
     * Instance produced by DataManagerBuilder in the public constructors and returned by
     * getDataManager(); it stays null when the builder throws, because the catch block only shows
     * a dialog.
     */
    private DataManager mDataManager;
    /**
     * Context used to create preferences handlers, to build the client and to show setup-failure
     * dialogs.
     */
    private Context mContext;
    /**
     * Retrofit interface called by every API method. Only the package-private constructor assigns
     * it; the public constructors leave it null on their own instance, so the API methods need an
     * instance that received an ApiService.
     */
    private ApiService mApiService;
    /**
     * Supplies the saved host and port in the public constructors and stores the security token;
     * updateJWTToken recreates it on each response, so token saving also works on instances from
     * the package-private constructor, which never sets it.
     */
    private PreferencesHandler preferencesHandler;

    /**
     * Picks the scheme in getBaseUrl: true gives https, false gives http. Field initializers run
     * before the constructor body, so it is already true when the first constructor calls
     * getBaseUrl, and nothing in this class changes it.
     */
    private boolean isSSLCallRequired = true;

    /**
     * Builds the client from the address saved in preferences: the base URL from getBaseUrl, the
     * ApiService interface, a RequestInterceptor, a 20-minute connection timeout and redirect
     * following. An exception thrown while building is shown in an alert dialog instead of
     * propagating, leaving mDataManager null.
     */
    public DataManager(Context context) {
        this.mContext = context;
        preferencesHandler = new PreferencesHandler(mContext);

        try {
            this.mDataManager = new DataManagerBuilder()
                    .setBaseUrl(getBaseUrl())
                    .setRetrofitInterface(ApiService.class)
                    .setInterceptor(new RequestInterceptor())
                    .setConnectionTimeOut(20L, TimeUnit.MINUTES)
                    .setFollowRedirect(true)
                    .build(this.mContext);
        } catch (Exception ex) {
            TalreroAlertDialog transactionDBox =
                    new TalreroAlertDialog(this.mContext, "Rest-Setup Failure", "" + ex.getMessage());
            transactionDBox.show();
        }
    }

    /**
     * Takes a ready ApiService and skips the builder; it is the only path that sets mApiService,
     * and it leaves preferencesHandler null until updateJWTToken creates one.
     */
    DataManager(Context context, ApiService apiInterface) {
        this.mContext = context;
        this.mApiService = apiInterface;
    }

    public DataManager(Context context, String ipaddress) {
        this.mContext = context;
        preferencesHandler = new PreferencesHandler(mContext);

        try {
            this.mDataManager = new DataManagerBuilder()
                    .setBaseUrl(ipaddress)
                    .setRetrofitInterface(ApiService.class)
                    .setInterceptor(new RequestInterceptor())
                    .setConnectionTimeOut(20L, TimeUnit.MINUTES)
                    .setFollowRedirect(true)
                    .build(this.mContext);
        } catch (Exception ex) {
            TalreroAlertDialog transactionDBox =
                    new TalreroAlertDialog(this.mContext, "Rest-Setup Failure", "" + ex.getMessage());
            transactionDBox.show();
        }
    }

    /**
     * Returns the builder-made instance, or null when setup failed in the constructor or this
     * object came from the package-private constructor.
     */
    public DataManager getDataManager() {
        return mDataManager;
    }

    private String getBaseUrl() {
        String ipAddress = null;
        try {
            ipAddress = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.REST_IP_ADDRESS);
            String portNumber = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.PORTNUMBER);
            // compareTo("") != 0 is an emptiness test; the null check has to come first so an
            // absent port does not throw.
            if (portNumber != null && portNumber.compareTo("") != 0) {
                ipAddress = ipAddress + ":" + portNumber;
            }
        } catch (Exception ex) {
            TalreroAlertDialog transactionDBox =
                    new TalreroAlertDialog(this.mContext, "Rest-Setup Failure", "" + ex.getMessage());
            transactionDBox.show();
        }
        return isSSLCallRequired ? "https://" + ipAddress + "/api/" : "http://" + ipAddress + "/api/";
    }

    /**
     * Turns a Retrofit response into the top-level JSON object the API methods read. The token is
     * saved first, so a failed response still updates the stored Authorization value. Statuses
     * 500, 404, 400 and 401 map to fixed messages, and any other non-2xx code throws with the HTTP
     * reason phrase. A success body must be a JSON object: a top-level array makes the JSONObject
     * constructor throw JSONException. string() consumes the body, so it cannot be read again
     * afterwards.
     */
    private JSONObject getResponseJson(Response<ResponseBody> response) throws Exception {
        updateJWTToken(response.headers().get("Authorization"));
        if (!response.isSuccessful()) {
            if (response.code() == 500) {
                throw new Exception("Sorry, something went wrong!");
            } else if (response.code() == 404) {
                throw new Exception("Unknown error occurred. Can not identify the server");
            } else if (response.code() == 400) {
                throw new Exception("Oops!! The request is invalid.");
            } else if (response.code() == 401) {
                throw new Exception("Session Timeout." + "Login again...");
            } else {
                throw new Exception(response.message());
            }
        } else {
            return new JSONObject(response.body().string());
        }
    }

    /**
     * Writes the header value under SECURITY_TOKEN, replacing the earlier value; OkHttp returns
     * null for a missing header, so a reply without Authorization passes null here.
     */
    private void updateJWTToken(String jwtToken) throws PreferencesHandler.SavePreferencesException {
        // Creating the handler here means token saving does not depend on which constructor made
        // this instance.
        preferencesHandler = new PreferencesHandler(mContext);
        preferencesHandler.saveSharedPrefProperty(PreferencesHandler.SECURITY_TOKEN, jwtToken);
    }

    //Get Attraction booking list
    public List<AttractionBookingView> getAttractionList(String date, int facilityMapId, int trxId, int customerId, String cardNumber) throws Exception {
        // The fixed true is the first argument of getAttractionBooking, and the service takes
        // trxId before facilityMapId and cardNumber before customerId, unlike this method's own
        // parameter order, so keep both aligned with ApiService when editing.
        Call<ResponseBody> call = mApiService.getAttractionBooking(true, date, trxId, facilityMapId, cardNumber, customerId);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // A missing or non-array "data" gives an empty list instead of an exception; a present
        // array is parsed row by row, and a row lacking a required key throws for the whole call.
        return jsonArray != null ? JSONParse.parseAttractionBooking(jsonArray) : new ArrayList<>();
    }

    /// <summary>
    /// Get schedules form Attraction schedule table
    /// </summary>
    public List<AttractionScheduleDTO> getAttractionScheduleList(String scheduleDate, boolean activeFlag, String facilityMapId, String productIds, String timeFrom, String timeTo, String siteId, boolean includeCancelledFlagOption) throws Exception {
        // The service receives facilityMapId first and scheduleDate sixth, not in this method's
        // parameter order; the data array is mapped by Gson into AttractionScheduleDTO objects, or
        // an empty list when absent.
        Call<ResponseBody> call = mApiService.getAttractionSchedule(facilityMapId, productIds, activeFlag, timeFrom, timeTo, scheduleDate, siteId, includeCancelledFlagOption);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return jsonArray != null ? JSONParse.parseAttractionSchedule(jsonArray) : new ArrayList<>();
    }

    public List<AttractionScheduleView> getAttractionScheduleView(String fromDate, boolean isActiveOrAll, String fMapId, String tFromTime, String tToTime, String siteId, boolean includeCancelledFlagOption, boolean forMovingBooking) throws Exception {
        // A fixed true is sent as the eighth service argument, between includeCancelledFlagOption
        // and forMovingBooking, and fromDate goes fifth; the reply is mapped by Gson into
        // AttractionScheduleView objects.
        Call<ResponseBody> call = mApiService.getAttractionScheduleView(fMapId, isActiveOrAll, tFromTime, tToTime, fromDate, siteId, includeCancelledFlagOption, true, forMovingBooking);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return jsonArray != null ? JSONParse.parseScheduleView(jsonArray) : new ArrayList<>();
    }

    /// <summary>
    /// Get schedules form Day Attraction schedule table
    /// </summary>
    public List<DayAttractionScheduleDTO> getDayAttractionList(String date) throws Exception {
        // Elements are parsed one at a time with the hand-written parseDayAttractionScheduleDTO
        // instead of a Gson list, so its required-key rules apply to each schedule.
        Call<ResponseBody> call = mApiService.getDayAttractionSchedules(true, date);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        List<DayAttractionScheduleDTO> mList;
        // Both branches create a new mutable list, so whenever this method returns, the caller
        // gets a non-null list it may modify.
        if (jsonArray != null) {
            mList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                mList.add(JSONParse.parseDayAttractionScheduleDTO(jsonArray.optJSONObject(i)));
            }
        } else {
            mList = new ArrayList<>();
        }

        return mList;
    }

    /**
     * Sends the list as the request body. The result carries no information: any non-2xx status or
     * non-object body throws inside getResponseJson, so true is the only value ever returned and
     * success means "no exception".
     */
    public boolean updateMoveBooking(List<DayAttractionScheduleDTO> mList) throws Exception {
        Call<ResponseBody> call = mApiService.updateMoveBooking(mList);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return true;
    }

    /**
     * Same true-or-throw contract as updateMoveBooking, sending the bookings to
     * rescheduleAttractionBooking.
     */
    public boolean updateAttractionBooking(ArrayList<AttractionBookingDTO> list) throws Exception {
        Call<ResponseBody> call = mApiService.rescheduleAttractionBooking(list);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return true;
    }

    /**
     * selectedPeriod travels with the list to postDayAttractionSchedule; as with the other update
     * calls, true means the server answered with a 2xx JSON object.
     */
    public boolean postAttractionSchedule(List<DayAttractionScheduleDTO> dayAttractionScheduleDTOS, String selectedPeriod) throws Exception {
        Call<ResponseBody> call = mApiService.postDayAttractionSchedule(dayAttractionScheduleDTOS, selectedPeriod);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return true;
    }

    /**
     * Same true-or-throw contract as updateMoveBooking, sending the schedules to
     * moveAttractionSchedule.
     */
    public boolean moveAttractionSchedule(List<DayAttractionScheduleDTO> dayAttractionScheduleDTOS) throws Exception {
        Call<ResponseBody> call = mApiService.moveAttractionSchedule(dayAttractionScheduleDTOS);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return true;
    }

    /**
     * Forwards s and the three ids to getImpactedAttractionSchedule in the same order; the data
     * array goes through the same Gson mapping as getAttractionScheduleList.
     */
    public List<AttractionScheduleDTO> getImapctedSchedules(String s, int facilityMapId, int attractionScheduleId, int dayAttractionScheduleId) throws Exception {
        Call<ResponseBody> call = mApiService.getImpactedAttractionSchedule(s, facilityMapId, attractionScheduleId, dayAttractionScheduleId);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return jsonArray != null ? JSONParse.parseAttractionSchedule(jsonArray) : new ArrayList<>();
    }

    /**
     * Sends a fixed "1" with the where filter; the reply is flattened by parseLookUpValue, so one
     * entry comes back per lookup value across all lookups in the reply.
     */
    public ArrayList<LookupValuesDTO> getLookupValue(String where) throws Exception {
        Call<ResponseBody> call = mApiService.getLookUpValue("1", where);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return jsonArray != null ? JSONParse.parseLookUpValue(jsonArray) : new ArrayList<>();
    }

    /**
     * Sends a fixed "1"; Gson maps each facility map with its nested lists by field name, so DTO
     * fields with no matching JSON key keep their defaults instead of failing.
     */
    public ArrayList<FacilityMapDTO> getFacilityMapList() throws Exception {
        Call<ResponseBody> call = mApiService.getFacilityList("1");
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return jsonArray != null ? JSONParse.parseFacilityList(jsonArray) : new ArrayList<>();
    }

    /**
     * Returns every transaction in data together with its lines; parsing is strict, so one row
     * missing a required key such as TransactionDate fails the whole call with JSONException.
     */
    public List<Transaction> getTransaction(int trxId) throws  Exception {
        Call<ResponseBody> call = mApiService.getTransaction(true, trxId);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return jsonArray != null ? JSONParse.parseTransaction(jsonArray) : new ArrayList<>();
    }

    /**
     * Passes the map unchanged to fetchCustomers and returns one CustomerDTO per result, with
     * defaults for absent fields.
     */
    public ArrayList<CustomerDTO> fetchCustomers(Map<String, String> queryParams) throws Exception {
        ArrayList<CustomerDTO> waiverSignedCustomerList = new ArrayList<>();
        Call<ResponseBody> call = mApiService.fetchCustomers(queryParams);
        JSONObject jsonObject = getResponseJson(call.execute());
        // Unlike the other readers, getJSONArray makes "data" mandatory: a missing or non-array
        // value throws JSONException instead of yielding an empty list.
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        if (jsonArray != null) {
            waiverSignedCustomerList = JSONParse.parseSearchWaiverSignedCustomerResults(jsonArray);
        }
        return waiverSignedCustomerList;
    }

    /**
     * Sends the rules array as given; same true-or-throw contract as the other update methods.
     */
    public boolean updateTrxPosPrinterOverrideRules(JSONArray printerRules) throws Exception {
        Call<ResponseBody> call = mApiService.updatePOSPrinterOverrideRules(printerRules);
        JSONObject jsonObject = getResponseJson(call.execute());
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return true;
    }

    //*******************************JSON Parser**********************************///

    public static class JSONParse {
        /**
         * Gson deserialises the whole array in one pass; the anonymous TypeToken subclass keeps
         * the generic List<FacilityMapDTO> type that erasure would otherwise lose. The list
         * created first is replaced by Gson's result, and malformed input surfaces as Gson's own
         * unchecked exceptions rather than JSONException.
         */
        public static ArrayList<FacilityMapDTO> parseFacilityList(JSONArray results) throws JSONException {
            ArrayList<FacilityMapDTO> mList = new ArrayList<>();
            Type listType = new TypeToken<List<FacilityMapDTO>>() {
            }.getType();
            Gson gson = new GsonBuilder().create();
            mList = gson.fromJson(results.toString(), listType);
            return mList;
        }

        /**
         * Builds one Transaction per row. Every key read with getInt or getString is required, and
         * org.json's getInt also accepts numeric strings. TransactionLinesDTOList is parsed by
         * parseTrxLine and attached to the transaction.
         */
        public static List<Transaction> parseTransaction (JSONArray results) throws JSONException {
            List<Transaction> transactionList = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject rowObject = results.getJSONObject(i);
                Transaction trx = new Transaction();

                trx.setTransactionId(rowObject.getInt("TransactionId"));
                trx.setTransactionDate(rowObject.getString("TransactionDate"));
                trx.setTransactionAmount(rowObject.getString("TransactionAmount"));
                trx.setTransactionDiscountPercentage(rowObject.getString("TransactionDiscountPercentage"));
                trx.setTransactionDiscountAmount(rowObject.getString("TransactionDiscountAmount"));
                trx.setTaxAmount(rowObject.getString("TaxAmount"));
                trx.setTransactionNetAmount(rowObject.getString("TransactionNetAmount"));
                trx.setTransactionNumber(rowObject.getInt("TransactionNumber"));
                trx.setPaid(rowObject.getString("Paid"));
                trx.setPrimaryCard(rowObject.getString("PrimaryCard"));
                // CustomerId and OrderTypeGroupId go through getString and parseInt, so a JSON
                // number 12 becomes "12" and then 12, while a decimal such as 12.0 or a JSON null
                // (read as the text "null") throws NumberFormatException.
                trx.setCustomerId(Integer.parseInt(rowObject.getString("CustomerId")));
                trx.setOrderTypeGroupId(Integer.parseInt(rowObject.getString("OrderTypeGroupId")));
                // The lines array is required: a missing or null value throws, while an empty
                // array gives a transaction with no lines.
                trx.setTransactionLinesDTOList(parseTrxLine(rowObject.getJSONArray("TransactionLinesDTOList")));

                transactionList.add(trx);
            }

            return transactionList;
        }

        /**
         * Builds each transaction line; ProductId and Price are optional (0 and an empty string
         * when absent), and the other scalar keys must be present.
         */
        private static ArrayList<TransactionLinesDTO> parseTrxLine(JSONArray trxLinesDTOList) throws JSONException {
            ArrayList<TransactionLinesDTO> trxLinesDTOS = new ArrayList<>();
            for (int lineCount = 0; lineCount < trxLinesDTOList.length(); lineCount++) {
                JSONObject rowObject = trxLinesDTOList.getJSONObject(lineCount);
                TransactionLinesDTO trxLineDTO = new TransactionLinesDTO();

                trxLineDTO.setTransactionId(rowObject.getInt("TransactionId"));
                trxLineDTO.setLineId(rowObject.getInt("LineId"));
                trxLineDTO.setProductId(rowObject.optInt("ProductId"));
                trxLineDTO.setPrice(rowObject.optString("Price"));
                // Quantity arrives as a number and is rounded half up to a whole-number string:
                // 2.4 gives "2", 2.5 gives "3", 3.0 gives "3".
                trxLineDTO.setQuantity(String.valueOf(Math.round(rowObject.getDouble("Quantity"))));
                trxLineDTO.setAmount(rowObject.getString("Amount"));
                trxLineDTO.setCardId(rowObject.getInt("CardId"));
                trxLineDTO.setCardNumber(rowObject.getString("CardNumber"));
                trxLineDTO.setProductName(rowObject.getString("ProductName"));
                trxLineDTO.setProductTypeCode(rowObject.getString("ProductTypeCode"));
                trxLineDTO.setParentLineId(rowObject.getInt("ParentLineId"));

                // A key set to JSON null still exists, so the isNull test keeps getJSONArray from
                // throwing on it. Each element is cast to JSONObject, so a non-object entry raises
                // ClassCastException, and each one is wrapped in a WaiverSignatureDTO.
                if (rowObject.has("WaiverSignedDTOList") && !rowObject.isNull("WaiverSignedDTOList")) {
                    ArrayList<WaiverSignatureDTO> waiverSignatureDTOList = new ArrayList<>();
                    for (int count = 0; count < rowObject.getJSONArray("WaiverSignedDTOList").length(); count++) {
                        JSONObject waiverSignedObjectDTO = (JSONObject) rowObject.getJSONArray("WaiverSignedDTOList")
                                .get(count);
                        WaiverSignatureDTO waiverSignatureDTO = new WaiverSignatureDTO(waiverSignedObjectDTO);
                        waiverSignatureDTOList.add(waiverSignatureDTO);
                    }
                    trxLineDTO.setWaiverSignatureDTOList(waiverSignatureDTOList);
                } else {
                    // An empty list rather than null is stored, so every parsed line carries a
                    // waiver list that can be iterated without a null check.
                    ArrayList<WaiverSignatureDTO> waiverSignatureDTOList = new ArrayList<>();
                    trxLineDTO.setWaiverSignatureDTOList(waiverSignatureDTOList);
                }

                // The booking is attached only when a non-null object is present; otherwise the
                // line keeps whatever booking value the DTO holds by default.
                if(rowObject.has("AttractionBookingDTO") && !rowObject.isNull("AttractionBookingDTO")){
                    trxLineDTO.setAttrBookingDTO(parseAttractionBookingObject(rowObject.getJSONObject("AttractionBookingDTO")));
                }
                trxLinesDTOS.add(trxLineDTO);
            }

            return trxLinesDTOS;
        }
        
        /**
         * Strict parse of a booking nested in a transaction line: most keys use getX and must
         * exist, and DayAttractionScheduleDTO is mandatory here, unlike parseAttractionBooking,
         * which skips it when absent.
         */
        private static AttractionBookingDTO parseAttractionBookingObject(JSONObject jsonObject) throws JSONException{
            AttractionBookingDTO attractionBookingDTO = new AttractionBookingDTO();
            attractionBookingDTO.setBookingId(jsonObject.getInt("BookingId"));
            attractionBookingDTO.setAttractionScheduleId(jsonObject.optInt("AttractionScheduleId"));
            attractionBookingDTO.setDayAttractionScheduleId(jsonObject.optInt("DayAttractionScheduleId"));
            attractionBookingDTO.setAttractionScheduleName(jsonObject.optString("AttractionScheduleName"));
            attractionBookingDTO.setScheduleFromDate(jsonObject.getString("ScheduleFromDate"));
            attractionBookingDTO.setScheduleToDate(jsonObject.getString("ScheduleToDate"));
            attractionBookingDTO.setAttractionPlayId(jsonObject.getInt("AttractionPlayId"));
            attractionBookingDTO.setAttractionPlayName(jsonObject.optString("AttractionPlayName"));
            attractionBookingDTO.setPrice(jsonObject.getDouble("Price"));
            attractionBookingDTO.setPromotionId(jsonObject.getInt("PromotionId"));
            attractionBookingDTO.setScheduleFromTime(jsonObject.getString("ScheduleFromTime"));
            attractionBookingDTO.setScheduleToTime(jsonObject.getString("ScheduleToTime"));
            attractionBookingDTO.setIdentifier(jsonObject.getInt("Identifier"));
            attractionBookingDTO.setTrxId(jsonObject.getInt("TrxId"));
            attractionBookingDTO.setLineId(jsonObject.getInt("LineId"));
            // getString returns the text "null" for a JSON null, so this test turns a null
            // AvailableUnits into 0 before getInt, which would throw on null; a numeric value such
            // as 15 passes through as 15.
            attractionBookingDTO.setAvailableUnits((jsonObject.getString("AvailableUnits").equals("null")) ?  0 : jsonObject.getInt("AvailableUnits"));
            attractionBookingDTO.setBookedUnits(jsonObject.getInt("BookedUnits"));
            attractionBookingDTO.setExpiryDate(jsonObject.getString("ExpiryDate"));
            attractionBookingDTO.setGuid(jsonObject.getString("Guid"));
            attractionBookingDTO.setSiteId(jsonObject.getInt("SiteId"));
            attractionBookingDTO.setFacilityMapId(jsonObject.getInt("FacilityMapId"));
            attractionBookingDTO.setAttractionProductId(jsonObject.getInt("AttractionProductId"));
            attractionBookingDTO.setChanged(jsonObject.optBoolean("IsChanged"));
            attractionBookingDTO.setChangedRecursive(jsonObject.optBoolean("IsChangedRecursive"));
            attractionBookingDTO.setDayAttractionScheduleDTO(parseDayAttractionScheduleDTO(jsonObject.getJSONObject("DayAttractionScheduleDTO")));

            return attractionBookingDTO;
        }

        /**
         * Flattens a two-level reply: each outer row holds a LookupValuesDTOList, and every inner
         * entry is appended in order to one list. Rows holding 3 and 2 values give 5 DTOs, and the
         * outer rows themselves are dropped. An outer row without the list throws; an empty inner
         * list adds nothing.
         */
        public static ArrayList<LookupValuesDTO> parseLookUpValue(JSONArray results) throws JSONException {
            ArrayList<LookupValuesDTO> valuesDTOArrayList = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject rowObject = results.getJSONObject(i);
                JSONArray lookUpValueArray =rowObject.getJSONArray("LookupValuesDTOList");
                for (int j =0; j<lookUpValueArray.length();j++){
                    JSONObject rowLookupValueObject =lookUpValueArray.getJSONObject(j);
                    int lookupValueId = rowLookupValueObject.getInt("LookupValueId");
                    int lookupId = rowLookupValueObject.getInt("LookupId");
                    String lookupName = rowLookupValueObject.getString("LookupName");
                    String lookupValue = rowLookupValueObject.getString("LookupValue");
                    // Description is the only optional field, defaulting to an empty string;
                    // SynchStatus must be a boolean or the text true or false, since getBoolean
                    // throws on anything else.
                    String description = rowLookupValueObject.optString("Description");
                    boolean synchStatus=rowLookupValueObject.getBoolean("SynchStatus");
                    String guid = rowLookupValueObject.getString("Guid");
                    int siteId = rowLookupValueObject.getInt("SiteId");
                    LookupValuesDTO data = new LookupValuesDTO(lookupValueId, lookupId, lookupName, lookupValue, description, synchStatus, guid, siteId);
                    valuesDTOArrayList.add(data);
                }
            }
            return valuesDTOArrayList;
        }

        /**
         * Builds one AttractionBookingView per row from the nested AttractionBookingDTO object
         * plus row-level display fields. This booking parse is more lenient than
         * parseAttractionBookingObject: ids, schedule name, dates, play name, ExpiryDate and
         * FacilityMapId fall back to 0 or an empty string, and Price to NaN. PromotionId, the two
         * times, Identifier, TrxId, LineId, BookedUnits, Guid, SiteId and AttractionProductId are
         * still required.
         */
        public static List<AttractionBookingView> parseAttractionBooking(JSONArray results) throws JSONException {
            List<AttractionBookingView> mList = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject rowObject = results.getJSONObject(i);
                AttractionBookingView attractionBookingView = new AttractionBookingView();
                // The nested booking object is required; one row without it throws JSONException
                // for the whole list.
                JSONObject bookingDTOObject = rowObject.getJSONObject("AttractionBookingDTO");
                attractionBookingView.AttractionBookingDTO = new AttractionBookingDTO();
                attractionBookingView.AttractionBookingDTO.setBookingId(bookingDTOObject.optInt("BookingId"));
                attractionBookingView.AttractionBookingDTO.setAttractionScheduleId(bookingDTOObject.optInt("AttractionScheduleId"));
                attractionBookingView.AttractionBookingDTO.setDayAttractionScheduleId(bookingDTOObject.optInt("DayAttractionScheduleId"));
                attractionBookingView.AttractionBookingDTO.setAttractionScheduleName(bookingDTOObject.optString("AttractionScheduleName"));
                attractionBookingView.AttractionBookingDTO.setScheduleFromDate(bookingDTOObject.optString("ScheduleFromDate"));
                attractionBookingView.AttractionBookingDTO.setScheduleToDate(bookingDTOObject.optString("ScheduleToDate"));
                attractionBookingView.AttractionBookingDTO.setAttractionPlayId(bookingDTOObject.optInt("AttractionPlayId"));
                attractionBookingView.AttractionBookingDTO.setAttractionPlayName(bookingDTOObject.optString("AttractionPlayName"));
                attractionBookingView.AttractionBookingDTO.setPrice(bookingDTOObject.optDouble("Price"));
                attractionBookingView.AttractionBookingDTO.setPromotionId(bookingDTOObject.getInt("PromotionId"));
                attractionBookingView.AttractionBookingDTO.setScheduleFromTime(bookingDTOObject.getString("ScheduleFromTime"));
                attractionBookingView.AttractionBookingDTO.setScheduleToTime(bookingDTOObject.getString("ScheduleToTime"));
                attractionBookingView.AttractionBookingDTO.setIdentifier(bookingDTOObject.getInt("Identifier"));
                attractionBookingView.AttractionBookingDTO.setTrxId(bookingDTOObject.getInt("TrxId"));
                attractionBookingView.AttractionBookingDTO.setLineId(bookingDTOObject.getInt("LineId"));
                attractionBookingView.AttractionBookingDTO.setBookedUnits(bookingDTOObject.getInt("BookedUnits"));
                // isNull is true both for a missing key and for JSON null, so in either case
                // AvailableUnits keeps the DTO's default instead of being set to 0 as in
                // parseAttractionBookingObject.
                if (!bookingDTOObject.isNull("AvailableUnits")){
                    attractionBookingView.AttractionBookingDTO.setAvailableUnits(bookingDTOObject.getInt("AvailableUnits"));
                }
                attractionBookingView.AttractionBookingDTO.setExpiryDate(bookingDTOObject.optString("ExpiryDate"));
                attractionBookingView.AttractionBookingDTO.setGuid(bookingDTOObject.getString("Guid"));
                attractionBookingView.AttractionBookingDTO.setSiteId(bookingDTOObject.getInt("SiteId"));
                attractionBookingView.AttractionBookingDTO.setFacilityMapId(bookingDTOObject.optInt("FacilityMapId"));
                attractionBookingView.AttractionBookingDTO.setAttractionProductId(bookingDTOObject.getInt("AttractionProductId"));
                // optJSONObject gives null for a missing, null or non-object value, so the
                // schedule is attached only when a real object is present.
                JSONObject dayScheduleObject = bookingDTOObject.optJSONObject("DayAttractionScheduleDTO");
                if (dayScheduleObject != null) {
                    attractionBookingView.AttractionBookingDTO.setDayAttractionScheduleDTO(parseDayAttractionScheduleDTO(dayScheduleObject));
                }
                attractionBookingView.AttractionBookingDTO.setChanged(bookingDTOObject.optBoolean("IsChanged"));
                attractionBookingView.AttractionBookingDTO.setChangedRecursive(bookingDTOObject.optBoolean("IsChangedRecursive"));
                // CustomerName, CardId, CardNumber, TrxNo and Remarks are required, while
                // ProductId and FacilityMapName default to 0 and an empty string; these go
                // straight into public fields of the view.
                attractionBookingView.CustomerName = rowObject.getString("CustomerName");
                attractionBookingView.ProductId = rowObject.optInt("ProductId");
                attractionBookingView.FacilityMapName = rowObject.optString("FacilityMapName");
                attractionBookingView.CardId = rowObject.getInt("CardId");
                attractionBookingView.CardNumber = rowObject.getString("CardNumber");
                attractionBookingView.TrxNo = rowObject.getString("TrxNo");
                attractionBookingView.Remarks = rowObject.getString("Remarks");
                mList.add(attractionBookingView);
            }
            return mList;
        }

        /**
         * The three ids default to 0 when absent; AttractionPlayName, AttractionScheduleName,
         * ScheduleToDateTime and Remarks default to an empty string, and IsChanged to false.
         * ScheduleDate, ScheduleStatus, ExternalSystemReference, IsActive, Guid, ScheduleDateTime,
         * SiteId, Blocked, FacilityProductId and AttractionPlayId are required, and a missing one
         * throws JSONException.
         */
        private static DayAttractionScheduleDTO parseDayAttractionScheduleDTO(JSONObject jsonObject) throws JSONException {
            int DayAttractionScheduleId = jsonObject.optInt("DayAttractionScheduleId");
            int AttractionScheduleId = jsonObject.optInt("AttractionScheduleId");
            int FacilityMapId = jsonObject.optInt("FacilityMapId");
            String ScheduleDate = jsonObject.getString("ScheduleDate");
            String ScheduleStatus = jsonObject.getString("ScheduleStatus");
            // Read with getString, so a JSON null arrives as the text "null" rather than an empty
            // string, and a missing key throws.
            String ExternalSystemReference = jsonObject.getString("ExternalSystemReference");
            boolean IsActive = jsonObject.getBoolean("IsActive");
            String Guid = jsonObject.getString("Guid");
            String ScheduleDateTime = jsonObject.getString("ScheduleDateTime");
            int SiteId = jsonObject.getInt("SiteId");
            boolean Blocked = jsonObject.getBoolean("Blocked");
            int FacilityProductId = jsonObject.getInt("FacilityProductId");
            String ScheduleToDateTime = jsonObject.optString("ScheduleToDateTime");
            int AttractionPlayId = jsonObject.getInt("AttractionPlayId");
            String  AttractionPlayName = jsonObject.optString("AttractionPlayName");
            String AttractionScheduleName = jsonObject.optString("AttractionScheduleName");
            // optDouble returns NaN when the key is missing or not numeric, so absent times arrive
            // as NaN, not 0; test with Double.isNaN before using them in arithmetic.
            double  ScheduleFromTime = jsonObject.optDouble("ScheduleFromTime");
            double  ScheduleToTime = jsonObject.optDouble("ScheduleToTime");
            String Remarks = jsonObject.optString("Remarks");
            boolean IsChanged = jsonObject.optBoolean("IsChanged");


            // Arguments are positional and many neighbours share a type (several Strings, several
            // ints, two doubles), so a reordering here would compile but silently swap values.
            return new DayAttractionScheduleDTO(DayAttractionScheduleId,AttractionScheduleId,FacilityMapId,ScheduleDate,
                    ScheduleStatus,ExternalSystemReference,IsActive,Guid,ScheduleDateTime,SiteId,Blocked,FacilityProductId,ScheduleToDateTime,
                    AttractionPlayId,AttractionPlayName,AttractionScheduleName,ScheduleFromTime,ScheduleToTime,Remarks,IsChanged);
        }

        /**
         * Same Gson approach as parseFacilityList, with a TypeToken for
         * List<AttractionScheduleDTO>; the DTO's field names decide which JSON keys are read.
         */
        public static List<AttractionScheduleDTO> parseAttractionSchedule(JSONArray results) throws JSONException {
            List<AttractionScheduleDTO> mList = new ArrayList<>();
            Type listType = new TypeToken<List<AttractionScheduleDTO>>() {
            }.getType();
            Gson gson = new GsonBuilder().create();
            mList = gson.fromJson(results.toString(), listType);
            return mList;
        }

        /**
         * Gson-based like parseAttractionSchedule, producing AttractionScheduleView objects; an
         * empty array gives an empty list.
         */
        public static List<AttractionScheduleView> parseScheduleView(JSONArray results) throws JSONException {
            List<AttractionScheduleView> mList = new ArrayList<>();
            Type scheduelViewListType = new TypeToken<List<AttractionScheduleView>>() {
            }.getType();
            Gson gson = new GsonBuilder().create();
            mList = gson.fromJson(results.toString(), scheduelViewListType);
            return mList;
        }

        /**
         * Hand-written parse of a single facility map with both nested lists.
         * FacilityMapDetailsDTOList and ProductsAllowedInFacilityDTOList must be arrays, and
         * CancellationProductId, GraceTime, IsActive, Guid and FacilityCapacity must be present.
         * FacilityMapId, FacilityMapName, MasterScheduleId, SiteId and the change flags fall back
         * to 0, an empty string or false.
         */
        private static FacilityMapDTO parseFacilityMapDTO(JSONObject jsonObject) throws JSONException {
            FacilityMapDTO facilityMapDTO = new FacilityMapDTO();
            facilityMapDTO.setFacilityMapId(jsonObject.optInt("FacilityMapId"));
            facilityMapDTO.setFacilityMapName(jsonObject.optString("FacilityMapName"));
            facilityMapDTO.setMasterScheduleId(jsonObject.optInt("MasterScheduleId"));
            facilityMapDTO.setCancellationProductId(jsonObject.getInt("CancellationProductId"));
            facilityMapDTO.setGraceTime(jsonObject.getString("GraceTime"));
            facilityMapDTO.setActive(jsonObject.getBoolean("IsActive"));
            facilityMapDTO.setGuid(jsonObject.getString("Guid"));
            facilityMapDTO.setSiteId(jsonObject.optInt("SiteId"));
            facilityMapDTO.setFacilityCapacity(jsonObject.getInt("FacilityCapacity"));
            facilityMapDTO.setFacilityMapDetailsDTOList(parseFacilityMapDTOList(jsonObject.getJSONArray("FacilityMapDetailsDTOList")));
            facilityMapDTO.setProductsAllowedInFacilityDTOList(parseListOfProductFacility(jsonObject.getJSONArray("ProductsAllowedInFacilityDTOList")));
            facilityMapDTO.setChanged(jsonObject.optBoolean("IsChanged"));
            facilityMapDTO.setChangedRecursive(jsonObject.optBoolean("IsChangedRecursive"));
            return facilityMapDTO;
        }

        /**
         * One FacilityMapDetailsDTO per element; FacilityMapId and IsChanged are optional (0 and
         * false), while FacilityMapDetailId, FacilityId, FacilityName and IsActive are required.
         */
        private static ArrayList<FacilityMapDetailsDTO> parseFacilityMapDTOList(JSONArray jsonArray) throws JSONException {
            ArrayList<FacilityMapDetailsDTO> mList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject facilityMapDetailsDTO = jsonArray.getJSONObject(i);
                FacilityMapDetailsDTO detailsDTO = new FacilityMapDetailsDTO();
                detailsDTO.setFacilityMapDetailId(facilityMapDetailsDTO.getInt("FacilityMapDetailId"));
                detailsDTO.setFacilityMapId(facilityMapDetailsDTO.optInt("FacilityMapId"));
                detailsDTO.setFacilityId(facilityMapDetailsDTO.getInt("FacilityId"));
                detailsDTO.setFacilityName(facilityMapDetailsDTO.getString("FacilityName"));
                detailsDTO.setActive(facilityMapDetailsDTO.getBoolean("IsActive"));
                detailsDTO.setChanged(facilityMapDetailsDTO.optBoolean("IsChanged"));
                mList.add(detailsDTO);
            }
            return mList;
        }

        /**
         * Same pattern for allowed products: FacilityMapId, FacilityMapName and IsChanged fall
         * back to 0, an empty string and false, and the remaining keys must exist.
         */
        private static ArrayList<ProductsAllowedInFacilityDTO> parseListOfProductFacility(JSONArray productsAllowedInFacilityDTOList) throws JSONException {
            ArrayList<ProductsAllowedInFacilityDTO> mList = new ArrayList<>();
            for (int i = 0; i < productsAllowedInFacilityDTOList.length(); i++) {
                JSONObject productFacilityDTO = productsAllowedInFacilityDTOList.getJSONObject(i);
                ProductsAllowedInFacilityDTO dto = new ProductsAllowedInFacilityDTO();
                dto.setProductsAllowedInFacilityMapId(productFacilityDTO.getInt("ProductsAllowedInFacilityMapId"));
                dto.setFacilityMapId(productFacilityDTO.optInt("FacilityMapId"));
                dto.setFacilityMapName(productFacilityDTO.optString("FacilityMapName"));
                dto.setProductsId(productFacilityDTO.getInt("ProductsId"));
                dto.setProductType(productFacilityDTO.getString("ProductType"));
                dto.setDefaultRentalProduct(productFacilityDTO.getBoolean("DefaultRentalProduct"));
                dto.setActive(productFacilityDTO.getBoolean("IsActive"));
                dto.setChanged(productFacilityDTO.optBoolean("IsChanged"));
                mList.add(dto);
            }
            return mList;
        }


        /**
         * Builds one CustomerDTO per result, testing each key with has() and substituting -1 for
         * absent ids, an empty string for Email and null for the profile. A present id is read as
         * text and parsed, so 42 and "42" both give 42, while a JSON null (text "null") throws
         * NumberFormatException and aborts the whole search.
         */
        public static ArrayList<CustomerDTO> parseSearchWaiverSignedCustomerResults(JSONArray jsonResults) throws Exception {
            ArrayList<CustomerDTO> waiverSignedCustomer = new ArrayList<>();
            for (int customerCount = 0; customerCount < jsonResults.length(); customerCount++) {
                int customerId;
                int profileId;
                int membershipId;
                ProfileDTO profileDTO;
                String email;

                if (jsonResults.getJSONObject(customerCount).has("Id")) {
                    customerId = Integer.parseInt(jsonResults.getJSONObject(customerCount).getString("Id"));
                } else {
                    customerId = -1;
                }

                if (jsonResults.getJSONObject(customerCount).has("ProfileId")) {
                    profileId = Integer.parseInt(jsonResults.getJSONObject(customerCount).getString("ProfileId"));
                } else {
                    profileId = -1;
                }

                if (jsonResults.getJSONObject(customerCount).has("MembershipId")) {
                    membershipId = Integer.parseInt(jsonResults.getJSONObject(customerCount).getString("MembershipId"));
                } else {
                    membershipId = -1;
                }

                if (jsonResults.getJSONObject(customerCount).has("ProfileDTO")) {
                    // The presence of the ProfileDTO key only decides whether a profile is built;
                    // the constructor receives the whole customer JSON object, not the nested
                    // value.
                    profileDTO = new ProfileDTO(jsonResults.getJSONObject(customerCount));
                } else {
                    profileDTO = null;
                }

                if (jsonResults.getJSONObject(customerCount).has("Email")) {
                    email = jsonResults.getJSONObject(customerCount).getString("Email");
                } else {
                    email = "";
                }

                // Stays null, not empty, when the key is absent, so code reading a customer's
                // signed-waiver list has to handle null; a present key must hold an array.
                ArrayList<CustomerSignedWaiverDTO> customerSignedWaiverDTOList = null;
                if (jsonResults.getJSONObject(customerCount).has("CustomerSignedWaiverDTOList")) {
                    customerSignedWaiverDTOList = parseCustomerSignedWaiverDTO(jsonResults.getJSONObject(customerCount)
                            .getJSONArray("CustomerSignedWaiverDTOList"));
                }
                CustomerDTO customerDTO = new CustomerDTO(customerId, profileId, membershipId, profileDTO, email,
                        false, customerSignedWaiverDTOList);
                waiverSignedCustomer.add(customerDTO);
            }
            return waiverSignedCustomer;
        }

        /**
         * Reads one CustomerSignedWaiverDTO per element with the same has()-or-default rule:
         * absent ints become -1, absent strings an empty string and absent booleans false. Ints
         * are parsed from getString, so a present null or decimal throws NumberFormatException.
         * Booleans use Boolean.parseBoolean on the text, so JSON true or "TRUE" give true, and
         * anything else, including "1" or JSON null, gives false.
         */
        private static ArrayList<CustomerSignedWaiverDTO> parseCustomerSignedWaiverDTO(JSONArray jsonArray)
                throws Exception {
            ArrayList<CustomerSignedWaiverDTO> customerSignedWaiverDTOArrayList = new ArrayList<>();
            for (int customerSignedWaiverCount = 0; customerSignedWaiverCount < jsonArray.length(); customerSignedWaiverCount++) {
                int customerSignedWaiverId;
                int customerSignedWaiverHeaderId;
                int waiverSetDetailId;
                String signedWaiverFileName;
                String waiverName;
                String waiverFileName;
                int signedFor;
                String signedForName;
                String expiryDate;
                boolean isActive;
                String deActivatedBy;
                String deactivationDate;
                String deactivationApprovedBy;
                String guid;
                String lastUpdateDate;
                int signedBy;
                String signedByName;
                String signedDate;
                boolean synchStatus;
                int masterEntityId;
                String createdBy;
                String creationDate;
                String lastUpdatedBy;
                boolean isChanged;
                boolean isChangedRecursive;
                String waiverCode;
                int waiverSetId;
                String waiverSetDescription;
                String signedWaiverFileContentInBase64Format;
                int guardianId;

                // Each check fetches the element again with getJSONObject; every fetch returns the
                // same object, so a non-object element throws JSONException on the first check.
                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("CustomerSignedWaiverId")) {
                    customerSignedWaiverId = Integer.parseInt(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("CustomerSignedWaiverId"));
                } else {
                    customerSignedWaiverId = -1;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("CustomerSignedWaiverHeaderId")) {
                    customerSignedWaiverHeaderId = Integer.parseInt(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("CustomerSignedWaiverHeaderId"));
                } else {
                    customerSignedWaiverHeaderId = -1;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("WaiverSetDetailId")) {
                    waiverSetDetailId = Integer.parseInt(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("WaiverSetDetailId"));
                } else {
                    waiverSetDetailId = -1;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("SignedWaiverFileName")) {
                    signedWaiverFileName = jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("SignedWaiverFileName");
                } else {
                    signedWaiverFileName = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("WaiverName")) {
                    waiverName = jsonArray.getJSONObject(customerSignedWaiverCount).getString("WaiverName");
                } else {
                    waiverName = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("WaiverFileName")) {
                    waiverFileName = jsonArray.getJSONObject(customerSignedWaiverCount).getString("WaiverFileName");
                } else {
                    waiverFileName = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("SignedFor")) {
                    signedFor = Integer.parseInt(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("SignedFor"));
                } else {
                    signedFor = -1;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("SignedForName")) {
                    signedForName = jsonArray.getJSONObject(customerSignedWaiverCount).getString("SignedForName");
                } else {
                    signedForName = "";
                }

                // Dates such as ExpiryDate are kept as the reply's text without parsing, so their
                // format is whatever the server sends.
                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("ExpiryDate")) {
                    expiryDate = jsonArray.getJSONObject(customerSignedWaiverCount).getString("ExpiryDate");
                } else {
                    expiryDate = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("IsActive")) {
                    isActive = Boolean.parseBoolean(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("IsActive"));
                } else {
                    isActive = false;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("DeactivatedBy")) {
                    deActivatedBy = jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("DeactivatedBy");
                } else {
                    deActivatedBy = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("DeactivationDate")) {
                    deactivationDate = jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("DeactivationDate");
                } else {
                    deactivationDate = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("DeactivationApprovedBy")) {
                    deactivationApprovedBy = jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("DeactivationApprovedBy");
                } else {
                    deactivationApprovedBy = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("Guid")) {
                    guid = jsonArray.getJSONObject(customerSignedWaiverCount).getString("Guid");
                } else {
                    guid = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("SynchStatus")) {
                    synchStatus = Boolean.parseBoolean(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("SynchStatus"));
                } else {
                    synchStatus = false;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("MasterEntityId")) {
                    masterEntityId = Integer.parseInt(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("MasterEntityId"));
                } else {
                    masterEntityId = -1;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("CreatedBy")) {
                    createdBy = jsonArray.getJSONObject(customerSignedWaiverCount).getString("CreatedBy");
                } else {
                    createdBy = "";
                }


                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("CreationDate")) {
                    creationDate = jsonArray.getJSONObject(customerSignedWaiverCount).getString("CreationDate");
                } else {
                    creationDate = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("LastUpdatedBy")) {
                    lastUpdatedBy = jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("LastUpdatedBy");
                } else {
                    lastUpdatedBy = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("LastUpdateDate")) {
                    lastUpdateDate = jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("LastUpdateDate");
                } else {
                    lastUpdateDate = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("SiteId")) {
                    Integer siteId = Integer.parseInt(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("SiteId"));
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("SignedBy")) {
                    signedBy = Integer.parseInt(jsonArray.getJSONObject(customerSignedWaiverCount).getString("SignedBy"));
                } else {
                    signedBy = -1;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("SignedByName")) {
                    signedByName = jsonArray.getJSONObject(customerSignedWaiverCount).getString("SignedByName");
                } else {
                    signedByName = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("SignedDate")) {
                    signedDate = jsonArray.getJSONObject(customerSignedWaiverCount).getString("SignedDate");
                } else {
                    signedDate = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("WaiverCode")) {
                    waiverCode = jsonArray.getJSONObject(customerSignedWaiverCount).getString("WaiverCode");
                } else {
                    waiverCode = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("WaiverSetId")) {
                    waiverSetId = Integer.parseInt(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("WaiverSetId"));
                } else {
                    waiverSetId = -1;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("WaiverSetDescription")) {
                    waiverSetDescription = jsonArray.getJSONObject(customerSignedWaiverCount).
                            getString("WaiverSetDescription");
                } else {
                    waiverSetDescription = "";
                }

                // The signed file arrives inline as a Base64 string and is stored exactly as
                // received; no decoding happens here.
                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("SignedWaiverFileContentInBase64Format")) {
                    signedWaiverFileContentInBase64Format = jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("SignedWaiverFileContentInBase64Format");
                } else {
                    signedWaiverFileContentInBase64Format = "";
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("GuardianId")) {
                    guardianId = Integer.parseInt(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("GuardianId"));
                } else {
                    guardianId = -1;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("IsChangedRecursive")) {
                    isChangedRecursive = Boolean.parseBoolean(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("IsChangedRecursive"));
                } else {
                    isChangedRecursive = false;
                }

                if (jsonArray.getJSONObject(customerSignedWaiverCount).has("IsChanged")) {
                    isChanged = Boolean.parseBoolean(jsonArray.getJSONObject(customerSignedWaiverCount)
                            .getString("IsChanged"));
                } else {
                    isChanged = false;
                }

                //TODO : SiteId is missing.
                CustomerSignedWaiverDTO customerSignedWaiverDTO = new CustomerSignedWaiverDTO(customerSignedWaiverId,
                        customerSignedWaiverHeaderId, waiverSetDetailId, signedWaiverFileName,
                        waiverName, waiverFileName, signedFor, signedForName, expiryDate, isActive,
                        deActivatedBy, deactivationDate, deactivationApprovedBy, guid, lastUpdateDate
                        , signedBy, signedByName, signedDate, synchStatus, masterEntityId, createdBy,
                        creationDate, lastUpdatedBy, lastUpdateDate, waiverCode, waiverSetId,
                        waiverSetDescription, signedWaiverFileContentInBase64Format, guardianId,
                        isChangedRecursive, isChanged);
                // Waivers are added in array order, so the list follows the ordering of the reply.
                customerSignedWaiverDTOArrayList.add(customerSignedWaiverDTO);
            }

            return customerSignedWaiverDTOArrayList;
        }


    }

}
