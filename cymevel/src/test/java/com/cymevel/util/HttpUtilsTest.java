/*
 * Runs HttpUtils against a local server on a free loopback port. Its one handler records each
 * request's method, raw path, body and User-Agent, then answers with a two-line text. The plain
 * tests check how the string post and the Apache-client get and post encode requests and read
 * replies. The pinned-host test puts an HTTPS server behind a small CONNECT proxy set through the
 * proxy system properties, so the same handler would record any request that got through.
 */
package com.cymevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	private HttpServer server;
	private String base;
	private HttpHandler handler;
	private final ArrayList<String> received = new ArrayList<String>();
	private final ArrayList<String> agents = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		handler = server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " " + body.toString("UTF-8"));
			agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
			byte[] reply = "ok\nthere".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		}).getHandler();
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postSendsBodyAndReturnsResponseText() throws Exception {
		// The reply's line break is gone from the returned text, while the Apache entity below
		// keeps it.
		assertEquals("okthere", HttpUtils.post(base + "/order", "{\"id\":1}"));
		assertEquals("POST /order {\"id\":1}", received.get(0));
	}

	@Test
	public void apacheClientEncodesUrlFormAndSetsUserAgents() throws Exception {
		HttpResponse got = HttpUtils.get(RuntimeEnvironment.getApplication(), base + "/a b");
		assertEquals("ok\nthere", EntityUtils.toString(got.getEntity()));
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("name", "x y&z"));
		HttpResponse posted = HttpUtils.post(RuntimeEnvironment.getApplication(), base + "/c d", pairs);
		assertEquals(200, posted.getStatusLine().getStatusCode());
		// The space in each path arrives as %20, and the form value x y&z is sent as x+y%26z.
		assertEquals("[GET /a%20b , POST /c%20d name=x+y%26z]", received.toString());
		// GET and POST send different User-Agent values, in this order.
		assertEquals("[Qhopensdk-HttpUtils, Opensdk-HttpUtils]", agents.toString());
	}

	// 360 的域名只信任内置证书: server.p12's certificate, which the device trusts (the pom makes it the
	// trust store) but is not the built-in one, must not be taken. The mobile network's proxy
	// (127.0.0.1) tunnels to a local HTTPS server.
	@Test
	public void pinnedHostRefusesOtherCertificateEvenOnRetry() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
		store.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), "secret".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "secret".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// The server presents server.p12's certificate; null trust managers fall back to the
		// default.
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", handler);
		https.start();
		ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		new Thread(() -> tunnel(proxy, https.getAddress().getPort())).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
		try {
			// Both calls must fail in the TLS handshake; the empty received list shows that no
			// request reached the handler.
			assertThrows(SSLException.class, () -> HttpUtils.get(RuntimeEnvironment.getApplication(), "https://openapi.360.cn/user"));
			assertThrows(SSLException.class, () -> HttpUtils.post(RuntimeEnvironment.getApplication(), "https://openapi.360.cn/user", null));
			assertEquals(0, received.size());
		} finally {
			// Proxy properties apply to the whole JVM, so they are cleared for the tests that
			// follow.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxy.close();
			https.stop(0);
		}
	}

	/**
	 * For each client, this CONNECT proxy skips the request head, connects to the HTTPS port,
	 * answers 200 and relays bytes both ways on two threads, so TLS runs end to end. It loops
	 * until proxy.close makes accept throw, which ends the thread quietly.
	 */
	private static void tunnel(ServerSocket proxy, int port) {
		try {
			while (true) {
				Socket client = proxy.accept();
				InputStream in = client.getInputStream();
				// ends counts consecutive CR or LF bytes, and any other byte resets it. Four in a
				// row (the blank line after the headers) or end of stream (-1) stops the reading.
				for (int ends = 0, c = 0; ends < 4 && c >= 0; ) {
					c = in.read();
					ends = (c == '\r' || c == '\n') ? ends + 1 : 0;
				}
				Socket target = new Socket("127.0.0.1", port);
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
				pump(target.getInputStream(), client.getOutputStream());
				pump(in, target.getOutputStream());
			}
		} catch (Exception closed) {
		}
	}

	/**
	 * Copies on its own thread until end of stream, then closes the destination so that the other
	 * side sees the end too.
	 */
	private static void pump(InputStream from, OutputStream to) {
		new Thread(() -> {
			try {
				from.transferTo(to);
				to.close();
			} catch (Exception closed) {
			}
		}).start();
	}
}
