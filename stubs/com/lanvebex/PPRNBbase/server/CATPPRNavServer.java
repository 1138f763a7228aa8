// Stand-in for the portal server's navigator server: the adapters registered by the plug-in. An adapter
// registered without a web service is an inner adapter of the portal. The portals that may use an
// adapter are listed in the environment value "<adapter>.Portals" (comma list).
package com.lanvebex.PPRNBbase.server;

import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.catjsystem.CATSession;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class CATPPRNavServer {
	public String[] getRawAdapters(CATSession session) {
		return PPRPlugInRegistry.getAdapters();
	}

	public static boolean isInnerAdapter(String adapterId) {
		return PPRPlugInRegistry.get(adapterId + ".WebService") == null;
	}

	/** The settings layout resource of the adapter, or null. */
	public Object getSettingsLayout(CATSession session, String adapterId) {
		return PPRPlugInRegistry.get(adapterId + ".SettingsLayout");
	}

	public Enumeration getSupportedPortals(CATSession session, String adapterId) {
		String portals = session.getEnv().getValue(adapterId + ".Portals", "");
		return new Vector<>(portals.isEmpty() ? Arrays.asList() : Arrays.asList(portals.split(","))).elements();
	}

	public boolean checkAdapter(CATSession session, String adapterName) {
		return !isInnerAdapter(adapterName);
	}
}
