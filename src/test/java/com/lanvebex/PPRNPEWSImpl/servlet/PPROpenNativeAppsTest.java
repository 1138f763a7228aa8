/*
 * Drives the PPROpenNativeApps page by stacking it in a CATDocumentManager with a document string
 * of encoded key=value pairs. With a PortalUID, the first open shows a PPRLaunchStarter page whose
 * MyURL widget holds the portal download URL, and the adapter ends up started. Once the adapter is
 * started, the page shows its own submit widget with that URL. A URL parameter is submitted as
 * given; a string with neither key, or a session whose adapter cannot start, leaves submit without
 * a URL.
 */
package com.lanvebex.PPRNPEWSImpl.servlet;

import static com.lanvebex.PPRNBbase.utils.EncodeDecodeString.encode;
import static com.lanvebex.PPRNPEWSImpl.PortalFixture.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNPEWSImpl.PortalFixture;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjsystem.CATSession;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The pages that open a native document, as the portal opens them with a document string. */
class PPROpenNativeAppsTest {
	private PortalFixture portal;
	private String uid;

	@BeforeEach
	void start(@TempDir Path folder) throws Exception {
		portal = new PortalFixture(folder);
		// The '+' in the file name checks encoding, since the expected URLs carry encode(uid)
		// verbatim.
		uid = PortalUID.getPortalUID("RemoteFile", "default", portal.path("c+d.CATPart"), "CATPart").toString();
	}

	@AfterEach
	void stop() {
		portal.close();
	}

	private CATDocumentManager open(CATSession session, String document) {
		CATDocumentManager pages = new CATDocumentManager(session, session.getSetting());
		// Stacking with the document string opens the page, and its outcome is read at once
		// through getCurrentPage.
		pages.stack("PPROpenNativeApps", document);
		return pages;
	}

	@Test
	void startsTheAdapterThenSubmitsTheDownloadURL() throws Exception {
		CATDocumentManager pages = open(portal.session, "PortalUID=" + encode(uid));
		// The adapter is not started yet, so the launch starter page comes first.
		assertEquals("PPRLaunchStarter", pages.getCurrentPage().getName());
		assertEquals("MyURL (CATSubmitURL) at=0,0 url=/ppr/pprwsdownload/start?PortalUID=" + encode(uid) + "\n", widget(pages.getCurrentPage(), "MyURL").toString());
		assertTrue(WSRegisterManager.getRegisterManager(portal.session).isAdapterStarted("RemoteFile"));

		pages = open(portal.session, "PortalUID=" + encode(uid));
		// The second open finds the adapter started, so the page itself shows submit with the same
		// download URL.
		assertEquals("PPROpenNativeApps (CATDialog)\n  submit (CATSubmitURL) url=/ppr/pprwsdownload/start?PortalUID=" + encode(uid) + "\n", pages.getCurrentPage().toString());
	}

	@Test
	void submitsAnHttpURLAsItIs() {
		CATDocumentManager pages = open(portal.session, "URL=" + encode("http://example.test/a b.pdf"));
		// The URL is decoded but otherwise kept, space included.
		assertEquals("submit (CATSubmitURL) url=http://example.test/a b.pdf\n", widget(pages.getCurrentPage(), "submit").toString());
	}

	@Test
	void documentWithoutUIDOpensNothing() {
		// Without PortalUID or URL, submit gets no url.
		assertEquals("PPROpenNativeApps (CATDialog)\n  submit (CATSubmitURL)\n", open(portal.session, "Nickname=a").getCurrentPage().toString());
	}

	@Test
	void adapterThatCannotStartGoesBack() throws Exception {
		// A fixture session for the user "guess", made current. With it, the adapter does not
		// start and submit stays without a URL.
		CATSession intruder = portal.session("guess");
		CATSession.setCurrentSession(intruder);
		CATDocumentManager pages = open(intruder, "PortalUID=" + encode(uid));
		assertEquals("PPROpenNativeApps (CATDialog)\n  submit (CATSubmitURL)\n", pages.getCurrentPage().toString());
		assertFalse(WSRegisterManager.getRegisterManager(intruder).isAdapterStarted("RemoteFile"));
	}
}
