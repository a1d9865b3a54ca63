/*
 * Holds one POS machine report log record as ints, strings and flags. An instance initializer
 * fills every field with -1, an empty string or false before any constructor body runs. The short
 * constructor then sets only the id, machine name, report id and the two times, and the long one
 * overwrites every field. toString turns the stored end time into a display label placed after the
 * machine name.
 */
package com.talrero.parafaithhlibrary.user;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class POSMachineReportLogDTO {

	private int id, reportId, siteId, masterEntityId;
	private String posMachineName, startTime, endTime,
			reportSequenceNo, guid, lastUpdatedDate, lastUpdatedBy, createdBy,
			creationDate;
	private boolean activeFlag, synchStatus;

	{
		// The initializer runs for every constructor, so any field a constructor does not assign
		// keeps the default given here.
		this.id = -1;
		this.posMachineName = "";
		this.reportId = -1;
		this.startTime = "";
		this.endTime = "";
		this.activeFlag = false;
		this.reportSequenceNo = "";
		this.guid = "";
		this.siteId = -1;
		this.synchStatus = false;
		this.lastUpdatedDate = "";
		this.lastUpdatedBy = "";
		this.masterEntityId = -1;
		this.createdBy = "";
		this.creationDate = "";
	}

	public POSMachineReportLogDTO() {
	}

	public POSMachineReportLogDTO(int id, String posMachineName, int reportId,
			String startTime, String endTime) {
		this();
		this.id = id;
		this.posMachineName = posMachineName;
		this.reportId = reportId;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public POSMachineReportLogDTO(int id, String posMachineName, int reportId,
			String startTime, String endTime, boolean activeFlag,
			String reportSequenceNo, String guid, int siteId,
			boolean syncStatus, String lastUpdatedDate, String lastUpdatedBy,
			int masterEntityId, String createdBy, String creationDate) {
		this.id = id;
		this.posMachineName = posMachineName;
		this.reportId = reportId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.activeFlag = activeFlag;
		this.reportSequenceNo = reportSequenceNo;
		this.guid = guid;
		this.siteId = siteId;
		this.synchStatus = syncStatus;
		this.lastUpdatedDate = lastUpdatedDate;
		this.lastUpdatedBy = lastUpdatedBy;
		this.masterEntityId = masterEntityId;
		this.createdBy = createdBy;
		this.creationDate = creationDate;
	}

	public int getId() {
		return this.id;
	}

	public String getPosMachineName() {
		return this.posMachineName;
	}

	public int getReportId() {
		return this.reportId;
	}

	@Override
	public String toString() {
		String s = "";
		try {

			// Reads endTime as a timestamp with a T separator and fractional seconds, and rewrites
			// it as day, abbreviated month name, year and time; both formats use the device's
			// default locale and time zone.
			SimpleDateFormat fmtIn = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SS");
			SimpleDateFormat fmtOut = new SimpleDateFormat(
					"dd-MMM-yyyy HH:mm:ss");

			java.util.Date dt = fmtIn.parse(this.endTime);
			s = fmtOut.format(dt);
		} catch (ParseException e) {
			// When endTime does not match the input pattern, the label holds the parser's message
			// instead of a date, so the result is still the machine name, a dash and that text.
			s += e.getMessage();
		}

		return posMachineName + " - " + s;
	}

}
