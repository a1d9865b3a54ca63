/*
 * Holds one row of the Audit table as plain values. Only the id can be read back here; the type
 * and both update fields have setters alone.
 */
package com.talrero.audit;

/**
 * One row of the Audit table.
 */
public class Audit {

    private long auditId;
    private String auditType;
    /**
     * Kept as text rather than a Date, so whatever format the caller sets is stored unchanged.
     */
    private String lastUpdated;
    private String lastUpdatedBy;

    public long getAuditId() {
        return auditId;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

}
