// Stand-in for the portal server's API: a web-service SelectExpression, one text.
package com.lanvebex.pprgenericws;

public class SelectExpression {
	private final String value;

	public SelectExpression(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
