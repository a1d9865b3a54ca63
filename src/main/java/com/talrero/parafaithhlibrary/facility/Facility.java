/*
 * Holds an immutable facility record: its id, its name, and the largest row and column indexes of
 * its table grid. All are set once in the constructor, and none has a getter here.
 */
package com.talrero.parafaithhlibrary.facility;

/**
 * A facility (a floor of tables) with the size of its grid.
 */
public class Facility {
    private final int facilityId;
    private final String facilityName;
    private final int maxRowIndex;
    private final int maxColIndex;

    public Facility(int facilityId, String facilityName, int maxRowIndex, int maxColIndex) {
        this.facilityId = facilityId;
        this.facilityName = facilityName;
        this.maxRowIndex = maxRowIndex;
        this.maxColIndex = maxColIndex;
    }
}
