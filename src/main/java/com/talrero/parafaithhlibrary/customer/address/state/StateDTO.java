/*
 * Holds one state of a country: its id, name, description and owning country id. Only the first
 * four fields are filled by the constructors. The other fields stay at Java defaults, so strings
 * are null, ints 0 and booleans false.
 */
package com.talrero.parafaithhlibrary.customer.address.state;

public class StateDTO {
    int stateId;
    String state;
    String description;
    int countryId;
    String createdBy;
    String creationDate;
    String lastUpdatedBy;
    String lastUpdateDate;
    int siteId;
    int masterEntityId;
    boolean synchStatus;
    String guid;

    /**
     * Unsaved-looking defaults: -1 for both ids and empty strings for the text fields.
     */
    public StateDTO() {
        stateId = -1;
        state = "";
        description = "";
        countryId = -1;
    }

    public StateDTO(int stateId, String state, String description, int countryId) {
        this.stateId = stateId;
        this.state = state;
        this.description = description;
        this.countryId = countryId;
    }

    public int getStateId() {
        return stateId;
    }

    public String getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The description is the text form, so showing the object as a string shows the description,
     * and null if it was built with null.
     */
    @Override
    public String toString() {
        return description;
    }
}
