// Stand-in for the portal server's API: the enabled adapters, kept in a CATSetting as "EnabledAdapters".
package com.lanvebex.PPRNBregistry.services.adapter;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.catjsystem.CATSetting;
import java.util.Arrays;
import java.util.Vector;

public class PPRSettingAdapterGroup {
	private final Vector<String> adapters = new Vector<>();

	public static PPRSettingAdapterGroup loadAdapterGroup(CATSetting setting) throws CATPPRAccessError {
		PPRSettingAdapterGroup group = new PPRSettingAdapterGroup();
		String saved = setting.getValue("EnabledAdapters");
		if (saved != null && !saved.isEmpty())
			group.adapters.addAll(Arrays.asList(saved.split(",")));
		return group;
	}

	public static PPRSettingAdapterGroup createEmptyGroup() {
		return new PPRSettingAdapterGroup();
	}

	public boolean isAdapterInGroup(String adapterId) {
		return adapters.contains(adapterId);
	}

	public void setAdapterStatus(String adapterId, boolean enabled) {
		adapters.remove(adapterId);
		if (enabled)
			adapters.add(adapterId);
	}

	public void saveAdapterGroup(CATSetting setting, boolean force) throws CATPPRAccessError {
		setting.setValue("EnabledAdapters", String.join(",", adapters));
	}
}
