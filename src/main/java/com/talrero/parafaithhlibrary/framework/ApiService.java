/*
 * Declares the REST endpoints the app calls through Retrofit for facilities, attraction schedules
 * and bookings, day schedules, lookups, transactions, customers and printer rules. Each method
 * only describes a request: Retrofit builds the implementation, and the returned Call sends
 * nothing until it is executed or enqueued. Every method returns the raw ResponseBody, so callers
 * parse the payload themselves. The paths are relative to the base URL the Retrofit instance was
 * built with.
 */
package com.talrero.parafaithhlibrary.framework;

import com.talrero.parafaithhlibrary.attraction.AttractionBookingDTO;
import com.talrero.parafaithhlibrary.attraction.DayAttractionScheduleDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    @GET("Product/FacilityMaps")
    Call<ResponseBody> getFacilityList(@Query("isActive") String isActive);


    /**
     * Takes the same filters as getAttractionSchedule below, minus the booking product id, plus
     * filterFacility and isRescheduleSlot. The boolean flags are primitives, so they are always
     * sent.
     */
    @GET("Transaction/TransactionService/AttractionSchedulesView/")
    Call<ResponseBody> getAttractionScheduleView(@Query("facilityMapId") String facilityMapId,
                                             @Query("fixedSchedule") boolean isFixedSchedule,
                                             @Query("scheduleFromTime") String scheduleFromTime,
                                             @Query("scheduleToTime") String scheduleToTime,
                                             @Query("scheduleDate") String scheduleDate,
                                             @Query("productsList") String productsList,
                                             @Query("includePast") boolean includePast,
                                             @Query("filterFacility") boolean filterFacility,
                                             @Query("isRescheduleSlot") boolean isRescheduleSlot);


    @GET("Transaction/TransactionService/AttractionSchedules/")
    Call<ResponseBody> getAttractionSchedule(@Query("facilityMapId") String facilityMapId,
                                             @Query("bookingproductId") String productId,
                                             @Query("fixedSchedule") boolean isFixedSchedule,
                                             @Query("scheduleFromTime") String scheduleFromTime,
                                             @Query("scheduleToTime") String scheduleToTime,
                                             @Query("scheduleDate") String scheduleDate,
                                             @Query("productsList") String productsList,
                                             @Query("includePast") boolean includePast);

    /**
     * trxId, facilityMapId and customerId are primitive ints, so they are always sent, zero
     * included. Only the String filters can be dropped, by passing null.
     */
    @GET("Transaction/AttractionBookingsView/")
    Call<ResponseBody> getAttractionBooking(@Query("loadChildRecords") boolean loadChildRecords,
                                             @Query("attractionDate") String attractionDate,
                                             @Query("trxId") int trxId,
                                             @Query("facilityMapId") int facilityId,
                                             @Query("cardNumber") String cardNumber,
                                             @Query("customerId") int customerId);

    /**
     * The booking list becomes the request body through whatever converter the Retrofit instance
     * was built with.
     */
    @POST("Transaction/TransactionService/RescheduleAttractionBookings")
    Call<ResponseBody> rescheduleAttractionBooking(@Body ArrayList<AttractionBookingDTO> attractionBookings);


    @GET("Transaction/DayAttractionSchedulesController")
    Call<ResponseBody> getDayAttractionSchedules(@Query("unexpiredRecordsOnly") boolean unexpiredRecordsOnly,
                                                 @Query("fromDate") String fromDate);


    /**
     * The source schedule id goes out as attractionScheduleId, and the value named
     * destinationAttractionScheduleId goes out as sourceAttractionScheduleId. The same path is
     * posted to by moveAttractionSchedule.
     */
    @GET("Transaction/TransactionService/MoveAttractionSchedules")
    Call<ResponseBody> getImpactedAttractionSchedule(@Query("scheduleDate") String sourceAttractionScheduleDate,
                                              @Query("facilityMapId") int sourceFacilityId,
                                              @Query("attractionScheduleId") int sourceAttractionScheduleId,
                                              @Query("sourceAttractionScheduleId") int destinationAttractionScheduleId);

    @POST("Transaction/TransactionService/MoveAttractionBookings")
    Call<ResponseBody> updateMoveBooking(@Body List<DayAttractionScheduleDTO> attractionSchedules);



    /**
     * Shares its path with getDayAttractionSchedules, and the HTTP method selects the operation.
     * status travels as a query parameter next to the list body.
     */
    @POST("Transaction/DayAttractionSchedulesController")
    Call<ResponseBody> postDayAttractionSchedule(@Body List<DayAttractionScheduleDTO> attractionSchedules,
                                                 @Query("status") String status);

    @POST("Transaction/TransactionService/MoveAttractionSchedules")
    Call<ResponseBody> moveAttractionSchedule(@Body List<DayAttractionScheduleDTO> attractionSchedules);


    @GET("Configuration/Lookups")
    Call<ResponseBody> getLookUpValue(@Query("isActive") String isActive,
                                      @Query("lookupName") String lookupName);


    @GET("Transaction/Transactions")
    Call<ResponseBody> getTransaction(@Query("buildChildRecords") boolean buildChildRecords,
                                             @Query("transactionId") int transactionId);


    /**
     * Each map entry becomes one query parameter, so the caller chooses the filters. Retrofit
     * rejects a null key or value in the map.
     */
    @GET("Customer/Customers")
    Call<ResponseBody> fetchCustomers(@QueryMap Map<String, String> params);



    @POST("Transaction/TrxPOSPrinterOverrideRules")
    Call<ResponseBody> updatePOSPrinterOverrideRules(@Body JSONArray trxPOSPrinterRules);

}
