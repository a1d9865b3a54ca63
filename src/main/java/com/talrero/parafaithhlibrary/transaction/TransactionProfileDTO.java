/*
 * Holds one transaction profile: a numeric id, a display name, whether verification is required, a
 * master entry id and an active flag. It is Serializable so instances can pass through Java
 * serialization, and every field is set in the constructor and has a getter and setter.
 */
package com.talrero.parafaithhlibrary.transaction;

import java.io.Serializable;

public class TransactionProfileDTO implements Serializable {

    private int transactionProfileID;
    private String profileName;
    private boolean verificationRequired;
    private int masterEntryId;
    private boolean isActive;

    /**
     * No defaults apply; TransactionProfileList builds its "None" entry through this constructor
     * with id -1 and master entry id -1.
     */
    public TransactionProfileDTO(int transactionProfileID, String profileName, boolean verificationRequired, int masterEntryId, boolean isActive) {
        this.transactionProfileID = transactionProfileID;
        this.profileName = profileName;
        this.verificationRequired = verificationRequired;
        this.masterEntryId = masterEntryId;
        this.isActive = isActive;
    }

    public int getTransactionProfileID() {
        return transactionProfileID;
    }

    public void setTransactionProfileID(int transactionProfileID) {
        this.transactionProfileID = transactionProfileID;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public boolean isVerificationRequired() {
        return verificationRequired;
    }

    public void setVerificationRequired(boolean verificationRequired) {
        this.verificationRequired = verificationRequired;
    }

    public int getMasterEntryId() {
        return masterEntryId;
    }

    public void setMasterEntryId(int masterEntryId) {
        this.masterEntryId = masterEntryId;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The setter is named setActive while the field is isActive, matching the isActive getter.
     */
    public void setActive(boolean active) {
        isActive = active;
    }
}
