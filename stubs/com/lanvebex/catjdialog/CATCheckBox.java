// Stand-in for the portal server's dialog framework: a check box.
package com.lanvebex.catjdialog;

public class CATCheckBox extends CATDialog {
	private final CATNotification stateChanged = new CATNotification("StateChanged");

	public CATCheckBox(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATNotification getStateChangedNotification() {
		return stateChanged;
	}

	public void setState(boolean state) {
		shown.put("state", state);
	}

	public boolean getState() {
		return Boolean.TRUE.equals(shown.get("state"));
	}
}
