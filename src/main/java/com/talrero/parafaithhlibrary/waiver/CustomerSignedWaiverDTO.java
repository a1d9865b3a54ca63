/*
 * Holds one customer signed waiver record, with every field set by a single positional constructor
 * and nothing in the class changing them afterwards. Only the waiver set id, the waiver set detail
 * id, the record id and signedFor are readable through getters.
 */
package com.talrero.parafaithhlibrary.waiver;

public class CustomerSignedWaiverDTO {
    private int customerSignedWaiverId;
    private int customerSignedWaiverHeaderId;
    private int waiverSetDetailId;
    private String signedWaiverFileName;
    private String waiverName;
    private String waiverFileName;
    private int signedFor;
    private String signedForName;
    private String expiryDate;
    private boolean isActive;
    private String deactivatedBy;
    private String deActivationDate;
    private String deActivationApprovedBy;
    private String guid;
    /**
     * lastUpdatedDate and lastUpdateDate are separate fields filled from separate constructor
     * arguments, so keep both when mapping data in or out.
     */
    private String lastUpdatedDate;
    private int signedBy;
    private String signedByName;
    private boolean syncStatus;
    private int masterEntityId;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdateDate;

    private String signedDate;
    private String waiverCode;
    private int waiverSetId;
    private String waiverSetDescription;
    /**
     * Stored exactly as the string passed in; this class neither encodes nor decodes it.
     */
    private String signedWaiverFileContentInBase64Format;
    private int guardianId;

    /**
     * Both change flags are stored as given, and no code in this class sets or clears them later.
     */
    private boolean isChangedRecursive;
    private boolean isChanged;

    /**
     * Arguments are positional and many share a type, so a swapped pair of ints or Strings still
     * compiles. signedDate comes between signedByName and syncStatus here, although its field is
     * declared further down, and the two change flags come last.
     */
    public CustomerSignedWaiverDTO(int customerSignedWaiverId, int customerSignedWaiverHeaderId,
                                   int waiverSetDetailId, String signedWaiverFileName,
                                   String waiverName, String waiverFileName,
                                   int signedFor, String signedForName, String expiryDate,
                                   boolean isActive, String deactivatedBy, String deActivationDate,
                                   String deActivationApprovedBy, String guid, String lastUpdatedDate,
                                   int signedBy, String signedByName, String signedDate, boolean syncStatus,
                                   int masterEntityId,
                                   String createdBy, String creationDate, String lastUpdatedBy, String lastUpdateDate,
                                   String waiverCode, int waiverSetId, String waiverSetDescription,
                                   String signedWaiverFileContentInBase64Format, int guardianId,
                                   boolean isChangedRecursive, boolean isChanged) {
        this.customerSignedWaiverId = customerSignedWaiverId;
        this.customerSignedWaiverHeaderId = customerSignedWaiverHeaderId;
        this.waiverSetDetailId = waiverSetDetailId;
        this.signedWaiverFileName = signedWaiverFileName;
        this.waiverName = waiverName;
        this.waiverFileName = waiverFileName;
        this.signedFor = signedFor;
        this.signedForName = signedForName;
        this.expiryDate = expiryDate;
        this.isActive = isActive;

        this.deactivatedBy = deactivatedBy;
        this.deActivationDate = deActivationDate;
        this.deActivationApprovedBy = deActivationApprovedBy;

        this.guid = guid;
        this.lastUpdatedDate = lastUpdatedDate;

        this.signedBy = signedBy;
        this.signedByName = signedByName;
        this.syncStatus = syncStatus;
        this.masterEntityId = masterEntityId;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;

        this.signedDate = signedDate;
        this.waiverCode = waiverCode;

        this.waiverSetId = waiverSetId;
        this.waiverSetDescription = waiverSetDescription;

        this.signedWaiverFileContentInBase64Format = signedWaiverFileContentInBase64Format;
        this.guardianId = guardianId;
        this.isChangedRecursive = isChangedRecursive;
        this.isChanged = isChanged;
    }

    /**
     * Only these four getters exist, so the rest of the record is readable only by whoever built
     * it from the constructor arguments.
     */
    public int getWaiverSetId() {
        return waiverSetId;
    }

    public int getWaiverSetDetailId() {
        return waiverSetDetailId;
    }

    public int getCustomerSignedWaiverId() {
        return this.customerSignedWaiverId;
    }

    public int getSignedFor() {
        return signedFor;
    }
}
