/*
 * Runs the convertor that PPRPlugInRegistry creates under adapter + ".Convertor", for each of
 * three adapters, with its URL format system property first TRUE and then false. With a session
 * the download URL is absolute, built from the session's HTTP.Server and CATServletRootURI;
 * without one it is relative.
 */
package com.lanvebex.PPRNPEWSImpl.driver.convertor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.lanvebex.PPRNBbase.convertor.ConvertorIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.catjsystem.CATSession;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The registered convertors, with and without their URL format system property and a session. */
class ConvertorsTest {
	@ParameterizedTest
	@CsvSource({"RemoteFile, URLFormatActivated", "DeclarativeFile, DeclarativeURLFormat", "LocalFile, LocalFileURLFormatActivated"})
	void urlFormatPropertyTurnsUIDsIntoDownloadURLs(String adapter, String property) {
		CATSession session = new CATSession("ada", "s3cret");
		session.getEnv().setValue("CATServletRootURI", "/ppr/");
		session.setProperty("HTTP.Server", "http://portal.test");
		// Two UIDs: a txt whose path holds a space, and a cgr.
		PortalUID[] uids = {PortalUID.getPortalUID(adapter, "default", "/data/a b.txt", "txt"), PortalUID.getPortalUID(adapter, "default", "/data/shape.cgr", "cgr")};
		// Expected form: HTTP.Server, then the "/ppr/" root, then "pprwsdownload/start?PortalUID="
		// and the encoded UID.
		String[] urls = {"http://portal.test/ppr/pprwsdownload/start?PortalUID=" + EncodeDecodeString.encode(uids[0].toString()),
				"http://portal.test/ppr/pprwsdownload/start?PortalUID=" + EncodeDecodeString.encode(uids[1].toString())};
		ConvertorIF convertor = (ConvertorIF) PPRPlugInRegistry.create(adapter + ".Convertor");
		// System properties are shared by the whole JVM, so the finally clears the property for
		// later tests.
		try {
			System.setProperty(property, "TRUE");
			assertArrayEquals(urls, convertor.convertTo(session, uids));
			String[] relative = {urls[0].substring("http://portal.test/ppr".length()), urls[1].substring("http://portal.test/ppr".length())};
			assertArrayEquals(relative, convertor.convertTo(null, uids));
			// With the property false the UIDs pass through unchanged, except that DeclarativeFile
			// still turns the cgr UID into a URL.
			System.setProperty(property, "false");
			assertArrayEquals(new String[] {uids[0].toString(), adapter.equals("DeclarativeFile") ? urls[1] : uids[1].toString()}, convertor.convertTo(session, uids));
			assertArrayEquals(new String[] {uids[0].toString(), adapter.equals("DeclarativeFile") ? relative[1] : uids[1].toString()}, convertor.convertTo(null, uids));
		} finally {
			System.clearProperty(property);
		}
	}
}
