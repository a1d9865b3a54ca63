/*
 * Gathers repeated MachineAttributeDTO elements into one list through ksoap2's KvmSerializable
 * contract. It exposes a single property, index 0, named MachineAttributeDTO. Each value stored at
 * that index replaces the current DTO and is also appended to the list, so getMachineAttributes
 * returns every element set so far, in the order they were set.
 */
package com.talrero.parafaithhlibrary.game.machine;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * This class used to create the object of GameMachineAttribute list from web service.
 * Class contains all the machineattribute of single game in single object of this class
 */
public class GameMachineAttributes implements KvmSerializable {
    MachineAttributeDTO machineAttributeDTO;
    ArrayList<MachineAttributeDTO> machineAttributes;

    public GameMachineAttributes() {
        machineAttributes = new ArrayList<MachineAttributeDTO>();
        // A placeholder DTO is created so getPropertyInfo can report its class before any value
        // has been set.
        machineAttributeDTO = new MachineAttributeDTO();
    }

    public GameMachineAttributes(ArrayList<MachineAttributeDTO> _machineAttributes) {
        // The list must not be empty, because get(0) on an empty ArrayList throws; later
        // setProperty calls append to this same list object.
        machineAttributeDTO = _machineAttributes.get(0);
        machineAttributes = _machineAttributes;
    }

    public ArrayList<MachineAttributeDTO> getMachineAttributes() {
        return machineAttributes;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.machineAttributeDTO;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.machineAttributeDTO = (MachineAttributeDTO) value;
                machineAttributes.add(this.machineAttributeDTO);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = this.machineAttributeDTO.getClass();
                info.name = "MachineAttributeDTO";
                break;
            default:
                break;
        }
    }

}
