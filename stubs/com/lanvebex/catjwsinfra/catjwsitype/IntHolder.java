// Stand-in for the portal server's API: a holder for a web service's int answer.
package com.lanvebex.catjwsinfra.catjwsitype;

public class IntHolder {
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
