package com.soltebex.xiawan;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.server.BackendServer;

/** A job test class with its own backend stand-in, started before its first test and stopped after its last. */
public abstract class BackendTest {
	protected static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
