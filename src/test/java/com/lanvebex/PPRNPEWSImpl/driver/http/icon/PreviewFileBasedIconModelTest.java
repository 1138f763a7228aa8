/*
 * Checks two plug-ins created through PPRPlugInRegistry: the RemoteFile icon model, whose big icon
 * for a document depends on its type and on whether the adapter has been started, and both
 * adapters' tree walkers. The URLs it expects are relative and start with the "/ppr/" root that
 * PortalFixture sets in the session environment.
 */
package com.lanvebex.PPRNPEWSImpl.driver.http.icon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.PPRNBbase.interfaces.PPRTreeWalkerIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.services.implementation.PPRFileBasedIconModelImpl;
import com.lanvebex.PPRNPEWSImpl.PortalFixture;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The icon model and tree walker the adapters register. */
class PreviewFileBasedIconModelTest {
	@Test
	void bigIconsOfModelsArePreviewsAndOfImagesDownloads(@TempDir Path folder) throws Exception {
		try (PortalFixture portal = new PortalFixture(folder)) {
			// Cast to the class because getIconName is called with a session, a UID and a size.
			PPRFileBasedIconModelImpl icons = (PPRFileBasedIconModelImpl) PPRPlugInRegistry.create("RemoteFile.IconModel");
			PortalUID part = PortalUID.getPortalUID("RemoteFile", "default", portal.path("part one.CATPart"), "CATPart");
			// photo.JPG is not among the fixture's files; only its UID is used.
			PortalUID photo = PortalUID.getPortalUID("RemoteFile", "default", portal.path("photo.JPG"), "JPG");
			PortalUID text = PortalUID.getPortalUID("RemoteFile", "default", portal.path("readme.txt"), "txt");

			// Size 2 asks for the big icon; before startAdapter even a CATPart gets the generic
			// document icon.
			assertEquals("icons/big/I_PPRDocument.gif", icons.getIconName(portal.session, part, 2));
			AdapterServices.startAdapter(portal.session, "RemoteFile");
			// After startAdapter a CATPart's big icon is a preview URL, a JPG's is its download
			// URL and a txt keeps the generic icon.
			assertEquals("/ppr/pprpreview/start?PortalUID=" + EncodeDecodeString.encode(part.toString()), icons.getIconName(portal.session, part, 2));
			assertEquals("/ppr/pprwsdownload/start?PortalUID=" + EncodeDecodeString.encode(photo.toString()), icons.getIconName(portal.session, photo, 2));
			assertEquals("icons/big/I_PPRDocument.gif", icons.getIconName(portal.session, text, 2));
			// Size 1 gives the small generic icon even for a CATPart.
			assertEquals("icons/small/I_PPRDocument.gif", icons.getIconName(portal.session, part, 1));
		}
	}

	@Test
	void treeWalkerOfBothAdaptersWalksNoTree() {
		// Both adapters' tree walkers return null from expand, here with null arguments and -1.
		for (String adapter : new String[] {"RemoteFile", "DeclarativeFile"})
			assertNull(((PPRTreeWalkerIF) PPRPlugInRegistry.create(adapter + ".TreeWalker")).expand(null, null, null, -1));
	}
}
