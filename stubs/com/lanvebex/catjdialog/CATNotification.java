// Stand-in for the portal server's dialog framework: an event a widget notifies.
package com.lanvebex.catjdialog;

public class CATNotification {
	private final String name;

	public CATNotification(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
