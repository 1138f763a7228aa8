// Stand-in for the portal server's API: the portal's identifier of an object (adapter, environment,
// ID, type and named parameters such as Nickname). Its string form is
// "PortalUID|adapter|environment|ID|type|name=value...", where "^" escapes "|" and itself, so that
// it holds any ID and is left as it is by URL decoding. A null part is written empty, and an empty part
// reads back as "".
package com.lanvebex.PPRNBbase.uid;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

public class PortalUID {
	private static final String PREFIX = "PortalUID|";

	private final String adapter;
	private final String environment;
	private final String id;
	private final String type;
	private final LinkedHashMap<String, String> parameters = new LinkedHashMap<>();

	private PortalUID(String adapter, String environment, String id, String type) {
		this.adapter = adapter;
		this.environment = environment;
		this.id = id;
		this.type = type;
	}

	public static PortalUID getPortalUID(String adapter, String environment, String id, String type) {
		return new PortalUID(adapter, environment, id, type);
	}

	/** The UID of that string form, or null when it is not one. */
	public static PortalUID getPortalUID(String uid) {
		if (uid == null || !uid.startsWith(PREFIX))
			return null;
		Vector<String> parts = split(uid.substring(PREFIX.length()));
		if (parts.size() < 4)
			return null;
		PortalUID portalUID = new PortalUID(parts.get(0), parts.get(1), parts.get(2), parts.get(3));
		for (String parameter : parts.subList(4, parts.size())) {
			int equal = parameter.indexOf('=');
			if (equal < 0)
				return null;
			portalUID.addParameter(parameter.substring(0, equal), parameter.substring(equal + 1));
		}
		return portalUID;
	}

	public static boolean isUIDFormat(String uid) {
		return getPortalUID(uid) != null;
	}

	public String getAdapter() {
		return adapter;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getID() {
		return id;
	}

	public String getType() {
		return type;
	}

	/** The extension of the file name that ends the ID, or null. */
	public String getExtension() {
		int dot = id == null ? -1 : id.lastIndexOf('.');
		return dot < 0 || dot < Math.max(id.lastIndexOf('/'), id.lastIndexOf('\\')) ? null : id.substring(dot + 1);
	}

	/** The parameters, or null when there are none. */
	public Hashtable extractParameters() {
		return parameters.isEmpty() ? null : new Hashtable<>(parameters);
	}

	public void addParameter(String key, String value) {
		parameters.put(key, value);
	}

	public String toStringWithoutParameters() {
		return PREFIX + escape(adapter) + '|' + escape(environment) + '|' + escape(id) + '|' + escape(type);
	}

	public String toString() {
		StringBuilder uid = new StringBuilder(toStringWithoutParameters());
		parameters.forEach((key, value) -> uid.append('|').append(escape(key)).append('=').append(escape(value)));
		return uid.toString();
	}

	private static String escape(String part) {
		return part == null ? "" : part.replace("^", "^^").replace("|", "^|");
	}

	/** The parts between unescaped "|", unescaped. */
	private static Vector<String> split(String parts) {
		Vector<String> result = new Vector<>();
		StringBuilder part = new StringBuilder();
		for (int i = 0; i < parts.length(); i++) {
			char c = parts.charAt(i);
			if (c == '^' && i + 1 < parts.length())
				part.append(parts.charAt(++i));
			else if (c == '|') {
				result.add(part.toString());
				part.setLength(0);
			} else
				part.append(c);
		}
		result.add(part.toString());
		return result;
	}
}
