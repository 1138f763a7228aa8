// Stand-in for the portal server's dialog framework: the model of a table, rows by key.
package com.lanvebex.catjdialog;

public abstract class CATKeyTableModel {
	public abstract String getCell(String key, int column);

	public abstract int getColumnCount();

	public abstract String getColumnTitle(int column);

	public abstract int getKeyCount();

	/** Fills keys with the keys of the rows from first on. */
	public abstract void getKeys(int first, String[] keys);
}
