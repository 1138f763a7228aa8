// Stand-in for the portal server's API: an attribute of a replica class.
package com.lanvebex.catjsystem.catjsyreplica;

public class AttributeDef {
	private final String name;

	public AttributeDef(String name, AttributeType type) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
