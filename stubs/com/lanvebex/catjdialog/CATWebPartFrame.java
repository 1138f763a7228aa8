// Stand-in for the portal server's dialog framework: a titled frame of a web page.
package com.lanvebex.catjdialog;

public class CATWebPartFrame extends CATFrame {
	public CATWebPartFrame(CATDialog parent, String name) {
		super(parent, name);
	}
}
