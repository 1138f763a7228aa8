// Stand-in for the portal server's dialog framework: a dialog built from a layout whose widgets are set
// on its public fields.
package com.lanvebex.catjdialog;

public class CATUserDialog extends CATDialog {
	public CATUserDialog() {
		super(null, null);
	}

	public CATUserDialog(CATDialog parent, String name, String layoutName) {
		super(parent, name);
		CATDocumentManager.buildLayout(this, this, layoutName);
	}
}
