/*
 * Holds one printer override rule as a plain value: the constructor sets every field, and the
 * getters read them back with no setters. PosPrintOverrideRulesList builds these from the server's
 * JSON rows. It also saves and restores whole lists of them with Gson, which uses these field
 * names as the JSON keys. Renaming a field therefore changes the saved JSON, and strings written
 * before the rename no longer fill that field.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.posprinteroverriderules;

public class PosPrintOverrideRuleDTO {

    private int posPrinterOverrideRuleId;
    private int posPrinterId;
    private int posPrinterOverrideOptionId;
    private String optionItemCode;
    private String itemSourceColumnGuid;
    private boolean defaultOption;
    private boolean isActive;
    private int siteId;
    private int masterEntityId;
    private String guid;

    /**
     * Takes values that are already parsed and does no checking, so null strings and any int
     * values are kept exactly as given.
     */
    public PosPrintOverrideRuleDTO(int posPrinterOverrideRuleId, int posPrinterId,
                                   int posPrinterOverrideOptionId, String optionItemCode,
                                   String itemSourceColumnGuid, boolean defaultOption,
                                   boolean isActive, int siteId, int masterEntityId, String guid) {
        this.posPrinterOverrideRuleId = posPrinterOverrideRuleId;
        this.posPrinterId = posPrinterId;
        this.posPrinterOverrideOptionId = posPrinterOverrideOptionId;
        this.optionItemCode = optionItemCode;
        this.itemSourceColumnGuid = itemSourceColumnGuid;
        this.defaultOption = defaultOption;
        this.isActive = isActive;
        this.siteId = siteId;
        this.masterEntityId = masterEntityId;
        this.guid = guid;
    }

    public int getPosPrinterOverrideRuleId() {
        return posPrinterOverrideRuleId;
    }

    public int getPosPrinterId() {
        return posPrinterId;
    }

    public int getPosPrinterOverrideOptionId() {
        return posPrinterOverrideOptionId;
    }

    public String getOptionItemCode() {
        return optionItemCode;
    }

    public String getItemSourceColumnGuid() {
        return itemSourceColumnGuid;
    }

    public boolean isDefaultOption() {
        return defaultOption;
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
