/*
 * Turns a SOAP response into a list of ThemeDTO objects, reading each child of the response as one
 * theme and parsing its fields from text. Any failure while reading aborts construction with
 * ThemeListException. Once built, the list can be grown with add, searched by id with getIndexOf,
 * and accessed directly through getList.
 */
package com.talrero.parafaithhlibrary.game.theme;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of themes
 */
public class ThemeList {
    private ArrayList<ThemeDTO> themes;

    @SuppressWarnings("boxing")
    public ThemeList(SoapObject serverResponse) throws ThemeListException {
        try {
            themes = new ArrayList<ThemeDTO>();
            if (serverResponse != null) {
                final int propertyCount = serverResponse.getPropertyCount();
                for (int rTIterator = 0; rTIterator < propertyCount; rTIterator++) {
                    final SoapObject theme = (SoapObject) serverResponse.getProperty(rTIterator);
                    final int id = Integer.parseInt(theme.getPrimitivePropertyAsString("Id"));
                    final String name = theme.getPrimitivePropertyAsString("Name");
                    final int typeId = Integer.parseInt(theme.getPrimitivePropertyAsString("TypeId"));
                    final int initialScreenId = Integer.parseInt(theme.getPrimitivePropertyAsString("InitialScreenId"));
                    final int themeNumber = Integer.parseInt(theme.getPrimitivePropertyAsString("ThemeNumber"));
                    // The text anyType{} is stored as an empty description, and any other value is
                    // kept as is.
                    final String s = theme.getPrimitivePropertyAsString("Description").compareTo("anyType{}") == 0 ?
                            "" : theme.getPrimitivePropertyAsString("Description");
                    // Boolean.parseBoolean returns true only for "true" in any letter case, so
                    // values such as "Y" or "1" become false.
                    final boolean isActive =
                            Boolean.parseBoolean(theme.getPrimitivePropertyAsString("IsActive"));
                    final int masterEntityId = Integer.parseInt(theme.getPrimitivePropertyAsString("MasterEntityId"));
                    final boolean isChanged = Boolean.parseBoolean(theme.getPrimitivePropertyAsString("IsChanged"));

                    themes.add(new ThemeDTO(id, name, typeId, initialScreenId, themeNumber, s, isActive,
                            masterEntityId, isChanged));
                }
            }
        } catch (Exception e) {
            throw new ThemeListException("Exception:" + e.getMessage());
        }
    }

    public void add(int index, ThemeDTO themeDTO) {
        themes.add(index, themeDTO);
    }

    /**
     * Scans in order and stops at the first theme with that id. Returns -1 when nothing matches or
     * when the list is null.
     */
    public int getIndexOf(int themeId) {
        int index = -1;
        for (int i = 0; themes != null && index == -1 && i < themes.size(); i++) {
            if (themes.get(i).getId() == themeId)
                index = i;
        }
        return index;
    }

    public int size() {
        return themes.size();
    }

    /**
     * Returns the internal list itself, so changes made through it also change this ThemeList.
     */
    public ArrayList<ThemeDTO> getList() {
        return themes;
    }

    class ThemeListException extends Exception {
        private static final long serialVersionUID = 1L;

        public ThemeListException() {
        }

        public ThemeListException(String pExceptionMessage) {
            super(pExceptionMessage);
        }
    }
}
