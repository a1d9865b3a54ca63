/*
 * Carries identification details as optional string elements for the Simple XML framework. No
 * format is enforced: the birth date and license state are plain text written exactly as set. A
 * null field is left out of the output, and unmapped elements are skipped on read because strict
 * is false.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Identification
 */
@Root(strict = false)
public class Identification extends Base
{
    @Element(name = "TaxIDNumber", required = false)
    private String TaxIDNumber = null;
    @Element(name = "DriversLicenseNumber", required = false)
    private String DriversLicenseNumber = null;
    @Element(name = "DriversLicenseState", required = false)
    private String DriversLicenseState = null;
    @Element(name = "BirthDate", required = false)
    private String BirthDate = null;

    public Identification() { super(); }

    public String getTaxIDNumber() { return this.TaxIDNumber; }
    public void setTaxIDNumber(final String TaxIDNumber) { this.TaxIDNumber = TaxIDNumber; }

    public String getDriversLicenseNumber() { return this.DriversLicenseNumber; }
    public void setDriversLicenseNumber(final String DriversLicenseNumber) { this.DriversLicenseNumber = DriversLicenseNumber; }

    public String getDriversLicenseState() { return this.DriversLicenseState; }
    public void setDriversLicenseState(final String DriversLicenseState) { this.DriversLicenseState = DriversLicenseState; }

    public String getBirthDate() { return this.BirthDate; }
    public void setBirthDate(final String BirthDate) { this.BirthDate = BirthDate; }
}
