/*
 * Base class for tests that share one BackendServer per test class through the static server
 * field, with a settle step after every test.
 */
package com.soltebex.xiawan;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltebex.xiawan.lib.http.HttpExecutor;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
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

	/**
	 * A reply or picture that lands after the test would lay out this test's screens in the next
	 * test's setup: let the requests in flight land now, and stop the image loads.
	 */
	@After
	public void settle() throws Exception {
		ThreadPoolExecutor http = (ThreadPoolExecutor) HttpExecutor.executor;
		// The cast needs HttpExecutor.executor to be a ThreadPoolExecutor; this waits until no
		// task is running and none is queued.
		AppTestSupport.waitUntil(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
		// Image loads are stopped rather than waited for.
		ImageLoader.getInstance().stop();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
