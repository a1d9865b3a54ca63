/*
 * Holds one scheduled task as read from or written to XML, with enums for its status and its run
 * frequency. Every element is optional and unmatched elements are skipped. Each getter and setter
 * passes its field straight through.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class ScheduledTask extends Base {

	/**
	 * Each constant carries an int, read by the package-private getValue. Null maps to -1 and is a
	 * real constant, distinct from the field being Java null when the element is absent.
	 */
	public enum TaskStatus {
		Null(-1),
		Active(0),
		Disabled(1),
		Removed(2);

		private int value;

		private TaskStatus(int value){
			this.value = value;
		}

		int getValue() {
			return value;
		}
	}

	/**
	 * Values run from -1 for Null up to 8 for Yearly, and each is the constant's ordinal minus
	 * one: Weekly has ordinal 3 and value 2.
	 */
	public enum RunFrequency {
		Null(-1),
		OneTimeFuture(0),
		Daily(1),
		Weekly(2),
		BiWeekly(3),
		Monthly(4),
		BiMonthly(5),
		Quarterly(6),
		SemiAnnually(7),
		Yearly(8);

		private int value;

		private RunFrequency(int value){
			this.value = value;
		}

		int getValue() {
			return value;
		}
	}

	@Element(name="ScheduledTaskID", required=false)
	private String ScheduledTaskID = null;

	@Element(name="ScheduledTaskRunLogID", required=false)
	private String ScheduledTaskRunLogID = null;

	@Element(name="ScheduledTaskGroupID", required=false)
	private String ScheduledTaskGroupID = null;

	@Element(name="ScheduledTaskName", required=false)
	private String ScheduledTaskName = null;

	@Element(name="ScheduledTaskReferenceNumber", required=false)
	private String ScheduledTaskReferenceNumber = null;

	@Element(name="RunFrequency", required=false)
	private RunFrequency RunFrequency = null;

	/**
	 * RunStartDate and RunCycles stay raw strings, so reading a task checks neither as a date or a
	 * number.
	 */
	@Element(name="RunStartDate", required=false)
	private String RunStartDate = null;

	@Element(name="RunUntilCancelFlag", required=false)
	private Express.BooleanType RunUntilCancelFlag = null;

	@Element(name="RunCycles", required=false)
	private String RunCycles = null;

	@Element(name="ScheduledTaskStatus", required=false)
	private TaskStatus ScheduledTaskStatus = null;

	/**
	 * The no-argument constructor lets the XML reader create the object before it fills the
	 * fields.
	 */
	public ScheduledTask(){}

   public String getScheduledTaskID(){ return ScheduledTaskID; }
   public void setScheduledTaskID(String scheduledTaskID) { ScheduledTaskID=scheduledTaskID; }

   public String getScheduledTaskRunLogID(){ return ScheduledTaskRunLogID; }
   public void setScheduledTaskRunLogID(String scheduledTaskRunLogID) { ScheduledTaskRunLogID=scheduledTaskRunLogID; }

   public String getScheduledTaskGroupID(){ return ScheduledTaskGroupID; }
   public void setScheduledTaskGroupID(String scheduledTaskGroupID) { ScheduledTaskGroupID=scheduledTaskGroupID; }

   public String getScheduledTaskName(){ return ScheduledTaskName; }
   public void setScheduledTaskName(String scheduledTaskName) { ScheduledTaskName=scheduledTaskName; }

   public String getScheduledTaskReferenceNumber(){ return ScheduledTaskReferenceNumber; }
   public void setScheduledTaskReferenceNumber(String scheduledTaskReferenceNumber) { ScheduledTaskReferenceNumber=scheduledTaskReferenceNumber; }

   public RunFrequency getRunFrequency(){ return RunFrequency; }
   public void setRunFrequency(RunFrequency runFrequency) { RunFrequency=runFrequency; }

   public String getRunStartDate(){ return RunStartDate; }
   public void setRunStartDate(String runStartDate) { RunStartDate=runStartDate; }

   public Express.BooleanType getRunUntilCancelFlag(){ return RunUntilCancelFlag; }
   public void setRunUntilCancelFlag(Express.BooleanType runUntilCancelFlag) { RunUntilCancelFlag=runUntilCancelFlag; }

   public String getRunCycles(){ return RunCycles; }
   public void setRunCycles(String runCycles) { RunCycles=runCycles; }

   public TaskStatus getScheduledTaskStatus(){ return ScheduledTaskStatus; }
   public void setScheduledTaskStatus(TaskStatus scheduledTaskStatus) { ScheduledTaskStatus=scheduledTaskStatus; }

}
