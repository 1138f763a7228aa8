/*
 * Runs the translate services that PPRPlugInRegistry creates under adapter + "." + service name
 * and compares each answer with an expected Path, URL, DMU or Error element. Each test gets a
 * fresh PortalFixture in its own temp folder, with HTTP.Server set so expected download URLs can
 * be absolute, and closes it afterwards. The helpers build the UID every call uses and the
 * expected elements. The answer for a UID depends on its type and on the session settings
 * DirectAccessDatas, OS and HTTPRemoteFile, which tests change part way through to reach the other
 * outcomes.
 */
package com.lanvebex.PPRNPEWSImpl.driver.convertor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNPEWSImpl.PortalFixture;
import com.lanvebex.catjsystem.CATSession;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The registered translate services on a Unix server (os.name Linux), the adapters' OS setting being Unix
 * unless a test sets it. A message is read without its TranslateMessage element.
 */
class TranslateServicesTest {
	/**
	 * Created in start and closed in stop, which stops the file server and clears the current
	 * session.
	 */
	private PortalFixture portal;

	@BeforeEach
	void start(@TempDir Path folder) throws Exception {
		portal = new PortalFixture(folder);
		portal.session.setProperty("HTTP.Server", "http://portal.test");
	}

	@AfterEach
	void stop() {
		portal.close();
	}

	/**
	 * Every UID carries Nickname=doc, so expected URLs must encode a UID built by this same method
	 * to match.
	 */
	private static PortalUID uid(String adapter, String id, String type) {
		PortalUID uid = PortalUID.getPortalUID(adapter, "default", id, type);
		uid.addParameter("Nickname", "doc");
		return uid;
	}

	private static String translate(String adapter, String service, String id, String type) throws Exception {
		String message = ((ITranslateService) PPRPlugInRegistry.create(adapter + "." + service)).translate(uid(adapter, id, type));
		// Keeps the text after the first '>' up to the last "</", so the answer must be one
		// wrapping element around the part under test.
		return message.substring(message.indexOf('>') + 1, message.lastIndexOf("</"));
	}

	private static String portalURL(String adapter, String id, String type) {
		return "<URL value=\"http://portal.test/ppr/pprwsdownload/start?PortalUID=" + EncodeDecodeString.encode(uid(adapter, id, type).toString()) + "\"/>";
	}

	/**
	 * The UId parameter is a File-adapter UID with the same id and type, origin is default and
	 * source is the adapter that answered.
	 */
	private static String builder(String adapter, String id, String type) {
		return "<DMU os=\"UNIX\" tool=\"Builder\"><Parameter name=\"UId\" value=\"" + PortalUID.getPortalUID("File", "default", id, type)
				+ "\"/><Parameter name=\"origin\" value=\"default\"/><Parameter name=\"source\" value=\"" + adapter + "\"/></DMU>";
	}

	/**
	 * The answer for a type that the service maps to nothing, such as cgm under TranslateService
	 * or xyz under Translate2DService.
	 */
	private static final String NO_TRANSLATION = "<Error key=\"ErrorTranslate\" text=\"No translation\"/>";

	@Test
	void remoteFileServiceOpensByPathBuilderOrDownloadURL() throws Exception {
		// An id written "default:/data/a.step" is answered with the path alone; a CATProduct goes
		// to the Builder DMU instead.
		assertEquals("<Path os=\"UNIX\" value=\"/data/a.step\"/>", translate("RemoteFile", "TranslateService", "default:/data/a.step", "step"));
		assertEquals(builder("RemoteFile", "/data/a.CATProduct", "CATProduct"), translate("RemoteFile", "TranslateService", "/data/a.CATProduct", "CATProduct"));

		// With HTTPRemoteFile on and the adapter started again, a txt becomes a file server
		// Download URL; only the prefix through "SessionID=" (10 characters) is compared.
		portal.session.getSetting().setValue("RemoteFile.HTTPRemoteFile", "yes");
		AdapterServices.startAdapter(portal.session, "RemoteFile");
		String download = translate("RemoteFile", "TranslateService", portal.path("readme.txt"), "txt");
		assertEquals("<URL value=\"http://127.0.0.1:" + portal.fileServer.getPort() + "/Download?SessionID=", download.substring(0, download.indexOf("SessionID=") + 10));

		// With DirectAccessDatas "no", a pdf becomes a portal download URL and a cgm gets no
		// translation.
		portal.session.getSetting().setValue("RemoteFile.DirectAccessDatas", "no");
		assertEquals(portalURL("RemoteFile", "/data/a.pdf", "pdf"), translate("RemoteFile", "TranslateService", "/data/a.pdf", "pdf"));
		assertEquals(NO_TRANSLATION, translate("RemoteFile", "TranslateService", "/data/a.cgm", "cgm"));

		String osName = System.getProperty("os.name");
		CATSession.setCurrentSession(null);
		System.setProperty("os.name", "Windows 10");
		try {
			assertEquals(portalURL("RemoteFile", "/data/a.pdf", "pdf").replace("http://portal.test/ppr", ""), translate("RemoteFile", "TranslateService", "/data/a.pdf", "pdf"));
		} finally {
			System.setProperty("os.name", osName);
		}
	}

	@Test
	void declarativeFileServiceOpensNativeFormatsByURL() throws Exception {
		// DeclarativeFile answers a pdf with a portal URL even while direct access is on, a
		// CATProduct through the Builder, and a cgr by path.
		assertEquals(portalURL("DeclarativeFile", "/data/a.pdf", "pdf"), translate("DeclarativeFile", "TranslateService", "/data/a.pdf", "pdf"));
		assertEquals(builder("DeclarativeFile", "/data/a.CATProduct", "CATProduct"), translate("DeclarativeFile", "TranslateService", "/data/a.CATProduct", "CATProduct"));
		assertEquals("<Path os=\"UNIX\" value=\"/data/a.cgr\"/>", translate("DeclarativeFile", "TranslateService", "default:/data/a.cgr", "cgr"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void twoDimensionServicesOpen2DDocumentsThroughTheDMU(String adapter) throws Exception {
		// A cgm, and a versioned "cgm.1", go to the Utility DMU with the path quoted as &quot;
		// entities; for a pdf RemoteFile gives the path and DeclarativeFile a URL.
		assertEquals("<DMU os=\"UNIX\" tool=\"Utility\"><Parameter name=\"id\" value=\"&quot;/data/plan.cgm&quot;\"/></DMU>",
				translate(adapter, "Translate2DService", "default:/data/plan.cgm", "cgm"));
		assertEquals("<DMU os=\"UNIX\" tool=\"Utility\"><Parameter name=\"id\" value=\"&quot;/data/plan.cgm.1&quot;\"/></DMU>",
				translate(adapter, "Translate2DService", "/data/plan.cgm.1", "cgm.1"));
		assertEquals(adapter.equals("RemoteFile") ? "<Path os=\"UNIX\" value=\"/data/a.pdf\"/>" : portalURL(adapter, "/data/a.pdf", "pdf"),
				translate(adapter, "Translate2DService", "/data/a.pdf", "pdf"));
		// A 3D type gives error 03, an unknown type no translation, and a null type error 01.
		assertEquals("<Error key=\"ErrorRemoteFile_03\" text=\"Document type is not a 2D document\"/>", translate(adapter, "Translate2DService", "/data/a.cgr", "cgr"));
		assertEquals(NO_TRANSLATION, translate(adapter, "Translate2DService", "/data/a.xyz", "xyz"));
		assertEquals("<Error key=\"ErrorRemoteFile_01\" text=\"Invalid document identifier\"/>", translate(adapter, "Translate2DService", "/data/a", null));

		// "NO" in capitals turns direct access off as well: a cgm becomes error 02 while a pdf
		// falls back to the portal URL.
		portal.session.getSetting().setValue(adapter + ".DirectAccessDatas", "NO");
		assertEquals("<Error key=\"ErrorRemoteFile_02\" text=\"Impossible to access to the document\"/>", translate(adapter, "Translate2DService", "/data/plan.cgm", "cgm"));
		assertEquals(portalURL(adapter, "/data/a.pdf", "pdf"), translate(adapter, "Translate2DService", "/data/a.pdf", "pdf"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void threeDimensionServicesOpen3DDocumentsThroughTheDMU(String adapter) throws Exception {
		// A cgr goes to the Utility DMU with parameter f; a CATPart goes to the Builder; a cgm is
		// rejected as not 3D.
		assertEquals("<DMU os=\"UNIX\" tool=\"Utility\"><Parameter name=\"f\" value=\"&quot;/data/a.cgr&quot;\"/></DMU>",
				translate(adapter, "Translate3DService", "default:/data/a.cgr", "cgr"));
		assertEquals(builder(adapter, "/data/a.CATPart", "CATPart"), translate(adapter, "Translate3DService", "/data/a.CATPart", "CATPart"));
		assertEquals("<Error key=\"ErrorRemoteFile_03\" text=\"Document type is not a 3D document\"/>", translate(adapter, "Translate3DService", "/data/a.cgm", "cgm"));
		assertEquals(adapter.equals("RemoteFile") ? "<Path os=\"UNIX\" value=\"/data/a.pdf\"/>" : portalURL(adapter, "/data/a.pdf", "pdf"),
				translate(adapter, "Translate3DService", "/data/a.pdf", "pdf"));

		portal.session.getSetting().setValue(adapter + ".DirectAccessDatas", "NO");
		assertEquals(portalURL(adapter, "/data/a.pdf", "pdf"), translate(adapter, "Translate3DService", "/data/a.pdf", "pdf"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void windowsDataOnAUnixServerIsNotAccessedDirectly(String adapter) throws Exception {
		// On this Unix server, data marked Windows gives error 02; setting Unix again brings the
		// DMU answer back.
		portal.session.getSetting().setValue(adapter + ".OS", "Windows");
		assertEquals("<Error key=\"ErrorRemoteFile_02\" text=\"Impossible to access to the document\"/>", translate(adapter, "Translate2DService", "/data/plan.cgm", "cgm"));
		portal.session.getSetting().setValue(adapter + ".OS", "Unix");
		assertEquals("<DMU os=\"UNIX\" tool=\"Utility\"><Parameter name=\"id\" value=\"&quot;/data/plan.cgm&quot;\"/></DMU>",
				translate(adapter, "Translate2DService", "/data/plan.cgm", "cgm"));
	}
}
