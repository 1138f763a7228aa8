// Stand-in for the portal server's API: the classes of a replica.
package com.lanvebex.catjsystem.catjsyreplica;

import java.util.Vector;

public class ClassDefSet {
	private final Vector<ClassDef> classes = new Vector<>();

	void add(ClassDef classDef) {
		classes.addElement(classDef);
	}

	/** The class of that name, or null. */
	public ClassDef getItem(String className) {
		for (ClassDef classDef : classes)
			if (classDef.getName().equals(className))
				return classDef;
		return null;
	}
}
