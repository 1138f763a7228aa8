// Stand-in for the portal server's API: a replica class, its attributes and its instances.
package com.lanvebex.catjsystem.catjsyreplica;

public class ClassDef {
	private final String name;
	private final AttributeDefList attributes = new AttributeDefList();
	private final InstanceSet instances = new InstanceSet();

	ClassDef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public AttributeDefList getAttributes() {
		return attributes;
	}

	public InstanceSet getInstances() {
		return instances;
	}

	public Instance createInstance() {
		Instance instance = new Instance(this);
		instances.add(instance);
		return instance;
	}
}
