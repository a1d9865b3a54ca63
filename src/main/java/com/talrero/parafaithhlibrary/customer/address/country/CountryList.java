/*
 * Loads countries from a server web-service call into an in-memory list and offers lookup and
 * editing on that list. The server constructor calls the GetCountryDTOList operation. It turns
 * each child element of the reply into a CountryDTO, in reply order. Any failure during the load
 * comes out as a CountryListException. The no-argument constructor gives an empty list that
 * callers fill through add.
 */
package com.talrero.parafaithhlibrary.customer.address.country;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class CountryList {

    /**
     * Set to a fresh list by the no-argument constructor, which the server constructor runs first,
     * so it is never null once an instance exists.
     */
    private ArrayList<CountryDTO> countryList = null;

    public CountryList() {
        super();
        countryList = new ArrayList<CountryDTO>();
    }

    public CountryList(Server server)
            throws CountryListException {
        this();

        try {
            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server,
                    "GetCountryDTOList", "http://vendor.example/GetCountryDTOList",
                    null);
            // A null reply is turned into an exception here. The catch below also catches it and
            // rethrows it with the same message.
            if (responseFromWS == null)
                throw new CountryListException(
                        "Unable to fetch countries, please check setups");

            int countryCount = responseFromWS.getPropertyCount();
            for (int cTIterator = 0; cTIterator < countryCount; cTIterator++) {
                // Each child is cast to SoapObject; a child of any other type raises
                // ClassCastException, which the catch turns into CountryListException.
                SoapObject countryElement = (SoapObject) responseFromWS
                        .getProperty(cTIterator);
                // A CountryId that is not a decimal integer, for example "" or "12a", makes
                // parseInt throw, so the whole load fails rather than skipping that country.
                int id = Integer.parseInt(countryElement
                        .getPrimitivePropertyAsString("CountryId"));
                String name = countryElement.getPrimitivePropertyAsString("CountryName");
                countryList.add(new CountryDTO(id, name));
            }
        } catch (Exception e) {
            // Every failure is flattened to its message text; a cause with no message gives the
            // message "null".
            throw new CountryListException("" + e.getMessage());
        }
    }

    /**
     * Returns the internal list itself, so changes made through it show up in size, indexOf and
     * the lookups.
     */
    public ArrayList<CountryDTO> getList() {
        return countryList;
    }

    public CountryDTO getCountryById(int countryId) {
        CountryDTO countryDTO = null;
        // The loop stops as soon as a match is found, so with duplicate ids the earliest entry
        // wins; no match returns null.
        for (int cIterator = 0; countryDTO == null
                && cIterator < countryList.size(); cIterator++) {
            CountryDTO country = countryList.get(cIterator);
            if (country.getCountryId() == countryId) {
                countryDTO = country;
            }
        }
        return countryDTO;
    }

    public int indexOf(CountryDTO countryDTO) {
        return countryList.indexOf(countryDTO);
    }

    public int size() {
        return countryList.size();
    }

    /**
     * The index must lie in 0..size(), otherwise the list throws IndexOutOfBoundsException.
     */
    public void add(int index, CountryDTO countryDTO) {
        countryList.add(index, countryDTO);
    }

    public class CountryListException extends Exception {
        private static final long serialVersionUID = 1L;

        public CountryListException() {
            super();
        }

        public CountryListException(String excepMessage) {
            super(excepMessage);
        }
    }

}
