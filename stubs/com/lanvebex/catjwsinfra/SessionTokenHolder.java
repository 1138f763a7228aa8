// Stand-in for the portal server's API: a holder for a web service's SessionToken answer.
package com.lanvebex.catjwsinfra;

public class SessionTokenHolder {
	private SessionToken value;

	public SessionToken getValue() {
		return value;
	}

	public void setValue(SessionToken value) {
		this.value = value;
	}
}
