package com.cymevel.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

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
	private final ArrayList<String> received = new ArrayList<String>();
	private final ArrayList<String> agents = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " " + body.toString("UTF-8"));
			agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
			byte[] reply = "ok\nthere".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postSendsBodyAndReturnsResponseText() throws Exception {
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
		assertEquals("[GET /a%20b , POST /c%20d name=x+y%26z]", received.toString());
		assertEquals("[Qhopensdk-HttpUtils, Opensdk-HttpUtils]", agents.toString());
	}
}
