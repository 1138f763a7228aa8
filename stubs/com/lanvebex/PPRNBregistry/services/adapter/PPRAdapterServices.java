// Stand-in for the portal server's API: the names an adapter is registered with.
package com.lanvebex.PPRNBregistry.services.adapter;

import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.catjsystem.CATSession;

public class PPRAdapterServices {
	public static String getAdapterNLSName(CATSession session, String adapterId) {
		String name = PPRPlugInRegistry.get(adapterId + ".NLSName");
		return name == null ? adapterId : name;
	}

	public static String getMessageCatalogNameForAdapter(CATSession session, String adapterId) {
		return PPRPlugInRegistry.get(adapterId + ".SettingsCatalog");
	}
}
