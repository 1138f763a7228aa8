// Stand-in for the portal server's dialog framework: a combo box, a list of items and the selected one.
package com.lanvebex.catjdialog;

public class CATComboBox extends CATDialog {
	private String[] items = {};

	public CATComboBox(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setItemList(String[] items) {
		this.items = items;
		shown.put("items", items);
	}

	public void setSelection(String item) {
		shown.put("selection", item);
	}

	public void setSelection(int index) {
		setSelection(items[index]);
	}

	public String getSelection() {
		return (String) shown.get("selection");
	}
}
