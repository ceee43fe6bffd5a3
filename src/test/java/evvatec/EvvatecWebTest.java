/*
 * Starts an embedded Jetty server on a temporary copy of the web app once for the class and drives
 * it over HTTP. The static server, webapp and base fields are set in start before any test, and
 * every test reaches the server through get and body. Tests cover the form page, month rendering
 * with the year kept in the session, concurrent clients, date conversion, and redirects for bad
 * requests.
 */
package evvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the web app from a temporary copy of src/main/webapp, so the YEAR.xml files it writes stay
 * out of the tracked tree.
 */
public class EvvatecWebTest {
	private static Server server;
	private static File webapp;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		webapp = Files.createTempDirectory("ethiopic").toFile();
		Path source = Paths.get("src/main/webapp");
		// Files.walk gives each directory before its contents, and Files.copy makes an empty
		// directory for a directory, so folders exist before their files are copied; the exists
		// check skips the root, which createTempDirectory already made.
		for( Iterator it = Files.walk(source).iterator(); it.hasNext(); ) {
			Path path = (Path)it.next();
			Path target = webapp.toPath().resolve(source.relativize(path).toString());
			if( !Files.exists(target) )
				Files.copy(path, target);
		}
		// Port 0 lets the system choose a free port, which is read back from the connector once
		// the server has started.
		server = new Server(new InetSocketAddress("localhost", 0));
		server.setHandler(new WebAppContext(webapp.getPath(), "/ethiopic"));
		server.start();
		base = "http://localhost:"+((ServerConnector)server.getConnectors()[0]).getLocalPort()+"/ethiopic/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void opensTheFormPage() throws IOException {
		assertTrue(body(get("", null)).contains("create_calendar"));
		assertTrue(body(get("evvatec.html", null)).contains("greg_to_ethiopian"));
	}

	@Test
	public void rendersAMonthAndAnotherOfTheSameYearInTheSession() throws IOException {
		HttpURLConnection c = get("evvatec?job=create_calendar&input=2017&month=1", null);
		String month = body(c);
		// Meskerem, whose 1st stands under Wednesday, the third weekday
		assertTrue(month, month.contains("\u1218\u1235\u12a8\u1228\u121d"));
		// Two empty cells before day 1 put Wednesday in the third column of a row that starts on
		// Monday.
		assertTrue(month, month.contains("<td></td><td></td><td><b>\u1369</b>"));
		assertTrue(month, month.contains("11 September 2024"));
		assertTrue(month, month.contains("Enkutatash") && month.contains("Meskel"));
		assertTrue(new File(webapp, "scripts/2017.xml").exists());

		// Only the name=value part of the session cookie is sent back, and the next request, with
		// no job or input, renders month 13 of the year held in that session.
		String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		// Pagume
		assertTrue(body(get("evvatec?month=13", cookie)).contains("\u1333\u1309\u121c\u1295"));
		// Tikimt, in the style named
		assertTrue(body(get("evvatec?job=create_calendar&input=2017&style=plain_monthly.xsl&month=2", null)).contains("\u1325\u1245\u121d\u1275"));
	}

	@Test
	public void keepsEachClientsCalendarWhenClientsComeAtOnce() throws Exception {
		ExecutorService clients = Executors.newFixedThreadPool(8);
		Future [] pages = new Future[16];
		for( int i = 0; i < pages.length; i++ ) {
			// eight clients a year, so some write YEAR.xml while others read it
			final int year = 1990 + i / 8;
			// Sixteen requests run on eight threads, eight for 1990 and eight for 1991. 1 Meskerem
			// 1990 falls in September 1997, hence year + 7, and an assertion that fails inside
			// call reaches the test through Future.get.
			pages[i] = clients.submit(new Callable() {
				public Object call() throws IOException {
					HttpURLConnection c = get("evvatec?job=create_calendar&input="+year+"&month=1", null);
					assertTrue(body(c).contains("September "+(year + 7)));
					return body(get("evvatec?month=2", c.getHeaderField("Set-Cookie").split(";")[0]));
				}
			});
		}
		// Tikimt of each client's own year
		for( int i = 0; i < pages.length; i++ )
			assertTrue(((String)pages[i].get()).contains("October "+(1997 + i / 8)));
		clients.shutdown();
	}

	@Test
	public void convertsDates() throws IOException {
		// The conversion jobs answer with the bare result inside a message element.
		assertEquals("<message>11 September 2024</message>", body(get("evvatec?job=eth_to_gregorian&input=1/1/2017", null)));
		assertEquals("<message>\u1369 \u1218\u1235\u12a8\u1228\u121d \u1373\u137b\u1372\u136f</message>", body(get("evvatec?job=greg_to_ethiopian&input=11/9/2024", null)));
	}

	@Test
	public void sendsBadRequestsBackToTheFormPage() throws IOException {
		// The queries are non-numeric input, a style path using .., an empty month, a month with
		// no session cookie, and no parameters at all.
		String [] queries = {"evvatec?job=create_calendar&input=abc", "evvatec?job=create_calendar&input=2017&style=../x.xsl", "evvatec?month=", "evvatec?month=2", "evvatec"};
		for( int i = 0; i < queries.length; i++ ) {
			HttpURLConnection c = get(queries[i], null);
			assertEquals(queries[i], 302, c.getResponseCode());
			assertTrue(queries[i], c.getHeaderField("Location").contains("/ethiopic/evvatec.html"));
		}
	}

	/**
	 * Redirects are not followed, so the caller can see the 302 status and the Location header.
	 */
	private static HttpURLConnection get(String path, String cookie) throws IOException {
		HttpURLConnection c = (HttpURLConnection)new URL(base+path).openConnection();
		c.setInstanceFollowRedirects(false);
		if( cookie != null )
			c.setRequestProperty("Cookie", cookie);
		return c;
	}

	private static String body(HttpURLConnection c) throws IOException {
		assertEquals(200, c.getResponseCode());
		Scanner scanner = new Scanner(c.getInputStream(), "UTF-8");
		// The start-of-input delimiter makes next return the whole body as one token, and trim
		// drops the surrounding whitespace.
		return scanner.useDelimiter("\\A").next().trim();
	}
}
