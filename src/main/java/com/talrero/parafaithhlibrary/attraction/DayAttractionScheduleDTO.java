/*
 * Holds a day attraction schedule record as a serializable bean with ids, date strings, status,
 * times and flags. The no-argument constructor gives every field a fixed starting value: -1 for
 * ids, empty strings for text, 0 for times and false for flags, so a fresh instance carries no
 * nulls. The twenty-argument constructor copies each argument into its field unchanged. After
 * that, the accessors read and replace single fields, with no checks and no derived values.
 */
package com.talrero.parafaithhlibrary.attraction;

import java.io.Serializable;

public class DayAttractionScheduleDTO implements Serializable {
    /**
     * Java default serialization keys on these field names and no serialVersionUID is declared, so
     * renaming or retyping a field breaks the reading of earlier serialized forms.
     */
    private int DayAttractionScheduleId;
    private int AttractionScheduleId;
    private int FacilityMapId;
    private String ScheduleDate;
    private String ScheduleStatus;
    private String ExternalSystemReference;
    private boolean IsActive;
    private String Guid;
    private String ScheduleDateTime;
    private int SiteId;
    private boolean Blocked;
    private int FacilityProductId;
    private String ScheduleToDateTime;
    private int AttractionPlayId;
    private String AttractionPlayName;
    private String AttractionScheduleName;
    private double ScheduleFromTime;
    private double ScheduleToTime;
    private String Remarks;
    private boolean IsChanged;

    /**
     * Code that tests whether an id was assigned should compare it with -1, since that is the
     * starting value here rather than Java's default 0.
     */
    public DayAttractionScheduleDTO() {
        this.DayAttractionScheduleId = -1;
        this.AttractionScheduleId = -1;
        this.FacilityMapId = -1;
        this.ScheduleDate = "";
        this.ScheduleStatus = "";
        this.ExternalSystemReference = "";
        this.IsActive = false;
        this.Guid = "";
        this.ScheduleDateTime = "";
        this.SiteId = -1;
        this.Blocked = false;
        this.FacilityProductId = -1;
        this.ScheduleToDateTime = "";
        this.AttractionPlayId = -1;
        this.AttractionPlayName = "";
        this.AttractionScheduleName = "";
        this.ScheduleFromTime = 0;
        this.ScheduleToTime = 0;
        this.Remarks = "";
        this.IsChanged = false;
    }

    /**
     * Arguments are positional and several neighbours share a type, such as scheduleDate,
     * scheduleStatus and externalSystemReference, so swapped arguments compile without error; no
     * argument is checked, so a null string stays null.
     */
    public DayAttractionScheduleDTO(int dayAttractionScheduleId, int attractionScheduleId, int facilityMapId, String scheduleDate, String scheduleStatus, String externalSystemReference, boolean isActive, String guid,
                                    String scheduleDateTime, int siteId, boolean blocked, int facilityProductId, String scheduleToDateTime, int attractionPlayId, String attractionPlayName, String AttractionScheduleName, double scheduleFromTime, double scheduleToTime, String remarks, boolean isChanged) {
        DayAttractionScheduleId = dayAttractionScheduleId;
        AttractionScheduleId = attractionScheduleId;
        FacilityMapId = facilityMapId;
        ScheduleDate = scheduleDate;
        ScheduleStatus = scheduleStatus;
        ExternalSystemReference = externalSystemReference;
        IsActive = isActive;
        Guid = guid;
        ScheduleDateTime = scheduleDateTime;
        SiteId = siteId;
        Blocked = blocked;
        FacilityProductId = facilityProductId;
        ScheduleToDateTime = scheduleToDateTime;
        AttractionPlayId = attractionPlayId;
        AttractionPlayName = attractionPlayName;
        // The parameter is capitalised like the field, so this. is needed; without it the line
        // would assign the parameter to itself and leave the field null.
        this.AttractionScheduleName = AttractionScheduleName;
        ScheduleFromTime = scheduleFromTime;
        ScheduleToTime = scheduleToTime;
        Remarks = remarks;
        IsChanged = isChanged;
    }

    public String getExternalSystemReference() {
        return ExternalSystemReference;
    }

    public void setExternalSystemReference(String externalSystemReference) {
        ExternalSystemReference = externalSystemReference;
    }

    public int getDayAttractionScheduleId() { return DayAttractionScheduleId; }
    public void setDayAttractionScheduleId(int DayAttractionScheduleId) { this.DayAttractionScheduleId = DayAttractionScheduleId; }

    public int getAttractionScheduleId() { return AttractionScheduleId; }
    public void setAttractionScheduleId(int AttractionScheduleId) { this.AttractionScheduleId = AttractionScheduleId; }

    public int getFacilityMapId() { return FacilityMapId; }
    public void setFacilityMapId(int FacilityMapId) { this.FacilityMapId = FacilityMapId; }

    public String getScheduleDate() { return ScheduleDate; }
    public void setScheduleDate(String ScheduleDate) { this.ScheduleDate = ScheduleDate; }

    public String getScheduleStatus() { return ScheduleStatus; }
    public void setScheduleStatus(String ScheduleStatus) { this.ScheduleStatus = ScheduleStatus; }

    /**
     * IsActive and IsChanged begin with a capital I, so JavaBeans introspection does not treat
     * them as getters; tools relying on it see active and changed as write-only properties through
     * setActive and setChanged.
     */
    public boolean IsActive() { return IsActive; }
    public void setActive(boolean active) { IsActive = active; }

    public String getGuid() { return Guid; }
    public void setGuid(String Guid) { this.Guid = Guid; }

    public String getScheduleDateTime() { return ScheduleDateTime; }
    public void setScheduleDateTime(String ScheduleDateTime) { this.ScheduleDateTime = ScheduleDateTime; }

    public int getSiteId() { return SiteId; }
    public void setSiteId(int SiteId) { this.SiteId = SiteId; }

    /**
     * Unlike the two capital-I readers, isBlocked follows the bean pattern, so introspection
     * exposes a readable blocked property.
     */
    public boolean isBlocked () { return Blocked ; }
    public void setBlocked (boolean Blocked ) { this.Blocked  = Blocked ; }

    public int getFacilityProductId() { return FacilityProductId; }
    public void setFacilityProductId(int FacilityProductId) { this.FacilityProductId = FacilityProductId; }

    public String getScheduleToDateTime() { return ScheduleToDateTime; }
    public void setScheduleToDateTime(String ScheduleToDateTime) { this.ScheduleToDateTime = ScheduleToDateTime; }

    public int getAttractionPlayId() { return AttractionPlayId; }
    public void setAttractionPlayId(int AttractionPlayId) { this.AttractionPlayId = AttractionPlayId; }

    public String getAttractionPlayName() { return AttractionPlayName; }
    public void setAttractionPlayName(String AttractionPlayName) { this.AttractionPlayName = AttractionPlayName; }

    public String getAttractionScheduleName() { return AttractionScheduleName; }
    public void setAttractionScheduleName(String AttractionScheduleName) { this.AttractionScheduleName = AttractionScheduleName; }

    /**
     * The from and to times are doubles kept apart from the ScheduleDateTime and
     * ScheduleToDateTime strings; setting one does not update the other.
     */
    public double getScheduleFromTime() { return ScheduleFromTime; }
    public void setScheduleFromTime(double ScheduleFromTime) { this.ScheduleFromTime = ScheduleFromTime; }

    public double getScheduleToTime() { return ScheduleToTime; }
    public void setScheduleToTime(double ScheduleToTime) { this.ScheduleToTime = ScheduleToTime; }

    public String getRemarks() { return Remarks; }
    public void setRemarks(String Remarks) { this.Remarks = Remarks; }

    /**
     * Starts false from the no-argument constructor, or with whatever the full constructor is
     * given; only setChanged alters it afterwards.
     */
    public boolean IsChanged() { return IsChanged; }
    public void setChanged(boolean changed) { IsChanged = changed; }
}
