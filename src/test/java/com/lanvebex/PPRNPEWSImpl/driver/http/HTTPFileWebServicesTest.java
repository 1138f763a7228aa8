/*
 * Runs the HTTPRemoteFileWebService and HTTPDeclarativeFileWebService services, looked up by name
 * through CATServiceManager, against the file server that PortalFixture starts on a folder of
 * known files. Every test calls login first: it records the adapter, builds the fixture, looks the
 * service up and keeps the session token that later calls pass, and stop closes that fixture. The
 * helpers build identifiers and criteria, run a request into a ReplicaHolder and read one
 * attribute per instance through PortalFixture.values. Status strings are asserted as well as
 * data, since the services report errors, including the file server's, through the status.
 */
package com.lanvebex.PPRNPEWSImpl.driver.http;

import static com.lanvebex.PPRNPEWSImpl.PortalFixture.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNPEWSImpl.PortalFixture;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.pprgenericws.ClassIdentifier;
import com.lanvebex.pprgenericws.ClassIdentifierArrayHolder;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.ModeClause;
import com.lanvebex.pprgenericws.PackageDefinitionArrayHolder;
import com.lanvebex.pprgenericws.PackageIdentifier;
import com.lanvebex.pprgenericws.SelectClause;
import com.lanvebex.pprgenericws.SelectExpression;
import com.lanvebex.pprgenericws.UserNamePassword;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The RemoteFile and DeclarativeFile web services, as the portal registers them, against the file server. */
class HTTPFileWebServicesTest {
	/**
	 * JUnit injects a new temp directory for each test, and the fixture writes docs under it.
	 */
	@TempDir
	Path folder;
	/**
	 * These four fields are set by login and read by the helpers; nothing works before login.
	 */
	private PortalFixture portal;
	private IPPRGenericServices2 service;
	private String adapter;
	private SessionToken token;

	/**
	 * Needs a fresh folder per call, since the fixture writes its files there; the login status
	 * must read "sessionLogin OK".
	 */
	private void login(String adapter) throws Exception {
		this.adapter = adapter;
		portal = new PortalFixture(folder);
		service = (IPPRGenericServices2) CATServiceManager.getInstance().findService("HTTP" + adapter + "WebService");
		SessionTokenHolder holder = new SessionTokenHolder();
		assertEquals("sessionLogin OK", service.sessionLogin(new UserNamePassword(PortalFixture.USER, PortalFixture.PASSWORD), null, holder).getStatus());
		token = holder.getValue();
	}

	@AfterEach
	void stop() {
		portal.close();
	}

	/**
	 * Builds a UID of the current adapter with Nickname Files; getsAndExpandsObjects expects that
	 * nickname back as the root directory's Name.
	 */
	private Identifier identifier(String environment, String id, String type) {
		PortalUID uid = PortalUID.getPortalUID(adapter, environment, id, type);
		uid.addParameter("Nickname", "Files");
		Identifier identifier = new Identifier();
		identifier.setIdentifier(uid.toString().getBytes());
		return identifier;
	}

	/**
	 * Sends the criteria's string form from index 0 to last; in these tests last -1 or 0 returns
	 * all matches and 1 returns two, and the values are read from the class named by the
	 * criteria's type.
	 */
	private List<Object> query(PPRCriteria criteria, int last, String attribute) throws Exception {
		ReplicaHolder found = new ReplicaHolder();
		assertEquals("queryObjects OK", service.queryObjects(token, new SelectExpression(criteria.toString()), 0, last, found).getStatus());
		return values(found, criteria.getTypeName(), attribute);
	}

	private static PPRCriteria search(String environment, String pattern) {
		PPRCriteria criteria = new PPRCriteria(environment, "DOCUMENT");
		criteria.setSearchString(pattern);
		return criteria;
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void describesPackagesClassesAndAttributes(String adapter) throws Exception {
		login(adapter);
		PackageDefinitionArrayHolder packages = new PackageDefinitionArrayHolder();
		service.getPackagesDefinition(token, packages);
		assertEquals("default=Default details=Details", Stream.of(packages.getValue())
				.map(p -> p.getIdentifier().getName() + "=" + p.getAlias()).collect(Collectors.joining(" ")));
		// The default package has an ALL class besides DIRECTORY and DOCUMENT, while details has
		// only the first two.
		assertEquals("DIRECTORY=Directory DOCUMENT=Document ALL=All", classes("default"));
		assertEquals("DIRECTORY=Directory DOCUMENT=Document", classes("details"));
		// The mode decides the attributes: QUERY gives Name and Path, EZQUERY only Name, READ on
		// details adds Modified and Size, and a details DIRECTORY has no Size.
		assertEquals("[Name, Path] [Name] [Name, Path, Modified, Size] [Name, Path, Modified] [LIKE,EQUALS, ]",
				attributes("default", "DOCUMENT", "QUERY", "Name") + " " + attributes("default", "DOCUMENT", "EZQUERY", "Name") + " "
						+ attributes("details", "DOCUMENT", "READ", "Name") + " " + attributes("details", "DIRECTORY", "QUERY", "Name") + " "
						+ attributes("default", "DOCUMENT", "QUERY", "Operators"));
		assertEquals("sessionLogout OK", service.sessionLogout(token).getStatus());
	}

	private String classes(String environment) throws Exception {
		ClassIdentifierArrayHolder classes = new ClassIdentifierArrayHolder();
		service.getClassesShortDefinition(token, new PackageIdentifier[] {new PackageIdentifier(environment, environment.getBytes())}, classes);
		// pkID bytes hold the class type, such as DIRECTORY, and getName its alias, such as
		// Directory.
		return Stream.of(classes.getValue()).map(c -> new String(c.getpkID()) + "=" + c.getName()).collect(Collectors.joining(" "));
	}

	private List<Object> attributes(String environment, String type, String mode, String attribute) throws Exception {
		ReplicaHolder definitions = new ReplicaHolder();
		service.getAttributesDefinition(token, new ClassIdentifier(type, environment.getBytes()), null, new ModeClause(mode), definitions);
		// The answering class is named environment plus type, e.g. "defaultDOCUMENT".
		return values(definitions, environment + type, attribute);
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void getsAndExpandsObjects(String adapter) throws Exception {
		login(adapter);
		ReplicaHolder object = new ReplicaHolder();
		service.getObject(token, identifier("default", "root", "DIRECTORY"), new SelectClause("<MaskName>_TREEMASK</MaskName>"), object);
		assertEquals(List.of("Files"), values(object, "DIRECTORY", "Name"));

		// In details, Path is the parent folder with a trailing separator and Size is 5 for
		// "hello"; Modified is compared after formatting both sides to whole seconds.
		service.getObject(token, identifier("details", portal.path("readme.txt"), "txt"), new SelectClause("<MaskName>_QUERYMASK</MaskName>"), object);
		assertEquals(List.of(portal.docs + File.separator), values(object, "txt", "Path"));
		assertEquals(List.of(5), values(object, "txt", "Size"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss").format(new Date(portal.docs.resolve("readme.txt").toFile().lastModified())),
				new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss").format(values(object, "txt", "Modified").get(0)));

		ReplicaHolder children = new ReplicaHolder();
		service.expandObject(token, identifier("default", "root", "DIRECTORY"), null, null, new SelectExpression("<Criteria/>"), 1, children);
		// Root expands to one child, docs, whose _WS_UID_ is its DIRECTORY UID with its folder
		// name as nickname.
		assertEquals(List.of("docs"), values(children, "ExpandResult", "Name"));
		assertEquals(List.of(PortalUID.getPortalUID(adapter, "default", portal.docs.toString(), "DIRECTORY") + "|Nickname=docs"),
				values(children, "ExpandResult", "_WS_UID_"));
		// The expected order puts "READ ME" before the lowercase names, as ordering by character
		// code would.
		Files.writeString(portal.docs.resolve("sub/READ ME"), "read me first");
		service.expandObject(token, identifier("default", portal.path("sub"), "DIRECTORY"), null, null, new SelectExpression("<Criteria/>"), 1, children);
		assertEquals(List.of("READ ME", "empty.txt", "notes.txt"), values(children, "ExpandResult", "Name"));
		Identifier readMe = new Identifier();
		// The first child's _WS_UID_ is sent back as an identifier; its Size, read from the class
		// named "", is the 13 characters of "read me first".
		readMe.setIdentifier(values(children, "ExpandResult", "_WS_UID_").get(0).toString().getBytes());
		service.getObject(token, readMe, new SelectClause("<MaskName>_QUERYMASK</MaskName>"), object);
		assertEquals(List.of(13), values(object, "", "Size"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void queriesByNameInFoldersSortedAndLimited(String adapter) throws Exception {
		login(adapter);
		// "*.txt" searches the whole tree, readme.txt first and then sub's files; addContext
		// limits the search to sub.
		assertEquals(List.of("readme.txt", "empty.txt", "notes.txt"), query(search("default", "*.txt"), -1, "Name"));
		PPRCriteria byName = new PPRCriteria("default", "DOCUMENT");
		byName.addCondition("Name", "LIKE", "*.pdf");
		assertEquals(List.of("report.pdf"), query(byName, -1, "Name"));
		PPRCriteria inFolder = search("default", "*");
		inFolder.addContext(portal.path("sub"));
		assertEquals(List.of("empty.txt", "notes.txt"), query(inFolder, -1, "Name"));

		PPRCriteria bySize = search("details", "*.txt");
		bySize.addSort("Size", true);
		// Sorted on Size ascending the files come back 0, 5, 15 (empty, readme, notes), and
		// descending reversed.
		assertEquals(List.of(0, 5, 15), query(bySize, 0, "Size"));
		bySize = search("details", "*.txt");
		bySize.addSort("Size", false);
		assertEquals(List.of(15, 5, 0), query(bySize, 0, "Size"));

		// last 1 returns two names, but MaxQueryResult 1 caps the answer at one whatever last is.
		assertEquals(List.of("readme.txt", "empty.txt"), query(search("default", "*.txt"), 1, "Name"));
		portal.session.getSetting().setValue(adapter + ".MaxQueryResult", "1");
		assertEquals(List.of("readme.txt"), query(search("default", "*.txt"), -1, "Name"));
		assertEquals(List.of("readme.txt"), query(search("default", "*.txt"), 5, "Name"));

		IntHolder count = new IntHolder();
		assertEquals("queryObjectsCount OK", service.queryObjectsCount(token, new SelectExpression(search("default", "*").toString()), count).getStatus());
		// Counting answers OK yet reports -1 instead of a number.
		assertEquals(-1, count.getValue());
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void documentURLDownloadsTheFile(String adapter) throws Exception {
		login(adapter);
		StringHolder url = new StringHolder();
		// The returned URL is served by the file server, so reading it yields notes.txt's content.
		assertEquals("getDocumentURL OK", service.getDocumentURL(token, identifier("default", portal.path("sub/notes.txt"), "txt"), url).getStatus());
		try (var in = new URL(url.getValue()).openStream()) {
			assertEquals("some notes here", new String(in.readAllBytes()));
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void concurrentDetailsQueriesKeepEachModifiedDate(String adapter) throws Exception {
		login(adapter);
		Path many = Files.createDirectories(portal.docs.resolve("many"));
		List<String> dates = new ArrayList<>();
		// Names f100 to f199 all have three digits, so sorting by Name keeps index order; 90061000
		// ms is 1 day, 1 hour, 1 minute and 1 second, so consecutive dates differ in every field
		// down to the second.
		for (int i = 0; i < 100; i++) {
			Date modified = new Date(1000000000000L + i * 90061000L);
			Files.setLastModifiedTime(Files.writeString(many.resolve("f" + (100 + i) + ".txt"), "x"), FileTime.fromMillis(modified.getTime()));
			dates.add(new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss").format(modified));
		}
		PPRCriteria inMany = search("details", "*.txt");
		inMany.addContext(many.toString());
		inMany.addSort("Name", true);
		// 40 identical queries on 8 threads; each task makes the portal session current first, and
		// each answer must equal the full list, so dates must not mix between concurrent queries.
		ExecutorService threads = Executors.newFixedThreadPool(8);
		List<Future<List<Object>>> found = new ArrayList<>();
		for (int i = 0; i < 40; i++)
			found.add(threads.submit(() -> {
				CATSession.setCurrentSession(portal.session);
				return query(inMany, 0, "Modified");
			}));
		for (Future<List<Object>> modified : found)
			assertEquals(dates, modified.get().stream().map(d -> new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss").format(d)).collect(Collectors.toList()));
		threads.shutdown();
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void traceKeepsThePasswordOut(String adapter) throws Exception {
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// ppr.trace names the implementation class, and System.err is caught into a buffer only
		// during login and restored in the finally.
		System.setProperty("ppr.trace", "HTTP" + adapter + "WebServiceImpl");
		System.setErr(new PrintStream(trace, true));
		try {
			login(adapter);
		} finally {
			System.setErr(err);
			System.clearProperty("ppr.trace");
		}
		// The trace must show the logon request but never the crypted password that cryptPassword
		// gives for the fixture's password.
		assertTrue(trace.toString().contains("/Logon?User=ada&Pwd="), trace.toString());
		assertFalse(trace.toString().contains(CryptBlackBox.cryptPassword(PortalFixture.PASSWORD)), trace.toString());
	}

	@Test
	void fileServerErrorsBecomeTheStatus() throws Exception {
		login("RemoteFile");
		SessionTokenHolder refused = new SessionTokenHolder();
		// A wrong password gives the file server's error in brackets as the status and leaves the
		// holder empty.
		assertEquals("(LOGON) Wrong user or password", service.sessionLogin(new UserNamePassword(PortalFixture.USER, "guess"), null, refused).getStatus());
		assertNull(refused.getValue());
		ReplicaHolder object = new ReplicaHolder();
		// A missing file gives NOTFOUND with its path, and after logout the old token's session is
		// unknown.
		assertEquals("(NOTFOUND) No such file: " + portal.path("gone.txt"),
				service.getObject(token, identifier("default", portal.path("gone.txt"), "txt"), new SelectClause(""), object).getStatus());
		service.sessionLogout(token);
		assertEquals("(SESSION) Unknown session: " + token.getSessionId(), service.queryObjects(token, new SelectExpression(search("default", "*").toString()), 0, -1, object).getStatus());
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void withoutSessionTokenOrServerAnswerTheStatusIsKO(String adapter) throws Exception {
		login(adapter);
		ReplicaHolder object = new ReplicaHolder();
		SelectExpression anything = new SelectExpression(search("default", "*").toString());
		// A null token, or one holding a null session id, makes each of these four calls answer
		// KO.
		assertEquals("queryObjects KO getObject KO getDocumentURL KO getPackagesDefinition KO",
				service.queryObjects(null, anything, 0, -1, object).getStatus() + " "
						+ service.getObject(new SessionToken(null), identifier("default", "root", "DIRECTORY"), new SelectClause(""), object).getStatus() + " "
						+ service.getDocumentURL(null, identifier("default", "root", "DIRECTORY"), new StringHolder()).getStatus() + " "
						+ service.getPackagesDefinition(null, new PackageDefinitionArrayHolder()).getStatus());
		// Once the file server is down, even a valid token's calls answer KO.
		portal.fileServer.stop();
		assertEquals("queryObjects KO sessionLogout KO", service.queryObjects(token, anything, 0, -1, object).getStatus() + " " + service.sessionLogout(token).getStatus());
	}
}
