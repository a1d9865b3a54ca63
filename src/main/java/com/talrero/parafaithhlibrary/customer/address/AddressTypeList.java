/*
 * Loads the active address types from the web service and offers lookups on the loaded list. The
 * Server constructor calls GetAddressTypeDTOList through ServerCallHandler. It walks each child
 * element of the response and keeps an AddressTypeDTO only when IsActive parses as true. The
 * no-argument constructor gives an empty list that callers can fill through add. Any failure
 * during loading surfaces as the inner AddressTypeException.
 */
package com.talrero.parafaithhlibrary.customer.address;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class AddressTypeList {
    private ArrayList<AddressTypeDTO> addressTypeList = null;

    public AddressTypeList() {
        this.addressTypeList = new ArrayList<>();
    }

    public AddressTypeList(Server server) throws AddressTypeException {
        this();

        try {
            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, "GetAddressTypeDTOList", "http://vendor.example/GetAddressTypeDTOList", null);
            // A null response is turned into an exception here, which the catch below then
            // rewraps.
            if (responseFromWS == null) {
                throw new AddressTypeException("Unable to fetch address types, please check setups");
            }

            int addressTypesCount = responseFromWS.getPropertyCount();

            for (int aTIterator = 0; aTIterator < addressTypesCount; aTIterator++) {
                SoapObject addressTypeElement = (SoapObject) responseFromWS.getProperty(aTIterator);
                boolean isActive = Boolean.parseBoolean(addressTypeElement.getPrimitivePropertyAsString("IsActive"));
                // Inactive types are skipped, so positions in this list do not match positions in
                // the response.
                if (isActive) {
                    int id = Integer.parseInt(addressTypeElement.getPrimitivePropertyAsString("Id"));
                    String name = addressTypeElement.getPrimitivePropertyAsString("Name");
                    String description = addressTypeElement.getPrimitivePropertyAsString("Description");
                    this.addressTypeList.add(new AddressTypeDTO(id, name, description, isActive));
                }
            }
        }
        catch (Exception e) {
            // Wraps every exception, including the one thrown above, into a new
            // AddressTypeException that keeps only the message. A null message becomes the text
            // "null".
            throw new AddressTypeException("" + e.getMessage());
        }
    }

    /**
     * Returns the internal list itself, so changes made through it change this object.
     */
    public ArrayList<AddressTypeDTO> getList() {
        return this.addressTypeList;
    }

    /**
     * Returns the first entry whose name equals the argument exactly (case-sensitive), or null if
     * none matches. A null name throws NullPointerException once the list is non-empty.
     */
    public AddressTypeDTO getAddressTypeByName(String name) {
        AddressTypeDTO addressTypeDTO = null;
        for (int aTIterator = 0; addressTypeDTO == null && aTIterator < this.addressTypeList.size(); aTIterator++) {
            AddressTypeDTO addressType = this.addressTypeList.get(aTIterator);
            if (addressType.getName().compareTo(name) == 0) {
                addressTypeDTO = addressType;
            }
        }

        return addressTypeDTO;
    }

    /**
     * AddressTypeDTO does not override equals, so this finds the same instance, not an
     * equal-looking one. It returns -1 if that instance is absent.
     */
    public int indexOf(AddressTypeDTO addressTypeDTO) {
        return this.addressTypeList.indexOf(addressTypeDTO);
    }

    public int size() {
        return this.addressTypeList.size();
    }

    /**
     * ArrayList.add throws IndexOutOfBoundsException when index is below 0 or above size().
     */
    public void add(int index, AddressTypeDTO addressTypeDTO) {
        this.addressTypeList.add(index, addressTypeDTO);
    }

    /**
     * Declared as a non-static inner class, so each instance needs an enclosing AddressTypeList.
     */
    public class AddressTypeException extends Exception {
        private static final long  serialVersionUID=  1L;

        public AddressTypeException() {
            super();
        }

        public AddressTypeException(String excepMessage) {
            super(excepMessage);
        }
    }
}
