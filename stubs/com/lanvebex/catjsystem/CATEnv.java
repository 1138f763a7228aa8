// Stand-in for the portal server's API: the environment values of a session (CATServletRootURI, ...).
package com.lanvebex.catjsystem;

import java.util.Hashtable;

public class CATEnv {
	private final Hashtable<String, String> values = new Hashtable<>();

	public String getValue(String key, String defaultValue) {
		return values.getOrDefault(key, defaultValue);
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}
}
