/*
 * Holds one theme record as read-only values: the constructor sets every field once and the
 * getters only return them, so an instance does not change after it is created. toString gives a
 * short label for the theme.
 */
package com.talrero.parafaithhlibrary.game.theme;

/**
 * Theme DTO
 */
public class ThemeDTO {
    private int id;
    private String name;
    private int typeId;
    private int initialScreenId;
    private int themeNumber;
    private String description;
    private boolean isActive;
    private int masterEntityId;
    private boolean isChanged;

    /**
     * Fields are stored as passed with no checks, so a null name or description stays null.
     */
    public ThemeDTO(int pId, String pName, int pTypeId, int initialScreenId, int pThemeNumber, String pDescription,
                    boolean pIsActive, int pMasterEntityId, boolean pIsChanged) {
        id = pId;
        name = pName;
        typeId = pTypeId;
        this.initialScreenId = initialScreenId;
        themeNumber = pThemeNumber;
        description = pDescription;
        isActive = pIsActive;
        masterEntityId = pMasterEntityId;
        isChanged = pIsChanged;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getInitialScreenId() {
        return initialScreenId;
    }

    public int getThemeNumber() {
        return themeNumber;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getMasterEntityId() {
        return masterEntityId;
    }

    public boolean isChanged() {
        return isChanged;
    }

    @Override
    public String toString() {
        // An id of -1 gives an empty string. Otherwise the result is the name, the number in
        // brackets and a trailing space: for example, name Forest and number 3 give "Forest [3] ".
        return id == -1 ? "" : name + " [" + themeNumber + "] ";
    }
}
