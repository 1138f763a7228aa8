// Stand-in for the portal server's dialog framework: a table showing the rows of its key model.
package com.lanvebex.catjdialog;

import java.util.Vector;

public class CATTable extends CATDialog {
	public CATTable(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setKeyModel(CATKeyTableModel model) {
		String[] keys = new String[model.getKeyCount()];
		model.getKeys(0, keys);
		Vector<String> rows = new Vector<>();
		for (String key : keys)
			for (int column = 0; column < model.getColumnCount(); column++)
				rows.add(model.getCell(key, column));
		shown.put(model.getColumnCount() > 0 ? model.getColumnTitle(0) : "rows", rows);
	}

	public void setSelectionMode(int mode) {
		shown.put("selectionMode", mode);
	}
}
