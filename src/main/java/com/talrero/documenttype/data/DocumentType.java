package com.talrero.documenttype.data;

/**
 * This class is created as a model class w.r.t document type.
 */

public class DocumentType {
    private long documentTypeId;
    private String documentTypeName;

    /**
     * Only the id and name are held; the other table columns are not part of this model.
     */
    public DocumentType(long documentTypeId, String documentTypeName) {
        this.documentTypeId = documentTypeId;
        this.documentTypeName = documentTypeName;
    }

    public long getDocumentTypeId() {
        return documentTypeId;
    }

    public String getDocumentTypeName() {
        return documentTypeName;
    }
}
