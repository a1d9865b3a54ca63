/*
 * Bundles an AttractionScheduleDTO, a DayAttractionScheduleDTO, two flags and a BackColor string
 * as public fields without accessors.
 */
package com.talrero.parafaithhlibrary.attraction;

import java.io.Serializable;

public class AttractionScheduleView implements Serializable {
    public AttractionScheduleDTO ScheduleDetailsDTO;
    public DayAttractionScheduleDTO DayAttractionScheduleDTO;
    public boolean Visible;
    public boolean PastSchedule;
    public String BackColor;
}
