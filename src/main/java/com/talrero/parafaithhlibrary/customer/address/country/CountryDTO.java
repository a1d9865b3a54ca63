/*
 * Holds a country's id and name. toString returns the name, so list widgets that call toString,
 * such as ArrayAdapter, show it.
 */
package com.talrero.parafaithhlibrary.customer.address.country;

public class CountryDTO {
    int countryId;
    String countryName;

    public CountryDTO(int countryId, String countryName) {
        this.countryId = countryId;
        this.countryName = countryName;
    }

    public int getCountryId() {
        return countryId;
    }

    @Override
    public String toString() {
        return countryName;
    }
}
