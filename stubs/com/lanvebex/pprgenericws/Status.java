// Stand-in for the portal server's API: a web-service Status, one text.
package com.lanvebex.pprgenericws;

public class Status {
	private final String status;

	public Status(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
