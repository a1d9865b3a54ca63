package com.talrero.parafaitmicroinventory;

import backendserver.BackEndServer;

import org.junit.rules.ExternalResource;

import java.nio.file.Path;

/** Starts the back-end server replacement in-process, fresh from its data file, for each test. */
public class ServerRule extends ExternalResource {
    public BackEndServer server;

    @Override
    protected void before() throws Exception {
        server = new BackEndServer(0, Path.of("stubs/server/data.txt"),
                Path.of(System.getProperty("backend.keystore")), "changeit".toCharArray());
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** A driver for the app, pointed at this server. */
    public AppDriver app() throws Exception {
        return new AppDriver().configure("127.0.0.1", server.port());
    }
}
