/*
 * Runs the pprwsdownload and pprpreview servlets on an HttpServer from CATServletManager. The
 * client never follows redirects, so each 302 and its Location can be checked. Download of a
 * PortalUID redirects to the fixture's file server, wrapped in the dialog proxy URL when
 * CATJDialogProxy.URL is set. A URL parameter is redirected only when it stays on the portal,
 * while a UID string given as URL goes to the file server. Errors answer as plain text or an empty
 * body, and preview returns the file server's PNG for the two file adapters.
 */
package com.lanvebex.PPRNPEWSImpl.servlet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNPEWSImpl.PortalFixture;
import com.lanvebex.catjsystem.CATServletManager;
import com.sun.net.httpserver.HttpServer;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The download and preview servlets, as the portal serves them over HTTP. */
class PPRServletsTest {
	/**
	 * Redirect.NEVER keeps 302 answers visible; follow() then requests the Location by hand.
	 */
	private final HttpClient browser = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();
	private PortalFixture portal;
	private HttpServer servlets;

	@BeforeEach
	void start(@TempDir Path folder) throws Exception {
		portal = new PortalFixture(folder);
		servlets = CATServletManager.serve(portal.session);
		// A name with '+', space and '%' checks that the encoded UID decodes back to the right
		// file.
		Files.writeString(portal.docs.resolve("c++ 100%.txt"), "plus and percent");
	}

	@AfterEach
	void stop() {
		// Stops the server before the fixture; a delay of 0 waits for no open exchanges.
		servlets.stop(0);
		portal.close();
	}

	private HttpResponse<byte[]> get(String relativeURL) throws Exception {
		return browser.send(HttpRequest.newBuilder(URI.create(portal.session.getProperty("HTTP.Server") + "/ppr/" + relativeURL)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
	}

	private HttpResponse<byte[]> follow(HttpResponse<byte[]> redirect) throws Exception {
		// Fails unless the answer is a 302, then fetches its Location with the same non-following
		// client.
		assertEquals(302, redirect.statusCode());
		return browser.send(HttpRequest.newBuilder(URI.create(redirect.headers().firstValue("Location").get())).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	private String uid(String adapter, String file) {
		return PortalUID.getPortalUID(adapter, "default", portal.path(file), "txt").toString();
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void downloadRedirectsToTheFileServer(String adapter) throws Exception {
		AdapterServices.startAdapter(portal.session, adapter);
		HttpResponse<byte[]> redirect = get("pprwsdownload/start?PortalUID=" + EncodeDecodeString.encode(uid(adapter, "c++ 100%.txt")));
		assertTrue(redirect.headers().firstValue("Location").get().startsWith("http://127.0.0.1:" + portal.fileServer.getPort() + "/Download?SessionID="));
		assertEquals("plus and percent", new String(follow(redirect).body()));
	}

	@Test
	void downloadOfAURLParameterStaysOnThePortal() throws Exception {
		AdapterServices.startAdapter(portal.session, "RemoteFile");
		String own = portal.session.getProperty("HTTP.Server") + "/ppr/pprpreview/start?PortalUID=x";
		// A URL on the portal's own HTTP.Server comes back unchanged as the Location.
		assertEquals(own, get("pprwsdownload/start?URL=" + EncodeDecodeString.encode(own)).headers().firstValue("Location").get());
		// A portal-relative path is kept as decoded, space included.
		assertEquals("/ppr/a b", get("pprwsdownload/start?URL=" + EncodeDecodeString.encode("/ppr/a b")).headers().firstValue("Location").get());
		// Another host, a protocol-relative URL and a slash followed by a backslash all get no
		// Location header.
		for (String elsewhere : new String[] {"http://example.test/a b", "//example.test/a", "/\\example.test/a"})
			assertTrue(get("pprwsdownload/start?URL=" + EncodeDecodeString.encode(elsewhere)).headers().firstValue("Location").isEmpty(), elsewhere);
		// A PortalUID string given as URL is redirected to the file server like a UID; readme.txt
		// holds "hello".
		assertEquals("hello", new String(follow(get("pprwsdownload/start?URL=" + EncodeDecodeString.encode(uid("RemoteFile", "readme.txt")))).body()));
	}

	@Test
	void downloadThroughTheDialogProxy() throws Exception {
		AdapterServices.startAdapter(portal.session, "RemoteFile");
		portal.session.setProperty("CATJDialogProxy.URL", "http://proxy.test/relay");
		String location = get("pprwsdownload/start?PortalUID=" + EncodeDecodeString.encode(uid("RemoteFile", "readme.txt"))).headers().firstValue("Location").get();
		// With the proxy set, the file server URL is encoded as the proxy's URL parameter.
		assertTrue(location.startsWith("http://proxy.test/relay?URL=" + EncodeDecodeString.encode("http://127.0.0.1:" + portal.fileServer.getPort() + "/Download?")), location);
	}

	@Test
	void downloadErrorsAreAnsweredAsText() throws Exception {
		HttpResponse<byte[]> notStarted = get("pprwsdownload/start?PortalUID=" + EncodeDecodeString.encode(uid("RemoteFile", "readme.txt")));
		assertEquals("text/plain", notStarted.headers().firstValue("Content-Type").get());
		// The body gives the catalog key with its two parameters, then the reason on a line of its
		// own.
		assertEquals("PPRNPEWSImpl.docurl_error [The adapter RemoteFile is not started, The adapter RemoteFile is not started]\nThe adapter RemoteFile is not started\n",
				new String(notStarted.body()));
		// An unknown adapter, or a request without parameters, gets an empty body.
		assertEquals(0, get("pprwsdownload/start?PortalUID=" + EncodeDecodeString.encode(uid("Unknown", "readme.txt"))).body().length);
		assertEquals(0, get("pprwsdownload/start").body().length);
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void previewCopiesTheFileServerPreview(String adapter) throws Exception {
		AdapterServices.startAdapter(portal.session, adapter);
		HttpResponse<byte[]> preview = get("pprpreview/start?PortalUID=" + EncodeDecodeString.encode(uid(adapter, "c++ 100%.txt")));
		assertEquals("image/png", preview.headers().firstValue("Content-Type").get());
		// Only the first four bytes are compared: 0x89 followed by "PNG", which begins the PNG
		// signature.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(preview.body(), 4));
	}

	@Test
	void previewOfAnotherAdapterIsNotSupportedAndOfNoUIDIsEmpty() throws Exception {
		// LocalFile is neither of the two file adapters and gets this exact text; with no
		// PortalUID the body is empty.
		assertEquals("Preview does not supported", new String(get("pprpreview/start?PortalUID=" + EncodeDecodeString.encode(uid("LocalFile", "readme.txt"))).body()));
		assertEquals(0, get("pprpreview/start").body().length);
	}
}
