// Stand-in for the portal server's API: the identifier of an object, as bytes.
package com.lanvebex.pprgenericws;

public class Identifier {
	private byte[] identifier;

	public byte[] getIdentifier() {
		return identifier;
	}

	public void setIdentifier(byte[] identifier) {
		this.identifier = identifier;
	}
}
