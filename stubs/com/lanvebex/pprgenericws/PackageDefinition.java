// Stand-in for the portal server's API: a package of a web service, its alias and identifier.
package com.lanvebex.pprgenericws;

public class PackageDefinition {
	private String alias;
	private PackageIdentifier identifier;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public PackageIdentifier getIdentifier() {
		return identifier;
	}

	public void setIdentifier(PackageIdentifier identifier) {
		this.identifier = identifier;
	}
}
