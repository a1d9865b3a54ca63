/*
 * Carries one set of custom data records across a SOAP boundary through ksoap2's index-based
 * KvmSerializable protocol. Incoming data is parsed by the SoapObject constructor, which also
 * builds a CustomDataDTO for each nested child. Outgoing, the child list is not sent directly:
 * convertCustomDataDTOListToObject must run first to wrap it into customDataDTOListObject, which
 * is what property index 10 returns. Indexes 0 to 11 must line up across getProperty, setProperty
 * and getPropertyInfo and match getPropertyCount. isChanged starts false for default-built and
 * SOAP-built instances and true for the full-argument constructor.
 */
package com.talrero.parafaithhlibrary.customer;

import com.talrero.parafaithhlibrary.framework.Server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CustomDataSetDTO implements KvmSerializable, Serializable {

    private int customDataSetId;
    private String dummy;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdateDate;
    private int siteId;
    private int masterEntityId;
    private boolean synchStatus;
    private String guid;

    /**
     * Child records kept in memory; they reach the wire only through customDataDTOListObject.
     */
    private ArrayList<CustomDataDTO> customDataDTOList;
    private boolean isChanged;

    /**
     * SOAP wrapper of customDataDTOList. It stays null until convertCustomDataDTOListToObject
     * runs, and add does not update it, so convert again after adding children.
     */
    private SoapObject customDataDTOListObject;

    /**
     * Delegates with empty strings, so creator and creation date (and their last-update copies)
     * start as "".
     */
    public CustomDataSetDTO() {
        this("", "");
    }

    /**
     * Ids use -1 when no value is set, the last-update fields copy the creation values, and the
     * list starts empty rather than null.
     */
    public CustomDataSetDTO(String createdBy, String creationDate) {
        customDataSetId = -1;
        dummy = "";
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = createdBy;
        this.lastUpdateDate = creationDate;
        this.siteId = -1;
        this.masterEntityId = -1;
        this.synchStatus = false;
        this.guid = "";
        customDataDTOList = new ArrayList<>();
        isChanged = false;
    }

    public CustomDataSetDTO(int customDataSetId, String dummy, String createdBy, String creationDate, String lastUpdatedBy, String lastUpdateDate, int siteId, int masterEntityId, boolean synchStatus, String guid, ArrayList<CustomDataDTO> customDataDTOList) {
        // The two-argument constructor must run first, so it fills defaults that the lines below
        // then override. The given list is stored as is; if it is null, hasCustomData returns
        // false and add throws NullPointerException.
        this(createdBy, creationDate);
        this.customDataSetId = customDataSetId;
        this.dummy = dummy;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.siteId = siteId;
        this.masterEntityId = masterEntityId;
        this.synchStatus = synchStatus;
        this.guid = guid;
        this.customDataDTOList = customDataDTOList;
        // Unlike the other constructors, an instance built from explicit values is flagged as
        // changed.
        isChanged = true;
    }

    public CustomDataSetDTO(SoapObject customDataSetDTOObject) {
        // CreatedBy and CreationDate are read inside the this(...) call because delegation must
        // come first; the last-update fields this sets are replaced just below.
        this(customDataSetDTOObject.getPrimitivePropertyAsString("CreatedBy"), customDataSetDTOObject.getPrimitivePropertyAsString("CreationDate"));

        // parseInt throws NumberFormatException if the id, SiteId or MasterEntityId text is not a
        // whole number.
        customDataSetId = Integer.parseInt(customDataSetDTOObject.getPropertyAsString("CustomDataSetId"));
        dummy = customDataSetDTOObject.getPrimitivePropertyAsString("Dummy");
        lastUpdatedBy = customDataSetDTOObject.getPrimitivePropertyAsString("LastUpdatedBy");
        lastUpdateDate = customDataSetDTOObject.getPrimitivePropertyAsString("LastUpdateDate");
        siteId = Integer.parseInt(customDataSetDTOObject.getPrimitivePropertyAsString("SiteId"));
        masterEntityId = Integer.parseInt(customDataSetDTOObject.getPrimitivePropertyAsString("MasterEntityId"));
        guid = customDataSetDTOObject.getPrimitivePropertyAsString("Guid");
        // parseBoolean gives true only for "true" in any letter case; any other text, including
        // null, gives false.
        synchStatus = Boolean.parseBoolean(customDataSetDTOObject.getPrimitivePropertyAsString("SynchStatus"));
        isChanged = false;

        // When the element is absent, the empty list from the delegated constructor is kept, so
        // the list is never null here.
        if (customDataSetDTOObject.hasProperty("CustomDataDTOList")) {
            customDataDTOList = new ArrayList<>();
            SoapObject customDataDTOsSoapObject = (SoapObject) customDataSetDTOObject.getProperty("CustomDataDTOList");
            int count = customDataDTOsSoapObject.getPropertyCount();
            for (int cIterator = 0; cIterator < count; cIterator++) {
                // Each child is cast to SoapObject; a child of any other type makes the cast throw
                // ClassCastException.
                SoapObject customDataDTOObject = (SoapObject) customDataDTOsSoapObject.getProperty(cIterator);
                customDataDTOList.add(new CustomDataDTO(customDataDTOObject));
            }
        }
    }

    public boolean hasCustomData() {
        boolean hasData = false;

        // A null list and an empty list both count as having no data.
        if (customDataDTOList != null && customDataDTOList.size() > 0)
            hasData = true;

        return hasData;
    }

    /**
     * Appends only; isChanged and customDataDTOListObject are left as they were.
     */
    public void add(CustomDataDTO customData) {
        customDataDTOList.add(customData);
    }

    public int getCustomDataSetId() {
        return customDataSetId;
    }

    public String getDummy() {
        return dummy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getMasterEntityId() {
        return masterEntityId;
    }

    public boolean isSynchStatus() {
        return synchStatus;
    }

    public String getGuid() {
        return guid;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setDummy(String dummy) {
        this.dummy = dummy;
    }

    public SoapObject getCustomDataDTOListObject() {
        return customDataDTOListObject;
    }

    @Override
    public Object getProperty(int i) {
        Object value = null;

        switch (i) {
            case 0:
                value = customDataSetId;
                break;
            case 1:
                value = dummy;
                break;
            case 2:
                value = createdBy;
                break;
            case 3:
                value = creationDate;
                break;
            case 4:
                value = lastUpdatedBy;
                break;
            case 5:
                value = lastUpdateDate;
                break;
            case 6:
                value = siteId;
                break;
            case 7:
                value = masterEntityId;
                break;
            case 8:
                value = synchStatus;
                break;
            case 9:
                value = guid;
                break;
            case 10:
                // Returns the wrapper, not the list, so children are sent only after
                // convertCustomDataDTOListToObject.
                value = customDataDTOListObject;
                break;
            case 11:
                value = isChanged;
                break;
        }

        return value;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three index switches; ksoap2 asks only for indexes
        // below this count.
        return 12;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                customDataSetId = (int) o;
                break;
            case 1:
                dummy = (String) o;
                break;
            case 2:
                createdBy = (String) o;
                break;
            case 3:
                creationDate = (String) o;
                break;
            case 4:
                lastUpdatedBy = (String) o;
                break;
            case 5:
                lastUpdateDate = (String) o;
                break;
            case 6:
                siteId = (int) o;
                break;
            case 7:
                masterEntityId = (int) o;
                break;
            case 8:
                synchStatus = (boolean) o;
                break;
            case 9:
                guid = (String) o;
                break;
            case 10:
                customDataDTOListObject = (SoapObject) o;
                break;
            case 11:
                isChanged = (boolean) o;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "CustomDataSetId";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Dummy";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CreatedBy";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CreationDate";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "LastUpdatedBy";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "LastUpdateDate";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "SiteId";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "MasterEntityId";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "SynchStatus";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Guid";
                break;
            case 10:
                // Declared as SoapObject so the prepared wrapper is written as a nested element.
                propertyInfo.type = SoapObject.class;
                propertyInfo.name = "CustomDataDTOList";
                break;
            case 11:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "IsChanged";
                break;
        }
    }


    /**
     * For a null or empty list the wrapper is set to null. Otherwise it is rebuilt in the server's
     * target namespace, with one "CustomDataDTO" child per element in list order; for example,
     * three records give three children.
     */
    public void convertCustomDataDTOListToObject(Server server) {
        if (customDataDTOList == null || customDataDTOList.size() == 0)
            customDataDTOListObject = null;
        else {
            customDataDTOListObject = new SoapObject(server.getWsdlTargetNamespace(), "customDataDTOList");
            for (int addIterator = 0; addIterator < customDataDTOList.size(); addIterator++) {
                customDataDTOListObject.addProperty("CustomDataDTO", customDataDTOList.get(addIterator));
            }
        }
    }

    /**
     * Returns the live list, so changes to it show here but not in the wrapper until it is
     * converted again.
     */
    public ArrayList<CustomDataDTO> getCustomDataDTOList() {
        return customDataDTOList;
    }
}
