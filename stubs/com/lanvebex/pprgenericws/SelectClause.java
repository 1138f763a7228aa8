// Stand-in for the portal server's API: a web-service SelectClause, one text.
package com.lanvebex.pprgenericws;

public class SelectClause {
	private final String value;

	public SelectClause(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
