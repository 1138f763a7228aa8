// Stand-in for the portal server's API: a dialog of the navigator, with its controller name and actions.
package com.lanvebex.PPRNBregistry.dialog;

import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATUserDialog;

public abstract class PPRWidgetDialog extends CATUserDialog {
	public PPRWidgetDialog() {
	}

	public PPRWidgetDialog(CATDialog parent, String name, String layoutName) {
		super(parent, name, layoutName);
	}

	public abstract String getCtrlName();

	public abstract ActionDescription[] getSupportedActions();
}
