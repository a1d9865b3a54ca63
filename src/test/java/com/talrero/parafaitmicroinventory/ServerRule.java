package com.talrero.parafaitmicroinventory;

import backendserver.BackEndServer;

import org.junit.rules.ExternalResource;

import java.nio.file.Path;

/** Starts the back-end server replacement in-process, fresh from its data file, for each test. */
public class ServerRule extends ExternalResource {
    public BackEndServer server;

    @Override
    protected void before() throws Exception {
        // Port 0 makes the system choose a free port for each test. If the backend.keystore
        // property is not set, Path.of receives null and throws, so the test fails before it
        // starts.
        server = new BackEndServer(0, Path.of("stubs/server/data.txt"),
                Path.of(System.getProperty("backend.keystore")), "changeit".toCharArray());
        server.start();
    }

    @Override
    protected void after() {
        // ExternalResource calls this even when the test fails, so the port is freed for the next
        // test.
        server.stop();
    }

    /** The app at its main menu, logged in as the seeded admin. */
    public AppDriver signedIn() throws Exception {
        return app().launch().tap("launchLoginPage").type("loginEntryField", "admin")
                .type("passwordEntryField", "admin123").tap("loginScreenOKBtn");
    }

    /** Sync from the main menu: the downloads, then the Sync button's writes and uploads. */
    public AppDriver sync(AppDriver app) throws Exception {
        return app.tap("syncBtn").tap("syncButton");
    }

    /** On the Receive screen with order lines shown: receives the first line's quantity on a vendor bill. */
    public AppDriver receiveFirstLine(AppDriver app, String quantity, String vendorBill) throws Exception {
        // Uses row 1 of the order table: column 5 takes the quantity and the tap on column 9 comes
        // before the receipt is saved.
        return app.type("receiveOrdTableLayout/1/5", quantity).type("labelVendorBillNoValue", vendorBill)
                .tap("receiveOrdTableLayout/1/9").tap("receivePurchaseOrder");
    }

    /** A driver for the app, pointed at this server. */
    public AppDriver app() throws Exception {
        return new AppDriver().configure("127.0.0.1", server.port());
    }
}
