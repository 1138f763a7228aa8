// Stand-in for the portal server's dialog framework: a widget that makes the browser open a URL.
package com.lanvebex.PPRNBJdialog.component;

import com.lanvebex.catjdialog.CATDialog;

public class CATSubmitURL extends CATDialog {
	public CATSubmitURL(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setURL(String url) {
		shown.put("url", url);
	}
}
