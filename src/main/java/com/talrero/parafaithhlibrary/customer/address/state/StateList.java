/*
 * Loads states from a server web-service call into an in-memory list and offers lookup by id and
 * list editing. The server constructor calls the GetStateDTOList operation. It parses each child
 * element's StateId, CountryId, State and Description into a StateDTO, in reply order. Any failure
 * while loading is rethrown as a StateListException. The no-argument constructor gives an empty
 * list that callers fill through add.
 */
package com.talrero.parafaithhlibrary.customer.address.state;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class StateList {

    private ArrayList<StateDTO> stateList = null;

    public StateList() {
        super();
        stateList = new ArrayList<StateDTO>();

    }

    public StateList(Server server) throws StateListException {
        this();

        // The null-reply exception thrown inside this try is caught below and rethrown with the
        // same message.
        try {
            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server,
                    "GetStateDTOList", "http://vendor.example/GetStateDTOList",
                    null);
            if (responseFromWS == null)
                throw new StateListException(
                        "Unable to fetch states, please check setups");

            int stateCount = responseFromWS.getPropertyCount();
            for (int sTIterator = 0; sTIterator < stateCount; sTIterator++) {
                // A child that is not a SoapObject throws ClassCastException, which ends the load
                // as a StateListException.
                SoapObject stateElement = (SoapObject) responseFromWS
                        .getProperty(sTIterator);
                // Both ids must parse as decimal integers. One bad value, such as an empty string,
                // aborts the whole list instead of dropping one state.
                int stateId = Integer.parseInt(stateElement
                        .getPrimitivePropertyAsString("StateId"));
                int countryId = Integer.parseInt(stateElement
                        .getPrimitivePropertyAsString("CountryId"));
                String state = stateElement.getPrimitivePropertyAsString("State");
                String description = stateElement.getPrimitivePropertyAsString("Description");
                // The constructor argument order is id, state, description, countryId, which
                // differs from the order the values are read here.
                stateList.add(new StateDTO(stateId, state, description, countryId));
            }
        } catch (Exception e) {
            // A cause with no message yields the text "null".
            throw new StateListException("" + e.getMessage());
        }
    }

    /**
     * Hands out the internal list, not a copy, so edits to it change what the lookups see.
     */
    public ArrayList<StateDTO> getList() {
        return stateList;
    }

    /**
     * Linear scan that stops at the first state with the matching id; returns null when none
     * matches or the list is empty.
     */
    public StateDTO getStateById(int stateId) {
        StateDTO stateDTO = null;
        for (int sTIterator = 0; stateDTO == null
                && sTIterator < stateList.size(); sTIterator++) {
            StateDTO state = stateList.get(sTIterator);
            if (state.getStateId() == stateId) {
                stateDTO = state;
            }
        }
        return stateDTO;
    }

    public int indexOf(StateDTO stateDTO) {
        return stateList.indexOf(stateDTO);
    }

    public int size() {
        return stateList.size();
    }

    /**
     * Index outside 0..size() makes the list throw IndexOutOfBoundsException.
     */
    public void add(int index, StateDTO stateDTO) {
        stateList.add(index, stateDTO);
    }

    public class StateListException extends Exception {
        private static final long serialVersionUID = 1L;

        public StateListException() {
            super();
        }

        public StateListException(String excepMessage) {
            super(excepMessage);
        }
    }

}
