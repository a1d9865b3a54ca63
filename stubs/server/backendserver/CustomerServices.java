/*
 * Back-end server replacement (stubs/server): customers, the registration form, lookups, the
 * customer survey, shifts, the POS check, attraction schedules and screensaver images
 * (CustomerServices, GenericUtilities, UserServices, POSService, ProductServices and
 * DigitalSignageService .asmx). A saved customer gets an id and is found afterwards by name,
 * phone or e-mail; a shift opened is reported open until it is closed.
 */
package backendserver;

import static backendserver.BackEndServer.element;
import static backendserver.Dom.child;
import static backendserver.Dom.children;
import static backendserver.Dom.set;
import static backendserver.Dom.text;
import static backendserver.Dom.write;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CustomerServices {
    private final DataStore store;
    /** The customers as the service returns them, by id. */
    private final Map<String, String> customers = new LinkedHashMap<>();
    /** What each customer is found by: name, then phone and e-mail. */
    private final Map<String, String> searchText = new LinkedHashMap<>();

    CustomerServices(BackEndServer server) {
        store = server.store;
        for (Map<String, String> seed : store.rows("Customers")) {
            customers.put(seed.get("Id"), seededCustomer(seed));
            searchText.put(seed.get("Id"), seed.get("FirstName") + " " + seed.get("LastName") + "|" + seed.get("Phone")
                    + "|" + seed.get("Email"));
        }
        server.register("GetCustomers", this::findCustomers);
        server.register("SaveCustomerDTO", this::saveCustomer);
        server.register("GetCustomerUIMetadata", call -> formFields());
        server.register("GetTnCImage", call -> {
            Map<String, String> image = store.find("TermsImages", "SiteId", call.param("siteId"));
            if (image == null) {
                throw new BackEndServer.Fault("No terms and conditions for site " + call.param("siteId"));
            }
            return "<GetTnCImageResult>" + element("Key", image.get("RichContentId"))
                    + element("Value", image.get("ImageName")) + "</GetTnCImageResult>";
        });
        server.register("GetAddressTypeDTOList", call -> rows("AddressTypes", "AddressTypeDTO"));
        server.register("GetCountryDTOList", call -> rows("Countries", "CountryDTO"));
        server.register("GetStateDTOList", call -> rows("States", "StateDTO"));
        server.register("GetContactTypeDTOList", call -> rows("ContactTypes", "ContactTypeDTO"));
        server.register("GetLookUps", call -> rows("LookUps", "LookupValuesDTO"));
        server.register("FetchSurveyMapping", this::surveyMapping);
        server.register("FetchNextSurveyQuestion", this::nextSurveyQuestion);
        server.register("GetShiftStatus", call -> pair("STATUS", shift(call).get("Status")));
        server.register("GetShiftDetails", this::shiftDetails);
        server.register("HandleOpenShift", this::openOrCloseShift);
        server.register("HandleEndOfDay", this::endOfDay);
        server.register("ValidatePOS", call -> {
            Map<String, String> pos = store.find("PosMachines", "MacAddress", call.param("macaddress"));
            return element("Status", pos == null ? "POS " + call.param("macaddress") + " is not registered" : "VALID");
        });
        server.register("GetCurrentScheduleDetails", this::schedules);
        server.register("GetPanelTheme", this::panelTheme);
    }

    private static String pair(String name, Object value) {
        return "<KeyValue>" + element("Key", name) + element("Value", value) + "</KeyValue>";
    }

    private String rows(String table, String rowName) {
        StringBuilder xml = new StringBuilder();
        for (Map<String, String> row : store.rows(table)) {
            xml.append('<').append(rowName).append('>');
            row.forEach((name, value) -> xml.append(element(name, value)));
            xml.append("</").append(rowName).append('>');
        }
        return xml.toString();
    }

    private static String seededCustomer(Map<String, String> seed) {
        StringBuilder profile = new StringBuilder("<ProfileDTO>");
        String[][] profileFields = {{"Id", seed.get("ProfileId")}, {"ProfileTypeId", "1"}, {"ProfileType", "CUSTOMER"},
                {"Title", ""}, {"FirstName", seed.get("FirstName")}, {"MiddleName", ""}, {"LastName", seed.get("LastName")},
                {"Notes", ""}, {"DateOfBirth", ""}, {"Gender", ""}, {"Anniversary", ""}, {"PhotoURL", ""},
                {"RightHanded", "true"}, {"TeamUser", "false"}, {"UniqueIdentifier", ""}, {"IdProofFileURL", ""},
                {"TaxCode", ""}, {"Company", ""}, {"Designation", ""}, {"UserName", ""}, {"Password", ""},
                {"LastLoginTime", ""}, {"IsActive", "true"}, {"CreatedBy", "admin"}, {"CreationDate", ""},
                {"LastUpdatedBy", "admin"}, {"LastUpdateDate", ""}, {"SiteId", seed.get("SiteId")},
                {"MasterEntityId", "-1"}, {"SynchStatus", "false"}, {"Guid", ""}, {"OptInPromotions", "false"},
                {"OptInPromotionsMode", ""}, {"OptInLastUpdatedDate", ""}, {"PolicyTermsAccepted", "true"}};
        for (String[] field : profileFields) {
            profile.append(element(field[0], field[1]));
        }
        profile.append("<ContactDTOList>");
        String[][] contacts = {{"1", "PHONE", seed.get("Phone")}, {"2", "EMAIL", seed.get("Email")}};
        for (String[] contact : contacts) {
            profile.append("<ContactDTO>").append(element("Id", contact[0])).append(element("ProfileId", seed.get("ProfileId")))
                    .append(element("ContactTypeId", contact[0])).append(element("ContactType", contact[1]))
                    .append(element("Attribute1", contact[2])).append(element("Attribute2", ""))
                    .append(element("IsActive", "true")).append(element("CreatedBy", "admin"))
                    .append(element("CreationDate", "")).append(element("LastUpdatedBy", "admin"))
                    .append(element("LastUpdateDate", "")).append(element("SiteId", seed.get("SiteId")))
                    .append(element("MasterEntityId", "-1")).append(element("SynchStatus", "false"))
                    .append(element("Guid", "")).append("</ContactDTO>");
        }
        profile.append("</ContactDTOList></ProfileDTO>");
        StringBuilder customer = new StringBuilder();
        String[][] fields = {{"Id", seed.get("Id")}, {"ProfileId", seed.get("ProfileId")}, {"MembershipId", "-1"},
                {"Channel", "POS"}, {"CardNumber", seed.get("CardNumber")}, {"ExternalSystemReference", ""},
                {"CustomDataSetId", "-1"}, {"Verified", "true"}, {"CreatedBy", "admin"}, {"CreationDate", ""},
                {"LastUpdatedBy", "admin"}, {"LastUpdateDate", ""}, {"SiteId", seed.get("SiteId")},
                {"MasterEntityId", "-1"}, {"SynchStatus", "false"}, {"Guid", ""}, {"CustomerType", "REGISTERED"}};
        for (String[] field : fields) {
            customer.append(element(field[0], field[1]));
        }
        return customer.append(profile).toString();
    }

    /** Customers whose name holds the name given, or whose phone or e-mail is the one given. */
    private String findCustomers(BackEndServer.Call call) {
        String name = call.param("customerName").toLowerCase(Locale.ENGLISH);
        StringBuilder xml = new StringBuilder();
        searchText.forEach((id, text) -> {
            String[] parts = text.split("\\|", -1);
            boolean found = (!name.isEmpty() && parts[0].toLowerCase(Locale.ENGLISH).contains(name))
                    || (!call.param("phoneNumber").isEmpty() && text.contains(call.param("phoneNumber")))
                    || (!call.param("emailId").isEmpty() && text.toLowerCase(Locale.ENGLISH).contains(call.param("emailId").toLowerCase(Locale.ENGLISH)));
            if (found) {
                xml.append("<CustomerDTO>").append(customers.get(id)).append("</CustomerDTO>");
            }
        });
        return xml.toString();
    }

    /** Creates the customer (a new id for it and its profile) or updates it; its id is the reply. */
    private String saveCustomer(BackEndServer.Call call) throws BackEndServer.Fault {
        Element customer = child(call.request, "customerDTO");
        Element profile = child(customer, "ProfileDTO");
        if (profile == null || text(profile, "FirstName").isEmpty()) {
            throw new BackEndServer.Fault("Customer first name is mandatory");
        }
        String id = text(customer, "Id");
        if (!customers.containsKey(id)) {
            int next = 1;
            for (String known : customers.keySet()) {
                next = Math.max(next, Integer.parseInt(known) + 1);
            }
            id = String.valueOf(next);
            set(customer, "Id", id);
            set(customer, "ProfileId", next * 10);
            set(profile, "Id", next * 10);
        }
        StringBuilder contacts = new StringBuilder();
        for (Element contact : children(child(profile, "ContactDTOList"))) {
            contacts.append('|').append(text(contact, "Attribute1"));
        }
        StringBuilder xml = new StringBuilder();
        for (Element field : children(customer)) {
            write(field, field.getLocalName(), xml, true);
        }
        customers.put(id, xml.toString());
        searchText.put(id, text(profile, "FirstName") + " " + text(profile, "LastName") + contacts);
        return element("SaveCustomerDTOResult", id);
    }

    private String formFields() {
        StringBuilder xml = new StringBuilder();
        for (Map<String, String> field : store.rows("CustomerFields")) {
            xml.append("<CustomerFieldDetails>");
            for (String name : new String[]{"CustomerFieldName", "CustomerFieldType", "CustomAttributeId", "ValidationType",
                    "FieldLength"}) {
                xml.append(element(name, field.get(name)));
            }
            if (!field.get("CustomerFieldValues").isEmpty()) {
                xml.append("<CustomerFieldValues>");
                for (String value : field.get("CustomerFieldValues").split(",")) {
                    xml.append(element("string", value));
                }
                xml.append("</CustomerFieldValues>");
            }
            xml.append("</CustomerFieldDetails>");
        }
        return xml.toString();
    }

    private static final String[] AUDIT = {"CreatedBy", "admin", "CreationDate", "2026-01-01T00:00:00", "LastUpdatedBy",
            "admin", "LastUpdatedDate", "2026-01-01T00:00:00", "SiteId", "1", "Guid", "", "SynchStatus", "false",
            "IsChanged", "false"};

    private static String audited(String... fields) {
        StringBuilder xml = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            xml.append(element(fields[i], fields[i + 1]));
        }
        for (int i = 0; i < AUDIT.length; i += 2) {
            xml.append(element(AUDIT[i], AUDIT[i + 1]));
        }
        return xml.toString();
    }

    /** The object's survey mapping: one a customer, made on the first visit; each fetch is a visit. */
    private String surveyMapping(BackEndServer.Call call) {
        Map<String, String> mapping = null;
        for (Map<String, String> row : store.rows("SurveyMappings")) {
            if (row.get("ObjectId").equals(call.param("objectId")) && row.get("ObjectName").equals(call.param("objectName"))) {
                mapping = row;
            }
        }
        if (mapping == null) {
            mapping = new LinkedHashMap<>();
            mapping.put("CustFbSurveyMapId", String.valueOf(store.rows("SurveyMappings").size() + 1));
            mapping.put("ObjectName", call.param("objectName"));
            mapping.put("ObjectId", call.param("objectId"));
            mapping.put("CustFbSurveyDataSetId", "-1");
            mapping.put("VisitCount", "0");
            mapping.put("LastCustFbSurveyDetailId", "-1");
            store.rows("SurveyMappings").add(mapping);
        }
        mapping.put("VisitCount", String.valueOf(Integer.parseInt(mapping.get("VisitCount")) + 1));
        return "<CustomerFeedbackSurveyMappingDTO>" + audited("CustFbSurveyMapId", mapping.get("CustFbSurveyMapId"),
                "ObjectName", mapping.get("ObjectName"), "ObjectId", mapping.get("ObjectId"), "CustFbSurveyDataSetId",
                mapping.get("CustFbSurveyDataSetId"), "LastVisitDateString", "2026-12-01T00:00:00", "VisitCount",
                mapping.get("VisitCount"), "LastCustFbSurveyDetailId", mapping.get("LastCustFbSurveyDetailId"), "IsActive",
                "true", "CreationDateString", "2026-01-01T00:00:00", "LastUpdatedDateString", "2026-01-01T00:00:00")
                + "</CustomerFeedbackSurveyMappingDTO>";
    }

    /** The survey with the question that follows the last one answered (the first when none was). */
    private String nextSurveyQuestion(BackEndServer.Call call) {
        String last = call.param("LastCustFbSurveyDetailId");
        Map<String, String> next = null;
        for (Map<String, String> detail : store.rows("SurveyDetails")) {
            if (next == null && (last.isEmpty() || "-1".equals(last) ? true
                    : Integer.parseInt(detail.get("CustFbSurveyDetailId")) > Integer.parseInt(last))) {
                next = detail;
            }
        }
        if (next == null) {
            return "";
        }
        Map<String, String> survey = store.find("Surveys", "CustFbSurveyId", next.get("CustFbSurveyId"));
        StringBuilder values = new StringBuilder();
        String[] responseValues = next.get("ResponseValues").split(",");
        for (int i = 0; i < responseValues.length; i++) {
            values.append("<CustomerFeedbackResponseValuesDTO>").append(audited("CustFbResponseValueId", String.valueOf(i + 1),
                    "ResponseValue", responseValues[i], "CustFbResponseId", next.get("CustFbResponseId"), "IsActive", "true"))
                    .append("</CustomerFeedbackResponseValuesDTO>");
        }
        String response = "<QuestionResponse>" + audited("CustFbResponseId", next.get("CustFbResponseId"), "ResponseName",
                next.get("ResponseName"), "ResponseTypeId", "1", "ResponseType", next.get("ResponseType"), "IsActive", "true")
                + "<ResponseValues>" + values + "</ResponseValues></QuestionResponse>";
        String question = "<SurveyQuestion>" + audited("CustFbQuestionId", next.get("CustFbQuestionId"), "QuestionNo",
                next.get("QuestionNo"), "Question", next.get("Question"), "CustFbResponseId", next.get("CustFbResponseId"),
                "IsActive", "true") + response + "</SurveyQuestion>";
        String detail = "<CustomerFeedbackSurveyDetailsDTO>" + audited("CustFbSurveyDetailId", next.get("CustFbSurveyDetailId"),
                "CustFbSurveyId", next.get("CustFbSurveyId"), "CustFbQuestionId", next.get("CustFbQuestionId"),
                "NextQuestionId", next.get("NextQuestionId"), "CriteriaId", "-1", "CriteriaValue", "",
                "ExpectedCustFbResponseValueId", "-1", "CustFbResponseId", next.get("CustFbResponseId"),
                "IsResponseMandatory", "true", "IsRecur", "false", "IsActive", "true")
                + question + "</CustomerFeedbackSurveyDetailsDTO>";
        return "<CustomerFeedbackSurveyDTO>" + audited("CustFbSurveyId", survey.get("CustFbSurveyId"), "SurveyName",
                survey.get("SurveyName"), "FromDate", survey.get("FromDate"), "ToDate", survey.get("ToDate"), "IsActive",
                "true") + "<SurveyDetails>" + detail + "</SurveyDetails></CustomerFeedbackSurveyDTO>";
    }

    /** The POS's shift for the user: CLOSE until a shift is opened. */
    private Map<String, String> shift(BackEndServer.Call call) {
        String pos = call.params.containsKey("macAddress") ? call.param("macAddress") : call.param("macAddressPassed");
        for (Map<String, String> shift : store.rows("Shifts")) {
            if (shift.get("LoginId").equals(call.param("loginId")) && shift.get("Pos").equals(pos)) {
                return shift;
            }
        }
        Map<String, String> shift = new LinkedHashMap<>();
        shift.put("LoginId", call.param("loginId"));
        shift.put("Pos", pos);
        shift.put("Status", "CLOSE");
        shift.put("OpeningCash", "0");
        shift.put("OpeningCards", "0");
        shift.put("OpeningGameCards", "0");
        store.rows("Shifts").add(shift);
        return shift;
    }

    private String shiftDetails(BackEndServer.Call call) {
        Map<String, String> shift = shift(call);
        if (!"OPEN".equals(shift.get("Status"))) {
            return pair("ERROR", "No open shift for " + call.param("loginId"));
        }
        return pair("systemCash", shift.get("OpeningCash")) + pair("systemCardCount", shift.get("OpeningCards"))
                + pair("systemGameCard", shift.get("OpeningGameCards")) + pair("netCash", shift.get("OpeningCash"))
                + pair("netCardCount", shift.get("OpeningCards")) + pair("netGameCard", shift.get("OpeningGameCards"));
    }

    /** OPEN opens the shift with the amounts counted; CLOSE closes it, reporting the difference. */
    private String openOrCloseShift(BackEndServer.Call call) {
        Map<String, String> shift = shift(call);
        String action = call.param("actionPassed");
        if ("OPEN".equals(action)) {
            if ("OPEN".equals(shift.get("Status"))) {
                return pair("ERROR", "Shift is already open");
            }
            shift.put("Status", "OPEN");
            shift.put("OpeningCash", call.param("shiftAmount"));
            shift.put("OpeningCards", call.param("shiftCardCount"));
            shift.put("OpeningGameCards", call.param("shiftGameCard"));
            return pair("STATUS", "OPEN");
        }
        if (!"OPEN".equals(shift.get("Status"))) {
            return pair("ERROR", "No open shift to close");
        }
        shift.put("Status", "CLOSE");
        double difference = Double.parseDouble(call.param("shiftAmount")) - Double.parseDouble(shift.get("OpeningCash"));
        return pair("STATUS", "CLOSE") + pair("CashDifference", difference);
    }

    private String endOfDay(BackEndServer.Call call) {
        String reply = openOrCloseShift(call);
        return reply.contains("<Key>ERROR</Key>") ? reply : reply + pair("EndOfDay", "DONE");
    }

    /** Whether the row holds each value the request names a column for (in any case); empty and -1 values are not applied. */
    private static boolean asked(Map<String, String> row, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue() == null ? "" : param.getValue();
            for (String column : row.keySet()) {
                if (column.equalsIgnoreCase(param.getKey()) && !value.isEmpty() && !value.equals("-1") && !value.equals(row.get(column))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The schedules the request asks for, with their free units. */
    private String schedules(BackEndServer.Call call) {
        StringBuilder xml = new StringBuilder();
        for (Map<String, String> schedule : store.rows("Schedules")) {
            if (!asked(schedule, call.params)) {
                continue;
            }
            int available = Integer.parseInt(schedule.get("TotalUnits")) - Integer.parseInt(schedule.get("BookedUnits"));
            xml.append("<ScheduleDetailsDTO>");
            schedule.forEach((name, value) -> xml.append(element(name, value)));
            xml.append(element("FixedSchedule", "true")).append(element("FacilityCapacity", schedule.get("TotalUnits")))
                    .append(element("AvailableUnits", available)).append(element("PromotionId", -1)).append("</ScheduleDetailsDTO>");
        }
        return xml.toString();
    }

    /** The POS's screensaver: one screen, one zone, its images in display order. */
    private String panelTheme(BackEndServer.Call call) throws BackEndServer.Fault {
        List<Map<String, String>> images = new ArrayList<>();
        for (Map<String, String> image : store.rows("PanelImages")) {
            if (image.get("PosName").equals(call.param("posName"))) {
                images.add(image);
            }
        }
        if (images.isEmpty()) {
            throw new BackEndServer.Fault("No panel theme for " + call.param("posName"));
        }
        StringBuilder contents = new StringBuilder();
        for (Map<String, String> image : images) {
            contents.append("<ScreenZoneContentMapDTO>").append(element("ContentType", "IMAGE"))
                    .append(element("DisplayOrder", image.get("DisplayOrder")))
                    .append(element("ImgRefreshSecs", image.get("ImgRefreshSecs")))
                    .append("<MediaDTO>").append(element("FileName", image.get("FileName"))).append("</MediaDTO>")
                    .append("</ScreenZoneContentMapDTO>");
        }
        return "<ScreenSetupDTOList><ScreenSetupDTO><ScreenZoneDefSetupDTOList><ScreenZoneDefSetupDTO>"
                + "<ScreenZoneContentMapDTOList>" + contents + "</ScreenZoneContentMapDTOList>"
                + "</ScreenZoneDefSetupDTO></ScreenZoneDefSetupDTOList></ScreenSetupDTO></ScreenSetupDTOList>";
    }
}
