// Stand-in for the portal server's API: the web services of the current session, found by their
// registered name and created on first use.
package com.lanvebex.catjwsinfra;

import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.catjsystem.CATSession;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;

public class CATServiceManager {
	private static final Map<CATSession, CATServiceManager> managers = new WeakHashMap<>();
	private static final CATServiceManager noSession = new CATServiceManager();
	private final Hashtable<String, Object> services = new Hashtable<>();

	public static synchronized CATServiceManager getInstance() {
		CATSession session = CATSession.getCurrentSession();
		return session == null ? noSession : managers.computeIfAbsent(session, s -> new CATServiceManager());
	}

	/** The service registered under that name, or null. */
	public synchronized Object findService(String webServiceName) {
		Object service = services.get(webServiceName);
		if (service == null && (service = PPRPlugInRegistry.create("WebService." + webServiceName)) != null)
			services.put(webServiceName, service);
		return service;
	}
}
