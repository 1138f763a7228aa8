// Stand-in for the portal server's dialog framework: grid constraints (column, row, width, height and two weights).
package com.lanvebex.catjdialog;

public class GC {
	private final int x;
	private final int y;

	public GC(int x, int y, int width, int height, int weightX, int weightY) {
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return x + "," + y;
	}
}
