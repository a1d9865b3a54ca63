/*
 * Holds the state of an attraction schedule selection and rebooking flow: schedule lists, facility
 * maps, status colours, and the products and bookings taken from one transaction. Callers load
 * data through the save methods, build the facility id-to-name map, and then filter schedule views
 * by facility. For rescheduling, selectedTrxIdCard sets the line id. saveTransaction and
 * createProductQtyMap then gather the matching lines into product totals and existing bookings,
 * and later methods pair existing bookings with new ones in finalAttractionBookings.
 * convertListToGson and convertGsonToList move three of the lists into JSON strings and back, so
 * those lists are null between the two calls.
 */
package com.talrero.parafaithhlibrary.attraction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.facility.FacilityMapDTO;
import com.talrero.parafaithhlibrary.lookups.LookupValuesDTO;
import com.talrero.parafaithhlibrary.restservice.transaction.Transaction;
import com.talrero.parafaithhlibrary.restservice.transaction.TransactionLinesDTO;
import com.zebra.sdk.util.internal.StringUtilities;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances are mutable, and most methods read collections that earlier calls fill. Call order
 * therefore matters: for example, transaction and lineId must be set before createProductQtyMap,
 * and selectedAttractionBookingViews must be built before the booking methods use it.
 */
public class ScheduleDetails implements Serializable {

    public static String LOOKUP_NAME = "ATTRACTION_SCHEDULE_BACKCOLORS";
    public final static String INTENT_EXTRA_KEY = "ScheduleDetails";
    public final static String PRODUCT_EXTRA_KEY = "ProductIdList";
    public final static String FACILITY_EXTRA_KEY = "FacilityMapId";
    public static final String TYPE = "FlowType";
    /**
     * getColorCode reads index 1 ("SELECTED") and index 3 ("RESCHEDULE") by position, so
     * reordering this list changes which statuses get the fallback colours.
     */
    public static final ArrayList<String> statusType = new ArrayList<>(Arrays.asList("UNAVAILABLE", "SELECTED", "SOLDOUT", "RESCHEDULE"));
    public static ArrayList<String> flowType = new ArrayList<>(Arrays.asList("Sell Attraction Product", "Reschedule Attraction", "Reschedule Booking"));

    /**
     * Chooses the branch in createProductQtyMap: false counts only the lines whose booking matches
     * lineId, true widens the set to related lines of the same product.
     */
    private boolean isRescheduleGroup;
    /**
     * This and the next two strings hold JSON made by convertListToGson and are set back to null
     * once convertGsonToList parses them.
     */
    private String selectedAttractionSchedule = null;
    private String dayAttractionSchedules = null;
    private String facilityMapString = null;
    /**
     * Maps a lookup value to its description; stays null until saveColorCode receives a non-empty
     * list.
     */
    private HashMap<String, String> colorCode;
    /**
     * Filled by removeAttractionBooking and addTargetIntoBooking and cleared by selectedTrxIdCard;
     * generateFinalBookingList pairs its entries by index with the working booking list.
     */
    private ArrayList<AttractionBookingDTO> removedBooking = new ArrayList<>();
    /**
     * updateProductQty acts only on INCREMENT and DECREMENT; passing any other value leaves
     * quantities unchanged.
     */
    public enum Operation {NONE,MOVE_BOOKING,MOVE_SCHEDULE,BLOCK_SCHEDULE,RESERVE_SCHEDULE,UNBLOCK_SCHEDULE,RELEASE_SCHEDULE, INCREMENT, DECREMENT};
    /**
     * Rebuilt by createProductQtyMap from the bookings attached to the counted transaction lines,
     * one entry per counted line.
     */
    private ArrayList<AttractionBookingDTO> existingAttraBookingList = new ArrayList<>();
    /**
     * Assigned only in the group branch of createProductQtyMap; createProductListString,
     * createExistingTrxLines and assignTrxIntoATB all read it.
     */
    private ArrayList<TransactionLinesDTO> selectedTrxList;
    /**
     * Product id to total quantity, stored as a decimal string; insertion order follows the first
     * line seen for each product.
     */
    private LinkedHashMap<Integer, String> productQtyMap = new LinkedHashMap<>();
    private ArrayList<Product> productList = new ArrayList<>();
    /**
     * Same products keyed by id; productList is filled from its values, so both hold the same
     * Product objects.
     */
    private HashMap<Integer, Product> productMap = new HashMap<>();
    /**
     * Built as consecutive pairs, an existing or removed booking followed by its replacement.
     */
    private ArrayList<AttractionBookingDTO> finalAttractionBookings = new ArrayList<>();
    private ArrayList<FacilityMapDTO> facilityMapDTOArrayList;
    private String cardNumber = "";
    /**
     * Both ids stay -1 until selectedTrxIdCard sets them; lineId is compared with each booking's
     * line id.
     */
    private int trxId = -1;
    private int lineId = -1;

    private Transaction transaction;
    private ArrayList<CardAssignProduct> assignCards;
    private ArrayList<TrxCardLine> trxCardLines;
    private ArrayList<ProductATBTrxDTO> productATBTrxDTOList;
    private ArrayList<AttractionBookingDTO> selectedAttractionBookingViews;
    private List<AttractionScheduleDTO> scheduleDTOsList = new ArrayList<>();
    private List<DayAttractionScheduleDTO> dayAttractionScheduleDTOList = new ArrayList<>();
    private List<AttractionScheduleView> attractionScheduleViewList = new ArrayList<>();
    /**
     * Facility name to schedule views, rebuilt on each generateFilterAttraction call.
     */
    private HashMap<String,List<AttractionScheduleView>> filterHashMap;
    /**
     * Facility map id to name; after filterFacilityOnProduct it also holds -1 mapped to "- All -".
     */
    private HashMap<Integer, String> faciliyIdName;

    /**
     * Must be set before createProductQtyMap, which picks its branch from this flag.
     */
    public void setIsGroupReschedule(boolean enable)
    {
        isRescheduleGroup = enable;
    }

    public boolean isRescheduleGroup(){
        return isRescheduleGroup;
    }

    public int getCount()
    {
        return scheduleDTOsList.size();
    }

    public AttractionScheduleDTO getItemAtIndex(int index)
    {
        return scheduleDTOsList.get(index);
    }

    /**
     * Puts "- All -" and every schedule's facility name into an array, then collapses duplicates
     * through a HashSet. The result therefore has no fixed order, and "- All -" need not come
     * first. Example: names A, B, A give the array [- All -, A, B, A] and a three-element list.
     */
    public ArrayList<String> getAttractionTypes()
    {
        String[] facilityArray = new String[scheduleDTOsList.size() + 1];
        facilityArray[0] = "- All -";

        int i = 1;
        for (AttractionScheduleDTO dto : scheduleDTOsList)
        {
            facilityArray[i] = dto.getFacilityMapName();
            i++;
        }
        Set<String> uniqe = new HashSet<String>(new ArrayList<String>(Arrays.asList(facilityArray)));
        return new ArrayList<>(uniqe);
    }

    /**
     * The "- All -" bucket gets a copy of the whole view list. Each view is then added to the
     * bucket for its facility name, created on first sight, so views keep their list order inside
     * each bucket.
     */
    public HashMap<String,List<AttractionScheduleView>> generateFilterAttraction()
    {

        filterHashMap = new HashMap<>();
        filterHashMap.put("- All -", new ArrayList<AttractionScheduleView>(attractionScheduleViewList));
        for (AttractionScheduleView dto : attractionScheduleViewList)
        {
            if (!filterHashMap.containsKey(dto.ScheduleDetailsDTO.getFacilityMapName()))
            {
                filterHashMap.put(dto.ScheduleDetailsDTO.getFacilityMapName(),new ArrayList<AttractionScheduleView>());
            }
            filterHashMap.get(dto.ScheduleDetailsDTO.getFacilityMapName()).add(dto);
        }
        return filterHashMap;
    }

    /**
     * Copies into a fresh list so that later adds or removes on the caller's list do not change
     * the stored one.
     */
    public void saveFacilityMapList(ArrayList<FacilityMapDTO> result) {
        facilityMapDTOArrayList = new ArrayList<>();
        facilityMapDTOArrayList.addAll(result);
    }

    /**
     * Linear scan: dto is reset to null after each miss, so the first match is returned, or null
     * when no facility has the id.
     */
    public FacilityMapDTO getFacilityById(int facilityMapId) {
        FacilityMapDTO dto = null;
        for (Iterator<FacilityMapDTO> iterator = facilityMapDTOArrayList.iterator(); iterator.hasNext(); ) {
            dto = iterator.next();
            if (facilityMapId == dto.getFacilityMapId()) {
                break;
            }
            dto = null;
        }
        return dto;
    }

    /**
     * Needs facilityMapDTOArrayList filled by saveFacilityMapList or convertGsonToList. When ids
     * repeat, the first name seen is kept.
     */
    public void createFacilityNameIdMapping()
    {
        faciliyIdName = new HashMap<>();

        for (FacilityMapDTO dto : facilityMapDTOArrayList)
        {
            if (!faciliyIdName.containsKey(dto.getFacilityMapId()))
            {
                faciliyIdName.put(dto.getFacilityMapId(),dto.getFacilityMapName());
            }
        }
    }

    /**
     * Unknown ids fall back to "- All -", which also matches the name stored under -1 by
     * filterFacilityOnProduct.
     */
    public String getFacilityNameById(int Id)
    {
        return faciliyIdName.containsKey(Id) ? faciliyIdName.get(Id) : "- All -";
    }

    /**
     * Returns the live map, so changes made by the caller show up in later lookups.
     */
    public HashMap<Integer, String> getHashMap()
    {
        return faciliyIdName;
    }

    /**
     * Reverse lookup by scanning entries in HashMap order. If two ids share a name, which one is
     * returned is not fixed; -1 is returned when none matches.
     */
    public int getFacilityByName(String name) {
        for (Map.Entry<Integer,String> entry: faciliyIdName.entrySet())
        {
            if (entry.getValue().equals(name))
            {
                return entry.getKey();
            }
        }
        return -1;
    }

    public void convertListToGson() {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();

        facilityMapString = gson.toJson(facilityMapDTOArrayList);
        selectedAttractionSchedule = gson.toJson(attractionScheduleViewList);
        dayAttractionSchedules = gson.toJson(dayAttractionScheduleDTOList);
        attractionScheduleViewList = null;
        dayAttractionScheduleDTOList = null;
        facilityMapDTOArrayList = null;
    }

    /**
     * Keeps only the facility ids that some schedule view uses, then adds -1 as "- All -".
     * Example: {1:A, 2:B, 3:C} with views on facilities 1 and 3 becomes {-1:- All -, 1:A, 3:C}.
     * Needs createFacilityNameIdMapping to have run first.
     */
    public void filterFacilityOnProduct() {
        HashMap<Integer,String> filterMap = new HashMap<>();
        for (int j = 0; j < attractionScheduleViewList.size(); j++) {
            if (faciliyIdName.containsKey(attractionScheduleViewList.get(j).ScheduleDetailsDTO.getFacilityMapId()))
            {
                filterMap.put(attractionScheduleViewList.get(j).ScheduleDetailsDTO.getFacilityMapId(),faciliyIdName.get(attractionScheduleViewList.get(j).ScheduleDetailsDTO.getFacilityMapId()));
            }
        }
        // Clearing waits until filterMap has read every name it needs from this same map.
        faciliyIdName.clear();
        faciliyIdName.put(-1,"- All -");
        faciliyIdName.putAll(filterMap);
    }

    /**
     * Starts each list empty, so a list whose JSON string is null comes back empty rather than
     * null. Each string is cleared once parsed, so a second call without convertListToGson in
     * between yields empty lists.
     */
    public void convertGsonToList()
    {
        dayAttractionScheduleDTOList = new ArrayList<>();
        attractionScheduleViewList = new ArrayList<>();
        facilityMapDTOArrayList = new ArrayList<>();
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        Type type;

        // The TypeToken keeps the generic element type, which Gson needs to build
        // AttractionScheduleView elements instead of generic maps.
        type = new TypeToken<List<AttractionScheduleView>>() { }.getType();

        if (selectedAttractionSchedule != null) {
            ArrayList<AttractionScheduleView>  attractionScheduleDTOs = gson.fromJson(selectedAttractionSchedule, type);
            attractionScheduleViewList.addAll(attractionScheduleDTOs);
            selectedAttractionSchedule = null;
        }

        type = new TypeToken<List<DayAttractionScheduleDTO>>() { }.getType();
        if (dayAttractionSchedules != null)
        {
            ArrayList<DayAttractionScheduleDTO> list = gson.fromJson(dayAttractionSchedules,type);
            dayAttractionScheduleDTOList.addAll(list);
            dayAttractionSchedules = null;
        }

        type = new TypeToken<List<FacilityMapDTO>>() { }.getType();
        if (facilityMapString != null)
        {
            ArrayList<FacilityMapDTO> list = gson.fromJson(facilityMapString,type);
            facilityMapDTOArrayList.addAll(list);
            facilityMapString = null;

        }
    }

    /**
     * Stores the caller's list itself, unlike the save methods below, which copy into the existing
     * list.
     */
    public void saveDayAttractionList(List<DayAttractionScheduleDTO> list)
    {
        dayAttractionScheduleDTOList = list;
    }

    /**
     * Clears and refills the same list object, so references handed out by getScheduleList stay
     * current.
     */
    public void saveScheduleDetails(List<AttractionScheduleDTO> list)
    {
        scheduleDTOsList.clear();
        scheduleDTOsList.addAll(list);
    }

    public void saveAttractionScheduleView(List<AttractionScheduleView> list)
    {
        attractionScheduleViewList.clear();
        attractionScheduleViewList.addAll(list);
    }

    public List<AttractionScheduleView> getAttractionScheduleViewList()
    {
        return attractionScheduleViewList;
    }

    public void clearScheduleDeatils()
    {
        attractionScheduleViewList.clear();
    }

    public List<AttractionScheduleDTO> getScheduleList() {
        return scheduleDTOsList;
    }

    /**
     * An empty list leaves the previous map, or null, in place. A repeated lookup value keeps the
     * last description.
     */
    public void saveColorCode(ArrayList<LookupValuesDTO> list)
    {
        if (list.size() > 0)
        {
            colorCode = new HashMap<>();
            for (LookupValuesDTO dto : list)
            {
                colorCode.put(dto.getLookupValue(),dto.getDescription());
            }
        }
    }

    /**
     * Checks in order: the lookup colour for the status; for "SELECTED", a fixed literal; for
     * "RESCHEDULE", the lookup entry "RESCHEDULE_IN_PROGRESS" (null if absent); otherwise null.
     * Example: "SOLDOUT" with no lookup entry gives null. colorCode must be non-null here.
     */
    public String getColorCode(String status)
    {
        return colorCode.containsKey(status) ? colorCode.get(status) :
                status.compareTo(statusType.get(1)) == 0 ? "5,175,247" :
                        status.compareTo(statusType.get(3)) == 0 ? colorCode.get("RESCHEDULE_IN_PROGRESS") : null;
    }

    /**
     * Lists the lookup keys in HashMap order, then appends any statusType entries not already
     * present. Returns an empty list when no colours have been saved.
     */
    public List<String> getAllStatus()
    {
        List<String> status = new ArrayList<>();
        if (colorCode != null)
        {
            for (String s : colorCode.keySet())
            {
                status.add(s);
            }

            for (String type : statusType)
            {
                if (!status.contains(type))
                {
                    status.add(type);
                }
            }
        }
        return status;
    }

    /**
     * First day schedule with the id, or null; same scan pattern as getFacilityById.
     */
    public DayAttractionScheduleDTO getDayAttractionForId(int id) {
        DayAttractionScheduleDTO dto = null;
        for (Iterator<DayAttractionScheduleDTO> iterator = dayAttractionScheduleDTOList.iterator(); iterator.hasNext(); ) {
            dto = iterator.next();
            if (id == dto.getDayAttractionScheduleId()) {
                break;
            }
            dto = null;
        }
        return dto;
    }

    /**
     * Returns the first day schedule for the facility, even if several share it.
     */
    public DayAttractionScheduleDTO getDayAttractionForFacilityMapId(int id) {
        DayAttractionScheduleDTO dto = null;
        for (Iterator<DayAttractionScheduleDTO> iterator = dayAttractionScheduleDTOList.iterator(); iterator.hasNext(); ) {
            dto = iterator.next();
            if (id == dto.getFacilityMapId()) {
                break;
            }
            dto = null;
        }
        return dto;
    }

    /**
     * Resets the working list to a copy of the existing bookings, discarding earlier adds and
     * removes. The remove, add, update and product-grouping methods all work on this list.
     */
    public ArrayList<AttractionBookingDTO> getSelectedAttractionBooking()
    {
        selectedAttractionBookingViews = new ArrayList<>();
        selectedAttractionBookingViews.addAll(existingAttraBookingList);
        return selectedAttractionBookingViews;
    }

    /**
     * Moves bookings whose booking id equals the given one from the working list into
     * removedBooking.
     */
    public void removeAttractionBooking(AttractionBookingDTO DTO)
    {
        for (int i = 0; i < selectedAttractionBookingViews.size(); i++)
        {
            if (selectedAttractionBookingViews.get(i).getBookingId() == DTO.getBookingId())
            {
                removedBooking.add(selectedAttractionBookingViews.get(i));
                selectedAttractionBookingViews.remove(i);
            }
        }
    }

    public ArrayList<AttractionBookingDTO> getAttractionBooking(){
        return selectedAttractionBookingViews;
    }

    public void addBookingIntoList(AttractionBookingDTO DTO)
    {
        selectedAttractionBookingViews.add(DTO);
    }

    /**
     * Quantities are kept as strings, so each change parses the current value, applies the delta
     * and writes it back. Example: purchased "3" with qty "2" becomes "5" on INCREMENT and "1" on
     * DECREMENT. Non-numeric text throws NumberFormatException. productQtyMap is not touched.
     */
    public void updateProductQty(int productId,String qty,ScheduleDetails.Operation type)
    {
        for (Product dto : productList)
        {
            if (dto.getProductId() == productId)
            {
                int currentQty = Integer.parseInt(dto.getPurchasedQty());
                switch (type)
                {
                    case INCREMENT:
                        int balanceQty = currentQty + Integer.valueOf(qty);
                        dto.setPurchasedQty(String.valueOf(balanceQty));
                        break;
                    case DECREMENT:
                        int balancedQty = currentQty - Integer.valueOf(qty);
                        dto.setPurchasedQty(String.valueOf(balancedQty));
                        break;
                }
            }
        }
    }

    /**
     * Matches views by both schedule id and facility map id. When isIncrement is true, units are
     * released: booked 4 and available 6 with qty 2 become 2 and 8. False does the reverse. A null
     * booking changes nothing.
     */
    public void updateAttractionScheduleView(AttractionBookingDTO attractionBookingDTO,boolean isIncrement,int qty)
    {
        for (AttractionScheduleView scheduleDTO : attractionScheduleViewList)
        {
            if (attractionBookingDTO != null)
            {
                if (attractionBookingDTO.getAttractionScheduleId() == scheduleDTO.ScheduleDetailsDTO.getScheduleId() &&
                        attractionBookingDTO.getFacilityMapId() == scheduleDTO.ScheduleDetailsDTO.getFacilityMapId())
                {
                    if (isIncrement)
                    {
                        scheduleDTO.ScheduleDetailsDTO.setBookedUnits(scheduleDTO.ScheduleDetailsDTO.getBookedUnits() - qty);
                        scheduleDTO.ScheduleDetailsDTO.setAvailableUnits(scheduleDTO.ScheduleDetailsDTO.getAvailableUnits() + qty);
                    }
                    else {
                        scheduleDTO.ScheduleDetailsDTO.setBookedUnits(scheduleDTO.ScheduleDetailsDTO.getBookedUnits() + qty);
                        scheduleDTO.ScheduleDetailsDTO.setAvailableUnits(scheduleDTO.ScheduleDetailsDTO.getAvailableUnits() - qty);
                    }
                }
            }
        }
    }

    /**
     * Keeps a transaction only when exactly one is supplied; any other count leaves transaction
     * null.
     */
    public void saveTransaction(List<Transaction> transactions) {
        transaction = null;
        if (transactions.size() == 1) {
            transaction = transactions.get(0);
        }
    }

    /**
     * Rebuilds the product totals, the product records and the existing bookings from transaction.
     * It needs saveTransaction and selectedTrxIdCard to have run first. The group branch first
     * widens the matched lines into selectedTrxList and then totals that list.
     */
    public void createProductQtyMap()
    {
        productQtyMap.clear();
        existingAttraBookingList.clear();
        productList.clear();
        productMap.clear();
        if (!isRescheduleGroup) {
            for (int i = 0; i < transaction.getTransactionLinesDTOList().size(); i++) {
                TransactionLinesDTO lineDTO = transaction.getTransactionLinesDTOList().get(i);
                // A line counts only when it has a booking whose line id equals the lineId set by
                // selectedTrxIdCard.
                if (lineDTO.getAttrBookingDTO() != null && lineId == lineDTO.getAttrBookingDTO().getLineId()) {
                    // Totals are summed as integers and stored back as strings. Example: two lines
                    // of product 7 with quantities "2" and "3" give "5".
                    if (productQtyMap.containsKey(lineDTO.getProductId())) {
                        int prevValue = Integer.valueOf(productQtyMap.get(lineDTO.getProductId()));
                        productQtyMap.put(lineDTO.getProductId(), String.valueOf(Integer.valueOf(lineDTO.getQuantity()) + prevValue));
                    } else {
                        productQtyMap.put(lineDTO.getProductId(), lineDTO.getQuantity());
                    }

                    // The first line of a product creates its record with that line's name, price
                    // and schedule details; later lines only add to its purchased quantity.
                    if (productMap.containsKey(lineDTO.getProductId())) {
                        Product prevValue = productMap.get(lineDTO.getProductId());
                        prevValue.setPurchasedQty(String.valueOf(Integer.parseInt(prevValue.getPurchasedQty()) + Integer.valueOf(lineDTO.getQuantity())));
                        productMap.put(lineDTO.getProductId(), prevValue);
                    } else {
                        productMap.put(lineDTO.getProductId(), new Product(lineDTO.getProductId(), lineDTO.getProductName(), 1, Double.parseDouble(lineDTO.getPrice()), lineDTO.getQuantity(), lineDTO.getAttrBookingDTO().getScheduleFromDate(), lineDTO.getAttrBookingDTO().getAttractionScheduleName()));
                    }
                    existingAttraBookingList.add(lineDTO.getAttrBookingDTO());
                }
            }
        }
        else
        {
            selectedTrxList = new ArrayList<>();
            ArrayList<TransactionLinesDTO> trxLines = transaction.getTransactionLinesDTOList();
            for (int i = 0; i < transaction.getTransactionLinesDTOList().size(); i++) {
                TransactionLinesDTO lineDTO = transaction.getTransactionLinesDTOList().get(i);
                if (lineDTO.getAttrBookingDTO() != null && lineId == lineDTO.getAttrBookingDTO().getLineId()) {

                    // A child line: the selection becomes every child of any line that carries the
                    // same product as this line's parent.
                    if (lineDTO.getParentLineId() != -1)
                    {
                        ArrayList<Integer> selectedParent = new ArrayList<>();
                        int parentProductId = -1;
                        // Finds the parent line to learn its product; parentProductId stays -1 if
                        // no line has that id.
                        for (TransactionLinesDTO dto : trxLines)
                        {
                            if (dto.getLineId() == lineDTO.getParentLineId())
                            {
                                parentProductId = dto.getProductId();
                                break;
                            }
                        }

                        // Collects every line carrying the parent's product, so sibling parents of
                        // the same product are included.
                        for (TransactionLinesDTO parentLineDTO : trxLines)
                        {
                            if (parentLineDTO.getProductId() == parentProductId)
                            {
                                selectedParent.add(parentLineDTO.getLineId());
                            }
                        }

                        // Adds each child line whose parent is one of those lines. Example:
                        // parents 10 and 12 share a product, so children 11 (of 10) and 13 (of 12)
                        // are both selected.
                        for (TransactionLinesDTO dto : trxLines)
                        {
                            if (dto.getParentLineId() > -1)
                            {
                                for (int parentLine : selectedParent)
                                {
                                    if (dto.getParentLineId() == parentLine)
                                    {
                                        selectedTrxList.add(dto);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // A top-level line: selects every top-level line with the same product.
                        for (TransactionLinesDTO dto : trxLines)
                        {
                            if (dto.getProductId() == lineDTO.getProductId() && dto.getParentLineId() == -1)
                            {
                                selectedTrxList.add(dto);
                            }
                        }
                    }
                }
            }

            for (int iterator = 0; iterator < selectedTrxList.size(); iterator++)
            {
                TransactionLinesDTO lineDTO = selectedTrxList.get(iterator);
                // Selected lines without a booking add nothing to the totals or to the existing
                // bookings.
                if (lineDTO.getAttrBookingDTO() == null) {
                    continue;
                }
                if (productQtyMap.containsKey(lineDTO.getProductId())) {
                    int prevValue = Integer.valueOf(productQtyMap.get(lineDTO.getProductId()));
                    productQtyMap.put(lineDTO.getProductId(), String.valueOf(Integer.valueOf(lineDTO.getQuantity()) + prevValue));
                } else {
                    productQtyMap.put(lineDTO.getProductId(), lineDTO.getQuantity());
                }

                if (productMap.containsKey(lineDTO.getProductId())) {
                    Product prevValue = productMap.get(lineDTO.getProductId());
                    prevValue.setPurchasedQty(String.valueOf(Integer.parseInt(prevValue.getPurchasedQty()) + Integer.valueOf(lineDTO.getQuantity())));
                    productMap.put(lineDTO.getProductId(), prevValue);
                } else {
                    // The product record takes its schedule date and name from the line's own
                    // booking; lines without one are skipped above.
                    productMap.put(lineDTO.getProductId(), new Product(lineDTO.getProductId(), lineDTO.getProductName(), 1, Double.parseDouble(lineDTO.getPrice()), lineDTO.getQuantity(), lineDTO.getAttrBookingDTO().getScheduleFromDate(), lineDTO.getAttrBookingDTO().getAttractionScheduleName()));
                }
                existingAttraBookingList.add(lineDTO.getAttrBookingDTO());
            }
        }

        // productList order follows HashMap iteration of productMap, not transaction order.
        productList.addAll(productMap.values());
        // Marks the first product as selected; at least one line must have been counted, since
        // get(0) throws on an empty list.
        productList.get(0).setSelectedFlag(true);
    }

    /**
     * Joins the distinct product ids of selectedTrxList, in first-seen order, with commas.
     * Example: ids 5, 8, 5 give "5,8". Needs the group branch of createProductQtyMap to have
     * filled selectedTrxList.
     */
    public String createProductListString()
    {
        List<Integer> iDs = new ArrayList<>();

        for (int i = 0; i < selectedTrxList.size(); i++)
        {
            if (!iDs.contains(selectedTrxList.get(i).getProductId()))
            {
                iDs.add(selectedTrxList.get(i).getProductId());
            }
        }
        String[] productIds = new String[iDs.size()];
        for (int j = 0; j < iDs.size(); j++)
        {
            productIds[j] = String.valueOf(iDs.get(j));
        }
        String str = StringUtilities.join(productIds, ",");
        return str;
    }

    /**
     * Flags only the product with the id and clears all others; an unknown id leaves every product
     * unselected.
     */
    public void updateSelectedProduct(int productId)
    {
        for (Product p : productList)
        {
            if (p.getProductId() == productId)
            {
                p.setSelectedFlag(true);
            }
            else
            {
                p.setSelectedFlag(false);
            }
        }
    }

    public HashMap<Integer, Product> getProductMap() {
        return productMap;
    }

    public LinkedHashMap getProductQtyMap()
    {
        return productQtyMap;
    }

    public ArrayList<Product> getProductList() {
        return productList;
    }

    /**
     * Returns -1 for a product that createProductQtyMap did not count.
     */
    public int getPurchasableProductQty(int productId) {
        int qty = -1;
        if (productQtyMap.containsKey(productId)) {
            qty = Integer.parseInt(productQtyMap.get(productId));
        }
        return qty;
    }

    /**
     * Appends only when a booking was already removed, so a target always follows at least one
     * removed booking.
     */
    public void addTargetIntoBooking(AttractionBookingDTO attractionDTO)
    {
        if (removedBooking.size() > 0)
        {
            removedBooking.add(attractionDTO);
        }

    }
    /**
     * Copies the trx id and line id from removed bookings onto working bookings with the same
     * attraction product id. When several removed bookings match, the last one wins.
     */
    public void updateBookingWithTransaction()
    {

        for (int j = 0; j < selectedAttractionBookingViews.size(); j++) {
            for (int k = 0; k < removedBooking.size(); k++) {
                if (selectedAttractionBookingViews.get(j).getAttractionProductId() == removedBooking.get(k).getAttractionProductId()) {
                    selectedAttractionBookingViews.get(j).setTrxId(removedBooking.get(k).getTrxId());
                    selectedAttractionBookingViews.get(j).setLineId(removedBooking.get(k).getLineId());
                }
            }
        }

    }

    /**
     * With equal counts, interleaves removed[i] and selected[i]. With no removed bookings, follows
     * each selected booking with a copy. Any other count throws. Example: two selected and none
     * removed give four entries.
     */
    public void generateFinalBookingList() throws Exception {
        finalAttractionBookings.clear();
        ArrayList<AttractionBookingDTO> finalMapATBList = new ArrayList<>();
        ArrayList<AttractionBookingDTO> localSelectedATB = new ArrayList<>();
        for (int k = 0; k < selectedAttractionBookingViews.size(); k++)
        {
            localSelectedATB.add(selectedAttractionBookingViews.get(k));
        }

        if (removedBooking.size() == localSelectedATB.size())
        {
            for (int i = 0; i < removedBooking.size(); i++)
            {
                finalAttractionBookings.add(removedBooking.get(i));
                finalAttractionBookings.add(localSelectedATB.get(i));
            }
        }
        else
        {
            if (removedBooking.size() == 0)
            {
                for (int i = 0; i < localSelectedATB.size(); i++)
                {
                    AttractionBookingDTO dto = localSelectedATB.get(i);
                    finalMapATBList.add(dto);
                    // The copy keeps every field except booking id, set to -1, and the last
                    // constructor argument, passed as null.
                    AttractionBookingDTO testDTO = new AttractionBookingDTO(-1,dto.getAttractionScheduleId(),dto.getDayAttractionScheduleId(),dto.getAttractionScheduleName(),dto.getScheduleFromDate(),
                            dto.getScheduleToDate(),dto.getAttractionPlayId(),dto.getAttractionPlayName(),dto.getPrice(),dto.getPromotionId(),dto.getScheduleFromTime(),dto.getScheduleToTime(),dto.getTrxId(),
                            dto.getLineId(),dto.getAvailableUnits(),dto.getBookedUnits(),dto.getExpiryDate(),dto.getSiteId(),dto.getFacilityMapId(),dto.getAttractionProductId(),dto.getCardNumber(),null);
                    finalMapATBList.add(testDTO);
                }
                finalAttractionBookings.addAll(finalMapATBList);
            }
            else
            {
                throw new Exception("Invalid value for Desired Units");
            }
        }
    }

    public ArrayList<AttractionBookingDTO> getNewAttractionBookings()
    {
        return finalAttractionBookings;
    }

    /**
     * One entry per product, each starting with an empty card number.
     */
    public void createCardAssignProduct()
    {
        assignCards = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++)
        {
            assignCards.add(new CardAssignProduct(productList.get(i),""));
        }
    }

    public ArrayList<CardAssignProduct> getCardAssignProduct()
    {
        return assignCards;
    }

    /**
     * Groups selectedTrxList by card number in first-seen order. Example: lines on cards X, Y, X
     * give X with lines one and three, then Y with line two.
     */
    public void createExistingTrxLines()
    {
        ArrayList<TrxCardLine> trxCards = new ArrayList<>();
        ArrayList<String> cards = new ArrayList<>();
        for (int i = 0; i < selectedTrxList.size(); i++)
        {
            if (!cards.contains(selectedTrxList.get(i).getCardNumber()))
            {
                cards.add(selectedTrxList.get(i).getCardNumber());
            }
        }

        for (int i = 0; i < cards.size(); i++)
        {
            ArrayList<TransactionLinesDTO> trxLine = new ArrayList<>();
            for (TransactionLinesDTO dto : selectedTrxList)
            {
                if (dto.getCardNumber().equals(cards.get(i)))
                {
                    trxLine.add(dto);
                }
            }
            trxCards.add(new TrxCardLine(trxLine,cards.get(i)));
        }
        trxCardLines = new ArrayList<>(trxCards);
    }

    public ArrayList<TrxCardLine> getTrxCardLines()
    {
        return trxCardLines;
    }

    /**
     * Rebuilds the card groups first, then pairs each product with the working-list bookings whose
     * attraction product id equals its product id. Needs getSelectedAttractionBooking to have run.
     */
    public void createProductAtbTrxDto()
    {
        createExistingTrxLines();
        ArrayList<ProductATBTrxDTO> list = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++)
        {
            ArrayList<AttractionBookingDTO> filteredATB = new ArrayList<>();
            for (int j = 0; j < selectedAttractionBookingViews.size(); j++)
            {
                AttractionBookingDTO bookingDTO = selectedAttractionBookingViews.get(j);
                if (productList.get(i).getProductId() == bookingDTO.getAttractionProductId())
                {
                    filteredATB.add(bookingDTO);
                }
            }
            // The same trxCardLines list is passed to every entry.
            list.add(new ProductATBTrxDTO(productList.get(i),filteredATB,trxCardLines));
        }
        productATBTrxDTOList = new ArrayList<>(list);
    }

    public ArrayList<ProductATBTrxDTO> getProductATBTrxDTOs()
    {
        return productATBTrxDTOList;
    }

    /**
     * In the entry for the target product, gives the source card number to the first booking that
     * matches the target's attraction product id and booking id and still has an empty card
     * number. It then drops that entry's card lines for the same card. The list is cleared and
     * refilled with the same entries in the same order.
     */
    public void attachCardIntoProduct(TrxCardLine sourceCard, ProductATBTrxDTO targetProduct, AttractionBookingDTO targetATB) throws Exception {
        ArrayList<ProductATBTrxDTO> localProductATBTrxDTOs = new ArrayList<>(productATBTrxDTOList);
        productATBTrxDTOList.clear();

        for (int i = 0; i < localProductATBTrxDTOs.size(); i++)
        {
            ProductATBTrxDTO productATBTrxDTO = localProductATBTrxDTOs.get(i);
            if (productATBTrxDTO.getProduct().getProductId() == targetProduct.getProduct().getProductId())
            {
                boolean isAssigned = false;
                for (int j = 0; j < productATBTrxDTO.getAtbList().size(); j++)
                {
                    AttractionBookingDTO atbDTO = productATBTrxDTO.getAtbList().get(j);
                    if (atbDTO.getAttractionProductId() == targetATB.getAttractionProductId() && atbDTO.getBookingId() == targetATB.getBookingId() && !isAssigned)
                    {
                        if (sourceCard.getTransactionId() != -1)
                        {
                            if (atbDTO.getCardNumber().equals(""))
                            {
                                atbDTO.setCardNumber(sourceCard.getCardNumber());
                                isAssigned = true;
                            }
                        }
                        else
                        {
                            if (atbDTO.getCardNumber().equals(""))
                            {
                                atbDTO.setCardNumber(sourceCard.getCardNumber());
                                isAssigned = true;
                            }
                        }
                    }
                }
                ArrayList<TrxCardLine> trxCardLines = new ArrayList<>();
                for (int k = 0; k < productATBTrxDTO.getTrxCardLines().size(); k++)
                {
                    TrxCardLine trxCardLine = productATBTrxDTO.getTrxCardLines().get(k);
                    if (trxCardLine.getCardNumber().equals(sourceCard.getCardNumber()))
                    {
                        productATBTrxDTO.getTrxCardLines().remove(k);
                        trxCardLines.add(trxCardLine);
                    }
                }
            }
        }
        productATBTrxDTOList.addAll(localProductATBTrxDTOs);
    }

    /**
     * Adds a new card line to the target product's entry, with transaction id -1 and no
     * transaction lines. The entry list is refilled in its original order.
     */
    public void updateTappedCard(String cardNumber, ProductATBTrxDTO targetProductATBTrx) {
        ArrayList<ProductATBTrxDTO> localProductATBTrxDTOs = new ArrayList<>(productATBTrxDTOList);
        productATBTrxDTOList.clear();

        for (int i = 0; i < localProductATBTrxDTOs.size(); i++) {
            ProductATBTrxDTO productATBTrxDTO = localProductATBTrxDTOs.get(i);
            if (productATBTrxDTO.getProduct().getProductId() == targetProductATBTrx.getProduct().getProductId()) {
                TrxCardLine cardLine =  new TrxCardLine();
                cardLine.setCardNumber(cardNumber);
                cardLine.setTransactionId(-1);
                cardLine.setTrxLineDTO(new ArrayList<TransactionLinesDTO>());
                ArrayList<TrxCardLine> list = productATBTrxDTO.getTrxCardLines();
                list.add(cardLine);
            }
        }
        productATBTrxDTOList.addAll(localProductATBTrxDTOs);
    }

    /**
     * Sets the card, transaction and line for the next createProductQtyMap and clears
     * removedBooking, so earlier removals cannot enter a new final list.
     */
    public void selectedTrxIdCard(String cardNumber,int trxId,int line)
    {
        this.cardNumber = cardNumber;
        this.trxId = trxId;
        this.lineId = line;
        removedBooking.clear();
    }

    /**
     * Treats every booking held by the product entries as new and existing bookings tied to
     * selected lines as old. It sorts both by card number, copies trx and line ids onto new
     * bookings with the same attraction product and card, then emits pairs.
     */
    public void assignTrxIntoATB()
    {
        finalAttractionBookings.clear();
        ArrayList<AttractionBookingDTO> newATBDto = new ArrayList<>();
        ArrayList<AttractionBookingDTO> existingATBDto = new ArrayList<>();

        for (ProductATBTrxDTO productATBTrxDTO : productATBTrxDTOList)
        {
            for (int i = 0; i < productATBTrxDTO.getAtbList().size(); i++)
            {
                AttractionBookingDTO atbDTO = productATBTrxDTO.getAtbList().get(i);
                // Changes the booking objects in place, so the product entries' bookings also end
                // up with booking id -1.
                atbDTO.setBookingId(-1);
                newATBDto.add(atbDTO);
            }
        }

        for (int i = 0; i < existingAttraBookingList.size(); i++)
        {
            AttractionBookingDTO atbDTO =  existingAttraBookingList.get(i);
            for (TransactionLinesDTO lineDTO : selectedTrxList)
            {
                // An existing booking is kept only when a selected line has both its line id and
                // its transaction id, and it takes that line's card number.
                if (lineDTO.getLineId() == atbDTO.getLineId() && lineDTO.getTransactionId() == atbDTO.getTrxId())
                {
                    atbDTO.setCardNumber(lineDTO.getCardNumber());
                    existingATBDto.add(atbDTO);
                }
            }
        }

        Collections.sort(newATBDto, new Comparator<AttractionBookingDTO>() {
            @Override
            public int compare(AttractionBookingDTO attractionBookingDTO, AttractionBookingDTO t1) {
                return attractionBookingDTO.getCardNumber().compareTo(t1.getCardNumber());
            }
        });

        Collections.sort(existingATBDto, new Comparator<AttractionBookingDTO>() {
            @Override
            public int compare(AttractionBookingDTO attractionBookingDTO, AttractionBookingDTO t1) {
                return attractionBookingDTO.getCardNumber().compareTo(t1.getCardNumber());
            }
        });

        for (int i = 0; i < existingATBDto.size(); i++)
        {
            for (AttractionBookingDTO dto : newATBDto)
            {
                if (dto.getAttractionProductId() == existingATBDto.get(i).getAttractionProductId())
                {
                    if (dto.getCardNumber().equals(existingATBDto.get(i).getCardNumber()))
                    {
                        dto.setTrxId(existingATBDto.get(i).getTrxId());
                        dto.setLineId(existingATBDto.get(i).getLineId());
                    }
                }
            }
        }

        // existing and new bookings are paired by index after sorting by card number
        for (int i = 0; i < existingATBDto.size(); i++)
        {
            finalAttractionBookings.add(existingATBDto.get(i));
            finalAttractionBookings.add(newATBDto.get(i));
        }
    }
}
