package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Address object is used to pass cardholder information for the transaction.
 */
@Root(strict = false)
public final class Address extends Base {

    /**
     * Every element in this class is optional: a null value is left out when written, and a
     * missing element reads back as null.
     */
    @Element(name = "BillingName", required = false)
    private String BillingName = null;
    /** The name of the account holder. */
    public String getBillingName() { return this.BillingName; }
    /** The name of the account holder. */
    public void setBillingName(String value) { this.BillingName = value; }

    /**
     * The billing fields are independent; any subset may be set.
     */
    @Element(name = "BillingAddress1", required = false)
    private String BillingAddress1 = null;
    /** The street address for the billing address. */
    public String getBillingAddress1() { return this.BillingAddress1; }
    /** The street address for the billing address. */
    public void setBillingAddress1(String value) { this.BillingAddress1 = value; }

    /**
     * An optional second line; null omits the element.
     */
    @Element(name = "BillingAddress2", required = false)
    private String BillingAddress2 = null;
    /** The suite or apartment number, as well as other delivery details. */
    public String getBillingAddress2() { return this.BillingAddress2; }
    /** The suite or apartment number, as well as other delivery details. */
    public void setBillingAddress2(String value) { this.BillingAddress2 = value; }

    /**
     * Element names are mapped to match the field names exactly.
     */
    @Element(name = "BillingCity", required = false)
    private String BillingCity = null;
    /** The city of the billing address. */
    public String getBillingCity() { return this.BillingCity; }
    /** The city of the billing address. */
    public void setBillingCity(String value) { this.BillingCity = value; }

    /**
     * The value is passed as given, with no format check.
     */
    @Element(name = "BillingState", required = false)
    private String BillingState = null;
    /** The state of the billing address. */
    public String getBillingState() { return this.BillingState; }
    /** The state of the billing address. */
    public void setBillingState(String value) { this.BillingState = value; }

    /**
     * This is kept as a string, so leading zeros are preserved.
     */
    @Element(name = "BillingZipcode", required = false)
    private String BillingZipcode = null;
    /** The zip code for the billing address. */
    public String getBillingZipcode() { return this.BillingZipcode; }
    /** The zip code for the billing address. */
    public void setBillingZipcode(String value) { this.BillingZipcode = value; }

    /**
     * The value is not validated here.
     */
    @Element(name = "BillingEmail", required = false)
    private String BillingEmail = null;
    /** The email address for the cardholder. */
    public String getBillingEmail() { return this.BillingEmail; }
    /** The email address for the cardholder. */
    public void setBillingEmail(String value) { this.BillingEmail = value; }

    /**
     * Kept as free text; no digit format is enforced.
     */
    @Element(name = "BillingPhone", required = false)
    private String BillingPhone = null;
    /** The phone number for the cardholder. */
    public String getBillingPhone() { return this.BillingPhone; }
    /** The phone number for the cardholder. */
    public void setBillingPhone(String value) { this.BillingPhone = value; }

    /**
     * The shipping fields mirror billing and are set separately; nothing copies billing into
     * shipping.
     */
    @Element(name = "ShippingName", required = false)
    private String ShippingName = null;
    /** The name of the cardholder for the shipping address. */
    public String getShippingName() { return this.ShippingName; }
    /** The name of the cardholder for the shipping address. */
    public void setShippingName(String value) { this.ShippingName = value; }

    /**
     * Optional; null omits the element.
     */
    @Element(name = "ShippingAddress1", required = false)
    private String ShippingAddress1 = null;
    /** The street address for the shipping address. */
    public String getShippingAddress1() { return this.ShippingAddress1; }
    /** The street address for the shipping address. */
    public void setShippingAddress1(String value) { this.ShippingAddress1 = value; }

    /**
     * Optional second shipping line.
     */
    @Element(name = "ShippingAddress2", required = false)
    private String ShippingAddress2 = null;
    /** The suite or apartment number, as well as other delivery details. */
    public String getShippingAddress2() { return this.ShippingAddress2; }
    /** The suite or apartment number, as well as other delivery details. */
    public void setShippingAddress2(String value) { this.ShippingAddress2 = value; }

    /**
     * The value is serialized only when non-null.
     */
    @Element(name = "ShippingCity", required = false)
    private String ShippingCity = null;
    /** The city of the shipping address. */
    public String getShippingCity() { return this.ShippingCity; }
    /** The city of the shipping address. */
    public void setShippingCity(String value) { this.ShippingCity = value; }
    
    /**
     * The value is passed as given, with no format check.
     */
    @Element(name = "ShippingState", required = false)
    private String ShippingState = null;
    /** The state of the shipping address. */
    public String getShippingState() { return this.ShippingState; }
    /** The state of the shipping address. */
    public void setShippingState(String value) { this.ShippingState = value; }

    /**
     * This is kept as a string, so leading zeros are preserved.
     */
    @Element(name = "ShippingZipcode", required = false)
    private String ShippingZipcode = null;
    /** The zip code for the shipping address. */
    public String getShippingZipcode() { return this.ShippingZipcode; }
    /** The zip code for the shipping address. */
    public void setShippingZipcode(String value) { this.ShippingZipcode = value; }

    /**
     * The value is not validated here.
     */
    @Element(name = "ShippingEmail", required = false)
    private String ShippingEmail = null;
    /** The email address of the cardholder for the shipping address. */ 
    public String getShippingEmail() { return this.ShippingEmail; }
    /** The email address of the cardholder for the shipping address. */
    public void setShippingEmail(String value) { this.ShippingEmail = value; }

    /**
     * Free text, optional like every other field in this class.
     */
    @Element(name = "ShippingPhone", required = false)
    private String ShippingPhone = null;
    /** The phone number of the cardholder for the shipping address. */
    public String getShippingPhone() { return this.ShippingPhone; }
    /** The phone number of the cardholder for the shipping address. */
    public void setShippingPhone(String value) { this.ShippingPhone = value; }

}
