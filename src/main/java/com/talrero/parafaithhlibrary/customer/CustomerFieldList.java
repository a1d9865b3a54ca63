/*
 * Loads the customer registration form layout from a SOAP web service and arranges it into tabs
 * for a tablet UI. The constructor that takes a server calls GetCustomerUIMetadata and parses each
 * returned element into a CustomerFieldStruct in a flat list. While parsing, it records in flags
 * which lookup lists (address types, states, countries, contacts) the caller should fetch.
 * segregateTabFields then splits the flat list into personal info, address and contact tabs and
 * adds UI-only fields. It must run before getFields or getContactTypes, which read the tab map it
 * builds. fetchCustomerTnC is a separate web service call that shares no state with the rest.
 */
package com.talrero.parafaithhlibrary.customer;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

/**
 * Holds the parsed field list and the tab map built from it; the index-based getters read the flat
 * list and the key-based ones read the tab map.
 */
public class CustomerFieldList implements Serializable {

    /**
     * Tab keys used in customerTabMap; segregateTabFields inserts them in the order personal info,
     * address, contact, so iterating the map gives the tabs in that order.
     */
    public static final String KEY_PERSONAL_INFO = "Personal Info";
    public static final String KEY_ADDRESS = "Address";
    public static final String KEY_CONTACT = "Contact";
    public static final String MODULE = "REGISTRATION";
    public static final String APPLICATION = "TABLET";

    /**
     * Each flag turns true only while the server constructor parses a field of the matching name;
     * a field list without that name leaves it false.
     */
    private boolean fetchAddressTypeList = false;
    private boolean fetchStateList = false;
    private boolean fetchCountryList = false;
    private boolean fetchContactList = false;
    /**
     * Names dropped after parsing; none of them appears in the address or contact lists, so they
     * never set a fetch flag either.
     */
    private List<String> fieldsToIgnore = Arrays.asList("IDPROOFFILENAME", "CHANNEL");

    /**
     * Membership in this list alone decides which fields segregateTabFields puts on the address
     * tab.
     */
    private List<String> addressFieldNames = Arrays.asList("CITY", "STATE", "COUNTRY", "PIN", "ADDRESS1", "ADDRESS2",
            "ADDRESS3", "ADDRESS_TYPE");

    /**
     * Sets fetchContactList during parsing, routes fields to the contact tab, and matches the
     * cases getContactTypes maps to contact types.
     */
    private List<String> contactFieldNames = Arrays.asList("CONTACT_PHONE", "EMAIL", "FBUSERID", "FBACCESSTOKEN",
            "TWACCESSTOKEN", "TWACCESSSECRET", "WECHAT_ACCESS_TOKEN");
    /**
     * MEMBERSHIP is also the name of the field segregateTabFields appends to personal info, so
     * that appended field reports as disabled.
     */
    private List<String> disabledFields = Arrays.asList("VERIFIED", "MEMBERSHIP");

    /**
     * Server fields in response order, minus fieldsToIgnore; both constructors make it a non-null
     * list.
     */
    private ArrayList<CustomerFieldStruct> customerUIMetadataList;
    /**
     * Stays null until segregateTabFields runs; each call replaces it with a fresh map.
     */
    private LinkedHashMap<String, ArrayList<CustomerFieldStruct>> customerTabMap;

    public boolean isDisabledField(String fieldName)
    {
        return disabledFields.contains(fieldName);
    }
    /**
     * A non-static inner class, so every instance is tied to an enclosing CustomerFieldList.
     */
    public class CustomerException extends Exception {
        private static final long serialVersionUID = 1L;

        public CustomerException() {
        }

        public CustomerException(String excepMessage) {
            super(excepMessage);
        }
    }

    public CustomerFieldList() {
        customerUIMetadataList = new ArrayList<>();
    }

    /**
     * Fetches the customer UI metadata for the given site.
     *
     * @param server         Web service from {@link Server}.
     * @param siteId         Id of the site.
     * @throws CustomerException Encapsulates any occurrence of failure.
     */
    public CustomerFieldList(Server server, String siteId) throws CustomerException {
        // Creates the empty list first so parsing can append to it.
        this();
        try {
            ArrayList<NameValuePair> customerDetailsFetchParams = new ArrayList<>();
            customerDetailsFetchParams.add(new BasicNameValuePair("siteId", siteId));
            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, "GetCustomerUIMetadata",
                    "http://ws-namespace.example/GetCustomerUIMetadata", customerDetailsFetchParams);
            // A null response and a response with zero properties end in the same "No data
            // returned" exception.
            int numberOfProp = 0;
            if (responseFromWS != null)
                numberOfProp = responseFromWS.getPropertyCount();
            if (numberOfProp == 0)
                throw new CustomerException("No data returned, please check setups..");
            for (int i = 0; i < numberOfProp; i++) {
                // Each top-level property must be a SoapObject; any other type throws
                // ClassCastException, which is wrapped as a parse failure.
                SoapObject customerDetailsElement = (SoapObject) responseFromWS.getProperty(i);
                try {
                    String fieldName = customerDetailsElement.getPrimitivePropertyAsString("CustomerFieldName");
                    String fieldType = customerDetailsElement.getPrimitivePropertyAsString("CustomerFieldType");
                    // A missing or non-numeric id makes parseInt throw, which aborts the whole
                    // load rather than skipping this one field.
                    int customAttrId = Integer.parseInt(customerDetailsElement.getPrimitivePropertyAsString("CustomAttributeId"));
                    String validationType = customerDetailsElement.getPrimitivePropertyAsString("ValidationType");
                    int fieldLength = Integer.parseInt(customerDetailsElement.getPrimitivePropertyAsString("FieldLength"));
                    // Left null when the element has no CustomerFieldValues; when the element is
                    // present but has no children, this becomes an empty list instead.
                    ArrayList<String> fieldValues = null;
                    if (customerDetailsElement.hasProperty("CustomerFieldValues")) {
                        SoapObject fieldValuesObject = (SoapObject) customerDetailsElement.getProperty("CustomerFieldValues");
                        fieldValues = new ArrayList<>();
                        for (int fVIterator = 0; fVIterator < fieldValuesObject.getPropertyCount(); fVIterator++) {
                            String fieldValue = fieldValuesObject.getPropertyAsString(fVIterator);
                            // ksoap2 renders an empty element as "anyType{}"; replacing it with an
                            // empty string keeps the option in the list at its position.
                            if (fieldValue.compareTo("anyType{}") == 0)
                                fieldValue = "";
                            fieldValues.add(fieldValue);
                        }
                    }
                    // Only the first branch that matches sets a flag, so each field name can raise
                    // at most one flag; for example, "EMAIL" sets only fetchContactList.
                    if (fieldName.compareTo("ADDRESS_TYPE") == 0) {
                        fetchAddressTypeList = true;
                    } else if (fieldName.compareTo("STATE") == 0) {
                        fetchStateList = true;
                    } else if (fieldName.compareTo("COUNTRY") == 0) {
                        fetchCountryList = true;
                    } else if (contactFieldNames.contains(fieldName)) {
                        fetchContactList = true;
                    }
                    CustomAttributesDTO customAttributesDTO = null;
                    // An id of -1 marks a plain field; any other id requires a CustomAttributesDTO
                    // child, and without one the cast or the reads below throw and fail the load.
                    if (customAttrId != -1) {
                        SoapObject customAttributeObject = (SoapObject) customerDetailsElement.getProperty("CustomAttributesDTO");
                        int customAttributeId = Integer.parseInt(customAttributeObject.getPrimitivePropertyAsString("CustomAttributeId"));
                        String name = customAttributeObject.getPrimitivePropertyAsString("Name");
                        int sequence = Integer.parseInt(customAttributeObject.getPrimitivePropertyAsString("Sequence"));
                        String type = customAttributeObject.getPrimitivePropertyAsString("Type");
                        String applicability = customAttributeObject.getPrimitivePropertyAsString("Applicability");
                        String access = customAttributeObject.getPrimitivePropertyAsString("Access");
                        // Stays empty when the attribute has no value list, so the DTO always gets
                        // a non-null list.
                        ArrayList<CustomAttributeValueListDTO> valuesList = new ArrayList<>();
                        if (customAttributeObject.hasProperty("CustomAttributeValueListDTOList")) {
                            SoapObject customAttributeValuesObject = (SoapObject) customAttributeObject.getProperty("CustomAttributeValueListDTOList");
                            int count = customAttributeValuesObject.getPropertyCount();
                            for (int cAVIterator = 0; cAVIterator < count; cAVIterator++) {
                                SoapObject customAttributeValue = (SoapObject) customAttributeValuesObject.getProperty(cAVIterator);
                                int valueId = Integer.parseInt(customAttributeValue.getPrimitivePropertyAsString("ValueId"));
                                String value = customAttributeValue.getPrimitivePropertyAsString("Value");
                                int customValueAttributeId = Integer.parseInt(customAttributeValue.getPrimitivePropertyAsString("CustomAttributeId"));
                                String isDefault = customAttributeValue.getPrimitivePropertyAsString("IsDefault");
                                valuesList.add(new CustomAttributeValueListDTO(valueId, value, customValueAttributeId, isDefault));
                            }
                        }
                        customAttributesDTO = new CustomAttributesDTO(customAttributeId, name, sequence, type, applicability, access, valuesList);
                    }
                    // The flags above are set before this filter runs, so the order of the two
                    // steps matters only for names in both sets, and there are none today.
                    if (!fieldsToIgnore.contains(fieldName)) {
                        customerUIMetadataList.add(new CustomerFieldStruct(fieldName, fieldValues, fieldType, customAttributesDTO, validationType, fieldLength));
                    }

                } catch (Exception Ex) {
                    // Adds a prefix to the cause's message; the outer catch then rewraps it with
                    // the same message, so callers see "Parse UI metadata failed. ..." unchanged.
                    throw new CustomerException("Parse UI metadata failed. " + Ex.getMessage());
                }
            }
        } catch (Exception Ex) {

            // Also catches the "No data returned" exception thrown above and keeps its message.
            throw new CustomerException(Ex.getMessage());
        }
    }

    /**
     * Puts the name fields first in the fixed order CUSTOMER_NAME, MIDDLE_NAME, LAST_NAME,
     * USERNAME, then the rest in their incoming order. For example, [BIRTH_DATE, LAST_NAME,
     * CUSTOMER_NAME] becomes [CUSTOMER_NAME, LAST_NAME, BIRTH_DATE]. If a name field appears
     * twice, the later one replaces the earlier, which is dropped.
     */
    private ArrayList<CustomerFieldStruct> getReorderList(ArrayList<CustomerFieldStruct> PIFieldsList) {
        LinkedHashMap<String, CustomerFieldStruct> nameOrderMap = new LinkedHashMap<>();
        nameOrderMap.put("CUSTOMER_NAME", null);
        nameOrderMap.put("MIDDLE_NAME", null);
        nameOrderMap.put("LAST_NAME", null);
        nameOrderMap.put("USERNAME", null);
        ArrayList<CustomerFieldStruct> otherFields = new ArrayList<>();
        for (CustomerFieldStruct fieldStruct : PIFieldsList) {
            if (nameOrderMap.keySet().contains(fieldStruct.getFieldName()))
                nameOrderMap.put(fieldStruct.getFieldName(), fieldStruct);
            else
                otherFields.add(fieldStruct);
        }
        ArrayList<CustomerFieldStruct> orderedList = new ArrayList<>();
        for (String key : nameOrderMap.keySet()) {
            // Name slots that no incoming field filled stay null and are skipped.
            if (nameOrderMap.get(key) != null)
                orderedList.add(nameOrderMap.get(key));
        }
        orderedList.addAll(otherFields);
        return orderedList;
    }

    /**
     * Returns null when the response has no GetTnCImageResult property. Any failure, including a
     * null response that causes a NullPointerException, is wrapped as a CustomerException.
     */
    public LinkedHashMap<String, String> fetchCustomerTnC(Server server, String posName, String siteId, String application, String module) throws CustomerException {
        LinkedHashMap<String, String> responseKeyAndValue = null;
        try {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("siteId", siteId));
            params.add(new BasicNameValuePair("application", application));
            params.add(new BasicNameValuePair("module", module));
            params.add(new BasicNameValuePair("posName", posName));
            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, "GetTnCImage",
                    "http://ws-namespace.example/GetTnCImage", params);
            if (responseFromWS.hasProperty("GetTnCImageResult")) {
                // Takes the first property by position, not by the name just checked; this assumes
                // the result is the first property.
                SoapObject keyValueObject = (SoapObject) responseFromWS.getProperty(0);
                String key = keyValueObject.getPrimitivePropertyAsString("Key");
                String tnCImageName = keyValueObject.getPrimitivePropertyAsString("Value");
                responseKeyAndValue = new LinkedHashMap<>();

                // The service's Key is exposed as RichContentId and its Value as ImageName; the
                // LinkedHashMap keeps that insertion order.
                responseKeyAndValue.put("RichContentId", key);
                responseKeyAndValue.put("ImageName", tnCImageName);
            }

        } catch (Exception e) {

            CustomerException dropboxOrderException = new CustomerException("Fetch Terms & Conditions failed, " + e.getMessage());
            throw dropboxOrderException;
        }
        return responseKeyAndValue;
    }

    public boolean isFetchAddressTypeList() {
        return fetchAddressTypeList;
    }

    public boolean isFetchStateList() {
        return fetchStateList;
    }

    public boolean isFetchCountryList() {
        return fetchCountryList;
    }

    public boolean isFetchContactList() {
        return fetchContactList;
    }

    public String save(Server server, String cardNumber, String loginId) throws CustomerException {
        String customerId = "";
        return customerId;
    }

    public int getNumberOfCustomerFields() {
        return customerUIMetadataList != null ? customerUIMetadataList.size() : 0;
    }

    /**
     * Throws IndexOutOfBoundsException outside the range 0 to getNumberOfCustomerFields() minus 1;
     * the other index-based getters share that range.
     */
    public CustomerFieldStruct get(int index) {
        return customerUIMetadataList.get(index);
    }

    public ArrayList<String> getValues(int index) {
        return customerUIMetadataList != null ? customerUIMetadataList.get(index).getFieldValues() : new ArrayList<>();
    }

    public boolean isCustomAttribute(int index) {
        boolean isCAttribute = false;
        if (customerUIMetadataList != null) {
            isCAttribute = customerUIMetadataList.get(index).isCustomAttribute();
        }
        return isCAttribute;
    }

    public String getFieldValidationType(int index) {
        return customerUIMetadataList != null ? customerUIMetadataList.get(index).getFieldValidationType() : "";
    }

    public int getFieldLength(int index) {
        return customerUIMetadataList != null ? customerUIMetadataList.get(index).getFieldLength() : 999;
    }

    /**
     * Returns the values of the first field whose name matches exactly; the loop condition ends
     * the scan once values have been collected. When nothing matches, the result is an empty list.
     */
    public ArrayList<String> getFieldValues(String field) {
        ArrayList<String> value = new ArrayList<>();
        for (int cFIterator = 0; value.size() == 0 && cFIterator < customerUIMetadataList.size(); cFIterator++) {
            CustomerFieldStruct customerField = customerUIMetadataList.get(cFIterator);
            if (customerField.getFieldName().compareTo(field) == 0) {
                value.addAll(customerField.getFieldValues());
            }
        }
        return value;
    }

    /**
     * Builds customerTabMap from the flat list and always puts all three keys, even when a tab's
     * list is empty.
     */
    public void segregateTabFields() {
        ArrayList<CustomerFieldStruct> personalInfoFields = new ArrayList<>();
        ArrayList<CustomerFieldStruct> addressFields = new ArrayList<>();
        ArrayList<CustomerFieldStruct> contactFields = new ArrayList<>();
        for (int cFIterator = 0; cFIterator < customerUIMetadataList.size(); cFIterator++) {
            CustomerFieldStruct customerFieldData = customerUIMetadataList.get(cFIterator);
            if (addressFieldNames.contains(customerFieldData.getFieldName())) {
                // ADDRESS_TYPE moves to the front if any address field came before it; for
                // example, [CITY, ADDRESS_TYPE, PIN] becomes [ADDRESS_TYPE, CITY, PIN].
                if (customerFieldData.getFieldName().compareTo("ADDRESS_TYPE") == 0 && addressFields.size() > 0) {
                    addressFields.add(0, customerFieldData);
                } else {
                    addressFields.add(customerFieldData);
                }
            } else if (contactFieldNames.contains(customerFieldData.getFieldName())) {
                contactFields.add(customerFieldData);
            } else {
                personalInfoFields.add(customerFieldData);
            }
        }
        customerTabMap = new LinkedHashMap<>();
        // The MEMBERSHIP field is added after reordering, so it always comes last, and only when
        // the server sent at least one personal info field.
        if (personalInfoFields.size() > 0) {
            personalInfoFields = getReorderList(personalInfoFields);
            CustomerFieldStruct membershipFieldStruct = new CustomerFieldStruct("MEMBERSHIP", new ArrayList<>(), "TEXT", null, "O", 999);
            personalInfoFields.add(membershipFieldStruct);
        }
        customerTabMap.put(KEY_PERSONAL_INFO, personalInfoFields);
        // ACTIVE is added only to non-empty tabs, so hasFields still reports an empty tab as
        // empty.
        if (addressFields.size() > 0) {
            addressFields.add(getIsActiveField());
        }
        customerTabMap.put(KEY_ADDRESS, addressFields);
        if (contactFields.size() > 0) {
            contactFields.add(getIsActiveField());
        }
        customerTabMap.put(KEY_CONTACT, contactFields);
    }

    /**
     * Reads the contact tab, so segregateTabFields must have run first. Phone, email and WeChat
     * each map to one type, and a later duplicate overwrites an earlier one. For the two Facebook
     * and the two Twitter names, the first one in tab order is kept. The appended ACTIVE field
     * falls into the default branch and is left out.
     */
    public LinkedHashMap<String, CustomerFieldStruct> getContactTypes() {
        ArrayList<CustomerFieldStruct> enabledContactFields = getFields(KEY_CONTACT);
        LinkedHashMap<String, CustomerFieldStruct> contactTypes = new LinkedHashMap<>();
        for (CustomerFieldStruct fieldStruct : enabledContactFields) {
            switch (fieldStruct.getFieldName()) {
                case "CONTACT_PHONE":
                    contactTypes.put("PHONE", fieldStruct);
                    break;
                case "EMAIL":
                    contactTypes.put("EMAIL", fieldStruct);
                    break;
                case "FBUSERID":
                case "FBACCESSTOKEN":
                    if (contactTypes.get("FACEBOOK") == null)
                        contactTypes.put("FACEBOOK", fieldStruct);
                    break;
                case "TWACCESSTOKEN":
                case "TWACCESSSECRET":
                    if (contactTypes.get("TWITTER") == null)
                        contactTypes.put("TWITTER", fieldStruct);
                    break;
                case "WECHAT_ACCESS_TOKEN":
                    contactTypes.put("WECHAT", fieldStruct);
                    break;
                default:
                    break;
            }
        }
        return contactTypes;
    }

    /**
     * Returns a new instance on each call, so the address and contact tabs never share one field
     * object.
     */
    private CustomerFieldStruct getIsActiveField() {
        return new CustomerFieldStruct("ACTIVE", new ArrayList<>(), "FLAG", null, "O", 999);
    }

    /**
     * Fixed column layout for the contact table, independent of server data; only CONTACT_TYPE
     * gets an empty value list, the others get null.
     */
    public ArrayList<CustomerFieldStruct> getContactTableFields()
    {
        ArrayList<CustomerFieldStruct> contactColumnFields = new ArrayList<>();
        contactColumnFields.add(new CustomerFieldStruct("CONTACT_TYPE", new ArrayList<>(), "LIST", null, "O", 999));
        contactColumnFields.add(new CustomerFieldStruct("ATTRIBUTE_1", null, "TEXT", null, "O", 999));
        contactColumnFields.add(new CustomerFieldStruct("ATTRIBUTE_2", null, "TEXT", null, "O", 999));
        contactColumnFields.add(new CustomerFieldStruct("ACTIVE", null, "FLAG", null, "O", 999 ));
        return contactColumnFields;
    }

    /**
     * False before segregateTabFields has run, for an unknown key, and for a tab whose list is
     * empty.
     */
    public boolean hasFields(String key) {
        boolean hasFields = false;
        if (customerTabMap != null && customerTabMap.containsKey(key)) {
            if (customerTabMap.get(key).size() > 0)
                hasFields = true;
            else
                hasFields = false;
        }
        return hasFields;
    }

    /**
     * Linear search for the first field with an exactly matching name; returns false when none
     * matches, and a null list argument throws.
     */
    public boolean isCustomerFieldMandatory(ArrayList<CustomerFieldStruct> contactFields, String contactFieldName) {
        CustomerFieldStruct matchingField = null;
        for (int cFIterator = 0; matchingField == null && cFIterator < contactFields.size(); cFIterator++) {
            CustomerFieldStruct contactField = contactFields.get(cFIterator);
            if (contactField.getFieldName().compareTo(contactFieldName) == 0) {
                matchingField = contactField;
            }
        }
        return (matchingField != null && matchingField.isMandatoryField());

    }

    /**
     * Throws NullPointerException if segregateTabFields has not run; for a key other than the
     * three tab keys it returns null.
     */
    public ArrayList<CustomerFieldStruct> getFields(String key) {
        return customerTabMap.get(key);
    }

    public boolean hasPersonalInfoFields() {
        return hasFields(KEY_PERSONAL_INFO);
    }

    public boolean hasAddressFields() {
        return hasFields(KEY_ADDRESS);
    }

    public boolean hasContactFields() {
        return hasFields(KEY_CONTACT);
    }

}
