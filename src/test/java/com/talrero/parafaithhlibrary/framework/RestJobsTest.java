/*
 * Exercises the library's REST callers against the server that ServerRule provides, comparing what
 * they return or store with the server's own data. Every test begins signed in as admin, which
 * leaves admin's token in preferences. DataManager instances and the lookup and list classes then
 * make their requests while that token is stored, and some of those calls replace it. Results are
 * checked against backEnd.server.store and backEnd.server.rest.records. The last test covers the
 * failures the callers surface: wrong passwords, server faults, an unknown path, and an expired or
 * missing token.
 */
package com.talrero.parafaithhlibrary.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.attraction.AttractionBookingDTO;
import com.talrero.parafaithhlibrary.attraction.AttractionBookingView;
import com.talrero.parafaithhlibrary.attraction.DayAttractionScheduleDTO;
import com.talrero.parafaithhlibrary.authenticatesystemuser.AuthenticateSystemUser;
import com.talrero.parafaithhlibrary.authenticatesystemuser.AuthenticateSystemUserParams;
import com.talrero.parafaithhlibrary.customer.CustomerDTO;
import com.talrero.parafaithhlibrary.executioncontext.ExecutionContext;
import com.talrero.parafaithhlibrary.executioncontext.ExecutionContextParams;
import com.talrero.parafaithhlibrary.posPrinterLookup.PosPrinterLookup;
import com.talrero.parafaithhlibrary.posPrinterLookup.PosPrinterLookupParams;
import com.talrero.parafaithhlibrary.posprinteroverride.TrxPosPrinterOverrideRules.TrxPosPrinterOverrideRules;
import com.talrero.parafaithhlibrary.posprinteroverride.posprinter.PosPrinterDTOList;
import com.talrero.parafaithhlibrary.posprinteroverride.posprinter.PosPrinterParams;
import com.talrero.parafaithhlibrary.posprinteroverride.posprinteroverriderules.PosPrintOverrideRulesList;
import com.talrero.parafaithhlibrary.posprinteroverride.posprinteroverriderules.PosPrinterOverrideRuleParams;
import com.talrero.parafaithhlibrary.posprinteroverride.posprinterovrrideoptions.PosPrinterOverrideOptionsList;
import com.talrero.parafaithhlibrary.posprinteroverride.posprinterovrrideoptions.PosPrinterOverrideOptionsParams;
import com.talrero.parafaithhlibrary.printerLookups.PrinterLookup;
import com.talrero.parafaithhlibrary.printerLookups.PrinterLookupParams;
import com.talrero.parafaithhlibrary.printerSetup.PrinterSetup;
import com.talrero.parafaithhlibrary.printerSetup.PrinterSetupParams;
import com.talrero.parafaithhlibrary.product.ProductList;
import com.talrero.parafaithhlibrary.product.ProductsFilterParams;
import com.talrero.parafaithhlibrary.restservice.transaction.Transaction;
import com.talrero.parafaithhlibrary.transaction.pendingOrder.PendingOrderHeadersList;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUser;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;
import com.talrero.parafaithhlibrary.waiver.CustomerSearchParams;
import com.talrero.parafaithhlibrary.waiver.SourceTypeLookUp;
import com.talrero.parafaithhlibrary.waiver.SourceTypeParam;
import com.talrero.parafaithhlibrary.waiver.WaiverSetDTOList;
import com.talrero.parafaithhlibrary.waiver.WaiverSetParams;
import com.talrero.parafaitmicroinventory.ServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The library's REST jobs against the server replacement's /api/ paths. */
@RunWith(RobolectricTestRunner.class)
public class RestJobsTest {
    /**
     * A JUnit rule, so it wraps every test; its server holds the records that the assertions
     * compare against.
     */
    @Rule
    public ServerRule backEnd = new ServerRule();
    private Activity caller;
    private PreferencesHandler prefs;

    @Before
    public void signInThroughTheApi() throws Exception {
        // backEnd.app() is called before the activity and preferences exist and before the
        // sign-in.
        backEnd.app();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = new PreferencesHandler(caller);
        // After this sign-in, preferences hold admin's token, which the first test compares with
        // the server's user record.
        new AuthenticateUser(caller, prefs, new AuthenticateUserParams("admin", "admin123", "1", "POS1")).authenticateUser();
    }

    private DataManager api() {
        // A new DataManager on every call; theErrorsTheCallersHandle builds one after replacing
        // the token and expects the replacement to be used.
        return new DataManager(caller).getDataManager();
    }

    @Test
    public void aUserAndASystemUserAuthenticateAndTheTokenIsStored() throws Exception {
        assertEquals(backEnd.server.store.find("Users", "LoginId", "admin").get("Token"), prefs.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN));
        // Signing in as the system user replaces admin's token in preferences with clerk's.
        new AuthenticateSystemUser(caller, new AuthenticateSystemUserParams("clerk", "clerk123"), prefs).authenticateSystemUser();
        assertEquals(backEnd.server.store.find("Users", "LoginId", "clerk").get("Token"), prefs.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN));
    }

    @Test
    public void theExecutionContextRenewsTheToken() throws Exception {
        String loginToken = prefs.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);
        // The execution context call stores a new token in place of the login token, and the next
        // request still succeeds with it.
        new ExecutionContext(prefs, caller, new ExecutionContextParams("1", "POS1")).getExcecutionContext();
        assertNotEquals(loginToken, prefs.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN));
        assertEquals(1, api().getFacilityMapList().size());
    }

    @Test
    public void waiverSetsAndWaiverSourceTypes() throws Exception {
        WaiverSetDTOList waivers = new WaiverSetDTOList(caller, new WaiverSetParams(true));
        waivers.fetchWaiverSetDetails();
        assertEquals(1, waivers.getWaiverSetDTOList().size());
        // One waiver set comes back, holding two details.
        assertEquals(2, waivers.getWaiverSetDTOList().get(0).getWaiverSetDetailsDTOList().size());
        // The source type lookups are written to preferences under SOURCE_TYPE_LOOKUPS rather than
        // returned, so the check reads them there.
        new SourceTypeLookUp(caller, new SourceTypeParam(SourceTypeParam.isActiveParamValue, SourceTypeParam.lookUpNameParamValue))
                .fetchSourceTypeLookUpValues(AuthenticateUserParams.getBaseUrl(prefs, true));
        assertTrue(prefs.getSharedPreferenceValue(PreferencesHandler.SOURCE_TYPE_LOOKUPS).contains("POS"));
    }

    @Test
    public void productsComeThroughTheApiWithTheirWaiverSets() throws Exception {
        ProductList products = new ProductList();
        // With "POS" one product comes back, Jump hour, whose waiver set id list is [1]; with
        // "KIOSK" and the same other arguments, two products come back.
        products.fetchProductListUsingAPI(prefs, caller, new ProductsFilterParams("POS", -1, "2026-12-14T10:00:00", -1));
        assertEquals(1, products.size());
        assertEquals("Jump hour", products.get(0).getProductName());
        assertEquals(Collections.singletonList(1), products.getWaiverSetIdList());
        ProductList kioskMenu = new ProductList();
        kioskMenu.fetchProductListUsingAPI(prefs, caller, new ProductsFilterParams("KIOSK", -1, "2026-12-14T10:00:00", -1));
        assertEquals(2, kioskMenu.size());
    }

    @Test
    public void facilityMapsAndAttractionSchedules() throws Exception {
        assertEquals("Trampoline park", api().getFacilityMapList().get(0).getFacilityMapName());
        // These arguments give two schedules; each later call changes one argument: the third from
        // "1" to "2", the next day, or "20" to "21" gives none, while "0" to "11" leaves one.
        assertEquals(2, api().getAttractionScheduleList("2026-12-14", true, "1", "20", "0", "24", "1", false).size());
        assertEquals(1, api().getAttractionScheduleView("2026-12-14", true, "1", "0", "24", "1", false, false).size());
        assertEquals(1, api().getDayAttractionList("2026-12-14").size());
        assertEquals(2, api().getImapctedSchedules("2026-12-14", 1, 1, 1).size());
        assertEquals(0, api().getAttractionScheduleList("2026-12-14", true, "2", "20", "0", "24", "1", false).size());
        assertEquals(0, api().getAttractionScheduleList("2026-12-15", true, "1", "20", "0", "24", "1", false).size());
        assertEquals(0, api().getAttractionScheduleList("2026-12-14", true, "1", "21", "0", "24", "1", false).size());
        assertEquals(1, api().getAttractionScheduleList("2026-12-14", true, "1", "20", "11", "24", "1", false).size());
        // The view likewise drops to none for the next day, or when "24" becomes "10".
        assertEquals(0, api().getAttractionScheduleView("2026-12-15", true, "1", "0", "24", "1", false, false).size());
        assertEquals(0, api().getAttractionScheduleView("2026-12-14", true, "1", "0", "10", "1", false, false).size());
        assertEquals(0, api().getDayAttractionList("2026-12-15").size());
    }

    @Test
    public void aBookingIsRescheduledAndAScheduleMoved() throws Exception {
        List<AttractionBookingView> bookings = api().getAttractionList("2026-12-14", 1, 1001, -1, "");
        assertEquals(1, bookings.size());
        // One booking for this date and these ids; none the next day.
        assertEquals(0, api().getAttractionList("2026-12-15", 1, 1001, -1, "").size());
        AttractionBookingDTO booking = bookings.get(0).AttractionBookingDTO;
        // The move to schedule 2 is saved through updateAttractionBooking and then read back with
        // a fresh query.
        booking.setAttractionScheduleId(2);
        assertTrue(api().updateAttractionBooking(new ArrayList<>(Collections.singletonList(booking))));
        assertEquals(2, api().getAttractionList("2026-12-14", 1, 1001, -1, "").get(0).AttractionBookingDTO.getAttractionScheduleId());

        DayAttractionScheduleDTO day = api().getDayAttractionList("2026-12-14").get(0);
        // Id -1 with schedule 2 is posted with status BLOCKED and adds an entry, so the day then
        // lists two.
        day.setDayAttractionScheduleId(-1);
        day.setAttractionScheduleId(2);
        assertTrue(api().postAttractionSchedule(Collections.singletonList(day), "BLOCKED"));
        assertEquals(2, api().getDayAttractionList("2026-12-14").size());
        // The entry is read again before the move, and get(0) serves both the update and the
        // checks, so the test relies on the server keeping the same order.
        day = api().getDayAttractionList("2026-12-14").get(0);
        day.setRemarks("moved to noon");
        assertTrue(api().moveAttractionSchedule(Collections.singletonList(day)));
        // updateMoveBooking sends the same object after its status is set to CLOSED; both the
        // remark and the status are read back afterwards.
        day.setScheduleStatus("CLOSED");
        assertTrue(api().updateMoveBooking(Collections.singletonList(day)));
        assertEquals("moved to noon", api().getDayAttractionList("2026-12-14").get(0).getRemarks());
        assertEquals("CLOSED", api().getDayAttractionList("2026-12-14").get(0).getScheduleStatus());
    }

    @Test
    public void aTransactionByIdAndThePendingOrdersPageByPage() throws Exception {
        List<Transaction> found = api().getTransaction(1001);
        assertEquals(1, found.size());
        assertEquals("Jump hour", found.get(0).getTransactionLinesDTOList().get(0).getProductName());
        // An unknown id such as 9999 gives an empty list, not an exception.
        assertEquals(0, api().getTransaction(9999).size());
        assertEquals(6, api().getTransaction(1003).get(0).getCustomerId());

        // The constructor fetches the page itself; with "0","1" it holds T1, and with "1","1" only
        // T2.
        PendingOrderHeadersList firstPage = new PendingOrderHeadersList(caller, prefs, "PENDING", "0", "1");
        assertEquals("T1", firstPage.getPendingOrderHeadersList().get(0).getTableNumber());
        PendingOrderHeadersList secondPage = new PendingOrderHeadersList(caller, prefs, "PENDING", "1", "1");
        assertEquals("T2", secondPage.getPendingOrderHeadersList().get(0).getTableNumber());
        assertEquals(1, secondPage.getPendingOrderHeadersList().size());
    }

    @Test
    public void customersWithTheirSignedWaivers() throws Exception {
        // The keys come from CustomerSearchParams; with signed waivers requested, Ann comes back
        // with her one signed waiver.
        ArrayList<CustomerDTO> customers = api().fetchCustomers(Map.of(CustomerSearchParams.fistNameQueryParam, "Ann",
                CustomerSearchParams.loadSignedWaiversQueryParam, "true"));
        assertEquals(1, customers.size());
        assertEquals("ann@example.org", customers.get(0).getEmail());
        assertEquals(1, customers.get(0).getCustomerSignedWaiverDTOList().size());
        // The id list "5,6" travels as one comma-separated value and returns both customers.
        assertEquals(2, api().fetchCustomers(Map.of(CustomerSearchParams.customerIdListQueryParam, "5,6")).size());
    }

    @Test
    public void posPrintersTheirOverrideRulesOptionsAndATransactionsOverrides() throws Exception {
        PosPrinterLookup printerTypes = new PosPrinterLookup(prefs, caller, new PosPrinterLookupParams("PRINTER_TYPE"));
        printerTypes.getPosPrinterLookup();
        // The PRINTER_TYPE lookup's value id is saved to preferences before the POS printer list
        // is built and fetched.
        prefs.saveSharedPrefProperty(PreferencesHandler.LOOKUP_VALUE_ID, String.valueOf(printerTypes.getLookupValueId()));
        PosPrinterDTOList printers = new PosPrinterDTOList(new PosPrinterParams("1", "", "1", true, true), prefs, caller);
        printers.fetchPOSPrinterDTOList();
        assertEquals(1, printers.getPosPrinterDTOList().size());
        int receiptPrinter = printers.getPosPrinterDTOList().get(0).getPosPrinterId();

        // The fetched printer's id selects its override rules: one rule for it, none for id "2".
        PosPrintOverrideRulesList rules = new PosPrintOverrideRulesList(caller, prefs, new PosPrinterOverrideRuleParams(String.valueOf(receiptPrinter)));
        assertEquals(1, rules.fetchPosPrinterOverrideRuleList().size());
        assertEquals(0, new PosPrintOverrideRulesList(caller, prefs, new PosPrinterOverrideRuleParams("2")).fetchPosPrinterOverrideRuleList().size());
        PosPrinterOverrideOptionsList options = new PosPrinterOverrideOptionsList(prefs, caller, new PosPrinterOverrideOptionsParams("1"));
        options.fetchPrinterOverrideOptionsList();
        assertEquals("RECEIPT", options.getPosPrinterOverrideOptionDTOList().get(0).getOptionName());

        JSONArray overrides = new JSONArray().put(new JSONObject().put("TransactionId", 1001).put("POSPrinterOverrideRuleId", 1));
        // The same one-entry array goes through TrxPosPrinterOverrideRules, which answers "OK",
        // and through DataManager, which answers true; the server then holds two records under
        // that path, one for each call.
        assertEquals("OK", new TrxPosPrinterOverrideRules(overrides, caller, prefs).updatePrinterOverrideRules());
        assertTrue(api().updateTrxPosPrinterOverrideRules(overrides));
        assertEquals(2, backEnd.server.rest.records.getAsJsonArray("Transaction/TrxPOSPrinterOverrideRules").size());
    }

    @Test
    public void thePaperSizeOfAPrinterThroughTheLookups() throws Exception {
        PrinterSetup setup = new PrinterSetup(prefs, caller, new PrinterSetupParams("1"));
        setup.getPrinterSetup();
        PrinterLookup paperSizes = new PrinterLookup(prefs, caller, new PrinterLookupParams("PRINTER_PAPER_SIZE"));
        paperSizes.getPrinterLookup();
        // setup.getPaperSizeId(1) and getPaperSizeId(2) give ids that the lookup maps to 80 and
        // 58.
        assertEquals(80, paperSizes.getLookupValueId(setup.getPaperSizeId(1)));
        assertEquals(58, paperSizes.getLookupValueId(setup.getPaperSizeId(2)));
    }

    @Test
    public void theErrorsTheCallersHandle() throws Exception {
        Exception wrongPassword = assertThrows(Exception.class, () ->
                new AuthenticateUser(caller, prefs, new AuthenticateUserParams("admin", "nope", "1", "POS1")).authenticateUser());
        // The user sign-in puts "Message: " before the server's text; the system user sign-in does
        // not.
        assertEquals("Message: Invalid login id or password", wrongPassword.getMessage());
        Exception wrongSystemPassword = assertThrows(Exception.class, () ->
                new AuthenticateSystemUser(caller, new AuthenticateSystemUserParams("clerk", "x"), prefs).authenticateSystemUser());
        assertEquals("Invalid login id or password", wrongSystemPassword.getMessage());

        // "ten" makes the server fail; the constructor throws a message that carries the server's
        // NumberFormatException.
        Exception serverFault = assertThrows(Exception.class, () -> new PendingOrderHeadersList(caller, prefs, "PENDING", "0", "ten"));
        assertTrue(serverFault.getMessage(), serverFault.getMessage().contains("NumberFormatException"));
        String token = backEnd.server.store.find("Users", "LoginId", "admin").get("Token");
        // A request that fails on a bad argument leaves the stored token as it was.
        assertThrows(Exception.class, () -> api().getAttractionScheduleList("2026-12-14", true, "1", "20", "ten", "24", "1", false));
        assertEquals(token, prefs.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN));
        assertThrows(Exception.class, () -> new PrinterLookup(prefs, caller, new PrinterLookupParams("NO_SUCH_LOOKUP")).getPrinterLookup());
        // A rule without TransactionId produces no exception; it returns a string: the
        // trxPosPrintOverrideRuleCaption text followed by the server's message.
        assertEquals(caller.getString(R.string.trxPosPrintOverrideRuleCaption) + "A printer override rule needs its TransactionId",
                new TrxPosPrinterOverrideRules(new JSONArray().put(new JSONObject()), caller, prefs).updatePrinterOverrideRules());

        // An https address on the server's port with an unknown path gives the generic "Can not
        // identify the server" message and keeps the token.
        DataManager unknownPath = new DataManager(caller, "https://127.0.0.1:" + backEnd.server.port() + "/api/nowhere/").getDataManager();
        assertEquals("Unknown error occurred. Can not identify the server",
                assertThrows(Exception.class, unknownPath::getFacilityMapList).getMessage());
        assertEquals(token, prefs.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN));
        // With a token the server rejects, the call fails with the session timeout message and the
        // stored token is cleared to "".
        prefs.saveSharedPrefProperty(PreferencesHandler.SECURITY_TOKEN, "expired");
        DataManager signedOut = api();
        assertEquals("Session Timeout.Login again...", assertThrows(Exception.class, signedOut::getFacilityMapList).getMessage());
        assertEquals("", prefs.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN));
        // With the token cleared, the execution context request fails with "Unauthorized: no valid
        // token".
        Exception noToken = assertThrows(Exception.class, () -> new ExecutionContext(prefs, caller, new ExecutionContextParams("1", "POS1")).getExcecutionContext());
        assertEquals("Unauthorized: no valid token", noToken.getMessage());
    }
}
