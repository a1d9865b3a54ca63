/*
 * Immutable holder for one POS printer override option: the constructor sets every field and only
 * getters follow. PosPrinterOverrideOptionsList builds these from the server's JSON and also
 * round-trips whole lists through Gson.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.posprinterovrrideoptions;

public class PosPrinterOverrideOptionDTO {
    private int posPrinterOverrideOptionId ;
    private String optionName ;
    private String optionDescription ;
    /**
     * Gson serializes this field under its own name, isActive, not the server key IsActive, so
     * cached strings only match what getGsonString writes.
     */
    private boolean isActive ;
    private int siteId ;
    private int masterEntityId ;
    private String guid ;

    /**
     * Values are stored as given, with no checks.
     */
    public PosPrinterOverrideOptionDTO(int posPrinterOverrideOptionId, String optionName, String optionDescription,
                                       boolean isActive, int siteId, int masterEntityId, String guid) {
        this.posPrinterOverrideOptionId = posPrinterOverrideOptionId;
        this.optionName = optionName;
        this.optionDescription = optionDescription;
        this.isActive = isActive;
        this.siteId = siteId;
        this.masterEntityId = masterEntityId;
        this.guid = guid;
    }

    public int getPosPrinterOverrideOptionId() {
        return posPrinterOverrideOptionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getOptionDescription() {
        return optionDescription;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getMasterEntityId() {
        return masterEntityId;
    }

    public String getGuid() {
        return guid;
    }
}
