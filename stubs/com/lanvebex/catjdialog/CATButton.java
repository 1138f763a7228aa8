// Stand-in for the portal server's dialog framework: a push button.
package com.lanvebex.catjdialog;

public class CATButton extends CATDialog {
	private final CATNotification activated = new CATNotification("ButtonActivated");

	public CATButton(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATNotification getButtonActivatedNotification() {
		return activated;
	}
}
