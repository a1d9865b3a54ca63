/*
 * Mutable holder for one reservation guest's details, filled one field at a time through setters,
 * with nothing checked or converted on the way in.
 */
package com.talrero.parafaithhlibrary.reservation;

/**
 * One guest of a reservation, as stored in the ReservationGuestDetails table.
 */
public class ReservationGuestDetails {
    /**
     * Every string field stays null until its setter runs, and age and phone are kept as text
     * rather than numbers.
     */
    private String name;
    private String age;
    private String gender;
    private String phone;
    private String email;
    private String specialReq;
    private String remarks;
    /**
     * False until setPartyInNameOf sets it.
     */
    private boolean partyInNameOf;

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSpecialReq(String specialReq) {
        this.specialReq = specialReq;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setPartyInNameOf(boolean partyInNameOf) {
        this.partyInNameOf = partyInNameOf;
    }
}
