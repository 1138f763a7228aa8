// Stand-in for the portal server's API: the session a web service gave at login.
package com.lanvebex.catjwsinfra;

public class SessionToken {
	private final String sessionId;

	public SessionToken(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
