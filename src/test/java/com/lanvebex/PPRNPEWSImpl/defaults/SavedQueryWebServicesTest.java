/*
 * Checks two services looked up by name through CATServiceManager, CATSettingWebService and
 * QueryAdapterWebService, which answer getObject for queries saved as settings. Each case saves a
 * PPRSettingQuery under a Setting PortalUID, asks a service for that UID and reads the answer
 * through PortalFixture.values. Every getObject call writes into the one shared ReplicaHolder
 * field, so each assertion reads only the answer of the call just before it. The replica class is
 * named after the saved query's type, and the attributes it carries depend on that type.
 */
package com.lanvebex.PPRNPEWSImpl.defaults;

import static com.lanvebex.PPRNPEWSImpl.PortalFixture.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQuery;
import com.lanvebex.PPRNBregistry.services.query.PPRSettingQuery;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The two registered web services that answer getObject for the portal's saved queries. */
class SavedQueryWebServicesTest {
	/**
	 * Reused by every getObject call within a test; each call replaces its content.
	 */
	private final ReplicaHolder object = new ReplicaHolder();

	/**
	 * The UID string's bytes, in the platform charset, become the identifier; the session token
	 * and select clause are null, and only the status text is returned.
	 */
	private String getObject(String webService, String uid) throws Exception {
		Identifier identifier = new Identifier();
		identifier.setIdentifier(uid.getBytes());
		return ((IPPRGenericServices2) CATServiceManager.getInstance().findService(webService)).getObject(null, identifier, null, object).getStatus();
	}

	/**
	 * Builds a UID with adapter Setting, environment user and the given id and type, then saves
	 * the query under it so a later getObject can find it.
	 */
	private static PortalUID saved(String id, String type, PPRSettingQuery query) {
		PortalUID uid = PortalUID.getPortalUID("Setting", "user", id, type);
		PPRSettingQuery.save(uid, query);
		return uid;
	}

	@Test
	void settingServiceAnswersTheSavedQueryDialog() throws Exception {
		// A QUERYXMLDlg query comes back as one instance holding its full UID string, its name and
		// its dialog text.
		PortalUID dialog = saved("q1", "QUERYXMLDlg", new PPRSettingQuery("Big files", "<Dialog size=\"large\"/>"));
		assertEquals("getObject OK", getObject("CATSettingWebService", dialog.toString()));
		assertEquals(List.of(dialog.toString(), "Big files", "<Dialog size=\"large\"/>"),
				List.of(values(object, "QUERYXMLDlg", "UID").get(0), values(object, "QUERYXMLDlg", "Name").get(0), values(object, "QUERYXMLDlg", "XMLDlg").get(0)));

		// A null dialog text comes back as a null XMLDlg; Collections.singletonList is used
		// because List.of rejects null elements.
		PortalUID admin = saved("q2", "QUERYAdmin", new PPRSettingQuery("Shared", null));
		getObject("CATSettingWebService", admin.toString());
		assertEquals(List.of("Shared"), values(object, "QUERYAdmin", "Name"));
		assertEquals(Collections.singletonList(null), values(object, "QUERYAdmin", "XMLDlg"));

		// Any other type, here Favorite, still yields a class named by the type with the UID, but
		// Name comes back null although the query was saved with one.
		PortalUID other = saved("q3", "Favorite", new PPRSettingQuery("Mine", null));
		getObject("CATSettingWebService", other.toString());
		assertEquals(List.of(other.toString()), values(object, "Favorite", "UID"));
		assertEquals(Collections.singletonList(null), values(object, "Favorite", "Name"));
	}

	@Test
	void queryAdapterServiceAnswersPersistentAndFindInQueries() throws Exception {
		PPRCriteria criteria = new PPRCriteria("default", "DOCUMENT");
		criteria.setSearchString("*.pdf");
		PPRSettingQuery persistent = new PPRSettingQuery("PDFs", null);
		persistent.setPersistentQuery(new PPRPersistencyQuery("RemoteFile", "ada", criteria));
		PortalUID uid = saved("p1", "QUERYPersistent", persistent);
		assertEquals("getObject OK", getObject("QueryAdapterWebService", uid.toString()));
		// Value is compared with criteria.toString(), so the answer carries the criteria in string
		// form, and Adapter and User come from the PPRPersistencyQuery.
		assertEquals(List.of("PDFs", "RemoteFile", "ada", criteria.toString()), List.of(values(object, "QUERYPersistent", "Name").get(0),
				values(object, "QUERYPersistent", "Adapter").get(0), values(object, "QUERYPersistent", "User").get(0), values(object, "QUERYPersistent", "Value").get(0)));

		PPRSettingQuery findIn = new PPRSettingQuery("In docs", null);
		findIn.setFindInPortalUid(PortalUID.getPortalUID("DeclarativeFile", "default", "/srv/docs", "DIRECTORY").toString());
		uid = saved("f1", "QUERYFindIn", findIn);
		getObject("QueryAdapterWebService", uid.toString());
		// FindIn holds only the id part of the saved UID, "/srv/docs", and Adapter holds its
		// adapter, not the whole UID string.
		assertEquals(List.of("In docs", "DeclarativeFile", "/srv/docs"),
				List.of(values(object, "QUERYFindIn", "Name").get(0), values(object, "QUERYFindIn", "Adapter").get(0), values(object, "QUERYFindIn", "FindIn").get(0)));
	}

	@Test
	void unknownOrInvalidIdentifiers() throws Exception {
		// A well-formed UID with nothing saved under it still gives OK, but the replica then has
		// no QUERYPersistent class; a string that is not a UID makes either service report Failed.
		assertEquals("getObject OK", getObject("QueryAdapterWebService", PortalUID.getPortalUID("Setting", "user", "none", "QUERYPersistent").toString()));
		assertNull(object.getValue().getClasses().getItem("QUERYPersistent"));
		assertEquals("#getObject# dataSet_ForGetObject status Failed", getObject("QueryAdapterWebService", "not a UID"));
		assertEquals("#getObject# dataSet_ForGetObject status Failed", getObject("CATSettingWebService", "not a UID"));
	}
}
