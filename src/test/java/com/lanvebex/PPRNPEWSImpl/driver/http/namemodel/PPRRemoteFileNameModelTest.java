/*
 * Checks the name model that the plug-in registry builds for the key "RemoteFile.NameModel". An
 * object's name is its Nickname parameter when one is set, otherwise the trailing segment of its
 * ID after a '/' or '\' separator. An ID with no separator gives null.
 */
package com.lanvebex.PPRNPEWSImpl.driver.http.namemodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.PPRNBregistry.services.implementation.PPRObjectNameModelImpl;
import org.junit.jupiter.api.Test;

class PPRRemoteFileNameModelTest {
	/**
	 * The cast throws ClassCastException while each test instance is built if the key yields a
	 * model of another class.
	 */
	private final PPRObjectNameModelImpl names = (PPRObjectNameModelImpl) PPRPlugInRegistry.create("RemoteFile.NameModel");

	@Test
	void nameIsTheNicknameElseTheLastSegmentOfTheID() {
		PortalUID named = PortalUID.getPortalUID("RemoteFile", "default", "/srv/docs/a.txt", "txt");
		named.addParameter("Nickname", "My A");
		// The first argument is null in every call, so the name must come from the UID alone.
		assertEquals("My A", names.getObjectName(null, named));
		assertEquals("a.txt", names.getObjectName(null, PortalUID.getPortalUID("RemoteFile", "default", "/srv/docs/a.txt", "txt")));
		// Backslash separators are split on too, so the Windows-style path gives b.doc.
		assertEquals("b.doc", names.getObjectName(null, PortalUID.getPortalUID("RemoteFile", "default", "C:\\docs\\b.doc", "doc")));
	}

	@Test
	void idWithoutSeparatorHasNoName() {
		// A single-segment ID such as "root" has no separator, and the expected name is null
		// rather than the whole ID.
		assertNull(names.getObjectName(null, PortalUID.getPortalUID("RemoteFile", "default", "root", "DIRECTORY")));
	}
}
