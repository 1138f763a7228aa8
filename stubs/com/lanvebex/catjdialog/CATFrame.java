// Stand-in for the portal server's dialog framework: a frame laying out its children on a grid.
package com.lanvebex.catjdialog;

public class CATFrame extends CATDialog {
	public CATFrame(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setConstraints(CATDialog child, GC constraints) {
		child.shown.put("at", constraints);
	}

	public void setColumnResizable(int column, int weight) {
	}

	public void setRowResizable(int row, int weight) {
	}
}
