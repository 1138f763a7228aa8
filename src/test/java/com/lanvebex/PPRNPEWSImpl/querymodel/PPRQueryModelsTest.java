/*
 * Exercises the criteria and query result models that PPRQueryServices returns for an adapter. The
 * parameterized tests run once for RemoteFile and once for DeclarativeFile. Each test builds a
 * fresh PortalFixture in a JUnit temporary folder, uses the fixture's session and closes the
 * fixture afterwards. The criteria test checks environments, types, quick-search entries,
 * attribute definitions and case sensitivity, which follows the adapter's OS setting. The result
 * test runs a "*.txt" search and reads values by ID and through the object model. A third test
 * shows both models raising CATPPRAccessError until the adapter is started.
 */
package com.lanvebex.PPRNPEWSImpl.querymodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCountIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNPEWSImpl.PortalFixture;
import com.lanvebex.catjsystem.CATSession;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The query models of the two adapters, as the portal gets them from the registration. */
class PPRQueryModelsTest {
	private PortalFixture portal;
	private CATSession session;

	@BeforeEach
	void start(@TempDir Path folder) throws Exception {
		portal = new PortalFixture(folder);
		session = portal.session;
	}

	@AfterEach
	void stop() {
		portal.close();
	}

	/**
	 * Flattens a name list into "internal=NLS" strings in index order, e.g. "default=Default", so
	 * a whole list is compared with one assertEquals.
	 */
	private static List<String> names(PPRNLSStringArrayIF names, CATSession session) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < names.getNameCount(); i++)
			list.add(names.getInternalName(i) + "=" + names.getNLSName(session, i));
		return list;
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void criteriaModelListsWhatQueriesMayAsk(String adapter) throws Exception {
		// Every model call below needs the adapter started first;
		// adapterNotStartedGivesAccessErrors shows the errors otherwise.
		AdapterServices.startAdapter(session, adapter);
		PPRCriteriaModelIF criteria = PPRQueryServices.getCriteriaModel(session, adapter);
		assertEquals(List.of("default=Default", "details=Details"), names(criteria.getEnvironmentList(session), session));
		assertEquals(List.of("DIRECTORY=Directory", "DOCUMENT=Document"), names(criteria.getTypeList(session, "details"), session));
		// Quick-search keys join environment and type with '#'. Only the default environment also
		// offers ALL.
		assertEquals(List.of("default#DIRECTORY=Directory", "default#DOCUMENT=Document", "default#ALL=All",
				"details#DIRECTORY=Details Directory", "details#DOCUMENT=Details Document"), names(criteria.getQuickSearchTypeList(session), session));
		// A quick-search key splits back into a two-element array of environment and type.
		assertArrayEquals(new String[] {"details", "DOCUMENT"}, criteria.getQuickSearchEnvironmentAndType(session, "details#DOCUMENT"));

		PPRAttributesDefinitionIF attributes = criteria.getAttributesDefinition(session, "details", "DOCUMENT", null);
		List<String> described = new ArrayList<>();
		// Each attribute becomes internal=NLS:type code:operators:default operator, e.g.
		// Name=Name:0:[LIKE=LIKE, EQUALS=EQUALS]:=.
		for (int i = 0; i < attributes.getAttributesCount(); i++)
			described.add(attributes.getAttributeInternalName(i) + "=" + attributes.getAttributeName(i).getNLSName(session) + ":" + attributes.getAttributeType(i)
					+ ":" + names(attributes.getAttributeOperators(i), session) + ":" + attributes.getAttributeDefaultOperator(i).getInternalName());
		// Type codes expected are 0 for Name and Path, 10 for Modified and 1 for Size. Only Name
		// offers LIKE, and every default operator's internal name is "=".
		assertEquals(List.of("Name=Name:0:[LIKE=LIKE, EQUALS=EQUALS]:=", "Path=Path:0:[EQUALS=EQUALS]:=",
				"Modified=Modified:10:[EQUALS=EQUALS]:=", "Size=Size:1:[EQUALS=EQUALS]:="), described);

		assertTrue(((PPRCriteriaModelCaseSensitiveIF) criteria).isCaseSensitive(session, "default", "DOCUMENT", null));
		// The setting key is built from the adapter name. Setting it to Windows turns case
		// sensitivity off for the same environment and type.
		session.getSetting().setValue(adapter + ".OS", "Windows");
		assertFalse(((PPRCriteriaModelCaseSensitiveIF) criteria).isCaseSensitive(session, "default", "DOCUMENT", null));
		// Counting is unsupported, which matches the -1 count in the result test.
		assertFalse(((PPRCriteriaModelCountIF) criteria).supportsCount(session, "default", "DOCUMENT", null));
	}

	@ParameterizedTest
	@ValueSource(strings = {"RemoteFile", "DeclarativeFile"})
	void queryResultModelFindsObjectsAndTheirValues(String adapter) throws Exception {
		AdapterServices.startAdapter(session, adapter);
		PPRQueryResultModelIF results = PPRQueryServices.getQueryResultModel(session, adapter);
		PPRCriteria criteria = new PPRCriteria("details", "DOCUMENT");
		criteria.setSearchString("*.txt");
		// With counting unsupported, the model answers -1 instead of a hit count.
		assertEquals(-1, results.getQueryObjectsCount(session, criteria));

		// Asks for up to 9 objects from index 0; three files of the fixture match.
		PPRQueryObjectsIF found = results.getQueryObjects(session, criteria, 0, 9);
		assertEquals(3, found.getObjectsCount());
		// Index 2 is sub/notes.txt, so the search reaches into subfolders.
		String notes = found.getObjectID(2);
		// The object ID is the PortalUID string: its fields are joined by '|', with the file's
		// full path and a Nickname parameter equal to the file name.
		assertEquals("PortalUID|" + adapter + "|details|" + portal.path("sub/notes.txt") + "|txt|Nickname=notes.txt", notes);
		assertEquals("notes.txt", found.getObjectAttributeValue(notes, "Name"));
		// Path is the parent folder ending in the platform's separator, not the file's own path.
		assertEquals(portal.path("sub") + File.separator, found.getObjectAttributeValue(notes, "Path"));

		PPRObjectModelIF object = results.getObject(session, notes);
		assertTrue(object.isObjectValid());
		// Size is compared as the Integer 15, since List.equals compares boxed values.
		assertEquals(List.of("notes.txt", 15, portal.path("sub") + File.separator),
				List.of(object.getObjectAttributeValue("Name"), object.getObjectAttributeValue("Size"), object.getObjectAttributeValue("Path")));
		// Both sides are divided by 1000, so only whole seconds must match between the Modified
		// Date and lastModified.
		assertEquals(portal.docs.resolve("sub/notes.txt").toFile().lastModified() / 1000, ((Date) object.getObjectAttributeValue("Modified")).getTime() / 1000);
		// The object model reports the same four attributes as the criteria model's definition.
		assertEquals(4, object.getAttributesDefinition(session, null).getAttributesCount());
	}

	@Test
	void adapterNotStartedGivesAccessErrors() throws Exception {
		PPRCriteria criteria = new PPRCriteria("default", "DOCUMENT");
		criteria.setSearchString("*");
		CATPPRAccessError notStarted = assertThrows(CATPPRAccessError.class,
				() -> PPRQueryServices.getQueryResultModel(session, "RemoteFile").getQueryObjects(session, criteria, 0, 9));
		// A failed query gives only its catalog key, with no parameters appended.
		assertEquals("PPRNUIQuery.query_error", notStarted.getMessage());
		notStarted = assertThrows(CATPPRAccessError.class, () -> PPRQueryServices.getCriteriaModel(session, "RemoteFile").getTypeList(session, "default"));
		// This error carries two parameters, adapter and environment, in index order, and its
		// father error holds the plain reason.
		assertEquals("PPRNUIQuery.types_error [RemoteFile, default]", notStarted.getMessage());
		assertEquals("The adapter RemoteFile is not started", notStarted.getFatherError().getMessage());
	}
}
