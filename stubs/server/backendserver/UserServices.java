/*
 * Back-end server replacement (stubs/server): the web service check and the user operations of
 * GenericUtilities.asmx and UserServices.asmx.
 */
package backendserver;

import static backendserver.BackEndServer.element;

import java.util.Map;
import java.util.UUID;

class UserServices {
    private final DataStore store;

    UserServices(BackEndServer server) {
        store = server.store;
        server.register("ValidateWebService", call -> "<WebServiceStatus>" + element("Status", "OK") + "</WebServiceStatus>");
        server.register("ValidateLogin", this::validateLogin);
        server.register("PerformLogout", this::performLogout);
    }

    /** A list of name/value pairs; an unknown login id or a wrong password gives the pair ERROR. */
    private String validateLogin(BackEndServer.Call call) {
        Map<String, String> user = store.find("Users", "LoginId", call.param("loginId"));
        if (user == null || !user.get("Password").equals(call.param("passwordPassed"))) {
            return pair("ERROR", "Invalid login id or password");
        }
        String token = UUID.randomUUID().toString();
        user.put("Token", token);
        call.replyHeaders.put("Authorization", token);
        StringBuilder pairs = new StringBuilder(pair("STATUS", "VALID"));
        for (String name : new String[]{"UserId", "UserName", "IsManager", "SiteId", "SiteName", "SiteAddress",
                "DateFormat", "DateTimeFormat"}) {
            pairs.append(pair(name, user.get(name)));
        }
        pairs.append(pair("LoginID", user.get("LoginId")));
        pairs.append(pair("POSMachine", call.param("macAddressPassed")));
        return pairs.toString();
    }

    private String performLogout(BackEndServer.Call call) throws BackEndServer.Fault {
        Map<String, String> user = store.find("Users", "LoginId", call.param("loginId"));
        if (user == null) {
            throw new BackEndServer.Fault("Unknown login id " + call.param("loginId"));
        }
        user.remove("Token");
        return null;
    }

    private static String pair(String name, String value) {
        return "<KeyValue>" + element("Key", name) + element("Value", value) + "</KeyValue>";
    }
}
