// Stand-in for the portal server's API: the types of replica attributes.
package com.lanvebex.catjsystem.catjsyreplica;

public class AttributeType {
	public static final AttributeType String = new AttributeType();
	public static final AttributeType Date = new AttributeType();
	public static final AttributeType Integer = new AttributeType();

	private AttributeType() {
	}
}
