// Stand-in for the portal server's API: a set of saved setting values.
package com.lanvebex.catjsystem;

import java.util.Hashtable;

public class CATSetting {
	private final Hashtable<String, String> values = new Hashtable<>();

	public CATSetting(CATEnv env, boolean privateSetting) {
	}

	public String getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}
}
