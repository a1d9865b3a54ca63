/*
 * Runs the library's customer-side jobs against the ServerRule back end: customer search and save,
 * the registration form and its lists, survey walking, lookups, shifts, POS and schedule checks,
 * screensaver images and the local reservation stores, and then the refusals. Setup matches the
 * card tests: the back end starts first, then a Robolectric activity, then a Server built from it.
 * Several jobs need their calls in a set order. A survey needs its mappings, then its next
 * question, then the handler's populate steps, a shift must be open before its details, close or
 * end of day, and a local store is opened before use and closed after.
 */
package com.talrero.parafaithhlibrary.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.talrero.parafaithhlibrary.customer.address.AddressTypeList;
import com.talrero.parafaithhlibrary.customer.address.country.CountryList;
import com.talrero.parafaithhlibrary.customer.address.state.StateList;
import com.talrero.parafaithhlibrary.customer.contact.ContactTypeList;
import com.talrero.parafaithhlibrary.customer.customersurvey.CustomerMappingList;
import com.talrero.parafaithhlibrary.customer.customersurvey.CustomerSurveyList;
import com.talrero.parafaithhlibrary.customer.customersurvey.SurveyHandler;
import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;
import com.talrero.parafaithhlibrary.framework.PointOfSale;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.lookups.LookUpValuesList;
import com.talrero.parafaithhlibrary.reservation.ReservationPackage;
import com.talrero.parafaithhlibrary.reservation.loadValues.AddOnsDataSource;
import com.talrero.parafaithhlibrary.reservation.loadValues.ReservationGuestDetailsDataSource;
import com.talrero.parafaithhlibrary.reservation.schedule.ScheduleList;
import com.talrero.parafaithhlibrary.screensaver.ScreenSaverList;
import com.talrero.parafaithhlibrary.user.User;
import com.talrero.parafaitmicroinventory.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The library's customer, survey, lookup, shift, POS, schedule and screensaver jobs. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    /**
     * The customer ids asserted below, 7 for the existing customer and 8 for the next new one,
     * come from this back end's data.
     */
    @Rule
    public ServerRule backEnd = new ServerRule();
    private Activity caller;
    private Server server;

    @Before
    public void pointTheCallerAtTheServer() throws Exception {
        backEnd.app();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        server = new Server(caller);
    }

    @Test
    public void lookUpCustomersByNamePhoneOrEmail() throws Exception {
        // The last three arguments are searched as name, phone and email, with the unused ones
        // passed empty; a name that matches no one gives an empty list rather than an error.
        CustomersList byName = new CustomersList(server, "admin", "mac-1", "riya", "", "");
        assertEquals(1, byName.size());
        assertEquals("Sharma", byName.get(0).getProfileDTO().getLastName());
        assertEquals(1, new CustomersList(server, "admin", "mac-1", "", "9845012345", "").size());
        assertEquals(0, new CustomersList(server, "admin", "mac-1", "nobody", "", "").size());
    }

    @Test
    public void aSavedCustomerGetsAnIdAndIsFoundAfterwards() throws Exception {
        CustomerDTO customer = new CustomerDTO("admin", "2026-12-14T10:00:00");
        customer.getProfileDTO().setFirstName("Kiran");
        customer.getProfileDTO().setLastName("Rao");
        customer.getProfileDTO().updateContactValue("EMAIL", "kiran@example.com", "admin", "2026-12-14T10:00:00");

        // save returns the customer id; a new customer gets 8, and saving the same object again
        // returns 8, with a later search showing the changed last name.
        int id = customer.save(server, "", "admin", 1);

        assertEquals(8, id);
        CustomersList found = new CustomersList(server, "admin", "mac-1", "", "", "kiran@example.com");
        assertEquals(8, found.get(0).getId());
        customer.getProfileDTO().setLastName("Rao-Menon");
        assertEquals(8, customer.save(server, "", "admin", 1));
        assertEquals("Rao-Menon", new CustomersList(server, "admin", "mac-1", "kiran", "", "").get(0).getProfileDTO().getLastName());

        // A DATE custom field built by hand; setCustomData stores the value on the customer, and
        // getPIFieldValue reads it back through the same field object.
        CustomerFieldStruct visitDate = new CustomerFieldStruct("VISIT_DATE", new ArrayList<String>(), "DATE",
                new CustomAttributesDTO(5, "Visit date", 1, "DATE", "", "", new ArrayList<CustomAttributeValueListDTO>()), "O", 10);
        customer.setCustomData(visitDate, "2026-12-20", "admin", "2026-12-14T10:00:00");
        assertEquals("2026-12-20", customer.getPIFieldValue(visitDate));
    }

    @Test
    public void theRegistrationFormItsTermsAndItsLists() throws Exception {
        // Building the field list with "1" fetches the form, and isFetchCountryList reports that
        // the form wants the country list; the terms image and each list then come from their own
        // calls.
        CustomerFieldList form = new CustomerFieldList(server, "1");
        assertTrue(form.isFetchCountryList());
        assertEquals("terms_and_conditions.png", form.fetchCustomerTnC(server, "POS-1", "1", "POS", "REGISTRATION").get("ImageName"));
        assertEquals(2, new AddressTypeList(server).size());
        assertEquals("India", new CountryList(server).getCountryById(1).toString());
        assertEquals(2, new StateList(server).getList().size());
        assertEquals(2, new ContactTypeList(server).size());
    }

    @Test
    public void aSurveyIsWalkedQuestionByQuestion() throws Exception {
        CustomerMappingList mappings = new CustomerMappingList();
        // A survey needs three calls in order: the mappings for customer 7 first, then the next
        // question for the first mapping, then a handler built over both.
        mappings.fetchSurveyMapping(server, 7, "CUSTOMER", "mac-1", "");
        CustomerSurveyList surveys = new CustomerSurveyList();
        surveys.fetchNextSurveyQuestion(server, mappings.get(0), 7, "CUSTOMER", "mac-1", "");
        SurveyHandler walk = new SurveyHandler(mappings, surveys);

        // populateNextSurvey has to run before hasSurvey and populateNextSurveyDetail; the detail
        // step sets the current question and its response, which has three values here.
        walk.populateNextSurvey();
        assertTrue(walk.hasSurvey());
        walk.populateNextSurveyDetail();
        assertEquals("How was your visit?", walk.getCurrentQuestion().getQuestion());
        assertEquals(3, walk.getCurrentQuestionResponse().getResponseValues().size());
    }

    @Test
    public void lookupsAreFetched() throws Exception {
        LookUpValuesList lookUps = new LookUpValuesList();
        // The task is never executed; it is only handed to fetchLookUps together with a Handler on
        // the main looper.
        AsyncTask<Void, Void, Void> running = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        };

        // A return of "OK" means the fetch succeeded, after which lookup 1 holds "POS".
        assertEquals("OK", lookUps.fetchLookUps(running, caller, new Handler(Looper.getMainLooper()), "", 100));
        assertEquals("POS", lookUps.getLookUpValue(1));
    }

    @Test
    public void aShiftOpenedIsReportedOpenUntilItIsClosed() throws Exception {
        User user = new User(caller, "admin", "admin123", "", server, false, "mac-1");
        // A user with no shift reports SHIFT_CLOSE until openShift is called.
        assertEquals(User.SHIFT_CLOSE, user.fetchShiftStatus(server, "mac-1"));

        user.openShift(server, "mac-1", "100", "5", "2");
        assertEquals(User.SHIFT_OPEN, user.fetchShiftStatus(server, "mac-1"));
        user.getShiftDetails(server, "mac-1");

        // Opening with 100 and closing with 120 gives a cash difference of 20.0, and the shift
        // reads closed again afterwards.
        assertEquals("20.0", user.closeShift(server, "mac-1", "120", "5", "2").get("CashDifference"));
        assertEquals(User.SHIFT_CLOSE, user.fetchShiftStatus(server, "mac-1"));
        // End of day is run with a shift open again, and it reports DONE.
        user.openShift(server, "mac-1", "50", "1", "1");
        assertEquals("DONE", user.endOfDay(server, "mac-1", "50", "1", "1").get("EndOfDay"));
    }

    @Test
    public void thePosIsValidatedSchedulesAndScreensaverImagesAreFetched() throws Exception {
        // mac-1 is a registered POS; mac-9 is refused in the last test.
        assertEquals(PointOfSale.IS_VALID, new PointOfSale().verifyPOS("mac-1", server));

        ScheduleList schedules = new ScheduleList();
        // Schedules are filtered by the map passed in: facility map 1 gives two lines, the first
        // with 16 units free, and facility map 2 gives one line.
        schedules.fetchScheduleList(server, new LinkedHashMap<>(Map.of("FacilityMapId", "1")));
        assertEquals(2, schedules.getLineCount());
        assertEquals(16, schedules.getSchedule(0).getAvailableUnits());
        ScheduleList weekend = new ScheduleList();
        weekend.fetchScheduleList(server, new LinkedHashMap<>(Map.of("FacilityMapId", "2")));
        assertEquals(1, weekend.getLineCount());
        assertEquals("Weekends", weekend.getSchedule(0).getMasterScheduleName());

        ScreenSaverList images = new ScreenSaverList(server, "POS-1");
        assertEquals(2, images.size());
        assertEquals("promo_summer.jpg", images.get(0).getName());
    }

    @Test
    public void reservationChecksAndTheGuestAndAddOnStores() throws Exception {
        // Both data sources are built from the caller alone, not the server, and each is opened
        // before saving or reading and closed afterwards.
        ReservationGuestDetailsDataSource guests = new ReservationGuestDetailsDataSource(caller);
        guests.open();
        guests.saveReservationGuestDetails("Asha", "9", "F", "98450", "asha@example.com", "", "", "Y");
        assertEquals(1, guests.getReservationGuestDetails().size());
        guests.close();
        AddOnsDataSource addOns = new AddOnsDataSource(caller);
        addOns.open();
        addOns.saveAddOns("202", "Cola", "2", "2", "4");
        assertEquals("Cola", addOns.getAddOns().get(0).getProductName());
        addOns.close();

        ReservationPackage birthday = new ReservationPackage();
        // validateTime counts 10:00 to 10:15 as 15 minutes, which is below the 30-minute minimum
        // set here, so it throws and the 120 maximum plays no part.
        birthday.setFacMinTime("30");
        birthday.setFacMaxTime("120");
        ReservationPackage.InvalidInputException tooShort = assertThrows(ReservationPackage.InvalidInputException.class,
                () -> birthday.validateTime("10:00", "10:15", birthday));
        assertEquals("Time Duration is less than Facility Minimun Time i.e.30 Mins ", tooShort.getMessage());
    }

    @Test
    public void unknownPosesShiftsAndCustomersAreRefused() throws Exception {
        Exception pos = assertThrows(Exception.class, () -> new PointOfSale().verifyPOS("mac-9", server));
        assertTrue(pos.getMessage(), pos.getMessage().contains("POS mac-9 is not registered"));

        // The clerk has no open shift, so both reading shift details and closing the shift are
        // refused.
        User user = new User(caller, "clerk", "clerk123", "", server, false, "mac-1");
        Exception details = assertThrows(User.UserValidationException.class, () -> user.getShiftDetails(server, "mac-1"));
        assertTrue(details.getMessage(), details.getMessage().contains("No open shift for clerk"));
        assertThrows(User.UserValidationException.class, () -> user.closeShift(server, "mac-1", "0", "0", "0"));

        // A customer with no first name is refused on save, with a message naming the missing
        // field.
        Exception nameless = assertThrows(Exception.class, () -> new CustomerDTO("admin", "").save(server, "", "admin", 1));
        assertTrue(nameless.getMessage(), nameless.getMessage().contains("Customer first name is mandatory"));
        // The device's MAC id is read through the caller and is expected to be non-empty even
        // under Robolectric.
        assertFalse(new DeviceEnvironment(caller).getMacId().isEmpty());
    }
}
