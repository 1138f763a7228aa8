// Stand-in for the portal server's dialog framework: a tab page; each tab shows the child of its name.
package com.lanvebex.catjdialog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CATTabPage extends CATDialog {
	private final CATNotification tabActivated = new CATNotification("TabActivated");
	private final Map<String, String> tabs = new LinkedHashMap<>();

	public CATTabPage(CATDialog parent, String name) {
		super(parent, name);
		shown.put("tabs", tabs);
	}

	public CATNotification getTabActivatedNotification() {
		return tabActivated;
	}

	public void addTab(String tabName) {
		tabs.put(tabName, tabName);
	}

	public void setTabTitle(String tabName, String title) {
		tabs.put(tabName, title);
	}

	public void setSelection(String tabName) {
		shown.put("selection", tabName);
	}

	public Object getSelection() {
		return shown.get("selection");
	}

	public CATDialog getChild(String name) {
		for (Object child : Collections.list(getChildren()))
			if (((CATDialog) child).getName().equals(name))
				return (CATDialog) child;
		return null;
	}
}
