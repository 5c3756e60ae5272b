package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class UrlCacheManagerTest
{
	private static final byte[] ASSETS = "assets v11".getBytes(StandardCharsets.UTF_8);

	@TempDir
	Path dir;

	private HttpServer server;
	private final List<String> proxyAuthorizations = new CopyOnWriteArrayList<String>();

	@BeforeEach
	void startServer() throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String auth = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
			if (auth != null)
			{
				proxyAuthorizations.add(auth);
			}
			if (exchange.getRequestURI().getPath().startsWith("/locked/") && auth == null)
			{
				exchange.sendResponseHeaders(407, -1); // a proxy that demands authorization
				exchange.close();
			}
			else if (exchange.getRequestURI().getPath().endsWith("/assets.zip"))
			{
				exchange.getResponseHeaders().add("Last-Modified", "Mon, 02 Mar 2026 10:00:00 GMT");
				exchange.sendResponseHeaders(200, ASSETS.length);
				OutputStream body = exchange.getResponseBody();
				body.write(ASSETS);
				body.close();
			}
			else if (exchange.getRequestURI().getPath().endsWith("/cut.zip"))
			{
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(ASSETS);
				exchange.getResponseBody().flush();
				throw new java.io.IOException("connection cut off"); // the server drops the connection mid-body
			}
			else
			{
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
	}

	@AfterEach
	void stopServer()
	{
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// Runs one worker of a fresh manager and returns the states and error codes it reported.
	private List<Integer> fetch(URL url, String[] proxy) throws Exception
	{
		UrlCacheManager manager = new UrlCacheManager(dir.resolve("cache").toString());
		manager.setRequestFields(proxy);
		List<Integer> seen = new CopyOnWriteArrayList<Integer>();
		CountDownLatch ready = new CountDownLatch(1);
		manager.openResource(url, true).startWithListener(new CacheListener()
		{
			@Override
			public void onLoaded(CacheEvent event)
			{
				seen.add(-event.getCode());
			}

			@Override
			public void onUpdated(CacheEvent event)
			{
				seen.add(event.getIntValue());
				if (event.isType(CacheEvent.TYPE_FINISHED))
				{
					ready.countDown();
				}
			}
		});
		assertTrue(ready.await(10, TimeUnit.SECONDS));
		return seen;
	}

	private URL url(String path) throws Exception
	{
		return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
	}

	@Test
	void aDownloadIsCachedAndThenFoundUpToDate() throws Exception
	{
		List<Integer> first = fetch(url("/rvassets/assets.zip"), null);
		assertTrue(first.contains(CacheEvent.TYPE_DOWNLOADING));
		File cached = dir.resolve("cache/rvassets/assets.zip").toFile();
		assertEquals("assets v11", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
		IniFile versions = new IniFile(dir.resolve("cache/~versions.ini").toString());
		assertTrue(versions.getLong("Modification Dates", "rvassets/assets.zip", -1) > 0);

		List<Integer> second = fetch(url("/rvassets/assets.zip"), null);
		assertTrue(second.contains(CacheEvent.TYPE_CHECKED));
		assertFalse(second.contains(CacheEvent.TYPE_DOWNLOADING));
	}

	@Test
	void aLinkGoneFromTheServerIsReportedAndDroppedFromTheCache() throws Exception
	{
		File stale = dir.resolve("cache/rvassets/old.zip").toFile();
		stale.getParentFile().mkdirs();
		Files.write(stale.toPath(), ASSETS);
		List<Integer> seen = fetch(url("/rvassets/old.zip"), null);
		assertTrue(seen.contains(-CacheEvent.ERROR_NOT_FOUND));
		assertFalse(stale.exists());
	}

	@Test
	void aDownloadCutOffMidwayIsReportedAndLeavesNoCachedCopy() throws Exception
	{
		List<Integer> seen = fetch(url("/rvassets/cut.zip"), null);
		assertTrue(seen.contains(-CacheEvent.ERROR_DOWNLOAD));
		assertFalse(dir.resolve("cache/rvassets/cut.zip").toFile().exists());
	}

	@Test
	void requestsGoThroughTheConfiguredProxyWithBasicAuthorization() throws Exception
	{
		String port = Integer.toString(server.getAddress().getPort());
		fetch(new URL("http://updates.example.test/rvassets/assets.zip"), new String[] { "127.0.0.1", port, "user", "pw" });
		assertTrue(dir.resolve("cache/rvassets/assets.zip").toFile().isFile());
		assertEquals("Basic dXNlcjpwdw==", proxyAuthorizations.get(0));
	}

	@Test
	void aProxyThatDemandsAuthorizationServesTheDownload() throws Exception
	{
		String port = Integer.toString(server.getAddress().getPort());
		fetch(new URL("http://updates.example.test/locked/assets.zip"), new String[] { "127.0.0.1", port, "user", "pw" });
		assertEquals("assets v11", new String(Files.readAllBytes(dir.resolve("cache/locked/assets.zip")), StandardCharsets.UTF_8));
	}
}
