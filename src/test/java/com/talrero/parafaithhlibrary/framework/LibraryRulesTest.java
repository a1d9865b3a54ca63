package com.talrero.parafaithhlibrary.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The library's own rules that its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    @Test
    public void cardDetailsAreReadFromEitherMagneticTrack() {
        assertArrayEquals(new String[]{"4111111111111111", "DOE/JOHN", "2512"},
                Utilities.getCreditCardDetails("%B4111111111111111^DOE/JOHN ^25121010000000000000?;4111111111111111=2512101?"));
        assertArrayEquals(new String[]{"5500000000000004", "", "2706"},
                Utilities.getCreditCardDetails(";5500000000000004=27061010000000000000?"));
        assertNull(Utilities.getCreditCardDetails("no track here"));
    }

    @Test
    public void aCardBlockEncryptedWithTheCardsKeyDecryptsBackAndDependsOnTheCardNumber() throws Exception {
        byte[] key = "0123456789ABCDEF\u001A\u002B\u003C\u004DWXYZ".getBytes(StandardCharsets.ISO_8859_1);
        byte[] otherCard = key.clone();
        otherCard[19] = 0x4E;
        byte[] block = "L\u0001balance0000000".getBytes(StandardCharsets.ISO_8859_1);

        byte[] encrypted = Utilities.encrypt(key, block);

        assertEquals(16, encrypted.length);
        assertFalse(java.util.Arrays.equals(block, encrypted));
        assertArrayEquals(block, Utilities.decrypt(key, encrypted));
        assertFalse(java.util.Arrays.equals(block, Utilities.decrypt(otherCard, encrypted)));
    }

    @Test
    public void theRestClientSendsTheStoredTokenAndJsonAndKeepsTheRenewedToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PreferencesHandler(app).saveSharedPrefProperty(PreferencesHandler.SECURITY_TOKEN, "token-1");
        Map<String, String> seen = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.put("path", exchange.getRequestURI().getPath());
            seen.put("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
            seen.put("Accept", exchange.getRequestHeaders().getFirst("Accept"));
            seen.put("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Authorization", "token-2");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            DataManager rest = new DataManager(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/")
                    .getDataManager();
            rest.updateTrxPosPrinterOverrideRules(new JSONArray("[{\"RuleId\":7}]"));
        } finally {
            server.stop(0);
        }

        assertEquals("/api/Transaction/TrxPOSPrinterOverrideRules", seen.get("path"));
        assertEquals("token-1", seen.get("Authorization"));
        assertEquals("application/json", seen.get("Accept"));
        assertEquals("[{\"RuleId\":7}]", seen.get("body"));
        assertEquals("application/json; charset=UTF-8", seen.get("Content-Type"));
        assertEquals("token-2", new PreferencesHandler(app).getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN));
    }
}
