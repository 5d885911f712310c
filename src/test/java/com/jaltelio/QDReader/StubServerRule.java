package com.jaltelio.QDReader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import android.support.v4.content.FileProvider;

import org.junit.rules.ExternalResource;

import com.jaltelio.QDReader.util.SessionManager;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/server) on 127.0.0.1 at a free port and points the HTTP
 * proxy properties at it, so the app's HttpURLConnection calls reach it; stops it afterwards. Each
 * test starts and ends signed out.
 */
public final class StubServerRule extends ExternalResource {
	private StubServer server;

	public static StubServer startServer() throws IOException {
		StubServer server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	public StubServer server() {
		return server;
	}

	/**
	 * The session token is static: no test starts with a sign-in of an earlier one or leaves one behind.
	 * FileProvider keeps the folders it first found, and each test has folders of its own.
	 */
	@Override
	protected void before() throws Throwable {
		server = startServer();
		SessionManager.cmfuToken = null;
		Field folders = FileProvider.class.getDeclaredField("sCache");
		folders.setAccessible(true);
		((Map<?, ?>) folders.get(null)).clear();
	}

	@Override
	protected void after() {
		server.stop();
		SessionManager.cmfuToken = null;
	}
}
