// Stand-in for the portal server's API: a web-service ModeClause, one text.
package com.lanvebex.pprgenericws;

public class ModeClause {
	private final String clause;

	public ModeClause(String clause) {
		this.clause = clause;
	}

	public String getClause() {
		return clause;
	}
}
