/*
 * Holds one customer record for a ksoap2 SOAP client. The record can be built empty, from
 * individual values, or from a SoapObject reply, and it serializes itself through the library's
 * indexed property contract. Reads and writes by field name go to this object, to its nested
 * ProfileDTO, or to custom data in a CustomDataSetDTO, and missing custom data or address entries
 * are created when first written. save converts pending nested edits into server objects, sends
 * the record in a SaveCustomerDTO call and keeps the returned id. A waiver check compares a
 * transaction line's waiver set with the customer's signed waivers and stores the matching
 * signatures for getWaiverSignatureDTOList, which has a value only after the check has run.
 */
package com.talrero.parafaithhlibrary.customer;

import com.talrero.parafaithhlibrary.customer.address.AddressDTO;
import com.talrero.parafaithhlibrary.customer.contact.ContactDTO;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.transaction.TrxLineWithModifier;
import com.talrero.parafaithhlibrary.waiver.CustomerSignedWaiverDTO;
import com.talrero.parafaithhlibrary.waiver.WaiverSetDTO;
import com.talrero.parafaithhlibrary.waiver.WaiverSetDetailsDTO;
import com.talrero.parafaithhlibrary.waiver.WaiverSignatureDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Implements KvmSerializable so ksoap2 can read and write it by index, and Serializable so it can
 * be passed around in Java serialized form.
 */
public class CustomerDTO implements KvmSerializable, Serializable
{
    /**
     * Result of the most recent validateSignedWaiverSetAndWaiverDetails call. That method resets
     * it to false for each waiver detail it checks, so at the end it reflects only the last detail
     * examined.
     */
    boolean isWaiverSigned = false;
    /**
     * Signatures collected by validateSignedWaiverSetAndWaiverDetails. It is null before the first
     * call and is set back to null whenever a required waiver detail has no matching signature.
     */
    ArrayList<WaiverSignatureDTO> waiverSignatureDTOList = null;

    /**
     * A non-static inner class, so creating one needs an enclosing CustomerDTO. save creates it
     * through this when the server returns an id of -1.
     */
    public class CustomerDTOException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public CustomerDTOException(String excepMessage)
        {
            super(excepMessage);
        }

        public CustomerDTOException()
        {

        }
    }

    /**
     * A value of -1 marks a customer the server has not stored yet. isExistingCustomer tests for
     * it, and save overwrites it with the id the server returns.
     */
    private int id;
    private int profileId;
    private int membershipId;
    private ProfileDTO profileDTO;
    /**
     * Kept apart from the profile's contact email. getEmail returns this value, while
     * getCustomerEmail and the EMAIL field name read the contact data on the profile.
     */
    private String email;
    private boolean customerSignedWaiverRowSelectd;
    /**
     * The customer's signed waivers. validateSignedWaiverSetAndWaiverDetails searches it, so it
     * must be non-null before that method runs. The default constructor gives it an empty list.
     */
    private ArrayList<CustomerSignedWaiverDTO> customerSignedWaiverDTOList;
    private String cardNumber;
    private String channel;
    private String externalSystemReference;
    private int customDataSetId;
    private boolean verified;
    private String createdBy;
    private String creationDate;
    private String lastUpdatedBy;
    private String lastUpdateDate;
    private int siteId;
    private int masterEntityId;
    private boolean synchStatus;
    private String guid;
    /**
     * Set to true by setUpdateDetails and back to false after parsing a server reply. It goes out
     * on the wire as IsChanged at property index 19.
     */
    private boolean isChanged;
    private CustomDataSetDTO customDataSetDTO;
    private CustomerVerificationDTO customerVerificationDTO;
    /**
     * The defaulting constructor sets this to "REGISTERED". A server reply replaces it with the
     * CustomerType it carries.
     */
    private String customerType;
    /**
     * Sets only these seven fields. Every other field keeps its Java default (0, null or false)
     * rather than the -1 and "" defaults used elsewhere, so for example customerType stays null
     * and customDataSetId is 0.
     */
    public CustomerDTO(int id, int profileId, int membershipId, ProfileDTO profileDTO,
                       String emailId, boolean customerSignedWaiverRowSelectd,
                       ArrayList<CustomerSignedWaiverDTO> customerSignedWaiverDTOList) {
        this.id = id;
        this.profileId = profileId;
        this.membershipId =membershipId;
        this.profileDTO = profileDTO;
        this.email =emailId;
        this.customerSignedWaiverRowSelectd = customerSignedWaiverRowSelectd;
        this.customerSignedWaiverDTOList = customerSignedWaiverDTOList;
    }

    /**
     * The defaulting constructor, which every constructor except the first reaches. It sets
     * integer ids to -1, strings to "", sets both audit pairs to the given user and date, and
     * gives the record a fresh profile.
     */
    public CustomerDTO(String createdBy, String createdDate)
    {
        this.id = -1;
        this.profileId = -1;
        this.membershipId = -1;
        this.cardNumber = "";
        this.channel = "";
        this.externalSystemReference = "";
        this.customDataSetId = -1;
        this.verified = false;
        this.createdBy = createdBy;
        this.creationDate = createdDate;
        this.lastUpdatedBy = createdBy;
        this.lastUpdateDate = createdDate;
        this.masterEntityId = -1;
        this.customDataSetId = -1;
        this.siteId = -1;
        this.masterEntityId = -1;
        this.synchStatus = false;
        this.isChanged = false;
        this.customerType = "REGISTERED";
        // Gives the profile-delegating methods (addresses, contacts, field setters) an object to
        // work on, because most of them use profileDTO without a null check.
        this.profileDTO = new ProfileDTO(createdBy, createdDate);
        this.customDataSetDTO = null;
        this.customerVerificationDTO = null;
        this.email = "";
        // Starts as an empty list so the waiver check can walk it without a null check. With an
        // empty list, no waiver detail can match.
        customerSignedWaiverDTOList = new ArrayList<>();
    }

    /**
     * Creates an empty record with blank audit values. save uses one of these as the type
     * prototype for CustomerDTO, and the SoapObject constructor uses it as its starting point.
     */
    public CustomerDTO()
    {
        this("", "");
    }
    /**
     * Constructor to instantiate with data obtained DB
     */
    public CustomerDTO(int id,
                       int profileId,
                       int membershipId,
                       String description,
                       boolean vip,
                       String cardNumber,
                       String channel,
                       String externalSystemReference,
                       int customDataSetId,
                       boolean verified,
                       boolean isActive,
                       String createdBy,
                       String creationDate,
                       String lastUpdatedBy,
                       String lastUpdateDate,
                       int siteId,
                       int masterEntityId,
                       boolean synchStatus,
                       String guid,
                       ProfileDTO profileDTO,
                       CustomDataSetDTO customDataSetDTO,
                       CustomerVerificationDTO customerVerificationDTO,
                       boolean isChanged)
    {
        // Running the defaulting constructor first fills fields this signature does not cover,
        // such as email, customerType and the empty signed-waiver list. The lines below then
        // overwrite the rest.
        this(createdBy, creationDate);
        this.id = id;
        this.profileId = profileId;
        this.membershipId = membershipId;
        this.cardNumber = cardNumber;
        this.channel = channel;
        this.externalSystemReference = externalSystemReference;
        this.customDataSetId = customDataSetId;
        this.verified = verified;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.siteId = siteId;
        this.masterEntityId = masterEntityId;
        this.synchStatus = synchStatus;
        this.guid = guid;
        this.isChanged = isChanged;
        // Replaces the profile made by the defaulting constructor. If the argument is null, the
        // methods that use profileDTO directly, such as setAddress and save, will throw a
        // NullPointerException.
        this.profileDTO = profileDTO;
        this.customDataSetDTO = customDataSetDTO;
        this.customerVerificationDTO = customerVerificationDTO;
    }
    /**
     * Constructor to instantiate with the SoapObject
     */
    public CustomerDTO(SoapObject customerSoapObject)
    {
        // Defaults are applied first so that anything the reply lacks keeps its default value. For
        // example, a reply without ProfileDTO leaves the empty profile in place.
        this();
        this.parseCustomerDetails(customerSoapObject);
    }

    /**
     * Copies the wire fields named in getPropertyInfo back into this object. The exception is
     * IsChanged, which is not read here; it is forced to false. The numeric fields must hold
     * integer text.
     */
    private void parseCustomerDetails(SoapObject customersSoapObject)
    {
        // Integer.parseInt throws NumberFormatException on text such as "" or "abc". That
        // exception leaves the SoapObject constructor, so no half-built object is returned.
        this.id = Integer.parseInt(customersSoapObject.getPropertyAsString("Id"));
        this.profileId = Integer.parseInt(customersSoapObject.getPropertyAsString("ProfileId"));
        this.membershipId = Integer.parseInt(customersSoapObject.getPropertyAsString("MembershipId"));
        this.channel = customersSoapObject.getPrimitivePropertyAsString("Channel");
        this.cardNumber = customersSoapObject.getPrimitivePropertyAsString("CardNumber");
        this.externalSystemReference = customersSoapObject.getPrimitivePropertyAsString("ExternalSystemReference");
        this.customDataSetId = Integer.parseInt(customersSoapObject.getPropertyAsString("CustomDataSetId"));
        // Boolean.parseBoolean returns true only for "true" in any letter case. Any other text,
        // including "1", gives false.
        this.verified = Boolean.parseBoolean(customersSoapObject.getPropertyAsString("Verified"));
        this.createdBy = customersSoapObject.getPrimitivePropertyAsString("CreatedBy");
        this.creationDate = customersSoapObject.getPrimitivePropertyAsString("CreationDate");
        this.lastUpdatedBy = customersSoapObject.getPrimitivePropertyAsString("LastUpdatedBy");
        this.lastUpdateDate = customersSoapObject.getPrimitivePropertyAsString("LastUpdateDate");
        this.siteId = Integer.parseInt(customersSoapObject.getPrimitivePropertyAsString("SiteId"));
        this.masterEntityId = Integer.parseInt(customersSoapObject.getPrimitivePropertyAsString("MasterEntityId"));
        this.synchStatus = Boolean.parseBoolean(customersSoapObject.getPrimitivePropertyAsString("SynchStatus"));
        this.guid = customersSoapObject.getPrimitivePropertyAsString("Guid");
        this.customerType = customersSoapObject.getPrimitivePropertyAsString("CustomerType");
        // A record just read from the server is treated as unchanged, no matter what IsChanged
        // value the reply carried.
        this.isChanged = false;

        // The nested objects are read only when the reply has them. Without ProfileDTO, the
        // default empty profile from the constructor stays in place.
        if(customersSoapObject.hasProperty("ProfileDTO"))
        {
            SoapObject profileDTOObject = (SoapObject) customersSoapObject.getProperty("ProfileDTO");
            this.profileDTO = new ProfileDTO(profileDTOObject);
        }

        if(customersSoapObject.hasProperty("CustomDataSetDTO"))
        {
            SoapObject customDataSetDTOObject = (SoapObject) customersSoapObject.getProperty("CustomDataSetDTO");
            // A nested data set whose CustomDataSetId is "-1" is treated as absent, so
            // customDataSetDTO stays null. For example, a reply carrying CustomDataSetId "-1"
            // leaves getCustomData returning null for every field.
            if (customDataSetDTOObject.getPropertyAsString("CustomDataSetId").compareTo("-1") != 0)
                this.customDataSetDTO = new CustomDataSetDTO(customDataSetDTOObject);
        }
    }

    public int getId()
    {
        return id;
    }

    public int getProfileId()
    {
        return profileId;
    }

    public int getMembershipId()
    {
        return membershipId;
    }

    public String getCardNumber()
    {
        return cardNumber;
    }

    public String getChannel()
    {
        return channel;
    }

    public String getExternalSystemReference()
    {
        return externalSystemReference;
    }

    public int getCustomDataSetId()
    {
        return customDataSetId;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public String getCreatedBy()
    {
        return createdBy;
    }

    public String getCreationDate()
    {
        return creationDate;
    }

    public String getLastUpdatedBy()
    {
        return lastUpdatedBy;
    }

    public String getLastUpdateDate()
    {
        return lastUpdateDate;
    }

    public int getSiteId()
    {
        return siteId;
    }

    public int getMasterEntityId()
    {
        return masterEntityId;
    }

    public boolean isSynchStatus()
    {
        return synchStatus;
    }

    public String getGuid()
    {
        return guid;
    }

    public boolean isChanged()
    {
        return isChanged;
    }

    public ProfileDTO getProfileDTO()
    {
        return profileDTO;
    }

    public CustomDataSetDTO getCustomDataSetDTO()
    {
        return customDataSetDTO;
    }

    public CustomerVerificationDTO getCustomerVerificationDTO()
    {
        return customerVerificationDTO;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setProfileId(int profileId)
    {
        this.profileId = profileId;
    }

    public void setMembershipId(int membershipId)
    {
        this.membershipId = membershipId;
    }

    public void setCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setExternalSystemReference(String externalSystemReference)
    {
        this.externalSystemReference = externalSystemReference;
    }

    public void setCustomDataSetId(int customDataSetId)
    {
        this.customDataSetId = customDataSetId;
    }

    public void setVerified(boolean verified)
    {
        this.verified = verified;
    }

    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    public void setCreationDate(String creationDate)
    {
        this.creationDate = creationDate;
    }

    public void setLastUpdatedBy(String lastUpdatedBy)
    {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public void setLastUpdateDate(String lastUpdateDate)
    {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    public void setMasterEntityId(int masterEntityId)
    {
        this.masterEntityId = masterEntityId;
    }

    public void setSynchStatus(boolean synchStatus)
    {
        this.synchStatus = synchStatus;
    }

    public void setChanged(boolean changed)
    {
        this.isChanged = changed;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getCustomerType()
    {
        return customerType;
    }

    public void setCustomerType(String customerType)
    {
        this.customerType = customerType;
    }

    public void setProfileDTO(ProfileDTO profileDTO)
    {
        this.profileDTO = profileDTO;
    }

    public void setCustomDataSetDTO(CustomDataSetDTO customDataSetDTO)
    {
        this.customDataSetDTO = customDataSetDTO;
    }

    public void setCustomerVerificationDTO(CustomerVerificationDTO customerVerificationDTO)
    {
        this.customerVerificationDTO = customerVerificationDTO;
    }

    /**
     * Serialization
     */
    @Override
    public Object getProperty(int index) {
        Object property = null;

        // Index order is the wire contract: ksoap2 asks for getPropertyCount and then reads
        // indexes 0 to count-1. The same index must mean the same field here, in setProperty and
        // in getPropertyInfo. An index outside 0 to 20 returns null.
        switch (index) {
            case 0:
                property = this.id;
                break;
            case 1:
                property = this.profileId;
                break;
            case 2:
                property = this.membershipId;
                break;
            case 3:
                property = this.cardNumber;
                break;
            case 4:
                property = this.channel;
                break;
            case 5:
                property = this.externalSystemReference;
                break;
            case 6:
                property = this.customDataSetId;
                break;
            case 7:
                property = this.verified;
                break;
            case 8:
                property = this.createdBy;
                break;
            case 9:
                property = this.creationDate;
                break;
            case 10:
                property = this.lastUpdatedBy;
                break;
            case 11:
                property = this.lastUpdateDate;
                break;
            case 12:
                property = this.siteId;
                break;
            case 13:
                property = this.masterEntityId;
                break;
            case 14:
                property = this.synchStatus;
                break;
            case 15:
                property = this.guid;
                break;
            case 16:
                property = this.profileDTO;
                break;
            case 17:
                property = this.customDataSetDTO;
                break;
            case 18:
                property = this.customerVerificationDTO;
                break;
            case 19:
                property = this.isChanged;
                break;
            case 20:
                property = this.customerType;
                break;
        }
        return property;
    }

    /**
     * 21 matches indexes 0 to 20. Adding a field means raising this count and adding the same
     * index to all three switch statements.
     */
    @Override
    public int getPropertyCount() {
        return 21;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Values are cast to their exact types. A mismatched type throws ClassCastException, and a
        // null value for an int or boolean field throws NullPointerException when unboxed. Indexes
        // that are not listed are ignored.
        switch (index) {
            case 0:
                this.id = (Integer)value;
                break;
            case 1:
                this.profileId = (Integer)value;
                break;
            case 2:
                this.membershipId = (Integer)value;
                break;
            case 3:
                this.cardNumber = (String)value;
                break;
            case 4:
                this.channel = (String)value;
                break;
            case 5:
                this.externalSystemReference = (String)value;
                break;
            case 6:
                this.customDataSetId = (Integer)value;
                break;
            case 7:
                this.verified = (Boolean)value;
                break;
            case 8:
                this.createdBy = (String)value;
                break;
            case 9:
                this.creationDate = (String)value;
                break;
            case 10:
                this.lastUpdatedBy = (String)value;
                break;
            case 11:
                this.lastUpdateDate = (String)value;
                break;
            case 12:
                this.siteId = (Integer)value;
                break;
            case 13:
                this.masterEntityId = (Integer)value;
                break;
            case 14:
                this.synchStatus = (Boolean)value;
                break;
            case 15:
                this.guid = (String)value;
                break;
            case 16:
                this.profileDTO = (ProfileDTO)value;
                break;
            case 17:
                this.customDataSetDTO = (CustomDataSetDTO)value;
                break;
            case 18:
                this.customerVerificationDTO = (CustomerVerificationDTO)value;
                break;
            case 19:
                this.isChanged = (Boolean)value;
                break;
            case 20:
                this.customerType = (String)value;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        // These element names are the ones parseCustomerDetails reads back, so a name changed here
        // must also change there. The three nested objects use their own classes as types so
        // ksoap2 can serialize them as complex elements.
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Id";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ProfileId";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MembershipId";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CardNumber";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Channel";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ExternalSystemReference";
                break;
            case 6:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CustomDataSetId";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "Verified";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreatedBy";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreationDate";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdatedBy";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdateDate";
                break;
            case 12:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SiteId";
                break;
            case 13:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MasterEntityId";
                break;
            case 14:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "SynchStatus";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Guid";
                break;
            case 16:
                info.type = ProfileDTO.class;
                info.name = "ProfileDTO";
                break;
            case 17:
                info.type = CustomDataSetDTO.class;
                info.name = "CustomDataSetDTO";
                break;
            case 18:
                info.type = CustomerVerificationDTO.class;
                info.name = "CustomerVerificationDTO";
                break;
            case 19:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsChanged";
                break;
            case 20:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CustomerType";
                break;

        }
    }

    public int getAddressCount()
    {
        // Returns 0 when there is no profile, unlike the address getters and setters below, which
        // use profileDTO without checking for null.
        return (this.profileDTO != null ? this.profileDTO.getAddressCount() : 0);
    }

    public int getContactCount()
    {
        return (this.profileDTO != null ? this.profileDTO.getContactCount() : 0);
    }

    /**
     * Passes the address to the profile, which must be non-null.
     */
    public void setAddress(int index, AddressDTO addressDTO)
    {
        this.profileDTO.setAddress(index, addressDTO);
    }

    public AddressDTO getAddress(int index)
    {
        AddressDTO addressDTO = profileDTO.getAddress(index);
        return addressDTO;
    }

    /**
     * Relies on -1 as the marker for unsaved records. A record made with the first constructor and
     * an id other than -1 counts as existing.
     */
    public boolean isExistingCustomer()
    {
        return (this.id != -1);
    }

    /**
     * Sends this record to the server and returns the stored customer id, which is also written to
     * this.id. The profile must be non-null. The conversion calls on the nested objects run before
     * the request is built, so the serialized data includes pending edits.
     */
    public int save(Server server, String cardNumber, String loginId, int siteId) throws Exception {
        int customerId = -1;
        try {
            //refresh server with changes from customerDTO
            profileDTO.convertAddressDTOListToObject(server);
            profileDTO.convertContactDTOListToObject(server);
            profileDTO.convertProfileContentHistoryDTOListToObject(server);
            // The last login time is cleared before sending, so the save request never carries it.
            profileDTO.setLastLoginTime(null);

            // Custom data is converted only when a data set exists. Records whose data set was
            // left null send none.
            if (customDataSetDTO != null)
                customDataSetDTO.convertCustomDataDTOListToObject(server);

            //Place request into envelope
            LinkedHashMap<String, Object> customerDTOHashMap = new LinkedHashMap<>();
            // A LinkedHashMap keeps insertion order, so the parameters are sent as customerDTO
            // followed by customerParams.
            customerDTOHashMap.put("customerDTO", this);
            customerDTOHashMap.put("customerParams", new CustomerParams(loginId, siteId, cardNumber));

            //Type mappings used for serialization
            LinkedHashMap<String, Object> customerDTOHashMapTypes = new LinkedHashMap<>();
            // Empty instances mapped by SOAP type name. They tell the call handler which class
            // goes with each complex type it meets while serializing or reading the reply.
            customerDTOHashMapTypes.put("CustomerDTO", new CustomerDTO());
            customerDTOHashMapTypes.put("ProfileDTO", new ProfileDTO());
            customerDTOHashMapTypes.put("AddressDTO", new AddressDTO());
            customerDTOHashMapTypes.put("ContactDTO", new ContactDTO());
            customerDTOHashMapTypes.put("CustomDataDTO", new CustomDataDTO());
            customerDTOHashMapTypes.put("CustomDataSetDTO", new CustomDataSetDTO());
            customerDTOHashMapTypes.put("FingerprintDTO", new FingerprintDTO());
            customerDTOHashMapTypes.put("CustomerParams", new CustomerParams());
            customerDTOHashMapTypes.put("ProfileContentHistoryDTO", new ProfileContentHistoryDTO());

            SoapObject response = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(server, "SaveCustomerDTO", "http://soapvendor.example/SaveCustomerDTO", customerDTOHashMap, customerDTOHashMapTypes);

            // A null reply is treated as a failed save. It is wrapped again by the catch block
            // below.
            if (response == null)
                throw new Exception("Customer details save failed");

            // The result is parsed as an integer. Text that is not a number throws
            // NumberFormatException, and -1 raises CustomerDTOException, but in both cases this.id
            // has already been overwritten before the exception.
            this.id = Integer.parseInt(response.getPrimitivePropertyAsString("SaveCustomerDTOResult"));
            if (this.id == -1)
                throw new CustomerDTOException("Invalid customerId: " + this.id);

            customerId = this.id;

        } catch (Exception ex) {
            // Any failure, including CustomerDTOException, reaches the caller as a plain Exception
            // with only the original message. The original exception type and stack trace are not
            // kept.
            throw new Exception(ex.getMessage());
        }
        return customerId;
    }

    public void addAddress(int index, AddressDTO addressDTO)
    {
        profileDTO.addAddress(index, addressDTO);
    }

    /**
     * Linear search of the data set's entries that stops at the first entry with the field's
     * custom attribute id. It returns null when there is no data set or no entry matches.
     */
    public CustomDataDTO getCustomData(CustomerFieldStruct customerField)
    {
        CustomDataDTO customDataDTO = null;
        if (this.customDataSetDTO != null)
        {
            ArrayList<CustomDataDTO> customDataList = this.customDataSetDTO.getCustomDataDTOList();
            int cdIterator = 0;
            while(customDataDTO == null && cdIterator < customDataList.size())
            {
                CustomDataDTO customData = customDataList.get(cdIterator);
                if (customData.getCustomAttributeId() == customerField.getCustomAttributeId())
                    customDataDTO = customData;

                cdIterator++;
            }
        }
        return customDataDTO;
    }

    /**
     * Picks the stored value column by the field type: LIST reads the value id, TEXT the text,
     * DATE the date and NUMBER the number. For example, a TEXT field whose stored text is null
     * returns "".
     */
    private Object getCAValue(CustomerFieldStruct customerField)
    {
        Object caValue = null;
        CustomDataDTO customData = getCustomData(customerField);
        if (customData != null)
        {
            if (customerField.getFieldType().compareTo("LIST") == 0)
                caValue = customData.getValueId();
            else if (customerField.getFieldType().compareTo("TEXT") == 0)
                caValue = customData.getCustomDataText();
            else if (customerField.getFieldType().compareTo("DATE") == 0)
                caValue = customData.getCustomDataDate();
            else if (customerField.getFieldType().compareTo("NUMBER") == 0)
                caValue = customData.getCustomDataNumber();
        }
        // Missing entries, unknown field types and null values all become "", so callers never get
        // null here.
        if (caValue == null)
            caValue = "";
        return caValue;
    }

    public Object getPIFieldValue(CustomerFieldStruct customerField)
    {
        Object value = null;
        // Custom attributes are read from the custom data set. Every other field name is looked up
        // in the switch below on this record or its profile. The profile-backed cases need a
        // non-null profileDTO.
        if (customerField.isCustomAttribute())
            value = this.getCAValue(customerField);
        else {
            switch (customerField.getFieldName()) {
                case "CUSTOMER_NAME":
                    value = (this.getProfileDTO().getFirstName());
                    break;
                case "MIDDLE_NAME":
                    value = (this.getProfileDTO().getMiddleName());
                    break;
                case "LAST_NAME":
                    value = (this.getProfileDTO().getLastName());
                    break;
                case "BIRTH_DATE":
                    value = (this.getProfileDTO().getDateOfBirth());
                    break;
                case "GENDER":
                    value = (this.getProfileDTO().getGender());
                    break;
                case "ANNIVERSARY":
                    value = (this.getProfileDTO().getAnniversary());
                    break;
                case "NOTES":
                    value = (this.getProfileDTO().getNotes());
                    break;
                case "DESIGNATION":
                    value = (this.getProfileDTO().getDesignation());
                    break;
                case "UNIQUE_ID":
                    value = (this.getProfileDTO().getUniqueIdentifier());
                    break;
                case "USERNAME":
                    value = (this.getProfileDTO().getUserName());
                    break;
                case "RIGHTHANDED":
                    value = (this.getProfileDTO().isRightHanded());
                    break;
                case "TEAMUSER":
                    value = (this.getProfileDTO().isTeamUser());
                    break;
                case "CUSTOMER_PHOTO":
                    value = (this.getProfileDTO().getPhotoURL());
                    break;
                case "VERIFIED":
                    value = (this.isVerified());
                    break;
                case "PASSWORD":
                    value = (this.getProfileDTO().getPassword());
                    break;
                case "LASTLOGINTIME":
                    value = (this.getProfileDTO().getLastLoginTime());
                    break;
                case "EXTERNALSYSTEMREF":
                    value = (this.getExternalSystemReference());
                    break;
                // No value is read for this name, so the null check below turns it into "".
                case "DOWNLOADBATCHID":
                    break;
                case "CHANNEL":
                    value = (this.getChannel());
                    break;
                case "TAXCODE":
                    value = (this.getProfileDTO().getTaxCode());
                    break;
                case "COMPANY":
                    value = (this.getProfileDTO().getCompany());
                    break;
                case "IDPROOFFILENAME":
                    value = (this.getProfileDTO().getIdProofFileURL());
                    break;
                case "TITLE":
                    value = (this.getProfileDTO().getTitle());
                    break;
                case "OPT_IN_PROMOTIONS":
                    value = (this.getProfileDTO().isOptInPromotions());
                    break;
                case "OPT_IN_PROMOTIONS_MODE":
                    value = (this.getProfileDTO().getOptInPromotionsMode());
                    break;
                case "TERMS_AND_CONDITIONS":
                    value = (this.getProfileDTO().isPolicyTermsAccepted());
                    break;
                case "CUSTOMER_ID":
                    value = (this.getId());
                    break;
                case "CARD_NUMBER":
                    value = (this.getCardNumber());
                    break;
                case "CUSTOMER_LAST_UPDATED_BY":
                    value = (this.getLastUpdatedBy());
                    break;
                case "CUSTOMER_LAST_UPDATED_DATE":
                    value = (this.getLastUpdateDate());
                    break;
                case "MEMBERSHIP":
                    value = (this.getMembershipId());
                    break;
                case "CUSTOMERTYPE":
                    value = (this.getCustomerType());
                    break;


                // Phone and email come from the profile's contact data, not from the email field
                // on this record.
                case "CONTACT_PHONE":
                    value = (this.getContactPhone());
                    break;

                case "EMAIL":
                    value = (this.getCustomerEmail());
                    break;

                // Unknown field names return "". getPIFieldValue never returns null.
                default:
                    value = "";
                    break;
            }
            // Null values from the getters become "". For example, a profile with no middle name
            // gives "" for MIDDLE_NAME.
            if (value == null)
                value = "";
        }

        return value;
    }

    /**
     * Writes one custom attribute value. It updates the entry already linked to the field's
     * attribute id, or adds a new entry if there is none. If the record has no data set, one is
     * created first.
     */
    public void setCustomData(CustomerFieldStruct fieldStruct, String selectedValue, String lastUpdatedBy, String lastUpdatedDate)
    {
        CustomDataDTO existingCustomData = null;
        if (customDataSetDTO == null)
		{
            // The new data set has id -1 and an empty list. Because it is empty, the lookup is
            // skipped and existingCustomData stays null, so a new entry is always added.
            customDataSetDTO = new CustomDataSetDTO(-1, "", lastUpdatedBy, lastUpdatedDate, lastUpdatedBy, lastUpdatedDate, -1, -1, false, "", new ArrayList<CustomDataDTO>());
		}
        else
            existingCustomData= getCustomData(fieldStruct);
        if (existingCustomData != null)
            existingCustomData.setCustomDataValue(fieldStruct, selectedValue, lastUpdatedBy, lastUpdatedDate);
        else
		{
			// The new entry takes the data set's current id, which is -1 when the set was just
			// created above. The value is then written through setCustomDataValue, the same method
			// used to update an existing entry.
			CustomDataDTO customDataDTO = new CustomDataDTO(-1, customDataSetDTO.getCustomDataSetId(), fieldStruct.getCustomAttributeId(), -1, "", null, null, lastUpdatedBy, lastUpdatedDate, lastUpdatedBy, lastUpdatedDate, -1, -1, false, "", true);
			customDataDTO.setCustomDataValue(fieldStruct, selectedValue, lastUpdatedBy, lastUpdatedDate);
			customDataSetDTO.add(customDataDTO);
		}
    }

    /**
     * Writes one address field at the given index. If getAddress returns null for that index, a
     * placeholder address is made and added there first, so the write always has a target.
     */
    public void setAddressField(CustomerFieldStruct customerField, int index, String selectedValue, String lastUpdatedBy, String lastUpdatedDate)
    {
        AddressDTO addressDTO = this.getAddress(index);
        if (addressDTO == null)
        {
            // The placeholder is linked to the profile's id, with -1 ids and "NONE" in its first
            // text position. The caller's user and date fill both audit pairs.
            addressDTO  = new AddressDTO(-1, this.getProfileDTO().getId(), -1, "NONE", "", "", "", "", -1, "", -1, false, lastUpdatedBy, lastUpdatedDate, lastUpdatedBy, lastUpdatedDate, -1, -1, false, "");
            this.addAddress(index, addressDTO);
        }

        addressDTO.setAddressField(customerField, selectedValue, lastUpdatedBy, lastUpdatedDate);
    }

    /**
     * Marks this record as edited. The customer-level branches of setPIFieldValue call this, while
     * profile fields mark the profile instead.
     */
    public void setUpdateDetails(String lastUpdateBy, String lastUpdatedDate)
    {
        this.lastUpdatedBy = lastUpdateBy;
        this.lastUpdateDate = lastUpdatedDate;
        this.isChanged = true;
    }

    public void updateContact(int index, String contactType, String attribute1, String attribute2, boolean isActive, String lastUpdatedBy, String lastUpdatedDate)
    {
        profileDTO.updateContact(index, contactType, attribute1, attribute2, isActive, lastUpdatedBy, lastUpdatedDate);
    }

    /**
     * Passes the call to the profile. Any exception it raises, declared as Exception, goes
     * straight to the caller.
     */
    public void updateContactValue(String contactType, String phoneNumber, String lastUpdatedBy, String lastUpdateDate) throws Exception {
        this.getProfileDTO().updateContactValue(contactType, phoneNumber, lastUpdatedBy, lastUpdateDate);
    }

    public void setPIFieldValue(CustomerFieldStruct customerField, String value, String lastUpdatedBy, String lastUpdatedDate)
    {
        // Only the names listed below are written. Others, such as CUSTOMER_ID, CARD_NUMBER,
        // MEMBERSHIP, CONTACT_PHONE and EMAIL, which getPIFieldValue can read, are silently
        // ignored. Each branch also records who made the change and when, on whichever object it
        // updated.
        switch(customerField.getFieldName())
        {
            case "CUSTOMER_NAME":
                this.getProfileDTO().setFirstName(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "MIDDLE_NAME":
                this.getProfileDTO().setMiddleName(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "LAST_NAME":
                this.getProfileDTO().setLastName(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "BIRTH_DATE":
                // An empty string is stored as null, so a cleared date field holds no value rather
                // than "". ANNIVERSARY and LASTLOGINTIME below follow the same rule.
                this.getProfileDTO().setDateOfBirth(value.compareTo("") == 0 ? null : value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "GENDER":
                this.getProfileDTO().setGender(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "ANNIVERSARY":
                this.getProfileDTO().setAnniversary(value.compareTo("") != 0 ? value : null);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "NOTES":
                this.getProfileDTO().setNotes(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "DESIGNATION":
                this.getProfileDTO().setDesignation(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "UNIQUE_ID":
                this.getProfileDTO().setUniqueIdentifier(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "USERNAME":
                this.getProfileDTO().setUserName(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "RIGHTHANDED":
                // Boolean.parseBoolean makes only "true" (any letter case) give true. For example,
                // "yes" or "1" store false.
                this.getProfileDTO().setRightHanded(Boolean.parseBoolean(value));
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "TEAMUSER":
                this.getProfileDTO().setTeamUser(Boolean.parseBoolean(value));
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "CUSTOMER_PHOTO":
                this.getProfileDTO().setPhotoURL(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "VERIFIED":
                // VERIFIED belongs to this record, so the audit fields and isChanged on this
                // object are updated, not those on the profile.
                this.setVerified(Boolean.parseBoolean(value));
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "PASSWORD":
                this.getProfileDTO().setPassword(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "LASTLOGINTIME":
                this.getProfileDTO().setLastLoginTime(value.compareTo("") != 0 ? value : null);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "EXTERNALSYSTEMREF":
                this.setExternalSystemReference(value);
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "CHANNEL":
                this.setChannel(value);
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "TAXCODE":
                this.getProfileDTO().setTaxCode(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "COMPANY":
                this.getProfileDTO().setCompany(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "IDPROOFFILENAME":
                this.getProfileDTO().setIdProofFileURL(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "TITLE":
                this.getProfileDTO().setTitle(value);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "OPT_IN_PROMOTIONS":
                this.getProfileDTO().setOptInPromotions(Boolean.parseBoolean(value));
                // Both opt-in fields also stamp the opt-in date, separately from the profile's
                // general update details.
                this.getProfileDTO().setOptInLastUpdatedDate(lastUpdatedDate);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "OPT_IN_PROMOTIONS_MODE":
                this.getProfileDTO().setOptInPromotionsMode(value);
                this.getProfileDTO().setOptInLastUpdatedDate(lastUpdatedDate);
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;
            case "TERMS_AND_CONDITIONS":
                this.getProfileDTO().setPolicyTermsAccepted(Boolean.parseBoolean(value));
                this.getProfileDTO().setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;

            case "CUSTOMERTYPE":
                // A customer-level field, so setUpdateDetails on this object marks it as changed.
                this.setCustomerType(value);
                this.setUpdateDetails(lastUpdatedBy, lastUpdatedDate);
                break;

        }
    }


    /* Contact related methods */
    public void addContact(ContactDTO contactDTO)
    {
        // Contact methods below pass straight to the profile, which must be non-null.
        profileDTO.addContact(contactDTO);
    }

    public void removeContact(int index)
    {
        profileDTO.removeContact(index);
    }

    public void setContactList(ArrayList<ContactDTO> contacts)
    {
        this.getProfileDTO().setContactList(contacts);
    }

    public void setAddressList(ArrayList<AddressDTO> addressList)
    {
        this.getProfileDTO().setAddressList(addressList);
    }

    public String getCustomerName()
    {
        // Returns only the first name from the profile.
        return this.getProfileDTO().getFirstName();
    }

    public String getContactPhone(){
        // Uses profileDTO directly, so a null profile throws here. getPIFieldValue reaches this
        // method through CONTACT_PHONE.
        return  this.profileDTO.getContactPhone();
    }

    public void setProfileContentHistory(int richContentId, String lastUpdatedDate) {
        this.profileDTO.setProfileHistory(richContentId, lastUpdatedDate);
    }

    public String getCustomerEmail(){
        // Reads the email from the profile's contact data. The email field set by the constructors
        // is returned by getEmail instead.
        return profileDTO.getContactEmail();
    }

    public String getEmail(){
        return email;
    }

    public boolean getSelectedCustomerWaiverSignedRow(){
        return customerSignedWaiverRowSelectd;
    }

    public void setSelectedCustomerWaiverSignedRow(boolean customerSignedWaiverRowSelectd){
        this.customerSignedWaiverRowSelectd = customerSignedWaiverRowSelectd;
    }

    public ArrayList<CustomerSignedWaiverDTO> getCustomerSignedWaiverDTOList() {
        return customerSignedWaiverDTOList;
    }

    /**
     * Checks that every waiver detail in the line's waiver set has a signed waiver from this
     * customer. A match needs the same detail id, the same set id, and signedFor equal to this
     * record's id. Each match becomes a WaiverSignatureDTO tied to the transaction and the line's
     * database id.
     */
    public boolean validateSignedWaiverSetAndWaiverDetails(TrxLineWithModifier trxLineWithModifier, String trxID){
        WaiverSetDTO waiverEnabledProductDTO = trxLineWithModifier.getWaiverSetDTO();
        // A new list is started on each call, so signatures from an earlier check never carry
        // over.
        waiverSignatureDTOList = new ArrayList<>();
        for (int i = 0; i < waiverEnabledProductDTO.getWaiverSetDetailsDTOList().size(); i++){
            // Reset for each detail so that a match on an earlier detail cannot count for this
            // one.
            isWaiverSigned = false;
            WaiverSetDetailsDTO waiverSetDetailsDTO = (WaiverSetDetailsDTO) waiverEnabledProductDTO.getWaiverSetDetailsDTOList().get(i);
            // Every signed waiver is scanned without stopping early. Two signed waivers matching
            // the same detail add two signatures.
            for(int j = 0;j < customerSignedWaiverDTOList.size(); j++){
                if(waiverSetDetailsDTO.getWaiverSetDetailId() == customerSignedWaiverDTOList.get(j).getWaiverSetDetailId() &&
                waiverSetDetailsDTO.getWaiverSetId() == customerSignedWaiverDTOList.get(j).getWaiverSetId() &&
                customerSignedWaiverDTOList.get(j).getSignedFor() ==  this.getId()){
                    isWaiverSigned = true;
                    WaiverSignatureDTO waiverSignatureDTO = new WaiverSignatureDTO(String.valueOf(waiverSetDetailsDTO.getWaiverSetDetailId())
                            , trxID, String.valueOf(trxLineWithModifier.getDbLineId())
                            , String.valueOf(customerSignedWaiverDTOList.get(j).getCustomerSignedWaiverId()));
                    waiverSignatureDTOList.add(waiverSignatureDTO);
                }
            }
            // The first detail with no match ends the check: the list is set to null and false is
            // returned. For example, a set with details A and B where only A is signed collects
            // A's signature, then fails at B.
            if(!isWaiverSigned){
                waiverSignatureDTOList = null;
                return isWaiverSigned;
            }
        }

        // When every detail matched, this returns true. With an empty detail list the loop never
        // runs, so the empty list is kept and the value isWaiverSigned held before the call is
        // returned (false on a new object).
        return isWaiverSigned;
    }

    /**
     * Returns null until a waiver check has run, and also after a check that failed.
     */
    public ArrayList<WaiverSignatureDTO> getWaiverSignatureDTOList() {
        return waiverSignatureDTOList;
    }
}
