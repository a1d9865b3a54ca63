/*
 * Holds the filter values for fetching products in two independent forms. The menu type,
 * transaction profile, date-time and membership id are turned into a URL-encoded query string for
 * a GET call. A separate group of fields is exposed to ksoap2 as seventeen indexed properties, 0
 * to 16. For those properties, getPropertyCount, setProperty, getPropertyInfo and getProperty must
 * agree on the index-to-field mapping. Each constructor fills only one of the two groups.
 */
package com.talrero.parafaithhlibrary.product;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Class for sending the filter parameters used to fetch products
 */

public class ProductsFilterParams implements KvmSerializable {
    // Product device type
    public static final String DEVICE_TYPE = "Tablet";
    // Date and time format
    public static final String FORMAT_DATE_OF_PURCHASE = "yyyy-MM-dd'T'HH:mm:ss";
    // Query param key for 'menuType'
    private String menuQueryParamKey = "menuType";
    // Query param key for 'transactionProfileId'
    private String transactionProfileIdQueryParamKey = "transactionProfileId";
    // Query param key for 'dateTime'
    private String dateTimeQueryParamKey = "dateTime";
    // Query param key for 'membershipId'
    private String membershipIdQueryParamKey = "membershipId";

    // Values to be sent as parameters
    private String menuType;
    /**
     * Used only by generateQueryStringForGetProductsAPICall; the no-argument and ten-argument
     * constructors leave them at Java defaults (null and 0).
     */
    private int transactionProfileId;
    private String dateTime;
    private int membershipId;

    // SOAP serializable properties
    private String machineName;
    /**
     * Fields from here on are the SOAP property values; the switch index of each in the property
     * methods below fixes its wire name and order.
     */
    private boolean requiresCardProduct;
    private int posMachineId;
    private int siteId;
    private String dateOfPurchase;
    private int languageId;
    private boolean newCard;
    private String cardNumber;
    private String loginId;
    private String languageCode;
    private String productTypeExclude;
    private int productTypeId;
    private int productId;
    private boolean showProductContents;
    private String productType;
    private String deviceType;
    private boolean validateCard;
    private boolean fetchUpsellProduct;
    private boolean isActive;

    /**
     * Default constructor
     */
    public ProductsFilterParams() {
        // Strings start empty and ids start at -1 rather than null and 0. This gives SOAP
        // properties that no caller sets a defined value.
        machineName = "";
        requiresCardProduct = false;
        siteId = -1;
        dateOfPurchase = "";
        languageId = -1;
        newCard = false;
        cardNumber = "";
        loginId = "";
        languageCode = "";
        productTypeExclude = "";
        productTypeId = -1;
        productId = -1;
        showProductContents = false;
        productType = "";
        deviceType = "";
        validateCard = false;
        fetchUpsellProduct = false;
    }

    /**
     * Constructor
     */
    public ProductsFilterParams(final String menuType, final int transactionProfileId, final String dateTime, final int membershipId) {
        // Does not call this(), so every SOAP field keeps the Java default (null strings, 0 ids,
        // false flags), not the "" and -1 set by the default constructor.
        this.menuType = menuType;
        this.transactionProfileId = transactionProfileId;
        this.dateTime = dateTime;
        this.membershipId = membershipId;
    }

    public ProductsFilterParams(final String machineName, final String cardNumber, final String dateOfPurchase, final String deviceType, final boolean validateCard, final int languageId, final boolean requiresCardProduct, int siteId, boolean fetchUpsellProduct, int productId) {
        // Runs the default constructor first so the SOAP fields not passed here still get their ""
        // and -1 values; menuType and dateTime stay null.
        this();
        this.machineName = machineName;
        this.cardNumber = cardNumber;
        this.dateOfPurchase = dateOfPurchase;
        this.deviceType = deviceType;
        this.validateCard = validateCard;
        this.languageId = languageId;
        this.requiresCardProduct = requiresCardProduct;
        this.siteId = siteId;
        this.fetchUpsellProduct = fetchUpsellProduct;
        this.productId = productId;
    }

    /**
     * Method to generate the query string with parameters required for the API 'GET products'.
     *
     * @return query string
     */
    public String generateQueryStringForGetProductsAPICall() {
        final List<NameValuePair> NameValuePairs = new ArrayList<NameValuePair>();

        // String.valueOf on a null menuType or dateTime yields the text "null", so a filter built
        // without the four-argument constructor sends menuType=null.
        NameValuePairs.add(new BasicNameValuePair(menuQueryParamKey, String.valueOf(menuType)));
        NameValuePairs.add(new BasicNameValuePair(transactionProfileIdQueryParamKey, String.valueOf(transactionProfileId)));
        NameValuePairs.add(new BasicNameValuePair(dateTimeQueryParamKey, String.valueOf(dateTime)));
        NameValuePairs.add(new BasicNameValuePair(membershipIdQueryParamKey, String.valueOf(membershipId)));

        // Joins the pairs with '&' in insertion order and form-encodes each value. For example,
        // transactionProfileId 5 and membershipId -1 give "transactionProfileId=5" and
        // "membershipId=-1", and a ':' in dateTime becomes %3A.
        String strRequest = URLEncodedUtils.format(NameValuePairs, "utf-8");
        return strRequest;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases (0 to 16) handled in setProperty, getPropertyInfo and
        // getProperty; ksoap2 asks for each index below this count.
        return 17;
    }

    @Override
    public void setProperty(int index, Object arg1) {

        // The index mapping here must match getPropertyInfo and getProperty exactly, or values
        // land in the wrong field.
        switch (index) {
            case 0:
                machineName = (String) arg1;
                break;
            case 1:
                // Unboxing casts: a value of another type throws ClassCastException, and a null
                // Boolean or Integer throws NullPointerException.
                requiresCardProduct = (Boolean) arg1;
                break;
            case 2:
                siteId = (Integer) arg1;
                break;
            case 3:
                dateOfPurchase = (String) arg1;
                break;
            case 4:
                languageId = (Integer) arg1;
                break;
            case 5:
                newCard = (Boolean) arg1;
                break;
            case 6:
                cardNumber = (String) arg1;
                break;
            case 7:
                loginId = (String) arg1;
                break;
            case 8:
                languageCode = (String) arg1;
                break;
            case 9:
                productTypeExclude = (String) arg1;
                break;
            case 10:
                productTypeId = (Integer) arg1;
                break;
            case 11:
                productId = (Integer) arg1;
                break;
            case 12:
                showProductContents = (Boolean) arg1;
                break;
            case 13:
                productType = (String)arg1;
                break;
            case 14:
                deviceType = (String)arg1;
                break;
            case 15:
                validateCard = (Boolean)arg1;
                break;
            case 16:
                fetchUpsellProduct = (Boolean)arg1;
                break;
            // An index outside 0 to 16 is ignored and no field changes.
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        // Sets the wire name and type for each index; an unknown index leaves info untouched.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MachineName";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "RequiresCardProduct";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SiteId";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DateOfPurchase";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "LanguageId";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "NewCard";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CardNumber";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LoginId";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LanguageCode";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ProductTypeExclude";
                break;
            case 10:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ProductTypeId";
                break;
            case 11:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ProductId";
                break;
            case 12:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ShowProductContents";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ProductType";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DeviceType";
                break;
            case 15:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ValidateCard";
                break;
            case 16:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "FetchUpsellProduct";
                break;
            default:
                break;
        }
    }

    @Override
    public Object getProperty(int index) {
        // Primitive fields are autoboxed into Integer or Boolean on return.
        Object value=null;
        switch(index)
        {
            case 0:
                value=machineName;
                break;
            case 1:
                value=requiresCardProduct;
                break;
            case 2:
                value=siteId;
                break;
            case 3:
                value=dateOfPurchase;
                break;
            case 4:
                value=languageId;
                break;
            case 5:
                value=newCard;
                break;
            case 6:
                value=cardNumber;
                break;
            case 7:
                value=loginId;
                break;
            case 8:
                value=languageCode;
                break;
            case 9:
                value=productTypeExclude;
                break;
            case 10:
                value=productTypeId;
                break;
            case 11:
                value=productId;
                break;
            case 12:
                value=showProductContents;
                break;
            case 13:
                value=productType;
                break;
            case 14:
                value=deviceType;
                break;
            case 15:
                value=validateCard;
                break;
            case 16:
                value=fetchUpsellProduct;
                break;
            default:
                // An unknown index yields null instead of throwing.
                value=null;
                break;
        }
        return value;
    }
}
