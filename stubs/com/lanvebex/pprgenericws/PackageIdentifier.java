// Stand-in for the portal server's API: a package identifier, a name with its id bytes.
package com.lanvebex.pprgenericws;

public class PackageIdentifier {
	private final String name;

	public PackageIdentifier(String name, byte[] id) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
