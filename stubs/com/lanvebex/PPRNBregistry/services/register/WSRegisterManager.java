// Stand-in for the portal server's API: per session, the web service registered for each adapter and the
// session token of the adapters started (logged in).
package com.lanvebex.PPRNBregistry.services.register;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.SessionToken;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;

public class WSRegisterManager {
	private static final Map<CATSession, WSRegisterManager> managers = new WeakHashMap<>();
	private final Hashtable<String, SessionToken> tokens = new Hashtable<>();

	public static synchronized WSRegisterManager getRegisterManager(CATSession session) {
		return managers.computeIfAbsent(session, s -> new WSRegisterManager());
	}

	/** The name of the adapter's web service, or null when the adapter has none. */
	public String getWebServiceForAdapter(String adapterId) {
		return PPRPlugInRegistry.get(adapterId + ".WebService");
	}

	/** The adapter's session token, or null when it is not started. */
	public SessionToken getSessionToken(String adapterId) {
		return tokens.get(adapterId);
	}

	public void setSessionToken(String adapterId, SessionToken token) {
		tokens.put(adapterId, token);
	}

	public boolean isAdapterStarted(String adapterId) throws CATPPRCtrlError {
		if (getWebServiceForAdapter(adapterId) == null)
			throw new CATPPRCtrlError("No web service is registered for the adapter " + adapterId, null);
		return tokens.containsKey(adapterId);
	}
}
