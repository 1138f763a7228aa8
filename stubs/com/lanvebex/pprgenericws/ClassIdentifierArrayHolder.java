// Stand-in for the portal server's API: a holder for a web service's ClassIdentifier list.
package com.lanvebex.pprgenericws;

public class ClassIdentifierArrayHolder {
	private ClassIdentifier[] value;

	public ClassIdentifier[] getValue() {
		return value;
	}

	public void setValue(ClassIdentifier[] value) {
		this.value = value;
	}
}
