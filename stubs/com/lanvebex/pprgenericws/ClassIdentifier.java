// Stand-in for the portal server's API: a class identifier, a name with its id bytes.
package com.lanvebex.pprgenericws;

public class ClassIdentifier {
	private final String name;
	private final byte[] pkID;

	public ClassIdentifier(String name, byte[] pkID) {
		this.name = name;
		this.pkID = pkID;
	}

	public String getName() {
		return name;
	}

	public byte[] getpkID() {
		return pkID;
	}
}
