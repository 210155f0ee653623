package net.zalnemex.test;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;

/** Tests against the backend stand-in: it starts before each test and stops after it. */
public abstract class StandIn {
    protected BackendServer server;

    @Before
    public void startStandIn() {
        server = BackendServer.start();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }
}
