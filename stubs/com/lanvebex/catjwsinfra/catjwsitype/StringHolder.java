// Stand-in for the portal server's API: a holder for a web service's String answer.
package com.lanvebex.catjwsinfra.catjwsitype;

public class StringHolder {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
