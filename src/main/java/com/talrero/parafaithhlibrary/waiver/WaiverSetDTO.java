/*
 * Holds one waiver set record with its list of detail entries and signing options, and is
 * serializable for transfer. Instances come from the field-by-field constructor or by copying
 * another instance. The detail list can then be narrowed in two ways: by picking entries whose ids
 * appear in a given id list, or by keeping only entries that are active and whose effective date
 * is not after today. The second way replaces the stored list, so later calls see only the
 * filtered entries.
 */
package com.talrero.parafaithhlibrary.waiver;

import com.talrero.parafaithhlibrary.isActive.IsActive;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WaiverSetDTO implements Serializable {

    protected int waiverSetId;
    protected String waiverSetName;
    protected boolean isActive;
    protected String creationDate;
    protected String createdBy;
    protected String lastUpdateDate;
    protected String lastUpdatedBy;
    protected String guid;
    protected int siteId;
    protected boolean syncStatus;
    protected int masterEntityId;
    protected String description;
    /**
     * Both filtering methods read this list, and only the active-and-dated filter reassigns it.
     */
    protected ArrayList<WaiverSetDetailsDTO> waiverSetDetailsDTOList;
    protected ArrayList<WaiverSetSigningOptionDTO> waiverSetSigningOptionDTOList;
    protected boolean isChanged;
    protected boolean isRecursive;

    public WaiverSetDTO(int waiverSetId, String waiverSetName, boolean isActive, String creationDate,
                        String createdBy, String lastUpdateDate, String lastUpdatedBy, String guid,
                        int siteId, boolean syncStatus, int masterEntityId, String description,
                        ArrayList<WaiverSetDetailsDTO> waiverSetDetailsDTOList,
                        ArrayList<WaiverSetSigningOptionDTO> waiverSetSigningOptionDTOList, boolean isChanged,
                        boolean isRecursive) {

        this.waiverSetId = waiverSetId;
        this.waiverSetName = waiverSetName;
        this.isActive = isActive;
        this.creationDate = creationDate;
        this.createdBy = createdBy;
        this.lastUpdateDate = lastUpdateDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.guid = guid;
        this.siteId = siteId;
        this.syncStatus = syncStatus;
        this.masterEntityId = masterEntityId;
        this.description = description;
        this.waiverSetDetailsDTOList = waiverSetDetailsDTOList;
        this.waiverSetSigningOptionDTOList = waiverSetSigningOptionDTOList;
        this.isChanged = isChanged;
        this.isRecursive = isRecursive;
    }

    /**
     * The copy gets its own detail list, so adding or removing entries in it leaves the source
     * list alone. The entry objects themselves and the whole signing-option list are still shared
     * with the source.
     */
    public WaiverSetDTO(WaiverSetDTO waiverSetDTO) {
        this.waiverSetId = waiverSetDTO.getWaiverSetId();
        this.waiverSetName = waiverSetDTO.waiverSetName;
        this.isActive = waiverSetDTO.isActive;
        this.creationDate = waiverSetDTO.creationDate;
        this.createdBy = waiverSetDTO.createdBy;
        this.lastUpdateDate = waiverSetDTO.lastUpdateDate;
        this.lastUpdatedBy = waiverSetDTO.lastUpdatedBy;
        this.guid = waiverSetDTO.guid;
        this.siteId = waiverSetDTO.siteId;
        this.syncStatus = waiverSetDTO.syncStatus;
        this.masterEntityId = waiverSetDTO.masterEntityId;
        this.description = waiverSetDTO.description;
        this.waiverSetDetailsDTOList = new ArrayList<>(waiverSetDTO.waiverSetDetailsDTOList);
        this.waiverSetSigningOptionDTOList = waiverSetDTO.waiverSetSigningOptionDTOList;
        this.isChanged = waiverSetDTO.isChanged;
        this.isRecursive = waiverSetDTO.isRecursive;
    }

    public int getWaiverSetId() {
        return waiverSetId;
    }

    public ArrayList<WaiverSetDetailsDTO> getWaiverSetDetailsDTOList() {
        return waiverSetDetailsDTOList;
    }

    /**
     * Stores the given list reference as is, without copying it.
     */
    public void setWaiverDetailsDTOList(ArrayList<WaiverSetDetailsDTO> waiverSetDetailsDTOList) {
        this.waiverSetDetailsDTOList = waiverSetDetailsDTOList;
    }

    /**
     * Results follow the order of the requested ids, not the stored order. Requesting [5, 2]
     * against stored entries with ids 2 and 5 returns the entry with id 5 first. An id with no
     * match adds nothing, and a repeated id adds the same entry again.
     */
    public ArrayList<WaiverSetDetailsDTO> getWaiverSetDetailsDTOList(List<Integer> waiverSetDetailIdList) {
        ArrayList<WaiverSetDetailsDTO> waiverSetDetailsList = new ArrayList<>();
        for (int i = 0; i < waiverSetDetailIdList.size(); i++) {
            int waiverSetDetailsId = waiverSetDetailIdList.get(i);
            for (int j = 0; j < waiverSetDetailsDTOList.size(); j++) {
                if (waiverSetDetailsId == waiverSetDetailsDTOList.get(j).getWaiverSetDetailId()) {
                    waiverSetDetailsList.add(waiverSetDetailsDTOList.get(j));
                }
            }
        }
        return waiverSetDetailsList;
    }

    public ArrayList<WaiverSetDetailsDTO> validateEffectiveDateAndIsActiveForWaiverSetDetails() throws Exception {
        ArrayList<WaiverSetDetailsDTO> tempWaiverSetDetails = new ArrayList<>();
        for (int i = 0; i < waiverSetDetailsDTOList.size(); i++) {
            // Because of the short-circuit, the date is parsed only for active entries, so a
            // malformed date on an inactive entry never throws.
            if (IsActive.checkItemIsActiveOrInactive(waiverSetDetailsDTOList.get(i).getActiveFlag()) &&
                    validateEffectiveDateOfWaiverSetDetails(waiverSetDetailsDTOList.get(i).getEffectiveDate())) {
                tempWaiverSetDetails.add(waiverSetDetailsDTOList.get(i));
            }
        }
        // The stored list is replaced with the filtered copy only after every entry has passed the
        // checks. If a date fails to parse, the exception leaves the method before this line and
        // the original list is kept.
        waiverSetDetailsDTOList = tempWaiverSetDetails;
        return waiverSetDetailsDTOList;
    }

    // An empty effective date, or one on or before today, counts as valid.
    public boolean validateEffectiveDateOfWaiverSetDetails(String waiverSetDetailEffectiveDate) throws ParseException {
        boolean isValid = true;
        if (!waiverSetDetailEffectiveDate.equals("")) {
            try {
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                // Formatting today's date and parsing it back drops the time of day, so both dates
                // sit at midnight and are compared by calendar day.
                String currentDateInString = new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
                Date currentDateObject = dateFormat.parse(currentDateInString);
                Date waiverSetDetailActivationDate = dateFormat.parse(waiverSetDetailEffectiveDate);
                // An effective date equal to today parses to the same instant, so compareTo
                // returns 0 and the entry stays valid. Only a later day sets the result to false.
                if (!(waiverSetDetailActivationDate.before(currentDateObject)) &&
                        !(waiverSetDetailActivationDate.compareTo(currentDateObject) == 0)) {
                    isValid = false;
                }
            } catch (ParseException e) {
                // The parse failure goes back to the caller, so a malformed date stops the whole
                // filtering pass.
                throw e;
            }
        }
        return isValid;
    }

    public boolean getIsActive()
    {
        return isActive;
    }
}
