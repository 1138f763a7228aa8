// Stand-in for the portal server's API: an instance of a replica class, one value per attribute index.
package com.lanvebex.catjsystem.catjsyreplica;

import java.util.HashMap;

public class Instance {
	private final ClassDef classDef;
	private final HashMap<Integer, Object> values = new HashMap<>();

	Instance(ClassDef classDef) {
		this.classDef = classDef;
	}

	public ClassDef getClassDef() {
		return classDef;
	}

	/** The value of the attribute at that index, or null when it is unset. */
	public Object getValue(int attributeIndex) {
		return values.get(attributeIndex);
	}

	public void setValue(int attributeIndex, Object value) {
		values.put(attributeIndex, value);
	}
}
