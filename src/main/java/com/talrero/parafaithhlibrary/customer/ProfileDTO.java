/*
 * Holds one customer profile and converts it to and from the SOAP form that the ksoap2 serializer
 * reads and writes. Objects are built empty with defaults, from a full field list, from a received
 * SoapObject (including its nested contact, address and content-history lists), or from a
 * JSONObject that fills only six fields. The serializer reads the object through getProperty,
 * setProperty and getPropertyInfo, which share one 39-slot index map. The three nested lists reach
 * that map only through SoapObject wrapper fields, so the convert...ToObject methods must run
 * after the lists change and before the object is sent. Otherwise slots 31, 32 and 38 carry the
 * last wrapper built, or null if none was. The remaining helpers edit the contact, address and
 * history lists in place and read the first phone or email value from the contacts.
 */
package com.talrero.parafaithhlibrary.customer;

import com.talrero.parafaithhlibrary.customer.address.AddressDTO;
import com.talrero.parafaithhlibrary.customer.contact.ContactDTO;
import com.talrero.parafaithhlibrary.framework.Server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;

import org.json.JSONObject;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Implements KvmSerializable so ksoap2 can walk the fields by index when writing a request, and
 * Serializable so the object can be passed as plain Java serialized data.
 */
public class ProfileDTO implements KvmSerializable, Serializable
{
    /**
     * Default profile type that the primary constructor sets. Only the full and SOAP constructors
     * replace it.
     */
    public static final String PROFILE_TYPE_PERSON  = "PERSON";
    /**
     * Constructors leave -1 in id, profileTypeId, siteId and masterEntityId when no value is
     * supplied.
     */
    private int id;
    private int profileTypeId;
    private String profileType;
    private String title, firstName, middleName, lastName, notes;

    /**
     * Date and time values are kept as the raw strings the service sends. The SOAP constructor
     * stores null here when the element is null.
     */
    private String dateOfBirth;
    private String gender, anniversary;
    private String photoURL;
    private boolean rightHanded, teamUser;
    private String uniqueIdentifier, idProofFileURL, taxCode;
    private String company, designation;
    private String userName, password, lastLoginTime;
    private boolean isActive;
    private String createdBy, creationDate, lastUpdatedBy, lastUpdateDate;
    private int siteId;
    private int masterEntityId;
    private boolean synchStatus;
    private String guid;
    /**
     * The nested lists are filled from the SOAP response. They are written back only through the
     * wrapper fields further down.
     */
    private ArrayList<AddressDTO> addressList;
    private ArrayList<ContactDTO> contactList;
    private ArrayList<ProfileContentHistoryDTO> profileContentHistoryDTOList;
    /**
     * False after construction or loading from SOAP. setUpdateDetails, setChanged and setProperty
     * slot 33 are what set it true.
     */
    private boolean isChanged;
    private boolean optInPromotions;
    private String  optInPromotionsMode;
    private boolean policyTermsAccepted;
    private String optInLastUpdatedDate;

    /**
     * Wrappers that getProperty hands to the serializer at slots 31, 32 and 38. They are built
     * from the lists by the convert methods and are not refreshed automatically when a list
     * changes.
     */
    private SoapObject addressDTOListObject;
    private SoapObject contactDTOListObject;
    private SoapObject profileContentHistoryDTOListObject;

    /**
     * Base constructor that the other constructors chain to, except the JSON one. Text fields
     * start as empty strings, the date-like fields start as null, and the last-updated pair copies
     * the creator and creation date.
     */
    public ProfileDTO(String createdBy, String creationDate)
    {
        this.id = -1;
        this.profileTypeId = -1;
        this.profileType = PROFILE_TYPE_PERSON;
        this.title = "";
        this.firstName = "";
        this.middleName = "";
        this.lastName = "";
        this.notes = "";
        this.gender = "";
        this.photoURL = "";
        this.rightHanded = false;
        this.teamUser = false;
        this.uniqueIdentifier = "";
        this.idProofFileURL = "";
        this.taxCode = "";
        this.company = "";
        this.designation = "";
        this.userName = "";
        this.password = "";
        this.isActive = true;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = createdBy;
        this.lastUpdateDate = creationDate;
        this.siteId = -1;
        this.masterEntityId = -1;
        this.synchStatus = false;
        this.guid = "";
        this.isChanged = false;
        this.optInPromotions = false;
        this.optInPromotionsMode = "";
        this.policyTermsAccepted = false;
        // These four stay null rather than empty, matching what the SOAP constructor stores when
        // the service omits them.
        this.optInLastUpdatedDate = null;
        this.anniversary = null;
        this.dateOfBirth = null;
        this.lastLoginTime = null;

        // Empty lists rather than null, so updateContact, addAddress and setProfileHistory can add
        // to them straight away.
        addressList = new ArrayList<AddressDTO>();
        contactList = new ArrayList<ContactDTO>();
        profileContentHistoryDTOList = new ArrayList<ProfileContentHistoryDTO>();

        // No wrappers exist until a convert method builds them, so serializing at this point sends
        // null for the nested lists.
        addressDTOListObject = null;
        contactDTOListObject = null;
        profileContentHistoryDTOListObject = null;

    }

    /**
     * Defaults with an empty creator and creation date, which also become the last-updated values.
     */
    public ProfileDTO()
    {
        this("", "");
    }

	/**
	 * Sets every field from arguments. The opt-in and policy fields are not parameters, so they
	 * keep the defaults from the chained constructor.
	 */
	public ProfileDTO(int id, int profileTypeId, String profile_type, String title, String firstName, String middle_name,
                      String lastName, String notes, String dateOfBirth, String gender, String anniversary,
                      String photoURL, boolean isRightHanded, boolean isTeamUser, String uniqueIdentifier,
                      String id_proof_file_URL, String taxCode, String company, String designation, String userName,
                      String password, String lastLoginTime, boolean isActive, String createdBy,
                      String creationDate, String lastUpdatedBy, String lastUpdateDate, int site_id,
                      int masterEntityId, boolean synchStatus, String guid, ArrayList<AddressDTO> addressDTOList,
                      ArrayList<ContactDTO> contactDTOList,
                      ArrayList<ProfileContentHistoryDTO> profileContentHistoryDTOList,
                      boolean isChanged)
    {
        // Chained first so that fields missing from the parameter list, such as optInPromotions
        // and optInLastUpdatedDate, get their defaults.
        this(createdBy, creationDate);

        this.id = id;
        this.profileTypeId = profileTypeId;
        this.profileType = profile_type;
        this.title = title;
        this.firstName = firstName;
        this.middleName = middle_name;
        this.lastName = lastName;
        this.notes = notes;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
        this.anniversary = anniversary;
        this.photoURL = photoURL;
        this.rightHanded = isRightHanded;
        this.teamUser = isTeamUser;
        this.uniqueIdentifier = uniqueIdentifier;
        this.idProofFileURL = id_proof_file_URL;
        this.taxCode = taxCode;
        this.company = company;
        this.designation = designation;
        this.userName = userName;
        this.password = password;
        this.lastLoginTime = lastLoginTime;
        this.isActive = isActive;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.siteId = site_id;
        this.masterEntityId = masterEntityId;
        this.synchStatus = synchStatus;
        this.guid = guid;

        // The lists are stored by reference, so later changes the caller makes to them show up
        // here. A null list is accepted and the count getters then report 0.
        this.addressList = addressDTOList;
        this.contactList = contactDTOList;
        this.profileContentHistoryDTOList = profileContentHistoryDTOList;

        this.isChanged = isChanged;
	}

    /**
     * Builds a profile from a SOAP response element. profileTypeId is not read and stays -1 from
     * the chained constructor.
     */
    public ProfileDTO(SoapObject profileDTOObject)
    {
        this(profileDTOObject.getPrimitivePropertyAsString("CreatedBy"),
                profileDTOObject.getPrimitivePropertyAsString("CreationDate"));

        // Integer.parseInt throws NumberFormatException if the Id text is not a plain integer, so
        // a malformed response aborts construction.
        this.id = Integer.parseInt(profileDTOObject.getPropertyAsString("Id"));
        this.profileType = profileDTOObject.getPrimitivePropertyAsString("ProfileType");
        this.title = profileDTOObject.getPrimitivePropertyAsString("Title");
        this.firstName = profileDTOObject.getPrimitivePropertyAsString("FirstName");
        this.middleName = profileDTOObject.getPrimitivePropertyAsString("MiddleName");
        this.lastName = profileDTOObject.getPrimitivePropertyAsString("LastName");
        this.notes = profileDTOObject.getPrimitivePropertyAsString("Notes");
        // Checked with getProperty first so that a null value stays null instead of being turned
        // into text. Anniversary, LastLoginTime and OptInLastUpdatedDate follow the same rule.
        this.dateOfBirth = profileDTOObject.getProperty("DateOfBirth") == null? null : profileDTOObject.getPropertyAsString("DateOfBirth");
        this.gender = profileDTOObject.getPrimitivePropertyAsString("Gender");
        this.anniversary = profileDTOObject.getProperty("Anniversary") == null? null : profileDTOObject.getPropertyAsString("Anniversary");
        this.photoURL = profileDTOObject.getPrimitivePropertyAsString("PhotoURL");
        // Boolean.parseBoolean gives true only for the text "true" in any letter case. Any other
        // text, including empty, gives false.
        this.rightHanded = Boolean.parseBoolean(profileDTOObject.getPrimitivePropertyAsString("RightHanded"));
        this.teamUser = Boolean.parseBoolean(profileDTOObject.getPrimitivePropertyAsString("TeamUser"));
        this.uniqueIdentifier = profileDTOObject.getPrimitivePropertyAsString("UniqueIdentifier");
        this.idProofFileURL = profileDTOObject.getPrimitivePropertyAsString("IdProofFileURL");
        this.taxCode = profileDTOObject.getPrimitivePropertyAsString("TaxCode");
        this.company = profileDTOObject.getPrimitivePropertyAsString("Company");
        this.designation = profileDTOObject.getPrimitivePropertyAsString("Designation");
        this.userName = profileDTOObject.getPrimitivePropertyAsString("UserName");
        this.password = profileDTOObject.getPrimitivePropertyAsString("Password");
        this.lastLoginTime = profileDTOObject.getProperty("LastLoginTime") == null? null : profileDTOObject.getPropertyAsString("LastLoginTime");
        // Read with getPropertyAsString, unlike most fields here, but the same parseBoolean rule
        // applies.
        this.isActive = Boolean.parseBoolean(profileDTOObject.getPropertyAsString("IsActive"));
        // Overwrites the values already passed to the chained constructor, with the same source
        // elements.
        this.createdBy = profileDTOObject.getPrimitivePropertyAsString("CreatedBy");
        this.creationDate = profileDTOObject.getPrimitivePropertyAsString("CreationDate");
        this.lastUpdatedBy = profileDTOObject.getPrimitivePropertyAsString("LastUpdatedBy");
        this.lastUpdateDate = profileDTOObject.getPrimitivePropertyAsString("LastUpdateDate");
        // Both ids are parsed strictly, so empty or non-numeric text throws NumberFormatException.
        this.siteId = Integer.parseInt(profileDTOObject.getPrimitivePropertyAsString("SiteId"));
        this.masterEntityId = Integer.parseInt(profileDTOObject.getPrimitivePropertyAsString("MasterEntityId"));
        this.guid = profileDTOObject.getPrimitivePropertyAsString("Guid");
        this.synchStatus = Boolean.parseBoolean(profileDTOObject.getPrimitivePropertyAsString("SynchStatus"));
        // A freshly loaded profile counts as unchanged, whatever IsChanged the service sent.
        this.isChanged = false;

        this.policyTermsAccepted = Boolean.parseBoolean(profileDTOObject.getPrimitivePropertyAsString("PolicyTermsAccepted"));
        this.optInPromotions = Boolean.parseBoolean(profileDTOObject.getPrimitivePropertyAsString("OptInPromotions"));
        this.optInPromotionsMode = profileDTOObject.getPrimitivePropertyAsString("OptInPromotionsMode");
        this.optInLastUpdatedDate = profileDTOObject.getProperty("OptInLastUpdatedDate") == null? null : profileDTOObject.getPropertyAsString("OptInLastUpdatedDate");
        SoapObject contactDTOsSoapObject;
        int count;
        // The list is replaced only when the element is present. Otherwise the empty list from the
        // chained constructor stays. Each child must be a SoapObject, or the cast throws
        // ClassCastException.
        if (profileDTOObject.hasProperty("ContactDTOList"))
        {
            contactList = new ArrayList<ContactDTO>();
            contactDTOsSoapObject = (SoapObject) profileDTOObject.getProperty("ContactDTOList");
            count = contactDTOsSoapObject.getPropertyCount();
            SoapObject contactDTOObject;
            for (int contactIterator = 0; contactIterator < count; contactIterator++)
            {
                contactDTOObject = (SoapObject) contactDTOsSoapObject.getProperty(contactIterator);
                contactList.add(new ContactDTO(contactDTOObject));
            }
        }

        SoapObject addressDTOsSoapObject;
        // Same pattern as the contacts: each child element becomes one AddressDTO, kept in the
        // order the service sent.
        if (profileDTOObject.hasProperty("AddressDTOList"))
        {
            addressList = new ArrayList<AddressDTO>();
            addressDTOsSoapObject = (SoapObject) profileDTOObject.getProperty("AddressDTOList");
            count = addressDTOsSoapObject.getPropertyCount();
            SoapObject contactDTOObject;
            for (int addressIterator = 0; addressIterator < count; addressIterator++)
            {
                contactDTOObject = (SoapObject) addressDTOsSoapObject.getProperty(addressIterator);
                addressList.add(new AddressDTO(contactDTOObject));
            }
        }

        SoapObject profileContentHistoryDTOsSoapObject;
        // Same pattern for content history. If the element is absent, the empty list from the
        // chained constructor remains.
        if (profileDTOObject.hasProperty("ProfileContentHistoryDTOList"))
        {
            profileContentHistoryDTOList = new ArrayList<ProfileContentHistoryDTO>();
            profileContentHistoryDTOsSoapObject = (SoapObject) profileDTOObject.getProperty("ProfileContentHistoryDTOList");
            count = profileContentHistoryDTOsSoapObject.getPropertyCount();
            SoapObject profileContentHistoryDTOObject;
            for (int addressIterator = 0; addressIterator < count; addressIterator++)
            {
                profileContentHistoryDTOObject = (SoapObject) profileContentHistoryDTOsSoapObject.getProperty(addressIterator);
                profileContentHistoryDTOList.add(new ProfileContentHistoryDTO(profileContentHistoryDTOObject));
            }
        }

    }

    /**
     * Does not chain to another constructor, so only these six fields are set. The other strings
     * are null, the other ints 0, the booleans false, and all three lists null. A missing key
     * gives -1 for the ids and an empty string for the text.
     */
    public ProfileDTO(JSONObject profileDTOJSONObject) throws Exception
    {
        // The id is read as text and then parsed, so a value that does not parse as an integer
        // throws.
        this.id = profileDTOJSONObject.has("Id")? Integer.parseInt(profileDTOJSONObject.getString("Id")) : -1;
        this.profileTypeId = profileDTOJSONObject.has("ProfileTypeId")? Integer.parseInt(profileDTOJSONObject.getString("ProfileTypeId")) : -1;
        this.profileType = profileDTOJSONObject.has("ProfileType")? profileDTOJSONObject.getString("ProfileType") : "";
        this.firstName = profileDTOJSONObject.has("FirstName")? profileDTOJSONObject.getString("FirstName") : "";
        this.middleName = profileDTOJSONObject.has("MiddleName")? profileDTOJSONObject.getString("MiddleName") : "";
        this.lastName = profileDTOJSONObject.has("LastName")? profileDTOJSONObject.getString("LastName") : "";
    }

    /**
     * Slot index to field value, read by the serializer for 0 up to getPropertyCount minus one.
     * int and boolean values are autoboxed. Slots 31, 32 and 38 return the wrapper SoapObjects,
     * not the lists, and any other index returns null.
     */
    public Object getProperty(int index)
    {
        Object property = null;
        switch (index)
        {
            case 0:
                property = id;
                break;
            case 1:
                property = profileTypeId;
                break;
            case 2:
                property = profileType;
                break;
            case 3:
                property = title;
                break;
            case 4:
                property = firstName;
                break;
            case 5:
                property = middleName;
                break;
            case 6:
                property = lastName;
                break;
            case 7:
                property = notes;
                break;
            case 8:
                property = dateOfBirth;
                break;
            case 9:
                property = gender;
                break;
            case 10:
                property = anniversary;
                break;
            case 11:
                property = photoURL;
                break;
            case 12:
                property = rightHanded;
                break;
            case 13:
                property = teamUser;
                break;
            case 14:
                property = uniqueIdentifier;
                break;
            case 15:
                property = idProofFileURL;
                break;
            case 16:
                property = taxCode;
                break;
            case 17:
                property = company;
                break;
            case 18:
                property = designation;
                break;
            case 19:
                property = userName;
                break;
            case 20:
                property = password;
                break;
            case 21:
                property = lastLoginTime;
                break;
            case 22:
                property = isActive;
                break;
            case 23:
                property = createdBy;
                break;
            case 24:
                property = creationDate;
                break;
            case 25:
                property = lastUpdatedBy;
                break;
            case 26:
                property = lastUpdateDate;
                break;
            case 27:
                property = siteId;
                break;
            case 28:
                property = masterEntityId;
                break;
            case 29:
                property = synchStatus;
                break;
            case 30:
                property = guid;
                break;
            case 31:
                // Null unless convertAddressDTOListToObject has built it since the list was last
                // filled.
                property = addressDTOListObject;
                break;
            case 32:
                property = contactDTOListObject;
                break;
            case 33:
                property = this.isChanged;
                break;
            case 34:
                property = this.optInPromotions;
                break;
            case 35:
                property = this.optInPromotionsMode;
                break;
            case 36:
                property = this.optInLastUpdatedDate;
                break;
            case 37:
                property = this.policyTermsAccepted;
                break;
            case 38:
                property = profileContentHistoryDTOListObject;
                break;
            default:
                property = null;
                break;

        }
        return property;
    }

    /**
     * Must equal the number of slots, 0 to 38, handled by getProperty, setProperty and
     * getPropertyInfo. Adding a field means adding a case to all three and raising this count.
     */
    public int getPropertyCount()
    {
        return 39;
    }

    /**
     * Called by the deserializer with values already typed to match getPropertyInfo. A value of
     * another type throws ClassCastException. A null for an int or boolean slot throws
     * NullPointerException on unboxing. Indexes outside 0 to 38 are ignored.
     */
    @SuppressWarnings("unchecked")
    public void setProperty(int index, Object value)
    {
        switch (index)
        {
            case 0:
                id = (Integer) value;
                break;
            case 1:
                profileTypeId = (Integer) value;
                break;
            case 2:
                profileType = (String) value;
                break;
            case 3:
                title = (String) value;
                break;
            case 4:
                firstName = (String) value;
                break;
            case 5:
                middleName = (String) value;
                break;
            case 6:
                lastName = (String) value;
                break;
            case 7:
                notes = (String) value;
                break;
            case 8:
                dateOfBirth = (String) value;
                break;
            case 9:
                gender = (String) value;
                break;
            case 10:
                anniversary = (String) value;
                break;
            case 11:
                photoURL = (String) value;
                break;
            case 12:
                rightHanded = (Boolean) value;
                break;
            case 13:
                teamUser = (Boolean) value;
                break;
            case 14:
                uniqueIdentifier = (String) value;
                break;
            case 15:
                idProofFileURL = (String) value;
                break;
            case 16:
                taxCode = (String) value;
                break;
            case 17:
                company = (String) value;
                break;
            case 18:
                designation = (String) value;
                break;
            case 19:
                userName = (String) value;
                break;
            case 20:
                password = (String) value;
                break;
            case 21:
                lastLoginTime = (String) value;
                break;
            case 22:
                isActive = (Boolean) value;
                break;
            case 23:
                createdBy = (String) value;
                break;
            case 24:
                creationDate = (String) value;
                break;
            case 25:
                lastUpdatedBy = (String) value;
                break;
            case 26:
                lastUpdateDate = (String) value;
                break;
            case 27:
                siteId = (Integer) value;
                break;
            case 28:
                masterEntityId = (Integer) value;
                break;
            case 29:
                synchStatus = (Boolean) value;
                break;
            case 30:
                guid = (String) value;
                break;
            case 31:
                // Only the wrapper is stored; addressList itself is not rebuilt from it here. The
                // same holds for slots 32 and 38.
                addressDTOListObject = (SoapObject) value;
                break;
            case 32:
                contactDTOListObject = (SoapObject) value;
                break;
            case 33:
                isChanged = (Boolean) value;
                break;
            case 34:
                optInPromotions = (Boolean) value;
                break;
            case 35:
                optInPromotionsMode = (String) value;
                break;
            case 36:
                optInLastUpdatedDate = (String) value;
                break;
            case 37:
                policyTermsAccepted = (Boolean) value;
                break;
            case 38:
                profileContentHistoryDTOListObject = (SoapObject) value;
                break;
        }
    }

    /**
     * Gives the element name and type for each slot, using the same indexes as getProperty. Most
     * names match the keys the SOAP constructor reads. The hashtable argument is not used, and an
     * unknown index leaves info untouched.
     */
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info)
    {
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Id";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ProfileTypeId";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ProfileType";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Title";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FirstName";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MiddleName";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastName";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Notes";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DateOfBirth";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Gender";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Anniversary";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PhotoURL";
                break;
            case 12:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "RightHanded";
                break;
            case 13:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "TeamUser";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "UniqueIdentifier";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "IdProofFileURL";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TaxCode";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Company";
                break;
            case 18:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Designation";
                break;
            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "UserName";
                break;
            case 20:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Password";
                break;
            case 21:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastLoginTime";
                break;
            case 22:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsActive";
                break;
            case 23:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreatedBy";
                break;
            case 24:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreationDate";
                break;
            case 25:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdatedBy";
                break;
            case 26:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdateDate";
                break;
            case 27:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SiteId";
                break;
            case 28:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MasterEntityId";
                break;
            case 29:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "SynchStatus";
                break;
            case 30:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Guid";
                break;
            case 31:
                // The nested lists are declared as SoapObject, so the serializer writes the
                // wrapper's own properties as child elements.
                info.type = SoapObject.class;
                info.name = "AddressDTOList";
                break;
            case 32:
                info.type = SoapObject.class;
                info.name = "ContactDTOList";
                break;
            case 33:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsChanged";
                break;
            case 34:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "OptInPromotions";
                break;
            case 35:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "OptInPromotionsMode";
                break;
            case 36:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "OptInLastUpdatedDate";
                break;
            case 37:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "PolicyTermsAccepted";
                break;
            case 38:
                info.type = SoapObject.class;
                info.name = "ProfileContentHistoryDTOList";
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the address wrapper from the current list on every call. A null or empty list
     * clears it to null, so slot 31 is sent as null. For example, two addresses give a wrapper in
     * the server's target namespace holding two AddressDTO properties in list order.
     */
    public void convertAddressDTOListToObject(Server server)
    {
        if (this.addressList == null || this.addressList.size() == 0)
        {
            addressDTOListObject = null;
            return;
        }

        // Each call creates a new wrapper, so entries from an earlier call do not pile up.
        addressDTOListObject = new SoapObject(server.getWsdlTargetNamespace(), "addressList");

        for (int addIterator = 0; addIterator < addressList.size(); addIterator++)
        {
            addressDTOListObject.addProperty("AddressDTO", addressList.get(addIterator));
        }
    }

    /**
     * Same steps as the address version, for contacts and slot 32. Call it again after any contact
     * edit so the change reaches the request.
     */
    public void convertContactDTOListToObject(Server server)
    {
        if (this.contactList == null || this.contactList.size() == 0)
        {
            contactDTOListObject = null;
            return;
        }

        contactDTOListObject = new SoapObject(server.getWsdlTargetNamespace(), "contactList");

        for (int cIterator = 0; cIterator < contactList.size(); cIterator++)
        {
            contactDTOListObject.addProperty("ContactDTO", contactList.get(cIterator));
        }
    }

    /**
     * Same steps for content history and slot 38. An empty list clears the wrapper, so history
     * entries added with setProfileHistory are sent only if this is called afterwards.
     */
    public void convertProfileContentHistoryDTOListToObject(Server server)
    {
        if (this.profileContentHistoryDTOList == null || this.profileContentHistoryDTOList.size() == 0)
        {
            profileContentHistoryDTOListObject = null;
            return;
        }

        profileContentHistoryDTOListObject = new SoapObject(server.getWsdlTargetNamespace(), "profileContentHistoryDTOList");

        for (int cIterator = 0; cIterator < profileContentHistoryDTOList.size(); cIterator++)
        {
            profileContentHistoryDTOListObject.addProperty("ProfileContentHistoryDTO",
                    profileContentHistoryDTOList.get(cIterator));
        }
    }

    /**
     * The plain setters below only assign. They do not set isChanged or refresh the SOAP wrappers;
     * setUpdateDetails is the method that marks the profile changed.
     */
    public void setId(int id)
    {
        this.id = id;
    }

    public void setProfileTypeId(int profileTypeId)
    {
        this.profileTypeId = profileTypeId;
    }

    public void setProfileType(String profileType)
    {
        this.profileType = profileType;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName)
    {
        this.middleName = middleName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public void setDateOfBirth(String dateOfBirth)
    {
        this.dateOfBirth = dateOfBirth;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public void setAnniversary(String anniversary)
    {
        this.anniversary = anniversary;
    }

    public void setPhotoURL(String photoURL)
    {
        this.photoURL = photoURL;
    }

    public void setRightHanded(boolean rightHanded)
    {
        this.rightHanded = rightHanded;
    }

    public void setTeamUser(boolean teamUser)
    {
        this.teamUser = teamUser;
    }

    public void setUniqueIdentifier(String uniqueIdentifier)
    {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public void setIdProofFileURL(String idProofFileURL)
    {
        this.idProofFileURL = idProofFileURL;
    }

    public void setTaxCode(String taxCode)
    {
        this.taxCode = taxCode;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public void setDesignation(String designation)
    {
        this.designation = designation;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setLastLoginTime(String lastLoginTime)
    {
        this.lastLoginTime = lastLoginTime;
    }

    public void setActive(boolean active)
    {
        isActive = active;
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
        isChanged = changed;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    /**
     * Stores the caller's list by reference. The address wrapper keeps its old content until
     * convertAddressDTOListToObject runs again.
     */
    public void setAddressList(ArrayList<AddressDTO> addressList)
    {
        this.addressList = addressList;
    }

    public void setContactList(ArrayList<ContactDTO> contactList)
    {
        this.contactList = contactList;
    }

    public int getId()
    {
        return id;
    }

    public int getProfileTypeId()
    {
        return profileTypeId;
    }

    public String getProfileType()
    {
        return profileType;
    }

    public String getTitle()
    {
        return title;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getMiddleName()
    {
        return middleName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getNotes()
    {
        return notes;
    }

    public String getDateOfBirth()
    {
        return dateOfBirth;
    }

    public String getGender()
    {
        return gender;
    }

    public String getAnniversary()
    {
        return anniversary;
    }

    public String getPhotoURL()
    {
        return photoURL;
    }

    public boolean isRightHanded()
    {
        return rightHanded;
    }

    public boolean isTeamUser()
    {
        return teamUser;
    }

    public String getUniqueIdentifier()
    {
        return uniqueIdentifier;
    }

    public String getIdProofFileURL()
    {
        return idProofFileURL;
    }

    public String getTaxCode()
    {
        return taxCode;
    }

    public String getCompany()
    {
        return company;
    }

    public String getDesignation()
    {
        return designation;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }

    public String getLastLoginTime()
    {
        return lastLoginTime;
    }

    public boolean isActive()
    {
        return isActive;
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

    public boolean isChanged()
    {
        return isChanged;
    }

    public String getGuid()
    {
        return guid;
    }

    public ArrayList<AddressDTO> getAddressList()
    {
        return addressList;
    }

    public ArrayList<ContactDTO> getContactList()
    {
        return contactList;
    }

    public ArrayList<ProfileContentHistoryDTO> getProfileContentHistoryDTOList()
    {
        return profileContentHistoryDTOList;
    }

    public boolean isOptInPromotions()
    {
        return optInPromotions;
    }

    public String getOptInPromotionsMode()
    {
        return optInPromotionsMode;
    }

    public String getOptInLastUpdatedDate()
    {
        return optInLastUpdatedDate;
    }

    public boolean isPolicyTermsAccepted()
    {
        return policyTermsAccepted;
    }

    /**
     * Returns 0 rather than throwing when the list is null, as it is after the JSON constructor.
     */
    public int getAddressCount()
    {
        return addressList != null? addressList.size() : 0;
    }

    public int getContactCount()
    {
        return contactList != null? contactList.size() : 0;
    }

    public void setOptInPromotions(boolean optInPromotions)
    {
        this.optInPromotions = optInPromotions;
    }

    public void setOptInPromotionsMode(String optInPromotionsMode)
    {
        this.optInPromotionsMode = optInPromotionsMode;
    }

    public void setOptInLastUpdatedDate(String optInLastUpdatedDate)
    {
        this.optInLastUpdatedDate = optInLastUpdatedDate;
    }

    public void setPolicyTermsAccepted(boolean policyTermsAccepted)
    {
        this.policyTermsAccepted = policyTermsAccepted;
    }

    /**
     * Stamps who changed the profile and when, and marks it changed, in one step. Use it after an
     * edit so the two audit fields and the flag stay consistent.
     */
    public void setUpdateDetails(String lastUpdateBy, String lastUpdatedDate)
    {
        this.lastUpdatedBy = lastUpdateBy;
        this.lastUpdateDate = lastUpdatedDate;
        isChanged = true;
    }

    /**
     * Updates the contact at index, or appends a new one when index is -1 or out of range. For
     * example, with two contacts and index 5, the IndexOutOfBoundsException is caught and the new
     * contact is appended as the third entry. A new contact takes this profile's id, -1 for its
     * own ids, and lastUpdatedBy and lastUpdatedDate as both its created and updated details.
     */
    public void updateContact(int index, String contactType, String attribute1, String attribute2, boolean isActive,
                              String lastUpdatedBy, String lastUpdatedDate)
    {
        ContactDTO contactDTO = null;
        if (index != -1)
        {
            try
            {
                // ArrayList.get throws IndexOutOfBoundsException for any negative or too-large
                // index, so both cases fall through to creating a new contact.
                contactDTO = contactList.get(index);
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException)
            {
                contactDTO = null;
            }
        }

        if (contactDTO == null)
        {
            contactDTO = new ContactDTO(-1, this.getId(), -1, contactType, attribute1, attribute2,
                    isActive, lastUpdatedBy, lastUpdatedDate, lastUpdatedBy, lastUpdatedDate, -1, -1, false, "");
            contactList.add(contactDTO);
        }
        else
        {
            contactDTO.updateValues(contactType, attribute1, attribute2, isActive, lastUpdatedBy, lastUpdatedDate);
        }
    }

    /**
     * Puts a contact at index. On an empty list the index is ignored and the contact is appended.
     * Otherwise it is inserted and later entries shift right, and an index larger than the size
     * throws IndexOutOfBoundsException.
     */
    private void addContact(int index, ContactDTO contactDTO)
    {
        if (contactList.size() == 0)
        {
            contactList.add(contactDTO);
        }
        else
        {
            contactList.add(index, contactDTO);
        }
    }

    /**
     * Returns null instead of throwing when index is outside the list, so callers can test for a
     * missing address.
     */
    public AddressDTO getAddress(int index)
    {
        AddressDTO addressDTO = null;
        try
        {
            addressDTO = addressList.get(index);
        }
        catch (IndexOutOfBoundsException indexOutOfBoundsException)
        {
            addressDTO = null;
        }
        return addressDTO;
    }

    /**
     * Replaces the address at index if one is there, and otherwise inserts through addAddress. For
     * example, with two addresses, index 1 replaces the second one and index 2 appends a third. A
     * null element at index counts as missing, so the new address is inserted in front of it
     * rather than replacing it.
     */
    public void setAddress(int index, AddressDTO addressDTO)
    {
        AddressDTO existingDTO;
            existingDTO = getAddress(index);
            if (existingDTO == null)
            {
                addAddress(index, addressDTO);
            }
            else
            {
                addressList.set(index, addressDTO);
            }
    }

    /**
     * On an empty list any index appends. Otherwise the address is inserted at index, shifting
     * later ones. An index larger than the size throws IndexOutOfBoundsException.
     */
    public void addAddress(int index, AddressDTO addressDTO)
    {
        if (addressList.size() == 0)
        {
            addressList.add(addressDTO);
        }
        else
        {
            addressList.add(index, addressDTO);
        }
    }

    public void addContact(ContactDTO contactDTO)
    {
        contactList.add(contactDTO);
    }

    /**
     * Shifts later contacts down by one. An out-of-range index throws IndexOutOfBoundsException.
     */
    public void removeContact(int index)
    {
        contactList.remove(index);
    }

    /**
     * Sets the main value of the first contact whose type equals contactType exactly. Its type,
     * second attribute and active flag are kept and the update details are stamped. With no match,
     * updateContact with -1 appends a new active contact that has this value and an empty second
     * attribute.
     */
    public void updateContactValue(String contactType, String value, String lastUpdatedBy, String lastUpdateDate) throws Exception
    {

        ContactDTO existingContactDTO = null;
        if (contactList != null && contactList.size() > 0)
        {
            int contactCount = contactList.size();
            // The existingContactDTO == null condition stops the scan at the first match, so later
            // contacts of the same type are left alone.
            for (int cIterator = 0; existingContactDTO == null && cIterator < contactCount; cIterator++)
            {
                if (contactList.get(cIterator).getContactType().compareTo(contactType) == 0)
                {
                    existingContactDTO = contactList.get(cIterator);
                }
            }
        }

        if (existingContactDTO == null)
        {
            updateContact(-1, contactType, value, "", true, lastUpdatedBy, lastUpdateDate);
        }
        else
        {
            existingContactDTO.updateContact(existingContactDTO.getContactType(), value,
            existingContactDTO.getAttribute2(), existingContactDTO.isActive(), lastUpdatedBy, lastUpdateDate);
        }
    }

    /**
     * Returns the first attribute of the first PHONE contact whose value is not empty. The loop
     * keeps going while the result is still "", so a PHONE entry with an empty value does not end
     * the search. For example, contacts [EMAIL "a", PHONE "", PHONE "123"] give "123". With no
     * usable entry, or a null list, it returns "".
     */
    public String getContactPhone()
    {
        int cTIterator;
        String contactPhone = "";
        ContactDTO contactDTO;
        for (cTIterator = 0; contactList != null && contactPhone.compareTo("") == 0 && cTIterator < contactList.size(); cTIterator++)
        {

            contactDTO = contactList.get(cTIterator);
            if (contactDTO.getContactType() != null && contactDTO.getContactType().compareTo("PHONE") == 0)
            {
                contactPhone = contactDTO.getAttribute1();
            }
        }
        return contactPhone;
    }

    /**
     * Same search as getContactPhone for the EMAIL type. It stops at the first EMAIL contact with
     * a non-empty value and returns "" when there is none.
     */
    public String getContactEmail()
    {
        int cTIterator;
        String contactEmail = "";
        ContactDTO contactDTO;
        for (cTIterator = 0; contactList != null && contactEmail.compareTo("") == 0 && cTIterator < contactList.size(); cTIterator++)
        {
            contactDTO = contactList.get(cTIterator);
            if (contactDTO.getContactType() != null && contactDTO.getContactType().compareTo("EMAIL") == 0)
            {
                contactEmail = contactDTO.getAttribute1();
            }
        }
        return contactEmail;
    }

    /**
     * Records that the content item richContentId was signed, at most once per item. If an entry
     * with that id already exists, nothing changes, including its date. Otherwise a new entry is
     * appended with -1 as its own id, this profile's id, the signed date, true, and a new random
     * UUID string.
     */
    public void setProfileHistory(int richContentId, String contentSignedDate)
    {
        // The list can be null after the JSON constructor or the full constructor, so it is
        // created here before the scan.
        if (profileContentHistoryDTOList == null)
        {
            profileContentHistoryDTOList = new ArrayList<ProfileContentHistoryDTO>();
        }
        int pHIterator;
        boolean isRichContentPresent = false;
        for (pHIterator = 0; ! isRichContentPresent && pHIterator < profileContentHistoryDTOList.size(); pHIterator++)
        {
            if (profileContentHistoryDTOList.get(pHIterator).getRichContentId() == richContentId)
            {
                isRichContentPresent = true;
            }
        }

        if (! isRichContentPresent)
        {
            profileContentHistoryDTOList.add(new ProfileContentHistoryDTO(-1, this.id, richContentId,
                contentSignedDate, true, UUID.randomUUID().toString()));
        }
    }

}
