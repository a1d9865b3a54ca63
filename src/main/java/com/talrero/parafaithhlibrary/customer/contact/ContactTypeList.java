/*
 * Loads the active contact types from a server web-service call and offers lookup by name, id or
 * position. The server constructor calls the GetContactTypeDTOList operation. It reads each
 * element's IsActive first and keeps only active ones, building a ContactTypeDTO from Id, Name and
 * Description in reply order. Any failure while loading is rethrown as a ContactTypeListException.
 * The no-argument constructor gives an empty list for manual filling through add.
 */
package com.talrero.parafaithhlibrary.customer.contact;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ContactTypeList {

    private ArrayList<ContactTypeDTO> contactTypeList = null;

    public ContactTypeList() {
        super();
        contactTypeList = new ArrayList<ContactTypeDTO>();

    }

    public ContactTypeList(Server server) throws ContactTypeListException {
        this();

        // The null-reply exception thrown in this block is caught by the handler below and
        // rethrown with the same message.
        try {
            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server,
                    "GetContactTypeDTOList", "http://vendor.example/GetContactTypeDTOList",
                    null);
            if (responseFromWS == null)
                throw new ContactTypeListException(
                        "Unable to fetch contact types, please check setups");

            int contactTypesCount = responseFromWS.getPropertyCount();
            for (int cTIterator = 0; cTIterator < contactTypesCount; cTIterator++) {
                SoapObject contactTypeElement = (SoapObject) responseFromWS
                        .getProperty(cTIterator);
                // IsActive is read before Id, so an inactive element is skipped without parsing
                // its Id, and a bad Id there cannot abort the load. Only the text "true", in any
                // case, counts as active.
                boolean isActive = Boolean.parseBoolean(contactTypeElement
                        .getPrimitivePropertyAsString("IsActive"));
                if (isActive) {
                    int id = Integer.parseInt(contactTypeElement
                            .getPrimitivePropertyAsString("Id"));
                    String name = contactTypeElement.getPrimitivePropertyAsString("Name");
                    String description = contactTypeElement.getPrimitivePropertyAsString("Description");
                    // This four-argument ContactTypeDTO constructor does not run the default one,
                    // so masterEntityId ends up 0 rather than -1. The audit strings stay null.
                    contactTypeList.add(new ContactTypeDTO(id, name, description, isActive));
                }
            }
        } catch (Exception e) {
            // A cause with no message produces the message text "null".
            throw new ContactTypeListException("" + e.getMessage());
        }
    }

    public ArrayList<ContactTypeDTO> getList() {
        return contactTypeList;
    }

    /**
     * Exact, case-sensitive comparison that returns the first match or null. A stored type with a
     * null name throws NullPointerException when reached, and so does a null argument compared
     * against a non-empty list.
     */
    public ContactTypeDTO getContactTypeByName(String name) {
        ContactTypeDTO contactTypeDTO = null;
        for (int cTIterator = 0; contactTypeDTO == null
                && cTIterator < contactTypeList.size(); cTIterator++) {
            ContactTypeDTO contactType = contactTypeList.get(cTIterator);
            if (contactType.getName().compareTo(name) == 0) {
                contactTypeDTO = contactType;
            }
        }
        return contactTypeDTO;
    }

    /**
     * Linear scan stopping at the first matching id; returns null when nothing matches.
     */
    public ContactTypeDTO getContactTypeById(int contactTypeId) {
        ContactTypeDTO contactTypeDTO = null;
        for (int cTIterator = 0; contactTypeDTO == null
                && cTIterator < contactTypeList.size(); cTIterator++) {
            ContactTypeDTO contactType = contactTypeList.get(cTIterator);
            if (contactType.getId() == contactTypeId) {
                contactTypeDTO = contactType;
            }
        }
        return contactTypeDTO;
    }

    public int indexOf(ContactTypeDTO contactTypeDTO) {
        return contactTypeList.indexOf(contactTypeDTO);
    }

    public int size() {
        return contactTypeList.size();
    }

    public void add(int index, ContactTypeDTO contactTypeDTO) {
        contactTypeList.add(index, contactTypeDTO);
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0..size()-1.
     */
    public ContactTypeDTO get(int i) {
        return contactTypeList.get(i);
    }


    public class ContactTypeListException extends Exception {
        private static final long serialVersionUID = 1L;

        public ContactTypeListException() {
            super();
        }

        public ContactTypeListException(String excepMessage) {
            super(excepMessage);
        }
    }

}
