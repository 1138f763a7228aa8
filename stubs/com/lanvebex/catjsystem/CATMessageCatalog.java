// Stand-in for the portal server's API: message catalogs, read from nls/<catalog>.properties on the class path.
package com.lanvebex.catjsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;

public class CATMessageCatalog {
	private final Hashtable<String, Properties> catalogs = new Hashtable<>();

	/** The text of key in the catalog, or null when either is missing. */
	public String get(String catalogName, String key) {
		return catalogs.computeIfAbsent(catalogName, CATMessageCatalog::load).getProperty(key);
	}

	private static Properties load(String catalogName) {
		Properties texts = new Properties();
		try (InputStream in = CATMessageCatalog.class.getClassLoader().getResourceAsStream("nls/" + catalogName + ".properties")) {
			if (in != null)
				texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the catalog " + catalogName, e);
		}
		return texts;
	}
}
