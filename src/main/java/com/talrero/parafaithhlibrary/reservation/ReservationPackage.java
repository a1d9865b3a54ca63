/*
 * Holds one reservation package's settings as strings and checks a booking request against a
 * chosen package. checkAvailability runs its checks in a fixed order: date, start time, end time,
 * guest count, then booking name, customer name and email. It throws InvalidInputException with a
 * message for the user at the first check that fails. validateTime and getTimeDiffInMins supply
 * the duration check used by both time steps. Numbers and dates stay as text until validation
 * parses them, so a malformed value surfaces there as a ParseException or NumberFormatException.
 */
package com.talrero.parafaithhlibrary.reservation;

import android.os.Build;
import android.util.Log;

import com.talrero.parafaithhlibrary.framework.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ReservationPackage {
    private String packageId;
    private String packageName;
    private String packageDescription;
    private String packageDuration;
    /**
     * Lower bound for the guest count, parsed with Integer.parseInt in checkAvailability; the
     * bound is inclusive.
     */
    private String packageMinQuantity;
    private String packagePrice;
    private String packagePriceType;
    /**
     * Daily time window in "kk.mm" form with a dot separator, unlike the "kk:mm" user input it is
     * compared against.
     */
    private String ValidFromTime;
    private String ValidToTime;
    /**
     * Validity dates: only the text before the first "T" is used and it must match yyyy-MM-dd, so
     * a full timestamp string is accepted too.
     */
    private String ValidFromdate;
    private String ValidToDate;
    /**
     * Minimum and maximum booking length in whole minutes, read with Long.parseLong by
     * validateTime; an empty string on either turns the duration check off.
     */
    private String FacMinTime;
    private String FacMaxTime;
    /**
     * Upper bound for the guest count, inclusive, parsed as an int.
     */
    private String FacilityAvailableQty;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public String getPackageDuration() {
        return packageDuration;
    }

    public void setPackageDuration(String packageDuration) {
        this.packageDuration = packageDuration;
    }

    public String getPackageMinQuantity() {
        return packageMinQuantity;
    }

    public void setPackageMinQuantity(String packageMinQuantity) {
        this.packageMinQuantity = packageMinQuantity;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getPackagePriceType() {
        return packagePriceType;
    }

    public void setPackagePriceType(String packagePriceType) {
        this.packagePriceType = packagePriceType;
    }

    public String getValidFromTime() {
        return ValidFromTime;
    }

    public void setValidFromTime(String validFromTime) {
        ValidFromTime = validFromTime;
    }

    public String getValidToTime() {
        return ValidToTime;
    }

    public void setValidToTime(String validToTime) {
        ValidToTime = validToTime;
    }

    public String getValidFromdate() {
        return ValidFromdate;
    }

    public void setValidFromdate(String validFromdate) {
        ValidFromdate = validFromdate;
    }

    public String getValidToDate() {
        return ValidToDate;
    }

    public void setValidToDate(String validToDate) {
        ValidToDate = validToDate;
    }

    public String getFacMinTime() {
        return FacMinTime;
    }

    public void setFacMinTime(String facMinTime) {
        FacMinTime = facMinTime;
    }

    public String getFacMaxTime() {
        return FacMaxTime;
    }

    public void setFacMaxTime(String facMaxTime) {
        FacMaxTime = facMaxTime;
    }

    public String getFacilityAvailableQty() {
        return FacilityAvailableQty;
    }

    public void setFacilityAvailableQty(String facilityAvailableQty) {
        FacilityAvailableQty = facilityAvailableQty;
    }

    @Override
    public String toString() {
        // Only the name is returned, so anything that renders the package as text shows just its
        // name.
        return packageName;
    }

    /**
     * Checks against the selectedPackage argument, not this instance's fields, and returns true
     * only when every check passes; a failed check throws rather than returning false. A
     * NullPointerException inside the date, start-time, end-time or guest-count block is caught
     * and discarded, which skips the rest of that block and goes on to the next.
     */
    public boolean checkAvailability(ReservationPackage selectedPackage, String packageId, String date, String startTime, String endTime, String guestCount, String bookingName, String customerName, String emailId) throws InvalidInputException, ParseException {

        // kk is hour-of-day 1–24; a bare time parses onto one shared day, so these Dates compare
        // purely by time of day.
        SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm");
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("kk.mm");

        try {
            if (date.equals(""))
                throw new InvalidInputException("Please select date");

            String selectedDate = date;
            // The user's date carries a month abbreviation read in the default locale, while
            // package dates are numeric year-month-day.
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
            Date dateSelected = null;
            Date facilityStartDate = null;
            Date facilityEndDate = null;
            try {
                dateSelected = formatter1.parse(selectedDate);
                facilityStartDate = formatter2.parse(selectedPackage.getValidFromdate().split("T")[0]);
                facilityEndDate = formatter2.parse(selectedPackage.getValidToDate().split("T")[0]);
            } catch (ParseException ex) {
                // Rethrown unchanged so the declared ParseException reaches the caller instead of
                // becoming a validation message.
                throw ex;
            }
            // Both bounds are inclusive, so a date equal to the valid-from or valid-to day is
            // accepted.
            if (dateSelected.compareTo(facilityStartDate) < 0 || dateSelected.compareTo(facilityEndDate) > 0)
                throw new InvalidInputException("Date selected " + formatter1.format(dateSelected) + " should be between  " + formatter1.format(facilityStartDate) + " and " + formatter1.format(facilityEndDate));
        }
        catch (NullPointerException e)
        {

        }
        try {
            if (startTime.equals(""))
                throw new InvalidInputException("Please select Start Time");
            String selectedStartTime = startTime;
            // Example: with a window of 09.00 to 18.00, a start of 08:30 fails while 09:00 and
            // 18:00 both pass, since both ends are inclusive.
            Date sTime = timeFormat.parse(selectedStartTime);
            //facility
            Date validStartTime = timeFormat2.parse(selectedPackage.getValidFromTime().toString());
            Date validEndTime = timeFormat2.parse(selectedPackage.getValidToTime().toString());
            if (sTime.compareTo(validStartTime) < 0 || sTime.compareTo(validEndTime) > 0)
                throw new InvalidInputException("start time " + sTime.getHours() + ":" + sTime.getMinutes() + ":" + sTime.getSeconds() + " should be between " + validStartTime.getHours() + ":" + validStartTime.getMinutes() + ":" + validStartTime.getSeconds() + " and " + validEndTime.getHours() + ":" + validEndTime.getMinutes() + ":" + validEndTime.getSeconds());

            try {
                // The duration check runs before the end time itself is validated; validateTime
                // skips itself when endTime is empty, leaving that case to the next block.
                validateTime(startTime, endTime, selectedPackage);
            } catch (InvalidInputException e) {
                throw e;
            }
        }
        catch (NullPointerException e)
        {

        }
        try {
            if (endTime.equals(""))
                throw new InvalidInputException("Please select End Time");
            String selectedEndTime = endTime;
            // The end time must fall in the same window, so a booking cannot end after the
            // valid-to time.
            Date eTime = timeFormat.parse(selectedEndTime);
            //facility
            Date validStartTime = timeFormat2.parse(selectedPackage.getValidFromTime().toString());
            Date validEndTime = timeFormat2.parse(selectedPackage.getValidToTime().toString());
            if (eTime.compareTo(validEndTime) > 0 || eTime.compareTo(validStartTime) < 0)
                throw new InvalidInputException("end Time " + eTime.getHours() + ":" + eTime.getMinutes() + ":" + eTime.getSeconds() + " should be between " + validStartTime.getHours() + ":" + validStartTime.getMinutes() + ":" + validStartTime.getSeconds() + " and " + validEndTime.getHours() + ":" + validEndTime.getMinutes() + ":" + validEndTime.getSeconds());

            // call for validation of starttime,endtime diff with facility time
            try {
                validateTime(startTime, endTime, selectedPackage);
            } catch (InvalidInputException e) {
                throw e;
            }
        }
        catch (NullPointerException e)
        {

        }
        try {
            if (guestCount.equals(""))
                throw new InvalidInputException("Please enter number of Guests");

            // A non-numeric count throws NumberFormatException, which this method neither catches
            // nor declares, so it reaches the caller unchanged.
            Integer noOfGuests = Integer.parseInt(guestCount);
            // Example: with a minimum of 2 and 10 available, 1 guest gets the "less than" message,
            // 11 gets the "greater than" one, and 2 through 10 pass.
            if (noOfGuests < Integer.parseInt(selectedPackage.getPackageMinQuantity()) || noOfGuests > Integer.parseInt(selectedPackage.getFacilityAvailableQty())) {
                if (noOfGuests < Integer.parseInt(selectedPackage.getPackageMinQuantity()))
                    throw new InvalidInputException("Guest Count is less than Package Minimum Quantity i.e" + selectedPackage.getPackageMinQuantity());
                if (noOfGuests > Integer.parseInt(selectedPackage.getFacilityAvailableQty()))
                    throw new InvalidInputException("Guest Count is greater than Facility available Quantity i.e" + selectedPackage.getFacilityAvailableQty());
            }
        }
        catch (NullPointerException e)
        {

        }
        if (bookingName.equals(""))
            throw new InvalidInputException("Please enter Booking Name");
        if (customerName.equals(""))
            throw new InvalidInputException("Please enter CustomerFieldList Name");
        if (emailId.equals(""))
            throw new InvalidInputException("Please enter Email-Id");
        // The empty check above runs first so an empty address gets its own message before the
        // format test.
        if (!Utilities.checkEmail(emailId))
            throw new InvalidInputException("Please enter valid Email-Id");
        return true;
    }

    /**
     * Parses both times as 24-hour HH:mm on the same day and returns end minus start in minutes,
     * negative when the end is earlier: 10:00 to 11:30 is 5,400,000 ms, giving 90, and 10:00 to
     * 09:00 gives -60.
     */
    long getTimeDiffInMins(String startTime, String endTime) {
        Date date1 = null, date2 = null;
        long minutes;
        //HH for hour of the day (0 - 23)
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            date1 = df.parse(startTime);
            date2 = df.parse(endTime);
        } catch (Exception e) {
            // A parse failure is only logged; the null Date then makes the subtraction below throw
            // NullPointerException, which the surrounding blocks in checkAvailability catch.
            Log.i("Exception",""+e);
        }

        long diff = date2.getTime() - date1.getTime();

        // Below API level 9 only the minutes past the whole hour are kept, so 90 becomes 30; later
        // levels return the full count.
        if (Build.VERSION.SDK_INT < 9)
            minutes = (int) ((diff / (1000 * 60)) % 60);
        else
            minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        return minutes;
    }

    public void validateTime(String startTime, String endTime, ReservationPackage selectedPackage) throws InvalidInputException {
        // Skipped entirely when any of the four strings is empty, so a package without a minimum
        // or maximum imposes no duration limit.
        if (!startTime.equals("") && !endTime.equals("") && !selectedPackage.getFacMinTime().equals("") && !selectedPackage.getFacMaxTime().equals("")) {
            // Example: with limits 30 and 120, 10:00 to 10:15 gives 15 and fails the minimum;
            // 10:00 to 12:30 gives 150 and fails the maximum.
            if (getTimeDiffInMins(startTime, endTime) < Long.parseLong(selectedPackage.getFacMinTime()))
                throw new InvalidInputException("Time Duration is less than Facility Minimun Time i.e." + selectedPackage.getFacMinTime() + " Mins " );
            if (getTimeDiffInMins(startTime,endTime) > Long.parseLong(selectedPackage.getFacMaxTime()))
                throw new InvalidInputException("Time Duration is greater than Facility Maximum Time i.e." + selectedPackage.getFacMaxTime() + " Mins ");
        }
    }

    /**
     * Declared as an inner, non-static class, so each instance belongs to an enclosing
     * ReservationPackage; it is created from instance methods such as checkAvailability and
     * validateTime.
     */
    public  class InvalidInputException extends Exception {
        private static final long serialVersionUID = 1L;

        public InvalidInputException() {
        }

        public InvalidInputException(String excepMessage) {
            super(excepMessage);
        }
    }
}
