// Stand-in for the portal server's dialog framework: a text field.
package com.lanvebex.catjdialog;

public class CATTextField extends CATDialog {
	public CATTextField(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setPassword(boolean password) {
		shown.put("password", password);
	}

	public void setExpectedFormat(String regex) {
		shown.put("format", regex);
	}

	public void setText(String text) {
		shown.put("text", text);
	}

	public String getText() {
		return (String) shown.get("text");
	}
}
