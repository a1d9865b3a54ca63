/*
 * Builds a list of MachineDTO objects from a SOAP response and offers filtered views over that
 * list. The SoapObject constructor reads each machine and its optional attribute list. As it goes,
 * it also counts machines per master id into hubMachinesCount. Only that constructor creates these
 * collections; the Context constructor leaves them null. getReferenceMachinesList stores its
 * result in referenceMachines, which getIndexOfReferenceMachine then searches, so it must run
 * first for that search to find anything. updateMachine and addMachine change the parsed list in
 * place.
 */
package com.talrero.parafaithhlibrary.game.machine;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

public class MachineList {

	private Context context;

	/**
	 * Machines in the order they appear in the server response.
	 */
	ArrayList<MachineDTO> machines;
	/**
	 * Maps master id to how many parsed machines carry it; the linked map keeps master ids in
	 * first-seen order.
	 */
	LinkedHashMap<Integer, Integer> hubMachinesCount;
	/**
	 * Result of the last getReferenceMachinesList call; null until that method runs.
	 */
	ArrayList<MachineDTO> referenceMachines;

	/**
	 * Inner, non-static exception used to report any failure while parsing the response.
	 */
	class MachineListException extends Exception {

		private static final long serialVersionUID = 1L;

		public MachineListException() {
		}

		public MachineListException(String message) {
			super(message);
		}

	}

	/**
	 * Stores the context only; the machine list and the count map stay null.
	 */
	public MachineList(Context context) {
		this.context = context;
	}

	/**
	 * Each top-level property of the response is read as one machine. Any exception, such as a
	 * failed cast, a missing property or a bad number, is rethrown as MachineListException. A
	 * single bad entry therefore aborts the whole list. A null response gives empty collections.
	 */
	public MachineList(SoapObject serverResponse) throws MachineListException {
		try {
			machines = new ArrayList<MachineDTO>();
			hubMachinesCount = new LinkedHashMap<>();
			if(serverResponse != null) {
				int propertyCount = serverResponse.getPropertyCount();
				for (int pIterator = 0; pIterator < propertyCount; pIterator++) {
					SoapObject machineProperty = (SoapObject) serverResponse.getProperty(pIterator);
					// Integer fields are parsed without a fallback, so an empty or non-numeric
					// value throws NumberFormatException and ends the constructor.
					int machineId = Integer.parseInt(machineProperty.getPropertyAsString("MachineId"));

					String machineName = "";
					// For string fields, the literal text anyType{} is treated as no value and
					// replaced by an empty string; any other text is kept as is.
					if (machineProperty.getPropertyAsString("MachineName").compareTo("anyType{}") != 0)
						machineName = machineProperty.getPropertyAsString("MachineName");
					String machineAddress = "";
					if (machineProperty.getPropertyAsString("MachineAddress").compareTo("anyType{}") != 0)
						machineAddress = machineProperty.getPropertyAsString("MachineAddress");
					int gameId = Integer.parseInt(machineProperty.getPropertyAsString("GameId"));
					int masterId = Integer.parseInt(machineProperty.getPropertyAsString("MasterId"));
					String notes = "";
					if (machineProperty.getPropertyAsString("Notes").compareTo("anyType{}") != 0)
						notes = machineProperty.getPropertyAsString("Notes");
					// These two fields are not read from the response and always reach the DTO as
					// empty strings.
					String lastUpdatedDate = "";
					String lastUpdatedUser = "";
					String ticketAllowed = "";
					if (machineProperty.getPropertyAsString("TicketAllowed").compareTo("anyType{}") != 0)
						ticketAllowed = machineProperty.getPropertyAsString("TicketAllowed");
					String activeFlag = "";
					if (machineProperty.getPropertyAsString("IsActive").compareTo("anyType{}") != 0)
						activeFlag = machineProperty.getPropertyAsString("IsActive");
					String timerMachine = "";
					if (machineProperty.getPropertyAsString("TimerMachine").compareTo("anyType{}") != 0)
						timerMachine = machineProperty.getPropertyAsString("TimerMachine");
					int timerInterval = Integer.parseInt(machineProperty.getPropertyAsString("TimerInterval"));
					String groupTimer = "";
					if (machineProperty.getPropertyAsString("GroupTimer").compareTo("anyType{}") != 0)
						groupTimer = machineProperty.getPropertyAsString("GroupTimer");
					int numberOfCoins = Integer.parseInt(machineProperty.getPropertyAsString("NumberOfCoins"));
					String ticketMode = "";
					if (machineProperty.getPropertyAsString("TicketMode").compareTo("anyType{}") != 0)
						ticketMode = machineProperty.getPropertyAsString("TicketMode");
					int customDataSetId = Integer.parseInt(machineProperty.getPropertyAsString("CustomDataSetId"));
					int themeId = Integer.parseInt(machineProperty.getPropertyAsString("ThemeId"));
					int themeNumber = Integer.parseInt(machineProperty.getPropertyAsString("ThemeNumber"));
					String showAd = "";
					if (machineProperty.getPropertyAsString("ShowAd").compareTo("anyType{}") != 0)
						showAd = machineProperty.getPropertyAsString("ShowAd");
					String guid = "";
					if (machineProperty.getPropertyAsString("Guid").compareTo("anyType{}") != 0)
						guid = machineProperty.getPropertyAsString("Guid");
					int siteId = Integer.parseInt(machineProperty.getPropertyAsString("SiteId"));
					String ipAddress = "";
					if (machineProperty.getPropertyAsString("IPAddress").compareTo("anyType{}") != 0)
						ipAddress = machineProperty.getPropertyAsString("IPAddress");
					int tcpPort = Integer.parseInt(machineProperty.getPropertyAsString("TCPPort"));
					String macAddress = "";
					if (machineProperty.getPropertyAsString("MacAddress").compareTo("anyType{}") != 0)
						macAddress = machineProperty.getPropertyAsString("MacAddress");
					String description = "";
					if (machineProperty.getPropertyAsString("Description").compareTo("anyType{}") != 0)
						description = machineProperty.getPropertyAsString("Description");
					String serialNumber = "";
					if (machineProperty.getPropertyAsString("SerialNumber").compareTo("anyType{}") != 0)
						serialNumber = machineProperty.getPropertyAsString("SerialNumber");
					String softwareVersion = "";
					if (machineProperty.getPropertyAsString("SoftwareVersion").compareTo("anyType{}") != 0)
						softwareVersion = machineProperty.getPropertyAsString("SoftwareVersion");
					// Boolean.parseBoolean returns true only for "true", ignoring case; any other
					// text, including anyType{}, gives false.
					boolean synchStatus = Boolean.parseBoolean(machineProperty.getPropertyAsString("SynchStatus"));
					int purchasePrice = Integer.parseInt(machineProperty.getPropertyAsString("PurchasePrice"));
					int readerType = Integer.parseInt(machineProperty.getPropertyAsString("ReaderType"));
					String payoutCost = "";
					if (machineProperty.getPropertyAsString("PayoutCost").compareTo("anyType{}") != 0)
						payoutCost = machineProperty.getPropertyAsString("PayoutCost");
					int inventoryLocationId = Integer.parseInt(machineProperty.getPropertyAsString("InventoryLocationId"));
					int referenceMachineId = Integer.parseInt(machineProperty.getPropertyAsString("ReferenceMachineId"));
					String externalMachineReference = "";
					if (machineProperty.getPropertyAsString("ExternalMachineReference").compareTo("anyType{}") != 0)
						externalMachineReference = machineProperty.getPropertyAsString("ExternalMachineReference");
					String machineTag = "";
					if (machineProperty.getPropertyAsString("MachineTag").compareTo("anyType{}") != 0)
						machineTag = machineProperty.getPropertyAsString("MachineTag");

					// Stays null when the element is absent. It becomes an empty list when the
					// element is present with no children, so the DTO can tell these two cases
					// apart.
					ArrayList<MachineAttributeDTO> machineAttributes = null;
					if (machineProperty.hasProperty("GameMachineAttributes")) {
						machineAttributes = new ArrayList<MachineAttributeDTO>();
						SoapObject machineAttributesProperty = (SoapObject) machineProperty.getProperty("GameMachineAttributes");
						int machineAttributesCount = machineAttributesProperty.getPropertyCount();

						for (int mAIterator = 0; mAIterator < machineAttributesCount; mAIterator++) {
							SoapObject machineAttributeProperty = (SoapObject) machineAttributesProperty.getProperty(mAIterator);
							int attributeId = Integer.parseInt(machineAttributeProperty.getPropertyAsString("AttributeId"));
							// AttributeName, IsFlag, IsSoftwareAttribute and ContextOfAttribute
							// are not checked for anyType{}, so they may hold that literal text.
							String attributeName = machineAttributeProperty.getPropertyAsString("AttributeName");
							String attributeValue;
							if (machineAttributeProperty.getPropertyAsString("AttributeValue").compareTo("anyType{}") == 0)
								attributeValue = "";
							else
								attributeValue = machineAttributeProperty.getPropertyAsString("AttributeValue");
							boolean isChanged = Boolean.parseBoolean(machineAttributeProperty.getPropertyAsString("IsChanged"));
							String isFlag = machineAttributeProperty.getPropertyAsString("IsFlag");
							String isSoftwareAttribute = machineAttributeProperty.getPropertyAsString("IsSoftwareAttribute");
							String contextOfAttrib = machineAttributeProperty.getPropertyAsString("ContextOfAttribute");
							String attributeGuid;
							if (machineAttributeProperty.getPropertyAsString("Guid").compareTo("anyType{}") == 0)
								attributeGuid = "";
							else
								attributeGuid = machineAttributeProperty.getPropertyAsString("Guid");
							machineAttributes.add(new MachineAttributeDTO(attributeId, attributeName, attributeValue, isChanged, isFlag, isSoftwareAttribute, contextOfAttrib, attributeGuid));
						}
					}
					// Argument order must match the MachineDTO constructor; note that machineTag
					// comes before softwareVersion here, unlike the parse order above.
					machines.add(new MachineDTO(machineId, machineName, machineAddress, gameId, masterId, notes, lastUpdatedDate, lastUpdatedUser, ticketAllowed,
							activeFlag, timerMachine, timerInterval, groupTimer, numberOfCoins, ticketMode, customDataSetId, themeId, themeNumber,
							showAd, guid, siteId, ipAddress, tcpPort, macAddress, description, serialNumber, machineTag, softwareVersion, synchStatus,
							purchasePrice, readerType, payoutCost, inventoryLocationId, referenceMachineId, externalMachineReference, machineAttributes));

					// For example, master ids 5, 5, 7 produce {5=2, 7=1}.
					int count = 1;
					if(hubMachinesCount.containsKey(masterId)) {
						count += hubMachinesCount.get(masterId);
					}
					hubMachinesCount.put(masterId, count);
				}
			}
		} catch (Exception e) {
			// Only the original message is kept; the underlying exception is not attached as a
			// cause.
			throw new MachineListException("Exception:"
					+ e.getMessage());
		}
	}

	/**
	 * Returns the live list, so changes made by callers affect this object.
	 */
	public ArrayList<MachineDTO> getMachinesList() {
		return machines;
	}

	public LinkedHashMap<Integer, Integer> getHubMachinesCount() { return hubMachinesCount; }

	public int size() {
		return machines.size();
	}

	public MachineDTO get(int index) {
		return machines.get(index);
	}

	/**
	 * Linear scan that keeps the original order; returns an empty list when no machine has that
	 * master id.
	 */
	public ArrayList<MachineDTO> getHubMachines(int masterId) {
		ArrayList<MachineDTO> hubMachines = new ArrayList<MachineDTO>();

		for (int mIterator = 0; mIterator < machines.size(); mIterator++) {
			MachineDTO machine = machines.get(mIterator);
			if (machine.getMasterId() == masterId)
				hubMachines.add(machine);
		}

		return hubMachines;
	}

	/**
	 * Matching is a case-insensitive substring test. For example, "pac" matches "PacMan Deluxe".
	 * An empty name matches every machine, since every string contains "".
	 */
	public ArrayList<MachineDTO> getMatchingMachines(String machineName) {
		ArrayList<MachineDTO> matchingMachines = new ArrayList<MachineDTO>();
		String uName = machineName.toUpperCase();

		for (int mIterator = 0; mIterator < machines.size(); mIterator++) {
			MachineDTO machine = machines.get(mIterator);
			String uMName = machine.getMachineName().toUpperCase();
			if ((machine.getMachineName().compareToIgnoreCase(machineName) == 0) || uMName.contains(uName))
				matchingMachines.add(machine);
		}

		return matchingMachines;
	}

	/**
	 * A masterId of -1 means any master, and an empty name means any name. When onlyOOSMachines is
	 * true, only machines whose isOutOfService returns true are kept. For example, getMachines(-1,
	 * "", false) returns every machine.
	 */
	public ArrayList<MachineDTO> getMachines(int masterId, String machineName, boolean onlyOOSMachines) {
		ArrayList<MachineDTO> matchingMachines = new ArrayList<MachineDTO>();

		String uName = machineName.toUpperCase();
		for (int mIterator = 0; mIterator < machines.size(); mIterator++) {
			MachineDTO machine = machines.get(mIterator);
			// The master filter runs first, so names are only compared for machines that pass it.
			if (masterId == -1 || (machine.getMasterId() == masterId)) {
				String uMName = machine.getMachineName().toUpperCase();
				if (((machineName.compareTo("") == 0) || (machine.getMachineName().compareToIgnoreCase(machineName) == 0) ||
						uMName.contains(uName)) && (!onlyOOSMachines || machine.isOutOfService()))
					matchingMachines.add(machine);
			}
		}

		return matchingMachines;
	}

	/**
	 * Candidates are machines other than the selected one whose own referenceMachineId is -1. The
	 * list is rebuilt on each call and replaces the referenceMachines field.
	 */
	public ArrayList<MachineDTO> getReferenceMachinesList(int selectedMachineId) {
		referenceMachines = new ArrayList<>();

		for(int i=0; i<machines.size(); i++) {
			MachineDTO machineDTO = machines.get(i);
			if(machineDTO.getMachineId() != selectedMachineId && machineDTO.getReferenceMachineId() == -1) {
				referenceMachines.add(machineDTO);
			}
		}

		// When at least one candidate exists, a placeholder with machine id -1 and an empty name
		// goes to index 0 and shifts the real entries down by one. With no candidates, the list
		// stays empty and gets no placeholder.
		if(referenceMachines.size() > 0) {
			referenceMachines.add(0, new MachineDTO(-1, "", "", -1, -1, "", "", "", "", "", "", 0, "", 0, "", -1, -1, -1, "", "",
					-1, "", -1, "", "", "", "", "", false, 0, -1, "", -1, -1, "", null));
		}

		return referenceMachines;
	}

	/**
	 * Returns the first position in referenceMachines whose machine id matches, or -1 when the
	 * list is null or has no match. Passing -1 finds the placeholder at index 0 whenever the list
	 * is non-empty.
	 */
	public int getIndexOfReferenceMachine(int referenceMachineId) {
		int index = -1;

		// The index == -1 test stops the loop at the first match.
		for(int i=0; referenceMachines != null && index == -1 && i<referenceMachines.size(); i++) {
			if(referenceMachines.get(i).getMachineId() == referenceMachineId)
				index = i;
		}

		return index;
	}

	/**
	 * Replaces the entry at that position; an index outside the list throws
	 * IndexOutOfBoundsException. hubMachinesCount is not recounted, even if the master id changes.
	 */
	public void updateMachine(int index, MachineDTO machineDTO) {
		machines.set(index, machineDTO);
	}

	/**
	 * Appends to the end of the list; hubMachinesCount and referenceMachines are not refreshed.
	 */
	public void addMachine(MachineDTO machineDTO) {
		machines.add(machineDTO);
	}
}
