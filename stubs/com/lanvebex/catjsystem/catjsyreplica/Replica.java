// Stand-in for the portal server's API: a replica, the classes and instances a web service answers.
package com.lanvebex.catjsystem.catjsyreplica;

public class Replica {
	private final String name;
	private final ClassDefSet classes = new ClassDefSet();

	public Replica(String name) {
		this.name = name;
	}

	public ClassDef createClassDef(String className) {
		ClassDef classDef = new ClassDef(className);
		classes.add(classDef);
		return classDef;
	}

	public ClassDefSet getClasses() {
		return classes;
	}
}
