/*
 * Immutable record of one POS display group. Every field is final and set once by the single
 * constructor, and there is no setter, so changing a group means building a new object. Dates,
 * sort order and colours are kept as strings exactly as passed in, with no parsing or checking.
 */
package com.talrero.parafaithhlibrary.product.displaygroup;

/**
 * A display group of products on the POS, with its button colours and font.
 */
public class DisplayGroupDTO {
    private final int id;
    private final String displayGroup;
    private final String buttonColor;
    private final String textColor;
    private final String font;
    private final String sortOrder;
    private final String guid;
    private final int siteId;
    private final String imageFileName;
    private final String description;
    private final String lastUpdateDate;
    private final String lastUpdatedBy;
    private final boolean synchStatus;

    /**
     * The thirteen arguments are positional and most are strings, so swapping two of them, such as
     * buttonColor and textColor, still compiles. Callers must keep this order.
     */
    public DisplayGroupDTO(int id, String displayGroup, String buttonColor, String textColor, String font,
                           String sortOrder, String guid, int siteId, String imageFileName, String description,
                           String lastUpdateDate, String lastUpdatedBy, boolean synchStatus) {
        this.id = id;
        this.displayGroup = displayGroup;
        this.buttonColor = buttonColor;
        this.textColor = textColor;
        this.font = font;
        this.sortOrder = sortOrder;
        this.guid = guid;
        this.siteId = siteId;
        this.imageFileName = imageFileName;
        this.description = description;
        this.lastUpdateDate = lastUpdateDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.synchStatus = synchStatus;
    }
}
