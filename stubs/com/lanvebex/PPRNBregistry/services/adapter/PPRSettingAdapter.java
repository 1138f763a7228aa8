// Stand-in for the portal server's API: the settings of an adapter, its registered settings layout with
// the values saved in a CATSetting ("<adapter>.<setting>") laid over the defaults.
package com.lanvebex.PPRNBregistry.services.adapter;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATXMLNode;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;

public class PPRSettingAdapter {
	private final String name;
	private final CATXMLNode layout;

	private PPRSettingAdapter(String name, CATXMLNode layout) {
		this.name = name;
		this.layout = layout;
	}

	/** The adapter's settings as the current session saved them. */
	public static PPRSettingAdapter loadSettingAdapter(String adapterId) throws CATPPRAccessError {
		CATSession session = CATSession.getCurrentSession();
		return loadSettingAdapter(session, adapterId, session == null ? null : session.getSetting());
	}

	public static PPRSettingAdapter loadSettingAdapter(CATSession session, String adapterId, CATSetting setting) throws CATPPRAccessError {
		return loadSettingAdapter(session, adapterId, setting, false);
	}

	/** With reset, the defaults of the layout, whatever the setting saved. */
	public static PPRSettingAdapter loadSettingAdapter(CATSession session, String adapterId, CATSetting setting, boolean reset) throws CATPPRAccessError {
		CATXMLNode layout;
		try (InputStream in = PPRSettingAdapter.class.getClassLoader().getResourceAsStream(PPRPlugInRegistry.get(adapterId + ".SettingsLayout"))) {
			layout = CATXMLNode.createNode(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (Exception e) {
			CATPPRAccessError error = new CATPPRAccessError(e, "PPRNBregistry", "settings_error");
			error.setParameter(1, adapterId);
			throw error;
		}
		PPRSettingAdapter adapter = new PPRSettingAdapter(adapterId, layout);
		if (!reset && setting != null)
			for (CATXMLNode node : adapter.settings()) {
				String saved = setting.getValue(adapterId + "." + node.getAttributeValue("name"));
				if (saved != null)
					node.setAttr("value", saved);
			}
		return adapter;
	}

	/** The Setting nodes of the layout, those of its groups included. */
	private Vector<CATXMLNode> settings() {
		Vector<CATXMLNode> settings = new Vector<>();
		for (Enumeration e = layout.getChildren(); e.hasMoreElements();) {
			CATXMLNode node = (CATXMLNode) e.nextElement();
			if ("Setting".equals(node.getTag()))
				settings.add(node);
			else
				for (Enumeration g = node.getChildren(); g.hasMoreElements();)
					settings.add((CATXMLNode) g.nextElement());
		}
		return settings;
	}

	public String getName() {
		return name;
	}

	public CATXMLNode getSettingsLayout() {
		return layout;
	}

	/** The value of the setting, else its default; null when it has neither or is empty. */
	public String getParameterValue(String settingName) {
		for (CATXMLNode node : settings())
			if (settingName.equals(node.getAttributeValue("name"))) {
				String value = node.getAttr("value", node.getAttributeValue("default"));
				return value == null || value.isEmpty() ? null : value;
			}
		return null;
	}

	public String getValue(String settingName) {
		return getParameterValue(settingName);
	}

	/** The OS setting: "Window" for the Windows values, else as it is saved ("Unix"). */
	public String getOS() {
		for (CATXMLNode node : settings())
			if ("OS".equals(node.getAttributeValue("type"))) {
				String os = getParameterValue(node.getAttributeValue("name"));
				return os != null && os.toUpperCase().startsWith("WINDOW") ? "Window" : os;
			}
		return null;
	}

	/** Saves the values of the layout into the setting. */
	public void saveSettingAdapter(CATSession session, CATSetting setting, boolean load) throws CATPPRAccessError {
		for (CATXMLNode node : settings()) {
			String value = node.getAttributeValue("value");
			if (value != null)
				setting.setValue(name + "." + node.getAttributeValue("name"), value);
		}
	}
}
