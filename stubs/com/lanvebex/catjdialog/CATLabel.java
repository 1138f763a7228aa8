// Stand-in for the portal server's dialog framework: a label, a title with an optional image.
package com.lanvebex.catjdialog;

public class CATLabel extends CATDialog {
	public CATLabel(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setImage(String iconPath) {
		shown.put("image", iconPath);
	}

	/** The in-memory widget shows its state at once: nothing to refresh. */
	public void requestAsyncRefresh() {
	}
}
