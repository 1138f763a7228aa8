// Stand-in for the portal server's API: the attributes of a replica class, in order.
package com.lanvebex.catjsystem.catjsyreplica;

import java.util.Vector;

public class AttributeDefList {
	private final Vector<AttributeDef> attributes = new Vector<>();

	public void add(AttributeDef attribute) {
		attributes.addElement(attribute);
	}

	public int getCount() {
		return attributes.size();
	}

	public AttributeDef getItem(int index) {
		return attributes.elementAt(index);
	}
}
