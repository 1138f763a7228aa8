// Stand-in for the portal server's dialog framework: the panel of an options dialog, which edits a CATSetting.
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSetting;

public class CATOptionPanel extends CATFrame {
	public CATOptionPanel(CATDialog parent, String name) {
		super(parent, name);
	}

	/** The setting the options dialog edits. */
	public CATSetting getSetting() {
		return getPage().manager.getSetting();
	}
}
