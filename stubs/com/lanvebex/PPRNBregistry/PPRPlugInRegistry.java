// Stand-in for the portal server's plug-in registry: reads the registration descriptor of the plug-in
// (PPRRegistration.properties on the class path) and creates the parts it names.
package com.lanvebex.PPRNBregistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PPRPlugInRegistry {
	private static Properties descriptor;

	public static synchronized String get(String key) {
		if (descriptor == null) {
			descriptor = new Properties();
			try (InputStream in = PPRPlugInRegistry.class.getClassLoader().getResourceAsStream("PPRRegistration.properties")) {
				descriptor.load(in);
			} catch (IOException | NullPointerException e) {
				throw new IllegalStateException("No readable PPRRegistration.properties on the class path", e);
			}
		}
		return descriptor.getProperty(key);
	}

	/** The registered adapters. */
	public static String[] getAdapters() {
		return get("Adapters").split(",");
	}

	/** A new instance of the class registered under that key, or null when none is. */
	public static Object create(String key) {
		String className = get(key);
		if (className == null)
			return null;
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + className + " registered as " + key, e);
		}
	}
}
