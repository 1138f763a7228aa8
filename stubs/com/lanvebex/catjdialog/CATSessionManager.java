// Stand-in for the portal server's dialog framework: the type of a session (bit 1: a portal session).
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;
import java.util.Map;
import java.util.WeakHashMap;

public class CATSessionManager {
	private static final Map<CATSession, CATSessionManager> managers = new WeakHashMap<>();
	private int sessionType;

	public static synchronized CATSessionManager getSessionManager(CATSession session) {
		return managers.computeIfAbsent(session, s -> new CATSessionManager());
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}
}
