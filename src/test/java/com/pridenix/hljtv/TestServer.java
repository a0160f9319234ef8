package com.pridenix.hljtv;

import java.io.IOException;

import stubserver.ApiServer;

/**
 * The stand-in API server of the tests. ConnectionUtil reads its URLs once, when it is loaded, so
 * the server is started once per class loader and the app is pointed at it before that: call
 * get() from @BeforeClass, and reset() it in @Before where a test writes.
 */
public final class TestServer {

	private static ApiServer server;

	public static ApiServer get() throws IOException {
		if (server == null) {
			server = ApiServer.start(0);
			server.pointAppAt();
		}
		return server;
	}
}
