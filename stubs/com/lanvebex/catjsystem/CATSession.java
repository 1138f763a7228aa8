// Stand-in for the portal server's API: a user's portal session with its environment, properties,
// message catalog and settings; the portal sets the current session of each thread it serves.
package com.lanvebex.catjsystem;

import java.util.HashMap;

public class CATSession {
	private static final ThreadLocal<CATSession> current = new ThreadLocal<>();

	private final String userName;
	private final String password;
	private final CATEnv env = new CATEnv();
	private final HashMap<String, Object> properties = new HashMap<>();
	private final CATMessageCatalog catalog = new CATMessageCatalog();
	private final CATSetting setting = new CATSetting(env, false);

	public CATSession(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public static CATSession getCurrentSession() {
		return current.get();
	}

	public static void setCurrentSession(CATSession session) {
		current.set(session);
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public CATEnv getEnv() {
		return env;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public CATMessageCatalog getMessageCatalog() {
		return catalog;
	}

	/** The settings saved for this session's user. */
	public CATSetting getSetting() {
		return setting;
	}
}
